// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolderBase;

import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProcessHandler extends UserDataHolderBase {
  /** Set when the user asked the process to stop. */
  public static final Key<Boolean> TERMINATION_REQUESTED = Key.create("TERMINATION_REQUESTED");

  private final List<ProcessListener> myListeners = new CopyOnWriteArrayList<>();
  private volatile boolean myStarted;
  private volatile boolean myTerminated;
  private volatile Integer myExitCode;

  public void addProcessListener(ProcessListener listener) {
    myListeners.add(listener);
  }

  /** Adds the listener until the parent is disposed. */
  public void addProcessListener(ProcessListener listener, com.intellij.openapi.Disposable parentDisposable) {
    myListeners.add(listener);
    com.intellij.openapi.util.Disposer.register(parentDisposable, () -> removeProcessListener(listener));
  }

  public void removeProcessListener(ProcessListener listener) {
    myListeners.remove(listener);
  }

  public void startNotify() {
    myStarted = true;
    for (ProcessListener l : myListeners) l.startNotified(new ProcessEvent(this));
  }

  public void notifyTextAvailable(String text, Key outputType) {
    for (ProcessListener l : myListeners) l.onTextAvailable(new ProcessEvent(this, text), outputType);
  }

  /** The listeners hear that the process will end, then that it ended. */
  protected void notifyProcessTerminated(int exitCode) {
    for (ProcessListener l : myListeners) l.processWillTerminate(new ProcessEvent(this, exitCode), false);
    myTerminated = true;
    myExitCode = exitCode;
    for (ProcessListener l : myListeners) l.processTerminated(new ProcessEvent(this, exitCode));
  }

  public boolean isStartNotified() {
    return myStarted;
  }

  /** The code the process ended with, or null while it runs. */
  public Integer getExitCode() {
    return myExitCode;
  }

  public boolean isProcessTerminated() {
    return myTerminated;
  }

  /** The process was asked to end and has not ended yet. */
  public boolean isProcessTerminating() {
    return getUserData(TERMINATION_REQUESTED) == Boolean.TRUE && !myTerminated;
  }

  public boolean waitFor() {
    return true;
  }

  public void destroyProcess() {
    putUserData(TERMINATION_REQUESTED, Boolean.TRUE);
    destroyProcessImpl();
  }

  public void detachProcess() {
    detachProcessImpl();
  }

  /** What stopping does for this kind of process. */
  protected void destroyProcessImpl() {
  }

  /** What detaching does for this kind of process. */
  protected void detachProcessImpl() {
  }

  /** Whether closing the run detaches from the process rather than stops it. */
  public boolean detachIsDefault() {
    return false;
  }

  public OutputStream getProcessInput() {
    return null;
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
}
