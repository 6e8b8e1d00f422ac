package com.intellij.j2ee.webSphere.runDebug.configuration;

import com.intellij.javaee.run.configuration.RunnerSpecificLocalConfigurationBit;
import com.intellij.javaee.run.localRun.CommandLineExecutableObject;
import org.jetbrains.annotations.NonNls;

import java.util.Map;

/** The server's own start script, which keeps running with the server (no terminating script). */
public class WebSphereStartupExecutable extends CommandLineExecutableObject {
  public WebSphereStartupExecutable(@NonNls String[] parameters) {
    super(parameters, "");
  }

  /** A full profile server's start: the profile's start script with the server's name. */
  public WebSphereStartupExecutable(com.intellij.j2ee.webSphere.configuration.WebSphereServerConfiguration configuration) {
    this(new String[]{configuration.getProfile().getStartupScriptFile().getAbsolutePath(), configuration.getServerName()});
  }

  /**
   * The VM options the run puts in the script's environment ({@code JAVA_OPTS}, with the debugger's options) go to the variable
   * the server's script reads them from, after what that variable already holds.
   */
  public static void patchDebugEnvVar(Map<String, String> envVariables, @NonNls String variableName) {
    String options = envVariables.get(RunnerSpecificLocalConfigurationBit.JAVA_OPTS);
    if (options == null || options.isEmpty() || variableName.equals(RunnerSpecificLocalConfigurationBit.JAVA_OPTS)) return;
    String current = envVariables.get(variableName);
    envVariables.put(variableName, current == null || current.isEmpty() ? options : current + " " + options);
  }
}
