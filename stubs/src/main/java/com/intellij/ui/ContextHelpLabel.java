// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import com.intellij.ui.components.JBLabel;

/** A small help icon whose tooltip is the description. */
public class ContextHelpLabel extends JBLabel {
  public static ContextHelpLabel create(String description) {
    ContextHelpLabel label = new ContextHelpLabel();
    label.setToolTipText(description);
    return label;
  }
}
