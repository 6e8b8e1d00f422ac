// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.intention;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.PsiNameValuePair;

/** The fix that annotates a declaration with the annotation and attributes (the stand-in host edits no code). */
public class AddAnnotationFix implements LocalQuickFix {
  protected final String myAnnotation;
  private final PsiModifierListOwner myModifierListOwner;
  private final PsiNameValuePair[] myValues;

  public AddAnnotationFix(String fqn, PsiModifierListOwner modifierListOwner, PsiNameValuePair[] values, String... annotationsToRemove) {
    myAnnotation = fqn;
    myModifierListOwner = modifierListOwner;
    myValues = values;
  }

  @Override
  public String getFamilyName() {
    return "Add annotation";
  }

  public void invoke(Project project, PsiFile file, PsiElement startElement, PsiElement endElement) {
  }
}
