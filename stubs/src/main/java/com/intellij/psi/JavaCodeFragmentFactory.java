// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

import com.intellij.openapi.project.Project;

/** Makes Java code fragments from text. */
public class JavaCodeFragmentFactory {
  public static JavaCodeFragmentFactory getInstance(Project project) {
    return new JavaCodeFragmentFactory();
  }

  public PsiTypeCodeFragment createTypeCodeFragment(String text, PsiElement context, boolean isPhysical) {
    return new com.intellij.psi.impl.source.PsiTypeCodeFragmentImpl(text);
  }
  public JavaCodeFragment createReferenceCodeFragment(String text, PsiElement context, boolean isPhysical, boolean isClassesAccepted) {
    return new com.intellij.psi.impl.source.PsiTypeCodeFragmentImpl(text);
  }
}
