package com.intellij.sql.dialects.hive;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.hive.HiveGeneratedParserUtil.*;
import static com.intellij.sql.dialects.hive.HiveTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Generated parse rules for Hive DDL statements and clauses.
 */
public class HiveDdlParsing {
  /* ********************************************************** */
  // IMPORT (EXTERNAL? TABLE table_reference import_table_partition_clause?)? from_path_clause location_clause?
  public static boolean import_table_statement(PsiBuilder builder, int level) {
    // recursion_guard_ returns false once nesting gets too deep, so runaway recursion ends in a
    // parse error rather than a stack overflow.
    if (!recursion_guard_(builder, level, "import_table_statement")) return false;
    // Cheap look-ahead: without IMPORT next, the rule fails before any marker is created, so
    // nothing needs rolling back.
    if (!nextTokenIs(builder, HIVE_IMPORT)) return false;
    // Once IMPORT is consumed (pin = 1), this frame becomes a HIVE_IMPORT_TABLE_STATEMENT node
    // even if later parts are missing.
    Marker marker = enter_section_(builder, level, _NONE_, HIVE_IMPORT_TABLE_STATEMENT, null);
    boolean result;
    boolean pinned;
    result = consumeToken(builder, HIVE_IMPORT);
    pinned = result; // pin = 1
    // The optional group only fails if the recursion guard trips; report_error_ records the
    // failure but parsing continues.
    result = result && report_error_(builder, import_table_statement_1(builder, level + 1));
    // This is guarded by pinned, not result, so the FROM path is still tried after an earlier
    // error; that keeps the tree usable while the user is typing.
    result = pinned && report_error_(builder, from_path_clause(builder, level + 1)) && result;
    result = pinned && import_table_statement_3(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    // A pinned rule reports success even with errors inside, so callers do not backtrack over an
    // IMPORT they have already seen.
    return result || pinned;
  }

  // (EXTERNAL? TABLE table_reference import_table_partition_clause?)?
  private static boolean import_table_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "import_table_statement_1")) return false;
    // The inner sequence rolls itself back on failure, so its result is ignored and the group
    // counts as present-or-absent.
    import_table_statement_1_0(builder, level + 1);
    return true;
  }

  // EXTERNAL? TABLE table_reference import_table_partition_clause?
  private static boolean import_table_statement_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "import_table_statement_1_0")) return false;
    // Unpinned section: if TABLE or the table reference is missing, even a consumed EXTERNAL is
    // rolled back.
    Marker marker = enter_section_(builder);
    boolean result;
    result = import_table_statement_1_0_0(builder, level + 1);
    result = result && consumeToken(builder, HIVE_TABLE);
    result = result && parseReference(builder, level + 1, SQL_TABLE_REFERENCE);
    result = result && import_table_statement_1_0_3(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // EXTERNAL?
  private static boolean import_table_statement_1_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "import_table_statement_1_0_0")) return false;
    consumeToken(builder, HIVE_EXTERNAL);
    return true;
  }

  // import_table_partition_clause?
  private static boolean import_table_statement_1_0_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "import_table_statement_1_0_3")) return false;
    import_table_partition_clause(builder, level + 1);
    return true;
  }

  // location_clause?
  private static boolean import_table_statement_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "import_table_statement_3")) return false;
    location_clause(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // IN TABLE sql_table
  public static boolean in_table_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "in_table_clause")) return false;
    if (!nextTokenIs(builder, HIVE_IN)) return false;
    Marker marker = enter_section_(builder, level, _NONE_, HIVE_IN_TABLE_CLAUSE, null);
    boolean result;
    boolean pinned;
    // Pin index 1: once IN matches, a missing TABLE is reported as an error and the rule still
    // succeeds.
    result = consumeTokens(builder, 1, HIVE_IN, HIVE_TABLE);
    pinned = result; // pin = 1
    result = result && parseReference(builder, level + 1, SQL_TABLE_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // INPUTDRIVER literal
  public static boolean inputdriver_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "inputdriver_clause")) return false;
    if (!nextTokenIs(builder, HIVE_INPUTDRIVER)) return false;
    Marker marker = enter_section_(builder, level, _NONE_, HIVE_INPUTDRIVER_CLAUSE, null);
    boolean result;
    boolean pinned;
    result = consumeToken(builder, HIVE_INPUTDRIVER);
    pinned = result; // pin = 1
    result = result && parseString(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // INPUTFORMAT literal
  public static boolean inputformat_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "inputformat_clause")) return false;
    if (!nextTokenIs(builder, HIVE_INPUTFORMAT)) return false;
    Marker marker = enter_section_(builder, level, _NONE_, HIVE_INPUTFORMAT_CLAUSE, null);
    boolean result;
    boolean pinned;
    result = consumeToken(builder, HIVE_INPUTFORMAT);
    pinned = result; // pin = 1
    result = result && parseString(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // backup_statement | restore_statement
  public static boolean jdbc_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "jdbc_statement")) return false;
    // The frame name is shown in "expected" error messages when neither BACKUP nor RESTORE is
    // next.
    if (!nextTokenIs(builder, "<jdbc statement>", HIVE_BACKUP, HIVE_RESTORE)) return false;
    boolean result;
    // _COLLAPSE_ lets the HIVE_JDBC_STATEMENT wrapper be dropped when it would only wrap the
    // single backup or restore node.
    Marker marker = enter_section_(builder, level, _COLLAPSE_, HIVE_JDBC_STATEMENT, "<jdbc statement>");
    result = backup_statement(builder, level + 1);
    if (!result) result = restore_statement(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  /* ********************************************************** */
  // LINES TERMINATED BY literal
  public static boolean lines_terminated_by_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "lines_terminated_by_clause")) return false;
    if (!nextTokenIs(builder, HIVE_LINES)) return false;
    Marker marker = enter_section_(builder, level, _NONE_, HIVE_LINES_TERMINATED_BY_CLAUSE, null);
    boolean result;
    boolean pinned;
    // Only LINES needs to match for the rule to commit; a missing TERMINATED or BY is reported
    // rather than failing the rule.
    result = consumeTokens(builder, 1, HIVE_LINES, HIVE_TERMINATED, HIVE_BY);
    pinned = result; // pin = 1
    result = result && parseString(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // LOCATION literal
  public static boolean location_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "location_clause")) return false;
    if (!nextTokenIs(builder, HIVE_LOCATION)) return false;
    Marker marker = enter_section_(builder, level, _NONE_, HIVE_LOCATION_CLAUSE, null);
    boolean result;
    boolean pinned;
    result = consumeToken(builder, HIVE_LOCATION);
    pinned = result; // pin = 1
    result = result && parseString(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // <<p_opt_list macro_parameter_definition>>
  public static boolean macro_parameter_list(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "macro_parameter_list")) return false;
    // Fast exit unless the list opens with a left parenthesis.
    if (!nextTokenIs(builder, HIVE_LEFT_PAREN)) return false;
    Marker marker = enter_section_(builder);
    boolean result;
    result = HiveGeneratedParser.p_opt_list(builder, level + 1, macro_parameter_definition_parser_);
    // The node type is given on exit, so a PARAMETER_LIST node exists only when the whole list
    // parsed.
    exit_section_(builder, marker, HIVE_PARAMETER_LIST, result);
    return result;
  }

  /* ********************************************************** */
  // identifier type_element
  public static boolean macro_parameter_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "macro_parameter_definition")) return false;
    // There is no leading-token check because an identifier can start with many token kinds. The
    // name is used in error messages.
    Marker marker = enter_section_(builder, level, _NONE_, HIVE_PARAMETER_DEFINITION, "<macro parameter definition>");
    boolean result;
    result = parseIdentifier(builder, level + 1);
    result = result && type_element(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  /* ********************************************************** */
  // MAP KEYS TERMINATED BY literal
  public static boolean map_keys_terminated_by_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "map_keys_terminated_by_clause")) return false;
    if (!nextTokenIs(builder, HIVE_MAP)) return false;
    Marker marker = enter_section_(builder, level, _NONE_, HIVE_MAP_KEYS_TERMINATED_BY_CLAUSE, null);
    boolean result;
    boolean pinned;
    // Commits after MAP, so "MAP KEYS" typed without the rest still yields a clause node carrying
    // an error.
    result = consumeTokens(builder, 1, HIVE_MAP, HIVE_KEYS, HIVE_TERMINATED, HIVE_BY);
    pinned = result; // pin = 1
    result = result && parseString(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // NOT CLUSTERED
  static boolean not_clustered(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "not_clustered")) return false;
    if (!nextTokenIs(builder, HIVE_NOT)) return false;
    Marker marker = enter_section_(builder);
    boolean result;
    // Pin 0 means no partial match: NOT without CLUSTERED consumes nothing, leaving NOT free for
    // not_sorted, not_skewed_clause or not_stored_clause.
    result = consumeTokens(builder, 0, HIVE_NOT, HIVE_CLUSTERED);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // NOT SKEWED
  static boolean not_skewed_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "not_skewed_clause")) return false;
    if (!nextTokenIs(builder, HIVE_NOT)) return false;
    Marker marker = enter_section_(builder);
    boolean result;
    // With only two tokens, index 2 is never reached, so both NOT and SKEWED must match.
    result = consumeTokens(builder, 2, HIVE_NOT, HIVE_SKEWED);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // NOT SORTED
  static boolean not_sorted(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "not_sorted")) return false;
    if (!nextTokenIs(builder, HIVE_NOT)) return false;
    Marker marker = enter_section_(builder);
    boolean result;
    result = consumeTokens(builder, 0, HIVE_NOT, HIVE_SORTED);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // NOT STORED AS DIRECTORIES
  static boolean not_stored_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "not_stored_clause")) return false;
    if (!nextTokenIs(builder, HIVE_NOT)) return false;
    // A frame with no element type adds no node of its own. It exists so that errors after the pin
    // are reported inside this rule.
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result;
    boolean pinned;
    // Pin 2: after NOT STORED, a missing AS or DIRECTORIES is an error, not a mismatch. A bare NOT
    // still falls through to the other NOT rules.
    result = consumeTokens(builder, 2, HIVE_NOT, HIVE_STORED, HIVE_AS, HIVE_DIRECTORIES);
    pinned = result; // pin = 2
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // NULL DEFINED as_clause
  public static boolean null_defined_as_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "null_defined_as_clause")) return false;
    if (!nextTokenIs(builder, HIVE_NULL)) return false;
    Marker marker = enter_section_(builder, level, _NONE_, HIVE_NULL_DEFINED_AS_CLAUSE, null);
    boolean result;
    boolean pinned;
    result = consumeTokens(builder, 1, HIVE_NULL, HIVE_DEFINED);
    pinned = result; // pin = 1
    result = result && as_clause(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // INTO number BUCKETS
  public static boolean num_buckets_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "num_buckets_clause")) return false;
    if (!nextTokenIs(builder, HIVE_INTO)) return false;
    Marker marker = enter_section_(builder, level, _NONE_, HIVE_NUM_BUCKETS_CLAUSE, null);
    boolean result;
    boolean pinned;
    result = consumeToken(builder, HIVE_INTO);
    pinned = result; // pin = 1
    // A missing number is reported, but BUCKETS is still tried so that "INTO BUCKETS" parses as
    // one clause.
    result = result && report_error_(builder, parseNumber(builder, level + 1));
    result = pinned && consumeToken(builder, HIVE_BUCKETS) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // sql_column sql_column
  public static boolean old_and_new_column_name(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "old_and_new_column_name")) return false;
    // The node is typed HIVE_RENAME_TO_CLAUSE, so code looking for that type also finds this pair.
    // The rule has no pin, so both column references are required.
    Marker marker = enter_section_(builder, level, _COLLAPSE_, HIVE_RENAME_TO_CLAUSE, "<old and new column name>");
    boolean result;
    result = parseReference(builder, level + 1, SQL_COLUMN_REFERENCE);
    result = result && parseReference(builder, level + 1, SQL_COLUMN_REFERENCE);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  /* ********************************************************** */
  // ON skewed_by_values_clause
  public static boolean on_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "on_clause")) return false;
    if (!nextTokenIs(builder, HIVE_ON)) return false;
    Marker marker = enter_section_(builder, level, _NONE_, HIVE_ON_CLAUSE, null);
    boolean result;
    boolean pinned;
    result = consumeToken(builder, HIVE_ON);
    pinned = result; // pin = 1
    result = result && skewed_by_values_clause(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // ON TABLE table_column_list
  public static boolean on_table_column_list_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "on_table_column_list_clause")) return false;
    if (!nextTokenIs(builder, HIVE_ON)) return false;
    Marker marker = enter_section_(builder, level, _NONE_, HIVE_ON_TARGET_CLAUSE, null);
    boolean result;
    boolean pinned;
    // ON alone commits the clause. A missing TABLE is reported, and the column list is not
    // attempted.
    result = consumeTokens(builder, 1, HIVE_ON, HIVE_TABLE);
    pinned = result; // pin = 1
    result = result && HiveGeneratedParser.table_column_list(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // OPTIONS <<p_opt_list spark_property>>
  public static boolean options_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "options_clause")) return false;
    if (!nextTokenIs(builder, HIVE_OPTIONS)) return false;
    Marker marker = enter_section_(builder, level, _NONE_, HIVE_OPTIONS_CLAUSE, null);
    boolean result;
    boolean pinned;
    result = consumeToken(builder, HIVE_OPTIONS);
    pinned = result; // pin = 1
    // spark_property_parser_ passes the property rule into the generic list parser.
    result = result && HiveGeneratedParser.p_opt_list(builder, level + 1, spark_property_parser_);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // OR REPLACE
  static boolean or_replace(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "or_replace")) return false;
    if (!nextTokenIs(builder, HIVE_OR)) return false;
    Marker marker = enter_section_(builder);
    boolean result;
    // Pin 0: OR without REPLACE is rolled back, so OR stays available to other rules.
    result = consumeTokens(builder, 0, HIVE_OR, HIVE_REPLACE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // OUTPUTDRIVER literal
  public static boolean outputdriver_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "outputdriver_clause")) return false;
    if (!nextTokenIs(builder, HIVE_OUTPUTDRIVER)) return false;
    Marker marker = enter_section_(builder, level, _NONE_, HIVE_OUTPUTDRIVER_CLAUSE, null);
    boolean result;
    boolean pinned;
    result = consumeToken(builder, HIVE_OUTPUTDRIVER);
    pinned = result; // pin = 1
    result = result && parseString(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // OUTPUTFORMAT literal
  public static boolean outputformat_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "outputformat_clause")) return false;
    if (!nextTokenIs(builder, HIVE_OUTPUTFORMAT)) return false;
    Marker marker = enter_section_(builder, level, _NONE_, HIVE_OUTPUTFORMAT_CLAUSE, null);
    boolean result;
    boolean pinned;
    result = consumeToken(builder, HIVE_OUTPUTFORMAT);
    pinned = result; // pin = 1
    result = result && parseString(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**
   * This adapter lets macro_parameter_definition be handed to p_opt_list. The extra level keeps
   * the recursion guard counting through the list parser.
   */
  static final Parser macro_parameter_definition_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return macro_parameter_definition(builder, level + 1);
    }
  };
  /**
   * Same adapter pattern as above, for spark_property inside OPTIONS.
   */
  static final Parser spark_property_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return spark_property(builder, level + 1);
    }
  };
}
