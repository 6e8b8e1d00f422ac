/*
 * Warns when a constructor body does not begin with an explicit this(...) or super(...) call. It
 * takes the first element after the opening brace, skipping whitespace and comments. The body is
 * accepted only if that element is an expression statement calling a method named this or super.
 * Anything else gets the warning over the constructor's declaration range.
 */
package com.intellij.lang.aspectj.highlight.analysis.member;

import com.intellij.codeInsight.daemon.impl.analysis.HighlightNamesUtil;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.lang.aspectj.highlight.analysis.ElementAnnotator;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiCodeBlock;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiExpressionStatement;
import com.intellij.psi.PsiJavaToken;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiMethodCallExpression;
import com.intellij.psi.PsiReferenceExpression;
import com.intellij.psi.util.PsiTreeUtil;

/**
 * Issues a warning for a constructor whose body does not start with an explicit this(...) or super(...) call.
 */
public class SuperConstructorCallAnnotator extends ElementAnnotator<PsiMethod> {

    @Override
    public boolean annotate(final AnnotationHolder holder, final PsiMethod method) {
        if (!method.isConstructor()) return false;
        final PsiCodeBlock body = method.getBody();
        // A constructor without a body, or a body with no left brace, is skipped with no warning.
        if (body == null) return false;
        final PsiJavaToken token = body.getLBrace();
        if (token == null) return false;
        final PsiElement element = PsiTreeUtil.skipWhitespacesAndCommentsForward(token);
        // A null element also ends the check without a warning; an empty body still gets the
        // warning, because the next element is then the closing brace.
        if (element == null) return false;
        if (element instanceof PsiExpressionStatement) {
            final PsiExpression expression = ((PsiExpressionStatement) element).getExpression();
            if (expression instanceof PsiMethodCallExpression) {
                final PsiReferenceExpression expr = ((PsiMethodCallExpression) expression).getMethodExpression();
                final String name = expr.getReferenceName();
                // The call is recognised by its reference name alone: this(1) yields the name this
                // and ends the check, while foo() falls through to the warning.
                if ("this".equals(name) || "super".equals(name)) return false;
            }
        }
        final TextRange range = HighlightNamesUtil.getMethodDeclarationTextRange(method);
        holder.createWarningAnnotation(range, AspectJBundle.message("highlighting.explicit.constructor.call"));
        return false;
    }

}
