// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.ejb;

/** A method of an EJB that its descriptor names. */
public interface EjbMethod extends com.intellij.javaee.model.common.JavaeeModelElement {
}
