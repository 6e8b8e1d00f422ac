// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.testframework.sm.runner;

import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;

/**
 * Unlike the platform's class, this stub does not extend TestConsoleProperties, so it cannot be
 * passed where a TestConsoleProperties is expected.
 */
public class SMTRunnerConsoleProperties {
  private final Project project;
  private final RunConfiguration configuration;
  private final String testFrameworkName;
  private final Executor executor;

  public SMTRunnerConsoleProperties(Project project, RunConfiguration configuration, String testFrameworkName, Executor executor) {
    this.project = project;
    this.configuration = configuration;
    this.testFrameworkName = testFrameworkName;
    this.executor = executor;
  }

  public Project getProject() {
    return project;
  }

  public RunConfiguration getConfiguration() {
    return configuration;
  }

  public String getTestFrameworkName() {
    return testFrameworkName;
  }

  public Executor getExecutor() {
    return executor;
  }

  private final java.util.List<com.intellij.execution.filters.Filter> stackTraceFilters = new java.util.ArrayList<>();

  public void addStackTraceFilter(com.intellij.execution.filters.Filter filter) {
    stackTraceFilters.add(filter);
  }

  public java.util.List<com.intellij.execution.filters.Filter> getStackTrackFilters() {
    return stackTraceFilters;
  }

  /** The stand-in host has no rerun-failed-tests action. */
  public com.intellij.openapi.actionSystem.AnAction createRerunFailedTestsAction(com.intellij.execution.ui.ConsoleView consoleView) {
    return null;
  }
}
