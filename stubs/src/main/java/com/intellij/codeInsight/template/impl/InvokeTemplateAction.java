// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.template.impl;

/** Runs a template in an editor, over its selection. */
public class InvokeTemplateAction {
  private final TemplateImpl myTemplate;
  private final com.intellij.openapi.editor.Editor myEditor;
  private final com.intellij.openapi.project.Project myProject;

  public InvokeTemplateAction(TemplateImpl template, com.intellij.openapi.editor.Editor editor, com.intellij.openapi.project.Project project,
                              java.util.Set<Character> usedMnemonicsSet) {
    myTemplate = template;
    myEditor = editor;
    myProject = project;
  }

  /** Starts the template at the editor's caret. */
  public void perform() {
    com.intellij.codeInsight.template.TemplateManager.getInstance(myProject).startTemplate(myEditor, myTemplate);
  }
}
