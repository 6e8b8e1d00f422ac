/*
 * Agent-side deployment handle that deploys either a local template or a server-side template.
 */
package com.intellij.javaee.openshift.agent.cloud.os3;

import com.intellij.remoteServer.agent.util.CloudRemoteApplication;

public interface OS3AgentDeployment extends CloudRemoteApplication {
  void deployLocalTemplate();

  void deployServerTemplate();
}
