// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui;

import javax.swing.JComponent;
import javax.swing.JPanel;

/** A component with a label. */
public class LabeledComponent<C extends JComponent> extends JPanel {
  private C myComponent;
  private String myText = "";

  public static <C extends JComponent> LabeledComponent<C> create(C component, String text) {
    LabeledComponent<C> labeled = new LabeledComponent<>();
    labeled.setComponent(component);
    labeled.setText(text);
    return labeled;
  }

  public C getComponent() {
    return myComponent;
  }

  public void setComponent(C component) {
    myComponent = component;
  }

  public String getText() {
    return myText;
  }

  /**
   * Only stores the text; in IntelliJ setText also puts it on the label, and setComponent adds the
   * component to the panel.
   */
  public void setText(String text) {
    myText = text;
  }

  private final javax.swing.JLabel myLabel = new javax.swing.JLabel();
  private JComponent myAnchor;

  public javax.swing.JLabel getLabel() {
    return myLabel;
  }

  public void setAnchor(JComponent anchor) {
    myAnchor = anchor;
  }

  public JComponent getAnchor() {
    return myAnchor;
  }

  /** Makes the component of that class (with no arguments). */
  @SuppressWarnings("unchecked")
  public void setComponentClass(String className) {
    try {
      setComponent((C)Class.forName(className).getDeclaredConstructor().newInstance());
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalArgumentException(className, e);
    }
  }

  public void setLabelLocation(String borderConstraint) {
  }
}
