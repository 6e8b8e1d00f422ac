package com.intellij.freemarker.psi;

import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.lang.pratt.MutableMarker;
import com.intellij.lang.pratt.PrattBuilder;
import com.intellij.lang.pratt.PrattParsingUtil;
import com.intellij.lang.pratt.TokenParser;
import com.intellij.psi.tree.IElementType;

import static com.intellij.freemarker.psi.FtlElementTypes.*;

/**
 * Parses a user-directive (macro) call, "&lt;@name args; loopVars&gt;body&lt;/@name&gt;", "&lt;@name args/&gt;" or one
 * closed by "&lt;/@&gt;". Its arguments are positional (an ARGUMENT_LIST, there even when empty) or named (the EQ
 * parser makes the NAMED_PARAMETER_LIST).
 */
class MacroStartTokenParser extends TokenParser {
  @Override
  public boolean parseToken(PrattBuilder builder) {
    MutableMarker marker = builder.mark();
    builder.advance();
    FtlParser.parseExpression(builder, FtlParser.UNARY_LEVEL);

    MutableMarker arguments = builder.mark();
    if (!isParameterListEnd(builder) && builder.createChildBuilder(FtlParser.EXPR_LEVEL).parse() == NAMED_PARAMETER_LIST) {
      arguments.drop();
    }
    else {
      // positional arguments, commas between them optional
      builder.checkToken(COMMA);
      while (!isParameterListEnd(builder) && FtlParser.parseExpression(builder) != null) {
        builder.checkToken(COMMA);
      }
      arguments.finish(ARGUMENT_LIST);
    }
    parseLoopVariables(builder);

    if (!builder.checkToken(EMPTY_DIRECTIVE_END)) {
      if (builder.assertToken(DIRECTIVE_END)) {
        if (!builder.isToken(END_MACRO_START) && !builder.isToken(EMPTY_MACRO_END)) {
          builder.createChildBuilder(FtlParser.INITIAL_LEVEL).parse();
        }
        if (!builder.checkToken(EMPTY_MACRO_END)) {
          if (builder.assertToken(END_MACRO_START, FreeMarkerBundle.message("unclosed.directive"))) {
            while (builder.checkToken(IDENTIFIER) || builder.checkToken(DOT)) {
              // the closing name, dotted like the opening one
            }
            PrattParsingUtil.searchFor(builder, DIRECTIVE_END);
          }
        }
      }
    }
    marker.finish(USER_DIRECTIVE);
    return true;
  }

  private static void parseLoopVariables(PrattBuilder builder) {
    if (!builder.checkToken(SEMICOLON)) return;
    do {
      MutableMarker variable = builder.mark();
      if (builder.assertToken(IDENTIFIER)) {
        variable.finish(LOOP_VARIABLE);
      }
      else {
        variable.drop();
      }
    }
    while (builder.checkToken(COMMA));
  }

  /** True where a macro call's parameters end: at ";", at the head's end, or at the end of input. */
  static boolean isParameterListEnd(PrattBuilder builder) {
    return builder.isEof() || builder.isToken(SEMICOLON) || builder.isToken(DIRECTIVE_END) || builder.isToken(EMPTY_DIRECTIVE_END);
  }
}
