/*
 * Narrows the generic cloud connection task to CloudFoundry server and deployment configurations,
 * leaving the result type and runtime type open to subclasses.
 */
package com.intellij.javaee.cloudfoundry.cloud;

import com.intellij.openapi.project.Project;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.util.CloudConnectionTask;

import org.jetbrains.annotations.Nullable;

public abstract class CFConnectionTask<T, SR extends CFServerRuntimeInstanceBase<?>> extends CloudConnectionTask<T, CFServerConfiguration, CFDeploymentConfiguration, SR> {

  public CFConnectionTask(Project project, String title, @Nullable RemoteServer<CFServerConfiguration> server) {
    super(project, title, server);
  }
}
