/*
 * A Go file used as a code fragment; by default it has no context file or expected type and keeps
 * visibility rules.
 */
package com.selradex.psi;

public class GoCodeFragment extends GoFile {
  public GoCodeFragment(com.intellij.psi.FileViewProvider viewProvider) {
    super(viewProvider);
  }

  public com.intellij.psi.PsiFile getContextFile() {
    return null;
  }

  public boolean isIgnoreVisibilityRules() {
    return false;
  }

  public GoType getExpectedType() {
    return null;
  }
}
