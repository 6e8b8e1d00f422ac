// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.impl;

/** The run configurations dialog; the stand-in host shows no dialog. */
public class EditConfigurationsDialog {
  public EditConfigurationsDialog(com.intellij.openapi.project.Project project) {
  }

  public void show() {
  }
}
