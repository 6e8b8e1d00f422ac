// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui;

import com.intellij.util.ui.components.BorderLayoutPanel;

public class JBUI {
  /**
   * Sizes, insets and empty borders here keep their numbers as given, while the platform's
   * counterparts scale them for the screen.
   */
  public static java.awt.Dimension size(int size) {
    return new java.awt.Dimension(size, size);
  }


  /**
   * Returns the value unchanged in this stub, where the platform multiplies it by the UI scale
   * factor; pixScale likewise always gives 1.
   */
  public static int scale(int i) {
    return i;
  }

  public static float pixScale() {
    return 1f;
  }

  public static JBInsets insets(int top, int left, int bottom, int right) {
    return new JBInsets(top, left, bottom, right);
  }

  public static java.awt.Insets insetsBottom(int p0) {
    return new java.awt.Insets(0, 0, p0, 0);
  }

  public static java.awt.Insets insetsTop(int top) {
    return new java.awt.Insets(top, 0, 0, 0);
  }

  public static java.awt.Insets insetsRight(int right) {
    return new java.awt.Insets(0, 0, 0, right);
  }

  public static java.awt.Insets insetsLeft(int p0) {
    return new java.awt.Insets(0, p0, 0, 0);
  }

  public static class Borders {
    public static javax.swing.border.Border compound(javax.swing.border.Border... borders) {
      javax.swing.border.Border result = null;
      for (javax.swing.border.Border border : borders) {
        result = result == null ? border : new javax.swing.border.CompoundBorder(result, border);
      }
      return result;
    }
    public static javax.swing.border.Border empty() {
      return empty(0);
    }

    public static javax.swing.border.Border empty(int offsets) {
      return javax.swing.BorderFactory.createEmptyBorder(offsets, offsets, offsets, offsets);
    }

    public static javax.swing.border.Border empty(int top, int left, int bottom, int right) {
      return javax.swing.BorderFactory.createEmptyBorder(top, left, bottom, right);
    }

    public static javax.swing.border.Border empty(int topAndBottom, int leftAndRight) {
      return empty(topAndBottom, leftAndRight, topAndBottom, leftAndRight);
    }

    public static javax.swing.border.Border emptyLeft(int offset) {
      return empty(0, offset, 0, 0);
    }

    public static javax.swing.border.Border emptyTop(int offset) {
      return empty(offset, 0, 0, 0);
    }

    public static javax.swing.border.Border emptyBottom(int offset) {
      return empty(0, 0, offset, 0);
    }

    public static javax.swing.border.Border emptyRight(int offset) {
      return empty(0, 0, 0, offset);
    }

    public static javax.swing.border.Border customLine(java.awt.Color color, int top, int left, int bottom, int right) {
      return javax.swing.BorderFactory.createMatteBorder(top, left, bottom, right, color);
    }


    public static javax.swing.border.Border customLineTop(java.awt.Color color) {
      return customLine(color, 1, 0, 0, 0);
    }

    public static javax.swing.border.Border customLine(java.awt.Color color) {
      return javax.swing.BorderFactory.createLineBorder(color);
    }

    public static javax.swing.border.Border merge(javax.swing.border.Border source, javax.swing.border.Border extra, boolean extraIsOutside) {
      return extraIsOutside ? javax.swing.BorderFactory.createCompoundBorder(extra, source) : javax.swing.BorderFactory.createCompoundBorder(source, extra);
    }
  }

  public static class Panels {
    public static BorderLayoutPanel simplePanel() {
      return new BorderLayoutPanel();
    }

    public static BorderLayoutPanel simplePanel(java.awt.Component component) {
      return new BorderLayoutPanel().addToCenter(component);
    }
  }

  public static class Fonts {
    /**
     * A fixed 11-point dialog font, while the platform derives its small font from the current UI
     * font.
     */
    public static java.awt.Font smallFont() {
      return new java.awt.Font(java.awt.Font.DIALOG, java.awt.Font.PLAIN, 11);
    }
  }

  public static class CurrentTheme {
    public static class List {
      public static class Tag {
        public static final java.awt.Color BACKGROUND = new java.awt.Color(0xDFE1E5);
      }
    }

    public static class Table {
      public static class Hover {
        /**
         * The focus flag is ignored and the colour is fixed, while the platform takes hover
         * colours from the current theme.
         */
        public static java.awt.Color background(boolean focused) {
          return new java.awt.Color(0xEDF5FC);
        }
      }
    }

    public static class ToolWindow {
      public static java.awt.Color borderColor() {
        return java.awt.Color.GRAY;
      }

      public static java.awt.Color background() {
        return javax.swing.UIManager.getColor("Panel.background");
      }
    }

    public static class Link {
      public static class Foreground {
        public static final java.awt.Color ENABLED = java.awt.Color.BLUE;
      }
      public static java.awt.Color linkColor() {
        return java.awt.Color.BLUE;
      }
    }
  }

  public static java.awt.Dimension size(int width, int height) {
    return new java.awt.Dimension(width, height);
  }

  public static JBInsets emptyInsets() {
    return insets(0, 0, 0, 0);
  }
  public static JBInsets insets(int all) {
    return insets(all, all, all, all);
  }

  public static float pixScale(float value) {
    return value * pixScale();
  }
}
