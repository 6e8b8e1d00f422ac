/*
 * Hands reference creation for a template path element to the platform's registered reference
 * providers. getReference returns a result only when exactly one provider reference exists.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry;

import org.jetbrains.annotations.NotNull;

public abstract class ThymeleafPathReferenceImpl extends ThymeleafPsiCompositeElementImpl {

    public ThymeleafPathReferenceImpl(@NotNull ASTNode node) {
        super(node);
    }

    public PsiReference getReference() {
        PsiReference[] references = getReferences();
        // Zero or several references give null, because no single one can be chosen. Callers that
        // need all of them use getReferences.
        return references.length == 1 ? references[0] : null;
    }

    @NotNull
    public PsiReference[] getReferences() {
        PsiReference[] references = ReferenceProvidersRegistry.getReferencesFromProviders(this);
        return references.length == 0 ? PsiReference.EMPTY_ARRAY : references;
    }
}
