package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.mssql.MsDdlParsing.db_filestream_options;
import static com.intellij.sql.dialects.mssql.MsGeneratedParser.comma_list;
import static com.intellij.sql.dialects.mssql.MsGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MsTypes.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class MsOtherParsing {

  // The optional FROM clause always succeeds. Once FROM is consumed, a bad device list is an error
  // inside this clause.
  private static boolean restore_database_statement_3_1_2(PsiBuilder b, int l) {
    // Every rule returns false once the nesting depth l exceeds the guard's limit.
    if (!recursion_guard_(b, l, "restore_database_statement_3_1_2")) return false;
    restore_database_statement_3_1_2_0(b, l + 1);
    return true;
  }

  // MSSQL_FROM backup_device_list
  private static boolean restore_database_statement_3_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_database_statement_3_1_2_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, MSSQL_FROM);
    // Pinned on FROM: a failing device list still returns true, so the caller does not backtrack
    // over FROM.
    boolean p = r; // pin = 1
    r = r && backup_device_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Optional: succeeds even when no WITH clause follows.
  private static boolean restore_database_statement_3_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_database_statement_3_1_3")) return false;
    restore_database_with_options_clause(b, l + 1);
    return true;
  }

  // Adapter that lets comma_list call file_or_filegroup_or_page one level deeper.
  static final Parser file_or_filegroup_or_page_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return file_or_filegroup_or_page(b, l + 1);
    }
  };

  // Alternatives are tried in order and the first match wins. Moving one can change which rule
  // claims a shared keyword.
  static boolean restore_database_with_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_database_with_option")) return false;
    boolean r;
    r = restore_recover_standby_option(b, l + 1);
    if (!r) r = restore_general_option(b, l + 1);
    if (!r) r = consumeToken(b, MSSQL_KEEP_REPLICATION);
    if (!r) r = consumeToken(b, MSSQL_KEEP_CDC);
    if (!r) r = consumeToken(b, MSSQL_ENABLE_BROKER);
    if (!r) r = consumeToken(b, MSSQL_ERROR_BROKER_CONVERSATIONS);
    if (!r) r = consumeToken(b, MSSQL_NEW_BROKER);
    if (!r) r = consumeToken(b, MSSQL_PARTIAL);
    if (!r) r = db_filestream_options(b, l + 1);
    if (!r) r = restore_point_in_time_option(b, l + 1);
    return r;
  }

  static boolean restore_database_with_options_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_database_with_options_clause")) return false;
    // Without WITH the clause is absent; returning early opens no marker.
    if (!nextTokenIs(b, MSSQL_WITH)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, MSSQL_WITH);
    // Pinned on WITH: a bad option list is reported here, and WITH stays consumed.
    boolean p = r; // pin = 1
    r = r && comma_list(b, l + 1, restore_database_with_option_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Adapter handing each list item to restore_database_with_option.
  static final Parser restore_database_with_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return restore_database_with_option(b, l + 1);
    }
  };

  static boolean restore_datatransfer_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_datatransfer_option")) return false;
    // This is a cheap look-ahead that opens no marker unless the next token is BUFFERCOUNT or
    // MAXTRANSFERSIZE.
    if (!nextTokenIs(b, "", MSSQL_BUFFERCOUNT, MSSQL_MAXTRANSFERSIZE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = restore_datatransfer_option_0(b, l + 1);
    if (!r) r = restore_datatransfer_option_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_BUFFERCOUNT MSSQL_OP_EQ <<parseNumber>>
  private static boolean restore_datatransfer_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_datatransfer_option_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1 commits after BUFFERCOUNT, so a missing "=" or number is an error in this option
    // rather than a reason to try MAXTRANSFERSIZE.
    boolean r = consumeTokens(b, 1, MSSQL_BUFFERCOUNT, MSSQL_OP_EQ);
    boolean p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_MAXTRANSFERSIZE MSSQL_OP_EQ <<parseNumber>>
  private static boolean restore_datatransfer_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_datatransfer_option_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // After MAXTRANSFERSIZE, a missing "=" or number is reported here and not backtracked.
    boolean r = consumeTokens(b, 1, MSSQL_MAXTRANSFERSIZE, MSSQL_OP_EQ);
    boolean p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Plain keywords, so no section is needed; at most one token is consumed.
  static boolean restore_error_management_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_error_management_option")) return false;
    boolean r;
    r = consumeToken(b, MSSQL_CHECKSUM);
    if (!r) r = consumeToken(b, MSSQL_NO_CHECKSUM);
    if (!r) r = consumeToken(b, MSSQL_STOP_ON_ERROR);
    if (!r) r = consumeToken(b, MSSQL_CONTINUE_AFTER_ERROR);
    return r;
  }

  // Unlike the HEADERONLY and LABELONLY option rules, this one opens no section and creates no
  // node of its own.
  static boolean restore_filelistonly_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_filelistonly_option")) return false;
    boolean r;
    r = restore_backupset_option(b, l + 1);
    if (!r) r = restore_mediaset_option(b, l + 1);
    if (!r) r = restore_error_management_option(b, l + 1);
    if (!r) r = restore_tape_option(b, l + 1);
    return r;
  }

  // MSSQL_RESTORE MSSQL_FILELISTONLY MSSQL_FROM backup_device [restore_filelistonly_with_options_clause]
  public static boolean restore_filelistonly_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_filelistonly_statement")) return false;
    if (!nextTokenIs(b, MSSQL_RESTORE)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_RESTORE_FILELISTONLY_STATEMENT, null);
    // Pin 2 commits once RESTORE FILELISTONLY is seen; a missing FROM is then reported here. A
    // lone RESTORE stays unpinned, so sibling RESTORE statements can still be tried from the same
    // token.
    boolean r = consumeTokens(b, 2, MSSQL_RESTORE, MSSQL_FILELISTONLY, MSSQL_FROM);
    boolean p = r; // pin = 2
    // report_error_ records a missing device but lets the chain go on.
    r = r && report_error_(b, backup_device(b, l + 1));
    // The p && ... && r chain keeps parsing the optional WITH clause after an earlier error, so
    // later tokens still get a tree while r stays false.
    r = p && restore_filelistonly_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [restore_filelistonly_with_options_clause]
  private static boolean restore_filelistonly_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_filelistonly_statement_4")) return false;
    restore_filelistonly_with_options_clause(b, l + 1);
    return true;
  }

  static boolean restore_filelistonly_with_options_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_filelistonly_with_options_clause")) return false;
    if (!nextTokenIs(b, MSSQL_WITH)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, MSSQL_WITH);
    boolean p = r; // pin = 1
    r = r && comma_list(b, l + 1, restore_filelistonly_option_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static final Parser restore_filelistonly_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return restore_filelistonly_option(b, l + 1);
    }
  };

  // Wraps whichever alternative matches in a RESTORE_GENERAL_OPTION node. The frame name appears
  // in "expected" messages when nothing matches.
  public static boolean restore_general_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_general_option")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_RESTORE_GENERAL_OPTION, "<restore general option>");
    r = restore_operation_option(b, l + 1);
    if (!r) r = consumeToken(b, MSSQL_REPLACE);
    if (!r) r = consumeToken(b, MSSQL_RESTART);
    if (!r) r = consumeToken(b, MSSQL_CREDENTIAL);
    if (!r) r = consumeToken(b, MSSQL_RESTRICTED_USER);
    if (!r) r = restore_backupset_option(b, l + 1);
    if (!r) r = restore_mediaset_option(b, l + 1);
    if (!r) r = restore_general_option_7(b, l + 1);
    if (!r) r = restore_datatransfer_option(b, l + 1);
    if (!r) r = restore_error_management_option(b, l + 1);
    if (!r) r = restore_monitoring_option(b, l + 1);
    if (!r) r = restore_tape_option(b, l + 1);
    // Unpinned, so on failure the builder rolls back to where the option began.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // MSSQL_BLOCKSIZE MSSQL_OP_EQ <<parseNumber>>
  private static boolean restore_general_option_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_general_option_7")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // BLOCKSIZE pins like the data-transfer options: the keyword alone commits.
    boolean r = consumeTokens(b, 1, MSSQL_BLOCKSIZE, MSSQL_OP_EQ);
    boolean p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Accepts the same four groups as the FILELISTONLY options, but builds a
  // RESTORE_HEADERONLY_OPTION node.
  public static boolean restore_headeronly_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_headeronly_option")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_RESTORE_HEADERONLY_OPTION, "<restore headeronly option>");
    r = restore_backupset_option(b, l + 1);
    if (!r) r = restore_mediaset_option(b, l + 1);
    if (!r) r = restore_error_management_option(b, l + 1);
    if (!r) r = restore_tape_option(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // MSSQL_RESTORE MSSQL_HEADERONLY MSSQL_FROM backup_device [restore_headeronly_with_options_clause]
  public static boolean restore_headeronly_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_headeronly_statement")) return false;
    if (!nextTokenIs(b, MSSQL_RESTORE)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_RESTORE_HEADERONLY_STATEMENT, null);
    boolean r = consumeTokens(b, 2, MSSQL_RESTORE, MSSQL_HEADERONLY, MSSQL_FROM);
    boolean p = r; // pin = 2
    r = r && report_error_(b, backup_device(b, l + 1));
    r = p && restore_headeronly_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [restore_headeronly_with_options_clause]
  private static boolean restore_headeronly_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_headeronly_statement_4")) return false;
    restore_headeronly_with_options_clause(b, l + 1);
    return true;
  }

  static boolean restore_headeronly_with_options_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_headeronly_with_options_clause")) return false;
    if (!nextTokenIs(b, MSSQL_WITH)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, MSSQL_WITH);
    boolean p = r; // pin = 1
    r = r && comma_list(b, l + 1, restore_headeronly_option_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static final Parser restore_headeronly_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return restore_headeronly_option(b, l + 1);
    }
  };

  // LABELONLY has no backup-set option; only media-set, error-management and tape options apply.
  public static boolean restore_labelonly_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_labelonly_option")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_RESTORE_LABELONLY_OPTION, "<restore labelonly option>");
    r = restore_mediaset_option(b, l + 1);
    if (!r) r = restore_error_management_option(b, l + 1);
    if (!r) r = restore_tape_option(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // MSSQL_RESTORE MSSQL_LABELONLY MSSQL_FROM backup_device [restore_labelonly_with_options_clause]
  public static boolean restore_labelonly_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_labelonly_statement")) return false;
    if (!nextTokenIs(b, MSSQL_RESTORE)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_RESTORE_LABELONLY_STATEMENT, null);
    boolean r = consumeTokens(b, 2, MSSQL_RESTORE, MSSQL_LABELONLY, MSSQL_FROM);
    boolean p = r; // pin = 2
    r = r && report_error_(b, backup_device(b, l + 1));
    r = p && restore_labelonly_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [restore_labelonly_with_options_clause]
  private static boolean restore_labelonly_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_labelonly_statement_4")) return false;
    restore_labelonly_with_options_clause(b, l + 1);
    return true;
  }

  static boolean restore_labelonly_with_options_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_labelonly_with_options_clause")) return false;
    if (!nextTokenIs(b, MSSQL_WITH)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, MSSQL_WITH);
    boolean p = r; // pin = 1
    r = r && comma_list(b, l + 1, restore_labelonly_option_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static final Parser restore_labelonly_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return restore_labelonly_option(b, l + 1);
    }
  };

  // MSSQL_RESTORE MSSQL_LOG <<parseReference(catalog_reference)>> [comma_list(file_or_filegroup_or_page)] [(MSSQL_FROM backup_device_list)] [restore_log_with_options_clause]
  public static boolean restore_log_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_log_statement")) return false;
    if (!nextTokenIs(b, MSSQL_RESTORE)) return false;
    // Pin 2 applies to RESTORE LOG, the same as for the FILELISTONLY, HEADERONLY and LABELONLY
    // forms.
    Marker m = enter_section_(b, l, _NONE_, MSSQL_RESTORE_LOG_STATEMENT, null);
    boolean r = consumeTokens(b, 2, MSSQL_RESTORE, MSSQL_LOG);
    boolean p = r; // pin = 2
    // Parts after RESTORE LOG are each tried even if an earlier one failed. Errors are reported
    // per part instead of abandoning the statement.
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE));
    r = p && report_error_(b, restore_log_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, restore_log_statement_4(b, l + 1)) && r;
    r = p && restore_log_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [comma_list(file_or_filegroup_or_page)]
  private static boolean restore_log_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_log_statement_3")) return false;
    // The result is ignored, so an empty list still lets the statement continue.
    comma_list(b, l + 1, file_or_filegroup_or_page_parser_);
    return true;
  }

  // [(MSSQL_FROM backup_device_list)]
  private static boolean restore_log_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_log_statement_4")) return false;
    restore_log_statement_4_0(b, l + 1);
    return true;
  }

  // MSSQL_FROM backup_device_list
  private static boolean restore_log_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_log_statement_4_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, MSSQL_FROM);
    boolean p = r; // pin = 1
    r = r && backup_device_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [restore_log_with_options_clause]
  private static boolean restore_log_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_log_statement_5")) return false;
    restore_log_with_options_clause(b, l + 1);
    return true;
  }

  // A narrower option set than the database form: only KEEP_REPLICATION among the database-only
  // keywords, with no broker, CDC, PARTIAL or FILESTREAM options.
  static boolean restore_log_with_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_log_with_option")) return false;
    boolean r;
    r = restore_recover_standby_option(b, l + 1);
    if (!r) r = restore_general_option(b, l + 1);
    if (!r) r = consumeToken(b, MSSQL_KEEP_REPLICATION);
    if (!r) r = restore_point_in_time_option(b, l + 1);
    return r;
  }

}
