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

/**
 * Parses Thymeleaf expressions, messages, preprocessing blocks and EL forms.
 */
public class ThymesParser implements PsiParser, LightPsiParser {

  // conditionalexpression ::= ( ognlexpression | selectionsexpression ) '?' elexpression ( ';' elexpression )?
  public static boolean ConditionalExpression(PsiBuilder builder, int l) {
    // Every rule begins with the depth check, so nesting that runs too deep fails the rule instead
    // of overflowing the stack.
    if (!recursion_guard_(builder, l, "ConditionalExpression")) return false;
    // This is a cheap look-ahead. Without one of the two expression starts, the rule fails before
    // it opens a marker or consumes anything.
    if (!nextTokenIsSmart(builder, new IElementType[]{OGNL_EXPR_START, SELECTIONS_EXPR_START})) return false;
    Marker m = enter_section_(builder, l, 0, CONDITIONAL_EXPRESSION, "<conditional expression>");
    boolean r;
    r = ConditionalExpression_0(builder, l + 1);
    r = r && consumeToken(builder, QUEST);
    // A priority of -1 lets the branch take an EL expression of any precedence. The numeric
    // priorities passed elsewhere limit which operators may bind inside.
    r = r && ElExpression(builder, l + 1, -1);
    // The optional ';' branch always reports success, so a missing else part never fails the
    // conditional.
    r = r && ConditionalExpression_3(builder, l + 1);
    // This section is not pinned, so any failed step rolls the builder back to the start of the
    // conditional.
    exit_section_(builder, l, m, r, false, null);
    return r;
  }

  // ognlexpression | selectionsexpression
  private static boolean ConditionalExpression_0(PsiBuilder builder, int l) {
    if (!recursion_guard_(builder, l, "ConditionalExpression_0")) return false;
    boolean r;
    r = OgnlExpression(builder, l + 1);
    // The OGNL form is tried first. SelectionsExpression runs only if it fails and has rolled back
    // its own tokens.
    if (!r) r = SelectionsExpression(builder, l + 1);
    return r;
  }

  // ( ';' elexpression )?
  private static boolean ConditionalExpression_3(PsiBuilder builder, int l) {
    if (!recursion_guard_(builder, l, "ConditionalExpression_3")) return false;
    // The result is ignored on purpose: '( ... )?' matches even when the ';' branch is absent.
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
    // If ';' is present but no EL expression follows, this rolls back the ';' as well, so it is
    // left unconsumed.
    exit_section_(builder, m, null, r);
    return r;
  }

  // ( ognlexpressionstart simpleognlexpression '}' ) | ognldoublebracketexpression
  public static boolean OgnlExpression(PsiBuilder builder, int l) {
    if (!recursion_guard_(builder, l, "OgnlExpression")) return false;
    if (!nextTokenIsSmart(builder, OGNL_EXPR_START)) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // The single-brace form is tried first, and its marker is dropped on failure. The
    // double-bracket alternative then starts from the same token, because both begin with
    // OGNL_EXPR_START.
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
    r = r && SimpleOgnlExpression(builder, l + 1);
    // This closes with EXPR_END rather than a brace token, so the lexer must emit EXPR_END for the
    // closing '}'.
    r = r && consumeToken(builder, EXPR_END);
    exit_section_(builder, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // fragmentexpressionstart templateexpression '}'
  public static boolean TemplateFragmentRootExpression(PsiBuilder builder, int l) {
    if (!recursion_guard_(builder, l, "TemplateFragmentRootExpression")) return false;
    if (!nextTokenIsSmart(builder, FRAGMENT_EXPR_START)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, l, 0, TEMPLATE_FRAGMENT_ROOT_EXPRESSION, null);
    r = consumeTokenSmart(builder, FRAGMENT_EXPR_START);
    // Pin at the first item: once the start token is consumed, the rule counts as matched even if
    // the body or the closing token is wrong.
    p = r; // pin = 1
    // report_error_ records an error for a bad body, yet parsing goes on, so the closing EXPR_END
    // can still be matched.
    r = r && report_error_(builder, TemplateExpression(builder, l + 1));
    // The closing token is tried whenever the pin held, even after the body failed. This keeps the
    // node's range through the '}'.
    r = p && consumeToken(builder, EXPR_END) && r;
    exit_section_(builder, l, m, r, p, null);
    // Returning r || p makes a pinned but broken expression look successful to callers, so they do
    // not backtrack into other alternatives.
    return r || p;
  }

  /* ********************************************************** */
  // messageexpressionstart ( LiteralSubstitutionmessageexpression | simplemessageexpression | textexpressions ) '}'
  public static boolean MessagesExpression(PsiBuilder builder, int l) {
    if (!recursion_guard_(builder, l, "MessagesExpression")) return false;
    if (!nextTokenIsSmart(builder, MESSAGE_EXPR_START)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, l, 0, MESSAGES_EXPRESSION, null);
    r = consumeTokenSmart(builder, MESSAGE_EXPR_START);
    p = r; // pin = 1
    // The three body alternatives are tried in order, and the first one that matches wins.
    // Reordering them changes how ambiguous message bodies are parsed.
    r = r && report_error_(builder, MessagesExpression_1(builder, l + 1));
    r = p && consumeToken(builder, EXPR_END) && r;
    exit_section_(builder, l, m, r, p, null);
    return r || p;
  }

  // LiteralSubstitutionmessageexpression | simplemessageexpression | textexpressions
  private static boolean MessagesExpression_1(PsiBuilder builder, int l) {
    if (!recursion_guard_(builder, l, "MessagesExpression_1")) return false;
    boolean r;
    // Literal substitution is tried before the simpler forms, so input it accepts never reaches
    // SimpleMessageExpression.
    r = LiteralSubstitutionMessageExpression(builder, l + 1);
    if (!r) r = SimpleMessageExpression(builder, l + 1);
    if (!r) r = TextExpressions(builder, l + 1);
    return r;
  }

  /* ********************************************************** */
  // ( selectionsexpressionstart elexpression '}' ) | selectionsdoublebracketexpression
  public static boolean SelectionsExpression(PsiBuilder builder, int l) {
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
    if (!recursion_guard_(builder, l, "OgnlPreprocessingExpression")) return false;
    if (!nextTokenIsSmart(builder, OGNL_PREPROCESSING_START)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, l, 0, OGNL_PREPROCESSING_EXPRESSION, null);
    r = consumeTokenSmart(builder, OGNL_PREPROCESSING_START);
    // The pin sits on the preprocessing start token, so an unterminated block still yields an
    // OGNL_PREPROCESSING_EXPRESSION node with an error inside.
    p = r; // pin = 1
    r = r && report_error_(builder, SimpleOgnlExpression(builder, l + 1));
    // Preprocessing blocks end with PREPROCESSING_END, not EXPR_END.
    r = p && consumeToken(builder, PREPROCESSING_END) && r;
    exit_section_(builder, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // messagepreprocessingexpressionstart simplemessageexpression PREPROCESSING_END
  public static boolean MessagePreprocessingExpression(PsiBuilder builder, int l) {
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
    if (!recursion_guard_(builder, l, "SpringElTypesExpression")) return false;
    boolean r, p;
    // The element type is passed at exit rather than at entry, so the node gets its type only once
    // the section closes.
    Marker m = enter_section_(builder, l, 0, null);
    r = SpringElTypesExpression_0(builder, l + 1);
    // The pin is on the 'T' '(' pair. After it, a missing ')' is reported as an error without
    // undoing the match.
    p = r; // pin = 1
    // The operand is parsed at the caller's level l with priority 15, which bounds which operators
    // may appear inside T(...).
    r = p && ElExpression(builder, l, 15);
    r = p && report_error_(builder, consumeToken(builder, RPARENTH)) && r;
    exit_section_(builder, l, m, SPRING_EL_TYPES_EXPRESSION, r, p, null);
    return r || p;
  }

  // 'T' LPARENTH
  private static boolean SpringElTypesExpression_0(PsiBuilder builder, int l) {
    if (!recursion_guard_(builder, l, "SpringElTypesExpression_0")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // 'T' is matched by token text, not by a dedicated element type, so any token spelled T
    // qualifies.
    r = consumeTokenSmart(builder, "T");
    r = r && consumeToken(builder, LPARENTH);
    exit_section_(builder, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LPARENTH simpleOgnlExpression? RPARENTH
  public static boolean ParenthesizedExpression(PsiBuilder builder, int l) {
    if (!recursion_guard_(builder, l, "ParenthesizedExpression")) return false;
    if (!nextTokenIsSmart(builder, LPARENTH)) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeTokenSmart(builder, LPARENTH);
    // The body is optional, so '()' parses as an empty parenthesized expression.
    r = r && ParenthesizedExpression_1(builder, l + 1);
    r = r && consumeToken(builder, RPARENTH);
    exit_section_(builder, m, PARENTHESIZED_EXPRESSION, r);
    return r;
  }

  // simpleognlexpression?
  private static boolean ParenthesizedExpression_1(PsiBuilder builder, int l) {
    if (!recursion_guard_(builder, l, "ParenthesizedExpression_1")) return false;
    // The result is ignored on purpose. An empty or unparsable body still lets the rule go on to
    // look for ')'.
    SimpleOgnlExpression(builder, l + 1);
    return true;
  }

  private static boolean ELBinaryConditionExpression_1(PsiBuilder builder, int l) {
    return true;
  }

  private static boolean ELBinaryAdditionExpression_1(PsiBuilder builder, int l) {
    return true;
  }

  private static boolean ELBinaryMultiplyExpression_1(PsiBuilder builder, int l) {
    return true;
  }

  /* ********************************************************** */
  // unaryop elexpression
  public static boolean ELUnaryExpression(PsiBuilder builder, int l) {
    if (!recursion_guard_(builder, l, "ELUnaryExpression")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, l, 0, null);
    r = UnaryOp(builder, l + 1);
    // Once the operator has been consumed, the unary node is kept even if its operand is missing.
    p = r; // pin = 1
    // Priority 13 limits the operand to tighter-binding expressions. For example, a unary minus
    // applies only to the next operand, not to a following binary tail.
    r = r && ElExpression(builder, l, 13);
    r = p && report_error_(builder, ELUnaryExpression_1(builder, l + 1)) && r;
    exit_section_(builder, l, m, EL_UNARY_EXPRESSION, r, p, null);
    return r || p;
  }

  private static boolean ELUnaryExpression_1(PsiBuilder builder, int l) {
    return true;
  }

  /* ********************************************************** */
  // elstaticselection ( elexpression | elvariable )
  public static boolean ElStaticMemberSelectExpression(PsiBuilder builder, int l) {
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
    // The EL expression is tried first, at priority 14. A bare variable is the fallback only when
    // that fails.
    r = ElExpression(builder, l + 1, 14);
    if (!r) r = ELVariable(builder, l + 1);
    return r;
  }

  // elselectoperator ( elmultiselectexpression | elvar )
  private static boolean ELSelectExpression_0(PsiBuilder builder, int l) {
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
    // The brace-delimited multi-select is tried before a plain variable, since it starts with '{'.
    r = ELMultiSelectExpression(builder, l + 1);
    if (!r) r = ELVar(builder, l + 1);
    return r;
  }

  /* ********************************************************** */
  // '{' elvar ( mulop | addsimpleop ) elvar '}'
  public static boolean ELMultiSelectExpression(PsiBuilder builder, int l) {
    if (!recursion_guard_(builder, l, "ELMultiSelectExpression")) return false;
    if (!nextTokenIsSmart(builder, LBRACE)) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeTokenSmart(builder, LBRACE);
    r = r && ELVar(builder, l + 1);
    r = r && ELMultiSelectExpression_2(builder, l + 1);
    r = r && ELVar(builder, l + 1);
    // This closes with EXPR_END, which is the same token used for the closing brace of the outer
    // expressions.
    r = r && consumeToken(builder, EXPR_END);
    exit_section_(builder, m, EL_MULTI_SELECT_EXPRESSION, r);
    return r;
  }

  // mulop | addsimpleop
  private static boolean ELMultiSelectExpression_2(PsiBuilder builder, int l) {
    if (!recursion_guard_(builder, l, "ELMultiSelectExpression_2")) return false;
    boolean r;
    r = MulOp(builder, l + 1);
    if (!r) r = AddSimpleOp(builder, l + 1);
    return r;
  }

  // '[' elexpression ']'
  private static boolean ELSliceExpression_0(PsiBuilder builder, int l) {
    if (!recursion_guard_(builder, l, "ELSliceExpression_0")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, l, 0);
    r = consumeTokenSmart(builder, LBRACKET);
    // The pin is on '['. After it, a bad index is reported but the slice still counts as matched.
    p = r; // pin = 1
    r = r && report_error_(builder, ElExpression(builder, l + 1, -1));
    // The closing ']' is tried even when the index failed, so the error stays local to the
    // brackets.
    r = p && consumeToken(builder, RBRACKET) && r;
    exit_section_(builder, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // "#"? IDENTIFIER
  public static boolean ELVariable(PsiBuilder builder, int l) {
    if (!recursion_guard_(builder, l, "ELVariable")) return false;
    boolean r;
    // The debug name "<el variable>" is what error messages show when this rule is expected but
    // not found.
    Marker m = enter_section_(builder, l, 0, EL_VARIABLE, "<el variable>");
    r = ELVariable_0(builder, l + 1);
    r = r && consumeToken(builder, IDENTIFIER);
    exit_section_(builder, l, m, r, false, null);
    return r;
  }

  // "#"?
  private static boolean ELVariable_0(PsiBuilder builder, int l) {
    if (!recursion_guard_(builder, l, "ELVariable_0")) return false;
    // The '#' prefix is optional, so both "#x" and "x" produce an EL_VARIABLE.
    ELVariable_0_0(builder, l + 1);
    return true;
  }

  // "#"
  private static boolean ELVariable_0_0(PsiBuilder builder, int l) {
    if (!recursion_guard_(builder, l, "ELVariable_0_0")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // '#' is matched by its text rather than by an element type.
    r = consumeTokenSmart(builder, "#");
    exit_section_(builder, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '@' elexpression
  public static boolean ELReferencedVariable(PsiBuilder builder, int l) {
    if (!recursion_guard_(builder, l, "ELReferencedVariable")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, l, 0, null);
    r = consumeTokenSmart(builder, "@");
    // After '@', the referenced-variable node is kept even when no operand follows.
    p = r; // pin = 1
    // Priority 18 is the tightest binding passed in these rules, so '@' takes only the smallest
    // operand.
    r = r && ElExpression(builder, l, 18);
    exit_section_(builder, l, m, EL_REFERENCED_VARIABLE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // KeywordsAsStringIdentifier | INTEGER_LITERAL | FLOATING_POINT_LITERAL | STRING_LITERAL | ESCAPED_STRING_LITERAL
  public static boolean LiteralExpression(PsiBuilder builder, int l) {
    if (!recursion_guard_(builder, l, "LiteralExpression")) return false;
    boolean r;
    Marker m = enter_section_(builder, l, 0, LITERAL_EXPRESSION, "<Literal>");
    // Keywords used as string identifiers are tried before the numeric and string literal tokens.
    // That order decides which alternative claims a keyword token.
    r = KeywordsAsStringIdentifier(builder, l + 1);
    if (!r) r = consumeTokenSmart(builder, INTEGER_LITERAL);
    if (!r) r = consumeTokenSmart(builder, FLOATING_POINT_LITERAL);
    if (!r) r = consumeTokenSmart(builder, STRING_LITERAL);
    if (!r) r = consumeTokenSmart(builder, ESCAPED_STRING_LITERAL);
    // The section is not pinned, so when no alternative matches nothing is consumed and the caller
    // may try other rules.
    exit_section_(builder, l, m, r, false, null);
    return r;
  }

}
