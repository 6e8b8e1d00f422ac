/*
 * Binds one text field to the injection's template tag: reset loads the tag into the field, with
 * null shown as empty, and apply writes the field's text back to the same injection.
 */
package com.intellij.plugins.intelliLang.inject;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;

import javax.swing.JComponent;
import javax.swing.JTextField;

import org.intellij.plugins.intelliLang.inject.config.ui.AbstractInjectionPanel;

/** The page that edits a tagged-literal injection: its template tag. */
public class JSTaggedLiteralPanel extends AbstractInjectionPanel<JSTaggedLiteralInjection> {
  private final JTextField myTemplateTag = new JTextField();

  public JSTaggedLiteralPanel(JSTaggedLiteralInjection injection, Project project) {
    super(injection, project);
  }

  @Override
  public void reset() {
    myTemplateTag.setText(StringUtil.notNullize(myOrigInjection.getTemplateTag()));
  }

  @Override
  public void apply() {
    // Stores the text as typed, so an emptied field leaves an empty string rather than null.
    myOrigInjection.setTemplateTag(myTemplateTag.getText());
  }

  @Override
  public JComponent getComponent() {
    return myTemplateTag;
  }
}
