// Stand-in for the host platform: only what the parts call.
package com.selradex.template.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.selradex.template.GoTemplateTypes;
import com.selradex.template.psi.GoTemplateExpression;
import com.selradex.template.psi.GoTemplateFieldChainExpr;

/** ".Field" or "qualifier.Field": the qualifier is the expression before the dot, if any. */
public class GoTemplateFieldChainExprImpl extends ASTWrapperPsiElement implements GoTemplateFieldChainExpr {
  public GoTemplateFieldChainExprImpl(ASTNode node) {
    super(node);
  }

  @Override
  public GoTemplateExpression getQualifier() {
    return findChildByClass(GoTemplateExpression.class);
  }

  @Override
  public PsiElement getIdentifier() {
    return findChildByType(GoTemplateTypes.IDENTIFIER);
  }
}
