// Stand-in for the host platform: only what the parts call.
package com.intellij.xdebugger.frame.presentation;

/** A value shown as its text, with its type. */
public class XRegularValuePresentation extends XValuePresentation {
  private final String myValue;
  private final String myType;

  private String mySeparator = " = ";

  public XRegularValuePresentation(String value, String type) {
    myValue = value;
    myType = type;
  }

  public XRegularValuePresentation(String value, String type, String separator) {
    this(value, type);
    mySeparator = separator;
  }

  @Override
  public String getSeparator() {
    return mySeparator;
  }

  @Override
  public String getType() {
    return myType;
  }

  @Override
  public void renderValue(XValueTextRenderer renderer) {
    renderer.renderValue(myValue);
  }
}
