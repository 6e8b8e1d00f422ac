// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.configurations;

import com.intellij.execution.ExecutionException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeneralCommandLine implements com.intellij.openapi.util.UserDataHolder {
  public enum ParentEnvironmentType { NONE, SYSTEM, CONSOLE }

  private String myExePath;
  private File myWorkDirectory;
  private final ParametersList myParameters = new ParametersList();
  private final Map<String, String> myEnvironment = new LinkedHashMap<>();
  private ParentEnvironmentType myParentEnvironmentType = ParentEnvironmentType.CONSOLE;
  private boolean myRedirectErrorStream;
  private Charset myCharset = StandardCharsets.UTF_8;

  public GeneralCommandLine() {
  }

  public GeneralCommandLine(String... command) {
    if (command.length > 0) {
      myExePath = command[0];
      for (int i = 1; i < command.length; i++) myParameters.add(command[i]);
    }
  }

  public GeneralCommandLine(List<String> command) {
    this(command.toArray(new String[0]));
  }

  public String getExePath() {
    return myExePath;
  }

  public void setExePath(String exePath) {
    myExePath = exePath;
  }

  public GeneralCommandLine withExePath(String exePath) {
    myExePath = exePath;
    return this;
  }

  public File getWorkDirectory() {
    return myWorkDirectory;
  }

  public void setWorkDirectory(String path) {
    myWorkDirectory = path == null ? null : new File(path);
  }

  public GeneralCommandLine withWorkDirectory(String path) {
    setWorkDirectory(path);
    return this;
  }

  public GeneralCommandLine withWorkDirectory(File dir) {
    myWorkDirectory = dir;
    return this;
  }

  public ParametersList getParametersList() {
    return myParameters;
  }

  public void addParameter(String parameter) {
    myParameters.add(parameter);
  }

  public void addParameters(String... parameters) {
    myParameters.addAll(parameters);
  }

  public void addParameters(List<String> parameters) {
    myParameters.addAll(parameters);
  }

  public GeneralCommandLine withParameters(List<String> parameters) {
    myParameters.addAll(parameters);
    return this;
  }

  public GeneralCommandLine withParameters(String... parameters) {
    myParameters.addAll(parameters);
    return this;
  }

  /** The environment the process gets: the parent's (none for NONE), with the command line's own on top. */
  public Map<String, String> getEffectiveEnvironment() {
    Map<String, String> env = new java.util.HashMap<>(myParentEnvironmentType == ParentEnvironmentType.NONE ? Map.of() : System.getenv());
    env.putAll(myEnvironment);
    return env;
  }

  public Map<String, String> getParentEnvironment() {
    return myParentEnvironmentType == ParentEnvironmentType.NONE ? Map.of() : System.getenv();
  }

  public Map<String, String> getEnvironment() {
    return myEnvironment;
  }

  public GeneralCommandLine withEnvironment(Map<String, String> environment) {
    myEnvironment.putAll(environment);
    return this;
  }

  public GeneralCommandLine withEnvironment(String key, String value) {
    myEnvironment.put(key, value);
    return this;
  }

  public GeneralCommandLine withParentEnvironmentType(ParentEnvironmentType type) {
    myParentEnvironmentType = type;
    return this;
  }

  public void setRedirectErrorStream(boolean redirect) {
    myRedirectErrorStream = redirect;
  }

  public GeneralCommandLine withRedirectErrorStream(boolean redirect) {
    myRedirectErrorStream = redirect;
    return this;
  }

  public boolean isRedirectErrorStream() {
    return myRedirectErrorStream;
  }

  public Charset getCharset() {
    return myCharset;
  }

  public void setCharset(Charset charset) {
    myCharset = charset;
  }

  public GeneralCommandLine withCharset(Charset charset) {
    myCharset = charset;
    return this;
  }

  public List<String> getCommandLineList(String exeName) {
    // The exeName argument is ignored here; the platform uses it when no exe path is set, where
    // this stub puts null first.
    return prepareCommandLine(myExePath, myParameters.getList(), com.intellij.execution.Platform.current());
  }

  /** The program and its parameters as the process gets them. */
  protected List<String> prepareCommandLine(String command, List<String> parameters, com.intellij.execution.Platform platform) {
    // Adds the program and parameters as they are, without the platform's quoting and escaping for
    // the target OS.
    List<String> result = new ArrayList<>();
    result.add(command);
    result.addAll(parameters);
    return result;
  }

  public String getCommandLineString() {
    // Joined with bare spaces; the platform's string quotes parameters that hold spaces.
    return String.join(" ", getCommandLineList(null));
  }

  public Process createProcess() throws ExecutionException {
    // Unlike the platform, nothing checks that an exe path is set or that the working directory
    // exists before the start.
    ProcessBuilder builder = new ProcessBuilder(getCommandLineList(null));
    if (myParentEnvironmentType == ParentEnvironmentType.NONE) builder.environment().clear();
    builder.environment().putAll(myEnvironment);
    if (myWorkDirectory != null) builder.directory(myWorkDirectory);
    builder.redirectErrorStream(myRedirectErrorStream);
    if (myInputFile != null) builder.redirectInput(myInputFile);
    try {
      return builder.start();
    }
    catch (IOException e) {
      throw new com.intellij.execution.process.ProcessNotCreatedException(e.getMessage(), e, this);
    }
  }

  @Override
  public String toString() {
    return getCommandLineString();
  }

  private final Map<com.intellij.openapi.util.Key<?>, Object> myUserData = new java.util.concurrent.ConcurrentHashMap<>();
  private File myInputFile;

  @Override
  public <T> void putUserData(com.intellij.openapi.util.Key<T> key, T value) {
    if (value == null) myUserData.remove(key); else myUserData.put(key, value);
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> T getUserData(com.intellij.openapi.util.Key<T> key) {
    return (T)myUserData.get(key);
  }

  public GeneralCommandLine withInput(File file) {
    myInputFile = file;
    return this;
  }

  public File getInputFile() {
    return myInputFile;
  }
}
