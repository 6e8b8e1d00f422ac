/*
 * Wraps a parsed eval condition from a rule's left-hand side as a PSI element, lets Drools
 * visitors handle it through their own callback, and exposes the single expression it contains.
 */
package com.intellij.plugins.drools.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.plugins.drools.lang.psi.DroolsExpression;
import com.intellij.plugins.drools.lang.psi.DroolsLhsEval;
import com.intellij.plugins.drools.lang.psi.DroolsVisitor;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DroolsLhsEvalImpl extends DroolsPsiCompositeElementImpl implements DroolsLhsEval {
    public DroolsLhsEvalImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull DroolsVisitor visitor) {
        visitor.visitLhsEval(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Drools-aware visitors get the typed visitLhsEval callback, while any other visitor falls
        // back to the generic element handling of the superclass.
        if (visitor instanceof DroolsVisitor) {
            accept((DroolsVisitor)visitor);
        } else {
            super.accept(visitor);
        }

    }

    @Override
    @Nullable
    public DroolsExpression getExpression() {
        // Returns the first direct child that is an expression, or null when the node holds none.
        return findChildByClass(DroolsExpression.class);
    }
}
