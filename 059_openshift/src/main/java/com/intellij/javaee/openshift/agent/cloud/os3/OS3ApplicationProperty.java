/*
 * One name and value pair, shown inside a property group.
 */
package com.intellij.javaee.openshift.agent.cloud.os3;

public interface OS3ApplicationProperty {
  String getName();
  String getValue();
}
