/*
 * Exposes a try statement's block, catch blocks, finally block and optional resource part by
 * scanning its node's children, and routes JavaScript visitors to visitJSTryStatement.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSTryStatement;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSCatchBlock;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSVarStatement;
import org.jetbrains.annotations.NotNull;

/** A try statement: its block, its catch blocks and the block after {@code finally}. */
public class JSTryStatementImpl extends JSStatementImpl implements JSTryStatement {
  public JSTryStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public JSExpression getResourceExpression() {
    return findExpression();
  }

  @Override
  public JSVarStatement getVarDeclaration() {
    // The first direct variable-statement child, as a declared resource; null when there is none.
    return findChildByClass(JSVarStatement.class);
  }

  @Override
  public JSStatement getStatement() {
    // The first statement child is the try block, since it precedes the finally block; this is why
    // the finally block needs its own lookup below.
    return findChildByClass(JSStatement.class);
  }

  @Override
  public JSCatchBlock @NotNull [] getAllCatchBlocks() {
    // All direct catch-block children in source order; a try with only finally gives an empty
    // array.
    return findChildrenByClass(JSCatchBlock.class);
  }

  @Override
  public JSStatement getFinallyStatement() {
    // Anchors on the finally keyword and scans its later siblings, skipping non-statement nodes:
    // in try { a() } finally { b() } it yields { b() }. Without a finally keyword the loop never
    // starts and null is returned.
    ASTNode finallyKeyword = getNode().findChildByType(JSTokenTypes.FINALLY_KEYWORD);
    for (ASTNode child = finallyKeyword == null ? null : finallyKeyword.getTreeNext(); child != null; child = child.getTreeNext()) {
      if (child.getPsi() instanceof JSStatement) return (JSStatement)child.getPsi();
    }
    return null;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // A JavaScript visitor gets visitJSTryStatement; any other visitor falls back to visitElement.
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSTryStatement(this);
    else visitor.visitElement(this);
  }
}
