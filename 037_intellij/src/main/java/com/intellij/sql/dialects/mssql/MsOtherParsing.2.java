package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * A utility class for parsing Microsoft SQL.
 * <p/>
 * This class is not a full holder of the ms sql grammar.
 *
 * @see MsGeneratedParser
 * @see MsDdlParsing
 * @see MsGeneratedParserUtil
 */
public class MsOtherParsing {
  /**
   * Adapts the option alternative to the Parser callback that comma_list takes, adding one to the
   * nesting depth like a direct call would.
   */
  static final GeneratedParserUtilBase.Parser backup_with_options1_clause_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(final PsiBuilder b, final int l) {
      return backup_with_options1_clause_1_0(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser backup_with_options2_clause_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(final PsiBuilder b, final int l) {
      return backup_with_options2_clause_1_0(b, l + 1);
    }
  };

  /**
   * <pre>
   * backup_service_master_key_statement : 'BACKUP' 'SERVICE' 'MASTER' 'KEY' to_file_clause encryption_by_password_clause
   * </pre>
   */
  public static boolean backup_service_master_key_statement(final PsiBuilder b, final int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "backup_service_master_key_statement")) return false;
    // This cheap lookahead rejects non-BACKUP input before any marker is created.
    if (!MsGeneratedParserUtil.nextTokenIs(b, MsTypes.MSSQL_BACKUP)) return false;
    // The pin index 2 commits the rule once 'BACKUP' 'SERVICE' are matched. Any missing 'MASTER'
    // or 'KEY' after that is reported as an error instead of failing the statement.
    final PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0,
        MsTypes.MSSQL_BACKUP_SERVICE_MASTER_KEY_STATEMENT, null);
    boolean r, p;
    r = MsGeneratedParserUtil.consumeTokens(b, 2,
        new IElementType[]{MsTypes.MSSQL_BACKUP, MsTypes.MSSQL_SERVICE, MsTypes.MSSQL_MASTER, MsTypes.MSSQL_KEY});
    p = r;
    r = r && MsGeneratedParserUtil.report_error_(b, to_file_clause(b, l + 1));
    // Putting "&& r" last means the password clause is still parsed after an earlier failure, as
    // long as the statement was pinned. This keeps recovery going to the end of the rule.
    r = p && MsDdlParsing.encryption_by_password_clause(b, l + 1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Once pinned, the rule reports success to its caller even when incomplete. This stops other
    // statement alternatives from re-parsing the same 'BACKUP SERVICE' prefix.
    return r || p;
  }

  /* ********************************************************** */
  // <pre>
  // backup_with_options1_clause : 'WITH' comma_list[backup_with_options1_clause_1_0]
  // </pre>
  static boolean backup_with_options1_clause(final PsiBuilder b, final int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "backup_with_options1_clause")) return false;
    if (!MsGeneratedParserUtil.nextTokenIs(b, MsTypes.MSSQL_WITH)) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    // 'WITH' alone pins the clause, so an empty or broken option list after it still counts as
    // this clause, with errors marked inside.
    r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_WITH);
    p = r;
    // comma_list calls the option parser once per comma-separated item through the static adapter.
    r = r && MsGeneratedParser.comma_list(b, l + 1, backup_with_options1_clause_1_0_parser_);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DIFFERENTIAL | backup_general_option
  private static boolean backup_with_options1_clause_1_0(final PsiBuilder b, final int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "backup_with_options1_clause_1_0")) return false;
    boolean r;
    // 'DIFFERENTIAL' is only accepted in this first option list; the second list does not offer
    // it.
    r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_DIFFERENTIAL);
    if (!r) r = backup_general_option(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // backup_with_options2_clause : 'WITH' comma_list[backup_with_options2_clause_1_0]
  static boolean backup_with_options2_clause(final PsiBuilder b, final int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "backup_with_options2_clause")) return false;
    if (!MsGeneratedParserUtil.nextTokenIs(b, MsTypes.MSSQL_WITH)) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_WITH);
    p = r;
    r = r && MsGeneratedParser.comma_list(b, l + 1, backup_with_options2_clause_1_0_parser_);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // backup_log_specific_option | backup_general_option
  private static boolean backup_with_options2_clause_1_0(final PsiBuilder b, final int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "backup_with_options2_clause_1_0")) return false;
    boolean r;
    // Log-specific options are tried before the general ones, so when both would match, the
    // log-specific parse wins.
    r = backup_log_specific_option(b, l + 1);
    if (!r) r = backup_general_option(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // <pre>
  // begin_conversation_timer_statement:
  //     'BEGIN' 'CONVERSATION' 'TIMER' '(' SQL_VARIABLE_REFERENCE ')' 'TIMEOUT' '=' NUMBER
  // </pre>
  public static boolean begin_conversation_timer_statement(final PsiBuilder b, final int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "begin_conversation_timer_statement")) return false;
    if (!MsGeneratedParserUtil.nextTokenIs(b, MsTypes.MSSQL_BEGIN)) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0,
        MsTypes.MSSQL_BEGIN_CONVERSATION_TIMER_STATEMENT, null);
    boolean r, p;
    // With pin 2, input starting 'BEGIN' 'DIALOG' fails here without committing. Only 'BEGIN'
    // 'CONVERSATION' pins this rule.
    r = MsGeneratedParserUtil.consumeTokens(b, 2,
        new IElementType[]{MsTypes.MSSQL_BEGIN, MsTypes.MSSQL_CONVERSATION, MsTypes.MSSQL_TIMER,
            MsTypes.MSSQL_LEFT_PAREN});
    p = r;
    r = r && MsGeneratedParserUtil.report_error_(b,
        MsGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE));
    // Pin -1 reports each missing token of ')' 'TIMEOUT' '=' on its own rather than stopping at
    // the first.
    r = p && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.consumeTokens(b, -1,
        new IElementType[]{MsTypes.MSSQL_RIGHT_PAREN, MsTypes.MSSQL_TIMEOUT, MsTypes.MSSQL_OP_EQ})) && r;
    r = p && MsGeneratedParserUtil.parseNumber(b, l + 1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // <pre>
  // begin_dialog_conversation_statement: 'BEGIN' 'DIALOG' 'CONVERSATION'?
  //         SQL_VARIABLE_REFERENCE 'FROM' 'SERVICE' mssql_service_reference 'TO' 'SERVICE' string
  //         ("," STRING)? ("ON" 'CONTRACT' mssql_contract_reference)?
  //         dialog_with_options_clause?
  // </pre>
  public static boolean begin_dialog_conversation_statement(final PsiBuilder b, final int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "begin_dialog_conversation_statement")) return false;
    if (!MsGeneratedParserUtil.nextTokenIs(b, MsTypes.MSSQL_BEGIN)) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0,
        MsTypes.MSSQL_BEGIN_DIALOG_CONVERSATION_STATEMENT, null);
    boolean r, p;
    // Pinning on 'BEGIN' 'DIALOG' leaves 'BEGIN' 'CONVERSATION' input unpinned, so the timer
    // statement can still be tried for it.
    r = MsGeneratedParserUtil.consumeTokens(b, 2, new IElementType[]{MsTypes.MSSQL_BEGIN, MsTypes.MSSQL_DIALOG});
    p = r;
    // The optional 'CONVERSATION' always succeeds, so this step only consumes the keyword when
    // present.
    r = r && MsGeneratedParserUtil.report_error_(b, begin_dialog_conversation_statement_2(b, l + 1));
    r = p && MsGeneratedParserUtil.report_error_(b,
        MsGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE)) && r;
    r = p && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.consumeTokens(b, -1,
        new IElementType[]{MsTypes.MSSQL_FROM, MsTypes.MSSQL_SERVICE})) && r;
    r = p && MsGeneratedParserUtil.report_error_(b,
        MsGeneratedParserUtil.parseReference(b, l + 1, MsElementTypes.Extra.MSSQL_SERVICE_REFERENCE)) && r;
    r = p && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.consumeTokens(b, -1,
        new IElementType[]{MsTypes.MSSQL_TO, MsTypes.MSSQL_SERVICE})) && r;
    r = p && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.parseString(b, l + 1)) && r;
    r = p && MsGeneratedParserUtil.report_error_(b, begin_dialog_conversation_statement_10(b, l + 1)) && r;
    r = p && MsGeneratedParserUtil.report_error_(b, begin_dialog_conversation_statement_11(b, l + 1)) && r;
    // Trailing optional parts always return true. r can only be false here through an earlier
    // required part.
    r = p && begin_dialog_conversation_statement_12(b, l + 1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'CONVERSATION'?
  private static boolean begin_dialog_conversation_statement_2(final PsiBuilder b, final int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "begin_dialog_conversation_statement_2")) return false;
    MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_CONVERSATION);
    return true;
  }

  // ("," STRING)?
  private static boolean begin_dialog_conversation_statement_10(final PsiBuilder b, final int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "begin_dialog_conversation_statement_10")) return false;
    begin_dialog_conversation_statement_10_0(b, l + 1);
    return true;
  }

  // "," STRING
  private static boolean begin_dialog_conversation_statement_10_0(final PsiBuilder b, final int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "begin_dialog_conversation_statement_10_0")) return false;
    // This section has no pin. A comma without a following string is rolled back and left
    // unconsumed, and the optional wrapper still succeeds.
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_COMMA);
    r = r && MsGeneratedParserUtil.parseString(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ("ON" 'CONTRACT' mssql_contract_reference)?
  private static boolean begin_dialog_conversation_statement_11(final PsiBuilder b, final int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "begin_dialog_conversation_statement_11")) return false;
    begin_dialog_conversation_statement_11_0(b, l + 1);
    return true;
  }

  // "ON" 'CONTRACT' mssql_contract_reference
  private static boolean begin_dialog_conversation_statement_11_0(final PsiBuilder b, final int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "begin_dialog_conversation_statement_11_0")) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Pin 0 makes 'ON' 'CONTRACT' all-or-nothing, so a lone 'ON' stays for whatever follows the
    // statement.
    r = MsGeneratedParserUtil.consumeTokens(b, 0, new IElementType[]{MsTypes.MSSQL_ON, MsTypes.MSSQL_CONTRACT});
    r = r && MsGeneratedParserUtil.parseReference(b, l + 1, MsElementTypes.Extra.MSSQL_CONTRACT_REFERENCE);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // dialog_with_options_clause?
  private static boolean begin_dialog_conversation_statement_12(final PsiBuilder b, final int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "begin_dialog_conversation_statement_12")) return false;
    dialog_with_options_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // check_table_tail: "," ('NOINDEX' | INT | 'REPAIR_ALLOW_DATA_LOSS' | 'REPAIR_FAST' |  'REPAIR_REBUILD')
  static boolean check_table_tail(final PsiBuilder b, final int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "check_table_tail")) return false;
    // 'NOINDEX', a number or a repair keyword is only looked for after a comma. Without the comma,
    // nothing is consumed.
    if (!MsGeneratedParserUtil.nextTokenIs(b, MsTypes.MSSQL_COMMA)) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_COMMA);
    r = r && check_table_tail_1(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NOINDEX | parseNumber | 'REPAIR_ALLOW_DATA_LOSS' | 'REPAIR_FAST' |  'REPAIR_REBUILD'
  private static boolean check_table_tail_1(final PsiBuilder b, final int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "check_table_tail_1")) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_NOINDEX);
    // A number is the only non-keyword alternative. It goes through parseNumber rather than a
    // fixed token type.
    if (!r) r = MsGeneratedParserUtil.parseNumber(b, l + 1);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_REPAIR_ALLOW_DATA_LOSS);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_REPAIR_FAST);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_REPAIR_REBUILD);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <pre>
  // checkpoint_statement: 'CHECKPOINT' (INT)?;
  // </pre>
  public static boolean checkpoint_statement(final PsiBuilder b, final int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "checkpoint_statement")) return false;
    if (!MsGeneratedParserUtil.nextTokenIs(b, MsTypes.MSSQL_CHECKPOINT)) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0, MsTypes.MSSQL_CHECKPOINT_STATEMENT, null);
    boolean r, p;
    r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_CHECKPOINT);
    p = r;
    // The optional number always succeeds, so r is true whenever 'CHECKPOINT' was consumed.
    r = r && checkpoint_statement_1(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (INT)?
  private static boolean checkpoint_statement_1(final PsiBuilder b, final int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "checkpoint_statement_1")) return false;
    MsGeneratedParserUtil.parseNumber(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // <pre>
  // column_or_index_name: SQL_COLUMN_SHORT_REFERENCE | SQL_INDEX_REFERENCE
  // </pre>
  static boolean column_or_index_name(final PsiBuilder b, final int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "column_or_index_name")) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The column reference is tried first. A name it accepts is never parsed as an index
    // reference.
    r = MsGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    if (!r) r = MsGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <pre>
  // commit_rollback_tail: tran_or_transaction (tx_ref_condition MSSQL_TRANSACTION_REFERENCE)?
  //                         | 'WORK'
  // </pre>
  static boolean commit_rollback_tail(final PsiBuilder b, final int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "commit_rollback_tail")) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = commit_rollback_tail_0(b, l + 1);
    // 'WORK' is only tried when the TRAN/TRANSACTION branch fails, and it takes no transaction
    // reference.
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_WORK);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // tran_or_transaction (tx_ref_condition MSSQL_TRANSACTION_REFERENCE)?
  private static boolean commit_rollback_tail_0(final PsiBuilder b, final int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "commit_rollback_tail_0")) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = tran_or_transaction(b, l + 1);
    // The reference part is optional. A bare 'TRAN' or 'TRANSACTION' completes this branch.
    r = r && commit_rollback_tail_0_1(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (tx_ref_condition MSSQL_TRANSACTION_REFERENCE)?
  private static boolean commit_rollback_tail_0_1(final PsiBuilder b, final int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "commit_rollback_tail_0_1")) return false;
    commit_rollback_tail_0_1_0(b, l + 1);
    return true;
  }

  // tx_ref_condition MSSQL_TRANSACTION_REFERENCE
  private static boolean commit_rollback_tail_0_1_0(final PsiBuilder b, final int l) {
    // Both the condition and the reference must match, or the section rolls back and the optional
    // wrapper leaves the input untouched.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "commit_rollback_tail_0_1_0")) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = tx_ref_condition(b, l + 1);
    r = r && MsGeneratedParserUtil.parseReference(b, l + 1, MsElementTypes.Extra.MSSQL_TRANSACTION_REFERENCE);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // commit_statement : 'COMMIT' commit_rollback_tail?
  public static boolean commit_statement(final PsiBuilder b, final int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "commit_statement")) return false;
    if (!MsGeneratedParserUtil.nextTokenIs(b, MsTypes.MSSQL_COMMIT)) return false;
    // This statement has no pin. If 'COMMIT' is missing, the section is dropped and no
    // MSSQL_COMMIT_STATEMENT node is made.
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_COMMIT);
    // The tail is optional and always succeeds, so a bare 'COMMIT' is a full statement.
    r = r && commit_statement_1(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, MsTypes.MSSQL_COMMIT_STATEMENT, r);
    return r;
  }

  // commit_rollback_tail?
  private static boolean commit_statement_1(final PsiBuilder b, final int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "commit_statement_1")) return false;
    commit_rollback_tail(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // <pre>
  // database_name_or_id: SQL_CATALOG_REFERENCE | INT
  // </pre>
  static boolean database_name_or_id(final PsiBuilder b, final int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "database_name_or_id")) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The catalog reference is tried before the numeric id, so a number is only taken when no name
    // reference parses.
    r = MsGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    if (!r) r = MsGeneratedParserUtil.parseNumber(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <pre>
  // dbcc_statement: 'DBCC' dbcc_tail
  // </pre>
  public static boolean dbcc_statement(final PsiBuilder b, final int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_statement")) return false;
    if (!MsGeneratedParserUtil.nextTokenIs(b, MsTypes.MSSQL_DBCC)) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0, MsTypes.MSSQL_DBCC_STATEMENT, null);
    boolean r, p;
    // Pinned on 'DBCC', an unrecognised command body still yields a MSSQL_DBCC_STATEMENT node with
    // an error inside.
    r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_DBCC);
    p = r;
    r = r && dbcc_tail(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // Alternatives of the DBCC command body, tried in order; 'FLUSHAUTHCACHE' is the 24th one
  static boolean dbcc_tail(final PsiBuilder b, final int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail")) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Alternatives are tried in order and the first success ends the search. A rule whose prefix
    // also fits a later alternative shadows it, so reordering can change which node is built.
    r = dbcc_tail_0(b, l + 1);
    if (!r) r = dbcc_tail_1(b, l + 1);
    if (!r) r = dbcc_tail_2(b, l + 1);
    if (!r) r = dbcc_tail_3(b, l + 1);
    if (!r) r = dbcc_tail_4(b, l + 1);
    if (!r) r = dbcc_tail_5(b, l + 1);
    if (!r) r = dbcc_tail_6(b, l + 1);
    if (!r) r = dbcc_tail_7(b, l + 1);
    if (!r) r = dbcc_tail_8(b, l + 1);
    if (!r) r = dbcc_tail_9(b, l + 1);
    if (!r) r = dbcc_tail_10(b, l + 1);
    if (!r) r = dbcc_tail_11(b, l + 1);
    if (!r) r = dbcc_tail_12(b, l + 1);
    if (!r) r = dbcc_tail_13(b, l + 1);
    if (!r) r = dbcc_tail_14(b, l + 1);
    if (!r) r = dbcc_tail_15(b, l + 1);
    if (!r) r = dbcc_tail_16(b, l + 1);
    if (!r) r = dbcc_tail_17(b, l + 1);
    if (!r) r = dbcc_tail_18(b, l + 1);
    if (!r) r = dbcc_tail_19(b, l + 1);
    if (!r) r = dbcc_tail_20(b, l + 1);
    if (!r) r = dbcc_tail_21(b, l + 1);
    if (!r) r = dbcc_tail_22(b, l + 1);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_FLUSHAUTHCACHE);
    if (!r) r = dbcc_tail_24(b, l + 1);
    if (!r) r = dbcc_tail_25(b, l + 1);
    if (!r) r = dbcc_tail_26(b, l + 1);
    if (!r) r = dbcc_tail_27(b, l + 1);
    if (!r) r = dbcc_tail_28(b, l + 1);
    if (!r) r = dbcc_tail_29(b, l + 1);
    if (!r) r = dbcc_tail_30(b, l + 1);
    if (!r) r = dbcc_tail_31(b, l + 1);
    if (!r) r = dbcc_tail_32(b, l + 1);
    if (!r) r = dbcc_tail_33(b, l + 1);
    if (!r) r = dbcc_tail_34(b, l + 1);
    // On failure of every alternative, the section rolls back any partial consumption, leaving the
    // pinned caller to report the error.
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

}
