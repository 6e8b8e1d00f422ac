// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml;

/** A reference to a resource. */
public interface ResourceReference extends com.intellij.javaee.model.xml.JavaeeDomModelElement {
}
