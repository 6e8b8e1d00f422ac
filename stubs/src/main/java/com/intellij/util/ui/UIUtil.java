// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui;

import java.awt.Color;

public class UIUtil {
  public static java.awt.Color getBoundsColor() {
    return java.awt.Color.GRAY;
  }
  /** The text as HTML: wrapped in html tags unless it is HTML already. */
  /** Calls the consumer for the component and each component inside it. */
  public static void forEachComponentInHierarchy(java.awt.Component component, java.util.function.Consumer<? super java.awt.Component> consumer) {
    consumer.accept(component);
    if (component instanceof java.awt.Container container) {
      for (java.awt.Component child : container.getComponents()) forEachComponentInHierarchy(child, consumer);
    }
  }

  /** The index of the group's selected button, or -1. */
  public static int getSelectedButton(javax.swing.ButtonGroup group) {
    java.util.List<javax.swing.AbstractButton> buttons = java.util.Collections.list(group.getElements());
    for (int i = 0; i < buttons.size(); i++) if (buttons.get(i).isSelected()) return i;
    return -1;
  }

  /** Selects the group's button at the index. */
  public static void setSelectedButton(javax.swing.ButtonGroup group, int index) {
    java.util.List<javax.swing.AbstractButton> buttons = java.util.Collections.list(group.getElements());
    if (index >= 0 && index < buttons.size()) buttons.get(index).setSelected(true);
  }

  public static String toHtml(String html) {
    return html.startsWith("<html>") ? html : "<html>" + html + "</html>";
  }

  public static void dispose(javax.swing.JComponent component) {
  }

  /**
   * This stub runs the task at once on the calling thread. The platform's UIUtil runs it directly
   * only on the event dispatch thread and otherwise queues it with invokeLater.
   */
  public static void invokeLaterIfNeeded(Runnable runnable) {
    runnable.run();
  }

  /**
   * This runs on the calling thread here, unlike the platform, which hands the task to the event
   * dispatch thread and waits when called from another thread.
   */
  public static void invokeAndWaitIfNeeded(Runnable runnable) {
    runnable.run();
  }

  /**
   * This computes on the calling thread here. The platform computes on the event dispatch thread
   * when called off it.
   */
  public static <T> T invokeAndWaitIfNeeded(com.intellij.openapi.util.Computable<T> computable) {
    return computable.compute();
  }

  /**
   * This is a fixed black here. The platform takes the label foreground from the installed look
   * and feel.
   */
  public static Color getLabelForeground() {
    return Color.BLACK;
  }

  public static Color getInactiveTextColor() {
    return Color.GRAY;
  }

  public static Color getLabelDisabledForeground() {
    return Color.gray;
  }

  /**
   * This is false in this stub, whatever look and feel is installed. The platform checks the
   * installed look and feel.
   */
  public static boolean isUnderDarcula() {
    return false;
  }

  /**
   * These are fixed colours in this stub. The platform reads the tree selection colours from the
   * look and feel.
   */
  public static Color getTreeSelectionBackground(boolean focused) {
    return focused ? new Color(0x2675BF) : new Color(0xD5D5D5);
  }

  public static Color getTreeSelectionForeground() {
    return Color.white;
  }

  public static Color getTreeSelectionForeground(boolean focused) {
    return focused ? Color.white : Color.black;
  }

  public static Color getTableSelectionBackground(boolean focused) {
    return getTreeSelectionBackground(focused);
  }

  public static Color getEditorPaneBackground() {
    return Color.white;
  }

  /**
   * This is a fixed grey here, not the look and feel's panel background that the platform returns.
   */
  public static Color getPanelBackground() {
    return new Color(0xF2F2F2);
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

  public static Color getTreeBackground() {
    return Color.WHITE;
  }

  /** The background of a tree row, selected or not. */
  public static Color getTreeBackground(boolean selected, boolean focused) {
    // The focused flag is ignored here. In the platform the selected background depends on focus.
    return selected ? new Color(0x2675BF) : getTreeBackground();
  }

  /** Sets the background of the component and of all the components inside it. */
  public static void changeBackGround(java.awt.Component component, Color background) {
    component.setBackground(background);
    if (component instanceof java.awt.Container container) {
      for (java.awt.Component child : container.getComponents()) changeBackGround(child, background);
    }
  }

  public static Color getListBackground() {
    return Color.WHITE;
  }

  public static Color getListBackground(boolean selected, boolean focused) {
    return getListBackground(selected);
  }

  public static Color getListForeground(boolean selected, boolean focused) {
    return selected && focused ? Color.WHITE : Color.BLACK;
  }

  public static Color getListBackground(boolean selected) {
    // This is white even for a selected row, unlike the platform, which returns the list selection
    // background when selected.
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

  /** The components of the type in the parent's tree, the parent included, each before its children. */
  public static <T extends java.awt.Component> java.util.List<T> findComponentsOfType(javax.swing.JComponent parent, Class<T> cls) {
    java.util.List<T> found = new java.util.ArrayList<>();
    if (parent == null) return found;
    if (cls.isInstance(parent)) found.add(cls.cast(parent));
    for (java.awt.Component child : parent.getComponents()) {
      if (child instanceof javax.swing.JComponent) found.addAll(findComponentsOfType((javax.swing.JComponent)child, cls));
    }
    return found;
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

  /** Sets the component's font size for the style. */
  public static void applyStyle(ComponentStyle style, java.awt.Component component) {
    java.awt.Font font = component.getFont();
    if (font == null) return;
    float size = switch (style) {
      case LARGE -> 14f;
      case REGULAR -> 13f;
      case SMALL -> 11f;
      case MINI -> 9f;
    };
    component.setFont(font.deriveFont(size));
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
    // This is null in this stub, unlike the platform, which returns the look and feel's
    // information icon. The warning and question icons below are null for the same reason.
    return null;
  }

  public static javax.swing.Icon getBalloonInformationIcon() {
    return com.intellij.icons.AllIcons.General.BalloonInformation;
  }

  public static javax.swing.Icon getBalloonWarningIcon() {
    return com.intellij.icons.AllIcons.General.BalloonWarning;
  }

  public static javax.swing.Icon getBalloonErrorIcon() {
    return com.intellij.icons.AllIcons.General.BalloonError;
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

  public enum FontSize {NORMAL, SMALL, MINI}

  public static float getFontSize(FontSize size) {
    java.awt.Font font = javax.swing.UIManager.getFont("Label.font");
    float normal = font == null ? 13f : font.getSize2D();
    return size == FontSize.MINI ? normal - 4 : size == FontSize.SMALL ? normal - 2 : normal;
  }

  public static java.awt.Font getListFont() {
    java.awt.Font font = javax.swing.UIManager.getFont("List.font");
    return font == null ? new java.awt.Font(java.awt.Font.DIALOG, java.awt.Font.PLAIN, 13) : font;
  }

  public static java.awt.Insets getListViewportPadding() {
    return new java.awt.Insets(0, 0, 0, 0);
  }

  public static int getListCellVPadding() {
    return 1;
  }

  public static int getListCellHPadding() {
    return 7;
  }

  public static java.awt.Color getListSelectionBackground(boolean focused) {
    java.awt.Color color = javax.swing.UIManager.getColor("List.selectionBackground");
    return color == null ? java.awt.Color.LIGHT_GRAY : color;
  }

  /** The colour between the two, {@code part} of the way from the first to the second. */
  public static java.awt.Color mix(java.awt.Color c1, java.awt.Color c2, double part) {
    if (part <= 0) return c1;
    if (part >= 1) return c2;
    return new java.awt.Color((int)Math.round(c1.getRed() + (c2.getRed() - c1.getRed()) * part),
                              (int)Math.round(c1.getGreen() + (c2.getGreen() - c1.getGreen()) * part),
                              (int)Math.round(c1.getBlue() + (c2.getBlue() - c1.getBlue()) * part),
                              (int)Math.round(c1.getAlpha() + (c2.getAlpha() - c1.getAlpha()) * part));
  }

  public static void setBackgroundRecursively(java.awt.Component component, java.awt.Color bg) {
    component.setBackground(bg);
    if (component instanceof java.awt.Container container) {
      for (java.awt.Component child : container.getComponents()) setBackgroundRecursively(child, bg);
    }
  }

  /** The text without its mnemonic marks: a single & goes, a doubled && stays as one. */
  public static String replaceMnemonicAmpersand(String text) {
    if (text == null || text.indexOf('&') < 0) return text;
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '&') {
        if (i + 1 < text.length() && text.charAt(i + 1) == '&') {
          sb.append('&');
          i++;
        }
        continue;
      }
      sb.append(c);
    }
    return sb.toString();
  }

  public static java.awt.Font getLabelFont(FontSize size) {
    java.awt.Font font = javax.swing.UIManager.getFont("Label.font");
    if (font == null) font = new java.awt.Font(java.awt.Font.DIALOG, java.awt.Font.PLAIN, 13);
    return font.deriveFont(getFontSize(size));
  }

  /** The component's tree of components. */
  public static com.intellij.util.containers.JBTreeTraverser<java.awt.Component> uiTraverser(java.awt.Component component) {
    return com.intellij.util.containers.JBTreeTraverser.<java.awt.Component>from(
      c -> c instanceof java.awt.Container container ? java.util.Arrays.asList(container.getComponents()) : java.util.List.of()).withRoot(component);
  }

  /** The component and its parents, up to its window (or, without strict, including it). */
  public static com.intellij.util.containers.JBIterable<java.awt.Component> uiParents(java.awt.Component component, boolean strict) {
    return com.intellij.util.containers.JBIterable.generate(component, java.awt.Component::getParent).skip(strict ? 1 : 0);
  }

  /** A client property of the component, if it is a Swing component. */
  public static final java.awt.Color SIDE_PANEL_BACKGROUND = new java.awt.Color(0xF2F2F2);

  /** Sizes the dialog around the component to fit it; the stand-in host shows no dialog. */
  public static void setupEnclosingDialogBounds(javax.swing.JComponent component) {
  }

  public static java.awt.Color getListSelectionForeground(boolean focused) {
    return javax.swing.UIManager.getColor("List.selectionForeground");
  }

  public static void requestFocus(javax.swing.JComponent component) {
    component.requestFocusInWindow();
  }

  public static <T> void putClientProperty(javax.swing.JComponent component, com.intellij.openapi.util.Key<T> key, T value) {
    component.putClientProperty(key, value);
  }

  public static Color getTreeForeground() {
    return javax.swing.UIManager.getColor("Tree.foreground");
  }

  public static Color getContextHelpForeground() {
    return getLabelDisabledForeground();
  }

  public static boolean isClientPropertyTrue(Object component, Object key) {
    return Boolean.TRUE.equals(getClientProperty(component, key));
  }

  public static Object getClientProperty(Object component, Object key) {
    return component instanceof javax.swing.JComponent jc ? jc.getClientProperty(key) : null;
  }

  /** A click of the first button with no modifier keys, of the event's id. */
  public static boolean isActionClick(java.awt.event.MouseEvent e, int effectiveId) {
    return e.getID() == effectiveId && javax.swing.SwingUtilities.isLeftMouseButton(e) && !e.isPopupTrigger()
           && (e.getModifiersEx() & (java.awt.event.InputEvent.SHIFT_DOWN_MASK | java.awt.event.InputEvent.CTRL_DOWN_MASK | java.awt.event.InputEvent.ALT_DOWN_MASK | java.awt.event.InputEvent.META_DOWN_MASK)) == 0;
  }

  public static java.awt.image.BufferedImage createImage(java.awt.Component component, int width, int height, int type) {
    return new java.awt.image.BufferedImage(Math.max(1, width), Math.max(1, height), type);
  }

  /** The component's children. */
  public static com.intellij.util.containers.JBIterable<java.awt.Component> uiChildren(java.awt.Component component) {
    return component instanceof java.awt.Container container
           ? com.intellij.util.containers.JBIterable.of(container.getComponents())
           : com.intellij.util.containers.JBIterable.empty();
  }

  /** Takes the border off the component where it is a scroll pane. */
  public static void removeScrollBorder(java.awt.Component component) {
    if (component instanceof javax.swing.JScrollPane scrollPane) scrollPane.setBorder(null);
  }

  /** Gives the panels one anchor: the widest of theirs. */
  public static void mergeComponentsWithAnchor(com.intellij.ui.PanelWithAnchor... panels) {
    javax.swing.JComponent anchor = null;
    for (com.intellij.ui.PanelWithAnchor panel : panels) {
      javax.swing.JComponent own = panel.getAnchor();
      if (own != null && (anchor == null || own.getPreferredSize().width > anchor.getPreferredSize().width)) anchor = own;
    }
    for (com.intellij.ui.PanelWithAnchor panel : panels) {
      panel.setAnchor(anchor);
    }
  }

  public static void setForegroundRecursively(java.awt.Component component, java.awt.Color fg) {
    component.setForeground(fg);
    if (component instanceof java.awt.Container container) {
      for (java.awt.Component child : container.getComponents()) setForegroundRecursively(child, fg);
    }
  }

  public static java.awt.Color getComboBoxDisabledForeground() {
    return java.awt.Color.GRAY;
  }

  public static java.awt.Font getLabelFont() {
    return new javax.swing.JLabel().getFont();
  }

  /** Puts the border outside the component's own. */
  public static void addBorder(javax.swing.JComponent component, javax.swing.border.Border border) {
    javax.swing.border.Border old = component.getBorder();
    component.setBorder(old == null ? border : javax.swing.BorderFactory.createCompoundBorder(border, old));
  }

  /** Lines of text painted one under the other (kept in order). */
  public static class TextPainter {
    private final java.util.List<String> myLines = new java.util.ArrayList<>();

    public TextPainter appendLine(String line) {
      myLines.add(line);
      return this;
    }

    public java.util.List<String> getLines() {
      return myLines;
    }
  }

  public static javax.swing.Icon getTreeExpandedIcon() {
    // An ImageIcon built with no image paints nothing and reports a width and height of -1. The
    // platform returns real tree expand and collapse icons, so layout that adds these widths comes
    // out differently here.
    return new javax.swing.ImageIcon();
  }

  public static javax.swing.Icon getTreeCollapsedIcon() {
    return new javax.swing.ImageIcon();
  }

  public static java.awt.Color getTableSelectionForeground(boolean focused) {
    return getTableForeground(true, focused);
  }

  /** A style sheet giving the body the font and colour (a link colour where given). */
  public static String getCssFontDeclaration(java.awt.Font font, Color fgColor, Color linkColor, String liImg) {
    // The liImg argument is ignored in this stub. The platform also adds a list-image rule built
    // from it.
    String hex = fgColor == null ? null : String.format("#%06x", fgColor.getRGB() & 0xFFFFFF);
    return "<style>body {" + (font == null ? "" : "font-family: " + font.getFamily() + "; font-size: " + font.getSize() + "pt;") +
           (hex == null ? "" : " color: " + hex + ";") + "}" +
           (linkColor == null ? "" : String.format(" a {color: #%06x;}", linkColor.getRGB() & 0xFFFFFF)) + "</style>";
  }
}
