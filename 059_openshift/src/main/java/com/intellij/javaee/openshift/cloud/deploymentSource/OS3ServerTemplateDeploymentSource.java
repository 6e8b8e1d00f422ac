/*
 * A deployment source with no local file, standing for a template taken from the server. It holds
 * no state, so its type keeps one shared instance and hands that out.
 */
package com.intellij.javaee.openshift.cloud.deploymentSource;

import com.intellij.icons.AllIcons;
import com.intellij.remoteServer.configuration.deployment.DeploymentSource;
import com.intellij.remoteServer.configuration.deployment.DeploymentSourceType;

import java.io.File;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OS3ServerTemplateDeploymentSource implements DeploymentSource {

  @Nullable
  @Override
  public File getFile() {
    // Both file and path are null because no local file backs this source.
    return null;
  }

  @Nullable
  @Override
  public String getFilePath() {
    return null;
  }

  @NotNull
  @Override
  public String getPresentableName() {
    // The fixed name is the only thing that tells this source apart in the UI.
    return "Server template";
  }

  @Nullable
  @Override
  public Icon getIcon() {
    return AllIcons.FileTypes.Any_type;
  }

  @Override
  public boolean isValid() {
    return true;
  }

  @Override
  public boolean isArchive() {
    return false;
  }

  @NotNull
  @Override
  public DeploymentSourceType<?> getType() {
    //noinspection ConstantConditions
    return DeploymentSourceType.EP_NAME.findExtension(OS3ServerTemplateDeploymentSourceType.class);
  }
}
