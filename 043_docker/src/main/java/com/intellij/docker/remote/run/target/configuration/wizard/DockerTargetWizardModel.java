package com.intellij.docker.remote.run.target.configuration.wizard;

import com.intellij.docker.DockerCloudConfiguration;
import com.intellij.docker.remote.run.runtime.RemoteDockerRuntime;
import com.intellij.docker.remote.run.target.configuration.DockerTargetEnvironmentConfiguration;
import com.intellij.execution.target.LanguageRuntimeType;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.util.ServerRuntimeException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What the steps of the new Docker target wizard share: the project, the configuration they fill and its language. */
public class DockerTargetWizardModel {
  private static final Logger LOG = Logger.getInstance(DockerTargetWizardModel.class);

  private final Project myProject;
  private final DockerTargetEnvironmentConfiguration myConfiguration;
  private LanguageRuntimeType<?> myLanguageType;

  public DockerTargetWizardModel(@NotNull Project project, @NotNull DockerTargetEnvironmentConfiguration configuration) {
    myProject = project;
    myConfiguration = configuration;
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @NotNull
  public DockerTargetEnvironmentConfiguration getConfiguration() {
    return myConfiguration;
  }

  @Nullable
  public LanguageRuntimeType<?> getLanguageType() {
    return myLanguageType;
  }

  public void setLanguageType(@Nullable LanguageRuntimeType<?> languageType) {
    myLanguageType = languageType;
  }

  @Nullable
  private DockerCloudConfiguration getServerConfiguration() {
    RemoteServer<?> server = myConfiguration.getDockerServer();
    return server == null ? null : (DockerCloudConfiguration)server.getConfiguration();
  }

  /** The engine address of the chosen server, or null. */
  @Nullable
  public String getDockerApiUrl() {
    DockerCloudConfiguration configuration = getServerConfiguration();
    return configuration == null ? null : configuration.getApiUrl();
  }

  /** The connection to the chosen server's engine, or null when there is no server or it does not answer. */
  @Nullable
  public RemoteDockerRuntime dockerRuntime() {
    DockerCloudConfiguration configuration = getServerConfiguration();
    if (configuration == null) return null;
    try {
      return RemoteDockerRuntime.create(configuration, myProject);
    }
    catch (ServerRuntimeException e) {
      LOG.debug(e);
      return null;
    }
  }
}
