// Stand-in for the host platform: only what the parts call.
package com.selradex.template.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.selradex.template.psi.GoTemplateVariableExpr;

public class GoTemplateVariableExprImpl extends ASTWrapperPsiElement implements GoTemplateVariableExpr {
  public GoTemplateVariableExprImpl(ASTNode node) {
    super(node);
  }
}
