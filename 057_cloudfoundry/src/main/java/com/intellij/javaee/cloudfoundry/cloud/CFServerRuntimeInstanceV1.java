/*
 * Version 1 runtime that loads the V1 agent implementation by class name from its own specifics
 * module and exposes the agent's service domains. Each accessor runs synchronously on the agent
 * task executor and passes on any ServerRuntimeException.
 */
package com.intellij.javaee.cloudfoundry.cloud;

import com.intellij.javaee.cloudfoundry.agent.cloud.CFCloudAgentV1;
import com.intellij.javaee.cloudfoundry.agent.service.CFAppServicesDomain;
import com.intellij.javaee.cloudfoundry.agent.service.CFServicesDomain;
import com.intellij.remoteServer.runtime.ServerTaskExecutor;
import com.intellij.remoteServer.util.ServerRuntimeException;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CFServerRuntimeInstanceV1 extends CFServerRuntimeInstanceBase<CFCloudAgentV1> {
  private static final String SPECIFICS_MODULE_NAME = "intellij.clouds.cloudFoundry.agent.impl.rt";

  public CFServerRuntimeInstanceV1(final CFServerConfiguration configuration,
                                   final ServerTaskExecutor tasksExecutor,
                                   @NotNull final List<File> libraryFiles) throws Exception {
    // The implementation is named as a string, so renaming that class breaks loading without a
    // compile error.
    super(configuration, tasksExecutor, libraryFiles, SPECIFICS_MODULE_NAME, CFCloudAgentV1.class, "com.intellij.javaee.cloudfoundry.agent.cloud.CFCloudAgentV1Impl");
  }

  public CFServicesDomain getServicesDomain() throws ServerRuntimeException {
    return getAgentTaskExecutor().execute(() -> getAgent().getServicesDomain());
  }

  public CFAppServicesDomain getAppServicesDomain() throws ServerRuntimeException {
    return getAgentTaskExecutor().execute(() -> getAgent().getAppServicesDomain());
  }

  public void setAppServicesDomain(CFAppServicesDomain domain) throws ServerRuntimeException {
    // execute needs a value-returning task, so this setter returns null just to satisfy it.
    getAgentTaskExecutor().execute(() -> {
      getAgent().setAppServicesDomain(domain);
      return null;
    });
  }
}
