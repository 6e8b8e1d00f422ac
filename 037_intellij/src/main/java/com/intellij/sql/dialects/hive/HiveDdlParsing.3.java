package com.intellij.sql.dialects.hive;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class HiveDdlParsing {
  // serde_clause [HIVE_WITH serdeproperties_clause]
  private static boolean alter_table_or_partition_instruction_1_0_1_3(PsiBuilder b, int l) {
    // Every rule starts with this guard. Parsing fails instead of overflowing the stack when
    // nesting depth l grows too large.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "alter_table_or_partition_instruction_1_0_1_3")) return false;
    boolean r;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = serde_clause(b, l + 1);
    r = r && alter_table_or_partition_instruction_1_0_1_3_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [HIVE_WITH serdeproperties_clause]
  private static boolean alter_table_or_partition_instruction_1_0_1_3_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "alter_table_or_partition_instruction_1_0_1_3_1")) return false;
    // The result is ignored because the bracketed part is optional. A missing WITH clause still
    // counts as success, with no tokens consumed.
    alter_table_or_partition_instruction_1_0_1_3_1_0(b, l + 1);
    return true;
  }

  // HIVE_WITH serdeproperties_clause
  private static boolean alter_table_or_partition_instruction_1_0_1_3_1_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "alter_table_or_partition_instruction_1_0_1_3_1_0")) return false;
    boolean r;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_WITH);
    r = r && serdeproperties_clause(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // UNSET tblproperties_if_exists_clause
  private static boolean alter_table_or_partition_instruction_1_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "alter_table_or_partition_instruction_1_1")) return false;
    boolean r;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_UNSET);
    r = r && tblproperties_if_exists_clause(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // is_hive (compact_clause | HIVE_CONCATENATE | not_clustered | not_sorted | clustered_by_clause)
  private static boolean alter_table_or_partition_instruction_1_2(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "alter_table_or_partition_instruction_1_2")) return false;
    boolean r;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    // is_hive is a gate checked before any tokens are taken. If it fails, none of the grouped
    // alternatives are tried.
    r = HiveGeneratedParser.is_hive(b, l + 1);
    r = r && alter_table_or_partition_instruction_1_2_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // compact_clause
  //   | HIVE_CONCATENATE
  //   | not_clustered
  //   | not_sorted
  //   | clustered_by_clause
  private static boolean alter_table_or_partition_instruction_1_2_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "alter_table_or_partition_instruction_1_2_1")) return false;
    boolean r;
    // The order matters when alternatives share a leading token, since the first one that matches
    // is kept.
    r = compact_clause(b, l + 1);
    if (!r) r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_CONCATENATE);
    if (!r) r = not_clustered(b, l + 1);
    if (!r) r = not_sorted(b, l + 1);
    if (!r) r = clustered_by_clause(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // HIVE_ALTER HIVE_TABLE table_reference alter_table_instruction
  public static boolean alter_table_statement(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "alter_table_statement")) return false;
    // This cheap first-token check avoids creating a marker when the statement cannot start here.
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_ALTER)) return false;
    boolean r, p;
    // ALTER TABLE is the pin: once both keywords match, the statement node is kept and the rule
    // returns true even if the rest fails. Later gaps become error marks rather than a rollback.
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_ALTER_TABLE_STATEMENT, null);
    // Pin 2 means both keywords must match before the result counts as pinned. ALTER alone does
    // not commit, so sibling ALTER statements can still be tried.
    r = HiveGeneratedParserUtil.consumeTokens(b, 2, HiveTypes.HIVE_ALTER, HiveTypes.HIVE_TABLE);
    p = r;
    // report_error_ records a missing or bad table reference but lets the parse go on to the
    // instruction.
    r = r && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    // p comes first so the instruction is still parsed after a bad reference. The trailing r keeps
    // that earlier failure in the result.
    r = p && alter_table_instruction(b, l + 1) && r;
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning r || p reports success whenever the keywords were pinned. Callers therefore stop
    // trying other alternatives after ALTER TABLE.
    return r || p;
  }

  /* ********************************************************** */
  // HIVE_WHEN trigger_expr HIVE_DO trigger_action
  // | HIVE_ADD TO (HIVE_UNMANAGED | HIVE_POOL pool_path)
  // | HIVE_DROP FROM (HIVE_UNMANAGED | HIVE_POOL pool_path)
  public static boolean alter_trigger_instruction(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "alter_trigger_instruction")) return false;
    boolean r;
    // No alternative here is pinned, so a full failure rolls back all tokens. The frame name is
    // used when reporting what was expected.
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_ALTER_INSTRUCTION, "<alter trigger instruction>");
    // Alternatives are tried in order and the first that matches wins. A failed alternative leaves
    // the builder where it started.
    r = alter_trigger_instruction_0(b, l + 1);
    if (!r) r = alter_trigger_instruction_1(b, l + 1);
    if (!r) r = alter_trigger_instruction_2(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // HIVE_WHEN trigger_expr HIVE_DO trigger_action
  private static boolean alter_trigger_instruction_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "alter_trigger_instruction_0")) return false;
    boolean r;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_WHEN);
    // -1 is passed as the lowest priority bound, so the whole trigger expression is taken before
    // DO.
    r = r && trigger_expr(b, l + 1, -1);
    r = r && HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_DO);
    r = r && trigger_action(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // HIVE_ADD TO (HIVE_UNMANAGED | HIVE_POOL pool_path)
  private static boolean alter_trigger_instruction_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "alter_trigger_instruction_1")) return false;
    boolean r;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    // Pin 0 means ADD TO commits nothing, so a failed match rolls back and the DROP alternative
    // can run.
    r = HiveGeneratedParserUtil.consumeTokens(b, 0, HiveTypes.HIVE_ADD, HiveTypes.HIVE_TO);
    r = r && alter_trigger_instruction_1_2(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // HIVE_UNMANAGED | HIVE_POOL pool_path
  private static boolean alter_trigger_instruction_1_2(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "alter_trigger_instruction_1_2")) return false;
    boolean r;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_UNMANAGED);
    if (!r) r = alter_trigger_instruction_1_2_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // HIVE_POOL pool_path
  private static boolean alter_trigger_instruction_1_2_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "alter_trigger_instruction_1_2_1")) return false;
    boolean r;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_POOL);
    r = r && pool_path(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // HIVE_DROP FROM (HIVE_UNMANAGED | HIVE_POOL pool_path)
  private static boolean alter_trigger_instruction_2(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "alter_trigger_instruction_2")) return false;
    boolean r;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = HiveGeneratedParserUtil.consumeTokens(b, 0, HiveTypes.HIVE_DROP, HiveTypes.HIVE_FROM);
    r = r && alter_trigger_instruction_2_2(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // HIVE_UNMANAGED | HIVE_POOL pool_path
  private static boolean alter_trigger_instruction_2_2(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "alter_trigger_instruction_2_2")) return false;
    boolean r;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_UNMANAGED);
    if (!r) r = alter_trigger_instruction_2_2_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // HIVE_POOL pool_path
  private static boolean alter_trigger_instruction_2_2_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "alter_trigger_instruction_2_2_1")) return false;
    boolean r;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_POOL);
    r = r && pool_path(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // HIVE_ALTER HIVE_TRIGGER resource_plan_reference HIVE_DOT trigger_reference
  // alter_trigger_instruction
  public static boolean alter_trigger_statement(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "alter_trigger_statement")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_ALTER)) return false;
    boolean r, p;
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_ALTER_TRIGGER_STATEMENT, null);
    r = HiveGeneratedParserUtil.consumeTokens(b, 2, HiveTypes.HIVE_ALTER, HiveTypes.HIVE_TRIGGER);
    p = r;
    // Each part after the pin is attempted in turn. A missing reference or dot is reported but
    // does not stop the trigger reference and instruction from being parsed.
    r = r && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.parseReference(b, l + 1, HiveElementTypes.Extra.HIVE_RESOURCE_PLAN_REFERENCE));
    // The dot is required between the resource plan and trigger references. Its absence only adds
    // an error mark.
    r = p && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_DOT)) && r;
    r = p && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE)) && r;
    r = p && alter_trigger_instruction(b, l + 1) && r;
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // SET tblproperties_clause
  //   | UNSET tblproperties_if_exists_clause
  //   | view_query_clause
  //   | is_hive (touch_clause | exchange_partition | archive_partition)
  //   | rename_to_clause
  //   | add_constraint
  //   | drop_constraint
  //   | add_partition
  //   | rename_partition
  //   | drop_partition
  public static boolean alter_view_instruction(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "alter_view_instruction")) return false;
    boolean r;
    // Both SET and UNSET alternatives consume their keyword first. A failure in their property
    // clause rolls back to let the later alternatives try.
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_ALTER_INSTRUCTION, "<alter view instruction>");
    r = alter_view_instruction_0(b, l + 1);
    if (!r) r = alter_view_instruction_1(b, l + 1);
    if (!r) r = view_query_clause(b, l + 1);
    // The touch, exchange and archive forms are tried only behind the is_hive gate. Other view
    // instructions do not depend on it.
    if (!r) r = alter_view_instruction_3(b, l + 1);
    if (!r) r = rename_to_clause(b, l + 1);
    if (!r) r = add_constraint(b, l + 1);
    if (!r) r = drop_constraint(b, l + 1);
    if (!r) r = add_partition(b, l + 1);
    if (!r) r = rename_partition(b, l + 1);
    if (!r) r = drop_partition(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // SET tblproperties_clause
  private static boolean alter_view_instruction_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "alter_view_instruction_0")) return false;
    boolean r;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_SET);
    r = r && tblproperties_clause(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // UNSET tblproperties_if_exists_clause
  private static boolean alter_view_instruction_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "alter_view_instruction_1")) return false;
    boolean r;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_UNSET);
    r = r && tblproperties_if_exists_clause(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // is_hive (touch_clause | exchange_partition | archive_partition)
  private static boolean alter_view_instruction_3(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "alter_view_instruction_3")) return false;
    boolean r;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    // The gate runs before any token is consumed, so failing it leaves nothing to roll back except
    // the empty section.
    r = HiveGeneratedParser.is_hive(b, l + 1);
    r = r && alter_view_instruction_3_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // touch_clause | exchange_partition | archive_partition
  private static boolean alter_view_instruction_3_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "alter_view_instruction_3_1")) return false;
    boolean r;
    r = touch_clause(b, l + 1);
    if (!r) r = exchange_partition(b, l + 1);
    if (!r) r = archive_partition(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // HIVE_ALTER HIVE_VIEW view_reference alter_view_instruction
  public static boolean alter_view_statement(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "alter_view_statement")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_ALTER)) return false;
    boolean r, p;
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_ALTER_VIEW_STATEMENT, null);
    r = HiveGeneratedParserUtil.consumeTokens(b, 2, HiveTypes.HIVE_ALTER, HiveTypes.HIVE_VIEW);
    p = r;
    r = r && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE));
    r = p && alter_view_instruction(b, l + 1) && r;
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // AND WAIT
  public static boolean and_wait_clause(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "and_wait_clause")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_AND)) return false;
    boolean r, p;
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_AND_WAIT_CLAUSE, null);
    // With pin 1, AND alone commits the clause. A missing WAIT becomes an error inside
    // HIVE_AND_WAIT_CLAUSE, and the clause still returns true.
    r = HiveGeneratedParserUtil.consumeTokens(b, 1, HiveTypes.HIVE_AND, HiveTypes.HIVE_WAIT);
    p = r;
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (HIVE_ARCHIVE | HIVE_UNARCHIVE) partition_clause
  static boolean archive_partition(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "archive_partition")) return false;
    // Either keyword may start the rule. Any other token returns false before a marker is made.
    if (!HiveGeneratedParserUtil.nextTokenIs(b, "", HiveTypes.HIVE_ARCHIVE, HiveTypes.HIVE_UNARCHIVE)) return false;
    boolean r;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = archive_partition_0(b, l + 1);
    r = r && partition_clause(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // HIVE_ARCHIVE | HIVE_UNARCHIVE
  private static boolean archive_partition_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "archive_partition_0")) return false;
    boolean r;
    r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_ARCHIVE);
    if (!r) r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_UNARCHIVE);
    return r;
  }

  /* ********************************************************** */
  // HIVE_AS string
  public static boolean as_clause(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "as_clause")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_AS)) return false;
    boolean r, p;
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_AS_CLAUSE, null);
    // AS is the pin. After it, a missing string is reported as an error inside HIVE_AS_CLAUSE
    // rather than undoing the AS.
    r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_AS);
    p = r;
    r = r && HiveGeneratedParserUtil.parseString(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // HIVE_AS top_query_expression
  public static boolean as_query_clause(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "as_query_clause")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_AS)) return false;
    boolean r, p;
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_AS_QUERY_CLAUSE, null);
    // As with as_clause, AS commits the node. A query that fails to parse is marked as an error
    // under HIVE_AS_QUERY_CLAUSE.
    r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_AS);
    p = r;
    r = r && HiveDmlParsing.top_query_expression(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (HIVE_ASC|HIVE_DESC)
  static boolean asc_desc_clause(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "asc_desc_clause")) return false;
    // No section marker is opened, so the matched keyword becomes a plain token in the parent
    // node.
    if (!HiveGeneratedParserUtil.nextTokenIs(b, "", HiveTypes.HIVE_ASC, HiveTypes.HIVE_DESC)) return false;
    boolean r;
    r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_ASC);
    if (!r) r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_DESC);
    return r;
  }

  /* ********************************************************** */
  // HIVE_BACKUP [backup_statement_1_0_0 unquoted_text] HIVE_TO unquoted_text
  public static boolean backup_statement(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "backup_statement")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_BACKUP)) return false;
    boolean r, p;
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_BACKUP_STATEMENT, null);
    r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_BACKUP);
    p = r;
    // The optional part always returns true, so report_error_ never fires here. It keeps the same
    // pattern as the following steps.
    r = r && HiveGeneratedParserUtil.report_error_(b, backup_statement_1(b, l + 1));
    // TO is required even when the optional part is absent. If it is missing, the error is
    // reported and unquoted_text is still tried.
    r = p && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_TO)) && r;
    r = p && unquoted_text(b, l + 1) && r;
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [backup_statement_1_0_0 unquoted_text]
  private static boolean backup_statement_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "backup_statement_1")) return false;
    // The result is ignored because the bracketed part is optional. When it does not match, its
    // section rolls back and TO is expected next.
    backup_statement_1_0(b, l + 1);
    return true;
  }

  // backup_statement_1_0_0 unquoted_text
  private static boolean backup_statement_1_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "backup_statement_1_0")) return false;
    boolean r;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    // Both parts must match for the optional group to be kept. A partial match is rolled back by
    // exit_section_.
    r = backup_statement_1_0_0(b, l + 1);
    r = r && unquoted_text(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

}
