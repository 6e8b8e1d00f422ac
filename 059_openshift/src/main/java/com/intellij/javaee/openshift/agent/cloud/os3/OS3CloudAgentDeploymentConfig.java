/*
 * Adds the target project, template name and template parameter values to the generic deployment
 * config.
 */
package com.intellij.javaee.openshift.agent.cloud.os3;

import com.intellij.remoteServer.agent.util.CloudAgentDeploymentConfig;

public interface OS3CloudAgentDeploymentConfig  extends CloudAgentDeploymentConfig {
  String getProjectName();
  String getTemplateName();
  OS3TemplateParameter[] getTemplateParameters();
}
