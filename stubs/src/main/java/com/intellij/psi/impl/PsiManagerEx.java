// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl;

public class PsiManagerEx implements com.intellij.psi.PsiManager {

  public com.intellij.psi.util.PsiModificationTracker getModificationTracker() {
    return null;
  }
}
