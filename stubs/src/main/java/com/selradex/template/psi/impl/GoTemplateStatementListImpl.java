// Stand-in for the host platform: only what the parts call.
package com.selradex.template.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.selradex.template.psi.GoTemplateStatementList;

public class GoTemplateStatementListImpl extends ASTWrapperPsiElement implements GoTemplateStatementList {
  public GoTemplateStatementListImpl(ASTNode node) {
    super(node);
  }
}
