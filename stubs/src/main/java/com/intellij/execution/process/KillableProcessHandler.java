// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.process;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;

/** A process handler whose process can be killed; once started, it hands the process's output and end to its listeners (as OSProcessHandler). */
public class KillableProcessHandler extends OSProcessHandler {
  public KillableProcessHandler(GeneralCommandLine commandLine) throws ExecutionException {
    super(commandLine);
  }

  /** Waits for the end for at most the timeout; true where the process ended. */
  public boolean waitFor(long timeoutInMilliseconds) {
    long start = System.currentTimeMillis();
    while (!isProcessTerminated()) {
      if (System.currentTimeMillis() - start >= timeoutInMilliseconds) return false;
      try {
        Thread.sleep(10);
      }
      catch (InterruptedException e) {
        return false;
      }
    }
    return true;
  }

  /** Ends the process and those it started at once (a start script's children too). */
  public void killProcess() {
    killProcessTree(myProcess);
  }

  private boolean myShouldKillProcessSoftlyWithWinP;

  /** A handler of a process that is already started. */
  public KillableProcessHandler(Process process, String commandLine, java.nio.charset.Charset charset) {
    super(process, commandLine);
  }

  private boolean myShouldDestroyProcessRecursively;
  private boolean myShouldKillProcessSoftly;

  public void setShouldDestroyProcessRecursively(boolean value) {
    myShouldDestroyProcessRecursively = value;
  }

  public boolean shouldKillProcessSoftly() {
    return myShouldKillProcessSoftly;
  }

  public void setShouldKillProcessSoftly(boolean value) {
    myShouldKillProcessSoftly = value;
  }

  public void setShouldKillProcessSoftlyWithWinP(boolean value) {
    myShouldKillProcessSoftlyWithWinP = value;
  }

  protected com.intellij.util.io.BaseOutputReader.Options readerOptions() {
    return new com.intellij.util.io.BaseOutputReader.Options();
  }

  @Override
  public java.io.OutputStream getProcessInput() {
    return myProcess.getOutputStream();
  }
}
