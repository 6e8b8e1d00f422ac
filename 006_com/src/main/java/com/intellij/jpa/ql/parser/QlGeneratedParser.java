/*
 * Recursive-descent parser for a JPQL-like query language that builds a PSI tree through
 * PsiBuilder. parse and parseLight wrap the builder and open one root section, and parse_root_
 * picks the start rule: one of three fragment rules (identifier, reference, input parameter) or
 * root, which parses one statement. Each grammar rule is a static method taking the builder b and
 * a nesting level l. Most rules check the recursion guard, often peek at the next token, open a
 * marker, try their alternatives in order, and then close the marker as a typed node, drop it, or
 * roll it back. Pinned rules keep their node and report errors once a leading token is consumed,
 * while recovery parsers skip tokens up to the next select item or statement. Some alternatives
 * are allowed only when a predicate from QlParserUtil (is_hql, is_eql, is_ejb, is_ql_extension)
 * succeeds; the class has no mutable fields, so all parse state lives in the builder.
 */
package com.intellij.jpa.ql.parser;

import com.intellij.jpa.ql.QlTypes;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;

import static com.intellij.jpa.ql.QlTypes.*;
import static com.intellij.jpa.ql.parser.QlParserUtil.*;

/**
 * Implements both PsiParser (full tree) and LightPsiParser; apart from the two entry methods, the
 * rules are static methods that pass the builder and level along, and the only fields are three
 * recovery-parser adapters.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment", "FieldCanBeLocal", "FieldMayBeFinal"})
public class QlGeneratedParser implements PsiParser, LightPsiParser {

  // Runs the light parse, then takes the finished tree from the builder; the outermost node gets
  // the requested root type.
  public ASTNode parse(IElementType root, PsiBuilder b) {
    parseLight(root, b);
    return b.getTreeBuilt();
  }

  public void parseLight(IElementType root, PsiBuilder b) {
    boolean r;
    // The adapted builder carries the error state that the helpers below read and write (expected
    // tokens, pins, recovery), so it must replace b before any section is opened.
    b = adapt_builder_(root, b, this, null);
    // Level-0 section whose marker is closed with the root element type after parse_root_ returns.
    Marker m = enter_section_(b, 0, _COLLAPSE_, null);
    // Rules are entered at level 1 from here; each nested call passes l + 1, which
    // recursion_guard_ compares with the library's depth limit.
    r = parse_root_(root, b, 0);
    // whatever the root rule leaves is an error of the file
    exit_section_(b, 0, m, root, r, true, TRUE_CONDITION);
  }

  // Chooses the start rule by identity of the requested root type, so the three fragment types
  // each get a single-construct rule and any other type is parsed as a full statement through
  // root. Only whether that rule matched is returned; leftover tokens are handled by the caller's
  // section.
  protected boolean parse_root_(IElementType root, PsiBuilder b, int l) {
    // the element factory parses an identifier, a reference expression or an input parameter alone
    if (root == QL_IDENTIFIER) return identifier(b, l + 1);
    // The strict form needs a plain identifier head (no KEY(...), VALUE(...), ENTRY(...) or
    // TREAT(...)) followed by any number of '.' segments, as in a.b.c.
    if (root == QL_REFERENCE_EXPRESSION) return qualified_reference_strict(b, l + 1);
    if (root == QL_INPUT_PARAMETER) return input_parameter(b, l + 1);
    return root(b, l + 1);
  }

  /* ********************************************************** */
  // (AVG | MAX | MIN | SUM | COUNT) '(' DISTINCT? ('*' | value_expression) ')'
  public static boolean aggregate_expression(PsiBuilder b, int l) {
    // Most rules start with this check: past the library's nesting limit the rule gives up with
    // false instead of overflowing the Java stack, which matters because the expression rules
    // recurse into each other.
    if (!recursion_guard_(b, l, "aggregate_expression")) return false;
    // Cheap look-ahead: if the next token is none of the function keywords, the rule fails before
    // opening a marker, and "<expression>" is added to what error messages list as expected here.
    if (!nextTokenIs(b, "<expression>", QL_AVG, QL_COUNT, QL_MAX, QL_MIN, QL_SUM)) return false;
    boolean r, p;
    // Typed section: on success its marker becomes a QL_AGGREGATE_EXPRESSION node spanning
    // everything consumed below.
    Marker m = enter_section_(b, l, _NONE_, QL_AGGREGATE_EXPRESSION, "<expression>");
    r = aggregate_expression_0(b, l + 1);
    r = r && consumeToken(b, QL_LEFT_PAREN);
    // Pinned after the second element: once the keyword and '(' are both consumed, the node is
    // kept and later gaps become reported errors instead of making the rule fail.
    p = r; // pin = 2
    // From here every step follows the pattern r = p && report_error_(...) && r, so parsing goes
    // on after a failed piece and the closing ')' can still be matched. For SUM( ) the argument
    // fails and is reported, ')' is still consumed, and the method returns true through p with an
    // error inside the node.
    r = r && report_error_(b, aggregate_expression_2(b, l + 1));
    r = p && report_error_(b, aggregate_expression_3(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    // Success or a pin keeps the node; a failed, unpinned attempt rolls back every token consumed
    // since the marker.
    exit_section_(b, l, m, r, p, null);
    // Returning r || p tells the caller that a pinned rule matched even with errors inside, so the
    // caller does not try its other alternatives on the same tokens.
    return r || p;
  }

  // AVG | MAX | MIN | SUM | COUNT
  private static boolean aggregate_expression_0(PsiBuilder b, int l) {
    // Each keyword is tried in turn; only one can match the current token, so the order does not
    // change the result.
    if (!recursion_guard_(b, l, "aggregate_expression_0")) return false;
    boolean r;
    r = consumeToken(b, QL_AVG);
    if (!r) r = consumeToken(b, QL_MAX);
    if (!r) r = consumeToken(b, QL_MIN);
    if (!r) r = consumeToken(b, QL_SUM);
    if (!r) r = consumeToken(b, QL_COUNT);
    return r;
  }

  // DISTINCT?
  private static boolean aggregate_expression_2(PsiBuilder b, int l) {
    // Optional element: the consumeToken result is ignored and the method succeeds whether or not
    // DISTINCT was present.
    if (!recursion_guard_(b, l, "aggregate_expression_2")) return false;
    consumeToken(b, QL_DISTINCT);
    return true;
  }

  // '*' | value_expression
  private static boolean aggregate_expression_3(PsiBuilder b, int l) {
    // '*' is tried before value_expression, so COUNT(*) takes the star branch; any other argument
    // must form a value expression.
    if (!recursion_guard_(b, l, "aggregate_expression_3")) return false;
    boolean r;
    r = consumeToken(b, QL_OP_MUL);
    if (!r) r = value_expression(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // AS? identifier
  public static boolean alias_definition(PsiBuilder b, int l) {
    // Unlike select_alias_definition, AS is optional here, so both Order o and Order AS o give an
    // alias node. If no identifier follows, the failed section rolls back and a consumed AS goes
    // back with it.
    if (!recursion_guard_(b, l, "alias_definition")) return false;
    boolean r;
    // like select_alias_definition, the node takes in the expression before it, which it names
    Marker m = enter_section_(b, l, _LEFT_, QL_ALIAS_DEFINITION, "<alias>");
    r = alias_definition_0(b, l + 1);
    r = r && identifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // AS?
  private static boolean alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alias_definition_0")) return false;
    consumeToken(b, QL_AS);
    return true;
  }

  /* ********************************************************** */
  // AND conditional_primary
  public static boolean and_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "and_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_AND)) return false;
    boolean r, p;
    // The new node starts before the node just completed, so the left operand becomes its first
    // child; because conditional_term calls this in a loop, a AND b AND c nests as ((a AND b) AND
    // c).
    Marker m = enter_section_(b, l, _LEFT_, QL_AND_EXPRESSION, "<expression>");
    r = consumeToken(b, QL_AND);
    // Pinned on AND: a dangling AND stays in the node with an error for the missing operand
    // instead of being rolled back.
    p = r; // pin = 1
    r = r && conditional_primary(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // arithmetic_term plus_minus_expression?
  static boolean arithmetic_expression(PsiBuilder b, int l) {
    // Builds no node itself; the plus/minus node made by the optional tail wraps the term. That
    // tail recurses into arithmetic_expression, so a + b + c nests to the right as a + (b + c).
    if (!recursion_guard_(b, l, "arithmetic_expression")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = arithmetic_term(b, l + 1);
    r = r && arithmetic_expression_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // plus_minus_expression?
  private static boolean arithmetic_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_expression_1")) return false;
    plus_minus_expression(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // parenthesized_arithmetic_expression | '(' subquery_expression ')' | numeric_literal | numeric_function_expression |
  //   common_primary | qualified_reference
  static boolean arithmetic_primary(PsiBuilder b, int l) {
    // The alternatives are tried in order and the first match wins. The parenthesized form comes
    // first but refuses SELECT or FROM right after '(', so (SELECT ...) falls through to the
    // subquery branch; qualified_reference is last and catches plain paths such as e.price.
    if (!recursion_guard_(b, l, "arithmetic_primary")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null, "<expression>");
    r = parenthesized_arithmetic_expression(b, l + 1);
    if (!r) r = arithmetic_primary_1(b, l + 1);
    if (!r) r = numeric_literal(b, l + 1);
    if (!r) r = numeric_function_expression(b, l + 1);
    if (!r) r = common_primary(b, l + 1);
    if (!r) r = qualified_reference(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // '(' subquery_expression ')'
  private static boolean arithmetic_primary_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_primary_1")) return false;
    // Not pinned: if the subquery or ')' is missing, the section rolls back to before '(' and the
    // later alternatives see the original tokens.
    if (!nextTokenIs(b, QL_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_LEFT_PAREN);
    r = r && subquery_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // unary_arithmetic_expression | arithmetic_primary mul_div_expression*
  static boolean arithmetic_term(PsiBuilder b, int l) {
    // A leading sign takes a whole arithmetic_term, so -a * b is parsed as -(a * b); without a
    // sign, a primary is followed by any multiplicative operators.
    if (!recursion_guard_(b, l, "arithmetic_term")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = unary_arithmetic_expression(b, l + 1);
    if (!r) r = arithmetic_term_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // arithmetic_primary mul_div_expression*
  private static boolean arithmetic_term_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_term_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each multiply/divide node wraps what came before it, so a * b / c nests to the left as ((a *
    // b) / c).
    r = arithmetic_primary(b, l + 1);
    r = r && arithmetic_term_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // mul_div_expression*
  private static boolean arithmetic_term_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arithmetic_term_1_1")) return false;
    while (true) {
      // The position is saved before each try so that empty_element_parsed_guard_ can end the loop
      // when an iteration succeeds without consuming tokens, which would otherwise repeat forever.
      int c = current_position_(b);
      if (!mul_div_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "arithmetic_term_1_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // '[' value_expression ']'
  public static boolean array_item_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_item_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_LEFT_BRACKET)) return false;
    boolean r, p;
    // The value before '[' becomes the first child, as in items[0]; the rule is reached only from
    // the suffix loop in value_expression_1, after is_hql succeeds.
    Marker m = enter_section_(b, l, _LEFT_, QL_ARRAY_ITEM_EXPRESSION, "<expression>");
    r = consumeToken(b, QL_LEFT_BRACKET);
    p = r; // pin = 1
    r = r && report_error_(b, value_expression(b, l + 1));
    r = p && consumeToken(b, QL_RIGHT_BRACKET) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // NOT? BETWEEN value_expression AND value_expression
  public static boolean between_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "between_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_BETWEEN, QL_NOT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _LEFT_, QL_BETWEEN_EXPRESSION, "<expression>");
    // NOT is optional but the pin is on BETWEEN. For x NOT LIKE 'a%', NOT is consumed, BETWEEN is
    // missing, nothing is pinned and the section rolls NOT back, so like_expression can start
    // again from NOT.
    r = between_expression_0(b, l + 1);
    r = r && consumeToken(b, QL_BETWEEN);
    p = r; // pin = 2
    r = r && report_error_(b, value_expression(b, l + 1));
    // This AND is consumed as the range separator before conditional_term can see it: in x BETWEEN
    // 1 AND 2 AND y = 3 the first AND belongs to BETWEEN and only the second builds an
    // and_expression.
    r = p && report_error_(b, consumeToken(b, QL_AND)) && r;
    r = p && value_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NOT?
  private static boolean between_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "between_expression_0")) return false;
    consumeToken(b, QL_NOT);
    return true;
  }

  /* ********************************************************** */
  // TRUE | FALSE
  public static boolean boolean_literal(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "boolean_literal")) return false;
    if (!nextTokenIs(b, "<expression>", QL_FALSE, QL_TRUE)) return false;
    boolean r;
    // Both keywords build the same QL_BOOLEAN_LITERAL node; which one was written is read from its
    // token.
    Marker m = enter_section_(b, l, _NONE_, QL_BOOLEAN_LITERAL, "<expression>");
    r = consumeToken(b, QL_TRUE);
    if (!r) r = consumeToken(b, QL_FALSE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // CASE (when_clause+ | value_expression simple_when_clause+) (ELSE value_expression)? END |
  //   COALESCE '(' value_expression (',' value_expression)+ ')'
  public static boolean case_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_CASE, QL_COALESCE)) return false;
    boolean r;
    // The COALESCE form also produces a QL_CASE_EXPRESSION node, so code that reads case nodes
    // sees both forms.
    Marker m = enter_section_(b, l, _NONE_, QL_CASE_EXPRESSION, "<expression>");
    r = case_expression_0(b, l + 1);
    if (!r) r = case_expression_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // CASE (when_clause+ | value_expression simple_when_clause+) (ELSE value_expression)? END
  private static boolean case_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expression_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, QL_CASE);
    // Pinned on CASE: missing WHEN parts, ELSE value or END after it are reported while the CASE
    // node stays.
    p = r; // pin = 1
    r = r && report_error_(b, case_expression_0_1(b, l + 1));
    r = p && report_error_(b, case_expression_0_2(b, l + 1)) && r;
    r = p && consumeToken(b, QL_END) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // when_clause+ | value_expression simple_when_clause+
  private static boolean case_expression_0_1(PsiBuilder b, int l) {
    // The searched form is tried first and needs WHEN right away, as in CASE WHEN a > 1 THEN ...;
    // otherwise the operand form reads a value first, as in CASE e.kind WHEN 1 THEN .... The
    // clauses of both forms build QL_WHEN_CLAUSE nodes.
    if (!recursion_guard_(b, l, "case_expression_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = case_expression_0_1_0(b, l + 1);
    if (!r) r = case_expression_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // when_clause+
  private static boolean case_expression_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expression_0_1_0")) return false;
    // One-or-more loop: the first clause is required, and later ones are taken while they match
    // and advance.
    boolean r = when_clause(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!when_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "case_expression_0_1_0", c)) break;
    }
    return r;
  }

  // value_expression simple_when_clause+
  private static boolean case_expression_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expression_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = value_expression(b, l + 1);
    r = r && simple_when_clause(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!simple_when_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "case_expression_0_1_1", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // (ELSE value_expression)?
  private static boolean case_expression_0_2(PsiBuilder b, int l) {
    // Always succeeds. If ELSE is present but no value follows, the inner section rolls ELSE back,
    // and the caller then reports END as missing in front of it.
    if (!recursion_guard_(b, l, "case_expression_0_2")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, QL_ELSE);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return true;
  }

  // COALESCE '(' value_expression (',' value_expression)+ ')'
  private static boolean case_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expression_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // With pin 1, consumeTokens counts as matched once COALESCE is consumed, and a missing '(' is
    // reported instead of failing the rule.
    r = consumeTokens(b, 1, QL_COALESCE, QL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, value_expression(b, l + 1));
    r = p && report_error_(b, case_expression_1_3(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' value_expression)+
  private static boolean case_expression_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expression_1_3")) return false;
    // At least one extra argument is required: COALESCE(a) fails here, the failure is reported,
    // and the pinned node is kept.
    boolean r = comma_value_expression(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!comma_value_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "case_expression_1_3", c)) break;
    }
    return r;
  }

  // ',' value_expression
  private static boolean comma_value_expression(PsiBuilder b, int l) {
    // If no value follows, the section rolls the comma back and the method fails, so the comma
    // stays for the caller to deal with.
    if (!recursion_guard_(b, l, "comma_value_expression")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, QL_COMMA);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' value_expression)*
  private static boolean comma_value_expressions(PsiBuilder b, int l) {
    // Zero or more ', value' pairs; always true, so the tail may be empty.
    if (!recursion_guard_(b, l, "comma_value_expressions")) return false;
    while (true) {
      int c = current_position_(b);
      if (!comma_value_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "comma_value_expressions", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // (MINELEMENT | MAXELEMENT | MININDEX | MAXINDEX) '(' qualified_reference ')'
  public static boolean collection_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collection_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_MAXELEMENT, QL_MAXINDEX, QL_MINELEMENT, QL_MININDEX)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_COLLECTION_EXPRESSION, "<expression>");
    r = consumeToken(b, QL_MINELEMENT);
    if (!r) r = consumeToken(b, QL_MAXELEMENT);
    if (!r) r = consumeToken(b, QL_MININDEX);
    if (!r) r = consumeToken(b, QL_MAXINDEX);
    r = r && consumeToken(b, QL_LEFT_PAREN);
    // Pin 2: the node is kept only once both the keyword and '(' are consumed; a keyword without
    // '(' makes the rule fail and roll back.
    p = r; // pin = 2
    r = r && report_error_(b, qualified_reference(b, l + 1));
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // input_parameter | aggregate_expression | case_expression | nullif_expression
  static boolean common_primary(PsiBuilder b, int l) {
    // The four alternatives start with different tokens (':' or '?', an aggregate keyword, CASE or
    // COALESCE, NULLIF), so at most one can match; no node is added here.
    if (!recursion_guard_(b, l, "common_primary")) return false;
    boolean r;
    r = input_parameter(b, l + 1);
    if (!r) r = aggregate_expression(b, l + 1);
    if (!r) r = case_expression(b, l + 1);
    if (!r) r = nullif_expression(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // ('=' | '<>' | '>' | '>=' | '<' | '<=') ((ALL | ANY | SOME) '(' subquery_expression ')' | nullable_value_expression)
  public static boolean comparison_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comparison_expression")) return false;
    if (!nextTokenIs(b, "<operator>", QL_OP_EQ, QL_OP_GE, QL_OP_GT, QL_OP_LE, QL_OP_LT, QL_OP_NE)) return false;
    boolean r, p;
    // Node built after the left operand, so in e.age >= 18 the path e.age becomes its first child;
    // "<operator>" is what errors list as expected.
    Marker m = enter_section_(b, l, _LEFT_, QL_COMPARISON_EXPRESSION, "<operator>");
    r = consumeToken(b, QL_OP_EQ);
    if (!r) r = consumeToken(b, QL_OP_NE);
    if (!r) r = consumeToken(b, QL_OP_GT);
    if (!r) r = consumeToken(b, QL_OP_GE);
    if (!r) r = consumeToken(b, QL_OP_LT);
    if (!r) r = consumeToken(b, QL_OP_LE);
    // Pinned on the operator: x = with nothing valid after it keeps the comparison node with an
    // error for the right side.
    p = r; // pin = 1
    r = r && comparison_expression_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (ALL | ANY | SOME) '(' subquery_expression ')' | nullable_value_expression
  private static boolean comparison_expression_1(PsiBuilder b, int l) {
    // ALL, ANY or SOME with a parenthesized subquery is tried first; otherwise the right side is
    // an ordinary value, or NULL when is_hql succeeds.
    if (!recursion_guard_(b, l, "comparison_expression_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = comparison_expression_1_0(b, l + 1);
    if (!r) r = nullable_value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ALL | ANY | SOME) '(' subquery_expression ')'
  private static boolean comparison_expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comparison_expression_1_0")) return false;
    boolean r;
    // Not pinned: ANY without '(' is rolled back here and the tokens are offered to
    // nullable_value_expression instead.
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_ALL);
    if (!r) r = consumeToken(b, QL_ANY);
    if (!r) r = consumeToken(b, QL_SOME);
    r = r && consumeToken(b, QL_LEFT_PAREN);
    r = r && subquery_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // OP_CONCAT (string_literal | string_function_expression | common_primary | arithmetic_primary | qualified_reference)
  public static boolean concat_function_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "concat_function_expression")) return false;
    if (!nextTokenIs(b, "<operator>", QL_OP_CONCAT)) return false;
    boolean r, p;
    // Takes a single right operand. The loop in string_expression_1 calls it repeatedly, and each
    // new node wraps the previous result, so a, b and c joined by two concat operators nest as ((a
    // op b) op c).
    Marker m = enter_section_(b, l, _LEFT_, QL_CONCAT_FUNCTION_EXPRESSION, "<operator>");
    r = consumeToken(b, QL_OP_CONCAT);
    p = r; // pin = 1
    r = r && concat_function_expression_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // string_literal | string_function_expression | common_primary | arithmetic_primary | qualified_reference
  private static boolean concat_function_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "concat_function_expression_1")) return false;
    boolean r;
    r = string_literal(b, l + 1);
    if (!r) r = string_function_expression(b, l + 1);
    if (!r) r = common_primary(b, l + 1);
    if (!r) r = arithmetic_primary(b, l + 1);
    if (!r) r = qualified_reference(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // conditional_term or_expression*
  static boolean conditional_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "conditional_expression")) return false;
    boolean r;
    // OR binds loosest: each or_expression takes a whole conditional_term, so a OR b AND c becomes
    // a OR (b AND c), and a OR b OR c nests to the left because every OR node wraps the one before
    // it.
    Marker m = enter_section_(b, l, _NONE_, null, "<expression>");
    r = conditional_term(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!or_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "conditional_expression", c)) break;
    }
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // not_expression | simple_cond_expression
  static boolean conditional_primary(PsiBuilder b, int l) {
    // NOT is tried first and applies to a single conditional_primary, so NOT a AND b means (NOT a)
    // AND b.
    if (!recursion_guard_(b, l, "conditional_primary")) return false;
    boolean r;
    r = not_expression(b, l + 1);
    if (!r) r = simple_cond_expression(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // conditional_primary and_expression*
  static boolean conditional_term(PsiBuilder b, int l) {
    // Builds no node itself; the AND nodes built in the loop wrap the first primary one after
    // another.
    if (!recursion_guard_(b, l, "conditional_term")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = conditional_primary(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!and_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "conditional_term", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // NEW qualified_reference_strict '(' value_expression (',' value_expression)* ')'
  public static boolean constructor_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constructor_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_NEW)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_CONSTRUCTOR_EXPRESSION, "<expression>");
    r = consumeToken(b, QL_NEW);
    // Pinned on NEW: a missing class name, '(' or argument after it is reported while the node is
    // kept. At least one argument is required, and further ones come from comma_value_expressions.
    p = r; // pin = 1
    r = r && report_error_(b, qualified_reference_strict(b, l + 1));
    r = p && report_error_(b, consumeToken(b, QL_LEFT_PAREN)) && r;
    r = p && report_error_(b, value_expression(b, l + 1)) && r;
    r = p && report_error_(b, comma_value_expressions(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // '{' identifier simple_date_time '}'
  public static boolean date_time_literal(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "date_time_literal")) return false;
    if (!nextTokenIs(b, "<expression>", QL_LEFT_BRACE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_DATE_TIME_LITERAL, "<expression>");
    r = consumeToken(b, QL_LEFT_BRACE);
    // Pinned on '{': the braced literal holds an identifier and then one string token, closed by
    // '}'.
    p = r; // pin = 1
    r = r && report_error_(b, identifier(b, l + 1));
    r = p && report_error_(b, simple_date_time(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_BRACE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CURRENT_DATE | CURRENT_TIME | CURRENT_TIMESTAMP
  public static boolean datetime_function_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datetime_function_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_CURRENT_DATE, QL_CURRENT_TIME, QL_CURRENT_TIMESTAMP)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, QL_DATETIME_FUNCTION_EXPRESSION, "<expression>");
    r = consumeToken(b, QL_CURRENT_DATE);
    if (!r) r = consumeToken(b, QL_CURRENT_TIME);
    if (!r) r = consumeToken(b, QL_CURRENT_TIMESTAMP);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // DELETE FROM? type_variable_definition
  public static boolean delete_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_clause")) return false;
    if (!nextTokenIs(b, QL_DELETE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_DELETE_CLAUSE, null);
    r = consumeToken(b, QL_DELETE);
    // Pinned on DELETE: FROM may be left out, and a missing entity name (with its optional alias)
    // is reported instead of failing the clause.
    p = r; // pin = 1
    r = r && report_error_(b, delete_clause_1(b, l + 1));
    r = p && type_variable_definition(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FROM?
  private static boolean delete_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_clause_1")) return false;
    consumeToken(b, QL_FROM);
    return true;
  }

  /* ********************************************************** */
  // delete_clause where_clause?
  public static boolean delete_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_statement")) return false;
    if (!nextTokenIs(b, QL_DELETE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_DELETE_STATEMENT, null);
    r = delete_clause(b, l + 1);
    // The statement node is pinned once its clause matched; WHERE is optional, so leaving it out
    // never fails the statement.
    p = r; // pin = 1
    r = r && delete_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // where_clause?
  private static boolean delete_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_statement_1")) return false;
    where_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // IN qualified_reference_strict
  public static boolean derived_collection_member_declaration(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "derived_collection_member_declaration")) return false;
    if (!nextTokenIs(b, QL_IN)) return false;
    boolean r, p;
    // IN followed directly by a path without parentheses, as in IN o.items; pinned on IN and used
    // only among subquery FROM items.
    Marker m = enter_section_(b, l, _NONE_, QL_DERIVED_COLLECTION_MEMBER_DECLARATION, null);
    r = consumeToken(b, QL_IN);
    p = r; // pin = 1
    r = r && qualified_reference_strict(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ELEMENTS '(' qualified_reference ')'
  public static boolean element_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "element_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_ELEMENTS)) return false;
    boolean r, p;
    // Pin 2 needs both ELEMENTS and '(' before the node is kept; the rule is reached only from
    // value_expression after is_hql succeeds.
    Marker m = enter_section_(b, l, _NONE_, QL_ELEMENT_EXPRESSION, "<expression>");
    r = consumeTokens(b, 2, QL_ELEMENTS, QL_LEFT_PAREN);
    p = r; // pin = 2
    r = r && report_error_(b, qualified_reference(b, l + 1));
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (nothing: the statement's recovery skips no tokens, what follows it is left to the file)
  static boolean empty_recover(PsiBuilder b, int l) {
    return false;
  }

  /* ********************************************************** */
  // operator_expression | sql_expression
  static boolean eql_extensions(PsiBuilder b, int l) {
    // Reached only after is_eql succeeds in value_expression_0_4; OPERATOR(...) and SQL(...) start
    // with different keywords, so the order does not matter.
    if (!recursion_guard_(b, l, "eql_extensions")) return false;
    boolean r;
    r = operator_expression(b, l + 1);
    if (!r) r = sql_expression(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // EXISTS '(' subquery_expression ')'
  public static boolean exists_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exists_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_EXISTS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_EXISTS_EXPRESSION, "<expression>");
    r = consumeToken(b, QL_EXISTS);
    // Pinned on EXISTS; the inner query must start with SELECT, which subquery_expression checks.
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, QL_LEFT_PAREN));
    r = p && report_error_(b, subquery_expression(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (object_select_expression | constructor_expression | conditional_expression) select_alias_definition?
  public static boolean expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "expression")) return false;
    boolean r;
    // OBJECT(...) and NEW ... are tried before the general conditional_expression, which accepts
    // any value or condition.
    Marker m = enter_section_(b, l, _COLLAPSE_, QL_EXPRESSION, "<expression>");
    r = object_select_expression(b, l + 1);
    if (!r) r = constructor_expression(b, l + 1);
    if (!r) r = conditional_expression(b, l + 1);
    // The alias is tried only after a successful expression, and its own failure leaves r
    // unchanged; in e.name AS n the alias node wraps the expression.
    if (r) select_alias_definition(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // (is_hql | is_ql_extension) '%' input_parameter '%'?
  static boolean extended_input_parameter(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extended_input_parameter")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Needs is_hql or is_ql_extension, then a leading '%' and a parameter with an optional
    // trailing '%', as in %:name%; builds no node of its own.
    r = is_hql(b, l + 1) || is_ql_extension(b, l + 1);
    r = r && consumeToken(b, QL_PERCENT);
    r = r && input_parameter(b, l + 1);
    r = r && percent_opt(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // FROM from_item (( ',' !('IN' '(') from_item) | in_variable)*
  public static boolean from_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_clause")) return false;
    if (!nextTokenIs(b, QL_FROM)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_FROM_CLAUSE, null);
    r = consumeToken(b, QL_FROM);
    // Pinned on FROM: a FROM with no valid item keeps the clause node and reports the missing
    // item.
    p = r; // pin = 1
    r = r && report_error_(b, from_item(b, l + 1));
    r = p && from_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (( ',' !('IN' '(') from_item) | in_variable)*
  private static boolean from_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_clause_2")) return false;
    // Items after the first: ', item' is tried before in_variable. For FROM Order o, IN(o.items)
    // i, the look-ahead in from_clause_2_0_0 refuses IN '(' after the comma and rolls the comma
    // back, and in_variable then takes ', IN(o.items) i'.
    while (true) {
      int c = current_position_(b);
      if (!from_clause_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "from_clause_2", c)) break;
    }
    return true;
  }

  // ( ',' !('IN' '(') from_item) | in_variable
  private static boolean from_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = from_clause_2_0_0(b, l + 1);
    if (!r) r = in_variable(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ',' !('IN' '(') from_item
  private static boolean from_clause_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_clause_2_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_COMMA);
    // Shares the negative look-ahead defined for the subquery FROM list: it fails when IN and '('
    // follow the comma, and it consumes nothing either way.
    r = r && subquery_from_clause_2_0_0_1(b, l + 1);
    r = r && from_item(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // secondary_from_item | simple_from_item
  static boolean from_item(PsiBuilder b, int l) {
    // The is_eql form (a parenthesized query or TABLE(...), each with an optional alias) is tried
    // first; otherwise an entity or IN CLASS item with its joins.
    if (!recursion_guard_(b, l, "from_item")) return false;
    boolean r;
    r = secondary_from_item(b, l + 1);
    if (!r) r = simple_from_item(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // (FUNCTION | is_eql FUNC) '(' string_literal (',' value_expression)* ')' |
  //   is_hql CAST '(' value_expression AS identifier ')' |
  //   is_hql EXTRACT '(' identifier FROM value_expression ')' |
  //   is_hql IDENTIFIER '(' (value_expression (',' value_expression)*)? ')'
  public static boolean function_invocation_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_invocation_expression")) return false;
    boolean r;
    // The FUNCTION/FUNC form is the only one not behind is_hql, and the gate is checked again
    // before each of the other three forms.
    Marker m = enter_section_(b, l, _NONE_, QL_FUNCTION_INVOCATION_EXPRESSION, "<expression>");
    r = function_invocation_expression_0(b, l + 1);
    if (!r) r = is_hql(b, l + 1) && function_invocation_expression_1(b, l + 1);
    if (!r) r = is_hql(b, l + 1) && function_invocation_expression_2(b, l + 1);
    if (!r) r = is_hql(b, l + 1) && function_invocation_expression_3(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (FUNCTION | is_eql FUNC) '(' string_literal (',' value_expression)* ')'
  private static boolean function_invocation_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_invocation_expression_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, QL_FUNCTION);
    // FUNC counts only when is_eql succeeds, while FUNCTION is accepted whatever the predicates
    // return. The first argument must be a string literal, as in FUNCTION('lower', e.name).
    if (!r) r = is_eql(b, l + 1) && consumeToken(b, QL_FUNC);
    r = r && consumeToken(b, QL_LEFT_PAREN);
    p = r; // pin = 2
    r = r && report_error_(b, string_literal(b, l + 1));
    r = p && report_error_(b, comma_value_expressions(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CAST '(' value_expression AS identifier ')'
  private static boolean function_invocation_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_invocation_expression_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // CAST(e.price AS string): a value, AS, then a type identifier; the node is kept once CAST and
    // '(' are both consumed.
    r = consumeTokens(b, 2, QL_CAST, QL_LEFT_PAREN);
    p = r; // pin = 2
    r = r && report_error_(b, value_expression(b, l + 1));
    r = p && report_error_(b, consumeToken(b, QL_AS)) && r;
    r = p && report_error_(b, identifier(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EXTRACT '(' identifier FROM value_expression ')'
  private static boolean function_invocation_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_invocation_expression_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // EXTRACT(year FROM e.created): the field is a plain identifier, followed by FROM and a value.
    r = consumeTokens(b, 2, QL_EXTRACT, QL_LEFT_PAREN);
    p = r; // pin = 2
    r = r && report_error_(b, identifier(b, l + 1));
    r = p && report_error_(b, consumeToken(b, QL_FROM)) && r;
    r = p && report_error_(b, value_expression(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IDENTIFIER '(' (value_expression (',' value_expression)*)? ')'
  private static boolean function_invocation_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_invocation_expression_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // An identifier followed by '(' is a call, as in my_func(a, b). Pin 2 means a lone identifier
    // without '(' rolls back, and arithmetic_expression later reads it as a path.
    r = consumeTokens(b, 2, QlLexer.QL_IDENTIFIER, QL_LEFT_PAREN);
    p = r; // pin = 2
    r = r && report_error_(b, function_invocation_expression_3_2(b, l + 1));
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (value_expression (',' value_expression)*)?
  private static boolean function_invocation_expression_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_invocation_expression_3_2")) return false;
    // The argument list may be empty, as in now(); further arguments come only after a first one.
    if (value_expression(b, l + 1)) comma_value_expressions(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // GROUP BY value_or_reference (',' value_or_reference)*
  public static boolean group_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause")) return false;
    if (!nextTokenIs(b, QL_GROUP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_GROUP_BY_CLAUSE, null);
    // With pin 1 the call matches once GROUP is consumed, so GROUP without BY keeps the clause and
    // reports the missing BY.
    r = consumeTokens(b, 1, QL_GROUP, QL_BY);
    p = r; // pin = 1
    r = r && report_error_(b, value_or_reference(b, l + 1));
    r = p && group_by_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' value_or_reference)*
  private static boolean group_by_clause_3(PsiBuilder b, int l) {
    // Unpinned ', item' pairs: a trailing comma with no item after it is rolled back and the loop
    // ends, leaving the comma in place.
    if (!recursion_guard_(b, l, "group_by_clause_3")) return false;
    while (true) {
      int c = current_position_(b);
      Marker m = enter_section_(b);
      boolean r = consumeToken(b, QL_COMMA);
      r = r && value_or_reference(b, l + 1);
      exit_section_(b, m, null, r);
      if (!r) break;
      if (!empty_element_parsed_guard_(b, "group_by_clause_3", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // HAVING conditional_expression
  public static boolean having_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "having_clause")) return false;
    if (!nextTokenIs(b, QL_HAVING)) return false;
    boolean r, p;
    // Pinned on HAVING; reached only from table_clause_tail, after WHERE and GROUP BY.
    Marker m = enter_section_(b, l, _NONE_, QL_HAVING_CLAUSE, null);
    r = consumeToken(b, QL_HAVING);
    p = r; // pin = 1
    r = r && conditional_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // IDENTIFIER | <<optional_keyword>>
  public static boolean identifier(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identifier")) return false;
    boolean r;
    // Builds a QL_IDENTIFIER node from the lexer's identifier token (named through QlLexer because
    // the unqualified QL_IDENTIFIER is the node type) or, failing that, from whatever
    // optional_keyword in QlParserUtil accepts.
    Marker m = enter_section_(b, l, _NONE_, QL_IDENTIFIER, "<identifier>");
    r = consumeToken(b, QlLexer.QL_IDENTIFIER);
    if (!r) r = optional_keyword(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // identifier IN CLASS qualified_reference_strict
  static boolean in_class(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_class")) return false;
    boolean r;
    // Form x IN CLASS a.b.Cat: IN and CLASS must both follow the name, and any missing part rolls
    // back the whole item, so simple_from_item_0 can read the same tokens as an entity name.
    Marker m = enter_section_(b);
    r = identifier(b, l + 1);
    r = r && consumeTokens(b, 0, QL_IN, QL_CLASS);
    r = r && qualified_reference_strict(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // NOT? IN ('(' (subquery_expression | value_expression (',' value_expression)*) ')' | input_parameter)
  public static boolean in_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_IN, QL_NOT)) return false;
    boolean r, p;
    // Same NOT-then-keyword pin as between_expression: NOT followed by anything but IN rolls back.
    // The right side is a parenthesized list or subquery, or a single parameter as in x IN :ids.
    Marker m = enter_section_(b, l, _LEFT_, QL_IN_EXPRESSION, "<expression>");
    r = in_expression_0(b, l + 1);
    r = r && consumeToken(b, QL_IN);
    p = r; // pin = 2
    r = r && in_expression_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NOT?
  private static boolean in_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_expression_0")) return false;
    consumeToken(b, QL_NOT);
    return true;
  }

  // '(' (subquery_expression | value_expression (',' value_expression)*) ')' | input_parameter
  private static boolean in_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_expression_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = in_expression_2_0(b, l + 1);
    if (!r) r = input_parameter(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' (subquery_expression | value_expression (',' value_expression)*) ')'
  private static boolean in_expression_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_expression_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, QL_LEFT_PAREN);
    // Pinned on '(': x IN ( with a bad list keeps the node and reports the gap.
    p = r; // pin = 1
    r = r && report_error_(b, in_expression_2_0_1(b, l + 1));
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // subquery_expression | value_expression (',' value_expression)*
  private static boolean in_expression_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_expression_2_0_1")) return false;
    // The subquery is tried first and only matches when SELECT follows, as in IN (SELECT ...);
    // otherwise one or more values are read, as in IN (1, 2, 3).
    boolean r = subquery_expression(b, l + 1);
    if (!r) {
      r = value_expression(b, l + 1);
      if (r) comma_value_expressions(b, l + 1);
    }
    return r;
  }

  /* ********************************************************** */
  // ',' in_variable_expression
  static boolean in_variable(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_variable")) return false;
    // The comma belongs to this rule, which is why from_clause_2_0_0 refuses a comma followed by
    // IN '('; no node is built here.
    if (!nextTokenIs(b, QL_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_COMMA);
    r = r && in_variable_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // IN '(' qualified_reference ')' alias_definition
  public static boolean in_variable_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_variable_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_IN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_IN_VARIABLE_EXPRESSION, "<expression>");
    // Pin 2 needs IN and '('; the alias is required here, unlike in joins and entity items.
    r = consumeTokens(b, 2, QL_IN, QL_LEFT_PAREN);
    p = r; // pin = 2
    r = r && report_error_(b, qualified_reference(b, l + 1));
    r = p && report_error_(b, consumeToken(b, QL_RIGHT_PAREN)) && r;
    r = p && alias_definition(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // INDICES '(' qualified_reference ')'
  public static boolean indices_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "indices_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_INDICES)) return false;
    boolean r, p;
    // Reached only from value_expression after is_hql succeeds; pin 2 as in element_expression.
    Marker m = enter_section_(b, l, _NONE_, QL_INDICES_EXPRESSION, "<expression>");
    r = consumeTokens(b, 2, QL_INDICES, QL_LEFT_PAREN);
    p = r; // pin = 2
    r = r && report_error_(b, qualified_reference(b, l + 1));
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ':' IDENTIFIER | '?' NUMBER?
  public static boolean input_parameter(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "input_parameter")) return false;
    if (!nextTokenIs(b, "<input parameter>", QL_COLON, QL_QUEST)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, QL_INPUT_PARAMETER, "<input parameter>");
    // If ':' is not followed by an identifier token the pair fails, and the section later rolls
    // back the ':'. Otherwise '?' with an optional number is tried, so both ? and ?1 match.
    r = consumeTokens(b, 0, QL_COLON, QlLexer.QL_IDENTIFIER);
    if (!r && consumeToken(b, QL_QUEST)) {
      consumeToken(b, QL_NUMBER);
      r = true;
    }
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // insert_clause query_expression
  public static boolean insert_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_statement")) return false;
    if (!nextTokenIs(b, QL_INSERT)) return false;
    boolean r, p;
    // Reached only through statement_0_1_2 after is_hql succeeds; pinned once the INSERT clause
    // matched, so a missing query after it is reported.
    Marker m = enter_section_(b, l, _NONE_, QL_INSERT_STATEMENT, null);
    r = insert_clause(b, l + 1);
    p = r; // pin = 1
    r = r && query_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INSERT INTO qualified_reference_strict '(' qualified_reference (',' qualified_reference)* ')'
  public static boolean insert_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_clause")) return false;
    if (!nextTokenIs(b, QL_INSERT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_INSERT_CLAUSE, null);
    // Pin 1: INSERT alone starts the clause; INTO, the entity name, '(' and at least one property
    // path are then reported if missing.
    r = consumeTokens(b, 1, QL_INSERT, QL_INTO);
    p = r; // pin = 1
    r = r && report_error_(b, qualified_reference_strict(b, l + 1));
    r = p && report_error_(b, consumeToken(b, QL_LEFT_PAREN)) && r;
    r = p && report_error_(b, qualified_reference(b, l + 1)) && r;
    r = p && report_error_(b, insert_clause_5(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' qualified_reference)*
  private static boolean insert_clause_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_clause_5")) return false;
    while (true) {
      int c = current_position_(b);
      Marker m = enter_section_(b);
      boolean r = consumeToken(b, QL_COMMA);
      r = r && qualified_reference(b, l + 1);
      exit_section_(b, m, null, r);
      if (!r) break;
      if (!empty_element_parsed_guard_(b, "insert_clause_5", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // IS NOT? EMPTY
  public static boolean is_empty_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_empty_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_IS)) return false;
    boolean r;
    // Not pinned: for x IS NOT EMPTY, is_null_expression (tried first by
    // simple_cond_expression_1_0) consumes IS NOT, misses NULL and rolls back, so this rule starts
    // again from IS.
    Marker m = enter_section_(b, l, _LEFT_, QL_IS_EMPTY_EXPRESSION, "<expression>");
    r = consumeToken(b, QL_IS);
    if (r) consumeToken(b, QL_NOT);
    r = r && consumeToken(b, QL_EMPTY);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // IS NOT? NULL
  public static boolean is_null_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_null_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_IS)) return false;
    boolean r;
    // The tested value becomes the first child; NOT is looked for only after IS.
    Marker m = enter_section_(b, l, _LEFT_, QL_IS_NULL_EXPRESSION, "<expression>");
    r = consumeToken(b, QL_IS);
    if (r) consumeToken(b, QL_NOT);
    r = r && consumeToken(b, QL_NULL);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // (LEFT OUTER? | INNER | is_hql (RIGHT | FULL) OUTER?)? JOIN FETCH? qualified_reference alias_definition?
  //   (ON conditional_expression | is_hql WITH conditional_expression)?
  public static boolean join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression")) return false;
    boolean r, p;
    // No look-ahead check, because the join-type prefix is optional. The rule is entered after
    // every FROM item, and without JOIN it matches nothing and rolls back, which ends the loop in
    // simple_from_item_1.
    Marker m = enter_section_(b, l, _NONE_, QL_JOIN_EXPRESSION, "<join>");
    r = join_expression_0(b, l + 1);
    r = r && consumeToken(b, QL_JOIN);
    // Pinned on JOIN: after it a missing path is reported, and an optional alias and ON/WITH
    // condition may follow.
    p = r; // pin = 2
    if (r) consumeToken(b, QL_FETCH);
    r = r && report_error_(b, qualified_reference(b, l + 1));
    // The alias is tried only when the path was parsed.
    if (r) alias_definition(b, l + 1);
    r = p && join_expression_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (LEFT OUTER? | INNER | is_hql (RIGHT | FULL) OUTER?)?
  private static boolean join_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_0")) return false;
    // Always true and consumes at most one join type: LEFT with optional OUTER, else INNER, else
    // RIGHT or FULL with optional OUTER when is_hql succeeds. In LEFT OUTER JOIN both words are
    // taken before JOIN.
    if (consumeToken(b, QL_LEFT)) consumeToken(b, QL_OUTER);
    else if (!consumeToken(b, QL_INNER) && is_hql(b, l + 1) && (consumeToken(b, QL_RIGHT) || consumeToken(b, QL_FULL))) consumeToken(b, QL_OUTER);
    return true;
  }

  // (ON conditional_expression | is_hql WITH conditional_expression)?
  private static boolean join_expression_5(PsiBuilder b, int l) {
    // Always returns true, so a join without a condition is accepted. Once ON, or WITH after
    // is_hql succeeds, is consumed the section is pinned and a missing condition is reported
    // instead of rolled back.
    if (!recursion_guard_(b, l, "join_expression_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, QL_ON);
    if (!r) r = is_hql(b, l + 1) && consumeToken(b, QL_WITH);
    p = r; // pin = 1
    r = r && conditional_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return true;
  }

  /* ********************************************************** */
  // SIZE '(' qualified_reference ')' | INDEX '(' identifier ')'
  static boolean jpa_numeric_functions(PsiBuilder b, int l) {
    // Two forms share one section. If SIZE is consumed the section is pinned and INDEX is never
    // tried; otherwise INDEX '(' identifier is parsed. The closing ')' check serves both, as in
    // SIZE(o.items) or INDEX(i).
    if (!recursion_guard_(b, l, "jpa_numeric_functions")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, QL_SIZE, QL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, qualified_reference(b, l + 1));
    if (!p) {
      r = consumeTokens(b, 1, QL_INDEX, QL_LEFT_PAREN);
      p = r; // pin = 1
      r = r && report_error_(b, identifier(b, l + 1));
    }
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // TRIM '(' trim_spec_opt? string_expression ')' | (LOWER | UPPER) simple_arg_list
  static boolean jpa_string_functions(PsiBuilder b, int l) {
    // TRIM pins the section; LOWER or UPPER are tried only when TRIM is absent, each with exactly
    // one parenthesized argument, as in UPPER(e.name).
    if (!recursion_guard_(b, l, "jpa_string_functions")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, QL_TRIM, QL_LEFT_PAREN);
    p = r; // pin = 1
    // The trim spec is optional and its result ignored: for TRIM(LEADING 'x' FROM e.name) it takes
    // LEADING 'x' FROM, and for TRIM(e.name) it matches nothing.
    if (r) trim_spec_opt(b, l + 1);
    r = r && report_error_(b, string_expression(b, l + 1));
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    if (!p) {
      r = consumeToken(b, QL_LOWER) || consumeToken(b, QL_UPPER);
      r = r && simple_arg_list(b, l + 1);
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (KEY | VALUE | ENTRY) '(' qualified_reference_strict ')'
  public static boolean key_value_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "key_value_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_ENTRY, QL_KEY, QL_VALUE)) return false;
    boolean r, p;
    // Map access such as KEY(m); reached only through qualified_reference_0_0 after is_ejb fails,
    // and the argument must be a strict path.
    Marker m = enter_section_(b, l, _NONE_, QL_KEY_VALUE_EXPRESSION, "<expression>");
    r = consumeToken(b, QL_KEY);
    if (!r) r = consumeToken(b, QL_VALUE);
    if (!r) r = consumeToken(b, QL_ENTRY);
    r = r && consumeToken(b, QL_LEFT_PAREN);
    p = r; // pin = 2
    r = r && report_error_(b, qualified_reference_strict(b, l + 1));
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // NOT? LIKE (pattern_or_trim (ESCAPE pattern_or_trim)?)
  public static boolean like_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_LIKE, QL_NOT)) return false;
    boolean r, p;
    // Pin on LIKE after an optional NOT, as with BETWEEN. The pattern side accepts strings, string
    // functions, parameters and NULL, and, when is_hql or is_ql_extension succeeds, a value with
    // optional '%' around it.
    Marker m = enter_section_(b, l, _LEFT_, QL_LIKE_EXPRESSION, "<expression>");
    r = like_expression_0(b, l + 1);
    r = r && consumeToken(b, QL_LIKE);
    p = r; // pin = 2
    r = r && like_expression_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NOT?
  private static boolean like_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expression_0")) return false;
    consumeToken(b, QL_NOT);
    return true;
  }

  // pattern_or_trim (ESCAPE pattern_or_trim)?
  private static boolean like_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expression_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = pattern_or_trim(b, l + 1);
    r = r && like_expression_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ESCAPE pattern_or_trim)?
  private static boolean like_expression_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expression_2_1")) return false;
    // Optional: ESCAPE without a valid pattern after it is rolled back and left for the caller.
    like_expression_2_1_0(b, l + 1);
    return true;
  }

  // ESCAPE pattern_or_trim
  private static boolean like_expression_2_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "like_expression_2_1_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, QL_ESCAPE);
    result = result && pattern_or_trim(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * NOT? MEMBER OF? qualified_reference
   */
  public static boolean member_of_expression(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "member_of_expression")) return false;
    if (!nextTokenIs(builder, "<expression>", QL_MEMBER, QL_NOT)) return false;
    boolean result;
    boolean pinned;
    // The tested value becomes the first child, as in :item MEMBER OF o.items. The rule pins on
    // MEMBER with OF optional, and a NOT before it is undone if MEMBER does not follow.
    Marker marker = enter_section_(builder, level, _LEFT_, QL_MEMBER_OF_EXPRESSION, "<expression>");
    result = member_of_expression_0(builder, level + 1);
    result = result && consumeToken(builder, QL_MEMBER);
    pinned = result;
    result = result && report_error_(builder, member_of_expression_2(builder, level + 1));
    result = pinned && qualified_reference(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // NOT?
  private static boolean member_of_expression_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "member_of_expression_0")) return false;
    consumeToken(builder, QL_NOT);
    return true;
  }

  // OF?
  private static boolean member_of_expression_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "member_of_expression_2")) return false;
    consumeToken(builder, QL_OF);
    return true;
  }

  /* ********************************************************** */
  // (op_mul|op_div) arithmetic_primary
  public static boolean mul_div_expression(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "mul_div_expression")) return false;
    if (!nextTokenIs(builder, "<operator>", QL_OP_DIV, QL_OP_MUL)) return false;
    boolean result;
    boolean pinned;
    // Pinned on the operator, so a * with no right operand keeps the node with an error; the right
    // side is one primary, and further operators are added by the loop in arithmetic_term_1_1.
    Marker marker = enter_section_(builder, level, _LEFT_, QL_MUL_DIV_EXPRESSION, "<operator>");
    result = mul_div_expression_0(builder, level + 1);
    pinned = result; // pin = 1
    result = result && arithmetic_primary(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // op_mul|op_div
  private static boolean mul_div_expression_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "mul_div_expression_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, QL_OP_MUL);
    if (!result) result = consumeToken(builder, QL_OP_DIV);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // NEW (list | map) '(' select_start_guard value_expression alias_definition? (',' value_expression alias_definition?)* ')'
  public static boolean new_expression(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "new_expression")) return false;
    if (!nextTokenIs(builder, "<expression>", QL_NEW)) return false;
    boolean result;
    boolean pinned;
    // Pinned once NEW and LIST or MAP are consumed. It is reached only from select_item after
    // is_hql succeeds, so there NEW list(...) builds this node, not a constructor_expression.
    Marker marker = enter_section_(builder, level, _COLLAPSE_, QL_NEW_EXPRESSION, "<expression>");
    result = consumeToken(builder, QL_NEW);
    result = result && new_expression_1(builder, level + 1);
    pinned = result; // pin = 2
    result = result && report_error_(builder, consumeToken(builder, QL_LEFT_PAREN));
    // select_start_guard fails, with the failure reported, when SELECT or FROM directly follows
    // '(' and it consumes nothing. Each value may carry an alias with or without AS, as in NEW
    // map(e.id AS id, e.name n).
    result = pinned && report_error_(builder, select_start_guard(builder, level + 1)) && result;
    result = pinned && report_error_(builder, value_expression(builder, level + 1)) && result;
    result = pinned && report_error_(builder, new_expression_5(builder, level + 1)) && result;
    result = pinned && report_error_(builder, new_expression_6(builder, level + 1)) && result;
    result = pinned && consumeToken(builder, QL_RIGHT_PAREN) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // list | map
  private static boolean new_expression_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "new_expression_1")) return false;
    boolean result = consumeToken(builder, QL_LIST);
    if (!result) result = consumeToken(builder, QL_MAP);
    return result;
  }

  // alias_definition?
  private static boolean new_expression_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "new_expression_5")) return false;
    alias_definition(builder, level + 1);
    return true;
  }

  // (',' value_expression alias_definition?)*
  private static boolean new_expression_6(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "new_expression_6")) return false;
    while (true) {
      int position = current_position_(builder);
      if (!new_expression_6_0(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "new_expression_6", position)) break;
    }
    return true;
  }

  // ',' value_expression alias_definition?
  private static boolean new_expression_6_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "new_expression_6_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, QL_COMMA);
    result = result && value_expression(builder, level + 1);
    result = result && new_expression_6_0_2(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // alias_definition?
  private static boolean new_expression_6_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "new_expression_6_0_2")) return false;
    alias_definition(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // null_expression | value_expression
  static boolean new_value(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "new_value")) return false;
    boolean result;
    // NULL is tried first, so SET e.x = NULL yields a null node; any other right side is a value
    // expression.
    result = null_expression(builder, level + 1);
    if (!result) result = value_expression(builder, level + 1);
    return result;
  }

  /* ********************************************************** */
  // NOT conditional_primary
  public static boolean not_expression(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "not_expression")) return false;
    if (!nextTokenIs(builder, "<expression>", QL_NOT)) return false;
    boolean result;
    // Not pinned: NOT followed by something that is not a condition is rolled back. The operand is
    // one conditional_primary, so NOT NOT a nests two nodes.
    Marker marker = enter_section_(builder, level, _NONE_, QL_NOT_EXPRESSION, "<expression>");
    result = consumeToken(builder, QL_NOT);
    result = result && conditional_primary(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  /* ********************************************************** */
  // NULL
  public static boolean null_expression(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "null_expression")) return false;
    if (!nextTokenIs(builder, "<expression>", QL_NULL)) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, _NONE_, QL_NULL_EXPRESSION, "<expression>");
    result = consumeToken(builder, QL_NULL);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  /* ********************************************************** */
  // is_hql null_expression | value_expression
  static boolean nullable_value_expression(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "nullable_value_expression")) return false;
    boolean result;
    // Bare NULL is accepted here only when is_hql succeeds, as in e.x = NULL; otherwise the right
    // side must be a value expression.
    Marker marker = enter_section_(builder, level, _NONE_, null, "<expression>");
    result = nullable_value_expression_0(builder, level + 1);
    if (!result) result = value_expression(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // is_hql null_expression
  private static boolean nullable_value_expression_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "nullable_value_expression_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result = is_hql(builder, level + 1);
    result = result && null_expression(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // NULLIF '(' value_expression ',' value_expression ')'
  public static boolean nullif_expression(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "nullif_expression")) return false;
    if (!nextTokenIs(builder, "<expression>", QL_NULLIF)) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_, QL_NULLIF_EXPRESSION, "<expression>");
    result = consumeTokens(builder, 1, QL_NULLIF, QL_LEFT_PAREN);
    // Pinned once NULLIF is consumed; exactly two arguments separated by one comma.
    pinned = result; // pin = 1
    result = result && report_error_(builder, value_expression(builder, level + 1));
    result = pinned && report_error_(builder, consumeToken(builder, QL_COMMA)) && result;
    result = pinned && report_error_(builder, value_expression(builder, level + 1)) && result;
    result = pinned && consumeToken(builder, QL_RIGHT_PAREN) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // LENGTH '(' string_expression ')' |
  //                                                         LOCATE '(' string_expression ',' string_expression (',' arithmetic_expression)? ')' |
  //                                                         ABS '(' arithmetic_expression ')' |
  //                                                         SQRT '(' arithmetic_expression ')' |
  //                                                         MOD '(' arithmetic_expression ',' arithmetic_expression ')' |
  //                                                         !is_ejb jpa_numeric_functions
  public static boolean numeric_function_expression(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "numeric_function_expression")) return false;
    boolean result;
    // The alternatives start with different keywords (LENGTH, LOCATE, ABS, SQRT, MOD, or
    // SIZE/INDEX behind the negated is_ejb check), so at most one gets past its first token.
    Marker marker = enter_section_(builder, level, _COLLAPSE_, QL_NUMERIC_FUNCTION_EXPRESSION, "<expression>");
    result = numeric_function_expression_0(builder, level + 1);
    if (!result) result = numeric_function_expression_1(builder, level + 1);
    if (!result) result = numeric_function_expression_2(builder, level + 1);
    if (!result) result = numeric_function_expression_3(builder, level + 1);
    if (!result) result = numeric_function_expression_4(builder, level + 1);
    if (!result) result = numeric_function_expression_5(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // LENGTH '(' string_expression ')'
  private static boolean numeric_function_expression_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "numeric_function_expression_0")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // Pin 1: LENGTH alone keeps the node; the argument is a string expression.
    boolean result = consumeTokens(builder, 1, QL_LENGTH, QL_LEFT_PAREN);
    boolean pinned = result; // pin = 1
    result = result && report_error_(builder, string_expression(builder, level + 1));
    result = pinned && consumeToken(builder, QL_RIGHT_PAREN) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // LOCATE '(' string_expression ',' string_expression (',' arithmetic_expression)? ')'
  private static boolean numeric_function_expression_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "numeric_function_expression_1")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // Two string expressions and an optional third arithmetic argument, each gap reported once
    // LOCATE is consumed.
    boolean result = consumeTokens(builder, 1, QL_LOCATE, QL_LEFT_PAREN);
    boolean pinned = result; // pin = 1
    result = result && report_error_(builder, string_expression(builder, level + 1));
    result = pinned && report_error_(builder, consumeToken(builder, QL_COMMA)) && result;
    result = pinned && report_error_(builder, string_expression(builder, level + 1)) && result;
    result = pinned && report_error_(builder, numeric_function_expression_1_5(builder, level + 1)) && result;
    result = pinned && consumeToken(builder, QL_RIGHT_PAREN) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (',' arithmetic_expression)?
  private static boolean numeric_function_expression_1_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "numeric_function_expression_1_5")) return false;
    numeric_function_expression_1_5_0(builder, level + 1);
    return true;
  }

  // ',' arithmetic_expression
  private static boolean numeric_function_expression_1_5_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "numeric_function_expression_1_5_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, QL_COMMA);
    result = result && arithmetic_expression(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // ABS '(' arithmetic_expression ')'
  private static boolean numeric_function_expression_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "numeric_function_expression_2")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeTokens(builder, 1, QL_ABS, QL_LEFT_PAREN);
    boolean pinned = result; // pin = 1
    result = result && report_error_(builder, arithmetic_expression(builder, level + 1));
    result = pinned && consumeToken(builder, QL_RIGHT_PAREN) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // SQRT '(' arithmetic_expression ')'
  private static boolean numeric_function_expression_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "numeric_function_expression_3")) return false;
    Marker marker = enter_section_(builder);
    // Unlike its neighbours, SQRT is not pinned: a malformed SQRT(...) rolls back entirely, so no
    // partial node is built.
    boolean result = consumeTokens(builder, 0, QL_SQRT, QL_LEFT_PAREN);
    result = result && arithmetic_expression(builder, level + 1);
    result = result && consumeToken(builder, QL_RIGHT_PAREN);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // MOD '(' arithmetic_expression ',' arithmetic_expression ')'
  private static boolean numeric_function_expression_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "numeric_function_expression_4")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // Exactly two arithmetic arguments separated by a comma; pinned once MOD is consumed.
    boolean result = consumeTokens(builder, 1, QL_MOD, QL_LEFT_PAREN);
    boolean pinned = result; // pin = 1
    result = result && report_error_(builder, arithmetic_expression(builder, level + 1));
    result = pinned && report_error_(builder, consumeToken(builder, QL_COMMA)) && result;
    result = pinned && report_error_(builder, arithmetic_expression(builder, level + 1)) && result;
    result = pinned && consumeToken(builder, QL_RIGHT_PAREN) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // !is_ejb jpa_numeric_functions
  private static boolean numeric_function_expression_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "numeric_function_expression_5")) return false;
    Marker marker = enter_section_(builder);
    // The negated check comes first, so SIZE and INDEX are accepted only when is_ejb fails.
    boolean result = numeric_function_expression_5_0(builder, level + 1);
    result = result && jpa_numeric_functions(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // !(is_ejb)
  private static boolean numeric_function_expression_5_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "numeric_function_expression_5_0")) return false;
    boolean result;
    // Negated section: the result is the inverse of is_ejb, and the section does not leave tokens
    // consumed.
    Marker marker = enter_section_(builder, level, _NOT_);
    result = !is_ejb(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  /* ********************************************************** */
  // NUMBER
  public static boolean numeric_literal(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "numeric_literal")) return false;
    if (!nextTokenIs(builder, "<expression>", QL_NUMBER)) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, _NONE_, QL_NUMERIC_LITERAL, "<expression>");
    result = consumeToken(builder, QL_NUMBER);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  /* ********************************************************** */
  // OBJECT '(' (is_ejb reference_expression | qualified_reference_strict) ')'
  public static boolean object_select_expression(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "object_select_expression")) return false;
    if (!nextTokenIs(builder, "<expression>", QL_OBJECT)) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_, QL_OBJECT_SELECT_EXPRESSION, "<expression>");
    // Pinned once OBJECT is consumed. Inside the parentheses, a single identifier reference is
    // tried first when is_ejb succeeds; otherwise, or if that fails, a dotted strict path, as in
    // OBJECT(o).
    result = consumeTokens(builder, 1, QL_OBJECT, QL_LEFT_PAREN);
    pinned = result; // pin = 1
    result = result && report_error_(builder, object_select_expression_2(builder, level + 1));
    result = pinned && consumeToken(builder, QL_RIGHT_PAREN) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // is_ejb reference_expression | qualified_reference_strict
  private static boolean object_select_expression_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "object_select_expression_2")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = object_select_expression_2_0(builder, level + 1);
    if (!result) result = qualified_reference_strict(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // is_ejb reference_expression
  private static boolean object_select_expression_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "object_select_expression_2_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result = is_ejb(builder, level + 1);
    result = result && reference_expression(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // OPERATOR '(' STRING (',' value_expression)* ')'
  public static boolean operator_expression(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "operator_expression")) return false;
    if (!nextTokenIs(builder, "<expression>", QL_OPERATOR)) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_, QL_OPERATOR_EXPRESSION, "<expression>");
    // OPERATOR, '(' and a string token are read as one sequence with pin 1, so OPERATOR alone
    // keeps the node; further arguments are comma-separated values.
    result = consumeTokens(builder, 1, QL_OPERATOR, QL_LEFT_PAREN, QL_STRING);
    pinned = result; // pin = 1
    result = result && report_error_(builder, operator_expression_3(builder, level + 1));
    result = pinned && consumeToken(builder, QL_RIGHT_PAREN) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (',' value_expression)*
  private static boolean operator_expression_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "operator_expression_3")) return false;
    while (true) {
      int position = current_position_(builder);
      if (!operator_expression_3_0(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "operator_expression_3", position)) break;
    }
    return true;
  }

  // ',' value_expression
  private static boolean operator_expression_3_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "operator_expression_3_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, QL_COMMA);
    result = result && value_expression(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }



  // The first conditional_term becomes the left child, and the right side is a whole
  // conditional_term, so AND inside it binds tighter. Pinned on OR, so a trailing OR keeps the
  // node with an error.
  public static boolean or_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "or_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_OR)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _LEFT_, QL_OR_EXPRESSION, "<expression>");
    boolean r, p;
    r = consumeToken(b, QL_OR);
    p = r;
    r = p && conditional_term(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * order_by_clause
   *  : 'ORDER' 'BY' order_by_item ( ',' order_by_item )*
   *  ;
   */
  public static boolean order_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_clause")) return false;
    if (!nextTokenIs(b, QL_ORDER)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, QL_ORDER_BY_CLAUSE, null);
    // With pin 1, ORDER alone starts the clause and a missing BY is reported.
    r = consumeTokens(b, 1, QL_ORDER, QL_BY);
    p = r; // pin = 1
    r = r && report_error_(b, order_by_item(b, l + 1));
    r = p && order_by_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ( ',' order_by_item )*
  private static boolean order_by_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_clause_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!order_by_clause_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "order_by_clause_3", c)) break;
    }
    return true;
  }

  // ',' order_by_item
  private static boolean order_by_clause_3_0(PsiBuilder b, int l) {
    // Unlike the GROUP BY and SET loops, the comma is pinned here: in ORDER BY a, the trailing
    // comma stays inside the clause with an error for the missing item, and the next loop round
    // stops because no comma follows.
    if (!recursion_guard_(b, l, "order_by_clause_3_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, QL_COMMA);
    p = r; // pin = 1
    r = r && order_by_item(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * value_or_reference (ASC | DESC)? (is_eql NULLS FIRST)? (is_ql_extension (NULLS FIRST | NULLS LAST)?)?
   */
  static boolean order_by_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_item")) return false;
    boolean r;
    // Direction and null ordering are optional and always succeed, so the item matches exactly
    // when value_or_reference does.
    PsiBuilder.Marker m = enter_section_(b);
    r = value_or_reference(b, l + 1);
    r = r && order_by_item_1(b, l + 1);
    r = r && order_by_item_2(b, l + 1);
    r = r && order_by_item_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASC | DESC)?
  private static boolean order_by_item_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_item_1")) return false;
    order_by_item_1_0(b, l + 1);
    return true;
  }

  // ASC | DESC
  private static boolean order_by_item_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_item_1_0")) return false;
    boolean r;
    r = consumeToken(b, QL_ASC);
    if (!r) r = consumeToken(b, QL_DESC);
    return r;
  }

  // (is_eql NULLS FIRST)?
  private static boolean order_by_item_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_item_2")) return false;
    order_by_item_2_0(b, l + 1);
    return true;
  }

  // is_eql NULLS FIRST
  private static boolean order_by_item_2_0(PsiBuilder b, int l) {
    // Only NULLS FIRST is accepted after is_eql succeeds. If NULLS LAST follows, this part rolls
    // back, and order_by_item_3 can take both words when is_ql_extension succeeds.
    if (!recursion_guard_(b, l, "order_by_item_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = is_eql(b, l + 1);
    r = r && consumeTokens(b, 0, QL_NULLS, QL_FIRST);
    exit_section_(b, m, null, r);
    return r;
  }

  // (is_ql_extension (NULLS FIRST | NULLS LAST)?)?
  private static boolean order_by_item_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_item_3")) return false;
    order_by_item_3_0(b, l + 1);
    return true;
  }

  // is_ql_extension (NULLS FIRST | NULLS LAST)?
  private static boolean order_by_item_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_item_3_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = is_ql_extension(b, l + 1);
    r = r && order_by_item_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (NULLS FIRST | NULLS LAST)?
  private static boolean order_by_item_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_item_3_0_1")) return false;
    order_by_item_3_0_1_0(b, l + 1);
    return true;
  }

  // NULLS FIRST | NULLS LAST
  private static boolean order_by_item_3_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_item_3_0_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // parseTokens undoes a partial match: for NULLS LAST the first call consumes NULLS, fails on
    // FIRST and rewinds, and the second call then matches both tokens.
    r = parseTokens(b, 0, QL_NULLS, QL_FIRST);
    if (!r) r = parseTokens(b, 0, QL_NULLS, QL_LAST);
    exit_section_(b, m, null, r);
    return r;
  }

  // The content is a full conditional_expression, so (a = 1 OR b = 2) also builds this node. The
  // guard refuses SELECT or FROM after '(', leaving subqueries to other rules; with no pin, a list
  // such as (a, b) fails at the comma and rolls back completely.
  public static boolean parenthesized_arithmetic_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_arithmetic_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, QL_PARENTHESIZED_ARITHMETIC_EXPRESSION, "<expression>");
    boolean r;
    r = consumeToken(b, QL_LEFT_PAREN);
    r = r && select_start_guard(b, l + 1);
    r = r && conditional_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // Operand of LIKE, ESCAPE and TRIM; "<string>" is what errors list as expected. The value with
  // optional '%' comes first but only when is_hql or is_ql_extension succeeds, followed by string
  // literals, string functions, '%' parameters, plain parameters and NULL.
  static boolean pattern_or_trim(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pattern_or_trim")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null, "<string>");
    r = percent_opt_expression(b, l + 1);
    if (!r) r = string_literal(b, l + 1);
    if (!r) r = string_function_expression(b, l + 1);
    if (!r) r = extended_input_parameter(b, l + 1);
    if (!r) r = input_parameter(b, l + 1);
    if (!r) r = null_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // A lone FROM, as in TRIM(FROM e.name), or a trim character followed by FROM, as in TRIM(' '
  // FROM e.name); anything else matches nothing and is rolled back.
  static boolean pattern_or_trim_from(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pattern_or_trim_from")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, QL_FROM);
    if (!r) r = pattern_or_trim_from_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // pattern_or_trim FROM
  private static boolean pattern_or_trim_from_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pattern_or_trim_from_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = pattern_or_trim(b, l + 1);
    r = r && consumeToken(b, QL_FROM);
    exit_section_(b, m, null, r);
    return r;
  }

  // Always true; consumes one '%' token if present.
  static boolean percent_opt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "percent_opt")) return false;
    consumeToken(b, QL_PERCENT);
    return true;
  }

  // Fails at once unless is_hql or is_ql_extension succeeds. It then reads an optional '%', a
  // value expression and an optional '%', so both %e.name% and e.name match.
  static boolean percent_opt_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "percent_opt_expression")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null, "<expression>");
    r = percent_opt_expression_0(b, l + 1);
    r = r && percent_opt(b, l + 1);
    r = r && value_expression(b, l + 1);
    r = r && percent_opt(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // is_hql | is_ql_extension
  private static boolean percent_opt_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "percent_opt_expression_0")) return false;
    boolean r;
    r = is_hql(b, l + 1);
    if (!r) r = is_ql_extension(b, l + 1);
    return r;
  }

  // No look-ahead check, since the operator may be the concat token allowed when is_hql succeeds.
  // The term before the operator becomes the first child, and the right side is a whole
  // arithmetic_expression.
  public static boolean plus_minus_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "plus_minus_expression")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _LEFT_, QL_PLUS_MINUS_EXPRESSION, "<operator>");
    r = plus_minus_expression_0(b, l + 1);
    // Pinned on the operator, so a + with nothing after it keeps the node and reports the gap.
    p = r;
    r = p && arithmetic_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // '+' and '-' are always accepted; the concat token only when is_hql succeeds.
  private static boolean plus_minus_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "plus_minus_expression_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, QL_OP_PLUS);
    if (!r) r = consumeToken(b, QL_OP_MINUS);
    if (!r) r = plus_minus_expression_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_hql OP_CONCAT
  private static boolean plus_minus_expression_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "plus_minus_expression_0_2")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = is_hql(b, l + 1);
    r = r && consumeToken(b, QL_OP_CONCAT);
    exit_section_(b, m, null, r);
    return r;
  }

  // Adds one '.name' step to the node before it, as a QL_REFERENCE_EXPRESSION wrapping the
  // previous reference, so a.b.c builds REF(REF(REF(a).b).c). It is probed after every path
  // segment and in value_expression's suffix loop, and rolls back when no '.' (or '$' after
  // is_hql) follows.
  public static boolean qualified_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_expression")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _LEFT_, QL_REFERENCE_EXPRESSION, null);
    r = qualified_expression_0(b, l + 1);
    r = r && identifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // '.' | is_hql '$'
  private static boolean qualified_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_expression_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeTokenFast(b, QL_DOT);
    if (!r) r = qualified_expression_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_hql '$'
  private static boolean qualified_expression_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_expression_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = is_hql(b, l + 1);
    r = r && consumeTokenFast(b, QL_DOLLAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // A path head followed by any number of '.name' steps. The head is, in order,
  // KEY/VALUE/ENTRY(...) when is_ejb fails, TREAT(... AS ...), or a plain identifier; no node of
  // its own.
  static boolean qualified_reference(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_reference")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = qualified_reference_0(b, l + 1);
    r = r && qualified_reference_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // qualified_reference_0_0 | treat_expression | reference_expression
  private static boolean qualified_reference_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_reference_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = qualified_reference_0_0(b, l + 1);
    if (!r) r = treat_expression(b, l + 1);
    if (!r) r = reference_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // qualified_reference_0_0_0 key_value_expression
  private static boolean qualified_reference_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_reference_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = qualified_reference_0_0_0(b, l + 1);
    r = r && key_value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !is_ejb
  private static boolean qualified_reference_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_reference_0_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _NOT_);
    r = !is_ejb(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // qualified_expression*
  private static boolean qualified_reference_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_reference_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!qualified_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "qualified_reference_1", c)) break;
    }
    return true;
  }

  // The head can only be a plain identifier, so dotted entity and class names such as a.b.Order
  // are read with this form.
  static boolean qualified_reference_strict(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_reference_strict")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = reference_expression(b, l + 1);
    r = r && qualified_reference_strict_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // qualified_expression*
  private static boolean qualified_reference_strict_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_reference_strict_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!qualified_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "qualified_reference_strict_1", c)) break;
    }
    return true;
  }

  // Two shapes build a QL_QUERY_EXPRESSION node: SELECT ... FROM ..., or, when is_hql or
  // is_ql_extension succeeds, a query that starts at FROM, as in FROM Order o WHERE ....
  public static boolean query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, QL_QUERY_EXPRESSION, "<expression>");
    r = query_expression_0(b, l + 1);
    if (!r) r = query_expression_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // select_clause table_clause, pinned on select_clause
  private static boolean query_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = select_clause(b, l + 1);
    // Pinned on the select clause: once SELECT matched, a missing FROM part is reported and the
    // FROM-first shape is not tried.
    p = r;
    r = r && table_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // query_expression_1_0 table_clause
  private static boolean query_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = query_expression_1_0(b, l + 1);
    r = r && table_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_hql | is_ql_extension
  private static boolean query_expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression_1_0")) return false;
    boolean r;
    r = is_hql(b, l + 1);
    if (!r) r = is_ql_extension(b, l + 1);
    return r;
  }

  // Wraps a single identifier as QL_REFERENCE_EXPRESSION; qualified_expression later builds outer
  // reference nodes around it for each '.name'.
  public static boolean reference_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reference_expression")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, QL_REFERENCE_EXPRESSION, "<expression>");
    r = identifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // Parses one statement; the recovery parser given here never skips a token, so whatever the
  // statement leaves is handled by parseLight's section.
  static boolean root(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "root")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = statement(b, l + 1);
    exit_section_(b, l, m, r, false, empty_recover_parser_);
    return r;
  }

  // A parenthesized list of two or more values, as in (a, b) IN (...). It is reached only from
  // simple_cond_expression_0_1 after is_hql succeeds, and, unpinned, a single value in parentheses
  // fails where a comma is needed and rolls back.
  public static boolean row_constructor_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, QL_ROW_CONSTRUCTOR_EXPRESSION, "<expression>");
    boolean r;
    r = consumeToken(b, QL_LEFT_PAREN);
    r = r && select_start_guard(b, l + 1);
    r = r && value_expression(b, l + 1);
    r = r && row_constructor_expression_3(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ( ',' value_expression )+
  private static boolean row_constructor_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor_expression_3")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = row_constructor_expression_3_0(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!row_constructor_expression_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "row_constructor_expression_3", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // ',' value_expression
  private static boolean row_constructor_expression_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor_expression_3_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, QL_COMMA);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }




  // Only when is_eql succeeds: a parenthesized full query or a TABLE('name') expression, each with
  // an optional alias, as in FROM (SELECT ...) t.
  static boolean secondary_from_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "secondary_from_item")) return false;
    Marker m = enter_section_(b);
    boolean r = is_eql(b, l + 1);
    r = r && secondary_from_item_1(b, l + 1);
    r = r && secondary_from_item_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean secondary_from_item_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "secondary_from_item_1")) return false;
    boolean r;
    r = subquery(b, l + 1);
    if (!r) r = table_expression(b, l + 1);
    return r;
  }

  private static boolean secondary_from_item_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "secondary_from_item_2")) return false;
    alias_definition(b, l + 1);
    return true;
  }

  // Requires AS, unlike alias_definition, and is tried only after a select expression; the
  // expression before it becomes a child of the QL_ALIAS_DEFINITION node.
  public static boolean select_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_definition")) return false;
    if (!nextTokenIs(b, QL_AS)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _LEFT_, QL_ALIAS_DEFINITION, null);
    r = consumeToken(b, QL_AS);
    r = r && select_alias_definition_1(b, l + 1);
    r = r && identifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // Negated check: fails when FROM directly follows AS, so in SELECT e AS FROM ... the FROM is not
  // taken as the alias name, and the alias section then rolls back, AS included.
  private static boolean select_alias_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_definition_1")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !consumeToken(b, QL_FROM);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // SELECT [DISTINCT] select_item {, select_item }
  public static boolean select_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_clause")) return false;
    if (!nextTokenIs(b, QL_SELECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_SELECT_CLAUSE, null);
    r = consumeToken(b, QL_SELECT);
    // Pinned on SELECT: a missing first item is reported while the clause node is kept.
    p = r; // pin = 1
    r = r && report_error_(b, select_clause_1(b, l + 1));
    r = p && report_error_(b, select_item(b, l + 1)) && r;
    r = p && select_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [DISTINCT]
  private static boolean select_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_clause_1")) return false;
    consumeToken(b, QL_DISTINCT);
    return true;
  }

  // {, select_item }
  private static boolean select_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_clause_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!select_clause_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "select_clause_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // , select_item
  private static boolean select_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_clause_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_COMMA);
    r = r && select_item(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // is_hql new_expression | expression
  static boolean select_item(PsiBuilder b, int l) {
    // After is_hql succeeds, NEW list(...) or NEW map(...) is tried before the general expression.
    // select_item_recover runs as this section exits and skips tokens until FROM, ',', ';' or a
    // statement keyword, so in SELECT e.name ) , e.id FROM E e the stray ')' ends up in an error
    // and the next item still parses.
    if (!recursion_guard_(b, l, "select_item")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = select_item_0(b, l + 1);
    if (!r) r = expression(b, l + 1);
    exit_section_(b, l, m, r, false, select_item_recover_parser_);
    return r;
  }

  // is_hql new_expression
  private static boolean select_item_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_item_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_hql(b, l + 1);
    r = r && new_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !('FROM' | ',') statement_recover
  static boolean select_item_recover(PsiBuilder b, int l) {
    // Keep-skipping test: true while the next token is neither FROM nor ',' and statement_recover
    // also holds, that is, not ';', DELETE, SELECT, UPDATE or, after is_hql succeeds, FROM.
    if (!recursion_guard_(b, l, "select_item_recover")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = select_item_recover_0(b, l + 1);
    r = r && statement_recover(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !('FROM' | ',')
  private static boolean select_item_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_item_recover_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !select_item_recover_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // 'FROM' | ','
  private static boolean select_item_recover_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_item_recover_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_FROM);
    if (!r) r = consumeToken(b, QL_COMMA);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !('SELECT' | 'FROM')
  static boolean select_start_guard(PsiBuilder b, int l) {
    // Look-ahead only: true unless the next token is SELECT or FROM, and no token stays consumed.
    if (!recursion_guard_(b, l, "select_start_guard")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !select_start_guard_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // 'SELECT' | 'FROM'
  private static boolean select_start_guard_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_start_guard_0")) return false;
    boolean r;
    r = consumeToken(b, QL_SELECT);
    if (!r) r = consumeToken(b, QL_FROM);
    return r;
  }

  /* ********************************************************** */
  // query_expression [is_eql union_intersect_except_expression*]
  public static boolean select_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement")) return false;
    boolean r;
    // Set operations are parsed only when is_eql succeeds; otherwise the statement is one query
    // expression and anything after it is left to recovery.
    Marker m = enter_section_(b, l, _NONE_, QL_SELECT_STATEMENT, "<select statement>");
    r = query_expression(b, l + 1);
    r = r && select_statement_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [is_eql union_intersect_except_expression*]
  private static boolean select_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_1")) return false;
    select_statement_1_0(b, l + 1);
    return true;
  }

  // is_eql union_intersect_except_expression*
  private static boolean select_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_eql(b, l + 1);
    r = r && select_statement_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // union_intersect_except_expression*
  private static boolean select_statement_1_0_1(PsiBuilder b, int l) {
    // Each UNION/INTERSECT/EXCEPT node wraps the query before it, so q1 UNION q2 EXCEPT q3 nests
    // as ((q1 UNION q2) EXCEPT q3).
    if (!recursion_guard_(b, l, "select_statement_1_0_1")) return false;
    boolean r;
    int c = current_position_(b);
    while (true) {
      if (!union_intersect_except_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "select_statement_1_0_1", c)) break;
      c = current_position_(b);
    }
    r = true;
    return r;
  }

  /* ********************************************************** */
  // qualified_reference '=' new_value
  public static boolean set_assignment(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_assignment")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _COLLAPSE_, QL_SET_ASSIGNMENT, "<set assignment>");
    r = qualified_reference(b, l + 1);
    // Pinned on the target path: e.name with no '=' keeps the node and reports the gap; the right
    // side may be NULL.
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, QL_OP_EQ));
    r = p && new_value(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // SET set_assignment {, set_assignment }
  public static boolean set_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_clause")) return false;
    if (!nextTokenIs(b, QL_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_SET_CLAUSE, null);
    r = consumeToken(b, QL_SET);
    // Pinned on SET: one assignment is required and later ones follow commas; a comma with no
    // assignment after it is rolled back.
    p = r; // pin = 1
    r = r && report_error_(b, set_assignment(b, l + 1));
    r = p && set_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // {, set_assignment }
  private static boolean set_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_clause_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!set_clause_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "set_clause_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // , set_assignment
  private static boolean set_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_COMMA);
    r = r && set_assignment(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LEFT_PAREN value_expression RIGHT_PAREN
  static boolean simple_arg_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_arg_list")) return false;
    // Exactly one argument in parentheses; pinned on '(' so a missing value or ')' is reported.
    if (!nextTokenIs(b, QL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, QL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, value_expression(b, l + 1));
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (exists_expression | row_constructor_expression | value_expression) [ between_expression | like_expression | is_null_expression | is_empty_expression | in_expression | member_of_expression | comparison_expression]
  static boolean simple_cond_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_cond_expression")) return false;
    boolean r;
    // One operand followed by at most one predicate suffix, whose node wraps the operand. With no
    // suffix the bare operand is accepted, so WHERE e.active parses as a condition.
    Marker m = enter_section_(b, l, _NONE_, null, "<expression>");
    r = simple_cond_expression_0(b, l + 1);
    r = r && simple_cond_expression_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // exists_expression | is_hql row_constructor_expression | value_expression
  private static boolean simple_cond_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_cond_expression_0")) return false;
    boolean r;
    // EXISTS (...) first; then, after is_hql succeeds, a row constructor such as (a, b); then any
    // value expression, which also covers parenthesized conditions.
    Marker m = enter_section_(b);
    r = exists_expression(b, l + 1);
    if (!r) r = simple_cond_expression_0_1(b, l + 1);
    if (!r) r = value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_hql row_constructor_expression
  private static boolean simple_cond_expression_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_cond_expression_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_hql(b, l + 1);
    r = r && row_constructor_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ between_expression | like_expression | is_null_expression | is_empty_expression | in_expression | member_of_expression | comparison_expression]
  private static boolean simple_cond_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_cond_expression_1")) return false;
    simple_cond_expression_1_0(b, l + 1);
    return true;
  }

  // between_expression | like_expression | is_null_expression | is_empty_expression | in_expression | member_of_expression | comparison_expression
  private static boolean simple_cond_expression_1_0(PsiBuilder b, int l) {
    // BETWEEN, LIKE, IN and MEMBER may all follow NOT, and each rolls NOT back unless its own
    // keyword comes next, so they can be tried one after another. IS NULL is tried before IS
    // EMPTY, and comparisons come last.
    if (!recursion_guard_(b, l, "simple_cond_expression_1_0")) return false;
    boolean r;
    r = between_expression(b, l + 1);
    if (!r) r = like_expression(b, l + 1);
    if (!r) r = is_null_expression(b, l + 1);
    if (!r) r = is_empty_expression(b, l + 1);
    if (!r) r = in_expression(b, l + 1);
    if (!r) r = member_of_expression(b, l + 1);
    if (!r) r = comparison_expression(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // STRING
  static boolean simple_date_time(PsiBuilder b, int l) {
    // Unlike most rules it has no recursion guard and builds no node: one string token.
    return consumeToken(b, QL_STRING);
  }

  /* ********************************************************** */
  // (is_hql in_class | type_variable_definition) join_expression*
  static boolean simple_from_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_from_item")) return false;
    boolean r;
    // An entity item (or IN CLASS item) followed by any number of joins, whose nodes sit after it
    // as siblings.
    Marker m = enter_section_(b);
    r = simple_from_item_0(b, l + 1);
    r = r && simple_from_item_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_hql in_class | type_variable_definition
  private static boolean simple_from_item_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_from_item_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // IN CLASS is tried first after is_hql succeeds; if IN CLASS does not follow the name, the
    // section rolls back and the same tokens are read as an entity with optional alias.
    r = simple_from_item_0_0(b, l + 1);
    if (!r) r = type_variable_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_hql in_class
  private static boolean simple_from_item_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_from_item_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_hql(b, l + 1);
    r = r && in_class(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // join_expression*
  private static boolean simple_from_item_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_from_item_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!join_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "simple_from_item_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // SELECT [DISTINCT] value_expression
  public static boolean simple_select_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_select_clause")) return false;
    if (!nextTokenIs(b, QL_SELECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_SIMPLE_SELECT_CLAUSE, null);
    r = consumeToken(b, QL_SELECT);
    // Subquery select: one value expression, with no alias and no second item; pinned on SELECT.
    p = r; // pin = 1
    r = r && report_error_(b, simple_select_clause_1(b, l + 1));
    r = p && value_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [DISTINCT]
  private static boolean simple_select_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_select_clause_1")) return false;
    consumeToken(b, QL_DISTINCT);
    return true;
  }

  /* ********************************************************** */
  // aggregate_expression
  //   |
  //   value_expression
  static boolean simple_select_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_select_item")) return false;
    boolean r;
    // Aggregates first, then any value expression.
    r = aggregate_expression(b, l + 1);
    if (!r) r = value_expression(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // WHEN value_expression then_clause
  public static boolean simple_when_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_when_clause")) return false;
    if (!nextTokenIs(b, QL_WHEN)) return false;
    boolean r, p;
    // Builds the same QL_WHEN_CLAUSE node as when_clause but tests a value instead of a condition,
    // for CASE operand WHEN value THEN ....
    Marker m = enter_section_(b, l, _NONE_, QL_WHEN_CLAUSE, null);
    r = consumeToken(b, QL_WHEN);
    p = r; // pin = 1
    r = r && report_error_(b, value_expression(b, l + 1));
    r = p && then_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // SQL '(' STRING [ ',' qualified_reference ] ')'
  public static boolean sql_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sql_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_SQL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_SQL_EXPRESSION, "<expression>");
    // SQL, '(' and a string token are read with pin 1; an optional comma and path may follow, as
    // in SQL('text', e.x).
    r = consumeTokens(b, 1, QL_SQL, QL_LEFT_PAREN, QL_STRING);
    p = r; // pin = 1
    r = r && report_error_(b, sql_expression_3(b, l + 1));
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ ',' qualified_reference ]
  private static boolean sql_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sql_expression_3")) return false;
    sql_expression_3_0(b, l + 1);
    return true;
  }

  // , qualified_reference
  private static boolean sql_expression_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sql_expression_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_COMMA);
    r = r && qualified_reference(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // statement_0 | select_statement
  public static boolean statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement")) return false;
    boolean r;
    // Update, delete and insert are tried first and only when is_ejb fails, then a select
    // statement. statement_recover runs as the section exits and skips tokens up to ';' or the
    // next statement keyword.
    Marker m = enter_section_(b, l, _COLLAPSE_, QL_STATEMENT, "<statement>");
    r = statement_0(b, l + 1);
    if (!r) r = select_statement(b, l + 1);
    exit_section_(b, l, m, r, false, statement_recover_parser_);
    return r;
  }

  // Adapters that let exit_section_ call the recovery rules; each passes l + 1 as the nesting
  // level.
  static final GeneratedParserUtilBase.Parser select_item_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return select_item_recover(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser statement_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return statement_recover(b, l + 1);
    }
  };


  private static boolean statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_0")) return false;
    // The gate comes first: when is_ejb succeeds, no update, delete or insert statement is parsed.
    Marker m = enter_section_(b);
    boolean r = statement_0_0(b, l + 1);
    r = r && statement_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean statement_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_0_0")) return false;
    Marker m = enter_section_(b, l, 16);
    // Succeeds exactly when is_ejb fails.
    boolean r = !is_ejb(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean statement_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_0_1")) return false;
    Marker m = enter_section_(b);
    // UPDATE and DELETE start with their own keywords; INSERT is accepted only when is_hql
    // succeeds.
    boolean r = update_statement(b, l + 1);
    if (!r) r = delete_statement(b, l + 1);
    if (!r) r = statement_0_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean statement_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_0_1_2")) return false;
    Marker m = enter_section_(b);
    boolean r = is_hql(b, l + 1);
    r = r && insert_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // statement (';' statement)* ';'?
  /*package*/ static boolean statement_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_list")) return false;
    Marker m = enter_section_(b, l, 0);
    // statement_list_0 always succeeds, so p is always true: the method returns true on any input
    // and reports a missing statement instead of failing. Statements are separated by ';' with an
    // optional final ';'.
    boolean r = statement_list_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && report_error_(b, statement(b, l + 1));
    r = p && report_error_(b, statement_list_2(b, l + 1)) && r;
    r = p && statement_list_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean statement_list_0(PsiBuilder b, int l) {
    return true;
  }

  private static boolean statement_list_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_list_2")) return false;
    // A ';' with no statement after it is rolled back here, so for A; B; the loop takes '; B' and
    // the last ';' is left for statement_list_3 as the optional trailing one.
    int c = current_position_(b);
    while (true) {
      if (!statement_list_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "statement_list_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  private static boolean statement_list_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_list_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, QL_SEMICOLON);
    r = r && statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean statement_list_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_list_3")) return false;
    consumeToken(b, QL_SEMICOLON);
    return true;
  }

  /* ********************************************************** */
  // !((';' | 'DELETE' | 'SELECT' | 'UPDATE' | <<is_hql>> 'FROM'))
  /*package*/ static boolean statement_recover(PsiBuilder b, int l) {
    // Keep-skipping test: true while the next token is not ';' and does not start a statement
    // (DELETE, SELECT, UPDATE, or FROM after is_hql succeeds). In UPDATE E e SET e.x = 1 junk;
    // DELETE ..., the word junk is skipped and recovery stops at ';'.
    if (!recursion_guard_(b, l, "statement_recover")) return false;
    Marker m = enter_section_(b, l, 16);
    boolean r = !statement_recover_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean statement_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_recover_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, QL_SEMICOLON);
    if (!r) r = consumeToken(b, QL_DELETE);
    if (!r) r = consumeToken(b, QL_SELECT);
    if (!r) r = consumeToken(b, QL_UPDATE);
    if (!r) r = statement_recover_0_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean statement_recover_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_recover_0_4")) return false;
    Marker m = enter_section_(b);
    boolean r = is_hql(b, l + 1);
    r = r && consumeToken(b, QL_FROM);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (string_literal |
  //   string_function_expression |
  //   common_primary |
  //   <<is_hql>> arithmetic_primary |
  //   qualified_reference)
  //   ( <<is_hql>> concat_function_expression)*
  public static boolean string_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_expression")) return false;
    // Operands are tried in order: literal, string function, parameter/aggregate/CASE/NULLIF, then
    // any arithmetic primary when is_hql succeeds, then a plain path. Concat suffixes, also
    // allowed only after is_hql succeeds, then wrap it.
    Marker m = enter_section_(b, l, 1, QL_EXPRESSION, "<expression>");
    boolean r = string_expression_0(b, l + 1);
    r = r && string_expression_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // string_literal |
  //   string_function_expression |
  //   common_primary |
  //   <<is_hql>> arithmetic_primary |
  //   qualified_reference
  private static boolean string_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_expression_0")) return false;
    Marker m = enter_section_(b);
    boolean r = string_literal(b, l + 1);
    if (!r) r = string_function_expression(b, l + 1);
    if (!r) r = common_primary(b, l + 1);
    if (!r) r = string_expression_0_3(b, l + 1);
    if (!r) r = qualified_reference(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<is_hql>> arithmetic_primary
  private static boolean string_expression_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_expression_0_3")) return false;
    Marker m = enter_section_(b);
    boolean r = is_hql(b, l + 1);
    r = r && arithmetic_primary(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( <<is_hql>> concat_function_expression)*
  private static boolean string_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_expression_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!string_expression_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "string_expression_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // <<is_hql>> concat_function_expression
  private static boolean string_expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_expression_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = is_hql(b, l + 1);
    r = r && concat_function_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ('CONCAT' '(' string_expression ',' string_expression (',' string_expression)* ')') |
  //   ('SUBSTRING' '(' string_expression ',' arithmetic_expression (',' arithmetic_expression)? ')') |
  //   (!<<is_ejb>> jpa_string_functions )
  public static boolean string_function_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_function_expression")) return false;
    // Three forms: CONCAT with two or more arguments, SUBSTRING with one or two numeric arguments,
    // and, when is_ejb fails, TRIM, LOWER or UPPER through jpa_string_functions.
    Marker m = enter_section_(b, l, 1, QL_STRING_FUNCTION_EXPRESSION, "<expression>");
    boolean r = string_function_expression_0(b, l + 1);
    if (!r) r = string_function_expression_1(b, l + 1);
    if (!r) r = string_function_expression_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // 'CONCAT' '(' string_expression ',' string_expression (',' string_expression)* ')'
  private static boolean string_function_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_function_expression_0")) return false;
    Marker m = enter_section_(b, l, 0);
    // Pinned once CONCAT is consumed, so CONCAT(a) is reported as missing its comma and second
    // argument; each argument is itself a string_expression, so concatenations can nest.
    boolean r = consumeTokens(b, 1, QL_CONCAT, QL_LEFT_PAREN);
    boolean p = r; // pin = 1
    r = r && report_error_(b, string_expression(b, l + 1));
    r = p && report_error_(b, consumeToken(b, QL_COMMA)) && r;
    r = p && report_error_(b, string_expression(b, l + 1)) && r;
    r = p && report_error_(b, string_function_expression_0_5(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' string_expression)*
  private static boolean string_function_expression_0_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_function_expression_0_5")) return false;
    int c = current_position_(b);
    while (true) {
      if (!string_function_expression_0_5_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "string_function_expression_0_5", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' string_expression
  private static boolean string_function_expression_0_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_function_expression_0_5_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, QL_COMMA);
    r = r && string_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'SUBSTRING' '(' string_expression ',' arithmetic_expression (',' arithmetic_expression)? ')'
  private static boolean string_function_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_function_expression_1")) return false;
    Marker m = enter_section_(b, l, 0);
    // As in SUBSTRING(e.name, 1, 3): a string expression, then one or two arithmetic expressions;
    // pinned once SUBSTRING is consumed.
    boolean r = consumeTokens(b, 1, QL_SUBSTRING, QL_LEFT_PAREN);
    boolean p = r; // pin = 1
    r = r && report_error_(b, string_expression(b, l + 1));
    r = p && report_error_(b, consumeToken(b, QL_COMMA)) && r;
    r = p && report_error_(b, arithmetic_expression(b, l + 1)) && r;
    r = p && report_error_(b, string_function_expression_1_5(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' arithmetic_expression)?
  private static boolean string_function_expression_1_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_function_expression_1_5")) return false;
    string_function_expression_1_5_0(b, l + 1);
    return true;
  }

  // ',' arithmetic_expression
  private static boolean string_function_expression_1_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_function_expression_1_5_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, QL_COMMA);
    r = r && arithmetic_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !<<is_ejb>> jpa_string_functions
  private static boolean string_function_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_function_expression_2")) return false;
    Marker m = enter_section_(b);
    boolean r = string_function_expression_2_0(b, l + 1);
    r = r && jpa_string_functions(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !<<is_ejb>>
  private static boolean string_function_expression_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_function_expression_2_0")) return false;
    Marker m = enter_section_(b, l, 16);
    // Succeeds exactly when is_ejb fails.
    boolean r = !is_ejb(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // QL_STRING
  public static boolean string_literal(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_literal")) return false;
    if (!nextTokenIs(b, "<expression>", QL_STRING)) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, QL_STRING_LITERAL, "<expression>");
    r = consumeToken(b, QL_STRING);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // '(' query_expression ')'
  static boolean subquery(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery")) return false;
    // A full query in parentheses, not pinned: a missing inner query or ')' rolls back the '('. It
    // is used only for FROM-clause subqueries, where query_expression allows ORDER BY and the
    // FROM-first shape.
    if (!nextTokenIs(b, QL_LEFT_PAREN)) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, QL_LEFT_PAREN);
    r = r && query_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // simple_select_clause subquery_from_clause table_clause_tail
  public static boolean subquery_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_expression")) return false;
    // Must start with SELECT. It builds the same QL_QUERY_EXPRESSION node type as
    // query_expression, but with a one-value SELECT, the subquery FROM list and no ORDER BY.
    if (!nextTokenIs(b, "<expression>", QL_SELECT)) return false;
    Marker m = enter_section_(b, l, 0, QL_QUERY_EXPRESSION, "<expression>");
    boolean r = simple_select_clause(b, l + 1);
    r = r && subquery_from_clause(b, l + 1);
    r = r && table_clause_tail(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // 'FROM' subquery_from_item (( ',' !('IN' '(') subquery_from_item) | in_variable )*
  public static boolean subquery_from_clause(PsiBuilder b, int l) {
    // Builds a QL_FROM_CLAUSE node like from_clause, but items may also be IN path declarations.
    // After a comma, IN followed by '(' is left to in_variable, while IN followed directly by a
    // path, as in , IN o.items, stays a FROM item.
    if (!recursion_guard_(b, l, "subquery_from_clause")) return false;
    if (!nextTokenIs(b, QL_FROM)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, QL_FROM_CLAUSE, null);
    r = consumeToken(b, QL_FROM);
    p = r; // pin = 1
    r = r && report_error_(b, subquery_from_item(b, l + 1));
    r = p && subquery_from_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (( ',' !('IN' '(') subquery_from_item) | in_variable )*
  private static boolean subquery_from_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_from_clause_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!subquery_from_clause_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "subquery_from_clause_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ( ',' !('IN' '(') subquery_from_item) | in_variable
  private static boolean subquery_from_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_from_clause_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r = subquery_from_clause_2_0_0(b, l + 1);
    if (!r) r = in_variable(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ',' !('IN' '(') subquery_from_item
  private static boolean subquery_from_clause_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_from_clause_2_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, QL_COMMA);
    r = r && subquery_from_clause_2_0_0_1(b, l + 1);
    r = r && subquery_from_item(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !('IN' '(')
  private static boolean subquery_from_clause_2_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_from_clause_2_0_0_1")) return false;
    // Look-ahead: fails when IN and '(' come next; either way no token stays consumed, so the
    // following item starts where the comma ended.
    Marker m = enter_section_(b, l, 16);
    boolean r = !subquery_from_clause_2_0_0_1_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // 'IN' '('
  private static boolean subquery_from_clause_2_0_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_from_clause_2_0_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, QL_IN, QL_LEFT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // simple_from_item | derived_collection_member_declaration
  static boolean subquery_from_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_from_item")) return false;
    boolean r;
    // An entity item with joins is tried first; IN path is the fallback.
    r = simple_from_item(b, l + 1);
    if (!r) r = derived_collection_member_declaration(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // qualified_reference_strict
  public static boolean subtype(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subtype")) return false;
    // Wraps the dotted target type inside TREAT(... AS x.y.Sub) as a QL_SUBTYPE node.
    Marker m = enter_section_(b, l, 0, QL_SUBTYPE, "<subtype>");
    boolean r = qualified_reference_strict(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // from_clause table_clause_tail order_by_clause?
  static boolean table_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_clause")) return false;
    // Everything after the SELECT items: FROM (pinned), the optional WHERE, GROUP BY and HAVING,
    // then an optional ORDER BY. The look-ahead requires FROM, so query_expression_0 reports a
    // missing FROM after SELECT.
    if (!nextTokenIs(b, QL_FROM)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = from_clause(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, table_clause_tail(b, l + 1));
    r = p && table_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // order_by_clause?
  private static boolean table_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_clause_2")) return false;
    order_by_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // where_clause? (table_clause_tail_1_0_0 group_by_clause)? table_clause_tail_2
  static boolean table_clause_tail(PsiBuilder b, int l) {
    // Always succeeds, since every part is optional. Clauses are accepted only in the order WHERE,
    // GROUP BY, HAVING, each at most once, and GROUP BY is skipped whenever is_ejb succeeds.
    if (!recursion_guard_(b, l, "table_clause_tail")) return false;
    Marker m = enter_section_(b);
    boolean r = table_clause_tail_0(b, l + 1);
    r = r && table_clause_tail_1(b, l + 1);
    r = r && table_clause_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // where_clause?
  private static boolean table_clause_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_clause_tail_0")) return false;
    where_clause(b, l + 1);
    return true;
  }

  // (table_clause_tail_1_0_0 group_by_clause)?
  private static boolean table_clause_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_clause_tail_1")) return false;
    table_clause_tail_1_0(b, l + 1);
    return true;
  }

  // table_clause_tail_1_0_0 group_by_clause
  private static boolean table_clause_tail_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_clause_tail_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = table_clause_tail_1_0_0(b, l + 1);
    r = r && group_by_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }



  // !is_ejb
  private static boolean table_clause_tail_1_0_0(PsiBuilder b, int l) {
    // Succeeds exactly when is_ejb fails, with no token left consumed.
    if (!recursion_guard_(b, l, "table_clause_tail_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !is_ejb(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // having_clause?
  private static boolean table_clause_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_clause_tail_2")) return false;
    having_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'TABLE' '(' string_literal ')'
  public static boolean table_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_TABLE)) return false;
    boolean r, p;
    // TABLE('name') with a string literal argument; pin 1 makes TABLE alone enough to keep the
    // node.
    Marker m = enter_section_(b, l, _NONE_, QL_TABLE_EXPRESSION, "<expression>");
    r = consumeTokens(b, 1, QL_TABLE, QL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, string_literal(b, l + 1));
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'THEN' value_expression
  public static boolean then_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "then_clause")) return false;
    if (!nextTokenIs(b, QL_THEN)) return false;
    boolean r, p;
    // Pinned on THEN, so a missing result value is reported inside the clause.
    Marker m = enter_section_(b, l, _NONE_, QL_THEN_CLAUSE, null);
    r = consumeToken(b, QL_THEN);
    p = r; // pin = 1
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'TREAT' '(' qualified_reference_strict 'AS' subtype ')'
  public static boolean treat_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "treat_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_TREAT)) return false;
    boolean r;
    // Not pinned: if any part of TREAT(path AS Sub) is missing, the whole construct rolls back and
    // qualified_reference_0 then tries a plain identifier at TREAT.
    Marker m = enter_section_(b, l, _NONE_, QL_TREAT_EXPRESSION, "<expression>");
    r = consumeTokens(b, 0, QL_TREAT, QL_LEFT_PAREN);
    r = r && qualified_reference_strict(b, l + 1);
    r = r && consumeToken(b, QL_AS);
    r = r && subtype(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // trim_specification pattern_or_trim_from | pattern_or_trim_from
  static boolean trim_spec_opt(PsiBuilder b, int l) {
    // Either a trim specification followed by an optional character and FROM, or only the part up
    // to FROM. Once LEADING, TRAILING or BOTH is consumed the section is pinned, and a missing
    // FROM is reported.
    if (!recursion_guard_(b, l, "trim_spec_opt")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = trim_spec_opt_0(b, l + 1);
    if (!r) r = pattern_or_trim_from(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // trim_specification pattern_or_trim_from
  private static boolean trim_spec_opt_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trim_spec_opt_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = trim_specification(b, l + 1);
    p = r; // pin = 1
    r = r && pattern_or_trim_from(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'LEADING' | 'TRAILING' | 'BOTH'
  static boolean trim_specification(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trim_specification")) return false;
    boolean r;
    r = consumeToken(b, QL_LEADING);
    if (!r) r = consumeToken(b, QL_TRAILING);
    if (!r) r = consumeToken(b, QL_BOTH);
    return r;
  }

  /* ********************************************************** */
  // 'TYPE' '(' (input_parameter | qualified_reference) ')'
  public static boolean type_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_TYPE)) return false;
    boolean r, p;
    // TYPE(:param) or TYPE(path); pin 2 needs TYPE and '(' before the node is kept.
    Marker m = enter_section_(b, l, _NONE_, QL_TYPE_EXPRESSION, "<expression>");
    r = consumeTokens(b, 2, QL_TYPE, QL_LEFT_PAREN);
    p = r; // pin = 2
    r = r && report_error_(b, type_expression_2(b, l + 1));
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // input_parameter | qualified_reference
  private static boolean type_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_expression_2")) return false;
    boolean r;
    r = input_parameter(b, l + 1);
    if (!r) r = qualified_reference(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // qualified_reference_strict alias_definition?
  static boolean type_variable_definition(PsiBuilder b, int l) {
    // Entity or class name followed by an optional alias: Order, Order o, a.b.Order AS o. FROM
    // items, DELETE and UPDATE all use it.
    if (!recursion_guard_(b, l, "type_variable_definition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = qualified_reference_strict(b, l + 1);
    r = r && type_variable_definition_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // alias_definition?
  private static boolean type_variable_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_variable_definition_1")) return false;
    alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ('+'|'-') arithmetic_term
  public static boolean unary_arithmetic_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_arithmetic_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_OP_MINUS, QL_OP_PLUS)) return false;
    boolean r;
    // A leading sign and a term; the term may itself start with a sign, so - -a nests two unary
    // nodes.
    Marker m = enter_section_(b, l, _COLLAPSE_, QL_UNARY_ARITHMETIC_EXPRESSION, "<expression>");
    r = unary_arithmetic_expression_0(b, l + 1);
    r = r && arithmetic_term(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // '+'|'-'
  private static boolean unary_arithmetic_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_arithmetic_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_OP_PLUS);
    if (!r) r = consumeToken(b, QL_OP_MINUS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ('UNION' | 'INTERSECT' | 'EXCEPT') query_expression
  public static boolean union_intersect_except_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_intersect_except_expression")) return false;
    boolean r, p;
    // No look-ahead check; pinned on the keyword, so UNION with no query after it keeps the node
    // and reports the gap, and the query before it becomes its first child.
    Marker m = enter_section_(b, l, _LEFT_, QL_UNION_INTERSECT_EXCEPT_EXPRESSION, "<expression>");
    r = union_intersect_except_expression_0(b, l + 1);
    p = r; // pin = 1
    r = r && query_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'UNION' | 'INTERSECT' | 'EXCEPT'
  private static boolean union_intersect_except_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_intersect_except_expression_0")) return false;
    boolean r;
    r = consumeToken(b, QL_UNION);
    if (!r) r = consumeToken(b, QL_INTERSECT);
    if (!r) r = consumeToken(b, QL_EXCEPT);
    return r;
  }

  /* ********************************************************** */
  // 'UPDATE' (is_hql 'VERSIONED'? 'FROM'?)? type_variable_definition
  public static boolean update_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_clause")) return false;
    if (!nextTokenIs(b, QL_UPDATE)) return false;
    boolean r, p;
    // Pinned on UPDATE; VERSIONED and FROM are allowed only when is_hql succeeds, and a missing
    // entity with optional alias is reported.
    Marker m = enter_section_(b, l, _NONE_, QL_UPDATE_CLAUSE, null);
    r = consumeToken(b, QL_UPDATE);
    p = r; // pin = 1
    r = r && report_error_(b, update_clause_1(b, l + 1));
    r = p && type_variable_definition(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (is_hql 'VERSIONED'? 'FROM'?)?
  private static boolean update_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_clause_1")) return false;
    update_clause_1_0(b, l + 1);
    return true;
  }

  // is_hql 'VERSIONED'? 'FROM'?
  private static boolean update_clause_1_0(PsiBuilder b, int l) {
    // Once is_hql succeeds both keywords are optional, so this part then always matches; otherwise
    // nothing is consumed.
    if (!recursion_guard_(b, l, "update_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_hql(b, l + 1);
    r = r && update_clause_1_0_1(b, l + 1);
    r = r && update_clause_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'VERSIONED'?
  private static boolean update_clause_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_clause_1_0_1")) return false;
    consumeToken(b, QL_VERSIONED);
    return true;
  }

  // 'FROM'?
  private static boolean update_clause_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_clause_1_0_2")) return false;
    consumeToken(b, QL_FROM);
    return true;
  }

  /* ********************************************************** */
  // update_clause set_clause (where_clause)?
  public static boolean update_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statement")) return false;
    if (!nextTokenIs(b, QL_UPDATE)) return false;
    boolean r, p;
    // Pinned once the UPDATE clause matched: a missing SET is reported, and WHERE is optional.
    Marker m = enter_section_(b, l, _NONE_, QL_UPDATE_STATEMENT, null);
    r = update_clause(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, set_clause(b, l + 1));
    r = p && update_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (where_clause)?
  private static boolean update_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statement_2")) return false;
    where_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (type_expression | collection_expression | string_function_expression | function_invocation_expression | is_eql eql_extensions | !is_hql datetime_function_expression | is_hql (element_expression | indices_expression) | boolean_literal | arithmetic_expression | string_literal | date_time_literal) (is_hql (array_item_expression | qualified_expression))*
  static boolean value_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression")) return false;
    boolean r;
    // Head alternatives are tried in order and the first match wins. The function forms come
    // before arithmetic_expression, so f(x) after is_hql succeeds becomes a call rather than a
    // path f; string and braced date-time literals are tried last. Afterwards, when is_hql
    // succeeds, [index] and .name suffixes wrap the head.
    Marker m = enter_section_(b, l, _NONE_, null, "<expression>");
    r = value_expression_0(b, l + 1);
    r = r && value_expression_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // type_expression | collection_expression | string_function_expression | function_invocation_expression | is_eql eql_extensions | !is_hql datetime_function_expression | is_hql (element_expression | indices_expression) | boolean_literal | arithmetic_expression | string_literal | date_time_literal
  private static boolean value_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = type_expression(b, l + 1);
    if (!r) r = collection_expression(b, l + 1);
    if (!r) r = string_function_expression(b, l + 1);
    if (!r) r = function_invocation_expression(b, l + 1);
    if (!r) r = value_expression_0_4(b, l + 1);
    // CURRENT_DATE, CURRENT_TIME and CURRENT_TIMESTAMP build a datetime node only when is_hql
    // fails.
    if (!r) r = value_expression_0_5(b, l + 1);
    if (!r) r = value_expression_0_6(b, l + 1);
    if (!r) r = boolean_literal(b, l + 1);
    if (!r) r = arithmetic_expression(b, l + 1);
    if (!r) r = string_literal(b, l + 1);
    if (!r) r = date_time_literal(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_eql eql_extensions
  private static boolean value_expression_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_0_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_eql(b, l + 1);
    r = r && eql_extensions(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !is_hql datetime_function_expression
  private static boolean value_expression_0_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_0_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = value_expression_0_5_0(b, l + 1);
    r = r && datetime_function_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !is_hql
  private static boolean value_expression_0_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_0_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !is_hql(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // is_hql (element_expression | indices_expression)
  private static boolean value_expression_0_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_0_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_hql(b, l + 1);
    r = r && value_expression_0_6_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // element_expression | indices_expression
  private static boolean value_expression_0_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_0_6_1")) return false;
    boolean r;
    r = element_expression(b, l + 1);
    if (!r) r = indices_expression(b, l + 1);
    return r;
  }

  // (is_hql (array_item_expression | qualified_expression))*
  private static boolean value_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_1")) return false;
    // Suffix loop: after is_hql succeeds, f(x).name[0] wraps the call in a reference node and that
    // node in an array-item node.
    while (true) {
      int c = current_position_(b);
      if (!value_expression_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "value_expression_1", c)) break;
    }
    return true;
  }

  // is_hql (array_item_expression | qualified_expression)
  private static boolean value_expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_hql(b, l + 1);
    r = r && value_expression_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // array_item_expression | qualified_expression
  private static boolean value_expression_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_1_0_1")) return false;
    boolean r;
    r = array_item_expression(b, l + 1);
    if (!r) r = qualified_expression(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // (is_hql | is_eql | is_ql_extension) value_expression | !is_ejb aggregate_expression | qualified_reference
  static boolean value_or_reference(PsiBuilder b, int l) {
    // Item of GROUP BY and ORDER BY. When is_hql, is_eql or is_ql_extension succeeds, a full value
    // expression is tried first; if not, or if that fails, an aggregate when is_ejb fails, and
    // finally a plain path.
    if (!recursion_guard_(b, l, "value_or_reference")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = value_or_reference_0(b, l + 1);
    if (!r) r = value_or_reference_1(b, l + 1);
    if (!r) r = qualified_reference(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (is_hql | is_eql | is_ql_extension) value_expression
  private static boolean value_or_reference_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_or_reference_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = value_or_reference_0_0(b, l + 1);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_hql | is_eql | is_ql_extension
  private static boolean value_or_reference_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_or_reference_0_0")) return false;
    boolean r;
    r = is_hql(b, l + 1);
    if (!r) r = is_eql(b, l + 1);
    if (!r) r = is_ql_extension(b, l + 1);
    return r;
  }

  // !is_ejb aggregate_expression
  private static boolean value_or_reference_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_or_reference_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = value_or_reference_1_0(b, l + 1);
    r = r && aggregate_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !is_ejb
  private static boolean value_or_reference_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_or_reference_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !is_ejb(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // 'WHEN' conditional_expression then_clause
  public static boolean when_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "when_clause")) return false;
    if (!nextTokenIs(b, QL_WHEN)) return false;
    boolean r, p;
    // Searched form: WHEN takes a full condition, as in WHEN e.age > 18 THEN 'adult'; pinned on
    // WHEN.
    Marker m = enter_section_(b, l, _NONE_, QL_WHEN_CLAUSE, null);
    r = consumeToken(b, QL_WHEN);
    p = r; // pin = 1
    r = r && report_error_(b, conditional_expression(b, l + 1));
    r = p && then_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'WHERE' conditional_expression
  public static boolean where_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "where_clause")) return false;
    if (!nextTokenIs(b, QL_WHERE)) return false;
    boolean r, p;
    // Pinned on WHERE: a WHERE with no valid condition keeps the clause node and reports the
    // error.
    Marker m = enter_section_(b, l, _NONE_, QL_WHERE_CLAUSE, null);
    r = consumeToken(b, QL_WHERE);
    p = r; // pin = 1
    r = r && conditional_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Adapter passed by root; its parse always returns false, so recovery never swallows a token
  // there.
  static final GeneratedParserUtilBase.Parser empty_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return empty_recover(b, l + 1);
    }
  };
}
