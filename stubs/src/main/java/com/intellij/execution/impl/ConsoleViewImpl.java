// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.impl;

import com.intellij.execution.filters.Filter;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.ArrayList;
import java.util.List;

/** A console that keeps what is printed to it, and what its process prints. */
public class ConsoleViewImpl implements ConsoleView {
  private final StringBuffer myText = new StringBuffer();
  private final List<Filter> myFilters = new ArrayList<>();

  /**
   * Ignores every argument; the platform's console adds the predefined message filters when the
   * last flag is set.
   */
  public ConsoleViewImpl(Project project, GlobalSearchScope searchScope, boolean viewer, boolean usePredefinedMessageFilter) {
  }

  public ConsoleViewImpl(Project project, boolean viewer) {
  }

  @Override
  public void print(String text, ConsoleViewContentType contentType) {
    myText.append(text);
  }

  /**
   * Filters are only stored here and never run over printed text, unlike the platform's console.
   */
  @Override
  public void addMessageFilter(Filter filter) {
    myFilters.add(filter);
  }

  public List<Filter> getFilters() {
    return myFilters;
  }

  @Override
  public void attachToProcess(ProcessHandler processHandler) {
    processHandler.addProcessListener(new ProcessAdapter() {
      @Override
      public void onTextAvailable(ProcessEvent event, Key outputType) {
        print(event.getText(), outputType == ProcessOutputTypes.STDERR ? ConsoleViewContentType.ERROR_OUTPUT
                                : outputType == ProcessOutputTypes.SYSTEM ? ConsoleViewContentType.SYSTEM_OUTPUT
                                : ConsoleViewContentType.NORMAL_OUTPUT);
      }
    });
  }

  private final javax.swing.JPanel myComponent = new javax.swing.JPanel(new java.awt.BorderLayout());

  @Override
  public javax.swing.JComponent getComponent() {
    return myComponent;
  }

  @Override
  public void clear() {
    myText.setLength(0);
  }

  /** What the console shows. */
  public String getText() {
    return myText.toString();
  }

  /** The stand-in console shows its text without an editor. */
  public com.intellij.openapi.editor.Editor getEditor() {
    return null;
  }

  public void scrollTo(int offset) {
  }

  public void scrollToEnd() {
  }
}
