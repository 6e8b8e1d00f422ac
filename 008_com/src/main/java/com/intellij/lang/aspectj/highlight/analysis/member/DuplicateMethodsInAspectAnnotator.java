/*
 * Flags a method or constructor of a class when an augment from AjPsiAugmentProvider.getAjAugments
 * has an equal signature. Before comparing, it skips the method itself, any augment for which
 * isImplementation holds, and any pair where only one side is a constructor. The first remaining
 * match that AnnotationUtil.nonIntersecting does not clear is reported on the method's declaration
 * range, naming the augment's aspect.
 */
package com.intellij.lang.aspectj.highlight.analysis.member;

import com.intellij.codeInsight.daemon.impl.analysis.HighlightNamesUtil;
import com.intellij.codeInsight.daemon.impl.analysis.JavaHighlightUtil;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.lang.aspectj.augment.AjPsiAugmentProvider;
import com.intellij.lang.aspectj.augment.LightInterTypeMethod;
import com.intellij.lang.aspectj.highlight.analysis.AnnotationUtil;
import com.intellij.lang.aspectj.highlight.analysis.ElementAnnotator;
import com.intellij.lang.aspectj.psi.PsiInterTypeDeclaration;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.util.MethodSignature;

/**
 * Highlights methods which conflict with an inter-type method declared by an aspect for the containing class.
 *
 */
public class DuplicateMethodsInAspectAnnotator extends ElementAnnotator<PsiMethod> {

    @Override
    public boolean annotate(final AnnotationHolder holder, final PsiMethod method) {
        final PsiClass aClass = method.getContainingClass();
        if (aClass == null || aClass.isEnum()) return false;
        // Computed once outside the loop; with PsiSubstitutor.EMPTY both signatures are compared
        // as declared, with no type arguments substituted.
        final MethodSignature signature = method.getSignature(PsiSubstitutor.EMPTY);
        PsiInterTypeDeclaration copy = null;
        for (final PsiMethod m : AjPsiAugmentProvider.getAjAugments(aClass, PsiMethod.class)) {
            if (method == m) continue;
            // An augment that isDelegateTo this method is not reported against it.
            if (isImplementation(method, m)) continue;
            // Example: in class Foo, the constructor Foo() and a method void Foo() have equal
            // signatures, so this check is what keeps them from matching.
            if (method.isConstructor() != m.isConstructor()) continue;
            if (signature.equals(m.getSignature(PsiSubstitutor.EMPTY))) {
                if (!AnnotationUtil.nonIntersecting(method, m)) {
                    // The cast requires the matching augment to be a PsiInterTypeDeclaration,
                    // since its getAspect supplies the name in the message.
                    copy = (PsiInterTypeDeclaration) m;
                    break;
                }
            }
        }
        if (copy == null) return false;
        final TextRange range = HighlightNamesUtil.getMethodDeclarationTextRange(method);
        AnnotationUtil.createErrorAnnotation(holder, range,
                AspectJBundle.message("highlighting.declaration.conflict.in.class", JavaHighlightUtil.formatMethod(method), copy.getAspect().getQualifiedName()),
                AspectJBundle.message("highlighting.declaration.conflict.in.class", JavaHighlightUtil.formatMethod(method), AnnotationUtil.link(copy, copy.getAspect().getQualifiedName())));
        return true;
    }

    private static boolean isImplementation(final PsiMethod method, final PsiMethod m) {
        // Only a LightInterTypeMethod can count here; any other augment gives false.
        return (m instanceof LightInterTypeMethod) && ((LightInterTypeMethod) m).isDelegateTo(method);
    }

}
