// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml;

import com.intellij.util.xml.DomElement;

/** An element of a Java EE descriptor's DOM model. */
public interface JavaeeDomModelElement extends DomElement {
}
