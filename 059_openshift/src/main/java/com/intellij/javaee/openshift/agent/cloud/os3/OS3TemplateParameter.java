/*
 * Name and value of one template parameter supplied for a deployment.
 */
package com.intellij.javaee.openshift.agent.cloud.os3;

public interface OS3TemplateParameter {
  String getName();
  String getValue();
}
