/*
 * Flags an unqualified reference inside an inter-type declaration when it resolves to a non-static
 * field or method declared directly in that declaration's own aspect. The checks run from the
 * cheapest to the costliest: qualification first, then the enclosing declaration, and resolution
 * only after that.
 */
package com.intellij.lang.aspectj.highlight.analysis.ref;

import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.lang.aspectj.highlight.analysis.ElementAnnotator;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.psi.PsiInterTypeDeclaration;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiReferenceExpression;
import com.intellij.psi.util.PsiTreeUtil;

/**
 * In the body of an inter-type declaration "this" is the target object, not the aspect: an unqualified use of the
 * declaring aspect's instance field or method has no aspect instance to run on.
 */
public class NonStaticAspectMemberAccessAnnotator extends ElementAnnotator<PsiJavaCodeReferenceElement> {

  @Override
  public boolean annotate(AnnotationHolder holder, PsiJavaCodeReferenceElement reference) {
    // A qualified name states its own receiver, so it is not checked.
    if (reference.isQualified()) return false;
    // A reference expression can also carry a qualifier expression, which likewise supplies a
    // receiver.
    if (reference instanceof PsiReferenceExpression && ((PsiReferenceExpression) reference).getQualifierExpression() != null) return false;
    PsiInterTypeDeclaration declaration = PsiTreeUtil.getParentOfType(reference, PsiInterTypeDeclaration.class);
    if (declaration == null) return false;
    PsiElement resolved = reference.resolve();
    if (!(resolved instanceof PsiField) && !(resolved instanceof PsiMethod)) return false;
    PsiMember member = (PsiMember) resolved;
    // A member that is itself an inter-type declaration is skipped, and so is a static member,
    // which needs no instance.
    if (resolved instanceof PsiInterTypeDeclaration || member.hasModifierProperty(PsiModifier.STATIC)) return false;
    PsiAspect aspect = declaration.getAspect();
    // The member's containing class must be the aspect itself, compared by identity. A member of
    // any other class, including a super-aspect, is not reported.
    if (aspect == null || member.getContainingClass() != aspect) return false;
    holder.createErrorAnnotation(reference, AspectJBundle.message("highlighting.aspect.instance.member", reference.getReferenceName()));
    return true;
  }
}
