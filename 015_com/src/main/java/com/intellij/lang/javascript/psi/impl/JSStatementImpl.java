package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

/** A statement over its node: it adds statements beside itself and replaces itself; the base of the statements' nodes. */
public class JSStatementImpl extends JSElementImpl implements JSStatement {
  public JSStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public JSStatement addStatementBefore(JSStatement toAdd) {
    return (JSStatement)JSChangeUtil.doAddBefore(getParent(), toAdd, this);
  }

  @Override
  public JSStatement addStatementAfter(JSStatement toAdd) {
    return (JSStatement)JSChangeUtil.doAddAfter(getParent(), toAdd, this);
  }

  @Override
  public JSStatement replace(JSStatement with) {
    return JSChangeUtil.replaceStatement(this, with);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSStatement(this);
    else visitor.visitElement(this);
  }

  /** The statement's first expression child, or null. */
  protected JSExpression findExpression() {
    return findChildByClass(JSExpression.class);
  }

  /** The statement's last statement child (a loop's or label's body), or null. */
  protected JSStatement findLastStatement() {
    JSStatement last = null;
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof JSStatement) last = (JSStatement)child;
    }
    return last;
  }

  /** The text of the label token after the statement's keyword ({@code break l}), or null. */
  protected String findLabel() {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      IElementType type = child.getNode().getElementType();
      if (type == com.intellij.lang.javascript.JSTokenTypes.IDENTIFIER) return child.getText();
    }
    return null;
  }

  /** The loop or labeled statement that a {@code break} or {@code continue} leaves: the labeled one where it names a label. */
  protected JSStatement findTarget(boolean loopsOnly) {
    String label = findLabel();
    for (PsiElement parent = getParent(); parent instanceof JSStatement || parent instanceof com.intellij.lang.javascript.psi.JSCaseClause;
         parent = parent.getParent()) {
      if (label != null) {
        if (parent instanceof com.intellij.lang.javascript.psi.JSLabeledStatement &&
            label.equals(((com.intellij.lang.javascript.psi.JSLabeledStatement)parent).getName())) {
          return ((com.intellij.lang.javascript.psi.JSLabeledStatement)parent).getStatement();
        }
      }
      else if (parent instanceof com.intellij.lang.javascript.psi.JSLoopStatement ||
               !loopsOnly && parent instanceof com.intellij.lang.javascript.psi.JSSwitchStatement) {
        return (JSStatement)parent;
      }
    }
    return null;
  }
}
