package com.intellij.docker.remote.run.runtime;

import com.intellij.openapi.project.Project;
import com.intellij.remoteServer.agent.util.CloudAgentLoggingHandler;
import com.intellij.remoteServer.agent.util.log.TerminalListener;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;

import org.jetbrains.annotations.Nullable;

/**
 * Takes the terminal that the agent opens for a container (attach, exec) and gives its streams to the remote run: what the
 * container prints, what is typed into it. The last terminal opened is the one read.
 */
public class RemoteDockerCloudLoggingHandler implements CloudAgentLoggingHandler {
  private final String myProjectHash;
  private volatile InputStream myTerminalOutput;
  private volatile OutputStream myTerminalInput;
  private volatile CountDownLatch myClosed = new CountDownLatch(1);

  public RemoteDockerCloudLoggingHandler(@Nullable Project project) {
    myProjectHash = project == null ? "" : Integer.toHexString(project.hashCode());
  }

  @Override
  public String getProjectHash() {
    return myProjectHash;
  }

  @Override
  public boolean isTtySupported() {
    return true;
  }

  @Override
  public TerminalListener createTerminal(String pipeName, InputStream terminalInput, OutputStream terminalOutput,
                                         TerminalListener.TtyResizeHandler resizeHandler) {
    CountDownLatch closed = new CountDownLatch(1);
    myTerminalOutput = terminalInput;
    myTerminalInput = terminalOutput;
    myClosed = closed;
    return new TerminalListener() {
      @Override
      public void close() {
        closed.countDown();
      }
    };
  }

  /** What the container prints; empty when no terminal was opened. */
  public InputStream getTerminalOutput() {
    InputStream result = myTerminalOutput;
    return result == null ? new ByteArrayInputStream(new byte[0]) : result;
  }

  /** The terminal carries the container's error output with its output: this stream is empty. */
  public InputStream getStderr() {
    return new ByteArrayInputStream(new byte[0]);
  }

  @Nullable
  public OutputStream getTerminalInput() {
    return myTerminalInput;
  }

  /** Waits until the last terminal opened is closed. */
  public void wait4() {
    try {
      myClosed.await();
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }
}
