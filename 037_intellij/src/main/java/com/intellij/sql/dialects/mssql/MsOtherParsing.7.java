package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.mssql.MsElementTypes.Extra.*;
import static com.intellij.sql.dialects.mssql.MsGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MsTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class MsOtherParsing {

  /**
   * Shared callbacks that let comma_list parse one option. Each call goes one level deeper, so
   * recursion_guard_ still sees the true depth.
   */
  static final GeneratedParserUtilBase.Parser dbcc_with_options7_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return dbcc_with_options7_1_0(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser dbcc_with_options8_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return dbcc_with_options8_1_0(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser dbcc_with_options9_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return dbcc_with_options9_1_0(b, l + 1);
    }
  };

  /**
   * Options after WITH, separated by commas. A non-WITH token fails fast without consuming
   * anything.
   */
  static boolean dbcc_with_options7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_with_options7")) return false;
    if (!nextTokenIs(b, MSSQL_WITH)) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, MSSQL_WITH);
    boolean p = r; // pin = 1
    r = r && MsGeneratedParser.comma_list(b, l + 1, dbcc_with_options7_1_0_parser_);
    exit_section_(b, l, m, r, p, null);
    // Once WITH is consumed, the rule reports success even if the option list fails. The caller
    // then keeps its parse and gets an error marker instead of backtracking over WITH.
    return r || p;
  }

  /**
   * Exactly one of these keywords per list item. Any other token fails and consumes nothing.
   */
  private static boolean dbcc_with_options7_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_with_options7_1_0")) return false;
    boolean r = consumeToken(b, MSSQL_NO_INFOMSGS);
    if (!r) r = consumeToken(b, MSSQL_STAT_HEADER);
    if (!r) r = consumeToken(b, MSSQL_DENSITY_VECTOR);
    if (!r) r = consumeToken(b, MSSQL_HISTOGRAM);
    if (!r) r = consumeToken(b, MSSQL_STATS_STREAM);
    return r;
  }

  static boolean dbcc_with_options8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_with_options8")) return false;
    if (!nextTokenIs(b, MSSQL_WITH)) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, MSSQL_WITH);
    boolean p = r; // pin = 1
    r = r && MsGeneratedParser.comma_list(b, l + 1, dbcc_with_options8_1_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_with_options8_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_with_options8_1_0")) return false;
    boolean r = consumeToken(b, MSSQL_ALL_INDEXES);
    if (!r) r = consumeToken(b, MSSQL_TABLERESULTS);
    if (!r) r = consumeToken(b, MSSQL_FAST);
    if (!r) r = consumeToken(b, MSSQL_ALL_LEVELS);
    if (!r) r = consumeToken(b, MSSQL_NO_INFOMSGS);
    return r;
  }

  static boolean dbcc_with_options9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_with_options9")) return false;
    if (!nextTokenIs(b, MSSQL_WITH)) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, MSSQL_WITH);
    boolean p = r; // pin = 1
    r = r && MsGeneratedParser.comma_list(b, l + 1, dbcc_with_options9_1_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_with_options9_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_with_options9_1_0")) return false;
    boolean r = consumeToken(b, MSSQL_COUNT_ROWS);
    if (!r) r = consumeToken(b, MSSQL_NO_INFOMSGS);
    return r;
  }

  /**
   * dialog_option
   *     : 'RELATED_CONVERSATION_GROUP' '=' conversation_handle
   *     | 'RELATED_CONVERSATION' '=' conversation_handle
   *     | 'LIFETIME' '=' DECIMAL
   *     | 'ENCRYPTION' '=' ('ON' | 'OFF')
   *     ;
   */
  public static boolean dialog_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dialog_option")) return false;
    boolean r;
    // Opens a typed section. The frame name is used in error text when none of the four forms
    // match. Pin is false, so a failed option is rolled back entirely.
    Marker m = enter_section_(b, l, 0, MSSQL_DIALOG_OPTION, "<dialog option>");
    r = dialog_option_0(b, l + 1);
    if (!r) r = dialog_option_1(b, l + 1);
    if (!r) r = dialog_option_2(b, l + 1);
    if (!r) r = dialog_option_3(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // 'RELATED_CONVERSATION_GROUP' '=' conversation_handle
  private static boolean dialog_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dialog_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MSSQL_RELATED_CONVERSATION_GROUP, MSSQL_OP_EQ);
    // The handle must be a variable reference; other expressions are not accepted here.
    r = r && parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'RELATED_CONVERSATION' '=' conversation_handle
  private static boolean dialog_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dialog_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MSSQL_RELATED_CONVERSATION, MSSQL_OP_EQ);
    r = r && parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'LIFETIME' '=' DECIMAL
  private static boolean dialog_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dialog_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MSSQL_LIFETIME, MSSQL_OP_EQ);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'ENCRYPTION' '=' ('ON' | 'OFF')
  private static boolean dialog_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dialog_option_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MSSQL_ENCRYPTION, MSSQL_OP_EQ);
    // ON or OFF only, as decided by the shared on_off rule.
    r = r && MsDdlParsing.on_off(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static final GeneratedParserUtilBase.Parser dialog_option_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return dialog_option(b, l + 1);
    }
  };

  // 'WITH' dialog_option (',' dialog_option)*
  static boolean dialog_with_options_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dialog_with_options_clause")) return false;
    if (!nextTokenIs(b, MSSQL_WITH)) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, MSSQL_WITH);
    boolean p = r; // pin = 1
    // At least one dialog option must follow WITH. As above, a bad list still leaves the clause
    // committed.
    r = r && MsGeneratedParser.comma_list(b, l + 1, dialog_option_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // END CONVERSATION conversation_handle [WITH ERROR = failure_code DESCRIPTION = 'failure_text' | WITH CLEANUP]
  public static boolean end_conversation_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "end_conversation_statement")) return false;
    if (!nextTokenIs(b, MSSQL_END)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MSSQL_END_CONVERSATION_STATEMENT, null);
    // Pin 2 means both END and CONVERSATION must match before the statement commits. With END
    // alone, the section rolls back, so other statements starting with END can still be tried.
    r = consumeTokens(b, 2, MSSQL_END, MSSQL_CONVERSATION);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_VARIABLE_REFERENCE));
    // Each later part runs only if the pin held, but is still tried when an earlier part failed,
    // so one bad piece does not hide errors or tokens further on. The "&& r" at the end keeps any
    // earlier failure in the result.
    r = p && end_conversation_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [WITH ERROR = failure_code DESCRIPTION = 'failure_text' | WITH CLEANUP]
  private static boolean end_conversation_statement_3(PsiBuilder b, int l) {
    // The clause is optional, so this always succeeds whether or not anything after the handle
    // matched.
    if (!recursion_guard_(b, l, "end_conversation_statement_3")) return false;
    end_conversation_statement_3_0(b, l + 1);
    return true;
  }

  // WITH ERROR = failure_code DESCRIPTION = 'failure_text' | [WITH CLEANUP]
  private static boolean end_conversation_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "end_conversation_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = end_conversation_statement_3_0_0(b, l + 1);
    // The error form is tried first because both forms begin with WITH. Since the CLEANUP branch
    // always returns true, this alternative never fails.
    if (!r) r = end_conversation_statement_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // WITH ERROR = failure_code DESCRIPTION = 'failure_text'
  private static boolean end_conversation_statement_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "end_conversation_statement_3_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // All of WITH ERROR = number DESCRIPTION = string must match. Otherwise the plain section
    // rolls back to before WITH.
    r = consumeTokens(b, 0, MSSQL_WITH, MSSQL_ERROR, MSSQL_OP_EQ);
    r = r && parseNumber(b, l + 1);
    r = r && consumeTokens(b, 0, MSSQL_DESCRIPTION, MSSQL_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [WITH CLEANUP]
  private static boolean end_conversation_statement_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "end_conversation_statement_3_0_1")) return false;
    // The result of parseTokens is ignored, so this branch succeeds even when WITH CLEANUP is
    // absent.
    parseTokens(b, 0, MSSQL_WITH, MSSQL_CLEANUP);
    return true;
  }

  // 'FILE' '=' logical_file_name | filegroup_or_all_clause
  static boolean file_or_filegroup(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_or_filegroup")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = file_or_filegroup_0(b, l + 1);
    if (!r) r = filegroup_or_all_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'FILE' '=' logical_file_name
  private static boolean file_or_filegroup_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_or_filegroup_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    // Pin 1: once FILE is seen, this branch commits even if '=' or the name is missing.
    // file_or_filegroup then never falls back to the filegroup form for that input.
    r = consumeTokens(b, 1, MSSQL_FILE, MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, MSSQL_LOGICAL_FILE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'PAGE' '=' STRING | file_or_filegroup
  static boolean file_or_filegroup_or_page(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_or_filegroup_or_page")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // PAGE is tried first. If it fails, the section rolls back and the file or filegroup forms get
    // the same tokens.
    r = file_or_filegroup_or_page_0(b, l + 1);
    if (!r) r = file_or_filegroup(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'PAGE' '=' STRING
  private static boolean file_or_filegroup_or_page_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_or_filegroup_or_page_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MSSQL_PAGE, MSSQL_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // filegroup_name | number
  static boolean filegroup_name_or_id(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "filegroup_name_or_id")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A reference is tried before a number. A numeric token is taken as an id only when no
    // reference parses.
    r = parseReference(b, l + 1, MSSQL_FILEGROUP_REFERENCE);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'READ_WRITE_FILEGROUPS' | 'FILEGROUP' '=' filegroup_name
  static boolean filegroup_or_all_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "filegroup_or_all_clause")) return false;
    // Cheap lookahead: only these two keywords can start the clause. Anything else fails without
    // opening a section.
    if (!nextTokenIs(b, "", MSSQL_FILEGROUP, MSSQL_READ_WRITE_FILEGROUPS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_READ_WRITE_FILEGROUPS);
    if (!r) r = filegroup_or_all_clause_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'FILEGROUP' '=' filegroup_name
  private static boolean filegroup_or_all_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "filegroup_or_all_clause_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    // Pin 1 on FILEGROUP: a missing '=' or name is reported as an error instead of failing the
    // clause.
    r = consumeTokens(b, 1, MSSQL_FILEGROUP, MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, MSSQL_FILEGROUP_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'GET' 'CONVERSATION' 'GROUP' value_expression 'FROM' queue_name
  public static boolean get_conversation_group_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "get_conversation_group_statement")) return false;
    if (!nextTokenIs(b, MSSQL_GET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MSSQL_GET_CONVERSATION_GROUP_STATEMENT, null);
    // Pin 2: GET and CONVERSATION must both match before the statement commits.
    r = consumeTokens(b, 2, MSSQL_GET, MSSQL_CONVERSATION, MSSQL_GROUP);
    p = r; // pin = 2
    // From here on, value, FROM and queue are each attempted even if an earlier one failed, so
    // errors are reported in place.
    r = r && report_error_(b, MsExpressionParsing.value_expression(b, l + 1));
    r = p && report_error_(b, consumeToken(b, MSSQL_FROM)) && r;
    r = p && parseReference(b, l + 1, MSSQL_QUEUE_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'GET_TRANSMISSION_STATUS' '(' conversation_handle ')'
  public static boolean get_transmission_status_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "get_transmission_status_statement")) return false;
    if (!nextTokenIs(b, MSSQL_GET_TRANSMISSION_STATUS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MSSQL_GET_TRANSMISSION_STATUS_STATEMENT, null);
    // Pin 1: the keyword alone commits the statement, so a missing '(' becomes an error rather
    // than a mismatch.
    r = consumeTokens(b, 1, MSSQL_GET_TRANSMISSION_STATUS, MSSQL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SQL_VARIABLE_REFERENCE));
    r = p && consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // '@' variable | identifier
  static boolean ident_token_or_variable(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ident_token_or_variable")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The '@' variable form is tried before a bare identifier. If '@' is present but no variable
    // follows, the section rolls back and the identifier form is tried.
    r = ident_token_or_variable_0(b, l + 1);
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '@' variable
  private static boolean ident_token_or_variable_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ident_token_or_variable_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = ident_token_or_variable_0_0(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // '@'
  private static boolean ident_token_or_variable_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ident_token_or_variable_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 8);
    r = consumeToken(b, MSSQL_OP_AT);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

}
