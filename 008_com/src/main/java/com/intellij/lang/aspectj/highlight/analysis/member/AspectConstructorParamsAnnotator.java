/*
 * Reports an error on a constructor that takes parameters and sits directly in an aspect that is
 * not abstract, and offers a quick fix built for that aspect. Each guard returns false as soon as
 * a condition fails, and true is returned only when the error was created.
 */
package com.intellij.lang.aspectj.highlight.analysis.member;

import com.intellij.codeInsight.daemon.impl.analysis.HighlightNamesUtil;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.lang.aspectj.highlight.analysis.ElementAnnotator;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.psi.PsiInterTypeMethod;
import com.intellij.lang.aspectj.quickFix.MakeAspectAbstractFix;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierList;

public class AspectConstructorParamsAnnotator extends ElementAnnotator<PsiMethod> {

    @Override
    public boolean annotate(final AnnotationHolder holder, final PsiMethod method) {
        // Inter-type methods are excluded, and a constructor with no parameters passes, so only
        // plain constructors with one or more parameters reach the aspect check.
        if (method instanceof PsiInterTypeMethod) return false;
        if (!method.isConstructor() || method.getParameterList().getParametersCount() == 0) return false;
        final PsiElement parent = method.getParent();
        if (!(parent instanceof PsiAspect)) return false;
        final PsiAspect aspect = (PsiAspect) parent;
        final PsiModifierList modList = aspect.getModifierList();
        // A null modifier list also passes without error, as does any aspect already marked
        // abstract.
        if (modList != null && !modList.hasModifierProperty("abstract")) {
            final TextRange range = HighlightNamesUtil.getMethodDeclarationTextRange(method);
            final Annotation anno =
                    holder.createErrorAnnotation(range, AspectJBundle.message("highlighting.aspect.params"));
            // The fix is bound to the enclosing aspect rather than to the constructor that carries
            // the error.
            anno.registerFix(new MakeAspectAbstractFix(aspect));
            return true;
        }
        return false;
    }

}
