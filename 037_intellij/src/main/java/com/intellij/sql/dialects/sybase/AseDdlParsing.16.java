package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;

/**
 * Hand-written rules for Sybase ASE DDL in the Grammar-Kit style, and they rely on its pin and
 * section helpers. A rule that has matched its leading keywords returns true even if the rest
 * fails, so the error is reported inside it instead of trying other alternatives.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class AseDdlParsing {

  // Wraps consumeIdentifier as a Parser object so that p_list can call it for each element of a
  // list. It adds one nesting level, as nested rules do.
  static final GeneratedParserUtilBase.Parser identifier_token_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return AseGeneratedParserUtil.consumeIdentifier(b, l + 1);
    }
  };

  /*
        'min' 'password' 'length' number
  */
  private static boolean login_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_option_4")) return false;
    final Marker m = enter_section_(b, l, _NONE_);
    // Pin 1 means that once 'min' matches, a missing 'password' or 'length' is reported as an
    // error and the rule still counts as matched.
    boolean r = consumeTokens(b, 1, ASE_MIN, ASE_PASSWORD, ASE_LENGTH);
    boolean p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returning p makes a pinned but incomplete option count as parsed, so the caller does not try
    // another alternative on the same tokens.
    return r || p;
  }

  /*
        'max' 'failed' 'attempts' number
  */
  private static boolean login_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_option_5")) return false;
    final Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, ASE_MAX, ASE_FAILED, ASE_ATTEMPTS);
    boolean p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
        'default'
        {
          'database'
          | 'language'
        }
  */
  private static boolean login_option_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_option_6")) return false;
    final Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ASE_DEFAULT);
    boolean p = r;
    r = r && login_option_6_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'database'
  //           | 'language'
  private static boolean login_option_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_option_6_1")) return false;
    // A plain section rolls back anything consumed if neither alternative matches. This is safe
    // because 'database' and 'language' start the two branches differently.
    final Marker m = enter_section_(b);
    boolean r = login_option_6_1_0(b, l + 1);
    if (!r) r = login_option_6_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'database' db:(SQL_CATALOG_REFERENCE)
  private static boolean login_option_6_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_option_6_1_0")) return false;
    final Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ASE_DATABASE);
    boolean p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'language' identifier
  private static boolean login_option_6_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_option_6_1_1")) return false;
    final Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ASE_LANGUAGE);
    boolean p = r;
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
        'authenticate'
        'with'
        {
          'ase'
          | 'ldap'
          | 'pam'
          | 'kerberos'
          | 'any'
        }
  */
  private static boolean login_option_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_option_7")) return false;
    final Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, ASE_AUTHENTICATE, ASE_WITH);
    boolean p = r;
    r = r && login_option_7_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'ase'
  //           | 'ldap'
  //           | 'pam'
  //           | 'kerberos'
  //           | 'any'
  private static boolean login_option_7_2(PsiBuilder b, int l) {
    // There is no marker here, because a failed consumeToken consumes nothing and so there is
    // nothing to roll back between alternatives.
    if (!recursion_guard_(b, l, "login_option_7_2")) return false;
    boolean r;
    r = consumeToken(b, ASE_ASE);
    if (!r) r = consumeToken(b, ASE_LDAP);
    if (!r) r = consumeToken(b, ASE_PAM);
    if (!r) r = consumeToken(b, ASE_KERBEROS);
    if (!r) r = consumeToken(b, ASE_ANY);
    return r;
  }

  /*
        'exempt' 'inactive' 'lock'
        true_false
  */
  private static boolean login_option_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_option_8")) return false;
    final Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, ASE_EXEMPT, ASE_INACTIVE, ASE_LOCK);
    boolean p = r;
    r = r && AseOtherParsing.true_false(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
        'default' ( 'database' db:(SQL_CATALOG_REFERENCE) | 'language' identifier )
        | 'login' 'script' login:(SQL_STRING)
        | 'authenticate' 'with' auth:(
          'ase'
          | 'ldap'
          | 'pam'
          | 'kerberos'
          | 'any'
        )
        | 'track' 'lastlogin' true_false
        | 'stale' 'period' number ('d' | 'D' | 'w' | 'W' | 'm' | 'M' | 'y' | 'Y')?
        | 'profile' 'id' number
  */
  static boolean login_profile_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_profile_option")) return false;
    // The alternatives are tried in order and the first match wins. Each one starts with its own
    // keyword, so the order does not change the result.
    Marker m = enter_section_(b);
    boolean r = login_profile_option_0(b, l + 1);
    if (!r) r = login_profile_option_1(b, l + 1);
    if (!r) r = login_profile_option_2(b, l + 1);
    if (!r) r = login_profile_option_3(b, l + 1);
    if (!r) r = login_profile_option_4(b, l + 1);
    if (!r) r = login_profile_option_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'default' ( 'database' db:(SQL_CATALOG_REFERENCE) | 'language' identifier )
  private static boolean login_profile_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_profile_option_0")) return false;
    final Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ASE_DEFAULT);
    boolean p = r;
    r = r && login_profile_option_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'database' db:(SQL_CATALOG_REFERENCE) | 'language' identifier
  private static boolean login_profile_option_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_profile_option_0_1")) return false;
    final Marker m = enter_section_(b);
    boolean r = login_profile_option_0_1_0(b, l + 1);
    if (!r) r = login_profile_option_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'database' db:(SQL_CATALOG_REFERENCE)
  private static boolean login_profile_option_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_profile_option_0_1_0")) return false;
    final Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ASE_DATABASE);
    boolean p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'language' identifier
  private static boolean login_profile_option_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_profile_option_0_1_1")) return false;
    final Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ASE_LANGUAGE);
    boolean p = r;
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'login' 'script' login:(SQL_STRING)
  private static boolean login_profile_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_profile_option_1")) return false;
    final Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, ASE_LOGIN, ASE_SCRIPT);
    boolean p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'authenticate' 'with' auth:(
  //              'ase'
  //              | 'ldap'
  //              | 'pam'
  //              | 'kerberos'
  //              | 'any'
  //            )
  private static boolean login_profile_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_profile_option_2")) return false;
    final Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, ASE_AUTHENTICATE, ASE_WITH);
    boolean p = r;
    r = r && login_profile_option_2_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'ase'
  //              | 'ldap'
  //              | 'pam'
  //              | 'kerberos'
  //              | 'any'
  private static boolean login_profile_option_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_profile_option_2_2")) return false;
    boolean r;
    r = consumeToken(b, ASE_ASE);
    if (!r) r = consumeToken(b, ASE_LDAP);
    if (!r) r = consumeToken(b, ASE_PAM);
    if (!r) r = consumeToken(b, ASE_KERBEROS);
    if (!r) r = consumeToken(b, ASE_ANY);
    return r;
  }

  // 'track' 'lastlogin' true_false
  private static boolean login_profile_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_profile_option_3")) return false;
    final Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, ASE_TRACK, ASE_LASTLOGIN);
    boolean p = r;
    r = r && AseOtherParsing.true_false(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'stale' 'period' number ('d' | 'D' | 'w' | 'W' | 'm' | 'M' | 'y' | 'Y')?
  private static boolean login_profile_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_profile_option_4")) return false;
    final Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, ASE_STALE, ASE_PERIOD);
    boolean p = r;
    // report_error_ records a missing number but keeps r's value, so the pinned rule still goes on
    // to look for the optional unit.
    r = r && report_error_(b, parseNumber(b, l + 1));
    // The unit is parsed whenever 'stale' 'period' matched, even if the number was missing. Moving
    // r before this call would skip the unit on error.
    r = p && login_profile_option_4_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // optional period unit
  private static boolean login_profile_option_4_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_profile_option_4_3")) return false;
    // The result is ignored because the unit is optional. This rule always succeeds and consumes
    // nothing when no unit letter follows.
    login_profile_option_4_3_0(b, l + 1);
    return true;
  }

  // 'd' | 'D' | 'w' | 'W' | 'm' | 'M' | 'y' | 'Y'
  private static boolean login_profile_option_4_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_profile_option_4_3_0")) return false;
    boolean r;
    // These match by token text rather than by element type, so the letters do not need keyword
    // types of their own.
    r = consumeToken(b, "d");
    if (!r) r = consumeToken(b, "D");
    if (!r) r = consumeToken(b, "w");
    if (!r) r = consumeToken(b, "W");
    if (!r) r = consumeToken(b, "m");
    if (!r) r = consumeToken(b, "M");
    if (!r) r = consumeToken(b, "y");
    if (!r) r = consumeToken(b, "Y");
    return r;
  }

  // 'profile' 'id' number
  private static boolean login_profile_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_profile_option_5")) return false;
    final Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, ASE_PROFILE, ASE_ID);
    boolean p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
        col:(SQL_COLUMN_SHORT_REFERENCE)
        {
          !'go'
          {
            type_element
            | column_option
            | computed_column_option
            | 'decrypt'
          }
        }+
  */
  static boolean modify_column_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_column_tail")) return false;
    final Marker m = enter_section_(b, l, _NONE_);
    // The column reference is the pin. Once it is parsed, a missing tail is an error inside this
    // rule rather than a failed match.
    boolean r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    boolean p = r;
    r = r && modify_column_tail_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // {
  //              !'go'
  //              {
  //                type_element
  //                | column_option
  //                | computed_column_option
  //                | 'decrypt'
  //              }
  //            }+
  private static boolean modify_column_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_column_tail_1")) return false;
    // This is a one-or-more repetition: the first element is required and later ones are optional.
    Marker m = enter_section_(b);
    boolean r = modify_column_tail_1_0(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!modify_column_tail_1_0(b, l + 1)) break;
      // This stops the loop if an element succeeded without moving the position, which would
      // otherwise loop forever.
      if (!empty_element_parsed_guard_(b, "modify_column_tail_1", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // !'go'
  //              {
  //                type_element
  //                | column_option
  //                | computed_column_option
  //                | 'decrypt'
  //              }
  private static boolean modify_column_tail_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_column_tail_1_0")) return false;
    Marker m = enter_section_(b);
    // The 'go' check runs first so that the repetition stops at a batch separator and does not
    // read into the next batch.
    boolean r = modify_column_tail_1_0_0(b, l + 1);
    r = r && modify_column_tail_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !'go'
  private static boolean modify_column_tail_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_column_tail_1_0_0")) return false;
    // _NOT_ makes this a negative lookahead. The section is rolled back whatever the result, so
    // 'go' is never consumed here.
    Marker m = enter_section_(b, l, _NOT_);
    boolean r = !consumeToken(b, ASE_GO);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // type_element
  //                | column_option
  //                | computed_column_option
  //                | 'decrypt'
  private static boolean modify_column_tail_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_column_tail_1_0_1")) return false;
    boolean r;
    // The order matters when a token could start more than one option: type_element is tried first
    // and wins.
    r = type_element(b, l + 1);
    if (!r) r = column_option(b, l + 1);
    if (!r) r = computed_column_option(b, l + 1);
    if (!r) r = consumeToken(b, ASE_DECRYPT);
    return r;
  }

  /*
        'owner'
        (
          'loginame' 'only' login:(AseLoginReference)
          | user:(SQL_USER_REFERENCE)
        )
        ('preserve' 'permissions')?
  */
  static boolean modify_owner_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_owner_clause")) return false;
    // This is a quick check on the next token, so the rule is rejected before any marker is
    // created.
    if (!nextTokenIs(b, ASE_OWNER)) return false;
    final Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ASE_OWNER);
    boolean p = r;
    // A bad owner target is reported, but parsing still goes on to the optional 'preserve'
    // 'permissions'.
    r = r && report_error_(b, modify_owner_clause_1(b, l + 1));
    r = p && modify_owner_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'loginame' 'only' login:(AseLoginReference)
  //            | user:(SQL_USER_REFERENCE)
  private static boolean modify_owner_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_owner_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r = modify_owner_clause_1_0(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'loginame' 'only' login:(AseLoginReference)
  private static boolean modify_owner_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_owner_clause_1_0")) return false;
    Marker m = enter_section_(b);
    // Pin 0 makes this all or nothing. If 'loginame' appears without 'only', the section rolls
    // back and the user reference alternative is tried from 'loginame'.
    boolean r = consumeTokens(b, 0, ASE_LOGINAME, ASE_ONLY);
    r = r && parseReference(b, l + 1, AseElementTypes.Extra.ASE_LOGIN_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('preserve' 'permissions')?
  private static boolean modify_owner_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_owner_clause_2")) return false;
    // This is optional, and its result is ignored. Because pin is 0, a 'preserve' without
    // 'permissions' is not reported here.
    parseTokens(b, 0, ASE_PRESERVE, ASE_PERMISSIONS);
    return true;
  }

  /*
         'on' segment:(identifier)
  */
  static boolean on_segment_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_segment_clause")) return false;
    // This rejects the rule without a marker when the next token is not 'on'.
    if (!nextTokenIs(b, ASE_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_ON);
    p = r;
    // Once 'on' is consumed the rule is pinned, so a missing segment name is an error rather than
    // a failed match.
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
         'on' list of identifiers
  */
  static boolean on_segment_list_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_segment_list_clause")) return false;
    if (!nextTokenIs(b, ASE_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_ON);
    p = r;
    // Each list element is read by identifier_token_parser_, and p_list handles the separators.
    r = r && AseGeneratedParser.p_list(b, l + 1, identifier_token_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
