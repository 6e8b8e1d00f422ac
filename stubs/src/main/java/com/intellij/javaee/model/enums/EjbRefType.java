// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.enums;

/** The type of a referenced EJB. */
public enum EjbRefType implements com.intellij.util.xml.NamedEnum {
  SESSION("Session"), ENTITY("Entity");

  private final String myValue;

  EjbRefType(String value) {
    myValue = value;
  }

  @Override
  public String getValue() {
    return myValue;
  }
}
