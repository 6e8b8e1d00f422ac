// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.java.parser;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.psi.JavaTokenType;
import com.intellij.psi.impl.source.tree.JavaElementType;
import com.intellij.psi.tree.IElementType;

/**
 * An expression: the stand-in takes its tokens as one node, up to a ';', ',' or a closing bracket of its own level
 * (braces, brackets and parentheses inside it are matched), or up to a token not Java's.
 */
public class ExpressionParser {
  private final JavaParser myParser;

  public ExpressionParser(JavaParser parser) {
    myParser = parser;
  }

  public PsiBuilder.Marker parse(PsiBuilder builder) {
    PsiBuilder.Marker expression = builder.mark();
    int depth = 0;
    boolean any = false;
    for (IElementType type; (type = builder.getTokenType()) != null && type.getLanguage() == JavaLanguage.INSTANCE;
         builder.advanceLexer(), any = true) {
      if (type == JavaTokenType.LPARENTH || type == JavaTokenType.LBRACE || type == JavaTokenType.LBRACKET) depth++;
      else if (type == JavaTokenType.RPARENTH || type == JavaTokenType.RBRACE || type == JavaTokenType.RBRACKET) {
        if (depth == 0) break;
        depth--;
      }
      else if (depth == 0 && (type == JavaTokenType.SEMICOLON || type == JavaTokenType.COMMA)) break;
    }
    if (!any) {
      expression.rollbackTo();
      return null;
    }
    expression.done(JavaElementType.EXPRESSION);
    return expression;
  }
}
