// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.ejb;

/** The message-driven-destination of an EJB 2.0 message-driven bean. */
public interface MessageDrivenDestination extends com.intellij.javaee.model.xml.JavaeeDomModelElement {
  default com.intellij.util.xml.GenericDomValue<String> getDestinationType() {
    return null;
  }

  default com.intellij.util.xml.GenericDomValue<com.intellij.javaee.model.xml.compatibility.SubscriptionDurabilityType> getSubscriptionDurability() {
    return null;
  }
}
