// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.console;

import com.intellij.execution.ui.ConsoleView;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;

/** A console whose history is shown in an editor. */
public interface LanguageConsoleView extends ConsoleView {
  default Project getProject() {
    return null;
  }

  /** The editor that shows what was printed. */
  Editor getHistoryViewer();
}
