/*
 * Recursive-descent parsing routines, built on the IntelliJ PsiBuilder runtime, for the query and
 * data-change statements of an SQL dialect: SELECT with joins, set operators, WITH and
 * verification forms, plus INSERT, UPDATE, MERGE, DELETE, TRUNCATE, IMPORT and EXPORT. Every
 * routine takes the shared builder b and a nesting level l, returns whether its rule matched, and
 * passes l + 1 to the rules it calls so that the recursion guard can stop runaway depth. A routine
 * opens a marker with enter_section_ and closes it with exit_section_, which turns the marker into
 * a tree node, drops it, or rolls the token stream back; a pinned prefix makes the rule count as
 * matched and report errors instead of backtracking. Static Parser fields wrap routines so that
 * list and repetition helpers in the sibling parser classes can call them. The only shared state
 * is the builder's token position and marker stack, and dml_statement is the entry point that
 * tries the statement kinds in a fixed order.
 */
package com.intellij.sql.dialects.exasol;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.exasol.ExaGeneratedParserUtil.*;
import static com.intellij.sql.dialects.exasol.ExaTypes.*;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import static com.intellij.sql.dialects.exasol.ExaGeneratedParser.p_list;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Holds only static members and no mutable fields; each method leaves the builder either past the
 * tokens it accepted or, after an unpinned failure, back at the position it started from.
 */
public class ExaDmlParsing {

  /**
   * Wraps col_numbers_0_0 as a Parser object so that comma_list_weak can call it once per list
   * element; like every wrapper here it adds one to the level before delegating.
   */
  static final Parser col_numbers_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return col_numbers_0_0(b, l + 1);
    }
  };
  /**
   * Wrapper handed to opt_any in connect_by_clause, together with connect_by_2_parser_, for the
   * CONNECT BY part.
   */
  static final Parser connect_by_1_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return connect_by_1(b, l + 1);
    }
  };
  /**
   * Wrapper for the START WITH part, passed to opt_any next to connect_by_1_parser_.
   */
  static final Parser connect_by_2_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return connect_by_2(b, l + 1);
    }
  };
  /**
   * Shared wrapper around ExaExpressionParsing.value_expression, reused by and_list, p_item and
   * remapToPositionalRef calls throughout this class.
   */
  static final GeneratedParserUtilBase.Parser value_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return ExaExpressionParsing.value_expression(builder_, level_ + 1);
    }
  };
  /**
   * The elements are separated and collected by ExaGeneratedParser.comma_list_weak, and each
   * element is a single number or a number, range operator and number, as parsed by
   * col_numbers_0_0.
   */
  static boolean col_numbers(PsiBuilder b, int l) {
    return ExaGeneratedParser.comma_list_weak(b, l + 1, col_numbers_0_0_parser_);
  }

  // number (OP_RANGE number)?
  private static boolean col_numbers_0_0(PsiBuilder b, int l) {
    // recursion_guard_ returns false once the level passes the library's depth limit, so every
    // rule fails cleanly instead of overflowing the stack.
    if (!recursion_guard_(b, l, "col_numbers_0_0")) return false;
    
    // A _NONE_ section carries no element type: on success the marker is simply dropped, and on an
    // unpinned failure the builder is rolled back to here.
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = parseNumber(b, l + 1);
    boolean p = r; // pin = 1
    r = r && col_numbers_0_0_1(b, l + 1);
    // When the leading number was read, exit_section_ keeps the consumed tokens and reports any
    // error in the optional range tail rather than rolling back.
    exit_section_(b, l, m, r, p, null);
    // Returning r || p means a lone number, or a number followed by a broken range, still counts
    // as a matched column spec for the enclosing list.
    return r || p;
  }

  // (OP_RANGE number)?
  private static boolean col_numbers_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "col_numbers_0_0_1")) return false;
    // The optional tail's result is ignored; absence of a range operator is not an error, so this
    // always succeeds past the guard.
    col_numbers_0_0_1_0(b, l + 1);
    return true;
  }

  // OP_RANGE number
  private static boolean col_numbers_0_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "col_numbers_0_0_1_0")) return false;
    
    Marker m = enter_section_(b, l, _NONE_);
    // Once the range operator is consumed the section is pinned, so a missing second number is
    // reported at that spot instead of undoing the operator.
    boolean r = consumeToken(b, EXA_OP_RANGE);
    boolean p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // from_table (',' from_table)*
  public static boolean comma_join_expression(PsiBuilder b, int l) {
    // Used by from_clause after FROM; each item is a full from_table, so joins may appear inside
    // every comma-separated item.
    if (!recursion_guard_(b, l, "comma_join_expression")) return false;
    
    // The _COLLAPSE_ mode lets the library avoid a redundant EXA_JOIN_EXPRESSION wrapper when the
    // list holds a single item, and the string is the name shown in "expected" error messages.
    Marker m = enter_section_(b, l, _COLLAPSE_, EXA_JOIN_EXPRESSION, "<comma join expression>");
    boolean r = from_table(b, l + 1);
    boolean p = r; // pin = 1
    // The comma tail always succeeds, so once the first from_table matched, r is true unless the
    // guard trips.
    r = r && comma_join_expression_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' from_table)*
  private static boolean comma_join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_join_expression_1")) return false;
    // c records where the previous iteration ended, so the guard below can detect an iteration
    // that consumed nothing.
    int c = current_position_(b);
    do {
      if (!comma_join_expression_1_0(b, l + 1)) break;
      // empty_element_parsed_guard_ breaks the loop when an iteration matched without moving the
      // position, which would otherwise spin forever.
      if (!empty_element_parsed_guard_(b, "comma_join_expression_1", c)) break;
      c = current_position_(b);
    } while (true);
    return true;
  }

  // ',' from_table
  private static boolean comma_join_expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_join_expression_1_0")) return false;
    
    Marker m = enter_section_(b, l, _NONE_);
    // The comma is the pin: after a comma, a missing or broken from_table is reported as an error
    // and the comma stays consumed, as in FROM a, WHERE ...
    boolean r = consumeToken(b, EXA_COMMA);
    boolean p = r; // pin = 1
    r = r && report_error_(b, clearVariants(b, l + 1));
    // Tested against p rather than r, so from_table is still attempted after clearVariants, and
    // its failure only flips r while the section stays pinned.
    r = p && from_table(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ',' | &'(' ','
  static boolean comma_or_paren(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_or_paren")) return false;
    // Fails at once unless the next token is a comma, so no marker is opened for any other token.
    if (!nextTokenIs(b, EXA_COMMA)) return false;
    
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, EXA_COMMA);
    if (!r) r = comma_or_paren_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &'(' ','
  private static boolean comma_or_paren_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_or_paren_1")) return false;
    
    Marker m = enter_section_(b);
    boolean r = comma_or_paren_1_0(b, l + 1);
    r = r && consumeToken(b, EXA_COMMA);
    exit_section_(b, m, null, r);
    return r;
  }

  // &'('
  private static boolean comma_or_paren_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_or_paren_1_0")) return false;
    
    // An _AND_ section is a positive lookahead: the left parenthesis is checked and then
    // un-consumed, so only the boolean result escapes.
    Marker m = enter_section_(b, l, _AND_);
    boolean r = consumeToken(b, EXA_LEFT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // CONNECT BY NOCYCLE? and_list(value_expression)
  static boolean connect_by_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connect_by_1")) return false;
    // Quick first-token check so the marker and the sub-rules are skipped entirely when the text
    // does not start with CONNECT.
    if (!nextTokenIs(b, EXA_CONNECT)) return false;
    
    Marker m = enter_section_(b);
    // With pin 0, both CONNECT and BY must be present; a CONNECT followed by anything else fails,
    // and exit_section_ rolls it back.
    boolean r = consumeTokens(b, 0, EXA_CONNECT, EXA_BY);
    r = r && connect_by_1_2(b, l + 1);
    // The hierarchy conditions are read by and_list, which calls value_expression_parser_ for each
    // operand.
    r = r && ExaGeneratedParser.and_list(b, l + 1, value_expression_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOCYCLE?
  private static boolean connect_by_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connect_by_1_2")) return false;
    // The NOCYCLE keyword is taken if present; its absence is fine, so this sub-rule never fails
    // past the guard.
    consumeToken(b, EXA_NOCYCLE);
    return true;
  }

  // START WITH value_expression
  static boolean connect_by_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connect_by_2")) return false;
    // Same early first-token check as connect_by_1, here on START.
    if (!nextTokenIs(b, EXA_START)) return false;
    
    Marker m = enter_section_(b);
    // START and WITH are taken as a pair with pin 0, so START followed by anything else fails and
    // rolls back.
    boolean r = consumeTokens(b, 0, EXA_START, EXA_WITH);
    r = r && ExaExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // opt_any(connect_by_1, connect_by_2)
  public static boolean connect_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connect_by_clause")) return false;
    // Records "<connect by clause>" as the expected item when the next token is neither CONNECT
    // nor START, then returns without opening a section.
    if (!nextTokenIs(b, "<connect by clause>", EXA_CONNECT, EXA_START)) return false;
    
    Marker m = enter_section_(b, l, _NONE_, EXA_CONNECT_BY_CLAUSE, "<connect by clause>");
    // The two wrapped sub-rules are handed to opt_any, which decides how the CONNECT BY and START
    // WITH parts combine.
    boolean r = ExaGeneratedParser.opt_any(b, l + 1, connect_by_1_parser_, connect_by_2_parser_);
    // Not pinned: when opt_any fails, the EXA_CONNECT_BY_CLAUSE marker is rolled back and no node
    // is produced.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // USER string_ext identified_by
  static boolean connection_credentials(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connection_credentials")) return false;
    // Starts only on USER, which also lets connection_def_2 treat the credentials as absent
    // without opening a section.
    if (!nextTokenIs(b, EXA_USER)) return false;
    
    Marker m = enter_section_(b);
    // No pin in this rule: USER followed by a bad user string or a missing identified_by part
    // rolls everything back to before USER.
    boolean r = consumeToken(b, EXA_USER);
    r = r && ExaGeneratedParser.string_ext(b, l + 1);
    // The password part is delegated to ExaDdlParsing.identified_by, shared with the DDL grammar.
    r = r && ExaDdlParsing.identified_by(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '@' ( string | connection_reference ) connection_credentials?
  static boolean connection_def(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connection_def")) return false;
    // Fails immediately unless the AT token comes first, so optional callers such as
    // script_import_src_2 cost only one token check.
    if (!nextTokenIs(b, EXA_AT)) return false;
    
    Marker m = enter_section_(b, l, _NONE_);
    // The AT token pins the rule: everything after it is attempted, and errors in the target or
    // credentials are reported instead of discarding the AT token.
    boolean r = consumeToken(b, EXA_AT);
    boolean p = r; // pin = 1
    r = r && report_error_(b, connection_def_1(b, l + 1));
    // Credentials are attempted when p is set, even if the connection target failed, so a later
    // USER clause is still recognised.
    r = p && connection_def_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // string | connection_reference
  private static boolean connection_def_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connection_def_1")) return false;
    
    Marker m = enter_section_(b);
    // A string literal is tried first; only when the next token is not a string is a name parsed
    // as an SQL_CONNECTION_REFERENCE.
    boolean r = parseString(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONNECTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // connection_credentials?
  private static boolean connection_def_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connection_def_2")) return false;
    // The USER credentials are optional; the result is discarded so this sub-rule always succeeds.
    connection_credentials(b, l + 1);
    return true;
  }

  // CORRESPONDING (BY column_list_as_ref_list)?
  public static boolean corresponding_spec_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "corresponding_spec_clause")) return false;
    // Quick exit unless CORRESPONDING comes next; union_expression_0_1 relies on this to treat the
    // clause as absent.
    if (!nextTokenIs(b, EXA_CORRESPONDING)) return false;
    
    Marker m = enter_section_(b, l, _NONE_, EXA_CORRESPONDING_SPEC_CLAUSE, null);
    // CORRESPONDING alone is enough to create the EXA_CORRESPONDING_SPEC_CLAUSE node; the BY list
    // after it is optional.
    boolean r = consumeToken(b, EXA_CORRESPONDING);
    boolean p = r; // pin = 1
    r = r && corresponding_spec_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (BY column_list_as_ref_list)?
  private static boolean corresponding_spec_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "corresponding_spec_clause_1")) return false;
    corresponding_spec_clause_1_0(b, l + 1);
    return true;
  }

  // BY column_list_as_ref_list
  private static boolean corresponding_spec_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "corresponding_spec_clause_1_0")) return false;
    
    Marker m = enter_section_(b);
    // No pin here: BY followed by something other than a column list is rolled back, leaving BY
    // for the caller.
    boolean r = consumeToken(b, EXA_BY);
    r = r && ExaGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (CROSS | UNION) JOIN
  static boolean cross_join_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cross_join_op")) return false;
    // Early exit unless the next token is CROSS or UNION; the empty frame name adds nothing to
    // error messages.
    if (!nextTokenIs(b, "", EXA_CROSS, EXA_UNION)) return false;
    
    Marker m = enter_section_(b);
    // parseTokens undoes a partial match, so CROSS followed by a token other than JOIN leaves
    // CROSS unconsumed before UNION JOIN is tried.
    boolean r = parseTokens(b, 0, EXA_CROSS, EXA_JOIN);
    if (!r) r = parseTokens(b, 0, EXA_UNION, EXA_JOIN);
    exit_section_(b, m, null, r);
    return r;
  }

  // col_numbers (FORMAT '=' string)? delimit_opt?
  static boolean csv_cols(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "csv_cols")) return false;
    
    // Pinned on the column numbers: once they parse, a malformed FORMAT part is reported rather
    // than discarding the column spec.
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = col_numbers(b, l + 1);
    boolean p = r; // pin = 1
    r = r && report_error_(b, csv_cols_1(b, l + 1));
    // The DELIMIT part is tried whenever the column numbers parsed, even if the FORMAT part
    // reported an error.
    r = p && csv_cols_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (FORMAT '=' string)?
  private static boolean csv_cols_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "csv_cols_1")) return false;
    csv_cols_1_0(b, l + 1);
    return true;
  }

  // FORMAT '=' string
  private static boolean csv_cols_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "csv_cols_1_0")) return false;
    
    Marker m = enter_section_(b, l, _NONE_);
    // With pin 1, FORMAT alone commits the rule: a missing '=' is reported, and the string is
    // still attempted on the next line.
    boolean r = consumeTokens(b, 1, EXA_FORMAT, EXA_OP_EQ);
    boolean p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // delimit_opt?
  private static boolean csv_cols_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "csv_cols_2")) return false;
    // DELIMIT is optional; delimit_opt returns false without work unless DELIMIT is the next
    // token.
    delimit_opt(b, l + 1);
    return true;
  }

  // (EXA | ORA | JDBC (DRIVER '=' string)?) connection_def
  static boolean dbms_endpoint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbms_endpoint")) return false;
    
    Marker m = enter_section_(b);
    // No pin on the endpoint kind, so a connection_def failure rolls back EXA, ORA or JDBC too and
    // the caller may try another source.
    boolean r = dbms_endpoint_0(b, l + 1);
    r = r && connection_def(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXA | ORA | JDBC (DRIVER '=' string)?
  private static boolean dbms_endpoint_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbms_endpoint_0")) return false;
    
    Marker m = enter_section_(b);
    // The alternatives are checked in the order EXA, ORA, then JDBC with an optional DRIVER
    // setting; the first match wins.
    boolean r = consumeToken(b, EXA_EXA);
    if (!r) r = consumeToken(b, EXA_ORA);
    if (!r) r = dbms_endpoint_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // JDBC (DRIVER '=' string)?
  private static boolean dbms_endpoint_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbms_endpoint_0_2")) return false;
    
    Marker m = enter_section_(b);
    // JDBC is required before the optional DRIVER setting; the DRIVER part never causes failure
    // because dbms_endpoint_0_2_1 always returns true.
    boolean r = consumeToken(b, EXA_JDBC);
    r = r && dbms_endpoint_0_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (DRIVER '=' string)?
  private static boolean dbms_endpoint_0_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbms_endpoint_0_2_1")) return false;
    dbms_endpoint_0_2_1_0(b, l + 1);
    return true;
  }

  // DRIVER '=' string
  private static boolean dbms_endpoint_0_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbms_endpoint_0_2_1_0")) return false;
    
    Marker m = enter_section_(b);
    // DRIVER and '=' must both appear with pin 0; DRIVER without '=' rolls back and leaves the
    // JDBC endpoint without a driver.
    boolean r = consumeTokens(b, 0, EXA_DRIVER, EXA_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbms_endpoint dbms_export_dst_1
  static boolean dbms_export_dst(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbms_export_dst")) return false;
    
    Marker m = enter_section_(b);
    // No pin: if the endpoint parses but neither TABLE nor STATEMENT follows, the whole
    // destination rolls back and export_statement_3 goes on to file_export_dst.
    boolean r = dbms_endpoint(b, l + 1);
    r = r && dbms_export_dst_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbms_export_dst_1_0 | dbms_export_dst_1_1
  private static boolean dbms_export_dst_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbms_export_dst_1")) return false;
    
    Marker m = enter_section_(b);
    // The TABLE form is tried before the STATEMENT form; they start with different keywords, so at
    // most one can match.
    boolean r = dbms_export_dst_1_0(b, l + 1);
    if (!r) r = dbms_export_dst_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLE table_opt_column_list dbms_export_dst_1_0_2_0*
  private static boolean dbms_export_dst_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbms_export_dst_1_0")) return false;
    
    Marker m = enter_section_(b);
    // TABLE is followed by a table with its optional column list, then any mix of REPLACE,
    // TRUNCATE and CREATED BY options.
    boolean r = consumeToken(b, EXA_TABLE);
    r = r && ExaGeneratedParser.table_opt_column_list(b, l + 1);
    r = r && dbms_export_dst_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbms_export_dst_1_0_2_0*
  private static boolean dbms_export_dst_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbms_export_dst_1_0_2")) return false;
    // Zero or more options in any order and with repeats, e.g. TABLE t REPLACE CREATED BY 'sql'
    // loops twice and stops at the next token.
    int c = current_position_(b);
    do {
      if (!dbms_export_dst_1_0_2_0(b, l + 1)) break;
      // Stops the loop if an option matched without consuming input, which would otherwise repeat
      // forever.
      if (!empty_element_parsed_guard_(b, "dbms_export_dst_1_0_2", c)) break;
      c = current_position_(b);
    } while (true);
    return true;
  }



  /* ********************************************************** */
  // 'REPLACE' | 'TRUNCATE' | 'CREATED' 'BY' <<parseString>>
  private static boolean dbms_export_dst_1_0_2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "dbms_export_dst_1_0_2_0")) return false;
    Marker m = enter_section_(builder_);
    boolean r;
    // REPLACE and TRUNCATE are single keywords; only the CREATED BY form needs a further string.
    r = consumeToken(builder_, EXA_REPLACE);
    if (!r) r = consumeToken(builder_, EXA_TRUNCATE);
    if (!r) r = dbms_export_dst_1_0_2_0_2(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // 'CREATED' 'BY' <<parseString>>
  private static boolean dbms_export_dst_1_0_2_0_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "dbms_export_dst_1_0_2_0_2")) return false;
    Marker m = enter_section_(builder_);
    boolean r;
    // CREATED and BY must both be present with pin 0, so CREATED followed by another token rolls
    // back.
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
    // Only one STATEMENT string is accepted for export, unlike dbms_import_src_1_1, which loops
    // over repeated STATEMENT parts.
    r = consumeToken(builder_, EXA_STATEMENT_TOKEN);
    r = r && parseString(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // dbms_endpoint ('TABLE' table_opt_column_list | ('STATEMENT' <<parseString>>)+)
  static boolean dbms_import_src(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "dbms_import_src")) return false;
    Marker m = enter_section_(builder_, level_, _NONE_);
    boolean p;
    boolean r;
    // The endpoint is the pin: once EXA, ORA or JDBC plus a connection has parsed, this rule
    // reports success even if TABLE or STATEMENT is missing, so import_src never tries the file or
    // script forms.
    r = dbms_endpoint(builder_, level_ + 1);
    p = r; // pin = 1
    r = r && dbms_import_src_1(builder_, level_ + 1);
    exit_section_(builder_, level_, m, r, p, null);
    // A source starting with CSV, FBV, LOCAL or SCRIPT fails the endpoint with p false, so the
    // rule returns false and import_src falls through.
    return r || p;
  }

  /**
   * Either a single TABLE target or one or more STATEMENT strings; the TABLE form is tried first.
   */
  private static boolean dbms_import_src_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "dbms_import_src_1")) return false;
    Marker m = enter_section_(builder_);
    boolean r;
    // dbms_import_src_1_0 is pinned on TABLE, so TABLE followed by a bad table name returns true
    // with an error, and the STATEMENT branch is not tried.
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
    if (!recursion_guard_(builder_, level_, "dbms_import_src_1_1")) return false;
    Marker m = enter_section_(builder_);
    boolean r;
    // The first STATEMENT part is required; the loop below then takes further ones, e.g. STATEMENT
    // 'a' STATEMENT 'b' runs it twice.
    r = dbms_import_src_1_1_0(builder_, level_ + 1);
    while (r) {
      // c is taken before each extra attempt so that empty_element_parsed_guard_ can compare
      // positions.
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
    Marker m = enter_section_(builder_, level_, _NONE_);
    boolean p;
    boolean r;
    // STATEMENT pins this part, so STATEMENT with a missing string still ends the loop step as
    // matched, with an error reported.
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
    // Early exit unless DEFAULT comes next; insert_dml_instruction_1 tries this first and then
    // moves on to VALUES or a query.
    if (!nextTokenIs(builder_, EXA_DEFAULT)) return false;
    boolean r, p;
    Marker m = enter_section_(builder_, level_, _NONE_, EXA_DEFAULT_VALUES_CLAUSE, null);
    // With pin 1, DEFAULT alone commits the rule and a missing VALUES is reported as an error.
    r = consumeTokens(builder_, 1, EXA_DEFAULT, EXA_VALUES);
    p = r; // pin = 1
    exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // delete_from_clause where_clause? preferring_clause?
  public static boolean delete_dml_instruction(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "delete_dml_instruction")) return false;
    // Starts only on FROM, which is why delete_statement calls it after the DELETE keyword and
    // optional star.
    if (!nextTokenIs(builder_, EXA_FROM)) return false;
    boolean r, p;
    Marker m = enter_section_(builder_, level_, _NONE_, EXA_DELETE_DML_INSTRUCTION, null);
    // The FROM clause pins the instruction; WHERE and PREFERRING are then tried even if the other
    // one failed.
    r = delete_from_clause(builder_, level_ + 1);
    p = r; // pin = 1
    // where_clause returns false without consuming anything when WHERE is absent, and
    // delete_dml_instruction_1 hides that by returning true.
    r = r && report_error_(builder_, delete_dml_instruction_1(builder_, level_ + 1));
    r = p && delete_dml_instruction_2(builder_, level_ + 1) && r;
    exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  // where_clause?
  private static boolean delete_dml_instruction_1(PsiBuilder builder_, int level_) {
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
    // Quick exit when FROM is absent; delete_dml_instruction repeats this check, so FROM is tested
    // twice on the normal path.
    if (!nextTokenIs(builder_, EXA_FROM)) return false;
    boolean r, p;
    Marker m = enter_section_(builder_, level_, _NONE_, EXA_DELETE_FROM_CLAUSE, null);
    // FROM is the pin: a missing or invalid table after FROM is reported inside the
    // EXA_DELETE_FROM_CLAUSE node.
    r = consumeToken(builder_, EXA_FROM);
    p = r; // pin = 1
    // table_or_table_alias allows an alias after the table, e.g. FROM t x, and table_alias_guard
    // keeps WHERE from being taken as that alias.
    r = r && table_or_table_alias(builder_, level_ + 1);
    exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'DELETE' where_clause?
  public static boolean delete_merge_dml_instruction(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "delete_merge_dml_instruction")) return false;
    // Reached from matched_merge_clause_3_0 after update_merge_dml_instruction fails, so the next
    // token must be DELETE.
    if (!nextTokenIs(builder_, EXA_DELETE)) return false;
    boolean r, p;
    // Produces the same EXA_DELETE_DML_INSTRUCTION node type as delete_dml_instruction, although
    // this form has no FROM clause.
    Marker m = enter_section_(builder_, level_, _NONE_, EXA_DELETE_DML_INSTRUCTION, null);
    // DELETE alone pins the rule; the WHERE condition is optional inside a MERGE branch.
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
    if (!recursion_guard_(builder_, level_, "delete_statement")) return false;
    // Early exit unless DELETE comes next; dml_statement reaches this only after select, insert,
    // update and merge failed.
    if (!nextTokenIs(builder_, EXA_DELETE)) return false;
    boolean r, p;
    Marker m = enter_section_(builder_, level_, _NONE_, EXA_DELETE_STATEMENT, null);
    // DELETE pins the statement, so DELETE with no FROM yields an EXA_DELETE_STATEMENT node with
    // an error instead of backtracking.
    r = consumeToken(builder_, EXA_DELETE);
    p = r; // pin = 1
    // The optional star always succeeds, so report_error_ records nothing here and
    // delete_dml_instruction is attempted next.
    r = r && report_error_(builder_, delete_statement_1(builder_, level_ + 1));
    // Example: DELETE * FROM t WHERE x = 1 consumes DELETE, the star, then hands FROM t WHERE x =
    // 1 to delete_dml_instruction.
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
    if (!recursion_guard_(builder_, level_, "delimit_opt")) return false;
    // Fails fast unless DELIMIT is next, which lets csv_cols_2 and file_out_opt probe for it
    // without cost.
    if (!nextTokenIs(builder_, EXA_DELIMIT)) return false;
    boolean r;
    Marker m = enter_section_(builder_);
    // DELIMIT and '=' are required together with pin 0; a partial match rolls back through
    // exit_section_ on the next lines.
    r = consumeTokens(builder_, 0, EXA_DELIMIT, EXA_OP_EQ);
    r = r && delimit_opt_2(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // 'ALWAYS' | 'NEVER' | 'AUTO'
  private static boolean delimit_opt_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "delimit_opt_2")) return false;
    boolean r;
    // Exactly one of the three mode keywords must follow; any other token makes delimit_opt fail
    // and roll back.
    r = consumeToken(builder_, EXA_ALWAYS);
    if (!r) r = consumeToken(builder_, EXA_NEVER);
    if (!r) r = consumeToken(builder_, EXA_AUTO);
    return r;
  }

  /* ********************************************************** */
  // select_statement | insert_statement | update_statement | merge_statement | delete_statement | truncate_table_statement | import_statement | export_statement
  public static boolean dml_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "dml_statement")) return false;
    boolean r;
    // Collapsed EXA_DML_STATEMENT section, so the node may be left out when it would only wrap the
    // single statement node that matched.
    Marker m = enter_section_(builder_, level_, _COLLAPSE_, EXA_DML_STATEMENT, "<dml statement>");
    // Order matters: select_statement runs first, and its guard turns IMPORT INTO name away so
    // that such text reaches import_statement instead of import_expression.
    r = select_statement(builder_, level_ + 1);
    if (!r) r = insert_statement(builder_, level_ + 1);
    if (!r) r = update_statement(builder_, level_ + 1);
    if (!r) r = merge_statement(builder_, level_ + 1);
    if (!r) r = delete_statement(builder_, level_ + 1);
    if (!r) r = truncate_table_statement(builder_, level_ + 1);
    if (!r) r = import_statement(builder_, level_ + 1);
    if (!r) r = export_statement(builder_, level_ + 1);
    // Not pinned: if every alternative fails, the builder is rolled back and the caller sees false
    // with "<dml statement>" as the expected item.
    exit_section_(builder_, level_, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // error_clause_0 'REJECT' 'LIMIT' ('UNLIMITED' | <<parseNumber>>) 'ERRORS'?
  public static boolean error_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "error_clause")) return false;
    // Enters only on ERRORS or REJECT, recording "<error clause>" as expected otherwise; this is
    // what keeps the optional calls in export and import cheap.
    if (!nextTokenIs(builder_, "<error clause>", EXA_ERRORS, EXA_REJECT)) return false;
    boolean r, p;
    Marker m = enter_section_(builder_, level_, _NONE_, EXA_ERROR_CLAUSE, "<error clause>");
    // The ERRORS INTO part is optional and always returns true, so r becomes false only if REJECT
    // is missing.
    r = error_clause_0(builder_, level_ + 1);
    // With pin 1, REJECT alone sets r; a missing LIMIT is reported, and the limit value is still
    // attempted.
    r = r && consumeTokens(builder_, 1, EXA_REJECT, EXA_LIMIT);
    p = r; // pin = 2
    // Example: REJECT LIMIT 10 ERRORS reads 10 through parseNumber here and the trailing ERRORS in
    // error_clause_4.
    r = r && report_error_(builder_, error_clause_3(builder_, level_ + 1));
    r = p && error_clause_4(builder_, level_ + 1) && r;
    // If ERRORS INTO was read but REJECT never follows, r and p are both false and the whole
    // clause, including ERRORS INTO, is rolled back.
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
    // ERRORS pins this part with pin 1, so ERRORS without INTO is reported while the destination
    // is still attempted.
    r = consumeTokens(builder_, 1, EXA_ERRORS, EXA_INTO);
    p = r; // pin = 1
    // Each later part checks p, not r, so a broken destination still lets the optional expression
    // and REPLACE or TRUNCATE be parsed.
    r = r && report_error_(builder_, error_dst(builder_, level_ + 1));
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
    // The left parenthesis is the pin, after which a missing expression or closing parenthesis is
    // reported rather than rolled back.
    r = consumeToken(builder_, EXA_LEFT_PAREN);
    p = r; // pin = 1
    // p_item parses the single expression inside the parentheses with value_expression_parser_.
    r = r && report_error_(builder_, ExaGeneratedParser.p_item(builder_, level_ + 1, value_expression_parser_));
    r = p && consumeToken(builder_, EXA_RIGHT_PAREN) && r;
    exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  // ('REPLACE' | 'TRUNCATE')?
  private static boolean error_clause_0_0_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "error_clause_0_0_4")) return false;
    // Optional REPLACE or TRUNCATE; neither being present is not an error.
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
    if (!recursion_guard_(builder_, level_, "error_clause_3")) return false;
    boolean r;
    Marker m = enter_section_(builder_);
    // UNLIMITED is tried before a numeric limit; any other token makes the REJECT LIMIT value fail
    // and be reported by error_clause.
    r = consumeToken(builder_, EXA_UNLIMITED);
    if (!r) r = parseNumber(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // 'ERRORS'?
  private static boolean error_clause_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "error_clause_4")) return false;
    // A trailing ERRORS keyword is optional and ignored when absent.
    consumeToken(builder_, EXA_ERRORS);
    return true;
  }

  /* ********************************************************** */
  // 'CSV' connection_def 'FILE' <<parseString>>|'LOCAL' 'SECURE'? ('CSV' 'FILE') <<parseString>>|table
  static boolean error_dst(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "error_dst")) return false;
    // Alternatives in order: a CSV file reached through a connection, a LOCAL CSV file, and
    // finally a plain table name as the last resort.
    Marker m = enter_section_(builder_);
    boolean r;
    r = error_dst_0(builder_, level_ + 1);
    if (!r) r = error_dst_1(builder_, level_ + 1);
    // Reached only when neither CSV nor LOCAL starts the destination, so those keywords are never
    // read as table names here.
    if (!r) r = parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // 'CSV' connection_def 'FILE' <<parseString>>
  private static boolean error_dst_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "error_dst_0")) return false;
    Marker m = enter_section_(builder_, level_, _NONE_);
    boolean r, p;
    // CSV pins this branch, so once CSV is read the LOCAL and table branches are not tried even if
    // the connection or FILE part is wrong.
    r = consumeToken(builder_, EXA_CSV);
    p = r; // pin = 1
    r = r && report_error_(builder_, connection_def(builder_, level_ + 1));
    // FILE is wrapped in report_error_ so that a missing FILE is flagged while the file name
    // string is still attempted.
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
    // LOCAL is the pin: after it, SECURE is optional, and CSV FILE and the string are each
    // attempted with errors reported.
    r = consumeToken(builder_, EXA_LOCAL);
    p = r; // pin = 1
    r = r && report_error_(builder_, error_dst_1_1(builder_, level_ + 1));
    // CSV and FILE are read as a unit here; a missing pair is reported through report_error_
    // before the file name is attempted.
    r = p && report_error_(builder_, consumeTokens(builder_, -1, EXA_CSV, EXA_FILE)) && r;
    r = p && parseString(builder_, level_ + 1) && r;
    exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  // 'SECURE'?
  private static boolean error_dst_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "error_dst_1_1")) return false;
    // SECURE is optional after LOCAL and never causes failure.
    consumeToken(builder_, EXA_SECURE);
    return true;
  }

    // EXPLAIN VIRTUAL !(VALUES | IMPORT) top_query_expression
    public static boolean explain_virtual_expression(PsiBuilder b, int l) {
        // Entered only on EXPLAIN; top_query_expression tries this before WITH and plain query
        // forms.
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "explain_virtual_expression")) return false;
        if (!ExaGeneratedParserUtil.nextTokenIs(b, ExaTypes.EXA_EXPLAIN)) return false;
        boolean r, p;
        // The node produced is an EXA_QUERY_EXPRESSION, so callers see it as a query rather than a
        // separate statement kind.
        PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, ExaTypes.EXA_QUERY_EXPRESSION, null);
        // Pin 1 on EXPLAIN: EXPLAIN without VIRTUAL is reported, and the rest of the rule is still
        // attempted.
        r = ExaGeneratedParserUtil.consumeTokens(b, 1, ExaTypes.EXA_EXPLAIN, ExaTypes.EXA_VIRTUAL);
        p = r;
        // The negative lookahead reports an error when VALUES or IMPORT follows, yet the next line
        // still parses the query because it tests p.
        r = r && ExaGeneratedParserUtil.report_error_(b, explain_virtual_expression_2(b, l + 1));
        // The wrapped query goes through top_query_expression, so EXPLAIN VIRTUAL may precede a
        // WITH query or another EXPLAIN VIRTUAL.
        r = p && top_query_expression(b, l + 1) && r;
        ExaGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // !(VALUES | IMPORT)
    private static boolean explain_virtual_expression_2(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "explain_virtual_expression_2")) return false;
        boolean r;
        // A _NOT_ section is a negative lookahead: whatever the inner rule consumes is undone, and
        // only the inverted result survives.
        PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NOT_);
        // Example: EXPLAIN VIRTUAL VALUES (1) makes the inner rule match VALUES, so r is false and
        // an error is reported at VALUES.
        r = !explain_virtual_expression_2_0(b, l + 1);
        ExaGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }

    // VALUES | IMPORT
    private static boolean explain_virtual_expression_2_0(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "explain_virtual_expression_2_0")) return false;
        boolean r;
        r = ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_VALUES);
        if (!r) r = ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_IMPORT);
        return r;
    }

    // TABLE table_reference
    public static boolean explicit_table_expression(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "explicit_table_expression")) return false;
        // Quick exit unless TABLE comes next; both atom_join_expression and atom_query_expression
        // try this before a plain table name.
        if (!ExaGeneratedParserUtil.nextTokenIs(b, ExaTypes.EXA_TABLE)) return false;
        boolean r;
        PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b);
        r = ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_TABLE);
        // No pin: TABLE not followed by a table name rolls back, leaving TABLE for other rules.
        r = r && ExaGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
        // The four-argument exit_section_ creates EXA_EXPLICIT_TABLE_EXPRESSION only on success
        // and rolls back on failure.
        ExaGeneratedParserUtil.exit_section_(b, m, ExaTypes.EXA_EXPLICIT_TABLE_EXPRESSION, r);
        return r;
    }

    /**
     * EXPORT (table_opt_column_list | parenthesized_top_query_expression) INTO
     * (dbms_export_dst | file_export_dst) error_clause?
     */
    public static boolean export_statement(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "export_statement")) return false;
        // Entered only on EXPORT; dml_statement tries it last among the statement kinds.
        if (!ExaGeneratedParserUtil.nextTokenIs(b, ExaTypes.EXA_EXPORT)) return false;
        boolean r, p;
        PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, ExaTypes.EXA_EXPORT_STATEMENT, null);
        r = ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_EXPORT);
        // The source is read before the pin, so EXPORT followed by neither a table nor a
        // parenthesised query rolls back completely.
        r = r && export_statement_1(b, l + 1);
        // Pinning after the source means that from here on a missing INTO, destination or error
        // clause yields an EXA_EXPORT_STATEMENT with errors.
        p = r;
        // INTO is wrapped in report_error_ so that the destination is still parsed when INTO is
        // missing.
        r = r && ExaGeneratedParserUtil.report_error_(b, ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_INTO));
        r = p && ExaGeneratedParserUtil.report_error_(b, export_statement_3(b, l + 1)) && r;
        // Example: EXPORT t INTO CSV, AT token, conn, FILE 'f.csv' REPLACE parses t, INTO, the CSV
        // destination with REPLACE as a file option, and finds no error clause.
        r = p && export_statement_4(b, l + 1) && r;
        ExaGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // table_opt_column_list | parenthesized_top_query_expression
    private static boolean export_statement_1(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "export_statement_1")) return false;
        boolean r;
        // A table with optional columns is tried before a parenthesised query, so a leading left
        // parenthesis goes to the query branch only after the table branch fails.
        r = ExaGeneratedParser.table_opt_column_list(b, l + 1);
        if (!r) r = parenthesized_top_query_expression(b, l + 1);
        return r;
    }

    // dbms_export_dst | file_export_dst
    private static boolean export_statement_3(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "export_statement_3")) return false;
        boolean r;
        // The DBMS destination is tried first; it is not pinned, so its failure rolls back fully
        // before the file destination is tried.
        r = dbms_export_dst(b, l + 1);
        if (!r) r = file_export_dst(b, l + 1);
        return r;
    }

    // error_clause ?
    private static boolean export_statement_4(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "export_statement_4")) return false;
        // Optional; error_clause returns false at once unless ERRORS or REJECT follows.
        error_clause(b, l + 1);
        return true;
    }

    /**
     * Self-referencing wrapper: expression_list passes it back into p_opt_list, which is what
     * allows nested parenthesised groups.
     */
    final static GeneratedParserUtilBase.Parser expression_list_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return expression_list(b, l + 1);
        }
    };
    // p_opt_list(expression_list) | value_expression
    static boolean expression_list(PsiBuilder b, int l) {
        // Used for GROUPING SETS and ROLLUP or CUBE elements, e.g. (a, (b, c)) recurses once for
        // the inner group.
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "expression_list")) return false;
        boolean r;
        PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b);
        // The parenthesised form is tried first; only if it fails is a single value expression
        // read, so (a) goes through p_opt_list, not value_expression.
        r = ExaGeneratedParser.p_opt_list(b, l + 1, expression_list_parser_);
        if (!r) r = ExaExpressionParsing.value_expression(b, l + 1);
        ExaGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /**
     * Wraps join_condition_clause for parseAndMarkError in extra_join_condition.
     */
    final static GeneratedParserUtilBase.Parser join_condition_clause_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return join_condition_clause(b, l + 1);
        }
    };
    /**
     * Wraps using_clause for parseAndMarkError in extra_join_condition.
     */
    final static GeneratedParserUtilBase.Parser using_clause_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return using_clause(b, l + 1);
        }
    };
    /**
     * join_condition_clause | using_clause
     * context "ON clause" parseAndMarkError join_condition_clause_parser_
     * context "USING clause" parseAndMarkError using_clause_parser_
     */
    static boolean extra_join_condition(PsiBuilder b, int l) {
        // Follows CROSS JOIN or UNION JOIN through cross_join_expression_1, where a condition is
        // optional.
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "extra_join_condition")) return false;
        boolean r;
        PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b);
        // The ON form is tried first with the label "ON clause", then the USING form with its own
        // label; parseAndMarkError receives each label with the wrapped parser.
        r = ExaGeneratedParserUtil.parseAndMarkError(b, l + 1, "ON clause", join_condition_clause_parser_);
        if (!r) r = ExaGeneratedParserUtil.parseAndMarkError(b, l + 1, "USING clause", using_clause_parser_);
        ExaGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /**
     * Wrapper so that parseAndMarkError can run the one-or-more loop of extra values.
     */
    final static GeneratedParserUtilBase.Parser extra_value_expressions_0_1_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return extra_value_expressions_0_1(b, l + 1);
        }
    };
    /**
     * context "value" parseAndMarkError extra_value_expressions_0_1_parser_
     */
    static boolean extra_value_expressions(PsiBuilder b, int l) {
        // The whole repeated tail is delegated to parseAndMarkError under the label "value", with
        // no recursion guard of its own.
        return ExaGeneratedParserUtil.parseAndMarkError(b, l + 1, "value", extra_value_expressions_0_1_parser_);
    }

    // (extra_value_expressions_0_1_0)+
    private static boolean extra_value_expressions_0_1(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "extra_value_expressions_0_1")) return false;
        boolean r;
        PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b);
        // At least one extra value is required; the loop then takes more until one fails or
        // consumes nothing.
        r = extra_value_expressions_0_1_0(b, l + 1);
        while (r) {
            int c = ExaGeneratedParserUtil.current_position_(b);
            if (!extra_value_expressions_0_1_0(b, l + 1)) break;
            if (!ExaGeneratedParserUtil.empty_element_parsed_guard_(b, "extra_value_expressions_0_1", c)) break;
        }
        ExaGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // AS? select_alias_condition value_expression
    private static boolean extra_value_expressions_0_1_0(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "extra_value_expressions_0_1_0")) return false;
        boolean r;
        PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b);
        // The optional AS always succeeds, so r depends on the keyword guard and the value
        // expression.
        r = extra_value_expressions_0_1_0_0(b, l + 1);
        // select_alias_condition rejects keywords such as FROM or WHERE here, so SELECT a b FROM t
        // stops before FROM.
        r = r && select_alias_condition(b, l + 1);
        r = r && ExaExpressionParsing.value_expression(b, l + 1);
        ExaGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // AS?
    private static boolean extra_value_expressions_0_1_0_0(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "extra_value_expressions_0_1_0_0")) return false;
        // AS is optional and its absence never fails this sub-rule.
        ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_AS);
        return true;
    }

    // SIZE '=' NUMERIC | STATEMENT_TOKEN '=' NUMERIC | FORMAT '=' STRING | ALIGN '=' (LEFT|RIGHT|CENTER) | PADDING '=' STRING
    static boolean fbv_cols(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "fbv_cols")) return false;
        boolean r;
        PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b);
        // Five keyword-and-value options tried in order; each is pinned on its keyword, so a
        // keyword followed by a bad value still counts as matched.
        r = fbv_cols_0(b, l + 1);
        if (!r) r = fbv_cols_1(b, l + 1);
        if (!r) r = fbv_cols_2(b, l + 1);
        if (!r) r = fbv_cols_3(b, l + 1);
        if (!r) r = fbv_cols_4(b, l + 1);
        ExaGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // SIZE '=' NUMERIC
    private static boolean fbv_cols_0(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "fbv_cols_0")) return false;
        boolean r, p;
        PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
        // With pin 1, SIZE alone commits this option; a missing '=' or number is reported instead
        // of backtracking.
        r = ExaGeneratedParserUtil.consumeTokens(b, 1, ExaTypes.EXA_SIZE, ExaTypes.EXA_OP_EQ);
        p = r;
        r = r && ExaGeneratedParserUtil.parseNumber(b, l + 1);
        ExaGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // STATEMENT_TOKEN '=' NUMERIC
    private static boolean fbv_cols_1(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "fbv_cols_1")) return false;
        boolean r, p;
        PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
        // STATEMENT_TOKEN pins this option in the same way, and the value is read with
        // parseNumber.
        r = ExaGeneratedParserUtil.consumeTokens(b, 1, ExaTypes.EXA_STATEMENT_TOKEN, ExaTypes.EXA_OP_EQ);
        p = r;
        r = r && ExaGeneratedParserUtil.parseNumber(b, l + 1);
        ExaGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // FORMAT '=' STRING
    private static boolean fbv_cols_2(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "fbv_cols_2")) return false;
        boolean r, p;
        PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
        // FORMAT pins the option and the value must be a string.
        r = ExaGeneratedParserUtil.consumeTokens(b, 1, ExaTypes.EXA_FORMAT, ExaTypes.EXA_OP_EQ);
        p = r;
        r = r && ExaGeneratedParserUtil.parseString(b, l + 1);
        ExaGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // ALIGN '=' (LEFT|RIGHT|CENTER)
    private static boolean fbv_cols_3(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "fbv_cols_3")) return false;
        boolean r, p;
        PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
        // ALIGN pins the option; the value must be LEFT, RIGHT or CENTER.
        r = ExaGeneratedParserUtil.consumeTokens(b, 1, ExaTypes.EXA_ALIGN, ExaTypes.EXA_OP_EQ);
        p = r;
        r = r && fbv_cols_3_2(b, l + 1);
        ExaGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // LEFT|RIGHT|CENTER
    private static boolean fbv_cols_3_2(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "fbv_cols_3_2")) return false;
        boolean r;
        // Exactly one of the three keywords is accepted; any other token fails this sub-rule and
        // is reported by the pinned caller.
        r = ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_LEFT);
        if (!r) r = ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_RIGHT);
        if (!r) r = ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_CENTER);
        return r;
    }

    // PADDING '=' STRING
    private static boolean fbv_cols_4(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "fbv_cols_4")) return false;
        boolean r, p;
        PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
        // PADDING pins the option and takes a string value.
        r = ExaGeneratedParserUtil.consumeTokens(b, 1, ExaTypes.EXA_PADDING, ExaTypes.EXA_OP_EQ);
        p = r;
        r = r && ExaGeneratedParserUtil.parseString(b, l + 1);
        ExaGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /**
     * Format parser for the CSV keyword, passed as _fmt into files_desc by the CSV branch of
     * file_export_dst and reused for import.
     */
    final static GeneratedParserUtilBase.Parser file_export_dst_0_0_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_CSV);
        }
    };
    /**
     * Wrapper for the csv_cols loop, passed to p_list in file_export_dst_0_0_1.
     */
    final static GeneratedParserUtilBase.Parser file_export_dst_0_0_1_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return file_export_dst_0_0_1_0_0(b, l + 1);
        }
    };
    /**
     * Format parser for the FBV keyword, the FBV counterpart of the CSV parser above.
     */
    final static GeneratedParserUtilBase.Parser file_export_dst_0_1_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_FBV);
        }
    };
    /**
     * Wrapper for the fbv_cols loop, passed to p_list in file_export_dst_0_1_1.
     */
    final static GeneratedParserUtilBase.Parser file_export_dst_0_1_1_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return file_export_dst_0_1_1_0_0(b, l + 1);
        }
    };
    /**
     * ((files_desc(CSV) p_list(csv_cols+)?) | (files_desc(FBV) p_list(fbv_cols+)?))
     * file_out_opt*
     */
    static boolean file_export_dst(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "file_export_dst")) return false;
        boolean r, p;
        PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
        // The format and file description is the pin; once it parses, the options loop runs and
        // the rule reports success.
        r = file_export_dst_0(b, l + 1);
        p = r;
        // file_export_dst_1 always returns true, so after the pin this rule fails only through the
        // recursion guard.
        r = r && file_export_dst_1(b, l + 1);
        ExaGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // files_desc(CSV) p_list(csv_cols+)?
    // | files_desc(FBV) p_list(fbv_cols+)?
    private static boolean file_export_dst_0(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "file_export_dst_0")) return false;
        boolean r;
        PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b);
        // The CSV branch is tried first; both branches are pinned on files_desc, so a CSV
        // description that parses prevents the FBV branch from being tried.
        r = file_export_dst_0_0(b, l + 1);
        if (!r) r = file_export_dst_0_1(b, l + 1);
        ExaGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // files_desc(CSV) p_list(csv_cols+)?
    private static boolean file_export_dst_0_0(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "file_export_dst_0_0")) return false;
        boolean r, p;
        PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
        // files_desc receives the CSV keyword parser as its format and applies it either before
        // the connection and file pairs or after LOCAL and optional SECURE.
        r = files_desc(b, l + 1, file_export_dst_0_0_0_0_parser_);
        p = r;
        r = r && file_export_dst_0_0_1(b, l + 1);
        ExaGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // p_list(csv_cols+)?
    private static boolean file_export_dst_0_0_1(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "file_export_dst_0_0_1")) return false;
        // The parenthesised column spec list is optional; p_list's result is ignored.
        ExaGeneratedParser.p_list(b, l + 1, file_export_dst_0_0_1_0_0_parser_);
        return true;
    }

    // csv_cols+
    private static boolean file_export_dst_0_0_1_0_0(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "file_export_dst_0_0_1_0_0")) return false;
        boolean r;
        PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b);
        // At least one csv_cols must parse; each csv_cols is pinned on its column numbers.
        r = csv_cols(b, l + 1);
        while (r) {
            int c = ExaGeneratedParserUtil.current_position_(b);
            if (!csv_cols(b, l + 1)) break;
            // Guards against an iteration that matched without consuming input.
            if (!ExaGeneratedParserUtil.empty_element_parsed_guard_(b, "file_export_dst_0_0_1_0_0", c)) break;
        }
        ExaGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // files_desc(FBV) p_list(fbv_cols+)?
    private static boolean file_export_dst_0_1(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "file_export_dst_0_1")) return false;
        boolean r, p;
        PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
        // Same shape as the CSV branch with the FBV keyword parser and fbv_cols specs.
        r = files_desc(b, l + 1, file_export_dst_0_1_0_0_parser_);
        p = r;
        r = r && file_export_dst_0_1_1(b, l + 1);
        ExaGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // p_list(fbv_cols+)?
    private static boolean file_export_dst_0_1_1(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "file_export_dst_0_1_1")) return false;
        // Optional FBV column spec list; absence is fine.
        ExaGeneratedParser.p_list(b, l + 1, file_export_dst_0_1_1_0_0_parser_);
        return true;
    }

    // fbv_cols+
    private static boolean file_export_dst_0_1_1_0_0(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "file_export_dst_0_1_1_0_0")) return false;
        boolean r;
        PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b);
        // One or more FBV options inside the list; the loop ends at the first token that starts
        // none of the five options.
        r = fbv_cols(b, l + 1);
        while (r) {
            int c = ExaGeneratedParserUtil.current_position_(b);
            if (!fbv_cols(b, l + 1)) break;
            if (!ExaGeneratedParserUtil.empty_element_parsed_guard_(b, "file_export_dst_0_1_1_0_0", c)) break;
        }
        ExaGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // file_out_opt*
    private static boolean file_export_dst_1(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "file_export_dst_1")) return false;
        // Unlike most loops here, c is taken at the top of each iteration; the effect is the same
        // zero-or-more repetition.
        int c;
        while (true) {
            c = ExaGeneratedParserUtil.current_position_(b);
            // Each export file option is tried through file_out_opt, which includes the shared
            // file_opt options plus REPLACE, TRUNCATE, BOOLEAN, DELIMIT and WITH COLUMN NAMES.
            if (!file_out_opt(b, l + 1)) break;
            if (!ExaGeneratedParserUtil.empty_element_parsed_guard_(b, "file_export_dst_1", c)) break;
        }
        return true;
    }

    // file_import_src_0 file_import_src_1, pinned on the first part
    static boolean file_import_src(PsiBuilder b, int l) {
        // Import counterpart of file_export_dst; its options loop uses file_opt, so the
        // export-only options are not accepted after an import file source.
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "file_import_src")) return false;
        boolean r, p;
        PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
        // Pinned on the format and file description: once that parses, import_src will not try
        // script_import_src.
        r = file_import_src_0(b, l + 1);
        p = r;
        r = r && file_import_src_1(b, l + 1);
        ExaGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

  /* ********************************************************** */
  // files_desc csv_cols lists | files_desc fbv_cols lists
  private static boolean file_import_src_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_import_src_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // CSV first, then FBV, just as in the export form.
    r = file_import_src_0_0(b, l + 1);
    if (!r) r = file_import_src_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // files_desc followed by optional csv_cols lists
  private static boolean file_import_src_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_import_src_0_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // The import side passes its own parser field, which refers to the same CSV keyword parser
    // object.
    boolean r = files_desc(b, l + 1, file_import_src_0_0_0_0_parser_);
    boolean p = r; // pin = 1
    r = r && file_import_src_0_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // same format parser as file_export_dst
  static final Parser file_import_src_0_0_0_0_parser_ = file_export_dst_0_0_0_0_parser_;

  // optional list of csv_cols+
  private static boolean file_import_src_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_import_src_0_0_1")) return false;
    // Optional list, using the statically imported p_list from ExaGeneratedParser.
    p_list(b, l + 1, file_import_src_0_0_1_0_0_parser_);
    return true;
  }

  // csv_cols+
  private static boolean file_import_src_0_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_import_src_0_0_1_0_0")) return false;
    Marker m = enter_section_(b);
    // One or more csv_cols, ending at the first failure or at an iteration that consumed nothing.
    boolean r = csv_cols(b, l + 1);
    while (r) {
      int c = current_position_(b);
      // The two stop conditions are combined in one test; an iteration that matches without moving
      // ends the loop.
      if (!csv_cols(b, l + 1) || !empty_element_parsed_guard_(b, "file_import_src_0_0_1_0_0", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * A forward reference from the method above is fine, because the method only runs after class
   * initialisation has finished.
   */
  static final Parser file_import_src_0_0_1_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder b, final int l) {
      return file_import_src_0_0_1_0_0(b, l + 1);
    }
  };

  // files_desc followed by optional fbv_cols lists
  private static boolean file_import_src_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_import_src_0_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // FBV branch of the import source, pinned on the description just like the CSV branch.
    boolean r = files_desc(b, l + 1, file_import_src_0_1_0_0_parser_);
    boolean p = r; // pin = 1
    r = r && file_import_src_0_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // same format parser as file_export_dst
  static final Parser file_import_src_0_1_0_0_parser_ = file_export_dst_0_1_0_0_parser_;

  // optional list of fbv_cols+
  private static boolean file_import_src_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_import_src_0_1_1")) return false;
    // Optional FBV column spec list.
    p_list(b, l + 1, file_import_src_0_1_1_0_0_parser_);
    return true;
  }

  // fbv_cols+
  private static boolean file_import_src_0_1_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_import_src_0_1_1_0_0")) return false;
    Marker m = enter_section_(b);
    // One or more fbv_cols in the list.
    boolean r = fbv_cols(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!fbv_cols(b, l + 1) || !empty_element_parsed_guard_(b, "file_import_src_0_1_1_0_0", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Wrapper for the FBV spec loop, referenced by file_import_src_0_1_1.
   */
  static final Parser file_import_src_0_1_1_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder b, final int l) {
      return file_import_src_0_1_1_0_0(b, l + 1);
    }
  };

  // file_opt*
  private static boolean file_import_src_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_import_src_1")) return false;
    while (true) {
      int c = current_position_(b);
      // Zero or more shared file options; a failing or non-advancing option ends the loop, and the
      // rule still returns true.
      if (!file_opt(b, l + 1) || !empty_element_parsed_guard_(b, "file_import_src_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // (FILE STRING)+
  static boolean file_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_list")) return false;
    // Early exit unless FILE comes next, so files_desc_0_1_0 fails cleanly when a connection is
    // not followed by files.
    if (!nextTokenIs(b, EXA_FILE)) return false;
    Marker m = enter_section_(b);
    // The first FILE part is required, and the loop adds more: FILE 'a.csv' FILE 'b.csv' runs the
    // loop body once and stops at the following token.
    boolean r = file_list_0(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!file_list_0(b, l + 1) || !empty_element_parsed_guard_(b, "file_list", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // FILE STRING
  private static boolean file_list_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_list_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // FILE pins each pair, so FILE without a string is reported and the loop still sees that step
    // as matched.
    boolean r = consumeToken(b, EXA_FILE);
    boolean p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ENCODING op_eq STRING |
  //                               SKIP op_eq number |
  //                               TRIM |
  //                               LTRIM |
  //                               RTRIM |
  //                               NULL op_eq string |
  //                               ROW (SEPARATOR op_eq STRING | SIZE op_eq NUMBER) |
  //                               COLUMN (SEPARATOR | DELIMITER) op_eq STRING
  static boolean file_opt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_opt")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Alternatives are tried in the listed order; TRIM, LTRIM and RTRIM are bare keywords with no
    // value.
    r = file_opt_0(b, l + 1);
    if (!r) r = file_opt_1(b, l + 1);
    if (!r) r = consumeToken(b, EXA_TRIM);
    if (!r) r = consumeToken(b, EXA_LTRIM);
    if (!r) r = consumeToken(b, EXA_RTRIM);
    // The NULL option is tried after the trim keywords; its value is a string.
    if (!r) r = file_opt_5(b, l + 1);
    if (!r) r = file_opt_6(b, l + 1);
    if (!r) r = file_opt_7(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ENCODING op_eq STRING
  private static boolean file_opt_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_opt_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // ENCODING pins the option; with pin 1, a missing '=' is reported and the string is still
    // attempted.
    boolean r = consumeTokens(b, 1, EXA_ENCODING, EXA_OP_EQ);
    boolean p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SKIP op_eq number
  private static boolean file_opt_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_opt_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // SKIP pins the option and takes a number, e.g. SKIP = 1.
    boolean r = consumeTokens(b, 1, EXA_SKIP, EXA_OP_EQ);
    boolean p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NULL op_eq string
  private static boolean file_opt_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_opt_5")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // NULL pins the option, so NULL not followed by '=' reports an error rather than trying
    // another option.
    boolean r = consumeTokens(b, 1, EXA_NULL, EXA_OP_EQ);
    boolean p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ROW (SEPARATOR op_eq STRING | SIZE op_eq NUMBER)
  private static boolean file_opt_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_opt_6")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // ROW pins the option; it must then be followed by the SEPARATOR or SIZE form.
    boolean r = consumeToken(b, EXA_ROW);
    boolean p = r; // pin = 1
    r = r && file_opt_6_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SEPARATOR op_eq STRING |
  //                     SIZE op_eq NUMBER
  private static boolean file_opt_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_opt_6_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // SEPARATOR is tried before SIZE, and each is pinned on its own keyword.
    r = file_opt_6_1_0(b, l + 1);
    if (!r) r = file_opt_6_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SEPARATOR op_eq STRING
  private static boolean file_opt_6_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_opt_6_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // SEPARATOR pins this form and takes a string value.
    boolean r = consumeTokens(b, 1, EXA_SEPARATOR, EXA_OP_EQ);
    boolean p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SIZE op_eq NUMBER
  private static boolean file_opt_6_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_opt_6_1_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // SIZE pins this form and takes a number.
    boolean r = consumeTokens(b, 1, EXA_SIZE, EXA_OP_EQ);
    boolean p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COLUMN (SEPARATOR | DELIMITER) op_eq STRING
  private static boolean file_opt_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_opt_7")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // COLUMN pins the option; SEPARATOR or DELIMITER, '=' and the string are each attempted even
    // if an earlier one failed.
    boolean r = consumeToken(b, EXA_COLUMN);
    boolean p = r; // pin = 1
    r = r && report_error_(b, file_opt_7_1(b, l + 1));
    // The '=' is checked after report_error_ so that its absence is flagged while the string is
    // still parsed.
    r = p && report_error_(b, consumeToken(b, EXA_OP_EQ)) && r;
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SEPARATOR | DELIMITER
  private static boolean file_opt_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_opt_7_1")) return false;
    boolean r;
    r = consumeToken(b, EXA_SEPARATOR);
    if (!r) r = consumeToken(b, EXA_DELIMITER);
    return r;
  }

  /* ********************************************************** */
  // file_opt
  //                               | REPLACE | TRUNCATE | BOOLEAN op_eq STRING
  //                               | delimit_opt
  //                               | WITH COLUMN NAMES
  static boolean file_out_opt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_out_opt")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The shared file options are tried first, then the export-only ones in order.
    r = file_opt(b, l + 1);
    if (!r) r = consumeToken(b, EXA_REPLACE);
    if (!r) r = consumeToken(b, EXA_TRUNCATE);
    if (!r) r = file_out_opt_3(b, l + 1);
    if (!r) r = delimit_opt(b, l + 1);
    // parseTokens with pin 1: WITH alone commits this option, and a missing COLUMN or NAMES is
    // reported.
    if (!r) r = parseTokens(b, 1, EXA_WITH, EXA_COLUMN, EXA_NAMES);
    exit_section_(b, m, null, r);
    return r;
  }

  // BOOLEAN op_eq STRING
  private static boolean file_out_opt_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_out_opt_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // BOOLEAN pins the option and takes a string value.
    boolean r = consumeTokens(b, 1, EXA_BOOLEAN, EXA_OP_EQ);
    boolean p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // _fmt (connection_def file_list)+ |
  //                               LOCAL SECURE? _fmt file_list
  static boolean files_desc(PsiBuilder b, int l, Parser _fmt) {
    if (!recursion_guard_(b, l, "files_desc")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The connection form is tried before the LOCAL form; _fmt is the caller's CSV or FBV keyword
    // parser.
    r = files_desc_0(b, l + 1, _fmt);
    if (!r) r = files_desc_1(b, l + 1, _fmt);
    exit_section_(b, m, null, r);
    return r;
  }

  // _fmt (connection_def file_list)+
  private static boolean files_desc_0(PsiBuilder b, int l, Parser _fmt) {
    if (!recursion_guard_(b, l, "files_desc_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // _fmt is called with l itself, because the wrapper adds one to the level on its own.
    boolean r = _fmt.parse(b, l);
    boolean p = r; // pin = 1
    // After the format keyword, at least one connection and file list pair must follow, e.g. CSV,
    // AT conn1 FILE 'a', AT conn2 FILE 'b' makes two pairs.
    r = r && files_desc_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (connection_def file_list)+
  private static boolean files_desc_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "files_desc_0_1")) return false;
    Marker m = enter_section_(b);
    // Repeats connection and file list pairs until a pair fails or consumes nothing.
    boolean r = files_desc_0_1_0(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!files_desc_0_1_0(b, l + 1) || !empty_element_parsed_guard_(b, "files_desc_0_1", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // connection_def file_list
  private static boolean files_desc_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "files_desc_0_1_0")) return false;
    Marker m = enter_section_(b);
    // No pin: a connection not followed by FILE rolls back, which ends the repetition in
    // files_desc_0_1.
    boolean r = connection_def(b, l + 1);
    r = r && file_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOCAL SECURE? _fmt file_list
  private static boolean files_desc_1(PsiBuilder b, int l, Parser _fmt) {
    if (!recursion_guard_(b, l, "files_desc_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // LOCAL, optional SECURE and the format keyword must all match before the pin; LOCAL followed
    // by another token rolls back.
    boolean r = consumeToken(b, EXA_LOCAL);
    r = r && files_desc_1_1(b, l + 1);
    r = r && _fmt.parse(b, l);
    // Pinned after the format, so LOCAL CSV without FILE reports the missing file list instead of
    // rolling back.
    boolean p = r; // pin = 3
    r = r && file_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SECURE?
  private static boolean files_desc_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "files_desc_1_1")) return false;
    // SECURE is optional and never fails.
    consumeToken(b, EXA_SECURE);
    return true;
  }

  /* ********************************************************** */
  // !from_alias_condition_0
  static boolean from_alias_condition(PsiBuilder b, int l) {
    // Negative lookahead for the FROM-clause alias: it succeeds only when the next token is not a
    // reserved or listed keyword, and never consumes input.
    if (!recursion_guard_(b, l, "from_alias_condition")) return false;
    Marker m = enter_section_(b, l, _NOT_);
    // Example: in FROM t WHERE x, the inner rule matches WHERE, so r is false and
    // from_alias_definition leaves WHERE for where_clause.
    boolean r = !from_alias_condition_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }


  /**
   * Wrapper used by comma_list in group_by_clause.
   */
  static final Parser group_by_expression_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return group_by_expression(b, l + 1);
    }
  };

  /**
   * The reserved keyword check comes first, then a fixed list of further keywords; any match makes
   * from_alias_condition fail.
   */
  private static boolean from_alias_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_condition_0")) return false;
    Marker m = enter_section_(b);
    boolean r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeTokenFast(b, EXA_AND);
    if (!r) r = consumeTokenFast(b, EXA_AS);
    if (!r) r = consumeTokenFast(b, EXA_ASC);
    if (!r) r = consumeTokenFast(b, EXA_BETWEEN);
    if (!r) r = consumeTokenFast(b, EXA_COMMENT);
    if (!r) r = consumeTokenFast(b, EXA_CONNECT);
    if (!r) r = consumeTokenFast(b, EXA_CONSTRAINT);
    if (!r) r = consumeTokenFast(b, EXA_CROSS);
    if (!r) r = consumeTokenFast(b, EXA_DAY);
    if (!r) r = consumeTokenFast(b, EXA_DEFAULT);
    if (!r) r = consumeTokenFast(b, EXA_DELETE);
    if (!r) r = consumeTokenFast(b, EXA_DESC);
    if (!r) r = consumeTokenFast(b, EXA_DO);
    if (!r) r = consumeTokenFast(b, EXA_ELSE);
    if (!r) r = consumeTokenFast(b, EXA_ELSEIF);
    if (!r) r = consumeTokenFast(b, EXA_ELSIF);
    if (!r) r = consumeTokenFast(b, EXA_END);
    if (!r) r = consumeTokenFast(b, EXA_ESCAPE);
    if (!r) r = consumeTokenFast(b, EXA_EXCEPT);
    if (!r) r = consumeTokenFast(b, EXA_FROM);
    if (!r) r = consumeTokenFast(b, EXA_FULL);
    if (!r) r = consumeTokenFast(b, EXA_GROUP);
    if (!r) r = consumeTokenFast(b, EXA_HAVING);
    if (!r) r = consumeTokenFast(b, EXA_HOUR);
    if (!r) r = consumeTokenFast(b, EXA_IDENTITY);
    if (!r) r = consumeTokenFast(b, EXA_IMPORT);
    if (!r) r = consumeTokenFast(b, EXA_IN);
    if (!r) r = consumeTokenFast(b, EXA_INNER);
    if (!r) r = consumeTokenFast(b, EXA_INTERSECT);
    if (!r) r = consumeTokenFast(b, EXA_INTO);
    if (!r) r = consumeTokenFast(b, EXA_IS);
    if (!r) r = consumeTokenFast(b, EXA_JOIN);
    if (!r) r = consumeTokenFast(b, EXA_LEFT);
    if (!r) r = consumeTokenFast(b, EXA_LIKE);
    if (!r) r = consumeTokenFast(b, EXA_LIMIT);
    if (!r) r = consumeTokenFast(b, EXA_MINUS);
    if (!r) r = consumeTokenFast(b, EXA_MINUTE);
    if (!r) r = consumeTokenFast(b, EXA_MONTH);
    if (!r) r = consumeTokenFast(b, EXA_NOT);
    if (!r) r = consumeTokenFast(b, EXA_NULL);
    if (!r) r = consumeTokenFast(b, EXA_NULLS);
    if (!r) r = consumeTokenFast(b, EXA_ON);
    if (!r) r = consumeTokenFast(b, EXA_OR);
    if (!r) r = consumeTokenFast(b, EXA_ORDER);
    if (!r) r = consumeTokenFast(b, EXA_PARTITION);
    if (!r) r = consumeTokenFast(b, EXA_PLUS);
    if (!r) r = consumeTokenFast(b, EXA_PREFERRING);
    if (!r) r = consumeTokenFast(b, EXA_PRIMARY);
    if (!r) r = consumeTokenFast(b, EXA_PRIOR);
    if (!r) r = consumeTokenFast(b, EXA_REFERENCES);
    if (!r) r = consumeTokenFast(b, EXA_REGEXP_LIKE);
    if (!r) r = consumeTokenFast(b, EXA_REJECT);
    if (!r) r = consumeTokenFast(b, EXA_REPLACE);
    if (!r) r = consumeTokenFast(b, EXA_RIGHT);
    if (!r) r = consumeTokenFast(b, EXA_ROWS);
    if (!r) r = consumeTokenFast(b, EXA_SECOND);
    if (!r) r = consumeTokenFast(b, EXA_SELECT);
    if (!r) r = consumeTokenFast(b, EXA_START);
    if (!r) r = consumeTokenFast(b, EXA_TABLE);
    if (!r) r = consumeTokenFast(b, EXA_THEN);
    if (!r) r = consumeTokenFast(b, EXA_TO);
    if (!r) r = consumeTokenFast(b, EXA_TRUNCATE);
    if (!r) r = consumeTokenFast(b, EXA_UNION);
    if (!r) r = consumeTokenFast(b, EXA_UPDATE);
    if (!r) r = consumeTokenFast(b, EXA_USING);
    if (!r) r = consumeTokenFast(b, EXA_VALUES);
    if (!r) r = consumeTokenFast(b, EXA_WHEN);
    if (!r) r = consumeTokenFast(b, EXA_WHERE);
    if (!r) r = consumeTokenFast(b, EXA_WITH);
    if (!r) r = consumeTokenFast(b, EXA_YEAR);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Syntax: ['as'] &lt;from alias condition&gt; identifier [&lt;column alias list&gt;]
   */
  public static boolean from_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_definition")) return false;
    // The node type is EXA_FROM_ALIAS_DEFINITION, and the section mode is given as the literal 2
    // rather than a named constant.
    Marker m = enter_section_(b, l, 2, EXA_FROM_ALIAS_DEFINITION, "<from alias definition>");
    // Not pinned: AS followed by a keyword or a non-identifier rolls back the whole alias, AS
    // included.
    boolean r = from_alias_definition_0(b, l + 1);
    r = r && from_alias_condition(b, l + 1);
    // Example: t AS x (a, b) reads AS, passes the keyword guard, takes x, then the column alias
    // list.
    r = r && parseIdentifier(b, l + 1);
    r = r && from_alias_definition_3(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ('as')?
  private static boolean from_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_definition_0")) return false;
    // AS is optional, so t x and t AS x both parse.
    consumeToken(b, EXA_AS);
    return true;
  }

  // [column alias list]
  private static boolean from_alias_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_definition_3")) return false;
    // The column alias list after the alias is optional and comes from ExaDdlParsing.
    ExaDdlParsing.column_alias_list(b, l + 1);
    return true;
  }

  /**
   * Syntax: &lt;from clause&gt; ::= 'from' &lt;comma join expression&gt;
   */
  public static boolean from_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_clause")) return false;
    // Quick exit unless FROM is next; table_expression_0 and update_dml_instruction_2 depend on
    // this to skip an absent FROM.
    if (!nextTokenIs(b, EXA_FROM)) return false;
    Marker m = enter_section_(b, l, _NONE_, EXA_FROM_CLAUSE, null);
    // FROM pins the clause, so FROM with no table still produces an EXA_FROM_CLAUSE node with an
    // error.
    boolean r = consumeToken(b, EXA_FROM);
    boolean p = r; // pin = 1
    r = r && comma_join_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Syntax: &lt;from table&gt; ::= &lt;join expression&gt; | &lt;oj join expression&gt;
   */
  static boolean from_table(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_table")) return false;
    boolean r;
    // g = -1 lets join_expression accept every join operator; after that, the brace-delimited
    // outer join form is tried.
    r = join_expression(b, l + 1, -1);
    if (!r) r = oj_join_expression(b, l + 1);
    return r;
  }

  /**
   * Syntax: &lt;group by clause&gt; ::= 'group' 'by' &lt;group by expression&gt; [, &lt;group by expression&gt; ...]
   */
  public static boolean group_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause")) return false;
    // Quick exit unless GROUP is next.
    if (!nextTokenIs(b, EXA_GROUP)) return false;
    Marker m = enter_section_(b, l, _NONE_, EXA_GROUP_BY_CLAUSE, null);
    // With pin 1, GROUP alone commits; a missing BY is reported and the expression list is still
    // attempted.
    boolean r = consumeTokens(b, 1, EXA_GROUP, EXA_BY);
    boolean p = r; // pin = 1
    // Each item goes through group_by_expression, separated by commas via comma_list.
    r = r && ExaGeneratedParser.comma_list(b, l + 1, group_by_expression_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Syntax: &lt;grouping sets clause&gt; | &lt;rollup cube clause&gt; | '(' ')' | &lt;value expression&gt;
   * (the value expression may be a positional reference)
   */
  static boolean group_by_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_expression")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // GROUPING SETS and ROLLUP or CUBE are tried before the empty () group and the plain
    // expression, since each of those starts with its own keyword.
    r = grouping_sets_clause(b, l + 1);
    if (!r) r = rollup_cube_clause(b, l + 1);
    // parseTokens consumes the left and right parenthesis together, and rolls back if the right
    // one is missing so that the expression branch can read a parenthesised expression.
    if (!r) r = parseTokens(b, 0, EXA_LEFT_PAREN, EXA_RIGHT_PAREN);
    // The value expression is handed to remapToPositionalRef with value_expression_parser_.
    if (!r) r = remapToPositionalRef(b, l + 1, value_expression_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Syntax: 'GROUPING' 'SETS' '(' (&lt;rollup cube clause&gt; | &lt;inner expression list&gt;) ')'
   */
  @SuppressWarnings("Duplicates")
  static boolean grouping_sets_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grouping_sets_clause")) return false;
    // Quick exit unless GROUPING is next.
    if (!nextTokenIs(b, EXA_GROUPING)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // With pin 1, GROUPING alone commits; SETS and the left parenthesis are then required and
    // reported if missing.
    boolean r = consumeTokens(b, 1, EXA_GROUPING, EXA_SETS, EXA_LEFT_PAREN);
    boolean p = r; // pin = 1
    // The contents are attempted and reported on failure, and the closing parenthesis is still
    // checked because that line tests p.
    r = r && report_error_(b, grouping_sets_clause_3(b, l + 1));
    r = p && consumeToken(b, EXA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // rollup cube clause | p inner list[expression_list]
  private static boolean grouping_sets_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grouping_sets_clause_3")) return false;
    Marker m = enter_section_(b);
    // ROLLUP or CUBE inside the set list is tried first; otherwise p_inner_list reads a list of
    // expression_list items.
    boolean r = rollup_cube_clause(b, l + 1);
    if (!r) r = ExaGeneratedParser.p_inner_list(b, l + 1, expression_list_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Syntax: having_clause ::= 'having' &lt;value expression&gt;
   */
  public static boolean having_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "having_clause")) return false;
    // Quick exit unless HAVING is next.
    if (!nextTokenIs(b, EXA_HAVING)) return false;
    Marker m = enter_section_(b, l, _NONE_, EXA_HAVING_CLAUSE, null);
    // HAVING pins the clause, so a missing condition is reported in the EXA_HAVING_CLAUSE node.
    boolean r = consumeToken(b, EXA_HAVING);
    boolean p = r; // pin = 1
    r = r && ExaExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Syntax: &lt;import expression&gt; ::= 'import' ['into' &lt;typed column alias list&gt;] 'from' &lt;import src&gt;
   * [&lt;error clause&gt;]
   */
  public static boolean import_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_expression")) return false;
    // Quick exit unless IMPORT is next.
    if (!nextTokenIs(b, EXA_IMPORT)) return false;
    // The import is typed as an EXA_QUERY_EXPRESSION so that it can serve as an atom inside query
    // expressions.
    Marker m = enter_section_(b, l, _NONE_, EXA_QUERY_EXPRESSION, null);
    // IMPORT pins the rule; the INTO list, FROM, source and error clause are all attempted after
    // it.
    boolean r = consumeToken(b, EXA_IMPORT);
    boolean p = r; // pin = 1
    r = r && report_error_(b, import_expression_1(b, l + 1));
    // FROM is wrapped in report_error_ so the source is still read when FROM is missing.
    r = p && report_error_(b, consumeToken(b, EXA_FROM)) && r;
    r = p && report_error_(b, import_src(b, l + 1)) && r;
    // Example: IMPORT INTO (a INT) FROM CSV, AT conn, FILE 'f.csv' parses the typed list, FROM,
    // the CSV source and no error clause.
    r = p && import_expression_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ['into' typed column alias list]
  private static boolean import_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_expression_1")) return false;
    // The INTO part is optional and its result is ignored.
    import_expression_1_0(b, l + 1);
    return true;
  }

  // 'into' typed column alias list
  private static boolean import_expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_expression_1_0")) return false;
    Marker m = enter_section_(b);
    // No pin: INTO not followed by a parenthesised typed list rolls back, leaving INTO where it
    // was.
    boolean r = consumeToken(b, EXA_INTO);
    // typed_column_alias_list needs a left parenthesis, so INTO t fails here.
    r = r && typed_column_alias_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [error clause]
  private static boolean import_expression_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_expression_4")) return false;
    // The error clause is optional.
    error_clause(b, l + 1);
    return true;
  }

  /**
   * Syntax: import_src := dbms_import_src | file_import_src | script_import_src
   */
  static boolean import_src(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_src")) return false;
    boolean r;
    // The DBMS source comes first, then file, then script; the first two are pinned on their
    // leading part, so once that part parses no later alternative is tried.
    r = dbms_import_src(b, l + 1);
    if (!r) r = file_import_src(b, l + 1);
    // SCRIPT is reached only when neither an endpoint keyword nor a file format or LOCAL started
    // the source.
    if (!r) r = script_import_src(b, l + 1);
    return r;
  }


  /**
   * Statement form of IMPORT, reached from dml_statement only after select_statement failed, which
   * happens when select_statement_guard sees IMPORT INTO followed by a name.
   */
  public static boolean import_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_statement")) return false;
    // Quick exit unless IMPORT is next.
    if (!nextTokenIs(b, EXA_IMPORT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_IMPORT_STATEMENT, null);
    // With pin 1, IMPORT alone commits; in practice the select guard has already confirmed that
    // INTO follows.
    r = consumeTokens(b, 1, EXA_IMPORT, EXA_INTO);
    p = r; // pin = 1
    // The target table with optional columns is reported if missing, and FROM, the source and the
    // error clause are still attempted.
    r = r && report_error_(b, ExaGeneratedParser.table_opt_column_list(b, l + 1));
    r = p && report_error_(b, consumeToken(b, EXA_FROM)) && r;
    r = p && report_error_(b, import_src(b, l + 1)) && r;
    // Example: IMPORT INTO t FROM EXA, AT conn, TABLE s reads t, FROM, the DBMS source, and no
    // error clause.
    r = p && import_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * The error clause is optional.
   */
  private static boolean import_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_statement_5")) return false;
    error_clause(b, l + 1);
    return true;
  }

  /**
   * ORDER BY and LIMIT parsers are passed in that order to opt_seq.
   */
  static boolean inner_table_op_tail(PsiBuilder b, int l) {
    // Has no recursion guard of its own; the guard in left_inner_table_op_tail covers it.
    return ExaGeneratedParser.opt_seq(b, l + 1, order_by_clause_parser_, limit_offset_clause_parser_);
  }

  /**
   * Follows INSERT in insert_statement, so it starts with INTO.
   */
  public static boolean insert_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_dml_instruction")) return false;
    // Quick exit unless INTO is next.
    if (!nextTokenIs(b, EXA_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_INSERT_DML_INSTRUCTION, null);
    // The INTO target is the pin: once it parses, a missing data source is reported inside
    // EXA_INSERT_DML_INSTRUCTION.
    r = insert_into_clause(b, l + 1);
    p = r; // pin = 1
    r = r && insert_dml_instruction_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Chooses the data source for INSERT INTO.
   */
  private static boolean insert_dml_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_dml_instruction_1")) return false;
    boolean r;
    // DEFAULT VALUES first, then a VALUES list, then any query, e.g. INSERT INTO t SELECT ...
    // reaches the third alternative.
    r = default_values_clause(b, l + 1);
    if (!r) r = values_expression(b, l + 1);
    if (!r) r = top_query_expression(b, l + 1);
    return r;
  }

  /**
   * INTO followed by the target table, shared by insert_dml_instruction.
   */
  static boolean insert_into_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_clause")) return false;
    // Quick exit unless INTO is next.
    if (!nextTokenIs(b, EXA_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // INTO pins the clause, so INTO with no valid table is reported rather than rolled back.
    r = consumeToken(b, EXA_INTO);
    p = r; // pin = 1
    r = r && insert_into_target(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // &(
  //     LEFT_PAREN
  //       (
  //           SELECT
  //           | TABLE
  //           | VALUES
  //           | WITH
  //       )
  //   )
  static boolean insert_into_column_list_guard(PsiBuilder b, int l) {
    // Delegates to otherBranchGuard with the parser for a left parenthesis followed by SELECT,
    // TABLE, VALUES or WITH.
    return otherBranchGuard(b, l + 1, insert_into_column_list_guard_0_0_parser_);
  }

  // LEFT_PAREN
  //       (
  //           SELECT
  //           | TABLE
  //           | VALUES
  //           | WITH
  //       )
  private static boolean insert_into_column_list_guard_0_0(PsiBuilder b, int l) {
    // Sequence test: a left parenthesis and then one of the four keywords; no pin, so a partial
    // match rolls back.
    if (!recursion_guard_(b, l, "insert_into_column_list_guard_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The parenthesis must come first; without it the keyword alternatives are never tried.
    r = consumeToken(b, EXA_LEFT_PAREN);
    r = r && insert_into_column_list_guard_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SELECT
  //           | TABLE
  //           | VALUES
  //           | WITH
  private static boolean insert_into_column_list_guard_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_column_list_guard_0_0_1")) return false;
    boolean r;
    // The four keywords are tried in order; any other token fails this test.
    r = consumeToken(b, EXA_SELECT);
    if (!r) r = consumeToken(b, EXA_TABLE);
    if (!r) r = consumeToken(b, EXA_VALUES);
    if (!r) r = consumeToken(b, EXA_WITH);
    return r;
  }

  /**
   * Target of INSERT INTO: a table with an optional alias and an optional column list.
   */
  public static boolean insert_into_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target")) return false;
    boolean r;
    // Collapsed EXA_TABLE_COLUMN_LIST section, so the node may be left out when only the table
    // part is present.
    Marker m = enter_section_(b, l, _COLLAPSE_, EXA_TABLE_COLUMN_LIST, "<insert into target>");
    r = table_or_table_alias(b, l + 1);
    // The column list part always succeeds, so r depends only on the table.
    r = r && insert_into_target_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean insert_into_target_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target_1")) return false;
    // The column list is optional; a failure leaves the builder where it was.
    insert_into_target_1_0(b, l + 1);
    return true;
  }

  private static boolean insert_into_target_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The column list is parsed only if insert_into_column_list_guard returns true; otherwise the
    // left parenthesis stays for the data source.
    r = insert_into_column_list_guard(b, l + 1);
    // column_list_as_ref_list reads the parenthesised column names.
    r = r && ExaGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * INSERT branch of WHEN NOT MATCHED THEN inside MERGE.
   */
  public static boolean insert_merge_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_merge_dml_instruction")) return false;
    // Quick exit unless INSERT is next.
    if (!nextTokenIs(b, EXA_INSERT)) return false;
    boolean r, p;
    // Produces the same EXA_INSERT_DML_INSTRUCTION node type as the statement form.
    Marker m = enter_section_(b, l, _NONE_, EXA_INSERT_DML_INSTRUCTION, null);
    // INSERT pins the branch; the column list, VALUES and WHERE are each attempted after it.
    r = consumeToken(b, EXA_INSERT);
    p = r; // pin = 1
    r = r && report_error_(b, insert_merge_dml_instruction_1(b, l + 1));
    // VALUES is required here; its absence is reported, and WHERE is still attempted.
    r = p && report_error_(b, values_expression(b, l + 1)) && r;
    // Example: INSERT (a, b) VALUES (1, 2) WHERE x > 0 parses all three parts.
    r = p && insert_merge_dml_instruction_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean insert_merge_dml_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_merge_dml_instruction_1")) return false;
    // The column list is optional and its result is ignored.
    ExaGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  private static boolean insert_merge_dml_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_merge_dml_instruction_3")) return false;
    // The WHERE clause after the values is optional.
    where_clause(b, l + 1);
    return true;
  }

  /**
   * Statement form of INSERT.
   */
  public static boolean insert_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_statement")) return false;
    // Records "<insert_statement>" as the expected item when INSERT is not next.
    if (!nextTokenIs(b, "<insert_statement>", EXA_INSERT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, EXA_INSERT_STATEMENT, "<insert_statement>");
    // INSERT is not a pin here, but insert_dml_instruction is pinned on INTO, so after INSERT INTO
    // this rule succeeds even when later parts fail.
    r = consumeToken(b, EXA_INSERT);
    r = r && insert_dml_instruction(b, l + 1);
    // If INSERT is not followed by INTO, the section is rolled back and dml_statement moves on to
    // update_statement.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * A single INTERSECT token, called in query_expression_0 both to start an intersection and to
   * continue a chain.
   */
  static boolean intersect_op(PsiBuilder b, int l) {
    // Has no recursion guard and opens no marker, since it consumes at most one token.
    return consumeToken(b, EXA_INTERSECT);
  }

  /**
   * ON condition of a join.
   */
  public static boolean join_condition_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_condition_clause")) return false;
    // Quick exit unless ON is next, so simple_join_expression_1 can fall through to using_clause.
    if (!nextTokenIs(b, EXA_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_JOIN_CONDITION_CLAUSE, null);
    // ON pins the clause, so ON without a valid condition is reported inside
    // EXA_JOIN_CONDITION_CLAUSE.
    r = consumeToken(b, EXA_ON);
    p = r; // pin = 1
    r = r && ExaExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Join operators other than CROSS or UNION JOIN.
   */
  static boolean join_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_op")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // INNER JOIN first, then the OUTER forms, then LEFT JOIN and RIGHT JOIN, and plain JOIN last;
    // parseTokens rolls back each failed attempt.
    r = parseTokens(b, 0, EXA_INNER, EXA_JOIN);
    // The OUTER forms come before LEFT JOIN and RIGHT JOIN, so LEFT OUTER JOIN is read as one
    // operator rather than leaving OUTER behind.
    if (!r) r = outer_join_op(b, l + 1);
    if (!r) r = parseTokens(b, 0, EXA_LEFT, EXA_JOIN);
    if (!r) r = parseTokens(b, 0, EXA_RIGHT, EXA_JOIN);
    if (!r) r = consumeToken(b, EXA_JOIN);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Optional ORDER BY and LIMIT tail after a query expression.
   */
  static boolean left_inner_table_op_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "left_inner_table_op_tail")) return false;
    // Quick exit unless LIMIT or ORDER is next.
    if (!nextTokenIs(b, "", EXA_LIMIT, EXA_ORDER)) return false;
    boolean r;
    // Opened with the _LEFT_INNER_ mode and no element type of its own.
    Marker m = enter_section_(b, l, _LEFT_INNER_);
    r = inner_table_op_tail(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * LIMIT clause with an optional offset.
   */
  public static boolean limit_offset_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_offset_clause")) return false;
    // Quick exit unless LIMIT is next.
    if (!nextTokenIs(b, EXA_LIMIT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_LIMIT_OFFSET_CLAUSE, null);
    // LIMIT pins the clause: a missing count is reported and the offset part is still tried.
    r = consumeToken(b, EXA_LIMIT);
    p = r; // pin = 1
    r = r && report_error_(b, parseNumber(b, l + 1));
    // Example: LIMIT 10 OFFSET 5 and LIMIT 10, 5 both read 10 and then take the offset number
    // after OFFSET or the comma.
    r = p && limit_offset_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean limit_offset_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_offset_clause_2")) return false;
    // The offset part is optional and never fails.
    limit_offset_clause_2_0(b, l + 1);
    return true;
  }

  private static boolean limit_offset_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_offset_clause_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The comma or OFFSET pins this part, so LIMIT 10 OFFSET with no number is reported.
    r = limit_offset_clause_2_0_0(b, l + 1);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean limit_offset_clause_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_offset_clause_2_0_0")) return false;
    boolean r;
    // A comma is checked before OFFSET; either introduces the second number.
    r = consumeToken(b, EXA_COMMA);
    if (!r) r = consumeToken(b, EXA_OFFSET);
    return r;
  }

  /**
   * WHEN MATCHED THEN branch of a MERGE statement.
   */
  public static boolean matched_merge_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "matched_merge_clause")) return false;
    // Quick exit unless WHEN is next.
    if (!nextTokenIs(b, EXA_WHEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_MATCHED_MERGE_CLAUSE, null);
    // With pin 2, WHEN MATCHED commits; for WHEN NOT MATCHED the second token fails before the
    // pin, so the section rolls back and merge_operation_clause tries not_matched_merge_clause.
    r = consumeTokens(b, 2, EXA_WHEN, EXA_MATCHED, EXA_THEN);
    p = r; // pin = 2
    // After THEN at least one UPDATE or DELETE action must follow.
    r = r && matched_merge_clause_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean matched_merge_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "matched_merge_clause_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first action is required, and the loop takes more until one fails or consumes nothing.
    r = matched_merge_clause_3_0(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!matched_merge_clause_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "matched_merge_clause_3", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean matched_merge_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "matched_merge_clause_3_0")) return false;
    boolean r;
    // UPDATE is tried before DELETE; both start with their own keyword, so the order only affects
    // which check runs first.
    r = update_merge_dml_instruction(b, l + 1);
    if (!r) r = delete_merge_dml_instruction(b, l + 1);
    return r;
  }

  /**
   * Body of MERGE after the MERGE keyword.
   */
  public static boolean merge_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_dml_instruction")) return false;
    // Quick exit unless INTO is next.
    if (!nextTokenIs(b, EXA_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_MERGE_DML_INSTRUCTION, null);
    // The target is the pin; USING and ON are then reported if missing, and at least one WHEN
    // clause is still attempted.
    r = merge_into_clause(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, merge_using_clause(b, l + 1));
    r = p && report_error_(b, merge_on_clause(b, l + 1)) && r;
    // Example: INTO t USING s ON t.id = s.id WHEN MATCHED THEN UPDATE SET a = 1 parses the target,
    // source, condition and one branch.
    r = p && merge_dml_instruction_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean merge_dml_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_dml_instruction_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // At least one WHEN clause is required; the loop adds more.
    r = merge_operation_clause(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!merge_operation_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "merge_dml_instruction_3", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * INTO and the target table with an optional alias.
   */
  static boolean merge_into_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_into_clause")) return false;
    // Quick exit unless INTO is next.
    if (!nextTokenIs(b, EXA_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // INTO pins the clause, so a missing target table is reported instead of backtracking.
    r = consumeToken(b, EXA_INTO);
    p = r; // pin = 1
    r = r && table_or_table_alias(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Join condition of MERGE.
   */
  public static boolean merge_on_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_on_clause")) return false;
    // Quick exit unless ON is next.
    if (!nextTokenIs(b, EXA_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_MERGE_ON_CLAUSE, null);
    // ON pins the clause and the condition is a single value expression.
    r = consumeToken(b, EXA_ON);
    p = r; // pin = 1
    r = r && ExaExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * One WHEN branch of a MERGE.
   */
  static boolean merge_operation_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_operation_clause")) return false;
    // Quick exit unless WHEN is next, so the loop in merge_dml_instruction_3 ends cleanly at the
    // first other token.
    if (!nextTokenIs(b, EXA_WHEN)) return false;
    boolean r;
    // The matched form is tried first; its pin sits after MATCHED, so WHEN NOT rolls back and the
    // not-matched form is tried.
    r = matched_merge_clause(b, l + 1);
    if (!r) r = not_matched_merge_clause(b, l + 1);
    return r;
  }

  /**
   * Wrapper passed to otherBranchGuard in insert_into_column_list_guard.
   */
  final static GeneratedParserUtilBase.Parser insert_into_column_list_guard_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return insert_into_column_list_guard_0_0(b, l + 1);
    }
  };
  /**
   * Wrapper for limit_offset_clause, passed to opt_seq after the ORDER BY wrapper.
   */
  final static GeneratedParserUtilBase.Parser limit_offset_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return limit_offset_clause(b, l + 1);
    }
  };
  /**
   * Wrapper for order_by_clause, passed to opt_seq in inner_table_op_tail.
   */
  final static GeneratedParserUtilBase.Parser order_by_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return order_by_clause(b, l + 1);
    }
  };

  /**
   * Wrapper used by comma_list in named_query_definition_list.
   */
  static final GeneratedParserUtilBase.Parser named_query_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return named_query_definition(b, l + 1);
    }
  };
  /**
   * Recovery parser passed to exit_section_ in oj_join_inner.
   */
  static final GeneratedParserUtilBase.Parser oj_join_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return oj_join_recover(b, l + 1);
    }
  };
  /**
   * Wrapper used by comma_list in order_by_clause.
   */
  static final GeneratedParserUtilBase.Parser order_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return order_expression(b, l + 1);
    }
  };
  /**
   * Wrapper that delegates the contents of a parenthesised join to parseParenContentQorJ in
   * ExaGeneratedParserUtil.
   */
  static final GeneratedParserUtilBase.Parser parenthesized_join_expression_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return ExaGeneratedParserUtil.parseParenContentQorJ(b, l + 1);
    }
  };
  /**
   * Wrapper that p_item uses for the parenthesised term in preference_item_0.
   */
  static final GeneratedParserUtilBase.Parser preference_term_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return preference_term(b, l + 1);
    }
  };
  /**
   * Wrapper that p_item uses inside the parenthesised query forms.
   */
  static final GeneratedParserUtilBase.Parser top_query_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return top_query_expression(b, l + 1);
    }
  };
  /**
   * Statement form of MERGE.
   */
  public static boolean merge_statement(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "merge_statement")) return false;
    // Quick exit unless MERGE is next.
    if (!ExaGeneratedParserUtil.nextTokenIs(b, ExaTypes.EXA_MERGE)) return false;
    final PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b, l, 0, ExaTypes.EXA_MERGE_STATEMENT, null);
    boolean r, p;
    // MERGE pins the statement, so a broken body still produces an EXA_MERGE_STATEMENT with
    // errors.
    r = ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_MERGE);
    p = r;
    r = r && merge_dml_instruction(b, l + 1);
    ExaGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  /**
   * USING source of MERGE, which can be any from_table including joins.
   */
  public static boolean merge_using_clause(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "merge_using_clause")) return false;
    // Quick exit unless USING is next.
    if (!ExaGeneratedParserUtil.nextTokenIs(b, ExaTypes.EXA_USING)) return false;
    // Produces EXA_USING_CLAUSE, the same node type as the column-list USING clause of a join.
    final PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b, l, 0, ExaTypes.EXA_USING_CLAUSE, null);
    boolean r, p;
    // USING pins the clause, so a missing source is reported.
    r = ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_USING);
    p = r;
    r = r && from_table(b, l + 1);
    ExaGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  /**
   * Body of a WITH entry, the parenthesised query after AS.
   */
  public static boolean named_query_body(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "named_query_body")) return false;
    // The section is named "<named query body>" for error messages, and its node type is
    // EXA_PARENTHESIZED_QUERY_EXPRESSION.
    PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b, l, 1, ExaTypes.EXA_PARENTHESIZED_QUERY_EXPRESSION, "<named query body>");
    boolean r, p;
    // The leading sub-rule always succeeds without consuming anything, so p is always true and
    // this rule returns true even when no parenthesised query follows, after an error is reported.
    r = named_query_body_0(b, l + 1);
    p = r;
    r = r && parenthesized_top_query_expression(b, l + 1);
    ExaGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  private static boolean named_query_body_0(PsiBuilder b, int l) {
    // Empty leading part that only serves to set the pin.
    return true;
  }
  /**
   * One entry of a WITH list.
   */
  public static boolean named_query_definition(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "named_query_definition")) return false;
    // The section is named "<named query definition>" for error messages.
    final PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b, l, 0, ExaTypes.EXA_NAMED_QUERY_DEFINITION, "<named query definition>");
    boolean r, p;
    // The identifier pins the entry; the column list, AS and body are each attempted after it.
    r = ExaGeneratedParserUtil.parseIdentifier(b, l + 1);
    p = r;
    r = r && ExaGeneratedParserUtil.report_error_(b, named_query_definition_1(b, l + 1));
    r = p && ExaGeneratedParserUtil.report_error_(b, ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_AS)) && r;
    // Example: cte (a, b) AS (SELECT 1, 2) reads the name, the column aliases, AS and the
    // parenthesised query.
    r = p && named_query_body(b, l + 1) && r;
    ExaGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  @SuppressWarnings("Duplicates")
  private static boolean named_query_definition_1(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "named_query_definition_1")) return false;
    // The column alias list is optional and comes from ExaDdlParsing.
    ExaDdlParsing.column_alias_list(b, l + 1);
    return true;
  }
  /**
   * Comma-separated WITH entries, each parsed by named_query_definition.
   */
  static boolean named_query_definition_list(PsiBuilder b, int l) {
    return ExaGeneratedParser.comma_list(b, l + 1, named_query_definition_parser_);
  }
  /**
   * WHEN NOT MATCHED THEN branch of a MERGE statement.
   */
  public static boolean not_matched_merge_clause(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "not_matched_merge_clause")) return false;
    // Quick exit unless WHEN is next.
    if (!ExaGeneratedParserUtil.nextTokenIs(b, ExaTypes.EXA_WHEN)) return false;
    final PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b, l, 0, ExaTypes.EXA_NOT_MATCHED_MERGE_CLAUSE, null);
    boolean r, p;
    // With pin 2, WHEN NOT commits; MATCHED and THEN are then required and reported if missing.
    r = ExaGeneratedParserUtil.consumeTokens(b, 2, ExaTypes.EXA_WHEN, ExaTypes.EXA_NOT, ExaTypes.EXA_MATCHED, ExaTypes.EXA_THEN);
    p = r;
    // The action must be an INSERT in this form.
    r = r && insert_merge_dml_instruction(b, l + 1);
    ExaGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  /**
   * Escape-brace outer join form inside FROM.
   */
  public static boolean oj_join_expression(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "oj_join_expression")) return false;
    // Quick exit unless a left brace is next.
    if (!ExaGeneratedParserUtil.nextTokenIs(b, ExaTypes.EXA_LEFT_BRACE)) return false;
    final PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_LEFT_BRACE);
    // The inner part is always pinned, so the closing brace check decides success; if the right
    // brace is missing, the whole form rolls back.
    r = r && oj_join_inner(b, l + 1);
    r = r && ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_RIGHT_BRACE);
    // The node type EXA_JOIN_EXPRESSION is set only on success.
    ExaGeneratedParserUtil.exit_section_(b, m, ExaTypes.EXA_JOIN_EXPRESSION, r);
    return r;
  }
  /**
   * Contents between the braces.
   */
  static boolean oj_join_inner(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "oj_join_inner")) return false;
    final PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    // The empty leading part always succeeds, so the section is always pinned.
    r = oj_join_inner_0(b, l + 1);
    p = r;
    // OJ is wrapped in report_error_ so that its absence is flagged while the join inside is still
    // parsed.
    r = r && ExaGeneratedParserUtil.report_error_(b, ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_OJ));
    r = p && oj_join_inner2(b, l + 1) && r;
    // On exit, the library skips tokens while oj_join_recover_parser_ returns true, that is up to
    // a semicolon or right brace, so the closing brace is left for oj_join_expression.
    ExaGeneratedParserUtil.exit_section_(b, l, m, r, p, oj_join_recover_parser_);
    return r || p;
  }
  private static boolean oj_join_inner_0(PsiBuilder b, int l) {
    // Empty leading part that only serves to set the pin.
    return true;
  }
  /**
   * The join inside the braces, given node type EXA_QUERY_EXPRESSION.
   */
  public static boolean oj_join_inner2(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "oj_join_inner2")) return false;
    final PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b, l, 1, ExaTypes.EXA_QUERY_EXPRESSION, "<oj join inner 2>");
    boolean r, p;
    // Always pinned through the empty leading part, so a missing from_table is reported and the
    // rule still returns true.
    r = oj_join_inner2_0(b, l + 1);
    p = r;
    r = r && from_table(b, l + 1);
    ExaGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  private static boolean oj_join_inner2_0(PsiBuilder b, int l) {
    // Empty leading part that only serves to set the pin.
    return true;
  }
  /**
   * Recovery predicate for the escape-brace join.
   */
  static boolean oj_join_recover(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "oj_join_recover")) return false;
    final PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b, l, 16);
    boolean r;
    // True while the next token is neither a semicolon nor a right brace, e.g. with OJ t1 LEFT
    // OUTER JOIN stray } it keeps skipping until the brace.
    r = !oj_join_recover_0(b, l + 1);
    ExaGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }
  @SuppressWarnings("Duplicates")
  private static boolean oj_join_recover_0(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "oj_join_recover_0")) return false;
    boolean r;
    // Semicolon and right brace are the two stop tokens.
    r = ExaGeneratedParserUtil.consumeTokenFast(b, ExaTypes.EXA_SEMICOLON);
    if (!r) r = ExaGeneratedParserUtil.consumeTokenFast(b, ExaTypes.EXA_RIGHT_BRACE);
    return r;
  }
  /**
   * ORDER BY clause.
   */
  public static boolean order_by_clause(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "order_by_clause")) return false;
    // Quick exit unless ORDER is next.
    if (!ExaGeneratedParserUtil.nextTokenIs(b, ExaTypes.EXA_ORDER)) return false;
    final PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b, l, 0, ExaTypes.EXA_ORDER_BY_CLAUSE, null);
    boolean r, p;
    // With pin 1, ORDER alone commits; a missing BY is reported and the list is still attempted.
    r = ExaGeneratedParserUtil.consumeTokens(b, 1, ExaTypes.EXA_ORDER, ExaTypes.EXA_BY);
    p = r;
    // Items are parsed by order_expression and separated by commas.
    r = r && ExaGeneratedParser.comma_list(b, l + 1, order_expression_parser_);
    ExaGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  /**
   * One ORDER BY item.
   */
  static boolean order_expression(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "order_expression")) return false;
    final PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The expression goes through remapToPositionalRef with value_expression_parser_, as in GROUP
    // BY.
    r = ExaGeneratedParserUtil.remapToPositionalRef(b, l + 1, value_expression_parser_);
    // order_options always succeeds, so r depends only on the expression.
    r = r && order_options(b, l + 1);
    ExaGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  /**
   * Optional ASC or DESC and optional NULLS FIRST or NULLS LAST; both parts always succeed.
   */
  static boolean order_options(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "order_options")) return false;
    final PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The sort direction comes before the NULLS placement, e.g. a DESC NULLS LAST.
    r = order_options_0(b, l + 1);
    r = r && order_options_1(b, l + 1);
    ExaGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  private static boolean order_options_0(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "order_options_0")) return false;
    // ASC or DESC is optional.
    order_options_0_0(b, l + 1);
    return true;
  }
  @SuppressWarnings("Duplicates")
  private static boolean order_options_0_0(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "order_options_0_0")) return false;
    boolean r;
    // ASC is checked before DESC.
    r = ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_ASC);
    if (!r) r = ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_DESC);
    return r;
  }
  private static boolean order_options_1(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "order_options_1")) return false;
    // The NULLS placement is optional.
    order_options_1_0(b, l + 1);
    return true;
  }
  private static boolean order_options_1_0(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "order_options_1_0")) return false;
    PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b);
    boolean r;
    // No pin: NULLS without FIRST or LAST rolls back and leaves NULLS for the caller.
    r = ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_NULLS);
    r = r && order_options_1_0_1(b, l + 1);
    ExaGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  @SuppressWarnings("Duplicates")
  private static boolean order_options_1_0_1(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "order_options_1_0_1")) return false;
    boolean r;
    // FIRST is checked before LAST.
    r = ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_FIRST);
    if (!r) r = ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_LAST);
    return r;
  }
  /**
   * Outer join operators with the explicit OUTER keyword.
   */
  static boolean outer_join_op(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "outer_join_op")) return false;
    final PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Each three-token sequence is tried with parseTokens, which rolls back a partial match before
    // the next attempt.
    r = ExaGeneratedParserUtil.parseTokens(b, 0, ExaTypes.EXA_LEFT, ExaTypes.EXA_OUTER, ExaTypes.EXA_JOIN);
    if (!r) r = ExaGeneratedParserUtil.parseTokens(b, 0, ExaTypes.EXA_RIGHT, ExaTypes.EXA_OUTER, ExaTypes.EXA_JOIN);
    if (!r) r = ExaGeneratedParserUtil.parseTokens(b, 0, ExaTypes.EXA_FULL, ExaTypes.EXA_OUTER, ExaTypes.EXA_JOIN);
    ExaGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  /**
   * Parenthesised join used as a FROM item.
   */
  public static boolean parenthesized_join_expression(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_join_expression")) return false;
    // Quick exit unless a left parenthesis is next.
    if (!ExaGeneratedParserUtil.nextTokenIs(b, ExaTypes.EXA_LEFT_PAREN)) return false;
    final PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b, l, 0, ExaTypes.EXA_PARENTHESIZED_JOIN_EXPRESSION, null);
    boolean r, p;
    // The left parenthesis pins the rule; the contents are reported if invalid, and the right
    // parenthesis is still checked.
    r = ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_LEFT_PAREN);
    p = r;
    // p_item reads the contents with parseParenContentQorJ from ExaGeneratedParserUtil.
    r = r && ExaGeneratedParserUtil.report_error_(b, ExaGeneratedParser.p_item(b, l + 1, parenthesized_join_expression_1_0_parser_));
    r = p && ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_RIGHT_PAREN) && r;
    ExaGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  /**
   * Parenthesised query without a node type of its own, used as an EXPORT source and as the body
   * of a WITH entry.
   */
  static boolean parenthesized_top_query_expression(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_top_query_expression")) return false;
    // Quick exit unless a left parenthesis is next.
    if (!ExaGeneratedParserUtil.nextTokenIs(b, ExaTypes.EXA_LEFT_PAREN)) return false;
    final PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    // The left parenthesis pins the rule, so EXPORT (SELECT ...) INTO with a missing right
    // parenthesis still reaches INTO.
    r = ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_LEFT_PAREN);
    p = r;
    // The inner query may be any top query, including WITH and EXPLAIN VIRTUAL.
    r = r && ExaGeneratedParserUtil.report_error_(b, ExaGeneratedParser.p_item(b, l + 1, top_query_expression_parser_));
    r = p && ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_RIGHT_PAREN) && r;
    ExaGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  /**
   * Optional PARTITION BY after a PREFERRING clause.
   */
  static boolean partition_by_left(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "partition_by_left")) return false;
    // Quick exit unless PARTITION is next.
    if (!ExaGeneratedParserUtil.nextTokenIs(b, ExaTypes.EXA_PARTITION)) return false;
    final PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b, l, 4);
    final boolean r;
    // Delegates the clause itself to ExaGeneratedParser.partition_by_clause.
    r = ExaGeneratedParser.partition_by_clause(b, l + 1);
    ExaGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }
  /**
   * One operand of a preference term.
   */
  static boolean preference_item(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "preference_item")) return false;
    final PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The grouped form with an optional INVERSE is tried before a plain value with an optional
    // HIGH or LOW.
    r = preference_item_0(b, l + 1);
    if (!r) r = preference_item_1(b, l + 1);
    ExaGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  private static boolean preference_item_0(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "preference_item_0")) return false;
    PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    // The optional INVERSE and the left parenthesis must both match before the pin; INVERSE x
    // without parentheses rolls back to the other branch.
    r = preference_item_0_0(b, l + 1);
    r = r && ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_LEFT_PAREN);
    p = r;
    // p_item reads a full preference term inside the parentheses, so groups can nest.
    r = r && ExaGeneratedParserUtil.report_error_(b, ExaGeneratedParser.p_item(b, l + 1, preference_term_parser_));
    // Example: INVERSE (HIGH a PLUS LOW b) reads INVERSE, the left parenthesis, a term of two
    // items, and the right parenthesis.
    r = p && ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_RIGHT_PAREN) && r;
    ExaGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  @SuppressWarnings("Duplicates")
  private static boolean preference_item_0_0(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "preference_item_0_0")) return false;
    // INVERSE is optional and never fails.
    ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_INVERSE);
    return true;
  }
  private static boolean preference_item_1(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "preference_item_1")) return false;
    PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The optional HIGH or LOW always succeeds, so r depends on the value expression.
    r = preference_item_1_0(b, l + 1);
    r = r && ExaExpressionParsing.value_expression(b, l + 1);
    ExaGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  private static boolean preference_item_1_0(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "preference_item_1_0")) return false;
    // HIGH or LOW is optional.
    preference_item_1_0_0(b, l + 1);
    return true;
  }
  @SuppressWarnings("Duplicates")
  private static boolean preference_item_1_0_0(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "preference_item_1_0_0")) return false;
    boolean r;
    // HIGH is checked before LOW.
    r = ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_HIGH);
    if (!r) r = ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_LOW);
    return r;
  }
  /**
   * PREFERRING expression: items chained by PLUS or PRIOR TO.
   */
  static boolean preference_term(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "preference_term")) return false;
    final PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    // The first item pins the term; the chain after it always succeeds.
    r = preference_item(b, l + 1);
    p = r;
    r = r && preference_term_1(b, l + 1);
    ExaGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Separator parser for parseListAsTree in row_constructor_list.
   */
  static final Parser comma_or_paren_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return comma_or_paren(b, l + 1);
    }
  };
  /**
   * Element parser for parseListAsTree in row_constructor_list.
   */
  static final Parser row_constructor_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return row_constructor(b, l + 1);
    }
  };
  /**
   * Element parser for comma_list in the WITH part of a script import.
   */
  static final Parser script_import_src_3_0_1_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return script_import_src_3_0_1_0(b, l + 1);
    }
  };
  /**
   * Delegates to ExaGeneratedParser.statement; passed to parseScript for parameter values.
   */
  static final Parser statement_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return ExaGeneratedParser.statement(b, l + 1);
    }
  };
  private static boolean preference_term_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "preference_term_1")) return false;
    // c marks the end of the last accepted link so that an empty iteration can be detected.
    int c = current_position_(b);
    while (true) {
      // Example: a PLUS b PRIOR TO c makes two iterations, then stops at the token after c.
      if (!preference_term_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "preference_term_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // (PLUS | PRIOR TO) preference_item
  private static boolean preference_term_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "preference_term_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // The operator pins each link, so PLUS with no item after it is reported rather than rolled
    // back.
    r = preference_term_1_0_0(b, l + 1);
    p = r; // pin = 1
    r = r && preference_item(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PLUS | PRIOR TO
  private static boolean preference_term_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "preference_term_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // PLUS is a single token; PRIOR TO is read with parseTokens, where pin 1 lets PRIOR alone
    // commit with an error.
    r = consumeToken(b, EXA_PLUS);
    if (!r) r = parseTokens(b, 1, EXA_PRIOR, EXA_TO);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PREFERRING preference_term
  public static boolean preferring_clause(PsiBuilder b, int l) {
    // PREFERRING clause, also used directly by DELETE and UPDATE.
    if (!recursion_guard_(b, l, "preferring_clause")) return false;
    // Quick exit unless PREFERRING is next.
    if (!nextTokenIs(b, EXA_PREFERRING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_PREFERRING_CLAUSE, null);
    // PREFERRING pins the clause, so a missing term is reported.
    r = consumeToken(b, EXA_PREFERRING);
    p = r; // pin = 1
    r = r && preference_term(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // preferring_clause partition_by_left?
  static boolean query_preferring_clause(PsiBuilder b, int l) {
    // Query form of PREFERRING that also allows a trailing PARTITION BY.
    if (!recursion_guard_(b, l, "query_preferring_clause")) return false;
    // Quick exit unless PREFERRING is next, so table_expression_3 costs one token check when it is
    // absent.
    if (!nextTokenIs(b, EXA_PREFERRING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The PREFERRING clause pins this rule; the optional PARTITION BY is then tried.
    r = preferring_clause(b, l + 1);
    p = r; // pin = 1
    r = r && query_preferring_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // partition_by_left?
  private static boolean query_preferring_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_preferring_clause_1")) return false;
    partition_by_left(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (ROLLUP | CUBE) <<p_list expression_list>>
  static boolean rollup_cube_clause(PsiBuilder b, int l) {
    // ROLLUP or CUBE with a parenthesised list.
    if (!recursion_guard_(b, l, "rollup_cube_clause")) return false;
    // Quick exit unless CUBE or ROLLUP is next.
    if (!nextTokenIs(b, "", EXA_CUBE, EXA_ROLLUP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The keyword pins the rule; a missing or broken list is reported.
    r = rollup_cube_clause_0(b, l + 1);
    p = r; // pin = 1
    // p_list with expression_list_parser_ allows nested groups, e.g. ROLLUP (a, (b, c)).
    r = r && ExaGeneratedParser.p_list(b, l + 1, expression_list_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ROLLUP | CUBE
  private static boolean rollup_cube_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollup_cube_clause_0")) return false;
    boolean r;
    // ROLLUP is checked before CUBE.
    r = consumeToken(b, EXA_ROLLUP);
    if (!r) r = consumeToken(b, EXA_CUBE);
    return r;
  }

  /* ********************************************************** */
  // parenthesized_values_expr
  static boolean row_constructor(PsiBuilder b, int l) {
    // One parenthesised row of a VALUES list.
    if (!recursion_guard_(b, l, "row_constructor")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The empty leading part always succeeds, so this rule returns true after reporting an error
    // even when no parenthesised row follows.
    r = row_constructor_0(b, l + 1);
    p = r; // pin = 1
    // The row contents are read by ExaExpressionParsing.parenthesized_values_expr.
    r = r && ExaExpressionParsing.parenthesized_values_expr(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean row_constructor_0(PsiBuilder b, int l) {
    // Empty leading part that only serves to set the pin.
    return true;
  }

  /* ********************************************************** */
  // <<parseListAsTree row_constructor comma_or_paren>>
  static boolean row_constructor_list(PsiBuilder b, int l) {
    // List of rows after VALUES.
    if (!recursion_guard_(b, l, "row_constructor_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Always pinned through the empty leading part, so VALUES followed by no rows still succeeds
    // with an error reported.
    r = row_constructor_list_0(b, l + 1);
    p = r; // pin = 1
    // Rows and separators are handed to parseListAsTree with the row and separator wrappers.
    r = r && parseListAsTree(b, l + 1, row_constructor_parser_, comma_or_paren_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean row_constructor_list_0(PsiBuilder b, int l) {
    // Empty leading part that only serves to set the pin.
    return true;
  }

  /* ********************************************************** */
  // SCRIPT script_reference connection_def? (WITH <<comma_list (identifier '=' <<parseScript statement>>)>>)?
  static boolean script_import_src(PsiBuilder b, int l) {
    // Script source of an IMPORT.
    if (!recursion_guard_(b, l, "script_import_src")) return false;
    // Quick exit unless SCRIPT is next.
    if (!nextTokenIs(b, EXA_SCRIPT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // SCRIPT pins the rule; the script name, optional connection and optional WITH list are each
    // attempted after it.
    r = consumeToken(b, EXA_SCRIPT);
    p = r; // pin = 1
    // The script name is parsed as an SQL_SCRIPT_REFERENCE.
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCRIPT_REFERENCE));
    r = p && report_error_(b, script_import_src_2(b, l + 1)) && r;
    // Example: SCRIPT s, AT conn, WITH p = ... reads the name, the connection and one parameter.
    r = p && script_import_src_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // connection_def?
  private static boolean script_import_src_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "script_import_src_2")) return false;
    // The connection is optional and fails at once unless the AT token comes next.
    connection_def(b, l + 1);
    return true;
  }

  // (WITH <<comma_list (identifier '=' <<parseScript statement>>)>>)?
  private static boolean script_import_src_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "script_import_src_3")) return false;
    // The WITH parameter list is optional.
    script_import_src_3_0(b, l + 1);
    return true;
  }

  // WITH <<comma_list (identifier '=' <<parseScript statement>>)>>
  private static boolean script_import_src_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "script_import_src_3_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // WITH pins the list, so WITH followed by no valid parameter is reported.
    r = consumeToken(b, EXA_WITH);
    p = r; // pin = 1
    // Each comma-separated parameter is read by script_import_src_3_0_1_0 through its wrapper.
    r = r && ExaGeneratedParser.comma_list(b, l + 1, script_import_src_3_0_1_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // identifier '=' <<parseScript statement>>
  private static boolean script_import_src_3_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "script_import_src_3_0_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The parameter name pins the entry; '=' is reported if missing and the value is still
    // attempted.
    r = consumeIdentifier(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, EXA_OP_EQ));
    // The value is handed to parseScript together with statement_parser_.
    r = p && parseScript(b, l + 1, statement_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // !( <<reservedKeywordCondition>> | AND | AS | ASC | BETWEEN | COMMENT | CONNECT | CONSTRAINT | CROSS | DAY | DEFAULT | DELETE | DESC | DO | ELSE | ELSEIF | ELSIF | END | ESCAPE | EXCEPT | FROM | FULL | GROUP | HAVING | HOUR | IDENTITY | IMPORT | IN | INNER | INTERSECT | INTO | IS | JOIN | LEFT | LIKE | LIMIT | MINUS | MINUTE | MONTH | NOT | NULL | NULLS | ON | OR | ORDER | PARTITION | PLUS | PREFERRING | PRIMARY | PRIOR | REFERENCES | REGEXP_LIKE | REJECT | REPLACE | RIGHT | ROWS | SECOND | SELECT | START | TABLE | THEN | TO | TRUNCATE | UNION | UPDATE | USING | VALUES | WHEN | WHERE | WITH | YEAR )
  static boolean select_alias_condition(PsiBuilder b, int l) {
    // Negative lookahead guarding SELECT-list aliases, with the same keyword list as
    // from_alias_condition.
    if (!recursion_guard_(b, l, "select_alias_condition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // Example: in SELECT a FROM t, the inner rule matches FROM, so r is false and the alias
    // attempt after a rolls back.
    r = !select_alias_condition_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <<reservedKeywordCondition>> | AND | AS | ASC | BETWEEN | COMMENT | CONNECT | CONSTRAINT | CROSS | DAY | DEFAULT | DELETE | DESC | DO | ELSE | ELSEIF | ELSIF | END | ESCAPE | EXCEPT | FROM | FULL | GROUP | HAVING | HOUR | IDENTITY | IMPORT | IN | INNER | INTERSECT | INTO | IS | JOIN | LEFT | LIKE | LIMIT | MINUS | MINUTE | MONTH | NOT | NULL | NULLS | ON | OR | ORDER | PARTITION | PLUS | PREFERRING | PRIMARY | PRIOR | REFERENCES | REGEXP_LIKE | REJECT | REPLACE | RIGHT | ROWS | SECOND | SELECT | START | TABLE | THEN | TO | TRUNCATE | UNION | UPDATE | USING | VALUES | WHEN | WHERE | WITH | YEAR
  private static boolean select_alias_condition_0(PsiBuilder b, int l) {
    // Any keyword match here makes select_alias_condition fail; nothing consumed is kept, because
    // the _NOT_ section undoes it.
    if (!recursion_guard_(b, l, "select_alias_condition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeTokenFast(b, EXA_AND);
    if (!r) r = consumeTokenFast(b, EXA_AS);
    if (!r) r = consumeTokenFast(b, EXA_ASC);
    if (!r) r = consumeTokenFast(b, EXA_BETWEEN);
    if (!r) r = consumeTokenFast(b, EXA_COMMENT);
    if (!r) r = consumeTokenFast(b, EXA_CONNECT);
    if (!r) r = consumeTokenFast(b, EXA_CONSTRAINT);
    if (!r) r = consumeTokenFast(b, EXA_CROSS);
    if (!r) r = consumeTokenFast(b, EXA_DAY);
    if (!r) r = consumeTokenFast(b, EXA_DEFAULT);
    if (!r) r = consumeTokenFast(b, EXA_DELETE);
    if (!r) r = consumeTokenFast(b, EXA_DESC);
    if (!r) r = consumeTokenFast(b, EXA_DO);
    if (!r) r = consumeTokenFast(b, EXA_ELSE);
    if (!r) r = consumeTokenFast(b, EXA_ELSEIF);
    if (!r) r = consumeTokenFast(b, EXA_ELSIF);
    if (!r) r = consumeTokenFast(b, EXA_END);
    if (!r) r = consumeTokenFast(b, EXA_ESCAPE);
    if (!r) r = consumeTokenFast(b, EXA_EXCEPT);
    if (!r) r = consumeTokenFast(b, EXA_FROM);
    if (!r) r = consumeTokenFast(b, EXA_FULL);
    if (!r) r = consumeTokenFast(b, EXA_GROUP);
    if (!r) r = consumeTokenFast(b, EXA_HAVING);
    if (!r) r = consumeTokenFast(b, EXA_HOUR);
    if (!r) r = consumeTokenFast(b, EXA_IDENTITY);
    if (!r) r = consumeTokenFast(b, EXA_IMPORT);
    if (!r) r = consumeTokenFast(b, EXA_IN);
    if (!r) r = consumeTokenFast(b, EXA_INNER);
    if (!r) r = consumeTokenFast(b, EXA_INTERSECT);
    if (!r) r = consumeTokenFast(b, EXA_INTO);
    if (!r) r = consumeTokenFast(b, EXA_IS);
    if (!r) r = consumeTokenFast(b, EXA_JOIN);
    if (!r) r = consumeTokenFast(b, EXA_LEFT);
    if (!r) r = consumeTokenFast(b, EXA_LIKE);
    if (!r) r = consumeTokenFast(b, EXA_LIMIT);
    if (!r) r = consumeTokenFast(b, EXA_MINUS);
    if (!r) r = consumeTokenFast(b, EXA_MINUTE);
    if (!r) r = consumeTokenFast(b, EXA_MONTH);
    if (!r) r = consumeTokenFast(b, EXA_NOT);
    if (!r) r = consumeTokenFast(b, EXA_NULL);
    if (!r) r = consumeTokenFast(b, EXA_NULLS);
    if (!r) r = consumeTokenFast(b, EXA_ON);
    if (!r) r = consumeTokenFast(b, EXA_OR);
    if (!r) r = consumeTokenFast(b, EXA_ORDER);
    if (!r) r = consumeTokenFast(b, EXA_PARTITION);
    if (!r) r = consumeTokenFast(b, EXA_PLUS);
    if (!r) r = consumeTokenFast(b, EXA_PREFERRING);
    if (!r) r = consumeTokenFast(b, EXA_PRIMARY);
    if (!r) r = consumeTokenFast(b, EXA_PRIOR);
    if (!r) r = consumeTokenFast(b, EXA_REFERENCES);
    if (!r) r = consumeTokenFast(b, EXA_REGEXP_LIKE);
    if (!r) r = consumeTokenFast(b, EXA_REJECT);
    if (!r) r = consumeTokenFast(b, EXA_REPLACE);
    if (!r) r = consumeTokenFast(b, EXA_RIGHT);
    if (!r) r = consumeTokenFast(b, EXA_ROWS);
    if (!r) r = consumeTokenFast(b, EXA_SECOND);
    if (!r) r = consumeTokenFast(b, EXA_SELECT);
    if (!r) r = consumeTokenFast(b, EXA_START);
    if (!r) r = consumeTokenFast(b, EXA_TABLE);
    if (!r) r = consumeTokenFast(b, EXA_THEN);
    if (!r) r = consumeTokenFast(b, EXA_TO);
    if (!r) r = consumeTokenFast(b, EXA_TRUNCATE);
    if (!r) r = consumeTokenFast(b, EXA_UNION);
    if (!r) r = consumeTokenFast(b, EXA_UPDATE);
    if (!r) r = consumeTokenFast(b, EXA_USING);
    if (!r) r = consumeTokenFast(b, EXA_VALUES);
    if (!r) r = consumeTokenFast(b, EXA_WHEN);
    if (!r) r = consumeTokenFast(b, EXA_WHERE);
    if (!r) r = consumeTokenFast(b, EXA_WITH);
    if (!r) r = consumeTokenFast(b, EXA_YEAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // AS? select_alias_condition <<identifier>>
  public static boolean select_alias_definition(PsiBuilder b, int l) {
    // Alias after a SELECT-list expression.
    if (!recursion_guard_(b, l, "select_alias_definition")) return false;
    boolean r;
    // The _LEFT_ mode lets the EXA_SELECT_ALIAS_DEFINITION node take in the expression already
    // parsed before it.
    Marker m = enter_section_(b, l, _LEFT_, EXA_SELECT_ALIAS_DEFINITION, "<select alias definition>");
    // No pin: AS followed by a keyword rolls back, AS included.
    r = select_alias_definition_0(b, l + 1);
    r = r && select_alias_condition(b, l + 1);
    r = r && ExaGeneratedParserUtil.parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // AS?
  private static boolean select_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_definition_0")) return false;
    // AS is optional, so SELECT a x and SELECT a AS x both give an alias.
    consumeToken(b, EXA_AS);
    return true;
  }

  /* ********************************************************** */
  // SELECT select_option? select_target_list
  public static boolean select_clause(PsiBuilder b, int l) {
    // SELECT keyword, optional ALL or DISTINCT, and the target list.
    if (!recursion_guard_(b, l, "select_clause")) return false;
    // Quick exit unless SELECT is next.
    if (!nextTokenIs(b, EXA_SELECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_SELECT_CLAUSE, null);
    // SELECT pins the clause; the option is optional and the target list is still required.
    r = consumeToken(b, EXA_SELECT);
    p = r; // pin = 1
    r = r && report_error_(b, select_clause_1(b, l + 1));
    // A missing target list is reported inside EXA_SELECT_CLAUSE rather than rolled back.
    r = p && select_target_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // select_option?
  private static boolean select_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_clause_1")) return false;
    // ALL or DISTINCT is optional.
    select_option(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // &<<hasFrameUpward>> INTO TABLE table_reference
  public static boolean select_into_clause(PsiBuilder b, int l) {
    // SELECT ... INTO TABLE form that creates a new table.
    if (!recursion_guard_(b, l, "select_into_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_SELECT_INTO_NEW_TABLE_CLAUSE, "<select into clause>");
    // The lookahead runs first; if it fails, r is false before any token is consumed and the
    // section rolls back.
    r = select_into_clause_0(b, l + 1);
    // With pin 1, INTO alone commits once the lookahead passed; a missing TABLE is reported.
    r = r && consumeTokens(b, 1, EXA_INTO, EXA_TABLE);
    p = r;
    // The new table name is parsed as an SQL_TABLE_REFERENCE.
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // &<<hasFrameUpward 6 SQL_SELECT_STATEMENT>>
  private static boolean select_into_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_into_clause_0")) return false;
    // An _AND_ section, so hasFrameUpward is consulted as a pure check and nothing it might
    // consume is kept.
    Marker m = enter_section_(b, l, _AND_);
    // The check is given the literal 6 and SQL_SELECT_STATEMENT as arguments.
    boolean r = hasFrameUpward(b, l + 1, 6, SQL_SELECT_STATEMENT);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ALL | DISTINCT
  public static boolean select_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_option")) return false;
    // Quick exit unless ALL or DISTINCT is next.
    if (!nextTokenIs(b, "", EXA_ALL, EXA_DISTINCT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_ALL);
    if (!r) r = consumeToken(b, EXA_DISTINCT);
    // EXA_SELECT_OPTION is created only on success.
    exit_section_(b, m, EXA_SELECT_OPTION, r);
    return r;
  }

  /* ********************************************************** */
  // select_statement_guard top_query_expression
  public static boolean select_statement(PsiBuilder b, int l) {
    // Statement wrapper for any top-level query.
    if (!recursion_guard_(b, l, "select_statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, EXA_SELECT_STATEMENT, "<select statement>");
    // The guard must pass before any query is parsed, so IMPORT INTO name never becomes a query
    // here.
    r = select_statement_guard(b, l + 1);
    r = r && top_query_expression(b, l + 1);
    // Not pinned: a failed query rolls back and dml_statement tries the next statement kind.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // !(IMPORT INTO <<identifier>>)
  static boolean select_statement_guard(PsiBuilder b, int l) {
    // Negative lookahead for the statement form of IMPORT.
    if (!recursion_guard_(b, l, "select_statement_guard")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // Example: IMPORT INTO t FROM ... matches the inner rule, so the guard fails; IMPORT INTO (a
    // INT) FROM ... fails the inner rule at the left parenthesis, so the guard passes.
    r = !select_statement_guard_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // IMPORT INTO <<identifier>>
  private static boolean select_statement_guard_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_guard_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // IMPORT and INTO are required together; any mismatch leaves the inner rule false.
    r = consumeTokens(b, 0, EXA_IMPORT, EXA_INTO);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // value_expression select_alias_definition? extra_value_expressions?
  static boolean select_target(PsiBuilder b, int l) {
    // One entry of the SELECT list.
    if (!recursion_guard_(b, l, "select_target")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The expression comes first; the alias and extra values after it are optional.
    r = ExaExpressionParsing.value_expression(b, l + 1);
    r = r && select_target_1(b, l + 1);
    r = r && select_target_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // select_alias_definition?
  private static boolean select_target_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_1")) return false;
    // The alias is optional; a failed attempt leaves the builder where it was.
    select_alias_definition(b, l + 1);
    return true;
  }

  // extra_value_expressions?
  private static boolean select_target_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_2")) return false;
    // Extra values are optional; parseAndMarkError receives the loop for them.
    extra_value_expressions(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // select_target ( COMMA select_target )*
  static boolean select_target_list(PsiBuilder b, int l) {
    // Comma-separated SELECT list.
    if (!recursion_guard_(b, l, "select_target_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The first target pins the list; the comma tail always succeeds.
    r = select_target(b, l + 1);
    p = r; // pin = 1
    r = r && select_target_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ( COMMA select_target )*
  private static boolean select_target_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_list_1")) return false;
    // c marks the end of the last accepted target for the empty-iteration check.
    int c = current_position_(b);
    while (true) {
      if (!select_target_list_1_0(b, l + 1)) break;
      // Stops if an iteration consumed nothing.
      if (!empty_element_parsed_guard_(b, "select_target_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA select_target
  private static boolean select_target_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The comma pins each step, so SELECT a, FROM t reports a missing target after the comma.
    r = consumeToken(b, EXA_COMMA);
    p = r; // pin = 1
    r = r && report_error_(b, clearVariants(b, l + 1));
    // Tested against p, so the target is attempted after clearVariants regardless of that call's
    // result.
    r = p && select_target(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // INVALID verify_table_expression
  static boolean select_verify_tail(PsiBuilder b, int l) {
    // INVALID followed by a verification table expression.
    if (!recursion_guard_(b, l, "select_verify_tail")) return false;
    // Quick exit unless INVALID is next.
    if (!nextTokenIs(b, EXA_INVALID)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // INVALID pins the rule, so a missing verification type is reported.
    r = consumeToken(b, EXA_INVALID);
    p = r; // pin = 1
    r = r && verify_table_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // lvalue_expression OP_EQ value_expression
  public static boolean set_assignment(PsiBuilder b, int l) {
    // One assignment in a SET list.
    if (!recursion_guard_(b, l, "set_assignment")) return false;
    boolean r;
    // Not pinned: a broken assignment rolls back, and comma_list decides what to do with it.
    Marker m = enter_section_(b, l, _NONE_, EXA_SET_ASSIGNMENT, "<set assignment>");
    // The left side is read by parseLValueExpression, then '=' and a value expression must follow.
    r = parseLValueExpression(b, l + 1);
    r = r && consumeToken(b, EXA_OP_EQ);
    r = r && ExaExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // SET set_assignment (COMMA set_assignment)*
  public static boolean set_clause(PsiBuilder b, int l) {
    // SET clause of UPDATE.
    if (!recursion_guard_(b, l, "set_clause")) return false;
    // Quick exit unless SET is next.
    if (!nextTokenIs(b, EXA_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_SET_CLAUSE, null);
    // SET pins the clause, so SET with no valid assignment is reported.
    r = consumeToken(b, EXA_SET);
    p = r; // pin = 1
    // Assignments are separated by commas and parsed by set_assignment_parser_.
    r = r && ExaGeneratedParser.comma_list(b, l + 1, set_assignment_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // verify_select_clause select_verify_tail
  //                         | select_clause (WITH select_verify_tail | simple_select_tail)
  public static boolean simple_query_expression(PsiBuilder b, int l) {
    // Either a SELECT INVALID verification query or a normal SELECT query.
    if (!recursion_guard_(b, l, "simple_query_expression")) return false;
    // Quick exit unless SELECT is next.
    if (!nextTokenIs(b, EXA_SELECT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The verification form is tried first; verify_select_clause needs INVALID right after the
    // optional ALL or DISTINCT, and otherwise rolls back SELECT so the normal form can start over.
    r = simple_query_expression_0(b, l + 1);
    if (!r) r = simple_query_expression_1(b, l + 1);
    // EXA_SIMPLE_QUERY_EXPRESSION is created only on success.
    exit_section_(b, m, EXA_SIMPLE_QUERY_EXPRESSION, r);
    return r;
  }

  // verify_select_clause select_verify_tail
  private static boolean simple_query_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Example: SELECT INVALID PRIMARY KEY (a) FROM t passes verify_select_clause, which pins this
    // branch, and then reads the verification tail.
    r = verify_select_clause(b, l + 1);
    p = r; // pin = 1
    r = r && select_verify_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // select_clause (WITH select_verify_tail | simple_select_tail)
  private static boolean simple_query_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // SELECT and its list pin the normal form; the tail is then required.
    r = select_clause(b, l + 1);
    p = r; // pin = 1
    r = r && simple_query_expression_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WITH select_verify_tail | simple_select_tail
  private static boolean simple_query_expression_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The WITH INVALID verification tail is tried before the ordinary tail, so a WITH right after
    // the SELECT list commits to that tail.
    r = simple_query_expression_1_1_0(b, l + 1);
    if (!r) r = simple_select_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // WITH select_verify_tail
  private static boolean simple_query_expression_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression_1_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // WITH pins this branch, so WITH followed by anything other than INVALID is reported rather
    // than handed to simple_select_tail.
    r = consumeToken(b, EXA_WITH);
    p = r; // pin = 1
    r = r && select_verify_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // select_into_clause? table_expression
  static boolean simple_select_tail(PsiBuilder b, int l) {
    // Everything after the SELECT list in an ordinary query.
    if (!recursion_guard_(b, l, "simple_select_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Every part is optional, so past the recursion guards this succeeds even with no clauses, as
    // in SELECT 1.
    r = simple_select_tail_0(b, l + 1);
    r = r && table_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // select_into_clause?
  private static boolean simple_select_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_select_tail_0")) return false;
    // The INTO TABLE clause is optional.
    select_into_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // AS? table_alias_guard <<identifier>>
  public static boolean table_alias_definition(PsiBuilder b, int l) {
    // Alias after a table name.
    if (!recursion_guard_(b, l, "table_alias_definition")) return false;
    boolean r;
    // The _LEFT_ mode lets the EXA_TABLE_ALIAS_DEFINITION node take in the table reference already
    // parsed before it.
    Marker m = enter_section_(b, l, _LEFT_, EXA_TABLE_ALIAS_DEFINITION, "<table alias definition>");
    // No pin: AS followed by a guarded keyword rolls back, AS included.
    r = table_alias_definition_0(b, l + 1);
    r = r && table_alias_guard(b, l + 1);
    r = r && ExaGeneratedParserUtil.parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // AS?
  private static boolean table_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_alias_definition_0")) return false;
    // AS is optional.
    consumeToken(b, EXA_AS);
    return true;
  }

  /* ********************************************************** */
  // !(reserved_keyword | SET | USING | WHERE | VALUES | DEFAULT | SELECT)
  static boolean table_alias_guard(PsiBuilder b, int l) {
    // Negative lookahead guarding table aliases.
    if (!recursion_guard_(b, l, "table_alias_guard")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // Example: in UPDATE t SET a = 1, the inner rule matches SET, so no alias is taken and SET is
    // left for set_clause.
    r = !table_alias_guard_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // reserved_keyword | SET | USING | WHERE | VALUES | DEFAULT | SELECT
  private static boolean table_alias_guard_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_alias_guard_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Besides reserved keywords, SET, USING, WHERE, VALUES, DEFAULT and SELECT are refused, since
    // they follow a table in UPDATE, MERGE, DELETE and INSERT.
    r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeToken(b, EXA_SET);
    if (!r) r = consumeToken(b, EXA_USING);
    if (!r) r = consumeToken(b, EXA_WHERE);
    if (!r) r = consumeToken(b, EXA_VALUES);
    if (!r) r = consumeToken(b, EXA_DEFAULT);
    if (!r) r = consumeToken(b, EXA_SELECT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // from_clause? where_clause?
  //                             connect_by_clause? query_preferring_clause?
  //                             group_by_clause? having_clause? window_clause?
  public static boolean table_expression(PsiBuilder b, int l) {
    // Clauses after FROM in a fixed order.
    if (!recursion_guard_(b, l, "table_expression")) return false;
    boolean r;
    // All seven parts always succeed past the guards, so the EXA_TABLE_EXPRESSION node is made
    // even when it is empty.
    Marker m = enter_section_(b, l, _NONE_, EXA_TABLE_EXPRESSION, "<table expression>");
    // Order is fixed: FROM, WHERE, CONNECT BY or START WITH, PREFERRING, GROUP BY, HAVING, WINDOW;
    // in GROUP BY a WHERE b, WHERE is left for the caller.
    r = table_expression_0(b, l + 1);
    r = r && table_expression_1(b, l + 1);
    r = r && table_expression_2(b, l + 1);
    r = r && table_expression_3(b, l + 1);
    r = r && table_expression_4(b, l + 1);
    r = r && table_expression_5(b, l + 1);
    r = r && table_expression_6(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // from_clause?
  private static boolean table_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_0")) return false;
    // FROM is optional, e.g. SELECT 1.
    from_clause(b, l + 1);
    return true;
  }

  // where_clause?
  private static boolean table_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_1")) return false;
    // WHERE is optional.
    where_clause(b, l + 1);
    return true;
  }

  // connect_by_clause?
  private static boolean table_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_2")) return false;
    // The hierarchy clause is optional.
    connect_by_clause(b, l + 1);
    return true;
  }

  // query_preferring_clause?
  private static boolean table_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_3")) return false;
    // PREFERRING is optional.
    query_preferring_clause(b, l + 1);
    return true;
  }

  // group_by_clause?
  private static boolean table_expression_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_4")) return false;
    // GROUP BY is optional.
    group_by_clause(b, l + 1);
    return true;
  }

  // having_clause?
  private static boolean table_expression_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_5")) return false;
    // HAVING is optional.
    having_clause(b, l + 1);
    return true;
  }

  // window_clause?
  private static boolean table_expression_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_6")) return false;
    // WINDOW is optional.
    window_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // table_reference table_alias_definition?
  static boolean table_or_table_alias(PsiBuilder b, int l) {
    // Table name with an optional alias, used by DELETE, UPDATE, MERGE and INSERT.
    if (!recursion_guard_(b, l, "table_or_table_alias")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // No pin: a failed table name rolls back and the caller sees false.
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && table_or_table_alias_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_alias_definition?
  private static boolean table_or_table_alias_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_or_table_alias_1")) return false;
    // The alias is optional.
    table_alias_definition(b, l + 1);
    return true;
  }

  /**
   * Wrapper used by comma_list in set_clause.
   */
  final static GeneratedParserUtilBase.Parser set_assignment_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return set_assignment(b, l + 1);
    }
  };

  /**
   * Wrapper used by p_list in typed_column_alias_list.
   */
  static final Parser typed_column_alias_definition_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return typed_column_alias_definition(b, l + 1);
    }
  };

  /**
   * Wrapper used by comma_list in window_clause.
   */
  static final Parser window_definition_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return window_definition(b, l + 1);
    }
  };

  // reference to a table
  public static boolean table_reference(PsiBuilder b, int l) {
    // Standalone table name node.
    if (!recursion_guard_(b, l, "table_reference")) return false;
    // Collapsed EXA_TABLE_REFERENCE section, so the node may be left out when it would only wrap
    // the reference parsed inside it.
    Marker m = enter_section_(b, l, _COLLAPSE_, EXA_TABLE_REFERENCE, "<table reference>");
    // The name itself is parsed as an SQL_TABLE_REFERENCE.
    boolean r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // explain_virtual_expression | with_query_expression | top_query_expression_simple
  static boolean top_query_expression(PsiBuilder b, int l) {
    // Entry point for any query.
    if (!recursion_guard_(b, l, "top_query_expression")) return false;
    boolean r;
    // EXPLAIN VIRTUAL is checked first, then WITH, then the plain form; the first two need their
    // keyword, so a plain query pays only two quick token checks.
    r = explain_virtual_expression(b, l + 1);
    if (!r) r = with_query_expression(b, l + 1);
    if (!r) r = top_query_expression_simple(b, l + 1);
    return r;
  }

  // query_expression left_inner_table_op_tail?
  static boolean top_query_expression_simple(PsiBuilder b, int l) {
    // A query expression followed by an optional ORDER BY or LIMIT.
    if (!recursion_guard_(b, l, "top_query_expression_simple")) return false;
    Marker m = enter_section_(b);
    // g = -1 lets query_expression accept both UNION-level and INTERSECT operators.
    boolean r = query_expression(b, l + 1, -1);
    // Example: SELECT a FROM t UNION SELECT b FROM u ORDER BY 1 gives the ORDER BY to the whole
    // union, since table_expression never reads ORDER BY.
    r = r && top_query_expression_simple_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // left_inner_table_op_tail?
  private static boolean top_query_expression_simple_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_query_expression_simple_1")) return false;
    // The ORDER BY and LIMIT tail is optional.
    left_inner_table_op_tail(b, l + 1);
    return true;
  }

  // EXA_TRUNCATE EXA_TABLE table_reference
  public static boolean truncate_table_statement(PsiBuilder b, int l) {
    // TRUNCATE TABLE statement.
    if (!recursion_guard_(b, l, "truncate_table_statement")) return false;
    // Quick exit unless TRUNCATE is next.
    if (!nextTokenIs(b, EXA_TRUNCATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, EXA_TRUNCATE_TABLE_STATEMENT, null);
    // With pin 2, TRUNCATE TABLE commits; TRUNCATE followed by another token fails and rolls back.
    boolean r = consumeTokens(b, 2, EXA_TRUNCATE, EXA_TABLE);
    boolean p = r; // pin = 2
    // A missing table name after TRUNCATE TABLE is reported.
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ID type_element
  public static boolean typed_column_alias_definition(PsiBuilder b, int l) {
    // One typed column of IMPORT INTO.
    if (!recursion_guard_(b, l, "typed_column_alias_definition")) return false;
    // Collapsed EXA_COLUMN_ALIAS_DEFINITION section, named for error messages.
    Marker m = enter_section_(b, l, _COLLAPSE_, EXA_COLUMN_ALIAS_DEFINITION, "<typed column alias definition>");
    // The name pins the column, so a missing type is reported, e.g. (a) reports the type after a.
    boolean r = parseIdentifier(b, l + 1);
    boolean p = r; // pin = 1
    // The type is read by ExaDdlParsing.type_element.
    r = r && ExaDdlParsing.type_element(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // p_list(typed_column_alias_definition)
  public static boolean typed_column_alias_list(PsiBuilder b, int l) {
    // Parenthesised typed column list.
    if (!recursion_guard_(b, l, "typed_column_alias_list")) return false;
    // Quick exit unless a left parenthesis is next, which lets import_expression_1_0 roll back
    // INTO t.
    if (!nextTokenIs(b, EXA_LEFT_PAREN)) return false;
    Marker m = enter_section_(b);
    // p_list reads the columns, and the four-argument exit_section_ creates
    // EXA_TYPED_COLUMN_ALIAS_LIST only on success.
    boolean r = ExaGeneratedParser.p_list(b, l + 1, typed_column_alias_definition_parser_);
    exit_section_(b, m, EXA_TYPED_COLUMN_ALIAS_LIST, r);
    return r;
  }

  // EXA_UNION EXA_ALL?
  //   | EXA_EXCEPT
  //   | EXA_MINUS
  static boolean union_op(PsiBuilder b, int l) {
    // UNION-level set operators.
    if (!recursion_guard_(b, l, "union_op")) return false;
    Marker m = enter_section_(b);
    // UNION with optional ALL is tried first, then EXCEPT, then MINUS.
    boolean r = union_op_0(b, l + 1);
    if (!r) r = consumeToken(b, EXA_EXCEPT);
    if (!r) r = consumeToken(b, EXA_MINUS);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXA_UNION EXA_ALL?
  private static boolean union_op_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_op_0")) return false;
    Marker m = enter_section_(b);
    // No pin, but the ALL part always succeeds, so r depends only on UNION.
    boolean r = consumeToken(b, EXA_UNION);
    r = r && union_op_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXA_ALL?
  private static boolean union_op_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_op_0_1")) return false;
    // ALL is optional.
    consumeToken(b, EXA_ALL);
    return true;
  }

  // update_dml_instruction
  //   : table_or_table_alias set_clause from_clause? where_clause? preferring_clause?
  public static boolean update_dml_instruction(PsiBuilder b, int l) {
    // Body of UPDATE after the UPDATE keyword.
    if (!recursion_guard_(b, l, "update_dml_instruction")) return false;
    // Collapsed EXA_UPDATE_DML_INSTRUCTION section, named for error messages.
    Marker m = enter_section_(b, l, _COLLAPSE_, EXA_UPDATE_DML_INSTRUCTION, "<update dml instruction>");
    // The target table pins the instruction; SET is reported if missing, and FROM, WHERE and
    // PREFERRING are still attempted.
    boolean r = table_or_table_alias(b, l + 1);
    boolean p = r; // pin = 1
    r = r && report_error_(b, set_clause(b, l + 1));
    r = p && report_error_(b, update_dml_instruction_2(b, l + 1)) && r;
    r = p && report_error_(b, update_dml_instruction_3(b, l + 1)) && r;
    // Example: t SET a = 1 FROM u WHERE t.id = u.id reads the target, SET, FROM and WHERE, with no
    // PREFERRING.
    r = p && update_dml_instruction_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // from_clause?
  private static boolean update_dml_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_2")) return false;
    // FROM is optional in UPDATE.
    from_clause(b, l + 1);
    return true;
  }

  // where_clause?
  private static boolean update_dml_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_3")) return false;
    // WHERE is optional.
    where_clause(b, l + 1);
    return true;
  }

  // preferring_clause?
  private static boolean update_dml_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_4")) return false;
    // PREFERRING is optional.
    preferring_clause(b, l + 1);
    return true;
  }

  // EXA_UPDATE set_clause where_clause?
  public static boolean update_merge_dml_instruction(PsiBuilder b, int l) {
    // UPDATE branch of WHEN MATCHED THEN inside MERGE.
    if (!recursion_guard_(b, l, "update_merge_dml_instruction")) return false;
    // Quick exit unless UPDATE is next, so matched_merge_clause_3_0 can move on to DELETE.
    if (!nextTokenIs(b, EXA_UPDATE)) return false;
    // Produces the same EXA_UPDATE_DML_INSTRUCTION node type as the statement form, without a
    // target table.
    Marker m = enter_section_(b, l, _NONE_, EXA_UPDATE_DML_INSTRUCTION, null);
    // UPDATE pins the branch; SET is reported if missing, and WHERE is still attempted.
    boolean r = consumeToken(b, EXA_UPDATE);
    boolean p = r; // pin = 1
    r = r && report_error_(b, set_clause(b, l + 1));
    r = p && update_merge_dml_instruction_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // where_clause?
  private static boolean update_merge_dml_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_merge_dml_instruction_2")) return false;
    // WHERE is optional.
    where_clause(b, l + 1);
    return true;
  }

  // EXA_UPDATE update_dml_instruction
  public static boolean update_statement(PsiBuilder b, int l) {
    // UPDATE statement.
    if (!recursion_guard_(b, l, "update_statement")) return false;
    // Quick exit unless UPDATE is next.
    if (!nextTokenIs(b, EXA_UPDATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, EXA_UPDATE_STATEMENT, null);
    // UPDATE pins the statement, so a missing or broken body is reported inside
    // EXA_UPDATE_STATEMENT.
    boolean r = consumeToken(b, EXA_UPDATE);
    boolean p = r; // pin = 1
    r = r && update_dml_instruction(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EXA_USING column_list_as_ref_list
  public static boolean using_clause(PsiBuilder b, int l) {
    // USING column list of a join.
    if (!recursion_guard_(b, l, "using_clause")) return false;
    // Quick exit unless USING is next, so simple_join_expression_1 fails cleanly when neither ON
    // nor USING follows.
    if (!nextTokenIs(b, EXA_USING)) return false;
    Marker m = enter_section_(b, l, _NONE_, EXA_USING_CLAUSE, null);
    // USING pins the clause, so a missing column list is reported.
    boolean r = consumeToken(b, EXA_USING);
    boolean p = r; // pin = 1
    r = r && ExaGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EXA_VALUES row_constructor_list
  public static boolean values_expression(PsiBuilder b, int l) {
    // VALUES followed by row constructors.
    if (!recursion_guard_(b, l, "values_expression")) return false;
    // Quick exit unless VALUES is next.
    if (!nextTokenIs(b, EXA_VALUES)) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, EXA_VALUES);
    // row_constructor_list always reports success, so VALUES followed by no rows still creates
    // EXA_VALUES_EXPRESSION with an error.
    r = r && row_constructor_list(b, l + 1);
    exit_section_(b, m, EXA_VALUES_EXPRESSION, r);
    return r;
  }

  // EXA_PRIMARY EXA_KEY column_list_as_ref_list verify_from_clause
  //   | EXA_UNIQUE column_list_as_ref_list verify_from_clause
  //   | EXA_FOREIGN EXA_KEY column_list_as_ref_list verify_from_clause EXA_REFERENCING table_opt_column_list
  static boolean verification_types(PsiBuilder b, int l) {
    // The three verification kinds after SELECT INVALID.
    if (!recursion_guard_(b, l, "verification_types")) return false;
    Marker m = enter_section_(b);
    // PRIMARY KEY, UNIQUE and FOREIGN KEY are tried in that order; each is pinned on its leading
    // keyword.
    boolean r = verification_types_0(b, l + 1);
    if (!r) r = verification_types_1(b, l + 1);
    if (!r) r = verification_types_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXA_PRIMARY EXA_KEY column_list_as_ref_list verify_from_clause
  private static boolean verification_types_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "verification_types_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // With pin 1, PRIMARY alone commits; a missing KEY is reported and the column list and FROM
    // are still attempted.
    boolean r = consumeTokens(b, 1, EXA_PRIMARY, EXA_KEY);
    boolean p = r; // pin = 1
    r = r && report_error_(b, ExaGeneratedParser.column_list_as_ref_list(b, l + 1));
    // FROM and the table are required and reported if missing.
    r = p && verify_from_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EXA_UNIQUE column_list_as_ref_list verify_from_clause
  private static boolean verification_types_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "verification_types_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // UNIQUE pins this kind.
    boolean r = consumeToken(b, EXA_UNIQUE);
    boolean p = r; // pin = 1
    r = r && report_error_(b, ExaGeneratedParser.column_list_as_ref_list(b, l + 1));
    r = p && verify_from_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EXA_FOREIGN EXA_KEY column_list_as_ref_list verify_from_clause EXA_REFERENCING table_opt_column_list
  private static boolean verification_types_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "verification_types_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // With pin 1, FOREIGN alone commits and a missing KEY is reported.
    boolean r = consumeTokens(b, 1, EXA_FOREIGN, EXA_KEY);
    boolean p = r; // pin = 1
    r = r && report_error_(b, ExaGeneratedParser.column_list_as_ref_list(b, l + 1));
    r = p && report_error_(b, verify_from_clause(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, EXA_REFERENCING)) && r;
    // Example: FOREIGN KEY (a) FROM t REFERENCING u (b) reads the columns, FROM t, REFERENCING and
    // the referenced table with its columns.
    r = p && ExaGeneratedParser.table_opt_column_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EXA_FROM table_reference
  public static boolean verify_from_clause(PsiBuilder b, int l) {
    // FROM with a single table, used only by the verification forms.
    if (!recursion_guard_(b, l, "verify_from_clause")) return false;
    // Quick exit unless FROM is next.
    if (!nextTokenIs(b, EXA_FROM)) return false;
    // Produces EXA_FROM_CLAUSE, the same node type as the ordinary FROM clause, but with no joins
    // or commas.
    Marker m = enter_section_(b, l, _NONE_, EXA_FROM_CLAUSE, null);
    // FROM pins the clause, so a missing table is reported.
    boolean r = consumeToken(b, EXA_FROM);
    boolean p = r; // pin = 1
    r = r && table_reference(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EXA_SELECT select_option? &EXA_INVALID
  public static boolean verify_select_clause(PsiBuilder b, int l) {
    // SELECT clause of the verification form.
    if (!recursion_guard_(b, l, "verify_select_clause")) return false;
    // Quick exit unless SELECT is next.
    if (!nextTokenIs(b, EXA_SELECT)) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, EXA_SELECT);
    // No pin: if INVALID does not follow the optional option, the whole clause rolls back, SELECT
    // included.
    r = r && verify_select_clause_1(b, l + 1);
    r = r && verify_select_clause_2(b, l + 1);
    // EXA_SELECT_CLAUSE is created only on success.
    exit_section_(b, m, EXA_SELECT_CLAUSE, r);
    return r;
  }

  // select_option?
  private static boolean verify_select_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "verify_select_clause_1")) return false;
    // ALL or DISTINCT is optional.
    select_option(b, l + 1);
    return true;
  }

  // &EXA_INVALID
  private static boolean verify_select_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "verify_select_clause_2")) return false;
    // An _AND_ section, so INVALID is checked and then un-consumed; select_verify_tail reads it
    // afterwards.
    Marker m = enter_section_(b, l, _AND_);
    boolean r = consumeToken(b, EXA_INVALID);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // verification_types where_clause? group_by_clause? having_clause?
  public static boolean verify_table_expression(PsiBuilder b, int l) {
    // Verification kind plus optional WHERE, GROUP BY and HAVING.
    if (!recursion_guard_(b, l, "verify_table_expression")) return false;
    // Produces EXA_TABLE_EXPRESSION, the same node type as the ordinary clause sequence.
    Marker m = enter_section_(b, l, _NONE_, EXA_TABLE_EXPRESSION, "<verify table expression>");
    // Only the verification kind can fail; the three optional clauses always succeed.
    boolean r = verification_types(b, l + 1);
    r = r && verify_table_expression_1(b, l + 1);
    r = r && verify_table_expression_2(b, l + 1);
    r = r && verify_table_expression_3(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // where_clause?
  private static boolean verify_table_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "verify_table_expression_1")) return false;
    // WHERE is optional.
    where_clause(b, l + 1);
    return true;
  }

  // group_by_clause?
  private static boolean verify_table_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "verify_table_expression_2")) return false;
    // GROUP BY is optional.
    group_by_clause(b, l + 1);
    return true;
  }

  // having_clause?
  private static boolean verify_table_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "verify_table_expression_3")) return false;
    // HAVING is optional.
    having_clause(b, l + 1);
    return true;
  }

  // EXA_WHERE value_expression
  public static boolean where_clause(PsiBuilder b, int l) {
    // WHERE clause, used by queries, DELETE, UPDATE and the MERGE branches.
    if (!recursion_guard_(b, l, "where_clause")) return false;
    // Quick exit unless WHERE is next, which is what lets the many optional callers skip it
    // cheaply.
    if (!nextTokenIs(b, EXA_WHERE)) return false;
    Marker m = enter_section_(b, l, _NONE_, EXA_WHERE_CLAUSE, null);
    // WHERE pins the clause, so a missing condition is reported.
    boolean r = consumeToken(b, EXA_WHERE);
    boolean p = r; // pin = 1
    r = r && ExaExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EXA_WINDOW comma_list(window_definition)
  public static boolean window_clause(PsiBuilder b, int l) {
    // WINDOW clause with named windows.
    if (!recursion_guard_(b, l, "window_clause")) return false;
    // Quick exit unless WINDOW is next.
    if (!nextTokenIs(b, EXA_WINDOW)) return false;
    Marker m = enter_section_(b, l, _NONE_, EXA_WINDOW_CLAUSE, null);
    // WINDOW pins the clause; each definition is read by window_definition through comma_list.
    boolean r = consumeToken(b, EXA_WINDOW);
    boolean p = r; // pin = 1
    r = r && ExaGeneratedParser.comma_list(b, l + 1, window_definition_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // reference EXA_AS window_spec
  public static boolean window_definition(PsiBuilder b, int l) {
    // One named window.
    if (!recursion_guard_(b, l, "window_definition")) return false;
    Marker m = enter_section_(b, l, _NONE_, EXA_WINDOW_DEFINITION, "<window definition>");
    // No pin: a name without AS or a valid spec rolls back, and comma_list deals with the failure.
    boolean r = parseReference(b, l + 1, SQL_WINDOW_REFERENCE);
    r = r && consumeToken(b, EXA_AS);
    // The window specification is read by ExaGeneratedParser.window_spec.
    r = r && ExaGeneratedParser.window_spec(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }


  // EXA_WITH EXA_RECURSIVE? named_query_definition_list
  public static boolean with_clause(PsiBuilder b, int l) {
    // WITH clause of a query.
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "with_clause")) return false;
    // Quick exit unless WITH is next.
    if (!ExaGeneratedParserUtil.nextTokenIs(b, EXA_WITH)) return false;
    Marker m = ExaGeneratedParserUtil.enter_section_(b, l, _NONE_, EXA_WITH_CLAUSE, null);
    // WITH pins the clause; the optional RECURSIVE and the list of named queries follow.
    boolean r = ExaGeneratedParserUtil.consumeToken(b, EXA_WITH);
    boolean p = r;
    r = r && ExaGeneratedParserUtil.report_error_(b, with_clause_1(b, l + 1));
    // The list is attempted even if the RECURSIVE step reported a problem, because this line tests
    // p.
    r = p && named_query_definition_list(b, l + 1) && r;
    ExaGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EXA_RECURSIVE?
  private static boolean with_clause_1(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "with_clause_1")) return false;
    // RECURSIVE is optional.
    ExaGeneratedParserUtil.consumeToken(b, EXA_RECURSIVE);
    return true;
  }

  /* ********************************************************** */
  // with_clause top_query_expression_simple
  public static boolean with_query_expression(PsiBuilder b, int l) {
    // WITH clause followed by its main query.
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "with_query_expression")) return false;
    // Quick exit unless WITH is next.
    if (!ExaGeneratedParserUtil.nextTokenIs(b, EXA_WITH)) return false;
    Marker m = ExaGeneratedParserUtil.enter_section_(b, l, _NONE_, EXA_WITH_QUERY_EXPRESSION, null);
    // The WITH clause pins the rule; a missing main query is reported.
    boolean r = with_clause(b, l + 1);
    boolean p = r;
    // The main query uses top_query_expression_simple, so a second WITH or EXPLAIN VIRTUAL cannot
    // start it directly, while ORDER BY and LIMIT are still accepted.
    r = r && top_query_expression_simple(b, l + 1);
    ExaGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (atom_join_expression | parenthesized_aliased_join_expression)
  // (
  //   cross_join_op join_expression extra_join_condition?
  // | join_op join_expression (join_condition_clause | using_clause)
  // )*
  public static boolean join_expression(PsiBuilder b, int l, int g) {
    // g sets which join operators the loop may take: -1 allows all, and 0 allows none, which keeps
    // a CROSS JOIN's right side to a single operand.
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "join_expression")) return false;
    // Adds "<join>" as an expected variant for error messages and completion.
    addVariant(b, "<join>");
    Marker m = ExaGeneratedParserUtil.enter_section_(b, l, _NONE_, "<join>");
    // A table atom is tried first, then a parenthesised join with an optional alias.
    boolean r = atom_join_expression(b, l + 1);
    if (!r) r = parenthesized_aliased_join_expression(b, l + 1);
    // Once an operand parsed, the rule is pinned and the operator loop always runs.
    boolean p = r;
    r = r && join_expression_0(b, l + 1, g);
    // The seven-argument exit_section_ with a null element type keeps the operand and reports
    // errors without making a node of its own.
    ExaGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (
  //   cross_join_op join_expression extra_join_condition?
  // | join_op join_expression (join_condition_clause | using_clause)
  // )*
  public static boolean join_expression_0(PsiBuilder b, int l, int g) {
    // Builds left-nested join nodes around the operand already parsed.
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "join_expression_0")) return false;
    boolean r = true;
    while (true) {
      // Each iteration opens a _LEFT_ section so the EXA_JOIN_EXPRESSION node takes in the left
      // operand parsed before it.
      Marker m = ExaGeneratedParserUtil.enter_section_(b, l, _LEFT_, null);
      // CROSS JOIN and UNION JOIN take their right side with g = 0, so in a CROSS JOIN b JOIN c ON
      // x the right side is only b, and the JOIN to c is taken by the next iteration.
      if (g < 0 && cross_join_op(b, l + 1)) {
        // The recursive call passes l itself, so the level seen by the guard does not grow for
        // each chained join.
        r = ExaGeneratedParserUtil.report_error_(b, join_expression(b, l, 0));
        // The ON or USING part is optional after CROSS JOIN and is checked even if the right side
        // failed.
        r = cross_join_expression_1(b, l + 1) && r;
        // Closed as pinned, so the operator and any errors remain part of the EXA_JOIN_EXPRESSION
        // node.
        ExaGeneratedParserUtil.exit_section_(b, l, m, EXA_JOIN_EXPRESSION, r, true, null);
      }
      else if (g < 0 && join_op(b, l + 1)) {
        // Other joins take their right side with g = -1, so a JOIN b JOIN c ON x ON y nests to the
        // right: b JOIN c ON x, then ON y for the outer join.
        r = ExaGeneratedParserUtil.report_error_(b, join_expression(b, l, -1));
        // ON or USING is required after these operators; its absence makes r false but the node is
        // still closed as pinned.
        r = simple_join_expression_1(b, l + 1) && r;
        ExaGeneratedParserUtil.exit_section_(b, l, m, EXA_JOIN_EXPRESSION, r, true, null);
      }
      else {
        // No operator follows, so the empty section is dropped and the loop ends; r keeps the
        // result of the last join, or true if none occurred.
        ExaGeneratedParserUtil.exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    return r;
  }

  // extra_join_condition?
  private static boolean cross_join_expression_1(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "cross_join_expression_1")) return false;
    // The condition is optional for CROSS JOIN and UNION JOIN.
    extra_join_condition(b, l + 1);
    return true;
  }

  // join_condition_clause | using_clause
  private static boolean simple_join_expression_1(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "simple_join_expression_1")) return false;
    // ON is tried before USING; each one fails at once if its keyword is not next.
    boolean r = join_condition_clause(b, l + 1);
    if (!r) r = using_clause(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // (explicit_table_expression
  //                                  | table_reference
  //                                  ) from_alias_definition?
  public static boolean atom_join_expression(PsiBuilder b, int l) {
    // A table, or TABLE followed by a table, with an optional alias.
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "atom_join_expression")) return false;
    // Collapsed EXA_JOIN_EXPRESSION section, so the node may be left out when it would only wrap
    // the single table part.
    Marker m = ExaGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_,
      EXA_JOIN_EXPRESSION, "<join>");
    // No pin: a failed table part rolls back and join_expression goes on to the parenthesised
    // form.
    boolean r = atom_join_expression_0(b, l + 1);
    r = r && atom_join_expression_1(b, l + 1);
    ExaGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // explicit_table_expression
  //                                  | table_reference
  private static boolean atom_join_expression_0(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "atom_join_expression_0")) return false;
    // The TABLE keyword form is tried first, so TABLE is not read as a table name.
    boolean r = explicit_table_expression(b, l + 1);
    if (!r) r = table_reference(b, l + 1);
    return r;
  }

  // from_alias_definition?
  private static boolean atom_join_expression_1(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "atom_join_expression_1")) return false;
    // The alias is optional; from_alias_condition keeps keywords such as WHERE or JOIN out of it.
    from_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // parenthesized_join_expression from_alias_definition?
  public static boolean parenthesized_aliased_join_expression(PsiBuilder b, int l) {
    // Parenthesised join with an optional alias after the closing parenthesis.
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_aliased_join_expression")) return false;
    // Quick exit unless a left parenthesis is next, using the smart token check.
    if (!ExaGeneratedParserUtil.nextTokenIsSmart(b, EXA_LEFT_PAREN)) return false;
    // Collapsed EXA_JOIN_EXPRESSION section around the parenthesised join and its alias.
    Marker m = ExaGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, EXA_JOIN_EXPRESSION, null);
    boolean r = parenthesized_join_expression(b, l + 1);
    r = r && parenthesized_aliased_join_expression_1(b, l + 1);
    ExaGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // from_alias_definition?
  private static boolean parenthesized_aliased_join_expression_1(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_aliased_join_expression_1")) return false;
    // The alias after the parentheses is optional, e.g. (a JOIN b ON x) j.
    from_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (atom_query_expression | parenthesized_query_expression)
  // (
  //   (union_op corresponding_spec_clause?) query_expression
  // | intersect_op query_expression
  // )*
  public static boolean query_expression(PsiBuilder b, int l, int g) {
    // g sets which set operators the loop may take: -1 allows UNION-level and INTERSECT, 0 allows
    // only INTERSECT, and 1 allows none.
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "query_expression")) return false;
    // Adds "<query expression>" as an expected variant for error messages and completion.
    addVariant(b, "<query expression>");
    Marker m = ExaGeneratedParserUtil.enter_section_(b, l, _NONE_, "<query expression>");
    // An atom is tried first, then a parenthesised query.
    boolean r = atom_query_expression(b, l + 1);
    if (!r) r = parenthesized_query_expression(b, l + 1);
    // Once an operand parsed, the rule is pinned and the operator loop always runs.
    boolean p = r;
    r = r && query_expression_0(b, l + 1, g);
    // The seven-argument exit_section_ with a null type keeps the operand without making a node of
    // its own.
    ExaGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (
  //   (union_op corresponding_spec_clause?) query_expression
  // | intersect_op query_expression
  // )*
  public static boolean query_expression_0(PsiBuilder b, int l, int g) {
    // Builds set-operation nodes; INTERSECT binds tighter than UNION, EXCEPT and MINUS.
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "query_expression_0")) return false;
    boolean r = true;
    while (true) {
      // Each iteration opens a _LEFT_ section so the EXA_UNION_EXPRESSION node takes in the
      // operand already parsed.
      Marker m = ExaGeneratedParserUtil.enter_section_(b, l, _LEFT_, null);
      // Example: A UNION B INTERSECT C UNION D takes B with g = 0, which absorbs INTERSECT C, then
      // the do-while takes UNION D, so one node holds A, B INTERSECT C and D.
      if (g < 0 && union_expression_0(b, l + 1)) {
        do {
          // The right operand is parsed with g = 0, so it can absorb INTERSECT chains but not
          // another UNION, which the do-while condition takes instead.
          r = ExaGeneratedParserUtil.report_error_(b, query_expression(b, l, 0));
        } while (union_expression_0(b, l + 1));
        // Consecutive UNION-level operators end up in one flat EXA_UNION_EXPRESSION node, closed
        // as pinned.
        ExaGeneratedParserUtil.exit_section_(b, l, m, EXA_UNION_EXPRESSION, r, true, null);
      }
      else if (g < 1 && intersect_op(b, l + 1)) {
        do {
          // Operands of INTERSECT use g = 1, so they take no further operators themselves.
          r = ExaGeneratedParserUtil.report_error_(b, query_expression(b, l, 1));
        } while (intersect_op(b, l + 1));
        ExaGeneratedParserUtil.exit_section_(b, l, m, EXA_UNION_EXPRESSION, r, true, null);
      }
      else {
        // No set operator follows, so the empty section is dropped and the loop ends.
        ExaGeneratedParserUtil.exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    return r;
  }

  // union_op corresponding_spec_clause?
  private static boolean union_expression_0(PsiBuilder b, int l) {
    // A UNION-level operator with an optional CORRESPONDING clause.
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "union_expression_0")) return false;
    Marker m = ExaGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // The operator pins this part, so once UNION, EXCEPT or MINUS is consumed it returns true even
    // if CORRESPONDING fails.
    boolean r = union_op(b, l + 1);
    boolean p = r;
    r = r && union_expression_0_1(b, l + 1);
    ExaGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // corresponding_spec_clause?
  private static boolean union_expression_0_1(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "union_expression_0_1")) return false;
    // CORRESPONDING is optional.
    corresponding_spec_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // values_expression
  // | import_expression
  // | simple_query_expression
  // | explicit_table_expression
  public static boolean atom_query_expression(PsiBuilder b, int l) {
    // Single query operand for set operations.
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "atom_query_expression")) return false;
    // Collapsed EXA_ATOM_QUERY_EXPRESSION section, named "<query expression>" for error messages.
    Marker m = enter_section_(b, l, _COLLAPSE_, EXA_ATOM_QUERY_EXPRESSION,
      "<query expression>");
    // VALUES, IMPORT, SELECT and TABLE are tried in that order; each starts with its own keyword,
    // so at most one can begin.
    boolean r = values_expression(b, l + 1);
    if (!r) r = import_expression(b, l + 1);
    if (!r) r = simple_query_expression(b, l + 1);
    if (!r) r = explicit_table_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // EXA_LEFT_PAREN top_query_expression EXA_RIGHT_PAREN
  public static boolean parenthesized_query_expression(PsiBuilder b, int l) {
    // Parenthesised query used as a set-operation operand.
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_query_expression")) return false;
    // Quick exit unless a left parenthesis is next, using the smart token check.
    if (!ExaGeneratedParserUtil.nextTokenIsSmart(b, EXA_LEFT_PAREN)) return false;
    Marker m = ExaGeneratedParserUtil.enter_section_(b, l, _NONE_,
      EXA_PARENTHESIZED_QUERY_EXPRESSION, null);
    // The left parenthesis pins the rule; it is consumed with consumeTokenSmart.
    boolean r = ExaGeneratedParserUtil.consumeTokenSmart(b, EXA_LEFT_PAREN);
    boolean p = r;
    // The inner query may be any top query, including WITH and EXPLAIN VIRTUAL, and a failure is
    // reported.
    r = r && ExaGeneratedParserUtil.report_error_(b,
      ExaGeneratedParser.p_item(b, l + 1, top_query_expression_parser_));
    // The right parenthesis is checked because p is set, and a missing one is reported inside
    // EXA_PARENTHESIZED_QUERY_EXPRESSION.
    r = p && ExaGeneratedParserUtil.consumeToken(b, EXA_RIGHT_PAREN) && r;
    ExaGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
}
