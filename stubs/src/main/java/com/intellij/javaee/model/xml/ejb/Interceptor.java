// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.ejb;

/** An interceptor that ejb-jar.xml declares. */
public interface Interceptor extends com.intellij.javaee.model.xml.JndiEnvironmentRefsGroup {
}
