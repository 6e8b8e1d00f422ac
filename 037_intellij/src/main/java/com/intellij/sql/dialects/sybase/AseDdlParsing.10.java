package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.sybase.AseElementTypes.Extra;

import static com.intellij.sql.dialects.sybase.AseGeneratedParser.*;
import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Parses the Sybase ASE DDL statements, and the database options, described in the grammar comment
 * above each method. Every rule takes a nesting depth l, passes l + 1 to the rules it calls, and
 * first checks that depth with recursion_guard_.
 */
@SuppressWarnings({ "LightMethodName","SimplifiableIfStatement" })
public class AseDdlParsing {
  // Wraps a rule method so it can be passed as an argument to comma_list, comma_list_tail or
  // with_options_clause. Each wrapper adds one to the depth before it calls the rule.
  static final GeneratedParserUtilBase.Parser database_option_1_3_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return database_option_1_3_0(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser database_option_2_2_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return database_option_2_2_0(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser database_with_option_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return database_with_option(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser table_option_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return table_option(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser thread_pool_option_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return thread_pool_option(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser trigger_dml_action_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return trigger_dml_action_clause(b, l + 1);
    }
  };

  // CREATE TABLE table_reference table_element_list_lazy
  //     (LOCK (DATAROWS | DATAPAGES | ALLPAGES))?
  //     with_options_clause?
  //     on_segment_clause?
  //     partitioning_clause?
  //     ((EXTERNAL TABLE AT pathname) | (AT pathname))?
  //     (FOR LOAD)?
  public static boolean create_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement")) return false;
    // Checks the first token before a marker is opened, so a statement that does not start with
    // CREATE is rejected cheaply.
    if (!nextTokenIs(b, ASE_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_CREATE_TABLE_STATEMENT, null);
    // Pin 2 commits the rule only after both CREATE and TABLE match. A bare CREATE still returns
    // false, so other CREATE statement rules can be tried.
    r = consumeTokens(b, 2, ASE_CREATE, ASE_TABLE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    // After the pin, report_error_ runs before "&& r", so every later part is still parsed and
    // reported after an earlier one fails. Swapping the operands would skip the rest of the
    // statement after the first error.
    r = p && report_error_(b, table_element_list_lazy(b, l + 1)) && r;
    r = p && report_error_(b, create_table_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, create_table_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, create_table_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, create_table_statement_7(b, l + 1)) && r;
    r = p && report_error_(b, create_table_statement_8(b, l + 1)) && r;
    // The last element has no report_error_ wrapper. Its failure is left to exit_section_, which
    // closes the pinned section.
    r = p && create_table_statement_9(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Once CREATE TABLE has matched, the rule succeeds even if later parts failed. The caller then
    // keeps this partial statement with its errors and does not try another statement rule.
    return r || p;
  }

  // (LOCK (DATAROWS | DATAPAGES | ALLPAGES))?
  private static boolean create_table_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_4")) return false;
    create_table_statement_4_0(b, l + 1);
    return true;
  }

  // LOCK (DATAROWS | DATAPAGES | ALLPAGES)
  private static boolean create_table_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_4_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_LOCK);
    p = r;
    r = r && create_table_statement_4_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DATAROWS | DATAPAGES | ALLPAGES
  private static boolean create_table_statement_4_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_4_0_1")) return false;
    boolean r;
    r = consumeToken(b, ASE_DATAROWS);
    if (!r) r = consumeToken(b, ASE_DATAPAGES);
    if (!r) r = consumeToken(b, ASE_ALLPAGES);
    return r;
  }

  // with_options_clause?
  private static boolean create_table_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_5")) return false;
    with_options_clause(b, l + 1, table_option_parser_);
    return true;
  }

  // on_segment_clause?
  private static boolean create_table_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_6")) return false;
    on_segment_clause(b, l + 1);
    return true;
  }

  // partitioning_clause?
  private static boolean create_table_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_7")) return false;
    partitioning_clause(b, l + 1);
    return true;
  }

  // ((EXTERNAL TABLE AT pathname) | (AT pathname))?
  private static boolean create_table_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_8")) return false;
    create_table_statement_8_0(b, l + 1);
    return true;
  }

  // (EXTERNAL TABLE AT pathname) | (AT pathname)
  private static boolean create_table_statement_8_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_8_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_table_statement_8_0_0(b, l + 1);
    if (!r) r = create_table_statement_8_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXTERNAL TABLE AT pathname
  private static boolean create_table_statement_8_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_8_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = create_table_statement_8_0_0_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, ASE_AT));
    r = p && pathname(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EXTERNAL TABLE
  private static boolean create_table_statement_8_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_8_0_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1 pins after EXTERNAL alone. For "EXTERNAL AT x" the missing TABLE is reported, this
    // branch is kept, and the plain "AT pathname" branch is not tried.
    r = consumeTokens(b, 1, ASE_EXTERNAL, ASE_TABLE);
    p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // AT pathname
  private static boolean create_table_statement_8_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_8_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_AT);
    p = r;
    r = r && pathname(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (FOR LOAD)?
  private static boolean create_table_statement_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_9")) return false;
    // Pin 1 keeps a lone FOR and reports the missing LOAD rather than rolling FOR back.
    parseTokens(b, 1, ASE_FOR, ASE_LOAD);
    return true;
  }

  // create_thread_pool_statement := CREATE THREAD POOL thread_pool_reference with_options_clause
  public static boolean create_thread_pool_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_thread_pool_statement")) return false;
    if (!nextTokenIs(b, ASE_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_CREATE_THREAD_POOL_STATEMENT, null);
    // The statement is pinned once CREATE THREAD has matched, so a missing POOL is reported inside
    // this statement.
    r = consumeTokens(b, 2, ASE_CREATE, ASE_THREAD, ASE_POOL);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, Extra.ASE_THREAD_POOL_REFERENCE));
    r = p && with_options_clause(b, l + 1, thread_pool_option_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // create_trigger_statement := ((CREATE TRIGGER) | (CREATE or_replace TRIGGER)) trigger_reference on_table_clause trigger_time_clause comma_list[trigger_dml_action_clause] AS trigger_body
  public static boolean create_trigger_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement")) return false;
    if (!nextTokenIs(b, ASE_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_CREATE_TRIGGER_STATEMENT, null);
    r = create_trigger_statement_0(b, l + 1);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TRIGGER_REFERENCE));
    r = p && report_error_(b, on_table_clause(b, l + 1)) && r;
    r = p && report_error_(b, trigger_time_clause(b, l + 1)) && r;
    r = p && report_error_(b, comma_list(b, l + 1, trigger_dml_action_clause_parser_)) && r;
    r = p && report_error_(b, consumeToken(b, ASE_AS)) && r;
    r = p && trigger_body(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (CREATE TRIGGER) | (CREATE or_replace TRIGGER)
  private static boolean create_trigger_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 makes these tokens all-or-nothing. For CREATE followed by something other than
    // TRIGGER, CREATE is given back, so the or_replace alternative can match it again.
    r = parseTokens(b, 0, ASE_CREATE, ASE_TRIGGER);
    if (!r) r = create_trigger_statement_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE or_replace TRIGGER
  private static boolean create_trigger_statement_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && consumeToken(b, ASE_TRIGGER);
    exit_section_(b, m, null, r);
    return r;
  }

  // create_view_statement := ((CREATE VIEW) | (CREATE or_replace VIEW)) view_reference column_alias_list? view_query_clause (WITH CHECK OPTION)?
  public static boolean create_view_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement")) return false;
    if (!nextTokenIs(b, ASE_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_CREATE_VIEW_STATEMENT, null);
    r = create_view_statement_0(b, l + 1);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_VIEW_REFERENCE));
    r = p && report_error_(b, create_view_statement_2(b, l + 1)) && r;
    r = p && report_error_(b, view_query_clause(b, l + 1)) && r;
    r = p && create_view_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (CREATE VIEW) | (CREATE or_replace VIEW)
  private static boolean create_view_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 gives CREATE back when VIEW does not follow, so the or_replace alternative starts from
    // CREATE again.
    r = parseTokens(b, 0, ASE_CREATE, ASE_VIEW);
    if (!r) r = create_view_statement_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE or_replace VIEW
  private static boolean create_view_statement_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && consumeToken(b, ASE_VIEW);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_alias_list?
  private static boolean create_view_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_2")) return false;
    column_alias_list(b, l + 1);
    return true;
  }

  // (WITH CHECK OPTION)?
  private static boolean create_view_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_4")) return false;
    // Pin 0 leaves WITH unconsumed unless CHECK OPTION follows, so the clause is simply absent.
    parseTokens(b, 0, ASE_WITH, ASE_CHECK, ASE_OPTION);
    return true;
  }

  // database_flag := (INMEMORY|TEMPORARY|GLOBAL|SYSTEM)
  static boolean database_flag(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_flag")) return false;
    boolean r;
    r = consumeToken(b, ASE_INMEMORY);
    if (!r) r = consumeToken(b, ASE_TEMPORARY);
    if (!r) r = consumeToken(b, ASE_GLOBAL);
    if (!r) r = consumeToken(b, ASE_SYSTEM);
    return r;
  }

  // database_option := (USE catalog_reference AS TEMPLATE) | (ON (DEFAULT|database_device_reference) opt_size_clause comma_list_tail[database_option_1_3_0])
  // | (LOG ON comma_list[database_option_2_2_0]) | (FOR database_option_3_1) | with_options_clause[database_with_option]
  public static boolean database_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option")) return false;
    boolean r;
    // "<database option>" is the name used for this rule in "expected" messages. Alternatives are
    // tried in order, and the first one that matches wins.
    Marker m = enter_section_(b, l, _NONE_, ASE_DATABASE_OPTION, "<database option>");
    r = database_option_0(b, l + 1);
    if (!r) r = database_option_1(b, l + 1);
    if (!r) r = database_option_2(b, l + 1);
    if (!r) r = database_option_3(b, l + 1);
    if (!r) r = with_options_clause(b, l + 1, database_with_option_parser_);
    // This rule has no pin of its own, so when no alternative matches it fails and consumes
    // nothing. Inside an alternative, a pin still makes it succeed with errors.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // USE catalog_reference AS TEMPLATE
  private static boolean database_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_USE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_CATALOG_REFERENCE));
    // Pin -1 reports each missing token of AS TEMPLATE separately, and the option still succeeds
    // because USE pinned it.
    r = p && report_error_(b, consumeTokens(b, -1, ASE_AS, ASE_TEMPLATE)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ON (DEFAULT|database_device_reference) opt_size_clause comma_list_tail[database_option_1_3_0]
  private static boolean database_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_ON);
    p = r;
    // The first device may be DEFAULT. Only the devices in the tail list must be named references.
    r = r && report_error_(b, database_option_1_1(b, l + 1));
    r = p && report_error_(b, opt_size_clause(b, l + 1)) && r;
    // comma_list_tail parses the ", device size" entries after the first device. The first device
    // and its size are parsed just above.
    r = p && comma_list_tail(b, l + 1, database_option_1_3_0_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DEFAULT|database_device_reference
  private static boolean database_option_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_DEFAULT);
    if (!r) r = parseReference(b, l + 1, Extra.ASE_DATABASE_DEVICE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // database_device_reference opt_size_clause
  private static boolean database_option_1_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_1_3_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = parseReference(b, l + 1, Extra.ASE_DATABASE_DEVICE_REFERENCE);
    // The device name pins the entry. A bad size after it is reported, but the entry still counts,
    // so the comma list keeps going.
    p = r;
    r = r && opt_size_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LOG ON comma_list[database_option_2_2_0]
  private static boolean database_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1 pins after LOG alone, so "LOG" without ON is reported here. It is not passed on to a
    // later alternative.
    r = consumeTokens(b, 1, ASE_LOG, ASE_ON);
    p = r;
    // Unlike the ON option, the log devices have no DEFAULT form. Each entry must be a device
    // reference with an optional size.
    r = r && comma_list(b, l + 1, database_option_2_2_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // database_device_reference opt_size_clause
  private static boolean database_option_2_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_2_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = parseReference(b, l + 1, Extra.ASE_DATABASE_DEVICE_REFERENCE);
    p = r;
    r = r && opt_size_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FOR database_option_3_1
  private static boolean database_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_FOR);
    p = r;  // pin = 1
    r = r && database_option_3_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
}
