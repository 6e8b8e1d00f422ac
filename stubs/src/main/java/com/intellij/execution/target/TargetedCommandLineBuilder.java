// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.target;

import com.intellij.execution.target.value.TargetValue;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Collects a command line's parts, each a value on the target, against a request. */
public class TargetedCommandLineBuilder {
  private final TargetEnvironmentRequest myRequest;
  private TargetValue<String> myExePath = TargetValue.fixed("");
  private final List<TargetValue<String>> myParameters = new ArrayList<>();
  private TargetValue<String> myWorkingDirectory;
  private final Map<String, TargetValue<String>> myEnvironment = new LinkedHashMap<>();
  private Charset myCharset = StandardCharsets.UTF_8;
  private String myInputFilePath;

  public TargetedCommandLineBuilder(TargetEnvironmentRequest request) {
    myRequest = request;
  }

  public TargetEnvironmentRequest getRequest() {
    return myRequest;
  }

  public void setExePath(TargetValue<String> exePath) {
    myExePath = exePath;
  }

  public void setExePath(String exePath) {
    myExePath = TargetValue.fixed(exePath);
  }

  public void addParameter(TargetValue<String> parameter) {
    myParameters.add(parameter);
  }

  public void addParameter(String parameter) {
    myParameters.add(TargetValue.fixed(parameter));
  }

  public void addParameters(List<String> parameters) {
    for (String parameter : parameters) addParameter(parameter);
  }

  public void addParameters(String... parameters) {
    addParameters(List.of(parameters));
  }

  public void setWorkingDirectory(TargetValue<String> workingDirectory) {
    myWorkingDirectory = workingDirectory;
  }

  public void setWorkingDirectory(String workingDirectory) {
    myWorkingDirectory = TargetValue.fixed(workingDirectory);
  }

  public void addEnvironmentVariable(String name, TargetValue<String> value) {
    if (value == null) myEnvironment.remove(name);
    else myEnvironment.put(name, value);
  }

  public void addEnvironmentVariable(String name, String value) {
    addEnvironmentVariable(name, value == null ? null : TargetValue.fixed(value));
  }

  public void setCharset(Charset charset) {
    myCharset = charset;
  }

  public void setInputFile(String inputFilePath) {
    myInputFilePath = inputFilePath;
  }

  public TargetedCommandLine build() {
    return new TargetedCommandLine(myExePath, new ArrayList<>(myParameters), myWorkingDirectory, new LinkedHashMap<>(myEnvironment),
                                   myCharset, myInputFilePath);
  }
}
