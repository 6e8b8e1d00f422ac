package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.db2.Db2GeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * The suppressed inspections cover the uniform r/p assignment pattern used in every rule.
 */
@SuppressWarnings({"UnusedAssignment", "SimplifiableIfStatement", "UnnecessaryLocalVariable", "TrivialFunctionalExpressionUsage", "IfCanBeSwitch"})
public class Db2OtherParsing {
  // Shared parser instance handed to opt_any. The depth passed in is raised by one so the
  // recursion guard keeps counting.
  static final Parser create_savepoint_statement_3_0_0_parser_ = new Parser(){
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return create_savepoint_statement_3_0_0(b, l + 1);
    }
  };
  static final Parser create_savepoint_statement_3_0_1_parser_ = new Parser(){
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return create_savepoint_statement_3_0_1(b, l + 1);
    }
  };

  /* ********************************************************** */
  // {isLuw()|isZos()} server_authorization_clause
  private static boolean connect_statement_tail_2(PsiBuilder b, int l) {
    // Each rule checks nesting depth first and returns false when it is too deep. Callers always
    // pass l + 1.
    if (!recursion_guard_(b, l, "connect_statement_tail_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The server authorization clause is tried only when the dialect check succeeds. Otherwise the
    // section fails and is rolled back.
    r = connect_statement_tail_2_0(b, l + 1);
    r = r && server_authorization_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // isLuw()|isZos()
  private static boolean connect_statement_tail_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connect_statement_tail_2_0")) return false;
    boolean r;
    // The LUW check comes first. The z/OS check runs only when it fails.
    r = Db2GeneratedParser.isLuw(b, l + 1);
    if (!r) r = Db2GeneratedParser.isZos(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // PREPARE statement_reference prepare_statement_tail
  public static boolean create_prepared_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_prepared_statement")) return false;
    // Fast reject before a marker is created, so a statement that does not start with PREPARE
    // costs one token lookahead.
    if (!nextTokenIs(b, DB2_PREPARE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_CREATE_PREPARED_STATEMENT, null);
    r = consumeToken(b, DB2_PREPARE);
    // Pin after the keyword: once PREPARE is consumed the rule returns true even if the rest
    // fails, so errors are reported here and the parser never backtracks into another statement.
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SQL_STATEMENT_REFERENCE));
    // Checking p first and r last means the tail is still parsed after a bad reference, which
    // keeps more of the tree and reports more errors. Only the last element goes without
    // report_error_.
    r = p && prepare_statement_tail(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // SAVEPOINT savepoint_reference [UNIQUE] {ON ROLLBACK RETAIN CURSORS | ON ROLLBACK RETAIN LOCKS} in any order
  public static boolean create_savepoint_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_savepoint_statement")) return false;
    if (!nextTokenIs(b, DB2_SAVEPOINT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_CREATE_SAVEPOINT_STATEMENT, null);
    r = consumeToken(b, DB2_SAVEPOINT);
    // Pinned on SAVEPOINT. Every later element is tried even when an earlier one fails, and the
    // statement still returns true.
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SQL_SAVEPOINT_REFERENCE));
    r = p && report_error_(b, create_savepoint_statement_2(b, l + 1)) && r;
    r = p && create_savepoint_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [UNIQUE]
  private static boolean create_savepoint_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_savepoint_statement_2")) return false;
    // Optional token: the result is ignored and the rule always succeeds.
    consumeToken(b, DB2_UNIQUE);
    return true;
  }

  // optional retain clauses, in any order
  private static boolean create_savepoint_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_savepoint_statement_3")) return false;
    // The result of opt_any is ignored. The retain clauses are optional, and this group never
    // fails the statement.
    Db2GeneratedParser.opt_any(b, l + 1, create_savepoint_statement_3_0_0_parser_, create_savepoint_statement_3_0_1_parser_);
    return true;
  }

  // ON ROLLBACK RETAIN CURSORS
  private static boolean create_savepoint_statement_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_savepoint_statement_3_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, DB2_ON, DB2_ROLLBACK, DB2_RETAIN, DB2_CURSORS);
    // Pinned after the first token, so input that has ON but not the full phrase still returns
    // true with an error, and nothing is rolled back.
    p = r; // pin = 1
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ON ROLLBACK RETAIN LOCKS
  private static boolean create_savepoint_statement_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_savepoint_statement_3_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, DB2_ON, DB2_ROLLBACK, DB2_RETAIN, DB2_LOCKS);
    p = r; // pin = 1
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DEALLOCATE [SQL] DESCRIPTOR [LOCAL | GLOBAL] string
  public static boolean deallocate_descriptor_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "deallocate_descriptor_statement")) return false;
    if (!nextTokenIs(b, DB2_DEALLOCATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_DEALLOCATE_DESCRIPTOR_STATEMENT, null);
    r = consumeToken(b, DB2_DEALLOCATE);
    p = r; // pin = 1
    r = r && report_error_(b, deallocate_descriptor_statement_1(b, l + 1));
    // DESCRIPTOR is required. A missing one is reported but does not stop parsing of the rest.
    r = p && report_error_(b, consumeToken(b, DB2_DESCRIPTOR)) && r;
    r = p && report_error_(b, deallocate_descriptor_statement_3(b, l + 1)) && r;
    // The string is the last element, so its failure makes r false without a separate error
    // report.
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [SQL]
  private static boolean deallocate_descriptor_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "deallocate_descriptor_statement_1")) return false;
    consumeToken(b, DB2_SQL);
    return true;
  }

  // [LOCAL | GLOBAL]
  private static boolean deallocate_descriptor_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "deallocate_descriptor_statement_3")) return false;
    // Whether LOCAL or GLOBAL matched is ignored, because the group is optional.
    deallocate_descriptor_statement_3_0(b, l + 1);
    return true;
  }

  // LOCAL | GLOBAL
  private static boolean deallocate_descriptor_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "deallocate_descriptor_statement_3_0")) return false;
    boolean r;
    r = consumeToken(b, DB2_LOCAL);
    if (!r) r = consumeToken(b, DB2_GLOBAL);
    return r;
  }

  /* ********************************************************** */
  // MATERIALIZED QUERY TABLES | FOREIGN KEY TABLES | STAGING TABLES
  static boolean descendent_table_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "descendent_table_type")) return false;
    boolean r;
    // Plain section with no element type. It only marks a rollback point, so a partial match
    // leaves the builder unchanged.
    Marker m = enter_section_(b);
    r = descendent_table_type_0(b, l + 1);
    // TABLES is required after every alternative. If it is missing, the section opened above rolls
    // back the words already consumed.
    r = r && consumeToken(b, DB2_TABLES);
    exit_section_(b, m, null, r);
    return r;
  }

  // MATERIALIZED QUERY | FOREIGN KEY | STAGING
  private static boolean descendent_table_type_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "descendent_table_type_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 means no pinning: both words must match, or the alternative fails and the next one is
    // tried.
    r = parseTokens(b, 0, DB2_MATERIALIZED, DB2_QUERY);
    if (!r) r = parseTokens(b, 0, DB2_FOREIGN, DB2_KEY);
    if (!r) r = consumeToken(b, DB2_STAGING);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DESCRIBE [INPUT | OUTPUT] statement_reference INTO descriptor_reference
  public static boolean describe_io_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "describe_io_statement")) return false;
    if (!nextTokenIs(b, DB2_DESCRIBE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_DESCRIBE_IO_STATEMENT, null);
    r = consumeToken(b, DB2_DESCRIBE);
    r = r && describe_io_statement_1(b, l + 1);
    // Pin 2 counts the optional INPUT/OUTPUT group, which always succeeds, so in practice the rule
    // pins as soon as DESCRIBE is consumed.
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_STATEMENT_REFERENCE));
    r = p && report_error_(b, consumeToken(b, DB2_INTO)) && r;
    // The descriptor reference uses the dialect-specific element type, not a shared SQL reference
    // type.
    r = p && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_DESCRIPTOR_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [INPUT | OUTPUT]
  private static boolean describe_io_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "describe_io_statement_1")) return false;
    describe_io_statement_1_0(b, l + 1);
    return true;
  }

  // INPUT | OUTPUT
  private static boolean describe_io_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "describe_io_statement_1_0")) return false;
    boolean r;
    r = consumeToken(b, DB2_INPUT);
    if (!r) r = consumeToken(b, DB2_OUTPUT);
    return r;
  }

  /* ********************************************************** */
  // COUNT
  //     | DB2_CURSOR_HOLDABILITY
  //     | DB2_CURSOR_RETURNABILITY
  //     | DB2_CURSOR_SCROLLABILITY
  //     | DB2_CURSOR_SENSITIVITY
  //     | DB2_CURSOR_UPDATABILITY
  //     | DB2_MAX_ITEMS
  //     | DB2_RESULT_SETS_COUNT
  //     | DYNAMIC_FUNCTION
  //     | DYNAMIC_FUNCTION_CODE
  //     | KEY_TYPE
  static boolean descriptor_header_info_kind(PsiBuilder b, int l) {
    // No marker here: each alternative is a single token, so a failed try consumes nothing and the
    // caller needs no rollback.
    if (!recursion_guard_(b, l, "descriptor_header_info_kind")) return false;
    boolean r;
    // The first match wins. Every alternative is a distinct token type, so similar names such as
    // DYNAMIC_FUNCTION and DYNAMIC_FUNCTION_CODE never shadow each other.
    r = consumeToken(b, DB2_COUNT);
    if (!r) r = consumeToken(b, DB2_DB2_CURSOR_HOLDABILITY);
    if (!r) r = consumeToken(b, DB2_DB2_CURSOR_RETURNABILITY);
    if (!r) r = consumeToken(b, DB2_DB2_CURSOR_SCROLLABILITY);
    if (!r) r = consumeToken(b, DB2_DB2_CURSOR_SENSITIVITY);
    if (!r) r = consumeToken(b, DB2_DB2_CURSOR_UPDATABILITY);
    if (!r) r = consumeToken(b, DB2_DB2_MAX_ITEMS);
    if (!r) r = consumeToken(b, DB2_DB2_RESULT_SETS_COUNT);
    if (!r) r = consumeToken(b, DB2_DYNAMIC_FUNCTION);
    if (!r) r = consumeToken(b, DB2_DYNAMIC_FUNCTION_CODE);
    if (!r) r = consumeToken(b, DB2_KEY_TYPE);
    return r;
  }

  /* ********************************************************** */
  // CARDINALITY
  //     | DATA
  //     | DATETIME_INTERVAL_CODE
  //     | DB2_BASE_CATALOG_NAME
  //     | DB2_BASE_COLUMN_NAME
  //     | DB2_BASE_SCHEMA_NAME
  //     | DB2_BASE_TABLE_NAME
  //     | DB2_CCSID
  //     | DB2_COLUMN_CATALOG_NAME
  //     | DB2_COLUMN_GENERATED
  //     | DB2_COLUMN_GENERATION_TYPE
  //     | DB2_COLUMN_HIDDEN
  //     | DB2_COLUMN_NAME
  //     | DB2_COLUMN_ROW_CHANGE
  //     | DB2_COLUMN_SCHEMA_NAME
  //     | DB2_COLUMN_TABLE_NAME
  //     | DB2_COLUMN_UPDATABILITY
  //     | DB2_CORRELATION_NAME
  //     | DB2_CURSOR_NAME
  //     | DB2_LABEL
  //     | DB2_PARAMETER_NAME
  //     | DB2_RESULT_SET_LOCATOR
  //     | DB2_RESULT_SET_ROWS
  //     | DB2_SYSTEM_COLUMN_NAME
  //     | INDICATOR
  //     | KEY_MEMBER
  //     | LENGTH
  //     | LEVEL
  //     | NAME
  //     | NULLABLE
  //     | OCTET_LENGTH
  //     | PARAMETER_MODE
  //     | PARAMETER_ORDINAL_POSITION
  //     | PARAMETER_SPECIFIC_CATALOG
  //     | PARAMETER_SPECIFIC_NAME
  //     | PARAMETER_SPECIFIC_SCHEMA
  //     | PRECISION
  //     | RETURNED_CARDINALITY
  //     | RETURNED_LENGTH
  //     | RETURNED_OCTET_LENGTH
  //     | SCALE
  //     | TYPE
  //     | UNNAMED
  //     | USER_DEFINED_TYPE_CATALOG
  //     | USER_DEFINED_TYPE_CODE
  //     | USER_DEFINED_TYPE_NAME
  //     | USER_DEFINED_TYPE_SCHEMA
  static boolean descriptor_item_info_kind(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "descriptor_item_info_kind")) return false;
    boolean r;
    // Same single-token alternation as the header kinds. The tokens attach to the caller's node
    // because this rule creates none.
    r = consumeToken(b, DB2_CARDINALITY);
    if (!r) r = consumeToken(b, DB2_DATA);
    if (!r) r = consumeToken(b, DB2_DATETIME_INTERVAL_CODE);
    if (!r) r = consumeToken(b, DB2_DB2_BASE_CATALOG_NAME);
    if (!r) r = consumeToken(b, DB2_DB2_BASE_COLUMN_NAME);
    if (!r) r = consumeToken(b, DB2_DB2_BASE_SCHEMA_NAME);
    if (!r) r = consumeToken(b, DB2_DB2_BASE_TABLE_NAME);
    if (!r) r = consumeToken(b, DB2_DB2_CCSID);
    if (!r) r = consumeToken(b, DB2_DB2_COLUMN_CATALOG_NAME);
    if (!r) r = consumeToken(b, DB2_DB2_COLUMN_GENERATED);
    if (!r) r = consumeToken(b, DB2_DB2_COLUMN_GENERATION_TYPE);
    if (!r) r = consumeToken(b, DB2_DB2_COLUMN_HIDDEN);
    if (!r) r = consumeToken(b, DB2_DB2_COLUMN_NAME);
    if (!r) r = consumeToken(b, DB2_DB2_COLUMN_ROW_CHANGE);
    if (!r) r = consumeToken(b, DB2_DB2_COLUMN_SCHEMA_NAME);
    if (!r) r = consumeToken(b, DB2_DB2_COLUMN_TABLE_NAME);
    if (!r) r = consumeToken(b, DB2_DB2_COLUMN_UPDATABILITY);
    if (!r) r = consumeToken(b, DB2_DB2_CORRELATION_NAME);
    if (!r) r = consumeToken(b, DB2_DB2_CURSOR_NAME);
    if (!r) r = consumeToken(b, DB2_DB2_LABEL);
    if (!r) r = consumeToken(b, DB2_DB2_PARAMETER_NAME);
    if (!r) r = consumeToken(b, DB2_DB2_RESULT_SET_LOCATOR);
    if (!r) r = consumeToken(b, DB2_DB2_RESULT_SET_ROWS);
    if (!r) r = consumeToken(b, DB2_DB2_SYSTEM_COLUMN_NAME);
    if (!r) r = consumeToken(b, DB2_INDICATOR);
    if (!r) r = consumeToken(b, DB2_KEY_MEMBER);
    if (!r) r = consumeToken(b, DB2_LENGTH);
    if (!r) r = consumeToken(b, DB2_LEVEL);
    if (!r) r = consumeToken(b, DB2_NAME);
    if (!r) r = consumeToken(b, DB2_NULLABLE);
    if (!r) r = consumeToken(b, DB2_OCTET_LENGTH);
    if (!r) r = consumeToken(b, DB2_PARAMETER_MODE);
    if (!r) r = consumeToken(b, DB2_PARAMETER_ORDINAL_POSITION);
    if (!r) r = consumeToken(b, DB2_PARAMETER_SPECIFIC_CATALOG);
    if (!r) r = consumeToken(b, DB2_PARAMETER_SPECIFIC_NAME);
    if (!r) r = consumeToken(b, DB2_PARAMETER_SPECIFIC_SCHEMA);
    if (!r) r = consumeToken(b, DB2_PRECISION);
    if (!r) r = consumeToken(b, DB2_RETURNED_CARDINALITY);
    if (!r) r = consumeToken(b, DB2_RETURNED_LENGTH);
    if (!r) r = consumeToken(b, DB2_RETURNED_OCTET_LENGTH);
    if (!r) r = consumeToken(b, DB2_SCALE);
    if (!r) r = consumeToken(b, DB2_TYPE);
    if (!r) r = consumeToken(b, DB2_UNNAMED);
    if (!r) r = consumeToken(b, DB2_USER_DEFINED_TYPE_CATALOG);
    if (!r) r = consumeToken(b, DB2_USER_DEFINED_TYPE_CODE);
    if (!r) r = consumeToken(b, DB2_USER_DEFINED_TYPE_NAME);
    if (!r) r = consumeToken(b, DB2_USER_DEFINED_TYPE_SCHEMA);
    return r;
  }
}
