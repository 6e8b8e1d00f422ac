package com.intellij.sql.dialects.hive;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.hive.HiveGeneratedParserUtil.*;
import static com.intellij.sql.dialects.hive.HiveTypes.*;

public class HiveDdlParsing {
  /**
   * Callback wrapper so p_list can parse each element one level deeper.
   */
  static final GeneratedParserUtilBase.Parser column_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return column_definition(b, l + 1);
    }
  };
  /**
   * Callback wrapper so comma_list can parse each element one level deeper.
   */
  static final GeneratedParserUtilBase.Parser pool_property_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return pool_property(b, l + 1);
    }
  };

  // ADD constraint_definition
  static boolean add_constraint(PsiBuilder b, int l) {
    // The depth check limits nesting through l. Every nested call passes l + 1.
    if (!recursion_guard_(b, l, "add_constraint")) return false;
    // Cheap lookahead that fails before any marker is created when the clause cannot start here.
    if (!nextTokenIs(b, HIVE_ADD)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, HIVE_ADD);
    r = r && constraint_definition(b, l + 1);
    // Unpinned, so a failure rolls back everything, including ADD. The caller can then try another
    // ADD form on the same tokens.
    exit_section_(b, m, null, r);
    return r;
  }

  // (ADD | is_hive REPLACE) COLUMNS p_list<column_definition> cascade_or_restrict?
  static boolean add_or_replace_column_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_or_replace_column_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = add_or_replace_column_clause_0(b, l + 1);
    p = r;
    r = r && report_error_(b, consumeToken(b, HIVE_COLUMNS));
    // Each later element is called before "&& r", so it still runs after an earlier one failed;
    // once pinned, the parser keeps consuming and reporting errors instead of abandoning the
    // clause.
    r = p && report_error_(b, HiveGeneratedParser.p_list(b, l + 1, column_definition_parser_)) && r;
    r = p && add_or_replace_column_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning true whenever pinned stops the caller from trying other alternatives. A clause
    // that began with ADD or REPLACE but lacks COLUMNS stays here as an error.
    return r || p;
  }

  static private boolean add_or_replace_column_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_or_replace_column_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, HIVE_ADD);
    if (!r) r = add_or_replace_column_clause_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static private boolean add_or_replace_column_clause_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_or_replace_column_clause_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = HiveGeneratedParser.is_hive(b, l + 1);
    // REPLACE is accepted only after is_hive succeeds.
    r = r && consumeToken(b, HIVE_REPLACE);
    exit_section_(b, m, null, r);
    return r;
  }

  static private boolean add_or_replace_column_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_or_replace_column_clause_3")) return false;
    // Optional element: the result is ignored and this always succeeds.
    cascade_or_restrict(b, l + 1);
    return true;
  }

  // ADD if_not_exists? partition_definition+
  static boolean add_partition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition")) return false;
    if (!nextTokenIs(b, HIVE_ADD)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, HIVE_ADD);
    r = r && add_partition_1(b, l + 1);
    r = r && add_partition_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // if_not_exists?
  static private boolean add_partition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_1")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // partition_definition +
  static private boolean add_partition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // At least one partition_definition is required; further ones are taken greedily.
    r = partition_definition(b, l + 1);
    while (r) {
      int c = current_position_(b);
      // The guard breaks the loop if partition_definition succeeds without consuming input.
      // Without it, an empty match would repeat forever.
      if (!partition_definition(b, l + 1) || !empty_element_parsed_guard_(b, "add_partition_2", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // ADMIN OPTION FOR
  public static boolean admin_option_for_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "admin_option_for_clause")) return false;
    if (!nextTokenIs(b, HIVE_ADMIN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_ADMIN_OPTION_FOR_CLAUSE, null);
    // Pin 1 commits after ADMIN. A missing OPTION or FOR is reported, not backtracked.
    r = consumeTokens(b, 1, HIVE_ADMIN, HIVE_OPTION, HIVE_FOR);
    p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INTO number BUCKETS
  static boolean alter_bucket_num(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_bucket_num")) return false;
    if (!nextTokenIs(b, HIVE_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, HIVE_INTO);
    p = r;
    // Pinned on INTO, so a missing number or BUCKETS is reported while the clause still counts as
    // parsed.
    r = r && report_error_(b, parseNumber(b, l + 1));
    r = p && consumeToken(b, HIVE_BUCKETS) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALTER INDEX index_reference on_table_clause partition_clause? REBUILD
  public static boolean alter_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_index_statement")) return false;
    if (!nextTokenIs(b, HIVE_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_ALTER_INDEX_STATEMENT, null);
    // Pin 2 commits the rule once ALTER INDEX have both matched. ALTER followed by anything else
    // fails without errors, so other ALTER statements can still be tried.
    r = consumeTokens(b, 2, HIVE_ALTER, HIVE_INDEX);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE));
    r = p && report_error_(b, HiveGeneratedParser.on_table_clause(b, l + 1)) && r;
    r = p && report_error_(b, alter_index_statement_4(b, l + 1)) && r;
    r = p && consumeToken(b, HIVE_REBUILD) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // partition_clause?
  static private boolean alter_index_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_index_statement_4")) return false;
    partition_clause(b, l + 1);
    return true;
  }

  // ALTER (USER | GROUP | APPLICATION) MAPPING mapping_reference IN resource_plan_reference (TO pool_path | UNMANAGED) (WITH ORDER numeric_literal)?
  public static boolean alter_mapping_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mapping_statement")) return false;
    if (!nextTokenIs(b, HIVE_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_ALTER_MAPPING_STATEMENT, null);
    r = consumeToken(b, HIVE_ALTER);
    // The pin is taken only after the mapping kind, so ALTER USER without MAPPING rewinds and
    // leaves ALTER free for other statement rules.
    r = r && alter_mapping_statement_1(b, l + 1);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, HiveElementTypes.Extra.HIVE_MAPPING_REFERENCE));
    r = p && report_error_(b, consumeToken(b, HIVE_IN)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, HiveElementTypes.Extra.HIVE_RESOURCE_PLAN_REFERENCE)) && r;
    r = p && report_error_(b, alter_mapping_statement_5(b, l + 1)) && r;
    r = p && alter_mapping_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // USER MAPPING | GROUP MAPPING | APPLICATION MAPPING
  static private boolean alter_mapping_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mapping_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // parseTokens with pin 0 rewinds a partial match, so USER without MAPPING leaves the input
    // untouched for the next alternative.
    r = parseTokens(b, 0, HIVE_USER, HIVE_MAPPING);
    if (!r) r = parseTokens(b, 0, HIVE_GROUP, HIVE_MAPPING);
    if (!r) r = parseTokens(b, 0, HIVE_APPLICATION, HIVE_MAPPING);
    exit_section_(b, m, null, r);
    return r;
  }

  // (TO pool_path | UNMANAGED)
  static private boolean alter_mapping_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mapping_statement_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // If TO matches but pool_path fails, this section rolls back before UNMANAGED is tried.
    r = alter_mapping_statement_5_0(b, l + 1);
    if (!r) r = consumeToken(b, HIVE_UNMANAGED);
    exit_section_(b, m, null, r);
    return r;
  }

  // TO pool_path
  static private boolean alter_mapping_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mapping_statement_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, HIVE_TO);
    r = r && pool_path(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (WITH ORDER numeric_literal)?
  static private boolean alter_mapping_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mapping_statement_6")) return false;
    alter_mapping_statement_6_0(b, l + 1);
    return true;
  }

  // WITH ORDER numeric_literal
  static private boolean alter_mapping_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mapping_statement_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, HIVE_WITH, HIVE_ORDER);
    r = r && HiveExpressionParsing.numeric_literal(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ENABLE | DISABLE) REWRITE | REBUILD
  public static boolean alter_materialized_view_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_materialized_view_instruction")) return false;
    boolean r;
    // The frame name is the expected-item text in error messages. This rule and
    // alter_pool_instruction both produce HIVE_ALTER_INSTRUCTION nodes.
    Marker m = enter_section_(b, l, _NONE_, HIVE_ALTER_INSTRUCTION, "<alter materialized view instruction>");
    r = alter_materialized_view_instruction_0(b, l + 1);
    if (!r) r = consumeToken(b, HIVE_REBUILD);
    // Never pinned at this level, so failing every alternative returns false with nothing
    // consumed.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (ENABLE | DISABLE) REWRITE
  static private boolean alter_materialized_view_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_materialized_view_instruction_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = alter_materialized_view_instruction_0_0(b, l + 1);
    p = r;
    r = r && consumeToken(b, HIVE_REWRITE);
    // Pinned after ENABLE or DISABLE, so a missing REWRITE is reported here. The caller then sees
    // success and does not fall through to REBUILD.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ENABLE | DISABLE
  static private boolean alter_materialized_view_instruction_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_materialized_view_instruction_0_0")) return false;
    boolean r;
    // No section is needed, since at most one token is consumed and a failed consumeToken moves
    // nothing.
    r = consumeToken(b, HIVE_ENABLE);
    if (!r) r = consumeToken(b, HIVE_DISABLE);
    return r;
  }

  // ALTER MATERIALIZED VIEW materialized_view_reference alter_materialized_view_instruction
  public static boolean alter_materialized_view_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_materialized_view_statement")) return false;
    if (!nextTokenIs(b, HIVE_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_ALTER_MATERIALIZED_VIEW_STATEMENT, null);
    r = consumeTokens(b, 2, HIVE_ALTER, HIVE_MATERIALIZED, HIVE_VIEW);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_MATERIALIZED_VIEW_REFERENCE));
    r = p && alter_materialized_view_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PARTITION COLUMN '(' column_short_reference type_element comment_clause? ')'
  static boolean alter_partition_column_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_partition_column_type")) return false;
    if (!nextTokenIs(b, HIVE_PARTITION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 2 commits after PARTITION COLUMN, before the opening parenthesis. A missing "(" is
    // reported as an error.
    r = consumeTokens(b, 2, HIVE_PARTITION, HIVE_COLUMN, HIVE_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE));
    r = p && report_error_(b, type_element(b, l + 1)) && r;
    r = p && report_error_(b, alter_partition_column_type_5(b, l + 1)) && r;
    r = p && consumeToken(b, HIVE_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // comment_clause?
  static private boolean alter_partition_column_type_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_partition_column_type_5")) return false;
    comment_clause(b, l + 1);
    return true;
  }

  // SET comma_list<pool_property> | UNSET SCHEDULING_POLICY | ADD TRIGGER trigger_reference | DROP TRIGGER trigger_reference
  public static boolean alter_pool_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_pool_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, HIVE_ALTER_INSTRUCTION, "<alter pool instruction>");
    r = alter_pool_instruction_0(b, l + 1);
    // Pin 1 commits after UNSET, so a missing SCHEDULING_POLICY is reported, not rolled back.
    if (!r) r = parseTokens(b, 1, HIVE_UNSET, HIVE_SCHEDULING_POLICY);
    if (!r) r = alter_pool_instruction_2(b, l + 1);
    if (!r) r = alter_pool_instruction_3(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // SET comma_list<pool_property>
  private static boolean alter_pool_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_pool_instruction_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, HIVE_SET);
    p = r;
    // Pinned on SET, so an empty or malformed property list is an error in this alternative. The
    // UNSET and TRIGGER forms are not tried.
    r = r && HiveGeneratedParser.comma_list(b, l + 1, pool_property_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ADD TRIGGER trigger_reference
  private static boolean alter_pool_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_pool_instruction_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1 commits after ADD alone. ADD followed by anything but TRIGGER becomes an error inside
    // this alternative, not a quiet failure.
    r = consumeTokens(b, 1, HIVE_ADD, HIVE_TRIGGER);
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DROP TRIGGER trigger_reference
  private static boolean alter_pool_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_pool_instruction_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, HIVE_DROP, HIVE_TRIGGER);
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
