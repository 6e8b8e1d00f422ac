/*
 * Wraps a console view, handing the given delegate to the base wrapper class and adding nothing of
 * its own.
 */
package com.intellij.javaee.run.execution;

import com.intellij.execution.console.ConsoleViewWrapperBase;
import com.intellij.execution.ui.ConsoleView;

public class ConsoleViewWrapper extends ConsoleViewWrapperBase {
  public ConsoleViewWrapper(ConsoleView delegate) {
    super(delegate);
  }
}
