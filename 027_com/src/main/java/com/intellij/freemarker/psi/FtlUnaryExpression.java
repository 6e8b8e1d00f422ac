/*
 * Types a unary operation: negation gives a boolean, and the other operators keep the operand's
 * type.
 */
package com.intellij.freemarker.psi;

import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiType;

import org.jetbrains.annotations.Nullable;

/**
 * A unary operation: "!a", "-a", "+a".
 */
public class FtlUnaryExpression extends AbstractFtlExpression {
  public FtlUnaryExpression(ASTNode node) {
    super(node);
  }

  @Nullable
  public FtlTokenType getOperation() {
    return findOperatorToken();
  }

  @Nullable
  public FtlExpression getOperand() {
    return getExpression(0);
  }

  @Override
  public FtlType getType() {
    // Any other operator, or none found, gives the first operand's type: "-x" with x an int stays
    // int.
    return getOperation() == FtlElementTypes.EXCLAM ? FtlPsiType.wrap(PsiType.BOOLEAN) : getExpressionType(0);
  }
}
