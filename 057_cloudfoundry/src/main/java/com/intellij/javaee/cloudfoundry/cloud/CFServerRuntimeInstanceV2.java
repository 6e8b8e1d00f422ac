/*
 * Version 2 runtime that loads the V2 agent implementation from its own specifics module and
 * exposes the agent's spaces domain.
 */
package com.intellij.javaee.cloudfoundry.cloud;

import com.intellij.javaee.cloudfoundry.agent.cloud.CFCloudAgentV2;
import com.intellij.javaee.cloudfoundry.agent.wrappers.CFSpacesDomain;
import com.intellij.remoteServer.runtime.ServerTaskExecutor;
import com.intellij.remoteServer.util.ServerRuntimeException;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CFServerRuntimeInstanceV2 extends CFServerRuntimeInstanceBase<CFCloudAgentV2> {
  private static final String SPECIFICS_MODULE_NAME = "intellij.clouds.cloudFoundry.v2.agent.rt";

  public CFServerRuntimeInstanceV2(final CFServerConfiguration configuration,
                                   final ServerTaskExecutor tasksExecutor,
                                   @NotNull final List<File> libraryFiles) throws Exception {
    // Differs from the V1 runtime only in the module name, agent interface and implementation
    // class name.
    super(configuration, tasksExecutor, libraryFiles, SPECIFICS_MODULE_NAME, CFCloudAgentV2.class, "com.intellij.javaee.cloudfoundry.agent.cloud.CFCloudAgentV2Impl");
  }

  public CFSpacesDomain getSpacesDomain() throws ServerRuntimeException {
    // Runs synchronously on the agent task executor; failures come back as ServerRuntimeException.
    return getAgentTaskExecutor().execute(() -> getAgent().getSpacesDomain());
  }
}
