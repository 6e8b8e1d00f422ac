package com.intellij.thymeleaf.lang.parser;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.thymeleaf.lang.ThymeleafParserUtil;
import com.intellij.thymeleaf.lang.lexer.ThymesElementTypes;

import static com.intellij.thymeleaf.lang.lexer.ThymesElementTypes.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class ThymesParser implements PsiParser, LightPsiParser {

  public ASTNode parse(IElementType t, PsiBuilder b) {
    // The tree is only available after parseLight has closed its root section.
    parseLight(t, b);
    return b.getTreeBuilt();
  }

  public void parseLight(IElementType t, PsiBuilder b) {
    boolean r;
    // Adapting the builder must come before any section is entered, since every later call,
    // including the root section, works on the returned builder.
    b = ThymeleafParserUtil.adapt_builder_(t, b, this, EXTENDS_SETS_);
    // This outer section is closed at the end with the requested type, so whatever the chosen rule
    // leaves unparsed is still wrapped in one node of type t.
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b, 0, 1, null);
    if (t == ThymesElementTypes.DEFAULT_CONDITIONAL_EXPRESSION) {
      r = DefaultConditionalExpression(b, 0);
    }
    else if (t == ThymesElementTypes.EL_EXPRESSION) {
      // Priority -1 admits every operator level, so the whole expression is parsed rather than one
      // operand.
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
      // Any type not listed above is parsed from the grammar root, so reparsing a nested element
      // type not named here starts from the top rule.
      r = parse_root_(t, b, 0);
    }
    // Closing with TRUE_CONDITION lets the section swallow trailing tokens, so the tree always
    // spans the whole input even when r is false.
    ThymeleafParserUtil.exit_section_(b, 0, m, t, r, true, ThymeleafParserUtil.TRUE_CONDITION);
  }

  protected boolean parse_root_(IElementType t, PsiBuilder b, int l) {
    return root(b, l + 1);
  }

  /* ********************************************************** */
  // AddSimpleOp | CONCAT
  static boolean AddOp(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "AddOp")) return false;
    boolean r;
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b);
    r = AddSimpleOp(b, l + 1);
    // CONCAT is tried only after PLUS and MINUS fail.
    if (!r) r = ThymeleafParserUtil.consumeToken(b, CONCAT);
    ThymeleafParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PLUS | MINUS
  static boolean AddSimpleOp(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "AddSimpleOp")) return false;
    // Fast rejection: when the next token is neither operator, returns before opening a marker.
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
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "ConditionOp")) return false;
    boolean r;
    // Alternatives are tried in this order and the first success wins, so an operator also matched
    // by an earlier group never reaches a later one.
    r = orOp(b, l + 1);
    if (!r) r = andOp(b, l + 1);
    if (!r) r = equalityOp(b, l + 1);
    if (!r) r = relationalOp(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // ElExpression ELVIS ElExpression
  public static boolean DefaultConditionalExpression(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "DefaultConditionalExpression")) return false;
    boolean r;
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b, l, 0, DEFAULT_CONDITIONAL_EXPRESSION, "<default conditional expression>");
    // Both sides use priority -1, so each may be a full expression; the rule only matches if an
    // ELVIS token separates them.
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
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "ELVar")) return false;
    boolean r;
    r = ELVariable(b, l + 1);
    // ELVariable is tried first; ELReferencedVariable is only reached when it fails.
    if (!r) r = ELReferencedVariable(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // DOT | NULLABLE_DOT
  static boolean ElSelectOperator(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "ElSelectOperator")) return false;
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
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "ElStaticSelection")) return false;
    boolean r;
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b, l, 0, EL_STATIC_SELECTION, "<el static selection>");
    r = ThymeleafParserUtil.consumeToken(b, "@");
    // Parses the inner expression with priority 15, a tighter binding than the -1 used elsewhere,
    // so only high-priority operands sit between the two '@' tokens.
    r = r && ElExpression(b, l + 1, 15);
    r = r && ThymeleafParserUtil.consumeToken(b, "@");
    ThymeleafParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // '&#' INTEGER_LITERAL ';'
  public static boolean HtmlNumberSymbol(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "HtmlNumberSymbol")) return false;
    boolean r;
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b, l, 0, HTML_NUMBER_SYMBOL, "<html number symbol>");
    // The '&#' and ';' are matched by token text rather than element type, so the lexer must
    // produce them as separate tokens for this rule to match.
    r = ThymeleafParserUtil.consumeToken(b, "&#");
    r = r && ThymeleafParserUtil.consumeToken(b, INTEGER_LITERAL);
    r = r && ThymeleafParserUtil.consumeToken(b, ";");
    ThymeleafParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // TRUE | FALSE | AND | OR | NOT_KEYWORD | EQ | NE | LT | GT | LE | GE | NULL | INSTANCEOF | EMPTY | DIV | MOD
  static boolean KeywordsAsStringIdentifier(PsiBuilder b, int l) {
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
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "LiteralSubstitutionMessageExpression")) return false;
    boolean r, p;
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b, l, 0, LITERAL_SUBSTITUTION_MESSAGE_EXPRESSION, "<literal substitution message expression>");
    r = ThymeleafParserUtil.consumeToken(b, "|");
    // Pinned after the opening '|': once it is consumed, the section counts as matched even if the
    // body or closing '|' fails, so errors are reported inside this element instead of
    // backtracking out of it.
    p = r; // pin = 1
    r = r && ThymeleafParserUtil.report_error_(b, LiteralSubstitutionMessageExpression_1(b, l + 1));
    // The closing '|' is only tried when the opening one was consumed; the body result is folded
    // in last so a bad body still lets the closing bar be consumed.
    r = p && ThymeleafParserUtil.consumeToken(b, "|") && r;
    ThymeleafParserUtil.exit_section_(b, l, m, r, p, null);
    // Returns true whenever the opening bar was seen, so callers treat a malformed |...| as
    // present and do not try other alternatives over the same tokens.
    return r || p;
  }

  // (((MessagePropertyKey '.'?) | OgnlExpression | LiteralSubstitutionSymbols))*
  private static boolean LiteralSubstitutionMessageExpression_1(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "LiteralSubstitutionMessageExpression_1")) return false;
    int c = ThymeleafParserUtil.current_position_(b);
    while (true) {
      if (!LiteralSubstitutionMessageExpression_1_0(b, l + 1)) break;
      // Stops the loop when an iteration consumed nothing; without this an alternative that
      // matches empty input would spin forever at the same position.
      if (!ThymeleafParserUtil.empty_element_parsed_guard_(b, "LiteralSubstitutionMessageExpression_1", c)) break;
      c = ThymeleafParserUtil.current_position_(b);
    }
    // Zero repetitions is a valid match, so an empty |...| body succeeds.
    return true;
  }

  // (MessagePropertyKey '.'?) | OgnlExpression | LiteralSubstitutionSymbols
  private static boolean LiteralSubstitutionMessageExpression_1_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "LiteralSubstitutionMessageExpression_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = ThymeleafParserUtil.enter_section_(b);
    r = LiteralSubstitutionMessageExpression_1_0_0(b, l + 1);
    // A message key is preferred; OGNL and punctuation are fallbacks for tokens the key rule
    // rejects.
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
    // The trailing dot is optional, so its result is ignored and the rule always succeeds.
    ThymeleafParserUtil.consumeToken(b, DOT);
    return true;
  }

  /* ********************************************************** */
  // DIVISION | COMMA | RPARENTH | LPARENTH | SEMICOLON | '&' | ';'
  static boolean LiteralSubstitutionSymbols(PsiBuilder b, int l) {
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

  // Element types that may take over a child node of another type in this set when an expression
  // is extended, as with binary or select expressions wrapping a left operand.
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

}
