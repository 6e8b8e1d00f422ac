// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.ejb;

/** An around-invoke method. */
public interface AroundInvoke extends com.intellij.util.xml.DomElement {
}
