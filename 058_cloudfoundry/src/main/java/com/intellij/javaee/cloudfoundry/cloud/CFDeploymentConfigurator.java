/*
 * Supplies the CloudFoundry deployment options for a project. WAR and JAR artifacts become the
 * deployable sources, each source starts from a new default deployment configuration, and the
 * editor is bound to the project, the chosen server and the source.
 */
package com.intellij.javaee.cloudfoundry.cloud;

import com.intellij.javaee.ui.packaging.WarArtifactType;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.impl.artifacts.JarArtifactType;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.configuration.deployment.DeploymentConfigurator;
import com.intellij.remoteServer.configuration.deployment.DeploymentSource;
import com.intellij.remoteServer.configuration.deployment.JavaDeploymentSourceUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CFDeploymentConfigurator extends DeploymentConfigurator<CFDeploymentConfiguration, CFServerConfiguration> {

  private final Project myProject;

  public CFDeploymentConfigurator(Project project) {
    myProject = project;
  }

  @NotNull
  @Override
  public List<DeploymentSource> getAvailableDeploymentSources() {
    // Only WAR and JAR artifact types are passed, so artifacts of any other type never appear as
    // deployment sources.
    return JavaDeploymentSourceUtil.getInstance().createArtifactDeploymentSources(
      myProject, new ArtifactType[]{WarArtifactType.getInstance(), JarArtifactType.getInstance()}
    );
  }

  @NotNull
  @Override
  public CFDeploymentConfiguration createDefaultConfiguration(@NotNull DeploymentSource source) {
    // The source is not consulted, so every source starts from identical default settings.
    return new CFDeploymentConfiguration();
  }

  @Nullable
  @Override
  public SettingsEditor<CFDeploymentConfiguration> createEditor(@NotNull DeploymentSource source,
                                                                @NotNull RemoteServer<CFServerConfiguration> server) {
    // The editor gets the project held since construction plus the server and source of this call,
    // so it can depend on all three.
    return new CFDeploymentEditor(myProject, server, source);
  }
}
