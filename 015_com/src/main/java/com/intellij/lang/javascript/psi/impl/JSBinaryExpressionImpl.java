/*
 * Finds the parts of a binary expression by walking its node's children. The operator is the first
 * child whose token type counts as an operation. The left operand is the first expression before
 * the operator, and the right operand is the first expression after it. Each getter walks the
 * children again on every call, so results follow the current tree and nothing is cached. The
 * static forms take a bare ASTNode and give the same answers as the instance getters.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSExtendedLanguagesTokenSetProvider;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.tree.IElementType;

/**
 * An operator between two operands: the expressions before and after the operator's token.
 */
public class JSBinaryExpressionImpl extends JSExpressionImpl implements JSBinaryExpression {
  public JSBinaryExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public ASTNode getOperationNode() {
    return getOperationNode(getNode());
  }

  /** The operator's token of a binary expression's node. */
  public static ASTNode getOperationSignNode(ASTNode node) {
    return getOperationNode(node);
  }

  private static ASTNode getOperationNode(ASTNode node) {
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      // GTGT, GTGTGT and GE are tested apart from the OPERATIONS set, so they count as operators
      // whether or not the set holds them. The first matching child wins.
      if (JSExtendedLanguagesTokenSetProvider.OPERATIONS.contains(child.getElementType()) ||
          child.getElementType() == com.intellij.lang.javascript.JSTokenTypes.GTGT ||
          child.getElementType() == com.intellij.lang.javascript.JSTokenTypes.GTGTGT ||
          child.getElementType() == com.intellij.lang.javascript.JSTokenTypes.GE) {
        return child;
      }
    }
    // Null where no child matches; getOperationSign and the right operand are then null too.
    return null;
  }

  @Override
  public IElementType getOperationSign() {
    ASTNode operation = getOperationNode();
    return operation == null ? null : operation.getElementType();
  }

  @Override
  public JSExpression getLOperand() {
    return getLOperand(getNode());
  }

  /** The left operand of a binary expression's node: the first expression before the operator. */
  static JSExpression getLOperand(ASTNode node) {
    ASTNode operation = getOperationNode(node);
    // With no operator the loop runs over every child, so the node's first expression child is
    // still returned. For children a, space, op, space, b it stops at op and gives a.
    for (ASTNode child = node.getFirstChildNode(); child != null && child != operation; child = child.getTreeNext()) {
      PsiElement psi = child.getPsi();
      if (psi instanceof JSExpression) return (JSExpression)psi;
    }
    return null;
  }

  @Override
  public JSExpression getROperand() {
    ASTNode operand = getROperandNode(getNode());
    return operand == null ? null : (JSExpression)operand.getPsi();
  }

  /** The right operand's node of a binary expression's node: the first expression after the operator. */
  public static ASTNode getROperandNode(ASTNode node) {
    ASTNode operation = getOperationNode(node);
    // Starts just after the operator and passes over children that are not expressions, such as
    // whitespace. With no operator there is no right operand.
    for (ASTNode child = operation == null ? null : operation.getTreeNext(); child != null; child = child.getTreeNext()) {
      if (child.getPsi() instanceof JSExpression) return child;
    }
    return null;
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSBinaryExpression(this);
    else visitor.visitElement(this);
  }
}
