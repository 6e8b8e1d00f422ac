package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.db2.Db2GeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;

public class Db2Ddl2Parsing {

  // DB2_FOREIGN DB2_KEY | DB2_CHECK
  private static boolean alter_nickname_instruction_0_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_instruction_0_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The two-token FOREIGN KEY form is tried before the single CHECK token.
    r = parseTokens(b, 0, DB2_FOREIGN, DB2_KEY);
    if (!r) r = consumeToken(b, DB2_CHECK);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_ADD table_constraint
  private static boolean alter_nickname_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_instruction_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_ADD);
    // table_constraint runs only after ADD is consumed; if it fails, the section also rolls back
    // the ADD.
    r = r && Db2DdlParsing.table_constraint(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_DROP ( DB2_PRIMARY DB2_KEY | ( DB2_FOREIGN DB2_KEY | DB2_UNIQUE | DB2_CHECK | DB2_CONSTRAINT ) constraint_reference )
  private static boolean alter_nickname_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_instruction_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_DROP);
    r = r && alter_nickname_instruction_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_nickname_instruction_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_instruction_2_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // PRIMARY KEY takes no constraint name; every other DROP form below needs a
    // constraint_reference.
    r = parseTokens(b, 0, DB2_PRIMARY, DB2_KEY);
    if (!r) r = alter_nickname_instruction_2_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_nickname_instruction_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_instruction_2_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_nickname_instruction_2_1_1_0(b, l + 1);
    // A constraint_reference is required after FOREIGN KEY, UNIQUE, CHECK or CONSTRAINT; without
    // it the whole DROP alternative fails and rolls back.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_nickname_instruction_2_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_instruction_2_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseTokens(b, 0, DB2_FOREIGN, DB2_KEY);
    if (!r) r = consumeToken(b, DB2_UNIQUE);
    if (!r) r = consumeToken(b, DB2_CHECK);
    if (!r) r = consumeToken(b, DB2_CONSTRAINT);
    exit_section_(b, m, null, r);
    return r;
  }

  // allow_disallow DB2_CACHING
  private static boolean alter_nickname_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_instruction_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // ALLOW or DISALLOW must be followed by CACHING, otherwise the section rolls back.
    r = Db2DdlParsing.allow_disallow(b, l + 1);
    r = r && consumeToken(b, DB2_CACHING);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ DB2_ADD | DB2_SET ] nickname_option_name string
  // | DB2_DROP nickname_option_name
  private static boolean alter_nickname_instruction_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_instruction_4_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_nickname_instruction_4_0_0(b, l + 1);
    // Tried only after the ADD/SET form fails; that form's section rolls back, so DROP is read
    // from the same token.
    if (!r) r = alter_nickname_instruction_4_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ DB2_ADD | DB2_SET ] nickname_option_name string
  private static boolean alter_nickname_instruction_4_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_instruction_4_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_nickname_instruction_4_0_0_0(b, l + 1);
    r = r && Db2DdlParsing.nickname_option_name(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ DB2_ADD | DB2_SET ]
  private static boolean alter_nickname_instruction_4_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_instruction_4_0_0_0")) return false;
    // Both ADD and SET may be absent, so a plain option name followed by a string matches this
    // branch.
    alter_nickname_instruction_4_0_0_0_0(b, l + 1);
    return true;
  }

  // DB2_ADD | DB2_SET
  private static boolean alter_nickname_instruction_4_0_0_0_0(PsiBuilder b, int l) {
    // No marker here: each alternative is a single token, and a failed consumeToken leaves nothing
    // to undo.
    if (!recursion_guard_(b, l, "alter_nickname_instruction_4_0_0_0_0")) return false;
    boolean r;
    r = consumeToken(b, DB2_ADD);
    if (!r) r = consumeToken(b, DB2_SET);
    return r;
  }

  // DB2_DROP nickname_option_name
  private static boolean alter_nickname_instruction_4_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_instruction_4_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_DROP);
    r = r && Db2DdlParsing.nickname_option_name(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_ALTER DB2_NICKNAME nickname_reference ( alter_nickname_instruction )+
  public static boolean alter_nickname_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_statement")) return false;
    // Cheap first-token check that fails before any marker is opened; other ALTER statements start
    // with the same token.
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_ALTER_NICKNAME_STATEMENT, null);
    // Pin count 2: once ALTER NICKNAME are both consumed, p holds and the statement counts as
    // matched even if later parts fail.
    r = consumeTokens(b, 2, DB2_ALTER, DB2_NICKNAME);
    p = r;
    // report_error_ flags a missing reference without stopping the parse, because the statement is
    // already committed by the two pinned keywords.
    r = r && report_error_(b, parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_NICKNAME_REFERENCE));
    // The instruction list is parsed before r is tested, so a bad or missing nickname reference
    // still lets the following instructions build their nodes; with r first, && would skip them.
    r = p && alter_nickname_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning r || p makes a pinned but incomplete statement still report success, so the caller
    // does not try other statements on the same tokens.
    return r || p;
  }

  // ( alter_nickname_instruction )+
  private static boolean alter_nickname_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_statement_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The first instruction is mandatory, so an empty list fails the whole (...)+ group.
    r = alter_nickname_instruction(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!alter_nickname_instruction(b, l + 1)) break;
      // Stops the loop when an iteration consumed no tokens, which would otherwise repeat forever;
      // c is the position after the last instruction that did consume input.
      if (!empty_element_parsed_guard_(b, "alter_nickname_statement_3", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ( DB2_ACCESS DB2_PLAN DB2_REUSE | DB2_APREUSE ) yes_no
  // | ( DB2_OPTIMIZATION DB2_PROFILE | DB2_OPTPROFILE ) ( DB2_NONE | optimization_profile_name )
  // | ( DB2_KEEP DB2_DYNAMIC | DB2_KEEPDYNAMIC ) yes_no
  static boolean alter_package_instruction(PsiBuilder b, int l) {
    // Exactly one instruction per call; the (...)+ loop in the statement repeats it.
    if (!recursion_guard_(b, l, "alter_package_instruction")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_package_instruction_0(b, l + 1);
    if (!r) r = alter_package_instruction_1(b, l + 1);
    if (!r) r = alter_package_instruction_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( DB2_ACCESS DB2_PLAN DB2_REUSE | DB2_APREUSE ) yes_no
  private static boolean alter_package_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_instruction_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_package_instruction_0_0(b, l + 1);
    r = r && Db2DdlParsing.yes_no(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_ACCESS DB2_PLAN DB2_REUSE | DB2_APREUSE
  private static boolean alter_package_instruction_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_instruction_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Accepts either the three-word spelling or the single APREUSE keyword, followed by yes_no in
    // the caller.
    r = parseTokens(b, 0, DB2_ACCESS, DB2_PLAN, DB2_REUSE);
    if (!r) r = consumeToken(b, DB2_APREUSE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( DB2_OPTIMIZATION DB2_PROFILE | DB2_OPTPROFILE ) ( DB2_NONE | optimization_profile_name )
  private static boolean alter_package_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_instruction_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_package_instruction_1_0(b, l + 1);
    r = r && alter_package_instruction_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_package_instruction_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_instruction_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Accepts either the two-word OPTIMIZATION PROFILE or the single OPTPROFILE keyword.
    r = parseTokens(b, 0, DB2_OPTIMIZATION, DB2_PROFILE);
    if (!r) r = consumeToken(b, DB2_OPTPROFILE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_NONE | optimization_profile_name
  private static boolean alter_package_instruction_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_instruction_1_1")) return false;
    boolean r;
    // NONE is tried first, so it is not parsed as a profile name.
    r = consumeToken(b, DB2_NONE);
    if (!r) r = optimization_profile_name(b, l + 1);
    return r;
  }

  // ( DB2_KEEP DB2_DYNAMIC | DB2_KEEPDYNAMIC ) yes_no
  private static boolean alter_package_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_instruction_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_package_instruction_2_0(b, l + 1);
    r = r && Db2DdlParsing.yes_no(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_KEEP DB2_DYNAMIC | DB2_KEEPDYNAMIC
  private static boolean alter_package_instruction_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_instruction_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Accepts either the two-word KEEP DYNAMIC or the single KEEPDYNAMIC keyword.
    r = parseTokens(b, 0, DB2_KEEP, DB2_DYNAMIC);
    if (!r) r = consumeToken(b, DB2_KEEPDYNAMIC);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_ALTER DB2_PACKAGE package_reference [ [ DB2_VERSION ] string ]
  //            ( alter_package_instruction )+
  public static boolean alter_package_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_statement")) return false;
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_ALTER_PACKAGE_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_ALTER, DB2_PACKAGE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_PACKAGE_REFERENCE));
    // The optional VERSION/string part always returns true, so report_error_ never flags it; it is
    // called for its parsing side effect.
    r = p && report_error_(b, alter_package_statement_3(b, l + 1)) && r;
    // The instruction list is parsed before r is tested, so the instructions still build their
    // nodes after an earlier error.
    r = p && alter_package_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ [ DB2_VERSION ] string ]
  private static boolean alter_package_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_statement_3")) return false;
    // Optional: when no string follows, the section rolls back, including any VERSION already
    // consumed, and this still returns true.
    alter_package_statement_3_0(b, l + 1);
    return true;
  }

  private static boolean alter_package_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_statement_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_package_statement_3_0_0(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_package_statement_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_statement_3_0_0")) return false;
    // VERSION is optional, so a bare string after the package reference is accepted.
    consumeToken(b, DB2_VERSION);
    return true;
  }

  // ( alter_package_instruction )+
  private static boolean alter_package_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_statement_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_package_instruction(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!alter_package_instruction(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_package_statement_4", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [ !( DB2_ENDING | DB2_STARTING ) partition_reference ]
  static boolean alter_partition_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_partition_ref")) return false;
    // Optional group: the result is ignored and this always returns true, so an absent partition
    // reference still matches.
    alter_partition_ref_0(b, l + 1);
    return true;
  }

  private static boolean alter_partition_ref_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_partition_ref_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_partition_ref_0_0(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // negative lookahead: not followed by DB2_ENDING or DB2_STARTING
  private static boolean alter_partition_ref_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_partition_ref_0_0")) return false;
    Marker m = enter_section_(b, l, 16);
    boolean r;
    // Succeeds only when neither ENDING nor STARTING comes next, so those keywords are never taken
    // as the start of a partition_reference.
    r = !alter_partition_ref_0_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ending|starting
  private static boolean alter_partition_ref_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_partition_ref_0_0_0")) return false;
    boolean r;
    r = consumeToken(b, DB2_ENDING);
    if (!r) r = consumeToken(b, DB2_STARTING);
    return r;
  }

  /* ********************************************************** */
  // DB2_ALTER DB2_PERMISSION permission_reference enable_disable
  public static boolean alter_permission_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_permission_statement")) return false;
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_ALTER_PERMISSION_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_ALTER, DB2_PERMISSION);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_PERMISSION_REFERENCE));
    // enable_disable is not wrapped in report_error_, so a missing ENABLE/DISABLE makes r false,
    // but the pinned statement is still returned as matched.
    r = p && Db2DdlParsing.enable_disable(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // alternatives of an ALTER PROCEDURE clause, tried in order
  static boolean alter_procedure_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_procedure_instruction")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The first alternative that matches wins; a failed one is undone by its own section, so the
    // next starts from the same token.
    r = alter_procedure_instruction_0(b, l + 1);
    if (!r) r = consumeToken(b, DB2_FENCED);
    // Both this and EXTERNAL NAME start with EXTERNAL; the NAME form is tried first and rolls back
    // when NAME does not follow.
    if (!r) r = parseTokens(b, 0, DB2_EXTERNAL, DB2_ACTION);
    if (!r) r = parseTokens(b, 0, DB2_NO, DB2_EXTERNAL, DB2_ACTION);
    if (!r) r = consumeToken(b, DB2_THREADSAFE);
    if (!r) r = alter_procedure_instruction_5(b, l + 1);
    if (!r) r = parseTokens(b, 0, DB2_NEW, DB2_SAVEPOINT, DB2_LEVEL);
    if (!r) r = alter_procedure_instruction_7(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_EXTERNAL DB2_NAME alter_procedure_instruction_0_2
  private static boolean alter_procedure_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_procedure_instruction_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, DB2_EXTERNAL, DB2_NAME);
    r = r && alter_procedure_instruction_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
