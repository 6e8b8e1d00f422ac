/*
 * PSI element for an indexed access such as a[b], which finds its qualifier and index by scanning
 * the AST children in order around the '[' token. The static index lookup works on a bare AST
 * node, so it can also be used without a PSI wrapper.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSExtendedLanguagesTokenSetProvider;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSIndexedPropertyAccessExpression;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

public class JSIndexedPropertyAccessExpressionImpl extends JSExpressionImpl implements JSIndexedPropertyAccessExpression {
  public JSIndexedPropertyAccessExpressionImpl(final ASTNode node) {
    super(node);
  }

  @Override
  public JSExpression getQualifier() {
    return getQualifier_2();
  }

  public JSExpression getQualifier_2() {
    // The qualifier is the first expression child before '['. For a[b] the children are a, '[', b
    // and ']', which yields a. If '[' comes before any expression, the result is null.
    for(ASTNode n = getNode().getFirstChildNode(); n != null; n = n.getTreeNext()) {
      final IElementType type = n.getElementType();

      if (type == JSTokenTypes.LBRACKET) return null;

      if (JSExtendedLanguagesTokenSetProvider.EXPRESSIONS.contains(type)) {
        return (JSExpression)n.getPsi();
      }
    }

    return null;
  }

  public JSExpression getIndexExpression() {
    final ASTNode indexExpression = getIndexExpression(getNode());
    return indexExpression != null ? (JSExpression) indexExpression.getPsi(): null;
  }

  public boolean isElvis() {
    // This only checks whether an ELVIS token exists anywhere among the direct children.
    return getNode().findChildByType(JSTokenTypes.ELVIS) != null;
  }

  public static ASTNode getIndexExpression(@NotNull ASTNode node) {
    // The caller must pass an indexed-access node. The scan below relies on that child layout.
    assert node.getElementType() == JSElementTypes.INDEXED_PROPERTY_ACCESS_EXPRESSION;
    boolean afterBrackets = false;

    for(ASTNode n = node.getFirstChildNode(); n != null; n = n.getTreeNext()) {
      final IElementType type = n.getElementType();
      if (type == JSTokenTypes.LBRACKET) {
        // The flag is set at the first '[' and never cleared, so the first expression after it is
        // returned. For a[b] that is b, and for a[] the result is null.
        afterBrackets = true;
      }
      if (afterBrackets && JSExtendedLanguagesTokenSetProvider.EXPRESSIONS.contains(type)) {
        return n;
      }
    }
    return null;
  }

  public void accept(@NotNull final PsiElementVisitor visitor) {
    // Non-JavaScript visitors get the generic visitElement callback rather than the inherited
    // accept.
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSIndexedPropertyAccessExpression(this);
    else visitor.visitElement(this);
  }

}
