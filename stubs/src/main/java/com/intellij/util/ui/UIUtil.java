// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui;

import java.awt.Color;

public class UIUtil {
  /** The text as HTML: wrapped in html tags unless it is HTML already. */
  public static String toHtml(String html) {
    return html.startsWith("<html>") ? html : "<html>" + html + "</html>";
  }

  public static void dispose(javax.swing.JComponent component) {
  }

  public static void invokeLaterIfNeeded(Runnable runnable) {
    runnable.run();
  }

  public static void invokeAndWaitIfNeeded(Runnable runnable) {
    runnable.run();
  }

  public static Color getLabelForeground() {
    return Color.BLACK;
  }

  public static Color getInactiveTextColor() {
    return Color.GRAY;
  }

  public static Color getLabelDisabledForeground() {
    return Color.gray;
  }

  public static boolean isUnderDarcula() {
    return false;
  }

  public static Color getTreeSelectionBackground(boolean focused) {
    return focused ? new Color(0x2675BF) : new Color(0xD5D5D5);
  }

  public static Color getTreeSelectionForeground() {
    return Color.white;
  }

  /** A line of alternating one-pixel dashes in the two colors. */
  public static void drawDottedLine(java.awt.Graphics2D g, int x1, int y1, int x2, int y2, Color bgColor, Color fgColor) {
    Color old = g.getColor();
    int length = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1));
    for (int i = 0; i <= length; i++) {
      g.setColor(i % 2 == 0 ? fgColor : bgColor);
      int x = length == 0 ? x1 : x1 + (x2 - x1) * i / length;
      int y = length == 0 ? y1 : y1 + (y2 - y1) * i / length;
      g.drawLine(x, y, x, y);
    }
    g.setColor(old);
  }

  /** Drops the mnemonic marker: "Na&me" gives "Name"; "&&" stands for a plain "&". */
  public static String removeMnemonic(String s) {
    StringBuilder result = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c == '&' && i + 1 < s.length() && s.charAt(i + 1) == '&') {
        result.append('&');
        i++;
      }
      else if (c != '&') {
        result.append(c);
      }
    }
    return result.toString();
  }

  public static Color getListBackground() {
    return Color.WHITE;
  }

  public static Color getListBackground(boolean selected, boolean focused) {
    return getListBackground(selected);
  }

  public static Color getListBackground(boolean selected) {
    return Color.WHITE;
  }

  public static <T extends java.awt.Component> T findComponentOfType(javax.swing.JComponent parent, Class<T> cls) {
    if (parent == null) return null;
    if (cls.isInstance(parent)) return cls.cast(parent);
    for (java.awt.Component child : parent.getComponents()) {
      if (child instanceof javax.swing.JComponent) {
        T found = findComponentOfType((javax.swing.JComponent)child, cls);
        if (found != null) return found;
      }
    }
    return null;
  }

  public static boolean isUnderWin10LookAndFeel() {
    return false;
  }

  public static String rightArrow() {
    return "\u2192";
  }

  public enum ComponentStyle {
    LARGE, REGULAR, SMALL, MINI
  }

  public enum FontColor {
    NORMAL, BRIGHTER
  }

  /** Enables or disables the component and, with recursively, all the components in it. */
  public static void setEnabled(java.awt.Component component, boolean enabled, boolean recursively) {
    component.setEnabled(enabled);
    if (recursively && component instanceof java.awt.Container) {
      for (java.awt.Component child : ((java.awt.Container)component).getComponents()) {
        setEnabled(child, enabled, true);
      }
    }
  }

  public static javax.swing.Icon getInformationIcon() {
    return null;
  }

  public static javax.swing.Icon getBalloonInformationIcon() {
    return com.intellij.icons.AllIcons.General.BalloonInformation;
  }

  public static javax.swing.Icon getBalloonWarningIcon() {
    return com.intellij.icons.AllIcons.General.BalloonWarning;
  }

  public static javax.swing.Icon getWarningIcon() {
    return null;
  }

  public static javax.swing.Icon getQuestionIcon() {
    return null;
  }

  public static java.awt.Font getTreeFont() {
    java.awt.Font font = javax.swing.UIManager.getFont("Tree.font");
    return font != null ? font : new java.awt.Font(java.awt.Font.DIALOG, java.awt.Font.PLAIN, 12);
  }

  /** How far right of the check box's left edge its text starts: the icon's width and the gap. */
  public static int getCheckBoxTextHorizontalOffset(javax.swing.JCheckBox checkBox) {
    if (checkBox == null) return 0;
    javax.swing.Icon icon = checkBox.getIcon() != null ? checkBox.getIcon() : javax.swing.UIManager.getIcon("CheckBox.icon");
    java.awt.Insets insets = checkBox.getInsets();
    return (insets == null ? 0 : insets.left) + (icon == null ? 0 : icon.getIconWidth()) + checkBox.getIconTextGap();
  }

  public static java.awt.Color getTableBackground(boolean selected, boolean focused) {
    return selected ? javax.swing.UIManager.getColor("Table.selectionBackground") : javax.swing.UIManager.getColor("Table.background");
  }

  public static java.awt.Color getTableForeground(boolean selected, boolean focused) {
    return selected ? javax.swing.UIManager.getColor("Table.selectionForeground") : javax.swing.UIManager.getColor("Table.foreground");
  }
}
