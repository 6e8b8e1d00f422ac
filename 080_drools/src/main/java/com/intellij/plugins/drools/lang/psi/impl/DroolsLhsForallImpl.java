/*
 * Represents a forall condition on a rule's left-hand side, exposing the pattern bindings it is
 * built from and routing Drools visitors to visitLhsForall.
 */
package com.intellij.plugins.drools.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.plugins.drools.lang.psi.DroolsLhsForall;
import com.intellij.plugins.drools.lang.psi.DroolsLhsPatternBind;
import com.intellij.plugins.drools.lang.psi.DroolsVisitor;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DroolsLhsForallImpl extends DroolsPsiCompositeElementImpl implements DroolsLhsForall {
    public DroolsLhsForallImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull DroolsVisitor visitor) {
        visitor.visitLhsForall(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Drools visitors receive the typed callback, and all others go through the superclass
        // accept.
        if (visitor instanceof DroolsVisitor) {
            accept((DroolsVisitor)visitor);
        } else {
            super.accept(visitor);
        }

    }

    @Override
    @NotNull
    public List<DroolsLhsPatternBind> getLhsPatternBindList() {
        // Gathers the direct pattern-binding children in the order they appear in the source,
        // returning an empty list rather than null when the forall has none; bindings nested
        // inside those children are not included.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, DroolsLhsPatternBind.class);
    }
}
