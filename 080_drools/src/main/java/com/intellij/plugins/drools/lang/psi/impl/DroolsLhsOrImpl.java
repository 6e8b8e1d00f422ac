/*
 * Models an or-group on a rule's left-hand side as a list of and-groups, so that LhsExpression,
 * LhsOr and LhsAnd form the nesting of alternatives and conjunctions, with Drools visitors routed
 * to visitLhsOr.
 */
package com.intellij.plugins.drools.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.plugins.drools.lang.psi.DroolsLhsAnd;
import com.intellij.plugins.drools.lang.psi.DroolsLhsOr;
import com.intellij.plugins.drools.lang.psi.DroolsVisitor;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DroolsLhsOrImpl extends DroolsPsiCompositeElementImpl implements DroolsLhsOr {
    public DroolsLhsOrImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull DroolsVisitor visitor) {
        visitor.visitLhsOr(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Typed callback for Drools visitors, with generic handling for all others.
        if (visitor instanceof DroolsVisitor) {
            accept((DroolsVisitor)visitor);
        } else {
            super.accept(visitor);
        }

    }

    @Override
    @NotNull
    public List<DroolsLhsAnd> getLhsAndList() {
        // Returns the direct LhsAnd children in source order, or an empty list when there are
        // none; deeper and-groups are not collected.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, DroolsLhsAnd.class);
    }
}
