// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.view;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import javax.swing.Icon;

/** A label: its text, its size and the settings it is drawn with. */
public class YLabel {
  public static final byte AUTOSIZE_CONTENT = 1;
  public static final byte RIGHT_TEXT_POSITION = 4;
  public static final byte CENTER_TEXT_POSITION = 1;

  private String text = "";
  private double width;
  private double height;
  private Object modelParameter;

  public YLabel() {
  }

  public YLabel(String text) {
    this.text = text == null ? "" : text;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text == null ? "" : text;
  }

  public double getWidth() {
    return width;
  }

  public double getHeight() {
    return height;
  }

  public void setContentSize(double width, double height) {
    this.width = width;
    this.height = height;
  }

  public Object getModelParameter() {
    return modelParameter;
  }

  public void setModelParameter(Object parameter) {
    modelParameter = parameter;
  }

  /**
   * This setter and those below it ignore their arguments in this stub, so autosizing, insets,
   * colors, font, icon and text positions have no effect, unlike the real label.
   */
  public void setAutoSizePolicy(byte policy) {
  }

  public void setInsets(Insets insets) {
  }

  public void setBackgroundColor(Color color) {
  }

  public void setTextColor(Color color) {
  }

  public void setFont(Font font) {
  }

  public void setHorizontalTextPosition(byte position) {
  }

  public void setVerticalTextPosition(byte position) {
  }

  public void setUnderlinedTextEnabled(boolean enabled) {
  }

  public void setIcon(Icon icon) {
  }

  public void setIconTextGap(byte gap) {
  }
}
