// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.rename;

import com.intellij.openapi.actionSystem.DataKey;

/** The rename handler of a PSI element; its data key carries the name a rename dialog starts with. */
public class PsiElementRenameHandler {
  public static final DataKey<String> DEFAULT_NAME = DataKey.create("DEFAULT_NAME");

  public boolean isAvailableOnDataContext(com.intellij.openapi.actionSystem.DataContext dataContext) {
    return false;
  }

  /** Renames the elements (the stand-in opens no rename dialog). */
  public void invoke(com.intellij.openapi.project.Project project, com.intellij.psi.PsiElement[] elements,
                     com.intellij.openapi.actionSystem.DataContext dataContext) {
  }
}
