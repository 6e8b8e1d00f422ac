/*
 * Exposes a statement's label as its name and the statement it labels as its body. Renaming swaps
 * the label's identifier leaf in the node.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSLabeledStatement;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.lang.ASTFactory;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/** A statement with a label. */
public class JSLabeledStatementImpl extends JSStatementImpl implements JSLabeledStatement {
  public JSLabeledStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public String getName() {
    return findLabel();
  }

  @Override
  public PsiElement setName(@NotNull String name) {
    ASTNode label = getNode().findChildByType(JSTokenTypes.IDENTIFIER);
    // Replaces the first identifier child with a new leaf holding the given text. Where there is
    // none, nothing changes and this element is still returned.
    if (label != null) getNode().replaceChild(label, ASTFactory.leaf(JSTokenTypes.IDENTIFIER, name));
    return this;
  }

  @Override
  public JSStatement getStatement() {
    // The first child that is a statement, or null where the label has none yet.
    return findChildByClass(JSStatement.class);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSLabeledStatement(this);
    else visitor.visitElement(this);
  }
}
