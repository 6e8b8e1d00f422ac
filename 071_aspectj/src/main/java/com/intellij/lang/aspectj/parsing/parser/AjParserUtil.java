package com.intellij.lang.aspectj.parsing.parser;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.lang.aspectj.parsing.AspectJElementType;
import com.intellij.lang.java.parser.JavaParserUtil;
import com.intellij.psi.JavaTokenType;
import com.intellij.psi.tree.IElementType;

/**
 * Small parsing steps of the AspectJ declarations.
 */
final class AjParserUtil {
  private AjParserUtil() {
  }

  /** The ';' that ends a declaration, or an error where it is missing. */
  static boolean semicolon(PsiBuilder builder) {
    return JavaParserUtil.expectOrError(builder, JavaTokenType.SEMICOLON, "expected.semicolon");
  }

  /**
   * A pointcut expression: the tokens up to the stop token at its own level of parentheses, as one node that the
   * pointcut language parses later. Where there are none, an error.
   */
  static void parsePointcutExpression(PsiBuilder builder, IElementType stop) {
    IElementType tokenType = builder.getTokenType();
    if (tokenType == null || tokenType == stop) {
      builder.error(AspectJBundle.message("parser.message.pointcut.expression.expected"));
      return;
    }
    PsiBuilder.Marker expression = builder.mark();
    int level = 0;
    for (; tokenType != null; tokenType = builder.getTokenType()) {
      if (level == 0 && tokenType == stop) break;
      if (tokenType == JavaTokenType.LPARENTH) level++;
      else if (tokenType == JavaTokenType.RPARENTH && --level < 0) break;
      builder.advanceLexer();
    }
    expression.collapse(AspectJElementType.AJ_POINTCUT_EXPRESSION);
  }
}
