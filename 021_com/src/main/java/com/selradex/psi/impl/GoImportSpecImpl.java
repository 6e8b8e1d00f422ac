package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a IMPORT_SPEC node. */
public class GoImportSpecImpl extends GoNamedElementImpl implements GoImportSpec {
  public GoImportSpecImpl(ASTNode node) {
    super(node);
  }

  @Override
  public GoStringLiteral getStringLiteral() {
    return child(GoStringLiteral.class);
  }

  @Override
  public PsiElement getIdentifier() {
    PsiElement id = token(GoTypes.IDENTIFIER);
    return id != null ? id : token(GoTypes.DOT);
  }

  @Override
  public String getName() {
    return getLocalPackageName();
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    GoImportSpec.super.accept(visitor);
  }
}
