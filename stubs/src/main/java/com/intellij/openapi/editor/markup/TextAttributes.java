// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.markup;

/**
 * Two attribute sets are equal here only when they are the same object, unlike the platform's
 * class, which compares their values.
 */
public class TextAttributes {
  /** Attributes that erase those under them. */
  public static final TextAttributes ERASE_MARKER = new TextAttributes();

  private java.awt.Color foregroundColor;
  private java.awt.Color backgroundColor;
  private java.awt.Color effectColor;
  private java.awt.Color errorStripeColor;
  private EffectType effectType;
  private int fontType;

  public TextAttributes() {
  }

  public TextAttributes(java.awt.Color foregroundColor, java.awt.Color backgroundColor, java.awt.Color effectColor, EffectType effectType, int fontType) {
    this.foregroundColor = foregroundColor;
    this.backgroundColor = backgroundColor;
    this.effectColor = effectColor;
    this.effectType = effectType;
    this.fontType = fontType;
  }

  public java.awt.Color getForegroundColor() {
    return foregroundColor;
  }

  public java.awt.Color getBackgroundColor() {
    return backgroundColor;
  }

  public java.awt.Color getEffectColor() {
    return effectColor;
  }

  public java.awt.Color getErrorStripeColor() {
    return errorStripeColor;
  }

  public void setErrorStripeColor(java.awt.Color errorStripeColor) {
    this.errorStripeColor = errorStripeColor;
  }

  public EffectType getEffectType() {
    return effectType;
  }

  public int getFontType() {
    return fontType;
  }

  public void setFontType(int type) {
    fontType = type;
  }
}
