// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.enums;

/** The kind of a session bean, as the descriptors write it. */
public enum SessionType implements com.intellij.util.xml.NamedEnum {
  STATELESS("Stateless"), STATEFUL("Stateful"), SINGLETON("Singleton");

  private final String myValue;

  SessionType(String value) {
    myValue = value;
  }

  @Override
  public String getValue() {
    return myValue;
  }
}
