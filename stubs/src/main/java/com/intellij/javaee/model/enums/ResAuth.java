// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.enums;

/** Who signs on to a resource: the application or the container, as the descriptors write it. */
public enum ResAuth implements com.intellij.util.xml.NamedEnum {
  APPLICATION("Application"), CONTAINER("Container");

  private final String myValue;

  ResAuth(String value) {
    myValue = value;
  }

  @Override
  public String getValue() {
    return myValue;
  }
}
