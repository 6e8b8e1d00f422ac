package com.intellij.sql.dialects.vertica;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class VertDmlParsing
{

  // value_expression asc_desc? ( nulls ( first | last | auto ) )?
  static boolean order_expression(PsiBuilder b, int l)
  {
    // Every rule starts with the depth guard; past the limit the rule fails without consuming
    // input.
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "order_expression"))
    {
      return false;
    }
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    // Only a failed value expression makes the whole rule fail; both later parts are optional and
    // always return true.
    boolean r = VertGeneratedParserUtil.remapToPositionalRef(b, l + 1, value_expression_parser_);
    r = r && order_expression_1(b, l + 1);
    r = r && order_expression_2(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // asc_desc?
  private static boolean order_expression_1(PsiBuilder b, int l)
  {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "order_expression_1"))
    {
      return false;
    }
    VertDdlParsing.asc_desc(b, l + 1);
    return true;
  }

  // ( nulls ( first | last | auto ) )?
  private static boolean order_expression_2(PsiBuilder b, int l)
  {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "order_expression_2"))
    {
      return false;
    }
    order_expression_2_0(b, l + 1);
    return true;
  }

  // nulls ( first | last | auto )
  private static boolean order_expression_2_0(PsiBuilder b, int l)
  {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "order_expression_2_0"))
    {
      return false;
    }
    // A NULLS without FIRST, LAST or AUTO fails this section, which rolls NULLS back so the
    // optional group matches nothing.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    boolean r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_NULLS);
    r = r && order_expression_2_0_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // first | last | auto
  private static boolean order_expression_2_0_1(PsiBuilder b, int l)
  {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "order_expression_2_0_1"))
    {
      return false;
    }
    boolean r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_FIRST);
    if (!r) r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_LAST);
    if (!r) r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_AUTO);
    return r;
  }

  /* ********************************************************** */
  // '(' query or join content ')'
  public static boolean parenthesized_join_expression(PsiBuilder b, int l)
  {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_join_expression"))
    {
      return false;
    }
    // This quick token check returns before any marker is created when '(' is absent.
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_LEFT_PAREN))
    {
      return false;
    }
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0,
        VertTypes.VERT_PARENTHESIZED_JOIN_EXPRESSION,
        null);
    boolean r, p;
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_LEFT_PAREN);
    p = r;
    // After '(' the clause is pinned; report_error_ records a bad body but parsing continues to
    // the closing paren.
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParser.p_item(b, l + 1, parenthesized_join_expression_1_0_parser_));
    // The right paren is tried even if the body failed, so a well-formed ')' is still consumed
    // after an inner error.
    r = p && VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_RIGHT_PAREN) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Once '(' is consumed this reports success whatever follows, so callers never backtrack past
    // a parenthesis.
    return r || p;
  }

  /* ********************************************************** */
  // partition by comma_list<value_expression> group_by_clause? ( activepagecount number )?
  public static boolean partition_by_clause(PsiBuilder b, int l)
  {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "partition_by_clause"))
    {
      return false;
    }
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_PARTITION))
    {
      return false;
    }
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0,
        VertTypes.VERT_PARTITION_BY_CLAUSE,
        null);
    boolean r, p;
    // Pin 1 means that once PARTITION is consumed the call succeeds; a missing BY is reported as
    // an error rather than failing the clause.
    r = VertGeneratedParserUtil.consumeTokens(b, 1, VertTypes.VERT_PARTITION, VertTypes.VERT_BY);
    p = r;
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParser.comma_list(b, l + 1, value_expression_parser_));
    // Each later step is guarded by p and not by r, so it still runs after an earlier error and
    // the rest of the clause is recovered.
    r = p && VertGeneratedParserUtil.report_error_(b, partition_by_clause_3(b, l + 1)) && r;
    r = p && partition_by_clause_4(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // group_by_clause?
  private static boolean partition_by_clause_3(PsiBuilder b, int l)
  {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "partition_by_clause_3"))
    {
      return false;
    }
    group_by_clause(b, l + 1);
    return true;
  }

  // ( activepagecount number )?
  private static boolean partition_by_clause_4(PsiBuilder b, int l)
  {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "partition_by_clause_4"))
    {
      return false;
    }
    partition_by_clause_4_0(b, l + 1);
    return true;
  }

  // activepagecount number
  private static boolean partition_by_clause_4_0(PsiBuilder b, int l)
  {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "partition_by_clause_4_0"))
    {
      return false;
    }
    // Plain section: if ACTIVEPAGECOUNT is not followed by a number, the token is rolled back and
    // the optional group matches nothing.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    boolean r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_ACTIVEPAGECOUNT);
    r = r && VertGeneratedParserUtil.parseNumber(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // select | with
  static boolean query_starters(PsiBuilder b, int l)
  {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "query_starters"))
    {
      return false;
    }
    // A quick check for SELECT or WITH before any token is consumed.
    if (!VertGeneratedParserUtil.nextTokenIs(b, "", VertTypes.VERT_SELECT, VertTypes.VERT_WITH))
    {
      return false;
    }
    boolean r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_SELECT);
    if (!r) r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_WITH);
    return r;
  }

  /* ********************************************************** */
  // value_paren_expression, pinned on an empty leading element
  static boolean row_constructor(PsiBuilder b, int l)
  {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "row_constructor"))
    {
      return false;
    }
    // The leading element always matches, so this section is always pinned: it returns true even
    // without a parenthesized value, and that gap is reported as an error instead.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = row_constructor_0(b, l + 1);
    p = r;
    r = r && VertExpressionParsing.value_paren_expression(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // empty element, always matches
  private static boolean row_constructor_0(PsiBuilder b, int l)
  {
    return true;
  }

  /* ********************************************************** */
  // row_constructor list separated by comma_or_paren, then table_op_tail?
  static boolean row_constructor_list(PsiBuilder b, int l)
  {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "row_constructor_list"))
    {
      return false;
    }
    // Same always-pinned pattern as row_constructor: the list never fails as a whole, and errors
    // inside it are reported while parsing goes on.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = row_constructor_list_0(b, l + 1);
    p = r;
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.parseListAsTree(b, l + 1, row_constructor_parser_, comma_or_paren_parser_));
    // The tail is parsed even when the list had errors, because p is tested before r.
    r = p && row_constructor_list_2(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // empty element, always matches
  private static boolean row_constructor_list_0(PsiBuilder b, int l)
  {
    return true;
  }

  // table_op_tail?
  private static boolean row_constructor_list_2(PsiBuilder b, int l)
  {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "row_constructor_list_2"))
    {
      return false;
    }
    table_op_tail(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // rows | row
  static boolean row_rows(PsiBuilder b, int l)
  {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "row_rows"))
    {
      return false;
    }
    if (!VertGeneratedParserUtil.nextTokenIs(b, "", VertTypes.VERT_ROW, VertTypes.VERT_ROWS))
    {
      return false;
    }
    // ROW and ROWS are distinct tokens, so the order of the two attempts does not matter.
    boolean r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_ROWS);
    if (!r) r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_ROW);
    return r;
  }

  /* ********************************************************** */
  // !( encoded | except | for | from | group | having | intersect | into | ksafe | limit | match | minus | offset | order | segmented | select | timeseries | union | unsegmented | where | window | with )
  static boolean select_alias_condition(PsiBuilder b, int l)
  {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "select_alias_condition"))
    {
      return false;
    }
    // Modifier 16 makes this a NOT predicate: whatever the check consumes is rolled back, so it
    // only peeks, and the result is true when none of the listed keywords comes next.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 16);
    boolean r = !select_alias_condition_0(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // encoded | except | for | from | group | having | intersect | into | ksafe | limit | match | minus | offset | order | segmented | select | timeseries | union | unsegmented | where | window | with
  private static boolean select_alias_condition_0(PsiBuilder b, int l)
  {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "select_alias_condition_0"))
    {
      return false;
    }
    boolean r = VertGeneratedParserUtil.consumeTokenFast(b, VertTypes.VERT_ENCODED);
    if (!r) r = VertGeneratedParserUtil.consumeTokenFast(b, VertTypes.VERT_EXCEPT);
    if (!r) r = VertGeneratedParserUtil.consumeTokenFast(b, VertTypes.VERT_FOR);
    if (!r) r = VertGeneratedParserUtil.consumeTokenFast(b, VertTypes.VERT_FROM);
    if (!r) r = VertGeneratedParserUtil.consumeTokenFast(b, VertTypes.VERT_GROUP);
    if (!r) r = VertGeneratedParserUtil.consumeTokenFast(b, VertTypes.VERT_HAVING);
    if (!r) r = VertGeneratedParserUtil.consumeTokenFast(b, VertTypes.VERT_INTERSECT);
    if (!r) r = VertGeneratedParserUtil.consumeTokenFast(b, VertTypes.VERT_INTO);
    if (!r) r = VertGeneratedParserUtil.consumeTokenFast(b, VertTypes.VERT_KSAFE);
    if (!r) r = VertGeneratedParserUtil.consumeTokenFast(b, VertTypes.VERT_LIMIT);
    if (!r) r = VertGeneratedParserUtil.consumeTokenFast(b, VertTypes.VERT_MATCH);
    if (!r) r = VertGeneratedParserUtil.consumeTokenFast(b, VertTypes.VERT_MINUS);
    if (!r) r = VertGeneratedParserUtil.consumeTokenFast(b, VertTypes.VERT_OFFSET);
    if (!r) r = VertGeneratedParserUtil.consumeTokenFast(b, VertTypes.VERT_ORDER);
    if (!r) r = VertGeneratedParserUtil.consumeTokenFast(b, VertTypes.VERT_SEGMENTED);
    if (!r) r = VertGeneratedParserUtil.consumeTokenFast(b, VertTypes.VERT_SELECT);
    if (!r) r = VertGeneratedParserUtil.consumeTokenFast(b, VertTypes.VERT_TIMESERIES);
    if (!r) r = VertGeneratedParserUtil.consumeTokenFast(b, VertTypes.VERT_UNION);
    if (!r) r = VertGeneratedParserUtil.consumeTokenFast(b, VertTypes.VERT_UNSEGMENTED);
    if (!r) r = VertGeneratedParserUtil.consumeTokenFast(b, VertTypes.VERT_WHERE);
    if (!r) r = VertGeneratedParserUtil.consumeTokenFast(b, VertTypes.VERT_WINDOW);
    if (!r) r = VertGeneratedParserUtil.consumeTokenFast(b, VertTypes.VERT_WITH);
    return r;
  }

  /* ********************************************************** */
  // as ( column_alias_list | identifier ) | select_alias_condition identifier
  public static boolean select_alias_definition(PsiBuilder b, int l)
  {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "select_alias_definition"))
    {
      return false;
    }
    // Modifier 2 is the left modifier: the alias node starts at the element parsed just before it,
    // so it wraps the preceding select item.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 2,
        VertTypes.VERT_SELECT_ALIAS_DEFINITION,
        "<select alias definition>");
    // The AS branch comes first and is pinned on AS, so once AS is consumed the bare-identifier
    // branch is never tried.
    boolean r = select_alias_definition_0(b, l + 1);
    if (!r) r = select_alias_definition_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // as ( column_alias_list | identifier )
  private static boolean select_alias_definition_0(PsiBuilder b, int l)
  {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "select_alias_definition_0"))
    {
      return false;
    }
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_AS);
    p = r;
    r = r && select_alias_definition_0_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_alias_list | identifier
  private static boolean select_alias_definition_0_1(PsiBuilder b, int l)
  {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "select_alias_definition_0_1"))
    {
      return false;
    }
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    // A column alias list is tried before a single identifier; a failed attempt is rolled back by
    // its own section.
    boolean r = VertDdlParsing.column_alias_list(b, l + 1);
    if (!r) r = VertGeneratedParserUtil.parseIdentifier(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // select_alias_condition identifier
  private static boolean select_alias_definition_1(PsiBuilder b, int l)
  {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "select_alias_definition_1"))
    {
      return false;
    }
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    boolean r = select_alias_condition(b, l + 1);
    r = r && VertGeneratedParserUtil.parseIdentifier(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // select select_option? select_target_list
  public static boolean select_clause(PsiBuilder b, int l)
  {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "select_clause"))
    {
      return false;
    }
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_SELECT))
    {
      return false;
    }
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0,
        VertTypes.VERT_SELECT_CLAUSE,
        null);
    boolean r, p;
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_SELECT);
    p = r;
    r = r && VertGeneratedParserUtil.report_error_(b, select_clause_1(b, l + 1));
    // The target list is parsed even if select_option reported an error, because p is tested
    // before r.
    r = p && select_target_list(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // select_option?
  private static boolean select_clause_1(PsiBuilder b, int l)
  {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "select_clause_1"))
    {
      return false;
    }
    select_option(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // into ( table_create_options table? table_reference on_commit_clause?
  // | table? table_reference )
  public static boolean select_into_clause(PsiBuilder b, int l)
  {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "select_into_clause"))
    {
      return false;
    }
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_INTO))
    {
      return false;
    }
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0,
        VertTypes.VERT_SELECT_INTO_NEW_TABLE_CLAUSE,
        null);
    boolean r, p;
    // Pinned on INTO: from here the clause always returns true and problems in the target are
    // reported as errors.
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_INTO);
    p = r;
    r = r && select_into_clause_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // table_create_options table? table_reference on_commit_clause?
  // | table? table_reference
  private static boolean select_into_clause_1(PsiBuilder b, int l)
  {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "select_into_clause_1"))
    {
      return false;
    }
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    // The first branch is pinned on table_create_options, so once they are consumed the plain
    // branch is never tried.
    boolean r = select_into_clause_1_0(b, l + 1);
    if (!r) r = select_into_clause_1_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // table_create_options table? table_reference on_commit_clause?
  private static boolean select_into_clause_1_0(PsiBuilder b, int l)
  {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "select_into_clause_1_0"))
    {
      return false;
    }
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = VertDdlParsing.table_create_options(b, l + 1);
    p = r;
    r = r && VertGeneratedParserUtil.report_error_(b, select_into_clause_1_0_1(b, l + 1));
    // The table reference is still parsed after an error in the optional TABLE step, which keeps
    // the following steps in sync.
    r = p && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE)) && r;
    r = p && select_into_clause_1_0_3(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // table?
  private static boolean select_into_clause_1_0_1(PsiBuilder b, int l)
  {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "select_into_clause_1_0_1"))
    {
      return false;
    }
    VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_TABLE);
    return true;
  }

  // on_commit_clause?
  private static boolean select_into_clause_1_0_3(PsiBuilder b, int l)
  {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "select_into_clause_1_0_3"))
    {
      return false;
    }
    VertDdlParsing.on_commit_clause(b, l + 1);
    return true;
  }

  // table? table_reference
  private static boolean select_into_clause_1_1(PsiBuilder b, int l)
  {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "select_into_clause_1_1"))
    {
      return false;
    }
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    // The optional TABLE step always succeeds, so this branch is pinned at once and a missing
    // table reference is reported, not rolled back.
    r = select_into_clause_1_1_0(b, l + 1);
    p = r;
    r = r && VertGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // table?
  private static boolean select_into_clause_1_1_0(PsiBuilder b, int l)
  {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "select_into_clause_1_1_0"))
    {
      return false;
    }
    VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_TABLE);
    return true;
  }

  /**
   * Parser objects let generic helpers such as comma_list and parseListAsTree call these rules;
   * each adds one to the nesting level before delegating.
   */
  static final GeneratedParserUtilBase.Parser parenthesized_join_expression_1_0_parser_ = new GeneratedParserUtilBase.Parser()
  {
    @Override
    public boolean parse(PsiBuilder b, int l)
    {
      return VertGeneratedParserUtil.parseParenContentQorJ(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser comma_or_paren_parser_ = new GeneratedParserUtilBase.Parser()
  {
    @Override
    public boolean parse(PsiBuilder b, int l)
    {
      return comma_or_paren(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser row_constructor_parser_ = new GeneratedParserUtilBase.Parser()
  {
    @Override
    public boolean parse(PsiBuilder b, int l)
    {
      return row_constructor(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser value_expression_parser_ = new GeneratedParserUtilBase.Parser()
  {
    @Override
    public boolean parse(PsiBuilder b, int l)
    {
      return VertExpressionParsing.value_expression(b, l + 1);
    }
  };
}
