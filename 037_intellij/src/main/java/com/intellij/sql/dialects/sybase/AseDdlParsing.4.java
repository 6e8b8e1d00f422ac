package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.sybase.AseTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_PARTITION_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_ROLE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_USER_REFERENCE;

/**
 * Parser rules for Sybase ASE DDL statements.
 */
public class AseDdlParsing {
  /**
   * These lambdas let comma_list and with_options_clause call a rule back; each adds one to the
   * depth so the recursion guard still counts the nested call.
   */
  static final Parser column_definition_parser_ = (b, l) -> column_definition(b, l + 1);
  static final Parser partition_ref_parser_ = (b, l) -> AseGeneratedParserUtil.parseReference(b, l + 1, SQL_PARTITION_REFERENCE);
  static final Parser table_option_parser_ = (b, l) -> table_option(b, l + 1);

  /* ********************************************************** */
  // (with_passwd_clause ('for' 'recovery')?)
  //   | ('for' 'automatic startup')
  private static boolean alter_master_key_instruction_1_2(PsiBuilder b, int l) {
    // Ordered choice: the password form is tried first, and 'for' 'automatic startup' is only
    // reached if it fails.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_master_key_instruction_1_2")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = alter_master_key_instruction_1_2_0(b, l + 1);
    // With pin 0 the token run is all-or-nothing, so a lone 'for' is not left consumed when the
    // pair does not match.
    if (!r) r = AseGeneratedParserUtil.parseTokens(b, 0, ASE_FOR, ASE_AUTOMATIC_STARTUP);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // with_passwd_clause ('for' 'recovery')?
  private static boolean alter_master_key_instruction_1_2_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_master_key_instruction_1_2_0")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = with_passwd_clause(b, l + 1);
    r = r && alter_master_key_instruction_1_2_0_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ('for' 'recovery')?
  private static boolean alter_master_key_instruction_1_2_0_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_master_key_instruction_1_2_0_1")) return false;
    // The result is ignored on purpose: a missing 'for' 'recovery' leaves the builder where it was
    // and the rule still succeeds.
    AseGeneratedParserUtil.parseTokens(b, 0, ASE_FOR, ASE_RECOVERY);
    return true;
  }

  /* ********************************************************** */
  // 'drop' 'encryption' alter_master_key_instruction_2_2
  private static boolean alter_master_key_instruction_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_master_key_instruction_2")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeTokens(b, 0, ASE_DROP, ASE_ENCRYPTION);
    r = r && alter_master_key_instruction_2_2(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ('for' 'user' User)
  //   | ('for' 'recovery') | ('for' 'automatic startup')
  private static boolean alter_master_key_instruction_2_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_master_key_instruction_2_2")) return false;
    boolean r;
    // All three alternatives start with 'for', so a failed one must roll back to this marker
    // before the next is tried; the 'user' form goes first.
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = alter_master_key_instruction_2_2_0(b, l + 1);
    if (!r) r = AseGeneratedParserUtil.parseTokens(b, 0, ASE_FOR, ASE_RECOVERY);
    if (!r) r = AseGeneratedParserUtil.parseTokens(b, 0, ASE_FOR, ASE_AUTOMATIC_STARTUP);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'for' 'user' User
  private static boolean alter_master_key_instruction_2_2_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_master_key_instruction_2_2_0")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeTokens(b, 0, ASE_FOR, ASE_USER);
    r = r && AseGeneratedParserUtil.parseReference(b, l + 1, SQL_USER_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 'regenerate' 'key' with_passwd_clause?
  private static boolean alter_master_key_instruction_3(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_master_key_instruction_3")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    // Both words must match; a lone 'regenerate' fails the rule with nothing consumed.
    r = AseGeneratedParserUtil.consumeTokens(b, 0, ASE_REGENERATE, ASE_KEY);
    r = r && alter_master_key_instruction_3_2(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // with_passwd_clause?
  private static boolean alter_master_key_instruction_3_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_master_key_instruction_3_2")) return false;
    // The password clause is optional, so 'regenerate' 'key' alone is accepted.
    with_passwd_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'recovery' 'encryption' with_passwd_clause
  private static boolean alter_master_key_instruction_4(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_master_key_instruction_4")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeTokens(b, 0, ASE_RECOVERY, ASE_ENCRYPTION);
    r = r && with_passwd_clause(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 'modify' 'owner' User
  private static boolean alter_master_key_instruction_5(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_master_key_instruction_5")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeTokens(b, 0, ASE_MODIFY, ASE_OWNER);
    r = r && AseGeneratedParserUtil.parseReference(b, l + 1, SQL_USER_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 'alter' alter_target_clause 'modify' modify_owner_clause
  public static boolean alter_modify_owner_statement(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_modify_owner_statement")) return false;
    // Cheap first-token check so alter_statement can rule out this alternative without opening a
    // section.
    if (!AseGeneratedParserUtil.nextTokenIs(b, ASE_ALTER)) return false;
    boolean r, p;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, _NONE_, ASE_ALTER_MODIFY_OWNER_STATEMENT, null);
    r = AseGeneratedParserUtil.consumeToken(b, ASE_ALTER);
    r = r && alter_target_clause(b, l + 1);
    // Pinned once alter_target_clause matches: from here the rule claims the input and returns
    // true even if the rest is broken, so alter_statement stops trying later alternatives.
    p = r; // pin = 2
    // A missing 'modify' is reported as an error but does not stop parsing of the owner clause.
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.consumeToken(b, ASE_MODIFY));
    // modify_owner_clause sits before "&& r" so it is still attempted after an error on 'modify',
    // which keeps the tree for the rest of the statement.
    r = p && modify_owner_clause(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning p makes a pinned but incomplete statement count as matched; the errors stay inside
    // its node.
    return r || p;
  }

  /* ********************************************************** */
  // alter_role_instruction_0
  //   | alter_role_instruction_1
  //   | alter_role_instruction_2
  //   | lock_unlock
  static boolean alter_role_instruction(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_role_instruction")) return false;
    boolean r;
    // Ordered choice: 'add', 'drop', 'set', then a bare lock/unlock. The first branch that
    // succeeds wins, and a failed branch is rolled back to this marker.
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = alter_role_instruction_0(b, l + 1);
    if (!r) r = alter_role_instruction_1(b, l + 1);
    if (!r) r = alter_role_instruction_2(b, l + 1);
    if (!r) r = lock_unlock(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'add' alter_role_instruction_0_1
  private static boolean alter_role_instruction_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_role_instruction_0")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, ASE_ADD);
    r = r && alter_role_instruction_0_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // exclusive_membership | alter_role_instruction_0_1_1
  private static boolean alter_role_instruction_0_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_role_instruction_0_1")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    // exclusive_membership is tried before the password form; if it fails, its tokens are rolled
    // back.
    r = exclusive_membership(b, l + 1);
    if (!r) r = alter_role_instruction_0_1_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // passwd_clause (lock_unlock)?
  private static boolean alter_role_instruction_0_1_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_role_instruction_0_1_1")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = passwd_clause(b, l + 1);
    r = r && alter_role_instruction_0_1_1_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // lock_unlock?
  private static boolean alter_role_instruction_0_1_1_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_role_instruction_0_1_1_1")) return false;
    // Optional trailing lock/unlock, so the result is ignored.
    lock_unlock(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'drop' alter_role_instruction_1_1
  private static boolean alter_role_instruction_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_role_instruction_1")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, ASE_DROP);
    r = r && alter_role_instruction_1_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // exclusive_membership | alter_role_instruction_1_1_1
  private static boolean alter_role_instruction_1_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_role_instruction_1_1")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = exclusive_membership(b, l + 1);
    if (!r) r = alter_role_instruction_1_1_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'passwd' alter_role_instruction_1_1_1_1
  private static boolean alter_role_instruction_1_1_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_role_instruction_1_1_1")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, ASE_PASSWD);
    r = r && alter_role_instruction_1_1_1_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // lock_unlock?
  private static boolean alter_role_instruction_1_1_1_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_role_instruction_1_1_1_1")) return false;
    lock_unlock(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'set' alter_role_instruction_2_1 Number
  private static boolean alter_role_instruction_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_role_instruction_2")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, ASE_SET);
    r = r && alter_role_instruction_2_1(b, l + 1);
    // The value after the option name must be a number; without it the whole 'set' branch fails
    // and is rolled back.
    r = r && AseGeneratedParserUtil.parseNumber(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ('passwd' 'expiration')
  //     | ('min' 'passwd' 'length')
  //     | ('max' 'failed_logins')
  private static boolean alter_role_instruction_2_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_role_instruction_2_1")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    // Each option is an all-or-nothing token run, so a partial match such as 'min' alone does not
    // consume input.
    r = AseGeneratedParserUtil.parseTokens(b, 0, ASE_PASSWD, ASE_EXPIRATION);
    if (!r) r = AseGeneratedParserUtil.parseTokens(b, 0, ASE_MIN, ASE_PASSWD, ASE_LENGTH);
    if (!r) r = AseGeneratedParserUtil.parseTokens(b, 0, ASE_MAX, ASE_FAILED_LOGINS);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 'alter' 'role' role_reference alter_role_instruction
  public static boolean alter_role_statement(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_role_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, ASE_ALTER)) return false;
    boolean r, p;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, _NONE_, ASE_ALTER_ROLE_STATEMENT, null);
    // Pin index 2: the rule commits only after both 'alter' and 'role' match. 'alter' alone fails
    // cleanly, so alter_statement can still try alter_table_statement and the rest.
    r = AseGeneratedParserUtil.consumeTokens(b, 2, ASE_ALTER, ASE_ROLE);
    p = r; // pin = 2
    // A bad or missing role name is reported, and the instruction is still parsed after it.
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.parseReference(b, l + 1, SQL_ROLE_REFERENCE));
    r = p && alter_role_instruction(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // alter_database_statement
  //   | alter_encryption_key_statement
  //   | alter_login_profile_statement
  //   | alter_login_statement
  //   | alter_modify_owner_statement
  //   | alter_role_statement
  //   | alter_table_statement
  //   | alter_thread_pool_statement
  public static boolean alter_statement(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, ASE_ALTER)) return false;
    boolean r;
    // _COLLAPSE_ keeps the tree from holding a wrapper node that only repeats the one statement
    // node inside it.
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, ASE_ALTER_STATEMENT, null);
    // The first alternative that returns true wins, and a pinned alternative returns true even
    // when incomplete. Moving an alternative earlier can therefore hide later ones that share its
    // leading tokens.
    r = alter_database_statement(b, l + 1);
    if (!r) r = alter_encryption_key_statement(b, l + 1);
    if (!r) r = alter_login_profile_statement(b, l + 1);
    if (!r) r = alter_login_statement(b, l + 1);
    if (!r) r = alter_modify_owner_statement(b, l + 1);
    if (!r) r = alter_role_statement(b, l + 1);
    if (!r) r = alter_table_statement(b, l + 1);
    if (!r) r = alter_thread_pool_statement(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // alter_table_instruction_0
  //   | alter_table_instruction_1
  //   | alter_table_instruction_2
  //   | alter_table_instruction_3
  //   | alter_table_instruction_4
  //   | alter_table_instruction_5
  //   | with_options_clause
  //   | alter_table_partition_instruction
  //   | 'unpartition'
  //   | partitioning_clause
  public static boolean alter_table_instruction(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction")) return false;
    boolean r;
    // The frame name is what error messages show when no instruction matches here.
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, _NONE_, ASE_ALTER_INSTRUCTION, "<alter table instruction>");
    // Order is precedence. Branches that start with a keyword come first; 'unpartition' is matched
    // as a single token before partitioning_clause is tried.
    r = alter_table_instruction_0(b, l + 1);
    if (!r) r = alter_table_instruction_1(b, l + 1);
    if (!r) r = alter_table_instruction_2(b, l + 1);
    if (!r) r = alter_table_instruction_3(b, l + 1);
    if (!r) r = alter_table_instruction_4(b, l + 1);
    if (!r) r = alter_table_instruction_5(b, l + 1);
    if (!r) r = AseGeneratedParser.with_options_clause(b, l + 1, table_option_parser_);
    if (!r) r = alter_table_partition_instruction(b, l + 1);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, ASE_UNPARTITION);
    if (!r) r = partitioning_clause(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // 'add' alter_table_instruction_0_1
  private static boolean alter_table_instruction_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_0")) return false;
    boolean r, p;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = AseGeneratedParserUtil.consumeToken(b, ASE_ADD);
    // Pinned on 'add': once it is consumed, this branch owns the input even if nothing valid
    // follows, and the other instruction kinds are never tried.
    p = r; // pin = 1
    r = r && alter_table_instruction_0_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // table_constraint | alter_table_instruction_0_1_1
  //   | comma_list(column_definition)
  private static boolean alter_table_instruction_0_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_0_1")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    // Constraint first, then 'partition', then a list of column definitions. The first success
    // wins.
    r = table_constraint(b, l + 1);
    if (!r) r = alter_table_instruction_0_1_1(b, l + 1);
    if (!r) r = AseGeneratedParser.comma_list(b, l + 1, column_definition_parser_);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'partition' list_or_range_partition_list
  private static boolean alter_table_instruction_0_1_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_0_1_1")) return false;
    boolean r, p;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = AseGeneratedParserUtil.consumeToken(b, ASE_PARTITION);
    // After 'add' 'partition' the partition list is required; a failure there is reported but not
    // rolled back.
    p = r; // pin = 1
    r = r && list_or_range_partition_list(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'drop' alter_table_instruction_1_1
  private static boolean alter_table_instruction_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_1")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, ASE_DROP);
    r = r && alter_table_instruction_1_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // alter_table_instruction_1_1_0
  //   | alter_table_instruction_1_1_1
  //   | alter_table_instruction_1_1_2
  private static boolean alter_table_instruction_1_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_1_1")) return false;
    boolean r;
    // The 'drop' forms are tried in order: constraint, partition, then the remaining form.
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = alter_table_instruction_1_1_0(b, l + 1);
    if (!r) r = alter_table_instruction_1_1_1(b, l + 1);
    if (!r) r = alter_table_instruction_1_1_2(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'constraint' constraint_reference
  private static boolean alter_table_instruction_1_1_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_1_1_0")) return false;
    boolean r, p;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = AseGeneratedParserUtil.consumeToken(b, ASE_CONSTRAINT);
    // Pinned on 'constraint', so a missing constraint name is an error here rather than a cue to
    // try the partition form.
    p = r; // pin = 1
    r = r && AseGeneratedParserUtil.parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'partition' comma_list(partition_reference)
  private static boolean alter_table_instruction_1_1_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_1_1_1")) return false;
    boolean r, p;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = AseGeneratedParserUtil.consumeToken(b, ASE_PARTITION);
    // Pinned on 'partition': a bad reference list is reported here rather than falling through to
    // the remaining 'drop' form.
    p = r; // pin = 1
    r = r && AseGeneratedParser.comma_list(b, l + 1, partition_ref_parser_);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
}
