// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.target;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.target.value.TargetValue;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** A command line whose parts are known on the target once its environment is prepared. */
public class TargetedCommandLine {
  private final TargetValue<String> myExePath;
  private final List<TargetValue<String>> myParameters;
  private final TargetValue<String> myWorkingDirectory;
  private final Map<String, TargetValue<String>> myEnvironment;
  private final Charset myCharset;
  private final String myInputFilePath;

  public TargetedCommandLine(TargetValue<String> exePath, List<TargetValue<String>> parameters, TargetValue<String> workingDirectory,
                             Map<String, TargetValue<String>> environment, Charset charset, String inputFilePath) {
    myExePath = exePath;
    myParameters = parameters;
    myWorkingDirectory = workingDirectory;
    myEnvironment = environment;
    myCharset = charset;
    myInputFilePath = inputFilePath;
  }

  private static String get(TargetValue<String> value) throws ExecutionException {
    if (value == null) return null;
    try {
      return value.getTargetValue().blockingGet(0, TimeUnit.MILLISECONDS);
    }
    catch (Exception e) {
      throw new ExecutionException(e);
    }
  }

  /** The executable and its parameters as the target sees them. */
  public List<String> collectCommandsSynchronously() throws ExecutionException {
    List<String> commands = new ArrayList<>();
    commands.add(get(myExePath));
    for (TargetValue<String> parameter : myParameters) commands.add(get(parameter));
    return commands;
  }

  public String getCommandPresentation(TargetEnvironment environment) throws ExecutionException {
    return String.join(" ", collectCommandsSynchronously());
  }

  public String getWorkingDirectory() throws ExecutionException {
    return get(myWorkingDirectory);
  }

  /** The environment variables as the target sees them. */
  public Map<String, String> getEnvironmentVariables() throws ExecutionException {
    Map<String, String> result = new LinkedHashMap<>();
    for (Map.Entry<String, TargetValue<String>> entry : myEnvironment.entrySet()) result.put(entry.getKey(), get(entry.getValue()));
    return result;
  }

  public Charset getCharset() {
    return myCharset;
  }

  public String getInputFilePath() {
    return myInputFilePath;
  }
}
