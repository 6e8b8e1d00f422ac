package com.intellij.javaee.oss.server;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.run.configuration.J2EEConfigurationFactory;
import com.intellij.javaee.run.configuration.J2EEConfigurationType;
import com.intellij.javaee.run.configuration.JavaCommandLineStartupPolicy;
import com.intellij.javaee.run.configuration.ServerModel;
import com.intellij.javaee.run.localRun.ExecutableObjectStartupPolicy;
import com.intellij.openapi.project.Project;

import java.util.Arrays;
import java.util.List;
import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * The run configuration type of an application-server integration: its id, its integration's name and icon, and its local and
 * remote configurations, each made with a new server model of its kind and the integration's startup policy (a Java command line
 * or a startup script).
 */
public abstract class JavaeeConfigurationType extends J2EEConfigurationType {
  private final String myId;
  private final AppServerIntegration myIntegration;

  protected JavaeeConfigurationType(String id, AppServerIntegration integration) {
    myId = id;
    myIntegration = integration;
  }

  @Override
  public String getId() {
    return myId;
  }

  @Override
  public String getDisplayName() {
    return myIntegration.getPresentableName();
  }

  @Override
  public AppServerIntegration getIntegration() {
    return myIntegration;
  }

  @Override
  public Icon getLocalIcon() {
    return myIntegration.getIcon();
  }

  @Override
  public Icon getRemoteIcon() {
    return myIntegration.getIcon();
  }

  @NotNull
  protected abstract ServerModel createLocalModel();

  @NotNull
  protected abstract ServerModel createRemoteModel();

  @NotNull
  protected abstract ExecutableObjectStartupPolicy createStartupPolicy();

  /** Whether the server starts as a Java program (the Java startup policy) rather than by its scripts. */
  protected boolean isJavaStartupPolicy() {
    return false;
  }

  protected JavaCommandLineStartupPolicy createJavaStartupPolicy() {
    return null;
  }

  /** The factories offered: local and remote, unless the integration offers fewer. */
  @NotNull
  protected List<ConfigurationFactory> computeFactories() {
    return Arrays.asList(createLocalFactory(), getRemoteFactory());
  }

  protected ConfigurationFactory createLocalFactory() {
    return getLocalFactory();
  }

  @Override
  public ConfigurationFactory[] getConfigurationFactories() {
    return computeFactories().toArray(new ConfigurationFactory[0]);
  }

  @NotNull
  @Override
  protected RunConfiguration createJ2EEConfigurationTemplate(ConfigurationFactory factory, Project project, boolean isLocal) {
    ServerModel model = isLocal ? createLocalModel() : createRemoteModel();
    J2EEConfigurationFactory configurations = J2EEConfigurationFactory.getInstance();
    if (isJavaStartupPolicy()) {
      return configurations.createJ2EERunConfiguration(factory, project, model, myIntegration, isLocal, createJavaStartupPolicy());
    }
    return configurations.createJ2EERunConfiguration(factory, project, model, myIntegration, isLocal, createStartupPolicy());
  }
}
