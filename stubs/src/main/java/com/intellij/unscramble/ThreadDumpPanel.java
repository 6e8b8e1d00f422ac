// Stand-in for the host platform: only what the parts call.
package com.intellij.unscramble;

import com.intellij.execution.ui.ConsoleView;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.project.Project;
import com.intellij.threadDumpParser.ThreadState;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import java.awt.BorderLayout;
import java.util.List;

/** The threads of a dump, listed by name. */
public class ThreadDumpPanel extends JPanel {
  private final List<ThreadState> myThreadDump;

  public ThreadDumpPanel(Project project, ConsoleView consoleView, ActionGroup toolbarActions, List<ThreadState> threadDump) {
    super(new BorderLayout());
    myThreadDump = threadDump;
    add(new JScrollPane(new JList<>(threadDump.stream().map(ThreadState::getName).toArray(String[]::new))), BorderLayout.CENTER);
  }

  public List<ThreadState> getThreadDump() {
    return myThreadDump;
  }
}
