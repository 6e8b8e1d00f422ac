package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.db2.Db2GeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Parsing rules for Db2 GRANT tails, grantee lists, identity column clauses and MATERIALIZED
 * QUERY. Each rule passes l + 1 down, so recursion_guard_ can stop too-deep nesting by returning
 * false.
 */
public class Db2Ddl2Parsing {
  /**
   * USE OF TABLESPACE name TO grantees, with the grant-option tail. A failure at any step undoes
   * the whole section, so no tokens stay consumed.
   */
  private static boolean grant_tail_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_13")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, DB2_USE, DB2_OF, DB2_TABLESPACE);
    r = r && parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    r = r && consumeToken(b, DB2_TO);
    r = r && grantee_list(b, l + 1);
    r = r && with_grant_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * privileges ON object TO grantees, with the grant-option tail.
   */
  private static boolean grant_tail_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_14")) return false;
    Marker m = enter_section_(b);
    boolean r = grant_tail_14_0(b, l + 1);
    r = r && consumeToken(b, DB2_ON);
    r = r && grant_tail_14_2(b, l + 1);
    r = r && consumeToken(b, DB2_TO);
    r = r && grantee_list(b, l + 1);
    r = r && with_grant_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * ALL [PRIVILEGES] is tried before the explicit privilege list, so a leading ALL is never read
   * as a list entry.
   */
  private static boolean grant_tail_14_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_14_0")) return false;
    Marker m = enter_section_(b);
    boolean r = grant_tail_14_0_0(b, l + 1);
    if (!r) r = table_privilege_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL [PRIVILEGES]
  private static boolean grant_tail_14_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_14_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_ALL);
    r = r && grant_tail_14_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [PRIVILEGES]
  private static boolean grant_tail_14_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_14_0_0_1")) return false;
    consumeToken(b, DB2_PRIVILEGES);
    return true;
  }

  /**
   * The keyword form with TABLE, VIEW or NICKNAME is tried first. The bare table reference is the
   * fallback when none of those keywords comes next.
   */
  private static boolean grant_tail_14_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_14_2")) return false;
    Marker m = enter_section_(b);
    boolean r = grant_tail_14_2_0(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_tail_14_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_14_2_0")) return false;
    Marker m = enter_section_(b);
    // Lookahead only, so the TABLE, VIEW or NICKNAME keyword is still unconsumed when
    // Db2OtherParsing.objects runs.
    boolean r = grant_tail_14_2_0_0(b, l + 1);
    r = r && Db2OtherParsing.objects(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &(TABLE | VIEW | NICKNAME)
  private static boolean grant_tail_14_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_14_2_0_0")) return false;
    // The _AND_ section checks the keyword but then rewinds, whether the check passed or failed.
    Marker m = enter_section_(b, l, _AND_);
    boolean r = grant_tail_14_2_0_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean grant_tail_14_2_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_14_2_0_0_0")) return false;
    boolean r = consumeToken(b, DB2_TABLE);
    if (!r) r = consumeToken(b, DB2_VIEW);
    if (!r) r = consumeToken(b, DB2_NICKNAME);
    return r;
  }

  /**
   * The workload form has no grant-option tail.
   */
  private static boolean grant_tail_15(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_15")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, DB2_USAGE, DB2_ON, DB2_WORKLOAD);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_WORKLOAD_REFERENCE);
    r = r && consumeToken(b, DB2_TO);
    r = r && grantee_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * The XSROBJECT form accepts only TO PUBLIC, with no grantee list and no grant-option tail.
   */
  private static boolean grant_tail_16(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_16")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, DB2_USAGE, DB2_ON, DB2_XSROBJECT);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_XSROBJECT_REFERENCE);
    r = r && consumeTokens(b, 0, DB2_TO, DB2_PUBLIC);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PUBLIC | (USER user) | (GROUP group) | (ROLE role) | user
  static boolean grantee(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grantee")) return false;
    Marker m = enter_section_(b);
    // The alternatives are tried in order. The keyword-prefixed forms come before the bare user
    // reference, so they get first chance at the input.
    boolean r = consumeToken(b, DB2_PUBLIC);
    if (!r) r = grantee_1(b, l + 1);
    if (!r) r = grantee_2(b, l + 1);
    if (!r) r = grantee_3(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // USER user
  private static boolean grantee_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grantee_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_USER);
    r = r && parseReference(b, l + 1, SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // GROUP group
  private static boolean grantee_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grantee_2")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_GROUP);
    // The GROUP form and the ROLE form both read their name as a role reference, not a user
    // reference.
    r = r && parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ROLE role
  private static boolean grantee_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grantee_3")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_ROLE);
    r = r && parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ( USER | GROUP | ROLE )? user
  static boolean grantee_b(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grantee_b")) return false;
    Marker m = enter_section_(b);
    boolean r = grantee_b_0(b, l + 1);
    // The name is always read as a user reference, whichever prefix keyword came before it.
    r = r && parseReference(b, l + 1, SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (USER | GROUP | ROLE)?
  private static boolean grantee_b_0(PsiBuilder b, int l) {
    // The prefix is optional, so this returns true even when no keyword matches.
    if (!recursion_guard_(b, l, "grantee_b_0")) return false;
    grantee_b_0_0(b, l + 1);
    return true;
  }

  // USER | GROUP | ROLE
  private static boolean grantee_b_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grantee_b_0_0")) return false;
    boolean r = consumeToken(b, DB2_USER);
    if (!r) r = consumeToken(b, DB2_GROUP);
    if (!r) r = consumeToken(b, DB2_ROLE);
    return r;
  }

  /* ********************************************************** */
  // grantee_b (',' grantee_b)*
  static boolean grantee_b_list(PsiBuilder b, int l) {
    return Db2GeneratedParser.comma_list(b, l + 1, grantee_b_parser_);
  }

  static final Parser grantee_b_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return grantee_b(b, l + 1);
    }
  };

  /* ********************************************************** */
  // (USER | GROUP) user  (',' (USER | GROUP) user)*
  static boolean grantee_c_list(PsiBuilder b, int l) {
    return Db2GeneratedParser.comma_list(b, l + 1, grantee_c_list_0_0_parser_);
  }

  // (USER | GROUP) user
  private static boolean grantee_c_list_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grantee_c_list_0_0")) return false;
    // Pinned on USER or GROUP. Once the keyword is consumed, a missing name is reported as an
    // error, and the item still counts as parsed, so the tokens are kept.
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = grantee_c_list_0_0_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_USER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // USER | GROUP
  private static boolean grantee_c_list_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grantee_c_list_0_0_0")) return false;
    boolean r = consumeToken(b, DB2_USER);
    if (!r) r = consumeToken(b, DB2_GROUP);
    return r;
  }

  static final Parser grantee_c_list_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return grantee_c_list_0_0(b, l + 1);
    }
  };

  /* ********************************************************** */
  // grantee (',' grantee)*
  static boolean grantee_list(PsiBuilder b, int l) {
    return Db2GeneratedParser.comma_list(b, l + 1, grantee_parser_);
  }

  static final Parser grantee_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return grantee(b, l + 1);
    }
  };

  /* ********************************************************** */
  // (INCREMENT BY numeric_literal) | NO (MINVALUE | MAXVALUE | CYCLE | CACHE | ORDER) | CYCLE
  //   | MINVALUE numeric_literal | MAXVALUE numeric_literal | CACHE numeric_literal | ORDER
  public static boolean identity_alteration_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_alteration_clause")) return false;
    // The element is tagged DB2_IDENTITY_ALTERATION_CLAUSE. Its description string names what was
    // expected when no alternative matches.
    Marker m = enter_section_(b, l, _NONE_, DB2_IDENTITY_ALTERATION_CLAUSE, "<identity alteration clause>");
    // Each keyword-led alternative is pinned on its first token. So, for example, MINVALUE without
    // a number gives an error here and does not fall through to a later alternative. The bare
    // CYCLE and ORDER alternatives take no argument. NO CYCLE and NO ORDER are caught earlier, by
    // the NO branch.
    boolean r = identity_alteration_clause_0(b, l + 1);
    if (!r) r = identity_alteration_clause_1(b, l + 1);
    if (!r) r = consumeToken(b, DB2_CYCLE);
    if (!r) r = identity_alteration_clause_3(b, l + 1);
    if (!r) r = identity_alteration_clause_4(b, l + 1);
    if (!r) r = identity_alteration_clause_5(b, l + 1);
    if (!r) r = consumeToken(b, DB2_ORDER);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (INCREMENT BY numeric_literal)
  private static boolean identity_alteration_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_alteration_clause_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // Both INCREMENT and BY must match before this section counts as pinned. INCREMENT alone does
    // not pin it.
    boolean r = consumeTokens(b, 1, DB2_INCREMENT, DB2_BY);
    boolean p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NO (MINVALUE|MAXVALUE|CYCLE|CACHE|ORDER)
  private static boolean identity_alteration_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_alteration_clause_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // Once NO is consumed, the clause is pinned. A missing or unknown keyword after it is reported
    // as an error and is not backtracked.
    boolean r = consumeToken(b, DB2_NO);
    boolean p = r; // pin = 1
    r = r && identity_alteration_clause_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MINVALUE|MAXVALUE|CYCLE|CACHE|ORDER
  private static boolean identity_alteration_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_alteration_clause_1_1")) return false;
    boolean r = consumeToken(b, DB2_MINVALUE);
    if (!r) r = consumeToken(b, DB2_MAXVALUE);
    if (!r) r = consumeToken(b, DB2_CYCLE);
    if (!r) r = consumeToken(b, DB2_CACHE);
    if (!r) r = consumeToken(b, DB2_ORDER);
    return r;
  }

  // MINVALUE numeric_literal
  private static boolean identity_alteration_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_alteration_clause_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, DB2_MINVALUE);
    boolean p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MAXVALUE numeric_literal
  private static boolean identity_alteration_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_alteration_clause_4")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, DB2_MAXVALUE);
    boolean p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CACHE numeric_literal
  private static boolean identity_alteration_clause_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_alteration_clause_5")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, DB2_CACHE);
    boolean p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // RESTART (WITH numeric_literal)?
  public static boolean identity_restart_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_restart_clause")) return false;
    // This is a cheap exit, taken before any marker is created, when the next token is not
    // RESTART.
    if (!nextTokenIs(b, DB2_RESTART)) return false;
    Marker m = enter_section_(b, l, _NONE_, DB2_IDENTITY_RESTART_CLAUSE, null);
    boolean r = consumeToken(b, DB2_RESTART);
    // RESTART on its own is complete. After it, the optional WITH part cannot make the clause
    // fail.
    boolean p = r; // pin = 1
    r = r && identity_restart_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (WITH numeric_literal)?
  private static boolean identity_restart_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_restart_clause_1")) return false;
    identity_restart_clause_1_0(b, l + 1);
    return true;
  }

  // WITH numeric_literal
  private static boolean identity_restart_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_restart_clause_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, DB2_WITH);
    // WITH pins this section, so WITH without a number is an error rather than a silent skip.
    boolean p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // MATERIALIZED? QUERY
  static boolean materialized_query(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "materialized_query")) return false;
    // This is a fast exit unless the next token is MATERIALIZED or QUERY.
    if (!nextTokenIs(b, "", DB2_MATERIALIZED, DB2_QUERY)) return false;
    Marker m = enter_section_(b);
    // MATERIALIZED is optional, but QUERY is required. MATERIALIZED without QUERY fails, and the
    // section rewinds both tokens.
    boolean r = materialized_query_0(b, l + 1);
    r = r && consumeToken(b, DB2_QUERY);
    exit_section_(b, m, null, r);
    return r;
  }

  // MATERIALIZED?
  private static boolean materialized_query_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "materialized_query_0")) return false;
    consumeToken(b, DB2_MATERIALIZED);
    return true;
  }

}
