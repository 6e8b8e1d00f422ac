// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.enums;

/** How a message destination is used. */
public enum MessageDestinationUsage implements com.intellij.util.xml.NamedEnum {
  CONSUMES("Consumes"), PRODUCES("Produces"), CONSUMES_PRODUCES("ConsumesProduces");

  private final String myValue;

  MessageDestinationUsage(String value) {
    myValue = value;
  }

  @Override
  public String getValue() {
    return myValue;
  }
}
