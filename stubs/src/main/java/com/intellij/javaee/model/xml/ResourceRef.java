// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml;

/** A resource-ref. */
public interface ResourceRef extends ResourceReference {
}
