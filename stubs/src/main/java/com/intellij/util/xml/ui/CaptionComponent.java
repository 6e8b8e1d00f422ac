// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.ui;

/** A caption: a title with a description below it. */
public class CaptionComponent extends javax.swing.JPanel {
  private String myText;
  private String myDescriptionText;

  public void setText(String text) {
    myText = text;
  }

  public String getText() {
    return myText;
  }

  public void setIcon(javax.swing.Icon icon) {
  }

  public void setDescriptionText(String text) {
    myDescriptionText = text;
  }

  public CaptionComponent() {
  }

  public CaptionComponent(String text) {
    myText = text;
  }
}
