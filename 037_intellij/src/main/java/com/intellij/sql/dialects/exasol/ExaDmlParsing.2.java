package com.intellij.sql.dialects.exasol;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.exasol.ExaGeneratedParserUtil.*;
import static com.intellij.sql.dialects.exasol.ExaTypes.*;

public class ExaDmlParsing {

  /**
   * Adapter so p_item can parse a value expression; it adds one to the nesting level like every
   * direct call in this class.
   */
  static final GeneratedParserUtilBase.Parser value_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return ExaExpressionParsing.value_expression(builder_, level_ + 1);
    }
  };

  /* ********************************************************** */
  // 'REPLACE' | 'TRUNCATE' | 'CREATED' 'BY' <<parseString>>
  private static boolean dbms_export_dst_1_0_2_0(PsiBuilder builder_, int level_) {
    // Ordered choice: REPLACE, then TRUNCATE, then CREATED BY. Nothing is pinned, so a failing
    // branch is rolled back to the section start.
    if (!recursion_guard_(builder_, level_, "dbms_export_dst_1_0_2_0")) return false;
    Marker m = enter_section_(builder_);
    boolean r;
    r = consumeToken(builder_, EXA_REPLACE);
    if (!r) r = consumeToken(builder_, EXA_TRUNCATE);
    if (!r) r = dbms_export_dst_1_0_2_0_2(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // 'CREATED' 'BY' <<parseString>>
  private static boolean dbms_export_dst_1_0_2_0_2(PsiBuilder builder_, int level_) {
    // Unpinned: if CREATED BY is not followed by a string, the section rolls back and the parent
    // reports that no alternative matched.
    if (!recursion_guard_(builder_, level_, "dbms_export_dst_1_0_2_0_2")) return false;
    Marker m = enter_section_(builder_);
    boolean r;
    r = consumeTokens(builder_, 0, EXA_CREATED, EXA_BY);
    r = r && parseString(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 'STATEMENT' <<parseString>>
  private static boolean dbms_export_dst_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "dbms_export_dst_1_1")) return false;
    Marker m = enter_section_(builder_);
    boolean r;
    r = consumeToken(builder_, EXA_STATEMENT_TOKEN);
    r = r && parseString(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // dbms_endpoint ('TABLE' table_opt_column_list | ('STATEMENT' <<parseString>>)+)
  static boolean dbms_import_src(PsiBuilder builder_, int level_) {
    // Pinned on the endpoint. Once an endpoint parses, this rule returns true even if TABLE or
    // STATEMENT is missing, and the error is recorded here instead of backtracking.
    if (!recursion_guard_(builder_, level_, "dbms_import_src")) return false;
    Marker m = enter_section_(builder_, level_, _NONE_);
    boolean p;
    boolean r;
    r = dbms_endpoint(builder_, level_ + 1);
    p = r; // pin = 1
    r = r && dbms_import_src_1(builder_, level_ + 1);
    exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  /**
   * TABLE is tried before STATEMENT. Both start with distinct keywords, so the order only matters
   * for which error is shown.
   */
  private static boolean dbms_import_src_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "dbms_import_src_1")) return false;
    Marker m = enter_section_(builder_);
    boolean r;
    r = dbms_import_src_1_0(builder_, level_ + 1);
    if (!r) r = dbms_import_src_1_1(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // 'TABLE' table_opt_column_list
  private static boolean dbms_import_src_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "dbms_import_src_1_0")) return false;
    Marker m = enter_section_(builder_, level_, _NONE_);
    boolean p;
    boolean r;
    r = consumeToken(builder_, EXA_TABLE);
    p = r; // pin = 1
    r = r && ExaGeneratedParser.table_opt_column_list(builder_, level_ + 1);
    exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  // ('STATEMENT' <<parseString>>)+
  private static boolean dbms_import_src_1_1(PsiBuilder builder_, int level_) {
    // One or more STATEMENT items. The first is mandatory; later ones repeat until one fails.
    if (!recursion_guard_(builder_, level_, "dbms_import_src_1_1")) return false;
    Marker m = enter_section_(builder_);
    boolean r;
    r = dbms_import_src_1_1_0(builder_, level_ + 1);
    while (r) {
      // Remembers the position before each repeat so the guard below can stop the loop if an
      // iteration consumed no tokens.
      int c = current_position_(builder_);
      if (!dbms_import_src_1_1_0(builder_, level_ + 1)) break;
      if (!empty_element_parsed_guard_(builder_, "dbms_import_src_1_1", c)) break;
    }
    exit_section_(builder_, m, null, r);
    return r;
  }

  // 'STATEMENT' <<parseString>>
  private static boolean dbms_import_src_1_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "dbms_import_src_1_1_0")) return false;
    // Pinned on STATEMENT. A STATEMENT keyword with no string still counts as one iteration, with
    // an error, so the loop does not silently stop there.
    Marker m = enter_section_(builder_, level_, _NONE_);
    boolean p;
    boolean r;
    r = consumeToken(builder_, EXA_STATEMENT_TOKEN);
    p = r; // pin = 1
    r = r && parseString(builder_, level_ + 1);
    exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'DEFAULT' 'VALUES'
  public static boolean default_values_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "default_values_clause")) return false;
    // Cheap first-token check: anything but DEFAULT fails at once without creating a marker.
    if (!nextTokenIs(builder_, EXA_DEFAULT)) return false;
    boolean r, p;
    Marker m = enter_section_(builder_, level_, _NONE_, EXA_DEFAULT_VALUES_CLAUSE, null);
    // The pin argument of 1 keeps the clause once DEFAULT is consumed. A missing VALUES is
    // reported as an error, not treated as a non-match.
    r = consumeTokens(builder_, 1, EXA_DEFAULT, EXA_VALUES);
    p = r; // pin = 1
    exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // delete_from_clause where_clause? preferring_clause?
  public static boolean delete_dml_instruction(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "delete_dml_instruction")) return false;
    // The rule starts with delete_from_clause, so FROM is the only possible first token.
    if (!nextTokenIs(builder_, EXA_FROM)) return false;
    boolean r, p;
    Marker m = enter_section_(builder_, level_, _NONE_, EXA_DELETE_DML_INSTRUCTION, null);
    r = delete_from_clause(builder_, level_ + 1);
    p = r; // pin = 1
    // After the pin, each optional part is still attempted even if an earlier part failed. This
    // gives partial trees and errors in broken input.
    r = r && report_error_(builder_, delete_dml_instruction_1(builder_, level_ + 1));
    r = p && delete_dml_instruction_2(builder_, level_ + 1) && r;
    exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  // where_clause?
  private static boolean delete_dml_instruction_1(PsiBuilder builder_, int level_) {
    // Optional part: the result is ignored and the wrapper always succeeds.
    if (!recursion_guard_(builder_, level_, "delete_dml_instruction_1")) return false;
    where_clause(builder_, level_ + 1);
    return true;
  }

  // preferring_clause?
  private static boolean delete_dml_instruction_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "delete_dml_instruction_2")) return false;
    preferring_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // 'FROM' table_or_table_alias
  public static boolean delete_from_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "delete_from_clause")) return false;
    // The FROM pin means a FROM without a table is reported here and does not fall through to
    // other rules.
    if (!nextTokenIs(builder_, EXA_FROM)) return false;
    boolean r, p;
    Marker m = enter_section_(builder_, level_, _NONE_, EXA_DELETE_FROM_CLAUSE, null);
    r = consumeToken(builder_, EXA_FROM);
    p = r; // pin = 1
    r = r && table_or_table_alias(builder_, level_ + 1);
    exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'DELETE' where_clause?
  public static boolean delete_merge_dml_instruction(PsiBuilder builder_, int level_) {
    // Used inside MERGE. It builds the same element type as delete_dml_instruction, so both forms
    // produce EXA_DELETE_DML_INSTRUCTION nodes.
    if (!recursion_guard_(builder_, level_, "delete_merge_dml_instruction")) return false;
    if (!nextTokenIs(builder_, EXA_DELETE)) return false;
    boolean r, p;
    Marker m = enter_section_(builder_, level_, _NONE_, EXA_DELETE_DML_INSTRUCTION, null);
    r = consumeToken(builder_, EXA_DELETE);
    p = r; // pin = 1
    r = r && delete_merge_dml_instruction_1(builder_, level_ + 1);
    exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  // where_clause?
  private static boolean delete_merge_dml_instruction_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "delete_merge_dml_instruction_1")) return false;
    where_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // 'DELETE' '*'? delete_dml_instruction
  public static boolean delete_statement(PsiBuilder builder_, int level_) {
    // Pinned on DELETE. An optional '*' and the FROM part follow. A missing FROM is reported as an
    // error but the statement node is kept.
    if (!recursion_guard_(builder_, level_, "delete_statement")) return false;
    if (!nextTokenIs(builder_, EXA_DELETE)) return false;
    boolean r, p;
    Marker m = enter_section_(builder_, level_, _NONE_, EXA_DELETE_STATEMENT, null);
    r = consumeToken(builder_, EXA_DELETE);
    p = r; // pin = 1
    r = r && report_error_(builder_, delete_statement_1(builder_, level_ + 1));
    r = p && delete_dml_instruction(builder_, level_ + 1) && r;
    exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  // '*'?
  private static boolean delete_statement_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "delete_statement_1")) return false;
    consumeToken(builder_, EXA_OP_MUL);
    return true;
  }

  /* ********************************************************** */
  // 'DELIMIT' '=' ('ALWAYS' | 'NEVER' | 'AUTO')
  static boolean delimit_opt(PsiBuilder builder_, int level_) {
    // Unpinned: DELIMIT = without one of ALWAYS, NEVER or AUTO rolls back completely.
    if (!recursion_guard_(builder_, level_, "delimit_opt")) return false;
    if (!nextTokenIs(builder_, EXA_DELIMIT)) return false;
    boolean r;
    Marker m = enter_section_(builder_);
    r = consumeTokens(builder_, 0, EXA_DELIMIT, EXA_OP_EQ);
    r = r && delimit_opt_2(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // 'ALWAYS' | 'NEVER' | 'AUTO'
  private static boolean delimit_opt_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "delimit_opt_2")) return false;
    boolean r;
    r = consumeToken(builder_, EXA_ALWAYS);
    if (!r) r = consumeToken(builder_, EXA_NEVER);
    if (!r) r = consumeToken(builder_, EXA_AUTO);
    return r;
  }

  /* ********************************************************** */
  // select_statement | insert_statement | update_statement | merge_statement | delete_statement | truncate_table_statement | import_statement | export_statement
  public static boolean dml_statement(PsiBuilder builder_, int level_) {
    // Ordered choice: the first statement rule that succeeds wins and later ones are not tried.
    if (!recursion_guard_(builder_, level_, "dml_statement")) return false;
    boolean r;
    // _COLLAPSE_ lets this wrapper fold into the chosen statement's node when both cover the same
    // tokens. The label names the expected construct in errors.
    Marker m = enter_section_(builder_, level_, _COLLAPSE_, EXA_DML_STATEMENT, "<dml statement>");
    r = select_statement(builder_, level_ + 1);
    if (!r) r = insert_statement(builder_, level_ + 1);
    if (!r) r = update_statement(builder_, level_ + 1);
    if (!r) r = merge_statement(builder_, level_ + 1);
    if (!r) r = delete_statement(builder_, level_ + 1);
    if (!r) r = truncate_table_statement(builder_, level_ + 1);
    if (!r) r = import_statement(builder_, level_ + 1);
    if (!r) r = export_statement(builder_, level_ + 1);
    // Passes false as the pin, so a failed choice leaves no partial node behind.
    exit_section_(builder_, level_, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // error_clause_0 'REJECT' 'LIMIT' ('UNLIMITED' | <<parseNumber>>) 'ERRORS'?
  public static boolean error_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "error_clause")) return false;
    // The ERRORS INTO part is optional, so the clause may start with either ERRORS or REJECT.
    if (!nextTokenIs(builder_, "<error clause>", EXA_ERRORS, EXA_REJECT)) return false;
    boolean r, p;
    Marker m = enter_section_(builder_, level_, _NONE_, EXA_ERROR_CLAUSE, "<error clause>");
    r = error_clause_0(builder_, level_ + 1);
    // The pin comes after REJECT LIMIT. ERRORS INTO alone does not commit the clause, but once
    // REJECT LIMIT is seen, a missing limit is an error.
    r = r && consumeTokens(builder_, 1, EXA_REJECT, EXA_LIMIT);
    p = r; // pin = 2
    r = r && report_error_(builder_, error_clause_3(builder_, level_ + 1));
    r = p && error_clause_4(builder_, level_ + 1) && r;
    exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  // error_clause_0_0?
  private static boolean error_clause_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "error_clause_0")) return false;
    error_clause_0_0(builder_, level_ + 1);
    return true;
  }

  // 'ERRORS' 'INTO' error_dst ('(' value_expression ')')? ('REPLACE' | 'TRUNCATE')?
  private static boolean error_clause_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "error_clause_0_0")) return false;
    Marker m = enter_section_(builder_, level_, _NONE_);
    boolean r, p;
    // Pinned after ERRORS: a destination, parenthesised expression or REPLACE/TRUNCATE that fails
    // is reported, and the whole ERRORS INTO part is still kept.
    r = consumeTokens(builder_, 1, EXA_ERRORS, EXA_INTO);
    p = r; // pin = 1
    r = r && report_error_(builder_, error_dst(builder_, level_ + 1));
    // The r = p && x && r form runs every remaining step after the pin, even when an earlier one
    // failed.
    r = p && report_error_(builder_, error_clause_0_0_3(builder_, level_ + 1)) && r;
    r = p && error_clause_0_0_4(builder_, level_ + 1) && r;
    exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  // ('(' value_expression ')')?
  private static boolean error_clause_0_0_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "error_clause_0_0_3")) return false;
    error_clause_0_0_3_0(builder_, level_ + 1);
    return true;
  }

  // '(' value_expression ')'
  private static boolean error_clause_0_0_3_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "error_clause_0_0_3_0")) return false;
    Marker m = enter_section_(builder_, level_, _NONE_);
    boolean r, p;
    r = consumeToken(builder_, EXA_LEFT_PAREN);
    p = r; // pin = 1
    // report_error_ records a bad expression but still lets the closing parenthesis be matched.
    r = r && report_error_(builder_, ExaGeneratedParser.p_item(builder_, level_ + 1, value_expression_parser_));
    r = p && consumeToken(builder_, EXA_RIGHT_PAREN) && r;
    exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  // ('REPLACE' | 'TRUNCATE')?
  private static boolean error_clause_0_0_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "error_clause_0_0_4")) return false;
    error_clause_0_0_4_0(builder_, level_ + 1);
    return true;
  }

  // 'REPLACE' | 'TRUNCATE'
  private static boolean error_clause_0_0_4_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "error_clause_0_0_4_0")) return false;
    boolean r;
    r = consumeToken(builder_, EXA_REPLACE);
    if (!r) r = consumeToken(builder_, EXA_TRUNCATE);
    return r;
  }

  // 'UNLIMITED' | <<parseNumber>>
  private static boolean error_clause_3(PsiBuilder builder_, int level_) {
    // Either the UNLIMITED keyword or a number literal.
    if (!recursion_guard_(builder_, level_, "error_clause_3")) return false;
    boolean r;
    Marker m = enter_section_(builder_);
    r = consumeToken(builder_, EXA_UNLIMITED);
    if (!r) r = parseNumber(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // 'ERRORS'?
  private static boolean error_clause_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "error_clause_4")) return false;
    consumeToken(builder_, EXA_ERRORS);
    return true;
  }

  /* ********************************************************** */
  // 'CSV' connection_def 'FILE' <<parseString>>|'LOCAL' 'SECURE'? ('CSV' 'FILE') <<parseString>>|table
  static boolean error_dst(PsiBuilder builder_, int level_) {
    // CSV and LOCAL are tried before the plain table reference. Because they are pinned, a leading
    // CSV or LOCAL never falls back to being read as a table name.
    if (!recursion_guard_(builder_, level_, "error_dst")) return false;
    Marker m = enter_section_(builder_);
    boolean r;
    r = error_dst_0(builder_, level_ + 1);
    if (!r) r = error_dst_1(builder_, level_ + 1);
    if (!r) r = parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // 'CSV' connection_def 'FILE' <<parseString>>
  private static boolean error_dst_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "error_dst_0")) return false;
    Marker m = enter_section_(builder_, level_, _NONE_);
    boolean r, p;
    // Pinned on CSV: the connection, FILE and file string each report their own error if missing.
    r = consumeToken(builder_, EXA_CSV);
    p = r; // pin = 1
    r = r && report_error_(builder_, connection_def(builder_, level_ + 1));
    r = p && report_error_(builder_, consumeToken(builder_, EXA_FILE)) && r;
    r = p && parseString(builder_, level_ + 1) && r;
    exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  // 'LOCAL' 'SECURE'? 'CSV' 'FILE' <<parseString>>
  private static boolean error_dst_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "error_dst_1")) return false;
    Marker m = enter_section_(builder_, level_, _NONE_);
    boolean r, p;
    // Pinned on LOCAL. SECURE is optional, then CSV FILE and a string are required.
    r = consumeToken(builder_, EXA_LOCAL);
    p = r; // pin = 1
    r = r && report_error_(builder_, error_dst_1_1(builder_, level_ + 1));
    r = p && report_error_(builder_, consumeTokens(builder_, -1, EXA_CSV, EXA_FILE)) && r;
    r = p && parseString(builder_, level_ + 1) && r;
    exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  // 'SECURE'?
  private static boolean error_dst_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "error_dst_1_1")) return false;
    consumeToken(builder_, EXA_SECURE);
    return true;
  }

}
