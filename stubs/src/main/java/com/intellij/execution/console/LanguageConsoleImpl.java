// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.console;

import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.lang.Language;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.project.Project;

/** A console that keeps what is printed to it in its history editor's document too. */
public class LanguageConsoleImpl extends ConsoleViewImpl implements LanguageConsoleView {
  private final Project myProject;
  private final String myTitle;
  private final Document myHistory = EditorFactory.getInstance().createDocument("");
  private final Editor myHistoryViewer;

  public LanguageConsoleImpl(Project project, String title, Language language) {
    super(project, true);
    myProject = project;
    myTitle = title;
    myHistoryViewer = EditorFactory.getInstance().createViewer(myHistory, project);
  }

  @Override
  public void print(String text, ConsoleViewContentType contentType) {
    super.print(text, contentType);
    myHistory.insertString(myHistory.getTextLength(), text);
  }

  @Override
  public void clear() {
    super.clear();
    myHistory.setText("");
  }

  @Override
  public Project getProject() {
    return myProject;
  }

  public String getTitle() {
    return myTitle;
  }

  @Override
  public Editor getHistoryViewer() {
    return myHistoryViewer;
  }
}
