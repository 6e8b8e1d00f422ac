// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.ui;

/** A console that wraps another one. */
public interface ConsoleViewWithDelegate {
  ConsoleView getDelegate();
}
