package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * Parsing rules for ALTER TABLE and ALTER TABLESPACE clauses of Db2. Each method takes the builder
 * and the current nesting level l, passes l + 1 to sub-rules, and returns false at once when
 * recursion_guard_ rejects the level. A section that ends with r false and no pin is rolled back,
 * so the next alternative starts from the same token.
 */
public class Db2Ddl2Parsing {

  // NOT VOLATILE | VOLATILE
  private static boolean alter_table_instruction_12_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_12_0")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    // With pin 1, a NOT not followed by VOLATILE is reported as an error but still returns true,
    // so the lone VOLATILE alternative is never tried after NOT.
    boolean r = Db2GeneratedParserUtil.parseTokens(b, 1, Db2Types.DB2_NOT, Db2Types.DB2_VOLATILE);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_VOLATILE);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [CARDINALITY]
  private static boolean alter_table_instruction_12_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_12_1")) return false;
    // The clause is optional, so a missing CARDINALITY is not an error and the rule always
    // succeeds.
    Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_CARDINALITY);
    return true;
  }

  // COMPRESS YES | NO
  private static boolean alter_table_instruction_13(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_13")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_COMPRESS);
    boolean p = r; // pin = 1
    r = r && alter_table_instruction_13_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning p makes the caller treat this alternative as matched once COMPRESS was seen, even
    // if YES or NO is missing, so no later alternative is tried.
    return r || p;
  }

  // YES | NO
  private static boolean alter_table_instruction_13_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_13_1")) return false;
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_YES);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_NO);
    return r;
  }

  // (ACTIVATE | DEACTIVATE) (VALUE COMPRESSION | (ROW | COLUMN) ACCESS CONTROL)
  private static boolean alter_table_instruction_14(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_14")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = alter_table_instruction_14_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && alter_table_instruction_14_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_table_instruction_14_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_14_0")) return false;
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_ACTIVATE);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_DEACTIVATE);
    return r;
  }

  // VALUE COMPRESSION | (ROW | COLUMN) ACCESS CONTROL
  private static boolean alter_table_instruction_14_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_14_1")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = Db2GeneratedParserUtil.parseTokens(b, 1, Db2Types.DB2_VALUE, Db2Types.DB2_COMPRESSION);
    if (!r) r = alter_table_instruction_14_1_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ROW | COLUMN) ACCESS CONTROL
  private static boolean alter_table_instruction_14_1_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_14_1_1")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = alter_table_instruction_14_1_1_0(b, l + 1);
    boolean p = r; // pin = 1
    // With pin -1 each missing token of ACCESS CONTROL is reported. The report_error_ wrapper also
    // records an error at this spot when the match fails, since ROW or COLUMN already pinned the
    // rule.
    r = r && Db2GeneratedParserUtil.report_error_(b, Db2GeneratedParserUtil.consumeTokens(b, -1, Db2Types.DB2_ACCESS, Db2Types.DB2_CONTROL));
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_table_instruction_14_1_1_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_14_1_1_0")) return false;
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_ROW);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_COLUMN);
    return r;
  }

  // LOG INDEX BUILD (NULL | OFF | ON)
  private static boolean alter_table_instruction_15(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_15")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    // With pin 1, LOG alone commits this rule: missing INDEX, BUILD or the value are reported as
    // errors instead of the rule failing.
    boolean r = Db2GeneratedParserUtil.consumeTokens(b, 1, Db2Types.DB2_LOG, Db2Types.DB2_INDEX, Db2Types.DB2_BUILD);
    boolean p = r; // pin = 1
    r = r && alter_table_instruction_15_3(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NULL | OFF | ON
  private static boolean alter_table_instruction_15_3(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_15_3")) return false;
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_NULL);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_OFF);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_ON);
    return r;
  }

  // ALTER TABLE table_reference (alter_table_instruction)+
  public static boolean alter_table_statement(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_statement")) return false;
    // A cheap token check rejects non-ALTER input before any marker is opened.
    if (!Db2GeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_ALTER)) return false;
    // The marker is closed as DB2_ALTER_TABLE_STATEMENT both on success and when the rule is
    // pinned with errors.
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0, Db2Types.DB2_ALTER_TABLE_STATEMENT, null);
    // With pin 2 the rule only commits after both ALTER and TABLE are consumed. ALTER followed by
    // another keyword rolls back here and leaves the token for other ALTER statements.
    boolean r = Db2GeneratedParserUtil.consumeTokens(b, 2, Db2Types.DB2_ALTER, Db2Types.DB2_TABLE);
    boolean p = r; // pin = 2
    r = r && Db2GeneratedParserUtil.report_error_(b, Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    // The instruction list is parsed whenever ALTER TABLE matched, even if the table reference
    // failed, so the statement tree still covers the clauses. The reference result is kept in r so
    // the failure still counts.
    r = p && alter_table_statement_3(b, l + 1) && r;
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (alter_table_instruction)+
  private static boolean alter_table_statement_3(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_statement_3")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    // At least one instruction is required. Without one, r stays false and the section is rolled
    // back.
    boolean r = alter_table_instruction(b, l + 1);
    while (r) {
      int c = Db2GeneratedParserUtil.current_position_(b);
      if (!alter_table_instruction(b, l + 1)) break;
      // This stops the loop when an instruction succeeded without consuming input, which would
      // otherwise repeat forever at the same position.
      if (!Db2GeneratedParserUtil.empty_element_parsed_guard_(b, "alter_table_statement_3", c)) break;
    }
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // One ALTER TABLESPACE instruction for Db2 LUW
  static boolean alter_tablespace_instruction_luw(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_instruction_luw")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    // Alternatives are tried in this order and the first match wins. Multi-token phrases use pin
    // 0, so a partial phrase such as CONVERT TO without LARGE fails as a whole and the next
    // alternative gets the same tokens.
    boolean r = alter_tablespace_instruction_luw_0(b, l + 1);
    if (!r) r = Db2DdlParsing.tablespace_basic_option(b, l + 1);
    if (!r) r = alter_tablespace_instruction_luw_2(b, l + 1);
    if (!r) r = alter_tablespace_instruction_luw_3(b, l + 1);
    if (!r) r = alter_tablespace_instruction_luw_4(b, l + 1);
    if (!r) r = alter_tablespace_instruction_luw_5(b, l + 1);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_REBALANCE);
    if (!r) r = Db2GeneratedParserUtil.parseTokens(b, 0, Db2Types.DB2_SWITCH, Db2Types.DB2_ONLINE);
    if (!r) r = Db2DdlParsing.size_basic_option(b, l + 1);
    if (!r) r = Db2GeneratedParserUtil.parseTokens(b, 0, Db2Types.DB2_CONVERT, Db2Types.DB2_TO, Db2Types.DB2_LARGE);
    if (!r) r = alter_tablespace_instruction_luw_10(b, l + 1);
    if (!r) r = Db2GeneratedParserUtil.parseTokens(b, 0, Db2Types.DB2_MANAGED, Db2Types.DB2_BY, Db2Types.DB2_AUTOMATIC, Db2Types.DB2_STORAGE);
    if (!r) r = alter_tablespace_instruction_luw_12(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ADD ([TO STRIPE SET identifier] database_container_list [ON DB PARTITIONS_CLAUSE]
  //   | system_container_clause ON DB PARTITIONS_CLAUSE)
  private static boolean alter_tablespace_instruction_luw_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_instruction_luw_0")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    // There is no pin here, so ADD followed by neither container form rolls back ADD entirely.
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_ADD);
    r = r && alter_tablespace_instruction_luw_0_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_tablespace_instruction_luw_0_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_instruction_luw_0_1")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    // The form with an optional TO STRIPE SET prefix is tried first. If it fails, its section is
    // rolled back and the same tokens are reparsed as a system container clause, which requires ON
    // DB PARTITIONS.
    boolean r = alter_tablespace_instruction_luw_0_1_0(b, l + 1);
    if (!r) r = alter_tablespace_instruction_luw_0_1_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_tablespace_instruction_luw_0_1_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_instruction_luw_0_1_0")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = alter_tablespace_instruction_luw_0_1_0_0(b, l + 1);
    r = r && database_container_list(b, l + 1);
    r = r && alter_tablespace_instruction_luw_0_1_0_2(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [TO STRIPE SET identifier]
  private static boolean alter_tablespace_instruction_luw_0_1_0_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_instruction_luw_0_1_0_0")) return false;
    // The optional prefix is all or nothing. TO STRIPE without SET and an identifier rolls back,
    // and the rule still succeeds.
    alter_tablespace_instruction_luw_0_1_0_0_0(b, l + 1);
    return true;
  }

  private static boolean alter_tablespace_instruction_luw_0_1_0_0_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_instruction_luw_0_1_0_0_0")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = Db2GeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_TO, Db2Types.DB2_STRIPE, Db2Types.DB2_SET);
    r = r && Db2GeneratedParserUtil.consumeIdentifier(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ON DB PARTITIONS_CLAUSE]
  private static boolean alter_tablespace_instruction_luw_0_1_0_2(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_instruction_luw_0_1_0_2")) return false;
    Db2DdlParsing.on_db_partitions_clause(b, l + 1);
    return true;
  }

  private static boolean alter_tablespace_instruction_luw_0_1_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_instruction_luw_0_1_1")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = system_container_clause(b, l + 1);
    r = r && Db2DdlParsing.on_db_partitions_clause(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // BEGIN NEW STRIPE SET database_container_list
  //   [ON DB PARTITIONS_CLAUSE]
  private static boolean alter_tablespace_instruction_luw_2(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_instruction_luw_2")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = Db2GeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_BEGIN, Db2Types.DB2_NEW, Db2Types.DB2_STRIPE, Db2Types.DB2_SET);
    r = r && database_container_list(b, l + 1);
    r = r && alter_tablespace_instruction_luw_2_5(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ON DB PARTITIONS_CLAUSE]
  private static boolean alter_tablespace_instruction_luw_2_5(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_instruction_luw_2_5")) return false;
    Db2DdlParsing.on_db_partitions_clause(b, l + 1);
    return true;
  }

  // DROP tablespace_container_short_list [ON DB PARTITIONS_CLAUSE]
  private static boolean alter_tablespace_instruction_luw_3(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_instruction_luw_3")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_DROP);
    r = r && tablespace_container_short_list(b, l + 1);
    r = r && alter_tablespace_instruction_luw_3_2(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ON DB PARTITIONS_CLAUSE]
  private static boolean alter_tablespace_instruction_luw_3_2(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_instruction_luw_3_2")) return false;
    Db2DdlParsing.on_db_partitions_clause(b, l + 1);
    return true;
  }

  // REDUCE [MAX | STOP | number [PERCENT | measure] | database_or_all_containers]
  //   [ON DB PARTITIONS_CLAUSE]
  private static boolean alter_tablespace_instruction_luw_4(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_instruction_luw_4")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    // Everything after REDUCE is optional, so REDUCE on its own is a complete instruction.
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_REDUCE);
    // The optional argument always returns true, so a failure in it never fails REDUCE.
    r = r && alter_tablespace_instruction_luw_4_1(b, l + 1);
    r = r && alter_tablespace_instruction_luw_4_2(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [MAX | STOP | number [PERCENT | measure] | database_or_all_containers]
  private static boolean alter_tablespace_instruction_luw_4_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_instruction_luw_4_1")) return false;
    alter_tablespace_instruction_luw_4_1_0(b, l + 1);
    return true;
  }

  // MAX | STOP | number [PERCENT | measure] | database_or_all_containers
  private static boolean alter_tablespace_instruction_luw_4_1_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_instruction_luw_4_1_0")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    // MAX and STOP are single keywords tried before the number form. Container lists are tried
    // last.
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_MAX);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_STOP);
    if (!r) r = alter_tablespace_instruction_luw_4_1_0_2(b, l + 1);
    if (!r) r = database_or_all_containers(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_tablespace_instruction_luw_4_1_0_2(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_instruction_luw_4_1_0_2")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    // A number may stand alone. PERCENT or a measure after it is optional, so REDUCE 10 is
    // accepted.
    boolean r = Db2GeneratedParserUtil.parseNumber(b, l + 1);
    r = r && alter_tablespace_instruction_luw_4_1_0_2_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [PERCENT | measure]
  private static boolean alter_tablespace_instruction_luw_4_1_0_2_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_instruction_luw_4_1_0_2_1")) return false;
    alter_tablespace_instruction_luw_4_1_0_2_1_0(b, l + 1);
    return true;
  }

  // PERCENT | measure
  private static boolean alter_tablespace_instruction_luw_4_1_0_2_1_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_instruction_luw_4_1_0_2_1_0")) return false;
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_PERCENT);
    if (!r) r = Db2DdlParsing.measure(b, l + 1);
    return r;
  }

  // [ON DB PARTITIONS_CLAUSE]
  private static boolean alter_tablespace_instruction_luw_4_2(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_instruction_luw_4_2")) return false;
    Db2DdlParsing.on_db_partitions_clause(b, l + 1);
    return true;
  }

  // (EXTEND|RESIZE)
  //   database_or_all_containers
  //   [ON DB PARTITIONS_CLAUSE]
  private static boolean alter_tablespace_instruction_luw_5(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_instruction_luw_5")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    // EXTEND or RESIZE must be followed by container clauses. Unlike REDUCE, the keyword alone
    // does not match.
    boolean r = alter_tablespace_instruction_luw_5_0(b, l + 1);
    r = r && database_or_all_containers(b, l + 1);
    r = r && alter_tablespace_instruction_luw_5_2(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (EXTEND|RESIZE)
  private static boolean alter_tablespace_instruction_luw_5_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_instruction_luw_5_0")) return false;
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_EXTEND);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_RESIZE);
    return r;
  }

  // [ON DB PARTITIONS_CLAUSE]
  private static boolean alter_tablespace_instruction_luw_5_2(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_instruction_luw_5_2")) return false;
    Db2DdlParsing.on_db_partitions_clause(b, l + 1);
    return true;
  }

  // LOWER HIGH WATER MARK ...
  private static boolean alter_tablespace_instruction_luw_10(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_instruction_luw_10")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    // All four keywords must be present. Any prefix of the phrase rolls back without an error.
    boolean r = Db2GeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_LOWER, Db2Types.DB2_HIGH, Db2Types.DB2_WATER, Db2Types.DB2_MARK);
    r = r && alter_tablespace_instruction_luw_10_4(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

}
