/*
 * Name, display name and description used to request a new project.
 */
package com.intellij.javaee.openshift.agent.cloud.os3;

public interface OS3ProjectRequestConfig {
  String getName();
  String getDisplayName();
  String getDescriptions();
}
