/*
 * Registers Docker as a remote server type for the IDE's deployment framework. It supplies names,
 * icon, help topic and tool window, plus factories for the default configuration, settings UI,
 * deployment configurator, connector and debug connector. Defaults come from
 * DockerCloudConfiguration.createDefault, and deployments come only from the Dockerfile, image and
 * Compose singleton sources. Deployments are ordered by comparing their Docker runtimes.
 */
package com.intellij.docker;

import com.intellij.docker.debug.DockerDebugConnector;
import com.intellij.docker.deploymentSource.DockerComposeDeploymentSourceType;
import com.intellij.docker.deploymentSource.DockerDeploymentConfigurator;
import com.intellij.docker.deploymentSource.DockerFileDeploymentSourceType;
import com.intellij.docker.deploymentSource.DockerImageDeploymentSourceType;
import com.intellij.docker.i18n.DockerBundle;
import com.intellij.docker.runtimes.DockerApplicationRuntime;
import com.intellij.docker.runtimes.DockerRuntimeComparator;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.remoteServer.RemoteServerConfigurable;
import com.intellij.remoteServer.ServerType;
import com.intellij.remoteServer.configuration.deployment.SingletonDeploymentSourceType;
import com.intellij.remoteServer.impl.configuration.deployment.DeployToServerConfigurationType;
import com.intellij.remoteServer.impl.configuration.deployment.DeployToServerConfigurationTypesRegistrar;
import com.intellij.remoteServer.runtime.Deployment;
import com.intellij.remoteServer.runtime.ServerConnector;
import com.intellij.remoteServer.runtime.ServerTaskExecutor;
import com.intellij.remoteServer.runtime.deployment.debug.DebugConnector;
import com.intellij.util.PlatformUtils;

import icons.DockerIcons;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DockerCloudType extends ServerType<DockerCloudConfiguration> {
  /**
   * Repository:tag text that Docker shows for untagged images.
   */
  public static final String EMPTY_IMAGE_NAME = "<none>:<none>";
  @NotNull private final DockerRuntimeComparator myRuntimesComparator = new DockerRuntimeComparator();

  public static DockerCloudType getInstance() {
    // Looks up the instance registered under the server type extension point rather than creating
    // a new one, so callers share the registered object.
    return EP_NAME.findExtension(DockerCloudType.class);
  }

  public DockerCloudType() {
    // "docker" is the identifier under which this server type is stored.
    super("docker");
  }

  @NotNull
  @Override
  public String getPresentableName() {
    return DockerBundle.message("DockerCloudType.presentable.name");
  }

  @NotNull
  @Override
  public String getDeploymentConfigurationTypePresentableName() {
    return DockerBundle.message("DockerCloudType.run.configuration.type.presentable.name");
  }

  @NotNull
  @Override
  public String getDeploymentConfigurationFactoryId() {
    // Fixed factory id for run configurations, kept apart from the localized presentable names.
    return "Docker";
  }

  @NotNull
  @Override
  public Icon getIcon() {
    return DockerIcons.Docker;
  }

  @NotNull
  @Override
  public DockerCloudConfiguration createDefaultConfiguration() {
    return DockerCloudConfiguration.createDefault();
  }

  @NotNull
  @Override
  public RemoteServerConfigurable createServerConfigurable(@NotNull final DockerCloudConfiguration configuration) {
    return new DockerCloudConfigurable(configuration);
  }

  @NotNull
  @Override
  public DockerDeploymentConfigurator createDeploymentConfigurator(Project project) {
    return new DockerDeploymentConfigurator(project);
  }

  @Override
  public List<SingletonDeploymentSourceType> getSingletonDeploymentSourceTypes() {
    return Arrays.asList(
      DockerFileDeploymentSourceType.getInstance(),
      DockerImageDeploymentSourceType.getInstance(),
      DockerComposeDeploymentSourceType.getInstance()
    );
  }

  @Override
  public boolean mayHaveProjectSpecificDeploymentSources() {
    // Only the three singleton sources above are offered.
    return false;
  }

  @NotNull
  @Override
  public ServerConnector<?> createConnector(@NotNull final DockerCloudConfiguration configuration,
                                           @NotNull final ServerTaskExecutor asyncTasksExecutor) {
    return new DockerConnector(configuration, asyncTasksExecutor);
  }

  @NotNull
  @Override
  public Comparator<Deployment> getDeploymentComparator() {
    // Identical deployments compare equal at once; otherwise each runtime is cast to
    // DockerApplicationRuntime. Every deployment's runtime must be of that type, and
    // DockerRuntimeComparator decides the order.
    return (o1, o2) -> {
      if (o1 == o2) return 0;
      final DockerApplicationRuntime runtime1 = (DockerApplicationRuntime) o1.getRuntime();
      final DockerApplicationRuntime runtime2 = (DockerApplicationRuntime) o2.getRuntime();
      return myRuntimesComparator.compare(runtime1, runtime2);
    };
  }

  @Override
  public boolean isDebugSupported() {
    // Debugging is offered only in IntelliJ IDEA and Rider.
    return PlatformUtils.isIntelliJ() || PlatformUtils.isRider();
  }

  @Override
  @Nullable
  public DebugConnector<?, ?> createDebugConnector() {
    // Returns null in other products; otherwise returns the application-wide DockerDebugConnector
    // service.
    if (!isDebugSupported()) return null;
    return ApplicationManager.getApplication().getService(DockerDebugConnector.class);
  }

  @Nullable
  @Override
  public String getCustomToolWindowId() {
    // Docker deployments appear in the Services tool window.
    return "Services";
  }

  @NotNull
  public static DeployToServerConfigurationType getRunConfigurationType() {
    // Resolves the deploy run configuration type registered for this server type's shared
    // instance.
    return DeployToServerConfigurationTypesRegistrar.getDeployConfigurationType(getInstance());
  }

  @NotNull
  @Override
  public String getHelpTopic() {
    return "reference.settings.docker";
  }

  @Override
  public boolean canAutoDetectConfiguration() {
    // Detection is possible because createDefaultConfiguration reads the local options file and
    // environment.
    return true;
  }
}
