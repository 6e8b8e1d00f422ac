// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.template;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.util.messages.Topic;

public class TemplateManager {
  public static final Topic<TemplateManagerListener> TEMPLATE_STARTED_TOPIC = new Topic<>(TemplateManagerListener.class);
  private static final TemplateManager instance = new TemplateManager();

  public static TemplateManager getInstance(Project project) {
    return instance;
  }

  /** The template running in the editor; the stand-in runs none. */
  public Template getActiveTemplate(Editor editor) {
    return null;
  }

  /** The stand-in has no live template editing: the template's text goes in at the caret of the editor's document. */
  public void startTemplate(Editor editor, Template template, TemplateEditingListener listener) {
    com.intellij.openapi.editor.Document document = editor == null || template == null ? null : editor.getDocument();
    if (document == null) return;
    document.insertString(editor.getCaretModel() == null ? 0 : editor.getCaretModel().getOffset(), template.getTemplateText());
  }

  public void startTemplate(Editor editor, Template template, boolean inSeparateCommand, java.util.Map<String, String> predefinedVarValues,
                            TemplateEditingListener listener) {
    startTemplate(editor, template, listener);
  }

  public Template createTemplate(String key, String group) {
    return new Template();
  }

  public void startTemplate(Editor editor, Template template) {
    startTemplate(editor, template, null);
  }

  /** A template of the text. */
  public Template createTemplate(String key, String group, String text) {
    Template template = new Template();
    template.addTextSegment(text);
    return template;
  }

  /** As startTemplate; the selection text is not used by the stand-in. */
  public void startTemplate(Editor editor, String selectionString, Template template) {
    startTemplate(editor, template, null);
  }
}
