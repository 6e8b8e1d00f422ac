// Stand-in for the host platform: only what the parts call. It sits in 056_cloudbees, not in stubs/, as it builds on
// 006_com's DeploymentModel, which stubs/ cannot see.
package org.jetbrains.idea.tomcat;

import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentSource;
import com.intellij.javaee.run.configuration.CommonModel;

/** The Tomcat plug-in's deployment of a run configuration. */
public class TomcatDeploymentModelBase extends DeploymentModel {
  protected TomcatDeploymentModelBase(CommonModel parentConfiguration, DeploymentSource source) {
    super(parentConfiguration, source);
  }
}
