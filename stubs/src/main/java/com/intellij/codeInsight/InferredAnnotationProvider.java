// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight;

import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiModifierListOwner;

import java.util.List;

public interface InferredAnnotationProvider {
  PsiAnnotation findInferredAnnotation(PsiModifierListOwner listOwner, String annotationFQN);

  List<PsiAnnotation> findInferredAnnotations(PsiModifierListOwner listOwner);
}
