// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui;

import com.intellij.ui.components.JBTextField;
import com.intellij.util.ui.StatusText;

import javax.swing.JComponent;

/** The text a field shows while it is empty. */
public final class UiUtils {
  private UiUtils() {
  }

  public static StatusText getEmptyText(JComponent component) {
    if (component instanceof TextFieldWithBrowseButton && ((TextFieldWithBrowseButton)component).getTextField() instanceof JBTextField) {
      return ((JBTextField)((TextFieldWithBrowseButton)component).getTextField()).getEmptyText();
    }
    if (component instanceof JBTextField) return ((JBTextField)component).getEmptyText();
    return new StatusText(component);
  }
}
