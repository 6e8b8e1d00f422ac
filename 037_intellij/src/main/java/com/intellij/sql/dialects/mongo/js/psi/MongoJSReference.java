package com.intellij.sql.dialects.mongo.js.psi;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiQualifiedReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.resolve.ResolveCache;
import com.intellij.sql.dialects.mongo.js.JSElementTypes;
import com.intellij.sql.dialects.mongo.js.psi.resolve.MongoJSResolver;

/**
 * A name in a Mongo shell script, plain ({@code db}) or qualified ({@code db.users}): the qualifier is the expression
 * before the dot, the name the word after it. It is its own reference, resolved by {@link MongoJSResolver}: {@code db} to
 * the current databases, a name qualified by a database to its collections, a callee to the shell's function or method.
 */
public class MongoJSReference extends ASTWrapperPsiElement implements PsiPolyVariantReference, PsiQualifiedReference {
  public MongoJSReference(ASTNode node) {
    super(node);
  }

  /** The expression before the dot, or null where the name stands alone. */
  @Override
  public PsiElement getQualifier() {
    ASTNode first = getNode().getFirstChildNode();
    if (first == null || first.getFirstChildNode() == null) return null;
    ASTNode next = first.getTreeNext();
    while (next != null && (next.getElementType() == JSElementTypes.WHITE_SPACE || JSElementTypes.COMMENTS.contains(next.getElementType()))) {
      next = next.getTreeNext();
    }
    return next != null && (next.getElementType() == JSElementTypes.DOT || next.getElementType() == JSElementTypes.ELVIS) ? first.getPsi() : null;
  }

  /** The name's token: the last word among the children. */
  public ASTNode getReferenceNameElement() {
    for (ASTNode child = getNode().getLastChildNode(); child != null; child = child.getTreePrev()) {
      if (JSElementTypes.IDENTIFIER_NAMES.contains(child.getElementType()) || child.getElementType() == JSElementTypes.ANY_IDENTIFIER) return child;
      if (child.getFirstChildNode() != null || child.getElementType() == TokenType.ERROR_ELEMENT) break;
    }
    return null;
  }

  @Override
  public String getReferenceName() {
    ASTNode name = getReferenceNameElement();
    return name == null ? null : name.getText();
  }

  @Override
  public PsiReference getReference() {
    return this;
  }

  @Override
  public PsiElement getElement() {
    return this;
  }

  @Override
  public TextRange getRangeInElement() {
    ASTNode name = getReferenceNameElement();
    return name == null ? new TextRange(0, getTextLength()) : TextRange.from(name.getStartOffset() - getNode().getStartOffset(), name.getTextLength());
  }

  @Override
  public String getCanonicalText() {
    return getText();
  }

  @Override
  public ResolveResult[] multiResolve(boolean incompleteCode) {
    return ResolveCache.getInstance(getProject()).resolveWithCaching(this, MongoJSResolver.INSTANCE, false, incompleteCode, getContainingFile());
  }

  @Override
  public PsiElement resolve() {
    ResolveResult[] results = multiResolve(false);
    return results.length == 1 ? results[0].getElement() : null;
  }

  @Override
  public boolean isReferenceTo(PsiElement element) {
    for (ResolveResult result : multiResolve(false)) {
      if (element.equals(result.getElement())) return true;
    }
    return false;
  }
}
