// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.border;

import java.awt.Component;
import java.awt.Insets;

/** A titled border set off from its surroundings by the outside insets; the stand-in draws no line under the title. */
public class IdeaTitledBorder extends javax.swing.border.TitledBorder {
  private final Insets myOutsideInsets;
  private boolean myShowLine = true;

  public IdeaTitledBorder(String title, Insets outsideInsets) {
    super(javax.swing.BorderFactory.createEmptyBorder(), title);
    myOutsideInsets = outsideInsets;
  }

  public IdeaTitledBorder setShowLine(boolean showLine) {
    myShowLine = showLine;
    return this;
  }

  @Override
  public Insets getBorderInsets(Component c, Insets insets) {
    Insets result = super.getBorderInsets(c, insets);
    result.set(result.top + myOutsideInsets.top, result.left + myOutsideInsets.left, result.bottom + myOutsideInsets.bottom,
               result.right + myOutsideInsets.right);
    return result;
  }
}
