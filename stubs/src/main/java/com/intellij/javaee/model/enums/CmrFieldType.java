// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.enums;

/** The values of the descriptors' CmrFieldType, as the descriptors write them. */
public enum CmrFieldType implements com.intellij.util.xml.NamedEnum {
  JAVA_UTIL_COLLECTION("java.util.Collection"),
  JAVA_UTIL_SET("java.util.Set");

  private final String myValue;

  CmrFieldType(String value) {
    myValue = value;
  }

  @Override
  public String getValue() {
    return myValue;
  }
}
