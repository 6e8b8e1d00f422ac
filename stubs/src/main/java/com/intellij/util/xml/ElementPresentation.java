// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

public class ElementPresentation {
  public String getElementName() {
    return null;
  }

  public String getTypeName() {
    return null;
  }
}
