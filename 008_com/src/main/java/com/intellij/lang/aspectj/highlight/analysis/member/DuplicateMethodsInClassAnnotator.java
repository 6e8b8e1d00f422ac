/*
 * Flags a method or constructor when the containing class declares a member with the same name
 * whose signature, taken with the empty substitutor, is equal. Candidates come from
 * findMethodsByName without inherited methods, so only the class's own declarations count.
 * ExternallyDefinedPsiElement instances and constructor/method mismatches are skipped. The first
 * match that AnnotationUtil.nonIntersecting does not clear is reported with the class name and a
 * link to that copy.
 */
package com.intellij.lang.aspectj.highlight.analysis.member;

import com.intellij.codeInsight.daemon.impl.analysis.HighlightNamesUtil;
import com.intellij.codeInsight.daemon.impl.analysis.JavaHighlightUtil;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.lang.aspectj.highlight.analysis.AnnotationUtil;
import com.intellij.lang.aspectj.highlight.analysis.ElementAnnotator;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ExternallyDefinedPsiElement;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.util.MethodSignature;

/**
 * Highlights methods which conflict with a method declared directly in the containing class.
 *
 */
public class DuplicateMethodsInClassAnnotator extends ElementAnnotator<PsiMethod> {

    @Override
    public boolean annotate(final AnnotationHolder holder, final PsiMethod method) {
        final PsiClass aClass = method.getContainingClass();
        if (aClass == null || aClass.isEnum()) return false;
        final MethodSignature signature = method.getSignature(PsiSubstitutor.EMPTY);
        PsiMethod copy = null;
        // Searching by name narrows the candidates before the full signature compare, and false
        // leaves out superclass methods, so an override is never reported here.
        final PsiMethod[] methods = aClass.findMethodsByName(method.getName(), false);
        for (final PsiMethod m : methods) {
            if (m instanceof ExternallyDefinedPsiElement) continue;
            // Example: in class Foo, the constructor Foo() and a method void Foo() have equal
            // signatures; this check keeps them from being matched.
            if (method.isConstructor() != m.isConstructor()) continue;
            if (signature.equals(m.getSignature(PsiSubstitutor.EMPTY))) {
                if (!AnnotationUtil.nonIntersecting(method, m)) {
                    copy = m;
                    break;
                }
            }
        }
        // With no matching candidate, nothing is reported and false is returned.
        if (copy == null) return false;
        final TextRange range = HighlightNamesUtil.getMethodDeclarationTextRange(method);
        AnnotationUtil.createErrorAnnotation(holder, range,
                AspectJBundle.message("highlighting.declaration.conflict.in.aspect", JavaHighlightUtil.formatMethod(method), aClass.getQualifiedName()),
                AspectJBundle.message("highlighting.declaration.conflict.in.aspect", JavaHighlightUtil.formatMethod(method), AnnotationUtil.link(copy, aClass.getQualifiedName())));
        return true;
    }

}
