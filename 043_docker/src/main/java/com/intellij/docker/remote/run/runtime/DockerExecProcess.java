package com.intellij.docker.remote.run.runtime;

import com.intellij.docker.agent.DockerAgentDeploymentConfig;
import com.intellij.remoteServer.util.ServerRuntimeException;

import java.io.IOException;

import java.io.InputStream;
import java.io.OutputStream;

import org.jetbrains.annotations.NotNull;

/**
 * The process of a started container, as the run sees it: its streams are the container's attached ones, it ends when
 * the container exits, and destroying it removes the container.
 */
public class DockerExecProcess extends Process {
  private final RemoteDockerApplicationRuntime myContainer;
  private final boolean myTty;
  private volatile Integer myExitCode;
  private boolean myRemoveOnExit;

  private DockerExecProcess(@NotNull RemoteDockerApplicationRuntime container, boolean tty) {
    myContainer = container;
    myTty = tty;
  }

  /** The container the process runs in. */
  public RemoteDockerApplicationRuntime getApplicationRuntime() {
    return myContainer;
  }

  @Override
  public OutputStream getOutputStream() {
    return myContainer.getStdin();
  }

  @Override
  public InputStream getInputStream() {
    return myContainer.getStdout();
  }

  /** A terminal (tty) merges the errors into the output, so there is no error stream of its own. */
  @Override
  public InputStream getErrorStream() {
    return myTty ? InputStream.nullInputStream() : myContainer.getStderr();
  }

  @Override
  public int waitFor() throws InterruptedException {
    if (myExitCode == null) {
      try {
        myExitCode = myContainer.wait4Exit();
        if (myRemoveOnExit) myContainer.removeContainer();
      }
      catch (ServerRuntimeException e) {
        throw new IllegalStateException(e);
      }
    }
    return myExitCode;
  }

  @Override
  public int exitValue() {
    if (myExitCode == null) throw new IllegalThreadStateException("The container " + myContainer.getContainerId() + " runs");
    return myExitCode;
  }

  @Override
  public void destroy() {
    myContainer.removeContainer();
  }

  public static final class Factory {
    private Factory() {
    }

    @NotNull
    public static DockerExecProcess newProcess(@NotNull RemoteDockerApplicationRuntime container, boolean tty) {
      return new DockerExecProcess(container, tty);
    }

    /**
     * Creates a container of the config on the server and starts it with its streams attached; the container is removed
     * once its process ends, or when the process is destroyed.
     */
    @NotNull
    public static DockerExecProcess startProcessWithRemove(@NotNull RemoteDockerRuntime runtime, @NotNull DockerAgentDeploymentConfig config)
      throws ServerRuntimeException, IOException {
      RemoteDockerApplicationRuntime container = RemoteDockerApplicationRuntime.create(runtime, config);
      try {
        container.startAndAttach();
      }
      catch (Throwable e) {
        container.removeContainer();
        throw e;
      }
      DockerExecProcess process = new DockerExecProcess(container, false);
      process.myRemoveOnExit = true;
      return process;
    }
  }
}
