/*
 * Applies only to runs of the executor whose id is Coverage, giving each such run a new temporary
 * folder and the command-line options that make Jest write an lcov report there.
 */
package com.intellij.javascript.jest.coverage;

import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.util.io.FileUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;

/** A Jest run under the coverage executor: Jest writes its lcov report to a folder of its own. */
public final class JestCoverageRunState {
  public static final String COVERAGE_EXECUTOR_ID = "Coverage";
  private final File myCoverageDir;

  private JestCoverageRunState(@NotNull File coverageDir) {
    myCoverageDir = coverageDir;
  }

  public static @Nullable JestCoverageRunState create(@NotNull ExecutionEnvironment environment) {
    if (!COVERAGE_EXECUTOR_ID.equals(environment.getExecutor().getId())) return null;
    try {
      // The third argument asks for the folder to be deleted when the application exits.
      return new JestCoverageRunState(FileUtil.createTempDirectory("jest-coverage", null, true));
    }
    catch (IOException e) {
      // A folder that cannot be made gives null, the same result as a run of another executor.
      return null;
    }
  }

  public void configure(@NotNull GeneralCommandLine commandLine) {
    commandLine.addParameters("--coverage", "--coverageReporters=lcov", "--coverageDirectory=" + myCoverageDir.getAbsolutePath());
  }
}
