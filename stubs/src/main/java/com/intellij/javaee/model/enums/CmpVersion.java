// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.enums;

/** The values of the descriptors' CmpVersion, as the descriptors write them. */
public enum CmpVersion implements com.intellij.util.xml.NamedEnum {
  CmpVersion_1_X("1.x"),
  CmpVersion_2_X("2.x");

  private final String myValue;

  CmpVersion(String value) {
    myValue = value;
  }

  @Override
  public String getValue() {
    return myValue;
  }
}
