// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.enums;

/** The transaction attribute of an EJB method, as the descriptors write it. */
public enum TransAttribute implements com.intellij.util.xml.NamedEnum {
  NOT_SUPPORTED("NotSupported"), SUPPORTS("Supports"), REQUIRED("Required"), REQUIRES_NEW("RequiresNew"),
  MANDATORY("Mandatory"), NEVER("Never");

  private final String myValue;

  TransAttribute(String value) {
    myValue = value;
  }

  @Override
  public String getValue() {
    return myValue;
  }
}
