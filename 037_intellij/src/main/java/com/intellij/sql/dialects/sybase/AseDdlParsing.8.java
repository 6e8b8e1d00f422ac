package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;

/**
 * Parsing rules for the Sybase ASE DDL statements. Each rule returns true when it matched, or when
 * its leading token was matched and any later errors were reported in place.
 */
public class AseDdlParsing
{
  /**
   * Adapts index_option to the Parser callback so with_options_clause can parse the options one at
   * a time without knowing what they are.
   */
  static final GeneratedParserUtilBase.Parser index_option_parser_ = new GeneratedParserUtilBase.Parser()
    {
      public boolean parse(PsiBuilder b, int l)
      {
        // Adds one to the nesting depth so recursion_guard_ counts this step like a direct call.
        return index_option(b, l+1);
      }
    }
  ;

  /* ********************************************************** */
  // ON identifier
  private static boolean create_existing_table_statement_5_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_existing_table_statement_5_0")) return false;
    boolean r, p;
    // The section is pinned on ON. Once ON is consumed, a missing identifier is reported as an
    // error instead of failing the whole rule.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_ON);
    p = r;
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returns true whenever ON was seen (p), so the caller keeps the partial clause and does not
    // backtrack.
    return r || p;
  }

  /* ********************************************************** */
  // (EXTERNAL (TABLE | PROCEDURE | FILE | NON_TRANSACTIONAL | TRANSACTIONAL) AT pathname
  //  | AT pathname)?
  private static boolean create_existing_table_statement_6(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_existing_table_statement_6")) return false;
    // The result is ignored because the whole group is optional. Absence is not a failure.
    create_existing_table_statement_6_0(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // EXTERNAL (TABLE | PROCEDURE | FILE | NON_TRANSACTIONAL | TRANSACTIONAL) AT pathname
  //  | AT pathname
  private static boolean create_existing_table_statement_6_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_existing_table_statement_6_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = create_existing_table_statement_6_0_0(b, l + 1);
    // The EXTERNAL form is tried first. It pins on EXTERNAL, so after that token it always reports
    // success, and the bare AT form is only reached when EXTERNAL is absent.
    if (!r) r = create_existing_table_statement_6_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // EXTERNAL (TABLE | PROCEDURE | FILE | NON_TRANSACTIONAL | TRANSACTIONAL) AT pathname
  private static boolean create_existing_table_statement_6_0_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_existing_table_statement_6_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_EXTERNAL);
    p = r;
    // The kind keyword is wrapped in report_error_. A missing kind is flagged, but parsing still
    // goes on to AT and the pathname.
    r = r && report_error_(b, create_existing_table_statement_6_0_0_1(b, l + 1));
    // Every step after the pin is written as p && step && r. The step runs even when an earlier
    // one failed, so later parts still get parsed and checked. The && r at the end keeps the
    // overall result false.
    r = p && report_error_(b, consumeToken(b, ASE_AT)) && r;
    // The last step has no report_error_, and the section exit handles reporting for it.
    r = p && pathname(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // TABLE | PROCEDURE | FILE | NON_TRANSACTIONAL | TRANSACTIONAL
  private static boolean create_existing_table_statement_6_0_0_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_existing_table_statement_6_0_0_1")) return false;
    boolean r;
    r = consumeToken(b, ASE_TABLE);
    if (!r) r = consumeToken(b, ASE_PROCEDURE);
    if (!r) r = consumeToken(b, ASE_FILE);
    if (!r) r = consumeToken(b, ASE_NON_TRANSACTIONAL);
    if (!r) r = consumeToken(b, ASE_TRANSACTIONAL);
    return r;
  }

  /* ********************************************************** */
  // AT pathname
  private static boolean create_existing_table_statement_6_0_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_existing_table_statement_6_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_AT);
    p = r;
    r = r && pathname(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // column_delimiter_clause?
  private static boolean create_existing_table_statement_7(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_existing_table_statement_7")) return false;
    AseDmlParsing.column_delimiter_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CREATE UNIQUE? ( CLUSTERED | NONCLUSTERED )?
  //                 INDEX index_reference
  //                 on_table_column_list_clause
  //                (with_options_clause[index_option])?
  //                on_segment_clause?
  //                index_partition_clause?
  public static boolean create_index_statement(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_index_statement")) return false;
    // This cheap look-ahead skips the marker setup when the statement cannot start here. Several
    // CREATE rules share this check and are told apart by their second token.
    if (!nextTokenIs(b, ASE_CREATE)) return false;
    boolean r, p;
    // The node is typed as ASE_CREATE_INDEX_STATEMENT even when recovery leaves it partly parsed.
    Marker m = enter_section_(b, l, _NONE_, ASE_CREATE_INDEX_STATEMENT, null);
    r = create_index_statement_0(b, l + 1);
    p = r;
    // The pin is the whole CREATE … INDEX prefix. A missing index name or column list after it
    // becomes an error inside the index statement.
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE));
    r = p && report_error_(b, on_table_column_list_clause(b, l + 1)) && r;
    r = p && report_error_(b, create_index_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, create_index_statement_4(b, l + 1)) && r;
    r = p && create_index_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CREATE INDEX | CREATE UNIQUE? ( CLUSTERED | NONCLUSTERED )?
  //                 INDEX
  private static boolean create_index_statement_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_index_statement_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // This is a fast path for plain CREATE INDEX. The longer alternative would also accept that
    // text, because UNIQUE and the clustering keyword are optional there.
    r = parseTokens(b, 2, ASE_CREATE, ASE_INDEX);
    // A failed first alternative is rolled back by exit_section_, so this alternative starts again
    // at CREATE.
    if (!r) r = create_index_statement_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE UNIQUE? ( CLUSTERED | NONCLUSTERED )?
  //                 INDEX
  private static boolean create_index_statement_0_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_index_statement_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_CREATE);
    r = r && create_index_statement_0_1_1(b, l + 1);
    r = r && create_index_statement_0_1_2(b, l + 1);
    r = r && consumeToken(b, ASE_INDEX);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // UNIQUE?
  private static boolean create_index_statement_0_1_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_index_statement_0_1_1")) return false;
    consumeToken(b, ASE_UNIQUE);
    return true;
  }

  /* ********************************************************** */
  // ( CLUSTERED | NONCLUSTERED )?
  private static boolean create_index_statement_0_1_2(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_index_statement_0_1_2")) return false;
    create_index_statement_0_1_2_0(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ( CLUSTERED | NONCLUSTERED )
  private static boolean create_index_statement_0_1_2_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_index_statement_0_1_2_0")) return false;
    boolean r;
    r = consumeToken(b, ASE_CLUSTERED);
    if (!r) r = consumeToken(b, ASE_NONCLUSTERED);
    return r;
  }

  /* ********************************************************** */
  //  with_options_clause[index_option]
  private static boolean create_index_statement_3(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_index_statement_3")) return false;
    // The return value is dropped because the WITH options are optional. index_option_parser_
    // supplies the parser for each option in the list.
    AseGeneratedParser.with_options_clause(b, l + 1, index_option_parser_);
    return true;
  }

  /* ********************************************************** */
  // on_segment_clause?
  private static boolean create_index_statement_4(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_index_statement_4")) return false;
    on_segment_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // index_partition_clause?
  private static boolean create_index_statement_5(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_index_statement_5")) return false;
    index_partition_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CREATE LOGIN PROFILE login_profile_reference
  //                (AS DEFAULT)?
  //                (WITH (ATTRIBUTES FROM login_reference | login_profile_option+)?)?
  public static boolean create_login_profile_statement(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_login_profile_statement")) return false;
    if (!nextTokenIs(b, ASE_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_CREATE_LOGIN_PROFILE_STATEMENT, null);
    // Pinned after three tokens: only a full CREATE LOGIN PROFILE commits to this statement. A
    // plain CREATE LOGIN falls through to create_login_statement.
    r = consumeTokens(b, 3, ASE_CREATE, ASE_LOGIN, ASE_PROFILE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, AseElementTypes.Extra.ASE_LOGIN_PROFILE_REFERENCE));
    r = p && report_error_(b, create_login_profile_statement_4(b, l + 1)) && r;
    r = p && create_login_profile_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (AS DEFAULT)?
  private static boolean create_login_profile_statement_4(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_login_profile_statement_4")) return false;
    // Pin 1 means a lone AS without DEFAULT is reported rather than silently skipped. The result
    // is ignored because the clause is optional.
    parseTokens(b, 1, ASE_AS, ASE_DEFAULT);
    return true;
  }

  /* ********************************************************** */
  // (WITH (ATTRIBUTES FROM login_reference | login_profile_option+)?)?
  private static boolean create_login_profile_statement_5(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_login_profile_statement_5")) return false;
    create_login_profile_statement_5_0(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // WITH (ATTRIBUTES FROM login_reference | login_profile_option+)?
  private static boolean create_login_profile_statement_5_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_login_profile_statement_5_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_WITH);
    p = r;
    // WITH may stand alone, because its body is optional and that helper always returns true.
    r = r && create_login_profile_statement_5_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (ATTRIBUTES FROM login_reference | login_profile_option+)?
  private static boolean create_login_profile_statement_5_0_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_login_profile_statement_5_0_1")) return false;
    create_login_profile_statement_5_0_1_0(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ATTRIBUTES FROM login_reference | login_profile_option+
  private static boolean create_login_profile_statement_5_0_1_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_login_profile_statement_5_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = create_login_profile_statement_5_0_1_0_0(b, l + 1);
    if (!r) r = create_login_profile_statement_5_0_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ATTRIBUTES FROM login_reference
  private static boolean create_login_profile_statement_5_0_1_0_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_login_profile_statement_5_0_1_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on ATTRIBUTES. If FROM or the login reference is missing after it, an error is
    // reported and the login_profile_option+ alternative is not tried.
    r = consumeTokens(b, 1, ASE_ATTRIBUTES, ASE_FROM);
    p = r;
    r = r && parseReference(b, l + 1, AseElementTypes.Extra.ASE_LOGIN_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // login_profile_option+
  private static boolean create_login_profile_statement_5_0_1_0_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_login_profile_statement_5_0_1_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // At least one option is required. The first call decides the result, and the loop then takes
    // as many more as follow.
    r = login_profile_option(b, l + 1);
    while (r) {
      int c = current_position_(b);
      // empty_element_parsed_guard_ breaks the loop if an option matched without moving forward,
      // which would otherwise spin forever on the same token.
      if (!login_profile_option(b, l + 1) || !empty_element_parsed_guard_(b, "create_login_profile_statement_5_0_1_0_1", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE LOGIN login_reference
  // WITH (ENCRYPTED)? PASSWORD password
  // (login_option)*
  public static boolean create_login_statement(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_login_statement")) return false;
    if (!nextTokenIs(b, ASE_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_CREATE_LOGIN_STATEMENT, null);
    // Pinned after CREATE LOGIN. Since the profile variant is tried by its own rule, a LOGIN
    // PROFILE input reaching here would fail on the reference or on WITH.
    r = consumeTokens(b, 2, ASE_CREATE, ASE_LOGIN);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, AseElementTypes.Extra.ASE_LOGIN_REFERENCE));
    r = p && report_error_(b, consumeToken(b, ASE_WITH)) && r;
    // ENCRYPTED is optional, so this step always succeeds and only the WITH and PASSWORD checks
    // around it can fail.
    r = p && report_error_(b, create_login_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ASE_PASSWORD)) && r;
    r = p && report_error_(b, password(b, l + 1)) && r;
    r = p && create_login_statement_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (ENCRYPTED)?
  private static boolean create_login_statement_4(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_login_statement_4")) return false;
    consumeToken(b, ASE_ENCRYPTED);
    return true;
  }

  /* ********************************************************** */
  // (login_option)*
  private static boolean create_login_statement_7(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_login_statement_7")) return false;
    // Zero or more login_option entries, so the loop always returns true. The position check stops
    // it when an option consumes no tokens.
    while (true) {
      int c = current_position_(b);
      if (!login_option(b, l + 1) || !empty_element_parsed_guard_(b, "create_login_statement_7", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // CREATE PLAN STRING
  //                    STRING
  //                    (INTO identifier)?
  //                    (AND SET variable_reference)?
  public static boolean create_plan_statement(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_plan_statement")) return false;
    if (!nextTokenIs(b, ASE_CREATE)) return false;
    boolean r, p;
    // No dedicated node type is used here. The statement is marked with the generic ASE_STATEMENT
    // type.
    Marker m = enter_section_(b, l, _NONE_, ASE_STATEMENT, null);
    r = consumeTokens(b, 2, ASE_CREATE, ASE_PLAN);
    p = r;
    // Two string literals must follow in order. Each is reported separately, so a missing second
    // one is flagged on its own.
    r = r && report_error_(b, parseString(b, l + 1));
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && report_error_(b, create_plan_statement_4(b, l + 1)) && r;
    r = p && create_plan_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (INTO identifier)?
  private static boolean create_plan_statement_4(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_plan_statement_4")) return false;
    create_plan_statement_4_0(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // INTO identifier
  private static boolean create_plan_statement_4_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_plan_statement_4_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_INTO);
    p = r;
    // A bare identifier token is consumed here, not a reference element. The name after INTO is
    // therefore not resolved as a reference.
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (AND SET variable_reference)?
  private static boolean create_plan_statement_5(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_plan_statement_5")) return false;
    create_plan_statement_5_0(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // AND SET variable_reference
  private static boolean create_plan_statement_5_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_plan_statement_5_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on AND. After it, a missing SET or variable reference is reported inside this clause.
    r = consumeTokens(b, 1, ASE_AND, ASE_SET);
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CREATE PROXY_TABLE table_reference
  //                (EXTERNAL create_proxy_table_statement_3_0_1_0?)?
  //                AT pathname
  //                create_proxy_table_statement_6
  public static boolean create_proxy_table_statement(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_proxy_table_statement")) return false;
    if (!nextTokenIs(b, ASE_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_CREATE_PROXY_TABLE_STATEMENT, null);
    // Pinned after CREATE PROXY_TABLE. Everything that follows is parsed with recovery, and
    // missing parts become errors in this node.
    r = consumeTokens(b, 2, ASE_CREATE, ASE_PROXY_TABLE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    r = p && report_error_(b, create_proxy_table_statement_3(b, l + 1)) && r;
    // AT is required after the optional EXTERNAL group, unlike the existing-table form, where AT
    // itself is optional.
    r = p && report_error_(b, consumeToken(b, ASE_AT)) && r;
    r = p && report_error_(b, pathname(b, l + 1)) && r;
    r = p && create_proxy_table_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (EXTERNAL create_proxy_table_statement_3_0_1_0?)?
  private static boolean create_proxy_table_statement_3(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_proxy_table_statement_3")) return false;
    create_proxy_table_statement_3_0(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // EXTERNAL create_proxy_table_statement_3_0_1_0?
  private static boolean create_proxy_table_statement_3_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_proxy_table_statement_3_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_EXTERNAL);
    p = r;
    // After EXTERNAL, the kind keyword is optional, so this step cannot fail once EXTERNAL is
    // consumed.
    r = r && create_proxy_table_statement_3_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // create_proxy_table_statement_3_0_1_0?
  private static boolean create_proxy_table_statement_3_0_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "create_proxy_table_statement_3_0_1")) return false;
    create_proxy_table_statement_3_0_1_0(b, l + 1);
    return true;
  }

}
