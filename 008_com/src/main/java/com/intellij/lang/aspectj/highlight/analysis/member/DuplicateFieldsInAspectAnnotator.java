/*
 * Flags a field of a class when an aspect augment of that class has the same name. It scans the
 * fields returned by AjPsiAugmentProvider.getAjAugments and stops at the first one with the same
 * name that AnnotationUtil.nonIntersecting does not clear. It then marks the field's declaration
 * range with an error naming that augment's aspect. True is returned only when the error was made.
 */
package com.intellij.lang.aspectj.highlight.analysis.member;

import com.intellij.codeInsight.daemon.impl.analysis.HighlightNamesUtil;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.lang.aspectj.augment.AjPsiAugmentProvider;
import com.intellij.lang.aspectj.highlight.analysis.AnnotationUtil;
import com.intellij.lang.aspectj.highlight.analysis.ElementAnnotator;
import com.intellij.lang.aspectj.psi.PsiInterTypeDeclaration;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;

/**
 * Highlights fields which conflict with an inter-type field declared by an aspect for the containing class.
 *
 */
public class DuplicateFieldsInAspectAnnotator extends ElementAnnotator<PsiField> {

    @Override
    public boolean annotate(final AnnotationHolder holder, final PsiField field) {
        final PsiClass aClass = field.getContainingClass();
        // Fields without a containing class and fields of enums are never checked.
        if (aClass == null || aClass.isEnum()) return false;
        PsiInterTypeDeclaration copy = null;
        for (final PsiField f : AjPsiAugmentProvider.getAjAugments(aClass, PsiField.class)) {
            // Compared by identity, so a field found among the augments is never reported against
            // itself.
            if (field == f) continue;
            if (field.getName().equals(f.getName())) {
                if (!AnnotationUtil.nonIntersecting(field, f)) {
                    // The cast requires the matching augment to be a PsiInterTypeDeclaration; any
                    // other type here would throw ClassCastException.
                    copy = (PsiInterTypeDeclaration) f;
                    break;
                }
            }
        }
        if (copy == null) return false;
        final TextRange range = HighlightNamesUtil.getFieldDeclarationTextRange(field);
        // The message is built twice from the same key: once with the aspect's qualified name as
        // plain text, and once with that name wrapped by AnnotationUtil.link to the conflicting
        // declaration.
        AnnotationUtil.createErrorAnnotation(holder, range,
                AspectJBundle.message("highlighting.declaration.conflict.in.class", field.getName(), copy.getAspect().getQualifiedName()),
                AspectJBundle.message("highlighting.declaration.conflict.in.class", field.getName(), AnnotationUtil.link(copy, copy.getAspect().getQualifiedName())));
        return true;
    }
}
