// Stand-in for the host platform: only what the parts call.
package com.intellij.xdebugger.impl.ui.tree;

import java.awt.Color;

/** A label the user puts on a value in the debugger. */
public class ValueMarkup {
  private final String myText;
  private final Color myColor;
  private final String myToolTipText;

  public ValueMarkup(String text, Color color, String toolTipText) {
    myText = text;
    myColor = color;
    myToolTipText = toolTipText;
  }
}
