// Stand-in for the host platform: only what the parts call.
package com.intellij.xdebugger;

import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.frame.XSuspendContext;

/**
 * Every method here is a default that gives null or false or does nothing, where the platform's
 * interface leaves each to the session implementation.
 */
public interface XDebugSession {
  default RunProfile getRunProfile() {
    return null;
  }

  default Project getProject() {
    return null;
  }

  default XDebugProcess getDebugProcess() {
    return null;
  }

  default XSuspendContext getSuspendContext() {
    return null;
  }

  default ConsoleView getConsoleView() {
    return null;
  }

  default RunContentDescriptor getRunContentDescriptor() {
    return null;
  }

  default boolean isStopped() {
    return false;
  }

  default boolean isPaused() {
    return false;
  }

  default void stop() {
  }

  default void rebuildViews() {
  }

  default void initBreakpoints() {
  }

  default void setPauseActionSupported(boolean isSupported) {
  }

  default void positionReached(XSuspendContext suspendContext) {
  }

  default void updateBreakpointPresentation(com.intellij.xdebugger.breakpoints.XLineBreakpoint<?> breakpoint, javax.swing.Icon icon,
                                            String errorMessage) {
  }

  default void addSessionListener(XDebugSessionListener listener) {
  }

  default boolean isSuspended() {
    return false;
  }

  default void setCurrentStackFrame(com.intellij.xdebugger.frame.XExecutionStack executionStack, com.intellij.xdebugger.frame.XStackFrame frame) {
  }

  default void removeSessionListener(XDebugSessionListener listener) {
  }
}
