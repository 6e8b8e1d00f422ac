// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util;

/** A dialog that chooses a class. */
public interface TreeClassChooser {
  default com.intellij.psi.PsiClass getSelected() {
    return null;
  }

  default void showDialog() {
  }

  /** Opens the chooser at the folder. */
  default void selectDirectory(com.intellij.psi.PsiDirectory directory) {
  }
}
