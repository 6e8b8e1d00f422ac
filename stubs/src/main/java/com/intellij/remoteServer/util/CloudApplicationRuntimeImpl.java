// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.util;

import com.intellij.remoteServer.agent.util.CloudAgentApplication;
import com.intellij.remoteServer.agent.util.CloudAgentBase;
import com.intellij.remoteServer.agent.util.CloudRemoteApplication;
import com.intellij.remoteServer.runtime.ServerTaskExecutor;

public class CloudApplicationRuntimeImpl extends CloudApplicationRuntimeBase {
  public CloudApplicationRuntimeImpl(ServerTaskExecutor taskExecutor, CloudAgentBase agent, CloudRemoteApplication application) {
    super(taskExecutor, application.getName());
  }

  /**
   * Null here; the platform returns the constructor's application.
   */
  @Override
  protected CloudAgentApplication getApplication() {
    return null;
  }
}
