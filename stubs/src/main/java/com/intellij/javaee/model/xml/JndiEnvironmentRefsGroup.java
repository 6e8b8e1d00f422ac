// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml;

/** An element that declares environment references: a bean or an interceptor. */
public interface JndiEnvironmentRefsGroup extends com.intellij.javaee.model.xml.JavaeeDomModelElement {
}
