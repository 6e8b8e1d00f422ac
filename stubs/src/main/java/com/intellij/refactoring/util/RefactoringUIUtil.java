// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.util;

import com.intellij.ui.EditorSettingsProvider;

public final class RefactoringUIUtil {
  private RefactoringUIUtil() {
  }

  /** Selects the editor's whole text when it gets the focus; the stand-in makes no editors, so there is nothing to do. */
  public static final EditorSettingsProvider SELECT_ALL_ON_FOCUS = editor -> {
  };
}
