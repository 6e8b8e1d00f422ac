// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.common;

/** An environment reference to an EJB. */
public interface EjbReference extends JavaeeReference {
}
