package com.intellij.freemarker.psi;

import com.intellij.lang.ASTNode;

/**
 * A sequence literal, "[a, b]": a sequence of its items' types.
 */
public class FtlSequenceLiteral extends AbstractFtlExpression {
  public FtlSequenceLiteral(ASTNode node) {
    super(node);
  }

  @Override
  public FtlType getType() {
    FtlType component = null;
    for (FtlExpression item : findChildrenByClass(FtlExpression.class)) {
      component = FtlPsiUtil.mergeTypes(component, item.getType());
    }
    return new FtlCollectionType(component);
  }
}
