// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml;

/** A message-destination. */
public interface MessageDestination extends com.intellij.javaee.model.xml.JavaeeDomModelElement {
}
