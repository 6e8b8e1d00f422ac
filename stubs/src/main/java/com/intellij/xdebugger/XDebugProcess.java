// Stand-in for the host platform: only what the parts call.
package com.intellij.xdebugger;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.ExecutionConsole;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.xdebugger.breakpoints.XBreakpointHandler;
import com.intellij.xdebugger.evaluation.XDebuggerEditorsProvider;
import com.intellij.xdebugger.frame.XSuspendContext;
import com.intellij.xdebugger.stepping.XSmartStepIntoHandler;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

/** A debugged process as a debugger session drives it. */
public abstract class XDebugProcess {
  private final XDebugSession mySession;
  private ProcessHandler myProcessHandler;

  protected XDebugProcess(XDebugSession session) {
    mySession = session;
  }

  public final XDebugSession getSession() {
    return mySession;
  }

  public XBreakpointHandler<?>[] getBreakpointHandlers() {
    return XBreakpointHandler.EMPTY_ARRAY;
  }

  public XDebuggerEditorsProvider getEditorsProvider() {
    return null;
  }

  public void sessionInitialized() {
  }

  public void startPausing() {
  }

  public void startStepOver(XSuspendContext context) {
  }

  public void startStepInto(XSuspendContext context) {
  }

  public void startStepOut(XSuspendContext context) {
  }

  public XSmartStepIntoHandler<?> getSmartStepIntoHandler() {
    return null;
  }

  public void resume(XSuspendContext context) {
  }

  public void runToPosition(XSourcePosition position, XSuspendContext context) {
  }

  public void stop() {
  }

  public Promise<Object> stopAsync() {
    stop();
    return Promises.resolvedPromise();
  }

  public boolean checkCanInitBreakpoints() {
    return true;
  }

  public boolean checkCanPerformCommands() {
    return true;
  }

  protected ProcessHandler doGetProcessHandler() {
    return null;
  }

  public final ProcessHandler getProcessHandler() {
    // A null from doGetProcessHandler stays null in this stub, unlike the platform, which falls
    // back to a DefaultDebugProcessHandler.
    if (myProcessHandler == null) myProcessHandler = doGetProcessHandler();
    return myProcessHandler;
  }

  public ExecutionConsole createConsole() {
    return new com.intellij.execution.impl.ConsoleViewImpl(mySession.getProject(), false);
  }

  /**
   * This stub always gives an empty message, where the platform says whether the session is
   * connected or disconnected.
   */
  public String getCurrentStateMessage() {
    return "";
  }

  public javax.swing.event.HyperlinkListener getCurrentStateHyperlinkListener() {
    return null;
  }

  public void registerAdditionalActions(DefaultActionGroup leftToolbar, DefaultActionGroup topToolbar, DefaultActionGroup settings) {
  }

  public boolean isLibraryFrameFilterSupported() {
    return false;
  }
}
