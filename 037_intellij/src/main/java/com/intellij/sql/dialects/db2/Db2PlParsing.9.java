package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;

import static com.intellij.sql.dialects.db2.Db2GeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;

public class Db2PlParsing {

  /**
   * Shared adapter so statement lists can take block_statement_item as a Parser value; it adds one
   * to the depth like a direct call would.
   */
  static final Parser block_statement_item_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return block_statement_item(b, l+1);
    }
  };

  private static boolean method_option_8_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_8_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_DETERMINISTIC);
    if (!r) r = consumeToken(b, DB2_VARIANT);
    // Once FENCED is consumed, that branch is pinned and reports success, so NULL CALL is never
    // tried after a bare FENCED.
    if (!r) r = method_option_8_1_2(b, l+1);
    // Pin 1 means a lone NULL still counts as this option, with an error reported for the missing
    // CALL; with no NULL everything rolls back.
    if (!r) r = parseTokens(b, 1, DB2_NULL, DB2_CALL);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean method_option_8_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_8_1_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, DB2_FENCED);
    // The pin makes a FENCED keyword commit the option. A bad continuation is reported as an error
    // here instead of rolling back, and r || p returns true.
    p = r; // pin = FENCED
    r = r && method_option_8_1_2_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // THREADSAFE ?
  private static boolean method_option_8_1_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_8_1_2_1")) return false;
    consumeToken(b, DB2_THREADSAFE);
    return true;
  }

  // (MODIFIES | READS) SQL DATA
  private static boolean method_option_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_11")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = method_option_11_0(b, l+1);
    p = r; // pin = 1
    // Pin -1 makes consumeTokens report an error for each missing token. The option still succeeds
    // because MODIFIES or READS already pinned it.
    r = r && report_error_(b, consumeTokens(b, -1, DB2_SQL, DB2_DATA));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  //  MODIFIES | READS
  private static boolean method_option_11_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_11_0")) return false;
    boolean r = consumeToken(b, DB2_MODIFIES);
    if (!r) r = consumeToken(b, DB2_READS);
    return r;
  }

  // (CALLED | RETURNS NULL) ON NULL INPUT
  private static boolean method_option_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_12")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = method_option_12_0(b, l+1);
    p = r; // pin = 1
    // The same pattern as SQL DATA: after CALLED or RETURNS NULL, a missing ON NULL INPUT is
    // reported but does not undo the option.
    r = r && report_error_(b, consumeTokens(b, -1, DB2_ON, DB2_NULL, DB2_INPUT));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  //  CALLED | RETURNS NULL
  private static boolean method_option_12_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_12_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_CALLED);
    // RETURNS NULL is pinned at 1, so RETURNS followed by something other than NULL keeps RETURNS
    // and reports the gap.
    if (!r) r = parseTokens(b, 1, DB2_RETURNS, DB2_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  // FENCED (THREADSAFE | NOT THREADSAFE)?
  private static boolean method_option_15(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_15")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, DB2_FENCED);
    p = r; // pin = FENCED
    r = r && method_option_15_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  //  (THREADSAFE | NOT THREADSAFE)?
  private static boolean method_option_15_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_15_1")) return false;
    method_option_15_1_0(b, l + 1);
    return true;
  }

  //  THREADSAFE | NOT THREADSAFE
  private static boolean method_option_15_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_15_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_THREADSAFE);
    // NOT is only consumed together with THREADSAFE. Without THREADSAFE the pair rolls back and
    // the optional group matches nothing.
    if (!r) r = parseTokens(b, 1, DB2_NOT, DB2_THREADSAFE);
    exit_section_(b, m, null, r);
    return r;
  }

  // SCRATCHPAD number?
  private static boolean method_option_16(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_16")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, DB2_SCRATCHPAD);
    p = r; // pin = SCRATCHPAD
    r = r && method_option_16_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // number?
  private static boolean method_option_16_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_16_1")) return false;
    // The number is optional, so SCRATCHPAD alone is a complete option.
    parseNumber(b, l + 1);
    return true;
  }

  // block_statement_item list, stopping at &(END DECLARE) | !_check
  static boolean opt_statements_till(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _check) {
    if (!recursion_guard_(b, l, "opt_statements_till")) return false;
    // The list result is ignored; this rule always succeeds, so zero statements is valid. The stop
    // condition is built per call around _check.
    parseStatementList(b, l + 1, block_statement_item_parser_, opt_statements_till_0_1_$(_check));
    return true;
  }

  /**
   * Wraps the stop test as a Parser that closes over this call's _check. A new instance is made on
   * every opt_statements_till call.
   */
  private static Parser opt_statements_till_0_1_$(final Parser _check) {
    return new Parser() {
      public boolean parse(PsiBuilder b, int l) {
        return opt_statements_till_0_1(b, l + 1, _check);
      }
    };
  }

  private static boolean opt_statements_till_0_1(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _check) {
    if (!recursion_guard_(b, l, "opt_statements_till_0_1")) return false;
    Marker m = enter_section_(b);
    // END DECLARE is tested first and is only peeked at. The END stays in the stream for the
    // enclosing rule.
    boolean r = opt_statements_till_0_1_0(b, l + 1);
    if (!r) r = opt_statements_till_0_1_1(b, l + 1, _check);
    exit_section_(b, m, null, r);
    return r;
  }

  // &(END DECLARE)
  private static boolean opt_statements_till_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opt_statements_till_0_1_0")) return false;
    // An _AND_ section is a positive lookahead: the tokens matched inside are rolled back on exit,
    // whatever the outcome.
    Marker m = enter_section_(b, l, _AND_);
    boolean r = opt_statements_till_0_1_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  //END DECLARE
  private static boolean opt_statements_till_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opt_statements_till_0_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, DB2_END, DB2_DECLARE);
    exit_section_(b, m, null, r);
    return r;
  }

  // !_check
  private static boolean opt_statements_till_0_1_1(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _check) {
    if (!recursion_guard_(b, l, "opt_statements_till_0_1_1")) return false;
    // An _NOT_ section succeeds only when _check fails. Anything _check consumed is rolled back,
    // so it acts as a probe.
    Marker m = enter_section_(b, l, _NOT_);
    boolean r = !_check.parse(b, l);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // PIPE (&'(' row_constructor_list | '(' top_query_expression ')' | value_expression)
  public static boolean pipe_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pipe_statement")) return false;
    // A cheap first-token test skips creating a marker when PIPE is absent.
    if (!nextTokenIs(b, DB2_PIPE)) return false;
    Marker m = enter_section_(b, l, _NONE_, DB2_PIPE_STATEMENT, null);
    boolean r = consumeToken(b, DB2_PIPE);
    // Pinned on PIPE: an unparsable operand still yields a DB2_PIPE_STATEMENT node with an error,
    // not a rollback.
    boolean p = r; // pin ='PIPE'
    r = r && pipe_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // &'(' row_constructor_list | '(' top_query_expression ')' | value_expression
  private static boolean pipe_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pipe_statement_1")) return false;
    Marker m = enter_section_(b);
    // The '(' alternatives are tried before value_expression. The lookahead branch tries
    // row_constructor_list first, and if that fails the section rolls back to the '(' for the
    // subquery form.
    boolean r = pipe_statement_1_0(b, l + 1);
    if (!r) r = pipe_statement_1_1(b, l + 1);
    if (!r) r = Db2ExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &'(' row_constructor_list
  private static boolean pipe_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pipe_statement_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = pipe_statement_1_0_0(b, l + 1);
    r = r && Db2DmlParsing.row_constructor_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &'('
  private static boolean pipe_statement_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pipe_statement_1_0_0")) return false;
    Marker m = enter_section_(b, l, _AND_);
    boolean r = consumeToken(b, DB2_LEFT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // '(' top_query_expression ')'
  private static boolean pipe_statement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pipe_statement_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_LEFT_PAREN);
    r = r && Db2DmlParsing.top_query_expression(b, l + 1);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier
  public static boolean predicate_rvalue_variable_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "predicate_rvalue_variable_definition")) return false;
    // The frame name is what appears in expected-element error messages when no identifier is
    // found.
    Marker m = enter_section_(b, l, _COLLAPSE_, DB2_VARIABLE_DEFINITION, "<predicate rvalue variable definition>");
    boolean r = parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // WHEN (eq_op | '<' '>' | '<' | '>' | '<' eq_op | '>' eq_op) (EXPRESSION_TOKEN AS predicate_rvalue_variable_definition | value_expression) (data_filter index_exploitation? | index_exploitation data_filter?)
  static boolean predicate_specification(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "predicate_specification")) return false;
    // There is no pin in this rule, so any later failure rolls back WHEN too and the caller sees
    // no match.
    if (!nextTokenIs(b, DB2_WHEN)) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_WHEN);
    r = r && predicate_specification_1(b, l + 1);
    r = r && predicate_specification_2(b, l + 1);
    r = r && predicate_specification_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // eq_op | '<' '>' | '<' | '>' | '<' eq_op | '>' eq_op
  private static boolean predicate_specification_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "predicate_specification_1")) return false;
    Marker m = enter_section_(b);
    boolean r = Db2DmlParsing.eq_op(b, l + 1);
    // Pin 0 means no pin: both '<' and '>' must follow, or nothing is consumed. It is tried before
    // the single '<' so that '<' '>' is read as one operator.
    if (!r) r = parseTokens(b, 0, DB2_OP_LT, DB2_OP_GT);
    if (!r) r = consumeToken(b, DB2_OP_LT);
    if (!r) r = consumeToken(b, DB2_OP_GT);
    if (!r) r = predicate_specification_1_4(b, l + 1);
    if (!r) r = predicate_specification_1_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '<' eq_op
  private static boolean predicate_specification_1_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "predicate_specification_1_4")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_OP_LT);
    r = r && Db2DmlParsing.eq_op(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '>' eq_op
  private static boolean predicate_specification_1_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "predicate_specification_1_5")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_OP_GT);
    r = r && Db2DmlParsing.eq_op(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXPRESSION_TOKEN AS predicate_rvalue_variable_definition | value_expression
  private static boolean predicate_specification_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "predicate_specification_2")) return false;
    Marker m = enter_section_(b);
    boolean r = predicate_specification_2_0(b, l + 1);
    if (!r) r = Db2ExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXPRESSION_TOKEN AS predicate_rvalue_variable_definition
  private static boolean predicate_specification_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "predicate_specification_2_0")) return false;
    Marker m = enter_section_(b);
    // EXPRESSION AS must both match before the variable definition is tried. Otherwise the branch
    // rolls back to value_expression.
    boolean r = consumeTokens(b, 0, DB2_EXPRESSION_TOKEN, DB2_AS);
    r = r && predicate_rvalue_variable_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // data_filter index_exploitation? | index_exploitation data_filter?
  private static boolean predicate_specification_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "predicate_specification_3")) return false;
    Marker m = enter_section_(b);
    // At least one of data_filter or index_exploitation is required, in either order, and each may
    // be followed by the other.
    boolean r = predicate_specification_3_0(b, l + 1);
    if (!r) r = predicate_specification_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // data_filter index_exploitation?
  private static boolean predicate_specification_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "predicate_specification_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r = data_filter(b, l + 1);
    r = r && predicate_specification_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // index_exploitation?
  private static boolean predicate_specification_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "predicate_specification_3_0_1")) return false;
    index_exploitation(b, l + 1);
    return true;
  }

  // index_exploitation data_filter?
  private static boolean predicate_specification_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "predicate_specification_3_1")) return false;
    Marker m = enter_section_(b);
    boolean r = index_exploitation(b, l + 1);
    r = r && predicate_specification_3_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // data_filter?
  private static boolean predicate_specification_3_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "predicate_specification_3_1_1")) return false;
    data_filter(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // source_procedure_clause sourced_procedure_option* | procedure_parameter_list? external_and_sql_procedure_option* followed by the rest of the tail
  static boolean procedure_definition_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_definition_tail")) return false;
    Marker m = enter_section_(b);
    // The sourced form is tried first. If source_procedure_clause fails, the section rolls back
    // and the parameter-list form starts from the same token.
    boolean r = procedure_definition_tail_0(b, l + 1);
    if (!r) r = procedure_definition_tail_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // source_procedure_clause sourced_procedure_option*
  private static boolean procedure_definition_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_definition_tail_0")) return false;
    Marker m = enter_section_(b);
    boolean r = source_procedure_clause(b, l + 1);
    r = r && procedure_definition_tail_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // sourced_procedure_option*
  private static boolean procedure_definition_tail_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_definition_tail_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!sourced_procedure_option(b, l + 1)) break;
      // This stops the loop when an option reports success without advancing, which would
      // otherwise spin forever at the same position.
      if (!empty_element_parsed_guard_(b, "procedure_definition_tail_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // procedure_parameter_list? external_and_sql_procedure_option* followed by the rest of the tail
  private static boolean procedure_definition_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_definition_tail_1")) return false;
    Marker m = enter_section_(b);
    boolean r = procedure_definition_tail_1_0(b, l + 1);
    r = r && procedure_definition_tail_1_1(b, l + 1);
    // The two steps before this return true unless the recursion guard trips, so this alternative
    // succeeds or fails on procedure_definition_tail_1_2.
    r = r && procedure_definition_tail_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // procedure_parameter_list?
  private static boolean procedure_definition_tail_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_definition_tail_1_0")) return false;
    procedure_parameter_list(b, l + 1);
    return true;
  }

  // external_and_sql_procedure_option*
  private static boolean procedure_definition_tail_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_definition_tail_1_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!external_and_sql_procedure_option(b, l + 1)) break;
      // This guards the loop against an option that matches without consuming input.
      if (!empty_element_parsed_guard_(b, "procedure_definition_tail_1_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

}
