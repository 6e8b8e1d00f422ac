package com.intellij.javaee.module.view.common;

import com.intellij.application.options.CodeStyleJ2EENamesConfigurable;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;

/** Opens the Java EE names page of the project's code style; when it is saved, tells {@link #codeStyleSettingsChanged}. */
public class ShowJ2EENamesAction extends AnAction {
  private final Project myProject;

  public ShowJ2EENamesAction(Project project) {
    myProject = project;
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    CodeStyleJ2EENamesConfigurable configurable = new CodeStyleJ2EENamesConfigurable(CodeStyleSettingsManager.getSettings(myProject));
    if (ShowSettingsUtil.getInstance().editConfigurable(myProject, configurable)) {
      codeStyleSettingsChanged();
    }
  }

  /** The names' prefixes and suffixes may have changed. */
  protected void codeStyleSettingsChanged() {
  }
}
