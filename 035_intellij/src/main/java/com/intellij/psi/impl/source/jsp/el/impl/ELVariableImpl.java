/*
 * A single EL name whose text is its name, whose references come from the reference-provider
 * registry and which EL visitors reach through visitELVariable.
 */
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry;
import com.intellij.psi.jsp.el.ELElementVisitor;
import com.intellij.psi.jsp.el.ELVariable;

/** A name in an expression; its references are the registered providers'. */
public class ELVariableImpl extends ELExpressionBase implements ELVariable {
  public ELVariableImpl(ASTNode node) {
    super(node);
  }

  @Override
  public String getName() {
    // No trimming or qualification is done: the node's full text is the name.
    return getText();
  }

  @Override
  public PsiReference[] getReferences() {
    return ReferenceProvidersRegistry.getReferencesFromProviders(this);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    // Visitors that are not EL visitors still reach the node through the generic visitElement.
    if (visitor instanceof ELElementVisitor) ((ELElementVisitor)visitor).visitELVariable(this);
    else visitor.visitElement(this);
  }
}
