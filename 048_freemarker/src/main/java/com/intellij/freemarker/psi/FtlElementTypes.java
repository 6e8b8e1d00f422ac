/*
 * Collects the token types produced by the FreeMarker lexer and consumed by the Pratt-based
 * parser. By extending TokenType and FtlCompositeElementTypes, it lets code reach platform tokens,
 * these tokens and the composite node types through one interface. A few token types override
 * getExpectedText so that parse errors name the exact closing text, which depends on the directive
 * style read from the lexer. Token sets group the quote openings, the operator tokens and the
 * interpolation openings for membership tests.
 */
package com.intellij.freemarker.psi;

import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.lexer.FtlDirectiveStyle;
import com.intellij.freemarker.lexer.FtlLexer;
import com.intellij.lang.pratt.PrattBuilder;
import com.intellij.psi.PsiBundle;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

public interface FtlElementTypes extends TokenType, FtlCompositeElementTypes {
  // Special tokens
  IElementType DOLLAR = new IElementType("DOLLAR", FtlLanguage.INSTANCE);
  /**
   * These three are plain IElementType instances rather than FtlTokenType, so they carry none of
   * FtlTokenType's behavior, such as getExpectedText.
   */
  IElementType SHARP = new IElementType("SHARP", FtlLanguage.INSTANCE);
  IElementType JUST_GT = new IElementType("JUST_GT", FtlLanguage.INSTANCE);

  FtlTokenType START_DIRECTIVE_START = new FtlTokenType("START_DIRECTIVE_START");
  /**
   * The expected-text message picks > for the angle style and ] for any other style; because of
   * the cast, the builder's lexer must be an FtlLexer, or a ClassCastException is thrown.
   */
  FtlTokenType DIRECTIVE_END = new FtlTokenType("DIRECTIVE_END") {
    @NotNull
    @Override
    public String getExpectedText(PrattBuilder builder) {
      FtlDirectiveStyle style = ((FtlLexer)builder.getLexer()).getStyle();
      return PsiBundle.message("0.expected", style == FtlDirectiveStyle.ANGLE ? ">" : "]");
    }
  };
  FtlTokenType END_DIRECTIVE_START = new FtlTokenType("END_DIRECTIVE_START");
  /**
   * Uses the same style switch as DIRECTIVE_END, giving /> for angle-style directives and /]
   * otherwise.
   */
  FtlTokenType EMPTY_DIRECTIVE_END = new FtlTokenType("EMPTY_DIRECTIVE_END") {
    @NotNull
    @Override
    public String getExpectedText(PrattBuilder builder) {
      FtlDirectiveStyle style = ((FtlLexer)builder.getLexer()).getStyle();
      return PsiBundle.message("0.expected", style == FtlDirectiveStyle.ANGLE ? "/>" : "/]");
    }
  };

  FtlTokenType START_MACRO_START = new FtlTokenType("START_MACRO_START");
  FtlTokenType END_MACRO_START = new FtlTokenType("END_MACRO_START");
  FtlTokenType EMPTY_MACRO_END = new FtlTokenType("EMPTY_MACRO_END");

  FtlTokenType TEMPLATE_TEXT = new FtlTokenType("TEMPLATE_TEXT");
  FtlTokenType TERMINATING_WHITE_SPACE = new FtlTokenType("TERMINATING_WHITE_SPACE");

  FtlTokenType COMMENT_TEXT = new FtlTokenType("COMMENT_TEXT");
  FtlTokenType TERSE_COMMENT_START = new FtlTokenType("TERSE_COMMENT_START");
  FtlTokenType TERSE_COMMENT_END = new FtlTokenType("TERSE_COMMENT_END");

  // Expression separator tokens
  FtlTokenType EL_END = new FtlTokenType("}");
  /**
   * EL_END and RIGHT_BRACE share the debug name } but are distinct objects, so only an identity
   * comparison tells them apart.
   */
  FtlTokenType AS = new FtlTokenType("as"); // todo: should be keyword?
  FtlTokenType IN = new FtlTokenType("in");
  FtlTokenType USING = new FtlTokenType("using");

  FtlTokenType RIGHT_BRACKET = new FtlTokenType("]");
  FtlTokenType RIGHT_PAREN = new FtlTokenType(")");
  FtlTokenType RIGHT_BRACE = new FtlTokenType("}");

  FtlTokenType COMMA = new FtlTokenType(",");
  FtlTokenType COLON = new FtlTokenType(":");
  FtlTokenType SEMICOLON = new FtlTokenType(";");

  // Operations
  FtlTokenType OR = new FtlTokenType("OR");
  FtlTokenType AND = new FtlTokenType("AND");
  FtlTokenType EQ = new FtlTokenType("=");
  FtlTokenType NEQ = new FtlTokenType("NEQ");
  FtlTokenType LT = new FtlTokenType("LT");
  FtlTokenType LTE = new FtlTokenType("LTE");
  FtlTokenType GT = new FtlTokenType("GT");
  FtlTokenType GTE = new FtlTokenType("GTE");
  FtlTokenType RANGE = new FtlTokenType("RANGE");
  FtlTokenType PLUS = new FtlTokenType("PLUS");
  FtlTokenType MINUS = new FtlTokenType("MINUS");
  FtlTokenType PLUS_PLUS = new FtlTokenType("PLUS_PLUS");
  FtlTokenType MINUS_MINUS = new FtlTokenType("MINUS_MINUS");
  FtlTokenType ASTERISK = new FtlTokenType("ASTERISK");
  FtlTokenType DIVIDE = new FtlTokenType("DIVIDE");
  FtlTokenType PERCENT = new FtlTokenType("PERCENT");
  FtlTokenType LAMBDA_ARROW = new FtlTokenType("LAMBDA_ARROW");
  FtlTokenType OPERATION_ASSIGNMENT = new FtlTokenType("OPERATION_ASSIGNMENT");

  FtlTokenType EXCLAM = new FtlTokenType("EXCLAM");
  FtlTokenType DOUBLE_QUESTION = new FtlTokenType("DOUBLE_QUESTION");
  FtlTokenType QUESTION = new FtlTokenType("QUESTION");

  FtlTokenType DOT = new FtlTokenType("DOT");
  FtlTokenType DOT_DOT_DOT = new FtlTokenType("DOT_DOT_DOT");

  FtlTokenType LEFT_BRACKET = new FtlTokenType("[");
  FtlTokenType LEFT_BRACE = new FtlTokenType("{");
  FtlTokenType LEFT_PAREN = new FtlTokenType("(");

  /**
   * Opening quotes, with the r-prefixed forms for raw strings; QUOTES below lets a single check
   * match any of the four.
   */
  FtlTokenType SINGLE_QUOTE = new FtlTokenType("\'");
  FtlTokenType R_SINGLE_QUOTE = new FtlTokenType("r\'");
  FtlTokenType DOUBLE_QUOTE = new FtlTokenType("\"");
  FtlTokenType R_DOUBLE_QUOTE = new FtlTokenType("r\"");
  TokenSet QUOTES = TokenSet.create(SINGLE_QUOTE, R_SINGLE_QUOTE, DOUBLE_QUOTE, R_DOUBLE_QUOTE);

  /**
   * Only these thirteen operator tokens are in the set; RANGE, PLUS_PLUS, MINUS_MINUS,
   * LAMBDA_ARROW, OPERATION_ASSIGNMENT, EXCLAM and the question tokens are left out.
   */
  TokenSet OPERATIONS = TokenSet.create(PLUS, MINUS, ASTERISK, DIVIDE, PERCENT, AND, OR, EQ, FtlElementTypes.NEQ,
                                        FtlElementTypes.LT, FtlElementTypes.LTE, FtlElementTypes.GT, FtlElementTypes.GTE);

  // Expressions and their components
  FtlTokenType BOOLEAN = new FtlTokenType("BOOLEAN");


  /**
   * The names of NUMBER and IDENTIFIER come from the message bundle, so their debug text follows
   * the bundle rather than a fixed string.
   */
  FtlTokenType NUMBER = new FtlTokenType(FreeMarkerBundle.message("number"));

  FtlTokenType IDENTIFIER = new FtlTokenType(FreeMarkerBundle.message("identifier"));


  FtlTokenType STRING_TEXT = new FtlTokenType("STRING_TEXT");
  FtlTokenType CHAR_ESCAPE = new FtlTokenType("CHAR_ESCAPE");

  FtlTokenType EL_START = new FtlTokenType("${");
  FtlTokenType NUM_EL_START = new FtlTokenType("#{");
  FtlTokenType SQUARE_EL_START = new FtlTokenType("[=");

  /**
   * Groups the three interpolation openings ${, #{ and [= so that one membership test covers them
   * all.
   */
  TokenSet EL_STARTS = TokenSet.create(EL_START, NUM_EL_START, SQUARE_EL_START);

  /**
   * Its expected-text message comes from the bundle and, unlike the directive ends, does not
   * depend on the directive style.
   */
  FtlTokenType COMMENT_END = new FtlTokenType("COMMENT_END") {
    @NotNull
    @Override
    public String getExpectedText(PrattBuilder builder) {
      return FreeMarkerBundle.message("comment.end.expected");
    }
  };
  FtlTokenType COMMENT_START = new FtlTokenType("COMMENT_START");

}
