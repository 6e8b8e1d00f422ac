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

  /** Takes the token if it is of the type. */
  public static boolean expect(PsiBuilder builder, IElementType type) {
    if (builder.getTokenType() != type) return false;
    builder.advanceLexer();
    return true;
  }

  /** Takes the token if it is of one of the set's types. */
  public static boolean expect(PsiBuilder builder, com.intellij.psi.tree.TokenSet types) {
    if (!types.contains(builder.getTokenType())) return false;
    builder.advanceLexer();
    return true;
  }

  /** Drops the markers. */
  public static void drop(PsiBuilder.Marker... markers) {
    for (PsiBuilder.Marker marker : markers) {
      if (marker != null) marker.drop();
    }
  }
}
