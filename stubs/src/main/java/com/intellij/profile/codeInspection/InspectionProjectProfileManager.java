// Stand-in for the host platform: only what the parts call.
package com.intellij.profile.codeInspection;

import com.intellij.codeInspection.InspectionProfile;
import com.intellij.openapi.project.Project;

/** The inspection profile of a project. */
public class InspectionProjectProfileManager {
  private static final com.intellij.codeInspection.ex.InspectionProfileImpl ourProfile = new com.intellij.codeInspection.ex.InspectionProfileImpl();

  public static InspectionProjectProfileManager getInstance(Project project) {
    return new InspectionProjectProfileManager();
  }

  /** Whether the profile shows the inspection's problems at the information level there: none does here. */
  public static boolean isInformationLevel(String shortName, com.intellij.psi.PsiElement element) {
    return false;
  }

  public com.intellij.codeInspection.ex.InspectionProfileImpl getCurrentProfile() {
    return ourProfile;
  }
}
