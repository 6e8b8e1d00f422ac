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
  /** The input: an in-memory file of the language (its document the one the file's document manager gives), its editor. */
  private final com.intellij.openapi.vfs.VirtualFile myVirtualFile;
  private final Document myInput;
  private final Editor myInputEditor;
  private com.intellij.psi.PsiFile myFile;
  private String myPrompt;

  public LanguageConsoleImpl(Project project, String title, Language language) {
    super(project, true);
    myProject = project;
    myTitle = title;
    myHistoryViewer = EditorFactory.getInstance().createViewer(myHistory, project);
    com.intellij.openapi.fileTypes.FileType type = language.getAssociatedFileType();
    myVirtualFile = new com.intellij.testFramework.LightVirtualFile(title, type != null ? type
      : com.intellij.openapi.fileTypes.PlainTextFileType.INSTANCE, "");
    myInput = com.intellij.openapi.fileEditor.FileDocumentManager.getInstance().getDocument(myVirtualFile);
    myInputEditor = EditorFactory.getInstance().createEditor(myInput, project, null, false);
  }

  @Override
  public com.intellij.openapi.vfs.VirtualFile getVirtualFile() {
    return myVirtualFile;
  }

  /** The input's file, made once by the file's parser definition. */
  @Override
  public com.intellij.psi.PsiFile getFile() {
    if (myFile == null) myFile = com.intellij.psi.PsiManager.getInstance(myProject).findFile(myVirtualFile);
    return myFile;
  }

  @Override
  public Document getEditorDocument() {
    return myInput;
  }

  @Override
  public Editor getCurrentEditor() {
    return myInputEditor;
  }

  @Override
  public void setInputText(String text) {
    myInput.setText(text);
  }

  @Override
  public void setPrompt(String prompt) {
    // Only stores the prompt; the platform's console also shows it in front of the input.
    myPrompt = prompt;
  }

  public String getPrompt() {
    return myPrompt;
  }

  @Override
  public void print(String text, ConsoleViewContentType contentType) {
    // Here the text is kept twice, in the inherited buffer and in the history document, so clear
    // empties both; the platform's console prints into its history viewer alone.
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

  @Override
  public String getTitle() {
    return myTitle;
  }

  @Override
  public Editor getHistoryViewer() {
    return myHistoryViewer;
  }
}
