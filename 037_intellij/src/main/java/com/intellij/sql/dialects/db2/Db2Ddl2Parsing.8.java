package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * These are parts of the DB2 ALTER TABLE grammar. Each method parses one piece of an alternative
 * and is named after its position in the rule, and the comment above it gives the grammar fragment
 * it implements.
 */
public class Db2Ddl2Parsing {

  // DEFINITION ONLY | create_table_as_select_tail
  private static boolean alter_table_instruction_1_3(PsiBuilder b, int l) {
    // Every rule starts with this depth check. l grows by one per nested call, and a false result
    // fails the rule without consuming input.
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_1_3")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    // The 1 pins the sequence after DEFINITION. DEFINITION without ONLY is reported in place and
    // does not fall through to the next alternative.
    boolean r = Db2GeneratedParserUtil.parseTokens(b, 1, new IElementType[] {Db2Types.DB2_DEFINITION, Db2Types.DB2_ONLY});
    // This is tried only when DEFINITION did not start the input. If neither alternative matches,
    // exit_section_ rolls back, so the caller resumes at the same token.
    if(!r) r = Db2DdlParsing.create_table_as_select_tail(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ALTER alter_table_instruction_2_1
  private static boolean alter_table_instruction_2(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_2")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_ALTER);
    // p records that the pinned first element matched. exit_section_ uses it to keep the partial
    // tree and report what is missing instead of rolling back.
    boolean p = r;
    r = r && alter_table_instruction_2_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Once ALTER is consumed, the rule counts as taken even if the rest failed. Returning r || p
    // stops the caller from trying other alternatives, and the errors stay in the tree.
    return r || p;
  }

  // alter_table_instruction_2_1_0 | alter_table_instruction_2_1_1
  private static boolean alter_table_instruction_2_1(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_2_1")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = alter_table_instruction_2_1_0(b, l + 1);
    // Order matters here. alter_table_instruction_2_1_1 pins on an optional COLUMN, so it succeeds
    // unless the depth guard trips. It must come after the FOREIGN KEY / CHECK form, or that form
    // would never be reached.
    if(!r) r = alter_table_instruction_2_1_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // alter_table_instruction_2_1_0_0 ^ constraint_referenceAst alter_table_instruction_2_1_0_2
  private static boolean alter_table_instruction_2_1_0(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_2_1_0")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = alter_table_instruction_2_1_0_0(b, l + 1);
    boolean p = r;
    // report_error_ records a missing reference, but the chain goes on, so the instructions after
    // it are still parsed.
    r = r && Db2GeneratedParserUtil.report_error_(b, (Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE)));
    // The next element is called before && r, so it still runs when the reference failed. r ends
    // true only if every element matched, while p alone decides whether the rule is taken.
    r = p && alter_table_instruction_2_1_0_2(b, l + 1) && r;
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FOREIGN KEY | CHECK
  private static boolean alter_table_instruction_2_1_0_0(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_2_1_0_0")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = Db2GeneratedParserUtil.parseTokens(b, 1, new IElementType[] {Db2Types.DB2_FOREIGN, Db2Types.DB2_KEY});
    if(!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_CHECK);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // alter_table_constraint_instruction+
  private static boolean alter_table_instruction_2_1_0_2(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_2_1_0_2")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = alter_table_constraint_instruction(b, l + 1);
    while (r) {
      int c = Db2GeneratedParserUtil.current_position_(b);
      // The loop stops on the first failed repeat, or when a repeat consumed nothing, which would
      // otherwise spin forever at the same position. r keeps only the first occurrence's result,
      // so one instruction is enough.
      if (!alter_table_constraint_instruction(b, l+1) || !Db2GeneratedParserUtil.empty_element_parsed_guard_(b, "alter_table_instruction_2_1_0_2", c)) break;
    }
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // alter_table_instruction_2_1_1_0 ^ column_short_referenceAst alter_table_column_instruction
  private static boolean alter_table_instruction_2_1_1(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_2_1_1")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = alter_table_instruction_2_1_1_0(b, l + 1);
    boolean p = r;
    r = r && Db2GeneratedParserUtil.report_error_(b, (Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE)));
    r = p && alter_table_column_instruction(b, l + 1) && r;
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COLUMN?
  private static boolean alter_table_instruction_2_1_1_0(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_2_1_1_0")) return false;
    // The keyword is optional, so its result is ignored and the rule always succeeds. That also
    // makes any section pinned on this rule always taken.
    Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_COLUMN);
    return true;
  }

  // RENAME alter_table_instruction_3_1 ^ rename_to_clause
  private static boolean alter_table_instruction_3(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_3")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_RENAME);
    boolean p = r;
    r = r && Db2GeneratedParserUtil.report_error_(b, alter_table_instruction_3_1(b, l + 1));
    r = p && rename_to_clause(b, l + 1) && r;
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COLUMN?
  private static boolean alter_table_instruction_3_1(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_3_1")) return false;
    Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_COLUMN);
    return true;
  }

  // DROP alter_table_instruction_4_1
  private static boolean alter_table_instruction_4(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_4")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_DROP);
    boolean p = r;
    r = r && alter_table_instruction_4_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PRIMARY KEY | alter_table_instruction_4_1_1 | DISTRIBUTION | PARTITIONING KEY | materialized_query | RESTRICT ON DROP | SECURITY POLICY | alter_table_instruction_4_1_7 | VERSIONING | alter_table_instruction_4_1_9
  private static boolean alter_table_instruction_4_1(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_4_1")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    // Multi-token keywords use parseTokens with pin 1. Once PRIMARY is seen, a missing KEY is
    // reported as an error instead of moving on to later alternatives.
    boolean r = Db2GeneratedParserUtil.parseTokens(b, 1, new IElementType[] {Db2Types.DB2_PRIMARY, Db2Types.DB2_KEY});
    if(!r) r = alter_table_instruction_4_1_1(b, l + 1);
    if(!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_DISTRIBUTION);
    if(!r) r = Db2GeneratedParserUtil.parseTokens(b, 1, new IElementType[] {Db2Types.DB2_PARTITIONING, Db2Types.DB2_KEY});
    if(!r) r = materialized_query(b, l + 1);
    if(!r) r = Db2GeneratedParserUtil.parseTokens(b, 1, new IElementType[] {Db2Types.DB2_RESTRICT, Db2Types.DB2_ON, Db2Types.DB2_DROP});
    if(!r) r = Db2GeneratedParserUtil.parseTokens(b, 1, new IElementType[] {Db2Types.DB2_SECURITY, Db2Types.DB2_POLICY});
    if(!r) r = alter_table_instruction_4_1_7(b, l + 1);
    if(!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_VERSIONING);
    // This alternative begins with an optional COLUMN, so it succeeds for any token that reaches
    // it. It must stay last, because nothing placed after it could ever be tried. For example,
    // DROP X is read as dropping column X.
    if(!r) r = alter_table_instruction_4_1_9(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // alter_table_instruction_4_1_1_0 constraint_referenceAst
  private static boolean alter_table_instruction_4_1_1(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_4_1_1")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = alter_table_instruction_4_1_1_0(b, l + 1);
    boolean p = r;
    r = r && Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FOREIGN KEY | UNIQUE | CHECK | CONSTRAINT
  private static boolean alter_table_instruction_4_1_1_0(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_4_1_1_0")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = Db2GeneratedParserUtil.parseTokens(b, 1, new IElementType[] {Db2Types.DB2_FOREIGN, Db2Types.DB2_KEY});
    if(!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_UNIQUE);
    if(!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_CHECK);
    if(!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_CONSTRAINT);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PERIOD alter_table_instruction_4_1_7_1
  private static boolean alter_table_instruction_4_1_7(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_4_1_7")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_PERIOD);
    boolean p = r;
    r = r && alter_table_instruction_4_1_7_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // BUSINESS_TIME | SYSTEM_TIME
  private static boolean alter_table_instruction_4_1_7_1(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_4_1_7_1")) return false;
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_BUSINESS_TIME);
    // No section marker is needed here. Each alternative is a single token, and a failed
    // consumeToken consumes nothing.
    if(!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_SYSTEM_TIME);
    return r;
  }

  // alter_table_instruction_4_1_9_0 ^ column_short_referenceAst alter_table_instruction_4_1_9_2
  private static boolean alter_table_instruction_4_1_9(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_4_1_9")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = alter_table_instruction_4_1_9_0(b, l + 1);
    boolean p = r;
    r = r && Db2GeneratedParserUtil.report_error_(b, (Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE)));
    r = p && alter_table_instruction_4_1_9_2(b, l + 1) && r;
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COLUMN?
  private static boolean alter_table_instruction_4_1_9_0(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_4_1_9_0")) return false;
    Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_COLUMN);
    return true;
  }

  // alter_table_instruction_4_1_9_2_0?
  private static boolean alter_table_instruction_4_1_9_2(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_4_1_9_2")) return false;
    // CASCADE or RESTRICT is optional after the column name. The rule succeeds whether or not one
    // is present.
    alter_table_instruction_4_1_9_2_0(b, l + 1);
    return true;
  }

  // CASCADE | RESTRICT
  private static boolean alter_table_instruction_4_1_9_2_0(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_4_1_9_2_0")) return false;
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_CASCADE);
    if(!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_RESTRICT);
    return r;
  }

  // ATTACH partition_kw ^ attach_partition
  private static boolean alter_table_instruction_5(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_5")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_ATTACH);
    boolean p = r;
    r = r && Db2GeneratedParserUtil.report_error_(b, partition_kw(b, l + 1));
    r = p && attach_partition(b, l + 1) && r;
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DETACH partition_kw partition_referenceAst ^ INTO table_reference
  private static boolean alter_table_instruction_6(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_6")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_DETACH);
    boolean p = r;
    r = r && Db2GeneratedParserUtil.report_error_(b, partition_kw(b, l + 1));
    // Every later element depends on DETACH alone. A missing partition reference, INTO or table
    // reference is reported, and parsing continues with the next element.
    r = p && Db2GeneratedParserUtil.report_error_(b, (Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE))) && r;
    r = p && Db2GeneratedParserUtil.report_error_(b, Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_INTO)) && r;
    r = p && Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE) && r;
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DATA CAPTURE alter_table_instruction_7_2
  private static boolean alter_table_instruction_7(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_7")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    // consumeTokens with pin 1 commits once DATA is consumed. A missing CAPTURE is reported, and
    // the rule is still taken.
    boolean r = Db2GeneratedParserUtil.consumeTokens(b, 1, Db2Types.DB2_DATA, Db2Types.DB2_CAPTURE);
    boolean p = r;
    r = r && alter_table_instruction_7_2(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NONE | alter_table_instruction_7_2_1
  private static boolean alter_table_instruction_7_2(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_7_2")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_NONE);
    if(!r) r = alter_table_instruction_7_2_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CHANGES alter_table_instruction_7_2_1_1
  private static boolean alter_table_instruction_7_2_1(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_7_2_1")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_CHANGES);
    boolean p = r;
    r = r && alter_table_instruction_7_2_1_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (INCLUDE LONGVAR COLUMNS)?
  private static boolean alter_table_instruction_7_2_1_1(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_7_2_1_1")) return false;
    // The group is pinned at INCLUDE, so INCLUDE without LONGVAR COLUMNS is reported as an error.
    // A wholly absent group is fine, since the result is ignored.
    Db2GeneratedParserUtil.parseTokens(b, 1, new IElementType[] {Db2Types.DB2_INCLUDE, Db2Types.DB2_LONGVAR, Db2Types.DB2_COLUMNS});
    return true;
  }

  // ACTIVATE NOT LOGGED INITIALLY alter_table_instruction_8_4
  private static boolean alter_table_instruction_8(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_8")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = Db2GeneratedParserUtil.consumeTokens(b, 1, Db2Types.DB2_ACTIVATE, Db2Types.DB2_NOT, Db2Types.DB2_LOGGED, Db2Types.DB2_INITIALLY);
    boolean p = r;
    r = r && alter_table_instruction_8_4(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (WITH EMPTY TABLE)?
  private static boolean alter_table_instruction_8_4(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_8_4")) return false;
    // The same pinning applies here: WITH alone is an error, while no WITH at all succeeds
    // silently.
    Db2GeneratedParserUtil.parseTokens(b, 1, new IElementType[] {Db2Types.DB2_WITH, Db2Types.DB2_EMPTY, Db2Types.DB2_TABLE});
    return true;
  }

  // PCTFREE int
  private static boolean alter_table_instruction_9(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_9")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_PCTFREE);
    boolean p = r;
    // If no number follows PCTFREE, the pin on PCTFREE reports the error and the rule still counts
    // as matched.
    r = r && Db2GeneratedParserUtil.parseNumber(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LOCKSIZE alter_table_instruction_10_1
  private static boolean alter_table_instruction_10(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_10")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_LOCKSIZE);
    boolean p = r;
    r = r && alter_table_instruction_10_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ROW | BLOCKINSERT | TABLE
  private static boolean alter_table_instruction_10_1(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_10_1")) return false;
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_ROW);
    if(!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_BLOCKINSERT);
    if(!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_TABLE);
    return r;
  }

  // APPEND on_off
  private static boolean alter_table_instruction_11(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_11")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_APPEND);
    boolean p = r;
    r = r && Db2DdlParsing.on_off(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // alter_table_instruction_12_0 alter_table_instruction_12_1
  private static boolean alter_table_instruction_12(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_12")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = alter_table_instruction_12_0(b, l + 1);
    boolean p = r;
    // This is pinned on alter_table_instruction_12_0. Once that matches, a failure in
    // alter_table_instruction_12_1 is reported rather than backtracked.
    r = r && alter_table_instruction_12_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
