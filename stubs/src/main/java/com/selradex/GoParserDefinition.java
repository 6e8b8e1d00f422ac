// Stand-in for the host platform: only what the parts call.
package com.selradex;

import com.intellij.psi.tree.TokenSet;

public class GoParserDefinition {
  public static class Lazy {
    public static final TokenSet COMMENTS = TokenSet.EMPTY;
  }
}
