/*
 * Reports an aspect whose direct parent is a class, aspects included, unless it is marked static.
 * The error sits on the aspect's name where it has one.
 */
package com.intellij.lang.aspectj.highlight.analysis.aspect;

import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.lang.aspectj.highlight.analysis.AnnotationUtil;
import com.intellij.lang.aspectj.highlight.analysis.ElementAnnotator;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiModifierList;

/** An aspect declared inside a class or aspect must be static (AspectJ has no inner aspects). */
public class NestedAspectStaticAnnotator extends ElementAnnotator<PsiAspect> {

  @Override
  public boolean annotate(AnnotationHolder holder, PsiAspect aspect) {
    // Only the direct parent is checked, so an aspect whose parent is not a class, such as a
    // top-level one, passes.
    if (!(aspect.getParent() instanceof PsiClass)) return false;
    PsiModifierList modifiers = aspect.getModifierList();
    // A null modifier list counts as not static, so such a nested aspect is still reported.
    if (modifiers != null && modifiers.hasModifierProperty(PsiModifier.STATIC)) return false;
    holder.createErrorAnnotation(AnnotationUtil.memberRange(aspect), AspectJBundle.message("highlighting.nested.aspect.static"));
    return true;
  }
}
