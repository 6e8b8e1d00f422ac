/*
 * Builds and starts a command line for a local server program. createCommandLine puts the fixed
 * parameters first as given, then appends the program parameters string split into separate
 * arguments by ParametersList. It sets the working directory only when one is non-empty and adds
 * the extra variables when a map is given. createProcessHandler then wraps the result in an
 * OSProcessHandler. getDisplayString joins the same pieces with spaces for showing to the user.
 */
package com.intellij.javaee.run.localRun;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.ParametersList;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Arrays;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * A command line: the program and its first arguments as given, then the program parameters split as a shell would;
 * started in the working folder (where one is given) with the parent's environment and the extra variables.
 */
public class CommandLineExecutableObject implements ExecutableObject {
  private final String[] myParameters;
  private final String myProgramParameters;

  public CommandLineExecutableObject(@NonNls String[] parameters, @NonNls String programParameters) {
    myParameters = parameters;
    myProgramParameters = programParameters;
  }

  @NotNull
  public GeneralCommandLine createCommandLine(String workingDirectory, Map<String, String> envVariables) {
    // The first element of myParameters is the program and the rest are its arguments;
    // Arrays.asList throws NullPointerException if the array is null.
    GeneralCommandLine commandLine = new GeneralCommandLine(Arrays.asList(myParameters));
    if (!StringUtil.isEmpty(myProgramParameters)) {
      ParametersList programParameters = new ParametersList();
      // addParametersString splits the string the way a shell would, keeping quoted parts
      // together: for example, -Xmx512m "a b" gives the two arguments -Xmx512m and a b.
      programParameters.addParametersString(myProgramParameters);
      commandLine.addParameters(programParameters.getList());
    }
    // A null or empty folder leaves the command line's own default working directory in place.
    if (!StringUtil.isEmpty(workingDirectory)) {
      commandLine.withWorkDirectory(workingDirectory);
    }
    if (envVariables != null) {
      commandLine.withEnvironment(envVariables);
    }
    return commandLine;
  }

  @Override
  public OSProcessHandler createProcessHandler(String workingDirectory, Map<String, String> envVariables) throws ExecutionException {
    return createProcessHandler(createCommandLine(workingDirectory, envVariables));
  }

  /**
   * The public overload always routes through this method, so a subclass can return a different
   * OSProcessHandler for the same command line.
   */
  @NotNull
  protected OSProcessHandler createProcessHandler(GeneralCommandLine commandLine) throws ExecutionException {
    return new OSProcessHandler(commandLine);
  }

  @Override
  public String getDisplayString() {
    // For example, {"run.sh", "start"} with program parameters "-v" displays as "run.sh start -v";
    // the program parameters appear unsplit, as typed.
    String program = String.join(" ", myParameters);
    return StringUtil.isEmpty(myProgramParameters) ? program : program + " " + myProgramParameters;
  }
}
