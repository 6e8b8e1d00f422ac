/*
 * Represents an exists condition on a rule's left-hand side as a PSI element, sends Drools
 * visitors to visitLhsExists and gives access to the conditional element it wraps.
 */
package com.intellij.plugins.drools.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.plugins.drools.lang.psi.DroolsConditionalElement;
import com.intellij.plugins.drools.lang.psi.DroolsLhsExists;
import com.intellij.plugins.drools.lang.psi.DroolsVisitor;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DroolsLhsExistsImpl extends DroolsPsiCompositeElementImpl implements DroolsLhsExists {
    public DroolsLhsExistsImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull DroolsVisitor visitor) {
        visitor.visitLhsExists(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // The instanceof check picks the typed Drools callback when it can; plain PSI visitors
        // still work through the superclass accept.
        if (visitor instanceof DroolsVisitor) {
            accept((DroolsVisitor)visitor);
        } else {
            super.accept(visitor);
        }

    }

    @Override
    @Nullable
    public DroolsConditionalElement getConditionalElement() {
        // Looks only at direct children and returns the first conditional element found, or null
        // if there is none.
        return findChildByClass(DroolsConditionalElement.class);
    }
}
