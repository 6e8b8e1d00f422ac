// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.editorActions;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

/**
 * Every method here has a default body returning empty, "+" or false, whereas IntelliJ's interface
 * leaves them abstract.
 */
public interface JavaLikeQuoteHandler extends QuoteHandler {
  default TokenSet getConcatenatableStringTokenTypes() {
    return TokenSet.EMPTY;
  }

  default String getStringConcatenationOperatorRepresentation() {
    return "+";
  }

  default TokenSet getStringTokenTypes() {
    return TokenSet.EMPTY;
  }

  default boolean isAppropriateElementTypeForLiteral(IElementType tokenType) {
    return false;
  }

  default boolean needParenthesesAroundConcatenation(PsiElement element) {
    return false;
  }
}
