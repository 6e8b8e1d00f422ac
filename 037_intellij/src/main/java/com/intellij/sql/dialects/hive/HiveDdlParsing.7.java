package com.intellij.sql.dialects.hive;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.hive.HiveGeneratedParser.is_hive;
import static com.intellij.sql.dialects.hive.HiveGeneratedParser.is_spark;
import static com.intellij.sql.dialects.hive.HiveGeneratedParser.on_table_clause;
import static com.intellij.sql.dialects.hive.HiveGeneratedParser.p_opt_list;
import static com.intellij.sql.dialects.hive.HiveGeneratedParserUtil.*;
import static com.intellij.sql.dialects.hive.HiveTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Parsing rules for Hive DDL statements.
 */
@SuppressWarnings({"SpellCheckingInspection", "SimplifiableIfStatement"})
public class HiveDdlParsing {
  // Adapter so the property rule can be passed to p_opt_list as a Parser; it adds one nesting
  // level like every other rule call here.
  final static Parser property_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return property(b, l + 1);
    }
  };

  // create_materialized_view_statement
  //   | create_index_statement
  //   | create_macro_statement
  //   | create_role_statement
  //   | create_resource_plan_statement
  //   | create_pool_statement
  //   | create_trigger_statement
  //   | create_mapping_statement
  private static boolean create_statement_5_1(PsiBuilder b, int l) {
    // Every rule starts with this guard, which returns false once the nesting level l runs too
    // deep, so each call passes l + 1.
    if (!recursion_guard_(b, l, "create_statement_5_1")) return false;
    boolean r;
    // Alternatives are tried in this order and the first that returns true wins, so later ones
    // never see input an earlier one accepted.
    r = create_materialized_view_statement(b, l + 1);
    if (!r) r = create_index_statement(b, l + 1);
    if (!r) r = create_macro_statement(b, l + 1);
    if (!r) r = create_role_statement(b, l + 1);
    if (!r) r = create_resource_plan_statement(b, l + 1);
    if (!r) r = create_pool_statement(b, l + 1);
    if (!r) r = create_trigger_statement(b, l + 1);
    if (!r) r = create_mapping_statement(b, l + 1);
    return r;
  }

  /* ***************************************************** */
  // create_table_statement:
  //   {
  //       spark spark_create_table_statement
  //   } |
  //   {
  //       hive hive_create_table_statement
  //   }
  //
  public static boolean create_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement")) return false;
    // Not pinned: if neither dialect form matches, the whole rule fails and no
    // HIVE_CREATE_TABLE_STATEMENT node is kept.
    Marker m = enter_section_(b, l, _NONE_, HIVE_CREATE_TABLE_STATEMENT, "<create table statement>");
    boolean r;
    // The Spark form is tried before the Hive form; each is gated by its dialect check, so at most
    // one can apply.
    r = create_table_statement_0(b, l + 1);
    if (!r) r = create_table_statement_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // spark spark_create_table_statement
  private static boolean create_table_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The dialect check comes first so the Spark grammar is never attempted under another dialect;
    // the section rolls back on failure.
    r = is_spark(b, l + 1);
    r = r && spark_create_table_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // hive hive_create_table_statement
  private static boolean create_table_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_hive(b, l + 1);
    r = r && hive_create_table_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // create_temporary_function_statement: create temporary function - function_reference as_clause using_resource_list_clause?
  public static boolean create_temporary_function_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_temporary_function_statement")) return false;
    // Cheap early exit: without a leading CREATE no section is opened at all.
    if (!nextTokenIs(b, HIVE_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_,
        HIVE_CREATE_TEMPORARY_FUNCTION_STATEMENT, null);
    r = create_temporary_function_statement_0(b, l + 1);
    // Pin point: once CREATE TEMPORARY FUNCTION matched, the statement is committed and returns
    // true even if later parts fail.
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_FUNCTION_REFERENCE));
    // Written as p && part && r so each remaining part is still parsed after an earlier error,
    // letting recovery continue; r keeps the first failure.
    r = p && report_error_(b, as_clause(b, l + 1)) && r;
    r = p && create_temporary_function_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // create temporary function
  private static boolean create_temporary_function_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_temporary_function_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 means no partial commit here: all three keywords must match or the header fails.
    r = consumeTokens(b, 0, HIVE_CREATE, HIVE_TEMPORARY, HIVE_FUNCTION);
    exit_section_(b, m, null, r);
    return r;
  }

  // using_resource_list_clause?
  private static boolean create_temporary_function_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_temporary_function_statement_3")) return false;
    using_resource_list_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // create_trigger_statement: create trigger resource_plan_reference '.' trigger_reference when trigger_expr do trigger_action
  public static boolean create_trigger_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement")) return false;
    if (!nextTokenIs(b, HIVE_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_CREATE_TRIGGER_STATEMENT, null);
    // With pin 2 and only two tokens, both CREATE and TRIGGER must match before the statement is
    // committed.
    r = consumeTokens(b, 2, HIVE_CREATE, HIVE_TRIGGER);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, HiveElementTypes.Extra.HIVE_RESOURCE_PLAN_REFERENCE));
    r = p && report_error_(b, consumeToken(b, HIVE_DOT)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TRIGGER_REFERENCE)) && r;
    r = p && report_error_(b, consumeToken(b, HIVE_WHEN)) && r;
    r = p && report_error_(b, trigger_expr(b, l + 1, -1)) && r;
    r = p && report_error_(b, consumeToken(b, HIVE_DO)) && r;
    r = p && trigger_action(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // create_view_statement: create_view_intro if_not_exists? view_reference column_alias_list? comment_clause? partitioned_on_clause? tblproperties_clause? view_query_clause
  public static boolean create_view_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement")) return false;
    if (!nextTokenIs(b, HIVE_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_CREATE_VIEW_STATEMENT, null);
    r = create_view_statement_0(b, l + 1);
    p = r;
    // Optional pieces always return true, so report_error_ only matters for the reference and the
    // trailing query clause.
    r = r && report_error_(b, create_view_statement_1(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SQL_VIEW_REFERENCE)) && r;
    r = p && report_error_(b, create_view_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, create_view_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, create_view_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, create_view_statement_6(b, l + 1)) && r;
    r = p && view_query_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // create view | create [or_replace] [spark_global_temporary] view
  private static boolean create_view_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Plain CREATE VIEW is tried as a unit first; only if it does not match is the longer form
    // with optional modifiers tried.
    r = parseTokens(b, 0, HIVE_CREATE, HIVE_VIEW);
    if (!r) r = create_view_statement_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // create [or_replace] [spark_global_temporary] view
  private static boolean create_view_statement_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, HIVE_CREATE);
    r = r && create_view_statement_0_1_1(b, l + 1);
    r = r && create_view_statement_0_1_2(b, l + 1);
    r = r && consumeToken(b, HIVE_VIEW);
    exit_section_(b, m, null, r);
    return r;
  }

  // [or_replace]
  private static boolean create_view_statement_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_0_1_1")) return false;
    // Optional: the result is ignored and this part always succeeds.
    or_replace(b, l + 1);
    return true;
  }

  // [spark_global_temporary]
  private static boolean create_view_statement_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_0_1_2")) return false;
    spark_global_temporary(b, l + 1);
    return true;
  }

  // if_not_exists?
  private static boolean create_view_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_1")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // column_alias_list?
  private static boolean create_view_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_3")) return false;
    column_alias_list(b, l + 1);
    return true;
  }

  // comment_clause?
  private static boolean create_view_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_4")) return false;
    comment_clause(b, l + 1);
    return true;
  }

  // partitioned_on_clause?
  private static boolean create_view_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_5")) return false;
    partitioned_on_clause(b, l + 1);
    return true;
  }

  // tblproperties_clause?
  private static boolean create_view_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_6")) return false;
    tblproperties_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // dbproperties_clause: DBPROPERTIES p_opt_list[property]
  public static boolean dbproperties_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbproperties_clause")) return false;
    if (!nextTokenIs(b, HIVE_DBPROPERTIES)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_DBPROPERTIES_CLAUSE, null);
    // Only the DBPROPERTIES keyword commits the clause; the property list after it may still fail
    // and be reported.
    r = consumeToken(b, HIVE_DBPROPERTIES);
    p = r;
    // p_opt_list receives the property adapter rather than calling property directly.
    r = r && p_opt_list(b, l + 1, property_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // create_statement | drop_statement | alter_statement | use_schema_statement
  //   | hive [grant_statement | revoke_statement | import_table_statement]
  public static boolean ddl_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ddl_statement")) return false;
    boolean r;
    // _COLLAPSE_ lets this node fold into its only child when that child covers the same range,
    // avoiding an extra wrapper level.
    Marker m = enter_section_(b, l, _COLLAPSE_, HIVE_DDL_STATEMENT, "<ddl statement>");
    r = create_statement(b, l + 1);
    if (!r) r = drop_statement(b, l + 1);
    if (!r) r = alter_statement(b, l + 1);
    if (!r) r = use_schema_statement(b, l + 1);
    // Tried last: grant, revoke and import are accepted only under the Hive dialect.
    if (!r) r = ddl_statement_4(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // hive [grant_statement | revoke_statement | import_table_statement]
  private static boolean ddl_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ddl_statement_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_hive(b, l + 1);
    r = r && ddl_statement_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // grant_statement | revoke_statement | import_table_statement
  private static boolean ddl_statement_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ddl_statement_4_1")) return false;
    boolean r;
    r = grant_statement(b, l + 1);
    if (!r) r = revoke_statement(b, l + 1);
    if (!r) r = import_table_statement(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // DISABLE REWRITE
  public static boolean disable_rewrite_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disable_rewrite_clause")) return false;
    if (!nextTokenIs(b, HIVE_DISABLE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_DISABLE_REWRITE_CLAUSE, null);
    // Pin 1: DISABLE alone commits the clause, so a missing REWRITE is reported as an error
    // instead of failing the clause.
    r = consumeTokens(b, 1, HIVE_DISABLE, HIVE_REWRITE);
    p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // drop_column_clause: drop column_reference
  static boolean drop_column_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_column_clause")) return false;
    if (!nextTokenIs(b, HIVE_DROP)) return false;
    boolean r, p;
    // _NONE_ with no element type: the section exists only for pin and error handling and produces
    // no node of its own.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, HIVE_DROP);
    p = r;
    // After DROP the clause is committed; a missing column reference gives an error but the rule
    // still returns true.
    r = r && parseReference(b, l + 1, SQL_COLUMN_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // drop_constraint: drop constraint constraint_reference
  static boolean drop_constraint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_constraint")) return false;
    if (!nextTokenIs(b, HIVE_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 2: the clause commits only after both DROP and CONSTRAINT matched.
    r = consumeTokens(b, 2, HIVE_DROP, HIVE_CONSTRAINT);
    p = r;
    r = r && parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // drop_function_statement: drop [temporary] function if_exists? function_reference
  public static boolean drop_function_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_function_statement")) return false;
    if (!nextTokenIs(b, HIVE_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_DROP_FUNCTION_STATEMENT, null);
    r = drop_function_statement_0(b, l + 1);
    r = r && drop_function_statement_1(b, l + 1);
    // The pin sits after the header and the optional IF EXISTS, so only the function reference may
    // be missing once committed.
    p = r;
    r = r && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // drop [temporary] function
  private static boolean drop_function_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_function_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The shorter DROP FUNCTION form is tried first; when TEMPORARY follows DROP it fails and the
    // longer form is tried from the same position.
    r = parseTokens(b, 0, HIVE_DROP, HIVE_FUNCTION);
    if (!r) r = parseTokens(b, 0, HIVE_DROP, HIVE_TEMPORARY, HIVE_FUNCTION);
    exit_section_(b, m, null, r);
    return r;
  }

  // if_exists?
  private static boolean drop_function_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_function_statement_1")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // drop_index_statement: drop index if_exists? index_reference on_table_clause
  public static boolean drop_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_statement")) return false;
    if (!nextTokenIs(b, HIVE_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_DROP_INDEX_STATEMENT, null);
    // Pin 2 commits on DROP INDEX; the optional IF EXISTS, the index reference and ON table are
    // then parsed with error recovery.
    r = consumeTokens(b, 2, HIVE_DROP, HIVE_INDEX);
    p = r;
    r = r && report_error_(b, drop_index_statement_2(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SQL_INDEX_REFERENCE)) && r;
    r = p && on_table_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists?
  private static boolean drop_index_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // drop_macro_statement: DROP TEMPORARY MACRO if_exists? macro_reference
  public static boolean drop_macro_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_macro_statement")) return false;
    if (!nextTokenIs(b, HIVE_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_DROP_MACRO_STATEMENT, null);
    // Pin 2 with three tokens: DROP TEMPORARY already commits this statement, so a missing MACRO
    // is reported as an error rather than letting other DROP TEMPORARY rules be tried.
    r = consumeTokens(b, 2, HIVE_DROP, HIVE_TEMPORARY, HIVE_MACRO);
    p = r;
    r = r && report_error_(b, drop_macro_statement_3(b, l + 1));
    r = p && parseReference(b, l + 1, HiveElementTypes.Extra.HIVE_MACRO_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists?
  private static boolean drop_macro_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_macro_statement_3")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

}
