// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.ui;

/** A panel holding one text component, which a control binds to. */
public class TextPanel extends javax.swing.JPanel {
  private javax.swing.text.JTextComponent myTextComponent;

  public TextPanel() {
    super(new java.awt.BorderLayout());
    setTextComponent(new javax.swing.JTextField());
  }

  protected void setTextComponent(javax.swing.text.JTextComponent component) {
    if (myTextComponent != null) remove(myTextComponent);
    myTextComponent = component;
    add(component, java.awt.BorderLayout.CENTER);
  }

  public javax.swing.text.JTextComponent getTextComponent() {
    return myTextComponent;
  }

  public String getText() {
    return myTextComponent.getText();
  }

  public void setText(String text) {
    myTextComponent.setText(text);
  }
}
