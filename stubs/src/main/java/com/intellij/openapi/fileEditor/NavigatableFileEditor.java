// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileEditor;

import com.intellij.pom.Navigatable;

public interface NavigatableFileEditor extends FileEditor {
  default boolean canNavigateTo(Navigatable navigatable) {
    return false;
  }

  default void navigateTo(Navigatable navigatable) {
  }
}
