/*
 * Declares the application service that builds application server run configurations, their
 * factories and their settings. getInstance looks it up. J2EEConfigurationType calls createFactory
 * once per kind, local or remote. The two createJ2EERunConfiguration overloads take the same
 * parameters except for how a local server is started.
 */
package com.intellij.javaee.run.configuration;

import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.run.localRun.ExecutableObjectStartupPolicy;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

/** Makes the application servers' run configurations and their factories (the application service). */
public abstract class J2EEConfigurationFactory {
  /**
   * Asks the application for the registered implementation on every call. Nothing is cached here.
   */
  public static J2EEConfigurationFactory getInstance() {
    return ApplicationManager.getApplication().getService(J2EEConfigurationFactory.class);
  }

  /**
   * This overload is for a server started as a Java program, whose policy builds the Java command
   * line.
   */
  public abstract RunConfiguration createJ2EERunConfiguration(ConfigurationFactory factory, Project project, ServerModel serverSpecific,
                                                              AppServerIntegration integration, boolean local,
                                                              JavaCommandLineStartupPolicy policy);

  /**
   * This overload is for a server started through an executable-object policy instead of a Java
   * command line.
   */
  public abstract RunConfiguration createJ2EERunConfiguration(ConfigurationFactory factory, Project project, ServerModel serverSpecific,
                                                              AppServerIntegration integration, boolean local,
                                                              ExecutableObjectStartupPolicy policy);

  /**
   * Makes and adds run settings for the given server under the factory's configuration type.
   */
  public abstract RunnerAndConfigurationSettings addAppServerConfiguration(@NotNull Project project, @NotNull ConfigurationFactory type,
                                                                           @NotNull ApplicationServer appServer);

  /**
   * Builds run settings for a file under the given server type.
   */
  public abstract RunnerAndConfigurationSettings createSettingsByFile(@NotNull PsiFile psiFile, @NotNull J2EEConfigurationType configurationType);

  /**
   * J2EEConfigurationType passes local true with "Local" as name and id, and local false with
   * "Remote".
   */
  public abstract ConfigurationFactory createFactory(J2EEConfigurationType type, boolean local, String name, String id);

  /**
   * Decides whether the configuration type is offered in the project.
   */
  public abstract boolean isConfigurationApplicable(@NotNull J2EEConfigurationType configurationType, @NotNull Project project);
}
