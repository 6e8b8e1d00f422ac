// Stand-in for the host platform: only what the parts call.
package com.selradex.template.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.selradex.template.psi.GoTemplateLiteral;

public class GoTemplateLiteralImpl extends ASTWrapperPsiElement implements GoTemplateLiteral {
  public GoTemplateLiteralImpl(ASTNode node) {
    super(node);
  }
}
