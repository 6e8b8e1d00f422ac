package com.intellij.freemarker.psi;

import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiType;

/**
 * "a??": whether a value is there; a boolean.
 */
public class FtlExistsExpression extends AbstractFtlExpression {
  public FtlExistsExpression(ASTNode node) {
    super(node);
  }

  @Override
  public FtlType getType() {
    return FtlPsiType.wrap(PsiType.BOOLEAN);
  }
}
