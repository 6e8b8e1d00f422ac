// Stand-in for the host platform: only what the parts call.
package com.intellij.profile.codeInspection;

import com.intellij.openapi.project.Project;

/** The inspection profiles of a project: the current one is the project's. */
public class InspectionProfileManager {
  private final Project myProject;

  private InspectionProfileManager(Project project) {
    myProject = project;
  }

  public static InspectionProfileManager getInstance(Project project) {
    return new InspectionProfileManager(project);
  }

  public com.intellij.codeInspection.ex.InspectionProfileImpl getCurrentProfile() {
    return InspectionProjectProfileManager.getInstance(myProject).getCurrentProfile();
  }
}
