// Stand-in for the host platform: only what the parts call.
package com.selradex.template;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;

/**
 * Parses a Go template into one statement list: text, comment actions "{{/* ... *&#47;}}" (their comment a child of
 * the list), and actions, each holding its field chains (".A.B", "$x.A"), variables and bare identifiers.
 */
public class GoTemplateParser implements PsiParser {
  @Override
  public ASTNode parse(IElementType root, PsiBuilder builder) {
    PsiBuilder.Marker file = builder.mark();
    PsiBuilder.Marker list = builder.mark();
    while (!builder.eof()) {
      if (builder.getTokenType() != GoTemplateTypes.LDOUBLE_BRACE) {
        builder.advanceLexer();
      }
      else if (builder.lookAhead(1) == GoTemplateTypes.RDOUBLE_BRACE) {
        // "{{" and "}}" around nothing but a comment: the comment stands in the list
        builder.advanceLexer();
        builder.advanceLexer();
      }
      else {
        PsiBuilder.Marker action = builder.mark();
        builder.advanceLexer();
        while (!builder.eof() && builder.getTokenType() != GoTemplateTypes.RDOUBLE_BRACE) expression(builder);
        if (!builder.eof()) builder.advanceLexer();
        action.done(GoTemplateTypes.ACTION);
      }
    }
    list.done(GoTemplateTypes.STATEMENT_LIST);
    file.done(root);
    return builder.getTreeBuilt();
  }

  /** A variable, a bare identifier or a dot, followed by its field chain; else one token. */
  private static void expression(PsiBuilder builder) {
    IElementType type = builder.getTokenType();
    PsiBuilder.Marker expression = builder.mark();
    if (type == GoTemplateTypes.VARIABLE) {
      builder.advanceLexer();
      expression.done(GoTemplateTypes.VARIABLE_EXPR);
    }
    else if (type == GoTemplateTypes.IDENTIFIER) {
      builder.advanceLexer();
      expression.done(GoTemplateTypes.LITERAL);
      return;
    }
    else if (type == GoTemplateTypes.DOT && builder.lookAhead(1) == GoTemplateTypes.IDENTIFIER) {
      builder.advanceLexer();
      builder.advanceLexer();
      expression.done(GoTemplateTypes.FIELD_CHAIN_EXPR);
    }
    else {
      expression.drop();
      builder.advanceLexer();
      return;
    }
    while (builder.getTokenType() == GoTemplateTypes.DOT && builder.lookAhead(1) == GoTemplateTypes.IDENTIFIER &&
           builder.rawLookup(0) == GoTemplateTypes.DOT && builder.rawLookup(-1) != com.intellij.psi.TokenType.WHITE_SPACE) {
      expression = expression.precede();
      builder.advanceLexer();
      builder.advanceLexer();
      expression.done(GoTemplateTypes.FIELD_CHAIN_EXPR);
    }
  }
}
