/*
 * Holds a Grunt run's settings in final fields that are set once in the constructor and read
 * through getters only.
 */
package com.intellij.lang.javascript.buildTools.grunt.rc;

import com.intellij.execution.configuration.EnvironmentVariablesData;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterRef;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/** What a Grunt run runs: the Gruntfile, its tasks, the arguments, and the Node.js interpreter with its options. */
public final class GruntRunSettings {
  private final String myGruntfilePath;
  private final List<String> myTasks;
  /**
   * The arguments and the Node options are each kept as a single string, not split into a list
   * here.
   */
  private final String myArguments;
  private final NodeJsInterpreterRef myInterpreterRef;
  private final String myNodeOptions;
  private final EnvironmentVariablesData myEnvData;

  public GruntRunSettings(@NotNull String gruntfilePath, @NotNull List<String> tasks, @NotNull String arguments,
                          @NotNull NodeJsInterpreterRef interpreterRef, @NotNull String nodeOptions, @NotNull EnvironmentVariablesData envData) {
    myGruntfilePath = gruntfilePath;
    // The tasks are copied into an unmodifiable list, so later changes to the caller's list don't
    // show here, getTasks can't be used to change them, and a null task name throws.
    myTasks = List.copyOf(tasks);
    myArguments = arguments;
    myInterpreterRef = interpreterRef;
    myNodeOptions = nodeOptions;
    myEnvData = envData;
  }

  public @NotNull String getGruntfilePath() {
    return myGruntfilePath;
  }

  public @NotNull List<String> getTasks() {
    return myTasks;
  }

  public @NotNull String getArguments() {
    return myArguments;
  }

  public @NotNull NodeJsInterpreterRef getInterpreterRef() {
    return myInterpreterRef;
  }

  public @NotNull String getNodeOptions() {
    return myNodeOptions;
  }

  public @NotNull EnvironmentVariablesData getEnvData() {
    return myEnvData;
  }
}
