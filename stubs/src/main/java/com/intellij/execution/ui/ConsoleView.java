// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.ui;

import javax.swing.JComponent;

public interface ConsoleView extends ExecutionConsole {
  @Override
  default JComponent getComponent() {
    return null;
  }

  /**
   * Prints nothing by default here, where the platform's interface leaves this method abstract.
   */
  default void print(String text, ConsoleViewContentType contentType) {
  }

  default void addMessageFilter(com.intellij.execution.filters.Filter filter) {
  }

  default void attachToProcess(com.intellij.execution.process.ProcessHandler processHandler) {
  }

  default void clear() {
  }

  default com.intellij.openapi.actionSystem.AnAction[] createConsoleActions() {
    return new com.intellij.openapi.actionSystem.AnAction[0];
  }
}
