/*
 * Types a range "a..b" as a sequence of Java ints, whatever its bounds are; the bounds' own types
 * are never read.
 */
package com.intellij.freemarker.psi;

import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiType;

/**
 * A range, "a..b": a sequence of numbers.
 */
public class FtlRangeExpression extends AbstractFtlExpression {
  public FtlRangeExpression(ASTNode node) {
    super(node);
  }

  @Override
  public FtlType getType() {
    return new FtlCollectionType(FtlPsiType.wrap(PsiType.INT));
  }
}
