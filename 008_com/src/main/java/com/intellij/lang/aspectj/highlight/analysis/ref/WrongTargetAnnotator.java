/*
 * Reports the target type of an inter-type declaration when it resolves to an annotation type or
 * an enum, with a message that names the target.
 */
package com.intellij.lang.aspectj.highlight.analysis.ref;

import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.lang.aspectj.highlight.analysis.ElementAnnotator;
import com.intellij.lang.aspectj.psi.PsiInterTypeReference;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiTypeElement;

/** The target of an inter-type declaration may be no enum and no annotation type. */
public class WrongTargetAnnotator extends ElementAnnotator<PsiJavaCodeReferenceElement> {

  @Override
  public boolean annotate(AnnotationHolder holder, PsiJavaCodeReferenceElement reference) {
    PsiElement parent = reference.getParent();
    // The reference may sit under a type element, so one extra step up reaches the inter-type
    // reference in both shapes.
    if (parent instanceof PsiTypeElement) parent = parent.getParent();
    if (!(parent instanceof PsiInterTypeReference)) return false;
    PsiElement resolved = reference.resolve();
    if (!(resolved instanceof PsiClass)) return false;
    PsiClass target = (PsiClass) resolved;
    // The annotation-type test comes first; any other class gets a null key and passes.
    String key = target.isAnnotationType() ? "highlighting.target.annotation" : target.isEnum() ? "highlighting.target.enum" : null;
    if (key == null) return false;
    holder.createErrorAnnotation(reference, AspectJBundle.message(key, target.getName()));
    return true;
  }
}
