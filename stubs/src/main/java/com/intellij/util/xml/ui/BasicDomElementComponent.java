// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.ui;

/** A form of one DOM element. */
public class BasicDomElementComponent implements CommittablePanel {
  private final com.intellij.util.xml.DomElement myDomElement;

  public BasicDomElementComponent(com.intellij.util.xml.DomElement domElement) {
    myDomElement = domElement;
  }

  public com.intellij.util.xml.DomElement getDomElement() {
    return myDomElement;
  }

  @Override
  public javax.swing.JComponent getComponent() {
    return null;
  }
}
