/*
 * Node whose text names a property key. Apart from Spring visitor dispatch, its only behaviour is
 * to supply, through the shared helper, a reference linking that text to a properties-file entry.
 */
package com.intellij.spring.el.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.jsp.el.impl.ELExpressionBase;
import com.intellij.spring.el.psi.SpringELGeneratedVisitor;
import com.intellij.spring.el.psi.SpringELPropertyReference;

import org.jetbrains.annotations.NotNull;

public class SpringELPropertyReferenceImpl extends ELExpressionBase implements SpringELPropertyReference
{
    public SpringELPropertyReferenceImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull SpringELGeneratedVisitor visitor) {
        visitor.visitELPropertyReference(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof SpringELGeneratedVisitor) {
            accept((SpringELGeneratedVisitor)visitor);
        }
        else {
            super.accept(visitor);
        }
    }

    /**
     * A new reference is built on every call. It is never null, though it may fail to resolve when
     * no matching key exists.
     */
    @NotNull
    public PsiReference getReference() {
        return SpringELPsiImplUtil.getReference(this);
    }

}
