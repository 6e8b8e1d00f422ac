/*
 * Builds the Java command line for a local Jetty run. The server model supplies the version
 * handler, home, work folder and configuration files. The handler supplies the base parameters,
 * the start class, the program arguments and a generated startup context file. The handler's
 * parameters come first, so any main class it already set is kept, and the rest is added on top of
 * them. If writing the startup file fails, the launch is aborted as an ExecutionException.
 */
package com.intellij.javaee.oss.jetty.server;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.JavaParameters;
import com.intellij.javaee.oss.jetty.version.JettyVersionHandler;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.configuration.JavaCommandLineStartupPolicy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts Jetty from its home: its start class on start.jar in the work folder, with the run's configuration files (or
 * modules) and a context file whose deployer watches the session's contexts folder.
 */
public class JettyStartupPolicy implements JavaCommandLineStartupPolicy {
  @Override
  public JavaParameters createCommandLine(CommonStrategy commonStrategy) throws ExecutionException {
    // The cast holds only for local Jetty runs; any other server model fails here with a
    // ClassCastException.
    JettyLocalModel model = (JettyLocalModel)commonStrategy.getServerModel();
    JettyVersionHandler handler = model.getVersionHandler();
    String home = model.getHome();
    String workDir = model.getWorkDir();
    // Only the paths are kept, in the model's order, and this one list feeds both
    // createJavaParameters and getCommandLineParameters.
    List<String> configFiles = new ArrayList<>();
    for (JettyConfigFile file : model.getConfigFiles()) {
      configFiles.add(file.getPath());
    }
    JavaParameters parameters = handler.createJavaParameters(workDir, home, configFiles);
    // A main class chosen by the handler is kept; the handler's start class is only the fallback.
    if (parameters.getMainClass() == null) parameters.setMainClass(handler.getStartClassName());
    // start.jar is always taken from the home, even when the work folder is a separate base.
    parameters.getClassPath().add(new File(home, "start.jar").getPath());
    parameters.setWorkingDirectory(workDir);
    parameters.setJdk(model.getJre());
    parameters.getVMParametersList().addParametersString(model.getVmArguments());
    // When getWorkDir returns the home itself, jetty.home and jetty.base name the same folder.
    parameters.getVMParametersList().defineProperty("jetty.home", home);
    parameters.getVMParametersList().defineProperty("jetty.base", workDir);
    parameters.getProgramParametersList().addAll(new ArrayList<>(handler.getCommandLineParameters(configFiles)));
    try {
      File contexts = model.getSessionTemporalContextsFolder();
      // The session's contexts folder is passed as both the configuration folder and the deploy
      // folder.
      File startup = handler.writeStartupConfigFile(commonStrategy.getProject(), contexts, contexts);
      // The startup file is appended last, after all of the handler's program parameters.
      parameters.getProgramParametersList().add(startup.getAbsolutePath());
    }
    catch (IOException e) {
      throw new ExecutionException(e.getMessage(), e);
    }
    return parameters;
  }
}
