/*
 * Reads a call's parts straight from its node's children. The called expression is the first
 * child, when that child is an expression. The arguments are the expression children of the
 * ARGUMENT_LIST child, in order. Visitors of the JS kind get visitJSCallExpression, and others get
 * the generic visit.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import java.util.ArrayList;
import java.util.List;

import com.intellij.lang.javascript.psi.JSCallLikeExpressionCommon;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import org.jetbrains.annotations.Nullable;

/**
 * A call over its node: the called expression, then the argument list.
 */
public class JSCallExpressionImpl extends JSExpressionImpl implements JSCallExpression, JSCallLikeExpressionCommon {
  public JSCallExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public JSExpression getMethodExpression() {
    ASTNode first = getNode().getFirstChildNode();
    // Null when the first child is not an expression; no later child is tried.
    return first != null && first.getPsi() instanceof JSExpression ? (JSExpression)first.getPsi() : null;
  }

  @Override
  public JSExpression[] getArguments() {
    ASTNode list = getNode().findChildByType(JSElementTypes.ARGUMENT_LIST);
    List<JSExpression> arguments = new ArrayList<>();
    // A missing argument list starts the loop at null and gives an empty array. Children that are
    // not expressions, such as commas and whitespace, are skipped, so (a, b) yields [a, b].
    for (ASTNode child = list == null ? null : list.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      PsiElement psi = child.getPsi();
      if (psi instanceof JSExpression) arguments.add((JSExpression)psi);
    }
    return arguments.toArray(new JSExpression[0]);
  }

  /** The data the index keeps of the call; no handler here indexes calls. */
  @Override
  public @Nullable JSElementIndexingData getIndexingData() {
    return null;
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSCallExpression(this);
    else visitor.visitElement(this);
  }
}
