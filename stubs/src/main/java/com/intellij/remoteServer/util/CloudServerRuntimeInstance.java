// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.util;

import java.util.Collection;
import com.intellij.remoteServer.agent.util.CloudAgentConfigBase;
import com.intellij.remoteServer.agent.util.CloudRemoteApplication;
import com.intellij.remoteServer.runtime.ServerConnector;
import com.intellij.remoteServer.runtime.ServerTaskExecutor;
import com.intellij.remoteServer.runtime.deployment.ServerRuntimeInstance;

import java.io.File;
import java.util.List;

/**
 * A connected cloud server. The host loads the agent class from the client libraries and the plug-in's
 * specifics jar; the stand-in host looks it up on its own class path, and fails where it is not there.
 */
public class CloudServerRuntimeInstance<D, A, C> extends ServerRuntimeInstance<D> {
  private final C configuration;
  private final ServerTaskExecutor taskExecutor;
  private final AgentTaskExecutor agentTaskExecutor = new AgentTaskExecutor();
  private final A agent;

  public CloudServerRuntimeInstance(C configuration, ServerTaskExecutor taskExecutor, List<File> libraryFiles,
                                    List<Class<?>> commonClasses, String specificsModuleName, String specificsJarPath,
                                    Class<A> agentInterface, String agentClassName) throws Exception {
    this.configuration = configuration;
    this.taskExecutor = taskExecutor;
    Class<?> agentClass = Class.forName(agentClassName, true, CloudServerRuntimeInstance.class.getClassLoader());
    agent = agentInterface.cast(agentClass.getDeclaredConstructor().newInstance());
  }

  public A getAgent() {
    return agent;
  }

  public C getConfiguration() {
    return configuration;
  }

  public ServerTaskExecutor getTaskExecutor() {
    return taskExecutor;
  }

  public AgentTaskExecutor getAgentTaskExecutor() {
    return agentTaskExecutor;
  }

  public void connect(ServerConnector.ConnectionCallback<D> callback) {
  }

  protected CloudApplicationRuntime createApplicationRuntime(CloudRemoteApplication application) {
    return null;
  }

  /** The form that takes the agent's settings and the common jars, as some parts call it. */
  @SuppressWarnings("unchecked")
  public CloudServerRuntimeInstance(CloudAgentConfigBase configuration, ServerTaskExecutor taskExecutor, List<File> libraryFiles,
                                    Collection<File> commonJarFiles, String specificsModuleName, String specificsJarPath,
                                    Class<A> agentInterface, String agentClassName) throws Exception {
    this((C)configuration, taskExecutor, libraryFiles, List.<Class<?>>of(), specificsModuleName, specificsJarPath, agentInterface,
         agentClassName);
  }
}
