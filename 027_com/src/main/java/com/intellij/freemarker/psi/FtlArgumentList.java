package com.intellij.freemarker.psi;

import com.intellij.lang.ASTNode;

/**
 * The arguments of a call: positional ("(a, b)", "&lt;@m a b&gt;") or named ("&lt;@m x=a y=b&gt;").
 */
public class FtlArgumentList extends FtlCompositeElement {
  private final boolean myPositional;

  public FtlArgumentList(ASTNode node, boolean positional) {
    super(node);
    myPositional = positional;
  }

  public boolean isPositional() {
    return myPositional;
  }

  public FtlExpression[] getPositionalArguments() {
    return myPositional ? findChildrenByClass(FtlExpression.class) : FtlExpression.EMPTY_ARRAY;
  }

  public FtlNameValuePair[] getNamedArguments() {
    return myPositional ? new FtlNameValuePair[0] : findChildrenByClass(FtlNameValuePair.class);
  }
}
