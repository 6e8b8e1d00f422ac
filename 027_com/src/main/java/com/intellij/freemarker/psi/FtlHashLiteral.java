package com.intellij.freemarker.psi;

import com.intellij.lang.ASTNode;

/**
 * A hash literal, "{k: v, ...}".
 */
public class FtlHashLiteral extends AbstractFtlExpression {
  public FtlHashLiteral(ASTNode node) {
    super(node);
  }
}
