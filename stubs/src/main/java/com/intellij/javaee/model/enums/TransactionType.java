// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.enums;

/** Who manages a bean's transactions, as the descriptors write it. */
public enum TransactionType implements com.intellij.util.xml.NamedEnum {
  BEAN("Bean"), CONTAINER("Container");

  private final String myValue;

  TransactionType(String value) {
    myValue = value;
  }

  @Override
  public String getValue() {
    return myValue;
  }
}
