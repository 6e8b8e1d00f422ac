/*
 * Wraps the whole left-hand side of a rule as a PSI element whose content is one left-hand-side
 * expression, and dispatches Drools visitors to visitLhs.
 */
package com.intellij.plugins.drools.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.plugins.drools.lang.psi.DroolsLhs;
import com.intellij.plugins.drools.lang.psi.DroolsLhsExpression;
import com.intellij.plugins.drools.lang.psi.DroolsVisitor;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DroolsLhsImpl extends DroolsPsiCompositeElementImpl implements DroolsLhs {
    public DroolsLhsImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull DroolsVisitor visitor) {
        visitor.visitLhs(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Only a DroolsVisitor gets the typed callback, and any other visitor is handled by the
        // superclass.
        if (visitor instanceof DroolsVisitor) {
            accept((DroolsVisitor)visitor);
        } else {
            super.accept(visitor);
        }

    }

    @Override
    @Nullable
    public DroolsLhsExpression getLhsExpression() {
        // Returns the first direct child that is a left-hand-side expression, or null when the
        // left-hand side is empty of one.
        return findChildByClass(DroolsLhsExpression.class);
    }
}
