// Stand-in for the host platform: only what the parts call.
package com.intellij.lang;

import com.intellij.lexer.Lexer;
import com.intellij.psi.tree.IElementType;

public final class PsiBuilderUtil {
  /** Whether no closing brace comes before its opening one, and all that open are closed, in the lexed text. */
  public static boolean hasProperBraceBalance(CharSequence text, Lexer lexer, IElementType lBrace, IElementType rBrace) {
    lexer.start(text, 0, text.length(), 0);
    int balance = 0;
    for (IElementType type; (type = lexer.getTokenType()) != null; lexer.advance()) {
      if (type == lBrace) balance++;
      else if (type == rBrace && --balance < 0) return false;
    }
    return balance == 0;
  }
}
