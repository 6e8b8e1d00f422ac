/*
 * Reads the parts of an assignment from its node through the shared binary-expression helpers, so
 * the sign and both operands are found the same way as for other binary expressions. The left side
 * is exposed as a definition only when it is one.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.Nullable;

/**
 * An assignment ({@code a = b}, {@code a.b += c}): a binary expression whose left side is the assigned place; a stub-based
 * element, as the definition it holds.
 */
public class JSAssignmentExpressionImpl extends JSStubElementImpl<StubElement<?>> implements JSAssignmentExpression {
  public JSAssignmentExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public ASTNode getOperationNode() {
    return JSBinaryExpressionImpl.getOperationSignNode(getNode());
  }

  @Override
  public IElementType getOperationSign() {
    ASTNode operation = getOperationNode();
    // When the helper finds no operator node, the sign is null instead of an exception being
    // thrown.
    return operation == null ? null : operation.getElementType();
  }

  @Override
  public JSExpression getLOperand() {
    return JSBinaryExpressionImpl.getLOperand(getNode());
  }

  @Override
  public JSExpression getROperand() {
    ASTNode operand = JSBinaryExpressionImpl.getROperandNode(getNode());
    // A missing right operand node is passed through as null. Otherwise the node's element is cast
    // to an expression, so that node must hold one.
    return operand == null ? null : (JSExpression)operand.getPsi();
  }

  @Override
  public JSExpression replace(JSExpression other) {
    // Returns whatever the shared change utility gives back after putting the other expression in
    // this one's place.
    return JSChangeUtil.replaceExpression(this, other);
  }

  @Override
  public @Nullable JSDefinitionExpression getDefinitionExpression() {
    JSExpression left = getLOperand();
    // Any left side that is not a definition expression, including a missing one, yields null.
    // Callers must therefore handle assignments that define nothing.
    return left instanceof JSDefinitionExpression ? (JSDefinitionExpression)left : null;
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSAssignmentExpression(this);
    else visitor.visitElement(this);
  }
}
