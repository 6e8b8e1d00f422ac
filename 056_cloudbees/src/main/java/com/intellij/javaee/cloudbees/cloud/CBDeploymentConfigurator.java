/*
 * Supplies deployment choices for one project. It lists the project's WAR and EAR artifacts as
 * sources, builds a default configuration for any source, and returns an editor for the container
 * type. The project is fixed at construction and used only to find artifacts.
 */
package com.intellij.javaee.cloudbees.cloud;

import com.intellij.javaee.cloudbees.CBContainerType;
import com.intellij.javaee.ui.packaging.EarArtifactType;
import com.intellij.javaee.ui.packaging.WarArtifactType;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.configuration.deployment.DeploymentConfigurator;
import com.intellij.remoteServer.configuration.deployment.DeploymentSource;
import com.intellij.remoteServer.configuration.deployment.JavaDeploymentSourceUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CBDeploymentConfigurator extends DeploymentConfigurator<CBDeploymentConfiguration, CBServerConfiguration> {
  private final Project myProject;

  public CBDeploymentConfigurator(Project project) {
    myProject = project;
  }

  @NotNull
  @Override
  public List<DeploymentSource> getAvailableDeploymentSources() {
    // Only artifacts of these two types are offered, so other artifact kinds in the project never
    // appear as deployable sources.
    return JavaDeploymentSourceUtil.getInstance().createArtifactDeploymentSources(myProject,
                                                                                  new ArtifactType[]{WarArtifactType.getInstance(), EarArtifactType.getInstance()});
  }

  @NotNull
  @Override
  public CBDeploymentConfiguration createDefaultConfiguration(@NotNull DeploymentSource source) {
    // The source is ignored, so every new deployment starts with the same preset container type
    // whatever its artifact. Setting it matters because the runtime calls
    // getContainerType().getId(), which needs a type present.
    CBDeploymentConfiguration result = new CBDeploymentConfiguration();
    result.setContainerType(CBContainerType.TOMCAT);
    return result;
  }

  @Nullable
  @Override
  public SettingsEditor<CBDeploymentConfiguration> createEditor(@NotNull DeploymentSource source, @NotNull RemoteServer<CBServerConfiguration> server) {
    // A fresh editor is returned on each call; neither the source nor the server changes it.
    return new CBDeploymentEditor();
  }
}
