// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.parsing;

public class CssMathParser {

  public void parse() {
  }

  public static final com.intellij.psi.tree.TokenSet OPERATORS = new com.intellij.psi.tree.TokenSet();

  public CssMathParser() {
  }

  public CssMathParser(Object p0) {
  }
}
