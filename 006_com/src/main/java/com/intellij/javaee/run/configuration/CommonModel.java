package com.intellij.javaee.run.configuration;

import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentSettings;
import com.intellij.packaging.artifacts.Artifact;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/** An application server's run configuration, as its server model and the deployment code see it. */
public interface CommonModel extends RunConfiguration {
  AppServerIntegration getIntegration();

  ApplicationServer getApplicationServer();

  boolean isLocal();

  String getHost();

  int getPort();

  Collection<? extends DeploymentModel> getDeploymentModels();

  @Nullable
  DeploymentModel getDeploymentModel(Artifact artifact);

  @Nullable
  DeploymentSettings getDeploymentSettings();

  List<Artifact> getDeployedArtifacts();

  List<Artifact> getArtifactsToBuild();

  /** The server integration's own part of the configuration. */
  ServerModel getServerModel();

  void setUrlToOpenInBrowser(@Nullable String url);

  default String getUrlToOpenInBrowser() { return null; }

  /** Called once on a configuration the factory made. */
  void initialize();
}
