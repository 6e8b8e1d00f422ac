// Stand-in for the host platform: only what the parts call.
package com.intellij.cdi.beans;

import com.intellij.psi.PsiModifierListOwner;

public class InjectionPointDescriptor {
  private final PsiModifierListOwner myOwner;

  public InjectionPointDescriptor(PsiModifierListOwner owner) {
    myOwner = owner;
  }

  public PsiModifierListOwner getOwner() {
    return myOwner;
  }
}
