// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml;

/** A message-destination-ref. */
public interface MessageDestinationRef extends ResourceReference {
}
