/*
 * Exposes the parts of a for-in, for-of or for-each loop by scanning its node's children. A
 * declared variable and a plain target expression cannot both be present. The collection is taken
 * as the last expression before `)`, and the body as the last statement. Each getter depends on
 * the others to tell apart children of the same kind.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSForInStatement;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/** A for-in or for-of loop (or ActionScript's for each): its variable or target, the collection it walks, and its body. */
public class JSForInStatementImpl extends JSStatementImpl implements JSForInStatement {
  public JSForInStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public JSVarStatement getVarDeclaration() {
    // For `for (var k in o)` this is the `var k` declaration; without a declaration it is null.
    return findChildByClass(JSVarStatement.class);
  }

  @Override
  public JSExpression getVariableExpression() {
    // A target expression is looked for only when there is no declaration, as in `for (k in o)`.
    return getVarDeclaration() != null ? null : findExpression();
  }

  @Override
  public JSExpression getCollectionExpression() {
    // In `for (k in obj)` the expressions before `)` are `k` and `obj`, so the last one, `obj`, is
    // the collection.
    JSExpression last = null;
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      // Stopping at `)` keeps an expression in the body from being taken as the collection.
      if (child.getNode().getElementType() == JSTokenTypes.RPAR) break;
      if (child instanceof JSExpression) last = (JSExpression)child;
    }
    // When the only expression is the target, as in `for (k in )`, nothing is the collection, so
    // null is returned.
    return last == getVariableExpression() ? null : last;
  }

  @Override
  public boolean isForEach() {
    // Either `each` or `of` counts, so for-of loops are reported as for-each too.
    return getNode().findChildByType(JSTokenTypes.EACH_KEYWORD) != null || getNode().findChildByType(JSTokenTypes.OF_KEYWORD) != null;
  }

  @Override
  public JSStatement getBody() {
    // With `for (var k in o)` and no body yet, the last statement is the declaration itself, so
    // null is returned.
    return findLastStatement() == getVarDeclaration() ? null : findLastStatement();
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSForInStatement(this);
    else visitor.visitElement(this);
  }
}
