// Stand-in for the host platform: only what the parts call.
package com.intellij.webcore.util;

import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.Key;

/** Runs a process handler and collects its output, its exit code, a timeout or a cancel. */
public class ProcessOutputCatcher {
  private final ProcessHandler myProcessHandler;
  private final ProcessOutput myOutput = new ProcessOutput();
  private final java.util.concurrent.CountDownLatch myEnded = new java.util.concurrent.CountDownLatch(1);

  public ProcessOutputCatcher(ProcessHandler processHandler) {
    myProcessHandler = processHandler;
    processHandler.addProcessListener(new ProcessAdapter() {
      @Override
      public void onTextAvailable(ProcessEvent event, Key outputType) {
        if (outputType == ProcessOutputTypes.STDERR) myOutput.appendStderr(event.getText());
        else if (outputType != ProcessOutputTypes.SYSTEM) myOutput.appendStdout(event.getText());
      }

      @Override
      public void processTerminated(ProcessEvent event) {
        myOutput.setExitCode(event.getExitCode());
        myEnded.countDown();
      }
    });
  }

  /** Starts the process and waits for its end, at most the timeout (none where it is not positive). */
  public ProcessOutput run(ProgressIndicator indicator, long timeoutInMilliseconds) {
    myProcessHandler.startNotify();
    long deadline = timeoutInMilliseconds > 0 ? System.currentTimeMillis() + timeoutInMilliseconds : Long.MAX_VALUE;
    while (myEnded.getCount() > 0) {
      if (indicator != null && indicator.isCanceled()) {
        myProcessHandler.destroyProcess();
        myOutput.setCancelled();
        return myOutput;
      }
      if (System.currentTimeMillis() >= deadline) {
        myProcessHandler.destroyProcess();
        myOutput.setTimeout();
        return myOutput;
      }
      try {
        Thread.sleep(10);
      }
      catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return myOutput;
      }
    }
    return myOutput;
  }

  /** Starts the process (its output is collected from then on). */
  public void startNotify() {
    myProcessHandler.startNotify();
  }

  /** The output so far, filled on as the process goes on. */
  public ProcessOutput getOutput() {
    return myOutput;
  }

  /** Waits for the started process's end at most the time; whether it ended. */
  public boolean run(long timeoutInMilliseconds) {
    try {
      return myEnded.await(timeoutInMilliseconds, java.util.concurrent.TimeUnit.MILLISECONDS);
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      return false;
    }
  }

  /** Stops the process and waits for its end. */
  public void terminateAndWait() {
    myProcessHandler.destroyProcess();
    myProcessHandler.waitFor();
  }
}
