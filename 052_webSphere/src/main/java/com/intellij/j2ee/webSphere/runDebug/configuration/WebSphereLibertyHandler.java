/*
 * Shares Liberty-profile behaviour between concrete handlers, driving the server through its
 * "server" script with the run and stop commands plus the server name. The startup executable
 * injects debug options through the JVM_ARGS environment variable just before the process starts.
 * Admin access goes through a Liberty admin client built from the model's Liberty config accessor
 * and whether the server is on localhost. Subclasses supply the ports, log path and configuration
 * check.
 */
package com.intellij.j2ee.webSphere.runDebug.configuration;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.j2ee.webSphere.admin.WebSphereAdminLibertyServerImpl;
import com.intellij.javaee.oss.admin.JavaeeAdmin;
import com.intellij.javaee.oss.admin.JavaeeAdminClientImpl;
import com.intellij.javaee.oss.server.JavaeeParameters;
import com.intellij.javaee.oss.server.JavaeeServerInstance;
import com.intellij.javaee.oss.server.JavaeeServerInstanceImpl;
import com.intellij.javaee.run.localRun.ColoredCommandLineExecutableObject;
import com.intellij.javaee.run.localRun.ExecutableObject;
import com.intellij.openapi.util.SystemInfo;

import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NonNls;

public abstract class WebSphereLibertyHandler implements WebSphereProfileHandler {
  /**
   * Liberty's server script reads extra JVM options from this variable, so debug arguments are
   * placed here.
   */
  @NonNls public static final String DEBUG_ENV_VARIABLE = "JVM_ARGS";

  private final WebSphereModel myServerModel;

  public WebSphereLibertyHandler(WebSphereModel serverModel) {
    myServerModel = serverModel;
  }

  protected final WebSphereModel getServerModel() {
    return myServerModel;
  }

  @Override
  public boolean isDetectableServerPort() {
    // Liberty's port is taken from configuration rather than detected at runtime.
    return false;
  }

  @Override
  public void updateChangedFiles(Set<String> changedFiles) {
  }

  @Override
  public ExecutableObject createStartupExecutable() {
    // Builds a command line such as "<scripts>/server run defaultServer" for a server named
    // defaultServer.
    final JavaeeParameters params = new JavaeeParameters();
    getScriptParameters(params, "run");
    return new ColoredCommandLineExecutableObject(params.get(), null) {
      @Override
      public OSProcessHandler createProcessHandler(String workingDirectory, Map<String, String> envVariables) throws ExecutionException {
        // The environment is changed before the superclass starts the process, so the script sees
        // the debug settings.
        WebSphereStartupExecutable.patchDebugEnvVar(envVariables, DEBUG_ENV_VARIABLE);
        return super.createProcessHandler(workingDirectory, envVariables);
      }
    };
  }

  @Override
  public void getShutdownParameters(JavaeeParameters params, boolean debug) {
    // Stopping uses the same script and server name as startup, with "stop" instead of "run".
    getScriptParameters(params, "stop");
  }

  private void getScriptParameters(JavaeeParameters params, String command) {
    // Windows needs the batch variant of the script; other systems run the shell script.
    String script = SystemInfo.isWindows ? "server.bat" : "server";
    params.add(myServerModel.getLibertyConfigAccessor().getScriptPath(script));
    params.add(command);
    params.add(myServerModel.SERVER_NAME);
  }

  @Override
  public JavaeeAdmin createServerAdmin(JavaeeServerInstance serverInstance) throws Exception {
    // Whether the server is local is passed on, so the admin client can behave differently for
    // local and remote servers.
    return new JavaeeAdminClientImpl(new WebSphereAdminLibertyServerImpl(myServerModel.getLibertyConfigAccessor(), isLocalhost()));
  }

  protected final boolean isLocalhost() {
    return JavaeeServerInstanceImpl.isLocalhost(myServerModel.getCommonModel());
  }

  @Override
  public String getDebugEnvVarName() {
    return DEBUG_ENV_VARIABLE;
  }
}
