// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.ejb;

/** A session bean that ejb-jar.xml declares. */
public interface SessionBean extends EjbBase, com.intellij.javaee.model.common.ejb.SessionBean {
}
