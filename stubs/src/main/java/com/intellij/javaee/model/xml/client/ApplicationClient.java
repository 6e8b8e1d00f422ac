// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.client;

/** The root of an application-client.xml. */
public interface ApplicationClient extends com.intellij.javaee.model.xml.JndiEnvironmentRefsGroup {
  java.util.List<com.intellij.javaee.model.xml.LifecycleCallback> getPreDestroys();

  java.util.List<com.intellij.javaee.model.xml.EjbLocalRef> getEjbLocalRefs();
}
