// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.oss.cloud.server.config;

import com.intellij.openapi.project.Project;

import javax.swing.JComponent;

public class CloudConfigDialog {
  public CloudConfigDialog(Project project, CloudConfigEditor<?, ?> editor, String title) {
  }

  protected void doOKAction() {
  }

  protected void setErrorText(String text, JComponent component) {
  }

  public void show() {
  }
}
