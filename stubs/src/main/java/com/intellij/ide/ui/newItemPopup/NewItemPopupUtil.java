// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.ui.newItemPopup;

import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupFactory;

import javax.swing.JComponent;

public class NewItemPopupUtil {
  public static JBPopup createNewItemPopup(String title, JComponent content, JComponent preferableFocusComponent) {
    return JBPopupFactory.getInstance().createComponentPopupBuilder(content, preferableFocusComponent).setTitle(title).createPopup();
  }
}
