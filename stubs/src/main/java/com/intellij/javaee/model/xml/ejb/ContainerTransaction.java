// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.ejb;

/** A container-transaction. */
public interface ContainerTransaction extends MethodContainer {
  java.util.List<Method> getMethods();

  com.intellij.util.xml.GenericDomValue<com.intellij.javaee.model.enums.TransAttribute> getTransAttribute();
}
