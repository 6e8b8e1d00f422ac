// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.macro;

/** $ProjectPath$: the project's folder. */
public class ProjectPathMacro extends Macro {
  @Override
  public String getName() {
    return "ProjectPath";
  }

  @Override
  public String expand(com.intellij.openapi.actionSystem.DataContext dataContext) {
    com.intellij.openapi.project.Project project = dataContext.getData(com.intellij.openapi.actionSystem.CommonDataKeys.PROJECT);
    return project == null ? null : project.getBasePath();
  }
}
