/*
 * Represents a parenthesized group on a rule's left-hand side that wraps exactly one or-group, and
 * dispatches Drools visitors to visitLhsParen.
 */
package com.intellij.plugins.drools.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.plugins.drools.lang.psi.DroolsLhsOr;
import com.intellij.plugins.drools.lang.psi.DroolsLhsParen;
import com.intellij.plugins.drools.lang.psi.DroolsVisitor;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class DroolsLhsParenImpl extends DroolsPsiCompositeElementImpl implements DroolsLhsParen {
    public DroolsLhsParenImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull DroolsVisitor visitor) {
        visitor.visitLhsParen(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // A DroolsVisitor gets the typed callback, and any other visitor goes through the
        // superclass accept.
        if (visitor instanceof DroolsVisitor) {
            accept((DroolsVisitor)visitor);
        } else {
            super.accept(visitor);
        }

    }

    @Override
    @NotNull
    public DroolsLhsOr getLhsOr() {
        // Uses the not-null lookup, so callers need no null check and a parenthesized node without
        // an LhsOr child is treated as an error instead of yielding null.
        return findNotNullChildByClass(DroolsLhsOr.class);
    }
}
