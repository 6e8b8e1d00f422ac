package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

// DDL grammar rules for Sybase ASE.
public class AseDdlParsing {

  /**
   * MATERIALIZED | NOT (COMPRESSED | MATERIALIZED)
   */
  static boolean computed_column_option(PsiBuilder b, int l) {
    // Gives up once nesting depth passes the guard's limit, so deeply nested input cannot overflow
    // the stack.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "computed_column_option")) return false;
    // Fails early without opening a section when the next token can start neither alternative.
    if (!AseGeneratedParserUtil.nextTokenIs(b, "", AseTypes.ASE_MATERIALIZED, AseTypes.ASE_NOT)) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_MATERIALIZED);
    // A bare NOT with neither COMPRESSED nor MATERIALIZED after it fails here, and the section
    // rolls back to before NOT.
    if (!r) r = computed_column_option_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean computed_column_option_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "computed_column_option_1")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_NOT);
    r = r && computed_column_option_1_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean computed_column_option_1_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "computed_column_option_1_1")) return false;
    boolean r;
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_COMPRESSED);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_MATERIALIZED);
    return r;
  }

  /**
   * [CONSTRAINT (not a constraint keyword) REF]
   */
  static boolean constraint_name(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "constraint_name")) return false;
    // The result is ignored because the whole clause is optional, so this rule always succeeds.
    constraint_name_0(b, l + 1);
    return true;
  }

  private static boolean constraint_name_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "constraint_name_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_CONSTRAINT);
    // CONSTRAINT is the pin: once it is consumed the rule reports success even if no name follows,
    // and the missing name becomes an error.
    p = r;
    r = r && constraint_name_0_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean constraint_name_0_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "constraint_name_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    // Without this check, in "CONSTRAINT PRIMARY KEY" the reference would swallow PRIMARY as the
    // name and leave no constraint body; this way PRIMARY stays for the constraint rule and only
    // the name is flagged as missing.
    r = constraint_name_condition(b, l + 1);
    r = r && AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // succeeds when the next token is not CHECK, FOREIGN, PRIMARY, REFERENCES or UNIQUE
  static boolean constraint_name_condition(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "constraint_name_condition")) return false;
    boolean r;
    // Modifier 16 makes this a negative lookahead: whatever the inner rule consumes is rolled
    // back, so this rule never advances the builder.
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 16);
    r = !constraint_name_condition_0(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean constraint_name_condition_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "constraint_name_condition_0")) return false;
    boolean r;
    // The fast variant records no expected-token errors, since this match only feeds the negation
    // and is discarded.
    r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_CHECK);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_FOREIGN);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_PRIMARY);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_REFERENCES);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_UNIQUE);
    return r;
  }

  /**
   * CREATE ARCHIVE DATABASE REF [ON DEV_REF opt_size_clause (, DEV_REF opt_size_clause)*] WITH SCRATCH_DATABASE = REF
   */
  public static boolean create_archive_database_statement(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "create_archive_database_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, AseTypes.ASE_CREATE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0, AseTypes.ASE_CREATE_CATALOG_STATEMENT, null);
    // Pin 2 means CREATE ARCHIVE alone commits to this statement; a missing DATABASE is reported
    // as an error rather than letting other CREATE rules try.
    r = AseGeneratedParserUtil.consumeTokens(b, 2, AseTypes.ASE_CREATE, AseTypes.ASE_ARCHIVE, AseTypes.ASE_DATABASE);
    p = r;
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE));
    // Each later step is gated on the pin p, not on r, so after one part fails the rest are still
    // parsed and each gap gets its own error.
    r = p && AseGeneratedParserUtil.report_error_(b, create_archive_database_statement_4(b, l + 1)) && r;
    r = p && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.consumeTokens(b, -1, AseTypes.ASE_WITH, AseTypes.ASE_SCRATCH_DATABASE, AseTypes.ASE_OP_EQ)) && r;
    // The last element needs no report_error_ wrapper; exit_section_ reports it when the pinned
    // section ends unfinished.
    r = p && AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_archive_database_statement_4(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "create_archive_database_statement_4")) return false;
    create_archive_database_statement_4_0(b, l + 1);
    return true;
  }

  private static boolean create_archive_database_statement_4_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "create_archive_database_statement_4_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_ON);
    p = r;
    // ON is pinned, so "ON" with no device list is an error, not a silent rollback of the optional
    // clause.
    r = r && AseGeneratedParser.comma_list(b, l + 1, create_archive_database_statement_4_0_1_0_parser_);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Lets comma_list call back into the device rule for each list item.
   */
  static final GeneratedParserUtilBase.Parser create_archive_database_statement_4_0_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return create_archive_database_statement_4_0_1_0(b, l + 1);
    }
  };

  /**
   * DEV_REF opt_size_clause
   */
  private static boolean create_archive_database_statement_4_0_1_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "create_archive_database_statement_4_0_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    // The device reference is the pin; a device with a bad size clause still counts as a list
    // item.
    r = AseGeneratedParserUtil.parseReference(b, l + 1, AseElementTypes.Extra.ASE_DATABASE_DEVICE_REFERENCE);
    p = r;
    r = r && opt_size_clause(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * CREATE database_flag* DATABASE REF database_option*
   */
  public static boolean create_database_statement(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "create_database_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, AseTypes.ASE_CREATE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0, AseTypes.ASE_CREATE_CATALOG_STATEMENT, null);
    // The whole CREATE ... DATABASE prefix is the pin, so the catalog name and options are only
    // tried after DATABASE is found.
    r = create_database_statement_0(b, l + 1);
    p = r;
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE));
    r = p && create_database_statement_2(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_database_statement_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "create_database_statement_0")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    // Pin 0 means both tokens are required and nothing is consumed if either is missing; the
    // no-flag form is tried first.
    r = AseGeneratedParserUtil.parseTokens(b, 0, AseTypes.ASE_CREATE, AseTypes.ASE_DATABASE);
    if (!r) r = create_database_statement_0_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_database_statement_0_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "create_database_statement_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_CREATE);
    r = r && create_database_statement_0_1_1(b, l + 1);
    r = r && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_DATABASE);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_database_statement_0_1_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "create_database_statement_0_1_1")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    // Requires at least one flag; together with the branch above this gives database_flag* between
    // CREATE and DATABASE.
    r = database_flag(b, l + 1);
    while (r) {
      int c = AseGeneratedParserUtil.current_position_(b);
      if (!database_flag(b, l + 1)) break;
      // Stops when an iteration consumed nothing, so a rule that matches empty input cannot loop
      // forever.
      if (!AseGeneratedParserUtil.empty_element_parsed_guard_(b, "create_database_statement_0_1_1", c)) break;
    }
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_database_statement_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "create_database_statement_2")) return false;
    while (true) {
      int c = AseGeneratedParserUtil.current_position_(b);
      if (!database_option(b, l + 1)) break;
      if (!AseGeneratedParserUtil.empty_element_parsed_guard_(b, "create_database_statement_2", c)) break;
    }
    return true;
  }

  /**
   * CREATE DEFAULT [or_replace] REF AS EXPR
   */
  public static boolean create_default_statement(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "create_default_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, AseTypes.ASE_CREATE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0, AseTypes.ASE_CREATE_DEFAULT_STATEMENT, null);
    // With only two tokens, pin 2 is never reached inside the list, so both CREATE and DEFAULT
    // must match before the section's pin applies.
    r = AseGeneratedParserUtil.consumeTokens(b, 2, AseTypes.ASE_CREATE, AseTypes.ASE_DEFAULT);
    p = r;
    r = r && AseGeneratedParserUtil.report_error_(b, create_default_statement_2(b, l + 1));
    r = p && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.parseReference(b, l + 1, AseElementTypes.Extra.ASE_DEFAULT_REFERENCE)) && r;
    r = p && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_AS)) && r;
    r = p && AseExpressionParsing.value_expression(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_default_statement_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "create_default_statement_2")) return false;
    // or_replace is optional; its result is deliberately ignored.
    or_replace(b, l + 1);
    return true;
  }

  /**
   * CREATE ENCRYPTION KEY...
   */
  public static boolean create_encryption_key_statement(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "create_encryption_key_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, AseTypes.ASE_CREATE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0, AseTypes.ASE_CREATE_ENCRYPTION_KEY_STATEMENT, null);
    // CREATE ENCRYPTION is enough to commit; a missing KEY is reported as an error.
    r = AseGeneratedParserUtil.consumeTokens(b, 2, AseTypes.ASE_CREATE, AseTypes.ASE_ENCRYPTION, AseTypes.ASE_KEY);
    p = r;
    r = r && create_encryption_key_statement_3(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_encryption_key_statement_3(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "create_encryption_key_statement_3")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    // Order matters: the MASTER and system-key forms check their leading token before the generic
    // named-key form, which could otherwise take those names as a plain reference.
    r = create_encryption_key_statement_3_0(b, l + 1);
    if (!r) r = create_encryption_key_statement_3_1(b, l + 1);
    if (!r) r = create_encryption_key_statement_3_2(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * [DUAL] MASTER REF [FOR AES] with_passwd_clause
   */
  private static boolean create_encryption_key_statement_3_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "create_encryption_key_statement_3_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = create_encryption_key_statement_3_0_0(b, l + 1);
    r = r && create_encryption_key_statement_3_0_1(b, l + 1);
    // The pin is set only after DUAL and the MASTER check, so a plain key name falls through to
    // the later alternatives.
    p = r;
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.parseReference(b, l + 1, AseElementTypes.Extra.ASE_ENCRYPTION_KEY_REFERENCE));
    r = p && AseGeneratedParserUtil.report_error_(b, create_encryption_key_statement_3_0_3(b, l + 1)) && r;
    r = p && with_passwd_clause(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_encryption_key_statement_3_0_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "create_encryption_key_statement_3_0_0")) return false;
    AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_DUAL);
    return true;
  }

  // MASTER
  private static boolean create_encryption_key_statement_3_0_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "create_encryption_key_statement_3_0_1")) return false;
    boolean r;
    // Modifier 8 is a positive lookahead: MASTER is required but not consumed, and the reference
    // parsed next starts at that same token.
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 8);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_MASTER_TOKEN);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [FOR AES]
  private static boolean create_encryption_key_statement_3_0_3(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "create_encryption_key_statement_3_0_3")) return false;
    // Pin 1: FOR commits the clause, so FOR without AES is an error instead of an unmatched
    // optional.
    AseGeneratedParserUtil.parseTokens(b, 1, AseTypes.ASE_FOR, AseTypes.ASE_AES);
    return true;
  }

  /**
   * (SYB_EXTPASSWDKEY | SYB_SYSCOMMKEY) REF [with_static_master_key]
   */
  private static boolean create_encryption_key_statement_3_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "create_encryption_key_statement_3_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = create_encryption_key_statement_3_1_0(b, l + 1);
    p = r;
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.parseReference(b, l + 1, AseElementTypes.Extra.ASE_ENCRYPTION_KEY_REFERENCE));
    r = p && create_encryption_key_statement_3_1_2(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SYB_EXTPASSWDKEY | SYB_SYSCOMMKEY
  private static boolean create_encryption_key_statement_3_1_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "create_encryption_key_statement_3_1_0")) return false;
    boolean r;
    // Same positive lookahead as the MASTER branch: the key token stays in place and becomes the
    // reference that follows.
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 8);
    r = create_encryption_key_statement_3_1_0_0(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean create_encryption_key_statement_3_1_0_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "create_encryption_key_statement_3_1_0_0")) return false;
    boolean r;
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_SYB_EXTPASSWDKEY_TOKEN);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_SYB_SYSCOMMKEY_TOKEN);
    return r;
  }

  // [with_static_master_key]
  private static boolean create_encryption_key_statement_3_1_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "create_encryption_key_statement_3_1_2")) return false;
    with_static_master_key(b, l + 1);
    return true;
  }

  /**
   * REF encryption_key_option*
   */
  private static boolean create_encryption_key_statement_3_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "create_encryption_key_statement_3_2")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    // The key reference is the pin; any number of options, including none, may follow.
    r = AseGeneratedParserUtil.parseReference(b, l + 1, AseElementTypes.Extra.ASE_ENCRYPTION_KEY_REFERENCE);
    p = r;
    r = r && create_encryption_key_statement_3_2_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_encryption_key_statement_3_2_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "create_encryption_key_statement_3_2_1")) return false;
    while (true) {
      int c = AseGeneratedParserUtil.current_position_(b);
      // An empty option list is valid; the progress guard ends the loop when an option consumes no
      // tokens.
      if (!encryption_key_option(b, l + 1)) break;
      if (!AseGeneratedParserUtil.empty_element_parsed_guard_(b, "create_encryption_key_statement_3_2_1", c)) break;
    }
    return true;
  }

  /**
   * CREATE EXISTING TABLE...
   */
  public static boolean create_existing_table_statement(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "create_existing_table_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, AseTypes.ASE_CREATE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0, AseTypes.ASE_CREATE_TABLE_STATEMENT, null);
    // CREATE EXISTING commits to this statement; a missing TABLE is reported rather than tried as
    // another CREATE form.
    r = AseGeneratedParserUtil.consumeTokens(b, 2, AseTypes.ASE_CREATE, AseTypes.ASE_EXISTING, AseTypes.ASE_TABLE);
    p = r;
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    // The column list is still attempted after a bad table name, because each step is gated on the
    // pin only.
    r = p && AseGeneratedParserUtil.report_error_(b, table_element_list_lazy(b, l + 1)) && r;
    r = p && AseGeneratedParserUtil.report_error_(b, create_existing_table_statement_5(b, l + 1)) && r;
    r = p && AseGeneratedParserUtil.report_error_(b, create_existing_table_statement_6(b, l + 1)) && r;
    r = p && create_existing_table_statement_7(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_existing_table_statement_5(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "create_existing_table_statement_5")) return false;
    // The clause is optional, so its result is dropped and this wrapper always succeeds.
    create_existing_table_statement_5_0(b, l + 1);
    return true;
  }

}
