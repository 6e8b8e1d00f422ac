package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.db2.Db2GeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;

public class Db2PlParsing {
  /**
   * Shared parser instance that lets comma_list call simple_variable_definition for each element.
   * Depth is raised by one per element call so recursion_guard_ sees it.
   */
  static final GeneratedParserUtilBase.Parser simple_variable_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return simple_variable_definition(b, l + 1);
    }
  };

  // ASENSITIVE | INSENSITIVE | SENSITIVE DYNAMIC?
  private static boolean cursor_kind_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_kind_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ASENSITIVE);
    if (!r) r = consumeToken(b, DB2_INSENSITIVE);
    // SENSITIVE comes last in the choice. It carries an optional DYNAMIC suffix, while the other
    // two are bare tokens.
    if (!r) r = cursor_kind_1_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SENSITIVE DYNAMIC?
  private static boolean cursor_kind_1_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_kind_1_1_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_SENSITIVE);
    r = r && cursor_kind_1_1_0_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DYNAMIC?
  private static boolean cursor_kind_1_1_0_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_kind_1_1_0_2_1")) return false;
    // Optional token: returns true whether or not DYNAMIC is present.
    consumeToken(b, DB2_DYNAMIC);
    return true;
  }

  // (SCROLL | NO SCROLL)?
  private static boolean cursor_kind_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_kind_1_2")) return false;
    // Optional group: the result is ignored because the caller treats absence as valid.
    cursor_kind_1_2_0(b, l + 1);
    return true;
  }

  //SCROLL | NO SCROLL
  private static boolean cursor_kind_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_kind_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_SCROLL);
    // parseTokens rewinds a lone NO that isn't followed by SCROLL, so the enclosing optional
    // leaves the input untouched.
    if (!r) r = parseTokens(b, 0, DB2_NO, DB2_SCROLL);
    exit_section_(b, m, null, r);
    return r;
  }

  // for_zos (NO | ASENSITIVE | INSENSITIVE | SENSITIVE (DYNAMIC | STATIC)?)? SCROLL
  private static boolean cursor_kind_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_kind_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The whole z/OS form is gated by isZos, and SCROLL is mandatory at the end. Without SCROLL
    // the section rolls back and the prefix tokens are not consumed.
    r = Db2GeneratedParser.isZos(b, l + 1);
    r = r && cursor_kind_2_1(b, l + 1);
    r = r && consumeToken(b, DB2_SCROLL);
    exit_section_(b, m, null, r);
    return r;
  }

  // (NO | ASENSITIVE | INSENSITIVE | SENSITIVE (DYNAMIC | STATIC)?)?
  private static boolean cursor_kind_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_kind_2_1")) return false;
    cursor_kind_2_1_0(b, l + 1);
    return true;
  }

  // NO | ASENSITIVE | INSENSITIVE | SENSITIVE (DYNAMIC | STATIC)?
  private static boolean cursor_kind_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_kind_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_NO);
    if (!r) r = consumeToken(b, DB2_ASENSITIVE);
    if (!r) r = consumeToken(b, DB2_INSENSITIVE);
    // Only SENSITIVE may take DYNAMIC or STATIC after it. NO, ASENSITIVE and INSENSITIVE stand
    // alone.
    if (!r) r = cursor_kind_2_1_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SENSITIVE (DYNAMIC | STATIC)?
  private static boolean cursor_kind_2_1_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_kind_2_1_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_SENSITIVE);
    r = r && cursor_kind_2_1_0_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (DYNAMIC | STATIC)?
  private static boolean cursor_kind_2_1_0_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_kind_2_1_0_3_1")) return false;
    cursor_kind_2_1_0_3_1_0(b, l + 1);
    return true;
  }

  // DYNAMIC | STATIC
  private static boolean cursor_kind_2_1_0_3_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_kind_2_1_0_3_1_0")) return false;
    boolean r;
    // No section marker is needed here. Single token checks consume nothing when they fail.
    r = consumeToken(b, DB2_DYNAMIC);
    if (!r) r = consumeToken(b, DB2_STATIC);
    return r;
  }

  /* ********************************************************** */
  // with_without HOLD | WITHOUT RETURN | WITH RETURN (TO (CALLER|CLIENT))? | for_is with_without EXTENDED INDICATORS | for_zos with_without ROWSET POSITIONING
  static boolean cursor_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Branches 3 and 4 are tried only when the dialect checks succeed. Outside IS or z/OS, the
    // EXTENDED INDICATORS and ROWSET POSITIONING forms never match.
    r = cursor_option_0(b, l + 1);
    // with_without HOLD is tried first. If it fails after consuming WITHOUT, its section is rolled
    // back, so WITHOUT RETURN can still match here.
    if (!r) r = parseTokens(b, 0, DB2_WITHOUT, DB2_RETURN);
    if (!r) r = cursor_option_2(b, l + 1);
    if (!r) r = cursor_option_3(b, l + 1);
    if (!r) r = cursor_option_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // with_without HOLD
  private static boolean cursor_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2DdlParsing.with_without(b, l + 1);
    r = r && consumeToken(b, DB2_HOLD);
    exit_section_(b, m, null, r);
    return r;
  }

  // WITH RETURN (TO (CALLER|CLIENT))?
  private static boolean cursor_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_WITH, DB2_RETURN);
    r = r && cursor_option_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (TO (CALLER|CLIENT))?
  private static boolean cursor_option_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_option_2_2")) return false;
    cursor_option_2_2_0(b, l + 1);
    return true;
  }

  // TO (CALLER|CLIENT)
  private static boolean cursor_option_2_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_option_2_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // parseTokens rewinds when the whole sequence doesn't match. A TO followed by CLIENT is given
    // back before the TO CLIENT attempt on the next line.
    r = parseTokens(b, 0, DB2_TO, DB2_CALLER);
    if (!r) r = parseTokens(b, 0, DB2_TO, DB2_CLIENT);
    exit_section_(b, m, null, r);
    return r;
  }

  // for_is with_without EXTENDED INDICATORS
  private static boolean cursor_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_option_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2GeneratedParser.isIs(b, l + 1);
    r = r && Db2DdlParsing.with_without(b, l + 1);
    r = r && consumeTokens(b, 0, DB2_EXTENDED, DB2_INDICATORS);
    exit_section_(b, m, null, r);
    return r;
  }

  // for_zos with_without ROWSET POSITIONING
  private static boolean cursor_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_option_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2GeneratedParser.isZos(b, l + 1);
    r = r && Db2DdlParsing.with_without(b, l + 1);
    r = r && consumeTokens(b, 0, DB2_ROWSET, DB2_POSITIONING);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // FILTER USING (weak_procedure_call_expression_strict | value_expression)
  static boolean data_filter(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "data_filter")) return false;
    // Fast reject on the first token before any marker is created. FILTER must be the next token.
    if (!nextTokenIs(b, DB2_FILTER)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_FILTER, DB2_USING);
    r = r && data_filter_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // weak_procedure_call_expression_strict | value_expression
  private static boolean data_filter_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "data_filter_2")) return false;
    boolean r;
    // The strict procedure-call form is tried first. Otherwise value_expression, being more
    // general, would take a call expression.
    r = Db2DmlParsing.weak_procedure_call_expression_strict(b, l + 1);
    if (!r) r = Db2ExpressionParsing.value_expression(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // (CONTINUE | EXIT | (for_luw | for_is) UNDO) HANDLER FOR (general_condition_value|specific_condition_compiled_value) [block_statement_item]
  public static boolean declare_handler_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_handler_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 32, DB2_DECLARE_HANDLER_STATEMENT, "<declare handler statement>");
    r = declare_handler_statement_0(b, l + 1);
    r = r && consumeTokens(b, 1, DB2_HANDLER, DB2_FOR);
    // Pin point: once the prefix and HANDLER FOR have matched, the node is kept even if later
    // parts fail.
    p = r;
    // report_error_ records a missing condition value as an error but keeps parsing. After the
    // pin, that failure still appears in r, yet the node survives.
    r = r && report_error_(b, declare_handler_statement_3(b, l + 1));
    // The condition value's result r is placed last, so block_statement_item is still parsed after
    // a bad or missing condition value once HANDLER FOR is pinned. The statement body keeps its
    // own subtree instead of being left as stray tokens.
    r = p && declare_handler_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // A pinned but incomplete parse counts as success, so the caller in declare_statement_1 stops
    // trying other alternatives.
    return r || p;
  }

  // CONTINUE | EXIT | (for_luw | for_is) UNDO
  private static boolean declare_handler_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_handler_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_CONTINUE);
    if (!r) r = consumeToken(b, DB2_EXIT);
    if (!r) r = declare_handler_statement_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (for_luw | for_is) UNDO
  private static boolean declare_handler_statement_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_handler_statement_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = declare_handler_statement_0_2_0(b, l + 1);
    r = r && consumeToken(b, DB2_UNDO);
    exit_section_(b, m, null, r);
    return r;
  }

  // for_luw | for_is
  private static boolean declare_handler_statement_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_handler_statement_0_2_0")) return false;
    boolean r;
    // UNDO is accepted only in the LUW and IS dialects. For z/OS, only CONTINUE and EXIT remain.
    r = Db2GeneratedParser.isLuw(b, l + 1);
    if (!r) r = Db2GeneratedParser.isIs(b, l + 1);
    return r;
  }

  // general_condition_value|specific_condition_compiled_value
  private static boolean declare_handler_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_handler_statement_3")) return false;
    boolean r;
    r = general_condition_value(b, l + 1);
    if (!r) r = specific_condition_compiled_value(b, l + 1);
    return r;
  }

  // [block_statement_item]
  private static boolean declare_handler_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_handler_statement_4")) return false;
    // The handler body is optional. The result is ignored, so a handler with no statement still
    // parses.
    block_statement_item(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DECLARE (for_luw (local_type_definition|local_procedure_declaration)|global_temporary_table_definition|cursor_definition|declare_handler_statement
  //          |condition_definition|return_codes_declaration|statement_declarations|declare_variable_statement)
  public static boolean declare_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_statement")) return false;
    if (!nextTokenIs(b, DB2_DECLARE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_DECLARE_STATEMENT, null);
    r = consumeToken(b, DB2_DECLARE);
    // Pin = 1: after DECLARE is consumed, the DECLARE_STATEMENT node is kept and reported as
    // matched even when no body alternative fits.
    p = r; // pin = 1
    r = r && declare_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // for_luw (local_type_definition|local_procedure_declaration)|global_temporary_table_definition|cursor_definition|declare_handler_statement
  // |condition_definition|return_codes_declaration|statement_declarations|declare_variable_statement
  private static boolean declare_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Ordered choice where the first success wins. declare_variable_statement is tried last, so
    // any earlier alternative that matches shadows it. Moving entries changes which form a DECLARE
    // body is parsed as.
    r = declare_statement_1_0(b, l + 1);
    if (!r) r = global_temporary_table_definition(b, l + 1);
    if (!r) r = cursor_definition(b, l + 1);
    if (!r) r = declare_handler_statement(b, l + 1);
    if (!r) r = condition_definition(b, l + 1);
    if (!r) r = return_codes_declaration(b, l + 1);
    if (!r) r = statement_declarations(b, l + 1);
    if (!r) r = declare_variable_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // for_luw (local_type_definition|local_procedure_declaration)
  private static boolean declare_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2GeneratedParser.isLuw(b, l + 1);
    r = r && declare_statement_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // local_type_definition|local_procedure_declaration
  private static boolean declare_statement_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_statement_1_0_1")) return false;
    boolean r;
    r = local_type_definition(b, l + 1);
    if (!r) r = local_procedure_declaration(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // comma_list<<simple_variable_definition>> (RESULT_SET_LOCATOR VARYING|declare_variable_tail)
  public static boolean declare_variable_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_variable_statement")) return false;
    boolean r;
    // Not pinned: on failure the node and any consumed tokens are dropped, so declare_statement_1
    // has already exhausted the other choices.
    Marker m = enter_section_(b, l, 32, DB2_DECLARE_VARIABLE_STATEMENT, "<declare variable statement>");
    // At least one simple_variable_definition is required. The type tail that follows then applies
    // to the whole comma-separated list.
    r = Db2GeneratedParser.comma_list(b, l + 1, simple_variable_definition_parser_);
    r = r && declare_variable_statement_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // RESULT_SET_LOCATOR VARYING|declare_variable_tail
  private static boolean declare_variable_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_variable_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The RESULT_SET_LOCATOR VARYING type is accepted in every dialect. It is tried before the
    // dialect-gated tails.
    r = parseTokens(b, 0, DB2_RESULT_SET_LOCATOR, DB2_VARYING);
    if (!r) r = declare_variable_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // for_luw DECLARE_VARIABLE_TAIL_LUW | for_is DECLARE_VARIABLE_TAIL_IS | for_zos DECLARE_VARIABLE_TAIL_ZOS
  static boolean declare_variable_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_variable_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // At most one dialect check is expected to pass. Each branch is guarded, and a failing one
    // rolls back through its own section.
    r = declare_variable_tail_0(b, l + 1);
    if (!r) r = declare_variable_tail_1(b, l + 1);
    if (!r) r = declare_variable_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // for_luw DECLARE_VARIABLE_TAIL_LUW
  private static boolean declare_variable_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_variable_tail_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2GeneratedParser.isLuw(b, l + 1);
    r = r && declare_variable_tail_luw(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // for_is DECLARE_VARIABLE_TAIL_IS
  private static boolean declare_variable_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_variable_tail_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2GeneratedParser.isIs(b, l + 1);
    r = r && declare_variable_tail_is(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // for_zos DECLARE_VARIABLE_TAIL_ZOS
  private static boolean declare_variable_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_variable_tail_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2GeneratedParser.isZos(b, l + 1);
    r = r && declare_variable_tail_zos(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // type_element [DEFAULT literal_expr [NOT NULL]]
  static boolean declare_variable_tail_is(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_variable_tail_is")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2DdlParsing.type_element(b, l + 1);
    r = r && declare_variable_tail_is_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [DEFAULT literal_expr [NOT NULL]]
  private static boolean declare_variable_tail_is_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_variable_tail_is_1")) return false;
    declare_variable_tail_is_1_0(b, l + 1);
    return true;
  }

  // DEFAULT literal_expr [NOT NULL]
  private static boolean declare_variable_tail_is_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_variable_tail_is_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // If DEFAULT matches but the literal does not, the section rolls back DEFAULT too, and the
    // optional wrapper still returns true.
    r = consumeToken(b, DB2_DEFAULT);
    r = r && Db2ExpressionParsing.literal_expr(b, l + 1);
    r = r && declare_variable_tail_is_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [NOT NULL]
  private static boolean declare_variable_tail_is_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_variable_tail_is_1_0_2")) return false;
    // NOT NULL is reachable only after DEFAULT literal_expr. Without a DEFAULT clause this line
    // never runs.
    parseTokens(b, 0, DB2_NOT, DB2_NULL);
    return true;
  }

}
