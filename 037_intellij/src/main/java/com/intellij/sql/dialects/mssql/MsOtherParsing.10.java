package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;

/**
 * The suppressions cover the repeated reassignment of r and p. Every rule below assigns both
 * values even where a later step never reads them.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class MsOtherParsing {
  /* ********************************************************** */
  // WITH restore_log_with_option [ ,...n ]
  static boolean restore_log_with_options_clause(PsiBuilder b, int l) {
    // The depth guard returns false once the nesting level l gets too deep. Each nested call
    // passes l + 1, so deeply nested input fails instead of overflowing the stack.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_log_with_options_clause")) return false;
    // This cheap look-ahead rejects any input that does not start with WITH before a marker is
    // opened.
    if (!MsGeneratedParserUtil.nextTokenIs(b, MsTypes.MSSQL_WITH)) return false;
    boolean r, p;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_WITH);
    // Once WITH is consumed, the clause counts as matched even if the option list after it is
    // broken. The errors are reported inside this clause and the caller does not try other
    // alternatives.
    p = r; // pin = 1
    r = r && MsGeneratedParser.comma_list(b, l + 1, restore_log_with_option_parser_);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // RESTORE MASTER KEY [ FROM FILE = [ 'offline_key_location' | @location_data_source_name ]  ]
  //       DECRYPTION BY PASSWORD = { 'offline_password' | password_data_source_name }
  //       ENCRYPTION BY PASSWORD = 'offline_password'
  //       [force]
  public static boolean restore_master_key_statement(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_master_key_statement")) return false;
    if (!MsGeneratedParserUtil.nextTokenIs(b, MsTypes.MSSQL_RESTORE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0, MsTypes.MSSQL_RESTORE_MASTER_KEY_STATEMENT, null);
    // The pin argument 2 means the first two tokens decide the match. For example, after RESTORE
    // MASTER, a missing KEY is reported but the rule still returns true. RESTORE followed by
    // anything else fails, so other RESTORE statements can still be tried.
    r = MsGeneratedParserUtil.consumeTokens(b, 2, MsTypes.MSSQL_RESTORE, MsTypes.MSSQL_MASTER, MsTypes.MSSQL_KEY);
    p = r; // pin = 1
    r = r && MsGeneratedParserUtil.report_error_(b, MsDdlParsing.from_file_clause(b, l + 1));
    // The form p && X && r makes each clause run even when an earlier one failed. For example, a
    // bad FROM FILE still lets DECRYPTION and ENCRYPTION be parsed and checked. Writing r && X
    // would skip the later clauses.
    r = p && MsGeneratedParserUtil.report_error_(b, MsDdlParsing.decryption_by_password_clause(b, l + 1)) && r;
    r = p && MsGeneratedParserUtil.report_error_(b, MsDdlParsing.encryption_by_password_clause(b, l + 1)) && r;
    // FORCE is optional, so this step only fails when the depth guard trips.
    r = p && restore_master_key_statement_6(b, l + 1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [force]
  private static boolean restore_master_key_statement_6(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_master_key_statement_6")) return false;
    MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_FORCE);
    return true;
  }

  /* ********************************************************** */
  // MEDIANAME = ident_token_or_variable
  //       | MEDIAPASSWORD = STRING_LITERAL
  static boolean restore_mediaset_option(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_mediaset_option")) return false;
    // Either keyword may start an option. Any other token fails at once without creating a marker.
    if (!MsGeneratedParserUtil.nextTokenIs(b, "", MsTypes.MSSQL_MEDIANAME, MsTypes.MSSQL_MEDIAPASSWORD)) return false;
    boolean r;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    r = restore_mediaset_option_0(b, l + 1);
    // The second alternative is tried only when the first did not match. The first returns true as
    // soon as MEDIANAME is seen, even if the value after it is missing.
    if (!r) r = restore_mediaset_option_1(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MEDIANAME = ident_token_or_variable
  private static boolean restore_mediaset_option_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_mediaset_option_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    // With pin 1, MEDIANAME alone commits this alternative. A missing "=" is reported, not treated
    // as a mismatch.
    r = MsGeneratedParserUtil.consumeTokens(b, 1, MsTypes.MSSQL_MEDIANAME, MsTypes.MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && ident_token_or_variable(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MEDIAPASSWORD = STRING_LITERAL
  private static boolean restore_mediaset_option_1(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_mediaset_option_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    r = MsGeneratedParserUtil.consumeTokens(b, 1, MsTypes.MSSQL_MEDIAPASSWORD, MsTypes.MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && MsGeneratedParserUtil.parseString(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // STATS [ = percentage ]
  static boolean restore_monitoring_option(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_monitoring_option")) return false;
    if (!MsGeneratedParserUtil.nextTokenIs(b, MsTypes.MSSQL_STATS)) return false;
    boolean r, p;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_STATS);
    p = r; // pin = 1
    r = r && restore_monitoring_option_1(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ = percentage ]
  private static boolean restore_monitoring_option_1(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_monitoring_option_1")) return false;
    // The result is ignored because the "= percentage" part is optional. If "=" is present but the
    // number is not, the pinned inner rule still returns true after reporting the error.
    restore_monitoring_option_1_0(b, l + 1);
    return true;
  }

  // = percentage
  private static boolean restore_monitoring_option_1_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_monitoring_option_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && MsGeneratedParserUtil.parseNumber(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // MOVE STRING_LITERAL TO STRING_LITERAL [ ,...n ]
  static boolean restore_operation_option(PsiBuilder b, int l) {
    // This rule parses one or more MOVE clauses separated by commas. It has no depth guard of its
    // own; the per-item parser below runs the guard.
    return MsGeneratedParser.comma_list_weak(b, l + 1, restore_operation_option_0_0_parser_);
  }

  // MOVE STRING_LITERAL TO STRING_LITERAL
  private static boolean restore_operation_option_0_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_operation_option_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    // There is no pin here, so MOVE 'a' TO must be complete. Otherwise the whole item rolls back
    // and returns false.
    r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_MOVE);
    r = r && MsGeneratedParserUtil.parseString(b, l + 1);
    r = r && MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_TO);
    r = r && MsGeneratedParserUtil.parseString(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // STOPATMARK = STRING_LITERAL [ AFTER DATETIME ]
  // |       STOPAT = STRING_LITERAL
  // |       STOPBEFOREMARK = STRING_LITERAL [ AFTER DATETIME ]
  static boolean restore_point_in_time_option(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_point_in_time_option")) return false;
    boolean r;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    // The alternatives are tried in order. Each one is pinned on its keyword plus "=", so the
    // first keyword that matches decides the branch.
    r = restore_point_in_time_option_0(b, l + 1);
    if (!r) r = restore_point_in_time_option_1(b, l + 1);
    if (!r) r = restore_point_in_time_option_2(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // STOPATMARK = STRING_LITERAL [ AFTER DATETIME ]
  private static boolean restore_point_in_time_option_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_point_in_time_option_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    r = MsGeneratedParserUtil.consumeTokens(b, 1, MsTypes.MSSQL_STOPATMARK, MsTypes.MSSQL_OP_EQ);
    p = r; // pin = 1
    // A missing string is reported, but the optional AFTER DATETIME part is still attempted at
    // line 163.
    r = r && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.parseString(b, l + 1));
    r = p && after_datetime_option(b, l + 1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // STOPAT = STRING_LITERAL
  private static boolean restore_point_in_time_option_1(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_point_in_time_option_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    r = MsGeneratedParserUtil.consumeTokens(b, 1, MsTypes.MSSQL_STOPAT, MsTypes.MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && MsGeneratedParserUtil.parseString(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // STOPBEFOREMARK = STRING_LITERAL [ AFTER DATETIME ]
  private static boolean restore_point_in_time_option_2(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_point_in_time_option_2")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    r = MsGeneratedParserUtil.consumeTokens(b, 1, MsTypes.MSSQL_STOPBEFOREMARK, MsTypes.MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.parseString(b, l + 1));
    r = p && after_datetime_option(b, l + 1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // RECOVERY  | NORECOVERY  | STANDBY = undo_file_name
  static boolean restore_recover_standby_option(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_recover_standby_option")) return false;
    boolean r;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    // The three keywords are distinct tokens, so their order does not change which alternative
    // matches.
    r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_RECOVERY);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_NORECOVERY);
    if (!r) r = restore_recover_standby_option_2(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // STANDBY = undo_file_name
  private static boolean restore_recover_standby_option_2(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_recover_standby_option_2")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    r = MsGeneratedParserUtil.consumeTokens(b, 1, MsTypes.MSSQL_STANDBY, MsTypes.MSSQL_OP_EQ);
    p = r; // pin = 1
    // The undo file name is parsed as a reference to a logical file, not as a plain string.
    r = r && MsGeneratedParserUtil.parseReference(b, l + 1, MsElementTypes.Extra.MSSQL_LOGICAL_FILE_REFERENCE);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // RESTORE REWINDONLY
  //       backup_device_list
  //       [ WITH { UNLOAD | NOUNLOAD } ]
  public static boolean restore_rewindonly_statement(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_rewindonly_statement")) return false;
    if (!MsGeneratedParserUtil.nextTokenIs(b, MsTypes.MSSQL_RESTORE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0, MsTypes.MSSQL_RESTORE_REWINDONLY_STATEMENT, null);
    // Pin 2: RESTORE REWINDONLY commits the statement. A plain RESTORE fails here so other RESTORE
    // forms remain open.
    r = MsGeneratedParserUtil.consumeTokens(b, 2, MsTypes.MSSQL_RESTORE, MsTypes.MSSQL_REWINDONLY);
    p = r; // pin = 1
    r = r && MsGeneratedParserUtil.report_error_(b, backup_device_list(b, l + 1));
    // The WITH part is optional, but it is still parsed after a broken device list because p stays
    // true.
    r = p && restore_rewindonly_statement_3(b, l + 1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ WITH { UNLOAD | NOUNLOAD } ]
  private static boolean restore_rewindonly_statement_3(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_rewindonly_statement_3")) return false;
    restore_rewindonly_statement_3_0(b, l + 1);
    return true;
  }

  // WITH { UNLOAD | NOUNLOAD }
  private static boolean restore_rewindonly_statement_3_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_rewindonly_statement_3_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_WITH);
    p = r; // pin = 1
    r = r && restore_rewindonly_statement_3_0_1(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // UNLOAD | NOUNLOAD
  private static boolean restore_rewindonly_statement_3_0_1(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_rewindonly_statement_3_0_1")) return false;
    boolean r;
    // A single-token choice needs no marker, because a failed consumeToken consumes nothing.
    r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_UNLOAD);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_NOUNLOAD);
    return r;
  }

  /* ********************************************************** */
  // RESTORE SERVICE MASTER KEY FROM FILE = 'path_to_file'
  //       DECRYPTION BY PASSWORD = 'password'
  //       [FORCE]
  public static boolean restore_service_master_key_statement(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_service_master_key_statement")) return false;
    if (!MsGeneratedParserUtil.nextTokenIs(b, MsTypes.MSSQL_RESTORE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0,
      MsTypes.MSSQL_RESTORE_SERVICE_MASTER_KEY_STATEMENT, null);
    // Pin 2: RESTORE SERVICE commits the statement. A missing MASTER or KEY is reported but the
    // rule still returns true.
    r = MsGeneratedParserUtil.consumeTokens(b, 2, MsTypes.MSSQL_RESTORE, MsTypes.MSSQL_SERVICE, MsTypes.MSSQL_MASTER, MsTypes.MSSQL_KEY);
    p = r; // pin = 1
    r = r && MsGeneratedParserUtil.report_error_(b, MsDdlParsing.from_file_clause(b, l + 1));
    r = p && MsGeneratedParserUtil.report_error_(b, MsDdlParsing.decryption_by_password_clause(b, l + 1)) && r;
    r = p && restore_service_master_key_statement_6(b, l + 1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [FORCE]
  private static boolean restore_service_master_key_statement_6(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_service_master_key_statement_6")) return false;
    MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_FORCE);
    return true;
  }

  /* ********************************************************** */
  // REWIND  | NOREWIND | UNLOAD | NOUNLOAD
  static boolean restore_tape_option(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_tape_option")) return false;
    boolean r;
    r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_REWIND);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_NOREWIND);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_UNLOAD);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_NOUNLOAD);
    return r;
  }

  /* ********************************************************** */
  // LOADHISTORY
  //        | restore_operation_option
  //        | restore_backupset_option
  //        | restore_mediaset_option
  //        | restore_error_management_option
  //        | restore_monitoring_option
  //        | restore_tape_option
  public static boolean restore_verifyonly_option(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_verifyonly_option")) return false;
    boolean r;
    // The frame name in quotes is what error messages show when none of the alternatives matches.
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0, MsTypes.MSSQL_RESTORE_VERIFYONLY_OPTION, "<restore verifyonly option>");
    // The first alternative that returns true wins. Pinned alternatives such as STATS return true
    // even when their tail is broken, so the later ones are then not tried.
    r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_LOADHISTORY);
    if (!r) r = restore_operation_option(b, l + 1);
    if (!r) r = restore_backupset_option(b, l + 1);
    if (!r) r = restore_mediaset_option(b, l + 1);
    if (!r) r = restore_error_management_option(b, l + 1);
    if (!r) r = restore_monitoring_option(b, l + 1);
    if (!r) r = restore_tape_option(b, l + 1);
    // The pin is passed as false, so when nothing matched, the marker is dropped and the position
    // restored for the caller.
    MsGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // RESTORE VERIFYONLY
  //       FROM <backup_device> [ ,...n ]
  //       [ WITH <verifyonly_option> [ ,...n ] ]
  public static boolean restore_verifyonly_statement(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_verifyonly_statement")) return false;
    if (!MsGeneratedParserUtil.nextTokenIs(b, MsTypes.MSSQL_RESTORE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0,
      MsTypes.MSSQL_RESTORE_VERIFYONLY_STATEMENT, null);
    // Pin 2: RESTORE VERIFYONLY commits the statement. A missing FROM is reported but still counts
    // as this statement.
    r = MsGeneratedParserUtil.consumeTokens(b, 2, MsTypes.MSSQL_RESTORE, MsTypes.MSSQL_VERIFYONLY, MsTypes.MSSQL_FROM);
    p = r; // pin = 1
    r = r && MsGeneratedParserUtil.report_error_(b, backup_device_list(b, l + 1));
    r = p && restore_verifyonly_statement_4(b, l + 1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ WITH <verifyonly_option> [ ,...n ] ]
  private static boolean restore_verifyonly_statement_4(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_verifyonly_statement_4")) return false;
    // The result is ignored because the WITH clause is optional. If no WITH follows, nothing is
    // consumed.
    restore_verifyonly_with_options_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // WITH <verifyonly_option> [ ,...n ]
  static boolean restore_verifyonly_with_options_clause(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_verifyonly_with_options_clause")) return false;
    if (!MsGeneratedParserUtil.nextTokenIs(b, MsTypes.MSSQL_WITH)) return false;
    boolean r, p;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_WITH);
    p = r; // pin = 1
    r = r && MsGeneratedParser.comma_list(b, l + 1, restore_verifyonly_option_parser_);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ROLLBACK [ commit_rollback_tail ]
  public static boolean rollback_statement(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "rollback_statement")) return false;
    if (!MsGeneratedParserUtil.nextTokenIs(b, MsTypes.MSSQL_ROLLBACK)) return false;
    boolean r;
    // No pin is used here. Once ROLLBACK is consumed the statement matches, because the optional
    // tail always succeeds apart from the depth guard.
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_ROLLBACK);
    r = r && rollback_statement_1(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, MsTypes.MSSQL_ROLLBACK_STATEMENT, r);
    return r;
  }

  // [ commit_rollback_tail ]
  private static boolean rollback_statement_1(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "rollback_statement_1")) return false;
    commit_rollback_tail(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // SAVE { TRAN[SACTION] } { savepoint_name | @savepoint_variable }
  public static boolean save_transaction_statement(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "save_transaction_statement")) return false;
    if (!MsGeneratedParserUtil.nextTokenIs(b, MsTypes.MSSQL_SAVE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0, MsTypes.MSSQL_SAVE_TRANSACTION_STATEMENT, null);
    r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_SAVE);
    r = r && tran_or_transaction(b, l + 1);
    // The pin comes after the second element. SAVE alone does not commit, so SAVE without TRAN or
    // TRANSACTION rolls back and returns false, leaving the input for other SAVE statements. Once
    // TRAN or TRANSACTION follows, a missing name is reported instead.
    p = r; // pin = 2
    r = r && tx_def_or_variable(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // These fields wrap the item rules so they can be passed to the comma-list helpers. Each call
  // adds one to the depth.
  static final GeneratedParserUtilBase.Parser restore_log_with_option_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return restore_log_with_option(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser restore_operation_option_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return restore_operation_option_0_0(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser restore_verifyonly_option_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return restore_verifyonly_option(b, l + 1);
    }
  };
}
