package com.intellij.openapi.graph.builder.actions.printing;

import com.intellij.openapi.graph.option.OptionHandler;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;

import javax.swing.JComponent;

/**
 * Shows the print options for editing; they are written back only when the user accepts.
 */
class PrintOptionsDialog extends DialogWrapper {
  private final OptionHandler myOptions;

  PrintOptionsDialog(Project project, OptionHandler options) {
    super(project);
    myOptions = options;
    setTitle("Print Options");
    init();
  }

  @Override
  protected JComponent createCenterPanel() {
    return myOptions.createEditorComponent();
  }

  @Override
  protected void doOKAction() {
    myOptions.commitValues();
    super.doOKAction();
  }
}
