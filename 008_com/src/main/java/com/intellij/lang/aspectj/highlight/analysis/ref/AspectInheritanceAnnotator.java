/*
 * Checks each reference in a class's extends list that resolves to an aspect. A plain class that
 * extends an aspect is reported, and so is an aspect that extends an aspect that is not abstract.
 * References outside an extends list are ignored.
 */
package com.intellij.lang.aspectj.highlight.analysis.ref;

import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.lang.aspectj.highlight.analysis.ElementAnnotator;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiReferenceList;

/** In an extends list: a class may not extend an aspect, and an aspect may extend only an abstract aspect. */
public class AspectInheritanceAnnotator extends ElementAnnotator<PsiJavaCodeReferenceElement> {

  @Override
  public boolean annotate(AnnotationHolder holder, PsiJavaCodeReferenceElement reference) {
    PsiElement list = reference.getParent();
    if (!(list instanceof PsiReferenceList) || !(list.getParent() instanceof PsiClass)) return false;
    PsiClass owner = (PsiClass) list.getParent();
    // An implements list has the same parent shape, so comparing by identity with getExtendsList
    // keeps only the extends clause.
    if (owner.getExtendsList() != list) return false;
    PsiElement resolved = reference.resolve();
    if (!(resolved instanceof PsiAspect)) return false;
    PsiAspect superAspect = (PsiAspect) resolved;
    // The class case is checked first, so a class extending a concrete aspect gets the class
    // message and not the concrete-aspect one.
    if (!(owner instanceof PsiAspect)) {
      holder.createErrorAnnotation(reference, AspectJBundle.message("highlighting.class.extends.aspect", superAspect.getName()));
      return true;
    }
    if (!superAspect.hasModifierProperty(PsiModifier.ABSTRACT)) {
      holder.createErrorAnnotation(reference, AspectJBundle.message("highlighting.aspect.extends.concrete", superAspect.getName()));
      return true;
    }
    // An aspect that extends an abstract aspect is allowed.
    return false;
  }
}
