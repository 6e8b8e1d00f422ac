// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.util.duplicates;

/** The host's search for a method's duplicates (the stand-in finds none and replaces nothing). */
public class MethodDuplicatesHandler {
  public static java.util.List<Match> hasDuplicates(com.intellij.psi.PsiFile file, com.intellij.psi.PsiMethod method) {
    return new java.util.ArrayList<>();
  }

  public static void invokeOnScope(com.intellij.openapi.project.Project project, com.intellij.psi.PsiMethod method,
                                   com.intellij.analysis.AnalysisScope scope) {
  }
}
