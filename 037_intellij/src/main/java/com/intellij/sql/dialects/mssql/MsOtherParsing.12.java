package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.mssql.MsTypes.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class MsOtherParsing {
  // READ (UNCOMMITTED | COMMITTED)
  private static boolean standard_set_12_3_0(PsiBuilder builder, int level) {
    // Every nested call passes level + 1. The guard makes a rule return false once that depth is
    // too large, so deeply nested input stops instead of overflowing the stack.
    if (!MsGeneratedParserUtil.recursion_guard_(builder, level, "standard_set_12_3_0")) return false;
    boolean status, pinned;
    PsiBuilder.Marker marker = MsGeneratedParserUtil.enter_section_(builder, level, 0);
    status = MsGeneratedParserUtil.consumeToken(builder, MSSQL_READ);
    // Pinned after READ: a missing UNCOMMITTED/COMMITTED is reported inside this section instead
    // of the section being dropped.
    pinned = status; // pin = 1
    status = status && standard_set_12_3_0_1(builder, level + 1);
    MsGeneratedParserUtil.exit_section_(builder, level, marker, status, pinned, null);
    return status || pinned;
  }

  // UNCOMMITTED | COMMITTED
  private static boolean standard_set_12_3_0_1(PsiBuilder builder, int level) {
    if (!MsGeneratedParserUtil.recursion_guard_(builder, level, "standard_set_12_3_0_1")) return false;
    boolean status;
    status = MsGeneratedParserUtil.consumeToken(builder, MSSQL_UNCOMMITTED);
    if (!status) status = MsGeneratedParserUtil.consumeToken(builder, MSSQL_COMMITTED);
    return status;
  }

  /* ********************************************************** */
  // BEGIN [DISTRIBUTED] (TRANSACTION | TRAN) [tx_ref_condition tx_def_or_variable [WITH MARK [string]]]
  public static boolean start_transaction_statement(PsiBuilder builder, int level) {
    if (!MsGeneratedParserUtil.recursion_guard_(builder, level, "start_transaction_statement")) return false;
    // A cheap check on the next token, so non-BEGIN input returns before a marker is created.
    if (!MsGeneratedParserUtil.nextTokenIs(builder, MSSQL_BEGIN)) return false;
    boolean status, pinned;
    PsiBuilder.Marker marker = MsGeneratedParserUtil.enter_section_(builder, level, 0, MSSQL_START_TRANSACTION_STATEMENT, null);
    status = MsGeneratedParserUtil.consumeToken(builder, MSSQL_BEGIN);
    status = status && start_transaction_statement_1(builder, level + 1);
    status = status && tran_or_transaction(builder, level + 1);
    // Pinned after BEGIN [DISTRIBUTED] TRAN/TRANSACTION. From here on this is a start-transaction
    // statement, and errors stay inside it instead of letting callers try other statements. The
    // tail is optional and always returns true, so status stays true once pinned.
    pinned = status; // pin = 3
    status = status && start_transaction_statement_3(builder, level + 1);
    MsGeneratedParserUtil.exit_section_(builder, level, marker, status, pinned, null);
    // status || pinned reports success to the caller whenever the pin was reached, even if later
    // parts failed.
    return status || pinned;
  }

  // [DISTRIBUTED]
  private static boolean start_transaction_statement_1(PsiBuilder builder, int level) {
    if (!MsGeneratedParserUtil.recursion_guard_(builder, level, "start_transaction_statement_1")) return false;
    // Optional keyword: the result is ignored and the rule always succeeds.
    MsGeneratedParserUtil.consumeToken(builder, MSSQL_DISTRIBUTED);
    return true;
  }

  // [tx_ref_condition tx_def_or_variable [WITH MARK [string]]]
  private static boolean start_transaction_statement_3(PsiBuilder builder, int level) {
    if (!MsGeneratedParserUtil.recursion_guard_(builder, level, "start_transaction_statement_3")) return false;
    // Optional group: whether or not the name part matched, this returns true.
    start_transaction_statement_3_0(builder, level + 1);
    return true;
  }

  // tx_ref_condition tx_def_or_variable [WITH MARK [string]]
  private static boolean start_transaction_statement_3_0(PsiBuilder builder, int level) {
    if (!MsGeneratedParserUtil.recursion_guard_(builder, level, "start_transaction_statement_3_0")) return false;
    // A plain section is rolled back when status is false. A name that does not parse therefore
    // leaves no consumed tokens, and the optional wrapper still returns true.
    PsiBuilder.Marker marker = MsGeneratedParserUtil.enter_section_(builder);
    boolean status = start_transaction_statement_3_0_0(builder, level + 1);
    status = status && start_transaction_statement_3_0_1(builder, level + 1);
    MsGeneratedParserUtil.exit_section_(builder, marker, null, status);
    return status;
  }

  // tx_ref_condition tx_def_or_variable
  private static boolean start_transaction_statement_3_0_0(PsiBuilder builder, int level) {
    if (!MsGeneratedParserUtil.recursion_guard_(builder, level, "start_transaction_statement_3_0_0")) return false;
    PsiBuilder.Marker marker = MsGeneratedParserUtil.enter_section_(builder);
    boolean status = tx_ref_condition(builder, level + 1);
    status = status && tx_def_or_variable(builder, level + 1);
    MsGeneratedParserUtil.exit_section_(builder, marker, null, status);
    return status;
  }

  // [WITH MARK [string]]
  private static boolean start_transaction_statement_3_0_1(PsiBuilder builder, int level) {
    if (!MsGeneratedParserUtil.recursion_guard_(builder, level, "start_transaction_statement_3_0_1")) return false;
    // WITH MARK is optional; a failed attempt consumes nothing because its section is rolled back.
    start_transaction_statement_3_0_1_0(builder, level + 1);
    return true;
  }

  // WITH MARK [string]
  private static boolean start_transaction_statement_3_0_1_0(PsiBuilder builder, int level) {
    if (!MsGeneratedParserUtil.recursion_guard_(builder, level, "start_transaction_statement_3_0_1_0")) return false;
    boolean status, pinned;
    PsiBuilder.Marker marker = MsGeneratedParserUtil.enter_section_(builder, level, 0);
    // The pin argument of 1 makes WITH alone enough for a match. A missing MARK is reported as an
    // error here instead of the whole clause being undone.
    status = MsGeneratedParserUtil.consumeTokens(builder, 1, MSSQL_WITH, MSSQL_MARK);
    pinned = status; // pin = 1
    status = status && start_transaction_statement_3_0_1_0_2(builder, level + 1);
    MsGeneratedParserUtil.exit_section_(builder, level, marker, status, pinned, null);
    return status || pinned;
  }

  // [string]
  private static boolean start_transaction_statement_3_0_1_0_2(PsiBuilder builder, int level) {
    if (!MsGeneratedParserUtil.recursion_guard_(builder, level, "start_transaction_statement_3_0_1_0_2")) return false;
    // The mark description is optional, so the parseString result is ignored.
    MsGeneratedParserUtil.parseString(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // STATISTICS IO
  //    | STATISTICS PROFILE
  //    | STATISTICS TIME
  //    | STATISTICS XML
  //    | statistics_setting_incomplete
  static boolean statistics_setting(PsiBuilder builder, int level) {
    if (!MsGeneratedParserUtil.recursion_guard_(builder, level, "statistics_setting")) return false;
    // Every alternative starts with STATISTICS. Any other token fails here before a marker is
    // created.
    if (!MsGeneratedParserUtil.nextTokenIs(builder, MSSQL_STATISTICS)) return false;
    boolean status;
    PsiBuilder.Marker marker = MsGeneratedParserUtil.enter_section_(builder);
    // Pin 0 makes each pair all-or-nothing. A failed pair is undone by the section at 119, so the
    // next alternative starts again at STATISTICS.
    status = MsGeneratedParserUtil.parseTokens(builder, 0, MSSQL_STATISTICS, MSSQL_IO);
    if (!status) status = MsGeneratedParserUtil.parseTokens(builder, 0, MSSQL_STATISTICS, MSSQL_PROFILE);
    if (!status) status = MsGeneratedParserUtil.parseTokens(builder, 0, MSSQL_STATISTICS, MSSQL_TIME);
    if (!status) status = MsGeneratedParserUtil.parseTokens(builder, 0, MSSQL_STATISTICS, MSSQL_XML);
    // Last choice: a lone STATISTICS with none of IO, PROFILE, TIME or XML after it.
    if (!status) status = statistics_setting_incomplete(builder, level + 1);
    MsGeneratedParserUtil.exit_section_(builder, marker, null, status);
    return status;
  }

  // This has no recursion guard of its own. statistics_setting_incomplete_0_0 checks the level
  // after the parser wrapper adds one more.
  static boolean statistics_setting_incomplete(PsiBuilder builder, int level) {
    return MsGeneratedParser.report_incomplete(builder, level + 1, statistics_setting_incomplete_0_0_parser_);
  }

  // STATISTICS
  private static boolean statistics_setting_incomplete_0_0(PsiBuilder builder, int level) {
    if (!MsGeneratedParserUtil.recursion_guard_(builder, level, "statistics_setting_incomplete_0_0")) return false;
    boolean status;
    PsiBuilder.Marker marker = MsGeneratedParserUtil.enter_section_(builder);
    status = MsGeneratedParserUtil.consumeTokenFast(builder, MSSQL_STATISTICS);
    MsGeneratedParserUtil.exit_section_(builder, marker, null, status);
    return status;
  }

  /* ********************************************************** */
  // table_reference|number
  static boolean table_constraint_or_id(PsiBuilder builder, int level) {
    if (!MsGeneratedParserUtil.recursion_guard_(builder, level, "table_constraint_or_id")) return false;
    boolean status;
    PsiBuilder.Marker marker = MsGeneratedParserUtil.enter_section_(builder);
    // A table reference is tried before a number, so a numeric token is read as an id only when no
    // reference parses.
    status = MsGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    if (!status) status = MsGeneratedParserUtil.parseNumber(builder, level + 1);
    MsGeneratedParserUtil.exit_section_(builder, marker, null, status);
    return status;
  }

  /* ********************************************************** */
  // table_reference|number
  static boolean table_name_or_id(PsiBuilder builder, int level) {
    if (!MsGeneratedParserUtil.recursion_guard_(builder, level, "table_name_or_id")) return false;
    boolean status;
    PsiBuilder.Marker marker = MsGeneratedParserUtil.enter_section_(builder);
    // Same order as table_constraint_or_id: reference first, then number.
    status = MsGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    if (!status) status = MsGeneratedParserUtil.parseNumber(builder, level + 1);
    MsGeneratedParserUtil.exit_section_(builder, marker, null, status);
    return status;
  }

  /* ********************************************************** */
  // TO FILE = string
  static boolean to_file_clause(PsiBuilder builder, int level) {
    if (!MsGeneratedParserUtil.recursion_guard_(builder, level, "to_file_clause")) return false;
    if (!MsGeneratedParserUtil.nextTokenIs(builder, MSSQL_TO)) return false;
    boolean status, pinned;
    PsiBuilder.Marker marker = MsGeneratedParserUtil.enter_section_(builder, level, 0);
    // Same pin as WITH MARK: once TO is consumed, a missing FILE or '=' is reported rather than
    // backtracked. The leading nextTokenIs check means this is reached only with TO next.
    status = MsGeneratedParserUtil.consumeTokens(builder, 1, MSSQL_TO, MSSQL_FILE, MSSQL_OP_EQ);
    pinned = status; // pin = 1
    status = status && MsGeneratedParserUtil.parseString(builder, level + 1);
    MsGeneratedParserUtil.exit_section_(builder, level, marker, status, pinned, null);
    return status || pinned;
  }

  /* ********************************************************** */
  // TRANSACTION | TRAN
  static boolean tran_or_transaction(PsiBuilder builder, int level) {
    if (!MsGeneratedParserUtil.recursion_guard_(builder, level, "tran_or_transaction")) return false;
    // The "" argument gives no frame name to this check. Input that is neither TRAN nor
    // TRANSACTION fails here without consuming anything.
    if (!MsGeneratedParserUtil.nextTokenIs(builder, "", MSSQL_TRAN, MSSQL_TRANSACTION)) return false;
    boolean status;
    status = MsGeneratedParserUtil.consumeToken(builder, MSSQL_TRANSACTION);
    if (!status) status = MsGeneratedParserUtil.consumeToken(builder, MSSQL_TRAN);
    return status;
  }

  /* ********************************************************** */
  // transaction_reference
  public static boolean transaction_definition(PsiBuilder builder, int level) {
    if (!MsGeneratedParserUtil.recursion_guard_(builder, level, "transaction_definition")) return false;
    boolean status;
    // The frame name "<transaction definition>" is what error messages show when this rule fails.
    // No pin is given, so failure undoes the section.
    PsiBuilder.Marker marker = MsGeneratedParserUtil.enter_section_(builder, level, 0, MSSQL_TRANSACTION_DEFINITION, "<transaction definition>");
    status = MsGeneratedParserUtil.parseReference(builder, level + 1, MsElementTypes.Extra.MSSQL_TRANSACTION_REFERENCE);
    MsGeneratedParserUtil.exit_section_(builder, level, marker, status, false, null);
    return status;
  }

  /* ********************************************************** */
  // &'@' variable_reference | transaction_definition
  static boolean tx_def_or_variable(PsiBuilder builder, int level) {
    if (!MsGeneratedParserUtil.recursion_guard_(builder, level, "tx_def_or_variable")) return false;
    boolean status;
    PsiBuilder.Marker marker = MsGeneratedParserUtil.enter_section_(builder);
    status = tx_def_or_variable_0(builder, level + 1);
    // The '@' path is tried first. Input without a leading '@' falls through to a transaction
    // name.
    if (!status) status = transaction_definition(builder, level + 1);
    MsGeneratedParserUtil.exit_section_(builder, marker, null, status);
    return status;
  }

  // &'@' variable_reference
  private static boolean tx_def_or_variable_0(PsiBuilder builder, int level) {
    if (!MsGeneratedParserUtil.recursion_guard_(builder, level, "tx_def_or_variable_0")) return false;
    boolean status;
    PsiBuilder.Marker marker = MsGeneratedParserUtil.enter_section_(builder);
    status = tx_def_or_variable_0_0(builder, level + 1);
    status = status && MsGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    MsGeneratedParserUtil.exit_section_(builder, marker, null, status);
    return status;
  }

  // &'@'
  private static boolean tx_def_or_variable_0_0(PsiBuilder builder, int level) {
    if (!MsGeneratedParserUtil.recursion_guard_(builder, level, "tx_def_or_variable_0_0")) return false;
    boolean status;
    // This is the &'@' lookahead from the rule above: it only checks that '@' is next. The token
    // is left in place so the variable reference parser can read it.
    PsiBuilder.Marker marker = MsGeneratedParserUtil.enter_section_(builder, level, 8);
    status = MsGeneratedParserUtil.consumeToken(builder, MSSQL_OP_AT);
    MsGeneratedParserUtil.exit_section_(builder, level, marker, status, false, null);
    return status;
  }

  /* ********************************************************** */
  // statement_recover
  static boolean tx_ref_condition(PsiBuilder builder, int level) {
    // Gates the optional name after TRAN: when this returns false,
    // start_transaction_statement_3_0_0 fails and the optional part consumes nothing.
    return MsGeneratedParser.statement_recover(builder, level + 1);
  }

  /* ********************************************************** */
  // USE catalog_reference
  public static boolean use_catalog_statement(PsiBuilder builder, int level) {
    if (!MsGeneratedParserUtil.recursion_guard_(builder, level, "use_catalog_statement")) return false;
    if (!MsGeneratedParserUtil.nextTokenIs(builder, MSSQL_USE)) return false;
    boolean status;
    PsiBuilder.Marker marker = MsGeneratedParserUtil.enter_section_(builder);
    status = MsGeneratedParserUtil.consumeToken(builder, MSSQL_USE);
    status = status && MsGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    // The element type is applied at exit. The MSSQL_USE_CATALOG_STATEMENT node exists only when
    // both USE and the catalog reference parsed; otherwise the section is rolled back.
    MsGeneratedParserUtil.exit_section_(builder, marker, MSSQL_USE_CATALOG_STATEMENT, status);
    return status;
  }

  /* ********************************************************** */
  // lvalue_expression compound_op_ext (cursor_value | value_expression)
  public static boolean variable_assignment(PsiBuilder builder, int level) {
    if (!MsGeneratedParserUtil.recursion_guard_(builder, level, "variable_assignment")) return false;
    boolean status, pinned;
    // The node is typed MSSQL_SET_ASSIGNMENT, not a separate variable-assignment type.
    PsiBuilder.Marker marker = MsGeneratedParserUtil.enter_section_(builder, level, 0, MSSQL_SET_ASSIGNMENT, "<variable assignment>");
    status = MsGeneratedParserUtil.parseLValueExpression(builder, level + 1);
    pinned = status; // pin = 1
    // report_error_ records an error when the compound operator is missing but passes its result
    // through. Because the rule is already pinned after the lvalue, parsing still continues.
    status = status && MsGeneratedParserUtil.report_error_(builder, MsDmlParsing.compound_op_ext(builder, level + 1));
    // pinned comes first, so the value part is parsed even when the operator failed, as long as an
    // lvalue was found. This keeps "@x 1" as one assignment with an error rather than dropping the
    // lvalue. Moving status to the front would skip the value after a missing operator.
    status = pinned && variable_assignment_2(builder, level + 1) && status;
    MsGeneratedParserUtil.exit_section_(builder, level, marker, status, pinned, null);
    return status || pinned;
  }

  // cursor_value | value_expression
  private static boolean variable_assignment_2(PsiBuilder builder, int level) {
    if (!MsGeneratedParserUtil.recursion_guard_(builder, level, "variable_assignment_2")) return false;
    boolean status;
    // A cursor value is tried before a general value expression, so input that parses as a cursor
    // value never reaches value_expression.
    status = MsPlParsing.cursor_value(builder, level + 1);
    if (!status) status = MsExpressionParsing.value_expression(builder, level + 1);
    return status;
  }

  /* ********************************************************** */
  // variable_assignment (COMMA variable_assignment)*
  static boolean variable_assignment_list(PsiBuilder builder, int level) {
    // Each assignment is parsed through variable_assignment_parser_, which adds one to the level.
    return MsGeneratedParser.comma_list(builder, level + 1, variable_assignment_parser_);
  }

  // These wrappers adapt rule methods to the Parser interface so they can be passed as arguments,
  // for example to report_incomplete and comma_list. Each adds one to the level.
  final static Parser backup_device_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return backup_device(builder_, level_ + 1);
    }
  };
  final static Parser backup_with_options1_clause_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return backup_with_options1_clause_1_0(builder_, level_ + 1);
    }
  };
  final static Parser backup_with_options2_clause_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return backup_with_options2_clause_1_0(builder_, level_ + 1);
    }
  };
  final static Parser dbcc_with_options1_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return dbcc_with_options1_1_0(builder_, level_ + 1);
    }
  };
  final static Parser dbcc_with_options2_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return dbcc_with_options2_1_0(builder_, level_ + 1);
    }
  };
  final static Parser dbcc_with_options3_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return dbcc_with_options3_1_0(builder_, level_ + 1);
    }
  };
  final static Parser dbcc_with_options4_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return dbcc_with_options4_1_0(builder_, level_ + 1);
    }
  };
  final static Parser dbcc_with_options5_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return dbcc_with_options5_1_0(builder_, level_ + 1);
    }
  };
  final static Parser dbcc_with_options6_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return dbcc_with_options6_1_0(builder_, level_ + 1);
    }
  };
  final static Parser dbcc_with_options7_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return dbcc_with_options7_1_0(builder_, level_ + 1);
    }
  };
  final static Parser dbcc_with_options8_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return dbcc_with_options8_1_0(builder_, level_ + 1);
    }
  };
  final static Parser dbcc_with_options9_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return dbcc_with_options9_1_0(builder_, level_ + 1);
    }
  };
  final static Parser dialog_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return dialog_option(builder_, level_ + 1);
    }
  };
  final static Parser file_or_filegroup_or_page_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return file_or_filegroup_or_page(builder_, level_ + 1);
    }
  };
  final static Parser file_or_filegroup_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return file_or_filegroup(builder_, level_ + 1);
    }
  };
  final static Parser filegroup_or_all_clause_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return filegroup_or_all_clause(builder_, level_ + 1);
    }
  };
  final static Parser number_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return MsGeneratedParserUtil.parseNumber(builder_, level_ + 1);
    }
  };
  final static Parser restore_database_with_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return restore_database_with_option(builder_, level_ + 1);
    }
  };
  final static Parser restore_filelistonly_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return restore_filelistonly_option(builder_, level_ + 1);
    }
  };
  final static Parser restore_headeronly_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return restore_headeronly_option(builder_, level_ + 1);
    }
  };
  final static Parser restore_labelonly_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return restore_labelonly_option(builder_, level_ + 1);
    }
  };
  final static Parser restore_log_with_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return restore_log_with_option(builder_, level_ + 1);
    }
  };
  final static Parser restore_operation_option_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return restore_operation_option_0_0(builder_, level_ + 1);
    }
  };
  final static Parser restore_verifyonly_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return restore_verifyonly_option(builder_, level_ + 1);
    }
  };
  final static Parser standard_onoff_setting_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return standard_onoff_setting(builder_, level_ + 1);
    }
  };
  final static Parser statistics_setting_incomplete_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return statistics_setting_incomplete_0_0(builder_, level_ + 1);
    }
  };
  final static Parser variable_assignment_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return variable_assignment(builder_, level_ + 1);
    }
  };
}
