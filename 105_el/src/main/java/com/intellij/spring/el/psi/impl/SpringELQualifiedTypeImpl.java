/*
 * Node for a qualified type name. Everything except visitor dispatch is inherited from the Spring
 * qualified-type base class.
 */
package com.intellij.spring.el.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.spring.el.psi.SpringELGeneratedVisitor;
import com.intellij.spring.el.psi.SpringELQualifiedType;
import com.intellij.spring.el.psi.SpringELQualifiedTypeBase;

import org.jetbrains.annotations.NotNull;

public class SpringELQualifiedTypeImpl extends SpringELQualifiedTypeBase implements SpringELQualifiedType
{
    public SpringELQualifiedTypeImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull SpringELGeneratedVisitor visitor) {
        visitor.visitELQualifiedType(this);
    }

    /**
     * A Spring visitor gets visitELQualifiedType, while any other visitor falls back to the
     * inherited accept.
     */
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof SpringELGeneratedVisitor) {
            accept((SpringELGeneratedVisitor)visitor);
        }
        else {
            super.accept(visitor);
        }
    }

}
