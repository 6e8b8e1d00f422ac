package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Parsing rules for the ALTER TABLE, ALTER THREAD POOL and related DDL clauses. Every method takes
 * the builder and a nesting depth, and returns whether the rule matched or was pinned.
 */
public class AseDdlParsing {
  // alter_thread_pool_option: alter_thread_pool_option_0 | thread_pool_option
  static final Parser alter_thread_pool_option_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return alter_thread_pool_option(b, l + 1);
    }
  };
  static final Parser column_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    }
  };
  static final Parser partition_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_PARTITION_REFERENCE);
    }
  };
  static final Parser table_option_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return table_option(b, l + 1);
    }
  };
  private static boolean alter_table_instruction_1_1_2(PsiBuilder b, int l) {
    // recursion_guard_ returns false once the depth limit is passed, which ends runaway nesting as
    // a plain failed match.
    if (!recursion_guard_(b, l, "alter_table_instruction_1_1_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = alter_table_instruction_1_1_2_0(b, l + 1);
    // Pins right after the lookahead, so a bad column list is reported as an error in place
    // instead of handing control back to the other alternatives.
    p = r;
    r = r && AseGeneratedParser.comma_list(b, l + 1, column_ref_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // !top_level_drops
  private static boolean alter_table_instruction_1_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_1_1_2_0")) return false;
    // A _NOT_ section always rolls the builder back, so top_level_drops only peeks ahead and never
    // consumes tokens. It just blocks the column list when a top-level drop follows.
    Marker m = enter_section_(b, l, _NOT_);
    boolean r;
    r = !top_level_drops(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ASE_MODIFY alter_table_instruction_2_1
  private static boolean alter_table_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, ASE_MODIFY);
    p = r;
    r = r && alter_table_instruction_2_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // modify_owner_clause | alter_table_instruction_2_1_1 | modify_column_tail
  private static boolean alter_table_instruction_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = modify_owner_clause(b, l + 1);
    if (!r) r = alter_table_instruction_2_1_1(b, l + 1);
    if (!r) r = modify_column_tail(b, l + 1);
    // A plain section rolls back every token when no alternative matches, so the next alternative
    // starts from the same position.
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_PARTITION comma_list[partition_ref] ASE_SET ASE_COMPRESSION alter_table_instruction_2_1_1_4
  private static boolean alter_table_instruction_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_1_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, ASE_PARTITION);
    p = r;
    // report_error_ keeps parsing after a failed partition list, so a single mistake does not hide
    // the SET COMPRESSION that follows.
    r = r && report_error_(b, AseGeneratedParser.comma_list(b, l + 1, partition_ref_parser_));
    // Writing "p && X && r" instead of "r && X" makes sure X still runs after an earlier error.
    // Once ASE_PARTITION has pinned the rule, each later part is parsed and any failure is
    // reported.
    r = p && report_error_(b, consumeTokens(b, -1, ASE_SET, ASE_COMPRESSION)) && r;
    r = p && alter_table_instruction_2_1_1_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // alter_table_instruction_2_1_1_4_0?
  private static boolean alter_table_instruction_2_1_1_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_1_1_4")) return false;
    // The result is ignored because the "= value" part is optional; this rule matches even when it
    // consumes nothing.
    alter_table_instruction_2_1_1_4_0(b, l + 1);
    return true;
  }

  // ASE_OP_EQ alter_table_instruction_2_1_1_4_0_1
  private static boolean alter_table_instruction_2_1_1_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_1_1_4_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, ASE_OP_EQ);
    p = r;
    r = r && alter_table_instruction_2_1_1_4_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ASE_NONE | ASE_PAGE | ASE_ROW
  private static boolean alter_table_instruction_2_1_1_4_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_1_1_4_0_1")) return false;
    boolean r;
    r = consumeToken(b, ASE_NONE);
    if (!r) r = consumeToken(b, ASE_PAGE);
    if (!r) r = consumeToken(b, ASE_ROW);
    return r;
  }

  // ASE_REPLACE column_short_ref alter_table_instruction_3_2
  private static boolean alter_table_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, ASE_REPLACE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE));
    // This part is still parsed when the column reference failed, so the default clause gets its
    // own error rather than none.
    r = p && alter_table_instruction_3_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // default_constraint_definition | decrypt_default | ASE_DROP ASE_DECRYPT_DEFAULT
  private static boolean alter_table_instruction_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_3_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = default_constraint_definition(b, l + 1);
    if (!r) r = decrypt_default(b, l + 1);
    // The order matters here. Both default forms are tried before the two-token DROP
    // DECRYPT_DEFAULT, and the first alternative that matches wins.
    if (!r) r = parseTokens(b, 2, ASE_DROP, ASE_DECRYPT_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_LOCK alter_table_instruction_4_1
  private static boolean alter_table_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_4")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, ASE_LOCK);
    p = r;
    r = r && alter_table_instruction_4_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ASE_ALLPAGES | ASE_DATAROWS | ASE_DATAPAGES
  private static boolean alter_table_instruction_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_4_1")) return false;
    boolean r;
    r = consumeToken(b, ASE_ALLPAGES);
    if (!r) r = consumeToken(b, ASE_DATAROWS);
    if (!r) r = consumeToken(b, ASE_DATAPAGES);
    return r;
  }

  // ASE_SET comma_list[table_option]
  private static boolean alter_table_instruction_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_5")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, ASE_SET);
    p = r;
    r = r && AseGeneratedParser.comma_list(b, l + 1, table_option_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ASE_PARTITION NUMBER
  static boolean alter_table_partition_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_partition_instruction")) return false;
    // This cheap token check rejects the rule before any marker is created.
    if (!nextTokenIs(b, ASE_PARTITION)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_PARTITION);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ASE_ALTER ASE_TABLE table_ref alter_table_statement_3
  public static boolean alter_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_statement")) return false;
    if (!nextTokenIs(b, ASE_ALTER)) return false;
    boolean r, p;
    // Opens the marker that becomes the ASE_ALTER_TABLE_STATEMENT node. Once ALTER TABLE is
    // pinned, that node is kept even when the rest has errors.
    Marker m = enter_section_(b, l, _NONE_, ASE_ALTER_TABLE_STATEMENT, null);
    r = consumeTokens(b, 2, ASE_ALTER, ASE_TABLE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    // The instruction list is parsed even if the table reference failed, so errors in it are still
    // reported.
    r = p && alter_table_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // alter_table_instruction+
  private static boolean alter_table_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_statement_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The first instruction is required, which gives the "+" its at-least-one meaning.
    r = alter_table_instruction(b, l + 1);
    while (r) {
      // Records the position before each extra instruction so the guard below can tell whether
      // that pass consumed anything.
      int c = current_position_(b);
      if (!alter_table_instruction(b, l + 1)) break;
      // Stops the loop when an instruction succeeds without advancing. Without this, a rule that
      // matches empty input would loop forever.
      if (!empty_element_parsed_guard_(b, "alter_table_statement_3", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ASE_VIEW SQL_TABLE_REFERENCE | ASE_PROCEDURE SQL_PACKAGE_REFERENCE | ASE_FUNCTION SQL_FUNCTION_REFERENCE | ASE_DEFAULT ASE_DEFAULT_REFERENCE | ASE_RULE ASE_RULE_REFERENCE | ASE_TYPE SQL_TYPE_REFERENCE | ASE_ALL SQL_REFERENCE
  static boolean alter_target_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_target_clause")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The target keywords are distinct, so at most one of these alternatives can begin to match.
    r = alter_target_clause_0(b, l + 1);
    if (!r) r = alter_target_clause_1(b, l + 1);
    if (!r) r = alter_target_clause_2(b, l + 1);
    if (!r) r = alter_target_clause_3(b, l + 1);
    if (!r) r = alter_target_clause_4(b, l + 1);
    if (!r) r = alter_target_clause_5(b, l + 1);
    if (!r) r = alter_target_clause_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_VIEW SQL_TABLE_REFERENCE
  private static boolean alter_target_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_target_clause_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_VIEW);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_PROCEDURE SQL_PACKAGE_REFERENCE
  private static boolean alter_target_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_target_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_PROCEDURE);
    r = r && parseReference(b, l + 1, SQL_PACKAGE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_FUNCTION SQL_FUNCTION_REFERENCE
  private static boolean alter_target_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_target_clause_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_FUNCTION);
    r = r && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_DEFAULT ASE_DEFAULT_REFERENCE
  private static boolean alter_target_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_target_clause_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_DEFAULT);
    r = r && parseReference(b, l + 1, AseElementTypes.Extra.ASE_DEFAULT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_RULE ASE_RULE_REFERENCE
  private static boolean alter_target_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_target_clause_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_RULE);
    r = r && parseReference(b, l + 1, AseElementTypes.Extra.ASE_RULE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_TYPE SQL_TYPE_REFERENCE
  private static boolean alter_target_clause_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_target_clause_5")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_TYPE);
    r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_ALL SQL_REFERENCE
  private static boolean alter_target_clause_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_target_clause_6")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_ALL);
    r = r && parseReference(b, l + 1, SQL_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // alter_thread_pool_option_0 | thread_pool_option
  static boolean alter_thread_pool_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_thread_pool_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_thread_pool_option_0(b, l + 1);
    if (!r) r = thread_pool_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_POOL ASE_NAME ASE_OP_EQ STRING
  private static boolean alter_thread_pool_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_thread_pool_option_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    // Pins after POOL NAME, so a missing "=" is reported while the option is still claimed.
    r = consumeTokens(b, 2, ASE_POOL, ASE_NAME, ASE_OP_EQ);
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ASE_ALTER ASE_THREAD ASE_POOL thread_pool_ref with_options_clause[alter_thread_pool_option]
  public static boolean alter_thread_pool_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_thread_pool_statement")) return false;
    if (!nextTokenIs(b, ASE_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_ALTER_THREAD_POOL_STATEMENT, null);
    // Once ALTER THREAD has matched, a missing POOL is reported as an error and the statement is
    // kept.
    r = consumeTokens(b, 2, ASE_ALTER, ASE_THREAD, ASE_POOL);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, AseElementTypes.Extra.ASE_THREAD_POOL_REFERENCE));
    // The options clause always runs after the pin, even when the pool reference failed.
    r = p && AseGeneratedParser.with_options_clause(b, l + 1, alter_thread_pool_option_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ((AND | OR)? ACCESS)?
  static boolean and_or_access_opt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "and_or_access_opt")) return false;
    // The whole "[AND|OR] ACCESS" part is optional, so this rule always returns true.
    and_or_access_opt_0(b, l + 1);
    return true;
  }

  // (AND | OR)? ACCESS
  private static boolean and_or_access_opt_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "and_or_access_opt_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // This step always succeeds, so r depends only on ACCESS. If ACCESS is missing, the section
    // rolls back any AND or OR it consumed.
    r = and_or_access_opt_0_0(b, l + 1);
    r = r && consumeToken(b, ASE_ACCESS);
    exit_section_(b, m, null, r);
    return r;
  }

  // (AND | OR)?
  private static boolean and_or_access_opt_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "and_or_access_opt_0_0")) return false;
    and_or_access_opt_0_0_0(b, l + 1);
    return true;
  }

  // AND | OR
  private static boolean and_or_access_opt_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "and_or_access_opt_0_0_0")) return false;
    boolean r;
    r = consumeToken(b, ASE_AND);
    if (!r) r = consumeToken(b, ASE_OR);
    return r;
  }

  /* ********************************************************** */
  // ASE_AS identifier
  static boolean as_predicate_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "as_predicate_clause")) return false;
    if (!nextTokenIs(b, ASE_AS)) return false;
    boolean r;
    boolean p;
    // Pins on AS, so a missing identifier is reported while the clause still counts as matched.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_AS);
    p = r;
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
