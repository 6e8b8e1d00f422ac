package com.intellij.sql.dialects.hive;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.hive.HiveGeneratedParserUtil.*;
import static com.intellij.sql.dialects.hive.HiveTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class HiveDdlParsing {
  /**
   * Adapter that lets privilege_and_columns be passed to comma_list as an element parser; it adds
   * one to the nesting level like every direct call here.
   */
  static final GeneratedParserUtilBase.Parser privilege_and_columns_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return privilege_and_columns(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser role_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    }
  };
  // rename_column_clause: RENAME COLUMN? reference TO identifier
  public static boolean rename_column_clause(PsiBuilder b, int l) {
    // The recursion guard fails the rule when nesting level l grows too deep, so each nested call
    // passes l + 1.
    if (!recursion_guard_(b, l, "rename_column_clause")) return false;
    // Cheap lookahead: without RENAME no marker is created and nothing is consumed.
    if (!nextTokenIs(b, HIVE_RENAME)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HIVE_RENAME_TO_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, HIVE_RENAME);
    // Once RENAME is consumed the clause commits: later failures are reported as errors inside
    // HIVE_RENAME_TO_CLAUSE instead of rolling back.
    p = r; // pin = 1
    r = r && report_error_(b, rename_column_clause_1(b, l + 1));
    // The call sits before "&& r" so the reference is still attempted after an earlier error,
    // letting recovery continue through the remaining parts.
    r = p && report_error_(b, parseReference(b, l + 1, SQL_COLUMN_REFERENCE)) && r;
    r = p && report_error_(b, consumeToken(b, HIVE_TO)) && r;
    r = p && parseIdentifier(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // A pinned but incomplete clause still returns true, so the caller keeps the partial tree.
    return r || p;
  }

  // COLUMN?
  private static boolean rename_column_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_column_clause_1")) return false;
    // COLUMN is optional; the result is ignored and the step always succeeds.
    consumeToken(b, HIVE_COLUMN);
    return true;
  }

  // rename_partition: PARTITION partition_spec RENAME TO PARTITION partition_spec
  static boolean rename_partition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_partition")) return false;
    if (!nextTokenIs(b, HIVE_PARTITION)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, HIVE_PARTITION);
    r = r && partition_spec(b, l + 1);
    // Nothing is pinned until the whole prefix PARTITION spec RENAME TO PARTITION has matched. Any
    // earlier mismatch rolls back to the starting position without an error.
    r = r && consumeTokens(b, 1, HIVE_RENAME, HIVE_TO, HIVE_PARTITION);
    p = r;
    r = r && partition_spec(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RENAME TO table_reference
  public static boolean rename_resource_plan_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_resource_plan_clause")) return false;
    if (!nextTokenIs(b, HIVE_RENAME)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HIVE_RENAME_TO_CLAUSE, null);
    boolean r, p;
    // Pin 1 commits on RENAME alone, so RENAME followed by anything but TO is reported as an error
    // here.
    r = consumeTokens(b, 1, HIVE_RENAME, HIVE_TO);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RENAME TO table_reference
  public static boolean rename_to_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_to_clause")) return false;
    if (!nextTokenIs(b, HIVE_RENAME)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HIVE_RENAME_TO_CLAUSE, null);
    boolean r, p;
    // Pin 2 commits only after both RENAME and TO match. RENAME followed by another word fails
    // silently, unlike rename_resource_plan_clause.
    r = consumeTokens(b, 2, HIVE_RENAME, HIVE_TO);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // resource: (JAR | FILE | ARCHIEVE) STRING_LITERAL
  static boolean resource(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "resource")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = resource_0(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // JAR | FILE | ARCHIEVE
  private static boolean resource_0(PsiBuilder b, int l) {
    // The alternatives are tried in this order and the first match wins.
    if (!recursion_guard_(b, l, "resource_0")) return false;
    boolean r;
    r = consumeToken(b, HIVE_JAR);
    if (!r) r = consumeToken(b, HIVE_FILE);
    if (!r) r = consumeToken(b, HIVE_ARCHIEVE);
    return r;
  }

  // resource_plan_property
  // 	:	query_parallelism_property | default_pool_property
  static boolean resource_plan_property(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "resource_plan_property")) return false;
    // Lookahead on the two possible first keywords avoids entering the section otherwise.
    if (!nextTokenIs(b, "", HIVE_DEFAULT, HIVE_QUERY_PARALLELISM)) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = resource_plan_property_0(b, l + 1); // query_parallelism_property
    if (!r) r = resource_plan_property_1(b, l + 1); // default_pool_property
    exit_section_(b, m, null, r);
    return r;
  }

  // query_parallelism_property
  // 	:	QUERY_PARALLELISM HIVE_OP_EQ numeric_literal
  private static boolean resource_plan_property_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "resource_plan_property_0")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 2, HIVE_QUERY_PARALLELISM, HIVE_OP_EQ);
    p = r; // pin = 2
    r = r && HiveExpressionParsing.numeric_literal(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // default_pool_property
  // 	:	DEFAULT POOL HIVE_OP_EQ identifier (DOT identifier)*
  private static boolean resource_plan_property_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "resource_plan_property_1")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Pins after DEFAULT POOL. For example, "DEFAULT POOL x" commits and reports the missing
    // HIVE_OP_EQ instead of trying other rules.
    r = consumeTokens(b, 2, HIVE_DEFAULT, HIVE_POOL, HIVE_OP_EQ);
    p = r; // pin = 2
    r = r && report_error_(b, consumeIdentifier(b, l + 1));
    // The dotted tail is parsed even if the first identifier failed, so "DEFAULT POOL = .a" still
    // consumes ".a".
    r = p && resource_plan_property_1_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (DOT identifier)*
  private static boolean resource_plan_property_1_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "resource_plan_property_1_4")) return false;
    int c;
    // Zero or more "DOT identifier" groups; this always returns true. The empty-element guard ends
    // the loop if an iteration consumes nothing.
    do {
      c = current_position_(b);
    } while (resource_plan_property_1_4_0(b, l + 1) && empty_element_parsed_guard_(b, "resource_plan_property_1_4", c));
    return true;
  }

  // DOT identifier
  private static boolean resource_plan_property_1_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "resource_plan_property_1_4_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HIVE_DOT);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // resource_plan_property_key
  // 	:	QUERY_PARALLELISM | DEFAULT POOL
  static boolean resource_plan_property_key(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "resource_plan_property_key")) return false;
    if (!nextTokenIs(b, "", HIVE_DEFAULT, HIVE_QUERY_PARALLELISM)) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HIVE_QUERY_PARALLELISM);
    // DEFAULT POOL is matched as a pair with pin 1, so DEFAULT without POOL reports an error
    // rather than failing quietly.
    if (!r) r = parseTokens(b, 1, HIVE_DEFAULT, HIVE_POOL);
    exit_section_(b, m, null, r);
    return r;
  }

  // restore_statement: RESTORE [!FROM unquoted_text] FROM unquoted_text
  public static boolean restore_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_statement")) return false;
    if (!nextTokenIs(b, HIVE_RESTORE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HIVE_RESTORE_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, HIVE_RESTORE);
    p = r; // pin = 1
    r = r && report_error_(b, restore_statement_1(b, l + 1));
    r = p && report_error_(b, consumeToken(b, HIVE_FROM)) && r;
    r = p && unquoted_text(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [!FROM unquoted_text]
  private static boolean restore_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_statement_1")) return false;
    // Optional: when the next token is FROM, this consumes nothing. "RESTORE FROM x" goes straight
    // to the required FROM.
    restore_statement_1_0(b, l + 1);
    return true;
  }

  // !FROM unquoted_text
  private static boolean restore_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_statement_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = restore_statement_1_0_0(b, l + 1);
    r = r && unquoted_text(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !FROM
  private static boolean restore_statement_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_statement_1_0_0")) return false;
    // The _NOT_ section is a negative lookahead. It always rolls back, so FROM is tested but never
    // consumed.
    PsiBuilder.Marker m = enter_section_(b, l, _NOT_);
    boolean r;
    r = !consumeToken(b, HIVE_FROM);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // Hive specification for REVOKE statement
  public static boolean revoke_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement")) return false;
    if (!nextTokenIs(b, HIVE_REVOKE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HIVE_REVOKE_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, HIVE_REVOKE);
    p = r; // pin = 1
    r = r && revoke_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [admin_option_for_clause] role_ref_list from_principal_spec_clause
  //| [grant_option_for_clause] privilege_and_columns_list [on_object_specification_clause] from_principal_spec_clause
  private static boolean revoke_statement_1(PsiBuilder b, int l) {
    // The role form is tried first. If it fails, its section is rolled back and the privilege form
    // restarts from the same position.
    if (!recursion_guard_(b, l, "revoke_statement_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = revoke_statement_1_0(b, l + 1);
    if (!r) r = revoke_statement_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [admin_option_for_clause] role_ref_list from_principal_spec_clause
  private static boolean revoke_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = revoke_statement_1_0_0(b, l + 1);
    r = r && HiveGeneratedParser.comma_list(b, l + 1, role_ref_parser_);
    r = r && from_principal_spec_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [admin_option_for_clause]
  private static boolean revoke_statement_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_1_0_0")) return false;
    admin_option_for_clause(b, l + 1);
    return true;
  }

  // [grant_option_for_clause] privilege_and_columns_list [on_object_specification_clause] from_principal_spec_clause
  private static boolean revoke_statement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_1_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = revoke_statement_1_1_0(b, l + 1);
    r = r && HiveGeneratedParser.comma_list(b, l + 1, privilege_and_columns_parser_);
    r = r && revoke_statement_1_1_2(b, l + 1);
    r = r && from_principal_spec_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [grant_option_for_clause]
  private static boolean revoke_statement_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_1_1_0")) return false;
    grant_option_for_clause(b, l + 1);
    return true;
  }

  // [on_object_specification_clause]
  private static boolean revoke_statement_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_1_1_2")) return false;
    // The ON clause is optional, and its result is ignored.
    HiveOtherParsing.on_object_specification_clause(b, l + 1);
    return true;
  }

  // row_format_delimited:
  // ROW FORMAT DELIMITED
  //  [fields_terminated_by_clause]
  //  [collection_items_terminated_by_clause]
  //  [map_keys_terminated_by_clause]
  //  [lines_terminated_by_clause]
  //  [null_defined_as_clause]
  static boolean row_format_delimited(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_format_delimited")) return false;
    if (!nextTokenIs(b, HIVE_ROW)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // The rule commits only after ROW FORMAT DELIMITED. ROW FORMAT followed by something else
    // fails without an error.
    r = consumeTokens(b, 3, HIVE_ROW, HIVE_FORMAT, HIVE_DELIMITED);
    p = r; // pin = 3
    // All five optional clauses always succeed and are accepted only in this fixed order; for
    // example, a lines clause before a fields clause is not matched in place.
    r = r && report_error_(b, row_format_delimited_3(b, l + 1));
    r = p && report_error_(b, row_format_delimited_4(b, l + 1)) && r;
    r = p && report_error_(b, row_format_delimited_5(b, l + 1)) && r;
    r = p && report_error_(b, row_format_delimited_6(b, l + 1)) && r;
    r = p && row_format_delimited_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [fields_terminated_by_clause]
  private static boolean row_format_delimited_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_format_delimited_3")) return false;
    fields_terminated_by_clause(b, l + 1);
    return true;
  }

  // [collection_items_terminated_by_clause]
  private static boolean row_format_delimited_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_format_delimited_4")) return false;
    collection_items_terminated_by_clause(b, l + 1);
    return true;
  }

  // [map_keys_terminated_by_clause]
  private static boolean row_format_delimited_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_format_delimited_5")) return false;
    map_keys_terminated_by_clause(b, l + 1);
    return true;
  }

  // [lines_terminated_by_clause]
  private static boolean row_format_delimited_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_format_delimited_6")) return false;
    lines_terminated_by_clause(b, l + 1);
    return true;
  }

  // [null_defined_as_clause]
  private static boolean row_format_delimited_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_format_delimited_7")) return false;
    null_defined_as_clause(b, l + 1);
    return true;
  }

  // row_format_serde:
  // ROW FORMAT serde_clause [WITH serdeproperties_clause]
  static boolean row_format_serde(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_format_serde")) return false;
    if (!nextTokenIs(b, HIVE_ROW)) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // Pin 0 means no commit. If serde_clause does not follow, the whole section rolls back and
    // consumes nothing.
    r = consumeTokens(b, 0, HIVE_ROW, HIVE_FORMAT);
    r = r && serde_clause(b, l + 1);
    r = r && row_format_serde_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [WITH serdeproperties_clause]
  private static boolean row_format_serde_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_format_serde_3")) return false;
    row_format_serde_3_0(b, l + 1);
    return true;
  }

  // WITH serdeproperties_clause
  private static boolean row_format_serde_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_format_serde_3_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HIVE_WITH);
    r = r && serdeproperties_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // optional scale and precision
  static boolean scale_and_precision(PsiBuilder b, int l) {
    // The precision part is optional, so this rule always succeeds, even when nothing is consumed.
    if (!recursion_guard_(b, l, "scale_and_precision")) return false;
    scale_and_precision_0(b, l + 1);
    return true;
  }

}
