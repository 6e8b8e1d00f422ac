// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.enums;

/** Whether a resource's connections are shared. */
public enum ResSharingScope implements com.intellij.util.xml.NamedEnum {
  SHAREABLE("Shareable"), UNSHAREABLE("Unshareable");

  private final String myValue;

  ResSharingScope(String value) {
    myValue = value;
  }

  @Override
  public String getValue() {
    return myValue;
  }
}
