package com.intellij.sql.dialects.greenplum;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.greenplum.GPlumGeneratedParserUtil.*;
import static com.intellij.sql.dialects.greenplum.GPlumTypes.*;

/**
 * Grammar rules for the Greenplum statements SHOW, START TRANSACTION, UNLISTEN and VACUUM, plus
 * helpers for COPY targets, time zones and transaction modes. Each method's comment gives the rule
 * it parses. Every method first checks recursion_guard_ and returns false when nesting goes too
 * deep.
 */
public class GPlumOtherParsing {
  /**
   * Wraps a rule as a Parser object so combinators such as comma_list can call it. Each wrapper
   * adds one nesting level.
   */
  static final GeneratedParserUtilBase.Parser anonymous_parameter_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return anonymous_parameter_definition(builder_, level_+1);
    }
  };

  static final GeneratedParserUtilBase.Parser constraint_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return parseReference(builder_, level_+1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    }
  };

  static final GeneratedParserUtilBase.Parser copy_from_option_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return copy_from_option(builder_, level_+1);
    }
  };
  static final GeneratedParserUtilBase.Parser copy_options_0_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return copy_options_0_0_0(builder_, level_+1);
    }
  };
  static final GeneratedParserUtilBase.Parser copy_options_0_0_1_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return copy_options_0_0_1(builder_, level_+1);
    }
  };

  static final GeneratedParserUtilBase.Parser copy_to_option_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return copy_to_option(builder_, level_+1);
    }
  };

  /* ********************************************************** */
  // SERVER_VERSION | SERVER_ENCODING | LC_COLLATE | LC_CTYPE | IS_SUPERUSER
  // | configuration_parameter
  static boolean show_parameter(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "show_parameter")) return false;
    boolean r_;
    r_ = consumeToken(builder_, GPLUM_SERVER_VERSION);
    if (!r_) r_ = consumeToken(builder_, GPLUM_SERVER_ENCODING);
    if (!r_) r_ = consumeToken(builder_, GPLUM_LC_COLLATE);
    if (!r_) r_ = consumeToken(builder_, GPLUM_LC_CTYPE);
    if (!r_) r_ = consumeToken(builder_, GPLUM_IS_SUPERUSER);
    // The fixed parameter names are matched as tokens before falling back to a general
    // configuration parameter.
    if (!r_) r_ = configuration_parameter(builder_, level_ + 1);
    return r_;
  }

  /* ********************************************************** */
  // SHOW (ALL | show_parameter)
  public static boolean show_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "show_statement")) return false;
    if (!nextTokenIs(builder_, GPLUM_SHOW)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(builder_, level_, _NONE_, GPLUM_SHOW_STATEMENT, null);
    r_ = consumeToken(builder_, GPLUM_SHOW);
    p_ = r_;
    r_ = r_ && show_statement_1(builder_, level_ + 1);
    exit_section_(builder_, level_, m_, r_, p_, null);
    // The rule is pinned on SHOW, so once SHOW is consumed this returns true even if the parameter
    // is missing. The error is reported inside the statement, and the caller does not backtrack to
    // try other statements.
    return r_ || p_;
  }

  // ALL | show_parameter
  private static boolean show_statement_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "show_statement_1")) return false;
    boolean r_;
    r_ = consumeToken(builder_, GPLUM_ALL);
    if (!r_) r_ = show_parameter(builder_, level_ + 1);
    return r_;
  }

  /* ********************************************************** */
  // START TRANSACTION [ transaction_mode [, ...] ]
  public static boolean start_transaction_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "start_transaction_statement")) return false;
    if (!nextTokenIs(builder_, GPLUM_START)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(builder_, level_, _NONE_, GPLUM_START_TRANSACTION_STATEMENT, null);
    // The pin argument is 2, so a lone START without TRANSACTION fails as a whole. p_ becomes true
    // only after both tokens are consumed.
    r_ = consumeTokens(builder_, 2, GPLUM_START, GPLUM_TRANSACTION);
    p_ = r_;
    r_ = r_ && start_transaction_statement_2(builder_, level_ + 1);
    exit_section_(builder_, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  // [ transaction_mode [, ...] ]
  private static boolean start_transaction_statement_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "start_transaction_statement_2")) return false;
    // The mode list is optional, so the result is ignored and this always succeeds. "START
    // TRANSACTION" with no modes is valid.
    tx_mode_list(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // string | number
  static boolean string_or_number(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "string_or_number")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = parseString(builder_, level_ + 1);
    // A string is tried before a number. The section marker rolls back whatever a failed attempt
    // consumed.
    if (!r_) r_ = parseNumber(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  /* ********************************************************** */
  // [BINARY] table_name
  // [(column_name [, ...] )]
  // [WITH OIDS]
  static boolean table_copy_target(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "table_copy_target")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = table_copy_target_0(builder_, level_ + 1);
    // The table name and optional column list are required. Failure here makes the section roll
    // back, including any BINARY consumed before it.
    r_ = r_ && GPlumGeneratedParser.table_opt_column_list(builder_, level_ + 1);
    r_ = r_ && table_copy_target_2(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // [BINARY]
  private static boolean table_copy_target_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "table_copy_target_0")) return false;
    consumeToken(builder_, GPLUM_BINARY);
    return true;
  }

  // [WITH OIDS]
  private static boolean table_copy_target_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "table_copy_target_2")) return false;
    // Pin 0 means WITH without OIDS is rolled back whole. This method returns true anyway because
    // the clause is optional.
    parseTokens(builder_, 0, GPLUM_WITH, GPLUM_OIDS);
    return true;
  }

  /* ********************************************************** */
  // INTERVAL string [ HOUR [ TO MINUTE ] ]
  // | value_or_token
  static boolean timezone(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "timezone")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    // INTERVAL is tried first. Once INTERVAL is consumed, timezone_0 returns true because of its
    // pin, so value_or_token is never tried for that input.
    r_ = timezone_0(builder_, level_ + 1);
    if (!r_) r_ = GPlumDdlParsing.value_or_token(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // INTERVAL string [ HOUR [ TO MINUTE ] ]
  private static boolean timezone_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "timezone_0")) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(builder_, level_, _NONE_);
    r_ = consumeToken(builder_, GPLUM_INTERVAL);
    p_ = r_;
    // A missing string after INTERVAL is reported as an error but does not stop the rule. p_ is
    // already true, so the HOUR/TO MINUTE tail is still parsed next.
    r_ = r_ && report_error_(builder_, parseString(builder_, level_ + 1));
    // p_ comes first so the optional tail is only tried after INTERVAL. The tail is evaluated
    // before r_ so it still runs after a string error, and the result keeps that error.
    r_ = p_ && timezone_0_2(builder_, level_ + 1) && r_;
    exit_section_(builder_, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  // [ HOUR [ TO MINUTE ] ]
  private static boolean timezone_0_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "timezone_0_2")) return false;
    timezone_0_2_0(builder_, level_ + 1);
    return true;
  }

  // HOUR [ TO MINUTE ]
  private static boolean timezone_0_2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "timezone_0_2_0")) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(builder_, level_, _NONE_);
    r_ = consumeToken(builder_, GPLUM_HOUR);
    p_ = r_;
    r_ = r_ && timezone_0_2_0_1(builder_, level_ + 1);
    exit_section_(builder_, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  // [ TO MINUTE ]
  private static boolean timezone_0_2_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "timezone_0_2_0_1")) return false;
    // Pin 1 means that once TO is consumed, a missing MINUTE is reported as an error instead of
    // undoing TO.
    parseTokens(builder_, 1, GPLUM_TO, GPLUM_MINUTE);
    return true;
  }

  /* ********************************************************** */
  // ISOLATION LEVEL { SERIALIZABLE
  //                 | READ COMMITTED
  //                 | READ UNCOMMITTED
  //                 }
  // | READ WRITE | READ ONLY
  static boolean transaction_mode(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "transaction_mode")) return false;
    // Fast exit: every mode starts with ISOLATION or READ.
    if (!nextTokenIs(builder_, "", GPLUM_ISOLATION, GPLUM_READ)) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = transaction_mode_0(builder_, level_ + 1);
    // Pin 0 lets "READ ONLY" fail this READ WRITE attempt without keeping READ, so the next
    // alternative starts from READ again.
    if (!r_) r_ = parseTokens(builder_, 0, GPLUM_READ, GPLUM_WRITE);
    if (!r_) r_ = parseTokens(builder_, 0, GPLUM_READ, GPLUM_ONLY);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // ISOLATION LEVEL { SERIALIZABLE
  //                 | READ COMMITTED
  //                 | READ UNCOMMITTED
  //                 }
  private static boolean transaction_mode_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "transaction_mode_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = consumeTokens(builder_, 0, GPLUM_ISOLATION, GPLUM_LEVEL);
    r_ = r_ && transaction_mode_0_2(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // SERIALIZABLE
  //                 | READ COMMITTED
  //                 | READ UNCOMMITTED
  private static boolean transaction_mode_0_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "transaction_mode_0_2")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = consumeToken(builder_, GPLUM_SERIALIZABLE);
    // READ COMMITTED and READ UNCOMMITTED are only accepted after ISOLATION LEVEL. A bare READ
    // falls through to READ WRITE or READ ONLY in transaction_mode.
    if (!r_) r_ = parseTokens(builder_, 0, GPLUM_READ, GPLUM_COMMITTED);
    if (!r_) r_ = parseTokens(builder_, 0, GPLUM_READ, GPLUM_UNCOMMITTED);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  /**
   * Used by vacuum_tail_1 as the element parser for the comma-separated table list.
   */
  static final GeneratedParserUtilBase.Parser table_opt_column_list_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return GPlumGeneratedParser.table_opt_column_list(builder_, level_+1);
    }
  };
  static final GeneratedParserUtilBase.Parser tx_mode_list_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return tx_mode_list(builder_, level_+1);
    }
  };

  /* ********************************************************** */
  // transaction_mode ((, transaction_mode) | transaction_mode)*
  static boolean tx_mode_list(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "tx_mode_list")) return false;
    if (!nextTokenIs(builder_, "", GPLUM_ISOLATION, GPLUM_READ)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(builder_, level_, _NONE_);
    r_ = transaction_mode(builder_, level_ + 1);
    p_ = r_;
    r_ = r_ && tx_mode_list_1(builder_, level_ + 1);
    exit_section_(builder_, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  // ((, transaction_mode) | transaction_mode)*
  private static boolean tx_mode_list_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "tx_mode_list_1")) return false;
    int c_ = current_position_(builder_);
    while (true) {
      if (!tx_mode_list_1_0(builder_, level_ + 1)) break;
      // Stops the loop if an iteration consumed nothing, so an empty match cannot spin forever.
      if (!empty_element_parsed_guard_(builder_, "tx_mode_list_1", c_)) break;
      c_ = current_position_(builder_);
    }
    return true;
  }

  // (, transaction_mode) | transaction_mode
  private static boolean tx_mode_list_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "tx_mode_list_1_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = tx_mode_list_1_0_0(builder_, level_ + 1);
    // Without a comma, a directly adjacent transaction_mode continues the list.
    if (!r_) r_ = transaction_mode(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // ,transaction_mode
  private static boolean tx_mode_list_1_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "tx_mode_list_1_0_0")) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(builder_, level_, _NONE_);
    // The comma is pinned. A trailing comma with no mode after it is kept and reported as an
    // error, and the iteration still counts as progress.
    r_ = consumeToken(builder_, GPLUM_COMMA);
    p_ = r_;
    r_ = r_ && transaction_mode(builder_, level_ + 1);
    exit_section_(builder_, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  /* ********************************************************** */
  // UNLISTEN { channel_name | * }
  public static boolean unlisten_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "unlisten_statement")) return false;
    if (!nextTokenIs(builder_, GPLUM_UNLISTEN)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(builder_, level_, _NONE_, GPLUM_UNLISTEN_STATEMENT, null);
    r_ = consumeToken(builder_, GPLUM_UNLISTEN);
    p_ = r_;
    r_ = r_ && unlisten_statement_1(builder_, level_ + 1);
    exit_section_(builder_, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  // channel_name | *
  private static boolean unlisten_statement_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "unlisten_statement_1")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    // A channel name is tried before '*', which is lexed as the multiplication operator token.
    r_ = parseIdentifier(builder_, level_ + 1);
    if (!r_) r_ = consumeToken(builder_, GPLUM_OP_MUL);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  /* ********************************************************** */
  // FULL
  // | FREEZE
  // | VERBOSE
  // | analyze_keyword
  static boolean vacuum_option(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "vacuum_option")) return false;
    boolean r_;
    // These keywords are single tokens. analyze_keyword is the last choice, so a plain token match
    // wins first.
    r_ = consumeToken(builder_, GPLUM_FULL);
    if (!r_) r_ = consumeToken(builder_, GPLUM_FREEZE);
    if (!r_) r_ = consumeToken(builder_, GPLUM_VERBOSE);
    if (!r_) r_ = GPlumGeneratedParser.analyze_keyword(builder_, level_ + 1);
    return r_;
  }

  /* ********************************************************** */
  // VACUUM vacuum_option* [table_opt_column_list (, table_opt_column_list)*]
  public static boolean vacuum_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "vacuum_statement")) return false;
    if (!nextTokenIs(builder_, GPLUM_VACUUM)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(builder_, level_, _NONE_, GPLUM_VACUUM_STATEMENT, null);
    r_ = consumeToken(builder_, GPLUM_VACUUM);
    p_ = r_;
    r_ = r_ && vacuum_tail(builder_, level_ + 1);
    exit_section_(builder_, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  // vacuum_option* [table_opt_column_list (, table_opt_column_list)*]
  static boolean vacuum_tail(PsiBuilder builder_, int level_) {
    // Both parts are optional, so this succeeds on any input that passes the recursion guard. A
    // bare "VACUUM" is a complete statement.
    if (!recursion_guard_(builder_, level_, "vacuum_tail")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = vacuum_tail_0(builder_, level_ + 1);
    r_ = r_ && vacuum_tail_1(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // vacuum_option*
  private static boolean vacuum_tail_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "vacuum_tail_0")) return false;
    int c_ = current_position_(builder_);
    while (true) {
      if (!vacuum_option(builder_, level_ + 1)) break;
      // Guards the zero-or-more loop against an option that consumes no tokens.
      if (!empty_element_parsed_guard_(builder_, "vacuum_tail_0", c_)) break;
      c_ = current_position_(builder_);
    }
    return true;
  }

  // [table_opt_column_list (, table_opt_column_list)*]
  private static boolean vacuum_tail_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "vacuum_tail_1")) return false;
    // The comma-separated table list is optional, so its result is ignored.
    GPlumGeneratedParser.comma_list(builder_, level_ + 1, table_opt_column_list_parser_);
    return true;
  }

  static final GeneratedParserUtilBase.Parser work_or_tx_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return work_or_tx(builder_, level_+1);
    }
  };

  /* ********************************************************** */
  // WORK
  // | TRANSACTION
  static boolean work_or_tx(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "work_or_tx")) return false;
    // Fast exit when the next token is neither WORK nor TRANSACTION, before any token is consumed.
    if (!nextTokenIs(builder_, "", GPLUM_TRANSACTION, GPLUM_WORK)) return false;
    boolean r_;
    r_ = consumeToken(builder_, GPLUM_WORK);
    if (!r_) r_ = consumeToken(builder_, GPLUM_TRANSACTION);
    return r_;
  }

}
