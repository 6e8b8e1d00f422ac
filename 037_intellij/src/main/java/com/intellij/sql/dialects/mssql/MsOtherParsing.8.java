package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.mssql.MsDdlParsing.add_sensitivity_classification_statement;
import static com.intellij.sql.dialects.mssql.MsDdlParsing.setuser_statement;
import static com.intellij.sql.dialects.mssql.MsDmlParsing.select_target_list;
import static com.intellij.sql.dialects.mssql.MsDmlParsing.where_clause;
import static com.intellij.sql.dialects.mssql.MsExpressionParsing.value_expression;
import static com.intellij.sql.dialects.mssql.MsGeneratedParser.comma_list;
import static com.intellij.sql.dialects.mssql.MsGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MsTypes.*;

/**
 * Parser rules for MS SQL's miscellaneous statements.
 */
public class MsOtherParsing {
  static boolean index_name_or_id(PsiBuilder b, int l) {
    // recursion_guard_ makes every rule here fail once nesting depth l passes the limit, so deeply
    // nested input does not overflow the stack.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "index_name_or_id")) return false;
    Marker m = enter_section_(b);
    // A named index reference is tried first. A bare number is accepted as an index id only when
    // no reference parses.
    boolean r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // KILL kill_statement_1
  public static boolean kill_statement(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "kill_statement")) return false;
    if (!nextTokenIs(b, MSSQL_KILL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_KILL_STATEMENT, null);
    r = consumeToken(b, MSSQL_KILL);
    // Pinned after KILL: once KILL is consumed the statement is reported as matched even if
    // nothing valid follows, so other_statement does not try later alternatives and the error
    // stays inside the KILL node.
    p = r; // pin = 1
    r = r && kill_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // kill_statement_1_0|kill_statement_1_1|kill_statement_1_2
  private static boolean kill_statement_1(PsiBuilder b, int l) {
    // Order matters. The two keyword-led forms are tried before the bare value_expression form,
    // because that form is pinned as soon as value_expression succeeds and would commit to the
    // wrong branch.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "kill_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = kill_statement_1_0(b, l + 1);
    if (!r) r = kill_statement_1_1(b, l + 1);
    if (!r) r = kill_statement_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // QUERY NOTIFICATION SUBSCRIPTION (ALL | value_expression)
  private static boolean kill_statement_1_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "kill_statement_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1 inside consumeTokens: after QUERY matches, the branch is committed and a missing
    // NOTIFICATION or SUBSCRIPTION is reported as an error rather than falling through to the next
    // KILL form.
    r = consumeTokens(b, 1, MSSQL_QUERY, MSSQL_NOTIFICATION, MSSQL_SUBSCRIPTION);
    p = r; // pin = 1
    r = r && kill_statement_1_0_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALL | value_expression
  private static boolean kill_statement_1_0_3(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "kill_statement_1_0_3")) return false;
    boolean r;
    // ALL is checked before value_expression so the keyword is consumed as a token and not handed
    // to the expression parser.
    r = consumeToken(b, MSSQL_ALL);
    if (!r) r = value_expression(b, l + 1);
    return r;
  }

  // STATS JOB <<integer_number>>
  private static boolean kill_statement_1_1(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "kill_statement_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Committed after STATS, so "KILL STATS" without JOB or a number is an error here and does not
    // fall back to the expression form.
    r = consumeTokens(b, 1, MSSQL_STATS, MSSQL_JOB);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // value_expression kill_statement_1_2_1
  private static boolean kill_statement_1_2(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "kill_statement_1_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = value_expression(b, l + 1);
    p = r; // pin = 1
    r = r && kill_statement_1_2_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (WITH STATUSONLY)?
  private static boolean kill_statement_1_2_1(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "kill_statement_1_2_1")) return false;
    // The result is ignored, so the clause is optional. With pin 1, a lone WITH is reported as an
    // error for the missing STATUSONLY instead of being left unconsumed.
    MsGeneratedParserUtil.parseTokens(b, 1, MSSQL_WITH, MSSQL_STATUSONLY);
    return true;
  }

  /* ********************************************************** */
  // MIRROR TO backup_device_list
  public static boolean mirror_to_clause(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "mirror_to_clause")) return false;
    if (!nextTokenIs(b, MSSQL_MIRROR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_MIRROR_TO_CLAUSE, null);
    r = consumeTokens(b, 1, MSSQL_MIRROR, MSSQL_TO);
    p = r; // pin = 1
    r = r && backup_device_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // MOVE CONVERSATION variable TO variable
  public static boolean move_conversation_statement(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "move_conversation_statement")) return false;
    if (!nextTokenIs(b, MSSQL_MOVE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_MOVE_CONVERSATION_STATEMENT, null);
    // Pin 2: both MOVE and CONVERSATION must match before the rule commits. MOVE alone still lets
    // other alternatives be tried.
    r = consumeTokens(b, 2, MSSQL_MOVE, MSSQL_CONVERSATION);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE));
    // After the pin, each later piece is still attempted even when an earlier one failed. That way
    // recovery keeps consuming the statement and reports every missing part. The final piece has
    // no report_error_ because exit_section_ reports it.
    r = p && report_error_(b, consumeToken(b, MSSQL_TO)) && r;
    r = p && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // checkpoint_statement
  //   | dbcc_statement
  //   | kill_statement
  //   | reconfigure_statement
  //   | shutdown_statement
  //   | print_statement
  //   | backup_database_statement
  //   | backup_log_statement
  //   | backup_certificate_statement
  //   | backup_master_key_statement
  //   | backup_service_master_key_statement
  //   | restore_master_key_statement
  //   | restore_service_master_key_statement
  //   | restore_database_statement
  //   | restore_log_statement
  //   | restore_filelistonly_statement
  //   | restore_headeronly_statement
  //   | restore_labelonly_statement
  //   | restore_rewindonly_statement
  //   | restore_verifyonly_statement
  //   | use_catalog_statement
  //   | set_statement
  //   | start_transaction_statement
  //   | commit_statement
  //   | rollback_statement
  //   | save_transaction_statement
  //   | begin_conversation_timer_statement
  //   | begin_dialog_conversation_statement
  //   | end_conversation_statement
  //   | get_transmission_status_statement
  //   | get_conversation_group_statement
  //   | move_conversation_statement
  //   | receive_statement
  //   | send_statement
  //   | setuser_statement
  //   | add_sensitivity_classification_statement
  public static boolean other_statement(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "other_statement")) return false;
    // _COLLAPSE_ with the "<other statement>" frame name: when no alternative matches, the error
    // mentions this name. The first alternative that succeeds or pins wins, so reordering these
    // calls changes which statement a shared prefix commits to.
    Marker m = enter_section_(b, l, _COLLAPSE_, MSSQL_OTHER_STATEMENT, "<other statement>");
    boolean r;
    r = checkpoint_statement(b, l + 1);
    if (!r) r = dbcc_statement(b, l + 1);
    if (!r) r = kill_statement(b, l + 1);
    if (!r) r = reconfigure_statement(b, l + 1);
    if (!r) r = shutdown_statement(b, l + 1);
    if (!r) r = print_statement(b, l + 1);
    if (!r) r = backup_database_statement(b, l + 1);
    if (!r) r = backup_log_statement(b, l + 1);
    if (!r) r = backup_certificate_statement(b, l + 1);
    if (!r) r = backup_master_key_statement(b, l + 1);
    if (!r) r = backup_service_master_key_statement(b, l + 1);
    if (!r) r = restore_master_key_statement(b, l + 1);
    if (!r) r = restore_service_master_key_statement(b, l + 1);
    // Several RESTORE forms share the RESTORE keyword. restore_database_statement pins only after
    // RESTORE DATABASE, so RESTORE LOG and the other forms below are still reached.
    if (!r) r = restore_database_statement(b, l + 1);
    if (!r) r = restore_log_statement(b, l + 1);
    if (!r) r = restore_filelistonly_statement(b, l + 1);
    if (!r) r = restore_headeronly_statement(b, l + 1);
    if (!r) r = restore_labelonly_statement(b, l + 1);
    if (!r) r = restore_rewindonly_statement(b, l + 1);
    if (!r) r = restore_verifyonly_statement(b, l + 1);
    if (!r) r = use_catalog_statement(b, l + 1);
    if (!r) r = set_statement(b, l + 1);
    if (!r) r = start_transaction_statement(b, l + 1);
    if (!r) r = commit_statement(b, l + 1);
    if (!r) r = rollback_statement(b, l + 1);
    if (!r) r = save_transaction_statement(b, l + 1);
    if (!r) r = begin_conversation_timer_statement(b, l + 1);
    if (!r) r = begin_dialog_conversation_statement(b, l + 1);
    if (!r) r = end_conversation_statement(b, l + 1);
    if (!r) r = get_transmission_status_statement(b, l + 1);
    if (!r) r = get_conversation_group_statement(b, l + 1);
    if (!r) r = move_conversation_statement(b, l + 1);
    if (!r) r = receive_statement(b, l + 1);
    if (!r) r = send_statement(b, l + 1);
    if (!r) r = setuser_statement(b, l + 1);
    if (!r) r = add_sensitivity_classification_statement(b, l + 1);
    // Never pinned itself: a failure here is a plain failure that callers can fall back from.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // PRINT value_expression
  public static boolean print_statement(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "print_statement")) return false;
    if (!nextTokenIs(b, MSSQL_PRINT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // No pin. If the expression after PRINT is missing, the whole section, including PRINT, is
    // rolled back and the rule fails.
    r = consumeToken(b, MSSQL_PRINT);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, MSSQL_PRINT_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // RECEIVE receive_statement_1 select_target_list FROM queue_reference receive_statement_5 where_clause?
  public static boolean receive_statement(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "receive_statement")) return false;
    if (!nextTokenIs(b, MSSQL_RECEIVE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_RECEIVE_STATEMENT, null);
    r = consumeToken(b, MSSQL_RECEIVE);
    r = r && receive_statement_1(b, l + 1);
    // Pin 2 counts receive_statement_1, which always succeeds. The rule is therefore committed as
    // soon as RECEIVE is consumed.
    p = r; // pin = 2
    r = r && report_error_(b, select_target_list(b, l + 1));
    r = p && report_error_(b, consumeToken(b, MSSQL_FROM)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, MsElementTypes.Extra.MSSQL_QUEUE_REFERENCE)) && r;
    r = p && report_error_(b, receive_statement_5(b, l + 1)) && r;
    // where_clause is optional and receive_statement_6 always returns true. This term only fails
    // if an earlier required piece failed.
    r = p && receive_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // receive_statement_1 ::= receive_statement_1_0?
  private static boolean receive_statement_1(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "receive_statement_1")) return false;
    receive_statement_1_0(b, l + 1);
    return true;
  }

  // TOP value_expression
  private static boolean receive_statement_1_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "receive_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_TOP);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (INTO variable)?
  private static boolean receive_statement_5(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "receive_statement_5")) return false;
    receive_statement_5_0(b, l + 1);
    return true;
  }

  // INTO variable
  private static boolean receive_statement_5_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "receive_statement_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_INTO);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // where_clause?
  private static boolean receive_statement_6(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "receive_statement_6")) return false;
    where_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // RECONFIGURE (WITH OVERRIDE)?
  public static boolean reconfigure_statement(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "reconfigure_statement")) return false;
    if (!nextTokenIs(b, MSSQL_RECONFIGURE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_RECONFIGURE);
    r = r && reconfigure_statement_1(b, l + 1);
    exit_section_(b, m, MSSQL_RECONFIGURE_STATEMENT, r);
    return r;
  }

  // (WITH OVERRIDE)?
  private static boolean reconfigure_statement_1(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "reconfigure_statement_1")) return false;
    MsGeneratedParserUtil.parseTokens(b, 0, MSSQL_WITH, MSSQL_OVERRIDE);
    return true;
  }

  /* ********************************************************** */
  // restore_backupset_option_0 | restore_backupset_option_1
  static boolean restore_backupset_option(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_backupset_option")) return false;
    // Fast rejection before creating a marker: only FILE or PASSWORD can start a backup-set
    // option.
    if (!nextTokenIs(b, "", MSSQL_FILE, MSSQL_PASSWORD)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = restore_backupset_option_0(b, l + 1);
    if (!r) r = restore_backupset_option_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FILE '=' <<integer_number>>
  private static boolean restore_backupset_option_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_backupset_option_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Committed after FILE, so "FILE =" without a number reports an error rather than trying the
    // PASSWORD form.
    r = consumeTokens(b, 1, MSSQL_FILE, MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PASSWORD '=' string
  private static boolean restore_backupset_option_1(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_backupset_option_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MSSQL_PASSWORD, MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // FROM DATABASE_SNAPSHOT '=' catalog_reference
  static boolean restore_database_from_snapshot(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_database_from_snapshot")) return false;
    if (!nextTokenIs(b, MSSQL_FROM)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 2: FROM alone does not commit. This lets restore_database_statement_3 fall back to its
    // second alternative when DATABASE_SNAPSHOT does not follow FROM.
    r = consumeTokens(b, 2, MSSQL_FROM, MSSQL_DATABASE_SNAPSHOT, MSSQL_OP_EQ);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // RESTORE DATABASE catalog_reference restore_database_statement_3
  public static boolean restore_database_statement(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_database_statement")) return false;
    if (!nextTokenIs(b, MSSQL_RESTORE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_RESTORE_DATABASE_STATEMENT, null);
    r = consumeTokens(b, 2, MSSQL_RESTORE, MSSQL_DATABASE);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE));
    // Runs even when the catalog reference failed, so the rest of the statement is still parsed
    // after a missing name.
    r = p && restore_database_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // restore_database_from_snapshot | restore_database_statement_3_1
  private static boolean restore_database_statement_3(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_database_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The snapshot form is tried first because it starts with a distinct FROM DATABASE_SNAPSHOT
    // pair and pins only after both.
    r = restore_database_from_snapshot(b, l + 1);
    if (!r) r = restore_database_statement_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // restore_database_statement_3_1_0
  // restore_database_statement_3_1_1
  // restore_database_statement_3_1_2
  // restore_database_statement_3_1_3
  private static boolean restore_database_statement_3_1(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_database_statement_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = restore_database_statement_3_1_0(b, l + 1);
    r = r && restore_database_statement_3_1_1(b, l + 1);
    r = r && restore_database_statement_3_1_2(b, l + 1);
    r = r && restore_database_statement_3_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // restore_database_statement_3_1_0 ::= restore_database_statement_3_1_0_0?
  private static boolean restore_database_statement_3_1_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_database_statement_3_1_0")) return false;
    // The result is ignored: PAGE '=' string is optional. Once PAGE is seen, a missing '=' or
    // string is still reported.
    restore_database_statement_3_1_0_0(b, l + 1);
    return true;
  }

  // PAGE '=' string
  private static boolean restore_database_statement_3_1_0_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_database_statement_3_1_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MSSQL_PAGE, MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // comma_list<<file_or_filegroup_parser>>
  private static boolean restore_database_statement_3_1_1(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_database_statement_3_1_1")) return false;
    // The result is ignored, so an empty file or filegroup list is accepted.
    comma_list(b, l + 1, file_or_filegroup_parser_);
    return true;
  }

  /**
   * Adapter that lets comma_list call file_or_filegroup for each element. It adds one nesting
   * level per call, like the other rules.
   */
  static final Parser file_or_filegroup_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return file_or_filegroup(b, l + 1);
    }
  };

}
