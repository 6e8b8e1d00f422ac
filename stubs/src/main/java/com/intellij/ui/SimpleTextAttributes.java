// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

public class SimpleTextAttributes {
  public static final SimpleTextAttributes REGULAR_ATTRIBUTES = new SimpleTextAttributes();
  public static final int STYLE_PLAIN = 0;
  public static final int STYLE_BOLD = 1;
  public static final int STYLE_SMALLER = 1 << 4;

  public static final SimpleTextAttributes REGULAR_BOLD_ATTRIBUTES = new SimpleTextAttributes(STYLE_BOLD, null);
  public static final SimpleTextAttributes GRAY_ATTRIBUTES = new SimpleTextAttributes(STYLE_PLAIN, java.awt.Color.GRAY);
  public static final SimpleTextAttributes LINK_ATTRIBUTES = new SimpleTextAttributes(STYLE_PLAIN, java.awt.Color.BLUE);
  public static final SimpleTextAttributes LINK_BOLD_ATTRIBUTES = new SimpleTextAttributes(STYLE_BOLD, java.awt.Color.BLUE);
  public static final SimpleTextAttributes LINK_PLAIN_ATTRIBUTES = new SimpleTextAttributes(STYLE_PLAIN, java.awt.Color.BLUE);
  public static final SimpleTextAttributes ERROR_ATTRIBUTES = new SimpleTextAttributes(STYLE_PLAIN, java.awt.Color.RED);
  public static final SimpleTextAttributes GRAYED_ATTRIBUTES = new SimpleTextAttributes(STYLE_PLAIN, java.awt.Color.GRAY);
  public static final SimpleTextAttributes EXCLUDED_ATTRIBUTES = new SimpleTextAttributes(STYLE_PLAIN, java.awt.Color.GRAY);
  public static final SimpleTextAttributes GRAYED_BOLD_ATTRIBUTES = new SimpleTextAttributes(STYLE_BOLD, java.awt.Color.GRAY);
  public static final SimpleTextAttributes SIMPLE_CELL_ATTRIBUTES = new SimpleTextAttributes(STYLE_PLAIN, null);
  public static final SimpleTextAttributes REGULAR_ITALIC_ATTRIBUTES = new SimpleTextAttributes(SimpleTextAttributes.STYLE_ITALIC, null);
  public static final SimpleTextAttributes GRAYED_ITALIC_ATTRIBUTES = new SimpleTextAttributes(SimpleTextAttributes.STYLE_ITALIC, java.awt.Color.GRAY);
  public static final SimpleTextAttributes GRAY_SMALL_ATTRIBUTES = new SimpleTextAttributes(STYLE_SMALLER, java.awt.Color.GRAY);
  public static final SimpleTextAttributes GRAYED_SMALL_ATTRIBUTES = new SimpleTextAttributes(STYLE_SMALLER, java.awt.Color.GRAY);

  private final int myStyle;
  private final java.awt.Color myFgColor;

  public SimpleTextAttributes() {
    this(STYLE_PLAIN, null);
  }

  /**
   * Background and wave colours are dropped here; IntelliJ keeps them for getBgColor and
   * getWaveColor.
   */
  public SimpleTextAttributes(java.awt.Color bgColor, java.awt.Color fgColor, java.awt.Color waveColor, int style) {
    this(style, fgColor);
  }

  public SimpleTextAttributes(int style, java.awt.Color fgColor, java.awt.Color waveColor) {
    this(style, fgColor);
  }

  public static final int STYLE_BOLD_DOTTED_LINE = STYLE_BOLD | (1 << 14);

  public SimpleTextAttributes(int style, java.awt.Color fgColor) {
    myStyle = style;
    myFgColor = fgColor;
  }

  public static SimpleTextAttributes merge(SimpleTextAttributes weak, SimpleTextAttributes strong) {
    return new SimpleTextAttributes(weak.myStyle | strong.myStyle, strong.myFgColor != null ? strong.myFgColor : weak.myFgColor);
  }

  public static final int STYLE_ITALIC = 1 << 1;

  public static final int STYLE_STRIKEOUT = 1 << 2;

  public static final int STYLE_WAVED = 1 << 3;

  public static final int STYLE_UNDERLINE = 1 << 5;

  public static final int STYLE_SEARCH_MATCH = 1 << 8;

  public static final SimpleTextAttributes DARK_TEXT = new SimpleTextAttributes(STYLE_PLAIN, java.awt.Color.DARK_GRAY);

  /** Editor attributes of this colour, in plain type. */
  public com.intellij.openapi.editor.markup.TextAttributes toTextAttributes() {
    // Only the colour carries over; IntelliJ also maps bold and italic style to the font type.
    return new com.intellij.openapi.editor.markup.TextAttributes(myFgColor, null, null, null, java.awt.Font.PLAIN);
  }

  public int getStyle() {
    return myStyle;
  }

  public java.awt.Color getFgColor() {
    return myFgColor;
  }

  /**
   * Always null in this stub, unlike IntelliJ, which returns the background colour given.
   */
  public java.awt.Color getBgColor() {
    return null;
  }

  public java.awt.Color getWaveColor() {
    return null;
  }

  public static final SimpleTextAttributes GRAY_ITALIC_ATTRIBUTES = new SimpleTextAttributes(STYLE_ITALIC, java.awt.Color.GRAY);

  /** A fragment drawn as a link. */
  public static final int STYLE_CLICKABLE = 1 << 10;

  public boolean isClickable() {
    return (getStyle() & STYLE_CLICKABLE) != 0;
  }

  /** These attributes with the style and colours given; -1 or null keeps this one's. */
  public SimpleTextAttributes derive(int style, java.awt.Color fgColor, java.awt.Color bgColor, java.awt.Color waveColor) {
    // The background and wave colours are dropped, unlike IntelliJ, which keeps the given or
    // current ones.
    return new SimpleTextAttributes(style == -1 ? myStyle : style, fgColor != null ? fgColor : myFgColor);
  }
}
