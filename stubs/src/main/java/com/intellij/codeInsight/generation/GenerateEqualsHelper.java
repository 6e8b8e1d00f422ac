// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.generation;

/** Generates equals and hashCode of a class over the fields (the stand-in generates no code). */
public class GenerateEqualsHelper {
  public GenerateEqualsHelper(com.intellij.openapi.project.Project project, com.intellij.psi.PsiClass aClass,
                              com.intellij.psi.PsiField[] equalsFields, com.intellij.psi.PsiField[] hashCodeFields,
                              com.intellij.psi.PsiField[] nonNullFields, boolean useInstanceofToCheckParameterType) {
  }

  public void executeWithDefaultTemplateWhenNotApplicable() {
  }
}
