/*
 * Gives deployments, applications and pods of one agent connection shared access to the client,
 * error handler, log manager, logger and server template list.
 */
package com.intellij.javaee.openshift.agent.cloud;

import com.intellij.remoteServer.agent.util.CloudAgentErrorHandler;
import com.intellij.remoteServer.agent.util.CloudAgentLogger;
import com.intellij.remoteServer.agent.util.log.LogAgentManager;
import com.openshift.restclient.IClient;
import com.openshift.restclient.model.template.ITemplate;

import java.util.List;

public interface OS3Context {
  IClient getClient();

  CloudAgentErrorHandler getErrorHandler();

  LogAgentManager getLogManager();

  CloudAgentLogger getLogger();

  List<ITemplate> getServerTemplates();
}
