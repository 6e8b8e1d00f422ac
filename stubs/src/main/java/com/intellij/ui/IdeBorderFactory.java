// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import javax.swing.border.TitledBorder;

public class IdeBorderFactory {
  /** A one-pixel line on the sides named by the SideBorder flags. */
  public static javax.swing.border.Border createBorder(int borders) {
    return javax.swing.BorderFactory.createMatteBorder((borders & 2) != 0 ? 1 : 0, (borders & 1) != 0 ? 1 : 0,
                                                        (borders & 8) != 0 ? 1 : 0, (borders & 4) != 0 ? 1 : 0, java.awt.Color.GRAY);
  }
  public static javax.swing.border.Border createEmptyBorder(java.awt.Insets insets) {
    return javax.swing.BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right);
  }

  public static class PlainSmallWithoutIndent {
    public static TitledBorder createTitledBorder(javax.swing.border.Border border, String title, int justification, int position,
                                                  java.awt.Font font, java.awt.Color color) {
      return new TitledBorder(border, title, justification, position, font, color);
    }
  }

  /**
   * This stub gives the same border as PlainSmallWithoutIndent, while the platform's adds an
   * indent.
   */
  public static class PlainSmallWithIndent {
    public static TitledBorder createTitledBorder(javax.swing.border.Border border, String title, int justification, int position,
                                                  java.awt.Font font, java.awt.Color color) {
      return new TitledBorder(border, title, justification, position, font, color);
    }
  }

  /**
   * This stub gives a plain Swing titled border with no line, unlike the platform's own titled
   * border.
   */
  public static TitledBorder createTitledBorder(String title) {
    return new TitledBorder(javax.swing.BorderFactory.createEmptyBorder(), title, 0, 0, null, null);
  }

  public static final class PlainSmallWithoutIndentWithoutInsets {
    public static javax.swing.border.TitledBorder createTitledBorder(javax.swing.border.Border border, String title, int justification,
                                                                     int position, java.awt.Font font, java.awt.Color color) {
      return javax.swing.BorderFactory.createTitledBorder(border, title, justification, position, font, color);
    }
  }

  /**
   * This stub ignores hasIndent, which the platform uses to indent the title.
   */
  public static TitledBorder createTitledBorder(String title, boolean hasIndent) {
    return createTitledBorder(title);
  }

  public static com.intellij.ui.border.IdeaTitledBorder createTitledBorder(String title, boolean hasIndent, java.awt.Insets insets) {
    return new com.intellij.ui.border.IdeaTitledBorder(title, insets);
  }
}
