// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.template.postfix.templates.editable;

import com.intellij.codeInsight.template.postfix.templates.PostfixTemplate;

import javax.swing.JComponent;

/** The settings page's editor of a postfix template: makes the template of what was entered. */
public interface PostfixTemplateEditor {
  default PostfixTemplate createTemplate(String templateId, String templateName) {
    return null;
  }

  default JComponent getComponent() {
    return null;
  }
}
