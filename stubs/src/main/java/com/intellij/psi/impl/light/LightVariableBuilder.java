// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.light;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiVariable;

/** A variable of the name and type that exists only in the code model, navigating to the given element. */
public class LightVariableBuilder implements PsiVariable {
  private final String myName;
  private final PsiType myType;
  private final PsiElement myNavigationElement;

  public LightVariableBuilder(String name, PsiType type, PsiElement navigationElement) {
    myName = name;
    myType = type;
    myNavigationElement = navigationElement;
  }

  @Override
  public String getName() {
    return myName;
  }

  @Override
  public PsiType getType() {
    return myType;
  }

  @Override
  public PsiElement getNavigationElement() {
    return myNavigationElement;
  }
}
