// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.highlighting.jam;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import org.jetbrains.uast.UClass;

public class SpringUastInspectionBase extends com.intellij.codeInspection.AbstractBaseUastLocalInspectionTool {
  @Override
  public ProblemDescriptor[] checkClass(UClass uClass, InspectionManager manager, boolean isOnTheFly) {
    return null;
  }

  public boolean isEnabledForProject(com.intellij.openapi.project.Project project) {
    return true;
  }

  protected static boolean isSpringEnabledModule(com.intellij.openapi.module.Module module) {
    return com.intellij.spring.model.utils.SpringCommonUtils.hasSpringFacet(module);
  }
}
