package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;

/**
 * Recursive-descent rules for ASE encryption key DDL. Every rule takes the nesting depth l, passes
 * l + 1 to sub-rules, and fails at once when recursion_guard_ rejects the depth.
 */
public class AseDdlParsing {
  // encryption_key_reference alter_key_instruction
  private static boolean alter_encryption_key_tail_2(PsiBuilder b, int l) {
    // A key reference followed by a key instruction. Both are required, and a failure in either
    // undoes the reference as well.
    if (!recursion_guard_(b, l, "alter_encryption_key_tail_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The reference is parsed as an encryption key reference element, not as a plain identifier.
    r = parseReference(b, l + 1, AseElementTypes.Extra.ASE_ENCRYPTION_KEY_REFERENCE);
    r = r && alter_key_instruction(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (ASE_AS ASE_NOT? ASE_DEFAULT)
  //                           |(ASE_DUAL? ASE_MASTER with_static_master_key?)
  //                           |(ASE_REGENERATE ASE_KEY (ASE_WITH (ASE_STATIC ASE_KEY | (ASE_MASTER ASE_KEY (ASE_NO? ASE_DUAL_CONTROL)?)))?)
  //                           |(with_passwd_clause? (ASE_MODIFY ASE_ENCRYPTION ... | ASE_ADD ASE_ENCRYPTION ... | ASE_DROP ASE_ENCRYPTION ...))
  //                           |alter_key_instruction_4
  //                           |alter_key_instruction_5
  static boolean alter_key_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The alternatives are tried in this order and the first match wins. Each runs inside this
    // section's marker, so a failed branch cannot leave consumed tokens behind for the next one.
    r = alter_key_instruction_0(b, l + 1);
    if (!r) r = alter_key_instruction_1(b, l + 1);
    if (!r) r = alter_key_instruction_2(b, l + 1);
    // Both parts of this branch sit under one section. If a password clause is read but no MODIFY,
    // ADD or DROP follows, the whole branch fails and branches 4 and 5 start again from the
    // original position.
    if (!r) r = alter_key_instruction_3(b, l + 1);
    if (!r) r = alter_key_instruction_4(b, l + 1);
    if (!r) r = alter_key_instruction_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_AS ASE_NOT? ASE_DEFAULT
  private static boolean alter_key_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_AS);
    r = r && alter_key_instruction_0_1(b, l + 1);
    r = r && consumeToken(b, ASE_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_NOT?
  private static boolean alter_key_instruction_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_0_1")) return false;
    // The result is ignored because the token is optional. AS DEFAULT and AS NOT DEFAULT are both
    // accepted.
    consumeToken(b, ASE_NOT);
    return true;
  }

  // ASE_DUAL? ASE_MASTER with_static_master_key?
  private static boolean alter_key_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_key_instruction_1_0(b, l + 1);
    r = r && alter_key_instruction_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_DUAL? ASE_MASTER
  private static boolean alter_key_instruction_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_key_instruction_1_0_0(b, l + 1);
    r = r && consumeToken(b, ASE_MASTER);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_DUAL?
  private static boolean alter_key_instruction_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_1_0_0")) return false;
    consumeToken(b, ASE_DUAL);
    return true;
  }

  // with_static_master_key?
  private static boolean alter_key_instruction_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_1_1")) return false;
    // The optional clause's result is discarded. DUAL MASTER and MASTER alone already form a
    // complete instruction.
    with_static_master_key(b, l + 1);
    return true;
  }

  // ASE_REGENERATE ASE_KEY (ASE_WITH (ASE_STATIC ASE_KEY | (ASE_MASTER ASE_KEY (ASE_NO? ASE_DUAL_CONTROL)?)))?
  private static boolean alter_key_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 sets no commitment point, so REGENERATE without KEY simply fails. The section around
    // it then undoes the partial match.
    r = consumeTokens(b, 0, ASE_REGENERATE, ASE_KEY);
    r = r && alter_key_instruction_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASE_WITH (ASE_STATIC ASE_KEY | (ASE_MASTER ASE_KEY (ASE_NO? ASE_DUAL_CONTROL)?)))?
  private static boolean alter_key_instruction_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_2_2")) return false;
    // When WITH is present but no valid key kind follows it, the inner section fails and WITH is
    // left unconsumed. REGENERATE KEY alone then still succeeds.
    alter_key_instruction_2_2_0(b, l + 1);
    return true;
  }

  // ASE_WITH (ASE_STATIC ASE_KEY | (ASE_MASTER ASE_KEY (ASE_NO? ASE_DUAL_CONTROL)?))
  private static boolean alter_key_instruction_2_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_2_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_WITH);
    r = r && alter_key_instruction_2_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_STATIC ASE_KEY | (ASE_MASTER ASE_KEY (ASE_NO? ASE_DUAL_CONTROL)?)
  private static boolean alter_key_instruction_2_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_2_2_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // parseTokens rather than consumeTokens, because this pair has no section of its own. On a
    // partial match such as STATIC without KEY, the builder must be left where it was so the
    // MASTER KEY branch can start from WITH's successor.
    r = parseTokens(b, 0, ASE_STATIC, ASE_KEY);
    if (!r) r = alter_key_instruction_2_2_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_MASTER ASE_KEY (ASE_NO? ASE_DUAL_CONTROL)?
  private static boolean alter_key_instruction_2_2_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_2_2_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ASE_MASTER, ASE_KEY);
    r = r && alter_key_instruction_2_2_0_1_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASE_NO? ASE_DUAL_CONTROL)?
  private static boolean alter_key_instruction_2_2_0_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_2_2_0_1_1_2")) return false;
    alter_key_instruction_2_2_0_1_1_2_0(b, l + 1);
    return true;
  }

  // ASE_NO? ASE_DUAL_CONTROL
  private static boolean alter_key_instruction_2_2_0_1_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_2_2_0_1_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_key_instruction_2_2_0_1_1_2_0_0(b, l + 1);
    r = r && consumeToken(b, ASE_DUAL_CONTROL);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_NO?
  private static boolean alter_key_instruction_2_2_0_1_1_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_2_2_0_1_1_2_0_0")) return false;
    consumeToken(b, ASE_NO);
    return true;
  }

  // with_passwd_clause? (ASE_MODIFY ASE_ENCRYPTION ... | ASE_ADD ASE_ENCRYPTION ... | ASE_DROP ASE_ENCRYPTION ...)
  private static boolean alter_key_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_key_instruction_3_0(b, l + 1);
    r = r && alter_key_instruction_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // with_passwd_clause?
  private static boolean alter_key_instruction_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_3_0")) return false;
    // The optional prefix always succeeds. If the password clause does not match, parsing
    // continues at the same position.
    with_passwd_clause(b, l + 1);
    return true;
  }

  // ASE_MODIFY ASE_ENCRYPTION (ASE_WITH (passwd_clause | ASE_MASTER ASE_KEY (ASE_NO? ASE_DUAL_CONTROL)?) | ASE_FOR ASE_AUTOMATIC_STARTUP)?
  //                           |ASE_ADD ASE_ENCRYPTION with_passwd_clause? ASE_FOR ASE_USER sql_user_reference (ASE_FOR (ASE_LOGIN_ASSOCIATION | ASE_RECOVERY | ASE_AUTOMATIC_STARTUP)?)?
  //                           |ASE_DROP ASE_ENCRYPTION ASE_FOR (ASE_USER sql_user_reference | ASE_RECOVERY (ASE_FOR ASE_RECOVERY)? | (ASE_FOR ASE_AUTOMATIC_STARTUP)?) with_passwd_clause?
  private static boolean alter_key_instruction_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_key_instruction_3_1_0(b, l + 1);
    if (!r) r = alter_key_instruction_3_1_1(b, l + 1);
    if (!r) r = alter_key_instruction_3_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_MODIFY ASE_ENCRYPTION (ASE_WITH (passwd_clause | ASE_MASTER ASE_KEY (ASE_NO? ASE_DUAL_CONTROL)?) | ASE_FOR ASE_AUTOMATIC_STARTUP)?
  private static boolean alter_key_instruction_3_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_3_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ASE_MODIFY, ASE_ENCRYPTION);
    r = r && alter_key_instruction_3_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASE_WITH (passwd_clause | ASE_MASTER ASE_KEY (ASE_NO? ASE_DUAL_CONTROL)?) | ASE_FOR ASE_AUTOMATIC_STARTUP)?
  private static boolean alter_key_instruction_3_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_3_1_0_2")) return false;
    // The whole tail is optional, so MODIFY ENCRYPTION on its own is a complete instruction.
    alter_key_instruction_3_1_0_2_0(b, l + 1);
    return true;
  }

  // ASE_WITH (passwd_clause | ASE_MASTER ASE_KEY (ASE_NO? ASE_DUAL_CONTROL)?) | ASE_FOR ASE_AUTOMATIC_STARTUP
  private static boolean alter_key_instruction_3_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_3_1_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_key_instruction_3_1_0_2_0_0(b, l + 1);
    // The FOR AUTOMATIC_STARTUP pair uses parseTokens so that FOR without AUTOMATIC_STARTUP
    // consumes nothing. The optional wrapper then reports success with no tail.
    if (!r) r = parseTokens(b, 0, ASE_FOR, ASE_AUTOMATIC_STARTUP);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_WITH (passwd_clause | ASE_MASTER ASE_KEY (ASE_NO? ASE_DUAL_CONTROL)?)
  private static boolean alter_key_instruction_3_1_0_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_3_1_0_2_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_WITH);
    r = r && alter_key_instruction_3_1_0_2_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // passwd_clause | ASE_MASTER ASE_KEY (ASE_NO? ASE_DUAL_CONTROL)?
  private static boolean alter_key_instruction_3_1_0_2_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_3_1_0_2_0_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The password clause is tried before MASTER KEY, so after WITH a password clause takes
    // precedence.
    r = passwd_clause(b, l + 1);
    if (!r) r = alter_key_instruction_3_1_0_2_0_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_MASTER ASE_KEY (ASE_NO? ASE_DUAL_CONTROL)?
  private static boolean alter_key_instruction_3_1_0_2_0_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_3_1_0_2_0_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ASE_MASTER, ASE_KEY);
    r = r && alter_key_instruction_3_1_0_2_0_0_1_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASE_NO? ASE_DUAL_CONTROL)?
  private static boolean alter_key_instruction_3_1_0_2_0_0_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_3_1_0_2_0_0_1_1_2")) return false;
    // NO is accepted only together with DUAL_CONTROL. A bare NO is undone and MASTER KEY stands
    // alone.
    alter_key_instruction_3_1_0_2_0_0_1_1_2_0(b, l + 1);
    return true;
  }

  // ASE_NO? ASE_DUAL_CONTROL
  private static boolean alter_key_instruction_3_1_0_2_0_0_1_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_3_1_0_2_0_0_1_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_key_instruction_3_1_0_2_0_0_1_1_2_0_0(b, l + 1);
    r = r && consumeToken(b, ASE_DUAL_CONTROL);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_NO?
  private static boolean alter_key_instruction_3_1_0_2_0_0_1_1_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_3_1_0_2_0_0_1_1_2_0_0")) return false;
    consumeToken(b, ASE_NO);
    return true;
  }

  // ASE_ADD ASE_ENCRYPTION with_passwd_clause? ASE_FOR ASE_USER sql_user_reference (ASE_FOR (ASE_LOGIN_ASSOCIATION | ASE_RECOVERY | ASE_AUTOMATIC_STARTUP)?)?
  private static boolean alter_key_instruction_3_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_3_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ASE_ADD, ASE_ENCRYPTION);
    r = r && alter_key_instruction_3_1_1_2(b, l + 1);
    // In the ADD form, the optional password clause comes between ENCRYPTION and FOR USER, and the
    // user reference is required.
    r = r && consumeTokens(b, 0, ASE_FOR, ASE_USER);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    r = r && alter_key_instruction_3_1_1_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // with_passwd_clause?
  private static boolean alter_key_instruction_3_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_3_1_1_2")) return false;
    with_passwd_clause(b, l + 1);
    return true;
  }

  // (ASE_FOR (ASE_LOGIN_ASSOCIATION | ASE_RECOVERY | ASE_AUTOMATIC_STARTUP)?)?
  private static boolean alter_key_instruction_3_1_1_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_3_1_1_6")) return false;
    alter_key_instruction_3_1_1_6_0(b, l + 1);
    return true;
  }

  // ASE_FOR (ASE_LOGIN_ASSOCIATION | ASE_RECOVERY | ASE_AUTOMATIC_STARTUP)?
  private static boolean alter_key_instruction_3_1_1_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_3_1_1_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_FOR);
    // After FOR the kind is optional, so ADD ENCRYPTION … FOR USER u FOR with no kind is accepted.
    r = r && alter_key_instruction_3_1_1_6_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASE_LOGIN_ASSOCIATION | ASE_RECOVERY | ASE_AUTOMATIC_STARTUP)?
  private static boolean alter_key_instruction_3_1_1_6_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_3_1_1_6_0_1")) return false;
    alter_key_instruction_3_1_1_6_0_1_0(b, l + 1);
    return true;
  }

  // ASE_LOGIN_ASSOCIATION | ASE_RECOVERY | ASE_AUTOMATIC_STARTUP
  private static boolean alter_key_instruction_3_1_1_6_0_1_0(PsiBuilder b, int l) {
    // No section is needed here: a single token is either consumed or left untouched, so a failed
    // alternative leaves nothing to undo.
    if (!recursion_guard_(b, l, "alter_key_instruction_3_1_1_6_0_1_0")) return false;
    boolean r;
    r = consumeToken(b, ASE_LOGIN_ASSOCIATION);
    if (!r) r = consumeToken(b, ASE_RECOVERY);
    if (!r) r = consumeToken(b, ASE_AUTOMATIC_STARTUP);
    return r;
  }

  // ASE_DROP ASE_ENCRYPTION ASE_FOR (ASE_USER sql_user_reference | ASE_RECOVERY (ASE_FOR ASE_RECOVERY)? | (ASE_FOR ASE_AUTOMATIC_STARTUP)?) with_passwd_clause?
  private static boolean alter_key_instruction_3_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_3_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DROP, ENCRYPTION and FOR must all be present before the target is considered. Missing any
    // one of them fails this branch.
    r = consumeTokens(b, 0, ASE_DROP, ASE_ENCRYPTION, ASE_FOR);
    r = r && alter_key_instruction_3_1_2_3(b, l + 1);
    r = r && alter_key_instruction_3_1_2_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_USER sql_user_reference | ASE_RECOVERY (ASE_FOR ASE_RECOVERY)? | (ASE_FOR ASE_AUTOMATIC_STARTUP)?
  private static boolean alter_key_instruction_3_1_2_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_3_1_2_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_key_instruction_3_1_2_3_0(b, l + 1);
    if (!r) r = alter_key_instruction_3_1_2_3_1(b, l + 1);
    // This last alternative is wholly optional and always succeeds, so the choice never fails and
    // DROP ENCRYPTION FOR may be followed directly by the password clause. It must stay last:
    // moved earlier, it would match empty input and stop the USER and RECOVERY branches from being
    // tried.
    if (!r) r = alter_key_instruction_3_1_2_3_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_USER sql_user_reference
  private static boolean alter_key_instruction_3_1_2_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_3_1_2_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_USER);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_RECOVERY (ASE_FOR ASE_RECOVERY)?
  private static boolean alter_key_instruction_3_1_2_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_3_1_2_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_RECOVERY);
    r = r && alter_key_instruction_3_1_2_3_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASE_FOR ASE_RECOVERY)?
  private static boolean alter_key_instruction_3_1_2_3_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_3_1_2_3_1_1")) return false;
    // An optional trailing FOR RECOVERY. If only FOR is present, it is left unconsumed for
    // whatever follows.
    parseTokens(b, 0, ASE_FOR, ASE_RECOVERY);
    return true;
  }

  // (ASE_FOR ASE_AUTOMATIC_STARTUP)?
  private static boolean alter_key_instruction_3_1_2_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_3_1_2_3_2")) return false;
    // parseTokens keeps a lone FOR unconsumed, so the branch still succeeds as empty rather than
    // leaving a stray token behind.
    parseTokens(b, 0, ASE_FOR, ASE_AUTOMATIC_STARTUP);
    return true;
  }

  // with_passwd_clause?
  private static boolean alter_key_instruction_3_1_2_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_key_instruction_3_1_2_4")) return false;
    with_passwd_clause(b, l + 1);
    return true;
  }
}
