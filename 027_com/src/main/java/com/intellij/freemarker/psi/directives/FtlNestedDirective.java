package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.lang.ASTNode;

/**
 * "#nested a, b": runs the body of the macro call, handing it the values as its loop variables.
 */
public class FtlNestedDirective extends FtlDirective {
  public FtlNestedDirective(ASTNode node) {
    super(node);
  }

  public FtlExpression[] getExpressions() {
    return findChildrenByClass(FtlExpression.class);
  }
}
