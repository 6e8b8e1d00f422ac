/*
 * Handles a WebSphere profile with fixed defaults. The HTTP and SOAP ports come from the server
 * model, and the server port is reported as detectable. Log path, startup executable, changed-file
 * updates and shutdown parameters are left empty, and no server admin can be created from it.
 */
package com.intellij.j2ee.webSphere.runDebug.configuration;

import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.javaee.oss.admin.JavaeeAdmin;
import com.intellij.javaee.oss.server.JavaeeParameters;
import com.intellij.javaee.oss.server.JavaeeServerInstance;
import com.intellij.javaee.run.localRun.ExecutableObject;

import java.util.Set;

public class WebSphereDefaultProfileHandler implements WebSphereProfileHandler {
  private final WebSphereModel myServerModel;

  public WebSphereDefaultProfileHandler(WebSphereModel serverModel) {
    myServerModel = serverModel;
  }

  public int getLocalHttpPort() {
    return myServerModel.getDefaultPort();
  }

  public int getServerPort() {
    return myServerModel.SOAP_PORT;
  }

  public boolean isDetectableServerPort() {
    return true;
  }

  public String getLogFilePath() {
    // Null means no log file path is reported for this profile.
    return null;
  }

  /**
   * Intentionally empty: changed files are not copied anywhere by this handler.
   */
  public void updateChangedFiles(Set<String> files) {
  }

  public void checkConfiguration() throws RuntimeConfigurationException {

  }

  public void getShutdownParameters(JavaeeParameters parameters, final boolean forceServerStop) {

  }

  public ExecutableObject createStartupExecutable() {
    // Null means this handler supplies no startup executable.
    return null;
  }

  public String getDebugEnvVarName() {
    return "DEBUG";
  }

  public JavaeeAdmin createServerAdmin(JavaeeServerInstance serverInstance) throws Exception {
    // Every call fails with UnsupportedOperationException, so callers cannot get an admin
    // connection through this handler.
    throw new UnsupportedOperationException();
  }
}
