// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.enums;

/** The values of the descriptors' PersistenceType, as the descriptors write them. */
public enum PersistenceType implements com.intellij.util.xml.NamedEnum {
  BEAN("Bean"),
  CONTAINER("Container");

  private final String myValue;

  PersistenceType(String value) {
    myValue = value;
  }

  @Override
  public String getValue() {
    return myValue;
  }
}
