package com.intellij.sql.dialects.exasol;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.exasol.ExaGeneratedParserUtil.*;
import static com.intellij.sql.dialects.exasol.ExaTypes.*;

public class ExaDmlParsing {
  /**
   * Rule wrappers passed to the list and script helpers; each adds 1 to the nesting level that
   * recursion_guard_ checks.
   */
  static final Parser comma_or_paren_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) { return comma_or_paren(b, l+1); }
  };
  static final Parser expression_list_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) { return expression_list(b, l+1); }
  };
  static final Parser row_constructor_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) { return row_constructor(b, l+1); }
  };
  static final Parser script_import_src_3_0_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) { return script_import_src_3_0_1_0(b, l+1); }
  };
  static final Parser statement_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) { return ExaGeneratedParser.statement(b, l+1); }
  };
  private static boolean preference_term_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "preference_term_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!preference_term_1_0(b, l + 1)) break;
      // Stops the zero-or-more loop when an iteration consumed no tokens, which would otherwise
      // spin forever.
      if (!empty_element_parsed_guard_(b, "preference_term_1", c)) break;
      c = current_position_(b);
    }
    // Always true, so zero PLUS / PRIOR TO items is valid.
    return true;
  }

  // (PLUS | PRIOR TO) preference_item
  private static boolean preference_term_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "preference_term_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = preference_term_1_0_0(b, l + 1);
    // Once PLUS or PRIOR TO is seen the item is committed; a missing preference_item becomes an
    // error but the method still returns true.
    p = r; // pin = 1
    r = r && preference_item(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PLUS | PRIOR TO
  private static boolean preference_term_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "preference_term_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, EXA_PLUS);
    // The 1 pins after PRIOR, so PRIOR without TO is reported as an error rather than treated as
    // no match.
    if (!r) r = parseTokens(b, 1, EXA_PRIOR, EXA_TO);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PREFERRING preference_term
  public static boolean preferring_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "preferring_clause")) return false;
    // Cheap first-token check so no marker is created when PREFERRING is absent.
    if (!nextTokenIs(b, EXA_PREFERRING)) return false;
    boolean r, p;
    // The whole clause, including a partly parsed one, is wrapped in an EXA_PREFERRING_CLAUSE
    // node.
    Marker m = enter_section_(b, l, _NONE_, EXA_PREFERRING_CLAUSE, null);
    r = consumeToken(b, EXA_PREFERRING);
    p = r; // pin = 1
    r = r && preference_term(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // preferring_clause partition_by_left?
  static boolean query_preferring_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_preferring_clause")) return false;
    if (!nextTokenIs(b, EXA_PREFERRING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = preferring_clause(b, l + 1);
    // A matched preferring clause commits the rule; the trailing partition part is optional.
    p = r; // pin = 1
    r = r && query_preferring_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // partition_by_left?
  private static boolean query_preferring_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_preferring_clause_1")) return false;
    partition_by_left(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (ROLLUP | CUBE) <<p_list expression_list>>
  static boolean rollup_cube_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollup_cube_clause")) return false;
    // Fails fast without a marker unless the next token is CUBE or ROLLUP.
    if (!nextTokenIs(b, "", EXA_CUBE, EXA_ROLLUP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = rollup_cube_clause_0(b, l + 1);
    p = r; // pin = 1
    r = r && ExaGeneratedParser.p_list(b, l + 1, expression_list_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ROLLUP | CUBE
  private static boolean rollup_cube_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollup_cube_clause_0")) return false;
    boolean r;
    r = consumeToken(b, EXA_ROLLUP);
    if (!r) r = consumeToken(b, EXA_CUBE);
    return r;
  }

  /* ********************************************************** */
  // parenthesized_values_expr
  static boolean row_constructor(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = row_constructor_0(b, l + 1);
    // row_constructor_0 always succeeds, so this section is always pinned and the method returns
    // true even when no parenthesized values follow; that case is reported as an error.
    p = r; // pin = 1
    r = r && ExaExpressionParsing.parenthesized_values_expr(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean row_constructor_0(PsiBuilder b, int l) {
    return true;
  }

  /* ********************************************************** */
  // <<parseListAsTree row_constructor comma_or_paren>>
  static boolean row_constructor_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = row_constructor_list_0(b, l + 1);
    // Same always-true lead element as row_constructor, so the list rule never returns false.
    p = r; // pin = 1
    r = r && parseListAsTree(b, l + 1, row_constructor_parser_, comma_or_paren_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean row_constructor_list_0(PsiBuilder b, int l) {
    return true;
  }

  /* ********************************************************** */
  // SCRIPT script_reference connection_def? (WITH <<comma_list (identifier '=' <<parseScript statement>>)>>)?
  static boolean script_import_src(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "script_import_src")) return false;
    if (!nextTokenIs(b, EXA_SCRIPT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, EXA_SCRIPT);
    p = r; // pin = 1
    // report_error_ records a missing reference but lets parsing continue with the following
    // optional parts.
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCRIPT_REFERENCE));
    // The part is evaluated before "&& r", so after SCRIPT is pinned the connection and WITH parts
    // are still parsed even if the reference failed, giving error recovery instead of an abandoned
    // statement.
    r = p && report_error_(b, script_import_src_2(b, l + 1)) && r;
    r = p && script_import_src_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // connection_def?
  private static boolean script_import_src_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "script_import_src_2")) return false;
    connection_def(b, l + 1);
    return true;
  }

  // (WITH <<comma_list (identifier '=' <<parseScript statement>>)>>)?
  private static boolean script_import_src_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "script_import_src_3")) return false;
    script_import_src_3_0(b, l + 1);
    return true;
  }

  // WITH <<comma_list (identifier '=' <<parseScript statement>>)>>
  private static boolean script_import_src_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "script_import_src_3_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, EXA_WITH);
    // WITH pins the section; an empty or broken assignment list after it is reported as an error,
    // not a non-match.
    p = r; // pin = 1
    r = r && ExaGeneratedParser.comma_list(b, l + 1, script_import_src_3_0_1_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // identifier '=' <<parseScript statement>>
  private static boolean script_import_src_3_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "script_import_src_3_0_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeIdentifier(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, EXA_OP_EQ));
    // Parses a nested statement as the value; because the identifier pins the item, a missing '='
    // or statement is reported as an error, not a non-match.
    r = p && parseScript(b, l + 1, statement_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // !( <<reservedKeywordCondition>> | AND | AS | ASC | BETWEEN | COMMENT | CONNECT | CONSTRAINT | CROSS | DAY | DEFAULT | DELETE | DESC | DO | ELSE | ELSEIF | ELSIF | END | ESCAPE | EXCEPT | FROM | FULL | GROUP | HAVING | HOUR | IDENTITY | IMPORT | IN | INNER | INTERSECT | INTO | IS | JOIN | LEFT | LIKE | LIMIT | MINUS | MINUTE | MONTH | NOT | NULL | NULLS | ON | OR | ORDER | PARTITION | PLUS | PREFERRING | PRIMARY | PRIOR | REFERENCES | REGEXP_LIKE | REJECT | REPLACE | RIGHT | ROWS | SECOND | SELECT | START | TABLE | THEN | TO | TRUNCATE | UNION | UPDATE | USING | VALUES | WHEN | WHERE | WITH | YEAR )
  static boolean select_alias_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_condition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !select_alias_condition_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <<reservedKeywordCondition>> | AND | AS | ASC | BETWEEN | COMMENT | CONNECT | CONSTRAINT | CROSS | DAY | DEFAULT | DELETE | DESC | DO | ELSE | ELSEIF | ELSIF | END | ESCAPE | EXCEPT | FROM | FULL | GROUP | HAVING | HOUR | IDENTITY | IMPORT | IN | INNER | INTERSECT | INTO | IS | JOIN | LEFT | LIKE | LIMIT | MINUS | MINUTE | MONTH | NOT | NULL | NULLS | ON | OR | ORDER | PARTITION | PLUS | PREFERRING | PRIMARY | PRIOR | REFERENCES | REGEXP_LIKE | REJECT | REPLACE | RIGHT | ROWS | SECOND | SELECT | START | TABLE | THEN | TO | TRUNCATE | UNION | UPDATE | USING | VALUES | WHEN | WHERE | WITH | YEAR
  private static boolean select_alias_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_condition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeTokenFast(b, EXA_AND);
    if (!r) r = consumeTokenFast(b, EXA_AS);
    if (!r) r = consumeTokenFast(b, EXA_ASC);
    if (!r) r = consumeTokenFast(b, EXA_BETWEEN);
    if (!r) r = consumeTokenFast(b, EXA_COMMENT);
    if (!r) r = consumeTokenFast(b, EXA_CONNECT);
    if (!r) r = consumeTokenFast(b, EXA_CONSTRAINT);
    if (!r) r = consumeTokenFast(b, EXA_CROSS);
    if (!r) r = consumeTokenFast(b, EXA_DAY);
    if (!r) r = consumeTokenFast(b, EXA_DEFAULT);
    if (!r) r = consumeTokenFast(b, EXA_DELETE);
    if (!r) r = consumeTokenFast(b, EXA_DESC);
    if (!r) r = consumeTokenFast(b, EXA_DO);
    if (!r) r = consumeTokenFast(b, EXA_ELSE);
    if (!r) r = consumeTokenFast(b, EXA_ELSEIF);
    if (!r) r = consumeTokenFast(b, EXA_ELSIF);
    if (!r) r = consumeTokenFast(b, EXA_END);
    if (!r) r = consumeTokenFast(b, EXA_ESCAPE);
    if (!r) r = consumeTokenFast(b, EXA_EXCEPT);
    if (!r) r = consumeTokenFast(b, EXA_FROM);
    if (!r) r = consumeTokenFast(b, EXA_FULL);
    if (!r) r = consumeTokenFast(b, EXA_GROUP);
    if (!r) r = consumeTokenFast(b, EXA_HAVING);
    if (!r) r = consumeTokenFast(b, EXA_HOUR);
    if (!r) r = consumeTokenFast(b, EXA_IDENTITY);
    if (!r) r = consumeTokenFast(b, EXA_IMPORT);
    if (!r) r = consumeTokenFast(b, EXA_IN);
    if (!r) r = consumeTokenFast(b, EXA_INNER);
    if (!r) r = consumeTokenFast(b, EXA_INTERSECT);
    if (!r) r = consumeTokenFast(b, EXA_INTO);
    if (!r) r = consumeTokenFast(b, EXA_IS);
    if (!r) r = consumeTokenFast(b, EXA_JOIN);
    if (!r) r = consumeTokenFast(b, EXA_LEFT);
    if (!r) r = consumeTokenFast(b, EXA_LIKE);
    if (!r) r = consumeTokenFast(b, EXA_LIMIT);
    if (!r) r = consumeTokenFast(b, EXA_MINUS);
    if (!r) r = consumeTokenFast(b, EXA_MINUTE);
    if (!r) r = consumeTokenFast(b, EXA_MONTH);
    if (!r) r = consumeTokenFast(b, EXA_NOT);
    if (!r) r = consumeTokenFast(b, EXA_NULL);
    if (!r) r = consumeTokenFast(b, EXA_NULLS);
    if (!r) r = consumeTokenFast(b, EXA_ON);
    if (!r) r = consumeTokenFast(b, EXA_OR);
    if (!r) r = consumeTokenFast(b, EXA_ORDER);
    if (!r) r = consumeTokenFast(b, EXA_PARTITION);
    if (!r) r = consumeTokenFast(b, EXA_PLUS);
    if (!r) r = consumeTokenFast(b, EXA_PREFERRING);
    if (!r) r = consumeTokenFast(b, EXA_PRIMARY);
    if (!r) r = consumeTokenFast(b, EXA_PRIOR);
    if (!r) r = consumeTokenFast(b, EXA_REFERENCES);
    if (!r) r = consumeTokenFast(b, EXA_REGEXP_LIKE);
    if (!r) r = consumeTokenFast(b, EXA_REJECT);
    if (!r) r = consumeTokenFast(b, EXA_REPLACE);
    if (!r) r = consumeTokenFast(b, EXA_RIGHT);
    if (!r) r = consumeTokenFast(b, EXA_ROWS);
    if (!r) r = consumeTokenFast(b, EXA_SECOND);
    if (!r) r = consumeTokenFast(b, EXA_SELECT);
    if (!r) r = consumeTokenFast(b, EXA_START);
    if (!r) r = consumeTokenFast(b, EXA_TABLE);
    if (!r) r = consumeTokenFast(b, EXA_THEN);
    if (!r) r = consumeTokenFast(b, EXA_TO);
    if (!r) r = consumeTokenFast(b, EXA_TRUNCATE);
    if (!r) r = consumeTokenFast(b, EXA_UNION);
    if (!r) r = consumeTokenFast(b, EXA_UPDATE);
    if (!r) r = consumeTokenFast(b, EXA_USING);
    if (!r) r = consumeTokenFast(b, EXA_VALUES);
    if (!r) r = consumeTokenFast(b, EXA_WHEN);
    if (!r) r = consumeTokenFast(b, EXA_WHERE);
    if (!r) r = consumeTokenFast(b, EXA_WITH);
    if (!r) r = consumeTokenFast(b, EXA_YEAR);
    exit_section_(b, m, null, r);
    return r;
  }

}
