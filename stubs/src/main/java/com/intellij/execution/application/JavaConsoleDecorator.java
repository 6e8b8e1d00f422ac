// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.application;

import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.execution.ui.ConsoleView;

/** Wraps the console of a Java run in a console of its own. */
public abstract class JavaConsoleDecorator {
  public abstract ConsoleView decorateConsole(ConsoleView console, RunConfigurationBase<?> runConfiguration, Executor executor);
}
