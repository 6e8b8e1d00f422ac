/*
 * Marks every wildcard type argument in the target type of an inter-type reference, such as a
 * question-mark argument, as an error. Each wildcard gets its own annotation, and the result is
 * true if at least one was found.
 */
package com.intellij.lang.aspectj.highlight.analysis.ref;

import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.lang.aspectj.highlight.analysis.ElementAnnotator;
import com.intellij.lang.aspectj.psi.PsiInterTypeReference;
import com.intellij.psi.PsiReferenceParameterList;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.PsiWildcardType;

public class WildcardTypeArgumentAnnotator extends ElementAnnotator<PsiInterTypeReference>{

  @Override
  public boolean annotate(AnnotationHolder holder, PsiInterTypeReference element) {
    PsiReferenceParameterList parameterList = element.getReferenceElement().getParameterList();
    // With no parameter list there is nothing to check, so the method returns false.
    if (parameterList == null) return false;

    // The loop does not stop at the first wildcard, so later wildcards are reported too.
    boolean matches = false;
    for (PsiTypeElement typeElement: parameterList.getTypeParameterElements()) {
      PsiType microType = typeElement.getType();
      if (microType instanceof PsiWildcardType) {
        holder.createErrorAnnotation(typeElement, AspectJBundle.message("highlighting.wildcard.not.allowed"));
        matches = true;
      }
    }
    return matches;
  }
}
