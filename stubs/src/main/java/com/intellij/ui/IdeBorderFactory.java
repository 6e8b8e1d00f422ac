// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import javax.swing.border.TitledBorder;

public class IdeBorderFactory {
  public static class PlainSmallWithIndent {
    public static TitledBorder createTitledBorder(javax.swing.border.Border border, String title, int justification, int position,
                                                  java.awt.Font font, java.awt.Color color) {
      return new TitledBorder(border, title, justification, position, font, color);
    }
  }
}
