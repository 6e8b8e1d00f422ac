package com.intellij.sql.dialects.hive;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.hive.HiveGeneratedParserUtil.*;
import static com.intellij.sql.dialects.hive.HiveTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Parser rules for Hive DDL: grant statements, table creation with its optional clauses,
 * and partition import specifications.
 */
public class HiveDdlParsing {
  /**
   * These shared parser objects let the list helpers call element rules back. Each call passes
   * depth l + 1 so recursion_guard_ can stop runaway nesting.
   */
  static final Parser import_table_partition_spec_0_0_parser_ = new Parser() {
      public boolean parse(PsiBuilder b, int l) {
        return import_table_partition_spec_0_0(b, l + 1);
      }
    };
  static final Parser property_parser_ = new Parser() {
      public boolean parse(PsiBuilder b, int l) {
        return property(b, l + 1);
      }
    };
  static final Parser role_ref_parser_ = new Parser() {
      public boolean parse(PsiBuilder b, int l) {
        return parseReference(b, l + 1, SQL_ROLE_REFERENCE);
      }
    };

  // with_grant_option_clause?
  private static boolean grant_privilege_3(PsiBuilder b, int l) {
    // The depth check runs before anything is consumed, so a trip leaves the builder untouched.
    // The optional clause's own result is ignored, so this wrapper succeeds whether or not the
    // clause is present.
    if (!recursion_guard_(b, l, "grant_privilege_3")) return false;
    with_grant_option_clause(b, l + 1);
    return true;
  }

  //grant_role ::= HIVE_ROLE? comma_list[role_ref] to_principal_spec_clause with_admin_option_clause?
  static boolean grant_role(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_role")) return false;
    // A _NONE_ section builds no node. It only lets exit_section_ roll back or report errors for
    // the sequence.
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = grant_role_0(b, l + 1);
    r = r && HiveGeneratedParser.comma_list(b, l + 1, role_ref_parser_);
    r = r && to_principal_spec_clause(b, l + 1);
    // The rule pins here. Once the principal clause has matched, a bad admin-option clause is
    // reported as an error instead of rolling back. The grant_privilege alternative is then never
    // tried.
    p = r;
    r = r && grant_role_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returning r || p makes a pinned partial match count as success. The tokens stay consumed and
    // the error is attached by exit_section_.
    return r || p;
  }

  // HIVE_ROLE?
  private static boolean grant_role_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_role_0")) return false;
    consumeToken(b, HIVE_ROLE);
    return true;
  }

  // with_admin_option_clause?
  private static boolean grant_role_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_role_3")) return false;
    with_admin_option_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // HIVE_GRANT (grant_role|grant_privilege)
  public static boolean grant_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement")) return false;
    // This cheap look-ahead rejects non-GRANT input before a marker is opened.
    if (!nextTokenIs(b, HIVE_GRANT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_GRANT_STATEMENT, null);
    r = consumeToken(b, HIVE_GRANT);
    p = r;
    r = r && grant_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // grant_role|grant_privilege
  private static boolean grant_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement_1")) return false;
    boolean r;
    // Role syntax is tried before privilege syntax. An unpinned failure of grant_role is rolled
    // back by its section, so grant_privilege starts from the same token.
    r = grant_role(b, l + 1);
    if (!r) r = grant_privilege(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // (HIVE_CREATE HIVE_TABLE | HIVE_CREATE HIVE_TEMPORARY? HIVE_TRANSACTIONAL? HIVE_EXTERNAL? HIVE_TABLE) if_not_exists? table_reference (hive_like_table_clause | (table_element_list_lazy? comment_clause? partitioned_by_clause? clustered_by_clause? skewed_by_clause? table_row_format_clause? table_file_format_clause? location_clause? tblproperties_clause? as_query_clause?))
  static boolean hive_create_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_create_table_statement")) return false;
    // Without CREATE the rule fails at once and consumes nothing.
    if (!nextTokenIs(b, HIVE_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = hive_create_table_statement_0(b, l + 1);
    // Pinned after the CREATE ... TABLE prefix. Every later part is still attempted after an
    // earlier one fails, so one bad clause does not hide errors further on.
    p = r;
    r = r && report_error_(b, hive_create_table_statement_1(b, l + 1));
    // The sub-parser is called before "&& r", so it still runs after an earlier failure. Putting r
    // first would skip the remaining parts after the first error.
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    // The last part is not wrapped in report_error_. When the section is pinned, exit_section_
    // reports its failure.
    r = p && hive_create_table_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean hive_create_table_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_create_table_statement_0")) return false;
    Marker m = enter_section_(b);
    // Pin 0 makes "CREATE TABLE" all or nothing. On a miss the section rewinds and the form with
    // modifiers is tried from CREATE again.
    boolean r = parseTokens(b, 0, HIVE_CREATE, HIVE_TABLE);
    if (!r) r = hive_create_table_statement_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean hive_create_table_statement_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_create_table_statement_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The modifiers are accepted only in the order TEMPORARY, TRANSACTIONAL, EXTERNAL. For
    // example, "CREATE EXTERNAL TEMPORARY TABLE" fails at TEMPORARY.
    r = consumeToken(b, HIVE_CREATE);
    r = r && hive_create_table_statement_0_1_1(b, l + 1);
    r = r && hive_create_table_statement_0_1_2(b, l + 1);
    r = r && hive_create_table_statement_0_1_3(b, l + 1);
    r = r && consumeToken(b, HIVE_TABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // HIVE_TEMPORARY?
  private static boolean hive_create_table_statement_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_create_table_statement_0_1_1")) return false;
    consumeToken(b, HIVE_TEMPORARY);
    return true;
  }

  // HIVE_TRANSACTIONAL?
  private static boolean hive_create_table_statement_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_create_table_statement_0_1_2")) return false;
    consumeToken(b, HIVE_TRANSACTIONAL);
    return true;
  }

  // HIVE_EXTERNAL?
  private static boolean hive_create_table_statement_0_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_create_table_statement_0_1_3")) return false;
    consumeToken(b, HIVE_EXTERNAL);
    return true;
  }

  // if_not_exists?
  private static boolean hive_create_table_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_create_table_statement_1")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // hive_like_table_clause | (table_element_list_lazy? comment_clause? partitioned_by_clause? clustered_by_clause? skewed_by_clause? table_row_format_clause? table_file_format_clause? location_clause? tblproperties_clause? as_query_clause?)
  private static boolean hive_create_table_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_create_table_statement_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // LIKE is tried first. hive_like_table_clause needs HIVE_LIKE as its first token, so otherwise
    // the clause list below is used.
    r = hive_like_table_clause(b, l + 1);
    // Every element of the clause list is optional. This alternative succeeds even on empty input
    // unless the depth guard trips.
    if (!r) r = hive_create_table_statement_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean hive_create_table_statement_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_create_table_statement_3_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The clauses are matched in this fixed order only. A clause written out of this order is left
    // unconsumed here.
    r = hive_create_table_statement_3_1_0(b, l + 1);
    r = r && hive_create_table_statement_3_1_1(b, l + 1);
    r = r && hive_create_table_statement_3_1_2(b, l + 1);
    r = r && hive_create_table_statement_3_1_3(b, l + 1);
    r = r && hive_create_table_statement_3_1_4(b, l + 1);
    r = r && hive_create_table_statement_3_1_5(b, l + 1);
    r = r && hive_create_table_statement_3_1_6(b, l + 1);
    r = r && hive_create_table_statement_3_1_7(b, l + 1);
    r = r && hive_create_table_statement_3_1_8(b, l + 1);
    r = r && hive_create_table_statement_3_1_9(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_element_list_lazy?
  private static boolean hive_create_table_statement_3_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_create_table_statement_3_1_0")) return false;
    table_element_list_lazy(b, l + 1);
    return true;
  }

  // comment_clause?
  private static boolean hive_create_table_statement_3_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_create_table_statement_3_1_1")) return false;
    comment_clause(b, l + 1);
    return true;
  }

  // partitioned_by_clause?
  private static boolean hive_create_table_statement_3_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_create_table_statement_3_1_2")) return false;
    partitioned_by_clause(b, l + 1);
    return true;
  }

  // clustered_by_clause?
  private static boolean hive_create_table_statement_3_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_create_table_statement_3_1_3")) return false;
    clustered_by_clause(b, l + 1);
    return true;
  }

  // skewed_by_clause?
  private static boolean hive_create_table_statement_3_1_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_create_table_statement_3_1_4")) return false;
    skewed_by_clause(b, l + 1);
    return true;
  }

  // table_row_format_clause?
  private static boolean hive_create_table_statement_3_1_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_create_table_statement_3_1_5")) return false;
    table_row_format_clause(b, l + 1);
    return true;
  }

  // table_file_format_clause?
  private static boolean hive_create_table_statement_3_1_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_create_table_statement_3_1_6")) return false;
    table_file_format_clause(b, l + 1);
    return true;
  }

  // location_clause?
  private static boolean hive_create_table_statement_3_1_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_create_table_statement_3_1_7")) return false;
    location_clause(b, l + 1);
    return true;
  }

  // tblproperties_clause?
  private static boolean hive_create_table_statement_3_1_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_create_table_statement_3_1_8")) return false;
    tblproperties_clause(b, l + 1);
    return true;
  }

  // as_query_clause?
  private static boolean hive_create_table_statement_3_1_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_create_table_statement_3_1_9")) return false;
    as_query_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // HIVE_LIKE table_reference table_row_format_clause? table_file_format_clause? location_clause? tblproperties_clause?
  public static boolean hive_like_table_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_like_table_clause")) return false;
    if (!nextTokenIs(b, HIVE_LIKE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_LIKE_TABLE_CLAUSE, null);
    r = consumeToken(b, HIVE_LIKE);
    p = r;
    // After LIKE the rule is pinned, so a missing table reference is reported and the optional
    // clauses are still parsed.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    r = p && report_error_(b, hive_like_table_clause_2(b, l + 1)) && r;
    r = p && report_error_(b, hive_like_table_clause_3(b, l + 1)) && r;
    r = p && report_error_(b, hive_like_table_clause_4(b, l + 1)) && r;
    r = p && hive_like_table_clause_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // table_row_format_clause?
  private static boolean hive_like_table_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_like_table_clause_2")) return false;
    table_row_format_clause(b, l + 1);
    return true;
  }

  // table_file_format_clause?
  private static boolean hive_like_table_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_like_table_clause_3")) return false;
    table_file_format_clause(b, l + 1);
    return true;
  }

  // location_clause?
  private static boolean hive_like_table_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_like_table_clause_4")) return false;
    location_clause(b, l + 1);
    return true;
  }

  // tblproperties_clause?
  private static boolean hive_like_table_clause_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_like_table_clause_5")) return false;
    tblproperties_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // HIVE_IDXPROPERTIES p_opt_list[property]
  public static boolean idxproperties_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "idxproperties_clause")) return false;
    if (!nextTokenIs(b, HIVE_IDXPROPERTIES)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_IDXPROPERTIES_CLAUSE, null);
    r = consumeToken(b, HIVE_IDXPROPERTIES);
    p = r;
    // The list is parsed with property_parser_, which adds 1 to the depth on each element.
    r = r && HiveGeneratedParser.p_opt_list(b, l + 1, property_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // IF EXISTS
  public static boolean if_exists_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_exists_clause")) return false;
    if (!nextTokenIs(b, HIVE_IF)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_IF_EXISTS_CLAUSE, null);
    // Pin 1 means that once IF is consumed, a missing EXISTS still returns true with an error
    // reported.
    r = consumeTokens(b, 1, HIVE_IF, HIVE_EXISTS);
    p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // IF NOT EXISTS
  static boolean if_not_exists(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_not_exists")) return false;
    if (!nextTokenIs(b, HIVE_IF)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Unlike if_exists_clause, pin 0 makes IF NOT EXISTS all or nothing. A bare IF is rolled back,
    // so the caller's optional wrapper sees no clause.
    r = consumeTokens(b, 0, HIVE_IF, HIVE_NOT, HIVE_EXISTS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // IGNORE PROTECTION
  public static boolean ignore_protection_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ignore_protection_clause")) return false;
    if (!nextTokenIs(b, HIVE_IGNORE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_IGNORE_PROTECTION_CLAUSE, null);
    // Pin 1 works as for IF EXISTS: once IGNORE is consumed, a missing PROTECTION is reported
    // instead of rolling back.
    r = consumeTokens(b, 1, HIVE_IGNORE, HIVE_PROTECTION);
    p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // HIVE_PARTITION import_table_partition_spec
  public static boolean import_table_partition_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_table_partition_clause")) return false;
    if (!nextTokenIs(b, HIVE_PARTITION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_PARTITION_CLAUSE, null);
    r = consumeToken(b, HIVE_PARTITION);
    p = r;
    r = r && import_table_partition_spec(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // sql_identifier import_table_partition_column_1
  public static boolean import_table_partition_column(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_table_partition_column")) return false;
    boolean r, p;
    // The frame name is what error messages show as the expected item when this rule fails.
    Marker m = enter_section_(b, l, 1, HIVE_COLUMN_DEFINITION, "<import table partition column>");
    r = parseIdentifier(b, l + 1);
    // An identifier alone is enough to pin, so a column without a value is accepted here.
    p = r;
    r = r && import_table_partition_column_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ((HIVE_OP_EQ|HIVE_OP_EQQ) literal_expr)?
  private static boolean import_table_partition_column_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_table_partition_column_1")) return false;
    import_table_partition_column_1_0(b, l + 1);
    return true;
  }

  // (HIVE_OP_EQ|HIVE_OP_EQQ) literal_expr
  private static boolean import_table_partition_column_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_table_partition_column_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = import_table_partition_column_1_0_0(b, l + 1);
    // Pinned after '=' or '=='. A missing literal is reported as an error and the operator stays
    // consumed.
    p = r;
    r = r && HiveExpressionParsing.literal_expr(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // HIVE_OP_EQ|HIVE_OP_EQQ
  private static boolean import_table_partition_column_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_table_partition_column_1_0_0")) return false;
    boolean r;
    r = consumeToken(b, HIVE_OP_EQ);
    if (!r) r = consumeToken(b, HIVE_OP_EQQ);
    return r;
  }

  /* ********************************************************** */
  // p_list[import_table_partition_column|column_short_reference]
  static boolean import_table_partition_spec(PsiBuilder b, int l) {
    // There is no depth check here. The list helper receives the parser object, which adds its own
    // depth step per element.
    return HiveGeneratedParser.p_list(b, l + 1, import_table_partition_spec_0_0_parser_);
  }

  /* ********************************************************** */
  // import_table_partition_spec_0_0
  // (import_table_partition_column|column_short_reference)
  private static boolean import_table_partition_spec_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_table_partition_spec_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The short column reference is tried only when the column rule fails, and that rule succeeds
    // whenever an identifier is present.
    r = import_table_partition_column(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }
}
