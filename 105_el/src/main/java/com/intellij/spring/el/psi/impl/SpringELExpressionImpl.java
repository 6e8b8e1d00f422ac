/*
 * Abstract base for Spring EL expression nodes built on the shared EL expression base. On its own
 * it adds only visitor dispatch; the structure comes from subclasses.
 */
package com.intellij.spring.el.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.impl.source.jsp.el.impl.ELExpressionBase;
import com.intellij.spring.el.psi.SpringELExpression;
import com.intellij.spring.el.psi.SpringELGeneratedVisitor;

import org.jetbrains.annotations.NotNull;

public abstract class SpringELExpressionImpl extends ELExpressionBase implements SpringELExpression
{
    public SpringELExpressionImpl(ASTNode node) {
        super(node);
    }

    /**
     * Routes to the general expression visit, the only Spring visit method this base class calls.
     */
    public void accept(@NotNull SpringELGeneratedVisitor visitor) {
        visitor.visitELExpression(this);
    }

    /**
     * A non-Spring visitor is passed to the inherited EL handling.
     */
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof SpringELGeneratedVisitor) {
            accept((SpringELGeneratedVisitor)visitor);
        }
        else {
            super.accept(visitor);
        }
    }

}
