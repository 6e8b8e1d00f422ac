// Stand-in for the host platform: only what the parts call.
package com.selradex.inspections;

public class GoExportedElementShouldHaveCommentInspection extends com.intellij.codeInspection.LocalInspectionTool {
  public static boolean isAvailable(com.intellij.psi.PsiElement element, boolean checkEnabled) {
    return false;
  }

  public static boolean isEnabled(com.intellij.openapi.project.Project project) {
    return false;
  }
}
