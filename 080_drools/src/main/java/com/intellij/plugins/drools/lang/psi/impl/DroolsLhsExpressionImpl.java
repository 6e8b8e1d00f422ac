/*
 * Models a left-hand-side expression node as a sequence of or-groups, dispatching Drools visitors
 * to visitLhsExpression and other visitors to the generic handling.
 */
package com.intellij.plugins.drools.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.plugins.drools.lang.psi.DroolsLhsExpression;
import com.intellij.plugins.drools.lang.psi.DroolsLhsOr;
import com.intellij.plugins.drools.lang.psi.DroolsVisitor;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DroolsLhsExpressionImpl extends DroolsPsiCompositeElementImpl implements DroolsLhsExpression {
    public DroolsLhsExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull DroolsVisitor visitor) {
        visitor.visitLhsExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Typed dispatch for Drools visitors, with generic PSI handling for every other visitor
        // kind.
        if (visitor instanceof DroolsVisitor) {
            accept((DroolsVisitor)visitor);
        } else {
            super.accept(visitor);
        }

    }

    @Override
    @NotNull
    public List<DroolsLhsOr> getLhsOrList() {
        // Collects only direct LhsOr children in source order, so or-groups nested deeper in the
        // tree are not returned; with no such children the result is an empty list, never null.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, DroolsLhsOr.class);
    }
}
