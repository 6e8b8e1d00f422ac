package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;

// Grammar rules for ON-clauses, partitioning, passwords, permissions and privileges.
public class AseDdlParsing {

  /* ********************************************************** */
  // ASE_ON table_reference
  public static boolean on_table_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_table_clause")) return false;
    // Fast exit without creating a marker when the next token cannot start this rule.
    if (!nextTokenIs(b, ASE_ON)) return false;
    Marker m = enter_section_(b, l, _NONE_, ASE_ON_TARGET_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, ASE_ON);
    // Pinned once ON is consumed. A bad or missing table reference then yields an error inside
    // ASE_ON_TARGET_CLAUSE, and r || p stays true.
    p = r;
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ASE_ON table_index_column_list
  public static boolean on_table_column_list_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_table_column_list_clause")) return false;
    if (!nextTokenIs(b, ASE_ON)) return false;
    Marker m = enter_section_(b, l, _NONE_, ASE_ON_TARGET_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, ASE_ON);
    // Same pinning as on_table_clause. ON followed by a malformed column list still counts as this
    // clause.
    p = r;
    r = r && AseGeneratedParser.table_index_column_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ASE_OP_EQ?
  static boolean opt_eq(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opt_eq")) return false;
    // Optional token: consumes = when present and succeeds either way.
    consumeToken(b, ASE_OP_EQ);
    return true;
  }

  /* ********************************************************** */
  // size_clause?
  static boolean opt_size_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opt_size_clause")) return false;
    // Optional size clause; it always succeeds whether or not one was parsed.
    size_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ASE_OR ASE_REPLACE
  static boolean or_replace(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "or_replace")) return false;
    if (!nextTokenIs(b, ASE_OR)) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Both OR and REPLACE are required. On failure, exit_section_ rolls back an OR that was
    // already consumed.
    r = consumeTokens(b, 0, ASE_OR, ASE_REPLACE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ASE_PARTITION ASE_BY (range_partitions_clause | hash_partitions_clause | list_partitions_clause | roundrobin_partitions_clause)
  public static boolean partitioning_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_clause")) return false;
    if (!nextTokenIs(b, ASE_PARTITION)) return false;
    Marker m = enter_section_(b, l, _NONE_, ASE_PARTITIONING_CLAUSE, null);
    boolean r, p;
    // With pin 1, the call succeeds once PARTITION matches. A missing BY is reported as an error
    // instead of failing the whole clause.
    r = consumeTokens(b, 1, ASE_PARTITION, ASE_BY);
    // Pinned after PARTITION BY. If no partition kind follows, the clause still returns true with
    // an error, so the caller does not backtrack past it.
    p = r;
    r = r && partitioning_clause_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // range_partitions_clause | hash_partitions_clause | list_partitions_clause | roundrobin_partitions_clause
  private static boolean partitioning_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_clause_2")) return false;
    boolean r;
    r = range_partitions_clause(b, l + 1);
    if (!r) r = hash_partitions_clause(b, l + 1);
    if (!r) r = list_partitions_clause(b, l + 1);
    if (!r) r = roundrobin_partitions_clause(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // ASE_PASSWD password
  static boolean passwd_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "passwd_clause")) return false;
    if (!nextTokenIs(b, ASE_PASSWD)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Pinned after PASSWD. A missing password is reported as an error, but the clause still
    // returns true.
    r = consumeToken(b, ASE_PASSWD);
    p = r;
    r = r && password(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // identifier | string
  static boolean password(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "password")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // A password may be written as a bare identifier or as a string literal; the identifier is
    // tried first.
    r = consumeIdentifier(b, l + 1);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // reference
  static boolean pathname(PsiBuilder b, int l) {
    // Plain SQL_REFERENCE with no recursion guard of its own; the depth still grows through l + 1.
    return parseReference(b, l + 1, SQL_REFERENCE);
  }

  /* ********************************************************** */
  // (ASE_UPDATE ASE_STATISTICS | ASE_DELETE ASE_STATISTICS | ASE_SELECT (ASE_LEFT_PAREN column_list_as_ref_list)? |
  //   ASE_INSERT | ASE_DELETE | ASE_UPDATE (ASE_LEFT_PAREN column_list_as_ref_list)? | ASE_REFERENCES (ASE_LEFT_PAREN column_list_as_ref_list)? |
  //   ASE_TRUNCATE ASE_TABLE |
  //   ASE_DECRYPT (ASE_LEFT_PAREN column_list_as_ref_list)? |
  //   ASE_EXECUTE | ASE_TRANSFER ASE_TABLE | ASE_IDENTITY_INSERT | ASE_IDENTITY_UPDATE)
  //   !ASE_ANY
  static boolean permission(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "permission")) return false;
    // The frame name "<permission>" is what error messages show when no alternative matches.
    Marker m = enter_section_(b, l, _NONE_, null, "<permission>");
    boolean r;
    r = permission_0(b, l + 1);
    // Both the keyword alternative and the !ANY lookahead must hold.
    r = r && permission_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ASE_UPDATE ASE_STATISTICS | ASE_DELETE ASE_STATISTICS | ASE_SELECT (ASE_LEFT_PAREN column_list_as_ref_list)? |
  //   ASE_INSERT | ASE_DELETE | ASE_UPDATE (ASE_LEFT_PAREN column_list_as_ref_list)? | ASE_REFERENCES (ASE_LEFT_PAREN column_list_as_ref_list)? |
  //   ASE_TRUNCATE ASE_TABLE |
  //   ASE_DECRYPT (ASE_LEFT_PAREN column_list_as_ref_list)? |
  //   ASE_EXECUTE | ASE_TRANSFER ASE_TABLE | ASE_IDENTITY_INSERT | ASE_IDENTITY_UPDATE
  private static boolean permission_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "permission_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Alternatives are tried in order, and parseTokens rolls back a partial match. UPDATE
    // STATISTICS must come before plain UPDATE: otherwise UPDATE alone would succeed and leave
    // STATISTICS unconsumed. DELETE STATISTICS comes before DELETE for the same reason.
    r = parseTokens(b, 0, ASE_UPDATE, ASE_STATISTICS);
    if (!r) r = parseTokens(b, 0, ASE_DELETE, ASE_STATISTICS);
    if (!r) r = permission_0_2(b, l + 1);
    if (!r) r = consumeToken(b, ASE_INSERT);
    if (!r) r = consumeToken(b, ASE_DELETE);
    if (!r) r = permission_0_5(b, l + 1);
    if (!r) r = permission_0_6(b, l + 1);
    if (!r) r = parseTokens(b, 0, ASE_TRUNCATE, ASE_TABLE);
    if (!r) r = permission_0_8(b, l + 1);
    if (!r) r = consumeToken(b, ASE_EXECUTE);
    if (!r) r = parseTokens(b, 0, ASE_TRANSFER, ASE_TABLE);
    if (!r) r = consumeToken(b, ASE_IDENTITY_INSERT);
    if (!r) r = consumeToken(b, ASE_IDENTITY_UPDATE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_SELECT (ASE_LEFT_PAREN column_list_as_ref_list)?
  private static boolean permission_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "permission_0_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_SELECT);
    r = r && permission_0_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASE_LEFT_PAREN column_list_as_ref_list)?
  private static boolean permission_0_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "permission_0_2_1")) return false;
    // Optional column list; the result is ignored, so this always succeeds after the keyword.
    permission_with_columns(b, l + 1);
    return true;
  }

  // ASE_UPDATE (ASE_LEFT_PAREN column_list_as_ref_list)?
  private static boolean permission_0_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "permission_0_5")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_UPDATE);
    r = r && permission_0_5_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASE_LEFT_PAREN column_list_as_ref_list)?
  private static boolean permission_0_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "permission_0_5_1")) return false;
    permission_with_columns(b, l + 1);
    return true;
  }

  // ASE_REFERENCES (ASE_LEFT_PAREN column_list_as_ref_list)?
  private static boolean permission_0_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "permission_0_6")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_REFERENCES);
    r = r && permission_0_6_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASE_LEFT_PAREN column_list_as_ref_list)?
  private static boolean permission_0_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "permission_0_6_1")) return false;
    permission_with_columns(b, l + 1);
    return true;
  }

  // ASE_DECRYPT (ASE_LEFT_PAREN column_list_as_ref_list)?
  private static boolean permission_0_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "permission_0_8")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_DECRYPT);
    r = r && permission_0_8_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASE_LEFT_PAREN column_list_as_ref_list)?
  private static boolean permission_0_8_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "permission_0_8_1")) return false;
    permission_with_columns(b, l + 1);
    return true;
  }

  // !ASE_ANY
  private static boolean permission_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "permission_1")) return false;
    // A _NOT_ section is a negative lookahead. It never keeps the ANY token, and it fails the
    // permission when ANY follows, so input like UPDATE ANY TABLE is not accepted as the
    // permission UPDATE.
    Marker m = enter_section_(b, l, _NOT_);
    boolean r = !consumeToken(b, ASE_ANY);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * Adapter that lets comma_list call permission. It adds one level of nesting like any other
   * subrule call.
   */
  static final GeneratedParserUtilBase.Parser permission_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return permission(b, l + 1);
    }
  };
  /* ********************************************************** */
  // comma_list<<permission_parser_>>
  static boolean permission_list(PsiBuilder b, int l) {
    // Parses permissions separated by commas through the shared comma_list rule.
    return AseGeneratedParser.comma_list(b, l + 1, permission_parser_);
  }

  /* ********************************************************** */
  // ASE_LEFT_PAREN column_list_as_ref_list
  public static boolean permission_with_columns(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "permission_with_columns")) return false;
    if (!nextTokenIs(b, ASE_LEFT_PAREN)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = AseGeneratedParser.column_list_as_ref_list(b, l + 1);
    // On success the parsed list is wrapped in an ASE_TABLE_COLUMN_LIST node. On failure the
    // marker is rolled back, so the optional callers leave the input untouched.
    exit_section_(b, m, ASE_TABLE_COLUMN_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_name? ASE_PRIMARY ASE_KEY key_definition_tail
  public static boolean primary_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_definition")) return false;
    // "<constraint>" labels the expected tokens in errors. Only CONSTRAINT or PRIMARY may start
    // this rule.
    if (!nextTokenIs(b, "<constraint>", ASE_CONSTRAINT, ASE_PRIMARY)) return false;
    Marker m = enter_section_(b, l, _NONE_, ASE_PRIMARY_KEY_DEFINITION, "<constraint>");
    boolean r, p;
    r = constraint_name(b, l + 1);
    // With pin 1, PRIMARY alone is enough to continue. A missing KEY becomes an error, and the
    // rule is pinned from here on.
    r = r && consumeTokens(b, 1, ASE_PRIMARY, ASE_KEY);
    p = r;
    r = r && key_definition_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // One of the server and database privileges, tried in order:
  //   ASE_ALLOW ASE_EXCEPTIONAL ASE_LOGIN | ASE_ALTER ASE_ANY ASE_OBJECT ASE_OWNER | ASE_ALTER ASE_ANY ASE_TABLE |
  //   ASE_CHANGE ASE_PASSWORD | ASE_CHECKPOINT ... | ASE_CONNECT | ... | ASE_SHUTDOWN |
  //   ASE_UNMOUNT ASE_ANY ASE_DATABASE | ASE_UPDATE ASE_ANY ASE_TABLE | ...
  static boolean privilege(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege")) return false;
    // The section is unpinned. When nothing matches, r is false and the privilege is reported as
    // "<privilege>" expected.
    Marker m = enter_section_(b, l, _NONE_, null, "<privilege>");
    boolean r;
    // Each parseTokens call needs every token and rolls back on a mismatch. SELECT ANY TABLE
    // therefore fails cleanly on SELECT ANY AUDIT TABLE, and the later alternatives still see
    // SELECT.
    r = parseTokens(b, 0, ASE_ALLOW, ASE_EXCEPTIONAL, ASE_LOGIN);
    if (!r) r = parseTokens(b, 0, ASE_ALTER, ASE_ANY, ASE_OBJECT, ASE_OWNER);
    if (!r) r = parseTokens(b, 0, ASE_ALTER, ASE_ANY, ASE_TABLE);
    if (!r) r = parseTokens(b, 0, ASE_CHANGE, ASE_PASSWORD);
    if (!r) r = privilege_4(b, l + 1);
    if (!r) r = consumeToken(b, ASE_CONNECT);
    if (!r) r = privilege_6(b, l + 1);
    if (!r) r = parseTokens(b, 0, ASE_DELETE, ASE_ANY, ASE_TABLE);
    if (!r) r = parseTokens(b, 0, ASE_DECRYPT, ASE_ANY, ASE_TABLE);
    if (!r) r = privilege_9(b, l + 1);
    if (!r) r = privilege_10(b, l + 1);
    if (!r) r = privilege_11(b, l + 1);
    if (!r) r = parseTokens(b, 0, ASE_IDENTITY_INSERT, ASE_ANY, ASE_TABLE);
    if (!r) r = parseTokens(b, 0, ASE_IDENTITY_UPDATE, ASE_ANY, ASE_TABLE);
    if (!r) r = parseTokens(b, 0, ASE_INSERT, ASE_ANY, ASE_TABLE);
    if (!r) r = privilege_15(b, l + 1);
    if (!r) r = privilege_16(b, l + 1);
    if (!r) r = privilege_17(b, l + 1);
    if (!r) r = parseTokens(b, 0, ASE_MAP, ASE_EXTERNAL, ASE_FILE);
    if (!r) r = privilege_19(b, l + 1);
    if (!r) r = parseTokens(b, 0, ASE_MOUNT, ASE_ANY, ASE_DATABASE);
    if (!r) r = privilege_21(b, l + 1);
    if (!r) r = privilege_22(b, l + 1);
    if (!r) r = parseTokens(b, 0, ASE_QUIESCE, ASE_ANY, ASE_DATABASE);
    if (!r) r = parseTokens(b, 0, ASE_REFERENCES, ASE_ANY, ASE_TABLE);
    if (!r) r = parseTokens(b, 0, ASE_REORG, ASE_ANY, ASE_TABLE);
    if (!r) r = parseTokens(b, 0, ASE_SELECT, ASE_ANY, ASE_TABLE);
    if (!r) r = parseTokens(b, 0, ASE_SELECT, ASE_ANY, ASE_AUDIT, ASE_TABLE);
    if (!r) r = parseTokens(b, 0, ASE_SELECT, ASE_ANY, ASE_SYSTEM, ASE_CATALOG);
    if (!r) r = privilege_29(b, l + 1);
    if (!r) r = consumeToken(b, ASE_SETUSER);
    if (!r) r = parseTokens(b, 0, ASE_TRANSFER, ASE_ANY, ASE_TABLE);
    if (!r) r = privilege_32(b, l + 1);
    if (!r) r = parseTokens(b, 0, ASE_SHOW, ASE_SWITCH);
    if (!r) r = consumeToken(b, ASE_SHUTDOWN);
    if (!r) r = parseTokens(b, 0, ASE_UNMOUNT, ASE_ANY, ASE_DATABASE);
    if (!r) r = parseTokens(b, 0, ASE_UPDATE, ASE_ANY, ASE_TABLE);
    if (!r) r = privilege_37(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ASE_CHECKPOINT (ASE_ANY ASE_DATABASE | privilege_4_1_0_1)?
  private static boolean privilege_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_CHECKPOINT);
    r = r && privilege_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASE_ANY ASE_DATABASE | privilege_4_1_0_1)?
  private static boolean privilege_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_4_1")) return false;
    // The CHECKPOINT suffix is optional. A failed attempt is rolled back by its own section, and
    // this wrapper still returns true.
    privilege_4_1_0(b, l + 1);
    return true;
  }

  // ASE_ANY ASE_DATABASE | privilege_4_1_0_1
  private static boolean privilege_4_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_4_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // ANY DATABASE is tried first, and privilege_4_1_0_1 is tried only if that fails.
    r = parseTokens(b, 0, ASE_ANY, ASE_DATABASE);
    if (!r) r = privilege_4_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
