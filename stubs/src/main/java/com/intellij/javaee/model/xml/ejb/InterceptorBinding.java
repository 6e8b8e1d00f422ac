// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.ejb;

/** An interceptor-binding. */
public interface InterceptorBinding extends com.intellij.javaee.model.xml.JavaeeDomModelElement {
}
