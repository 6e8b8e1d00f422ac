// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.ejb;

/** A message-driven bean that ejb-jar.xml declares. */
public interface MessageDrivenBean extends EjbBase, com.intellij.javaee.model.common.ejb.MessageDrivenBean {
}
