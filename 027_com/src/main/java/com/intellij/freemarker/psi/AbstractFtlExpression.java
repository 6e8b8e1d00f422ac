package com.intellij.freemarker.psi;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.Nullable;

/**
 * The base of the template's expressions: a composite node whose type is worked out from its parts.
 */
public abstract class AbstractFtlExpression extends FtlCompositeElement implements FtlReferenceQualifier {
  public AbstractFtlExpression(ASTNode node) {
    super(node);
  }

  /** The type of the index-th expression child, or null where there is none. */
  @Nullable
  public FtlType getExpressionType(int index) {
    FtlExpression expression = getExpression(index);
    return expression == null ? null : expression.getType();
  }

  @Override
  @Nullable
  public FtlType getType() {
    return null;
  }

  /** The index-th expression child, or null. */
  @Nullable
  public FtlExpression getExpression(int index) {
    FtlExpression[] expressions = findChildrenByClass(FtlExpression.class);
    return index < expressions.length ? expressions[index] : null;
  }

  /** The first token of this node that is no operand: the operator of an operation. */
  @Nullable
  protected FtlTokenType findOperatorToken() {
    for (ASTNode child = getNode().getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType() instanceof FtlTokenType) return (FtlTokenType)child.getElementType();
    }
    return null;
  }

  /** The qualifier is the first child expression where the node is a qualified one (a.b, a[b], a?b, a(b)). */
  @Override
  @Nullable
  public FtlReferenceQualifier getReferenceQualifier() {
    return null;
  }
}
