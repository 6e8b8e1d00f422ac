// Stand-in for the host platform: only what the parts call.
package com.selradex.execution.ui;

import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;

/** The Go plug-in's settings form of a Go build configuration (kind, files, package, folder, output); the stand-in shows nothing. */
public class GoApplicationConfigurationEditorForm<T> extends SettingsEditor<T> {
  private final Project myProject;

  public GoApplicationConfigurationEditorForm(Project project) {
    myProject = project;
  }

  public Project getProject() {
    return myProject;
  }
}
