/*
 * Exposes a classic for loop's parts by counting semicolons between its parentheses. The
 * initialization, condition and update are the expressions in parts 0, 1 and 2. The declaration
 * and the body are found as statement children. The body is searched for only after `)`.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSForStatement;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

/** A for loop: its declaration or initialization, condition and update, separated by semicolons, and its body. */
public class JSForStatementImpl extends JSStatementImpl implements JSForStatement {
  public JSForStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public JSVarStatement getVarDeclaration() {
    // Set for `for (var i = 0; ...)`; the declaration is a statement, not an expression, so
    // getInitialization is then null.
    return findChildByClass(JSVarStatement.class);
  }

  @Override
  public JSExpression getInitialization() {
    // For `for (i = 0; i < n; i++)`, part 0 is `i = 0`, part 1 `i < n` and part 2 `i++`.
    return inPart(0);
  }

  @Override
  public JSExpression getCondition() {
    return inPart(1);
  }

  @Override
  public JSExpression getUpdate() {
    return inPart(2);
  }

  /** The expression between the parentheses' semicolons, in the given part. */
  private JSExpression inPart(int part) {
    // Counts the semicolons passed so far, which gives the index of the part being scanned.
    int semicolons = 0;
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      IElementType type = child.getNode().getElementType();
      // In `for (;;)` each part has no expression, so all three getters return null.
      if (type == JSTokenTypes.SEMICOLON) semicolons++;
      else if (type == JSTokenTypes.RPAR) return null;
      else if (semicolons == part && child instanceof JSExpression) return (JSExpression)child;
    }
    return null;
  }

  @Override
  public JSStatement getBody() {
    // Returns null when `)` is missing, as in incomplete code, rather than treating a header
    // element as the body.
    PsiElement rpar = findChildByType(JSTokenTypes.RPAR);
    for (PsiElement child = rpar == null ? null : rpar.getNextSibling(); child != null; child = child.getNextSibling()) {
      // Returns the first statement after `)`, skipping whitespace and comments.
      if (child instanceof JSStatement) return (JSStatement)child;
    }
    return null;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSForStatement(this);
    else visitor.visitElement(this);
  }
}
