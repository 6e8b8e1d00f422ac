/*
 * PSI node for a binary expression that wraps its syntax-tree node and inherits the base EL
 * binary-expression behaviour. A visitor that supports Spring nodes gets the multiply-specific
 * visit, and the operands are read back from the node's direct children.
 */
package com.intellij.spring.el.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.impl.source.jsp.el.impl.ELBinaryExpressionImpl;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.spring.el.psi.SpringELBinaryMultiplyExpression;
import com.intellij.spring.el.psi.SpringELExpression;
import com.intellij.spring.el.psi.SpringELGeneratedVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SpringELBinaryMultiplyExpressionImpl extends ELBinaryExpressionImpl implements SpringELBinaryMultiplyExpression
{
    public SpringELBinaryMultiplyExpressionImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull SpringELGeneratedVisitor visitor) {
        visitor.visitELBinaryMultiplyExpression(this);
    }

    /**
     * A Spring visitor gets the specific visit call, and any other visitor falls back to the base
     * EL handling.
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
     * Only expression children are kept, in source order, so operator tokens are skipped. The
     * result is an empty list, not null, when none match.
     */
    @NotNull
    public List<SpringELExpression> getELExpressionList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, SpringELExpression.class);
    }

}
