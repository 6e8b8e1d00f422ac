package com.intellij.thymeleaf.lang.parser;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

import static com.intellij.thymeleaf.lang.ThymeleafParserUtil.*;
import static com.intellij.thymeleaf.lang.lexer.ThymesElementTypes.*;

/**
 * Recursive-descent parser for Thymeleaf expressions. Each rule method returns true when it
 * matched, and it may add error markers rather than fail once a pinned token has been consumed.
 * Every method first checks recursion_guard_ so that deeply nested input stops parsing instead of
 * overflowing the stack.
 */
public class ThymesParser implements PsiParser, LightPsiParser {

  /* ********************************************************** */
  // '|' (IDENTIFIER | STRING_IDENTIFIER | OgnlExpression | SelectionsExpression | MessagesExpression
  //      | KeywordsAsStringIdentifier | LiteralSubstitutionSymbols | LiteralExpression)* '|'
  public static boolean LiteralSubstitutions(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "LiteralSubstitutions")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, 0, LITERAL_SUBSTITUTIONS, "<literal substitutions>");
    result = consumeToken(builder, "|");
    pinned = result;
    // The section is pinned once the opening bar is consumed. If the body or closing bar is
    // missing, an error is reported but the method still returns true, so the caller does not
    // backtrack and try other alternatives over the same text.
    result = result && report_error_(builder, LiteralSubstitutions_1(builder, level + 1));
    // The closing bar is tried even when the body failed, so an input like "|x" still yields a
    // LITERAL_SUBSTITUTIONS node with an error at the missing bar.
    result = pinned && consumeToken(builder, "|") && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (IDENTIFIER | STRING_IDENTIFIER | OgnlExpression | SelectionsExpression | MessagesExpression
  //  | KeywordsAsStringIdentifier | LiteralSubstitutionSymbols | LiteralExpression)*
  private static boolean LiteralSubstitutions_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "LiteralSubstitutions_1")) return false;
    int position;
    while (true) {
      position = current_position_(builder);
      if (!LiteralSubstitutions_1_0(builder, level + 1)) break;
      // This stops the loop when an iteration succeeded without consuming anything. Without it, an
      // alternative that can match empty input would spin forever.
      if (!empty_element_parsed_guard_(builder, "LiteralSubstitutions_1", position)) break;
    }
    return true;
  }

  // IDENTIFIER | STRING_IDENTIFIER | OgnlExpression | SelectionsExpression | MessagesExpression
  //  | KeywordsAsStringIdentifier | LiteralSubstitutionSymbols | LiteralExpression
  private static boolean LiteralSubstitutions_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "LiteralSubstitutions_1_0")) return false;
    boolean result;
    // Alternatives are tried in this order and the first success wins. Plain tokens come before
    // the expression rules, so an identifier is never offered to the later rules. Reordering
    // changes which node an ambiguous token becomes.
    result = consumeToken(builder, IDENTIFIER);
    if (!result) result = consumeToken(builder, STRING_IDENTIFIER);
    if (!result) result = OgnlExpression(builder, level + 1);
    if (!result) result = SelectionsExpression(builder, level + 1);
    if (!result) result = MessagesExpression(builder, level + 1);
    if (!result) result = KeywordsAsStringIdentifier(builder, level + 1);
    if (!result) result = LiteralSubstitutionSymbols(builder, level + 1);
    if (!result) result = LiteralExpression(builder, level + 1);
    return result;
  }

  /* ********************************************************** */
  // VariableInitExpression (COMMA VariableInitExpression)*
  public static boolean LocalVariablesInitExpression(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "LocalVariablesInitExpression")) return false;
    // This is a cheap first-token check. Anything not starting with IDENTIFIER or
    // STRING_IDENTIFIER is rejected before a marker is opened.
    if (!nextTokenIs(builder, "<local variables init expression>", IDENTIFIER, STRING_IDENTIFIER)) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, 1, LOCAL_VARIABLES_INIT_EXPRESSION, "<local variables init expression>");
    result = VariableInitExpression(builder, level + 1);
    result = result && LocalVariablesInitExpression_1(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // (COMMA VariableInitExpression)*
  private static boolean LocalVariablesInitExpression_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "LocalVariablesInitExpression_1")) return false;
    int position;
    while (true) {
      position = current_position_(builder);
      if (!LocalVariablesInitExpression_1_0(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "LocalVariablesInitExpression_1", position)) break;
    }
    return true;
  }

  // COMMA VariableInitExpression
  private static boolean LocalVariablesInitExpression_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "LocalVariablesInitExpression_1_0")) return false;
    boolean result;
    // This is an unpinned section. A comma not followed by a VariableInitExpression is rolled
    // back, so the comma is left unconsumed and the loop above ends.
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, COMMA);
    result = result && VariableInitExpression(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // MessageArgumentExpression (PLUS MessageArgumentExpression)*
  public static boolean MessageArgument(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "MessageArgument")) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, 0, MESSAGE_ARGUMENT, "<message argument>");
    // Arguments are joined with PLUS. For example, `${a} + 'x' + *{b}` forms one MESSAGE_ARGUMENT
    // holding three operands.
    result = MessageArgumentExpression(builder, level + 1);
    result = result && MessageArgument_1(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // (PLUS MessageArgumentExpression)*
  private static boolean MessageArgument_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "MessageArgument_1")) return false;
    int position;
    while (true) {
      position = current_position_(builder);
      if (!MessageArgument_1_0(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "MessageArgument_1", position)) break;
    }
    return true;
  }

  // PLUS MessageArgumentExpression
  private static boolean MessageArgument_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "MessageArgument_1_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, PLUS);
    result = result && MessageArgumentExpression(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // OgnlExpression | SelectionsExpression | STRING_LITERAL
  static boolean MessageArgumentExpression(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "MessageArgumentExpression")) return false;
    boolean result;
    // OgnlExpression is tried before SelectionsExpression, and a bare STRING_LITERAL is the last
    // fallback.
    result = OgnlExpression(builder, level + 1);
    if (!result) result = SelectionsExpression(builder, level + 1);
    if (!result) result = consumeToken(builder, STRING_LITERAL);
    return result;
  }

  /* ********************************************************** */
  // IDENTIFIER | STRING_IDENTIFIER | KeywordsAsStringIdentifier
  static boolean MessageIdentifier(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "MessageIdentifier")) return false;
    boolean result;
    result = consumeToken(builder, IDENTIFIER);
    if (!result) result = consumeToken(builder, STRING_IDENTIFIER);
    if (!result) result = KeywordsAsStringIdentifier(builder, level + 1);
    return result;
  }

  /* ********************************************************** */
  // MessageIdentifier (DOT MessageIdentifier)*(DOT)?
  public static boolean MessagePropertyKey(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "MessagePropertyKey")) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, 0, MESSAGE_PROPERTY_KEY, "<message property key>");
    // A key must start with an identifier. For example, "a.b.c" is one key, and so is "a.b."
    // because of the optional trailing DOT.
    result = MessageIdentifier(builder, level + 1);
    result = result && MessagePropertyKey_1(builder, level + 1);
    result = result && MessagePropertyKey_2(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // (DOT MessageIdentifier)*
  private static boolean MessagePropertyKey_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "MessagePropertyKey_1")) return false;
    int position;
    while (true) {
      position = current_position_(builder);
      if (!MessagePropertyKey_1_0(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "MessagePropertyKey_1", position)) break;
    }
    return true;
  }

  // DOT MessageIdentifier
  private static boolean MessagePropertyKey_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "MessagePropertyKey_1_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, DOT);
    result = result && MessageIdentifier(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // (DOT)?
  private static boolean MessagePropertyKey_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "MessagePropertyKey_2")) return false;
    // The trailing dot is optional, and its result is ignored so this step never fails.
    consumeToken(builder, DOT);
    return true;
  }

  /* ********************************************************** */
  // MessageArgument (COMMA MessageArgument)*
  static boolean MessagesArgumentsExpression(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "MessagesArgumentsExpression")) return false;
    boolean result;
    // This section has no element type, so the arguments become sibling MESSAGE_ARGUMENT nodes
    // with no wrapper.
    Marker marker = enter_section_(builder);
    result = MessageArgument(builder, level + 1);
    result = result && MessagesArgumentsExpression_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // (COMMA MessageArgument)*
  private static boolean MessagesArgumentsExpression_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "MessagesArgumentsExpression_1")) return false;
    int position;
    while (true) {
      position = current_position_(builder);
      if (!MessagesArgumentsExpression_1_0(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "MessagesArgumentsExpression_1", position)) break;
    }
    return true;
  }

  // COMMA MessageArgument
  private static boolean MessagesArgumentsExpression_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "MessagesArgumentsExpression_1_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, COMMA);
    result = result && MessageArgument(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // MULTIPLY
  //      | DIVISION
  //      | DIV
  //      | MODULO
  //      | MOD
  static boolean MulOp(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "MulOp")) return false;
    boolean result;
    // This section has no element type, so the operator token is left in the tree without a
    // wrapping node.
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, MULTIPLY);
    if (!result) result = consumeToken(builder, DIVISION);
    if (!result) result = consumeToken(builder, DIV);
    if (!result) result = consumeToken(builder, MODULO);
    if (!result) result = consumeToken(builder, MOD);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // OGNL_EXPR_START LBRACE ElExpression EXPR_END EXPR_END
  static boolean OgnlDoubleBracketExpression(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "OgnlDoubleBracketExpression")) return false;
    // This fast check avoids opening markers unless the text starts with OGNL_EXPR_START.
    if (!nextTokenIs(builder, OGNL_EXPR_START)) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = OgnlDoubleBracketExpression_0(builder, level + 1);
    result = result && ElExpression(builder, level + 1, -1);
    // Two EXPR_END tokens are required: one closes the inner LBRACE and one closes the outer
    // expression start. If either is missing, the whole sequence is rolled back.
    result = result && consumeTokens(builder, 0, EXPR_END, EXPR_END);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // OGNL_EXPR_START LBRACE
  private static boolean OgnlDoubleBracketExpression_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "OgnlDoubleBracketExpression_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // The start token and LBRACE must be adjacent. With pin 0 the pair either matches fully or is
    // rolled back.
    result = consumeTokens(builder, 0, OGNL_EXPR_START, LBRACE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // ElExpression QUEST ElExpression SEMICOLON ElExpression
  public static boolean OgnlTernaryExpression(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "OgnlTernaryExpression")) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, 0, OGNL_TERNARY_EXPRESSION, "<ognl ternary expression>");
    // A priority of -1 lets each operand be a full ElExpression, so operators of any precedence
    // may appear between the QUEST and SEMICOLON separators.
    result = ElExpression(builder, level + 1, -1);
    result = result && consumeToken(builder, QUEST);
    result = result && ElExpression(builder, level + 1, -1);
    result = result && consumeToken(builder, SEMICOLON);
    result = result && ElExpression(builder, level + 1, -1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  /* ********************************************************** */
  // LPARENTH (ElExpression (COMMA ElExpression)*)? RPARENTH
  public static boolean ParameterList(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "ParameterList")) return false;
    // This rule only applies when the next token is LPARENTH, so callers can try it cheaply.
    if (!nextTokenIs(builder, LPARENTH)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, 0, PARAMETER_LIST, null);
    // Pinned on the opening parenthesis. After it is consumed, a missing argument or RPARENTH
    // becomes an error inside PARAMETER_LIST, and the rule still reports success.
    result = consumeToken(builder, LPARENTH);
    pinned = result;
    result = result && report_error_(builder, ParameterList_1(builder, level + 1));
    result = pinned && consumeToken(builder, RPARENTH) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (ElExpression (COMMA ElExpression)*)?
  private static boolean ParameterList_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "ParameterList_1")) return false;
    // The argument group is optional, so "()" is accepted as an empty list.
    ParameterList_1_0(builder, level + 1);
    return true;
  }

  // ElExpression (COMMA ElExpression)*
  private static boolean ParameterList_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "ParameterList_1_0")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, 0);
    // ParameterList_1_0_0 always returns true, so this section is always pinned and the comma loop
    // runs even when no first argument was parsed.
    result = ParameterList_1_0_0(builder, level + 1);
    pinned = result;
    result = result && ParameterList_1_0_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // ElExpression
  private static boolean ParameterList_1_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "ParameterList_1_0_0")) return false;
    // The result of ElExpression is discarded, so this step never fails, whether or not an
    // expression was found.
    ElExpression(builder, level + 1, -1);
    return true;
  }

  // (COMMA ElExpression)*
  private static boolean ParameterList_1_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "ParameterList_1_0_1")) return false;
    int position;
    while (true) {
      position = current_position_(builder);
      if (!ParameterList_1_0_1_0(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "ParameterList_1_0_1", position)) break;
    }
    return true;
  }

  // COMMA ElExpression
  private static boolean ParameterList_1_0_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "ParameterList_1_0_1_0")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, 0);
    // Pinned on the comma. A comma followed by no expression is reported as an error and counted
    // as a successful iteration. The consumed comma gives progress, so the empty-element guard
    // does not stop the loop.
    result = consumeToken(builder, COMMA);
    pinned = result;
    result = result && ElExpression(builder, level + 1, -1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // DIVISION? TemplateName (DIVISION TemplateName)*
  public static boolean PathTemplateSelector(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "PathTemplateSelector")) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, 0, PATH_TEMPLATE_SELECTOR, "<path template selector>");
    // The leading DIVISION is optional. For example, both "/a/b" and "a/b" are accepted, but
    // "a//b" stops after "a" because TemplateName must follow each separator.
    result = PathTemplateSelector_0(builder, level + 1);
    result = result && TemplateName(builder, level + 1);
    result = result && PathTemplateSelector_2(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // DIVISION?
  private static boolean PathTemplateSelector_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "PathTemplateSelector_0")) return false;
    consumeToken(builder, DIVISION);
    return true;
  }

  // (DIVISION TemplateName)*
  private static boolean PathTemplateSelector_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "PathTemplateSelector_2")) return false;
    int position;
    while (true) {
      position = current_position_(builder);
      // Each iteration needs a DIVISION and a TemplateName together. A trailing "/" is rolled back
      // and left for the caller.
      if (!PathTemplateSelector_2_0(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "PathTemplateSelector_2", position)) break;
    }
    return true;
  }

  // DIVISION TemplateName
  private static boolean PathTemplateSelector_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "PathTemplateSelector_2_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, DIVISION);
    result = result && TemplateName(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // ConditionalExpression | DefaultConditionalExpression | OgnlTernaryExpression | SelectionsExpression | TextExpressions
  static boolean RootExpression(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "RootExpression")) return false;
    boolean result;
    // The first alternative that succeeds wins. The conditional and ternary forms, which begin
    // with an expression, are tried before the plain SelectionsExpression and TextExpressions.
    // Putting a simpler rule first would let it match a prefix and stop before the full form.
    result = ConditionalExpression(builder, level + 1);
    if (!result) result = DefaultConditionalExpression(builder, level + 1);
    if (!result) result = OgnlTernaryExpression(builder, level + 1);
    if (!result) result = SelectionsExpression(builder, level + 1);
    if (!result) result = TextExpressions(builder, level + 1);
    return result;
  }

  /* ********************************************************** */
  // SELECTIONS_EXPR_START LBRACE ElExpression EXPR_END EXPR_END
  static boolean SelectionsDoubleBracketExpression(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "SelectionsDoubleBracketExpression")) return false;
    // This has the same layout as OgnlDoubleBracketExpression, but it starts with
    // SELECTIONS_EXPR_START.
    if (!nextTokenIs(builder, SELECTIONS_EXPR_START)) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = SelectionsDoubleBracketExpression_0(builder, level + 1);
    result = result && ElExpression(builder, level + 1, -1);
    result = result && consumeTokens(builder, 0, EXPR_END, EXPR_END);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // SELECTIONS_EXPR_START LBRACE
  private static boolean SelectionsDoubleBracketExpression_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "SelectionsDoubleBracketExpression_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeTokens(builder, 0, SELECTIONS_EXPR_START, LBRACE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // TILDE
  public static boolean ServerRelatedUrl(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "ServerRelatedUrl")) return false;
    if (!nextTokenIs(builder, TILDE)) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, TILDE);
    // The TILDE token is wrapped in a SERVER_RELATED_URL node only when it was consumed. Otherwise
    // the marker is dropped.
    exit_section_(builder, marker, SERVER_RELATED_URL, result);
    return result;
  }

}
