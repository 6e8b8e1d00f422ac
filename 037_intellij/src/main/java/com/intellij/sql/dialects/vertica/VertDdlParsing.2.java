package com.intellij.sql.dialects.vertica;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * Parser rules for Vertica DDL statements.
 */
public class VertDdlParsing {

  /* ******************************************************
   * Reference parsers passed to comma_list
   * ******************************************************/

  static final GeneratedParserUtilBase.Parser schema_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    // Each reference parser passes l+1 so the nested reference counts as one level deeper for
    // recursion_guard_.
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return VertGeneratedParserUtil.parseReference(b, l+1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    }
  };

  static final GeneratedParserUtilBase.Parser table_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return VertGeneratedParserUtil.parseReference(b, l+1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    }
  };

  static final GeneratedParserUtilBase.Parser view_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return VertGeneratedParserUtil.parseReference(b, l+1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE);
    }
  };

  // rename_to_multiple_clause
  public static boolean alter_multiple_schemas_instruction(PsiBuilder b, int l) {
    // The RENAME check runs before any marker is opened, so an instruction that starts with
    // another token is rejected without building a node.
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_multiple_schemas_instruction")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_RENAME)) return false;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    boolean r = rename_to_multiple_clause(b, l+1);
    // The rename clause is wrapped in a VERT_ALTER_INSTRUCTION node only when it parsed; on
    // failure the section is rolled back.
    VertGeneratedParserUtil.exit_section_(b, m, VertTypes.VERT_ALTER_INSTRUCTION, r);
    return r;
  }

  // ',' <<comma_list schema_ref_parser_>> alter_multiple_schemas_instruction
  static boolean alter_multiple_schemas_tail(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_multiple_schemas_tail")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_COMMA)) return false;
    // The section is pinned once the comma is consumed (p). After that the tail returns true even
    // if the list or the instruction fails, and errors are reported in place.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_COMMA);
    boolean p = r;
    // report_error_ records a failed list but still returns the result, so r turns false while p
    // stays true.
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParser.comma_list(b, l + 1, schema_ref_parser_));
    // The instruction is called before "&& r", so it is still parsed after a broken list instead
    // of being skipped.
    r = p && alter_multiple_schemas_instruction(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // With p set, a partly broken tail still counts as matched, so the caller does not look for
    // another alternative.
    return r || p;
  }

  // rename_to_multiple_clause
  public static boolean alter_multiple_tables_instruction(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_multiple_tables_instruction")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_RENAME)) return false;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    boolean r = rename_to_multiple_clause(b, l+1);
    VertGeneratedParserUtil.exit_section_(b, m, VertTypes.VERT_ALTER_INSTRUCTION, r);
    return r;
  }

  // ',' <<comma_list table_ref_parser_>> alter_multiple_tables_instruction
  static boolean alter_multiple_tables_tail(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_multiple_tables_tail")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_COMMA)) return false;
    // Same pinned comma pattern as the schema tail, with table references in the list.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_COMMA);
    boolean p = r;
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParser.comma_list(b, l + 1, table_ref_parser_));
    r = p && alter_multiple_tables_instruction(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // rename_to_multiple_clause
  public static boolean alter_multiple_views_instruction(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_multiple_views_instruction")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_RENAME)) return false;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    boolean r = rename_to_multiple_clause(b, l+1);
    VertGeneratedParserUtil.exit_section_(b, m, VertTypes.VERT_ALTER_INSTRUCTION, r);
    return r;
  }

  // ',' <<comma_list view_ref_parser_>> alter_multiple_views_instruction
  static boolean alter_multiple_views_tail(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_multiple_views_tail")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_COMMA)) return false;
    // Same pinned comma pattern as the schema tail, with view references in the list.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_COMMA);
    boolean p = r;
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParser.comma_list(b, l + 1, view_ref_parser_));
    r = p && alter_multiple_views_instruction(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALTER NETWORK INTERFACE network_interface_ref rename_to_clause
  public static boolean alter_network_interface_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_network_interface_statement")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_ALTER)) return false;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0, VertTypes.VERT_ALTER_NETWORK_INTERFACE_STATEMENT, null);
    // Pin 2: once ALTER NETWORK match, a missing INTERFACE is reported as an error rather than
    // rejecting the statement.
    boolean r = VertGeneratedParserUtil.consumeTokens(b, 2, VertTypes.VERT_ALTER, VertTypes.VERT_NETWORK, VertTypes.VERT_INTERFACE);
    boolean p = r;
    // A bad reference is reported, but rename_to_clause is still tried on the next line.
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.parseReference(b, l+1, VertElementTypes.Extra.VERT_NETWORK_INTERFACE_REFERENCE));
    r = p && rename_to_clause(b, l+1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALTER NODE node_ref alter_node_statement_3
  public static boolean alter_node_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_node_statement")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_ALTER)) return false;
    // The node type is set at section entry, so even a pinned, partly parsed statement becomes a
    // VERT_ALTER_NODE_STATEMENT node.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0, VertTypes.VERT_ALTER_NODE_STATEMENT, null);
    boolean r = VertGeneratedParserUtil.consumeTokens(b, 2, VertTypes.VERT_ALTER, VertTypes.VERT_NODE);
    boolean p = r;
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.parseReference(b, l+1, VertElementTypes.Extra.VERT_NODE_REFERENCE));
    // The tail is evaluated before "&& r" so it is parsed even when the node reference failed.
    r = p && alter_node_statement_3(b, l+1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // export_on_clause
  //   | IS? ( PERMANENT | EPHEMERAL | STANDBY | EXECUTE )
  //   | REPLACE ( WITH node_ref )?
  //   | RESET
  //   | set_parameter_clause
  //   | clear_parameter_clause
  private static boolean alter_node_statement_3(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_node_statement_3")) return false;
    boolean r;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    // Alternatives are tried in this order and the first match wins. Each one that fails leaves
    // the builder where it started.
    r = export_on_clause(b, l+1);
    if (!r) r = alter_node_statement_3_1(b, l+1);
    if (!r) r = alter_node_statement_3_2(b, l+1);
    // RESET is a bare keyword with nothing after it.
    if (!r) r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_RESET);
    if (!r) r = set_parameter_clause(b, l+1);
    if (!r) r = clear_parameter_clause(b, l+1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // IS? ( PERMANENT | EPHEMERAL | STANDBY | EXECUTE )
  private static boolean alter_node_statement_3_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_node_statement_3_1")) return false;
    boolean r;
    // A plain section rolls back on failure. If IS matched but no state keyword follows, IS is
    // given back and the REPLACE and later alternatives see it again.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    r = alter_node_statement_3_1_0(b, l+1);
    r = r && alter_node_statement_3_1_1(b, l+1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // IS?
  private static boolean alter_node_statement_3_1_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_node_statement_3_1_0")) return false;
    // IS is optional, so the result is ignored and this step always succeeds.
    VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_IS);
    return true;
  }

  // PERMANENT | EPHEMERAL | STANDBY | EXECUTE
  private static boolean alter_node_statement_3_1_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_node_statement_3_1_1")) return false;
    boolean r;
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_PERMANENT);
    if (!r) r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_EPHEMERAL);
    if (!r) r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_STANDBY);
    if (!r) r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_EXECUTE);
    return r;
  }

  // REPLACE ( WITH node_ref )?
  private static boolean alter_node_statement_3_2(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_node_statement_3_2")) return false;
    boolean r, p;
    // Pinned on REPLACE, so REPLACE on its own is a complete alternative.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_REPLACE);
    p = r;
    r = r && alter_node_statement_3_2_1(b, l+1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ( WITH node_ref )?
  private static boolean alter_node_statement_3_2_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_node_statement_3_2_1")) return false;
    // The WITH part is optional; its result is ignored and this always returns true.
    alter_node_statement_3_2_1_0(b, l+1);
    return true;
  }

  // WITH node_ref
  private static boolean alter_node_statement_3_2_1_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_node_statement_3_2_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_WITH);
    p = r;
    // After WITH, a missing node reference leaves r false but p true, so the error is reported and
    // the clause stays matched.
    r = r && VertGeneratedParserUtil.parseReference(b, l+1, VertElementTypes.Extra.VERT_NODE_REFERENCE);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALTER NOTIFIER notifier_ref notifier_option+
  public static boolean alter_notifier_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_notifier_statement")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_ALTER)) return false;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0, VertTypes.VERT_ALTER_NOTIFIER_STATEMENT, null);
    boolean r = VertGeneratedParserUtil.consumeTokens(b, 2, VertTypes.VERT_ALTER, VertTypes.VERT_NOTIFIER);
    boolean p = r;
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.parseReference(b, l+1, VertElementTypes.Extra.VERT_NOTIFIER_REFERENCE));
    // At least one notifier option is needed; its absence is reported inside the pinned statement.
    r = p && alter_notifier_statement_3(b, l+1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // notifier_option+
  private static boolean alter_notifier_statement_3(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_notifier_statement_3")) return false;
    boolean r;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    r = notifier_option(b, l+1);
    // The loop reads further options until one fails. The first is required, so an empty list
    // makes this method return false.
    while (r) {
      // The position is taken before each attempt so the guard can see whether the option consumed
      // anything.
      int c = VertGeneratedParserUtil.current_position_(b);
      if (!notifier_option(b, l + 1)) break;
      // This stops the loop when an option succeeds without consuming tokens, which would
      // otherwise loop forever.
      if (!VertGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_notifier_statement_3", c)) break;
    }
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ALTER ACCESS POLICY on_table_clause alter_policy_statement_4 alter_policy_statement_5
  public static boolean alter_policy_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_policy_statement")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_ALTER)) return false;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0, VertTypes.VERT_ALTER_POLICY_STATEMENT, null);
    boolean r = VertGeneratedParserUtil.consumeTokens(b, 2, VertTypes.VERT_ALTER, VertTypes.VERT_ACCESS, VertTypes.VERT_POLICY);
    boolean p = r;
    r = r && VertGeneratedParserUtil.report_error_(b, on_table_clause(b, l+1));
    // report_error_ keeps r false after a failure, while p lets the remaining parts still be
    // parsed.
    r = p && VertGeneratedParserUtil.report_error_(b, alter_policy_statement_4(b, l+1)) && r;
    // The last part is not wrapped in report_error_; the pinned exit_section_ handles its failure.
    r = p && alter_policy_statement_5(b, l+1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (FOR alter_policy_statement_4_0_1)?
  private static boolean alter_policy_statement_4(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_policy_statement_4")) return false;
    // The FOR clause is optional, so its result is ignored.
    alter_policy_statement_4_0(b, l+1);
    return true;
  }

  // FOR alter_policy_statement_4_0_1
  private static boolean alter_policy_statement_4_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_policy_statement_4_0")) return false;
    boolean r, p;
    // Pinned on FOR, so FOR followed by neither COLUMN nor ROWS is an error inside this statement,
    // not a reason to drop the clause.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_FOR);
    p = r;
    r = r && alter_policy_statement_4_0_1(b, l+1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COLUMN column_short_ref (&(enable_disable | COPY) | value_expression)
  //   | ROWS where_clause?
  private static boolean alter_policy_statement_4_0_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_policy_statement_4_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    // COLUMN is tried before ROWS. Each branch starts with its own keyword, so at most one can
    // match.
    r = alter_policy_statement_4_0_1_0(b, l+1);
    if (!r) r = alter_policy_statement_4_0_1_1(b, l+1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // COLUMN column_short_ref (&(enable_disable | COPY) | value_expression)
  private static boolean alter_policy_statement_4_0_1_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_policy_statement_4_0_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_COLUMN);
    p = r;
    // A missing column reference is reported, and the expression part is still attempted.
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.parseReference(b, l+1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE));
    r = p && alter_policy_statement_4_0_1_0_2(b, l+1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // &(enable_disable | COPY) | value_expression
  private static boolean alter_policy_statement_4_0_1_0_2(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_policy_statement_4_0_1_0_2")) return false;
    boolean r;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    // The lookahead is tried before value_expression. When ENABLE, DISABLE or COPY comes next, no
    // expression is read and those tokens are left for alter_policy_statement_5.
    r = alter_policy_statement_4_0_1_0_2_0(b, l+1);
    if (!r) r = VertExpressionParsing.value_expression(b, l+1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // &(enable_disable | COPY)
  private static boolean alter_policy_statement_4_0_1_0_2_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_policy_statement_4_0_1_0_2_0")) return false;
    boolean r;
    // This section only looks ahead. Whether or not it matches, the tokens it checked stay
    // unconsumed.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 8);
    r = alter_policy_statement_4_0_1_0_2_0_0(b, l+1);
    // Passing false as the pin flag means a failed lookahead reports nothing, so value_expression
    // can be tried next.
    VertGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // enable_disable | COPY
  private static boolean alter_policy_statement_4_0_1_0_2_0_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_policy_statement_4_0_1_0_2_0_0")) return false;
    boolean r;
    r = enable_disable(b, l+1);
    if (!r) r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_COPY);
    return r;
  }

  // ROWS where_clause?
  private static boolean alter_policy_statement_4_0_1_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_policy_statement_4_0_1_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_ROWS);
    p = r;
    // The WHERE clause is optional, so ROWS on its own completes this branch.
    r = r && alter_policy_statement_4_0_1_1_1(b, l+1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // where_clause?
  private static boolean alter_policy_statement_4_0_1_1_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_policy_statement_4_0_1_1_1")) return false;
    // The result is ignored. A missing WHERE is accepted, and a failed attempt consumes nothing.
    VertDmlParsing.where_clause(b, l+1);
    return true;
  }

  // (enable_disable | COPY TO TABLE table_ref)?
  private static boolean alter_policy_statement_5(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_policy_statement_5")) return false;
    // The trailing action is optional, so the statement may end after the FOR clause.
    alter_policy_statement_5_0(b, l+1);
    return true;
  }

  // enable_disable | COPY TO TABLE table_ref
  private static boolean alter_policy_statement_5_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_policy_statement_5_0")) return false;
    boolean r;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    // enable_disable is tried first; COPY TO TABLE is the fallback.
    r = enable_disable(b, l+1);
    if (!r) r = alter_policy_statement_5_0_1(b, l+1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // COPY TO TABLE table_ref
  private static boolean alter_policy_statement_5_0_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_policy_statement_5_0_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    // Pin 1: once COPY is consumed, a missing TO or TABLE is reported as an error instead of
    // failing this alternative.
    r = VertGeneratedParserUtil.consumeTokens(b, 1, VertTypes.VERT_COPY, VertTypes.VERT_TO, VertTypes.VERT_TABLE);
    p = r;
    // A missing table reference after COPY TO TABLE leaves r false, but the pinned section still
    // counts as matched.
    r = r && VertGeneratedParserUtil.parseReference(b, l+1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALTER RESOURCE POOL pool_ref alter_pool_statement_4
  public static boolean alter_pool_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_pool_statement")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_ALTER)) return false;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0, VertTypes.VERT_ALTER_POOL_STATEMENT, null);
    // Pin 2: once ALTER RESOURCE match, a missing POOL is reported in place.
    boolean r = VertGeneratedParserUtil.consumeTokens(b, 2, VertTypes.VERT_ALTER, VertTypes.VERT_RESOURCE, VertTypes.VERT_POOL);
    boolean p = r;
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.parseReference(b, l+1, VertElementTypes.Extra.VERT_POOL_REFERENCE));
    // The pool options are still parsed after a bad pool reference because they come before "&&
    // r".
    r = p && alter_pool_statement_4(b, l+1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
