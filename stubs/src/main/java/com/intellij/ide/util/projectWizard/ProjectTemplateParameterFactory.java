// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.projectWizard;

import com.intellij.openapi.project.Project;

/** A parameter of project templates: its id, its field in the wizard and its value read back from a project. */
public abstract class ProjectTemplateParameterFactory {
  public abstract String getParameterId();

  public abstract WizardInputField<?> createField(String defaultValue);

  public abstract String detectParameterValue(Project project);
}
