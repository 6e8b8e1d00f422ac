// Stand-in for the host platform: only what the parts call.
package com.intellij.codeHighlighting;

/** A highlighting pass over an editor's document: the host collects, then applies to the editor. */
public class TextEditorHighlightingPass {
  protected final com.intellij.openapi.project.Project myProject;
  protected final com.intellij.openapi.editor.Document myDocument;

  protected TextEditorHighlightingPass(com.intellij.openapi.project.Project project, com.intellij.openapi.editor.Document document) {
    myProject = project;
    myDocument = document;
  }

  public void doCollectInformation(com.intellij.openapi.progress.ProgressIndicator progress) {
  }

  public void doApplyInformationToEditor() {
  }
}
