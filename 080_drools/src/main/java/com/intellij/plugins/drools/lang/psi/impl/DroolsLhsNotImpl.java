/*
 * Represents a not condition on a rule's left-hand side as a PSI element, sends Drools visitors to
 * visitLhsNot and gives access to the negated conditional element.
 */
package com.intellij.plugins.drools.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.plugins.drools.lang.psi.DroolsConditionalElement;
import com.intellij.plugins.drools.lang.psi.DroolsLhsNot;
import com.intellij.plugins.drools.lang.psi.DroolsVisitor;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DroolsLhsNotImpl extends DroolsPsiCompositeElementImpl implements DroolsLhsNot {
    public DroolsLhsNotImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull DroolsVisitor visitor) {
        visitor.visitLhsNot(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Drools visitors get the typed callback, and other visitors fall back to the generic
        // superclass handling.
        if (visitor instanceof DroolsVisitor) {
            accept((DroolsVisitor)visitor);
        } else {
            super.accept(visitor);
        }

    }

    @Override
    @Nullable
    public DroolsConditionalElement getConditionalElement() {
        // Searches direct children only and returns the first conditional element, or null when
        // the node has none.
        return findChildByClass(DroolsConditionalElement.class);
    }
}
