// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml;

/** An ejb-local-ref. */
public interface EjbLocalRef extends EjbReference {
}
