package com.intellij.sql.dialects.exasol;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.exasol.ExaGeneratedParserUtil.*;
import static com.intellij.sql.dialects.exasol.ExaTypes.*;

/**
 * Parsing routines for Exasol DML clauses. Each method matches the grammar rule quoted above it
 * and returns true on a match. l is the nesting depth checked by recursion_guard_.
 */
public class ExaDmlParsing {

  /**
   * Rules wrapped as Parser objects so they can be passed to generic list helpers. Each call goes
   * one level deeper for the recursion guard.
   */
  static final Parser col_numbers_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return col_numbers_0_0(b, l+1);
    }
  };
  static final Parser connect_by_1_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return connect_by_1(b, l+1);
    }
  };
  static final Parser connect_by_2_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return connect_by_2(b, l+1);
    }
  };
  static final Parser value_expression_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return ExaExpressionParsing.value_expression(b, l+1);
    }
  };
  static boolean col_numbers(PsiBuilder b, int l) {
    return ExaGeneratedParser.comma_list_weak(b, l + 1, col_numbers_0_0_parser_);
  }

  // number (OP_RANGE number)?
  private static boolean col_numbers_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "col_numbers_0_0")) return false;
    
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = parseNumber(b, l + 1);
    boolean p = r; // pin = 1
    r = r && col_numbers_0_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Pinned on the first number: once it is consumed, a bad range tail is reported as an error
    // but still counts as a match, so the list goes on.
    return r || p;
  }

  // (OP_RANGE number)?
  private static boolean col_numbers_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "col_numbers_0_0_1")) return false;
    // The result is ignored because the range suffix is optional. Absence is not a failure.
    col_numbers_0_0_1_0(b, l + 1);
    return true;
  }

  // OP_RANGE number
  private static boolean col_numbers_0_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "col_numbers_0_0_1_0")) return false;
    
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, EXA_OP_RANGE);
    boolean p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // from_table (',' from_table)*
  public static boolean comma_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_join_expression")) return false;
    
    // _COLLAPSE_ keeps a single from_table without its own EXA_JOIN_EXPRESSION wrapper. Only a
    // real comma join gets the node.
    Marker m = enter_section_(b, l, _COLLAPSE_, EXA_JOIN_EXPRESSION, "<comma join expression>");
    boolean r = from_table(b, l + 1);
    boolean p = r; // pin = 1
    r = r && comma_join_expression_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' from_table)*
  private static boolean comma_join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_join_expression_1")) return false;
    int c = current_position_(b);
    do {
      if (!comma_join_expression_1_0(b, l + 1)) break;
      // Stops the loop when an iteration consumed no tokens, which would otherwise repeat forever
      // on the same position.
      if (!empty_element_parsed_guard_(b, "comma_join_expression_1", c)) break;
      c = current_position_(b);
    } while (true);
    return true;
  }

  // ',' from_table
  private static boolean comma_join_expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_join_expression_1_0")) return false;
    
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, EXA_COMMA);
    boolean p = r; // pin = 1
    r = r && report_error_(b, clearVariants(b, l + 1));
    // p is checked first, so from_table is still attempted after a failed earlier step. Its errors
    // are then reported in place instead of the comma being rolled back.
    r = p && from_table(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ',' | &'(' ','
  static boolean comma_or_paren(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_or_paren")) return false;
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
    
    // _AND_ makes this a lookahead: the '(' is checked and then rolled back, so nothing is
    // consumed.
    Marker m = enter_section_(b, l, _AND_);
    boolean r = consumeToken(b, EXA_LEFT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // CONNECT BY NOCYCLE? and_list(value_expression)
  static boolean connect_by_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connect_by_1")) return false;
    if (!nextTokenIs(b, EXA_CONNECT)) return false;
    
    Marker m = enter_section_(b);
    // Pin 0: CONNECT without BY fails the whole alternative and the marker rolls back.
    boolean r = consumeTokens(b, 0, EXA_CONNECT, EXA_BY);
    r = r && connect_by_1_2(b, l + 1);
    r = r && ExaGeneratedParser.and_list(b, l + 1, value_expression_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOCYCLE?
  private static boolean connect_by_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connect_by_1_2")) return false;
    consumeToken(b, EXA_NOCYCLE);
    return true;
  }

  // START WITH value_expression
  static boolean connect_by_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connect_by_2")) return false;
    if (!nextTokenIs(b, EXA_START)) return false;
    
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, EXA_START, EXA_WITH);
    r = r && ExaExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // opt_any(connect_by_1, connect_by_2)
  public static boolean connect_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connect_by_clause")) return false;
    if (!nextTokenIs(b, "<connect by clause>", EXA_CONNECT, EXA_START)) return false;
    
    // The node is typed EXA_CONNECT_BY_CLAUSE, and the frame name is used in error messages for
    // this clause.
    Marker m = enter_section_(b, l, _NONE_, EXA_CONNECT_BY_CLAUSE, "<connect by clause>");
    // Either part may come first or be left out, but at least one must match for the clause to
    // succeed.
    boolean r = ExaGeneratedParser.opt_any(b, l + 1, connect_by_1_parser_, connect_by_2_parser_);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // USER string_ext identified_by
  static boolean connection_credentials(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connection_credentials")) return false;
    if (!nextTokenIs(b, EXA_USER)) return false;
    
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, EXA_USER);
    r = r && ExaGeneratedParser.string_ext(b, l + 1);
    r = r && ExaDdlParsing.identified_by(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '@' ( string | connection_reference ) connection_credentials?
  static boolean connection_def(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connection_def")) return false;
    if (!nextTokenIs(b, EXA_AT)) return false;
    
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, EXA_AT);
    boolean p = r; // pin = 1
    r = r && report_error_(b, connection_def_1(b, l + 1));
    // Credentials are optional, so after '@' the section fails only if the target string or
    // reference is missing.
    r = p && connection_def_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // string | connection_reference
  private static boolean connection_def_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connection_def_1")) return false;
    
    Marker m = enter_section_(b);
    boolean r = parseString(b, l + 1);
    // A string target is tried first; only when none is present is an identifier parsed as a
    // SQL_CONNECTION_REFERENCE.
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONNECTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // connection_credentials?
  private static boolean connection_def_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connection_def_2")) return false;
    connection_credentials(b, l + 1);
    return true;
  }

  // CORRESPONDING (BY column_list_as_ref_list)?
  public static boolean corresponding_spec_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "corresponding_spec_clause")) return false;
    if (!nextTokenIs(b, EXA_CORRESPONDING)) return false;
    
    // Pinned on CORRESPONDING, so a malformed BY list is reported while the clause node is kept.
    Marker m = enter_section_(b, l, _NONE_, EXA_CORRESPONDING_SPEC_CLAUSE, null);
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
    boolean r = consumeToken(b, EXA_BY);
    r = r && ExaGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (CROSS | UNION) JOIN
  static boolean cross_join_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cross_join_op")) return false;
    // Both alternatives need two tokens. This first-token check only skips the marker when neither
    // can start here.
    if (!nextTokenIs(b, "", EXA_CROSS, EXA_UNION)) return false;
    
    Marker m = enter_section_(b);
    // CROSS JOIN is tried before UNION JOIN, and each rolls back fully if its second token is
    // missing.
    boolean r = parseTokens(b, 0, EXA_CROSS, EXA_JOIN);
    if (!r) r = parseTokens(b, 0, EXA_UNION, EXA_JOIN);
    exit_section_(b, m, null, r);
    return r;
  }

  // col_numbers (FORMAT '=' string)? delimit_opt?
  static boolean csv_cols(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "csv_cols")) return false;
    
    Marker m = enter_section_(b, l, _NONE_);
    // Column numbers pin the section, and a broken FORMAT part is reported without dropping the
    // columns.
    boolean r = col_numbers(b, l + 1);
    boolean p = r; // pin = 1
    r = r && report_error_(b, csv_cols_1(b, l + 1));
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
    // Pin 1 means FORMAT alone commits this part. A missing '=' or string is reported as an error
    // rather than undoing FORMAT.
    boolean r = consumeTokens(b, 1, EXA_FORMAT, EXA_OP_EQ);
    boolean p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // delimit_opt?
  private static boolean csv_cols_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "csv_cols_2")) return false;
    delimit_opt(b, l + 1);
    return true;
  }

  // (EXA | ORA | JDBC (DRIVER '=' string)?) connection_def
  static boolean dbms_endpoint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbms_endpoint")) return false;
    
    Marker m = enter_section_(b);
    boolean r = dbms_endpoint_0(b, l + 1);
    r = r && connection_def(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXA | ORA | JDBC (DRIVER '=' string)?
  private static boolean dbms_endpoint_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbms_endpoint_0")) return false;
    
    Marker m = enter_section_(b);
    // The first alternative that matches wins. JDBC is tried last because it is the only one with
    // an optional tail.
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
    // Unpinned: DRIVER without '=' and a string fails, so the outer optional leaves those tokens
    // unconsumed.
    boolean r = consumeTokens(b, 0, EXA_DRIVER, EXA_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbms_endpoint dbms_export_dst_1
  static boolean dbms_export_dst(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbms_export_dst")) return false;
    
    Marker m = enter_section_(b);
    boolean r = dbms_endpoint(b, l + 1);
    r = r && dbms_export_dst_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbms_export_dst_1_0 | dbms_export_dst_1_1
  private static boolean dbms_export_dst_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbms_export_dst_1")) return false;
    
    Marker m = enter_section_(b);
    boolean r = dbms_export_dst_1_0(b, l + 1);
    if (!r) r = dbms_export_dst_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLE table_opt_column_list dbms_export_dst_1_0_2_0*
  private static boolean dbms_export_dst_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbms_export_dst_1_0")) return false;
    
    Marker m = enter_section_(b);
    // Rolls back entirely unless TABLE and its table reference both parse.
    boolean r = consumeToken(b, EXA_TABLE);
    r = r && ExaGeneratedParser.table_opt_column_list(b, l + 1);
    r = r && dbms_export_dst_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbms_export_dst_1_0_2_0*
  private static boolean dbms_export_dst_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbms_export_dst_1_0_2")) return false;
    // The loop uses the same progress check as the comma join loop to guard against an endless
    // loop.
    int c = current_position_(b);
    do {
      if (!dbms_export_dst_1_0_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "dbms_export_dst_1_0_2", c)) break;
      c = current_position_(b);
    } while (true);
    return true;
  }

}
