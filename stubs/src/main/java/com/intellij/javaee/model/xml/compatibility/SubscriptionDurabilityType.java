// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.compatibility;

/** The durability of a topic subscription, as ejb-jar.xml writes it. */
public enum SubscriptionDurabilityType implements com.intellij.util.xml.NamedEnum {
  DURABLE("Durable"), NON_DURABLE("NonDurable");

  private final String myValue;

  SubscriptionDurabilityType(String value) {
    myValue = value;
  }

  @Override
  public String getValue() {
    return myValue;
  }
}
