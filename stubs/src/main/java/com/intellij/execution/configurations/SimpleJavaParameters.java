// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.configurations;

import com.intellij.util.PathsList;

import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/** What a Java process is started with: class path, main class, VM and program parameters, environment, folder. */
public class SimpleJavaParameters {
  private final PathsList myClassPath = new PathsList();
  private final ParametersList myVMParameters = new ParametersList();
  private final ParametersList myProgramParameters = new ParametersList();
  private final Map<String, String> myEnv = new LinkedHashMap<>();
  private String myMainClass;
  private String myWorkingDirectory;
  private Charset myCharset;
  private Object myJdk;

  public PathsList getClassPath() {
    return myClassPath;
  }

  public ParametersList getVMParametersList() {
    return myVMParameters;
  }

  public ParametersList getProgramParametersList() {
    return myProgramParameters;
  }

  public String getMainClass() {
    return myMainClass;
  }

  public void setMainClass(String mainClass) {
    myMainClass = mainClass;
  }

  public String getWorkingDirectory() {
    return myWorkingDirectory;
  }

  public void setWorkingDirectory(String workingDirectory) {
    myWorkingDirectory = workingDirectory;
  }

  public void setWorkingDirectory(java.io.File workingDirectory) {
    myWorkingDirectory = workingDirectory == null ? null : workingDirectory.getPath();
  }

  public Map<String, String> getEnv() {
    return myEnv;
  }

  public void addEnv(String name, String value) {
    myEnv.put(name, value);
  }

  public Charset getCharset() {
    return myCharset;
  }

  public void setCharset(Charset charset) {
    myCharset = charset;
  }

  /** The stand-in's class path is given on the command line as it is. */
  public void setUseDynamicClasspath(com.intellij.openapi.project.Project project) {
  }

  /** The stand-in's class path is given on the command line as it is. */
  public void setUseDynamicClasspath(boolean useDynamicClasspath) {
  }

  /** The command that starts the process: the JDK's (or this JVM's) java with the VM parameters, class path, main class and program parameters. */
  public GeneralCommandLine toCommandLine() {
    String home = myJdk instanceof com.intellij.openapi.projectRoots.Sdk sdk && sdk.getHomePath() != null ? sdk.getHomePath() : System.getProperty("java.home");
    java.util.List<String> command = new java.util.ArrayList<>();
    command.add(new java.io.File(new java.io.File(home, "bin"), "java").getPath());
    command.addAll(myVMParameters.getList());
    command.addAll(getTargetVMParameters());
    if (!myClassPath.getPathList().isEmpty()) {
      command.add("-cp");
      command.add(myClassPath.getPathsString());
    }
    if (myMainClass == null && myJarPath != null) {
      command.add("-jar");
      command.add(myJarPath);
    }
    else {
      command.add(myMainClass);
    }
    command.addAll(myProgramParameters.getList());
    GeneralCommandLine commandLine = new GeneralCommandLine(command);
    if (myWorkingDirectory != null) commandLine.setWorkDirectory(myWorkingDirectory);
    commandLine.getEnvironment().putAll(myEnv);
    return commandLine;
  }

  /** VM parameters made for the run's target, added after the others (none here). */
  protected java.util.List<String> getTargetVMParameters() {
    return java.util.List.of();
  }

  public com.intellij.openapi.projectRoots.Sdk getJdk() {
    return myJdk instanceof com.intellij.openapi.projectRoots.Sdk sdk ? sdk : null;
  }

  public void setJdk(Object jdk) {
    myJdk = jdk;
  }

  public void setJdk(com.intellij.openapi.projectRoots.Sdk jdk) {
    myJdk = jdk;
  }

  /** Starts the process of {@link #toCommandLine()}. */
  public com.intellij.execution.process.OSProcessHandler createOSProcessHandler() throws com.intellij.execution.ExecutionException {
    return new com.intellij.execution.process.OSProcessHandler(toCommandLine());
  }

  private com.intellij.execution.ShortenCommandLine myShortenCommandLine;

  /** How a long class path is shortened; the stand-in gives the class path on the command line as it is. */
  public void setShortenCommandLine(com.intellij.execution.ShortenCommandLine mode, com.intellij.openapi.project.Project project) {
    myShortenCommandLine = mode;
  }

  public com.intellij.execution.ShortenCommandLine getShortenCommandLine() {
    return myShortenCommandLine;
  }

  private boolean myPassParentEnvs = true;
  private boolean myDynamicVMOptions;
  private boolean myDynamicParameters;
  private boolean myUseClasspathJar;
  private boolean myArgFile;
  private boolean myClasspathFile = true;
  private String myJarPath;

  public void setEnv(Map<String, String> env) {
    myEnv.clear();
    if (env != null) myEnv.putAll(env);
  }

  public boolean isPassParentEnvs() {
    return myPassParentEnvs;
  }

  public void setPassParentEnvs(boolean passParentEnvs) {
    myPassParentEnvs = passParentEnvs;
  }

  public boolean isDynamicVMOptions() {
    return myDynamicVMOptions;
  }

  public void setUseDynamicVMOptions(boolean dynamicVMOptions) {
    myDynamicVMOptions = dynamicVMOptions;
  }

  public boolean isDynamicParameters() {
    return myDynamicParameters;
  }

  public void setUseDynamicParameters(boolean dynamicParameters) {
    myDynamicParameters = dynamicParameters;
  }

  public boolean isUseClasspathJar() {
    return myUseClasspathJar;
  }

  public void setUseClasspathJar(boolean useClasspathJar) {
    myUseClasspathJar = useClasspathJar;
  }

  public boolean isArgFile() {
    return myArgFile;
  }

  public void setArgFile(boolean argFile) {
    myArgFile = argFile;
  }

  public boolean isClasspathFile() {
    return myClasspathFile;
  }

  public void setClasspathFile(boolean classpathFile) {
    myClasspathFile = classpathFile;
  }

  /** The stand-in's class path is given on the command line as it is. */
  public boolean isDynamicClasspath() {
    return false;
  }

  public String getJarPath() {
    return myJarPath;
  }

  public void setJarPath(String jarPath) {
    myJarPath = jarPath;
  }
}
