/*
 * Parses BigQuery scripting statements and DDL for tables, views, materialized views, functions
 * and procedures, building PSI markers on a PsiBuilder by recursive descent with the
 * GeneratedParserUtilBase helpers. all_pl_statement is the entry point: it tries scripting
 * statements, then DDL, then DML. Each statement method descends into clause, option-property and
 * type methods, and block and loop bodies call back into all_pl_statement through
 * opt_statement_list_till. A section that fails rolls its tokens back so the caller can try
 * another alternative, unless it was pinned. The static Parser fields adapt methods for the list
 * and recovery helpers.
 */
package com.intellij.sql.dialects.bigquery;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.bigquery.BigQueryGeneratedParserUtil.*;
import static com.intellij.sql.dialects.bigquery.BigQueryTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * All methods are static and keep no state of their own. b carries the token stream, the markers
 * and the error state, and l is the nesting depth. Each call passes l + 1 to its callees, and the
 * recursion_guard_ check at the start of each method returns false once nesting gets too deep.
 * This happens, for example, with deeply nested ARRAY or STRUCT types or with BEGIN blocks inside
 * BEGIN blocks.
 */
public class BigQueryDdlParsing {
  /**
   * Parses one statement of any kind that a script body or block may hold. The first family that
   * returns true wins. Pinned statements return true even when incomplete, so a statement that
   * committed as scripting is never retried as DDL or DML.
   */
  static boolean all_pl_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "all_pl_statement")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    r = pl_statement(b, l + 1);
    if (!r) r = ddl_statement(b, l + 1);
    if (!r) r = BigQueryDmlParsing.dml_statement(b, l + 1);
    // The section has no element type, so the matched statement's own node sits directly under the
    // caller. It exists so that exit_section_ runs pl_statement_recover_parser_ afterwards, which
    // skips tokens into an error element so that one broken statement does not derail the next.
    exit_section_(b, l, m, r, false, pl_statement_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // SET OPTIONS p_opt_list(materialized_view_option_property)
  public static boolean alter_materialized_view_instruction(PsiBuilder b, int l) {
    // SET OPTIONS followed by the list of materialized-view properties, marked as
    // BQ_ALTER_INSTRUCTION. There is no pin: SET without OPTIONS, or OPTIONS without a valid list,
    // fails, and the plain section rolls back the consumed SET. The enclosing ALTER statement,
    // already pinned, then reports the error at that point.
    if (!recursion_guard_(b, l, "alter_materialized_view_instruction")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_SET)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, BQ_SET, BQ_OPTIONS);
    r = r && BigQueryGeneratedParser.p_opt_list(b, l + 1, materialized_view_option_property_parser_);
    exit_section_(b, m, BQ_ALTER_INSTRUCTION, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER MATERIALIZED VIEW if_exists_clause? materialized_view_reference alter_materialized_view_instruction
  public static boolean alter_materialized_view_statement(PsiBuilder b, int l) {
    // ALTER MATERIALIZED VIEW [IF EXISTS] name SET OPTIONS(...), built as
    // BQ_ALTER_MATERIALIZED_VIEW_STATEMENT. The steps below follow the pinned-section pattern that
    // most statements in this class share.
    if (!recursion_guard_(b, l, "alter_materialized_view_statement")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, BQ_ALTER_MATERIALIZED_VIEW_STATEMENT, null);
    // With pin index 2 over three tokens, consumeTokens returns true as soon as ALTER and
    // MATERIALIZED have matched, and a missing VIEW is reported rather than failing. With fewer
    // matches it returns false and the section rolls back.
    r = consumeTokens(b, 2, BQ_ALTER, BQ_MATERIALIZED, BQ_VIEW);
    // p marks the statement as committed. From here on every remaining element is still attempted
    // after a failure, so later parts keep their nodes. The method then returns true (r || p),
    // which stops alter_statement from trying anything else.
    p = r; // pin = 2
    // report_error_ returns its argument unchanged and records an error when it is false. The
    // optional IF EXISTS wrapper returns true unless the depth guard trips.
    r = r && report_error_(b, alter_materialized_view_statement_3(b, l + 1));
    // The p && report_error_(...) && r shape means the reference is parsed whenever the statement
    // is pinned, even after an earlier failure, while r stays false once any element has failed.
    // Example: for ALTER MATERIALIZED VIEW SET OPTIONS(...) the name is missing and an error is
    // reported here, yet the instruction on the next line is still attempted.
    r = p && report_error_(b, parseReference(b, l + 1, SQL_MATERIALIZED_VIEW_REFERENCE)) && r;
    // The last element has no report_error_. If it fails, exit_section_ reports the error because
    // the section is pinned.
    r = p && alter_materialized_view_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean alter_materialized_view_statement_3(PsiBuilder b, int l) {
    // Optional-element wrapper: the result of the clause is ignored and true is returned, so an
    // absent IF EXISTS never fails the statement. Because if_exists_clause pins on IF, IF followed
    // by anything other than EXISTS is still taken as the clause, with an error.
    if (!recursion_guard_(b, l, "alter_materialized_view_statement_3")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // alter_table_statement | alter_view_statement | alter_materialized_view_statement
  public static boolean alter_statement(PsiBuilder b, int l) {
    // Chooses among the three ALTER forms. Each form returns false and rolls back unless its own
    // keywords after ALTER match. Example: for ALTER VIEW v SET OPTIONS(...),
    // alter_table_statement fails at VIEW, alter_view_statement commits, and the materialized form
    // is never tried.
    if (!recursion_guard_(b, l, "alter_statement")) return false;
    // A cheap first-token test: without ALTER none of the alternatives can match, so no section is
    // opened at all.
    if (!nextTokenIs(b, BigQueryTypes.BQ_ALTER)) return false;
    boolean r;
    // With _COLLAPSE_, exit_section_ can drop this BQ_ALTER_STATEMENT wrapper and keep the child's
    // type. It does so when the single matched child spans the whole section and its type is
    // registered as extending this one.
    Marker m = enter_section_(b, l, _COLLAPSE_, BQ_ALTER_STATEMENT, null);
    r = alter_table_statement(b, l + 1);
    if (!r) r = alter_view_statement(b, l + 1);
    if (!r) r = alter_materialized_view_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // SET OPTIONS p_opt_list(table_option_property)
  public static boolean alter_table_instruction(PsiBuilder b, int l) {
    // The table version of the SET OPTIONS instruction. SET and OPTIONS must both match, then the
    // list is parsed with table_option_property, which accepts the seven table keys.
    if (!recursion_guard_(b, l, "alter_table_instruction")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_SET)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, BQ_SET, BQ_OPTIONS);
    r = r && BigQueryGeneratedParser.p_opt_list(b, l + 1, table_option_property_parser_);
    exit_section_(b, m, BQ_ALTER_INSTRUCTION, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER TABLE if_exists_clause? table_reference alter_table_instruction
  public static boolean alter_table_statement(PsiBuilder b, int l) {
    // The ALTER TABLE form. The pin index 2 equals the number of tokens given, so ALTER and TABLE
    // must both match before p turns true. On ALTER VIEW the section rolls back and
    // alter_statement moves on. After the pin, the elements follow the committed pattern of the
    // materialized-view form, and the name is parsed as SQL_TABLE_REFERENCE.
    if (!recursion_guard_(b, l, "alter_table_statement")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, BQ_ALTER_TABLE_STATEMENT, null);
    r = consumeTokens(b, 2, BQ_ALTER, BQ_TABLE);
    p = r; // pin = 2
    r = r && report_error_(b, alter_table_statement_2(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    r = p && alter_table_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean alter_table_statement_2(PsiBuilder b, int l) {
    // Returns true whether or not IF EXISTS is present. Only the depth guard can make this step
    // fail.
    if (!recursion_guard_(b, l, "alter_table_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // SET OPTIONS p_opt_list(view_option_property)
  public static boolean alter_view_instruction(PsiBuilder b, int l) {
    // The view version of the SET OPTIONS instruction. Only the four keys in view_option_property
    // are accepted, so table-only keys such as PARTITION_EXPIRATION_DAYS do not match here.
    if (!recursion_guard_(b, l, "alter_view_instruction")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_SET)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, BQ_SET, BQ_OPTIONS);
    r = r && BigQueryGeneratedParser.p_opt_list(b, l + 1, view_option_property_parser_);
    exit_section_(b, m, BQ_ALTER_INSTRUCTION, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER VIEW if_exists_clause? view_reference alter_view_instruction
  public static boolean alter_view_statement(PsiBuilder b, int l) {
    // The ALTER VIEW form. As with ALTER TABLE, ALTER and VIEW must both match before the
    // statement pins. The name is parsed as SQL_VIEW_REFERENCE, followed by a required SET OPTIONS
    // instruction.
    if (!recursion_guard_(b, l, "alter_view_statement")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, BQ_ALTER_VIEW_STATEMENT, null);
    r = consumeTokens(b, 2, BQ_ALTER, BQ_VIEW);
    p = r; // pin = 2
    r = r && report_error_(b, alter_view_statement_2(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SQL_VIEW_REFERENCE)) && r;
    r = p && alter_view_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean alter_view_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ANY TYPE
  public static boolean any_type(PsiBuilder b, int l) {
    // Matches the two-word ANY TYPE and builds a BQ_TYPE_ELEMENT, the same node type that
    // type_element builds, so an ANY TYPE parameter has the same shape in the tree as a typed one.
    // Pin 0 means a lone ANY fails and is rolled back.
    if (!recursion_guard_(b, l, "any_type")) return false;
    if (!nextTokenIs(b, BQ_ANY)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, BQ_ANY, BQ_TYPE);
    exit_section_(b, m, BQ_TYPE_ELEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // ARRAY array_type_parameter_list
  static boolean array_type(PsiBuilder b, int l) {
    // ARRAY followed by an angle-bracket parameter list. It is pinned on ARRAY, so a bare ARRAY
    // still counts as a type and the missing list is reported. There is no element type here: the
    // BQ_TYPE_ELEMENT node comes from type_element, which calls this method.
    if (!recursion_guard_(b, l, "array_type")) return false;
    if (!nextTokenIs(b, BQ_ARRAY)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, BQ_ARRAY);
    p = r; // pin = 1
    r = r && array_type_parameter_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // type_element (NOT NULL)?
  static boolean array_type_parameter(PsiBuilder b, int l) {
    // One element type of an ARRAY, optionally followed by NOT NULL. type_element can recurse into
    // another ARRAY or STRUCT, so ARRAY<ARRAY<INT64>> passes through this method twice, each time
    // under a deeper recursion_guard_ level.
    if (!recursion_guard_(b, l, "array_type_parameter")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = type_element(b, l + 1);
    r = r && array_type_parameter_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (NOT NULL)?
  private static boolean array_type_parameter_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_type_parameter_1")) return false;
    // parseTokens with pin 0 takes NOT NULL as a pair or not at all. NOT followed by anything else
    // is rolled back, leaving it for the caller, and the wrapper still returns true.
    parseTokens(b, 0, BQ_NOT, BQ_NULL);
    return true;
  }

  /* ********************************************************** */
  // '<' comma_list(array_type_parameter) '>'
  static boolean array_type_parameter_list(PsiBuilder b, int l) {
    // Pinned on '<': once it is consumed, the element list and the closing '>' are both attempted,
    // and a missing '>' is reported without undoing the parsed elements. comma_list receives
    // array_type_parameter_parser_ as its element parser.
    if (!recursion_guard_(b, l, "array_type_parameter_list")) return false;
    if (!nextTokenIs(b, BQ_OP_LT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, BQ_OP_LT);
    p = r; // pin = 1
    r = r && report_error_(b, BigQueryGeneratedParser.comma_list(b, l + 1, array_type_parameter_parser_));
    r = p && consumeToken(b, BQ_OP_GT) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // AS top_query_expression
  public static boolean as_query_clause(PsiBuilder b, int l) {
    // AS followed by a full query, which is parsed by the DML parser's top_query_expression. It is
    // pinned on AS, so AS followed by something that is not a query still yields a
    // BQ_AS_QUERY_CLAUSE node with an error instead of failing the CREATE statement that needs it.
    if (!recursion_guard_(b, l, "as_query_clause")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_AS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, BQ_AS_QUERY_CLAUSE, null);
    r = consumeToken(b, BQ_AS);
    p = r; // pin = 1
    r = r && BigQueryDmlParsing.top_query_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // block_with_exception_statement | simple_block_statement
  public static boolean block_statement(PsiBuilder b, int l) {
    // A BEGIN block, with or without an exception handler. The handler form is tried first; if
    // EXCEPTION is never reached, that form rolls back completely and the same BEGIN is parsed
    // again as a simple block. Neither alternative sets a node type, so the BQ_BLOCK_STATEMENT
    // type given at exit is the node in both cases.
    if (!recursion_guard_(b, l, "block_statement")) return false;
    if (!nextTokenIs(b, BQ_BEGIN)) return false;
    boolean r;
    // A plain section without a pin. If both alternatives fail, the BEGIN stays unconsumed and the
    // caller sees false.
    Marker m = enter_section_(b);
    r = block_with_exception_statement(b, l + 1);
    if (!r) r = simple_block_statement(b, l + 1);
    exit_section_(b, m, BQ_BLOCK_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // BEGIN pl_statement_list_exc EXCEPTION WHEN ERROR THEN pl_statement_list_e END
  static boolean block_with_exception_statement(PsiBuilder b, int l) {
    // BEGIN statements EXCEPTION WHEN ERROR THEN statements END. The pin is on the third element,
    // the EXCEPTION token group, so nothing commits before EXCEPTION. Example: for BEGIN SELECT 1;
    // END no EXCEPTION follows the statement list, r and p stay false, and the section rolls back
    // so simple_block_statement can take it.
    if (!recursion_guard_(b, l, "block_with_exception_statement")) return false;
    if (!nextTokenIs(b, BQ_BEGIN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, BQ_BEGIN);
    r = r && pl_statement_list_exc(b, l + 1);
    // Inside consumeTokens, pin 1 means EXCEPTION alone is enough: a missing WHEN, ERROR or THEN
    // is reported but the call still returns true. That result becomes p on the next line.
    r = r && consumeTokens(b, 1, BQ_EXCEPTION, BQ_WHEN, BQ_ERROR, BQ_THEN);
    p = r; // pin = 3
    // The handler body runs up to END. pl_statement_list_e returns true unless the depth guard
    // trips, so the END check below decides the outcome.
    r = r && report_error_(b, pl_statement_list_e(b, l + 1));
    r = p && consumeToken(b, BQ_END) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // BREAK | LEAVE
  public static boolean break_statement(PsiBuilder b, int l) {
    // BREAK and LEAVE are treated as the same statement, and both produce a BQ_EXIT_STATEMENT
    // node. The frame name given to nextTokenIs and enter_section_ names the expected item in
    // error messages when neither token is present.
    if (!recursion_guard_(b, l, "break_statement")) return false;
    if (!nextTokenIs(b, "<break statement>", BQ_BREAK, BQ_LEAVE)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, BQ_EXIT_STATEMENT, "<break statement>");
    r = consumeToken(b, BQ_BREAK);
    if (!r) r = consumeToken(b, BQ_LEAVE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // CALL procedure_call_expression
  public static boolean call_statement(PsiBuilder b, int l) {
    // CALL followed by a procedure call expression. It is pinned on CALL, so CALL with no
    // procedure name still yields a BQ_CALL_STATEMENT, with the error reported.
    if (!recursion_guard_(b, l, "call_statement")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_CALL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, BQ_CALL_STATEMENT, null);
    r = consumeToken(b, BQ_CALL);
    p = r; // pin = 1
    r = r && procedure_call_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // if_statement
  //                                            | loop_statement
  //                                            | while_loop_statement
  //                                            | break_statement
  //                                            | continue_statement
  //                                            | assert_statement
  static boolean cf_statement(PsiBuilder b, int l) {
    // Control-flow statements. This method opens no section and builds no node of its own; each
    // alternative builds its own node. The first five alternatives each check a distinct leading
    // keyword (IF, LOOP, WHILE, BREAK or LEAVE, CONTINUE or ITERATE), so at most one of them can
    // match, and assert_statement is tried last.
    if (!recursion_guard_(b, l, "cf_statement")) return false;
    boolean r;
    r = if_statement(b, l + 1);
    if (!r) r = loop_statement(b, l + 1);
    if (!r) r = while_loop_statement(b, l + 1);
    if (!r) r = break_statement(b, l + 1);
    if (!r) r = continue_statement(b, l + 1);
    if (!r) r = BigQueryGeneratedParser.assert_statement(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // CLUSTER BY clustering_columns_list
  public static boolean cluster_by_clause(PsiBuilder b, int l) {
    // CLUSTER BY followed by a comma list of columns, built as BQ_CLUSTER_BY_CLAUSE. consumeTokens
    // pin 1 lets CLUSTER alone commit the clause: a missing BY is reported and the column list is
    // still attempted.
    if (!recursion_guard_(b, l, "cluster_by_clause")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_CLUSTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, BQ_CLUSTER_BY_CLAUSE, null);
    r = consumeTokens(b, 1, BQ_CLUSTER, BQ_BY);
    p = r; // pin = 1
    r = r && clustering_columns_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // comma_list(column_ref)
  public static boolean clustering_columns_list(PsiBuilder b, int l) {
    // Wraps the columns in a BQ_REFERENCE_LIST node. Each entry goes through column_ref_parser_,
    // which parses a short column reference, so in CLUSTER BY a, b each name becomes a
    // SQL_COLUMN_SHORT_REFERENCE. The frame name labels the list in error messages.
    if (!recursion_guard_(b, l, "clustering_columns_list")) return false;
    Marker m = enter_section_(b, l, _NONE_, BQ_REFERENCE_LIST, "<clustering columns list>");
    boolean r;
    r = BigQueryGeneratedParser.comma_list(b, l + 1, column_ref_parser_);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // column_name type_element column_not_null_constraint_definition? column_options_clause?
  public static boolean column_definition(PsiBuilder b, int l) {
    // One column of a table body: name, type, optional NOT NULL, optional OPTIONS. It is pinned on
    // the name, so once an identifier has been read the rest is attempted in order, and failures
    // are reported instead of rolled back. Example: id INT64 NOT NULL yields a
    // BQ_COLUMN_DEFINITION holding a type node and a constraint node.
    if (!recursion_guard_(b, l, "column_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, BQ_COLUMN_DEFINITION, "<column definition>");
    r = parseIdentifier(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, type_element(b, l + 1));
    r = p && report_error_(b, column_definition_2(b, l + 1)) && r;
    r = p && column_definition_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_not_null_constraint_definition?
  private static boolean column_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_2")) return false;
    column_not_null_constraint_definition(b, l + 1);
    return true;
  }

  // column_options_clause?
  private static boolean column_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_3")) return false;
    column_options_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // p_list(column_ref)
  public static boolean column_list_as_ref_list(PsiBuilder b, int l) {
    // A parenthesised list of short column references under one BQ_REFERENCE_LIST node. Here '('
    // is only peeked at, and p_list does all the consuming. If p_list fails, the plain section
    // rolls back whatever was consumed.
    if (!recursion_guard_(b, l, "column_list_as_ref_list")) return false;
    if (!nextTokenIs(b, BQ_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = BigQueryGeneratedParser.p_list(b, l + 1, column_ref_parser_);
    exit_section_(b, m, BQ_REFERENCE_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // NOT NULL
  public static boolean column_not_null_constraint_definition(PsiBuilder b, int l) {
    // NOT NULL, built as BQ_COLUMN_NOT_NULL_CONSTRAINT_DEFINITION. consumeTokens pin 1 means NOT
    // alone is accepted and the missing NULL is reported. By contrast, array and struct parameters
    // read NOT NULL through parseTokens and build no constraint node.
    if (!recursion_guard_(b, l, "column_not_null_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", BQ_NOT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, BQ_COLUMN_NOT_NULL_CONSTRAINT_DEFINITION, "<constraint>");
    r = consumeTokens(b, 1, BQ_NOT, BQ_NULL);
    p = r; // pin = 1
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // description_option_property
  static boolean column_option_property(PsiBuilder b, int l) {
    // DESCRIPTION is the only key accepted in a column's OPTIONS list. There is no depth guard
    // here; the guard runs one level down in description_option_property.
    return description_option_property(b, l + 1);
  }

  /* ********************************************************** */
  // OPTIONS p_opt_list(column_option_property)
  public static boolean column_options_clause(PsiBuilder b, int l) {
    // OPTIONS followed by a property list, built as BQ_COLUMN_OPTIONS_CLAUSE and pinned on
    // OPTIONS. struct_type_parameter reuses it, so STRUCT fields accept the same options as table
    // columns.
    if (!recursion_guard_(b, l, "column_options_clause")) return false;
    if (!nextTokenIs(b, BQ_OPTIONS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, BQ_COLUMN_OPTIONS_CLAUSE, null);
    r = consumeToken(b, BQ_OPTIONS);
    p = r; // pin = 1
    r = r && BigQueryGeneratedParser.p_opt_list(b, l + 1, column_option_property_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // value_expression
  static boolean condition_expression(PsiBuilder b, int l) {
    // The condition of IF and ELSEIF. It is a section of its own only so that
    // condition_expression_recover runs after it. Example: in IF x y THEN, once x is parsed the
    // stray y is skipped into an error element and parsing resumes at THEN, so then_clause still
    // finds its keyword.
    if (!recursion_guard_(b, l, "condition_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = BigQueryExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, false, condition_expression_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // !(THEN | ELSE | ELSEIF | END | WHEN | statement_recover_prefix | ';')
  static boolean condition_expression_recover(PsiBuilder b, int l) {
    // Recovery predicate for conditions: true while the next token is not a stop token. The _NOT_
    // section evaluates the alternatives and then rolls back whatever they consumed, so the check
    // itself never moves the builder.
    if (!recursion_guard_(b, l, "condition_expression_recover")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !condition_expression_recover_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // THEN | ELSE | ELSEIF | END | WHEN | statement_recover_prefix | ';'
  private static boolean condition_expression_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "condition_expression_recover_0")) return false;
    boolean r;
    // Stop tokens are THEN, ELSE, ELSEIF, END, WHEN, the start of a new statement, and ';'. The
    // alternatives are tried in that order, and the first match ends the check.
    r = consumeTokenFast(b, BQ_THEN);
    if (!r) r = consumeTokenFast(b, BQ_ELSE);
    if (!r) r = consumeTokenFast(b, BQ_ELSEIF);
    if (!r) r = consumeTokenFast(b, BQ_END);
    if (!r) r = consumeTokenFast(b, BQ_WHEN);
    // Including the statement prefix lets recovery stop at the next statement when THEN was left
    // out, rather than swallowing that statement too.
    if (!r) r = pl_statement_recover_prefix(b, l + 1);
    if (!r) r = consumeTokenFast(b, BQ_SEMICOLON);
    return r;
  }

  /* ********************************************************** */
  // CONTINUE | ITERATE
  public static boolean continue_statement(PsiBuilder b, int l) {
    // CONTINUE and ITERATE are treated as the same statement, and both produce
    // BQ_CONTINUE_STATEMENT. The order of the two checks does not matter because they are
    // different tokens.
    if (!recursion_guard_(b, l, "continue_statement")) return false;
    if (!nextTokenIs(b, "<continue statement>", BQ_CONTINUE, BQ_ITERATE)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, BQ_CONTINUE_STATEMENT, "<continue statement>");
    r = consumeToken(b, BQ_ITERATE);
    if (!r) r = consumeToken(b, BQ_CONTINUE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // CREATE (OR REPLACE)? (TEMP | TEMPORARY)? FUNCTION (if_not_exists)? function_reference function_parameter_list returns_clause? deterministic_clause? (sql_function_definition | js_function_definition) routine_options_clause?
  public static boolean create_function_statement(PsiBuilder b, int l) {
    // CREATE FUNCTION with all of its optional parts. The whole head (CREATE, optional OR REPLACE
    // and TEMP, then FUNCTION) is the pin, so the statement commits only after FUNCTION. Example:
    // CREATE TEMP FUNCTION f(x INT64) RETURNS INT64 AS (x + 1) reads the head, skips IF NOT
    // EXISTS, reads f, the parameters and RETURNS, skips DETERMINISTIC, takes the SQL body, and
    // skips OPTIONS.
    if (!recursion_guard_(b, l, "create_function_statement")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, BQ_CREATE_FUNCTION_STATEMENT, null);
    r = create_function_statement_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, create_function_statement_1(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SQL_FUNCTION_REFERENCE)) && r;
    r = p && report_error_(b, function_parameter_list(b, l + 1)) && r;
    r = p && report_error_(b, create_function_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, create_function_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, create_function_statement_6(b, l + 1)) && r;
    r = p && create_function_statement_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE FUNCTION | CREATE (OR REPLACE)? (TEMP | TEMPORARY)? FUNCTION
  private static boolean create_function_statement_0(PsiBuilder b, int l) {
    // Two ways to read the head. parseTokens first tries the bare CREATE FUNCTION and rolls back
    // if it does not match; the longer form then handles OR REPLACE and TEMP or TEMPORARY. The
    // longer form alone would also accept CREATE FUNCTION.
    if (!recursion_guard_(b, l, "create_function_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 0, BQ_CREATE, BQ_FUNCTION);
    if (!r) r = create_function_statement_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE (OR REPLACE)? (TEMP | TEMPORARY)? FUNCTION
  private static boolean create_function_statement_0_1(PsiBuilder b, int l) {
    // All parts must match in order. The two optional parts always succeed, so only CREATE and
    // FUNCTION can fail. Example: CREATE TEMP VIEW reads CREATE, skips OR REPLACE, reads TEMP,
    // then fails at VIEW, and the plain section rolls back both consumed tokens.
    if (!recursion_guard_(b, l, "create_function_statement_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, BQ_CREATE);
    r = r && create_function_statement_0_1_1(b, l + 1);
    r = r && create_function_statement_0_1_2(b, l + 1);
    r = r && consumeToken(b, BQ_FUNCTION);
    exit_section_(b, m, null, r);
    return r;
  }

  // (OR REPLACE)?
  private static boolean create_function_statement_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_0_1_1")) return false;
    or_replace(b, l + 1);
    return true;
  }

  // (TEMP | TEMPORARY)?
  private static boolean create_function_statement_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_0_1_2")) return false;
    temporary_clause(b, l + 1);
    return true;
  }

  // (if_not_exists)?
  private static boolean create_function_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_1")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // returns_clause?
  private static boolean create_function_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_4")) return false;
    returns_clause(b, l + 1);
    return true;
  }

  // deterministic_clause?
  private static boolean create_function_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_5")) return false;
    deterministic_clause(b, l + 1);
    return true;
  }

  // sql_function_definition | js_function_definition
  private static boolean create_function_statement_6(PsiBuilder b, int l) {
    // The body is required: sql_function_definition handles AS followed by an expression, and
    // js_function_definition handles LANGUAGE js. If neither matches, create_function_statement
    // reports the error and still tries OPTIONS.
    if (!recursion_guard_(b, l, "create_function_statement_6")) return false;
    boolean r;
    r = sql_function_definition(b, l + 1);
    if (!r) r = js_function_definition(b, l + 1);
    return r;
  }

  // routine_options_clause?
  private static boolean create_function_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_7")) return false;
    routine_options_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CREATE MATERIALIZED VIEW if_not_exists? materialized_view_reference materialized_view_options_clause? as_query_clause
  public static boolean create_materialized_view_statement(PsiBuilder b, int l) {
    // CREATE MATERIALIZED VIEW [IF NOT EXISTS] name [OPTIONS] AS query. Pin index 2 over three
    // tokens means CREATE MATERIALIZED already commits, so a missing VIEW is reported rather than
    // rolled back. Unlike create_view_statement, there is no OR REPLACE and no column alias list,
    // and the name is a SQL_MATERIALIZED_VIEW_REFERENCE.
    if (!recursion_guard_(b, l, "create_materialized_view_statement")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, BQ_CREATE_MATERIALIZED_VIEW_STATEMENT, null);
    r = consumeTokens(b, 2, BQ_CREATE, BQ_MATERIALIZED, BQ_VIEW);
    p = r; // pin = 2
    r = r && report_error_(b, create_materialized_view_statement_3(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SQL_MATERIALIZED_VIEW_REFERENCE)) && r;
    r = p && report_error_(b, create_materialized_view_statement_5(b, l + 1)) && r;
    r = p && as_query_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_not_exists?
  private static boolean create_materialized_view_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_materialized_view_statement_3")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // materialized_view_options_clause?
  private static boolean create_materialized_view_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_materialized_view_statement_5")) return false;
    materialized_view_options_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CREATE (OR REPLACE)? PROCEDURE (IF NOT EXISTS)? procedure_reference procedure_parameter_list procedure_options_clause? block_statement
  public static boolean create_procedure_statement(PsiBuilder b, int l) {
    // CREATE [OR REPLACE] PROCEDURE [IF NOT EXISTS] name(params) [OPTIONS] block. It is pinned on
    // the head. The body must be a block_statement, which may itself be the BEGIN ... EXCEPTION
    // form. No TEMP keyword is accepted here.
    if (!recursion_guard_(b, l, "create_procedure_statement")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, BQ_CREATE_PROCEDURE_STATEMENT, null);
    r = create_procedure_statement_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, create_procedure_statement_1(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SQL_PROCEDURE_REFERENCE)) && r;
    r = p && report_error_(b, procedure_parameter_list(b, l + 1)) && r;
    r = p && report_error_(b, create_procedure_statement_4(b, l + 1)) && r;
    r = p && block_statement(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE PROCEDURE | CREATE OR REPLACE PROCEDURE
  private static boolean create_procedure_statement_0(PsiBuilder b, int l) {
    // Two head alternatives: a plain CREATE PROCEDURE through parseTokens, which rolls back if it
    // does not match, then CREATE OR REPLACE PROCEDURE. In the second alternative OR REPLACE is
    // required, not optional.
    if (!recursion_guard_(b, l, "create_procedure_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 0, BQ_CREATE, BQ_PROCEDURE);
    if (!r) r = create_procedure_statement_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE OR REPLACE PROCEDURE
  private static boolean create_procedure_statement_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_procedure_statement_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, BQ_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && consumeToken(b, BQ_PROCEDURE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (IF NOT EXISTS)?
  private static boolean create_procedure_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_procedure_statement_1")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // procedure_options_clause?
  private static boolean create_procedure_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_procedure_statement_4")) return false;
    procedure_options_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // create_table_statement | create_view_statement | create_materialized_view_statement | create_function_statement | create_procedure_statement
  public static boolean create_statement(PsiBuilder b, int l) {
    // Chooses among the CREATE forms in the order table, view, materialized view, function,
    // procedure. Each form rolls back unless its own head matches. Example: CREATE OR REPLACE VIEW
    // v AS SELECT 1 fails the table head at VIEW, and create_view_statement then commits. A pinned
    // alternative's true result ends the chain even if the rest of the statement is broken.
    if (!recursion_guard_(b, l, "create_statement")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_CREATE)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, BQ_CREATE_STATEMENT, null);
    r = create_table_statement(b, l + 1);
    if (!r) r = create_view_statement(b, l + 1);
    if (!r) r = create_materialized_view_statement(b, l + 1);
    if (!r) r = create_function_statement(b, l + 1);
    if (!r) r = create_procedure_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // partition_by_clause? cluster_by_clause? table_options_clause? as_query_clause
  static boolean create_table_as_select(PsiBuilder b, int l) {
    // The tail for a table defined by a query: optional PARTITION BY, CLUSTER BY and OPTIONS in
    // that fixed order, then a required AS query. There is no pin, so a missing AS fails the tail
    // and rolls back any optional clauses it had consumed. The pinned CREATE TABLE statement then
    // reports the error after the table name.
    if (!recursion_guard_(b, l, "create_table_as_select")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_table_as_select_0(b, l + 1);
    r = r && create_table_as_select_1(b, l + 1);
    r = r && create_table_as_select_2(b, l + 1);
    r = r && as_query_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_by_clause?
  private static boolean create_table_as_select_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_as_select_0")) return false;
    partition_by_clause(b, l + 1);
    return true;
  }

  // cluster_by_clause?
  private static boolean create_table_as_select_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_as_select_1")) return false;
    cluster_by_clause(b, l + 1);
    return true;
  }

  // table_options_clause?
  private static boolean create_table_as_select_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_as_select_2")) return false;
    table_options_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // table_element_list_lazy partition_by_clause? cluster_by_clause? table_options_clause? as_query_clause?
  static boolean create_table_simple(PsiBuilder b, int l) {
    // The tail that starts with a parenthesised column body. The body goes through
    // table_element_list_lazy, so the columns are not parsed one by one here. Everything after the
    // body is optional, including the AS query. Example: CREATE TABLE t (a INT64) PARTITION BY a
    // matches with three of the four optional clauses absent.
    if (!recursion_guard_(b, l, "create_table_simple")) return false;
    // The required '(' is what separates this tail from create_table_as_select, which
    // create_table_statement_tail tries next.
    if (!nextTokenIs(b, BQ_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_element_list_lazy(b, l + 1);
    r = r && create_table_simple_1(b, l + 1);
    r = r && create_table_simple_2(b, l + 1);
    r = r && create_table_simple_3(b, l + 1);
    r = r && create_table_simple_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_by_clause?
  private static boolean create_table_simple_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_simple_1")) return false;
    partition_by_clause(b, l + 1);
    return true;
  }

  // cluster_by_clause?
  private static boolean create_table_simple_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_simple_2")) return false;
    cluster_by_clause(b, l + 1);
    return true;
  }

  // table_options_clause?
  private static boolean create_table_simple_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_simple_3")) return false;
    table_options_clause(b, l + 1);
    return true;
  }

  // as_query_clause?
  private static boolean create_table_simple_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_simple_4")) return false;
    as_query_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CREATE (OR REPLACE)? (TEMP | TEMPORARY)? TABLE (if_not_exists)? table_reference create_table_statement_tail
  public static boolean create_table_statement(PsiBuilder b, int l) {
    // CREATE TABLE, committed once the head up to TABLE has been read, with the name parsed as
    // SQL_TABLE_REFERENCE. Example: CREATE TEMP TABLE IF NOT EXISTS t AS SELECT 1 reads the head,
    // IF NOT EXISTS and t. In the tail, create_table_simple fails at AS and create_table_as_select
    // matches.
    if (!recursion_guard_(b, l, "create_table_statement")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, BQ_CREATE_TABLE_STATEMENT, null);
    r = create_table_statement_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, create_table_statement_1(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    r = p && create_table_statement_tail(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE TABLE | CREATE (OR REPLACE)? (TEMP | TEMPORARY)? TABLE
  private static boolean create_table_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // parseTokens tries the plain CREATE TABLE first and rolls back if it does not match. CREATE
    // OR REPLACE TABLE fails at OR, and the next alternative then reads it.
    r = parseTokens(b, 2, BQ_CREATE, BQ_TABLE);
    if (!r) r = create_table_statement_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE (OR REPLACE)? (TEMP | TEMPORARY)? TABLE
  private static boolean create_table_statement_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, BQ_CREATE);
    r = r && create_table_statement_0_1_1(b, l + 1);
    r = r && create_table_statement_0_1_2(b, l + 1);
    r = r && consumeToken(b, BQ_TABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (OR REPLACE)?
  private static boolean create_table_statement_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_0_1_1")) return false;
    or_replace(b, l + 1);
    return true;
  }

  // (TEMP | TEMPORARY)?
  private static boolean create_table_statement_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_0_1_2")) return false;
    temporary_clause(b, l + 1);
    return true;
  }

  // (if_not_exists)?
  private static boolean create_table_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_1")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // create_table_simple | create_table_as_select
  static boolean create_table_statement_tail(PsiBuilder b, int l) {
    // create_table_simple goes first because it requires '(' and so rejects anything else at once.
    // Any other tail goes to the query form, which needs AS after its optional clauses.
    if (!recursion_guard_(b, l, "create_table_statement_tail")) return false;
    boolean r;
    r = create_table_simple(b, l + 1);
    if (!r) r = create_table_as_select(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // CREATE (OR REPLACE)? VIEW (if_not_exists)? view_reference column_alias_list? view_options_clause? as_query_clause
  public static boolean create_view_statement(PsiBuilder b, int l) {
    // CREATE [OR REPLACE] VIEW with optional IF NOT EXISTS, a column alias list from the DML
    // parser and OPTIONS, then a required AS query. It is pinned on the head, so CREATE VIEW v
    // with no query still yields a BQ_CREATE_VIEW_STATEMENT, with the missing AS reported by
    // exit_section_.
    if (!recursion_guard_(b, l, "create_view_statement")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, BQ_CREATE_VIEW_STATEMENT, null);
    r = create_view_statement_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, create_view_statement_1(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SQL_VIEW_REFERENCE)) && r;
    r = p && report_error_(b, create_view_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, create_view_statement_4(b, l + 1)) && r;
    r = p && as_query_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE VIEW | CREATE (OR REPLACE)? VIEW
  private static boolean create_view_statement_0(PsiBuilder b, int l) {
    // As with the table head, the plain CREATE VIEW is tried first through parseTokens, and the OR
    // REPLACE form follows if it rolls back.
    if (!recursion_guard_(b, l, "create_view_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 0, BQ_CREATE, BQ_VIEW);
    if (!r) r = create_view_statement_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE (OR REPLACE)? VIEW
  private static boolean create_view_statement_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, BQ_CREATE);
    r = r && create_view_statement_0_1_1(b, l + 1);
    r = r && consumeToken(b, BQ_VIEW);
    exit_section_(b, m, null, r);
    return r;
  }

  // (OR REPLACE)?
  private static boolean create_view_statement_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_0_1_1")) return false;
    or_replace(b, l + 1);
    return true;
  }

  // (if_not_exists)?
  private static boolean create_view_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_1")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // column_alias_list?
  private static boolean create_view_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_3")) return false;
    BigQueryDmlParsing.column_alias_list(b, l + 1);
    return true;
  }

  // view_options_clause?
  private static boolean create_view_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_4")) return false;
    view_options_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // create_statement | alter_statement | drop_statement
  public static boolean ddl_statement(PsiBuilder b, int l) {
    // Tries the CREATE, ALTER and DROP dispatchers in turn. Each checks its own leading keyword
    // before opening a section, so only one can get past the first token. The BQ_DDL_STATEMENT
    // wrapper uses _COLLAPSE_ and carries a frame name for the error message when nothing matches.
    if (!recursion_guard_(b, l, "ddl_statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, BQ_DDL_STATEMENT, "<ddl statement>");
    r = create_statement(b, l + 1);
    if (!r) r = alter_statement(b, l + 1);
    if (!r) r = drop_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // DECLARE comma_list(variable_definition) type_element (DEFAULT value_expression)?
  public static boolean declare_statement(PsiBuilder b, int l) {
    // DECLARE names type [DEFAULT expression], pinned on DECLARE. Example: DECLARE a, b INT64
    // DEFAULT 0 parses a and b through comma_list as variable definitions, then INT64, then the
    // default. The type is required, so DECLARE x DEFAULT 1 is reported as missing a type while
    // the DEFAULT part is still attempted.
    if (!recursion_guard_(b, l, "declare_statement")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_DECLARE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, BQ_DECLARE_VARIABLE_STATEMENT, null);
    r = consumeToken(b, BQ_DECLARE);
    p = r; // pin = 1
    r = r && report_error_(b, BigQueryGeneratedParser.comma_list(b, l + 1, variable_definition_parser_));
    r = p && report_error_(b, type_element(b, l + 1)) && r;
    r = p && declare_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (DEFAULT value_expression)?
  private static boolean declare_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_statement_3")) return false;
    declare_statement_3_0(b, l + 1);
    return true;
  }

  // DEFAULT value_expression
  private static boolean declare_statement_3_0(PsiBuilder b, int l) {
    // There is no pin: DEFAULT without a valid expression rolls back and leaves DEFAULT
    // unconsumed. The optional wrapper still returns true.
    if (!recursion_guard_(b, l, "declare_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, BQ_DEFAULT);
    r = r && BigQueryExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DESCRIPTION '=' value_expression
  static boolean description_option_property(PsiBuilder b, int l) {
    // The KEY = expression pattern shared by the option properties. The key token is the fast
    // first-token check. consumeTokens pin 1 lets the key alone commit, so a missing '=' is
    // reported. The value is any value_expression, and its type is not checked here. There is no
    // element type, so key and value sit directly in the enclosing node.
    if (!recursion_guard_(b, l, "description_option_property")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_DESCRIPTION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, BQ_DESCRIPTION, BQ_OP_EQ);
    p = r; // pin = 1
    r = r && BigQueryExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DETERMINISTIC
  //                                            | NOT DETERMINISTIC
  public static boolean deterministic_clause(PsiBuilder b, int l) {
    // DETERMINISTIC, or NOT DETERMINISTIC read as a pair by parseTokens. If NOT is followed by
    // anything else, it is rolled back and the clause fails, and the optional wrapper in
    // create_function_statement ignores that failure.
    if (!recursion_guard_(b, l, "deterministic_clause")) return false;
    if (!nextTokenIs(b, "<deterministic clause>", BQ_DETERMINISTIC, BQ_NOT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, BQ_DETERMINISTIC_CLAUSE, "<deterministic clause>");
    r = consumeToken(b, BQ_DETERMINISTIC);
    if (!r) r = parseTokens(b, 0, BQ_NOT, BQ_DETERMINISTIC);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // DROP FUNCTION if_exists_clause? function_reference
  public static boolean drop_function_statement(PsiBuilder b, int l) {
    // DROP FUNCTION [IF EXISTS] name. DROP and FUNCTION must both match before p turns true. After
    // that, a missing name is reported by exit_section_, since the final element has no
    // report_error_.
    if (!recursion_guard_(b, l, "drop_function_statement")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, BQ_DROP_FUNCTION_STATEMENT, null);
    r = consumeTokens(b, 2, BQ_DROP, BQ_FUNCTION);
    p = r; // pin = 2
    r = r && report_error_(b, drop_function_statement_2(b, l + 1));
    r = p && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_function_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_function_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DROP MATERIALIZED VIEW if_exists_clause? view_reference
  public static boolean drop_materialized_view_statement(PsiBuilder b, int l) {
    // DROP MATERIALIZED VIEW [IF EXISTS] name. Pin index 2 over three tokens means DROP
    // MATERIALIZED already commits, so a missing VIEW is reported. The name is parsed as a
    // SQL_VIEW_REFERENCE.
    if (!recursion_guard_(b, l, "drop_materialized_view_statement")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, BQ_DROP_MATERIALIZED_VIEW_STATEMENT, null);
    r = consumeTokens(b, 2, BQ_DROP, BQ_MATERIALIZED, BQ_VIEW);
    p = r; // pin = 2
    r = r && report_error_(b, drop_materialized_view_statement_3(b, l + 1));
    r = p && parseReference(b, l + 1, SQL_VIEW_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_materialized_view_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_materialized_view_statement_3")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DROP PROCEDURE if_exists_clause? procedure_reference
  public static boolean drop_procedure_statement(PsiBuilder b, int l) {
    // DROP PROCEDURE [IF EXISTS] name. DROP and PROCEDURE must both match before the statement
    // commits, and the name is a SQL_PROCEDURE_REFERENCE.
    if (!recursion_guard_(b, l, "drop_procedure_statement")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, BQ_DROP_PROCEDURE_STATEMENT, null);
    r = consumeTokens(b, 2, BQ_DROP, BQ_PROCEDURE);
    p = r; // pin = 2
    r = r && report_error_(b, drop_procedure_statement_2(b, l + 1));
    r = p && parseReference(b, l + 1, SQL_PROCEDURE_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_procedure_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_procedure_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // drop_table_statement | drop_view_statement | drop_materialized_view_statement | drop_function_statement | drop_procedure_statement
  public static boolean drop_statement(PsiBuilder b, int l) {
    // Chooses among the DROP forms in the order table, view, materialized view, function,
    // procedure. Example: DROP MATERIALIZED VIEW mv fails the table and view forms at
    // MATERIALIZED, and the third alternative commits.
    if (!recursion_guard_(b, l, "drop_statement")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_DROP)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, BQ_DROP_STATEMENT, null);
    r = drop_table_statement(b, l + 1);
    if (!r) r = drop_view_statement(b, l + 1);
    if (!r) r = drop_materialized_view_statement(b, l + 1);
    if (!r) r = drop_function_statement(b, l + 1);
    if (!r) r = drop_procedure_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // DROP TABLE if_exists_clause? table_reference
  public static boolean drop_table_statement(PsiBuilder b, int l) {
    // DROP TABLE [IF EXISTS] name. DROP and TABLE must both match before p turns true, and then
    // the table reference is required.
    if (!recursion_guard_(b, l, "drop_table_statement")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, BQ_DROP_TABLE_STATEMENT, null);
    r = consumeTokens(b, 2, BQ_DROP, BQ_TABLE);
    p = r; // pin = 2
    r = r && report_error_(b, drop_table_statement_2(b, l + 1));
    r = p && parseReference(b, l + 1, SQL_TABLE_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_table_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DROP VIEW if_exists_clause? view_reference
  public static boolean drop_view_statement(PsiBuilder b, int l) {
    // DROP VIEW [IF EXISTS] name, following the same commit rule as DROP TABLE, with a
    // SQL_VIEW_REFERENCE as the name.
    if (!recursion_guard_(b, l, "drop_view_statement")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, BQ_DROP_VIEW_STATEMENT, null);
    r = consumeTokens(b, 2, BQ_DROP, BQ_VIEW);
    p = r; // pin = 2
    r = r && report_error_(b, drop_view_statement_2(b, l + 1));
    r = p && parseReference(b, l + 1, SQL_VIEW_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_view_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_view_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ELSE pl_statement_list_e
  public static boolean else_clause(PsiBuilder b, int l) {
    // ELSE followed by statements up to END, pinned on ELSE. END is only looked at here, never
    // consumed; if_statement_5 reads END IF afterwards.
    if (!recursion_guard_(b, l, "else_clause")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_ELSE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, BQ_ELSE_CLAUSE, null);
    r = consumeToken(b, BQ_ELSE);
    p = r; // pin = 1
    r = r && pl_statement_list_e(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ELSEIF condition_expression then_clause
  public static boolean elseif_clause(PsiBuilder b, int l) {
    // ELSEIF condition THEN statements, pinned on ELSEIF. Each ELSEIF therefore becomes a
    // BQ_ELSEIF_CLAUSE even when its condition is broken, and condition_expression recovery skips
    // ahead to THEN.
    if (!recursion_guard_(b, l, "elseif_clause")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_ELSEIF)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, BQ_ELSEIF_CLAUSE, null);
    r = consumeToken(b, BQ_ELSEIF);
    p = r; // pin = 1
    r = r && report_error_(b, condition_expression(b, l + 1));
    r = p && then_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ENABLE_REFRESH '=' value_expression
  static boolean enable_refresh_option_property(PsiBuilder b, int l) {
    // A materialized-view option with the usual KEY = expression shape; the key alone commits.
    if (!recursion_guard_(b, l, "enable_refresh_option_property")) return false;
    if (!nextTokenIs(b, BQ_ENABLE_REFRESH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, BQ_ENABLE_REFRESH, BQ_OP_EQ);
    p = r; // pin = 1
    r = r && BigQueryExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // INTO lvalue_expression
  public static boolean execute_into_clause(PsiBuilder b, int l) {
    // The INTO target of EXECUTE IMMEDIATE, pinned on INTO. The target is parsed by
    // parseLValueExpression.
    if (!recursion_guard_(b, l, "execute_into_clause")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, BQ_EXECUTE_INTO_CLAUSE, null);
    r = consumeToken(b, BQ_INTO);
    p = r; // pin = 1
    r = r && parseLValueExpression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // AS column_alias_identifier
  public static boolean execute_select_alias_definition(PsiBuilder b, int l) {
    // AS alias after a USING argument. _LEFT_ makes the BQ_COLUMN_ALIAS_DEFINITION node start at
    // the last completed node, so in USING 5 AS n the node covers the expression 5 as well as AS
    // n. There is no pin: AS without an identifier rolls back.
    if (!recursion_guard_(b, l, "execute_select_alias_definition")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_AS)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _LEFT_, BQ_COLUMN_ALIAS_DEFINITION, null);
    r = consumeToken(b, BQ_AS);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // EXECUTE IMMEDIATE value_expression execute_into_clause? execute_using_clause?
  public static boolean execute_statement(PsiBuilder b, int l) {
    // EXECUTE IMMEDIATE expression [INTO target] [USING args]. consumeTokens pin 1 lets EXECUTE
    // alone commit, with IMMEDIATE reported missing. Example: EXECUTE IMMEDIATE 'SELECT ?' INTO x
    // USING 1 gives the string literal as the expression, x as the target and 1 as an argument.
    if (!recursion_guard_(b, l, "execute_statement")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_EXECUTE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, BQ_EXECUTE_STATEMENT, null);
    r = consumeTokens(b, 1, BQ_EXECUTE, BQ_IMMEDIATE);
    p = r; // pin = 1
    r = r && report_error_(b, BigQueryExpressionParsing.value_expression(b, l + 1));
    r = p && report_error_(b, execute_statement_3(b, l + 1)) && r;
    r = p && execute_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // execute_into_clause?
  private static boolean execute_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement_3")) return false;
    execute_into_clause(b, l + 1);
    return true;
  }

  // execute_using_clause?
  private static boolean execute_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement_4")) return false;
    execute_using_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // USING comma_list(value_expression execute_select_alias_definition?)
  public static boolean execute_using_clause(PsiBuilder b, int l) {
    // USING followed by a comma list, pinned on USING. Each argument is parsed by
    // execute_using_clause_1_0_parser_ as an expression with an optional AS alias.
    if (!recursion_guard_(b, l, "execute_using_clause")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_USING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, BQ_USING_CLAUSE, null);
    r = consumeToken(b, BQ_USING);
    p = r; // pin = 1
    r = r && BigQueryGeneratedParser.comma_list(b, l + 1, execute_using_clause_1_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // value_expression execute_select_alias_definition?
  private static boolean execute_using_clause_1_0(PsiBuilder b, int l) {
    // The alias wrapper always returns true, so only a failed expression can fail an argument.
    if (!recursion_guard_(b, l, "execute_using_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = BigQueryExpressionParsing.value_expression(b, l + 1);
    r = r && execute_using_clause_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // execute_select_alias_definition?
  private static boolean execute_using_clause_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_using_clause_1_0_1")) return false;
    execute_select_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // EXPIRATION_TIMESTAMP '=' value_expression
  static boolean expiration_option_property(PsiBuilder b, int l) {
    // The expiration option, shared by tables, views and materialized views, with the KEY =
    // expression shape.
    if (!recursion_guard_(b, l, "expiration_option_property")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_EXPIRATION_TIMESTAMP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, BQ_EXPIRATION_TIMESTAMP, BQ_OP_EQ);
    p = r; // pin = 1
    r = r && BigQueryExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // FRIENDLY_NAME '=' value_expression
  static boolean friendly_option_property(PsiBuilder b, int l) {
    // The friendly-name option, shared by tables, views and materialized views, with the KEY =
    // expression shape.
    if (!recursion_guard_(b, l, "friendly_option_property")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_FRIENDLY_NAME)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, BQ_FRIENDLY_NAME, BQ_OP_EQ);
    p = r; // pin = 1
    r = r && BigQueryExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // column_name (type | any_type)
  public static boolean function_parameter_definition(PsiBuilder b, int l) {
    // A name followed by a type or ANY TYPE, built as BQ_PARAMETER_DEFINITION. There is no pin: a
    // name without a type fails and rolls back the name as well. ANY is neither a simple, STRUCT
    // nor ARRAY type, so type_element fails on it and any_type takes over.
    if (!recursion_guard_(b, l, "function_parameter_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, BQ_PARAMETER_DEFINITION, "<function parameter definition>");
    r = parseIdentifier(b, l + 1);
    r = r && function_parameter_definition_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // type | any_type
  private static boolean function_parameter_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_parameter_definition_1")) return false;
    boolean r;
    r = type_element(b, l + 1);
    if (!r) r = any_type(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // '(' p_opt_list(function_parameter_definition) ')'
  public static boolean function_parameter_list(PsiBuilder b, int l) {
    // '(' is only peeked at here, and p_opt_list receives the whole list. The BQ_PARAMETER_LIST
    // node is kept only if p_opt_list succeeds; otherwise the section rolls back.
    if (!recursion_guard_(b, l, "function_parameter_list")) return false;
    if (!nextTokenIs(b, BQ_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = BigQueryGeneratedParser.p_opt_list(b, l + 1, function_parameter_definition_parser_);
    exit_section_(b, m, BQ_PARAMETER_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // IF EXISTS
  public static boolean if_exists_clause(PsiBuilder b, int l) {
    // IF EXISTS, built as BQ_IF_EXISTS_CLAUSE. consumeTokens pin 1 commits on IF, so IF followed
    // by anything else is still a clause, with EXISTS reported missing.
    if (!recursion_guard_(b, l, "if_exists_clause")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_IF)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, BQ_IF_EXISTS_CLAUSE, null);
    r = consumeTokens(b, 1, BQ_IF, BQ_EXISTS);
    p = r; // pin = 1
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // IF NOT EXISTS
  static boolean if_not_exists(PsiBuilder b, int l) {
    // IF NOT EXISTS with no pin and no node: all three tokens or none. Unlike if_exists_clause, IF
    // NOT followed by something else rolls back completely.
    if (!recursion_guard_(b, l, "if_not_exists")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_IF)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, BQ_IF, BQ_NOT, BQ_EXISTS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // IF condition_expression then_clause elseif_clause* else_clause? END IF
  public static boolean if_statement(PsiBuilder b, int l) {
    // IF cond THEN ... [ELSEIF ...]* [ELSE ...] END IF, pinned on IF, after which every part is
    // attempted. Example: IF a THEN SET x = 1; ELSEIF b THEN SET x = 2; ELSE SET x = 3; END IF
    // yields condition a, a BQ_THEN_CLAUSE whose list stops at ELSEIF, one BQ_ELSEIF_CLAUSE, a
    // BQ_ELSE_CLAUSE whose list stops at END, and finally END IF.
    if (!recursion_guard_(b, l, "if_statement")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_IF)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, BQ_IF_STATEMENT, null);
    r = consumeToken(b, BQ_IF);
    p = r; // pin = 1
    r = r && report_error_(b, condition_expression(b, l + 1));
    r = p && report_error_(b, then_clause(b, l + 1)) && r;
    r = p && report_error_(b, if_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, if_statement_4(b, l + 1)) && r;
    r = p && if_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // elseif_clause*
  private static boolean if_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_statement_3")) return false;
    // c holds the position before each iteration. empty_element_parsed_guard_ ends the loop if an
    // iteration reported success without advancing, which would otherwise repeat forever.
    int c = current_position_(b);
    while (true) {
      if (!elseif_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "if_statement_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // else_clause?
  private static boolean if_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_statement_4")) return false;
    else_clause(b, l + 1);
    return true;
  }

  // END IF
  private static boolean if_statement_5(PsiBuilder b, int l) {
    // END IF, pinned on END. END alone closes the statement with IF reported missing; the END is
    // consumed here rather than left for an enclosing block.
    if (!recursion_guard_(b, l, "if_statement_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, BQ_END, BQ_IF);
    p = r; // pin = 1
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LANGUAGE js AS STRING_LITERAL
  static boolean js_function_definition(PsiBuilder b, int l) {
    // LANGUAGE js AS followed by a string literal, pinned on LANGUAGE, so LANGUAGE followed by
    // anything else is reported here instead of rolling back. The body is taken as a string and is
    // not parsed further by this method.
    if (!recursion_guard_(b, l, "js_function_definition")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_LANGUAGE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, BQ_LANGUAGE, BQ_JS, BQ_AS);
    p = r; // pin = 1
    r = r && parseStringLiteral(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // KMS_KEY_NAME '=' value_expression
  static boolean kms_key_name_option_property(PsiBuilder b, int l) {
    // A table option with the usual KEY = expression shape.
    if (!recursion_guard_(b, l, "kms_key_name_option_property")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_KMS_KEY_NAME)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, BQ_KMS_KEY_NAME, BQ_OP_EQ);
    p = r; // pin = 1
    r = r && BigQueryExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LABELS '=' value_expression
  static boolean labels_option_property(PsiBuilder b, int l) {
    // The labels option, shared by tables, views and materialized views, with the KEY = expression
    // shape.
    if (!recursion_guard_(b, l, "labels_option_property")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_LABELS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, BQ_LABELS, BQ_OP_EQ);
    p = r; // pin = 1
    r = r && BigQueryExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LIBRARY '=' value_expression
  static boolean library_option_property(PsiBuilder b, int l) {
    // A routine option with the usual KEY = expression shape, accepted only through
    // routine_option_property.
    if (!recursion_guard_(b, l, "library_option_property")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_LIBRARY)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, BQ_LIBRARY, BQ_OP_EQ);
    p = r; // pin = 1
    r = r && BigQueryExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DO pl_statement_list_e
  static boolean loop_body(PsiBuilder b, int l) {
    // DO followed by statements up to END, pinned on DO. The END itself is read afterwards by
    // while_loop_statement_3.
    if (!recursion_guard_(b, l, "loop_body")) return false;
    if (!nextTokenIs(b, BQ_DO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, BQ_DO);
    p = r; // pin = 1
    r = r && pl_statement_list_e(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // value_expression
  static boolean loop_condition(PsiBuilder b, int l) {
    // The WHILE condition, with recovery of its own. After the expression, tokens up to DO, a
    // statement start or ';' are skipped into an error element, so loop_body still finds DO.
    if (!recursion_guard_(b, l, "loop_condition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = BigQueryExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, false, loop_condition_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // !(DO | statement_recover_prefix | ';')
  static boolean loop_condition_recover(PsiBuilder b, int l) {
    // Recovery predicate for loop conditions: true while the next token is none of the stop
    // tokens. The _NOT_ section rolls back whatever the alternatives consumed.
    if (!recursion_guard_(b, l, "loop_condition_recover")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !loop_condition_recover_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // DO | statement_recover_prefix | ';'
  private static boolean loop_condition_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "loop_condition_recover_0")) return false;
    boolean r;
    r = consumeTokenFast(b, BQ_DO);
    if (!r) r = pl_statement_recover_prefix(b, l + 1);
    if (!r) r = consumeTokenFast(b, BQ_SEMICOLON);
    return r;
  }

  /* ********************************************************** */
  // LOOP pl_statement_list_e END LOOP
  public static boolean loop_statement(PsiBuilder b, int l) {
    // LOOP statements END LOOP, pinned on LOOP. END LOOP is a plain two-token section without a
    // pin, so END followed by something else fails there and is then reported by this statement's
    // exit_section_.
    if (!recursion_guard_(b, l, "loop_statement")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_LOOP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, BQ_LOOP_STATEMENT, null);
    r = consumeToken(b, BQ_LOOP);
    p = r; // pin = 1
    r = r && report_error_(b, pl_statement_list_e(b, l + 1));
    r = p && loop_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // END LOOP
  private static boolean loop_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "loop_statement_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, BQ_END, BQ_LOOP);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // enable_refresh_option_property | refresh_interval_minutes_option_property | expiration_option_property | friendly_option_property | description_option_property | labels_option_property
  static boolean materialized_view_option_property(PsiBuilder b, int l) {
    // The six keys accepted for materialized views. Each alternative checks its own key token
    // first, so at most one can match and the order does not change the outcome.
    if (!recursion_guard_(b, l, "materialized_view_option_property")) return false;
    boolean r;
    r = enable_refresh_option_property(b, l + 1);
    if (!r) r = refresh_interval_minutes_option_property(b, l + 1);
    if (!r) r = expiration_option_property(b, l + 1);
    if (!r) r = friendly_option_property(b, l + 1);
    if (!r) r = description_option_property(b, l + 1);
    if (!r) r = labels_option_property(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // OPTIONS p_opt_list(materialized_view_option_property)
  public static boolean materialized_view_options_clause(PsiBuilder b, int l) {
    // OPTIONS followed by the materialized-view property list, built as
    // BQ_MATERIALIZED_VIEW_OPTIONS_CLAUSE and pinned on OPTIONS.
    if (!recursion_guard_(b, l, "materialized_view_options_clause")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_OPTIONS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, BQ_MATERIALIZED_VIEW_OPTIONS_CLAUSE, null);
    r = consumeToken(b, BQ_OPTIONS);
    p = r; // pin = 1
    r = r && BigQueryGeneratedParser.p_opt_list(b, l + 1, materialized_view_option_property_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Zero or more statements up to a stop token chosen by the caller through _check. Once past the
   * depth guard it always returns true, so an empty body is accepted and callers must check their
   * closing keyword themselves. parseStatementList receives all_pl_statement_parser_ as the
   * element parser and a negated form of _check.
   */
  static boolean opt_statement_list_till(PsiBuilder b, int l, Parser _check) {
    if (!recursion_guard_(b, l, "opt_statement_list_till")) return false;
    parseStatementList(b, l + 1, all_pl_statement_parser_, opt_statement_list_till_0_1_$(_check));
    return true;
  }

  /**
   * Builds a new Parser on each call so that the caller's _check is captured. The depth passed on
   * is raised by one.
   */
  private static Parser opt_statement_list_till_0_1_$(final Parser _check) {
    return new Parser() {
      @Override
      public boolean parse(PsiBuilder b, int l) {
        return opt_statement_list_till_0_1(b, l + 1, _check);
      }
    };
  }

  /**
   * A negative lookahead: true while _check does not match at the current token. The _NOT_ section
   * always rolls back, so a stop token is seen but never consumed. Example: for
   * pl_statement_list_e at END, _check consumes END, r becomes false, and END is restored for the
   * caller.
   */
  static private boolean opt_statement_list_till_0_1(PsiBuilder b, int l, Parser _check) {
    if (!recursion_guard_(b, l, "opt_statement_list_till_0_1")) return false;
    Marker m = enter_section_(b, l, _NOT_);
    boolean r = !_check.parse(b, l);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // OR REPLACE
  static boolean or_replace(PsiBuilder b, int l) {
    // OR REPLACE as a pair or nothing. It builds no node, and OR followed by anything else is
    // rolled back.
    if (!recursion_guard_(b, l, "or_replace")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_OR)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, BQ_OR, BQ_REPLACE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '(' possible_date_column ')'
  static boolean parenthesized_possible_date_column(PsiBuilder b, int l) {
    // '(' column ')' for the DATE(...) partition form. It is pinned on '(', so an unclosed
    // parenthesis is reported without undoing the column.
    if (!recursion_guard_(b, l, "parenthesized_possible_date_column")) return false;
    if (!nextTokenIs(b, BQ_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, BQ_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, possible_date_column(b, l + 1));
    r = p && consumeToken(b, BQ_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // PARTITION BY partition_expression_clause
  public static boolean partition_by_clause(PsiBuilder b, int l) {
    // PARTITION BY expression, built as BQ_PARTITION_BY_CLAUSE. PARTITION alone commits, with BY
    // reported missing and the expression still attempted.
    if (!recursion_guard_(b, l, "partition_by_clause")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_PARTITION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, BQ_PARTITION_BY_CLAUSE, null);
    r = consumeTokens(b, 1, BQ_PARTITION, BQ_BY);
    p = r; // pin = 1
    r = r && partition_expression_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DATE parenthesized_possible_date_column | "_PARTITIONDATE" | value_expression
  static boolean partition_expression_clause(PsiBuilder b, int l) {
    // Three forms, tried in order. Example: DATE(_PARTITIONTIME) matches the first form. DATE
    // followed by anything other than '(' makes the first form roll back, and value_expression
    // then reads it from DATE. A plain column a fails the first two forms and becomes a
    // value_expression.
    if (!recursion_guard_(b, l, "partition_expression_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = partition_expression_clause_0(b, l + 1);
    // This matches the token by its text, not by its element type.
    if (!r) r = consumeToken(b, "_PARTITIONDATE");
    if (!r) r = BigQueryExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DATE parenthesized_possible_date_column
  private static boolean partition_expression_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_expression_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, BQ_DATE);
    r = r && parenthesized_possible_date_column(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PARTITION_EXPIRATION_DAYS '=' value_expression
  static boolean partition_option_property(PsiBuilder b, int l) {
    // A table option with the usual KEY = expression shape.
    if (!recursion_guard_(b, l, "partition_option_property")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_PARTITION_EXPIRATION_DAYS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, BQ_PARTITION_EXPIRATION_DAYS, BQ_OP_EQ);
    p = r; // pin = 1
    r = r && BigQueryExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // SET set_assignment
  public static boolean pl_set_statement(PsiBuilder b, int l) {
    // SET followed by an assignment, built as BQ_SET_STATEMENT. There is no pin, so if
    // set_assignment fails the SET is rolled back and all_pl_statement goes on to its DDL and DML
    // alternatives.
    if (!recursion_guard_(b, l, "pl_set_statement")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_SET)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, BQ_SET);
    r = r && BigQueryDmlParsing.set_assignment(b, l + 1);
    exit_section_(b, m, BQ_SET_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // declare_statement
  //                                            | pl_set_statement
  //                                            | block_statement
  //                                            | cf_statement
  //                                            | raise_statement
  //                                            | call_statement
  //                                            | return_statement
  //                                            | execute_statement
  static boolean pl_statement(PsiBuilder b, int l) {
    // Scripting statements. This method opens no section and builds no node of its own. All
    // alternatives except cf_statement check a single leading keyword, so for those only the one
    // whose keyword matches can proceed.
    if (!recursion_guard_(b, l, "pl_statement")) return false;
    boolean r;
    r = declare_statement(b, l + 1);
    if (!r) r = pl_set_statement(b, l + 1);
    if (!r) r = block_statement(b, l + 1);
    if (!r) r = cf_statement(b, l + 1);
    if (!r) r = raise_statement(b, l + 1);
    if (!r) r = call_statement(b, l + 1);
    if (!r) r = return_statement(b, l + 1);
    if (!r) r = execute_statement(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // all_pl_statement* &END
  static boolean pl_statement_list_e(PsiBuilder b, int l) {
    // Statements up to END. END is left for the caller to consume, as simple_block_statement and
    // if_statement_5 do.
    return opt_statement_list_till(b, l + 1, pl_statement_list_e_0_0_parser_);
  }

  /* ********************************************************** */
  // all_pl_statement* &EXCEPTION
  static boolean pl_statement_list_exc(PsiBuilder b, int l) {
    // Statements up to EXCEPTION, forming the protected part of a BEGIN ... EXCEPTION block.
    return opt_statement_list_till(b, l + 1, pl_statement_list_exc_0_0_parser_);
  }

  /* ********************************************************** */
  // statementRecover(pl_statement_recover_prefix)
  static boolean pl_statement_recover(PsiBuilder b, int l) {
    // Recovery for all_pl_statement: statementRecover receives the parser that recognizes the
    // start of a statement.
    return statementRecover(b, l + 1, pl_statement_recover_prefix_parser_);
  }

  /* ********************************************************** */
  // statement_recover_prefix
  static boolean pl_statement_recover_prefix(PsiBuilder b, int l) {
    // Delegates to the shared statement_recover_prefix, so statement recovery, condition recovery
    // and loop-condition recovery all use the same set of statement starts.
    return BigQueryGeneratedParser.statement_recover_prefix(b, l + 1);
  }

  /* ********************************************************** */
  // '_PARTITIONTIME' | column_ref
  static boolean possible_date_column(PsiBuilder b, int l) {
    // _PARTITIONTIME is matched by its text first; otherwise a short column reference is parsed.
    // The plain section rolls back if neither matches.
    if (!recursion_guard_(b, l, "possible_date_column")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, "_PARTITIONTIME");
    if (!r) r = parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // IN | OUT | INOUT
  static boolean procedure_argument_mode(PsiBuilder b, int l) {
    // IN, OUT or INOUT. No section is needed, since each consumeToken either consumes one token or
    // nothing.
    if (!recursion_guard_(b, l, "procedure_argument_mode")) return false;
    boolean r;
    r = consumeToken(b, BQ_IN);
    if (!r) r = consumeToken(b, BQ_OUT);
    if (!r) r = consumeToken(b, BQ_INOUT);
    return r;
  }

  /* ********************************************************** */
  // procedure_reference argument_list_tail?
  public static boolean procedure_call_expression(PsiBuilder b, int l) {
    // A procedure name and an optional argument list, built as BQ_FUNCTION_CALL. _COLLAPSE_ lets
    // exit_section_ keep the child's type instead of wrapping it when the child spans the whole
    // section and its type is registered as extending this one.
    if (!recursion_guard_(b, l, "procedure_call_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, BQ_FUNCTION_CALL, "<procedure call expression>");
    r = parseReference(b, l + 1, SQL_REFERENCE);
    r = r && procedure_call_expression_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // argument_list_tail?
  private static boolean procedure_call_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_call_expression_1")) return false;
    parseArgumentListTail(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // strict_mode_option_property
  static boolean procedure_option_property(PsiBuilder b, int l) {
    // strict_mode is the only option a procedure accepts. The depth check happens one level down.
    return strict_mode_option_property(b, l + 1);
  }

  /* ********************************************************** */
  // OPTIONS p_opt_list(procedure_option_property)
  public static boolean procedure_options_clause(PsiBuilder b, int l) {
    // OPTIONS followed by the procedure property list, built as BQ_PROCEDURE_OPTIONS_CLAUSE and
    // pinned on OPTIONS.
    if (!recursion_guard_(b, l, "procedure_options_clause")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_OPTIONS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, BQ_PROCEDURE_OPTIONS_CLAUSE, null);
    r = consumeToken(b, BQ_OPTIONS);
    p = r; // pin = 1
    r = r && BigQueryGeneratedParser.p_opt_list(b, l + 1, procedure_option_property_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // procedure_argument_mode? column_name (type | any_type)
  public static boolean procedure_parameter_definition(PsiBuilder b, int l) {
    // [IN|OUT|INOUT] name, then a type or ANY TYPE, built as BQ_PARAMETER_DEFINITION. There is no
    // pin. Example: INOUT total INT64 reads the mode, the name and the type. total INT64 skips the
    // mode, because the optional wrapper returns true without consuming anything.
    if (!recursion_guard_(b, l, "procedure_parameter_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, BQ_PARAMETER_DEFINITION, "<procedure parameter definition>");
    r = procedure_parameter_definition_0(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    r = r && procedure_parameter_definition_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // procedure_argument_mode?
  private static boolean procedure_parameter_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_parameter_definition_0")) return false;
    procedure_argument_mode(b, l + 1);
    return true;
  }

  // (type | any_type)
  private static boolean procedure_parameter_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_parameter_definition_2")) return false;
    boolean r;
    r = type_element(b, l + 1);
    if (!r) r = any_type(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // '(' p_opt_list(procedure_parameter_definition) ')'
  public static boolean procedure_parameter_list(PsiBuilder b, int l) {
    // As with function parameters, '(' is only peeked at, and p_opt_list parses the list into a
    // BQ_PARAMETER_LIST node.
    if (!recursion_guard_(b, l, "procedure_parameter_list")) return false;
    if (!nextTokenIs(b, BQ_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = BigQueryGeneratedParser.p_opt_list(b, l + 1, procedure_parameter_definition_parser_);
    exit_section_(b, m, BQ_PARAMETER_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // RAISE (USING MESSAGE '=' value_expression)?
  public static boolean raise_statement(PsiBuilder b, int l) {
    // RAISE with an optional USING MESSAGE = expression, pinned on RAISE.
    if (!recursion_guard_(b, l, "raise_statement")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_RAISE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, BQ_RAISE_STATEMENT, null);
    r = consumeToken(b, BQ_RAISE);
    p = r; // pin = 1
    r = r && raise_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (USING MESSAGE '=' value_expression)?
  private static boolean raise_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "raise_statement_1")) return false;
    raise_statement_1_0(b, l + 1);
    return true;
  }

  // USING MESSAGE '=' value_expression
  private static boolean raise_statement_1_0(PsiBuilder b, int l) {
    // There is no pin: USING MESSAGE = must all match and be followed by an expression. Otherwise
    // the consumed tokens roll back and RAISE stands alone.
    if (!recursion_guard_(b, l, "raise_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, BQ_USING, BQ_MESSAGE, BQ_OP_EQ);
    r = r && BigQueryExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // REFRESH_INTERVAL_MINUTES '=' value_expression
  static boolean refresh_interval_minutes_option_property(PsiBuilder b, int l) {
    // A materialized-view option with the usual KEY = expression shape.
    if (!recursion_guard_(b, l, "refresh_interval_minutes_option_property")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_REFRESH_INTERVAL_MINUTES)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, BQ_REFRESH_INTERVAL_MINUTES, BQ_OP_EQ);
    p = r; // pin = 1
    r = r && BigQueryExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // REQUIRE_PARTITION_FILTER '=' value_expression
  static boolean require_partition_option_property(PsiBuilder b, int l) {
    // A table option with the usual KEY = expression shape.
    if (!recursion_guard_(b, l, "require_partition_option_property")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_REQUIRE_PARTITION_FILTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, BQ_REQUIRE_PARTITION_FILTER, BQ_OP_EQ);
    p = r; // pin = 1
    r = r && BigQueryExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // RETURN
  public static boolean return_statement(PsiBuilder b, int l) {
    // A bare RETURN. No value is parsed, so in RETURN 1 the 1 is left for the next statement or
    // for recovery.
    if (!recursion_guard_(b, l, "return_statement")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_RETURN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, BQ_RETURN);
    exit_section_(b, m, BQ_RETURN_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // RETURNS type_element
  public static boolean returns_clause(PsiBuilder b, int l) {
    // RETURNS followed by a type, built as BQ_RETURNS_CLAUSE. RETURNS alone commits, and the
    // missing type is reported.
    if (!recursion_guard_(b, l, "returns_clause")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_RETURNS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, BQ_RETURNS_CLAUSE, null);
    r = consumeToken(b, BQ_RETURNS);
    p = r; // pin = 1
    r = r && type_element(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // library_option_property | description_option_property
  static boolean routine_option_property(PsiBuilder b, int l) {
    // LIBRARY or DESCRIPTION. The fast check on both tokens returns false before either
    // alternative is tried.
    if (!recursion_guard_(b, l, "routine_option_property")) return false;
    if (!nextTokenIs(b, "", BQ_DESCRIPTION, BQ_LIBRARY)) return false;
    boolean r;
    r = library_option_property(b, l + 1);
    if (!r) r = description_option_property(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // OPTIONS p_opt_list(routine_option_property)
  public static boolean routine_options_clause(PsiBuilder b, int l) {
    // OPTIONS followed by the routine property list, built as BQ_ROUTINE_OPTIONS_CLAUSE and pinned
    // on OPTIONS.
    if (!recursion_guard_(b, l, "routine_options_clause")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_OPTIONS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, BQ_ROUTINE_OPTIONS_CLAUSE, null);
    r = consumeToken(b, BQ_OPTIONS);
    p = r; // pin = 1
    r = r && BigQueryGeneratedParser.p_opt_list(b, l + 1, routine_option_property_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // BEGIN pl_statement_list_e END
  static boolean simple_block_statement(PsiBuilder b, int l) {
    // BEGIN statements END, pinned on BEGIN. It is reached after block_with_exception_statement
    // has rolled back, so the same BEGIN is consumed a second time here.
    if (!recursion_guard_(b, l, "simple_block_statement")) return false;
    if (!nextTokenIs(b, BQ_BEGIN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, BQ_BEGIN);
    p = r; // pin = 1
    r = r && report_error_(b, pl_statement_list_e(b, l + 1));
    r = p && consumeToken(b, BQ_END) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // INT64
  //                        | NUMERIC
  //                        | FLOAT64
  //                        | BOOL
  //                        | BOOLEAN
  //                        | STRING
  //                        | BYTES
  //                        | DATE
  //                        | DATETIME
  //                        | TIME
  //                        | TIMESTAMP
  //                        | GEOGRAPHY
  static boolean simple_type(PsiBuilder b, int l) {
    // Twelve scalar type keywords, each a single token. DATE here is the type keyword;
    // partition_expression_clause reads the same token in its DATE(...) form.
    if (!recursion_guard_(b, l, "simple_type")) return false;
    boolean r;
    r = consumeToken(b, BQ_INT64);
    if (!r) r = consumeToken(b, BQ_NUMERIC);
    if (!r) r = consumeToken(b, BQ_FLOAT64);
    if (!r) r = consumeToken(b, BQ_BOOL);
    if (!r) r = consumeToken(b, BQ_BOOLEAN);
    if (!r) r = consumeToken(b, BQ_STRING);
    if (!r) r = consumeToken(b, BQ_BYTES);
    if (!r) r = consumeToken(b, BQ_DATE);
    if (!r) r = consumeToken(b, BQ_DATETIME);
    if (!r) r = consumeToken(b, BQ_TIME);
    if (!r) r = consumeToken(b, BQ_TIMESTAMP);
    if (!r) r = consumeToken(b, BQ_GEOGRAPHY);
    return r;
  }

  /* ********************************************************** */
  // AS value_expression
  static boolean sql_function_definition(PsiBuilder b, int l) {
    // AS followed by an expression. There is no pin, so AS followed by a non-expression rolls
    // back, and js_function_definition is tried next, which needs LANGUAGE.
    if (!recursion_guard_(b, l, "sql_function_definition")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_AS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, BQ_AS);
    r = r && BigQueryExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 'strict_mode' '=' boolean_literal
  static boolean strict_mode_option_property(PsiBuilder b, int l) {
    // The key is matched by its text. Pin 2 means both the key and '=' must match before the
    // property commits, so strict_mode without '=' rolls back. The value must be a boolean
    // literal.
    if (!recursion_guard_(b, l, "strict_mode_option_property")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, "strict_mode");
    r = r && consumeToken(b, BQ_OP_EQ);
    p = r; // pin = 2
    r = r && BigQueryExpressionParsing.boolean_literal(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // STRUCT struct_type_parameter_list
  static boolean struct_type(PsiBuilder b, int l) {
    // STRUCT followed by an angle-bracket field list, pinned on STRUCT. The BQ_TYPE_ELEMENT node
    // comes from type_element.
    if (!recursion_guard_(b, l, "struct_type")) return false;
    if (!nextTokenIs(b, BQ_STRUCT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, BQ_STRUCT);
    p = r; // pin = 1
    r = r && struct_type_parameter_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ((identifier type_element) | type_element) (NOT NULL)? column_options_clause?
  static boolean struct_type_parameter(PsiBuilder b, int l) {
    // One STRUCT field: an optionally named type, then an optional NOT NULL and an optional
    // OPTIONS clause. Each field may itself be a STRUCT or an ARRAY.
    if (!recursion_guard_(b, l, "struct_type_parameter")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = struct_type_parameter_0(b, l + 1);
    r = r && struct_type_parameter_1(b, l + 1);
    r = r && struct_type_parameter_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (identifier type_element) | type_element
  private static boolean struct_type_parameter_0(PsiBuilder b, int l) {
    // The named form is tried first; if it fails, the section rolls back and a bare type is tried.
    // Example: in STRUCT<x INT64, STRING>, x INT64 is named. For STRING, either the identifier
    // step or the type step of the named form fails, and the bare form reads STRING.
    if (!recursion_guard_(b, l, "struct_type_parameter_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = struct_type_parameter_0_0(b, l + 1);
    if (!r) r = type_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // identifier type_element
  private static boolean struct_type_parameter_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "struct_type_parameter_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeIdentifier(b, l + 1);
    r = r && type_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (NOT NULL)?
  private static boolean struct_type_parameter_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "struct_type_parameter_1")) return false;
    // NOT NULL is a pair or nothing, with no constraint node built, unlike
    // column_not_null_constraint_definition.
    parseTokens(b, 0, BQ_NOT, BQ_NULL);
    return true;
  }

  // column_options_clause?
  private static boolean struct_type_parameter_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "struct_type_parameter_2")) return false;
    column_options_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // '<' comma_list(struct_type_parameter) '>'
  static boolean struct_type_parameter_list(PsiBuilder b, int l) {
    // Pinned on '<'. Once it is consumed, the field list and the closing '>' are both attempted,
    // and a missing '>' is reported.
    if (!recursion_guard_(b, l, "struct_type_parameter_list")) return false;
    if (!nextTokenIs(b, BQ_OP_LT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, BQ_OP_LT);
    p = r; // pin = 1
    r = r && report_error_(b, BigQueryGeneratedParser.comma_list(b, l + 1, struct_type_parameter_parser_));
    r = p && consumeToken(b, BQ_OP_GT) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // column_definition, recovering at ',' ')' or ';'
  static boolean table_element(PsiBuilder b, int l) {
    // A column definition with recovery. After it, comma_paren_semicolon_recover skips tokens so
    // that parsing resumes at ',', ')' or ';' as its name says, and one broken column does not
    // spoil the next.
    if (!recursion_guard_(b, l, "table_element")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = column_definition(b, l + 1);
    exit_section_(b, l, m, r, false, comma_paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // p_list(table_element)
  public static boolean table_element_list(PsiBuilder b, int l) {
    // The fully parsed column list. Each element goes through table_element, and the result is a
    // BQ_TABLE_ELEMENT_LIST, the same node type the lazy variant builds.
    if (!recursion_guard_(b, l, "table_element_list")) return false;
    if (!nextTokenIs(b, BQ_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = BigQueryGeneratedParser.p_list(b, l + 1, table_element_parser_);
    exit_section_(b, m, BQ_TABLE_ELEMENT_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // '('  consume_inside_parens ')'
  public static boolean table_element_list_lazy(PsiBuilder b, int l) {
    // The lazy column body: '(' then consumeInsideParens then ')', pinned on '('. The body is
    // handed to consumeInsideParens instead of table_element, so no column definitions are built
    // here.
    if (!recursion_guard_(b, l, "table_element_list_lazy")) return false;
    if (!nextTokenIs(b, BQ_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, BQ_TABLE_ELEMENT_LIST, null);
    r = consumeToken(b, BQ_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, consumeInsideParens(b, l + 1));
    r = p && consumeToken(b, BQ_RIGHT_PAREN) && r;
    // The COLLAPSE hook is registered before exit_section_, so it is applied to this section's
    // BQ_TABLE_ELEMENT_LIST marker when the section closes.
    register_hook_(b, COLLAPSE, null);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // expiration_option_property | partition_option_property | require_partition_option_property | kms_key_name_option_property | friendly_option_property | description_option_property | labels_option_property
  static boolean table_option_property(PsiBuilder b, int l) {
    // The seven keys accepted for tables. Each alternative checks its own key token first, so at
    // most one can match.
    if (!recursion_guard_(b, l, "table_option_property")) return false;
    boolean r;
    r = expiration_option_property(b, l + 1);
    if (!r) r = partition_option_property(b, l + 1);
    if (!r) r = require_partition_option_property(b, l + 1);
    if (!r) r = kms_key_name_option_property(b, l + 1);
    if (!r) r = friendly_option_property(b, l + 1);
    if (!r) r = description_option_property(b, l + 1);
    if (!r) r = labels_option_property(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // OPTIONS p_opt_list(table_option_property)
  public static boolean table_options_clause(PsiBuilder b, int l) {
    // OPTIONS followed by the table property list, built as BQ_TABLE_OPTIONS_CLAUSE and pinned on
    // OPTIONS.
    if (!recursion_guard_(b, l, "table_options_clause")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_OPTIONS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, BQ_TABLE_OPTIONS_CLAUSE, null);
    r = consumeToken(b, BQ_OPTIONS);
    p = r; // pin = 1
    r = r && BigQueryGeneratedParser.p_opt_list(b, l + 1, table_option_property_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // TEMPORARY | TEMP
  static boolean temporary_clause(PsiBuilder b, int l) {
    // TEMPORARY or TEMP. No section is needed, since each alternative is a single token that is
    // either consumed or not.
    if (!recursion_guard_(b, l, "temporary_clause")) return false;
    if (!nextTokenIs(b, "", BQ_TEMP, BQ_TEMPORARY)) return false;
    boolean r;
    r = consumeToken(b, BQ_TEMPORARY);
    if (!r) r = consumeToken(b, BQ_TEMP);
    return r;
  }

  /* ********************************************************** */
  // THEN opt_statement_list_till<<p0('ELSEIF' | 'ELSE' | 'END')>>
  public static boolean then_clause(PsiBuilder b, int l) {
    // THEN followed by statements up to ELSEIF, ELSE or END, pinned on THEN. The stop tokens are
    // only looked at here, so the elseif, else and END IF steps of if_statement still see them.
    if (!recursion_guard_(b, l, "then_clause")) return false;
    if (!nextTokenIs(b, BQ_THEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, BQ_THEN_CLAUSE, null);
    r = consumeToken(b, BQ_THEN);
    p = r; // pin = 1
    r = r && opt_statement_list_till(b, l + 1, then_clause_1_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'ELSEIF' | 'ELSE' | 'END'
  private static boolean then_clause_1_0(PsiBuilder b, int l) {
    // Stop check for then_clause. Its tokens are consumed, but opt_statement_list_till_0_1 runs it
    // inside a _NOT_ section that rolls them back.
    if (!recursion_guard_(b, l, "then_clause_1_0")) return false;
    boolean r;
    r = consumeToken(b, BQ_ELSEIF);
    if (!r) r = consumeToken(b, BQ_ELSE);
    if (!r) r = consumeToken(b, BQ_END);
    return r;
  }

  /* ********************************************************** */
  // simple_type | struct_type | array_type
  public static boolean type_element(PsiBuilder b, int l) {
    // Any type: a simple keyword, STRUCT<...> or ARRAY<...>, wrapped in BQ_TYPE_ELEMENT. There is
    // no pin, so on failure nothing is consumed. The frame name lets errors say that a type was
    // expected.
    if (!recursion_guard_(b, l, "type_element")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, BQ_TYPE_ELEMENT, "<type>");
    r = simple_type(b, l + 1);
    if (!r) r = struct_type(b, l + 1);
    if (!r) r = array_type(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // identifier
  public static boolean variable_definition(PsiBuilder b, int l) {
    // A single identifier wrapped as BQ_VARIABLE_DEFINITION. DECLARE uses it for each name in its
    // list.
    if (!recursion_guard_(b, l, "variable_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, BQ_VARIABLE_DEFINITION, "<variable definition>");
    r = parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // expiration_option_property | friendly_option_property | description_option_property | labels_option_property
  static boolean view_option_property(PsiBuilder b, int l) {
    // The four keys accepted for views, all of which are shared with tables and materialized
    // views.
    if (!recursion_guard_(b, l, "view_option_property")) return false;
    boolean r;
    r = expiration_option_property(b, l + 1);
    if (!r) r = friendly_option_property(b, l + 1);
    if (!r) r = description_option_property(b, l + 1);
    if (!r) r = labels_option_property(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // OPTIONS p_opt_list(view_option_property)
  public static boolean view_options_clause(PsiBuilder b, int l) {
    // OPTIONS followed by the view property list, built as BQ_VIEW_OPTIONS_CLAUSE and pinned on
    // OPTIONS.
    if (!recursion_guard_(b, l, "view_options_clause")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_OPTIONS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, BQ_VIEW_OPTIONS_CLAUSE, null);
    r = consumeToken(b, BQ_OPTIONS);
    p = r; // pin = 1
    r = r && BigQueryGeneratedParser.p_opt_list(b, l + 1, view_option_property_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // WHILE loop_condition loop_body END WHILE
  public static boolean while_loop_statement(PsiBuilder b, int l) {
    // WHILE condition DO statements END WHILE. The pin is on the second element, so the statement
    // commits only after WHILE and a condition that parses; WHILE without a condition rolls back.
    if (!recursion_guard_(b, l, "while_loop_statement")) return false;
    if (!nextTokenIs(b, BigQueryTypes.BQ_WHILE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, BQ_WHILE_LOOP_STATEMENT, null);
    r = consumeToken(b, BQ_WHILE);
    r = r && loop_condition(b, l + 1);
    p = r; // pin = 2
    r = r && report_error_(b, loop_body(b, l + 1));
    r = p && while_loop_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // END WHILE
  private static boolean while_loop_statement_3(PsiBuilder b, int l) {
    // END WHILE as a plain pair. A failure here is reported by the enclosing statement's
    // exit_section_, which is pinned.
    if (!recursion_guard_(b, l, "while_loop_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, BQ_END, BQ_WHILE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Each Parser field wraps one method so that it can be passed to list, recovery or lookahead
   * helpers. Each one adds one to the depth it receives.
   */
  final static Parser all_pl_statement_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return all_pl_statement(b, l + 1);
    }
  };
  final static Parser array_type_parameter_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return array_type_parameter(b, l + 1);
    }
  };
  final static Parser column_option_property_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return column_option_property(b, l + 1);
    }
  };
  /**
   * Parses a short column reference. clustering_columns_list and column_list_as_ref_list use it as
   * their element parser.
   */
  final static Parser column_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    }
  };
  /**
   * Recovery for table_element, delegated to the shared comma_paren_semicolon_recover.
   */
  final static Parser comma_paren_semicolon_recover_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return BigQueryGeneratedParser.comma_paren_semicolon_recover(b, l + 1);
    }
  };
  final static Parser condition_expression_recover_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return condition_expression_recover(b, l + 1);
    }
  };
  final static Parser execute_using_clause_1_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return execute_using_clause_1_0(b, l + 1);
    }
  };
  final static Parser function_parameter_definition_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return function_parameter_definition(b, l + 1);
    }
  };
  final static Parser loop_condition_recover_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return loop_condition_recover(b, l + 1);
    }
  };
  final static Parser materialized_view_option_property_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return materialized_view_option_property(b, l + 1);
    }
  };
  /**
   * Stop check for pl_statement_list_e. It consumes END, but only inside the _NOT_ lookahead,
   * which rolls the token back.
   */
  final static Parser pl_statement_list_e_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return consumeToken(b, BQ_END);
    }
  };
  /**
   * Stop check for pl_statement_list_exc. It consumes EXCEPTION, but only inside the _NOT_
   * lookahead, which rolls the token back.
   */
  final static Parser pl_statement_list_exc_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return consumeToken(b, BQ_EXCEPTION);
    }
  };
  /**
   * Recovery parser attached to all_pl_statement, wrapping pl_statement_recover.
   */
  final static Parser pl_statement_recover_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return pl_statement_recover(b, l + 1);
    }
  };
  final static Parser pl_statement_recover_prefix_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return pl_statement_recover_prefix(b, l + 1);
    }
  };
  final static Parser procedure_option_property_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return procedure_option_property(b, l + 1);
    }
  };
  final static Parser procedure_parameter_definition_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return procedure_parameter_definition(b, l + 1);
    }
  };
  final static Parser routine_option_property_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return routine_option_property(b, l + 1);
    }
  };
  final static Parser struct_type_parameter_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return struct_type_parameter(b, l + 1);
    }
  };
  final static Parser table_element_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return table_element(b, l + 1);
    }
  };
  final static Parser table_option_property_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return table_option_property(b, l + 1);
    }
  };
  final static Parser then_clause_1_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return then_clause_1_0(b, l + 1);
    }
  };
  final static Parser variable_definition_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return variable_definition(b, l + 1);
    }
  };
  final static Parser view_option_property_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return view_option_property(b, l + 1);
    }
  };
}
