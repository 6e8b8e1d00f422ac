// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui;

import javax.swing.JComponent;
import javax.swing.JPanel;

/** A component with a label. */
public class LabeledComponent<C extends JComponent> extends JPanel {
  private C myComponent;
  private String myText = "";

  public C getComponent() {
    return myComponent;
  }

  public void setComponent(C component) {
    myComponent = component;
  }

  public String getText() {
    return myText;
  }

  public void setText(String text) {
    myText = text;
  }
}
