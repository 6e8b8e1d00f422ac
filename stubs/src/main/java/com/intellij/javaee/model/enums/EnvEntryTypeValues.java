// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.enums;

/** The types of an env-entry's value. */
public enum EnvEntryTypeValues implements com.intellij.util.xml.NamedEnum {
  BOOLEAN("java.lang.Boolean"), BYTE("java.lang.Byte"), CHARACTER("java.lang.Character"), STRING("java.lang.String"), SHORT("java.lang.Short"), INTEGER("java.lang.Integer"), LONG("java.lang.Long"), FLOAT("java.lang.Float"), DOUBLE("java.lang.Double");

  private final String myValue;

  EnvEntryTypeValues(String value) {
    myValue = value;
  }

  @Override
  public String getValue() {
    return myValue;
  }
}
