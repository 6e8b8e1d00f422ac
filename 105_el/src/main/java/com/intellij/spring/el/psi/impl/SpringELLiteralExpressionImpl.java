/*
 * Literal node that reuses the base EL literal behaviour and adds Spring visitor dispatch. It
 * reports the Java class of its value by letting the shared helper inspect the literal's first
 * token.
 */
package com.intellij.spring.el.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.impl.source.jsp.el.impl.ELLiteralExpressionImpl;
import com.intellij.spring.el.psi.SpringELGeneratedVisitor;
import com.intellij.spring.el.psi.SpringELLiteralExpression;

import org.jetbrains.annotations.NotNull;

public class SpringELLiteralExpressionImpl extends ELLiteralExpressionImpl implements SpringELLiteralExpression
{
    public SpringELLiteralExpressionImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull SpringELGeneratedVisitor visitor) {
        visitor.visitELLiteralExpression(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof SpringELGeneratedVisitor) {
            accept((SpringELGeneratedVisitor)visitor);
        }
        else {
            super.accept(visitor);
        }
    }

    /**
     * Never null: token kinds the helper does not list map to Object.class, so callers need no
     * null check.
     */
    @NotNull
    public Class getTypeClass() {
        return SpringELPsiImplUtil.getTypeClass(this);
    }

}
