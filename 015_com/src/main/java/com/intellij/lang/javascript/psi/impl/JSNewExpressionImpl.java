/*
 * Reads a new expression like a call. The callee is its first expression child, and the arguments
 * are the expressions inside its argument list node.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.psi.JSCallLikeExpressionCommon;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSNewExpression;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

/** A {@code new} expression over its node: the constructor after {@code new}, then the argument list. */
public class JSNewExpressionImpl extends JSExpressionImpl implements JSNewExpression, JSCallLikeExpressionCommon {
  public JSNewExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public JSExpression getMethodExpression() {
    // The first expression child is the constructor, such as Foo in new Foo(a).
    return findChildByClass(JSExpression.class);
  }

  @Override
  public JSExpression[] getArguments() {
    ASTNode list = getNode().findChildByType(JSElementTypes.ARGUMENT_LIST);
    List<JSExpression> arguments = new ArrayList<>();
    // Only expression children are kept, so commas and parentheses drop out: new Foo(a, b) gives
    // [a, b]. With no argument list, as in new Foo, the loop starts from null and an empty array
    // is returned, never null.
    for (ASTNode child = list == null ? null : list.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      PsiElement psi = child.getPsi();
      if (psi instanceof JSExpression) arguments.add((JSExpression)psi);
    }
    return arguments.toArray(new JSExpression[0]);
  }

  @Override
  public void accept(com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof com.intellij.lang.javascript.psi.JSElementVisitor) {
      ((com.intellij.lang.javascript.psi.JSElementVisitor)visitor).visitJSNewExpression(this);
    }
    else visitor.visitElement(this);
  }
}
