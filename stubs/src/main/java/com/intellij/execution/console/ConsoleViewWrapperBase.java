// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.console;

import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;

import javax.swing.JComponent;

/** A console that hands everything on to the console it wraps. */
public class ConsoleViewWrapperBase implements ConsoleView {
  private final ConsoleView myDelegate;

  public ConsoleViewWrapperBase(ConsoleView delegate) {
    myDelegate = delegate;
  }

  public ConsoleView getDelegate() {
    return myDelegate;
  }

  @Override
  public JComponent getComponent() {
    return myDelegate.getComponent();
  }

  @Override
  public void print(String text, ConsoleViewContentType contentType) {
    myDelegate.print(text, contentType);
  }

  @Override
  public void addMessageFilter(com.intellij.execution.filters.Filter filter) {
    myDelegate.addMessageFilter(filter);
  }

  @Override
  public void attachToProcess(com.intellij.execution.process.ProcessHandler processHandler) {
    myDelegate.attachToProcess(processHandler);
  }

  @Override
  public void clear() {
    myDelegate.clear();
  }

  /** Puts the console's contents into the run window's layout. */
  public void buildUi(com.intellij.execution.ui.RunnerLayoutUi layoutUi) {
  }
}
