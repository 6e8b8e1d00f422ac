/*
 * Reports a reference to a private inter-type member when the reference lies outside the aspect
 * that declares it; uses at any depth inside that aspect pass.
 */
package com.intellij.lang.aspectj.highlight.analysis.ref;

import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.lang.aspectj.highlight.analysis.ElementAnnotator;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.psi.PsiInterTypeDeclaration;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.util.PsiTreeUtil;

/** A private inter-type member is private to the aspect that declares it: code outside that aspect may not use it. */
public class PrivateMemberAccessAnnotator extends ElementAnnotator<PsiJavaCodeReferenceElement> {

  @Override
  public boolean annotate(AnnotationHolder holder, PsiJavaCodeReferenceElement reference) {
    PsiElement resolved = reference.resolve();
    // Both type checks are needed because the lines below cast to each type.
    if (!(resolved instanceof PsiInterTypeDeclaration) || !(resolved instanceof PsiMember)) return false;
    if (!((PsiMember) resolved).hasModifierProperty(PsiModifier.PRIVATE)) return false;
    PsiAspect aspect = ((PsiInterTypeDeclaration) resolved).getAspect();
    // A member whose aspect is unknown is not reported. With strict set to true, the aspect
    // element itself does not count as its own ancestor.
    if (aspect == null || PsiTreeUtil.isAncestor(aspect, reference, true)) return false;
    holder.createErrorAnnotation(reference, AspectJBundle.message("highlighting.private.inter.type", reference.getReferenceName(), aspect.getName()));
    return true;
  }
}
