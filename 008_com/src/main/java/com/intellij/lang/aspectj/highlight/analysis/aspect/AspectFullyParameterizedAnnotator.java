/*
 * Reports an aspect whose extends list names a generic aspect with the wrong number of type
 * arguments. It walks the references in order and resolves each one, skipping non-aspects and
 * aspects without type parameters. The first mismatch gets an error on that reference and ends the
 * check with true.
 */
package com.intellij.lang.aspectj.highlight.analysis.aspect;

import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.lang.aspectj.highlight.analysis.ElementAnnotator;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiReferenceList;
import com.intellij.psi.PsiReferenceParameterList;

/** An aspect that extends a generic aspect must give a type argument for each of its type parameters. */
public class AspectFullyParameterizedAnnotator extends ElementAnnotator<PsiAspect> {

  @Override
  public boolean annotate(AnnotationHolder holder, PsiAspect aspect) {
    PsiReferenceList extendsList = aspect.getExtendsList();
    // Without an extends list there is nothing to check, so nothing is reported.
    if (extendsList == null) return false;
    for (PsiJavaCodeReferenceElement reference : extendsList.getReferenceElements()) {
      PsiElement resolved = reference.resolve();
      if (!(resolved instanceof PsiAspect)) continue;
      int expected = ((PsiClass) resolved).getTypeParameters().length;
      if (expected == 0) continue;
      PsiReferenceParameterList arguments = reference.getParameterList();
      // A reference written without angle brackets may have no parameter list; it then counts as
      // zero arguments. Extending Base<T> as plain Base therefore gives 0 against 1 and is
      // reported.
      int given = arguments == null ? 0 : arguments.getTypeParameterElements().length;
      if (given == expected) continue;
      holder.createErrorAnnotation(reference, AspectJBundle.message("highlighting.aspect.not.fully.parameterized", ((PsiClass) resolved).getName()));
      // Stops at the first error, so each aspect gets at most one such report.
      return true;
    }
    return false;
  }
}
