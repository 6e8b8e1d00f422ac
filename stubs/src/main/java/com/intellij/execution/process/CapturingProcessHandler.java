// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.process;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.openapi.progress.ProgressIndicator;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class CapturingProcessHandler extends OSProcessHandler {
  private final Charset myCharset;

  public CapturingProcessHandler(GeneralCommandLine commandLine) throws ExecutionException {
    super(commandLine);
    myCharset = commandLine.getCharset();
  }

  public ProcessOutput runProcess() {
    return runProcessWithProgressIndicator(null);
  }

  /** Runs the process to its end, or destroys it after timeout milliseconds. */
  public ProcessOutput runProcess(int timeoutInMilliseconds) {
    long start = System.currentTimeMillis();
    ProcessOutput output = runProcessWithProgressIndicator(null, timeoutInMilliseconds, true);
    if (timeoutInMilliseconds >= 0 && System.currentTimeMillis() - start >= timeoutInMilliseconds) output.setTimeout();
    return output;
  }

  /** Runs the process to its end, or, after timeout milliseconds, destroys it when destroyOnTimeout. */
  public ProcessOutput runProcess(int timeoutInMilliseconds, boolean destroyOnTimeout) {
    long start = System.currentTimeMillis();
    ProcessOutput output = runProcessWithProgressIndicator(null, timeoutInMilliseconds, destroyOnTimeout);
    if (timeoutInMilliseconds >= 0 && System.currentTimeMillis() - start >= timeoutInMilliseconds) output.setTimeout();
    return output;
  }

  /** Runs the process to its end, reading both streams, and hands the text on to the listeners. */
  public ProcessOutput runProcessWithProgressIndicator(ProgressIndicator indicator) {
    ProcessOutput output = new ProcessOutput();
    startNotify();
    try {
      Thread err = new Thread(() -> output.appendStderr(read(myProcess.getErrorStream())));
      err.start();
      String out = read(myProcess.getInputStream());
      err.join();
      output.appendStdout(out);
      output.setExitCode(myProcess.waitFor());
    }
    catch (InterruptedException e) {
      myProcess.destroy();
      output.setCancelled();
    }
    if (!output.getStdout().isEmpty()) notifyTextAvailable(output.getStdout(), ProcessOutputTypes.STDOUT);
    if (!output.getStderr().isEmpty()) notifyTextAvailable(output.getStderr(), ProcessOutputTypes.STDERR);
    notifyProcessTerminated(output.getExitCode());
    return output;
  }

  /** Runs the process to its end, or destroys it after timeout milliseconds when destroyOnTimeout (a negative timeout waits for ever). */
  public ProcessOutput runProcessWithProgressIndicator(ProgressIndicator indicator, int timeout, boolean destroyOnTimeout) {
    if (timeout < 0) return runProcessWithProgressIndicator(indicator);
    Thread watcher = new Thread(() -> {
      try {
        if (!myProcess.waitFor(timeout, java.util.concurrent.TimeUnit.MILLISECONDS) && destroyOnTimeout) myProcess.destroy();
      }
      catch (InterruptedException ignored) {
      }
    });
    watcher.setDaemon(true);
    watcher.start();
    ProcessOutput output = runProcessWithProgressIndicator(indicator);
    if (!myProcess.isAlive() && watcher.isAlive()) watcher.interrupt();
    return output;
  }

  /** The handler reads the streams itself after startNotify (runProcessWithProgressIndicator). */
  @Override
  protected boolean readsOutputOnStart() {
    return false;
  }

  private String read(InputStream stream) {
    try (stream) {
      return new String(stream.readAllBytes(), myCharset);
    }
    catch (IOException e) {
      return "";
    }
  }

  public CapturingProcessHandler(Process process, Charset charset, String commandLine) {
    super(process, commandLine);
    myCharset = charset != null ? charset : java.nio.charset.StandardCharsets.UTF_8;
  }
}
