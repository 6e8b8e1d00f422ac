package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.db2.Db2GeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;

/**
 * Parsing rules for DB2 ALTER TABLESPACE, ALTER THRESHOLD and ALTER TRUSTED CONTEXT. Each rule
 * passes l + 1 to its subrules so recursion_guard_ can stop runaway nesting. On failure, each rule
 * rolls its markers back so the caller can try another alternative.
 */
public class Db2Ddl2Parsing {

  /**
   * STOP is optional. This always returns true, whether or not the token is present.
   */
  private static boolean alter_tablespace_instruction_luw_10_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_luw_10_4")) return false;
    consumeToken(b, DB2_STOP);
    return true;
  }

  private static boolean alter_tablespace_instruction_luw_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_luw_12")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_USING, DB2_STOGROUP);
    // If the storage group name is missing, exit_section_ rolls back USING STOGROUP as well, and
    // the rule fails without consuming anything.
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_STORAGE_GROUP_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean alter_tablespace_instruction_zos(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_zos")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in order and the first match wins. A shorter form that matches
    // earlier would stop a longer form listed after it from ever being reached.
    r = Db2DdlParsing.tablespace_create_alter_option_zos(b, l + 1);
    if (!r) r = Db2GeneratedParserUtil.parseTokens(b, 0, DB2_DROP, DB2_PENDING, DB2_CHANGES);
    if (!r) r = alter_tablespace_instruction_zos_2(b, l + 1);
    if (!r) r = alter_tablespace_instruction_zos_3(b, l + 1);
    if (!r) r = alter_tablespace_instruction_zos_4(b, l + 1);
    if (!r) r = Db2GeneratedParserUtil.parseTokens(b, 0, DB2_PAGENUM, DB2_RELATIVE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_LOCKSIZE alter_tablespace_instruction_zos_2_1
  private static boolean alter_tablespace_instruction_zos_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_zos_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_LOCKSIZE);
    r = r && alter_tablespace_instruction_zos_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_ANY | DB2_TABLESPACE | DB2_TABLE | DB2_PAGE | DB2_ROW | DB2_LOB
  private static boolean alter_tablespace_instruction_zos_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_zos_2_1")) return false;
    boolean r;
    r = consumeToken(b, DB2_ANY);
    if (!r) r = consumeToken(b, DB2_TABLESPACE);
    if (!r) r = consumeToken(b, DB2_TABLE);
    if (!r) r = consumeToken(b, DB2_PAGE);
    if (!r) r = consumeToken(b, DB2_ROW);
    if (!r) r = consumeToken(b, DB2_LOB);
    return r;
  }

  // DB2_MAXPARTITIONS NUMBER
  private static boolean alter_tablespace_instruction_zos_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_zos_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_MAXPARTITIONS);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_MEMBER DB2_CLUSTER yes_no
  private static boolean alter_tablespace_instruction_zos_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_zos_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_MEMBER, DB2_CLUSTER);
    r = r && Db2DdlParsing.yes_no(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean alter_tablespace_partition_zos(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_partition_zos")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Shape: a partition keyword, then a partition number, then one or more partition options. If
    // any part fails, the whole clause is rolled back.
    r = alter_tablespace_partition_zos_0(b, l + 1);
    r = r && parseNumber(b, l + 1);
    r = r && alter_tablespace_partition_zos_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_ALTER DB2_PARTITION | DB2_PARTITION | DB2_PART
  private static boolean alter_tablespace_partition_zos_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_partition_zos_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ALTER PARTITION must be tried before plain PARTITION. A failed sequence is rolled back by
    // the section, so the next alternative starts at the same token.
    r = Db2GeneratedParserUtil.parseTokens(b, 0, DB2_ALTER, DB2_PARTITION);
    if (!r) r = consumeToken(b, DB2_PARTITION);
    if (!r) r = consumeToken(b, DB2_PART);
    exit_section_(b, m, null, r);
    return r;
  }

  // tablespace_partition_option+
  private static boolean alter_tablespace_partition_zos_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_partition_zos_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2DdlParsing.tablespace_partition_option(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!Db2DdlParsing.tablespace_partition_option(b, l + 1)) break;
      // Ends the loop if an option matched without consuming any token. Without this, an option
      // that can match empty input would repeat forever.
      if (!empty_element_parsed_guard_(b, "alter_tablespace_partition_zos_2", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean alter_tablespace_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_statement")) return false;
    // Cheap early exit on the first token, before any marker is created.
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m;
    m = enter_section_(b, l, _NONE_, DB2_ALTER_TABLESPACE_STATEMENT, null);
    // Pin = 2: once ALTER TABLESPACE has matched, the statement is committed. Later failures are
    // reported as errors, not undone, and the method returns true through p.
    r = consumeTokens(b, 2, DB2_ALTER, DB2_TABLESPACE);
    p = r; // pin = 2
    // report_error_ records a missing reference but leaves r usable, so parsing goes on to the
    // tail.
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE));
    // The tail is parsed before r is checked, so a missing or bad tablespace name still lets the
    // instructions after it be parsed instead of skipping them.
    r = p && alter_tablespace_tail(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returns true whenever the pin was reached, even if r is false, so callers never try another
    // statement rule on text that starts with ALTER TABLESPACE.
    return r || p;
  }

  // alter_tablespace_tail_0 | alter_tablespace_tail_1
  static boolean alter_tablespace_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The LUW branch is tried first and is taken only when isLuw returns true. Otherwise the z/OS
    // branch is taken only when isZos returns true. If both checks fail, the tail fails.
    r = alter_tablespace_tail_0(b, l + 1);
    if (!r) r = alter_tablespace_tail_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Db2GeneratedParser.isLuw alter_tablespace_tail_0_1
  private static boolean alter_tablespace_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_tail_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2GeneratedParser.isLuw(b, l + 1);
    r = r && alter_tablespace_tail_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_tablespace_instruction_luw+
  private static boolean alter_tablespace_tail_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_tail_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_tablespace_instruction_luw(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!alter_tablespace_instruction_luw(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_tablespace_tail_0_1", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // Db2GeneratedParser.isZos alter_tablespace_tail_1_1 alter_tablespace_tail_1_2
  private static boolean alter_tablespace_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_tail_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Under z/OS, at least one tablespace instruction must come before any partition clauses.
    // Partitions cannot appear alone.
    r = Db2GeneratedParser.isZos(b, l + 1);
    r = r && alter_tablespace_tail_1_1(b, l + 1);
    r = r && alter_tablespace_tail_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_tablespace_instruction_zos+
  private static boolean alter_tablespace_tail_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_tail_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_tablespace_instruction_zos(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!alter_tablespace_instruction_zos(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_tablespace_tail_1_1", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_tablespace_partition_zos*
  private static boolean alter_tablespace_tail_1_2(PsiBuilder b, int l) {
    // Zero or more partition clauses, so this always returns true, even when no PARTITION or PART
    // follows.
    if (!recursion_guard_(b, l, "alter_tablespace_tail_1_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!alter_tablespace_partition_zos(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_tablespace_tail_1_2", c)) break;
    }
    return true;
  }

  // alter_threshold_instruction_0 | enable_disable
  static boolean alter_threshold_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_threshold_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A WHEN clause is tried first. enable_disable is the fallback when no WHEN is present.
    r = alter_threshold_instruction_0(b, l + 1);
    if (!r) r = Db2DdlParsing.enable_disable(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_WHEN (alter_threshold_instruction_0_1_0 | alter_threshold_instruction_0_1_1)
  private static boolean alter_threshold_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_threshold_instruction_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_WHEN);
    r = r && alter_threshold_instruction_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_threshold_instruction_0_1_0 | alter_threshold_instruction_0_1_1
  private static boolean alter_threshold_instruction_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_threshold_instruction_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Tries a threshold predicate before EXCEEDED, so WHEN EXCEEDED reaches the second branch only
    // if threshold_predicate does not accept it.
    r = alter_threshold_instruction_0_1_0(b, l + 1);
    if (!r) r = alter_threshold_instruction_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // threshold_predicate alter_threshold_instruction_0_1_0_1
  private static boolean alter_threshold_instruction_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_threshold_instruction_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2DdlParsing.threshold_predicate(b, l + 1);
    r = r && alter_threshold_instruction_0_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_PERFORM DB2_ACTION | alter_threshold_instruction_0_1_0_1_1
  private static boolean alter_threshold_instruction_0_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_threshold_instruction_0_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // PERFORM ACTION is a complete alternative. Otherwise one or more exceeded actions must follow
    // the predicate.
    r = Db2GeneratedParserUtil.parseTokens(b, 0, DB2_PERFORM, DB2_ACTION);
    if (!r) r = alter_threshold_instruction_0_1_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // threshold_exceeded_action+
  private static boolean alter_threshold_instruction_0_1_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_threshold_instruction_0_1_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2DdlParsing.threshold_exceeded_action(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!Db2DdlParsing.threshold_exceeded_action(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_threshold_instruction_0_1_0_1_1", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_EXCEEDED alter_threshold_instruction_0_1_1_1
  private static boolean alter_threshold_instruction_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_threshold_instruction_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_EXCEEDED);
    r = r && alter_threshold_instruction_0_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // threshold_exceeded_action+
  private static boolean alter_threshold_instruction_0_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_threshold_instruction_0_1_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2DdlParsing.threshold_exceeded_action(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!Db2DdlParsing.threshold_exceeded_action(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_threshold_instruction_0_1_1_1", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean alter_threshold_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_threshold_statement")) return false;
    // Cheap early exit on the first token, before any marker is created.
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m;
    m = enter_section_(b, l, _NONE_, DB2_ALTER_THRESHOLD_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_ALTER, DB2_THRESHOLD);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_THRESHOLD_REFERENCE));
    // Same pin pattern as ALTER TABLESPACE: instructions are still parsed after a bad threshold
    // name, because r is checked last.
    r = p && alter_threshold_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // A pinned ALTER THRESHOLD always reports success here, so no other alternative is retried on
    // it.
    return r || p;
  }

  // alter_threshold_instruction+
  private static boolean alter_threshold_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_threshold_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_threshold_instruction(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!alter_threshold_instruction(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_threshold_statement_3", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_SYSTEM DB2_AUTHID SQL_USER_REFERENCE | trusted_context_attributes_clause | trusted_context_basic_option
  static boolean alter_trusted_context_alter_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_trusted_context_alter_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // SYSTEM AUTHID followed by a user reference is tried before the attribute clause and the
    // basic options.
    r = alter_trusted_context_alter_tail_0(b, l + 1);
    if (!r) r = Db2DdlParsing.trusted_context_attributes_clause(b, l + 1);
    if (!r) r = Db2DdlParsing.trusted_context_basic_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_SYSTEM DB2_AUTHID SQL_USER_REFERENCE
  private static boolean alter_trusted_context_alter_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_trusted_context_alter_tail_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_SYSTEM, DB2_AUTHID);
    // A missing user after SYSTEM AUTHID rolls back both keywords, so the later alternatives start
    // from SYSTEM again.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_trusted_context_instruction_0 | alter_trusted_context_instruction_1
  // | alter_trusted_context_instruction_2 | alter_trusted_context_instruction_3
  // | enable_disable
  static boolean alter_trusted_context_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_trusted_context_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_trusted_context_instruction_0(b, l + 1);
    if (!r) r = alter_trusted_context_instruction_1(b, l + 1);
    if (!r) r = alter_trusted_context_instruction_2(b, l + 1);
    if (!r) r = alter_trusted_context_instruction_3(b, l + 1);
    if (!r) r = Db2DdlParsing.enable_disable(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_ALTER alter_trusted_context_instruction_0_1
  private static boolean alter_trusted_context_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_trusted_context_instruction_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ALTER);
    r = r && alter_trusted_context_instruction_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
}
