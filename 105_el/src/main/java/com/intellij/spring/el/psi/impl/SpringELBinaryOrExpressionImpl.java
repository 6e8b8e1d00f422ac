/*
 * PSI node for a binary expression that reuses the base EL binary-expression implementation.
 * Spring visitors receive it through the "or" visit method, and its operand expressions are
 * collected from its direct children.
 */
package com.intellij.spring.el.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.impl.source.jsp.el.impl.ELBinaryExpressionImpl;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.spring.el.psi.SpringELBinaryOrExpression;
import com.intellij.spring.el.psi.SpringELExpression;
import com.intellij.spring.el.psi.SpringELGeneratedVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SpringELBinaryOrExpressionImpl extends ELBinaryExpressionImpl implements SpringELBinaryOrExpression
{
    public SpringELBinaryOrExpressionImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull SpringELGeneratedVisitor visitor) {
        visitor.visitELBinaryOrExpression(this);
    }

    /**
     * Non-Spring visitors still work, because they are handed to the inherited EL accept.
     */
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof SpringELGeneratedVisitor) {
            accept((SpringELGeneratedVisitor)visitor);
        }
        else {
            super.accept(visitor);
        }
    }

    /**
     * The result holds direct children of the expression type only, in source order. An empty
     * list, never null, comes back when none are present.
     */
    @NotNull
    public List<SpringELExpression> getELExpressionList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, SpringELExpression.class);
    }

}
