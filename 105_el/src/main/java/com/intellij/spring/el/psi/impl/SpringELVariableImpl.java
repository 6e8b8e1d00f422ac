/*
 * PSI node for a Spring EL variable that keeps the inherited EL variable behaviour. It routes
 * Spring EL generated visitors to visitELVariable and takes its references from
 * SpringELPsiImplUtil instead of the superclass.
 */
package com.intellij.spring.el.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.jsp.el.impl.ELVariableImpl;
import com.intellij.spring.el.psi.SpringELGeneratedVisitor;
import com.intellij.spring.el.psi.SpringELVariable;

import org.jetbrains.annotations.NotNull;

public class SpringELVariableImpl extends ELVariableImpl implements SpringELVariable {
  public SpringELVariableImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull SpringELGeneratedVisitor visitor) {
    visitor.visitELVariable(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Other visitor types use the superclass accept, so generic EL visitors still work.
    if (visitor instanceof SpringELGeneratedVisitor) accept((SpringELGeneratedVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public PsiReference[] getReferences() {
    return SpringELPsiImplUtil.getReferences(this);
  }
}
