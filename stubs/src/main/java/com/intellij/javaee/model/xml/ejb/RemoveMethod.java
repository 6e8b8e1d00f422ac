// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.ejb;

/** A remove-method of a session bean. */
public interface RemoveMethod extends com.intellij.javaee.model.xml.JavaeeDomModelElement {
  NamedMethod getBeanMethod();

  com.intellij.util.xml.GenericDomValue<Boolean> getRetainIfException();
}
