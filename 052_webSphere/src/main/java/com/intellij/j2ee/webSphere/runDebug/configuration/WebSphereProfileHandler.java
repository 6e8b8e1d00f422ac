/*
 * Defines what a WebSphere run configuration needs from a server profile: ports, log location,
 * changed-file handling, process startup and shutdown, an admin client, configuration validation
 * and the debug variable name. Full and Liberty handlers implement it for local and remote setups.
 */
package com.intellij.j2ee.webSphere.runDebug.configuration;

import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.javaee.oss.admin.JavaeeAdmin;
import com.intellij.javaee.oss.server.JavaeeParameters;
import com.intellij.javaee.oss.server.JavaeeServerInstance;
import com.intellij.javaee.run.localRun.ExecutableObject;

import java.util.Set;

import org.jetbrains.annotations.Nullable;

public interface WebSphereProfileHandler {
  int getLocalHttpPort();

  int getServerPort();

  boolean isDetectableServerPort();

  /**
   * Null means there is no log file to follow.
   */
  @Nullable
  String getLogFilePath();

  void updateChangedFiles(Set<String> changedFiles);

  /**
   * Null means the handler does not start a server process.
   */
  @Nullable
  ExecutableObject createStartupExecutable();

  void getShutdownParameters(JavaeeParameters params, boolean debug);

  JavaeeAdmin createServerAdmin(JavaeeServerInstance serverInstance) throws Exception;

  void checkConfiguration() throws RuntimeConfigurationException;

  String getDebugEnvVarName();
}
