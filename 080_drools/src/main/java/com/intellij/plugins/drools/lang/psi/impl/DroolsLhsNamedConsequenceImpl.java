/*
 * Represents a named-consequence item inside a rule's left-hand side, exposing its consequence
 * identifiers and an optional expression, and routing Drools visitors to visitLhsNamedConsequence.
 * The two getters read separate child kinds, so a node may hold several identifiers and at most
 * the first expression is reported.
 */
package com.intellij.plugins.drools.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.plugins.drools.lang.psi.DroolsConsequenceId;
import com.intellij.plugins.drools.lang.psi.DroolsExpression;
import com.intellij.plugins.drools.lang.psi.DroolsLhsNamedConsequence;
import com.intellij.plugins.drools.lang.psi.DroolsVisitor;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DroolsLhsNamedConsequenceImpl extends DroolsPsiCompositeElementImpl implements DroolsLhsNamedConsequence {
    public DroolsLhsNamedConsequenceImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull DroolsVisitor visitor) {
        visitor.visitLhsNamedConsequence(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Typed dispatch to the Drools visitor when possible, with generic PSI handling as the
        // fallback.
        if (visitor instanceof DroolsVisitor) {
            accept((DroolsVisitor)visitor);
        } else {
            super.accept(visitor);
        }

    }

    @Override
    @NotNull
    public List<DroolsConsequenceId> getConsequenceIdList() {
        // Returns every direct consequence-id child in source order, or an empty list when none
        // are present.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, DroolsConsequenceId.class);
    }

    @Override
    @Nullable
    public DroolsExpression getExpression() {
        // Only the first direct expression child is returned; null means the node carries no
        // expression.
        return findChildByClass(DroolsExpression.class);
    }
}
