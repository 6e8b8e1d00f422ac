// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.util;

import com.intellij.ui.EditorSettingsProvider;

public final class RefactoringUIUtil {
  private RefactoringUIUtil() {
  }

  /** Selects the editor's whole text when it gets the focus; the stand-in makes no editors, so there is nothing to do. */
  public static final EditorSettingsProvider SELECT_ALL_ON_FOCUS = editor -> {
  };

  /** The element's description, with the element that holds it where asked. */
  public static String getDescription(com.intellij.psi.PsiElement element, boolean includeParent) {
    return com.intellij.psi.ElementDescriptionUtil.getElementDescription(element, includeParent ? RefactoringDescriptionLocation.WITH_PARENT
                                                                                               : RefactoringDescriptionLocation.WITHOUT_PARENT);
  }
}
