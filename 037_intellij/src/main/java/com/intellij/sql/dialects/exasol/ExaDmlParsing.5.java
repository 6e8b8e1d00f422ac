package com.intellij.sql.dialects.exasol;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.exasol.ExaGeneratedParserUtil.*;
import static com.intellij.sql.dialects.exasol.ExaTypes.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class ExaDmlParsing {

  // Parser wrappers let these rules be passed to the generic list helpers. Each adds one nesting
  // level so the recursion guard still counts depth.
  static final Parser expression_list_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return expression_list(b, l + 1);
    }
  };

  static final Parser group_by_expression_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return group_by_expression(b, l + 1);
    }
  };

  static final Parser value_expression_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return ExaExpressionParsing.value_expression(b, l + 1);
    }
  };

  private static boolean from_alias_condition_0(PsiBuilder b, int l) {
    // Each alternative consumes exactly one token. If none matches, the section rolls the builder
    // back and the method returns false.
    if (!recursion_guard_(b, l, "from_alias_condition_0")) return false;
    Marker m = enter_section_(b);
    // The shared reserved-keyword check is tried before the explicit keyword list.
    boolean r = reservedKeywordCondition(b, l + 1);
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

  /**
   * Syntax: ['as'] &lt;from alias condition&gt; identifier [&lt;column alias list&gt;]
   */
  public static boolean from_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_definition")) return false;
    // This rule has no pin. If any step fails, the whole definition is rolled back, including an
    // already consumed 'as'.
    Marker m = enter_section_(b, l, 2, EXA_FROM_ALIAS_DEFINITION, "<from alias definition>");
    boolean r = from_alias_definition_0(b, l + 1);
    r = r && from_alias_condition(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    r = r && from_alias_definition_3(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ('as')?
  private static boolean from_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_definition_0")) return false;
    // Optional: the result is ignored, so this step always succeeds.
    consumeToken(b, EXA_AS);
    return true;
  }

  // [column alias list]
  private static boolean from_alias_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_definition_3")) return false;
    ExaDdlParsing.column_alias_list(b, l + 1);
    return true;
  }

  /**
   * Syntax: &lt;from clause&gt; ::= 'from' &lt;comma join expression&gt;
   */
  public static boolean from_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_clause")) return false;
    // Cheap lookahead so the rule fails without opening a section when the next token is not
    // 'from'.
    if (!nextTokenIs(b, EXA_FROM)) return false;
    Marker m = enter_section_(b, l, _NONE_, EXA_FROM_CLAUSE, null);
    boolean r = consumeToken(b, EXA_FROM);
    // Pin 1: once 'from' is consumed the rule returns true even if the join expression fails. The
    // error is reported inside the clause instead of backtracking.
    boolean p = r; // pin = 1
    r = r && comma_join_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Syntax: &lt;from table&gt; ::= &lt;join expression&gt; | &lt;oj join expression&gt;
   */
  static boolean from_table(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_table")) return false;
    boolean r;
    // Priority -1 accepts any join expression. The oj form is tried only when that fails.
    r = join_expression(b, l + 1, -1);
    if (!r) r = oj_join_expression(b, l + 1);
    return r;
  }

  /**
   * Syntax: &lt;group by clause&gt; ::= 'group' 'by' &lt;group by expression&gt; [, &lt;group by expression&gt; ...]
   */
  public static boolean group_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause")) return false;
    if (!nextTokenIs(b, EXA_GROUP)) return false;
    Marker m = enter_section_(b, l, _NONE_, EXA_GROUP_BY_CLAUSE, null);
    // Pin index 1: after 'group' matches, the call succeeds and a missing 'by' is reported as an
    // error rather than failing the clause.
    boolean r = consumeTokens(b, 1, EXA_GROUP, EXA_BY);
    boolean p = r; // pin = 1
    r = r && ExaGeneratedParser.comma_list(b, l + 1, group_by_expression_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Syntax: &lt;grouping sets clause&gt; | &lt;rollup cube clause&gt; | '(' ')' | &lt;value expression&gt;
   * (the value expression may be a positional reference)
   */
  static boolean group_by_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_expression")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in order and the first success wins, so the keyword-led forms come
    // before the general value expression.
    r = grouping_sets_clause(b, l + 1);
    if (!r) r = rollup_cube_clause(b, l + 1);
    // Pin 0 means both parentheses must match; otherwise the section rolls back and the next
    // alternative is tried.
    if (!r) r = parseTokens(b, 0, EXA_LEFT_PAREN, EXA_RIGHT_PAREN);
    // Fallback: a value expression, remapped to a positional reference as the doc comment
    // describes.
    if (!r) r = remapToPositionalRef(b, l + 1, value_expression_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Syntax: 'GROUPING' 'SETS' '(' (&lt;rollup cube clause&gt; | &lt;inner expression list&gt;) ')'
   */
  @SuppressWarnings("Duplicates")
  static boolean grouping_sets_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grouping_sets_clause")) return false;
    if (!nextTokenIs(b, EXA_GROUPING)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, EXA_GROUPING, EXA_SETS, EXA_LEFT_PAREN);
    boolean p = r; // pin = 1
    // report_error_ records a failure of the inner list but does not stop the remaining steps,
    // because the rule is pinned.
    r = r && report_error_(b, grouping_sets_clause_3(b, l + 1));
    // The closing parenthesis is consumed before r is checked. This means ')' is still matched
    // after a failed inner list, which keeps recovery aligned.
    r = p && consumeToken(b, EXA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // rollup cube clause | p inner list[expression_list]
  private static boolean grouping_sets_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grouping_sets_clause_3")) return false;
    Marker m = enter_section_(b);
    boolean r = rollup_cube_clause(b, l + 1);
    if (!r) r = ExaGeneratedParser.p_inner_list(b, l + 1, expression_list_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Syntax: having_clause ::= 'having' &lt;value expression&gt;
   */
  public static boolean having_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "having_clause")) return false;
    if (!nextTokenIs(b, EXA_HAVING)) return false;
    Marker m = enter_section_(b, l, _NONE_, EXA_HAVING_CLAUSE, null);
    boolean r = consumeToken(b, EXA_HAVING);
    boolean p = r; // pin = 1
    r = r && ExaExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Syntax: &lt;import expression&gt; ::= 'import' ['into' &lt;typed column alias list&gt;] 'from' &lt;import src&gt;
   * [&lt;error clause&gt;]
   */
  public static boolean import_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_expression")) return false;
    if (!nextTokenIs(b, EXA_IMPORT)) return false;
    // The node is typed as a query expression, not an import-specific type.
    Marker m = enter_section_(b, l, _NONE_, EXA_QUERY_EXPRESSION, null);
    boolean r = consumeToken(b, EXA_IMPORT);
    boolean p = r; // pin = 1
    r = r && report_error_(b, import_expression_1(b, l + 1));
    // Each later step runs whenever 'import' was consumed, even if an earlier step failed. Every
    // failure is reported separately.
    r = p && report_error_(b, consumeToken(b, EXA_FROM)) && r;
    r = p && report_error_(b, import_src(b, l + 1)) && r;
    // The error clause is optional and always returns true, so it never adds an error.
    r = p && import_expression_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ['into' typed column alias list]
  private static boolean import_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_expression_1")) return false;
    import_expression_1_0(b, l + 1);
    return true;
  }

  // 'into' typed column alias list
  private static boolean import_expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_expression_1_0")) return false;
    Marker m = enter_section_(b);
    // 'into' without a valid typed list rolls back here. The optional group is then absent and
    // 'from' is expected next.
    boolean r = consumeToken(b, EXA_INTO);
    r = r && typed_column_alias_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [error clause]
  private static boolean import_expression_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_expression_4")) return false;
    error_clause(b, l + 1);
    return true;
  }

  /**
   * Syntax: import_src := dbms_import_src | file_import_src | script_import_src
   */
  static boolean import_src(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_src")) return false;
    boolean r;
    // Sources are tried in this order; the first that parses wins.
    r = dbms_import_src(b, l + 1);
    if (!r) r = file_import_src(b, l + 1);
    if (!r) r = script_import_src(b, l + 1);
    return r;
  }

}
