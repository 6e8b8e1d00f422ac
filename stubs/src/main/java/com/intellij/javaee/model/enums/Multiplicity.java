// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.enums;

/** The values of the descriptors' Multiplicity, as the descriptors write them. */
public enum Multiplicity implements com.intellij.util.xml.NamedEnum {
  ONE("One"),
  MANY("Many");

  private final String myValue;

  Multiplicity(String value) {
    myValue = value;
  }

  @Override
  public String getValue() {
    return myValue;
  }
}
