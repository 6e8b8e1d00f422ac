// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.common.ejb;

/** A finder or select query of an entity bean. */
public interface Query extends com.intellij.javaee.model.common.JavaeeModelElement {
}
