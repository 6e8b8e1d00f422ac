// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;

/** Runs a process handler to its end and keeps its output. */
public class CapturingProcessRunner {
  private final ProcessHandler myHandler;

  public CapturingProcessRunner(ProcessHandler handler) {
    myHandler = handler;
  }

  /** Runs to the end, or until the indicator is cancelled (the process is then destroyed). */
  public ProcessOutput runProcess(com.intellij.openapi.progress.ProgressIndicator indicator) {
    Thread watcher = new Thread(() -> {
      while (!myHandler.isProcessTerminated()) {
        if (indicator.isCanceled()) {
          myHandler.destroyProcess();
          return;
        }
        try { Thread.sleep(10); } catch (InterruptedException e) { return; }
      }
    });
    watcher.setDaemon(true);
    watcher.start();
    ProcessOutput output = runProcess();
    if (indicator.isCanceled()) output.setCancelled();
    return output;
  }

  public ProcessOutput runProcess() {
    ProcessOutput output = new ProcessOutput();
    myHandler.addProcessListener(new ProcessListener() {
      @Override
      public void onTextAvailable(ProcessEvent event, Key outputType) {
        if (outputType == ProcessOutputTypes.STDERR) output.appendStderr(event.getText());
        else output.appendStdout(event.getText());
      }

      @Override
      public void processTerminated(ProcessEvent event) {
        output.setExitCode(event.getExitCode());
      }
    });
    myHandler.startNotify();
    try {
      while (!myHandler.isProcessTerminated()) Thread.sleep(10);
    }
    catch (InterruptedException e) {
      myHandler.destroyProcess();
      output.setCancelled();
    }
    return output;
  }
}
