package com.intellij.freemarker.psi.directives;

import com.intellij.lang.ASTNode;

/**
 * "#escape x as expr": interpolations inside it are escaped by the expression.
 */
public class FtlEscapeDirective extends FtlDirective {
  public FtlEscapeDirective(ASTNode node) {
    super(node);
  }
}
