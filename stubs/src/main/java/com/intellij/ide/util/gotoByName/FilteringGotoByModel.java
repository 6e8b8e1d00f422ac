// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.gotoByName;

public abstract class FilteringGotoByModel implements ChooseByNameModel {
  protected final com.intellij.openapi.project.Project myProject;

  protected FilteringGotoByModel(com.intellij.openapi.project.Project project) {
    myProject = project;
  }
}
