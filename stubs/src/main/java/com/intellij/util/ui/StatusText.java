// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui;

public class StatusText {
  public StatusText() {
  }

  public StatusText(javax.swing.JComponent owner) {
  }

  protected boolean isStatusVisible() {
    return false;
  }

  /**
   * The text is dropped in this stub; the platform's StatusText adds it as a secondary line.
   */
  public StatusText appendSecondaryText(String text, com.intellij.ui.SimpleTextAttributes attributes, java.awt.event.ActionListener listener) {
    return this;
  }

  /**
   * This draws nothing here, whereas the platform paints the status text over its owner.
   */
  public void paint(java.awt.Component owner, java.awt.Graphics g) {
  }
  private String myText = "";

  public StatusText setText(String text) {
    myText = text;
    return this;
  }

  public void clear() {
    myText = "";
  }

  public StatusText appendText(String text) {
    myText += text;
    return this;
  }

  public StatusText appendText(String text, com.intellij.ui.SimpleTextAttributes attributes) {
    return appendText(text);
  }

  /** A link's text; the stand-in shows no link to click. */
  public StatusText appendText(String text, com.intellij.ui.SimpleTextAttributes attributes, java.awt.event.ActionListener listener) {
    return appendText(text);
  }

  public StatusText appendLine(String text, com.intellij.ui.SimpleTextAttributes attributes, java.awt.event.ActionListener listener) {
    return appendLine(text);
  }

  public StatusText appendLine(String text) {
    myText = myText.isEmpty() ? text : myText + "\n" + text;
    return this;
  }

  public String getText() {
    return myText;
  }

  public static String getDefaultEmptyText() {
    return "Nothing to show";
  }

  private boolean showAboveCenter = true;

  public boolean isShowAboveCenter() {
    return showAboveCenter;
  }

  public StatusText setShowAboveCenter(boolean showAboveCenter) {
    this.showAboveCenter = showAboveCenter;
    return this;
  }
}
