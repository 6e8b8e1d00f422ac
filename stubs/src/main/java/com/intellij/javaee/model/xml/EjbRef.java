// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml;

/** An ejb-ref. */
public interface EjbRef extends EjbReference {
}
