// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection;

import org.jetbrains.uast.UClass;

public class AbstractBaseUastLocalInspectionTool extends LocalInspectionTool {
  /** The stand-in host turns no code into UAST, so the visitor meets no class to check. */
  @Override
  public com.intellij.psi.PsiElementVisitor buildVisitor(ProblemsHolder holder, boolean isOnTheFly) {
    return new com.intellij.psi.PsiElementVisitor();
  }

  public ProblemDescriptor[] checkClass(UClass aClass, InspectionManager manager, boolean isOnTheFly) {
    return null;
  }

  public ProblemDescriptor[] checkMethod(org.jetbrains.uast.UMethod method, InspectionManager manager, boolean isOnTheFly) {
    return null;
  }
}
