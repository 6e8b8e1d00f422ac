/*
 * Provides the run configuration type for HTTP requests as one shared instance that holds one
 * factory. The factory makes HttpRequestRunConfigurations with an empty name for a project. Code
 * that builds configurations reaches the factory through getInstance().getFactory(), which is the
 * same object the platform gets from getConfigurationFactories.
 */
package com.intellij.ws.http.request.run.config;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;
import com.intellij.ws.rest.client.RestClientBundle;

import org.jetbrains.annotations.NotNull;

/**
 * The run configuration type of HTTP requests, with its one factory.
 */
public class HttpRequestRunConfigurationType implements ConfigurationType {
  private static final HttpRequestRunConfigurationType ourInstance = new HttpRequestRunConfigurationType();

  /**
   * Creates the template configuration that the platform copies new configurations from. The
   * template starts with an empty name.
   */
  private final ConfigurationFactory myFactory = new ConfigurationFactory(this) {
    @Override
    public RunConfiguration createTemplateConfiguration(Project project) {
      return new HttpRequestRunConfiguration(project, this, "");
    }
  };

  @NotNull
  public static HttpRequestRunConfigurationType getInstance() {
    return ourInstance;
  }

  @NotNull
  public ConfigurationFactory getFactory() {
    return myFactory;
  }

  @Override
  public String getId() {
    // The platform matches stored configurations to this type by this id.
    return "HttpClient.HttpRequestRunConfigurationType";
  }

  @Override
  public String getDisplayName() {
    return RestClientBundle.message("http.request.run.configuration.type");
  }

  @Override
  public ConfigurationFactory[] getConfigurationFactories() {
    // Returns a new array on each call, always holding the same single factory.
    return new ConfigurationFactory[]{myFactory};
  }
}
