// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.process;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.openapi.util.Key;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class OSProcessHandler extends BaseOSProcessHandler {
  public OSProcessHandler(GeneralCommandLine commandLine) throws ExecutionException {
    super(commandLine.createProcess(), commandLine.getCommandLineString());
  }

  public OSProcessHandler(Process process, String commandLine) {
    super(process, commandLine);
  }

  public OSProcessHandler(Process process, String commandLine, java.nio.charset.Charset charset) {
    super(process, commandLine);
  }

  /** Called when the process has ended: tells the listeners. */
  protected void onOSProcessTerminated(int exitCode) {
    notifyProcessTerminated(exitCode);
  }

  /** Ends the process and those it started. */
  protected static void killProcessTree(Process process) {
    // the root first, so that a script does not see its child die and run its next line
    java.util.List<ProcessHandle> descendants = process.descendants().toList();
    process.destroyForcibly();
    descendants.forEach(ProcessHandle::destroyForcibly);
  }

  /** The readers of the process's output; the stand-in reads the process's streams itself. */
  protected java.io.Reader createProcessOutReader() {
    return new java.io.InputStreamReader(myProcess.getInputStream(), StandardCharsets.UTF_8);
  }

  protected java.io.Reader createProcessErrReader() {
    return new java.io.InputStreamReader(myProcess.getErrorStream(), StandardCharsets.UTF_8);
  }

  private boolean myReading;

  /** Once started, hands the process's output and end to the listeners. */
  @Override
  public void startNotify() {
    super.startNotify();
    if (myReading || !readsOutputOnStart()) return;
    myReading = true;
    Thread out = reader(myProcess.getInputStream(), ProcessOutputTypes.STDOUT);
    Thread err = reader(myProcess.getErrorStream(), ProcessOutputTypes.STDERR);
    Thread waiter = new Thread(() -> {
      try {
        int exitCode = myProcess.waitFor();
        out.join();
        err.join();
        onOSProcessTerminated(exitCode);
      }
      catch (InterruptedException ignored) {
      }
    });
    waiter.setDaemon(true);
    waiter.start();
  }

  /** Waits for the end of a process whose output is being read (after startNotify). */
  @Override
  public boolean waitFor() {
    while (myReading && !isProcessTerminated()) {
      try {
        Thread.sleep(10);
      }
      catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return false;
      }
    }
    return true;
  }

  /** False where the handler reads the process's streams itself after startNotify. */
  protected boolean readsOutputOnStart() {
    return true;
  }

  /** How the output is read: split to lines, the listeners get one line at a time (and, where incomplete lines are not to be sent, only whole lines). */
  protected com.intellij.util.io.BaseOutputReader.Options readerOptions() {
    return new com.intellij.util.io.BaseOutputReader.Options();
  }

  private Thread reader(InputStream stream, Key<?> outputType) {
    boolean lines = readerOptions().splitToLines(), wholeLines = !readerOptions().sendIncompleteLines();
    Thread thread = new Thread(() -> {
      byte[] buffer = new byte[8192];
      StringBuilder pending = new StringBuilder();
      try (stream) {
        int read;
        while ((read = stream.read(buffer)) >= 0) {
          if (read == 0) continue;
          String text = new String(buffer, 0, read, StandardCharsets.UTF_8);
          if (!lines) {
            notifyTextAvailable(text, outputType);
            continue;
          }
          pending.append(text);
          for (int end; (end = pending.indexOf("\n")) >= 0; pending.delete(0, end + 1)) {
            notifyTextAvailable(pending.substring(0, end + 1), outputType);
          }
          if (!wholeLines && pending.length() > 0) {
            notifyTextAvailable(pending.toString(), outputType);
            pending.setLength(0);
          }
        }
      }
      catch (IOException ignored) {
      }
      if (pending.length() > 0) notifyTextAvailable(pending.toString(), outputType);
    });
    thread.setDaemon(true);
    thread.start();
    return thread;
  }

  public java.nio.charset.Charset getCharset() {
    return java.nio.charset.Charset.defaultCharset();
  }
}
