package com.intellij.freemarker.psi;

import com.intellij.lang.ASTNode;

/**
 * A local lambda, "x -&gt; expr", as the argument of a built-in such as filter or map.
 */
public class FtlLambda extends AbstractFtlExpression {
  public FtlLambda(ASTNode node) {
    super(node);
  }
}
