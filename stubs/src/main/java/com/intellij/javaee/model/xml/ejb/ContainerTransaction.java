// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.ejb;

/** A container-transaction. */
public interface ContainerTransaction extends com.intellij.javaee.model.xml.JavaeeDomModelElement {
}
