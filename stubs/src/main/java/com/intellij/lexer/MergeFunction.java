// Stand-in for the host platform: only what the parts call.
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;

/** Gives the type of a token that may take in the tokens after it (the original lexer stands after the first). */
public interface MergeFunction {
  IElementType merge(IElementType type, Lexer originalLexer);
}
