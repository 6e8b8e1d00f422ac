// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.enums;

/** The interface of an EJB that a method element names (method-intf). */
public enum MethodIntf implements com.intellij.util.xml.NamedEnum {
  HOME("Home"), REMOTE("Remote"), LOCAL_HOME("LocalHome"), LOCAL("Local"), SERVICE_ENDPOINT("ServiceEndpoint"), TIMER("Timer"),
  MESSAGE_ENDPOINT("MessageEndpoint");

  private final String myValue;

  MethodIntf(String value) {
    myValue = value;
  }

  @Override
  public String getValue() {
    return myValue;
  }
}
