// Stand-in for the host platform: only what the parts call.
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

/** A lexer over another that joins each run of tokens of one type in the set into one token. */
public class MergingLexerAdapter extends MergingLexerAdapterBase {
  private final TokenSet myTokensToMerge;

  public MergingLexerAdapter(Lexer original, TokenSet tokensToMerge) {
    super(original);
    myTokensToMerge = tokensToMerge;
  }

  @Override
  public MergeFunction getMergeFunction() {
    return (type, lexer) -> {
      if (!myTokensToMerge.contains(type)) return type;
      while (lexer.getTokenType() == type) lexer.advance();
      return type;
    };
  }
}
