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
}
