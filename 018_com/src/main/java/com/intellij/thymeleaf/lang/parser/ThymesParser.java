/*
 * Recursive-descent parser that turns the token stream of Thymeleaf attribute expressions into a
 * PSI tree through an IntelliJ PsiBuilder. parse and parseLight either run the single rule for a
 * requested element type or fall back to root, which tries local variable declarations, four
 * dialect-gated forms (each, url, templates, spring_security) and finally general expressions and
 * loose text. Every rule is a static method taking the builder and a nesting level: it checks the
 * recursion guard, opens a section, tries its alternatives in a fixed order and closes the section
 * with its result, so the order of alternatives decides which reading wins. Operator expressions
 * go through ElExpression and ElExpression_0, which use a priority threshold to build binary,
 * call, select and slice nodes. The builder's position and open markers are the only state the
 * rules share, and EXTENDS_SETS_ is the one static table.
 */
package com.intellij.thymeleaf.lang.parser;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.thymeleaf.lang.ThymeleafParserUtil;
import com.intellij.thymeleaf.lang.lexer.ThymesElementTypes;

import static com.intellij.thymeleaf.lang.ThymeleafParserUtil.*;
import static com.intellij.thymeleaf.lang.lexer.ThymesElementTypes.*;

/**
 * Has no instance fields; every rule is static and works only on the PsiBuilder it is given, so
 * all parse state lives in the builder's position and markers.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class ThymesParser implements PsiParser, LightPsiParser {

  // Runs the light parse for root type t and then asks the builder for the finished tree, so the
  // returned node is the one parseLight closed as t around everything it consumed.
  public ASTNode parse(IElementType t, PsiBuilder b) {
    parseLight(t, b);
    return b.getTreeBuilt();
  }

  // Entry point for both full and partial parses: t chooses which rule runs, and the whole result
  // sits inside one outer section that is closed as t.
  public void parseLight(IElementType t, PsiBuilder b) {
    boolean r;
    // The adapted builder replaces b for every later step, including the final exit_section_;
    // EXTENDS_SETS_ is handed over here and nowhere else in this class.
    b = ThymeleafParserUtil.adapt_builder_(t, b, this, EXTENDS_SETS_);
    // Outer section opened at level 0; the exit_section_ call at the end of the method closes it
    // whichever rule was chosen.
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b, 0, 1, null);
    // Each branch starts one rule at level 0 so that a single construct can be parsed on its own;
    // a t of TEMPLATE_NAME runs only TemplateName, and EL_EXPRESSION runs ElExpression with
    // threshold -1 so that every operator is allowed.
    if (t == ThymesElementTypes.DEFAULT_CONDITIONAL_EXPRESSION) {
      r = DefaultConditionalExpression(b, 0);
    }
    else if (t == ThymesElementTypes.EL_EXPRESSION) {
      r = ElExpression(b, 0, -1);
    }
    else if (t == ThymesElementTypes.EL_STATIC_SELECTION) {
      r = ElStaticSelection(b, 0);
    }
    else if (t == ThymesElementTypes.HTML_NUMBER_SYMBOL) {
      r = HtmlNumberSymbol(b, 0);
    }
    else if (t == ThymesElementTypes.LITERAL_SUBSTITUTION_MESSAGE_EXPRESSION) {
      r = LiteralSubstitutionMessageExpression(b, 0);
    }
    else if (t == ThymesElementTypes.LITERAL_SUBSTITUTIONS) {
      r = LiteralSubstitutions(b, 0);
    }
    else if (t == ThymesElementTypes.LOCAL_VARIABLES_INIT_EXPRESSION) {
      r = LocalVariablesInitExpression(b, 0);
    }
    else if (t == ThymesElementTypes.MESSAGE_ARGUMENT) {
      r = MessageArgument(b, 0);
    }
    else if (t == ThymesElementTypes.MESSAGE_PROPERTY_KEY) {
      r = MessagePropertyKey(b, 0);
    }
    else if (t == ThymesElementTypes.OGNL_TERNARY_EXPRESSION) {
      r = OgnlTernaryExpression(b, 0);
    }
    else if (t == ThymesElementTypes.PARAMETER_LIST) {
      r = ParameterList(b, 0);
    }
    else if (t == ThymesElementTypes.PATH_TEMPLATE_SELECTOR) {
      r = PathTemplateSelector(b, 0);
    }
    else if (t == ThymesElementTypes.SERVER_RELATED_URL) {
      r = ServerRelatedUrl(b, 0);
    }
    else if (t == ThymesElementTypes.SPRING_SECURITY_SIMPLE_CONDITION) {
      r = SpringSecuritySimpleCondition(b, 0);
    }
    else if (t == ThymesElementTypes.TEMPLATE_FRAGMENT_EXPRESSION) {
      r = TemplateFragmentExpression(b, 0);
    }
    else if (t == ThymesElementTypes.TEMPLATE_FRAGMENT_NAME) {
      r = TemplateFragmentName(b, 0);
    }
    else if (t == ThymesElementTypes.TEMPLATE_FRAGMENT_PARAM_NAME) {
      r = TemplateFragmentParamName(b, 0);
    }
    else if (t == ThymesElementTypes.TEMPLATE_J_QUERY_SELECTOR) {
      r = TemplateJQuerySelector(b, 0);
    }
    else if (t == ThymesElementTypes.TEMPLATE_NAME) {
      r = TemplateName(b, 0);
    }
    else if (t == ThymesElementTypes.TEMPLATE_PARAM_NAME) {
      r = TemplateParamName(b, 0);
    }
    else if (t == ThymesElementTypes.TEMPLATE_SELECTION_EXPRESSION) {
      r = TemplateSelectionExpression(b, 0);
    }
    else if (t == ThymesElementTypes.TEMPLATE_SELECTOR) {
      r = TemplateSelector(b, 0);
    }
    else if (t == ThymesElementTypes.TEMPLATE_X_PATH_CONDITION) {
      r = TemplateXPathCondition(b, 0);
    }
    else if (t == ThymesElementTypes.TEMPLATE_X_PATH_NODE) {
      r = TemplateXPathNode(b, 0);
    }
    else if (t == ThymesElementTypes.TEMPLATE_X_PATH_SELECTOR) {
      r = TemplateXPathSelector(b, 0);
    }
    else if (t == ThymesElementTypes.TEXT_IDENTIFIER) {
      r = TextIdentifier(b, 0);
    }
    else if (t == ThymesElementTypes.URL_EXPRESSION) {
      r = UrlExpression(b, 0);
    }
    else if (t == ThymesElementTypes.URL_EXPRESSION_PATH) {
      r = UrlExpressionPath(b, 0);
    }
    else if (t == ThymesElementTypes.URL_EXPRESSION_PATH_IDENTIFIER) {
      r = UrlExpressionPathIdentifier(b, 0);
    }
    else if (t == ThymesElementTypes.URL_NAME_IDENTIFIER) {
      r = UrlNameIdentifier(b, 0);
    }
    else if (t == ThymesElementTypes.URL_PARAMETERS) {
      r = UrlParameters(b, 0);
    }
    else if (t == ThymesElementTypes.URL_PATH_PARENTHESIZED_EXPRESSION) {
      r = UrlPathParenthesizedExpression(b, 0);
    }
    else if (t == ThymesElementTypes.URL_TEMPLATE_VARIABLE) {
      r = UrlTemplateVariable(b, 0);
    }
    else if (t == ThymesElementTypes.VARIABLE_INIT_EXPRESSION) {
      r = VariableInitExpression(b, 0);
    }
    else if (t == ThymesElementTypes.ITERABLE_VARIABLE) {
      r = iterableVariable(b, 0);
    }
    else if (t == ThymesElementTypes.ITERATE_EXPRESSION) {
      r = iterateExpression(b, 0);
    }
    else if (t == ThymesElementTypes.ITERATE_VARIABLES) {
      r = iterateVariables(b, 0);
    }
    else if (t == ThymesElementTypes.ITERATED_EXPRESSION) {
      r = iteratedExpression(b, 0);
    }
    else if (t == ThymesElementTypes.LOCAL_VARIABLE_NAME) {
      r = localVariableName(b, 0);
    }
    else if (t == ThymesElementTypes.STATUS_VARIABLE) {
      r = statusVariable(b, 0);
    }
    else if (t == ThymesElementTypes.VARIABLE_INITIALIZER) {
      r = variableInitializer(b, 0);
    }
    else {
      // Any t not matched above, such as a file or root type, goes through parse_root_ and so
      // through root.
      r = parse_root_(t, b, 0);
    }
    // Must stay the last step: it closes the section opened before the dispatch, so whatever
    // branch ran ends inside a node of type t.
    ThymeleafParserUtil.exit_section_(b, 0, m, t, r, true, ThymeleafParserUtil.TRUE_CONDITION);
  }

  // Fallback used by parseLight for types it does not list; root is entered one level deeper than
  // l. Being protected, it may be overridden by a subclass to change that fallback.
  protected boolean parse_root_(IElementType t, PsiBuilder b, int l) {
    return root(b, l + 1);
  }

  /* ********************************************************** */
  // AddSimpleOp | CONCAT
  static boolean AddOp(PsiBuilder b, int l) {
    // Addition-level operator for ElExpression_0 (priority 11) and for operations: PLUS or MINUS
    // via AddSimpleOp, otherwise CONCAT. ElExpression_0 only reaches it after a left operand
    // exists, so a MINUS here is subtraction, while a MINUS at the start of an operand is taken by
    // UnaryOp instead.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "AddOp")) return false;
    boolean r;
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b);
    r = AddSimpleOp(b, l + 1);
    if (!r) r = ThymeleafParserUtil.consumeToken(b, CONCAT);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PLUS | MINUS
  static boolean AddSimpleOp(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "AddSimpleOp")) return false;
    // Look-ahead that returns false before any section is opened when the next token is neither
    // MINUS nor PLUS.
    if (!ThymeleafParserUtil.nextTokenIs(b, "", MINUS, PLUS)) return false;
    boolean r;
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b);
    r = ThymeleafParserUtil.consumeToken(b, PLUS);
    if (!r) r = ThymeleafParserUtil.consumeToken(b, MINUS);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // orOp | andOp | equalityOp | relationalOp
  static boolean ConditionOp(PsiBuilder b, int l) {
    // No section of its own; the first of the four operator families that matches wins. In
    // ElExpression_0 all four share priority 10, so they chain left to right: for a OR b AND c the
    // loop builds a condition node for a OR b and then wraps it with AND c, because a right
    // operand read at threshold 10 cannot take another condition operator.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "ConditionOp")) return false;
    boolean r;
    r = orOp(b, l + 1);
    if (!r) r = andOp(b, l + 1);
    if (!r) r = equalityOp(b, l + 1);
    if (!r) r = relationalOp(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // ElExpression ELVIS ElExpression
  public static boolean DefaultConditionalExpression(PsiBuilder b, int l) {
    // Elvis form: left operand, ELVIS, right operand, each parsed with threshold -1. ELVIS is not
    // an operator of ElExpression_0, so the left operand stops in front of it; for a ELVIS b PLUS
    // c the right operand takes the whole b PLUS c.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "DefaultConditionalExpression")) return false;
    boolean r;
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b, l, 0, DEFAULT_CONDITIONAL_EXPRESSION, "<default conditional expression>");
    r = ElExpression(b, l + 1, -1);
    r = r && ThymeleafParserUtil.consumeToken(b, ELVIS);
    r = r && ElExpression(b, l + 1, -1);
    ThymeleafParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ELVariable
  //     | ELReferencedVariable
  static boolean ELVar(PsiBuilder b, int l) {
    // ELVariable is tried first, so a plain or '#'-prefixed IDENTIFIER wins before the '@' form of
    // ELReferencedVariable is tried. Used for select targets and multi-select operands.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "ELVar")) return false;
    boolean r;
    r = ELVariable(b, l + 1);
    if (!r) r = ELReferencedVariable(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // DOT | NULLABLE_DOT
  static boolean ElSelectOperator(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "ElSelectOperator")) return false;
    // Returns false without opening a section unless DOT or NULLABLE_DOT is next;
    // ELSelectExpression_0 relies on this to decide whether a select step starts.
    if (!ThymeleafParserUtil.nextTokenIs(b, "", DOT, NULLABLE_DOT)) return false;
    boolean r;
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b);
    r = ThymeleafParserUtil.consumeToken(b, DOT);
    if (!r) r = ThymeleafParserUtil.consumeToken(b, NULLABLE_DOT);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '@' ElExpression '@'
  public static boolean ElStaticSelection(PsiBuilder b, int l) {
    // Matches '@' name '@', the class part of a static member access;
    // ElStaticMemberSelectExpression reads the member that follows.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "ElStaticSelection")) return false;
    boolean r;
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b, l, 0, EL_STATIC_SELECTION, "<el static selection>");
    r = ThymeleafParserUtil.consumeToken(b, "@");
    // Threshold 15 lets only select (16) and slice (18) steps continue inside the '@' pair, so for
    // '@' a DOT b DOT C '@' the dotted name is built and the loop stops at the closing '@'; a
    // call's LPARENTH (priority 15) and all arithmetic and condition operators stay outside.
    r = r && ElExpression(b, l + 1, 15);
    r = r && ThymeleafParserUtil.consumeToken(b, "@");
    ThymeleafParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // '&#' INTEGER_LITERAL ';'
  public static boolean HtmlNumberSymbol(PsiBuilder b, int l) {
    // Numeric character reference inside loose text: '&#' and ';' are matched by token text and
    // the number must be an INTEGER_LITERAL, as in &#160;. Reached from TextExpressions_0.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "HtmlNumberSymbol")) return false;
    boolean r;
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b, l, 0, HTML_NUMBER_SYMBOL, "<html number symbol>");
    r = ThymeleafParserUtil.consumeToken(b, "&#");
    r = r && ThymeleafParserUtil.consumeToken(b, INTEGER_LITERAL);
    r = r && ThymeleafParserUtil.consumeToken(b, ";");
    ThymeleafParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // TRUE | FALSE | AND | OR | NOT_KEYWORD | EQ | NE | LT | GT | LE | GE | NULL | INSTANCEOF | EMPTY | DIV | MOD
  static boolean KeywordsAsStringIdentifier(PsiBuilder b, int l) {
    // Lets keyword tokens stand where a word or name is expected; LiteralExpression,
    // MessageIdentifier, TemplateNodeIdentifier and LiteralSubstitutions_1_0 all call it. Exactly
    // one token is consumed on success, checked against each keyword in turn.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "KeywordsAsStringIdentifier")) return false;
    boolean r;
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b);
    r = ThymeleafParserUtil.consumeToken(b, TRUE);
    if (!r) r = ThymeleafParserUtil.consumeToken(b, FALSE);
    if (!r) r = ThymeleafParserUtil.consumeToken(b, AND);
    if (!r) r = ThymeleafParserUtil.consumeToken(b, OR);
    if (!r) r = ThymeleafParserUtil.consumeToken(b, NOT_KEYWORD);
    if (!r) r = ThymeleafParserUtil.consumeToken(b, EQ);
    if (!r) r = ThymeleafParserUtil.consumeToken(b, NE);
    if (!r) r = ThymeleafParserUtil.consumeToken(b, LT);
    if (!r) r = ThymeleafParserUtil.consumeToken(b, GT);
    if (!r) r = ThymeleafParserUtil.consumeToken(b, LE);
    if (!r) r = ThymeleafParserUtil.consumeToken(b, GE);
    if (!r) r = ThymeleafParserUtil.consumeToken(b, NULL);
    if (!r) r = ThymeleafParserUtil.consumeToken(b, INSTANCEOF);
    if (!r) r = ThymeleafParserUtil.consumeToken(b, EMPTY);
    if (!r) r = ThymeleafParserUtil.consumeToken(b, DIV);
    if (!r) r = ThymeleafParserUtil.consumeToken(b, MOD);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '|' (((MessagePropertyKey '.'?) | OgnlExpression | LiteralSubstitutionSymbols))* '|'
  public static boolean LiteralSubstitutionMessageExpression(PsiBuilder b, int l) {
    // Pipe-delimited literal substitution inside a message expression; MessagesExpression_1 tries
    // it before any other body.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "LiteralSubstitutionMessageExpression")) return false;
    boolean r, p;
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b, l, 0, LITERAL_SUBSTITUTION_MESSAGE_EXPRESSION, "<literal substitution message expression>");
    r = ThymeleafParserUtil.consumeToken(b, "|");
    p = r; // pin = 1
    // The body runs only if the opening '|' matched, and report_error_ is given the body's result.
    r = r && ThymeleafParserUtil.report_error_(b, LiteralSubstitutionMessageExpression_1(b, l + 1));
    // p comes first in the chain so the closing '|' is still looked for after a failed body, and r
    // comes last so that failure is kept in the result.
    r = p && ThymeleafParserUtil.consumeToken(b, "|") && r;
    ThymeleafParserUtil.exit_section_(b, l, m, r, p, null);
    // Once the opening '|' is read this returns true even if the rest failed, so a caller's
    // ordered choice does not move on to later alternatives.
    return r || p;
  }

  // (((MessagePropertyKey '.'?) | OgnlExpression | LiteralSubstitutionSymbols))*
  private static boolean LiteralSubstitutionMessageExpression_1(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "LiteralSubstitutionMessageExpression_1")) return false;
    // Zero-or-more loop that returns true even when no element is read. The position saved before
    // each pass is checked by empty_element_parsed_guard_ after it, and a false answer ends the
    // loop.
    int c = ThymeleafParserUtil.current_position_(b);
    while (true) {
      if (!LiteralSubstitutionMessageExpression_1_0(b, l + 1)) break;
      if (!ThymeleafParserUtil.empty_element_parsed_guard_(b, "LiteralSubstitutionMessageExpression_1", c)) break;
      c = ThymeleafParserUtil.current_position_(b);
    }
    return true;
  }

  // (MessagePropertyKey '.'?) | OgnlExpression | LiteralSubstitutionSymbols
  private static boolean LiteralSubstitutionMessageExpression_1_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "LiteralSubstitutionMessageExpression_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b);
    // Alternatives in order: a message key with an optional trailing DOT, an OGNL_EXPR_START
    // expression, then loose punctuation. The key is tried first, so a run like a DOT b becomes
    // one MESSAGE_PROPERTY_KEY instead of separate tokens.
    r = LiteralSubstitutionMessageExpression_1_0_0(b, l + 1);
    if (!r) r = OgnlExpression(b, l + 1);
    if (!r) r = LiteralSubstitutionSymbols(b, l + 1);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MessagePropertyKey '.'?
  private static boolean LiteralSubstitutionMessageExpression_1_0_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "LiteralSubstitutionMessageExpression_1_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b);
    r = MessagePropertyKey(b, l + 1);
    r = r && LiteralSubstitutionMessageExpression_1_0_0_1(b, l + 1);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // '.'?
  private static boolean LiteralSubstitutionMessageExpression_1_0_0_1(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "LiteralSubstitutionMessageExpression_1_0_0_1")) return false;
    // The DOT is consumed when present and ignored otherwise; this step reports success either
    // way.
    ThymeleafParserUtil.consumeToken(b, DOT);
    return true;
  }

  /* ********************************************************** */
  // DIVISION | COMMA | RPARENTH | LPARENTH | SEMICOLON | '&' | ';'
  static boolean LiteralSubstitutionSymbols(PsiBuilder b, int l) {
    // Punctuation accepted bare inside literal substitutions. SEMICOLON is tried as a token type
    // and ';' again by text, while '&' is matched only by text.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "LiteralSubstitutionSymbols")) return false;
    boolean r;
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b);
    r = ThymeleafParserUtil.consumeToken(b, DIVISION);
    if (!r) r = ThymeleafParserUtil.consumeToken(b, COMMA);
    if (!r) r = ThymeleafParserUtil.consumeToken(b, RPARENTH);
    if (!r) r = ThymeleafParserUtil.consumeToken(b, LPARENTH);
    if (!r) r = ThymeleafParserUtil.consumeToken(b, SEMICOLON);
    if (!r) r = ThymeleafParserUtil.consumeToken(b, "&");
    if (!r) r = ThymeleafParserUtil.consumeToken(b, ";");
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Single set passed to adapt_builder_ in parseLight; it groups the expression-like element
  // types, including every binary, unary, select, slice and method-call type that ElExpression_0
  // and its helpers build. A new expression type is grouped with these only if it is listed here.
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[]{
    ThymeleafParserUtil.create_token_set_(CONDITIONAL_EXPRESSION, DEFAULT_CONDITIONAL_EXPRESSION, EL_BINARY_ADDITION_EXPRESSION, EL_BINARY_CONDITION_EXPRESSION,
      EL_BINARY_MULTIPLY_EXPRESSION, EL_EXPRESSION, EL_METHOD_CALL_EXPRESSION, EL_MULTI_SELECT_EXPRESSION,
      EL_REFERENCED_VARIABLE, EL_SELECT_EXPRESSION, EL_SLICE_EXPRESSION, EL_STATIC_MEMBER_SELECT_EXPRESSION,
      EL_UNARY_EXPRESSION, EL_VARIABLE, ITERABLE_VARIABLE, ITERATED_EXPRESSION,
      ITERATE_EXPRESSION, LITERAL_EXPRESSION, LITERAL_SUBSTITUTION_MESSAGE_EXPRESSION, LOCAL_VARIABLES_INIT_EXPRESSION,
      MESSAGES_EXPRESSION, MESSAGE_PREPROCESSING_EXPRESSION, OGNL_EXPRESSION, OGNL_PREPROCESSING_EXPRESSION,
      OGNL_TERNARY_EXPRESSION, PARENTHESIZED_EXPRESSION, SELECTIONS_EXPRESSION, SELECTIONS_PREPROCESSING_EXPRESSION,
      SPRING_EL_TYPES_EXPRESSION, STATUS_VARIABLE, TEMPLATE_FRAGMENT_EXPRESSION, TEMPLATE_FRAGMENT_ROOT_EXPRESSION,
      TEMPLATE_SELECTION_EXPRESSION, URL_EXPRESSION, URL_PATH_PARENTHESIZED_EXPRESSION, URL_TEMPLATE_VARIABLE,
      VARIABLE_INIT_EXPRESSION),
  };



  /* ********************************************************** */
  // '|' (IDENTIFIER | STRING_IDENTIFIER | OgnlExpression | SelectionsExpression | MessagesExpression
  //      | KeywordsAsStringIdentifier | LiteralSubstitutionSymbols | LiteralExpression)* '|'
  public static boolean LiteralSubstitutions(PsiBuilder builder, int level) {
    // Pipe-delimited literal text: an opening '|', any mix of words, bracketed expressions,
    // keywords, symbols and literals, and a closing '|'. It is the first choice of
    // TemplateDomSelectorExpression and of TemplateSelector's later options, and the last of
    // TextExpressions_0.
    if (!recursion_guard_(builder, level, "LiteralSubstitutions")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, 0, LITERAL_SUBSTITUTIONS, "<literal substitutions>");
    result = consumeToken(builder, "|");
    pinned = result;
    // Same pinned shape as LiteralSubstitutionMessageExpression: after the first '|' the body and
    // the closing '|' are both attempted, and the method returns true even when the closing '|' is
    // missing.
    result = result && report_error_(builder, LiteralSubstitutions_1(builder, level + 1));
    result = pinned && consumeToken(builder, "|") && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (IDENTIFIER | STRING_IDENTIFIER | OgnlExpression | SelectionsExpression | MessagesExpression
  //  | KeywordsAsStringIdentifier | LiteralSubstitutionSymbols | LiteralExpression)*
  private static boolean LiteralSubstitutions_1(PsiBuilder builder, int level) {
    // Each pass records the position first; a pass that fails or that the guard refuses ends the
    // loop, and the method still returns true, so a pair of pipes with nothing between them is
    // valid.
    if (!recursion_guard_(builder, level, "LiteralSubstitutions_1")) return false;
    int position;
    while (true) {
      position = current_position_(builder);
      if (!LiteralSubstitutions_1_0(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "LiteralSubstitutions_1", position)) break;
    }
    return true;
  }

  // IDENTIFIER | STRING_IDENTIFIER | OgnlExpression | SelectionsExpression | MessagesExpression
  //  | KeywordsAsStringIdentifier | LiteralSubstitutionSymbols | LiteralExpression
  private static boolean LiteralSubstitutions_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "LiteralSubstitutions_1_0")) return false;
    boolean result;
    // IDENTIFIER and STRING_IDENTIFIER are taken bare before anything else.
    // KeywordsAsStringIdentifier comes before LiteralExpression, so a keyword such as TRUE is
    // consumed as a bare token and only number and string literals reach LITERAL_EXPRESSION nodes
    // here.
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
    // Comma list of name ASSIGN value pairs, for example a ASSIGN 1 COMMA b ASSIGN OGNL_EXPR_START
    // x EXPR_END; root tries it before any dialect form.
    if (!recursion_guard_(builder, level, "LocalVariablesInitExpression")) return false;
    // Must start with IDENTIFIER or STRING_IDENTIFIER; otherwise it returns false without opening
    // a section.
    if (!nextTokenIs(builder, "<local variables init expression>", IDENTIFIER, STRING_IDENTIFIER)) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, 1, LOCAL_VARIABLES_INIT_EXPRESSION, "<local variables init expression>");
    result = VariableInitExpression(builder, level + 1);
    // The tail loop always succeeds, so a single pair is a complete list.
    result = result && LocalVariablesInitExpression_1(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // (COMMA VariableInitExpression)*
  private static boolean LocalVariablesInitExpression_1(PsiBuilder builder, int level) {
    // Repeats COMMA VariableInitExpression; a pass that reads COMMA but no complete pair fails and
    // ends the loop.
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
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, COMMA);
    result = result && VariableInitExpression(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // MessageArgumentExpression (PLUS MessageArgumentExpression)*
  public static boolean MessageArgument(PsiBuilder builder, int level) {
    // One message argument made of pieces joined by PLUS, each an OGNL_EXPR_START expression, a
    // SELECTIONS_EXPR_START expression or a STRING_LITERAL. The pieces are whole bracketed
    // expressions, so the PLUS between them is read here and not by ElExpression_0:
    // OGNL_EXPR_START a EXPR_END PLUS STRING_LITERAL gives one MESSAGE_ARGUMENT with two pieces.
    if (!recursion_guard_(builder, level, "MessageArgument")) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, 0, MESSAGE_ARGUMENT, "<message argument>");
    result = MessageArgumentExpression(builder, level + 1);
    result = result && MessageArgument_1(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // (PLUS MessageArgumentExpression)*
  private static boolean MessageArgument_1(PsiBuilder builder, int level) {
    // Stops at the first token that is not PLUS followed by a piece; the method still returns
    // true.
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
    // No section and no node of its own; OgnlExpression and SelectionsExpression build their own
    // nodes, while a STRING_LITERAL stays a bare token inside MESSAGE_ARGUMENT.
    if (!recursion_guard_(builder, level, "MessageArgumentExpression")) return false;
    boolean result;
    result = OgnlExpression(builder, level + 1);
    if (!result) result = SelectionsExpression(builder, level + 1);
    if (!result) result = consumeToken(builder, STRING_LITERAL);
    return result;
  }

  /* ********************************************************** */
  // IDENTIFIER | STRING_IDENTIFIER | KeywordsAsStringIdentifier
  static boolean MessageIdentifier(PsiBuilder builder, int level) {
    // Keyword tokens count too, so a key segment that the lexer reports as a keyword, for example
    // NOT_KEYWORD, still forms part of a message key.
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
    // Dotted message key: for a DOT b DOT the first identifier is a, the loop reads DOT b, and the
    // final optional step takes the trailing DOT. Only these identifiers and dots go into the
    // MESSAGE_PROPERTY_KEY node.
    if (!recursion_guard_(builder, level, "MessagePropertyKey")) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, 0, MESSAGE_PROPERTY_KEY, "<message property key>");
    result = MessageIdentifier(builder, level + 1);
    result = result && MessagePropertyKey_1(builder, level + 1);
    result = result && MessagePropertyKey_2(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // (DOT MessageIdentifier)*
  private static boolean MessagePropertyKey_1(PsiBuilder builder, int level) {
    // Each pass needs a DOT followed by an identifier; a DOT with nothing usable after it ends the
    // loop and is left for MessagePropertyKey_2.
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
    // Optional trailing DOT; reports success whether or not one is there.
    if (!recursion_guard_(builder, level, "MessagePropertyKey_2")) return false;
    consumeToken(builder, DOT);
    return true;
  }

  /* ********************************************************** */
  // MessageArgument (COMMA MessageArgument)*
  static boolean MessagesArgumentsExpression(PsiBuilder builder, int level) {
    // Argument list of a message call: MessageArgument nodes separated by COMMA, with at least
    // one. Each argument may itself be several PLUS-joined pieces.
    if (!recursion_guard_(builder, level, "MessagesArgumentsExpression")) return false;
    boolean result;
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
    // Multiplication-level operator, priority 12 in ElExpression_0, in symbol and word forms.
    // Because 12 is above the addition level, a PLUS b MULTIPLY c parses as addition(a,
    // multiply(b, c)): the right operand of PLUS is read at threshold 11, which still admits the
    // MULTIPLY step.
    if (!recursion_guard_(builder, level, "MulOp")) return false;
    boolean result;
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
    // Double-brace form of an OGNL expression: OGNL_EXPR_START and LBRACE, an expression, then two
    // EXPR_END tokens. OgnlExpression tries it only after the single-brace form has failed.
    if (!recursion_guard_(builder, level, "OgnlDoubleBracketExpression")) return false;
    // Returns false at once unless OGNL_EXPR_START is next.
    if (!nextTokenIs(builder, OGNL_EXPR_START)) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = OgnlDoubleBracketExpression_0(builder, level + 1);
    result = result && ElExpression(builder, level + 1, -1);
    // Both EXPR_END tokens must follow directly; a single one makes this form fail.
    result = result && consumeTokens(builder, 0, EXPR_END, EXPR_END);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // OGNL_EXPR_START LBRACE
  private static boolean OgnlDoubleBracketExpression_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "OgnlDoubleBracketExpression_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeTokens(builder, 0, OGNL_EXPR_START, LBRACE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // ElExpression QUEST ElExpression SEMICOLON ElExpression
  public static boolean OgnlTernaryExpression(PsiBuilder builder, int level) {
    // Ternary form: condition, QUEST, then-part, SEMICOLON, else-part, all parsed with threshold
    // -1. QUEST and SEMICOLON are not operators of ElExpression_0, so each operand stops in front
    // of them. Unlike ConditionalExpression, the condition may be any expression and the else-part
    // is required.
    if (!recursion_guard_(builder, level, "OgnlTernaryExpression")) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, 0, OGNL_TERNARY_EXPRESSION, "<ognl ternary expression>");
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
    // Argument list after a callee: LPARENTH, optional comma-separated expressions, RPARENTH.
    // ElExpression_0 uses it at priority 15 to build EL_METHOD_CALL_EXPRESSION nodes, as in f
    // LPARENTH a COMMA b RPARENTH.
    if (!recursion_guard_(builder, level, "ParameterList")) return false;
    // Returns false before opening a section unless LPARENTH is next.
    if (!nextTokenIs(builder, LPARENTH)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, 0, PARAMETER_LIST, null);
    result = consumeToken(builder, LPARENTH);
    pinned = result;
    result = result && report_error_(builder, ParameterList_1(builder, level + 1));
    result = pinned && consumeToken(builder, RPARENTH) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    // Pinned on LPARENTH: once it is read the method returns true even if RPARENTH is missing, so
    // ElExpression_0 still builds the call node.
    return result || pinned;
  }

  // (ElExpression (COMMA ElExpression)*)?
  private static boolean ParameterList_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "ParameterList_1")) return false;
    // Optional part whose result is ignored, so an empty LPARENTH RPARENTH pair also passes.
    ParameterList_1_0(builder, level + 1);
    return true;
  }

  // ElExpression (COMMA ElExpression)*
  private static boolean ParameterList_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "ParameterList_1_0")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, 0);
    result = ParameterList_1_0_0(builder, level + 1);
    pinned = result;
    result = result && ParameterList_1_0_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    // The first element always reports true, so pinned is always set and this sequence never
    // fails; an argument that does not parse just leaves nothing consumed before the COMMA loop.
    return result || pinned;
  }

  // ElExpression
  private static boolean ParameterList_1_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "ParameterList_1_0_0")) return false;
    // Result discarded: even inside the list, the first argument may be absent.
    ElExpression(builder, level + 1, -1);
    return true;
  }

  // (COMMA ElExpression)*
  private static boolean ParameterList_1_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "ParameterList_1_0_1")) return false;
    int position;
    while (true) {
      // The position is taken at the top of each pass and checked by the guard after it.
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
    result = consumeToken(builder, COMMA);
    pinned = result;
    result = result && ElExpression(builder, level + 1, -1);
    exit_section_(builder, level, marker, result, pinned, null);
    // Pinned on COMMA: a COMMA followed by a broken argument still counts as a pass, so the loop
    // goes on to the next COMMA.
    return result || pinned;
  }

  /* ********************************************************** */
  // DIVISION? TemplateName (DIVISION TemplateName)*
  public static boolean PathTemplateSelector(PsiBuilder builder, int level) {
    // Template path such as DIVISION fragments DIVISION layout DOT html: an optional leading
    // DIVISION, then TemplateName nodes separated by DIVISION. Each TemplateName takes at most one
    // DOT part, so layout DOT html is a single name.
    if (!recursion_guard_(builder, level, "PathTemplateSelector")) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, 0, PATH_TEMPLATE_SELECTOR, "<path template selector>");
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
      // Each pass needs DIVISION followed by a TemplateName; a DIVISION with no name after it ends
      // the loop.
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
    // Fallback chain of root. ConditionalExpression is tried first; when its bracketed operand is
    // not followed by QUEST it fails and the ElExpression-based forms get their turn.
    // TextExpressions is last and cannot fail past the recursion guard, so this rule, and
    // therefore root, always succeeds, possibly without consuming anything.
    if (!recursion_guard_(builder, level, "RootExpression")) return false;
    boolean result;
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
    // Double-brace form of the selections expression, matching OgnlDoubleBracketExpression but
    // with SELECTIONS_EXPR_START; SelectionsExpression tries it after the single-brace form.
    if (!recursion_guard_(builder, level, "SelectionsDoubleBracketExpression")) return false;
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
    // A lone TILDE wrapped in a SERVER_RELATED_URL node; UrlExpressionPathIdentifier accepts it as
    // a path prefix when no scheme prefix matched.
    if (!recursion_guard_(builder, level, "ServerRelatedUrl")) return false;
    if (!nextTokenIs(builder, TILDE)) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, TILDE);
    exit_section_(builder, marker, SERVER_RELATED_URL, result);
    return result;
  }



  // SimpleDomSelector: '//' (TemplateJQuerySelector | TemplateNodeIdentifier) | '/' (TemplateJQuerySelector | TemplateNodeIdentifier)
  static boolean SimpleDomSelector(PsiBuilder b, int l) {
    // Slash-led DOM selector: the '//' form, matched by text, is tried before the single DIVISION
    // form. TemplateDomSelectorExpression tries this before the XPath forms, so a slash followed
    // by a name is taken here first.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SimpleDomSelector")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = SimpleDomSelector_0(b, l + 1);
    if (!r) r = SimpleDomSelector_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '//' (TemplateJQuerySelector | TemplateNodeIdentifier)
  private static boolean SimpleDomSelector_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SimpleDomSelector_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, "//");
    r = r && SimpleDomSelector_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // The jQuery form needs '.', '#' or '%' after its optional name, so for '//' div DOT main it
  // wins, while for '//' div it fails and TemplateNodeIdentifier takes div as a bare token.
  private static boolean SimpleDomSelector_0_1(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SimpleDomSelector_0_1")) return false;
    boolean r;
    r = TemplateJQuerySelector(b, l + 1);
    if (!r) r = TemplateNodeIdentifier(b, l + 1);
    return r;
  }

  // '/' (TemplateJQuerySelector | TemplateNodeIdentifier)
  private static boolean SimpleDomSelector_1(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SimpleDomSelector_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DIVISION);
    r = r && SimpleDomSelector_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Same choice as after '//': a name with a '.', '#' or '%' part becomes a
  // TEMPLATE_J_QUERY_SELECTOR node, while a bare name stays a plain token.
  private static boolean SimpleDomSelector_1_1(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SimpleDomSelector_1_1")) return false;
    boolean r;
    r = TemplateJQuerySelector(b, l + 1);
    if (!r) r = TemplateNodeIdentifier(b, l + 1);
    return r;
  }

  // SimpleMessageExpression: (MessagePropertyKey | OgnlExpression) ('(' MessagesArgumentsExpression ')')?
  static boolean SimpleMessageExpression(PsiBuilder b, int l) {
    // Message key or expression with an optional argument group, for example a DOT b LPARENTH
    // OGNL_EXPR_START x EXPR_END RPARENTH. Used by MessagesExpression_1 and
    // MessagePreprocessingExpression.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SimpleMessageExpression")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = SimpleMessageExpression_0(b, l + 1);
    r = r && SimpleMessageExpression_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MessagePropertyKey | OgnlExpression
  private static boolean SimpleMessageExpression_0(PsiBuilder b, int l) {
    // The key form is tried first; a key cannot begin with OGNL_EXPR_START, so a message name
    // given as an OGNL expression reaches the second alternative.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SimpleMessageExpression_0")) return false;
    boolean r;
    r = MessagePropertyKey(b, l + 1);
    if (!r) r = OgnlExpression(b, l + 1);
    return r;
  }

  // ('(' MessagesArgumentsExpression ')')?
  private static boolean SimpleMessageExpression_1(PsiBuilder b, int l) {
    // The argument group's result is ignored, so a key followed by anything other than a complete
    // LPARENTH arguments RPARENTH group still succeeds without it.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SimpleMessageExpression_1")) return false;
    SimpleMessageExpression_1_0(b, l + 1);
    return true;
  }

  // '(' MessagesArgumentsExpression ')'
  private static boolean SimpleMessageExpression_1_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SimpleMessageExpression_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, LPARENTH);
    r = r && MessagesArgumentsExpression(b, l + 1);
    r = r && consumeToken(b, RPARENTH);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SimpleOgnlExpression
  //     : OgnlTernaryExpression
  //       | DefaultConditionalExpression
  //       | ElExpression
  //     ;
  static boolean SimpleOgnlExpression(PsiBuilder b, int l) {
    // Order: OgnlTernaryExpression, DefaultConditionalExpression, then plain ElExpression. The
    // first two begin with a full ElExpression and fail at a missing QUEST or ELVIS, so a plain
    // expression ends in the third alternative.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SimpleOgnlExpression")) return false;
    boolean r;
    r = OgnlTernaryExpression(b, l + 1);
    if (!r) r = DefaultConditionalExpression(b, l + 1);
    if (!r) r = ElExpression(b, l + 1, -1);
    return r;
  }

  // SpringSecurityNodeExpr: ElExpression from priority 14, else any ElExpression
  static boolean SpringSecurityNodeExpr(PsiBuilder b, int l) {
    // Threshold 14 keeps conditions and arithmetic out of a node and leaves only calls (15),
    // selects (16) and slices (18), so for f LPARENTH a RPARENTH AND g the node stops before AND.
    // If that attempt fails, the expression is tried again with threshold -1.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SpringSecurityNodeExpr")) return false;
    boolean r;
    r = ElExpression(b, l + 1, 14);
    if (!r) r = ElExpression(b, l + 1, -1);
    return r;
  }

  /* ********************************************************** */
  // SpringSecurityRoot:
  //     SpringSecuritySimpleCondition(ConditionOp SpringSecuritySimpleCondition)*
  static boolean SpringSecurityRoot(PsiBuilder b, int l) {
    // Whole spring_security expression: simple conditions chained by ConditionOp. For f(a) AND
    // g(b) OR h() the first SpringSecuritySimpleCondition covers f(a) AND g(b), and one pass of
    // the loop reads OR and a second simple condition h().
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SpringSecurityRoot")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = SpringSecuritySimpleCondition(b, l + 1);
    r = r && SpringSecurityRoot_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ConditionOp SpringSecuritySimpleCondition)*
  private static boolean SpringSecurityRoot_1(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SpringSecurityRoot_1")) return false;
    // Position saved before the first pass and refreshed after each successful one, so the guard
    // always compares against the start of the current pass.
    int c = current_position_(b);
    while (true) {
      if (!SpringSecurityRoot_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "SpringSecurityRoot_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ConditionOp SpringSecuritySimpleCondition
  private static boolean SpringSecurityRoot_1_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SpringSecurityRoot_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = ConditionOp(b, l + 1);
    r = r && SpringSecuritySimpleCondition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SpringSecuritySimpleCondition:
  //     SpringSecurityNodeExpr (ConditionOp SpringSecurityNodeExpr)?
  public static boolean SpringSecuritySimpleCondition(PsiBuilder b, int l) {
    // A node expression optionally followed by one operator and a second node; longer chains are
    // split by SpringSecurityRoot into several SPRING_SECURITY_SIMPLE_CONDITION nodes.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SpringSecuritySimpleCondition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, SPRING_SECURITY_SIMPLE_CONDITION, "<spring security simple condition>");
    r = SpringSecurityNodeExpr(b, l + 1);
    r = r && SpringSecuritySimpleCondition_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (ConditionOp SpringSecurityNodeExpr)?
  private static boolean SpringSecuritySimpleCondition_1(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SpringSecuritySimpleCondition_1")) return false;
    // Operator-and-node tail is optional; its result is ignored.
    SpringSecuritySimpleCondition_1_0(b, l + 1);
    return true;
  }

  // ConditionOp SpringSecurityNodeExpr
  private static boolean SpringSecuritySimpleCondition_1_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SpringSecuritySimpleCondition_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = ConditionOp(b, l + 1);
    r = r && SpringSecurityNodeExpr(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TemplateBracketXPathNode: '[' TemplateXPathNode ']'
  static boolean TemplateBracketXPathNode(PsiBuilder b, int l) {
    // Bracketed single node, LBRACKET node RBRACKET; TemplateXPathExpression tries it before the
    // selector forms. For LBRACKET div RBRACKET it succeeds; for LBRACKET div LBRACKET ... it
    // fails at the second LBRACKET and the selector forms take over.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateBracketXPathNode")) return false;
    if (!nextTokenIs(b, LBRACKET)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, LBRACKET);
    r = r && TemplateXPathNode(b, l + 1);
    r = r && consumeToken(b, RBRACKET);
    exit_section_(b, m, null, r);
    return r;
  }

  // TemplateDomSelectorExpression
  //     : LiteralSubstitutions
  //     | SimpleDomSelector
  //     | TemplateXPathExpression
  //     | TemplateJQuerySelector
  //     | TemplateFragmentExpression
  //     | ElExpression
  //     ;
  static boolean TemplateDomSelectorExpression(PsiBuilder b, int l) {
    // Alternatives in order: pipe substitutions, slash-led selectors, XPath forms, jQuery forms,
    // fragment references, then any expression. For a bare name such as copy, the XPath and jQuery
    // forms fail for want of LBRACKET or of '.', '#' or '%', so TemplateFragmentExpression takes
    // it.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateDomSelectorExpression")) return false;
    boolean r;
    r = LiteralSubstitutions(b, l + 1);
    if (!r) r = SimpleDomSelector(b, l + 1);
    if (!r) r = TemplateXPathExpression(b, l + 1);
    if (!r) r = TemplateJQuerySelector(b, l + 1);
    if (!r) r = TemplateFragmentExpression(b, l + 1);
    if (!r) r = ElExpression(b, l + 1, -1);
    return r;
  }

  // TemplateExpression:
  //     TemplateSelectionExpression
  //     | TextExpressions
  //     ;
  static boolean TemplateExpression(PsiBuilder b, int l) {
    // Body of a fragment expression: TemplateSelectionExpression first, then TextExpressions,
    // which always succeeds, so this rule only fails through the recursion guard.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateExpression")) return false;
    boolean r;
    r = TemplateSelectionExpression(b, l + 1);
    if (!r) r = TextExpressions(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // TemplateFragmentExpression: '#'? TemplateFragmentName+ ('/' TemplateFragmentName)* ('(' TemplateFragmentParameterList ')')?
  public static boolean TemplateFragmentExpression(PsiBuilder b, int l) {
    // Fragment reference: optional '#', one or more names, DIVISION-separated names, and an
    // optional parameter group, for example header LPARENTH title ASSIGN x RPARENTH. Each name
    // becomes its own TEMPLATE_FRAGMENT_NAME node.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateFragmentExpression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, TEMPLATE_FRAGMENT_EXPRESSION, "<template fragment expression>");
    r = TemplateFragmentExpression_0(b, l + 1);
    r = r && TemplateFragmentExpression_1(b, l + 1);
    r = r && TemplateFragmentExpression_2(b, l + 1);
    r = r && TemplateFragmentExpression_3(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // '#'?
  private static boolean TemplateFragmentExpression_0(PsiBuilder b, int l) {
    // The '#' prefix is optional; its result is ignored.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateFragmentExpression_0")) return false;
    TemplateFragmentExpression_0_0(b, l + 1);
    return true;
  }

  // '#'
  private static boolean TemplateFragmentExpression_0_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateFragmentExpression_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, "#");
    exit_section_(b, m, null, r);
    return r;
  }

  // TemplateFragmentName+
  private static boolean TemplateFragmentExpression_1(PsiBuilder b, int l) {
    // One or more: the first TemplateFragmentName is required, and further names follow with no
    // separator, each checked against the position saved before it.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateFragmentExpression_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = TemplateFragmentName(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!TemplateFragmentName(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "TemplateFragmentExpression_1", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // ('/' TemplateFragmentName)*
  private static boolean TemplateFragmentExpression_2(PsiBuilder b, int l) {
    // Repeats DIVISION name; a DIVISION without a following name ends the loop.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateFragmentExpression_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!TemplateFragmentExpression_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "TemplateFragmentExpression_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // '/' TemplateFragmentName
  private static boolean TemplateFragmentExpression_2_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateFragmentExpression_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DIVISION);
    r = r && TemplateFragmentName(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('(' TemplateFragmentParameterList ')')?
  private static boolean TemplateFragmentExpression_3(PsiBuilder b, int l) {
    // Optional parameter group; when the parentheses or parameters do not match, the group reports
    // false and this step still returns true.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateFragmentExpression_3")) return false;
    TemplateFragmentExpression_3_0(b, l + 1);
    return true;
  }

  // '(' TemplateFragmentParameterList ')'
  private static boolean TemplateFragmentExpression_3_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateFragmentExpression_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, LPARENTH);
    r = r && TemplateFragmentParameterList(b, l + 1);
    r = r && consumeToken(b, RPARENTH);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TemplateFragmentName: IDENTIFIER | STRING_IDENTIFIER
  public static boolean TemplateFragmentName(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateFragmentName")) return false;
    // Look-ahead rejects anything but IDENTIFIER or STRING_IDENTIFIER before a section is opened,
    // so a name node is made only for those two tokens.
    if (!nextTokenIs(b, "<template fragment name>", new IElementType[]{IDENTIFIER, STRING_IDENTIFIER})) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, TEMPLATE_FRAGMENT_NAME, "<template fragment name>");
    r = consumeToken(b, IDENTIFIER);
    if (!r) r = consumeToken(b, STRING_IDENTIFIER);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // TemplateFragmentParamName: TemplateParamInitExpression | TemplateParamName | ElExpression
  public static boolean TemplateFragmentParamName(PsiBuilder b, int l) {
    // Parameter of a fragment call. The name ASSIGN value form is tried first because
    // TemplateParamName alone would take only the name: for title ASSIGN x the first alternative
    // reads all three parts, for title alone it fails at the missing ASSIGN and TemplateParamName
    // takes the name, and anything not starting with a name goes to ElExpression.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateFragmentParamName")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, TEMPLATE_FRAGMENT_PARAM_NAME, "<template fragment param name>");
    r = TemplateParamInitExpression(b, l + 1);
    if (!r) r = TemplateParamName(b, l + 1);
    if (!r) r = ElExpression(b, l + 1, -1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // TemplateFragmentParamName (',' TemplateFragmentParamName)*
  static boolean TemplateFragmentParameterList(PsiBuilder b, int l) {
    // Comma-separated fragment parameters, at least one.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateFragmentParameterList")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = TemplateFragmentParamName(b, l + 1);
    r = r && TemplateFragmentParameterList_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' TemplateFragmentParamName)*
  private static boolean TemplateFragmentParameterList_1(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateFragmentParameterList_1")) return false;
    // Position refreshed after each pass so the guard measures only the latest COMMA parameter
    // pair.
    int c = current_position_(b);
    while (true) {
      if (!TemplateFragmentParameterList_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "TemplateFragmentParameterList_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' TemplateFragmentParamName
  private static boolean TemplateFragmentParameterList_1_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateFragmentParameterList_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, COMMA);
    r = r && TemplateFragmentParamName(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TemplateIdentifier: IDENTIFIER | STRING_IDENTIFIER
  static boolean TemplateIdentifier(PsiBuilder b, int l) {
    // Opens no section, so the matched token belongs to the enclosing TemplateName node.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateIdentifier")) return false;
    if (!nextTokenIs(b, "", new IElementType[]{IDENTIFIER, STRING_IDENTIFIER})) return false;
    boolean r;
    r = consumeToken(b, IDENTIFIER);
    if (!r) r = consumeToken(b, STRING_IDENTIFIER);
    return r;
  }

  /* ********************************************************** */
  // TemplateJQuerySelector: (TemplateNodeIdentifier)? ('.'|'#'|'%') TemplateNodeIdentifier
  public static boolean TemplateJQuerySelector(PsiBuilder b, int l) {
    // jQuery-style selector: optional name, then '.', '#' or '%', then a name; for div DOT main
    // all three parts are read, and for '#' main the optional name is skipped.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateJQuerySelector")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, TEMPLATE_J_QUERY_SELECTOR, "<template j query selector>");
    r = TemplateJQuerySelector_0(b, l + 1);
    r = r && TemplateJQuerySelector_1(b, l + 1);
    r = r && TemplateNodeIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (TemplateNodeIdentifier)?
  private static boolean TemplateJQuerySelector_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateJQuerySelector_0")) return false;
    // Result ignored because the leading name is optional; TemplateNodeIdentifier accepts keyword
    // tokens as well.
    TemplateNodeIdentifier(b, l + 1);
    return true;
  }

  // '.'|'#'|'%'
  private static boolean TemplateJQuerySelector_1(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateJQuerySelector_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // '.' is matched as DOT, '#' by its text and '%' as the MODULO token.
    r = consumeToken(b, DOT);
    if (!r) r = consumeToken(b, "#");
    if (!r) r = consumeToken(b, MODULO);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TemplateName: TemplateIdentifier ('.' TemplateIdentifier)?
  public static boolean TemplateName(PsiBuilder b, int l) {
    // Template name with at most one DOT part: for a DOT b the identifier a and then DOT b are
    // read, and a further DOT c is left to the caller.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateName")) return false;
    if (!nextTokenIs(b, "<template name>", new IElementType[]{IDENTIFIER, STRING_IDENTIFIER})) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, TEMPLATE_NAME, "<template name>");
    r = TemplateIdentifier(b, l + 1);
    r = r && TemplateName_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ('.' TemplateIdentifier)?
  private static boolean TemplateName_1(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateName_1")) return false;
    // The DOT part is optional; its result is ignored.
    TemplateName_1_0(b, l + 1);
    return true;
  }

  // '.' TemplateIdentifier
  private static boolean TemplateName_1_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateName_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DOT);
    r = r && TemplateIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }



    /* ********************************************************** */
    // IDENTIFIER | STRING_IDENTIFIER | KeywordsAsStringIdentifier
    static boolean TemplateNodeIdentifier(PsiBuilder b, int l) {
        // Name inside DOM selectors; keyword tokens are accepted too, so a name the lexer reports
        // as a keyword still parses. With no section, the token joins the enclosing node.
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateNodeIdentifier")) return false;
        boolean r;
        r = consumeToken(b, IDENTIFIER);
        if (!r) r = consumeToken(b, STRING_IDENTIFIER);
        if (!r) r = KeywordsAsStringIdentifier(b, l + 1);
        return r;
    }

    /* ********************************************************** */
    // TemplateParamName ASSIGN variableInitializer
    static boolean TemplateParamInitExpression(PsiBuilder b, int l) {
        // Parameter with a value: name, ASSIGN, then a variable initializer, which is an
        // expression or a URL expression. The look-ahead requires a name token before anything is
        // tried.
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateParamInitExpression")) return false;
        if (!ThymeleafParserUtil.nextTokenIs(b, "", new IElementType[]{IDENTIFIER, STRING_IDENTIFIER})) return false;
        boolean r;
        Marker m = ThymeleafParserUtil.enter_section_(b);
        r = TemplateParamName(b, l + 1);
        r = r && consumeToken(b, ASSIGN);
        r = r && variableInitializer(b, l + 1);
        ThymeleafParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // localVariableName
    public static boolean TemplateParamName(PsiBuilder b, int l) {
        // Wraps localVariableName, so the TEMPLATE_PARAM_NAME node holds a LOCAL_VARIABLE_NAME
        // node around the name token.
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateParamName")) return false;
        if (!ThymeleafParserUtil.nextTokenIs(b, "<template param name>", new IElementType[]{IDENTIFIER, STRING_IDENTIFIER}))
            return false;
        boolean r;
        Marker m = ThymeleafParserUtil.enter_section_(b, l, 0, TEMPLATE_PARAM_NAME, "<template param name>");
        r = localVariableName(b, l + 1);
        ThymeleafParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }

    /* ********************************************************** */
    // TemplateFragmentRootExpression | TemplateExpression
    static boolean TemplateRootExpression(PsiBuilder b, int l) {
        // Body of the templates dialect, reached from root_3: a FRAGMENT_EXPR_START form if one
        // starts here, else TemplateExpression, which cannot fail past its guard.
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateRootExpression")) return false;
        boolean r;
        r = TemplateFragmentRootExpression(b, l + 1);
        if (!r) r = TemplateExpression(b, l + 1);
        return r;
    }

    /* ********************************************************** */
    // (SELECTOR | TemplateSelector SELECTOR)? TemplateDomSelectorExpression
    public static boolean TemplateSelectionExpression(PsiBuilder b, int l) {
        // Template selection such as fragments DIVISION footer SELECTOR copy: the optional prefix
        // reads fragments DIVISION footer as a TemplateSelector followed by SELECTOR, and
        // TemplateDomSelectorExpression then reads copy.
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateSelectionExpression")) return false;
        boolean r;
        Marker m = ThymeleafParserUtil.enter_section_(b, l, 1, TEMPLATE_SELECTION_EXPRESSION, "<template selection expression>");
        r = TemplateSelectionExpression_0(b, l + 1);
        r = r && TemplateDomSelectorExpression(b, l + 1);
        ThymeleafParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }

    private static boolean TemplateSelectionExpression_0(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateSelectionExpression_0")) return false;
        // The prefix is optional: for footer alone the TemplateSelector part matches but no
        // SELECTOR follows, so the prefix fails and footer is read by
        // TemplateDomSelectorExpression instead.
        TemplateSelectionExpression_0_0(b, l + 1);
        return true;
    }

    private static boolean TemplateSelectionExpression_0_0(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateSelectionExpression_0_0")) return false;
        boolean r;
        Marker m = ThymeleafParserUtil.enter_section_(b);
        // A bare SELECTOR is tried before the TemplateSelector SELECTOR pair, so a selection may
        // start directly with SELECTOR and no template part.
        r = consumeToken(b, SELECTOR);
        if (!r) r = TemplateSelectionExpression_0_0_1(b, l + 1);
        ThymeleafParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    private static boolean TemplateSelectionExpression_0_0_1(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateSelectionExpression_0_0_1")) return false;
        boolean r;
        Marker m = ThymeleafParserUtil.enter_section_(b);
        // A TemplateSelector counts as a prefix only when SELECTOR follows it; otherwise this pair
        // fails as a whole.
        r = TemplateSelector(b, l + 1);
        r = r && consumeToken(b, SELECTOR);
        ThymeleafParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // PathTemplateSelector | 'this' | LiteralSubstitutions | ElExpression
    public static boolean TemplateSelector(PsiBuilder b, int l) {
        // Template part before SELECTOR, alternatives in order: a path of names, the word this
        // matched by text, pipe substitutions, then any expression.
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateSelector")) return false;
        boolean r;
        Marker m = ThymeleafParserUtil.enter_section_(b, l, 0, TEMPLATE_SELECTOR, "<template selector>");
        r = PathTemplateSelector(b, l + 1);
        if (!r) r = consumeToken(b, "this");
        if (!r) r = LiteralSubstitutions(b, l + 1);
        if (!r) r = ElExpression(b, l + 1, -1);
        ThymeleafParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }

    /* ********************************************************** */
    // TemplateXPathSimpCondition ((orOp | andOp)? TemplateXPathSimpCondition)*
    public static boolean TemplateXPathCondition(PsiBuilder b, int l) {
        // One or more simple conditions inside brackets, joined by an optional orOp or andOp; two
        // conditions side by side with no operator are also accepted.
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathCondition")) return false;
        boolean r;
        Marker m = ThymeleafParserUtil.enter_section_(b, l, 0, TEMPLATE_X_PATH_CONDITION, "<template x path condition>");
        r = TemplateXPathSimpCondition(b, l + 1);
        r = r && TemplateXPathCondition_1(b, l + 1);
        ThymeleafParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }

    private static boolean TemplateXPathCondition_1(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathCondition_1")) return false;
        int c;
        // do-while form of the zero-or-more loop: the position is saved, a pass runs, and the
        // guard compares against the saved position; the loop ends when either returns false and
        // the method still returns true.
        do {
            c = ThymeleafParserUtil.current_position_(b);
        } while (TemplateXPathCondition_1_0(b, l + 1) && ThymeleafParserUtil.empty_element_parsed_guard_(b, "TemplateXPathCondition_1", c));
        return true;
    }

    private static boolean TemplateXPathCondition_1_0(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathCondition_1_0")) return false;
        boolean r;
        Marker m = ThymeleafParserUtil.enter_section_(b);
        // A pass is an optional joining operator and then a simple condition; without the
        // condition the pass fails.
        r = TemplateXPathCondition_1_0_0(b, l + 1);
        r = r && TemplateXPathSimpCondition(b, l + 1);
        ThymeleafParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    private static boolean TemplateXPathCondition_1_0_0(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathCondition_1_0_0")) return false;
        // The joining operator is optional; its result is ignored.
        TemplateXPathCondition_1_0_0_0(b, l + 1);
        return true;
    }

    private static boolean TemplateXPathCondition_1_0_0_0(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathCondition_1_0_0_0")) return false;
        boolean r;
        r = orOp(b, l + 1);
        if (!r) r = andOp(b, l + 1);
        return r;
    }

    /* ********************************************************** */
    // TemplateBracketXPathNode | TemplateXPathSelectorExpression
    static boolean TemplateXPathExpression(PsiBuilder b, int l) {
        // Bracketed single node first, then the selector forms; LBRACKET div RBRACKET takes the
        // first, LBRACKET div LBRACKET condition RBRACKET RBRACKET the second.
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathExpression")) return false;
        boolean r;
        r = TemplateBracketXPathNode(b, l + 1);
        if (!r) r = TemplateXPathSelectorExpression(b, l + 1);
        return r;
    }

    /* ********************************************************** */
    // ('//' | DIVISION)? (TemplateJQuerySelector | TemplateNodeIdentifier)
    public static boolean TemplateXPathNode(PsiBuilder b, int l) {
        // XPath step: optional '//' or DIVISION, then a jQuery selector or a plain name, producing
        // a TEMPLATE_X_PATH_NODE node.
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathNode")) return false;
        boolean r;
        Marker m = ThymeleafParserUtil.enter_section_(b, l, 0, TEMPLATE_X_PATH_NODE, "<template x path node>");
        r = TemplateXPathNode_0(b, l + 1);
        r = r && TemplateXPathNode_1(b, l + 1);
        ThymeleafParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }

    private static boolean TemplateXPathNode_0(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathNode_0")) return false;
        TemplateXPathNode_0_0(b, l + 1);
        return true;
    }

    private static boolean TemplateXPathNode_0_0(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathNode_0_0")) return false;
        boolean r;
        Marker m = ThymeleafParserUtil.enter_section_(b);
        // '//' is matched by text and tried before the single DIVISION.
        r = consumeToken(b, "//");
        if (!r) r = consumeToken(b, DIVISION);
        ThymeleafParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    private static boolean TemplateXPathNode_1(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathNode_1")) return false;
        boolean r;
        // jQuery form first, as in SimpleDomSelector, so a name with a '.', '#' or '%' part is not
        // cut short at the name.
        r = TemplateJQuerySelector(b, l + 1);
        if (!r) r = TemplateNodeIdentifier(b, l + 1);
        return r;
    }

    /* ********************************************************** */
    // TemplateXPathNode? LBRACKET TemplateXPathCondition RBRACKET? (LBRACKET TemplateXPathCondition RBRACKET)*
    public static boolean TemplateXPathSelector(PsiBuilder b, int l) {
        // Predicate selector: optional node, LBRACKET, condition, optional RBRACKET, then any
        // number of further bracketed conditions that each need their RBRACKET. For div LBRACKET
        // '@' id ASSIGN STRING_LITERAL RBRACKET the node is div and the condition compares the
        // referenced variable id with the string.
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathSelector")) return false;
        boolean r;
        Marker m = ThymeleafParserUtil.enter_section_(b, l, 0, TEMPLATE_X_PATH_SELECTOR, "<template x path selector>");
        r = TemplateXPathSelector_0(b, l + 1);
        r = r && consumeToken(b, LBRACKET);
        r = r && TemplateXPathCondition(b, l + 1);
        r = r && TemplateXPathSelector_3(b, l + 1);
        r = r && TemplateXPathSelector_4(b, l + 1);
        ThymeleafParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }

    private static boolean TemplateXPathSelector_0(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathSelector_0")) return false;
        // Result ignored because the leading node is optional; the selector may start directly
        // with LBRACKET.
        TemplateXPathNode(b, l + 1);
        return true;
    }

    private static boolean TemplateXPathSelector_3(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathSelector_3")) return false;
        // The first closing RBRACKET is optional; its result is ignored.
        consumeToken(b, RBRACKET);
        return true;
    }

    private static boolean TemplateXPathSelector_4(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathSelector_4")) return false;
        int c;
        // Later conditions each need both LBRACKET and RBRACKET; the loop ends at the first pass
        // that lacks one.
        do {
            c = ThymeleafParserUtil.current_position_(b);
        } while (TemplateXPathSelector_4_0(b, l + 1) && ThymeleafParserUtil.empty_element_parsed_guard_(b, "TemplateXPathSelector_4", c));
        return true;
    }

    private static boolean TemplateXPathSelector_4_0(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathSelector_4_0")) return false;
        boolean r;
        Marker m = ThymeleafParserUtil.enter_section_(b);
        r = consumeToken(b, LBRACKET);
        r = r && TemplateXPathCondition(b, l + 1);
        r = r && consumeToken(b, RBRACKET);
        ThymeleafParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // LBRACKET TemplateXPathSelector RBRACKET | TemplateXPathSelector
    static boolean TemplateXPathSelectorExpression(PsiBuilder b, int l) {
        // An extra pair of brackets around a whole selector is tried first, then the selector on
        // its own.
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathSelectorExpression")) return false;
        boolean r;
        Marker m = ThymeleafParserUtil.enter_section_(b);
        r = TemplateXPathSelectorExpression_0(b, l + 1);
        if (!r) r = TemplateXPathSelector(b, l + 1);
        ThymeleafParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    private static boolean TemplateXPathSelectorExpression_0(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathSelectorExpression_0")) return false;
        boolean r;
        Marker m = ThymeleafParserUtil.enter_section_(b);
        r = consumeToken(b, LBRACKET);
        r = r && TemplateXPathSelector(b, l + 1);
        r = r && consumeToken(b, RBRACKET);
        ThymeleafParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // TemplateXPathSimpleElExpression ((ASSIGN | NOT_EQUAL | '^=' | '$=') TemplateXPathSimpleElExpression)? | TemplateJQuerySelector
    static boolean TemplateXPathSimpCondition(PsiBuilder b, int l) {
        // A comparison between simple values is tried before a jQuery selector, so a condition
        // that starts with a value or variable is read as a comparison.
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathSimpCondition")) return false;
        boolean r;
        Marker m = ThymeleafParserUtil.enter_section_(b);
        r = TemplateXPathSimpCondition_0(b, l + 1);
        if (!r) r = TemplateJQuerySelector(b, l + 1);
        ThymeleafParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    private static boolean TemplateXPathSimpCondition_0(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathSimpCondition_0")) return false;
        boolean r;
        Marker m = ThymeleafParserUtil.enter_section_(b);
        // Left value, then an optional comparison; a lone value with no operator is already a
        // valid condition.
        r = TemplateXPathSimpleElExpression(b, l + 1);
        r = r && TemplateXPathSimpCondition_0_1(b, l + 1);
        ThymeleafParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    private static boolean TemplateXPathSimpCondition_0_1(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathSimpCondition_0_1")) return false;
        // Comparison part optional; its result is ignored.
        TemplateXPathSimpCondition_0_1_0(b, l + 1);
        return true;
    }

    private static boolean TemplateXPathSimpCondition_0_1_0(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathSimpCondition_0_1_0")) return false;
        boolean r;
        Marker m = ThymeleafParserUtil.enter_section_(b);
        r = TemplateXPathSimpCondition_0_1_0_0(b, l + 1);
        r = r && TemplateXPathSimpleElExpression(b, l + 1);
        ThymeleafParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    private static boolean TemplateXPathSimpCondition_0_1_0_0(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathSimpCondition_0_1_0_0")) return false;
        boolean r;
        Marker m = ThymeleafParserUtil.enter_section_(b);
        // ASSIGN and NOT_EQUAL are token types, while '^=' and '$=' are matched by text.
        r = consumeToken(b, ASSIGN);
        if (!r) r = consumeToken(b, NOT_EQUAL);
        if (!r) r = consumeToken(b, "^=");
        if (!r) r = consumeToken(b, "$=");
        ThymeleafParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // OgnlExpression | ELVariable | ELReferencedVariable | LiteralExpression
    static boolean TemplateXPathSimpleElExpression(PsiBuilder b, int l) {
        // Operands of XPath comparisons use single forms instead of a full ElExpression, so no
        // operator loop runs and the comparison operator after them is left for
        // TemplateXPathSimpCondition_0_1_0_0. An '@' name operand goes through
        // ELReferencedVariable.
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathSimpleElExpression")) return false;
        boolean r;
        r = OgnlExpression(b, l + 1);
        if (!r) r = ELVariable(b, l + 1);
        if (!r) r = ELReferencedVariable(b, l + 1);
        if (!r) r = LiteralExpression(b, l + 1);
        return r;
    }

    /* ********************************************************** */
    // (SpringElTypesExpression | TextIdentifier | STRING_IDENTIFIER | '&gt;' | '&lt;' | HtmlNumberSymbol | ConditionOp | operations |
    //                              ParenthesizedExpression | OgnlPreprocessingExpression | MessagePreprocessingExpression | SelectionsPreprocessingExpression | OgnlExpression | SelectionsExpression |
    //                              MessagesExpression | TemplateFragmentRootExpression | LiteralExpression | DIVISION | DOT | MULTIPLY | COMMA | LiteralSubstitutions)*
    static boolean TextExpressions(PsiBuilder b, int l) {
        // Loose text of zero or more pieces: the do-while saves the position before each pass and
        // stops on a failed pass or a guard refusal. It always returns true, which lets
        // TemplateExpression, MessagesExpression_1 and RootExpression end with it and never fail.
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TextExpressions")) return false;
        int c;
        do {
            c = ThymeleafParserUtil.current_position_(b);
        } while (TextExpressions_0(b, l + 1) && ThymeleafParserUtil.empty_element_parsed_guard_(b, "TextExpressions", c));
        return true;
    }

    private static boolean TextExpressions_0(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TextExpressions_0")) return false;
        boolean r;
        Marker m = ThymeleafParserUtil.enter_section_(b);
        // SpringElTypesExpression comes before TextIdentifier so that T followed by LPARENTH
        // becomes a type expression and not a lone identifier.
        r = SpringElTypesExpression(b, l + 1);
        if (!r) r = TextIdentifier(b, l + 1);
        if (!r) r = consumeToken(b, STRING_IDENTIFIER);
        // '&gt;' and '&lt;' are matched by token text.
        if (!r) r = consumeToken(b, "&gt;");
        if (!r) r = consumeToken(b, "&lt;");
        if (!r) r = HtmlNumberSymbol(b, l + 1);
        // Operator tokens are taken bare here by ConditionOp and operations; no binary node is
        // built in loose text.
        if (!r) r = ConditionOp(b, l + 1);
        if (!r) r = operations(b, l + 1);
        if (!r) r = ParenthesizedExpression(b, l + 1);
        if (!r) r = OgnlPreprocessingExpression(b, l + 1);
        if (!r) r = MessagePreprocessingExpression(b, l + 1);
        if (!r) r = SelectionsPreprocessingExpression(b, l + 1);
        if (!r) r = OgnlExpression(b, l + 1);
        if (!r) r = SelectionsExpression(b, l + 1);
        if (!r) r = MessagesExpression(b, l + 1);
        if (!r) r = TemplateFragmentRootExpression(b, l + 1);
        // The bracketed and preprocessing expression forms come before LiteralExpression, and the
        // single DIVISION, DOT, MULTIPLY and COMMA tokens and the pipe form are the last resorts.
        if (!r) r = LiteralExpression(b, l + 1);
        if (!r) r = consumeToken(b, DIVISION);
        if (!r) r = consumeToken(b, DOT);
        if (!r) r = consumeToken(b, MULTIPLY);
        if (!r) r = consumeToken(b, COMMA);
        if (!r) r = LiteralSubstitutions(b, l + 1);
        ThymeleafParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // IDENTIFIER
    public static boolean TextIdentifier(PsiBuilder b, int l) {
        // Wraps one IDENTIFIER in a TEXT_IDENTIFIER node; STRING_IDENTIFIER is taken separately
        // and bare by TextExpressions_0.
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TextIdentifier")) return false;
        if (!nextTokenIs(b, IDENTIFIER)) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, IDENTIFIER);
        exit_section_(b, m, TEXT_IDENTIFIER, r);
        return r;
    }

    /* ********************************************************** */
    // MINUS | NOT | NOT_KEYWORD | EMPTY
    static boolean UnaryOp(PsiBuilder b, int l) {
        // Prefix operator, read by ELUnaryExpression at the start of an operand and by operations
        // in loose text.
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "UnaryOp")) return false;
        boolean r;
        Marker m = ThymeleafParserUtil.enter_section_(b);
        r = consumeToken(b, MINUS);
        if (!r) r = consumeToken(b, NOT);
        if (!r) r = consumeToken(b, NOT_KEYWORD);
        if (!r) r = consumeToken(b, EMPTY);
        ThymeleafParserUtil.exit_section_(b, m, null, r);
        return r;
    }



    /* ********************************************************** */
    // URL_EXPR_START '|'? UrlExpressionPath ('#' UrlNameIdentifier)? '|'? EXPR_END
    public static boolean UrlExpression(PsiBuilder b, int l) {
        // URL expression: URL_EXPR_START, optional '|', a path with optional parameters, optional
        // '#' fragment name, optional '|', then EXPR_END, pinned on URL_EXPR_START.
        if (!recursion_guard_(b, l, "UrlExpression")) return false;
        // Returns false before opening a section unless URL_EXPR_START is next.
        if (!nextTokenIs(b, URL_EXPR_START)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0, URL_EXPRESSION, null);
        r = consumeToken(b, URL_EXPR_START);
        p = r; // pin = 1
        r = r && report_error_(b, UrlExpression_1(b, l + 1));
        // Each later part is chained as p && report_error_(part) && r: p first so the part is
        // still tried after an earlier failure, r last so that failure is kept. A broken path
        // therefore does not stop the fragment, the pipe and EXPR_END from being read.
        r = p && report_error_(b, UrlExpressionPath(b, l + 1)) && r;
        r = p && report_error_(b, UrlExpression_3(b, l + 1)) && r;
        r = p && report_error_(b, UrlExpression_4(b, l + 1)) && r;
        r = p && consumeToken(b, EXPR_END) && r;
        exit_section_(b, l, m, r, p, null);
        // Returns true as soon as URL_EXPR_START was read, so root stops at root_2 and does not go
        // on to root_3 and later alternatives.
        return r || p;
    }

    // '|'?
    private static boolean UrlExpression_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "UrlExpression_1")) return false;
        // Optional opening pipe; parsing goes on whether or not it is present.
        consumeToken(b, "|");
        return true;
    }

    // ('#' UrlNameIdentifier)?
    private static boolean UrlExpression_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "UrlExpression_3")) return false;
        // Fragment part optional; its result is ignored.
        UrlExpression_3_0(b, l + 1);
        return true;
    }

    // '#' UrlNameIdentifier
    private static boolean UrlExpression_3_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "UrlExpression_3_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // '#' is matched by text; UrlNameIdentifier cannot fail past its guard, so a lone '#'
        // completes this part.
        r = consumeToken(b, "#");
        r = r && UrlNameIdentifier(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // '|'?
    private static boolean UrlExpression_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "UrlExpression_4")) return false;
        // Optional closing pipe before EXPR_END.
        consumeToken(b, "|");
        return true;
    }

    /* ********************************************************** */
    // UrlExpressionPathIdentifier UrlParameters?
    public static boolean UrlExpressionPath(PsiBuilder b, int l) {
        // Path identifier followed by an optional parameter group, making a URL_EXPRESSION_PATH
        // node.
        if (!recursion_guard_(b, l, "UrlExpressionPath")) return false;
        boolean r;
        Marker m = enter_section_(b, l, 0, URL_EXPRESSION_PATH, "<url expression path>");
        r = UrlExpressionPathIdentifier(b, l + 1);
        r = r && UrlExpressionPath_1(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // UrlParameters?
    private static boolean UrlExpressionPath_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "UrlExpressionPath_1")) return false;
        // Parameter group optional; its result is ignored.
        UrlParameters(b, l + 1);
        return true;
    }

    /* ********************************************************** */
    // (UrlHttpPrefixIdentifier | ServerRelatedUrl)? '/'? UrlPathSimpleExpression ('/' UrlNameIdentifier?)*
    public static boolean UrlExpressionPathIdentifier(PsiBuilder b, int l) {
        // For TILDE DIVISION app DIVISION page DOT html: ServerRelatedUrl takes TILDE, the
        // optional slash takes the first DIVISION, UrlPathSimpleExpression reads app, and one loop
        // pass reads DIVISION page DOT html, since UrlNameIdentifier_5 keeps taking IDENTIFIER and
        // DOT tokens.
        if (!recursion_guard_(b, l, "UrlExpressionPathIdentifier")) return false;
        boolean r;
        Marker m = enter_section_(b, l, 0, URL_EXPRESSION_PATH_IDENTIFIER, "<url expression path identifier>");
        r = UrlExpressionPathIdentifier_0(b, l + 1);
        r = r && UrlExpressionPathIdentifier_1(b, l + 1);
        r = r && UrlPathSimpleExpression(b, l + 1);
        r = r && UrlExpressionPathIdentifier_3(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // (UrlHttpPrefixIdentifier | ServerRelatedUrl)?
    private static boolean UrlExpressionPathIdentifier_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "UrlExpressionPathIdentifier_0")) return false;
        UrlExpressionPathIdentifier_0_0(b, l + 1);
        return true;
    }

    // UrlHttpPrefixIdentifier | ServerRelatedUrl
    private static boolean UrlExpressionPathIdentifier_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "UrlExpressionPathIdentifier_0_0")) return false;
        boolean r;
        // Scheme prefix first, then TILDE; at most one of the two is read.
        r = UrlHttpPrefixIdentifier(b, l + 1);
        if (!r) r = ServerRelatedUrl(b, l + 1);
        return r;
    }

    // '/'?
    private static boolean UrlExpressionPathIdentifier_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "UrlExpressionPathIdentifier_1")) return false;
        // Optional leading DIVISION; its result is ignored.
        consumeToken(b, DIVISION);
        return true;
    }

    // ('/' UrlNameIdentifier?)*
    private static boolean UrlExpressionPathIdentifier_3(PsiBuilder b, int l) {
        // Any number of DIVISION segments; the name after each is optional, so a trailing DIVISION
        // is accepted.
        if (!recursion_guard_(b, l, "UrlExpressionPathIdentifier_3")) return false;
        int pos;
        while (true) {
            pos = current_position_(b);
            if (!UrlExpressionPathIdentifier_3_0(b, l + 1)) break;
            if (!empty_element_parsed_guard_(b, "UrlExpressionPathIdentifier_3", pos)) break;
        }
        return true;
    }

    // '/' UrlNameIdentifier?
    private static boolean UrlExpressionPathIdentifier_3_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "UrlExpressionPathIdentifier_3_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, DIVISION);
        r = r && UrlExpressionPathIdentifier_3_0_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // UrlNameIdentifier?
    private static boolean UrlExpressionPathIdentifier_3_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "UrlExpressionPathIdentifier_3_0_1")) return false;
        // Result ignored, which is what lets a DIVISION stand with no name after it.
        UrlNameIdentifier(b, l + 1);
        return true;
    }

    /* ********************************************************** */
    // ('https' | 'http' | 'ftp') '://'
    static boolean UrlHttpPrefixIdentifier(PsiBuilder b, int l) {
        // Scheme prefix matched by token text: one of https, http or ftp, then '://'; both parts
        // must match or neither is taken.
        if (!recursion_guard_(b, l, "UrlHttpPrefixIdentifier")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = UrlHttpPrefixIdentifier_0(b, l + 1);
        r = r && consumeToken(b, "://");
        exit_section_(b, m, null, r);
        return r;
    }

    // 'https' | 'http' | 'ftp'
    private static boolean UrlHttpPrefixIdentifier_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "UrlHttpPrefixIdentifier_0")) return false;
        Marker m = enter_section_(b);
        // https is tried before http, then ftp.
        boolean r = consumeToken(b, "https");
        if (!r) r = consumeToken(b, "http");
        if (!r) r = consumeToken(b, "ftp");
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // OgnlPreprocessingExpression |
    //   OgnlExpression |
    //   UrlTemplateVariable |
    //   STRING_LITERAL |
    //   ESCAPED_STRING_LITERAL |
    //   (UrlPathParenthesizedExpression | IDENTIFIER | STRING_IDENTIFIER | INTEGER_LITERAL |
    //    FLOATING_POINT_LITERAL | DOT | MINUS | ASSIGN | SEMICOLON)*
    public static boolean UrlNameIdentifier(PsiBuilder b, int l) {
        // One URL path or fragment segment. The first five alternatives are single constructs, and
        // the last is a zero-or-more run of simple tokens that always succeeds, so this rule
        // succeeds even on an empty segment and every optional use of it passes.
        if (!recursion_guard_(b, l, "UrlNameIdentifier")) return false;
        boolean r;
        Marker m = enter_section_(b, l, 0, URL_NAME_IDENTIFIER, "<url name identifier>");
        r = OgnlPreprocessingExpression(b, l + 1);
        if (!r) r = OgnlExpression(b, l + 1);
        if (!r) r = UrlTemplateVariable(b, l + 1);
        if (!r) r = consumeToken(b, STRING_LITERAL);
        if (!r) r = consumeToken(b, ESCAPED_STRING_LITERAL);
        if (!r) r = UrlNameIdentifier_5(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // (UrlPathParenthesizedExpression | IDENTIFIER | STRING_IDENTIFIER | INTEGER_LITERAL | FLOATING_POINT_LITERAL | DOT | MINUS | ASSIGN | SEMICOLON)*
    private static boolean UrlNameIdentifier_5(PsiBuilder b, int l) {
        // Keeps reading tokens of the listed kinds, so page DOT html or v1 MINUS 2 is one segment;
        // it stops at DIVISION, PLUS, COMMA, RPARENTH and any other token not listed.
        if (!recursion_guard_(b, l, "UrlNameIdentifier_5")) return false;
        int pos;
        while (true) {
            pos = current_position_(b);
            if (!UrlNameIdentifier_5_0(b, l + 1)) break;
            if (!empty_element_parsed_guard_(b, "UrlNameIdentifier_5", pos)) break;
        }
        return true;
    }

    // UrlPathParenthesizedExpression | IDENTIFIER | STRING_IDENTIFIER | INTEGER_LITERAL | FLOATING_POINT_LITERAL | DOT | MINUS | ASSIGN | SEMICOLON
    private static boolean UrlNameIdentifier_5_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "UrlNameIdentifier_5_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // A parenthesized segment is tried before the single tokens, so an LPARENTH inside a
        // segment starts a nested URL_PATH_PARENTHESIZED_EXPRESSION.
        r = UrlPathParenthesizedExpression(b, l + 1);
        if (!r) r = consumeToken(b, IDENTIFIER);
        if (!r) r = consumeToken(b, STRING_IDENTIFIER);
        if (!r) r = consumeToken(b, INTEGER_LITERAL);
        if (!r) r = consumeToken(b, FLOATING_POINT_LITERAL);
        if (!r) r = consumeToken(b, DOT);
        if (!r) r = consumeToken(b, MINUS);
        if (!r) r = consumeToken(b, ASSIGN);
        if (!r) r = consumeToken(b, SEMICOLON);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // UrlNameIdentifier (PLUS UrlNameIdentifier)*
    static boolean UrlNameIdentifierExpression(PsiBuilder b, int l) {
        // Segments joined by PLUS, at least one; each side is a full UrlNameIdentifier.
        if (!recursion_guard_(b, l, "UrlNameIdentifierExpression")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = UrlNameIdentifier(b, l + 1);
        r = r && UrlNameIdentifierExpression_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // (PLUS UrlNameIdentifier)*
    private static boolean UrlNameIdentifierExpression_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "UrlNameIdentifierExpression_1")) return false;
        int pos;
        while (true) {
            pos = current_position_(b);
            // A PLUS with no segment after it fails the pass and ends the loop.
            if (!UrlNameIdentifierExpression_1_0(b, l + 1)) break;
            if (!empty_element_parsed_guard_(b, "UrlNameIdentifierExpression_1", pos)) break;
        }
        return true;
    }

    // PLUS UrlNameIdentifier
    private static boolean UrlNameIdentifierExpression_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "UrlNameIdentifierExpression_1_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, PLUS);
        r = r && UrlNameIdentifier(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // UrlParameterName ASSIGN UrlParameterValue
    static boolean UrlParameter(PsiBuilder b, int l) {
        // One name ASSIGN value pair; the look-ahead requires a name token first.
        if (!recursion_guard_(b, l, "UrlParameter")) return false;
        if (!nextTokenIs(b, "", IDENTIFIER, STRING_IDENTIFIER)) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = UrlParameterName(b, l + 1);
        r = r && consumeToken(b, ASSIGN);
        r = r && UrlParameterValue(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // UrlParameter (COMMA UrlParameter)*
    static boolean UrlParameterList(PsiBuilder b, int l) {
        // Comma-separated pairs with at least one; the same look-ahead gives a quick false when no
        // name follows.
        if (!recursion_guard_(b, l, "UrlParameterList")) return false;
        if (!nextTokenIs(b, "", IDENTIFIER, STRING_IDENTIFIER)) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = UrlParameter(b, l + 1);
        r = r && UrlParameterList_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // (COMMA UrlParameter)*
    private static boolean UrlParameterList_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "UrlParameterList_1")) return false;
        int pos;
        while (true) {
            pos = current_position_(b);
            // Each pass needs COMMA and a full pair; otherwise the loop ends and the method
            // returns true.
            if (!UrlParameterList_1_0(b, l + 1)) break;
            if (!empty_element_parsed_guard_(b, "UrlParameterList_1", pos)) break;
        }
        return true;
    }

    // COMMA UrlParameter
    private static boolean UrlParameterList_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "UrlParameterList_1_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, COMMA);
        r = r && UrlParameter(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // IDENTIFIER | STRING_IDENTIFIER
    static boolean UrlParameterName(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "UrlParameterName")) return false;
        // No section: the name token joins the enclosing node.
        if (!nextTokenIs(b, "", IDENTIFIER, STRING_IDENTIFIER)) return false;
        boolean r;
        r = consumeToken(b, IDENTIFIER);
        if (!r) r = consumeToken(b, STRING_IDENTIFIER);
        return r;
    }

    /* ********************************************************** */
    // ElExpression
    static boolean UrlParameterValue(PsiBuilder b, int l) {
        // Full expression with every operator allowed; ElExpression_0 has no COMMA or RPARENTH
        // operator, so the value ends in front of the next pair or the closing RPARENTH. For a
        // ASSIGN x PLUS 1 the value is the addition x PLUS 1.
        return ElExpression(b, l + 1, -1); // usar precedencia -1
    }

    /* ********************************************************** */
    // LPARENTH+ UrlParameterList+ RPARENTH
    public static boolean UrlParameters(PsiBuilder b, int l) {
        // Parameter group: one or more LPARENTH, one or more parameter lists, then a single
        // RPARENTH, all wrapped in a URL_PARAMETERS node. A single RPARENTH closes the group
        // however many LPARENTH tokens opened it.
        if (!recursion_guard_(b, l, "UrlParameters")) return false;
        if (!nextTokenIs(b, LPARENTH)) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = UrlParameters_0(b, l + 1);
        r = r && UrlParameters_1(b, l + 1);
        r = r && consumeToken(b, RPARENTH);
        exit_section_(b, m, URL_PARAMETERS, r);
        return r;
    }

    // LPARENTH+
    private static boolean UrlParameters_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "UrlParameters_0")) return false;
        Marker m = enter_section_(b);
        // One or more: the first LPARENTH is required and further ones are read in the loop below.
        boolean r = consumeToken(b, LPARENTH);
        while (r) {
            int pos = current_position_(b);
            if (!consumeToken(b, LPARENTH)) break;
            if (!empty_element_parsed_guard_(b, "UrlParameters_0", pos)) break;
        }
        exit_section_(b, m, null, r);
        return r;
    }

    // UrlParameterList+
    private static boolean UrlParameters_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "UrlParameters_1")) return false;
        Marker m = enter_section_(b);
        // One or more lists; since a COMMA is consumed inside UrlParameterList, a second list
        // starts only when a name follows the previous value with no COMMA between them.
        boolean r = UrlParameterList(b, l + 1);
        while (r) {
            int pos = current_position_(b);
            if (!UrlParameterList(b, l + 1)) break;
            if (!empty_element_parsed_guard_(b, "UrlParameters_1", pos)) break;
        }
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // LPARENTH UrlNameIdentifier RPARENTH
    public static boolean UrlPathParenthesizedExpression(PsiBuilder b, int l) {
        // LPARENTH, one URL segment, RPARENTH, producing a URL_PATH_PARENTHESIZED_EXPRESSION node;
        // the segment can hold further parenthesized parts.
        if (!recursion_guard_(b, l, "UrlPathParenthesizedExpression")) return false;
        if (!nextTokenIs(b, LPARENTH)) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, LPARENTH);
        r = r && UrlNameIdentifier(b, l + 1);
        r = r && consumeToken(b, RPARENTH);
        exit_section_(b, m, URL_PATH_PARENTHESIZED_EXPRESSION, r);
        return r;
    }

    /* ********************************************************** */
    // (LPARENTH UrlNameIdentifierExpression RPARENTH) | UrlNameIdentifierExpression
    static boolean UrlPathSimpleExpression(PsiBuilder b, int l) {
        // Parenthesized form first, then the bare segment expression.
        if (!recursion_guard_(b, l, "UrlPathSimpleExpression")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = UrlPathSimpleExpression_0(b, l + 1);
        if (!r) r = UrlNameIdentifierExpression(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // LPARENTH UrlNameIdentifierExpression RPARENTH
    private static boolean UrlPathSimpleExpression_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "UrlPathSimpleExpression_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, LPARENTH);
        r = r && UrlNameIdentifierExpression(b, l + 1);
        r = r && consumeToken(b, RPARENTH);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // LBRACE UrlTemplateVariable_1 EXPR_END
    public static boolean UrlTemplateVariable(PsiBuilder b, int l) {
        // Template variable in a URL: LBRACE, one name, EXPR_END, producing a
        // URL_TEMPLATE_VARIABLE node.
        if (!recursion_guard_(b, l, "UrlTemplateVariable")) return false;
        if (!nextTokenIs(b, LBRACE)) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, LBRACE);
        r = r && UrlTemplateVariable_1(b, l + 1);
        r = r && consumeToken(b, EXPR_END);
        exit_section_(b, m, URL_TEMPLATE_VARIABLE, r);
        return r;
    }



    // Exactly one IDENTIFIER or STRING_IDENTIFIER; no section, so the token joins the
    // URL_TEMPLATE_VARIABLE node.
    private static boolean UrlTemplateVariable_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "UrlTemplateVariable_1")) return false;
        boolean r;
        r = consumeToken(b, IDENTIFIER);
        if (!r) r = consumeToken(b, STRING_IDENTIFIER);
        return r;
    }

    // name ASSIGN value, producing a VARIABLE_INIT_EXPRESSION node; LocalVariablesInitExpression
    // uses it for every pair.
    public static boolean VariableInitExpression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "VariableInitExpression")) return false;
        if (!nextTokenIs(b, "<variable init expression>", IDENTIFIER, STRING_IDENTIFIER)) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, VARIABLE_INIT_EXPRESSION, "<variable init expression>");
        r = localVariableName(b, l + 1);
        r = r && consumeToken(b, ASSIGN);
        r = r && variableInitializer(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // Word and symbol forms of logical and; quick false unless one of them is next.
    static boolean andOp(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "andOp")) return false;
        if (!nextTokenIs(b, "", AND, AND_AND)) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, AND);
        if (!r) r = consumeToken(b, AND_AND);
        exit_section_(b, m, null, r);
        return r;
    }

    // Symbol and word forms of equality and inequality, all at condition priority in
    // ElExpression_0.
    static boolean equalityOp(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "equalityOp")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, EQUAL);
        if (!r) r = consumeToken(b, NOT_EQUAL);
        if (!r) r = consumeToken(b, EQ);
        if (!r) r = consumeToken(b, NE);
        exit_section_(b, m, null, r);
        return r;
    }

    // Dialect check for root_1: a section opened with _AND_ around isDialectExpression with the
    // name each, so root_1 parses an iteration header only when this check passes.
    static boolean is_each_expression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "is_each_expression")) return false;
        boolean r;
        Marker m = enter_section_(b, l, _AND_);
        r = isDialectExpression(b, l + 1, "each");
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // Same check with the name spring_security, gating SpringSecurityRoot in root_4.
    static boolean is_spring_security_expression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "is_spring_security_expression")) return false;
        boolean r;
        Marker m = enter_section_(b, l, _AND_);
        r = isDialectExpression(b, l + 1, "spring_security");
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // Same check with the name templates, gating TemplateRootExpression in root_3.
    static boolean is_templates_expression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "is_templates_expression")) return false;
        boolean r;
        Marker m = enter_section_(b, l, _AND_);
        r = isDialectExpression(b, l + 1, "templates");
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // Same check with the name url, gating UrlExpression in root_2.
    static boolean is_url_expression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "is_url_expression")) return false;
        boolean r;
        Marker m = enter_section_(b, l, _AND_);
        r = isDialectExpression(b, l + 1, "url");
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // Loop variable of an iteration: an ITERABLE_VARIABLE node around a LOCAL_VARIABLE_NAME node.
    public static boolean iterableVariable(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "iterableVariable")) return false;
        if (!nextTokenIs(b, "<iterable variable>", IDENTIFIER, STRING_IDENTIFIER)) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, ITERABLE_VARIABLE, "<iterable variable>");
        r = localVariableName(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // Iteration header, for example item COMMA stat SEMICOLON OGNL_EXPR_START items EXPR_END: the
    // variables, a SEMICOLON, then the iterated expression.
    public static boolean iterateExpression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "iterateExpression")) return false;
        if (!nextTokenIs(b, "<iterate expression>", IDENTIFIER, STRING_IDENTIFIER)) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, ITERATE_EXPRESSION, "<iterate expression>");
        r = iterateVariables(b, l + 1);
        r = r && consumeToken(b, SEMICOLON);
        r = r && iteratedExpression(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // Loop variable with an optional COMMA and status variable.
    public static boolean iterateVariables(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "iterateVariables")) return false;
        if (!nextTokenIs(b, "<iterate variables>", IDENTIFIER, STRING_IDENTIFIER)) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, ITERATE_VARIABLES, "<iterate variables>");
        r = iterableVariable(b, l + 1);
        r = r && iterateVariables_1(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    private static boolean iterateVariables_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "iterateVariables_1")) return false;
        // Status part optional; its result is ignored.
        iterateVariables_1_0(b, l + 1);
        return true;
    }

    private static boolean iterateVariables_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "iterateVariables_1_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, COMMA);
        r = r && statusVariable(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // Only an OGNL_EXPR_START or SELECTIONS_EXPR_START expression can be iterated; the look-ahead
    // rejects anything else before a section is opened.
    public static boolean iteratedExpression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "iteratedExpression")) return false;
        if (!nextTokenIs(b, "<iterated expression>", OGNL_EXPR_START, SELECTIONS_EXPR_START)) return false;
        boolean r;
        Marker m = enter_section_(b, l, _COLLAPSE_, ITERATED_EXPRESSION, "<iterated expression>");
        r = OgnlExpression(b, l + 1);
        if (!r) r = SelectionsExpression(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // Base of all the name rules: one IDENTIFIER or STRING_IDENTIFIER wrapped in
    // LOCAL_VARIABLE_NAME.
    public static boolean localVariableName(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "localVariableName")) return false;
        if (!nextTokenIs(b, "<local variable name>", IDENTIFIER, STRING_IDENTIFIER)) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, LOCAL_VARIABLE_NAME, "<local variable name>");
        r = consumeToken(b, IDENTIFIER);
        if (!r) r = consumeToken(b, STRING_IDENTIFIER);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // Operator tokens accepted bare in loose text by TextExpressions_0; UnaryOp comes first, so a
    // MINUS is matched there before AddOp is tried.
    static boolean operations(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "operations")) return false;
        boolean r;
        r = UnaryOp(b, l + 1);
        if (!r) r = MulOp(b, l + 1);
        if (!r) r = AddOp(b, l + 1);
        if (!r) r = AddSimpleOp(b, l + 1);
        if (!r) r = orOp(b, l + 1);
        if (!r) r = andOp(b, l + 1);
        return r;
    }

    // Word and symbol forms of logical or; quick false unless one of them is next.
    static boolean orOp(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "orOp")) return false;
        if (!nextTokenIs(b, "", OR, OR_OR)) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, OR);
        if (!r) r = consumeToken(b, OR_OR);
        exit_section_(b, m, null, r);
        return r;
    }

    // Symbol and word forms of the four comparisons, all at condition priority in ElExpression_0.
    static boolean relationalOp(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "relationalOp")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, GREATER);
        if (!r) r = consumeToken(b, GT);
        if (!r) r = consumeToken(b, LESS);
        if (!r) r = consumeToken(b, LT);
        if (!r) r = consumeToken(b, GREATER_OR_EQUAL);
        if (!r) r = consumeToken(b, GE);
        if (!r) r = consumeToken(b, LESS_OR_EQUAL);
        if (!r) r = consumeToken(b, LE);
        exit_section_(b, m, null, r);
        return r;
    }

    // Top rule: a local variable list first for any dialect, then the four dialect-gated forms,
    // then RootExpression. Since RootExpression always succeeds past its guard, root does too.
    static boolean root(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "root")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = LocalVariablesInitExpression(b, l + 1);
        if (!r) r = root_1(b, l + 1);
        if (!r) r = root_2(b, l + 1);
        if (!r) r = root_3(b, l + 1);
        if (!r) r = root_4(b, l + 1);
        if (!r) r = RootExpression(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // each dialect: the dialect check must pass before the iteration header is parsed.
    private static boolean root_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "root_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = is_each_expression(b, l + 1);
        r = r && iterateExpression(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // url dialect: the check must pass before a URL expression is parsed.
    private static boolean root_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "root_2")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = is_url_expression(b, l + 1);
        r = r && UrlExpression(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // templates dialect: the check must pass before a template root expression is parsed.
    private static boolean root_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "root_3")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = is_templates_expression(b, l + 1);
        r = r && TemplateRootExpression(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // spring_security dialect: the check must pass before the condition chain is parsed.
    private static boolean root_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "root_4")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = is_spring_security_expression(b, l + 1);
        r = r && SpringSecurityRoot(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // Status variable after the COMMA of an iteration header: a STATUS_VARIABLE node around a
    // LOCAL_VARIABLE_NAME node.
    public static boolean statusVariable(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "statusVariable")) return false;
        if (!nextTokenIs(b, "<status variable>", IDENTIFIER, STRING_IDENTIFIER)) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, STATUS_VARIABLE, "<status variable>");
        r = localVariableName(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // Value after ASSIGN: an expression, else a URL expression; ElExpression has no URL_EXPR_START
    // form, so a URL value reaches the second alternative.
    public static boolean variableInitializer(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "variableInitializer")) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, VARIABLE_INITIALIZER, "<variable initializer>");
        r = ElExpression(b, l + 1, -1);
        if (!r) r = UrlExpression(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // Operand-then-operators parser. g is the priority threshold: ElExpression_0 only takes an
    // operator whose level is above g, so -1 allows all, 10 stops before conditions, 11 before
    // addition, and so on. One primary is read from the ordered list below, then the operator loop
    // extends it.
    public static boolean ElExpression(PsiBuilder b, int l, int g) {
        if (!recursion_guard_(b, l, "ElExpression")) return false;
        // Registers <expression> as a variant with the builder before any alternative is tried.
        addVariant(b, "<expression>");
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, "<expression>");
        // Order of primaries matters: ConditionalExpression precedes OgnlExpression because both
        // start at OGNL_EXPR_START, ElStaticMemberSelectExpression precedes ELReferencedVariable
        // because both start at '@', and LiteralExpression is last so keyword tokens only become
        // literals when nothing else matched.
        r = ConditionalExpression(b, l + 1);
        if (!r) r = OgnlExpression(b, l + 1);
        if (!r) r = TemplateFragmentRootExpression(b, l + 1);
        if (!r) r = MessagesExpression(b, l + 1);
        if (!r) r = SelectionsExpression(b, l + 1);
        if (!r) r = OgnlPreprocessingExpression(b, l + 1);
        if (!r) r = MessagePreprocessingExpression(b, l + 1);
        if (!r) r = SelectionsPreprocessingExpression(b, l + 1);
        if (!r) r = SpringElTypesExpression(b, l + 1);
        if (!r) r = ParenthesizedExpression(b, l + 1);
        if (!r) r = ELUnaryExpression(b, l + 1);
        if (!r) r = ElStaticMemberSelectExpression(b, l + 1);
        if (!r) r = ELMultiSelectExpression(b, l + 1);
        if (!r) r = ELVariable(b, l + 1);
        if (!r) r = ELReferencedVariable(b, l + 1);
        if (!r) r = LiteralExpression(b, l + 1);
        // p records whether a primary matched; the operator loop runs only then.
        p = r;
        r = r && ElExpression_0(b, l + 1, g);
        // No element type is given here, so the nodes are those of the primary and of
        // ElExpression_0; returning r || p keeps the result true once a primary matched, even if
        // an operator's right side failed.
        exit_section_(b, l, m, null, r, p, null);
        return r || p;
    }

    // Operator loop. Each pass opens a _LEFT_ section; when an operator is found, the node closed
    // with its type takes the expression built so far as its left part, which makes operators
    // left-associative. Priorities: condition 10, addition 11, multiplication 12, call 15, select
    // 16, slice 18.
    public static boolean ElExpression_0(PsiBuilder b, int l, int g) {
        if (!recursion_guard_(b, l, "ElExpression_0")) return false;
        boolean r = true;
        while (true) {
            Marker m = enter_section_(b, l, _LEFT_, null);
            // A binary operator's right operand is parsed at the operator's own level, so only
            // tighter operators join it: for a PLUS b MULTIPLY c the right side of PLUS takes b
            // MULTIPLY c, while for a MULTIPLY b PLUS c the right side stops at b and the next
            // pass builds (a MULTIPLY b) PLUS c.
            if (g < 10 && ConditionOp(b, l + 1)) {
                r = report_error_(b, ElExpression(b, l, 10));
                r = ELBinaryConditionExpression_1(b, l + 1) && r;
                exit_section_(b, l, m, ThymesElementTypes.EL_BINARY_CONDITION_EXPRESSION, r, true, null);
            } else if (g < 11 && AddOp(b, l + 1)) {
                r = report_error_(b, ElExpression(b, l, 11));
                r = ELBinaryAdditionExpression_1(b, l + 1) && r;
                exit_section_(b, l, m, ThymesElementTypes.EL_BINARY_ADDITION_EXPRESSION, r, true, null);
            } else if (g < 12 && MulOp(b, l + 1)) {
                r = report_error_(b, ElExpression(b, l, 12));
                r = ELBinaryMultiplyExpression_1(b, l + 1) && r;
                exit_section_(b, l, m, ThymesElementTypes.EL_BINARY_MULTIPLY_EXPRESSION, r, true, null);
            } else if (g < 15 && ParameterList(b, l + 1)) {
                r = true;
                exit_section_(b, l, m, ThymesElementTypes.EL_METHOD_CALL_EXPRESSION, r, true, null);
            } else if (g < 16 && ELSelectExpression_0(b, l + 1)) {
                r = true;
                exit_section_(b, l, m, ThymesElementTypes.EL_SELECT_EXPRESSION, r, true, null);
            } else if (g < 18 && ELSliceExpression_0(b, l + 1)) {
                r = true;
                exit_section_(b, l, m, ThymesElementTypes.EL_SLICE_EXPRESSION, r, true, null);
            } else {
                exit_section_(b, l, m, null, false, false, null);
                break;
            }
        }
        return r;
    }


  /**
   * Parses Thymeleaf expressions, messages, preprocessing blocks and EL forms.
   */

  // conditionalexpression ::= ( ognlexpression | selectionsexpression ) '?' elexpression ( ';' elexpression )?
  public static boolean ConditionalExpression(PsiBuilder builder, int l) {
    // OGNL_EXPR_START or SELECTIONS_EXPR_START expression, QUEST, then-part, optional SEMICOLON
    // else-part; for OGNL_EXPR_START ok EXPR_END QUEST a SEMICOLON b the condition is the whole
    // bracketed expression.
    if (!recursion_guard_(builder, l, "ConditionalExpression")) return false;
    // Returns false before opening a section for any start other than those two tokens.
    if (!nextTokenIsSmart(builder, new IElementType[]{OGNL_EXPR_START, SELECTIONS_EXPR_START})) return false;
    Marker m = enter_section_(builder, l, 0, CONDITIONAL_EXPRESSION, "<conditional expression>");
    boolean r;
    r = ConditionalExpression_0(builder, l + 1);
    r = r && consumeToken(builder, QUEST);
    // The then-part is parsed with threshold -1, and SEMICOLON is not an operator of
    // ElExpression_0, so it stops in front of the else separator.
    r = r && ElExpression(builder, l + 1, -1);
    r = r && ConditionalExpression_3(builder, l + 1);
    exit_section_(builder, l, m, r, false, null);
    return r;
  }

  // ognlexpression | selectionsexpression
  private static boolean ConditionalExpression_0(PsiBuilder builder, int l) {
    if (!recursion_guard_(builder, l, "ConditionalExpression_0")) return false;
    boolean r;
    r = OgnlExpression(builder, l + 1);
    if (!r) r = SelectionsExpression(builder, l + 1);
    return r;
  }

  // ( ';' elexpression )?
  private static boolean ConditionalExpression_3(PsiBuilder builder, int l) {
    if (!recursion_guard_(builder, l, "ConditionalExpression_3")) return false;
    // Else-part optional; its result is ignored.
    ConditionalExpression_3_0(builder, l + 1);
    return true;
  }

  // ';' elexpression
  private static boolean ConditionalExpression_3_0(PsiBuilder builder, int l) {
    if (!recursion_guard_(builder, l, "ConditionalExpression_3_0")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeTokenSmart(builder, SEMICOLON);
    r = r && ElExpression(builder, l + 1, -1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // ( ognlexpressionstart simpleognlexpression '}' ) | ognldoublebracketexpression
  public static boolean OgnlExpression(PsiBuilder builder, int l) {
    // OGNL expression: single-brace form first, then the double-brace form; either way the result
    // is wrapped in one OGNL_EXPRESSION node.
    if (!recursion_guard_(builder, l, "OgnlExpression")) return false;
    if (!nextTokenIsSmart(builder, OGNL_EXPR_START)) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = OgnlExpression_0(builder, l + 1);
    if (!r) r = OgnlDoubleBracketExpression(builder, l + 1);
    exit_section_(builder, m, OGNL_EXPRESSION, r);
    return r;
  }

  // ognlexpressionstart simpleognlexpression '}'
  private static boolean OgnlExpression_0(PsiBuilder builder, int l) {
    if (!recursion_guard_(builder, l, "OgnlExpression_0")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeTokenSmart(builder, OGNL_EXPR_START);
    // The body is a simple OGNL expression, so ternary and elvis forms are allowed directly inside
    // the braces.
    r = r && SimpleOgnlExpression(builder, l + 1);
    r = r && consumeToken(builder, EXPR_END);
    exit_section_(builder, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // fragmentexpressionstart templateexpression '}'
  public static boolean TemplateFragmentRootExpression(PsiBuilder builder, int l) {
    // Fragment root expression, pinned on FRAGMENT_EXPR_START: once it is read, the body and
    // EXPR_END are both attempted and the method returns true even if they fail.
    if (!recursion_guard_(builder, l, "TemplateFragmentRootExpression")) return false;
    if (!nextTokenIsSmart(builder, FRAGMENT_EXPR_START)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, l, 0, TEMPLATE_FRAGMENT_ROOT_EXPRESSION, null);
    r = consumeTokenSmart(builder, FRAGMENT_EXPR_START);
    p = r; // pin = 1
    r = r && report_error_(builder, TemplateExpression(builder, l + 1));
    r = p && consumeToken(builder, EXPR_END) && r;
    exit_section_(builder, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // messageexpressionstart ( LiteralSubstitutionmessageexpression | simplemessageexpression | textexpressions ) '}'
  public static boolean MessagesExpression(PsiBuilder builder, int l) {
    // Message expression, pinned on MESSAGE_EXPR_START in the same way as the fragment form.
    if (!recursion_guard_(builder, l, "MessagesExpression")) return false;
    if (!nextTokenIsSmart(builder, MESSAGE_EXPR_START)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, l, 0, MESSAGES_EXPRESSION, null);
    r = consumeTokenSmart(builder, MESSAGE_EXPR_START);
    p = r; // pin = 1
    r = r && report_error_(builder, MessagesExpression_1(builder, l + 1));
    r = p && consumeToken(builder, EXPR_END) && r;
    exit_section_(builder, l, m, r, p, null);
    return r || p;
  }

  // LiteralSubstitutionmessageexpression | simplemessageexpression | textexpressions
  private static boolean MessagesExpression_1(PsiBuilder builder, int l) {
    // Pipe substitution first, then key with arguments, then loose text; TextExpressions always
    // succeeds, so this body fails only through its guard and any mismatch surfaces at the
    // EXPR_END check.
    if (!recursion_guard_(builder, l, "MessagesExpression_1")) return false;
    boolean r;
    r = LiteralSubstitutionMessageExpression(builder, l + 1);
    if (!r) r = SimpleMessageExpression(builder, l + 1);
    if (!r) r = TextExpressions(builder, l + 1);
    return r;
  }

  /* ********************************************************** */
  // ( selectionsexpressionstart elexpression '}' ) | selectionsdoublebracketexpression
  public static boolean SelectionsExpression(PsiBuilder builder, int l) {
    // Selections expression: single-brace form, then double-brace form, wrapped in
    // SELECTIONS_EXPRESSION.
    if (!recursion_guard_(builder, l, "SelectionsExpression")) return false;
    if (!nextTokenIsSmart(builder, SELECTIONS_EXPR_START)) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = SelectionsExpression_0(builder, l + 1);
    if (!r) r = SelectionsDoubleBracketExpression(builder, l + 1);
    exit_section_(builder, m, SELECTIONS_EXPRESSION, r);
    return r;
  }

  // selectionsexpressionstart elexpression '}'
  private static boolean SelectionsExpression_0(PsiBuilder builder, int l) {
    // Unlike OgnlExpression_0, the body is a plain ElExpression, so ternary and elvis forms are
    // not tried inside.
    if (!recursion_guard_(builder, l, "SelectionsExpression_0")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeTokenSmart(builder, SELECTIONS_EXPR_START);
    r = r && ElExpression(builder, l + 1, -1);
    r = r && consumeToken(builder, EXPR_END);
    exit_section_(builder, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ognlpreprocessingexpressionstart simpleognlexpression PREPROCESSING_END
  public static boolean OgnlPreprocessingExpression(PsiBuilder builder, int l) {
    // Preprocessing form of OGNL, pinned on its start token and closed by PREPROCESSING_END; the
    // body may be a ternary, elvis or plain expression.
    if (!recursion_guard_(builder, l, "OgnlPreprocessingExpression")) return false;
    if (!nextTokenIsSmart(builder, OGNL_PREPROCESSING_START)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, l, 0, OGNL_PREPROCESSING_EXPRESSION, null);
    r = consumeTokenSmart(builder, OGNL_PREPROCESSING_START);
    p = r; // pin = 1
    r = r && report_error_(builder, SimpleOgnlExpression(builder, l + 1));
    r = p && consumeToken(builder, PREPROCESSING_END) && r;
    exit_section_(builder, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // messagepreprocessingexpressionstart simplemessageexpression PREPROCESSING_END
  public static boolean MessagePreprocessingExpression(PsiBuilder builder, int l) {
    // Preprocessing form of a message; the body is SimpleMessageExpression, with no
    // pipe-substitution or loose-text fallback.
    if (!recursion_guard_(builder, l, "MessagePreprocessingExpression")) return false;
    if (!nextTokenIsSmart(builder, MESSAGE_PREPROCESSING_START)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, l, 0, MESSAGE_PREPROCESSING_EXPRESSION, null);
    r = consumeTokenSmart(builder, MESSAGE_PREPROCESSING_START);
    p = r; // pin = 1
    r = r && report_error_(builder, SimpleMessageExpression(builder, l + 1));
    r = p && consumeToken(builder, PREPROCESSING_END) && r;
    exit_section_(builder, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // selectionspreprocessingstart elexpression PREPROCESSING_END
  public static boolean SelectionsPreprocessingExpression(PsiBuilder builder, int l) {
    // Preprocessing form of selections; the body is any ElExpression.
    if (!recursion_guard_(builder, l, "SelectionsPreprocessingExpression")) return false;
    if (!nextTokenIsSmart(builder, SELECTIONS_PREPROCESSING_START)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, l, 0, SELECTIONS_PREPROCESSING_EXPRESSION, null);
    r = consumeTokenSmart(builder, SELECTIONS_PREPROCESSING_START);
    p = r; // pin = 1
    r = r && report_error_(builder, ElExpression(builder, l + 1, -1));
    r = p && consumeToken(builder, PREPROCESSING_END) && r;
    exit_section_(builder, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ( 'T' LPARENTH ) elexpression RPARENTH
  public static boolean SpringElTypesExpression(PsiBuilder builder, int l) {
    // Type reference T LPARENTH name RPARENTH, pinned once T and LPARENTH are read. The name is
    // parsed at threshold 15, so select and slice steps build a DOT b DOT C while a call's
    // LPARENTH and every binary operator stay outside; the SPRING_EL_TYPES_EXPRESSION type is
    // given at exit.
    if (!recursion_guard_(builder, l, "SpringElTypesExpression")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, l, 0, null);
    r = SpringElTypesExpression_0(builder, l + 1);
    p = r; // pin = 1
    r = p && ElExpression(builder, l, 15);
    // RPARENTH is looked for even when the name failed, and report_error_ is given whether it was
    // found.
    r = p && report_error_(builder, consumeToken(builder, RPARENTH)) && r;
    exit_section_(builder, l, m, SPRING_EL_TYPES_EXPRESSION, r, p, null);
    return r || p;
  }

  // 'T' LPARENTH
  private static boolean SpringElTypesExpression_0(PsiBuilder builder, int l) {
    if (!recursion_guard_(builder, l, "SpringElTypesExpression_0")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // 'T' is matched by text, and LPARENTH must follow directly.
    r = consumeTokenSmart(builder, "T");
    r = r && consumeToken(builder, LPARENTH);
    exit_section_(builder, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LPARENTH simpleOgnlExpression? RPARENTH
  public static boolean ParenthesizedExpression(PsiBuilder builder, int l) {
    // LPARENTH, optional simple OGNL expression, RPARENTH, in a PARENTHESIZED_EXPRESSION node; an
    // empty pair is accepted.
    if (!recursion_guard_(builder, l, "ParenthesizedExpression")) return false;
    if (!nextTokenIsSmart(builder, LPARENTH)) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeTokenSmart(builder, LPARENTH);
    r = r && ParenthesizedExpression_1(builder, l + 1);
    r = r && consumeToken(builder, RPARENTH);
    exit_section_(builder, m, PARENTHESIZED_EXPRESSION, r);
    return r;
  }

  // simpleognlexpression?
  private static boolean ParenthesizedExpression_1(PsiBuilder builder, int l) {
    if (!recursion_guard_(builder, l, "ParenthesizedExpression_1")) return false;
    SimpleOgnlExpression(builder, l + 1);
    return true;
  }

  // Always true: nothing is read after a condition's right operand, so that node's result rests on
  // the right operand alone.
  private static boolean ELBinaryConditionExpression_1(PsiBuilder builder, int l) {
    return true;
  }

  // Always true, for the same reason, after an addition's right operand.
  private static boolean ELBinaryAdditionExpression_1(PsiBuilder builder, int l) {
    return true;
  }

  // Always true, for the same reason, after a multiplication's right operand.
  private static boolean ELBinaryMultiplyExpression_1(PsiBuilder builder, int l) {
    return true;
  }

  /* ********************************************************** */
  // unaryop elexpression
  public static boolean ELUnaryExpression(PsiBuilder builder, int l) {
    // Prefix operator and operand, pinned on the operator. The operand uses threshold 13, so only
    // calls, selects and slices bind to it: MINUS a DOT b is minus applied to a DOT b, while MINUS
    // a MULTIPLY b becomes (MINUS a) MULTIPLY b because multiplication (12) is left to the outer
    // loop.
    if (!recursion_guard_(builder, l, "ELUnaryExpression")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, l, 0, null);
    r = UnaryOp(builder, l + 1);
    p = r; // pin = 1
    r = r && ElExpression(builder, l, 13);
    r = p && report_error_(builder, ELUnaryExpression_1(builder, l + 1)) && r;
    exit_section_(builder, l, m, EL_UNARY_EXPRESSION, r, p, null);
    return r || p;
  }

  // Always true: nothing follows the operand.
  private static boolean ELUnaryExpression_1(PsiBuilder builder, int l) {
    return true;
  }

  /* ********************************************************** */
  // elstaticselection ( elexpression | elvariable )
  public static boolean ElStaticMemberSelectExpression(PsiBuilder builder, int l) {
    // '@' class '@' and then a member. The member is read at threshold 14, so a call is allowed,
    // as in '@' M '@' max LPARENTH x COMMA y RPARENTH, while conditions and arithmetic are left to
    // the caller; if that fails a bare ELVariable is tried.
    if (!recursion_guard_(builder, l, "ElStaticMemberSelectExpression")) return false;
    boolean r;
    Marker m = enter_section_(builder, l, 0, EL_STATIC_MEMBER_SELECT_EXPRESSION, "<el static member select expression>");
    r = ElStaticSelection(builder, l + 1);
    r = r && ElStaticMemberSelectExpression_1(builder, l + 1);
    exit_section_(builder, l, m, r, false, null);
    return r;
  }

  // elexpression | elvariable
  private static boolean ElStaticMemberSelectExpression_1(PsiBuilder builder, int l) {
    if (!recursion_guard_(builder, l, "ElStaticMemberSelectExpression_1")) return false;
    boolean r;
    r = ElExpression(builder, l + 1, 14);
    if (!r) r = ELVariable(builder, l + 1);
    return r;
  }

  // elselectoperator ( elmultiselectexpression | elvar )
  private static boolean ELSelectExpression_0(PsiBuilder builder, int l) {
    // Select step for ElExpression_0: DOT or NULLABLE_DOT, then a multi-select or a variable.
    // Repeated steps nest left to right, so a DOT b DOT c becomes select(select(a, b), c).
    if (!recursion_guard_(builder, l, "ELSelectExpression_0")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = ElSelectOperator(builder, l + 1);
    r = r && ELSelectExpression_0_1(builder, l + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // elmultiselectexpression | elvar
  private static boolean ELSelectExpression_0_1(PsiBuilder builder, int l) {
    if (!recursion_guard_(builder, l, "ELSelectExpression_0_1")) return false;
    boolean r;
    // Multi-select first; it begins with LBRACE, which ELVar cannot start with.
    r = ELMultiSelectExpression(builder, l + 1);
    if (!r) r = ELVar(builder, l + 1);
    return r;
  }

  /* ********************************************************** */
  // '{' elvar ( mulop | addsimpleop ) elvar '}'
  public static boolean ELMultiSelectExpression(PsiBuilder builder, int l) {
    // Braced pair of variables joined by a multiplication or add-simple operator and closed by
    // EXPR_END, in an EL_MULTI_SELECT_EXPRESSION node.
    if (!recursion_guard_(builder, l, "ELMultiSelectExpression")) return false;
    if (!nextTokenIsSmart(builder, LBRACE)) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeTokenSmart(builder, LBRACE);
    r = r && ELVar(builder, l + 1);
    r = r && ELMultiSelectExpression_2(builder, l + 1);
    r = r && ELVar(builder, l + 1);
    r = r && consumeToken(builder, EXPR_END);
    exit_section_(builder, m, EL_MULTI_SELECT_EXPRESSION, r);
    return r;
  }

  // mulop | addsimpleop
  private static boolean ELMultiSelectExpression_2(PsiBuilder builder, int l) {
    // Only the MulOp forms and the PLUS and MINUS of AddSimpleOp are allowed here; CONCAT is not.
    if (!recursion_guard_(builder, l, "ELMultiSelectExpression_2")) return false;
    boolean r;
    r = MulOp(builder, l + 1);
    if (!r) r = AddSimpleOp(builder, l + 1);
    return r;
  }

  // '[' elexpression ']'
  private static boolean ELSliceExpression_0(PsiBuilder builder, int l) {
    // Index step LBRACKET expression RBRACKET, pinned on LBRACKET: once it is read the step counts
    // as found, and ElExpression_0 builds an EL_SLICE_EXPRESSION even if RBRACKET is missing.
    if (!recursion_guard_(builder, l, "ELSliceExpression_0")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, l, 0);
    r = consumeTokenSmart(builder, LBRACKET);
    p = r; // pin = 1
    r = r && report_error_(builder, ElExpression(builder, l + 1, -1));
    r = p && consumeToken(builder, RBRACKET) && r;
    exit_section_(builder, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // "#"? IDENTIFIER
  public static boolean ELVariable(PsiBuilder builder, int l) {
    // Optional '#' then an IDENTIFIER; a STRING_IDENTIFIER is not accepted here.
    if (!recursion_guard_(builder, l, "ELVariable")) return false;
    boolean r;
    Marker m = enter_section_(builder, l, 0, EL_VARIABLE, "<el variable>");
    r = ELVariable_0(builder, l + 1);
    r = r && consumeToken(builder, IDENTIFIER);
    exit_section_(builder, l, m, r, false, null);
    return r;
  }

  // "#"?
  private static boolean ELVariable_0(PsiBuilder builder, int l) {
    if (!recursion_guard_(builder, l, "ELVariable_0")) return false;
    // The '#' is optional; its result is ignored.
    ELVariable_0_0(builder, l + 1);
    return true;
  }

  // "#"
  private static boolean ELVariable_0_0(PsiBuilder builder, int l) {
    if (!recursion_guard_(builder, l, "ELVariable_0_0")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // '#' is matched by text.
    r = consumeTokenSmart(builder, "#");
    exit_section_(builder, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '@' elexpression
  public static boolean ELReferencedVariable(PsiBuilder builder, int l) {
    // '@' followed by one operand at threshold 18, which no step of ElExpression_0 exceeds, so '@'
    // a DOT b is a referenced variable for a, with DOT b applied outside it as a select. Pinned on
    // '@', so the method returns true once '@' is read.
    if (!recursion_guard_(builder, l, "ELReferencedVariable")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, l, 0, null);
    r = consumeTokenSmart(builder, "@");
    p = r; // pin = 1
    r = r && ElExpression(builder, l, 18);
    exit_section_(builder, l, m, EL_REFERENCED_VARIABLE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // KeywordsAsStringIdentifier | INTEGER_LITERAL | FLOATING_POINT_LITERAL | STRING_LITERAL | ESCAPED_STRING_LITERAL
  public static boolean LiteralExpression(PsiBuilder builder, int l) {
    // Keyword tokens first, then integer, floating-point, string and escaped string literals, each
    // in a LITERAL_EXPRESSION node. ElExpression tries it last, so a keyword such as NULL becomes
    // a literal only at a primary position where no other form matched.
    if (!recursion_guard_(builder, l, "LiteralExpression")) return false;
    boolean r;
    Marker m = enter_section_(builder, l, 0, LITERAL_EXPRESSION, "<Literal>");
    r = KeywordsAsStringIdentifier(builder, l + 1);
    if (!r) r = consumeTokenSmart(builder, INTEGER_LITERAL);
    if (!r) r = consumeTokenSmart(builder, FLOATING_POINT_LITERAL);
    if (!r) r = consumeTokenSmart(builder, STRING_LITERAL);
    if (!r) r = consumeTokenSmart(builder, ESCAPED_STRING_LITERAL);
    exit_section_(builder, l, m, r, false, null);
    return r;
  }

}
