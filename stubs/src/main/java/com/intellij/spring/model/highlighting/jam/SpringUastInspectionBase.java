// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.highlighting.jam;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import org.jetbrains.uast.UClass;

public class SpringUastInspectionBase {
  public ProblemDescriptor[] checkClass(UClass uClass, InspectionManager manager, boolean isOnTheFly) {
    return null;
  }

  protected static boolean isSpringEnabledModule(com.intellij.openapi.module.Module module) {
    return com.intellij.spring.model.utils.SpringCommonUtils.hasSpringFacet(module);
  }
}
