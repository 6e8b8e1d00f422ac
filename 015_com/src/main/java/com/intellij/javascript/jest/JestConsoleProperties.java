package com.intellij.javascript.jest;

import com.intellij.execution.Executor;
import com.intellij.execution.testframework.sm.runner.SMTRunnerConsoleProperties;
import org.jetbrains.annotations.NotNull;

/** The test console settings of a Jest run. */
public class JestConsoleProperties extends SMTRunnerConsoleProperties {
  public static final String FRAMEWORK_NAME = "JestJavaScriptTestRunner";

  /** The terminal console is the host's; the test console is the same either way. */
  public JestConsoleProperties(@NotNull JestRunConfiguration configuration, @NotNull Executor executor, boolean useTerminalConsole) {
    super(configuration.getProject(), configuration, FRAMEWORK_NAME, executor);
  }
}
