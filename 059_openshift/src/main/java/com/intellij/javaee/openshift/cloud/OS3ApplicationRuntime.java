/*
 * Runtime wrapper for a remote OpenShift object in the cloud tree, holding its parent, its status
 * and the two executors used for background work. The full constructor names the runtime after the
 * application; the name-only constructor leaves application, parent and status null. Undeploy is
 * not supported here, and delete is the only remote action: it is submitted to the server task
 * executor, which runs the agent call, and any failure is shown as an error notification.
 */
package com.intellij.javaee.openshift.cloud;

import com.intellij.javaee.openshift.agent.cloud.os3.OS3Application;
import com.intellij.openapi.ui.MessageType;
import com.intellij.remoteServer.ServerType;
import com.intellij.remoteServer.runtime.ServerTaskExecutor;
import com.intellij.remoteServer.runtime.deployment.DeploymentRuntime;
import com.intellij.remoteServer.runtime.deployment.DeploymentStatus;
import com.intellij.remoteServer.util.AgentTaskExecutor;
import com.intellij.remoteServer.util.CloudApplicationRuntime;
import com.intellij.remoteServer.util.ServerRuntimeException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OS3ApplicationRuntime<T extends OS3Application> extends CloudApplicationRuntime {
  private final ServerTaskExecutor myTaskExecutor;
  private final AgentTaskExecutor myAgentTaskExecutor;
  private final T myApplication;

  /**
   * Null for top-level runtimes, and always null when the runtime is built from a name only.
   */
  @Nullable
  private final OS3ApplicationRuntime myParent;

  private final DeploymentStatus myStatus;

  public OS3ApplicationRuntime(ServerTaskExecutor taskExecutor, AgentTaskExecutor agentTaskExecutor, T application, OS3ApplicationRuntime parent,
                               DeploymentStatus status) {
    super(application.getName());
    myTaskExecutor = taskExecutor;
    myAgentTaskExecutor = agentTaskExecutor;
    myApplication = application;
    myParent = parent;
    myStatus = status;
  }

  public OS3ApplicationRuntime(ServerTaskExecutor taskExecutor, AgentTaskExecutor agentTaskExecutor, String applicationName) {
    super(applicationName);
    myTaskExecutor = taskExecutor;
    myAgentTaskExecutor = agentTaskExecutor;
    // getApplication returns null for runtimes built this way, so delete is meant only for
    // runtimes created with an application.
    myApplication = null;
    myParent = null;
    myStatus = null;
  }

  public T getApplication() {
    return myApplication;
  }

  public @Nullable DeploymentStatus getStatus() {
    return myStatus;
  }

  @Override
  public @Nullable CloudApplicationRuntime getParent() {
    return myParent;
  }

  public ServerTaskExecutor getTaskExecutor() {
    return myTaskExecutor;
  }

  public AgentTaskExecutor getAgentTaskExecutor() {
    return myAgentTaskExecutor;
  }

  @Override
  protected ServerType<?> getCloudType() {
    return OSCloudType.getInstance();
  }

  @Override
  public boolean isUndeploySupported() {
    return false;
  }

  @Override
  public void undeploy(@NotNull DeploymentRuntime.UndeploymentTaskCallback callback) {
    throw new UnsupportedOperationException();
  }

  /**
   * Returns at once; deletion runs later on the server task executor, and its outcome is not
   * reported back to the caller.
   */
  public void delete() {
    getTaskExecutor().submit(() -> {
      try {
        getAgentTaskExecutor().execute(() -> {
          myApplication.delete();
          return null;
        });
      }
      catch (ServerRuntimeException e) {
        // Agent failures arrive as ServerRuntimeException and are shown as an error message, so
        // they do not propagate out of the task.
        getCloudNotifier().showMessage(e.getMessage(), MessageType.ERROR);
      }
    });
  }
}
