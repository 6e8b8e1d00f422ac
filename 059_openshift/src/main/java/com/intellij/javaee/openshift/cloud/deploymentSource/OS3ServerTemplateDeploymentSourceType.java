/*
 * Deployment source type "serverTemplate" for the stateless server template source. Load returns
 * the single instance held here, and save writes nothing. getInstance finds the registered type
 * through the extension point, and getDeploymentSource returns the same shared source.
 */
package com.intellij.javaee.openshift.cloud.deploymentSource;

import com.intellij.openapi.project.Project;
import com.intellij.remoteServer.configuration.deployment.DeploymentSourceType;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

public class OS3ServerTemplateDeploymentSourceType extends DeploymentSourceType<OS3ServerTemplateDeploymentSource> {

  private final OS3ServerTemplateDeploymentSource myDeploymentSourceInstance = new OS3ServerTemplateDeploymentSource();

  protected OS3ServerTemplateDeploymentSourceType() {
    super("serverTemplate");
  }

  public OS3ServerTemplateDeploymentSource getDeploymentSource() {
    return myDeploymentSourceInstance;
  }

  public static OS3ServerTemplateDeploymentSourceType getInstance() {
    return DeploymentSourceType.EP_NAME.findExtension(OS3ServerTemplateDeploymentSourceType.class);
  }

  @NotNull
  @Override
  public OS3ServerTemplateDeploymentSource load(@NotNull Element tag, @NotNull Project project) {
    // The tag is ignored, since the source has nothing to restore.
    return myDeploymentSourceInstance;
  }

  @Override
  public void save(@NotNull OS3ServerTemplateDeploymentSource source, @NotNull Element tag) {
    // Nothing is persisted, because the source has no fields.
    return;
  }
}
