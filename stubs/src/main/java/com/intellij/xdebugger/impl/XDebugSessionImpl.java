// Stand-in for the host platform: only what the parts call.
package com.intellij.xdebugger.impl;

import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.frame.XSuspendContext;

/** A debugger session: its process, where it stopped, and whether it ended. */
public class XDebugSessionImpl implements XDebugSession {
  private final ExecutionEnvironment myEnvironment;
  private final Project myProject;
  private final String myName;
  private XDebugProcess myDebugProcess;
  private XSuspendContext mySuspendContext;
  private volatile boolean myStopped;

  public XDebugSessionImpl(ExecutionEnvironment environment, Project project, String name) {
    myEnvironment = environment;
    myProject = project;
    myName = name;
  }

  public void init(XDebugProcess process) {
    myDebugProcess = process;
    process.sessionInitialized();
  }

  public ExecutionEnvironment getExecutionEnvironment() {
    return myEnvironment;
  }

  public String getSessionName() {
    return myName;
  }

  @Override
  public RunProfile getRunProfile() {
    return myEnvironment == null ? null : myEnvironment.getRunProfile();
  }

  @Override
  public Project getProject() {
    return myProject;
  }

  @Override
  public XDebugProcess getDebugProcess() {
    return myDebugProcess;
  }

  @Override
  public XSuspendContext getSuspendContext() {
    return mySuspendContext;
  }

  @Override
  public void positionReached(XSuspendContext suspendContext) {
    // Only stores the context; unlike the platform, no listener hears sessionPaused.
    mySuspendContext = suspendContext;
  }

  @Override
  public ConsoleView getConsoleView() {
    return myDebugProcess != null && myDebugProcess.createConsole() instanceof ConsoleView console ? console : null;
  }

  @Override
  public RunContentDescriptor getRunContentDescriptor() {
    return new RunContentDescriptor(myDebugProcess == null ? null : myDebugProcess.getProcessHandler());
  }

  @Override
  public boolean isStopped() {
    return myStopped;
  }

  @Override
  public boolean isPaused() {
    // Nothing here clears the context on resume, unlike the platform, so this stays true until
    // positionReached(null).
    return mySuspendContext != null;
  }

  @Override
  public void stop() {
    if (myStopped) return;
    myStopped = true;
    if (myDebugProcess != null) myDebugProcess.stopAsync();
    for (com.intellij.xdebugger.XDebugSessionListener listener : myListeners) listener.sessionStopped();
  }

  private final java.util.List<com.intellij.xdebugger.XDebugSessionListener> myListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

  @Override
  public void addSessionListener(com.intellij.xdebugger.XDebugSessionListener listener) {
    myListeners.add(listener);
  }

  public java.util.List<com.intellij.xdebugger.XDebugSessionListener> getSessionListeners() {
    return myListeners;
  }
}
