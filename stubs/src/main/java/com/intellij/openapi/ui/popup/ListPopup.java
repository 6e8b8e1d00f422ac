// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.actionSystem.DataContext;

public interface ListPopup {
  default void showInBestPositionFor(DataContext dataContext) {
  }

  default void showUnderneathOf(java.awt.Component component) {
  }

  default void show(com.intellij.ui.awt.RelativePoint point) {
  }

  default void showInBestPositionFor(com.intellij.openapi.editor.Editor editor) {
  }
}
