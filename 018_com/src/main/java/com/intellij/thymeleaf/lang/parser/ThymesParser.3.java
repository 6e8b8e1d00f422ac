package com.intellij.thymeleaf.lang.parser;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;
import com.intellij.thymeleaf.lang.ThymeleafParserUtil;
import com.intellij.thymeleaf.lang.lexer.ThymesElementTypes;

import static com.intellij.thymeleaf.lang.ThymeleafParserUtil.*;
import static com.intellij.thymeleaf.lang.lexer.ThymesElementTypes.*;

public class ThymesParser implements PsiParser, LightPsiParser {

  // SimpleDomSelector: '//' (TemplateJQuerySelector | TemplateNodeIdentifier) | '/' (TemplateJQuerySelector | TemplateNodeIdentifier)
  static boolean SimpleDomSelector(PsiBuilder b, int l) {
    // Every rule starts with the recursion guard, which fails the rule once nesting level l gets
    // too deep, so deeply nested input is rejected instead of overflowing the stack.
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SimpleDomSelector")) return false;
    boolean r;
    // This marker is only a rollback point; exit_section_ with a null type builds no node, and on
    // failure rewinds anything the alternatives consumed.
    Marker m = enter_section_(b);
    r = SimpleDomSelector_0(b, l + 1);
    // The '//' branch is tried before the '/' branch; if the single slash were tried first, input
    // starting with '//' could be taken down the wrong branch.
    if (!r) r = SimpleDomSelector_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '//' (TemplateJQuerySelector | TemplateNodeIdentifier)
  private static boolean SimpleDomSelector_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SimpleDomSelector_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The double slash is matched by its text, while the single slash below is matched by the
    // DIVISION token type.
    r = consumeToken(b, "//");
    r = r && SimpleDomSelector_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean SimpleDomSelector_0_1(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SimpleDomSelector_0_1")) return false;
    boolean r;
    // A jQuery-style selector is tried before a bare node identifier, because both can begin with
    // an identifier and the selector is the longer form.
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

  private static boolean SimpleDomSelector_1_1(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SimpleDomSelector_1_1")) return false;
    boolean r;
    r = TemplateJQuerySelector(b, l + 1);
    if (!r) r = TemplateNodeIdentifier(b, l + 1);
    return r;
  }

  // SimpleMessageExpression: (MessagePropertyKey | OgnlExpression) ('(' MessagesArgumentsExpression ')')?
  static boolean SimpleMessageExpression(PsiBuilder b, int l) {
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
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SimpleMessageExpression_0")) return false;
    boolean r;
    r = MessagePropertyKey(b, l + 1);
    if (!r) r = OgnlExpression(b, l + 1);
    return r;
  }

  // ('(' MessagesArgumentsExpression ')')?
  private static boolean SimpleMessageExpression_1(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SimpleMessageExpression_1")) return false;
    // Optional group: the inner result is ignored and the rule always succeeds; a partial match
    // such as '(' without ')' is rolled back by the inner section.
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
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SimpleOgnlExpression")) return false;
    boolean r;
    // The alternatives are tried in order and the first success wins, so the ternary and
    // default-conditional forms must come before the plain ElExpression.
    r = OgnlTernaryExpression(b, l + 1);
    if (!r) r = DefaultConditionalExpression(b, l + 1);
    // A priority of -1 lets ElExpression accept operators of any priority, so this branch takes
    // the full expression.
    if (!r) r = ElExpression(b, l + 1, -1);
    return r;
  }

  // SpringSecurityNodeExpr: ElExpression from priority 14, else any ElExpression
  static boolean SpringSecurityNodeExpr(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SpringSecurityNodeExpr")) return false;
    boolean r;
    // The expression is first parsed from priority 14 up; only if that fails is the unrestricted
    // parse (-1) tried.
    r = ElExpression(b, l + 1, 14);
    if (!r) r = ElExpression(b, l + 1, -1);
    return r;
  }

  /* ********************************************************** */
  // SpringSecurityRoot:
  //     SpringSecuritySimpleCondition(ConditionOp SpringSecuritySimpleCondition)*
  static boolean SpringSecurityRoot(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SpringSecurityRoot")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = SpringSecuritySimpleCondition(b, l + 1);
    // The repeated tail always succeeds, so this rule succeeds exactly when the first condition
    // parses.
    r = r && SpringSecurityRoot_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ConditionOp SpringSecuritySimpleCondition)*
  private static boolean SpringSecurityRoot_1(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SpringSecurityRoot_1")) return false;
    // c records the position before each attempt, so the guard below can check that the iteration
    // consumed input.
    int c = current_position_(b);
    while (true) {
      if (!SpringSecurityRoot_1_0(b, l + 1)) break;
      // Stops the loop when an iteration succeeded without consuming any token; without this, an
      // element that can match empty input would repeat forever.
      if (!empty_element_parsed_guard_(b, "SpringSecurityRoot_1", c)) break;
      // Reset the start position for the next iteration after progress was made.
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
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SpringSecuritySimpleCondition")) return false;
    boolean r;
    // Unlike the plain sections, this marker produces a SPRING_SECURITY_SIMPLE_CONDITION node on
    // success; the quoted text is the name used when this rule is reported as expected.
    Marker m = enter_section_(b, l, 0, SPRING_SECURITY_SIMPLE_CONDITION, "<spring security simple condition>");
    r = SpringSecurityNodeExpr(b, l + 1);
    r = r && SpringSecuritySimpleCondition_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (ConditionOp SpringSecurityNodeExpr)?
  private static boolean SpringSecuritySimpleCondition_1(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "SpringSecuritySimpleCondition_1")) return false;
    // At most one extra condition is taken here; longer chains are handled by the loop in
    // SpringSecurityRoot.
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
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateBracketXPathNode")) return false;
    // Quick check before opening a marker: without a leading '[' the rule fails at once without
    // creating a section.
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
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateDomSelectorExpression")) return false;
    boolean r;
    // Order matters: the first alternative that succeeds wins, so a later, more general
    // alternative such as ElExpression only gets input that none of the earlier ones accept.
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
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateExpression")) return false;
    boolean r;
    r = TemplateSelectionExpression(b, l + 1);
    if (!r) r = TextExpressions(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // TemplateFragmentExpression: '#'? TemplateFragmentName+ ('/' TemplateFragmentName)* ('(' TemplateFragmentParameterList ')')?
  public static boolean TemplateFragmentExpression(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateFragmentExpression")) return false;
    boolean r;
    // All four parts must succeed in sequence; parts 0, 2 and 3 are optional and always succeed,
    // so success depends on at least one fragment name being present.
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
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateFragmentExpression_0")) return false;
    TemplateFragmentExpression_0_0(b, l + 1);
    return true;
  }

  // '#'
  private static boolean TemplateFragmentExpression_0_0(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateFragmentExpression_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The hash sign is matched by its text, not by a token type.
    r = consumeToken(b, "#");
    exit_section_(b, m, null, r);
    return r;
  }

  // TemplateFragmentName+
  private static boolean TemplateFragmentExpression_1(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateFragmentExpression_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The '+' repetition needs one name; if the first fails, the rule fails with r false.
    r = TemplateFragmentName(b, l + 1);
    while (r) {
      // Here the position is taken inside the loop, just before each further attempt, because the
      // first name is parsed outside the loop.
      int c = current_position_(b);
      if (!TemplateFragmentName(b, l + 1)) break;
      // Same no-progress guard as in the '*' loops, which ends repetition if a name consumed
      // nothing.
      if (!empty_element_parsed_guard_(b, "TemplateFragmentExpression_1", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // ('/' TemplateFragmentName)*
  private static boolean TemplateFragmentExpression_2(PsiBuilder b, int l) {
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
    // Only IDENTIFIER or STRING_IDENTIFIER can start a name; the label is what is reported as
    // expected when neither is next.
    if (!nextTokenIs(b, "<template fragment name>", new IElementType[]{IDENTIFIER, STRING_IDENTIFIER})) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, TEMPLATE_FRAGMENT_NAME, "<template fragment name>");
    // IDENTIFIER is tried first, then STRING_IDENTIFIER; exactly one token is consumed on success.
    r = consumeToken(b, IDENTIFIER);
    if (!r) r = consumeToken(b, STRING_IDENTIFIER);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // TemplateFragmentParamName: TemplateParamInitExpression | TemplateParamName | ElExpression
  public static boolean TemplateFragmentParamName(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateFragmentParamName")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, TEMPLATE_FRAGMENT_PARAM_NAME, "<template fragment param name>");
    // Alternatives are tried in order, so the init-expression form gets the first chance and
    // ElExpression is the fallback.
    r = TemplateParamInitExpression(b, l + 1);
    if (!r) r = TemplateParamName(b, l + 1);
    if (!r) r = ElExpression(b, l + 1, -1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // TemplateFragmentParamName (',' TemplateFragmentParamName)*
  static boolean TemplateFragmentParameterList(PsiBuilder b, int l) {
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
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateIdentifier")) return false;
    // Same lookahead as TemplateFragmentName, but with an empty label and no node of its own; the
    // tokens become part of whatever rule calls it.
    if (!nextTokenIs(b, "", new IElementType[]{IDENTIFIER, STRING_IDENTIFIER})) return false;
    boolean r;
    r = consumeToken(b, IDENTIFIER);
    if (!r) r = consumeToken(b, STRING_IDENTIFIER);
    return r;
  }

  /* ********************************************************** */
  // TemplateJQuerySelector: (TemplateNodeIdentifier)? ('.'|'#'|'%') TemplateNodeIdentifier
  public static boolean TemplateJQuerySelector(PsiBuilder b, int l) {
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
    // Optional leading identifier; if it is consumed but no separator follows, the whole selector
    // fails and its section rolls the identifier back.
    TemplateNodeIdentifier(b, l + 1);
    return true;
  }

  // '.'|'#'|'%'
  private static boolean TemplateJQuerySelector_1(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateJQuerySelector_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DOT is tried first, then '#' by its text, then MODULO; only one separator is consumed.
    r = consumeToken(b, DOT);
    if (!r) r = consumeToken(b, "#");
    if (!r) r = consumeToken(b, MODULO);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TemplateName: TemplateIdentifier ('.' TemplateIdentifier)?
  public static boolean TemplateName(PsiBuilder b, int l) {
    if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateName")) return false;
    // Lookahead check done before the marker, so a TEMPLATE_NAME node is only started when an
    // identifier is next.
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
    // At most one dotted suffix is accepted; in a name with two dots, parsing stops after the
    // second identifier and leaves the rest unconsumed.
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

}
