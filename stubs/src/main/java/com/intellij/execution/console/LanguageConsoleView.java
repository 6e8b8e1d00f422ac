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

  default String getTitle() {
    return null;
  }

  /** The input's file (its code model) and its virtual file. */
  default com.intellij.psi.PsiFile getFile() {
    return null;
  }

  default com.intellij.openapi.vfs.VirtualFile getVirtualFile() {
    return null;
  }

  /** The input's document and editor. */
  default com.intellij.openapi.editor.Document getEditorDocument() {
    return null;
  }

  default Editor getCurrentEditor() {
    return null;
  }

  default void setInputText(String text) {
  }

  default void setPrompt(String prompt) {
  }

  default boolean isConsoleEditorEnabled() {
    return true;
  }

  default javax.swing.JComponent getPreferredFocusableComponent() {
    return getComponent();
  }
}
