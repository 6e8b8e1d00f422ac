package com.intellij.sql.dialects.hive;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class HiveDdlParsing {

  // (CONSTRAINT constraint_reference)?
  private static boolean column_not_null_constraint_definition_0(PsiBuilder b, int l) {
    // Depth guard: l grows by one per nested rule, and past the limit the rule fails without
    // consuming input.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "column_not_null_constraint_definition_0")) return false;
    // The result is ignored, so this optional part always succeeds. A CONSTRAINT without a valid
    // reference is undone inside the inner section.
    column_not_null_constraint_definition_0_0(b, l + 1);
    return true;
  }

  // CONSTRAINT constraint_reference
  private static boolean column_not_null_constraint_definition_0_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "column_not_null_constraint_definition_0_0")) return false;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    boolean r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_CONSTRAINT);
    r = r && HiveGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // constraint_options?
  private static boolean column_not_null_constraint_definition_3(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "column_not_null_constraint_definition_3")) return false;
    constraint_options(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (CONSTRAINT constraint_reference)? PRIMARY KEY constraint_options?
  public static boolean column_primary_key_definition(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "column_primary_key_definition")) return false;
    // Early exit: only CONSTRAINT or PRIMARY can start this rule. "<constraint>" is the name shown
    // in the expected-token message.
    if (!HiveGeneratedParserUtil.nextTokenIs(b, "<constraint>", HiveTypes.HIVE_CONSTRAINT, HiveTypes.HIVE_PRIMARY)) return false;
    PsiBuilder.Marker m = HiveGeneratedParserUtil
      .enter_section_(b, l, 0, HiveTypes.HIVE_COLUMN_PRIMARY_KEY_DEFINITION, "<constraint>");
    boolean r = column_primary_key_definition_0(b, l + 1);
    // Pin index 1 makes PRIMARY alone commit: if KEY is missing, an error is reported and the call
    // still returns true. If PRIMARY is missing, r is false and exit_section_ rolls back the
    // CONSTRAINT name consumed above, so another rule can parse the same prefix.
    r = r && HiveGeneratedParserUtil.consumeTokens(b, 1, HiveTypes.HIVE_PRIMARY, HiveTypes.HIVE_KEY);
    boolean p = r;
    r = r && column_primary_key_definition_3(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Once pinned, the rule returns true and keeps its node even if the options after PRIMARY KEY
    // are malformed. The caller then treats the constraint as found.
    return r || p;
  }

  // (CONSTRAINT constraint_reference)?
  private static boolean column_primary_key_definition_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "column_primary_key_definition_0")) return false;
    column_primary_key_definition_0_0(b, l + 1);
    return true;
  }

  // CONSTRAINT constraint_reference
  private static boolean column_primary_key_definition_0_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "column_primary_key_definition_0_0")) return false;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    boolean r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_CONSTRAINT);
    r = r && HiveGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // constraint_options?
  private static boolean column_primary_key_definition_3(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "column_primary_key_definition_3")) return false;
    constraint_options(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (CONSTRAINT constraint_reference)? UNIQUE constraint_options?
  public static boolean column_unique_constraint_definition(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "column_unique_constraint_definition")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, "<constraint>", HiveTypes.HIVE_CONSTRAINT, HiveTypes.HIVE_UNIQUE)) return false;
    PsiBuilder.Marker m = HiveGeneratedParserUtil
      .enter_section_(b, l, 0, HiveTypes.HIVE_COLUMN_UNIQUE_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r = column_unique_constraint_definition_0(b, l + 1);
    // UNIQUE is the pin point. A CONSTRAINT name not followed by UNIQUE is rolled back with the
    // section.
    r = r && HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_UNIQUE);
    boolean p = r;
    r = r && column_unique_constraint_definition_2(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (CONSTRAINT constraint_reference)?
  private static boolean column_unique_constraint_definition_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "column_unique_constraint_definition_0")) return false;
    column_unique_constraint_definition_0_0(b, l + 1);
    return true;
  }

  // CONSTRAINT constraint_reference
  private static boolean column_unique_constraint_definition_0_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "column_unique_constraint_definition_0_0")) return false;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    boolean r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_CONSTRAINT);
    r = r && HiveGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // constraint_options?
  private static boolean column_unique_constraint_definition_2(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "column_unique_constraint_definition_2")) return false;
    constraint_options(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // !(',' | '>' | ';')
  static boolean comma_angle_bracket_semicolon_recover(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "comma_angle_bracket_semicolon_recover")) return false;
    // Modifier 16 opens a negative-lookahead section. The token checks below are rolled back at
    // exit, so this predicate never consumes input. It holds while the next token is not a comma,
    // '>' or ';'; a rule recovering with it skips tokens until one of these appears.
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 16);
    boolean r = !comma_angle_bracket_semicolon_recover_0(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ',' | '>' | ';'
  private static boolean comma_angle_bracket_semicolon_recover_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "comma_angle_bracket_semicolon_recover_0")) return false;
    boolean r = HiveGeneratedParserUtil.consumeTokenFast(b, HiveTypes.HIVE_COMMA);
    if (!r) r = HiveGeneratedParserUtil.consumeTokenFast(b, HiveTypes.HIVE_OP_GT);
    if (!r) r = HiveGeneratedParserUtil.consumeTokenFast(b, HiveTypes.HIVE_SEMICOLON);
    return r;
  }

  /* ********************************************************** */
  // COMMENT<<parseString>>
  public static boolean comment_clause(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "comment_clause")) return false;
    // Only COMMENT can start this clause. Anything else fails at once without opening a section.
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_COMMENT)) return false;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_COMMENT_CLAUSE, null);
    // COMMENT pins the clause, so a missing string is reported while the clause keeps its node.
    boolean r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_COMMENT);
    boolean p = r;
    r = r && HiveGeneratedParserUtil.parseString(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // COMPACT<<parseString>> and_wait_clause? (WITH OVERWRITE tblproperties_clause)?
  static boolean compact_clause(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "compact_clause")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_COMPACT)) return false;
    // No element type is given, so the clause makes no node of its own and its tokens belong to
    // the enclosing node.
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_COMPACT);
    boolean p = r;
    // A missing string after COMPACT is reported but does not stop the optional clauses below.
    r = r && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.parseString(b, l + 1));
    // Each later part runs whenever the statement is pinned, even after an earlier part failed,
    // because p is tested first and r last. report_error_ marks the failed part and passes its
    // result on, so a missing string still lets the optional clauses parse.
    r = p && HiveGeneratedParserUtil.report_error_(b, compact_clause_2(b, l + 1)) && r;
    r = p && compact_clause_3(b, l + 1) && r;
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // and_wait_clause?
  private static boolean compact_clause_2(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "compact_clause_2")) return false;
    and_wait_clause(b, l + 1);
    return true;
  }

  // (WITH OVERWRITE tblproperties_clause)?
  private static boolean compact_clause_3(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "compact_clause_3")) return false;
    compact_clause_3_0(b, l + 1);
    return true;
  }

  // WITH OVERWRITE tblproperties_clause
  private static boolean compact_clause_3_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "compact_clause_3_0")) return false;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    // Pin 0: WITH not followed by OVERWRITE rolls back the whole group and leaves WITH for
    // whatever follows.
    boolean r = HiveGeneratedParserUtil.consumeTokens(b, 0, HiveTypes.HIVE_WITH, HiveTypes.HIVE_OVERWRITE);
    r = r && tblproperties_clause(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // column_check_constraint_definition | primary_key_definition | unique_constraint_definition | foreign_key_definition
  static boolean constraint_definition(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "constraint_definition")) return false;
    boolean r = column_check_constraint_definition(b, l + 1);
    // This is an ordered choice: the first rule returning true wins. A pinned rule returns true
    // despite errors, so later alternatives are then not tried.
    if (!r) r = primary_key_definition(b, l + 1);
    if (!r) r = unique_constraint_definition(b, l + 1);
    if (!r) r = foreign_key_definition(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // ((ENABLE | DISABLE) (VALIDATE | NOVALIDATE)? | ENFORCED | NOT ENFORCED) (RELY | NORELY)?
  static boolean constraint_options(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "constraint_options")) return false;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0);
    // If no option keyword matches, r and p stay false and exit_section_ leaves the input
    // untouched. The caller's optional wrapper then still succeeds.
    boolean r = constraint_options_0(b, l + 1);

    // The section pins as soon as an option keyword matched. Because the RELY/NORELY part is
    // optional and always succeeds, the result is then true.
    boolean p = r;
    r = r && constraint_options_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (ENABLE | DISABLE) (VALIDATE | NOVALIDATE)? | ENFORCED | NOT ENFORCED
  private static boolean constraint_options_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "constraint_options_0")) return false;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    // Alternatives are tried in order and the first match wins. If none matches, exit_section_
    // restores the position.
    boolean r = constraint_options_0_0(b, l + 1);
    if (!r) r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_ENFORCED);
    // With pin 1, NOT alone commits this alternative. A missing ENFORCED is reported as an error,
    // and the options still count as matched.
    if (!r) r = HiveGeneratedParserUtil.parseTokens(b, 1, HiveTypes.HIVE_NOT, HiveTypes.HIVE_ENFORCED);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ENABLE | DISABLE) (VALIDATE | NOVALIDATE)?
  private static boolean constraint_options_0_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "constraint_options_0_0")) return false;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = constraint_options_0_0_0(b, l + 1);

    // ENABLE or DISABLE pins. VALIDATE/NOVALIDATE is optional, so this returns true once the first
    // keyword matched.
    boolean p = r;
    r = r && constraint_options_0_0_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ENABLE | DISABLE
  private static boolean constraint_options_0_0_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "constraint_options_0_0_0")) return false;
    // ENABLE is tried before DISABLE; the two never overlap, so the order does not change the
    // result.
    boolean r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_ENABLE);
    if (!r) r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_DISABLE);
    return r;
  }

  // (VALIDATE | NOVALIDATE)?
  private static boolean constraint_options_0_0_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "constraint_options_0_0_1")) return false;
    constraint_options_0_0_1_0(b, l + 1);
    return true;
  }

  // VALIDATE | NOVALIDATE
  private static boolean constraint_options_0_0_1_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "constraint_options_0_0_1_0")) return false;
    boolean r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_VALIDATE);
    if (!r) r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_NOVALIDATE);
    return r;
  }

  // (RELY | NORELY)?
  private static boolean constraint_options_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "constraint_options_1")) return false;
    constraint_options_1_0(b, l + 1);
    return true;
  }

  // RELY | NORELY
  private static boolean constraint_options_1_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "constraint_options_1_0")) return false;
    boolean r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_RELY);
    if (!r) r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_NORELY);
    return r;
  }

  /* ********************************************************** */
  // CREATE FUNCTION function_reference as_clause using_resource_list_clause?
  public static boolean create_function_statement(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "create_function_statement")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_CREATE)) return false;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_CREATE_FUNCTION_STATEMENT, null);
    boolean r = create_function_statement_0(b, l + 1);
    boolean p = r;
    // The reference is parsed only if CREATE FUNCTION matched. Later parts ignore r and run as
    // long as the statement is pinned.
    r = r && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.parseReference(b, l + 1,
                                                                                             SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE));
    r = p && HiveGeneratedParserUtil.report_error_(b, as_clause(b, l + 1)) && r;
    // The trailing resource list is optional and always succeeds, so it never changes r by itself.
    r = p && create_function_statement_3(b, l + 1) && r;
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE FUNCTION
  private static boolean create_function_statement_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "create_function_statement_0")) return false;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    // With pin 0 both tokens must match, or neither stays consumed.
    boolean r = HiveGeneratedParserUtil.consumeTokens(b, 0, HiveTypes.HIVE_CREATE, HiveTypes.HIVE_FUNCTION);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // using_resource_list_clause?
  private static boolean create_function_statement_3(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "create_function_statement_3")) return false;
    using_resource_list_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CREATE INDEX index_reference on_table_column_list_clause as_clause with_deferred_rebuild_clause?  idxproperties_clause? in_table_clause? table_row_format_clause? table_file_format_clause? location_clause? tblproperties_clause? comment_clause?
  public static boolean create_index_statement(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "create_index_statement")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_CREATE)) return false;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_CREATE_INDEX_STATEMENT, null);
    // Pin 2 equals the token count, so CREATE alone commits nothing. If INDEX does not follow, the
    // section rolls back and the other statements starting with CREATE can be tried.
    boolean r = HiveGeneratedParserUtil.consumeTokens(b, 2, HiveTypes.HIVE_CREATE, HiveTypes.HIVE_INDEX);
    boolean p = r;
    r = r && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.parseReference(b, l + 1,
                                                                                             SqlCompositeElementTypes.SQL_INDEX_REFERENCE));
    // A failed clause is marked and parsing goes on, so an error in the ON part still lets the AS
    // part and the optional clauses be recognised.
    r = p && HiveGeneratedParserUtil.report_error_(b, on_table_column_list_clause(b, l + 1)) && r;
    r = p && HiveGeneratedParserUtil.report_error_(b, as_clause(b, l + 1)) && r;
    r = p && HiveGeneratedParserUtil.report_error_(b, create_index_statement_5(b, l + 1)) && r;
    r = p && HiveGeneratedParserUtil.report_error_(b, create_index_statement_6(b, l + 1)) && r;
    r = p && HiveGeneratedParserUtil.report_error_(b, create_index_statement_7(b, l + 1)) && r;
    r = p && HiveGeneratedParserUtil.report_error_(b, create_index_statement_8(b, l + 1)) && r;
    r = p && HiveGeneratedParserUtil.report_error_(b, create_index_statement_9(b, l + 1)) && r;
    r = p && HiveGeneratedParserUtil.report_error_(b, create_index_statement_10(b, l + 1)) && r;
    r = p && HiveGeneratedParserUtil.report_error_(b, create_index_statement_11(b, l + 1)) && r;
    // The last part has no report_error_, since exit_section_ handles the failure of a pinned
    // section itself.
    r = p && create_index_statement_12(b, l + 1) && r;
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // with_deferred_rebuild_clause?
  private static boolean create_index_statement_5(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "create_index_statement_5")) return false;
    with_deferred_rebuild_clause(b, l + 1);
    return true;
  }

  // idxproperties_clause?
  private static boolean create_index_statement_6(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "create_index_statement_6")) return false;
    idxproperties_clause(b, l + 1);
    return true;
  }

  // in_table_clause?
  private static boolean create_index_statement_7(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "create_index_statement_7")) return false;
    in_table_clause(b, l + 1);
    return true;
  }

  // table_row_format_clause?
  private static boolean create_index_statement_8(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "create_index_statement_8")) return false;
    table_row_format_clause(b, l + 1);
    return true;
  }

  // table_file_format_clause?
  private static boolean create_index_statement_9(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "create_index_statement_9")) return false;
    table_file_format_clause(b, l + 1);
    return true;
  }

  // location_clause?
  private static boolean create_index_statement_10(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "create_index_statement_10")) return false;
    location_clause(b, l + 1);
    return true;
  }

  // tblproperties_clause?
  private static boolean create_index_statement_11(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "create_index_statement_11")) return false;
    tblproperties_clause(b, l + 1);
    return true;
  }

  // comment_clause?
  private static boolean create_index_statement_12(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "create_index_statement_12")) return false;
    comment_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CREATE TEMPORARY MACRO macro_reference macro_parameter_list value_expression
  public static boolean create_macro_statement(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "create_macro_statement")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_CREATE)) return false;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_CREATE_MACRO_STATEMENT, null);
    // As in create_index_statement, all three keywords must match before the statement pins.
    // CREATE on its own is left for other statements.
    boolean r = HiveGeneratedParserUtil.consumeTokens(b, 3, HiveTypes.HIVE_CREATE, HiveTypes.HIVE_TEMPORARY, HiveTypes.HIVE_MACRO);
    boolean p = r;
    r = r && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.parseReference(b, l + 1,
                                                                                             HiveElementTypes.Extra.HIVE_MACRO_REFERENCE));
    r = p && HiveGeneratedParserUtil.report_error_(b, macro_parameter_list(b, l + 1)) && r;
    // A failed expression here leaves the pinned statement with an error rather than rolling back
    // the keywords and macro name.
    r = p && HiveExpressionParsing.value_expression(b, l + 1) && r;
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
