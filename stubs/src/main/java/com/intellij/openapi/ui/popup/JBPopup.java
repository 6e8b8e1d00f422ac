// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.ui.awt.RelativePoint;

public class JBPopup {
  public void show(RelativePoint point) {
  }

  public void showInBestPositionFor(DataContext dataContext) {
  }

  public void showUnderneathOf(java.awt.Component component) {
  }

  public void showInFocusCenter() {
  }

  public void addListener(JBPopupListener listener) {
  }

  public void cancel() {
  }

  public boolean isVisible() {
    return false;
  }

  public void closeOk(java.awt.event.InputEvent e) {
  }

  public boolean isDisposed() {
    return false;
  }

  public void pack(boolean width, boolean height) {
  }
}
