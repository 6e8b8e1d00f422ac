// Stand-in for the host platform: only what the parts call.
package com.intellij.analysis;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;

/** An analysis of a scope: the host asks for the scope; the stand-in host takes the whole project. */
public class BaseAnalysisAction extends AnAction {
  protected BaseAnalysisAction(String title, String analysisNoun) {
    super(title);
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    Project project = e.getProject();
    if (project != null) analyze(project, new AnalysisScope(project));
  }

  protected void analyze(Project project, AnalysisScope scope) {
  }

  protected String getHelpTopic() {
    return null;
  }
}
