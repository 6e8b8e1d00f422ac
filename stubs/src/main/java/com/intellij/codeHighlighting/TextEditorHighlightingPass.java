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

  protected TextEditorHighlightingPass(com.intellij.openapi.project.Project project, com.intellij.openapi.editor.Document document,
                                       boolean runIntentionPassAfter) {
    this(project, document);
  }

  public void doCollectInformation(com.intellij.openapi.progress.ProgressIndicator progress) {
  }

  public void doApplyInformationToEditor() {
  }

  /** The colours of the editor the pass works for; the stand-in's editors have none. */
  public com.intellij.openapi.editor.colors.EditorColorsScheme getColorsScheme() {
    return null;
  }

  /** The pass's id, which groups its highlights: the stand-in gives each pass class its own. */
  public int getId() {
    return getClass().getName().hashCode();
  }

  /** The highlights the pass collected. */
  public java.util.List<com.intellij.codeInsight.daemon.impl.HighlightInfo> getInfos() {
    return java.util.List.of();
  }
}
