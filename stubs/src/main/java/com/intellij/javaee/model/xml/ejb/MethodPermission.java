// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.ejb;

/** A method-permission. */
public interface MethodPermission extends MethodContainer {
  java.util.List<Method> getMethods();

  java.util.List<com.intellij.util.xml.GenericDomValue<com.intellij.javaee.model.xml.SecurityRole>> getRoleNames();

  com.intellij.util.xml.GenericDomValue<Boolean> getUnchecked();

  com.intellij.util.xml.GenericDomValue<com.intellij.javaee.model.xml.SecurityRole> addRoleName();
}
