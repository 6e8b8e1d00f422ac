/*
 * Reports a generic aspect that is not abstract. The error sits on the range from
 * AnnotationUtil.memberRange, and the check registers a fix that adds the abstract modifier.
 */
package com.intellij.lang.aspectj.highlight.analysis.aspect;

import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.lang.aspectj.highlight.analysis.AnnotationUtil;
import com.intellij.lang.aspectj.highlight.analysis.ElementAnnotator;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.quickFix.MakeAspectAbstractFix;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiModifierList;

/** Only an abstract aspect may have type parameters. */
public class GenericAspectAbstractAnnotator extends ElementAnnotator<PsiAspect> {

  @Override
  public boolean annotate(AnnotationHolder holder, PsiAspect aspect) {
    if (aspect.getTypeParameters().length == 0) return false;
    PsiModifierList modifiers = aspect.getModifierList();
    // Without a modifier list the abstract flag cannot be read, so nothing is reported; the fix's
    // isAvailable requires the same list.
    if (modifiers == null || modifiers.hasModifierProperty(PsiModifier.ABSTRACT)) return false;
    // memberRange puts the error on the aspect's name identifier when it has one, and on the whole
    // aspect otherwise.
    Annotation annotation = holder.createErrorAnnotation(AnnotationUtil.memberRange(aspect), AspectJBundle.message("highlighting.generic.aspect.abstract"));
    annotation.registerFix(new MakeAspectAbstractFix(aspect));
    return true;
  }
}
