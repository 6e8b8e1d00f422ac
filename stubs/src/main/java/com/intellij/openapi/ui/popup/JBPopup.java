// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.ui.awt.RelativePoint;

public interface JBPopup extends com.intellij.openapi.Disposable {
  /**
   * The show methods here display nothing, unlike the platform, so isVisible stays false even
   * after a show call.
   */
  default void show(RelativePoint point) {
  }

  default void showInBestPositionFor(DataContext dataContext) {
  }

  default void showUnderneathOf(java.awt.Component component) {
  }

  default void showInFocusCenter() {
  }

  default void addListener(JBPopupListener listener) {
  }

  default void cancel() {
  }

  default boolean isVisible() {
    return false;
  }

  default void closeOk(java.awt.event.InputEvent e) {
  }

  /**
   * Stays false after dispose or cancel in this stub, where the platform then reports true.
   */
  default boolean isDisposed() {
    return false;
  }

  default void pack(boolean width, boolean height) {
  }

  default boolean canClose() { return false; }

  default void setUiVisible(boolean visible) { }

  default java.awt.Dimension getSize() { return null; }

  default void setCaption(String title) { }

  default void setLocation(java.awt.Point screenPoint) { }

  default void cancel(java.awt.event.InputEvent e) { }

  default void removeListener(com.intellij.openapi.ui.popup.JBPopupListener listener) { }

  default javax.swing.JComponent getContent() { return null; }

  default java.awt.Point getLocationOnScreen() { return null; }

  default boolean isModalContext() { return false; }

  default void moveToFitScreen() { }

  default boolean isCancelKeyEnabled() { return false; }

  default void setMinimumSize(java.awt.Dimension size) { }

  default void setDataProvider(com.intellij.openapi.actionSystem.DataProvider dataProvider) { }

  default java.awt.Point getBestPositionFor(com.intellij.openapi.actionSystem.DataContext dataContext) { return null; }

  default void showInCenterOf(java.awt.Component component) { }

  default void showInScreenCoordinates(java.awt.Component owner, java.awt.Point point) { }

  default boolean dispatchKeyEvent(java.awt.event.KeyEvent e) { return false; }

  default void setAdText(String s, int alignment) { }

  default java.awt.Component getOwner() { return null; }

  default boolean isPersistent() { return false; }

  default boolean isFocused() { return false; }

  default void setSize(java.awt.Dimension size) { }

  default <T> T getUserData(Class<T> userDataClass) { return null; }

  default void setFinalRunnable(Runnable runnable) { }

  default void showCenteredInCurrentWindow(com.intellij.openapi.project.Project project) { }

  default void setRequestFocus(boolean b) { }

  default boolean isNativePopup() { return false; }

  default void dispose() { }

  default void showInBestPositionFor(com.intellij.openapi.editor.Editor editor) { }

  default void show(java.awt.Component owner) { }
}
