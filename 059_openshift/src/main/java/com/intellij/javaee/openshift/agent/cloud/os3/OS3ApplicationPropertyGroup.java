/*
 * A named group holding an array of name and value properties.
 */
package com.intellij.javaee.openshift.agent.cloud.os3;

public interface OS3ApplicationPropertyGroup {
  String getName();
  OS3ApplicationProperty[] getProperties();
}
