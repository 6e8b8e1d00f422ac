package com.intellij.freemarker.psi;

import com.intellij.lang.ASTNode;

/**
 * A literal: its value is known without running the template.
 */
public class FtlLiteralExpression extends AbstractFtlExpression {
  public FtlLiteralExpression(ASTNode node) {
    super(node);
  }

  /** The literal's value; the text where the literal kind gives none of its own. */
  @Override
  public Object getConstantValue() {
    return getText();
  }
}
