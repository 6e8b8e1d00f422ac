// Stand-in for the host platform: only what the parts call.
package com.intellij.execution;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.impl.RunnerAndConfigurationSettingsImpl;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;

/** The project's run configurations, kept in memory. */
public class RunManager {
  private final List<RunnerAndConfigurationSettings> settings = new ArrayList<>();
  private RunnerAndConfigurationSettings selected;

  /** The name, or the name with the first free " (n)" after it. */
  public static String suggestUniqueName(String name, java.util.Collection<String> existingNames) {
    if (!existingNames.contains(name)) return name;
    for (int i = 1; ; i++) {
      String candidate = name + " (" + i + ")";
      if (!existingNames.contains(candidate)) return candidate;
    }
  }

  /** The project's run configurations (made for the project on first use). */
  public static RunManager getInstance(Project project) {
    RunManager manager = project.getService(RunManager.class);
    if (manager != null && manager.myProject == null) manager.myProject = project;
    return manager;
  }

  private Project myProject;

  public RunManager() {
  }

  public RunManager(Project project) {
    myProject = project;
  }

  /** A configuration of the factory's, made from its template and named. */
  public RunnerAndConfigurationSettings createConfiguration(String name, ConfigurationFactory factory) {
    RunConfiguration configuration = factory.createConfiguration(name, factory.createTemplateConfiguration(myProject));
    return new RunnerAndConfigurationSettingsImpl(configuration, factory);
  }

  /** A configuration of the registered type of that class, made by its first factory. */
  public RunnerAndConfigurationSettings createConfiguration(String name, Class<? extends com.intellij.execution.configurations.ConfigurationType> typeClass) {
    for (Object type : host.Registry.extensions("com.intellij.configurationType")) {
      if (typeClass.isInstance(type)) return createConfiguration(name, ((com.intellij.execution.configurations.ConfigurationType)type).getConfigurationFactories()[0]);
    }
    throw new IllegalArgumentException("No configuration type " + typeClass.getName());
  }

  public RunnerAndConfigurationSettings createConfiguration(RunConfiguration configuration, ConfigurationFactory factory) {
    return new RunnerAndConfigurationSettingsImpl(configuration, factory);
  }

  /**
   * Only adds the settings to the in-memory list and tells no RunManagerListener, unlike the
   * platform's run manager, which publishes runConfigurationAdded on RunManagerListener.TOPIC.
   */
  public synchronized void addConfiguration(RunnerAndConfigurationSettings configuration) {
    if (!settings.contains(configuration)) settings.add(configuration);
  }

  public synchronized List<RunnerAndConfigurationSettings> getAllSettings() {
    return new ArrayList<>(settings);
  }

  /** The configurations of that type. */
  public synchronized List<RunConfiguration> getConfigurationsList(com.intellij.execution.configurations.ConfigurationType type) {
    List<RunConfiguration> result = new ArrayList<>();
    for (RunnerAndConfigurationSettings each : settings) {
      RunConfiguration configuration = each.getConfiguration();
      if (configuration != null && type != null && type.equals(configuration.getType())) result.add(configuration);
    }
    return result;
  }

  /** The settings of the configurations of that type. */
  public synchronized List<RunnerAndConfigurationSettings> getConfigurationSettingsList(com.intellij.execution.configurations.ConfigurationType type) {
    List<RunnerAndConfigurationSettings> result = new ArrayList<>();
    for (RunnerAndConfigurationSettings each : settings) {
      RunConfiguration configuration = each.getConfiguration();
      if (configuration != null && type != null && type.equals(configuration.getType())) result.add(each);
    }
    return result;
  }

  public synchronized List<RunConfiguration> getAllConfigurationsList() {
    List<RunConfiguration> result = new ArrayList<>();
    for (RunnerAndConfigurationSettings each : settings) {
      if (each.getConfiguration() != null) result.add(each.getConfiguration());
    }
    return result;
  }

  public synchronized RunnerAndConfigurationSettings findSettings(RunConfiguration configuration) {
    for (RunnerAndConfigurationSettings each : settings) {
      if (each.getConfiguration() == configuration) return each;
    }
    return null;
  }

  public synchronized RunnerAndConfigurationSettings getSelectedConfiguration() {
    return selected;
  }

  /**
   * Only stores the selection, whereas the platform also publishes runConfigurationSelected to
   * RunManagerListener.TOPIC.
   */
  public synchronized void setSelectedConfiguration(RunnerAndConfigurationSettings configuration) {
    selected = configuration;
  }

  /** Appends " (2)", " (3)" and so on while another configuration has the name. */
  public synchronized void setUniqueNameIfNeeded(RunConfiguration configuration) {
    String name = configuration.getName();
    String candidate = name;
    for (int i = 2; isNameTaken(candidate, configuration); i++) {
      candidate = name + " (" + i + ")";
    }
    configuration.setName(candidate);
  }

  private boolean isNameTaken(String name, RunConfiguration configuration) {
    for (RunnerAndConfigurationSettings each : settings) {
      RunConfiguration other = each.getConfiguration();
      if (other != configuration && other != null && name != null && name.equals(other.getName())) return true;
    }
    return false;
  }
}
