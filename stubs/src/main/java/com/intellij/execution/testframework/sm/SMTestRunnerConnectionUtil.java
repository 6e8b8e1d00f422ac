// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.testframework.sm;

import com.intellij.execution.testframework.sm.runner.SMTRunnerConsoleProperties;
import com.intellij.execution.testframework.sm.runner.ui.SMTRunnerConsoleView;

public final class SMTestRunnerConnectionUtil {
  private SMTestRunnerConnectionUtil() {
  }

  /** A test console: the process's output, its test events turned into a results tree. */
  public static SMTRunnerConsoleView createConsole(String testFrameworkName, SMTRunnerConsoleProperties consoleProperties) {
    return new SMTRunnerConsoleView(consoleProperties);
  }
}
