package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;
import static com.intellij.sql.dialects.db2.Db2Types.*;

/**
 * Recursive-descent rules for DB2 ALTER statements. Each method is named after its grammar rule,
 * and the comment above each method gives the rule it parses. Every method takes the builder b and
 * the current nesting level l, and passes l + 1 to the rules it calls.
 */
public class Db2Ddl2Parsing {
  // alter_action_types_clause_4_1_0_0 | alter_action_types_clause_4_1_0_1
  private static boolean alter_action_types_clause_4_1_0(PsiBuilder b, int l) {
    // Every rule first checks nesting depth l. It returns false when l is too deep instead of
    // overflowing the stack.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_action_types_clause_4_1_0")) return false;
    
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    // The ACTIVITY DATA form is tried first. If it fails, the section rewinds before AGGREGATE
    // ACTIVITY DATA is tried.
    boolean r = alter_action_types_clause_4_1_0_0(b, l + 1);
    if (!r) r = alter_action_types_clause_4_1_0_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_ACTIVITY DB2_DATA collect_activity_data_clause
  private static boolean alter_action_types_clause_4_1_0_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_action_types_clause_4_1_0_0")) return false;
    
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = Db2GeneratedParserUtil.consumeTokens(b, 0,
                  DB2_ACTIVITY, DB2_DATA);
    r = r && Db2DdlParsing.collect_activity_data_clause(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // AGGREGATE ACTIVITY DATA base_extended_opt
  private static boolean alter_action_types_clause_4_1_0_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_action_types_clause_4_1_0_1")) return false;
    
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = Db2GeneratedParserUtil.consumeTokens(b, 0,
                  DB2_AGGREGATE, DB2_ACTIVITY, DB2_DATA);
    r = r && Db2DdlParsing.base_extended_opt(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  //DB2_ALTER DB2_AUDIT DB2_POLICY reference(DB2_POLICY_REFERENCE) audit_policy_item_list+
  public static boolean alter_audit_policy_statement(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_audit_policy_statement")) return false;
    // This cheap check on the first token avoids creating a marker and recursing for input that
    // cannot start this statement.
    if (!Db2GeneratedParserUtil.nextTokenIs(b, DB2_ALTER)) return false;
    
    // A successful or pinned parse is wrapped in a DB2_ALTER_AUDIT_POLICY_STATEMENT node. On a
    // failed, unpinned parse the marker is rolled back.
    Marker m = Db2GeneratedParserUtil.enter_section_(b, l, _NONE_, DB2_ALTER_AUDIT_POLICY_STATEMENT, null);
    // With pin 2, matching ALTER AUDIT commits the rule. A missing POLICY is reported instead of
    // failing the whole sequence.
    boolean r = Db2GeneratedParserUtil.consumeTokens(b, 2,
                  DB2_ALTER, DB2_AUDIT, DB2_POLICY);
    boolean p = r;
    // report_error_ records a missing policy name but passes the result through. The statement is
    // still treated as committed because p was set before this step.
    r = r && Db2GeneratedParserUtil.report_error_(b,
              Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_POLICY_REFERENCE));
    // The list is parsed whenever the header matched, even if the reference failed, so the rest of
    // a broken statement still gets parsed. The trailing "&& r" keeps an earlier failure in the
    // result.
    r = p && alter_audit_policy_statement_4(b, l + 1) && r;
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Once the leading keywords match, the rule reports success even if later parts fail. The
    // caller then does not backtrack and try other statements, and the errors stay inside this
    // node.
    return r || p;
  }

  // audit_policy_item_list+
  private static boolean alter_audit_policy_statement_4(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_audit_policy_statement_4")) return false;
    
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    // The first item is mandatory (one or more). If it fails, the whole list fails and the section
    // is rolled back.
    boolean r = audit_policy_item_list(b, l + 1);
    while (r) {
      int c = Db2GeneratedParserUtil.current_position_(b);
      // The loop stops on the first item that fails, or on one that consumed no input. Without the
      // position check, an empty match would repeat forever.
      if (!audit_policy_item_list(b, l + 1) ||
          !Db2GeneratedParserUtil.empty_element_parsed_guard_(b, "alter_audit_policy_statement_4", c)) break;
    }
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (
  //        (alter_bufferpool_instruction_0_0 alter_bufferpool_instruction_0_1 DB2_SIZE alter_bufferpool_instruction_0_3)
  //    |   (DB2_ADD DB2_DATABASE DB2_PARTITION DB2_GROUP reference(DB2_DB_PARTITION_GROUP_REFERENCE))
  //    |   ( DB2_NUMBLOCKPAGES numLit (alter_bufferpool_instruction_2_2)?)
  //    |   (DB2_BLOCKSIZE numLit)
  //)
  static boolean alter_bufferpool_instruction(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_bufferpool_instruction")) return false;
    
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    // Alternatives are tried in order, and each failed one is rolled back by its section.
    // Alternative 0 starts with two optional parts, so it only matches once SIZE follows them.
    boolean r = alter_bufferpool_instruction_0(b, l + 1);
    if (!r) r = alter_bufferpool_instruction_1(b, l + 1);
    // NUMBLOCKPAGES takes a following BLOCKSIZE clause itself. The standalone BLOCKSIZE branch
    // below only handles input that starts with BLOCKSIZE.
    if (!r) r = alter_bufferpool_instruction_2(b, l + 1);
    if (!r) r = alter_bufferpool_instruction_3(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // alter_bufferpool_instruction_0_0 alter_bufferpool_instruction_0_1 DB2_SIZE alter_bufferpool_instruction_0_3
  private static boolean alter_bufferpool_instruction_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_bufferpool_instruction_0")) return false;
    
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = alter_bufferpool_instruction_0_0(b, l + 1);
    r = r && alter_bufferpool_instruction_0_1(b, l + 1);
    r = r && Db2GeneratedParserUtil.consumeToken(b, DB2_SIZE);
    r = r && alter_bufferpool_instruction_0_3(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // immediate_deferred?
  private static boolean alter_bufferpool_instruction_0_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_bufferpool_instruction_0_0")) return false;
    // The result is ignored because the clause is optional. The rule succeeds whether or not
    // IMMEDIATE/DEFERRED is present.
    Db2DdlParsing.immediate_deferred(b, l + 1);
    return true;
  }

  // (DB2_DBPARTITIONNUM numLit)?
  private static boolean alter_bufferpool_instruction_0_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_bufferpool_instruction_0_1")) return false;
    alter_bufferpool_instruction_0_1_0(b, l + 1);
    return true;
  }

  // DB2_DBPARTITIONNUM numLit
  private static boolean alter_bufferpool_instruction_0_1_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_bufferpool_instruction_0_1_0")) return false;
    
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, DB2_DBPARTITIONNUM);
    r = r && Db2GeneratedParserUtil.parseNumber(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_AUTOMATIC | alter_bufferpool_instruction_0_3_1
  private static boolean alter_bufferpool_instruction_0_3(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_bufferpool_instruction_0_3")) return false;
    
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    // A bare AUTOMATIC is taken here first. The next branch covers a number followed by AUTOMATIC,
    // so "SIZE 100" without AUTOMATIC does not match this rule.
    boolean r = Db2GeneratedParserUtil.consumeToken(b, DB2_AUTOMATIC);
    if (!r) r = alter_bufferpool_instruction_0_3_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // numLit? DB2_AUTOMATIC
  private static boolean alter_bufferpool_instruction_0_3_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_bufferpool_instruction_0_3_1")) return false;
    
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = alter_bufferpool_instruction_0_3_1_0(b, l + 1);
    r = r && Db2GeneratedParserUtil.consumeToken(b, DB2_AUTOMATIC);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // numLit?
  private static boolean alter_bufferpool_instruction_0_3_1_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_bufferpool_instruction_0_3_1_0")) return false;
    // The number is optional here, so a failed parse still returns true and AUTOMATIC is checked
    // next.
    Db2GeneratedParserUtil.parseNumber(b, l + 1);
    return true;
  }

  // DB2_ADD DB2_DATABASE DB2_PARTITION DB2_GROUP reference(DB2_DB_PARTITION_GROUP_REFERENCE)
  private static boolean alter_bufferpool_instruction_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_bufferpool_instruction_1")) return false;
    
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = Db2GeneratedParserUtil.consumeTokens(b, 0,
                  DB2_ADD, DB2_DATABASE, DB2_PARTITION, DB2_GROUP);
    r = r && Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_DB_PARTITION_GROUP_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_NUMBLOCKPAGES numLit (alter_bufferpool_instruction_2_2)?
  private static boolean alter_bufferpool_instruction_2(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_bufferpool_instruction_2")) return false;
    
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, DB2_NUMBLOCKPAGES);
    r = r && Db2GeneratedParserUtil.parseNumber(b, l + 1);
    r = r && alter_bufferpool_instruction_2_2(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (DB2_BLOCKSIZE numLit)?
  private static boolean alter_bufferpool_instruction_2_2(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_bufferpool_instruction_2_2")) return false;
    alter_bufferpool_instruction_2_2_0(b, l + 1);
    return true;
  }

  // (DB2_BLOCKSIZE numLit)
  private static boolean alter_bufferpool_instruction_2_2_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_bufferpool_instruction_2_2_0")) return false;
    
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, DB2_BLOCKSIZE);
    r = r && Db2GeneratedParserUtil.parseNumber(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_BLOCKSIZE numLit
  private static boolean alter_bufferpool_instruction_3(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_bufferpool_instruction_3")) return false;
    
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, DB2_BLOCKSIZE);
    r = r && Db2GeneratedParserUtil.parseNumber(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  //DB2_ALTER DB2_BUFFERPOOL  reference(DB2_BUFFERPOOL_REFERENCE) alter_bufferpool_instruction
  public static boolean alter_bufferpool_statement(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_bufferpool_statement")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(b, DB2_ALTER)) return false;
    
    // Pin 2 equals the token count here, so the rule commits only when both ALTER and BUFFERPOOL
    // matched.
    Marker m = Db2GeneratedParserUtil.enter_section_(b, l, _NONE_, DB2_ALTER_BUFFERPOOL_STATEMENT, null);
    boolean r = Db2GeneratedParserUtil.consumeTokens(b, 2,
                  DB2_ALTER, DB2_BUFFERPOOL);
    boolean p = r;
    r = r && Db2GeneratedParserUtil.report_error_(b,
              Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_BUFFERPOOL_REFERENCE));
    // The instruction is still parsed after a missing bufferpool name, as long as the keywords
    // matched.
    r = p && alter_bufferpool_instruction(b, l + 1) && r;
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (DB2_ADD | DB2_DROP)
  //        DB2_STORAGE DB2_ON string_list
  static boolean alter_database_instruction(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_database_instruction")) return false;
    // This is a quick check before opening a section: only input starting with ADD or DROP can
    // match, so anything else fails without creating a marker.
    if (!Db2GeneratedParserUtil.nextTokenIs(b, "", DB2_ADD, DB2_DROP)) return false;
    
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = alter_database_instruction_0(b, l + 1);
    r = r && Db2GeneratedParserUtil.consumeTokens(b, 0, DB2_STORAGE, DB2_ON);
    r = r && string_list(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_ADD | DB2_DROP
  private static boolean alter_database_instruction_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_database_instruction_0")) return false;
    
    boolean r = Db2GeneratedParserUtil.consumeToken(b, DB2_ADD);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, DB2_DROP);
    return r;
  }

  //           (DB2_ADD  (DB2_DBPARTITIONNUMS | DB2_DBPARTITIONNUM) db_partitions_clause (db_partition_options)?)
  //       |   (DB2_DROP  (DB2_DBPARTITIONNUMS | DB2_DBPARTITIONNUM) db_partitions_clause)
  static boolean alter_database_partition_group_instruction(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_database_partition_group_instruction")) return false;
    // Both branches start with a different keyword, ADD or DROP, so at most one of them can match
    // a given input.
    if (!Db2GeneratedParserUtil.nextTokenIs(b, "", DB2_ADD, DB2_DROP)) return false;
    
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = alter_database_partition_group_instruction_0(b, l + 1);
    if (!r) r = alter_database_partition_group_instruction_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_ADD
  //           (DB2_DBPARTITIONNUMS | DB2_DBPARTITIONNUM)
  //           db_partitions_clause
  //           (db_partition_options)?
  private static boolean alter_database_partition_group_instruction_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_database_partition_group_instruction_0")) return false;
    
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, DB2_ADD);
    r = r && alter_database_partition_group_instruction_0_1(b, l + 1);
    r = r && db_partitions_clause(b, l + 1);
    // Partition options apply only to ADD. The DROP branch below ends right after the partitions
    // clause.
    r = r && alter_database_partition_group_instruction_0_3(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_DBPARTITIONNUMS | DB2_DBPARTITIONNUM
  private static boolean alter_database_partition_group_instruction_0_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_database_partition_group_instruction_0_1")) return false;
    
    boolean r = Db2GeneratedParserUtil.consumeToken(b, DB2_DBPARTITIONNUMS);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, DB2_DBPARTITIONNUM);
    return r;
  }

  // (db_partition_options)?
  private static boolean alter_database_partition_group_instruction_0_3(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_database_partition_group_instruction_0_3")) return false;
    db_partition_options(b, l + 1);
    return true;
  }

  // DB2_DROP
  //           (DB2_DBPARTITIONNUMS | DB2_DBPARTITIONNUM)
  //           db_partitions_clause
  private static boolean alter_database_partition_group_instruction_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_database_partition_group_instruction_1")) return false;
    
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, DB2_DROP);
    r = r && alter_database_partition_group_instruction_1_1(b, l + 1);
    r = r && db_partitions_clause(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_DBPARTITIONNUMS | DB2_DBPARTITIONNUM
  private static boolean alter_database_partition_group_instruction_1_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_database_partition_group_instruction_1_1")) return false;
    
    boolean r = Db2GeneratedParserUtil.consumeToken(b, DB2_DBPARTITIONNUMS);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, DB2_DBPARTITIONNUM);
    return r;
  }

  //DB2_ALTER
  //        DB2_DATABASE DB2_PARTITION DB2_GROUP  reference(DB2_DB_PARTITION_GROUP_REFERENCE)
  //            alter_database_partition_group_instruction*
  public static boolean alter_database_partition_group_statement(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_database_partition_group_statement")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(b, DB2_ALTER)) return false;
    
    Marker m = Db2GeneratedParserUtil.enter_section_(b, l, _NONE_, DB2_ALTER_DATABASE_PARTITION_GROUP_STATEMENT, null);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, DB2_ALTER);
    r = r && alter_database_partition_group_statement_1(b, l + 1);
    boolean p = r;
    // p is set only after ALTER DATABASE PARTITION. A missing GROUP is then reported while the
    // reference and instructions are still attempted.
    r = r && Db2GeneratedParserUtil.report_error_(b,
              Db2GeneratedParserUtil.consumeToken(b, DB2_GROUP));
    // This runs even when GROUP was missing, because it tests p rather than r. The trailing "&& r"
    // still carries that failure into the result.
    r = p && Db2GeneratedParserUtil.report_error_(b,
              Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_DB_PARTITION_GROUP_REFERENCE)) && r;
    r = p && alter_database_partition_group_statement_4(b, l + 1) && r;
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DB2_DATABASE DB2_PARTITION
  private static boolean alter_database_partition_group_statement_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_database_partition_group_statement_1")) return false;
    
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = Db2GeneratedParserUtil.consumeTokens(b, 0,
                  DB2_DATABASE, DB2_PARTITION);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // alter_database_partition_group_instruction*
  private static boolean alter_database_partition_group_statement_4(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_database_partition_group_statement_4")) return false;
    
    int c;
    // This is zero or more instructions. The saved position lets the guard stop on an instruction
    // that consumed nothing, and the rule always succeeds.
    do {
      c = Db2GeneratedParserUtil.current_position_(b);
    } while (alter_database_partition_group_instruction(b, l + 1) && 
            Db2GeneratedParserUtil.empty_element_parsed_guard_(b, "alter_database_partition_group_statement_4", c));
    return true;
  }

  //DB2_ALTER DB2_DATABASE (alter_database_statement_2_0)? alter_database_statement_3
  public static boolean alter_database_statement(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_database_statement")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(b, DB2_ALTER)) return false;
    
    Marker m = Db2GeneratedParserUtil.enter_section_(b, l, _NONE_, DB2_ALTER_DATABASE_STATEMENT, null);
    boolean r = Db2GeneratedParserUtil.consumeTokens(b, 2,
                  DB2_ALTER, DB2_DATABASE);
    boolean p = r;
    // alter_database_statement_2 always returns true, so this report_error_ never records an
    // error.
    r = r && Db2GeneratedParserUtil.report_error_(b, alter_database_statement_2(b, l + 1));
    r = p && alter_database_statement_3(b, l + 1) && r;
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (alter_database_statement_2_0)?
  private static boolean alter_database_statement_2(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_database_statement_2")) return false;
    alter_database_statement_2_0(b, l + 1);
    return true;
  }

  // alter_database_statement_2_0_0 reference(DB2_DATABASE_REFERENCE)
  private static boolean alter_database_statement_2_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_database_statement_2_0")) return false;
    
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    // The database name is taken only when the lookahead allows it. Otherwise the optional wrapper
    // yields true with nothing consumed, and the text is left for alter_database_statement_3.
    boolean r = alter_database_statement_2_0_0(b, l + 1);
    r = r && Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_DATABASE_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !(alter_database_statement_2_0_0_0)
  private static boolean alter_database_statement_2_0_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_database_statement_2_0_0")) return false;
    
    Marker m = Db2GeneratedParserUtil.enter_section_(b, l, _NOT_);
    // This is a negative lookahead: it succeeds only when alter_database_statement_2_0_0_0 does
    // not match. Input is restored either way, so nothing is consumed here.
    boolean r = !alter_database_statement_2_0_0_0(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

}
