package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.db2.Db2GeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class Db2OtherParsing {

  // (DB2_FOR (ALL | SERVER server_reference | table_ref))?
  private static boolean flush_statement_tail_2_2(PsiBuilder builder, int level) {
    // Optional wrapper. It always reports success, even when the FOR clause is absent, so the
    // caller never fails on it. The recursion guard is the only way it returns false.
    if (!recursion_guard_(builder, level, "flush_statement_tail_2_2")) return false;
    flush_statement_tail_2_2_0(builder, level + 1);
    return true;
  }

  // DB2_FOR (ALL | SERVER server_reference | table_ref)
  private static boolean flush_statement_tail_2_2_0(PsiBuilder builder, int level) {
    // FOR is the pin. Once FOR is consumed this section returns true even if no target follows,
    // and an error is left in the tree instead of rolling back.
    if (!recursion_guard_(builder, level, "flush_statement_tail_2_2_0")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, DB2_FOR);
    pinned = result;
    result = result && flush_statement_tail_2_2_0_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // ALL | SERVER server_reference | table_ref
  private static boolean flush_statement_tail_2_2_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "flush_statement_tail_2_2_0_1")) return false;
    boolean result;
    // A plain section, so a failure of all three alternatives rolls back any partial input before
    // returning false.
    Marker marker = enter_section_(builder);
    // Alternatives are tried in order and the first match wins, so the keywords ALL and SERVER are
    // checked before a table reference is attempted.
    result = consumeToken(builder, DB2_ALL);
    if (!result) result = flush_statement_tail_2_2_0_1_1(builder, level + 1);
    if (!result) result = parseReference(builder, level + 1, SQL_TABLE_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // SERVER server_reference
  private static boolean flush_statement_tail_2_2_0_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "flush_statement_tail_2_2_0_1_1")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    // SERVER pins this branch. A missing server reference becomes an error here rather than
    // letting the table_ref alternative try the SERVER token.
    result = consumeToken(builder, DB2_SERVER);
    pinned = result;
    result = result && parseReference(builder, level + 1, Db2ElementTypes.Extra.DB2_SERVER_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // OPTIMIZATION PROFILE CACHE (ALL | optimization_profile_name)?
  private static boolean flush_statement_tail_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "flush_statement_tail_3")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    // With pin 1, only OPTIMIZATION must match to commit. A missing PROFILE or CACHE is reported
    // as an error while parsing continues.
    result = consumeTokens(builder, 1, DB2_OPTIMIZATION, DB2_PROFILE, DB2_CACHE);
    pinned = result;
    result = result && flush_statement_tail_3_3(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (ALL | optimization_profile_name)?
  private static boolean flush_statement_tail_3_3(PsiBuilder builder, int level) {
    // The trailing ALL or profile name may be absent; this always succeeds past the guard.
    if (!recursion_guard_(builder, level, "flush_statement_tail_3_3")) return false;
    flush_statement_tail_3_3_0(builder, level + 1);
    return true;
  }

  // ALL | optimization_profile_name
  private static boolean flush_statement_tail_3_3_0(PsiBuilder builder, int level) {
    // No marker is needed because each alternative either consumes input or leaves the builder
    // untouched.
    if (!recursion_guard_(builder, level, "flush_statement_tail_3_3_0")) return false;
    boolean result;
    result = consumeToken(builder, DB2_ALL);
    if (!result) result = Db2Ddl2Parsing.optimization_profile_name(builder, level + 1);
    return result;
  }

  // PACKAGE CACHE DYNAMIC (DB2_FOR EXECUTABLE ID string USING HARD INVALIDATION)?
  private static boolean flush_statement_tail_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "flush_statement_tail_4")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    // Pinned on PACKAGE alone, so PACKAGE followed by anything else is still claimed by this tail
    // with errors.
    result = consumeTokens(builder, 1, DB2_PACKAGE, DB2_CACHE, DB2_DYNAMIC);
    pinned = result;
    result = result && flush_statement_tail_4_3(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (DB2_FOR EXECUTABLE ID string USING HARD INVALIDATION)?
  private static boolean flush_statement_tail_4_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "flush_statement_tail_4_3")) return false;
    flush_statement_tail_4_3_0(builder, level + 1);
    return true;
  }

  // DB2_FOR EXECUTABLE ID string USING HARD INVALIDATION
  private static boolean flush_statement_tail_4_3_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "flush_statement_tail_4_3_0")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    // The FOR EXECUTABLE ID clause commits after FOR.
    result = consumeTokens(builder, 1, DB2_FOR, DB2_EXECUTABLE, DB2_ID);
    pinned = result;
    // report_error_ always returns true, so a missing string only records an error and leaves
    // result true. The USING tokens are still tried.
    result = result && report_error_(builder, parseString(builder, level + 1));
    // Pin -1 makes every missing token of USING HARD INVALIDATION report its own error. The pinned
    // && ... && result form keeps parsing after a failure while preserving it.
    result = pinned && report_error_(builder, consumeTokens(builder, -1, DB2_USING, DB2_HARD, DB2_INVALIDATION)) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // FREE LOCATOR variable_ref (COMMA variable_ref)*
  public static boolean free_locator_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "free_locator_statement")) return false;
    // Cheap rejection: without FREE no marker is opened and nothing is consumed.
    if (!nextTokenIs(builder, DB2_FREE)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, DB2_FREE_LOCATOR_STATEMENT, null);
    // Pinned after FREE, so FREE without LOCATOR or variables still yields a FREE LOCATOR
    // statement node with errors.
    result = consumeTokens(builder, 1, DB2_FREE, DB2_LOCATOR);
    pinned = result;
    result = result && Db2GeneratedParser.comma_list(builder, level + 1, Db2OtherParsing.variable_ref_parser_);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**
   * Shared element parser for the locator lists; both FREE LOCATOR and HOLD LOCATOR pass this same
   * instance to comma_list.
   */
  static final Parser variable_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return parseReference(builder, level + 1, SQL_VARIABLE_REFERENCE);
    }
  };

  /* ********************************************************** */
  // GET (SQL)? DESCRIPTOR (LOCAL | GLOBAL)? string get_descriptor_tail
  public static boolean get_descriptor_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "get_descriptor_statement")) return false;
    if (!nextTokenIs(builder, DB2_GET)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, DB2_GET_DESCRIPTOR_STATEMENT, null);
    result = consumeToken(builder, DB2_GET);
    // The optional SQL always succeeds, so the statement is effectively pinned right after GET.
    // GET DIAGNOSTICS, by contrast, pins only after both tokens.
    result = result && get_descriptor_statement_1(builder, level + 1);
    pinned = result;
    result = result && report_error_(builder, consumeToken(builder, DB2_DESCRIPTOR));
    // After the pin each element is still attempted when an earlier one failed. Errors are
    // recorded and result stays false.
    result = pinned && report_error_(builder, get_descriptor_statement_3(builder, level + 1)) && result;
    result = pinned && report_error_(builder, parseString(builder, level + 1)) && result;
    result = pinned && get_descriptor_tail(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (SQL)?
  private static boolean get_descriptor_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "get_descriptor_statement_1")) return false;
    consumeToken(builder, DB2_SQL);
    return true;
  }

  // (LOCAL | GLOBAL)?
  private static boolean get_descriptor_statement_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "get_descriptor_statement_3")) return false;
    get_descriptor_statement_3_0(builder, level + 1);
    return true;
  }

  // LOCAL | GLOBAL
  private static boolean get_descriptor_statement_3_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "get_descriptor_statement_3_0")) return false;
    boolean result;
    result = consumeToken(builder, DB2_LOCAL);
    if (!result) result = consumeToken(builder, DB2_GLOBAL);
    return result;
  }

  /* ********************************************************** */
  // VALUE (number | variable_ref) variable_ref OP_EQ descriptor_item_info_kind (COMMA variable_ref OP_EQ descriptor_item_info_kind)*
  // | variable_ref OP_EQ descriptor_header_info_kind (COMMA variable_ref OP_EQ descriptor_header_info_kind)*
  static boolean get_descriptor_tail(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "get_descriptor_tail")) return false;
    // The item form, starting with VALUE, is tried first. Its own section rolls back on failure,
    // so the header form starts again at the same token.
    boolean result = false;
    Marker marker = enter_section_(builder);
    result = get_descriptor_tail_0(builder, level + 1);
    if (!result) {
      // Header form: one or more comma-separated variable = header-kind assignments.
      result = Db2GeneratedParser.comma_list(builder, level + 1, get_descriptor_tail_1_0_parser_);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  // VALUE (number | variable_ref) variable_ref OP_EQ descriptor_item_info_kind (COMMA variable_ref OP_EQ descriptor_item_info_kind)*
  private static boolean get_descriptor_tail_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "get_descriptor_tail_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, DB2_VALUE);
    // Item number or variable, then at least one variable = item-kind assignment; there is no pin,
    // so any gap fails the whole alternative.
    result = result && get_descriptor_tail_0_1(builder, level + 1);
    result = result && Db2GeneratedParser.comma_list(builder, level + 1, get_descriptor_tail_0_2_0_parser_);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // number | variable_ref
  private static boolean get_descriptor_tail_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "get_descriptor_tail_0_1")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // A number is tried before a variable reference; the first match wins.
    result = parseNumber(builder, level + 1);
    if (!result) result = parseReference(builder, level + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  static final Parser get_descriptor_tail_0_2_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return get_descriptor_tail_0_2_0(builder, level + 1);
    }
  };

  // variable_ref OP_EQ descriptor_item_info_kind
  private static boolean get_descriptor_tail_0_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "get_descriptor_tail_0_2_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = parseReference(builder, level + 1, SQL_VARIABLE_REFERENCE);
    result = result && consumeToken(builder, DB2_OP_EQ);
    result = result && descriptor_item_info_kind(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  static final Parser get_descriptor_tail_1_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return get_descriptor_tail_1_0(builder, level + 1);
    }
  };

  // variable_ref OP_EQ descriptor_header_info_kind
  private static boolean get_descriptor_tail_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "get_descriptor_tail_1_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = parseReference(builder, level + 1, SQL_VARIABLE_REFERENCE);
    result = result && consumeToken(builder, DB2_OP_EQ);
    result = result && descriptor_header_info_kind(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // GET DIAGNOSTICS (condition_information | statement_information)
  public static boolean get_diagnostics_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "get_diagnostics_statement")) return false;
    if (!nextTokenIs(builder, DB2_GET)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, DB2_GET_DIAGNOSTICS_STATEMENT, null);
    // Pin 2 commits only once both GET and DIAGNOSTICS are present. GET alone fails here without
    // an error.
    result = consumeTokens(builder, 2, DB2_GET, DB2_DIAGNOSTICS);
    pinned = result;
    result = result && get_diagnostics_statement_2(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // condition_information | statement_information
  private static boolean get_diagnostics_statement_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "get_diagnostics_statement_2")) return false;
    boolean result;
    // Condition information is tried first; statement information is only attempted when it fails.
    result = condition_information(builder, level + 1);
    if (!result) result = statement_information(builder, level + 1);
    return result;
  }

  /* ********************************************************** */
  // HOLD LOCATOR variable_ref (COMMA variable_ref)*
  public static boolean hold_locator_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "hold_locator_statement")) return false;
    // Same shape as FREE LOCATOR, and it reuses its variable parser.
    if (!nextTokenIs(builder, DB2_HOLD)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, DB2_HOLD_LOCATOR_STATEMENT, null);
    result = consumeTokens(builder, 1, DB2_HOLD, DB2_LOCATOR);
    pinned = result;
    result = result && Db2GeneratedParser.comma_list(builder, level + 1, Db2OtherParsing.variable_ref_parser_);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // IN table_ref USE table_ref
  static boolean in_table_use_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "in_table_use_clause")) return false;
    if (!nextTokenIs(builder, DB2_IN)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    // Pinned on IN. Every later element is attempted and missing ones are reported, so IN with a
    // bad first table still checks USE and the second table.
    result = consumeToken(builder, DB2_IN);
    pinned = result;
    result = result && report_error_(builder, parseReference(builder, level + 1, SQL_TABLE_REFERENCE));
    result = pinned && report_error_(builder, consumeToken(builder, DB2_USE)) && result;
    result = pinned && parseReference(builder, level + 1, SQL_TABLE_REFERENCE) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // DB2_INCLUDE (SQLCA | SQLDA | raw_string)
  public static boolean include_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "include_statement")) return false;
    if (!nextTokenIs(builder, DB2_INCLUDE)) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // Not pinned: if no SQLCA, SQLDA or string follows, the section rolls back and INCLUDE is left
    // unconsumed.
    result = consumeToken(builder, DB2_INCLUDE);
    result = result && include_statement_1(builder, level + 1);
    exit_section_(builder, marker, DB2_INCLUDE_STATEMENT, result);
    return result;
  }

  // SQLCA | SQLDA | raw_string
  private static boolean include_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "include_statement_1")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, DB2_SQLCA);
    if (!result) result = consumeToken(builder, DB2_SQLDA);
    if (!result) result = parseString(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // ALL | integrity_type (COMMA integrity_type)*
  static boolean integrity_options(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "integrity_options")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // ALL is checked first; otherwise a comma-separated list of integrity types must parse.
    result = consumeToken(builder, DB2_ALL);
    if (!result) result = Db2GeneratedParser.comma_list_weak(builder, level + 1, integrity_type_parser_);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * Element parser handed to the list helper in integrity_options.
   */
  static final Parser integrity_type_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return integrity_type(builder, level + 1);
    }
  };

  /* ********************************************************** */
  // FOREIGN KEY | CHECK | DB2_MATERIALIZED QUERY | GENERATED COLUMN | STAGING
  static boolean integrity_type(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "integrity_type")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // Pin 0 means the pair is all-or-nothing. FOREIGN without KEY rolls back so the later
    // alternatives can be tried.
    result = parseTokens(builder, 0, DB2_FOREIGN, DB2_KEY);
    if (!result) result = consumeToken(builder, DB2_CHECK);
    if (!result) result = parseTokens(builder, 0, DB2_MATERIALIZED, DB2_QUERY);
    if (!result) result = parseTokens(builder, 0, DB2_GENERATED, DB2_COLUMN);
    if (!result) result = consumeToken(builder, DB2_STAGING);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // (IN SHARE MODE | lock_block_0_1)?
  static boolean lock_block(PsiBuilder builder, int level) {
    // Optional wrapper: an absent lock mode is success.
    if (!recursion_guard_(builder, level, "lock_block")) return false;
    lock_block_0(builder, level + 1);
    return true;
  }

  private static boolean lock_block_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "lock_block_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // Pin 2 commits after IN SHARE. A missing MODE is then reported and the other alternative is
    // skipped, while IN alone rolls back to try it.
    result = parseTokens(builder, 2, DB2_IN, DB2_SHARE, DB2_MODE);
    if (!result) result = lock_block_0_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

}
