// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml;

/** A service-ref. */
public interface ServiceRef extends com.intellij.javaee.model.xml.JavaeeDomModelElement {
}
