/*
 * Reports an error on any member whose modifier list contains protected, using
 * AnnotationUtil.memberRange for the highlighted range. The class is generic over PsiMember, so
 * the same check applies to whichever member kind it is typed with.
 */
package com.intellij.lang.aspectj.highlight.analysis.member;

import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.lang.aspectj.highlight.analysis.AnnotationUtil;
import com.intellij.lang.aspectj.highlight.analysis.ElementAnnotator;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiModifierList;

/**
 * Highlights inter-type declarations marked protected.
 *
 */
public class InterTypeModifiersAnnotator<T extends PsiMember> extends ElementAnnotator<T> {

    @Override
    public boolean annotate(final AnnotationHolder holder, final T member) {
        final PsiModifierList modList = member.getModifierList();
        // A member with no modifier list is not reported.
        if (modList != null && modList.hasModifierProperty(PsiModifier.PROTECTED)) {
            final TextRange range = AnnotationUtil.memberRange(member);
            holder.createErrorAnnotation(range, AspectJBundle.message("highlighting.protected.declaration"));
            return true;
        }
        return false;
    }

}
