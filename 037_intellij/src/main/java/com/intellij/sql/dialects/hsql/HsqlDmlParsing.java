/*
 * Parses HSQL data-manipulation SQL into PSI nodes: queries with set operators, FROM-clause joins,
 * INSERT, UPDATE, MERGE, DELETE and TRUNCATE. Each rule reads tokens from the shared PsiBuilder
 * and opens a marker with enter_section_. It calls sub-rules with the nesting level plus one, then
 * closes the marker with exit_section_, which finishes a typed node, leaves the span untyped, or
 * rolls the input back. Many rules pin after their leading keyword through the p flag, so later
 * gaps become reported errors rather than a retry of another alternative. join_expression and
 * query_expression are precedence loops steered by their g argument. The Parser constants at the
 * end let generic list, sequence and error helpers call these rules.
 */
package com.intellij.sql.dialects.hsql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.base.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.hsql.HsqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Holds only static rules and static Parser constants and keeps no fields of its own, so the state
 * the rules share is the PsiBuilder b and the error and completion state the helper library keeps
 * for it.
 */
public class HsqlDmlParsing {
  /**
   * Optional ALL or DISTINCT after a set operator; the result of all_distinct_0 is ignored, so
   * union_op and intersect_op never fail because of this part.
   */
  static boolean all_distinct(PsiBuilder b, int l) {
    // recursion_guard_ returns false once the level l passes the helper's depth limit, which is
    // why every rule checks it first and passes l + 1 downward.
    if (!recursion_guard_(b, l, "all_distinct")) return false;
    all_distinct_0(b, l + 1);
    return true;
  }

  // all | distinct
  private static boolean all_distinct_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "all_distinct_0")) return false;
    boolean r;
    r = consumeToken(b, HSQL_ALL);
    if (!r) r = consumeToken(b, HSQL_DISTINCT);
    return r;
  }

  /* AND COMMIT [ NO CHECK ] */
  static boolean and_commit_no_check(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "and_commit_no_check")) return false;
    // The nextTokenIs check rejects the rule before any marker is opened, so a non-AND token costs
    // no section work and consumes nothing.
    if (!nextTokenIs(b, HSQL_AND)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin index 1 means that once AND is consumed the sequence counts as matched, so AND without
    // COMMIT still yields a result of true with an error reported at the gap.
    r = consumeTokens(b, 1, HSQL_AND, HSQL_COMMIT);
    // p records whether the pin was reached; exit_section_ keeps a pinned section even when later
    // parts fail, and the rule returns r || p so callers see success.
    p = r;
    r = r && and_commit_no_check_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // no check
  private static boolean and_commit_no_check_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "and_commit_no_check_2")) return false;
    // parseTokens with pin 0 takes NO CHECK as a pair or restores the input, so a lone NO is not
    // consumed here.
    parseTokens(b, 0, HSQL_NO, HSQL_CHECK);
    return true;
  }

  /* <comma join expression> ::= <from table> [ , <from table> ]... */
  public static boolean comma_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_join_expression")) return false;
    // _COLLAPSE_ lets the builder drop the HSQL_JOIN_EXPRESSION wrapper when it would exactly
    // cover one child node, so FROM t adds no extra node while FROM a, b gets one spanning both
    // items.
    Marker m = enter_section_(b, l, _COLLAPSE_, HSQL_JOIN_EXPRESSION, "<comma join expression>");
    boolean r, p;
    r = from_table(b, l + 1);
    p = r;
    // The comma tail is always reported as successful, so the overall result depends only on the
    // first from table.
    r = r && comma_join_expression_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ , <from table> ]...
  private static boolean comma_join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_join_expression_1")) return false;
    // Loops over comma-prefixed items; the position is saved before each pass so the guard can
    // tell whether the pass moved.
    while (true) {
      int c = current_position_(b);
      if (!comma_join_expression_1_0(b, l + 1)) break;
      // empty_element_parsed_guard_ ends the loop when a pass reports success without advancing,
      // which would otherwise repeat forever at the same token.
      if (!empty_element_parsed_guard_(b, "comma_join_expression_1", c)) break;
    }
    return true;
  }

  // , <from table>
  private static boolean comma_join_expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_join_expression_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, HSQL_COMMA);
    // A consumed comma pins the pair: for FROM a, WHERE x the comma is kept and the absent table
    // is reported at WHERE instead of rolling the comma back.
    p = r;
    // clearVariants drops the expected-token variants collected before the comma, so an error or
    // completion here lists what can start a from table.
    r = r && report_error_(b, clearVariants(b, l + 1));
    r = p && from_table(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ',' | &'(' ',' */
  static boolean comma_or_paren(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_or_paren")) return false;
    if (!nextTokenIs(b, HSQL_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, HSQL_COMMA);
    if (!r) r = comma_or_paren_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &'(' ','
  private static boolean comma_or_paren_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_or_paren_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = comma_or_paren_1_0(b, l + 1);
    r = r && consumeToken(b, HSQL_COMMA);
    exit_section_(b, m, null, r);
    return r;
  }

  // &'('
  private static boolean comma_or_paren_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_or_paren_1_0")) return false;
    // _AND_ makes this a positive lookahead: the '(' is tested and the position is given back
    // afterwards.
    Marker m = enter_section_(b, l, _AND_);
    boolean r = consumeToken(b, HSQL_LEFT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* <corresponding spec> ::= CORRESPONDING [ BY <column list> ] */
  public static boolean corresponding_spec_clause(PsiBuilder b, int l) {
    // Pinned after CORRESPONDING; the BY column list is optional, so CORRESPONDING alone succeeds
    // and yields an HSQL_CORRESPONDING_SPEC_CLAUSE node.
    if (!recursion_guard_(b, l, "corresponding_spec_clause")) return false;
    if (!nextTokenIs(b, HSQL_CORRESPONDING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_CORRESPONDING_SPEC_CLAUSE, null);
    r = consumeToken(b, HSQL_CORRESPONDING);
    p = r;
    r = r && corresponding_spec_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ BY <column list> ]
  private static boolean corresponding_spec_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "corresponding_spec_clause_1")) return false;
    corresponding_spec_clause_1_0(b, l + 1);
    return true;
  }

  // BY <column list>
  private static boolean corresponding_spec_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "corresponding_spec_clause_1_0")) return false;
    // BY and the column list form one unit: BY without a list is rolled back by this marker and
    // the optional wrapper still returns true.
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_BY);
    r = r && HsqlGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* <cross join op> ::= CROSS JOIN | UNION JOIN */
  static boolean cross_join_op(PsiBuilder b, int l) {
    // Each two-token pair is matched whole or restored by parseTokens, so in FROM a UNION SELECT b
    // the UNION SELECT fails here, nothing is consumed, and query_expression_0 later reads UNION
    // as a set operator.
    if (!recursion_guard_(b, l, "cross_join_op")) return false;
    if (!nextTokenIs(b, "", HSQL_CROSS, HSQL_UNION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 0, HSQL_CROSS, HSQL_JOIN);
    if (!r) r = parseTokens(b, 0, HSQL_UNION, HSQL_JOIN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* <default values clause> ::= DEFAULT VALUES */
  public static boolean default_values_clause(PsiBuilder b, int l) {
    // Pin 1 commits after DEFAULT, so DEFAULT without VALUES still builds the node and reports
    // VALUES; insert_dml_instruction_2 tries this source first.
    if (!recursion_guard_(b, l, "default_values_clause")) return false;
    if (!nextTokenIs(b, HSQL_DEFAULT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_DEFAULT_VALUES_CLAUSE, null);
    r = consumeTokens(b, 1, HSQL_DEFAULT, HSQL_VALUES);
    p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* <delete dml instruction> ::= <delete from clause> [ <where clause> ] */
  public static boolean delete_dml_instruction(PsiBuilder b, int l) {
    // Starts at FROM because DELETE is consumed by delete_statement; once FROM is taken the node
    // is pinned and the WHERE clause stays optional.
    if (!recursion_guard_(b, l, "delete_dml_instruction")) return false;
    if (!nextTokenIs(b, HSQL_FROM)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_DELETE_DML_INSTRUCTION, null);
    r = delete_from_clause(b, l + 1);
    p = r;
    r = r && delete_dml_instruction_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ <where clause> ]
  private static boolean delete_dml_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_1")) return false;
    where_clause(b, l + 1);
    return true;
  }

  /* <delete from clause> ::= FROM <table or table alias> */
  public static boolean delete_from_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_from_clause")) return false;
    if (!nextTokenIs(b, HSQL_FROM)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_DELETE_FROM_CLAUSE, null);
    r = consumeToken(b, HSQL_FROM);
    p = r;
    // table_or_table_alias applies table_alias_condition, so in DELETE FROM t WHERE x the WHERE is
    // left for where_clause instead of being read as an alias of t.
    r = r && table_or_table_alias(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* <delete merge dml instruction> ::= DELETE */
  public static boolean delete_merge_dml_instruction(PsiBuilder b, int l) {
    // Inside a MERGE the bare DELETE builds the same HSQL_DELETE_DML_INSTRUCTION type as the
    // FROM-based form, so code reading that node type meets both shapes.
    if (!recursion_guard_(b, l, "delete_merge_dml_instruction")) return false;
    if (!nextTokenIs(b, HSQL_DELETE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, HSQL_DELETE);
    exit_section_(b, m, HSQL_DELETE_DML_INSTRUCTION, r);
    return r;
  }

  /* <delete> ::= DELETE <delete dml instruction> */
  public static boolean delete_statement(PsiBuilder b, int l) {
    // Not pinned at DELETE: if no FROM follows, exit_section_ rolls the DELETE token back and
    // dml_statement moves on to the remaining kinds.
    if (!recursion_guard_(b, l, "delete_statement")) return false;
    if (!nextTokenIs(b, HSQL_DELETE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, HSQL_DELETE);
    r = r && delete_dml_instruction(b, l + 1);
    exit_section_(b, m, HSQL_DELETE_STATEMENT, r);
    return r;
  }

  /* <dml statement> ::= <select> | <insert> | <update> | <merge> | <delete> |
   *<truncate> */
  public static boolean dml_statement(PsiBuilder b, int l) {
    // Alternatives run in order until one succeeds. select_statement comes first and covers
    // statements that open a query (WITH, SELECT, VALUES, TABLE or a parenthesis); the later ones
    // are guarded by their leading keyword.
    if (!recursion_guard_(b, l, "dml_statement")) return false;
    boolean r;
    // _COLLAPSE_ removes the HSQL_DML_STATEMENT wrapper when it would exactly cover the single
    // node built by the chosen alternative.
    Marker m = enter_section_(b, l, _COLLAPSE_, HSQL_DML_STATEMENT, "<dml statement>");
    r = select_statement(b, l + 1);
    if (!r) r = insert_statement(b, l + 1);
    if (!r) r = update_statement(b, l + 1);
    if (!r) r = merge_statement(b, l + 1);
    if (!r) r = delete_statement(b, l + 1);
    // Both truncate rules pin only after their second keyword, pin 2 on a two-token sequence. For
    // TRUNCATE SCHEMA s the table rule matches TRUNCATE, fails on SCHEMA, and its section rolls
    // TRUNCATE back, so the schema rule sees the same tokens.
    if (!r) r = truncate_table_statement(b, l + 1);
    if (!r) r = truncate_schema_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* <explicit table expression> ::= TABLE <table reference> */
  public static boolean explicit_table_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explicit_table_expression")) return false;
    // Reached both as a FROM item from atom_join_expression and as a query term from
    // atom_query_expression; TABLE is rolled back when no table reference follows.
    if (!nextTokenIs(b, HSQL_TABLE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, HSQL_TABLE);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, HSQL_EXPLICIT_TABLE_EXPRESSION, r);
    return r;
  }

  /* ON or USING clause, marked as an error */
  static boolean extra_join_condition(PsiBuilder b, int l) {
    // Called after CROSS, UNION and NATURAL joins, which take no condition. An ON or USING clause
    // found there is still parsed by the ordinary rules through their parser constants and flagged
    // as an error by parseAndMarkError, so the tree keeps it.
    if (!recursion_guard_(b, l, "extra_join_condition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseAndMarkError(b, l + 1, "ON clause", join_condition_clause_parser_);
    if (!r) r = parseAndMarkError(b, l + 1, "USING clause", using_clause_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /* extra select targets, marked as an error */
  static boolean extra_value_expressions(PsiBuilder b, int l) {
    // Parses further targets through extra_value_expressions_0_1_parser_ and lets
    // parseAndMarkError flag them: for SELECT a b c FROM t, a is the value, b its alias, and c
    // arrives here.
    return parseAndMarkError(b, l + 1, "value", extra_value_expressions_0_1_parser_);
  }

  // [ [AS] <extra select target> ]...
  private static boolean extra_value_expressions_0_1(PsiBuilder b, int l) {
    // At least one element is required: the first call sets r, and the loop gathers more until an
    // element fails or consumes nothing.
    if (!recursion_guard_(b, l, "extra_value_expressions_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = extra_value_expressions_0_1_0(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!extra_value_expressions_0_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b ,"extra_value_expressions_0_1", c))break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // [AS] <extra select target>
  private static boolean extra_value_expressions_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extra_value_expressions_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = extra_value_expressions_0_1_0_0(b, l + 1);
    // select_alias_condition stops the element at a clause keyword, so for SELECT a b FROM t the
    // loop ends before FROM and FROM remains for the table expression.
    r = r && select_alias_condition(b, l + 1);
    r = r && HsqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [AS]
  private static boolean extra_value_expressions_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extra_value_expressions_0_1_0_0")) return false;
    consumeToken(b, HSQL_AS);
    return true;
  }

  /* <fetch first clause> ::= FETCH { FIRST | NEXT } [ <dec> ] { ROW | ROWS } ONLY */
  public static boolean fetch_first_clause(PsiBuilder b, int l) {
    // Builds an HSQL_LIMIT_CLAUSE node, the same type limit_clause builds, so both row-limiting
    // forms look alike to code reading the tree.
    if (!recursion_guard_(b, l, "fetch_first_clause")) return false;
    if (!nextTokenIs(b, HSQL_FETCH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_LIMIT_CLAUSE, null);
    r = consumeToken(b, HSQL_FETCH);
    p = r;
    // After FETCH is pinned each later part is still attempted when an earlier one fails, with
    // report_error_ recording the gap. FETCH 5 ROWS ONLY consumes 5, ROWS and ONLY and reports the
    // absent FIRST or NEXT.
    r = r && report_error_(b, fetch_first_clause_1(b, l + 1));
    r = p && report_error_(b, fetch_first_clause_2(b, l + 1)) && r;
    r = p && report_error_(b, row_rows(b, l + 1)) && r;
    r = p && consumeToken(b, HSQL_ONLY) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FIRST | NEXT
  private static boolean fetch_first_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_first_clause_1")) return false;
    boolean r;
    r = consumeToken(b, HSQL_FIRST);
    if (!r) r = consumeToken(b, HSQL_NEXT);
    return r;
  }

  // [ <dec> ]
  private static boolean fetch_first_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_first_clause_2")) return false;
    // The count is optional and parseNumber's result is ignored, so FETCH FIRST ROW ONLY is
    // accepted.
    parseNumber(b, l + 1);
    return true;
  }

  /* not followed by a reserved keyword or a keyword that may follow a from item */
  static boolean from_alias_condition(PsiBuilder b, int l) {
    // Negative lookahead marked _NOT_: it succeeds, consuming nothing, only when neither a
    // reserved keyword nor a listed one comes next. In FROM t JOIN u it fails at JOIN, so JOIN is
    // not read as an alias of t.
    if (!recursion_guard_(b, l, "from_alias_condition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !from_alias_condition_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [ CROSS ][ DO ][ EXCEPT ][ FETCH ][ FOR ][ FULL ][ GROUP ][ HAVING ][ INNER ][ INTERSECT
  // ][ JOIN ][ LEFT ][ LIMIT ][ NATURAL ][ OFFSET ][ ON ][ ORDER ][ RIGHT ][ UNION ][ USING ]
  // [ WHEN ][ WHERE ][ WITH ]
  private static boolean from_alias_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_condition_0")) return false;
    // The marker here and the caller's _NOT_ section both give the matched token back, so this
    // check only answers yes or no.
    Marker m = enter_section_(b);
    boolean r;
    // reservedKeywordCondition runs before the explicit list of words that may follow a FROM item.
    r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeTokenFast(b, HSQL_CROSS);
    if (!r) r = consumeTokenFast(b, HSQL_DO);
    if (!r) r = consumeTokenFast(b, HSQL_EXCEPT);
    if (!r) r = consumeTokenFast(b, HSQL_FETCH);
    if (!r) r = consumeTokenFast(b, HSQL_FOR);
    if (!r) r = consumeTokenFast(b, HSQL_FULL);
    if (!r) r = consumeTokenFast(b, HSQL_GROUP);
    if (!r) r = consumeTokenFast(b, HSQL_HAVING);
    if (!r) r = consumeTokenFast(b, HSQL_INNER);
    if (!r) r = consumeTokenFast(b, HSQL_INTERSECT);
    if (!r) r = consumeTokenFast(b, HSQL_JOIN);
    if (!r) r = consumeTokenFast(b, HSQL_LEFT);
    if (!r) r = consumeTokenFast(b, HSQL_LIMIT);
    if (!r) r = consumeTokenFast(b, HSQL_NATURAL);
    if (!r) r = consumeTokenFast(b, HSQL_OFFSET);
    if (!r) r = consumeTokenFast(b, HSQL_ON);
    if (!r) r = consumeTokenFast(b, HSQL_ORDER);
    if (!r) r = consumeTokenFast(b, HSQL_RIGHT);
    if (!r) r = consumeTokenFast(b, HSQL_UNION);
    if (!r) r = consumeTokenFast(b, HSQL_USING);
    if (!r) r = consumeTokenFast(b, HSQL_WHEN);
    if (!r) r = consumeTokenFast(b, HSQL_WHERE);
    if (!r) r = consumeTokenFast(b, HSQL_WITH);
    exit_section_(b, m, null, r);
    return r;
  }

  /* <from alias definition> ::= [AS] <alias> [ <column alias list> ] */
  public static boolean from_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_definition")) return false;
    boolean r;
    // _LEFT_ starts the HSQL_FROM_ALIAS_DEFINITION node at the node finished just before it, so
    // the alias node encloses the table reference or parenthesized join it names.
    Marker m = enter_section_(b, l, _LEFT_, HSQL_FROM_ALIAS_DEFINITION, "<from alias definition>");
    r = from_alias_definition_0(b, l + 1);
    // AS is optional, but the lookahead must pass before parseIdentifier runs; with AS present and
    // a clause keyword next, the rule fails and its section rolls back.
    r = r && from_alias_condition(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    r = r && from_alias_definition_3(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [AS]
  private static boolean from_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_definition_0")) return false;
    consumeToken(b, HSQL_AS);
    return true;
  }

  // [ <column alias list> ]
  private static boolean from_alias_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_definition_3")) return false;
    HsqlDdlParsing.column_alias_list(b, l + 1);
    return true;
  }

  /* <from clause> ::= FROM <comma join expression> */
  public static boolean from_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_clause")) return false;
    // Pinned after FROM, so FROM followed by no valid item still yields an HSQL_FROM_CLAUSE with
    // an error instead of a rollback.
    if (!nextTokenIs(b, HSQL_FROM)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_FROM_CLAUSE, null);
    r = consumeToken(b, HSQL_FROM);
    p = r;
    r = r && comma_join_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* <from table> ::= <join expression> | <oj join expression> */
  static boolean from_table(PsiBuilder b, int l) {
    // join_expression starts with g = -1 so every join operator may follow the first item; the
    // brace form beginning with '{' is tried only when that fails.
    if (!recursion_guard_(b, l, "from_table")) return false;
    boolean r;
    r = join_expression(b, l + 1, -1);
    if (!r) r = oj_join_expression(b, l + 1);
    return r;
  }

  /* <group by clause> ::= GROUP BY <comma list> */
  public static boolean group_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause")) return false;
    if (!nextTokenIs(b, HSQL_GROUP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_GROUP_BY_CLAUSE, null);
    // Pin 1 commits after GROUP, so GROUP without BY keeps the node and reports BY; the items are
    // a comma list of value expressions.
    r = consumeTokens(b, 1, HSQL_GROUP, HSQL_BY);
    p = r;
    r = r && HsqlGeneratedParser.comma_list(b, l + 1, HsqlDdlParsing.value_expression_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* <having clause> ::= HAVING <value expression> */
  public static boolean having_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "having_clause")) return false;
    if (!nextTokenIs(b, HSQL_HAVING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_HAVING_CLAUSE, null);
    r = consumeToken(b, HSQL_HAVING);
    p = r;
    r = r && HsqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* <restart/continue clause> ::= { CONTINUE | RESTART } IDENTITY */
  static boolean identity_restart_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_restart_option")) return false;
    // Pinned after CONTINUE or RESTART; IDENTITY must follow, otherwise an error is reported while
    // the node is kept.
    if (!nextTokenIs(b, "", HSQL_CONTINUE, HSQL_RESTART)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = identity_restart_option_0(b, l + 1);
    p = r;
    r = r && consumeToken(b, HSQL_IDENTITY);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CONTINUE | RESTART
  private static boolean identity_restart_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_restart_option_0")) return false;
    boolean r;
    r = consumeToken(b, HSQL_CONTINUE);
    if (!r) r = consumeToken(b, HSQL_RESTART);
    return r;
  }

  /* <inner table op tail> ::= [<order by clause>] [<offset clause>]
   * [<fetch first clause>] [<limit clause>]  */
  static boolean inner_table_op_tail(PsiBuilder b, int l) {
    // Passes the ORDER BY parser and the composed OFFSET, FETCH and LIMIT parser from the end of
    // the class to opt_seq, in that sequence.
    return HsqlGeneratedParser.opt_seq(b, l + 1, order_by_clause_parser_, inner_table_op_tail_0_1_parser_);
  }

  /* <insert dml instruction> ::= <insert into clause> [ <insert overriding clause> ]
   * { <default values clause> | <values expression> | <top query expression> } */
  public static boolean insert_dml_instruction(PsiBuilder b, int l) {
    // Starts at INTO because INSERT is consumed by insert_statement; the target is pinned after
    // INTO, the overriding clause is optional, and a source must follow.
    if (!recursion_guard_(b, l, "insert_dml_instruction")) return false;
    if (!nextTokenIs(b, HSQL_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_INSERT_DML_INSTRUCTION, null);
    r = insert_into_clause(b, l + 1);
    p = r;
    r = r && report_error_(b, insert_dml_instruction_1(b, l + 1));
    // The source is still tried when the pinned chain already failed, so errors are reported at
    // the first gap while the rest is parsed.
    r = p && insert_dml_instruction_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ <insert overriding clause> ]
  private static boolean insert_dml_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_dml_instruction_1")) return false;
    insert_overriding_clause(b, l + 1);
    return true;
  }

  // <default values clause> | <values expression> | <top query expression>
  private static boolean insert_dml_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_dml_instruction_2")) return false;
    boolean r;
    // DEFAULT VALUES and VALUES are guarded by their first keyword; anything else reaches
    // top_query_expression, so INSERT INTO t SELECT ... and INSERT INTO t WITH ... both end there.
    r = default_values_clause(b, l + 1);
    if (!r) r = values_expression(b, l + 1);
    if (!r) r = top_query_expression(b, l + 1);
    return r;
  }

  /* <insert into clause> ::= INTO <insert into target> */
  static boolean insert_into_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_clause")) return false;
    if (!nextTokenIs(b, HSQL_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, HSQL_INTO);
    p = r;
    r = r && insert_into_target(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* guards against '(' { SELECT | TABLE | VALUES | WITH } */
  static boolean insert_into_column_list_guard(PsiBuilder b, int l) {
    // The column list is tried only when otherBranchGuard allows it for the pattern below; in
    // INSERT INTO t (SELECT ...) the parenthesis opens the query source, not a column list.
    return otherBranchGuard(b, l + 1, insert_into_column_list_guard_0_0_parser_);
  }

  // '(' { SELECT | TABLE | VALUES | WITH }
  private static boolean insert_into_column_list_guard_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_column_list_guard_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_LEFT_PAREN);
    r = r && insert_into_column_list_guard_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SELECT | TABLE | VALUES | WITH
  private static boolean insert_into_column_list_guard_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_column_list_guard_0_0_1")) return false;
    boolean r;
    r = consumeToken(b, HSQL_SELECT);
    if (!r) r = consumeToken(b, HSQL_TABLE);
    if (!r) r = consumeToken(b, HSQL_VALUES);
    if (!r) r = consumeToken(b, HSQL_WITH);
    return r;
  }

  /* <insert into target> ::= <table reference> [ <insert into column list guard> <column list as ref list> ] */
  public static boolean insert_into_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target")) return false;
    boolean r;
    // Builds an HSQL_TABLE_COLUMN_LIST node spanning the table reference and its optional column
    // list; the table reference is required.
    Marker m = enter_section_(b, l, _NONE_, HSQL_TABLE_COLUMN_LIST, "<insert into target>");
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && insert_into_target_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [ <insert into column list guard> <column list as ref list> ]
  private static boolean insert_into_target_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target_1")) return false;
    insert_into_target_1_0(b, l + 1);
    return true;
  }

  // <insert into column list guard> <column list as ref list>
  private static boolean insert_into_target_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target_1_0")) return false;
    // Guard and list form one unit: if either fails the marker rolls back, and INSERT INTO t
    // VALUES (1) continues with the source at VALUES.
    Marker m = enter_section_(b);
    boolean r;
    r = insert_into_column_list_guard(b, l + 1);
    r = r && HsqlGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* <insert merge dml instruction> ::= INSERT [ <column list as ref list> ] [<insert
   * overriding clause>] <values expression> */
  public static boolean insert_merge_dml_instruction(PsiBuilder b, int l) {
    // The INSERT action of WHEN NOT MATCHED. It builds the same HSQL_INSERT_DML_INSTRUCTION type
    // as insert_dml_instruction, but takes the column list with no guard and accepts only a VALUES
    // source.
    if (!recursion_guard_(b, l, "insert_merge_dml_instruction")) return false;
    if (!nextTokenIs(b, HSQL_INSERT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_INSERT_DML_INSTRUCTION, null);
    r = consumeToken(b, HSQL_INSERT);
    p = r;
    // After INSERT is pinned the column list, overriding clause and VALUES source are tried in
    // turn; only the VALUES source can make r false.
    r = r && report_error_(b, insert_merge_dml_instruction_1(b, l + 1));
    r = p && report_error_(b, insert_merge_dml_instruction_2(b, l + 1)) && r;
    r = p && values_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ <column list as ref list> ]
  private static boolean insert_merge_dml_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_merge_dml_instruction_1")) return false;
    HsqlGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  // [<insert overriding clause>]
  private static boolean insert_merge_dml_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_merge_dml_instruction_2")) return false;
    insert_overriding_clause(b, l + 1);
    return true;
  }

  /* <insert overriding clause> ::= OVERRIDING { USER | SYSTEM } VALUE */
  public static boolean insert_overriding_clause(PsiBuilder b, int l) {
    // Pinned after OVERRIDING; a missing USER or SYSTEM is reported, and VALUE is still looked for
    // afterwards.
    if (!recursion_guard_(b, l, "insert_overriding_clause")) return false;
    if (!nextTokenIs(b, HSQL_OVERRIDING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_INSERT_OVERRIDING_CLAUSE, null);
    r = consumeToken(b, HSQL_OVERRIDING);
    p = r;
    r = r && report_error_(b, insert_overriding_clause_1(b, l + 1));
    r = p && consumeToken(b, HSQL_VALUE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // USER | SYSTEM
  private static boolean insert_overriding_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_overriding_clause_1")) return false;
    boolean r;
    r = consumeToken(b, HSQL_USER);
    if (!r) r = consumeToken(b, HSQL_SYSTEM);
    return r;
  }

  /* <insert> ::= INSERT <insert dml instruction> */
  public static boolean insert_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_statement")) return false;
    // Not pinned at INSERT: if no INTO follows, the section rolls back and dml_statement tries the
    // next kind; the frame name is what an error here reports as expected.
    if (!nextTokenIs(b, "<insert_statement>", HSQL_INSERT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, HSQL_INSERT_STATEMENT, "<insert_statement>");
    r = consumeToken(b, HSQL_INSERT);
    r = r && insert_dml_instruction(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* <intersect op> ::= INTERSECT [ ALL | DISTINCT ] */
  static boolean intersect_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "intersect_op")) return false;
    if (!nextTokenIs(b, HSQL_INTERSECT)) return false;
    boolean r;
    // The result depends only on INTERSECT because all_distinct always reports success.
    Marker m = enter_section_(b);
    r = consumeToken(b, HSQL_INTERSECT);
    r = r && all_distinct(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* <join condition clause> ::= ON <value expression> */
  public static boolean join_condition_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_condition_clause")) return false;
    // Reached from simple_join_expression_1 for plain joins and, through
    // join_condition_clause_parser_, from extra_join_condition.
    if (!nextTokenIs(b, HSQL_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_JOIN_CONDITION_CLAUSE, null);
    r = consumeToken(b, HSQL_ON);
    p = r;
    r = r && HsqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* <join op> ::= INNER JOIN | <outer join op> | LEFT JOIN | RIGHT JOIN | FULL JOIN
   * | JOIN */
  static boolean join_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_op")) return false;
    boolean r;
    // Multi-token forms are all-or-nothing via parseTokens: LEFT OUTER JOIN fails INNER JOIN and
    // matches outer_join_op, while LEFT JOIN fails the three-token forms, which restore the input,
    // and then matches its pair.
    Marker m = enter_section_(b);
    r = parseTokens(b, 0, HSQL_INNER, HSQL_JOIN);
    if (!r) r = outer_join_op(b, l + 1);
    if (!r) r = parseTokens(b, 0, HSQL_LEFT, HSQL_JOIN);
    if (!r) r = parseTokens(b, 0, HSQL_RIGHT, HSQL_JOIN);
    if (!r) r = parseTokens(b, 0, HSQL_FULL, HSQL_JOIN);
    if (!r) r = consumeToken(b, HSQL_JOIN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* <left inner table op tail> ::= <inner table op tail> */
  static boolean left_inner_table_op_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "left_inner_table_op_tail")) return false;
    boolean r;
    // _LEFT_INNER_ ties the parsed tail to the node finished just before it, the query expression,
    // instead of giving the tail a separate node.
    Marker m = enter_section_(b, l, _LEFT_INNER_);
    r = inner_table_op_tail(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* <limit clause> ::= LIMIT [ <dec> ] */
  public static boolean limit_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause")) return false;
    // LIMIT with an optional number; it shares HSQL_LIMIT_CLAUSE with the FETCH form.
    if (!nextTokenIs(b, HSQL_LIMIT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_LIMIT_CLAUSE, null);
    r = consumeToken(b, HSQL_LIMIT);
    p = r;
    r = r && limit_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ <dec> ]
  private static boolean limit_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause_1")) return false;
    parseNumber(b, l + 1);
    return true;
  }

  /* <list of tuples> ::= <row constructor list> */
  public static boolean list_of_tuples(PsiBuilder b, int l) {
    // Chosen by values_expression only when no '(' follows VALUES. It parses the same
    // row_constructor_list but wraps it in an HSQL_PARENTHESIZED_EXPRESSION node, so VALUES 1, 2
    // gets that node even with no parenthesis written.
    if (!recursion_guard_(b, l, "list_of_tuples")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, HSQL_PARENTHESIZED_EXPRESSION, "<list of tuples>");
    r = row_constructor_list(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* <matched merge operation> ::= WHEN MATCHED [ <merge filter clause> ] THEN (
   * <update merge dml instruction> | <delete merge dml instruction> ) */
  public static boolean matched_merge_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "matched_merge_clause")) return false;
    if (!nextTokenIs(b, HSQL_WHEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_MATCHED_MERGE_CLAUSE, null);
    // Pin 2 on the two-token WHEN MATCHED never reaches the pin inside consumeTokens. WHEN NOT
    // returns false, the section rolls back, and merge_operation_clause can give the same tokens
    // to not_matched_merge_clause.
    r = consumeTokens(b, 2, HSQL_WHEN, HSQL_MATCHED);
    p = r;
    r = r && report_error_(b, matched_merge_clause_2(b, l + 1));
    // A missing THEN is reported, but the update or delete action is still tried.
    r = p && report_error_(b, consumeToken(b, HSQL_THEN)) && r;
    r = p && matched_merge_clause_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  //[ <merge filter clause> ]
  private static boolean matched_merge_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "matched_merge_clause_2")) return false;
    merge_filter_clause(b, l + 1);
    return true;
  }

  // <update merge dml instruction> | <delete merge dml instruction>
  private static boolean matched_merge_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "matched_merge_clause_4")) return false;
    boolean r;
    // UPDATE and DELETE are told apart by the leading-keyword checks of the two rules.
    r = update_merge_dml_instruction(b, l + 1);
    if (!r) r = delete_merge_dml_instruction(b, l + 1);
    return r;
  }

  /* <merge dml instruction> ::= <merge into clause> <merge using clause>
   * <merge on clause> <merge operation clause>... */
  public static boolean merge_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_dml_instruction")) return false;
    // Starts at INTO because MERGE is consumed by merge_statement.
    if (!nextTokenIs(b, HSQL_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_MERGE_DML_INSTRUCTION, null);
    r = merge_into_clause(b, l + 1);
    p = r;
    // After the target is pinned, USING, ON and the WHEN clauses are each attempted even when an
    // earlier one is absent. MERGE INTO t ON x WHEN ... still parses ON and WHEN and reports the
    // absent USING.
    r = r && report_error_(b, merge_using_clause(b, l + 1));
    r = p && report_error_(b, merge_on_clause(b, l + 1)) && r;
    r = p && merge_dml_instruction_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  //  <merge operation clause>...
  private static boolean merge_dml_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_dml_instruction_3")) return false;
    // One operation clause is required and the loop collects more, so a MERGE with both WHEN
    // MATCHED and WHEN NOT MATCHED gathers both here.
    Marker m = enter_section_(b);
    boolean r;
    r = merge_operation_clause(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!merge_operation_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b ,"merge_dml_instruction_3", c))break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* <merge filter clause> ::= AND <value expression> */
  public static boolean merge_filter_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_filter_clause")) return false;
    if (!nextTokenIs(b, HSQL_AND)) return false;
    boolean r, p;
    // The AND condition of a WHEN branch builds an HSQL_WHERE_CLAUSE node, the same type a WHERE
    // clause builds.
    Marker m = enter_section_(b, l, _NONE_, HSQL_WHERE_CLAUSE, null);
    r = consumeToken(b, HSQL_AND);
    p = r;
    r = r && HsqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* <merge into clause> ::= INTO <table or table alias> */
  static boolean merge_into_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_into_clause")) return false;
    if (!nextTokenIs(b, HSQL_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, HSQL_INTO);
    p = r;
    // table_alias_condition excludes USING, so in MERGE INTO t USING s the USING is left for
    // merge_using_clause rather than read as an alias.
    r = r && table_or_table_alias(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* <merge on clause> ::= ON <value expression> */
  public static boolean merge_on_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_on_clause")) return false;
    if (!nextTokenIs(b, HSQL_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_MERGE_ON_CLAUSE, null);
    r = consumeToken(b, HSQL_ON);
    p = r;
    r = r && HsqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* <merge operation clause> ::= <matched merge clause> | <not matched merge clause> */
  static boolean merge_operation_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_operation_clause")) return false;
    // Both alternatives start with WHEN, so this check lets other tokens end the operation loop
    // cheaply.
    if (!nextTokenIs(b, HSQL_WHEN)) return false;
    boolean r;
    r = matched_merge_clause(b, l + 1);
    if (!r) r = not_matched_merge_clause(b, l + 1);
    return r;
  }

  /* <merge> ::= MERGE <merge dml instruction> */
  public static boolean merge_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_statement")) return false;
    if (!nextTokenIs(b, HSQL_MERGE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_MERGE_STATEMENT, null);
    r = consumeToken(b, HSQL_MERGE);
    p = r;
    r = r && merge_dml_instruction(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* <merge using clause> ::= USING <from table> */
  public static boolean merge_using_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_using_clause")) return false;
    if (!nextTokenIs(b, HSQL_USING)) return false;
    boolean r, p;
    // Shares the HSQL_USING_CLAUSE node type with the join USING clause, but it holds a from
    // table, which may itself be a join, instead of a column list.
    Marker m = enter_section_(b, l, _NONE_, HSQL_USING_CLAUSE, null);
    r = consumeToken(b, HSQL_USING);
    p = r;
    r = r && from_table(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* <multi valued set clause> ::= '(' <lvalue expressions> ')' = <values expressions> */
  static boolean multi_valued_set_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "multi_valued_set_clause")) return false;
    // set_assignment tries this form first, guarded by '('. Once the parenthesized lvalue list is
    // parsed the rule is pinned: (a, b) = (1, 2) commits here, and a missing '=' or value list is
    // reported.
    if (!nextTokenIs(b, HSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = HsqlGeneratedParser.p_list(b, l + 1, lvalue_expression_parser_);
    p = r;
    r = r && report_error_(b, consumeToken(b, HSQL_OP_EQ));
    r = p && HsqlGeneratedParser.p_list(b, l + 1, HsqlDdlParsing.value_expression_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* <named query body> ::= <parenthesized top query expression> */
  public static boolean named_query_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "named_query_body")) return false;
    boolean r, p;
    // The empty first element succeeds at once and sets the pin, so past the recursion guard this
    // rule reports success even when no parenthesized query follows; the error is then recorded
    // here rather than by the caller.
    Marker m = enter_section_(b, l, _COLLAPSE_, HSQL_PARENTHESIZED_QUERY_EXPRESSION, "<named query body>");
    r = named_query_body_0(b, l + 1);
    p = r;
    r = r && parenthesized_top_query_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // empty
  private static boolean named_query_body_0(PsiBuilder b, int l) {
    return true;
  }

  /* <named query definition> ::= <identifier> [ <column alias list> ] AS <named query body> */
  public static boolean named_query_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "named_query_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_NAMED_QUERY_DEFINITION, "<named query definition>");
    // Pinned after the name: for WITH q AS (SELECT 1), q is the identifier, the optional column
    // alias list is skipped, and AS and the body follow; a missing AS is reported while the body
    // is still tried.
    r = parseIdentifier(b, l + 1);
    p = r;
    r = r && report_error_(b, named_query_definition_1(b, l + 1));
    r = p && report_error_(b, consumeToken(b, HSQL_AS)) && r;
    r = p && named_query_body(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ <column alias list> ]
  private static boolean named_query_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "named_query_definition_1")) return false;
    HsqlDdlParsing.column_alias_list(b, l + 1);
    return true;
  }

  /* <named query definition list> ::= <comma list of named query definition items> */
  static boolean named_query_definition_list(PsiBuilder b, int l) {
    // Definitions are separated by commas through comma_list with named_query_definition_parser_.
    return HsqlGeneratedParser.comma_list(b, l + 1, named_query_definition_parser_);
  }

  /* <not matched merge operation> ::= WHEN NOT MATCHED [ <merge filter clause> ] THEN
   * <insert merge dml instruction> */
  public static boolean not_matched_merge_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "not_matched_merge_clause")) return false;
    if (!nextTokenIs(b, HSQL_WHEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_NOT_MATCHED_MERGE_CLAUSE, null);
    // Pin 2 on WHEN NOT MATCHED commits after WHEN NOT, so WHEN NOT without MATCHED keeps the node
    // with an error; the action must be the INSERT form.
    r = consumeTokens(b, 2, HSQL_WHEN, HSQL_NOT, HSQL_MATCHED);
    p = r;
    r = r && report_error_(b, not_matched_merge_clause_3(b, l + 1));
    r = p && report_error_(b, consumeToken(b, HSQL_THEN)) && r;
    r = p && insert_merge_dml_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ <merge filter clause> ]
  private static boolean not_matched_merge_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "not_matched_merge_clause_3")) return false;
    merge_filter_clause(b, l + 1);
    return true;
  }

  /* <offset clause> ::= OFFSET <dec> { ROW | ROWS } */
  public static boolean offset_clause(PsiBuilder b, int l) {
    // Unlike LIMIT, the number is required here: for OFFSET ROWS the absent number is reported and
    // ROWS is still consumed.
    if (!recursion_guard_(b, l, "offset_clause")) return false;
    if (!nextTokenIs(b, HSQL_OFFSET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_OFFSET_CLAUSE, null);
    r = consumeToken(b, HSQL_OFFSET);
    p = r;
    r = r && report_error_(b, parseNumber(b, l + 1));
    r = p && row_rows(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* <oj join expression> ::= '{' <oj join inner> '}' */
  public static boolean oj_join_expression(PsiBuilder b, int l) {
    // Brace form of a from table. This level is not pinned, so if the closing '}' is not found the
    // whole item rolls back; the node is typed HSQL_JOIN_EXPRESSION only on success.
    if (!recursion_guard_(b, l, "oj_join_expression")) return false;
    if (!nextTokenIs(b, HSQL_LEFT_CBRACKET)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, HSQL_LEFT_CBRACKET);
    r = r && oj_join_inner(b, l + 1);
    r = r && consumeToken(b, HSQL_RIGHT_CBRACKET);
    exit_section_(b, m, HSQL_JOIN_EXPRESSION, r);
    return r;
  }

  /* <oj join inner> ::= OJ <oj join inner2>, recovering with <oj join recover> */
  static boolean oj_join_inner(PsiBuilder b, int l) {
    // The empty first element pins the rule at once, so an absent OJ is only reported.
    // oj_join_recover_parser_ then lets exit_section_ skip tokens until ';' or '}', leaving the
    // brace for oj_join_expression.
    if (!recursion_guard_(b, l, "oj_join_inner")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = oj_join_inner_0(b, l + 1);
    p = r;
    r = r && report_error_(b, consumeToken(b, HSQL_OJ));
    r = p && oj_join_inner2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, oj_join_recover_parser_);
    return r || p;
  }

  // empty
  private static boolean oj_join_inner_0(PsiBuilder b, int l) {
    return true;
  }

  /* <oj join inner2> ::= <from table> */
  public static boolean oj_join_inner2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oj_join_inner2")) return false;
    boolean r, p;
    // The empty leading element pins this rule as well, so a from table that cannot be parsed is
    // reported here rather than failing the braces around it.
    Marker m = enter_section_(b, l, _COLLAPSE_, HSQL_QUERY_EXPRESSION, "<oj join inner 2>");
    r = oj_join_inner2_0(b, l + 1);
    p = r;
    r = r && from_table(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // empty
  private static boolean oj_join_inner2_0(PsiBuilder b, int l) {
    return true;
  }

  /* not ';' or '}' */
  static boolean oj_join_recover(PsiBuilder b, int l) {
    // A _NOT_ lookahead: it consumes nothing and answers true while the next token is neither ';'
    // nor '}', which is how oj_join_inner's recovery knows to keep skipping.
    if (!recursion_guard_(b, l, "oj_join_recover")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !oj_join_recover_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ';' | '}'
  private static boolean oj_join_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oj_join_recover_0")) return false;
    boolean r;
    r = consumeTokenFast(b, HSQL_SEMICOLON);
    if (!r) r = consumeTokenFast(b, HSQL_RIGHT_CBRACKET);
    return r;
  }

  /* <order by clause> ::= ORDER BY <order expressions> */
  public static boolean order_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_clause")) return false;
    if (!nextTokenIs(b, HSQL_ORDER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_ORDER_BY_CLAUSE, null);
    // Pin 1 commits after ORDER, so ORDER without BY keeps the node and reports BY; items go
    // through order_expression_parser_.
    r = consumeTokens(b, 1, HSQL_ORDER, HSQL_BY);
    p = r;
    r = r && HsqlGeneratedParser.comma_list(b, l + 1, order_expression_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* <order expression> ::= <order value> [ { ASC | DESC } ] [ NULLS { FIRST | LAST } ] */
  static boolean order_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_expression")) return false;
    boolean r;
    // Not pinned: if the value expression fails the item yields nothing, and the ASC/DESC and
    // NULLS parts are optional.
    Marker m = enter_section_(b);
    r = HsqlExpressionParsing.value_expression(b, l + 1);
    r = r && order_expression_1(b, l + 1);
    r = r && order_expression_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ { ASC | DESC } ]
  private static boolean order_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_expression_1")) return false;
    order_expression_1_0(b, l + 1);
    return true;
  }

  // { ASC | DESC }
  private static boolean order_expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_expression_1_0")) return false;
    boolean r;
    r = consumeToken(b, HSQL_ASC);
    if (!r) r = consumeToken(b, HSQL_DESC);
    return r;
  }

  // [ NULLS { FIRST | LAST } ]
  private static boolean order_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_expression_2")) return false;
    order_expression_2_0(b, l + 1);
    return true;
  }

  // NULLS { FIRST | LAST }
  private static boolean order_expression_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_expression_2_0")) return false;
    // NULLS without FIRST or LAST is rolled back by this marker, leaving NULLS in the input for
    // whatever comes next.
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_NULLS);
    r = r && order_expression_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FIRST | LAST
  private static boolean order_expression_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_expression_2_0_1")) return false;
    boolean r;
    r = consumeToken(b, HSQL_FIRST);
    if (!r) r = consumeToken(b, HSQL_LAST);
    return r;
  }

  /* <outer join op> ::= { LEFT | RIGHT | FULL } OUTER JOIN */
  static boolean outer_join_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "outer_join_op")) return false;
    boolean r;
    // Each three-token form is all-or-nothing, so LEFT JOIN passes through here unchanged and is
    // matched later in join_op.
    Marker m = enter_section_(b);
    r = parseTokens(b, 0, HSQL_LEFT, HSQL_OUTER, HSQL_JOIN);
    if (!r) r = parseTokens(b, 0, HSQL_RIGHT, HSQL_OUTER, HSQL_JOIN);
    if (!r) r = parseTokens(b, 0, HSQL_FULL, HSQL_OUTER, HSQL_JOIN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* <parenthesized join expression> ::= ( <p item parenthesized qorj> ) */
  public static boolean parenthesized_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_join_expression")) return false;
    if (!nextTokenIs(b, HSQL_LEFT_PAREN)) return false;
    boolean r, p;
    // Pinned after '('; p_item parses the content through
    // parenthesized_join_expression_1_0_parser_, and a missing ')' is reported while the node is
    // kept.
    Marker m = enter_section_(b, l, _NONE_, HSQL_PARENTHESIZED_JOIN_EXPRESSION, null);
    r = consumeToken(b, HSQL_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, HsqlGeneratedParser.p_item(b, l + 1, parenthesized_join_expression_1_0_parser_));
    r = p && consumeToken(b, HSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* <parenthesized top query expression> ::= ( <p item top query expression> ) */
  static boolean parenthesized_top_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_top_query_expression")) return false;
    // Used by LATERAL and by named query bodies. Its content is a full top_query_expression, which
    // can open with a WITH clause, unlike parenthesized_query_expression, whose content is
    // top_query_expression_simple.
    if (!nextTokenIs(b, HSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, HSQL_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, HsqlGeneratedParser.p_item(b, l + 1, top_query_expression_parser_));
    r = p && consumeToken(b, HSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* <row constructor> ::= ( <values expr> ) | <value expr> */
  static boolean row_constructor(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor")) return false;
    boolean r, p;
    // The empty first element pins the rule, so past the recursion guard it returns true even when
    // neither form matches, and the failure is reported here.
    Marker m = enter_section_(b, l, _NONE_);
    r = row_constructor_0(b, l + 1);
    p = r;
    r = r && row_constructor_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // empty
  private static boolean row_constructor_0(PsiBuilder b, int l) {
    return true;
  }

  // ( <values expr> ) | <value expr>
  private static boolean row_constructor_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor_1")) return false;
    boolean r;
    // The parenthesized form is tried first: in VALUES (1, 2), (3, 4) each tuple goes to
    // parenthesized_values_expr, and in VALUES 1, 2 each item falls through to value_expression.
    r = HsqlExpressionParsing.parenthesized_values_expr(b, l + 1);
    if (!r) r = HsqlExpressionParsing.value_expression(b, l + 1);
    return r;
  }

  /* <row constructor list> ::= <row constructor>, ... */
  static boolean row_constructor_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = row_constructor_list_0(b, l + 1);
    p = r;
    // parseListAsTree gets row_constructor_parser_ for the items and comma_or_paren_parser_ for
    // the separators; the empty leading element pins this rule like row_constructor.
    r = r && parseListAsTree(b, l + 1, row_constructor_parser_, comma_or_paren_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // empty
  private static boolean row_constructor_list_0(PsiBuilder b, int l) {
    return true;
  }

  /* <row rows> ::= ROW | ROWS */
  static boolean row_rows(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_rows")) return false;
    // The nextTokenIs check accepts either ROW or ROWS; the order of the two consumeToken calls
    // does not change which one matches.
    if (!nextTokenIs(b, "", HSQL_ROW, HSQL_ROWS)) return false;
    boolean r;
    r = consumeToken(b, HSQL_ROWS);
    if (!r) r = consumeToken(b, HSQL_ROW);
    return r;
  }

  /* not followed by a reserved keyword or a keyword that may follow a select target */
  static boolean select_alias_condition(PsiBuilder b, int l) {
    // Negative lookahead for select aliases. Its keyword list includes FROM and INTO, which follow
    // a target list, and omits the join words of from_alias_condition; for SELECT a FROM t it
    // fails at FROM.
    if (!recursion_guard_(b, l, "select_alias_condition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !select_alias_condition_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [ DO ][ EXCEPT ][ FETCH ][ FOR ][ FROM ][ GROUP ][ HAVING ][ INTERSECT ][ INTO ][ LIMIT ]
  // [ OFFSET ][ ON ][ ORDER ][ UNION ][ WHEN ][ WHERE ][ WITH ]
  private static boolean select_alias_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_condition_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeTokenFast(b, HSQL_DO);
    if (!r) r = consumeTokenFast(b, HSQL_EXCEPT);
    if (!r) r = consumeTokenFast(b, HSQL_FETCH);
    if (!r) r = consumeTokenFast(b, HSQL_FOR);
    if (!r) r = consumeTokenFast(b, HSQL_FROM);
    if (!r) r = consumeTokenFast(b, HSQL_GROUP);
    if (!r) r = consumeTokenFast(b, HSQL_HAVING);
    if (!r) r = consumeTokenFast(b, HSQL_INTERSECT);
    if (!r) r = consumeTokenFast(b, HSQL_INTO);
    if (!r) r = consumeTokenFast(b, HSQL_LIMIT);
    if (!r) r = consumeTokenFast(b, HSQL_OFFSET);
    if (!r) r = consumeTokenFast(b, HSQL_ON);
    if (!r) r = consumeTokenFast(b, HSQL_ORDER);
    if (!r) r = consumeTokenFast(b, HSQL_UNION);
    if (!r) r = consumeTokenFast(b, HSQL_WHEN);
    if (!r) r = consumeTokenFast(b, HSQL_WHERE);
    if (!r) r = consumeTokenFast(b, HSQL_WITH);
    exit_section_(b, m, null, r);
    return r;
  }

  /* <select alias definition> ::= [AS] <alias> */
  public static boolean select_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_definition")) return false;
    boolean r;
    // _LEFT_ starts the alias node at the node finished just before it, the target's value
    // expression, so in SELECT x + 1 AS y the alias node spans the whole target.
    Marker m = enter_section_(b, l, _LEFT_, HSQL_SELECT_ALIAS_DEFINITION, "<select alias definition>");
    r = select_alias_definition_0(b, l + 1);
    r = r && select_alias_condition(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [AS]
  private static boolean select_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_definition_0")) return false;
    consumeToken(b, HSQL_AS);
    return true;
  }

  /* <select-clause> ::= SELECT [ <select option> ] <select target> [, <select target>]... */
  public static boolean select_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_clause")) return false;
    if (!nextTokenIs(b, HSQL_SELECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_SELECT_CLAUSE, null);
    // Pinned after SELECT; the option is optional, and the target list is still parsed when errors
    // came earlier.
    r = consumeToken(b, HSQL_SELECT);
    p = r;
    r = r && report_error_(b, select_clause_1(b, l + 1));
    r = p && select_target_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ <select option> ]
  private static boolean select_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_clause_1")) return false;
    select_option(b, l + 1);
    return true;
  }

  /* <select-into clause> ::= INTO [ { CACHED | TEXT | TEMP } ] <table reference> */
  public static boolean select_into_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_into_clause")) return false;
    // Pinned after INTO. The optional CACHED, TEMP or TEXT word comes first, then the required
    // table reference; a missing reference is reported while the node is kept.
    if (!nextTokenIs(b, HSQL_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_SELECT_INTO_CLAUSE, null);
    r = consumeToken(b, HSQL_INTO);
    p = r;
    r = r && report_error_(b, select_into_clause_1(b, l + 1));
    r = p && parseReference(b, l + 1, SQL_TABLE_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ { CACHED | TEXT | TEMP } ]
  private static boolean select_into_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_into_clause_1")) return false;
    select_into_clause_1_0(b, l + 1);
    return true;
  }

  // CACHED | TEXT | TEMP
  private static boolean select_into_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_into_clause_1_0")) return false;
    boolean r;
    r = consumeToken(b, HSQL_CACHED);
    if (!r) r = consumeToken(b, HSQL_TEMP);
    if (!r) r = consumeToken(b, HSQL_TEXT);
    return r;
  }

  /* <select option> ::= { ALL | DISTINCT } */
  public static boolean select_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_option")) return false;
    // The nextTokenIs check means the marker opens only for ALL or DISTINCT, and the
    // HSQL_SELECT_OPTION node is built for the matched keyword.
    if (!nextTokenIs(b, "", HSQL_ALL, HSQL_DISTINCT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, HSQL_ALL);
    if (!r) r = consumeToken(b, HSQL_DISTINCT);
    exit_section_(b, m, HSQL_SELECT_OPTION, r);
    return r;
  }

  /* <select> ::= <top query expression> */
  public static boolean select_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement")) return false;
    boolean r;
    // Not pinned: if no query is found the section rolls back and dml_statement goes on to the
    // other statement kinds.
    Marker m = enter_section_(b, l, _NONE_, HSQL_SELECT_STATEMENT, "<select statement>");
    r = top_query_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* <select target> ::= <value expression> [ <select alias definition> ] [ <extra value expressions> ] */
  static boolean select_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target")) return false;
    boolean r;
    // Only the value expression can make a target fail, which rolls the whole target back; the
    // alias and the flagged extra values are optional.
    Marker m = enter_section_(b);
    r = HsqlExpressionParsing.value_expression(b, l + 1);
    r = r && select_target_1(b, l + 1);
    r = r && select_target_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ <select alias definition> ]
  private static boolean select_target_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_1")) return false;
    select_alias_definition(b, l + 1);
    return true;
  }

  // [ <extra value expressions> ]
  private static boolean select_target_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_2")) return false;
    extra_value_expressions(b, l + 1);
    return true;
  }

  /**
   * First target required and pinned, then comma-prefixed targets in a loop; for SELECT a, b AS c
   * the loop runs once, for ', b AS c'.
   */
  static boolean select_target_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = select_target(b, l + 1);
    p = r;
    r = r && select_target_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ , <select target> ]...
  private static boolean select_target_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_list_1")) return false;
    // The loop ends at the first pass that fails or leaves the position unchanged, as in
    // comma_join_expression_1.
    while (true) {
      int c = current_position_(b);
      if (!select_target_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "select_target_list_1", c)) break;
    }
    return true;
  }

  // , <select target>
  private static boolean select_target_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_list_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // A consumed comma pins the pair, so SELECT a, FROM t keeps the comma and reports the absent
    // target at FROM.
    r = consumeToken(b, HSQL_COMMA);
    p = r;
    r = r && report_error_(b, clearVariants(b, l + 1));
    r = p && select_target(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* <set assignment> ::= <multi valued set clause> | <single valued set clause> */
  public static boolean set_assignment(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_assignment")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, HSQL_SET_ASSIGNMENT, "<set assignment>");
    // The multi form is guarded by '(' and tried first; a plain a = 1 goes to
    // single_valued_set_clause.
    r = multi_valued_set_clause(b, l + 1);
    if (!r) r = single_valued_set_clause(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* <set clause> ::= SET <set assignment>, ... */
  public static boolean set_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_clause")) return false;
    if (!nextTokenIs(b, HSQL_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_SET_CLAUSE, null);
    // Pinned after SET; assignments are separated by commas through set_assignment_parser_.
    r = consumeToken(b, HSQL_SET);
    p = r;
    r = r && HsqlGeneratedParser.comma_list(b, l + 1, set_assignment_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* <simple query expression> : <select-clause> [ <select-into clause> ] <table expression> */
  public static boolean simple_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression")) return false;
    // Not pinned here, but select_clause pins after SELECT and table_expression always succeeds,
    // so once SELECT is present this rule succeeds and builds HSQL_SIMPLE_QUERY_EXPRESSION.
    if (!nextTokenIs(b, HSQL_SELECT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = select_clause(b, l + 1);
    r = r && simple_query_expression_1(b, l + 1);
    r = r && table_expression(b, l + 1);
    exit_section_(b, m, HSQL_SIMPLE_QUERY_EXPRESSION, r);
    return r;
  }

  // [ <select-into clause> ]
  private static boolean simple_query_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression_1")) return false;
    select_into_clause(b, l + 1);
    return true;
  }

  /* <single valued set clause> ::= <lvalue expression> = <value expression> */
  static boolean single_valued_set_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_valued_set_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned after the lvalue; a missing '=' is reported, and the value expression is still tried.
    r = parseLValueExpression(b, l + 1);
    p = r;
    r = r && report_error_(b, consumeToken(b, HSQL_OP_EQ));
    r = p && HsqlExpressionParsing.value_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* not followed by a reserved keyword or SET, USING, WHERE */
  static boolean table_alias_condition(PsiBuilder b, int l) {
    // Negative lookahead for targets of UPDATE, MERGE INTO and DELETE FROM: SET, USING and WHERE
    // follow those targets, so in UPDATE t SET x = 1 the SET is left for set_clause.
    if (!recursion_guard_(b, l, "table_alias_condition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !table_alias_condition_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [ SET ][ USING ][ WHERE ]
  private static boolean table_alias_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_alias_condition_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeTokenFast(b, HSQL_SET);
    if (!r) r = consumeTokenFast(b, HSQL_USING);
    if (!r) r = consumeTokenFast(b, HSQL_WHERE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* <table alias definition> ::= [AS] <table alias> */
  public static boolean table_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_alias_definition")) return false;
    boolean r;
    // _LEFT_ starts the HSQL_TABLE_ALIAS_DEFINITION node at the table reference finished just
    // before it, so the alias node encloses the table it names.
    Marker m = enter_section_(b, l, _LEFT_, HSQL_TABLE_ALIAS_DEFINITION, "<table alias definition>");
    r = table_alias_definition_0(b, l + 1);
    r = r && table_alias_condition(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [AS]
  private static boolean table_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_alias_definition_0")) return false;
    consumeToken(b, HSQL_AS);
    return true;
  }

  /* <table expression> ::= [<from clause>] [<where clause>] [<group by clause>]
   * [<having clause>] */
  public static boolean table_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression")) return false;
    boolean r;
    // Every part is optional and each wrapper returns true, so this succeeds with none present, as
    // in SELECT 1. Parts are read only in the order FROM, WHERE, GROUP BY, HAVING, so a WHERE
    // before FROM leaves the FROM unread here.
    Marker m = enter_section_(b, l, _NONE_, HSQL_TABLE_EXPRESSION, "<table expression>");
    r = table_expression_0(b, l + 1);
    r = r && table_expression_1(b, l + 1);
    r = r && table_expression_2(b, l + 1);
    r = r && table_expression_3(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [<from clause>]
  private static boolean table_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_0")) return false;
    from_clause(b, l + 1);
    return true;
  }

  // [<where clause>]
  private static boolean table_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_1")) return false;
    where_clause(b, l + 1);
    return true;
  }

  // [<group by clause>]
  private static boolean table_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_2")) return false;
    group_by_clause(b, l + 1);
    return true;
  }

  // [<having clause>]
  private static boolean table_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_3")) return false;
    having_clause(b, l + 1);
    return true;
  }

  /* <table or table alias> ::= <table reference> [ <table alias definition> ] */
  static boolean table_or_table_alias(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_or_table_alias")) return false;
    boolean r;
    // The table reference is required; the alias is optional and guarded by table_alias_condition.
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && table_or_table_alias_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ <table alias definition> ]
  private static boolean table_or_table_alias_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_or_table_alias_1")) return false;
    table_alias_definition(b, l + 1);
    return true;
  }

  /* <table reference> ::= a table reference */
  public static boolean table_reference(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_reference")) return false;
    boolean r;
    // Wraps parseReference for SQL_TABLE_REFERENCE; atom_join_expression_0 tries it last, after
    // the UNNEST/LATERAL and TABLE forms.
    Marker m = enter_section_(b, l, _COLLAPSE_, HSQL_TABLE_REFERENCE, "<table reference>");
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* <top query expression> ::= <with query expression> | <top query expression simple> */
  static boolean top_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_query_expression")) return false;
    boolean r;
    // The WITH form is guarded by WITH, so other input falls through to the simple form with
    // nothing consumed.
    r = with_query_expression(b, l + 1);
    if (!r) r = top_query_expression_simple(b, l + 1);
    return r;
  }

  /* <top query expression simple> ::= <query expression> [ <left inner table op tail> ] */
  static boolean top_query_expression_simple(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_query_expression_simple")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // query_expression starts with g = -1 so both set-operator levels are allowed, and the tail
    // applies once to the combined query: in SELECT a FROM t UNION SELECT b FROM u ORDER BY 1, the
    // ORDER BY covers the union.
    r = query_expression(b, l + 1, -1);
    r = r && top_query_expression_simple_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ <left inner table op tail> ]
  private static boolean top_query_expression_simple_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_query_expression_simple_1")) return false;
    left_inner_table_op_tail(b, l + 1);
    return true;
  }

  /* <truncate-schema statement> ::= TRUNCATE SCHEMA <schema reference> [ <identity
   * restart option> ] [ <and commit no check> ] */
  public static boolean truncate_schema_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_schema_statement")) return false;
    if (!nextTokenIs(b, HSQL_TRUNCATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_TRUNCATE_SCHEMA_STATEMENT, null);
    // After TRUNCATE SCHEMA the schema reference, restart option and AND COMMIT are each tried in
    // turn; a missing reference is reported without stopping the rest.
    r = consumeTokens(b, 2, HSQL_TRUNCATE, HSQL_SCHEMA);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_SCHEMA_REFERENCE));
    r = p && report_error_(b, truncate_schema_statement_3(b, l + 1)) && r;
    r = p && truncate_schema_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ <identity restart option> ]
  private static boolean truncate_schema_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_schema_statement_3")) return false;
    identity_restart_option(b, l + 1);
    return true;
  }

  // [ <and commit no check> ]
  private static boolean truncate_schema_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_schema_statement_4")) return false;
    and_commit_no_check(b, l + 1);
    return true;
  }

  /* <truncate-table statement> ::= TRUNCATE TABLE <table reference> [ <identity restart
   * option> ] [ <and commit no check> ] */
  public static boolean truncate_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_table_statement")) return false;
    if (!nextTokenIs(b, HSQL_TRUNCATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_TRUNCATE_TABLE_STATEMENT, null);
    // Same shape as the schema form with a table reference; since the table rule runs first in
    // dml_statement, its pin 2 keeps TRUNCATE SCHEMA from being committed here.
    r = consumeTokens(b, 2, HSQL_TRUNCATE, HSQL_TABLE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    r = p && report_error_(b, truncate_table_statement_3(b, l + 1)) && r;
    r = p && truncate_table_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ <identity restart option> ]
  private static boolean truncate_table_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_table_statement_3")) return false;
    identity_restart_option(b, l + 1);
    return true;
  }

  // [ <and commit no check> ]
  private static boolean truncate_table_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_table_statement_4")) return false;
    and_commit_no_check(b, l + 1);
    return true;
  }

  /* <union op> ::= { UNION | EXCEPT | MINUS } [ ALL | DISTINCT ] */
  static boolean union_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_op")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The result depends only on the operator word because all_distinct always reports success.
    r = union_op_0(b, l + 1);
    r = r && all_distinct(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // UNION | EXCEPT | MINUS
  private static boolean union_op_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_op_0")) return false;
    boolean r;
    r = consumeToken(b, HSQL_UNION);
    if (!r) r = consumeToken(b, HSQL_EXCEPT);
    if (!r) r = consumeToken(b, HSQL_MINUS);
    return r;
  }

  /* <unnest lateral query expression> ::= LATERAL ( <top query expression> )
   * | UNNEST ( <comma list of value expressions> ) [ WITH ORDINALITY ] */
  public static boolean unnest_lateral_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unnest_lateral_query_expression")) return false;
    // Guarded by LATERAL or UNNEST; LATERAL needs a parenthesized full query, and UNNEST a
    // parenthesized value list through p_list plus an optional WITH ORDINALITY.
    if (!nextTokenIs(b, "<unnest lateral query expression>", HSQL_LATERAL, HSQL_UNNEST)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, HSQL_UNNEST_LATERAL_QUERY_EXPRESSION, "<unnest lateral query expression>");
    r = unnest_lateral_query_expression_0(b, l + 1);
    if (!r) r = unnest_lateral_query_expression_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // LATERAL ( <top query expression> )
  private static boolean unnest_lateral_query_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unnest_lateral_query_expression_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_LATERAL);
    r = r && parenthesized_top_query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // UNNEST ( <comma list of value expressions> ) [ WITH ORDINALITY ]
  private static boolean unnest_lateral_query_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unnest_lateral_query_expression_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_UNNEST);
    r = r && HsqlGeneratedParser.p_list(b, l + 1, HsqlDdlParsing.value_expression_parser_);
    r = r && unnest_lateral_query_expression_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ WITH ORDINALITY ]
  private static boolean unnest_lateral_query_expression_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unnest_lateral_query_expression_1_2")) return false;
    with_ordinality_clause(b, l + 1);
    return true;
  }

  /* <update dml instruction> ::= <table or table alias> <set clause> [ <where clause> ] */
  public static boolean update_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction")) return false;
    boolean r, p;
    // Pinned after the target: UPDATE t WHERE x reports the missing SET clause and still parses
    // WHERE. _COLLAPSE_ drops the wrapper when it would exactly cover one child node.
    Marker m = enter_section_(b, l, _COLLAPSE_, HSQL_UPDATE_DML_INSTRUCTION, "<update dml instruction>");
    r = table_or_table_alias(b, l + 1);
    p = r;
    r = r && report_error_(b, set_clause(b, l + 1));
    r = p && update_dml_instruction_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ <where clause> ]
  private static boolean update_dml_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_2")) return false;
    where_clause(b, l + 1);
    return true;
  }

  /* <update merge dml instruction> ::= UPDATE <set clause> */
  public static boolean update_merge_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_merge_dml_instruction")) return false;
    if (!nextTokenIs(b, HSQL_UPDATE)) return false;
    boolean r, p;
    // The UPDATE action of WHEN MATCHED has no target table, only SET, yet it builds the same
    // HSQL_UPDATE_DML_INSTRUCTION type as a full UPDATE.
    Marker m = enter_section_(b, l, _NONE_, HSQL_UPDATE_DML_INSTRUCTION, null);
    r = consumeToken(b, HSQL_UPDATE);
    p = r;
    r = r && set_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* <update> ::= UPDATE <update dml instruction> */
  public static boolean update_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statement")) return false;
    if (!nextTokenIs(b, HSQL_UPDATE)) return false;
    boolean r, p;
    // Pinned after UPDATE, so UPDATE followed by nothing usable still yields an
    // HSQL_UPDATE_STATEMENT with an error.
    Marker m = enter_section_(b, l, _NONE_, HSQL_UPDATE_STATEMENT, null);
    r = consumeToken(b, HSQL_UPDATE);
    p = r;
    r = r && update_dml_instruction(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* <using clause> ::= USING <column list> */
  public static boolean using_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "using_clause")) return false;
    if (!nextTokenIs(b, HSQL_USING)) return false;
    boolean r, p;
    // The join form of USING takes a column list; merge_using_clause builds the same node type
    // around a from table.
    Marker m = enter_section_(b, l, _NONE_, HSQL_USING_CLAUSE, null);
    r = consumeToken(b, HSQL_USING);
    p = r;
    r = r && HsqlGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* <values expression> ::= VALUES {<row constructor list> | <list of tuples>} */
  public static boolean values_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "values_expression")) return false;
    if (!nextTokenIs(b, HSQL_VALUES)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // After VALUES the next token picks the branch: '(' goes straight to row_constructor_list,
    // anything else to list_of_tuples; both lookaheads give the position back.
    r = consumeToken(b, HSQL_VALUES);
    r = r && values_expression_1(b, l + 1);
    exit_section_(b, m, HSQL_VALUES_EXPRESSION, r);
    return r;
  }

  // <row constructor list> | <list of tuples>
  private static boolean values_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "values_expression_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = values_expression_1_0(b, l + 1);
    if (!r) r = values_expression_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &'(' <row constructor list>
  private static boolean values_expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "values_expression_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = values_expression_1_0_0(b, l + 1);
    r = r && row_constructor_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &'('
  private static boolean values_expression_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "values_expression_1_0_0")) return false;
    // _AND_ marks a positive lookahead, so the '(' is only tested and is left for
    // row_constructor_list to consume.
    Marker m = enter_section_(b, l, _AND_);
    boolean r = consumeToken(b, HSQL_LEFT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !'(' <list of tuples>
  private static boolean values_expression_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "values_expression_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = values_expression_1_1_0(b, l + 1);
    r = r && list_of_tuples(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !'('
  private static boolean values_expression_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "values_expression_1_1_0")) return false;
    // _NOT_ inverts the test and restores the position, so this branch is taken exactly when the
    // first branch's lookahead failed.
    Marker m = enter_section_(b, l, _NOT_);
    boolean r = !consumeToken(b, HSQL_LEFT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* <where clause> ::= WHERE <value expression> */
  public static boolean where_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "where_clause")) return false;
    if (!nextTokenIs(b, HSQL_WHERE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_WHERE_CLAUSE, null);
    // Pinned after WHERE, so WHERE without a condition keeps the HSQL_WHERE_CLAUSE node and
    // reports the gap.
    r = consumeToken(b, HSQL_WHERE);
    p = r;
    r = r && HsqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* <with clause> ::= WITH [ RECURSIVE ] <named query definition list> */
  public static boolean with_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_clause")) return false;
    if (!nextTokenIs(b, HSQL_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_WITH_CLAUSE, null);
    r = consumeToken(b, HSQL_WITH);
    p = r;
    // RECURSIVE is optional, and the definition list is required after WITH is pinned.
    r = r && report_error_(b, with_clause_1(b, l + 1));
    r = p && named_query_definition_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ RECURSIVE ]
  private static boolean with_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_clause_1")) return false;
    consumeToken(b, HSQL_RECURSIVE);
    return true;
  }

  /* <with ordinality clause> ::= WITH ORDINALITY */
  public static boolean with_ordinality_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_ordinality_clause")) return false;
    if (!nextTokenIs(b, HSQL_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_WITH_ORDINALITY_CLAUSE, null);
    // Pin 1 commits after WITH, so WITH without ORDINALITY keeps the node and reports ORDINALITY.
    r = consumeTokens(b, 1, HSQL_WITH, HSQL_ORDINALITY);
    p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* <with query expression> ::= <with clause> <top query expression simple> */
  public static boolean with_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_query_expression")) return false;
    if (!nextTokenIs(b, HSQL_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_WITH_QUERY_EXPRESSION, null);
    r = with_clause(b, l + 1);
    p = r;
    // The body goes through top_query_expression_simple, which has no WITH branch, so a second
    // WITH right after the definitions is not accepted as the body.
    r = r && top_query_expression_simple(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Precedence entry for FROM items: an atom (table reference, TABLE t, UNNEST or LATERAL) or a
   * parenthesized join, each with an optional alias, then join_expression_0 folds join operators.
   * g = -1 admits all operators; g = 0 admits none, so such a call parses one operand.
   */
  public static boolean join_expression(PsiBuilder b, int l, int g) {
    if (!recursion_guard_(b, l, "join_expression")) return false;
    // addVariant records '<join>' as what is expected here, for error messages and completion.
    addVariant(b, "<join>");
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<join>");
    r = atom_join_expression(b, l + 1);
    if (!r) r = parenthesized_aliased_join_expression(b, l + 1);
    p = r;
    r = r && join_expression_0(b, l + 1, g);
    // The section has no type of its own; the nodes come from the operand rules and from
    // join_expression_0's loop.
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /**
   * Each pass opens a _LEFT_ marker, so the HSQL_JOIN_EXPRESSION it finishes starts at the left
   * operand already built, and the loop keeps folding while operators follow.
   */
  public static boolean join_expression_0(PsiBuilder b, int l, int g) {
    if (!recursion_guard_(b, l, "join_expression_0")) return false;
    boolean r = true;
    while (true) {
      Marker m = enter_section_(b, l, _LEFT_ | _NONE_, null);
      // CROSS, UNION and NATURAL joins read the right side with g = 0, a single operand, so a
      // CROSS JOIN b CROSS JOIN c folds left as ((a, b), c).
      if (g < 0 && cross_join_op(b, l + 1)) {
        r = report_error_(b, join_expression(b, l, 0));
        // Any ON or USING after a cross join is parsed but flagged; r still holds whether the
        // right operand was found.
        r = cross_join_expression_1(b, l + 1) && r;
        exit_section_(b, l, m, HSQL_JOIN_EXPRESSION, r, true, null);
      } else if (g < 0 && natural_join_expression_0(b, l + 1)) {
        r = report_error_(b, join_expression(b, l, 0));
        r = natural_join_expression_1(b, l + 1) && r;
        exit_section_(b, l, m, HSQL_JOIN_EXPRESSION, r, true, null);
      } else if (g < 0 && join_op(b, l + 1)) {
        r = report_error_(b, join_expression(b, l, -1));
        r = simple_join_expression_1(b, l + 1) && r;
        exit_section_(b, l, m, HSQL_JOIN_EXPRESSION, r, true, null);
      } else {
        // No join operator follows; the operator rules have already restored their tokens, so
        // discarding this marker consumes nothing, and the loop ends with the last r, true if no
        // operator was seen.
        exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    return r;
  }

  // [ <extra join condition> ]
  private static boolean cross_join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cross_join_expression_1")) return false;
    extra_join_condition(b, l + 1);
    return true;
  }

  // NATURAL <join op>
  private static boolean natural_join_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "natural_join_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // When no join op follows, the marker rolls NATURAL back, leaving the input as it was.
    r = consumeTokenSmart(b, HSQL_NATURAL);
    r = r && join_op(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ <extra join condition> ]
  private static boolean natural_join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "natural_join_expression_1")) return false;
    extra_join_condition(b, l + 1);
    return true;
  }

  // ( <join condition clause> | <using clause> )
  private static boolean simple_join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_join_expression_1")) return false;
    boolean r;
    // A plain join must end in ON or USING; when neither follows this returns false, making r
    // false for the pinned join node built above.
    r = join_condition_clause(b, l + 1);
    if (!r) r = using_clause(b, l + 1);
    return r;
  }

  /* <atom join expression> ::= { <unnest lateral query expression> | <explicit table expression>
   * | <table reference> } [ <from alias definition> ] */
  public static boolean atom_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "atom_join_expression")) return false;
    boolean r;
    // _COLLAPSE_ drops the HSQL_JOIN_EXPRESSION wrapper when it would exactly cover one child
    // node, as for a bare table reference without alias.
    Marker m = enter_section_(b, l, _COLLAPSE_, HSQL_JOIN_EXPRESSION, "<join>");
    r = atom_join_expression_0(b, l + 1);
    r = r && atom_join_expression_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <unnest lateral query expression> | <explicit table expression> | <table reference>
  private static boolean atom_join_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "atom_join_expression_0")) return false;
    boolean r;
    // UNNEST/LATERAL and TABLE are guarded by their keywords, so any other token reaches
    // table_reference last.
    r = unnest_lateral_query_expression(b, l + 1);
    if (!r) r = explicit_table_expression(b, l + 1);
    if (!r) r = table_reference(b, l + 1);
    return r;
  }

  // [ <from alias definition> ]
  private static boolean atom_join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "atom_join_expression_1")) return false;
    from_alias_definition(b, l + 1);
    return true;
  }

  // <parenthesized join expression> [ <from alias definition> ]
  public static boolean parenthesized_aliased_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_aliased_join_expression")) return false;
    // nextTokenIsSmart requires '(' before any marker opens; the parenthesized join must succeed
    // before an alias is looked for.
    if (!nextTokenIsSmart(b, HSQL_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, HSQL_JOIN_EXPRESSION, null);
    r = parenthesized_join_expression(b, l + 1);
    r = r && parenthesized_aliased_join_expression_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [ <from alias definition> ]
  private static boolean parenthesized_aliased_join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_aliased_join_expression_1")) return false;
    from_alias_definition(b, l + 1);
    return true;
  }

  //<query expression>
  public static boolean query_expression(PsiBuilder b, int l, int g) {
    if (!recursion_guard_(b, l, "query_expression")) return false;
    addVariant(b, "<query expression>");
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<query expression>");
    r = atom_query_expression(b, l + 1);
    if (!r) r = parenthesized_query_expression(b, l + 1);
    p = r;
    r = r && query_expression_0(b, l + 1, g);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /**
   * The do-while gathers a run of one operator level into a single flat HSQL_UNION_EXPRESSION. For
   * A UNION B INTERSECT C UNION D, B is parsed with g = 0, whose loop builds B INTERSECT C and
   * stops at UNION; the do-while then takes the second UNION and D, so one node covers A, (B
   * INTERSECT C) and D.
   */
  public static boolean query_expression_0(PsiBuilder b, int l, int g) {
    if (!recursion_guard_(b, l, "query_expression_0")) return false;
    boolean r = true;
    while (true) {
      Marker m = enter_section_(b, l, _LEFT_ | _NONE_, null);
      if (g < 0 && union_expression_0(b, l + 1)) {
        do {
          r = report_error_(b, query_expression(b, l, 0));
        } while (union_expression_0(b, l + 1));
        exit_section_(b, l, m, HSQL_UNION_EXPRESSION, r, true, null);
      } else if (g < 1 && intersect_op(b, l + 1)) {
        do {
          r = report_error_(b, query_expression(b, l, 1));
        } while (intersect_op(b, l + 1));
        exit_section_(b, l, m, HSQL_UNION_EXPRESSION, r, true, null);
      } else {
        exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    return r;
  }

  // <union op> [ <corresponding spec clause> ]
  private static boolean union_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_expression_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned after the operator word; the CORRESPONDING clause is optional.
    r = union_op(b, l + 1);
    p = r;
    r = r && union_expression_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ <corresponding spec clause> ]
  private static boolean union_expression_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_expression_0_1")) return false;
    corresponding_spec_clause(b, l + 1);
    return true;
  }

  /* <atom query expression> ::= <values expression> | <simple query expression> | <explicit table expression> */
  public static boolean atom_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "atom_query_expression")) return false;
    boolean r;
    // Guarded alternatives in the order VALUES, SELECT, TABLE; _COLLAPSE_ drops the
    // HSQL_ATOM_QUERY_EXPRESSION wrapper when it would exactly cover one child node.
    Marker m = enter_section_(b, l, _COLLAPSE_, HSQL_ATOM_QUERY_EXPRESSION, "<query expression>");
    r = values_expression(b, l + 1);
    if (!r) r = simple_query_expression(b, l + 1);
    if (!r) r = explicit_table_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* <parenthesized query expression> ::= ( <p item top query expression simple> ) */
  public static boolean parenthesized_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_query_expression")) return false;
    if (!nextTokenIsSmart(b, HSQL_LEFT_PAREN)) return false;
    boolean r, p;
    // Pinned after '('; the content is top_query_expression_simple through p_item, so a
    // parenthesized term may carry its own ORDER BY/OFFSET/FETCH/LIMIT tail but cannot open with
    // WITH.
    Marker m = enter_section_(b, l, _NONE_, HSQL_PARENTHESIZED_QUERY_EXPRESSION, null);
    r = consumeTokenSmart(b, HSQL_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, HsqlGeneratedParser.p_item(b, l + 1, top_query_expression_simple_parser_));
    r = p && consumeToken(b, HSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Parser wrappers let helpers such as comma_list, p_item, p_list, opt_seq, parseListAsTree,
   * parseAndMarkError and otherBranchGuard call rules of this class; each adds one to the level it
   * receives, as direct calls do.
   */
  static final Parser comma_or_paren_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return comma_or_paren(b, l + 1);
    }
  };
  static final Parser extra_value_expressions_0_1_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return extra_value_expressions_0_1(b, l + 1);
    }
  };
  static final Parser fetch_first_clause_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return fetch_first_clause(b, l + 1);
    }
  };
  static final Parser insert_into_column_list_guard_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return insert_into_column_list_guard_0_0(b, l + 1);
    }
  };
  static final Parser join_condition_clause_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return join_condition_clause(b, l + 1);
    }
  };
  static final Parser limit_clause_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return limit_clause(b, l + 1);
    }
  };
  static final Parser lvalue_expression_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseLValueExpression(b, l + 1);
    }
  };
  static final Parser named_query_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return named_query_definition(b, l + 1);
    }
  };
  static final Parser offset_clause_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return offset_clause(b, l + 1);
    }
  };
  /**
   * Passed to exit_section_ by oj_join_inner as its recovery predicate.
   */
  static final Parser oj_join_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return oj_join_recover(b, l + 1);
    }
  };
  static final Parser order_by_clause_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return order_by_clause(b, l + 1);
    }
  };
  static final Parser order_expression_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return order_expression(b, l + 1);
    }
  };
  /**
   * Adapts parseParenContentQorJ to the Parser shape that p_item expects inside
   * parenthesized_join_expression.
   */
  static final Parser parenthesized_join_expression_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseParenContentQorJ(b, l + 1);
    }
  };
  static final Parser row_constructor_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return row_constructor(b, l + 1);
    }
  };
  static final Parser set_assignment_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return set_assignment(b, l + 1);
    }
  };
  static final Parser top_query_expression_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return top_query_expression(b, l + 1);
    }
  };
  static final Parser top_query_expression_simple_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return top_query_expression_simple(b, l + 1);
    }
  };
  static final Parser using_clause_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return using_clause(b, l + 1);
    }
  };
  /**
   * Static final fields initialize in textual order, so these two composed parsers must stay below
   * the constants they use; placed above them they would capture null.
   */
  private static final Parser inner_table_op_tail_0_1_1_parser_ = HsqlGeneratedParser.opt_seq_$(
    fetch_first_clause_parser_,
    limit_clause_parser_
  );
  /**
   * Combines OFFSET with the FETCH/LIMIT pair; inner_table_op_tail passes this to opt_seq after
   * the ORDER BY parser.
   */
  private static final Parser inner_table_op_tail_0_1_parser_ = HsqlGeneratedParser.opt_seq_$(
    offset_clause_parser_,
    inner_table_op_tail_0_1_1_parser_
  );
}
