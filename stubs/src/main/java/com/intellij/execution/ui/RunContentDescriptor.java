// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.ui;

import com.intellij.execution.process.ProcessHandler;

public class RunContentDescriptor {
  private final ProcessHandler myProcessHandler;

  public RunContentDescriptor(ProcessHandler processHandler) {
    myProcessHandler = processHandler;
  }

  public ProcessHandler getProcessHandler() {
    return myProcessHandler;
  }

  private ExecutionConsole myExecutionConsole;

  public RunContentDescriptor(ExecutionConsole executionConsole, ProcessHandler processHandler) {
    this(processHandler);
    myExecutionConsole = executionConsole;
  }

  public ExecutionConsole getExecutionConsole() {
    return myExecutionConsole;
  }

  private javax.swing.JComponent myComponent;
  private String myDisplayName;

  public RunContentDescriptor(ExecutionConsole executionConsole, ProcessHandler processHandler, javax.swing.JComponent component,
                              String displayName) {
    this(executionConsole, processHandler);
    myComponent = component;
    myDisplayName = displayName;
  }

  private boolean myAutoFocusContent;

  public void setAutoFocusContent(boolean autoFocusContent) {
    myAutoFocusContent = autoFocusContent;
  }

  public javax.swing.JComponent getComponent() {
    return myComponent;
  }

  public String getDisplayName() {
    return myDisplayName;
  }

  public boolean isContentReuseProhibited() {
    // This is always false here; the platform's descriptor returns a flag that its setter can
    // change.
    return false;
  }
}
