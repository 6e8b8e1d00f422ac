// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import javax.swing.JComponent;

public class SimpleColoredComponent extends JComponent implements ColoredTextContainer {
  private final java.util.List<String> fragments = new java.util.ArrayList<>();
  private final java.util.List<SimpleTextAttributes> attributes = new java.util.ArrayList<>();
  private javax.swing.Icon icon;

  public void append(String fragment) {
    append(fragment, SimpleTextAttributes.REGULAR_ATTRIBUTES);
  }

  public void append(String fragment, SimpleTextAttributes attributes) {
    fragments.add(fragment);
    this.attributes.add(attributes);
    tags.add(null);
  }

  private final java.util.List<Object> tags = new java.util.ArrayList<>();

  /** Appends a fragment with a tag, which {@link #getFragmentTagAt} finds again. */
  public void append(String fragment, SimpleTextAttributes attributes, Object tag) {
    append(fragment, attributes);
    tags.set(tags.size() - 1, tag);
  }

  /** The tag of the fragment drawn at x, measured in the component's font; null where there is none. */
  public Object getFragmentTagAt(int x) {
    if (getFont() == null) return null;
    java.awt.FontMetrics metrics = getFontMetrics(getFont());
    int right = ipad.left;
    for (int i = 0; i < fragments.size(); i++) {
      right += metrics.stringWidth(fragments.get(i));
      if (x < right) return tags.get(i);
    }
    return null;
  }

  /** Appends a fragment; the stand-in does not set the main text apart. */
  public void append(String fragment, SimpleTextAttributes attributes, boolean isMainText) {
    append(fragment, attributes);
  }

  /** Drops the appended fragments and the icon. */
  /** The border drawn around the text (null: none). */
  public void setMyBorder(javax.swing.border.Border border) {
    setBorder(border);
  }

  public void clear() {
    fragments.clear();
    attributes.clear();
    tags.clear();
    icon = null;
  }

  private java.awt.Insets ipad = new java.awt.Insets(1, 2, 1, 2);

  public void setIpad(java.awt.Insets ipad) {
    this.ipad = ipad;
  }

  public java.awt.Insets getIpad() {
    return ipad;
  }

  public javax.swing.Icon getIcon() {
    return icon;
  }

  public void setIcon(javax.swing.Icon icon) {
    this.icon = icon;
  }

  /** The fragments in the order they were appended; the iterator gives each one's attributes too. */
  public ColoredIterator iterator() {
    return new ColoredIterator() {
      private int next;

      @Override
      public boolean hasNext() {
        return next < fragments.size();
      }

      @Override
      public String next() {
        return fragments.get(next++);
      }

      @Override
      public SimpleTextAttributes getTextAttributes() {
        return attributes.get(next - 1);
      }
    };
  }

  public interface ColoredIterator extends java.util.Iterator<String> {
    SimpleTextAttributes getTextAttributes();
  }

  private int textAlign = javax.swing.SwingConstants.LEFT;

  public void setTextAlign(int align) {
    textAlign = align;
  }

  public int getTextAlign() {
    return textAlign;
  }

  private int textPadding;

  /** Pads the text appended so far to the given width, aligned as given. */
  public void appendTextPadding(int padding, int align) {
    textPadding = padding;
    textAlign = align;
  }

  public int getTextPadding() {
    return textPadding;
  }

  private boolean myIconOpaque = true;
  private boolean myTransparentIconBackground;
  private int myIconTextGap = 2;

  private boolean myIconOnTheRight;

  public void setIconOnTheRight(boolean iconOnTheRight) {
    myIconOnTheRight = iconOnTheRight;
  }

  public boolean isIconOnTheRight() {
    return myIconOnTheRight;
  }

  public void setIconOpaque(boolean opaque) {
    myIconOpaque = opaque;
  }

  public void setTransparentIconBackground(boolean transparent) {
    myTransparentIconBackground = transparent;
  }

  public boolean isTransparentIconBackground() {
    return myTransparentIconBackground;
  }

  /** Paints the fragments from the offset; gives the offset after them (the stand-in paints no text). */
  protected int doPaintText(java.awt.Graphics2D g, int textStart, boolean focusAroundIcon) {
    return textStart;
  }

  public void setIconTextGap(int gap) {
    myIconTextGap = gap;
  }

  /** The fragment drawn at x (pixels from the left), by the widths of the fragments' texts; -1 for none. */
  public int findFragmentAt(int x) {
    java.awt.FontMetrics metrics = getFontMetrics(getFont() != null ? getFont() : new java.awt.Font(java.awt.Font.DIALOG, java.awt.Font.PLAIN, 12));
    int left = ipad.left + (icon == null ? 0 : icon.getIconWidth() + myIconTextGap);
    for (int i = 0; i < fragments.size(); i++) {
      int right = left + metrics.stringWidth(fragments.get(i));
      if (x >= left && x < right) return i;
      left = right;
    }
    return -1;
  }

  /** The fragments from the index on. */
  public ColoredIterator iterator(int index) {
    ColoredIterator it = iterator();
    for (int i = 0; i < index && it.hasNext(); i++) it.next();
    return it;
  }

  private boolean focusBorderAroundIcon;

  public boolean isFocusBorderAroundIcon() {
    return focusBorderAroundIcon;
  }

  public void setFocusBorderAroundIcon(boolean focusBorderAroundIcon) {
    this.focusBorderAroundIcon = focusBorderAroundIcon;
  }

  /** The label showing this component's text (its fragments joined) and icon. */
  public javax.swing.JLabel formatToLabel(javax.swing.JLabel label) {
    label.setText(String.join("", fragments));
    label.setIcon(icon);
    return label;
  }

  /** The size of the icon and the fragments' texts in the component's font, with the padding (the stand-in keeps no main text apart). */
  public java.awt.Dimension computePreferredSize(boolean mainTextOnly) {
    java.awt.FontMetrics metrics = getFontMetrics(getFont() != null ? getFont() : new java.awt.Font(java.awt.Font.DIALOG, java.awt.Font.PLAIN, 12));
    int width = ipad.left + ipad.right + (icon == null ? 0 : icon.getIconWidth() + myIconTextGap);
    for (String fragment : fragments) width += metrics.stringWidth(fragment);
    return new java.awt.Dimension(width, ipad.top + ipad.bottom + Math.max(metrics.getHeight(), icon == null ? 0 : icon.getIconHeight()));
  }
}
