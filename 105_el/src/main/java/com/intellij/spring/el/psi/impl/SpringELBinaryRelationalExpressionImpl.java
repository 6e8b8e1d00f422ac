/*
 * PSI node for a binary expression with the base EL binary-expression behaviour underneath.
 * Spring-aware visitors are sent to the relational visit method, and the compared expressions are
 * gathered from the node's direct children.
 */
package com.intellij.spring.el.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.impl.source.jsp.el.impl.ELBinaryExpressionImpl;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.spring.el.psi.SpringELBinaryRelationalExpression;
import com.intellij.spring.el.psi.SpringELExpression;
import com.intellij.spring.el.psi.SpringELGeneratedVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SpringELBinaryRelationalExpressionImpl extends ELBinaryExpressionImpl implements SpringELBinaryRelationalExpression
{
    public SpringELBinaryRelationalExpressionImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull SpringELGeneratedVisitor visitor) {
        visitor.visitELBinaryRelationalExpression(this);
    }

    /**
     * A visitor that is not a Spring visitor goes to the inherited EL accept, so generic tree
     * walkers still reach this node.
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
     * Tokens between the operands are filtered out by type. The operands come back in source
     * order, and the list is empty rather than null if there are none.
     */
    @NotNull
    public List<SpringELExpression> getELExpressionList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, SpringELExpression.class);
    }

}
