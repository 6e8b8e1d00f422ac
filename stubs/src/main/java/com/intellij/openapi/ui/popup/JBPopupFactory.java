// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui.popup;

public class JBPopupFactory {
  public static JBPopupFactory getInstance() {
    return new JBPopupFactory();
  }

  public ListPopup createListPopup(ListPopupStep step) {
    return new ListPopup() {};
  }

  public <T> PopupChooserBuilder<T> createListPopupBuilder(javax.swing.JList<T> list) {
    return new PopupChooserBuilder<>(list);
  }

  public BalloonBuilder createBalloonBuilder(javax.swing.JComponent content) {
    return new BalloonBuilder();
  }

  public BalloonBuilder createHtmlTextBalloonBuilder(String htmlContent, com.intellij.openapi.ui.MessageType messageType, javax.swing.event.HyperlinkListener listener) {
    return new BalloonBuilder();
  }

  public com.intellij.ui.awt.RelativePoint guessBestPopupLocation(com.intellij.openapi.actionSystem.DataContext dataContext) {
    return null;
  }

  public com.intellij.ui.awt.RelativePoint guessBestPopupLocation(com.intellij.openapi.editor.Editor editor) {
    return null;
  }
}
