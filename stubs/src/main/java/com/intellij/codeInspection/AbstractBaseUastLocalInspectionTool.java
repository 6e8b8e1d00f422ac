// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection;

import org.jetbrains.uast.UClass;

public class AbstractBaseUastLocalInspectionTool extends LocalInspectionTool {
  /** As in the host: a visitor that turns each class and method of the file into UAST and registers what {@link #checkClass} and {@link #checkMethod} find. */
  @Override
  public com.intellij.psi.PsiElementVisitor buildVisitor(ProblemsHolder holder, boolean isOnTheFly) {
    return new com.intellij.psi.PsiElementVisitor() {
      @Override
      public void visitElement(com.intellij.psi.PsiElement element) {
        org.jetbrains.uast.UElement uElement = element instanceof com.intellij.psi.PsiClass || element instanceof com.intellij.psi.PsiMethod
          ? org.jetbrains.uast.ToUElementKt.toUElement(element) : null;
        ProblemDescriptor[] problems = uElement instanceof UClass uClass ? checkClass(uClass, holder.getManager(), isOnTheFly)
          : uElement instanceof org.jetbrains.uast.UMethod method ? checkMethod(method, holder.getManager(), isOnTheFly) : null;
        if (problems != null) {
          for (ProblemDescriptor problem : problems) holder.registerProblem(problem);
        }
      }
    };
  }

  public ProblemDescriptor[] checkClass(UClass aClass, InspectionManager manager, boolean isOnTheFly) {
    return null;
  }

  public ProblemDescriptor[] checkMethod(org.jetbrains.uast.UMethod method, InspectionManager manager, boolean isOnTheFly) {
    return null;
  }
}
