package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;

public class AseDmlParsing {
  /**
   * Shared instance handed to with_options_clause so each item of the option list is parsed by
   * transfer_option one level deeper.
   */
  static final GeneratedParserUtilBase.Parser transfer_option_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return transfer_option(b, l + 1);
    }
  };

  /* ********************************************************** */
  // COLUMN_SEPARATOR '=' string
  // | COLUMN_ORDER '=' string
  // | ENCRYPTION '=' true_false
  // | ROW_SEPARATOR '=' string
  // | RESEND '=' number_string
  // | PROGRESS '=' number_string
  // | TRACKING_ID '=' number_string
  // | SYNC '=' true_false
  // | FIXED_LENGTH '=' true_false
  // | NULL_BYTE '=' true_false
  static boolean transfer_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transfer_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = transfer_option_0(b, l + 1);
    // Alternatives are tried in order; each starts with its own keyword, so at most one can match.
    if (!r) r = transfer_option_1(b, l + 1);
    if (!r) r = transfer_option_2(b, l + 1);
    if (!r) r = transfer_option_3(b, l + 1);
    if (!r) r = transfer_option_4(b, l + 1);
    if (!r) r = transfer_option_5(b, l + 1);
    if (!r) r = transfer_option_6(b, l + 1);
    if (!r) r = transfer_option_7(b, l + 1);
    if (!r) r = transfer_option_8(b, l + 1);
    if (!r) r = transfer_option_9(b, l + 1);
    // A failed choice rolls back this plain section, leaving the builder where it started.
    exit_section_(b, m, null, r);
    return r;
  }

  // COLUMN_SEPARATOR '=' string
  private static boolean transfer_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transfer_option_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ASE_COLUMN_SEPARATOR, ASE_OP_EQ);
    // Once consumeTokens succeeds the option is pinned, so a missing value is reported as an error
    // while the method still returns true and the option list goes on instead of backtracking.
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COLUMN_ORDER '=' string
  private static boolean transfer_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transfer_option_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ASE_COLUMN_ORDER, ASE_OP_EQ);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ENCRYPTION '=' true_false
  private static boolean transfer_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transfer_option_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ASE_ENCRYPTION, ASE_OP_EQ);
    p = r; // pin = 1
    r = r && AseOtherParsing.true_false(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ROW_SEPARATOR '=' string
  private static boolean transfer_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transfer_option_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ASE_ROW_SEPARATOR, ASE_OP_EQ);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RESEND '=' number_string
  private static boolean transfer_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transfer_option_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ASE_RESEND, ASE_OP_EQ);
    p = r; // pin = 1
    r = r && AseGeneratedParser.number_string(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PROGRESS '=' number_string
  private static boolean transfer_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transfer_option_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ASE_PROGRESS, ASE_OP_EQ);
    p = r; // pin = 1
    r = r && AseGeneratedParser.number_string(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TRACKING_ID '=' number_string
  private static boolean transfer_option_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transfer_option_6")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ASE_TRACKING_ID, ASE_OP_EQ);
    p = r; // pin = 1
    r = r && AseGeneratedParser.number_string(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SYNC '=' true_false
  private static boolean transfer_option_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transfer_option_7")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ASE_SYNC, ASE_OP_EQ);
    p = r; // pin = 1
    r = r && AseOtherParsing.true_false(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FIXED_LENGTH '=' true_false
  private static boolean transfer_option_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transfer_option_8")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ASE_FIXED_LENGTH, ASE_OP_EQ);
    p = r; // pin = 1
    r = r && AseOtherParsing.true_false(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NULL_BYTE '=' true_false
  private static boolean transfer_option_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transfer_option_9")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ASE_NULL_BYTE, ASE_OP_EQ);
    p = r; // pin = 1
    r = r && AseOtherParsing.true_false(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // TRANSFER TABLE <<parseReference SQL_TABLE_REFERENCE>> (TO|FROM)? string (FOR (ASE|BCP|IQ|CSV))? with_options_clause
  public static boolean transfer_table_statement(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "transfer_table_statement")) return false;
    // Cheap token check before any marker is opened, so statements not starting with TRANSFER are
    // rejected without work.
    if (!nextTokenIs(b, ASE_TRANSFER)) return false;
    boolean r, p;
    final Marker m = enter_section_(b, l, _NONE_, ASE_TRANSFER_TABLE_STATEMENT, null);
    r = consumeTokens(b, 2, ASE_TRANSFER, ASE_TABLE);
    // Pin 2 means the statement counts as taken once TRANSFER TABLE is consumed, so return r || p
    // yields true even when later parts are missing.
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    // After the pin, every remaining part is still attempted even if an earlier one failed;
    // report_error_ records the gap, and r only goes false so the statement node ends up marked
    // incomplete instead of rewinding past TRANSFER TABLE.
    r = p && report_error_(b, transfer_table_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && report_error_(b, transfer_table_statement_5(b, l + 1)) && r;
    // The last part is not wrapped in report_error_, so its own failure only clears r.
    r = p && AseGeneratedParser.with_options_clause(b, l + 1, transfer_option_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (TO|FROM)?
  private static boolean transfer_table_statement_3(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "transfer_table_statement_3")) return false;
    // The result is ignored on purpose: the group is optional, so this method always returns true.
    transfer_table_statement_3_0(b, l + 1);
    return true;
  }

  // TO|FROM
  private static boolean transfer_table_statement_3_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "transfer_table_statement_3_0")) return false;
    boolean r;
    r = consumeToken(b, ASE_TO);
    if (!r) r = consumeToken(b, ASE_FROM);
    return r;
  }

  // (FOR (ASE|BCP|IQ|CSV))?
  private static boolean transfer_table_statement_5(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "transfer_table_statement_5")) return false;
    transfer_table_statement_5_0(b, l + 1);
    return true;
  }

  // FOR (ASE|BCP|IQ|CSV)
  private static boolean transfer_table_statement_5_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "transfer_table_statement_5_0")) return false;
    boolean r, p;
    final Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_FOR);
    p = r; // pin = 1
    // FOR alone pins the group; a missing target then returns true with an error instead of
    // leaving FOR unconsumed.
    r = r && transfer_table_statement_5_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ASE|BCP|IQ|CSV
  private static boolean transfer_table_statement_5_0_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "transfer_table_statement_5_0_1")) return false;
    boolean r;
    r = consumeToken(b, ASE_ASE);
    if (!r) r = consumeToken(b, ASE_BCP);
    if (!r) r = consumeToken(b, ASE_IQ);
    if (!r) r = consumeToken(b, ASE_CSV);
    return r;
  }

  /* ********************************************************** */
  // TRUNCATE LOB number ['(' number ')']
  public static boolean truncate_lob_statement(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "truncate_lob_statement")) return false;
    if (!nextTokenIs(b, ASE_TRUNCATE)) return false;
    boolean r, p;
    // The statement is marked with the general ASE_DML_STATEMENT type rather than a type of its
    // own.
    final Marker m = enter_section_(b, l, _NONE_, ASE_DML_STATEMENT, null);
    r = consumeTokens(b, 2, ASE_TRUNCATE, ASE_LOB);
    p = r; // pin = 2
    r = r && report_error_(b, parseNumber(b, l + 1));
    // The bracketed part is optional, so it never turns r false by itself.
    r = p && truncate_lob_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ['(' number ')']
  private static boolean truncate_lob_statement_3(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "truncate_lob_statement_3")) return false;
    truncate_lob_statement_3_0(b, l + 1);
    return true;
  }

  // '(' number ')'
  private static boolean truncate_lob_statement_3_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "truncate_lob_statement_3_0")) return false;
    boolean r, p;
    final Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, parseNumber(b, l + 1));
    // A missing ')' still returns true through the pin, with the error recorded inside this
    // section.
    r = p && consumeToken(b, ASE_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // &( FROM | GROUP | HAVING | WHERE ) from_clause? where_clause? group_by_clause? having_clause?
  public static boolean table_expression(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_expression")) return false;
    boolean r;
    final Marker m = enter_section_(b, l, _NONE_, ASE_TABLE_EXPRESSION, "<table expression>");
    // The first step is an _AND_ lookahead and consumes nothing; every clause after it is
    // optional, so without it the rule would also match empty input.
    r = table_expression_0(b, l + 1);
    r = r && table_expression_1(b, l + 1);
    r = r && table_expression_2(b, l + 1);
    r = r && table_expression_3(b, l + 1);
    r = r && table_expression_4(b, l + 1);
    // Not pinned: if the lookahead fails, the whole section is rolled back and nothing is
    // consumed.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // &( FROM | GROUP | HAVING | WHERE )
  private static boolean table_expression_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_expression_0")) return false;
    boolean r;
    final Marker m = enter_section_(b, l, _AND_);
    r = table_expression_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // FROM | GROUP | HAVING | WHERE
  private static boolean table_expression_0_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_expression_0_0")) return false;
    boolean r;
    r = consumeToken(b, ASE_FROM);
    if (!r) r = consumeToken(b, ASE_GROUP);
    if (!r) r = consumeToken(b, ASE_HAVING);
    if (!r) r = consumeToken(b, ASE_WHERE);
    return r;
  }

  // from_clause?
  private static boolean table_expression_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_expression_1")) return false;
    from_clause(b, l + 1);
    return true;
  }

  // where_clause?
  private static boolean table_expression_2(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_expression_2")) return false;
    where_clause(b, l + 1);
    return true;
  }

  // group_by_clause?
  private static boolean table_expression_3(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_expression_3")) return false;
    group_by_clause(b, l + 1);
    return true;
  }

  // having_clause?
  private static boolean table_expression_4(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_expression_4")) return false;
    having_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // <<parseReference SQL_TABLE_REFERENCE>>
  public static boolean table_reference(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_reference")) return false;
    boolean r;
    // _COLLAPSE_ lets the wrapper node be dropped when it would only hold the reference.
    final Marker m = enter_section_(b, l, _COLLAPSE_, ASE_TABLE_REFERENCE, "<table reference>");
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // top_limit_clause top_offset_clause?
  public static boolean top_clause(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "top_clause")) return false;
    // The check passes the frame name so an error at this point can list FIRST and TOP as
    // expected.
    if (!nextTokenIs(b, "<top clause>", ASE_FIRST, ASE_TOP)) return false;
    boolean r, p;
    final Marker m = enter_section_(b, l, _NONE_, ASE_TOP_CLAUSE, "<top clause>");
    r = top_limit_clause(b, l + 1);
    // After a limit clause the top clause is pinned; the offset part is optional and cannot make
    // it fail.
    p = r; // pin = 1
    r = r && top_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // top_offset_clause?
  private static boolean top_clause_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "top_clause_1")) return false;
    top_offset_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // FIRST | TOP (ALL|value_term)
  public static boolean top_limit_clause(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "top_limit_clause")) return false;
    if (!nextTokenIs(b, "<top limit clause>", ASE_FIRST, ASE_TOP)) return false;
    boolean r;
    final Marker m = enter_section_(b, l, _NONE_, ASE_LIMIT_CLAUSE, "<top limit clause>");
    // FIRST alone is a complete limit clause; only TOP needs a following ALL or value term.
    r = consumeToken(b, ASE_FIRST);
    if (!r) r = top_limit_clause_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // TOP (ALL|value_term)
  private static boolean top_limit_clause_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "top_limit_clause_1")) return false;
    boolean r;
    // Own section so that a TOP without ALL or a value term is rewound, and top_limit_clause fails
    // even though its token check passed.
    final Marker m = enter_section_(b);
    r = consumeToken(b, ASE_TOP);
    r = r && top_limit_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL|value_term
  private static boolean top_limit_clause_1_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "top_limit_clause_1_1")) return false;
    boolean r;
    // ALL is tried before value_term so the keyword is never taken as a value.
    r = consumeToken(b, ASE_ALL);
    if (!r) r = value_term(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // START AT value_term
  public static boolean top_offset_clause(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "top_offset_clause")) return false;
    if (!nextTokenIs(b, ASE_START)) return false;
    boolean r, p;
    final Marker m = enter_section_(b, l, _NONE_, ASE_OFFSET_CLAUSE, null);
    // Pin 1: START alone commits the clause, so a missing AT or value term is an error inside it
    // rather than a rollback.
    r = consumeTokens(b, 1, ASE_START, ASE_AT);
    p = r; // pin = 1
    r = r && value_term(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // query_expression left_inner_table_op_tail?
  static boolean top_query_expression(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "top_query_expression")) return false;
    // A query expression may open with a parenthesis as well as SELECT; anything else fails before
    // a marker is made.
    if (!nextTokenIsSmart(b, ASE_LEFT_PAREN) && !nextTokenIs(b, "<query expression>", ASE_SELECT)) return false;
    boolean r;
    final Marker m = enter_section_(b, l, _NONE_, null, "<query expression>");
    r = query_expression(b, l + 1, -1);
    r = r && top_query_expression_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // left_inner_table_op_tail?
  private static boolean top_query_expression_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "top_query_expression_1")) return false;
    left_inner_table_op_tail(b, l + 1);
    return true;
  }

}
