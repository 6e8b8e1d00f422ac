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

  /** Writes the new name as its alias; an import that has none gets it before its path. */
  @Override
  public PsiElement setName(String name) {
    GoStringLiteral path = getStringLiteral();
    if (getIdentifier() != null || path == null) return super.setName(name);
    addBefore(GoElementFactory.createIdentifierFromText(getProject(), name), path);
    addBefore(new com.intellij.psi.impl.source.tree.LeafPsiElement(com.selradex.GoParserDefinition.Lazy.WS, " "), path);
    return this;
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    GoImportSpec.super.accept(visitor);
  }
}
