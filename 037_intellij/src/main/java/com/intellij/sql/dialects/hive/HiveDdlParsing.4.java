package com.intellij.sql.dialects.hive;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.hive.HiveGeneratedParserUtil.*;
import static com.intellij.sql.dialects.hive.HiveTypes.*;

public class HiveDdlParsing {
  // !HIVE_TO
  private static boolean backup_statement_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_statement_1_0_0")) return false;
    Marker m = enter_section_(b, l, _NOT_);
    // Negative lookahead: the _NOT_ section always rolls back what it consumes, so this succeeds,
    // consuming nothing, only when the next token is not HIVE_TO.
    boolean r = !consumeToken(b, HiveTypes.HIVE_TO);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // HIVE_CASCADE | HIVE_RESTRICT
  static boolean cascade_or_restrict(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cascade_or_restrict")) return false;
    // Fails fast, consuming nothing, when the next token is neither keyword, so callers can treat
    // this as optional.
    if (!nextTokenIs(b, "", HIVE_CASCADE, HIVE_RESTRICT)) return false;
    boolean r;
    r = consumeToken(b, HiveTypes.HIVE_CASCADE);
    if (!r) r = consumeToken(b, HiveTypes.HIVE_RESTRICT);
    return r;
  }

  /* ********************************************************** */
  // HIVE_CHANGE (HIVE_COLUMN)? old_and_new_column_name type_element (column_constraint constraint_options?)? constraint_definition? comment_clause? (HIVE_FIRST | HIVE_AFTER column_name)? cascade_or_restrict?
  static boolean change_column_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "change_column_clause")) return false;
    if (!nextTokenIs(b, HIVE_CHANGE)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, HIVE_CHANGE);
    p = r;
    // From here on every part is parsed even after an earlier one failed. The call sits before "&&
    // r", so it still runs, and report_error_ records the failure instead of stopping. The parser
    // can then resync on later parts.
    r = r && report_error_(b, change_column_clause_1(b, l + 1));
    // Checks p rather than r, so a missing column name does not stop parsing of the type and the
    // options that follow.
    r = p && report_error_(b, old_and_new_column_name(b, l + 1)) && r;
    r = p && report_error_(b, type_element(b, l + 1)) && r;
    r = p && report_error_(b, change_column_clause_4(b, l + 1)) && r;
    r = p && report_error_(b, change_column_clause_5(b, l + 1)) && r;
    r = p && report_error_(b, change_column_clause_6(b, l + 1)) && r;
    r = p && report_error_(b, change_column_clause_7(b, l + 1)) && r;
    // This is the last part, so it is not wrapped in report_error_; the section exit reports its
    // failure.
    r = p && change_column_clause_8(b, l + 1) && r;
    // Pinned on HIVE_CHANGE. Once that keyword is consumed the clause is kept and reported as
    // matched, even if later parts failed.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (HIVE_COLUMN)?
  private static boolean change_column_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "change_column_clause_1")) return false;
    // Optional token. A miss consumes nothing and the rule still succeeds.
    consumeToken(b, HIVE_COLUMN);
    return true;
  }

  // (column_constraint constraint_options?)?
  private static boolean change_column_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "change_column_clause_4")) return false;
    change_column_clause_4_0(b, l + 1);
    return true;
  }

  // column_constraint constraint_options?
  private static boolean change_column_clause_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "change_column_clause_4_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = column_constraint(b, l + 1);
    p = r;
    r = r && change_column_clause_4_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_options?
  private static boolean change_column_clause_4_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "change_column_clause_4_0_1")) return false;
    constraint_options(b, l + 1);
    return true;
  }

  // constraint_definition?
  private static boolean change_column_clause_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "change_column_clause_5")) return false;
    constraint_definition(b, l + 1);
    return true;
  }

  // comment_clause?
  private static boolean change_column_clause_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "change_column_clause_6")) return false;
    comment_clause(b, l + 1);
    return true;
  }

  // (HIVE_FIRST | HIVE_AFTER column_name)?
  private static boolean change_column_clause_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "change_column_clause_7")) return false;
    change_column_clause_7_0(b, l + 1);
    return true;
  }

  // HIVE_FIRST | HIVE_AFTER column_name
  private static boolean change_column_clause_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "change_column_clause_7_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HIVE_FIRST);
    if (!r) r = change_column_clause_7_0_1(b, l + 1);
    // Plain section: on failure both branches are rolled back, so the optional wrapper above
    // consumes nothing.
    exit_section_(b, m, null, r);
    return r;
  }

  // HIVE_AFTER column_name
  private static boolean change_column_clause_7_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "change_column_clause_7_0_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, HIVE_AFTER);
    // Pinned on HIVE_AFTER. "AFTER" with no column name still counts as a match, with an error,
    // instead of rolling back.
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // cascade_or_restrict?
  private static boolean change_column_clause_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "change_column_clause_8")) return false;
    cascade_or_restrict(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // HIVE_CHECK root_expr
  public static boolean check_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_clause")) return false;
    if (!nextTokenIs(b, HIVE_CHECK)) return false;
    Marker m = enter_section_(b, l, _NONE_, HIVE_CHECK_CLAUSE, null);
    boolean r;
    boolean p;
    r = consumeToken(b, HIVE_CHECK);
    p = r;
    r = r && HiveExpressionParsing.root_expr(b, l + 1, -1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'clustered' 'by' column_list_as_ref_list sorted_by_clause? num_buckets_clause
  public static boolean clustered_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clustered_by_clause")) return false;
    if (!nextTokenIs(b, HIVE_CLUSTERED)) return false;
    Marker m = enter_section_(b, l, _NONE_, HIVE_CLUSTERED_BY_CLAUSE, null);
    boolean r;
    boolean p;
    // With a pin of 1, the run counts as matched once HIVE_CLUSTERED is consumed, even if HIVE_BY
    // is missing. The clause is then pinned.
    r = consumeTokens(b, 1, HIVE_CLUSTERED, HIVE_BY);
    p = r;
    r = r && report_error_(b, HiveGeneratedParser.column_list_as_ref_list(b, l + 1));
    r = p && report_error_(b, clustered_by_clause_3(b, l + 1)) && r;
    // The bucket count is required. Its failure makes r false, but the clause is still returned as
    // matched because p is set.
    r = p && num_buckets_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // sorted_by_clause?
  private static boolean clustered_by_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clustered_by_clause_3")) return false;
    sorted_by_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'collection' 'items' 'terminated' 'by' string
  public static boolean collection_items_terminated_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collection_items_terminated_by_clause")) return false;
    if (!nextTokenIs(b, HIVE_COLLECTION)) return false;
    Marker m = enter_section_(b, l, _NONE_, HIVE_COLLECTION_ITEMS_TERMINATED_BY_CLAUSE, null);
    boolean r;
    boolean p;
    r = consumeTokens(b, 1, HIVE_COLLECTION, HIVE_ITEMS, HIVE_TERMINATED, HIVE_BY);
    p = r;
    // Pinned on the keyword run. A missing terminator string is reported as an error and does not
    // undo the clause.
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // identifier comment_clause?
  public static boolean column_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_definition")) return false;
    // Unpinned. If the identifier fails, the whole definition is rolled back and the list parser
    // sees no element.
    Marker m = enter_section_(b, l, _COLLAPSE_, HIVE_COLUMN_ALIAS_DEFINITION, "<column alias definition>");
    boolean r;
    r = parseIdentifier(b, l + 1);
    r = r && column_alias_definition_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // comment_clause?
  private static boolean column_alias_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_definition_1")) return false;
    comment_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // p_list(column_alias_definition)
  public static boolean column_alias_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_list")) return false;
    // A list must start with '('. Anything else fails without building a node.
    if (!nextTokenIs(b, HIVE_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = HiveGeneratedParser.p_list(b, l + 1, column_alias_definition_parser_);
    exit_section_(b, m, HIVE_COLUMN_ALIAS_LIST, r);
    return r;
  }

  /**
   * Adapter so p_list can parse each element. It adds one to the depth, so the recursion guard
   * counts list nesting.
   */
  static final GeneratedParserUtilBase.Parser column_alias_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return column_alias_definition(b, l + 1);
    }
  };

  /* ********************************************************** */
  // (HIVE_CONSTRAINT constraint_name)? check_clause constraint_options?
  public static boolean column_check_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_check_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", HIVE_CHECK, HIVE_CONSTRAINT)) return false;
    Marker m = enter_section_(b, l, _NONE_, HIVE_COLUMN_CHECK_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r;
    boolean p;
    r = column_check_constraint_definition_0(b, l + 1);
    r = r && check_clause(b, l + 1);
    // The pin is set only after the CHECK clause. A "CONSTRAINT name" followed by something else
    // fails and is rolled back, leaving it for the other constraint kinds.
    p = r;
    r = r && column_check_constraint_definition_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (HIVE_CONSTRAINT constraint_name)?
  private static boolean column_check_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_check_constraint_definition_0")) return false;
    column_check_constraint_definition_0_0(b, l + 1);
    return true;
  }

  // HIVE_CONSTRAINT constraint_name
  private static boolean column_check_constraint_definition_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_check_constraint_definition_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HIVE_CONSTRAINT);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // constraint_options?
  private static boolean column_check_constraint_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_check_constraint_definition_2")) return false;
    constraint_options(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // column_not_null_constraint_definition | column_foreign_key_definition | column_primary_key_definition | column_unique_constraint_definition | column_check_constraint_definition | column_default_constraint_definition
  static boolean column_constraint(PsiBuilder b, int l) {
    // Order matters: the first alternative that matches wins. Several alternatives accept the same
    // optional "CONSTRAINT name" prefix. Each pins only after its own keyword, so a failed attempt
    // rolls the prefix back and the next alternative parses it again.
    if (!recursion_guard_(b, l, "column_constraint")) return false;
    boolean r;
    r = column_not_null_constraint_definition(b, l + 1);
    if (!r) r = column_foreign_key_definition(b, l + 1);
    if (!r) r = column_primary_key_definition(b, l + 1);
    if (!r) r = column_unique_constraint_definition(b, l + 1);
    if (!r) r = column_check_constraint_definition(b, l + 1);
    if (!r) r = column_default_constraint_definition(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // (HIVE_CONSTRAINT constraint_name)? HIVE_DEFAULT value_expression constraint_options?
  public static boolean column_default_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_default_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", HIVE_CONSTRAINT, HIVE_DEFAULT)) return false;
    Marker m = enter_section_(b, l, _NONE_, HIVE_COLUMN_DEFAULT_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r;
    boolean p;
    r = column_default_constraint_definition_0(b, l + 1);
    r = r && consumeToken(b, HIVE_DEFAULT);
    // Pinned after HIVE_DEFAULT, not after the optional name, for the same reason as the CHECK
    // variant.
    p = r;
    r = r && report_error_(b, HiveExpressionParsing.value_expression(b, l + 1));
    // Trailing options are optional, so this only adds to r; an error in the value expression is
    // already recorded.
    r = p && column_default_constraint_definition_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (HIVE_CONSTRAINT constraint_name)?
  private static boolean column_default_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_default_constraint_definition_0")) return false;
    column_default_constraint_definition_0_0(b, l + 1);
    return true;
  }

  // HIVE_CONSTRAINT constraint_name
  private static boolean column_default_constraint_definition_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_default_constraint_definition_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HIVE_CONSTRAINT);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // constraint_options?
  private static boolean column_default_constraint_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_default_constraint_definition_3")) return false;
    constraint_options(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // identifier type_element column_constraint? comment_clause?
  public static boolean column_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition")) return false;
    // Pinned on the column name: once an identifier is read, the definition stays even if the type
    // is missing. That keeps a partial column in the tree while typing.
    Marker m = enter_section_(b, l, _COLLAPSE_, HIVE_COLUMN_DEFINITION, "<column definition>");
    boolean r;
    boolean p;
    r = parseIdentifier(b, l + 1);
    p = r;
    r = r && report_error_(b, type_element(b, l + 1));
    // column_definition_2 always returns true, so report_error_ never fires here. It only marks
    // where a constraint may appear.
    r = p && report_error_(b, column_definition_2(b, l + 1)) && r;
    r = p && column_definition_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_constraint?
  private static boolean column_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_2")) return false;
    column_constraint(b, l + 1);
    return true;
  }

  // comment_clause?
  private static boolean column_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_3")) return false;
    comment_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (HIVE_CONSTRAINT constraint_name)? foreign_key_references_clause constraint_options?
  public static boolean column_foreign_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_foreign_key_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", HIVE_CONSTRAINT, HIVE_REFERENCES)) return false;
    Marker m = enter_section_(b, l, _NONE_, HIVE_COLUMN_FOREIGN_KEY_DEFINITION, "<constraint>");
    boolean r;
    boolean p;
    r = column_foreign_key_definition_0(b, l + 1);
    r = r && foreign_key_references_clause(b, l + 1);
    // Pinned only once the REFERENCES clause parsed. A bare "CONSTRAINT name" is rolled back for
    // the next alternative.
    p = r;
    r = r && column_foreign_key_definition_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (HIVE_CONSTRAINT constraint_name)?
  private static boolean column_foreign_key_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_foreign_key_definition_0")) return false;
    column_foreign_key_definition_0_0(b, l + 1);
    return true;
  }

  // HIVE_CONSTRAINT constraint_name
  private static boolean column_foreign_key_definition_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_foreign_key_definition_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HIVE_CONSTRAINT);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // constraint_options?
  private static boolean column_foreign_key_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_foreign_key_definition_2")) return false;
    constraint_options(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // column_not_null_constraint_definition_0 HIVE_NOT HIVE_NULL column_not_null_constraint_definition_3
  public static boolean column_not_null_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_not_null_constraint_definition")) return false;
    // Lookahead on CONSTRAINT or NOT. Any other token fails at once, before a section is opened.
    if (!nextTokenIs(b, "<constraint>", HIVE_CONSTRAINT, HIVE_NOT)) return false;
    Marker m = enter_section_(b, l, _NONE_, HIVE_COLUMN_NOT_NULL_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r;
    boolean p;
    r = column_not_null_constraint_definition_0(b, l + 1);
    r = r && consumeTokens(b, 1, HIVE_NOT, HIVE_NULL);
    // Pinned after "NOT NULL"; up to that point a failure rolls back completely.
    p = r;
    r = r && column_not_null_constraint_definition_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
