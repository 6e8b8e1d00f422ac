/*
 * Node for a call's argument list, inheriting the base EL parameter-list behaviour and adding
 * Spring visitor dispatch. The argument expressions are supplied by the shared static helper.
 */
package com.intellij.spring.el.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.impl.source.jsp.el.impl.ELParameterListImpl;
import com.intellij.psi.jsp.el.ELExpression;
import com.intellij.spring.el.psi.SpringELGeneratedVisitor;
import com.intellij.spring.el.psi.SpringELParameterList;

import org.jetbrains.annotations.NotNull;

public class SpringELParameterListImpl extends ELParameterListImpl implements SpringELParameterList
{
    public SpringELParameterListImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull SpringELGeneratedVisitor visitor) {
        visitor.visitELParameterList(this);
    }

    /**
     * A Spring visitor gets visitELParameterList, and other visitors use the inherited EL
     * handling.
     */
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof SpringELGeneratedVisitor) {
            accept((SpringELGeneratedVisitor)visitor);
        }
        else {
            super.accept(visitor);
        }
    }

    /**
     * Returns whatever array the helper builds for this node. Nothing is cached here, so each call
     * repeats the lookup.
     */
    public ELExpression[] getParameters() {
        return SpringELPsiImplUtil.getParameters(this);
    }

}
