/*
 * Flags a field when a field of the containing class, taken from getFields, has the same name and
 * AnnotationUtil.nonIntersecting does not clear the pair. Fields that are
 * ExternallyDefinedPsiElement instances are never taken as candidates. The search stops at the
 * first match, and the error names the containing class.
 */
package com.intellij.lang.aspectj.highlight.analysis.member;

import com.intellij.codeInsight.daemon.impl.analysis.HighlightNamesUtil;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.lang.aspectj.highlight.analysis.AnnotationUtil;
import com.intellij.lang.aspectj.highlight.analysis.ElementAnnotator;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ExternallyDefinedPsiElement;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;

/**
 * Highlights fields which conflict with a field declared directly in the containing class.
 *
 */
public class DuplicateFieldsInClassAnnotator extends ElementAnnotator<PsiField> {

    @Override
    public boolean annotate(final AnnotationHolder holder, final PsiField field) {
        final PsiClass aClass = field.getContainingClass();
        if (aClass == null || aClass.isEnum()) return false;
        PsiField copy = null;
        for (final PsiField f : aClass.getFields()) {
            // Externally defined fields are never taken as the conflicting copy.
            if (f instanceof ExternallyDefinedPsiElement) continue;
            if (f.getName().equals(field.getName())) {
                if (!AnnotationUtil.nonIntersecting(field, f)) {
                    copy = f;
                    break;
                }
            }
        }
        if (copy == null) return false;
        final TextRange range = HighlightNamesUtil.getFieldDeclarationTextRange(field);
        // The message names the containing class rather than an aspect, and the linked version
        // points at the matched field.
        AnnotationUtil.createErrorAnnotation(holder, range,
                AspectJBundle.message("highlighting.declaration.conflict.in.aspect", field.getName(), aClass.getQualifiedName()),
                AspectJBundle.message("highlighting.declaration.conflict.in.aspect", field.getName(), AnnotationUtil.link(copy, aClass.getQualifiedName())));
        return true;
    }

}
