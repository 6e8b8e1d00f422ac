// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.process;

public class BaseOSProcessHandler extends BaseProcessHandler<Process> {
  protected final Process myProcess;
  private final String myCommandLine;

  public BaseOSProcessHandler(Process process, String commandLine) {
    myProcess = process;
    myCommandLine = commandLine;
  }

  @Override
  public Process getProcess() {
    return myProcess;
  }

  public String getCommandLine() {
    return myCommandLine;
  }

  /** The process's stdin. */
  @Override
  public java.io.OutputStream getProcessInput() {
    return myProcess.getOutputStream();
  }

  /** Ends the process and the processes it started: taken first, while they are still found as its descendants, then signalled after it, so that a script does not see its child end and run its next line. Signalled through its handle, which leaves its streams open, so what it prints while it ends is still read. */
  @Override
  public void destroyProcess() {
    super.destroyProcess();
    java.util.List<ProcessHandle> descendants = myProcess.descendants().toList();
    myProcess.toHandle().destroy();
    descendants.forEach(ProcessHandle::destroy);
  }

  /** Whether the process gets a terminal of its own; the stand-in starts it with pipes either way. */
  public void setHasPty(boolean hasPty) {
  }
}
