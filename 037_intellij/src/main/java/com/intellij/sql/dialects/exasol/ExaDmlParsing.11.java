package com.intellij.sql.dialects.exasol;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.exasol.ExaGeneratedParserUtil.*;
import static com.intellij.sql.dialects.exasol.ExaTypes.*;

// DML grammar rules for WITH clauses, joins and query expressions, plus the parser adapter fields
// that wrap grammar rules so they can be passed to the generic parser helpers.
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class ExaDmlParsing {

  // EXA_WITH EXA_RECURSIVE? named_query_definition_list
  public static boolean with_clause(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "with_clause")) return false;
    if (!ExaGeneratedParserUtil.nextTokenIs(b, EXA_WITH)) return false;
    Marker m = ExaGeneratedParserUtil.enter_section_(b, l, _NONE_, EXA_WITH_CLAUSE, null);
    boolean r = ExaGeneratedParserUtil.consumeToken(b, EXA_WITH);
    boolean p = r;
    // EXA_WITH is already consumed, so from here the rule is pinned: a bad tail is reported and
    // the node is kept rather than the parse rolled back.
    r = r && ExaGeneratedParserUtil.report_error_(b, with_clause_1(b, l + 1));
    // The list is parsed whenever WITH was seen, even if r is already false, so recovery still
    // takes in the query definitions.
    r = p && named_query_definition_list(b, l + 1) && r;
    ExaGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returns true once WITH was consumed, even if the rest failed, so callers do not retry other
    // alternatives on the same input.
    return r || p;
  }

  // EXA_RECURSIVE?
  private static boolean with_clause_1(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "with_clause_1")) return false;
    ExaGeneratedParserUtil.consumeToken(b, EXA_RECURSIVE);
    return true;
  }

  /* ********************************************************** */
  // with_clause top_query_expression_simple
  public static boolean with_query_expression(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "with_query_expression")) return false;
    if (!ExaGeneratedParserUtil.nextTokenIs(b, EXA_WITH)) return false;
    Marker m = ExaGeneratedParserUtil.enter_section_(b, l, _NONE_, EXA_WITH_QUERY_EXPRESSION, null);
    boolean r = with_clause(b, l + 1);
    boolean p = r;
    // The pin is on with_clause: once it succeeds, a missing or broken query body is reported here
    // instead of undoing the WITH.
    r = r && top_query_expression_simple(b, l + 1);
    ExaGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (atom_join_expression | parenthesized_aliased_join_expression)
  // (
  //   cross_join_op join_expression extra_join_condition?
  // | join_op join_expression (join_condition_clause | using_clause)
  // )*
  public static boolean join_expression(PsiBuilder b, int l, int g) {
    // Priority g gates the operator loop: -1 accepts both join kinds, and 0 accepts none, so the
    // operand ends at the next join operator.
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "join_expression")) return false;
    addVariant(b, "<join>");
    Marker m = ExaGeneratedParserUtil.enter_section_(b, l, _NONE_, "<join>");
    // The plain atom is tried before the parenthesized form; a leading parenthesis that fits
    // neither fails the whole rule.
    boolean r = atom_join_expression(b, l + 1);
    if (!r) r = parenthesized_aliased_join_expression(b, l + 1);
    boolean p = r;
    r = r && join_expression_0(b, l + 1, g);
    ExaGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (
  //   cross_join_op join_expression extra_join_condition?
  // | join_op join_expression (join_condition_clause | using_clause)
  // )*
  public static boolean join_expression_0(PsiBuilder b, int l, int g) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "join_expression_0")) return false;
    boolean r = true;
    while (true) {
      // A _LEFT_ section wraps the node completed so far as the left child, so each pass nests the
      // previous result inside a new EXA_JOIN_EXPRESSION.
      Marker m = ExaGeneratedParserUtil.enter_section_(b, l, _LEFT_, null);
      // A cross join's right operand is parsed at priority 0, so it stops at the next join
      // operator and chains associate left: a CROSS JOIN b CROSS JOIN c becomes ((a, b), c).
      if (g < 0 && cross_join_op(b, l + 1)) {
        r = ExaGeneratedParserUtil.report_error_(b, join_expression(b, l, 0));
        r = cross_join_expression_1(b, l + 1) && r;
        ExaGeneratedParserUtil.exit_section_(b, l, m, EXA_JOIN_EXPRESSION, r, true, null);
      }
      else if (g < 0 && join_op(b, l + 1)) {
        // An ordinary join's right operand is parsed at -1, so it may hold its own joins before
        // this join's condition: in a JOIN b JOIN c ON x ON y, "ON x" belongs to b JOIN c and "ON
        // y" to the outer join.
        r = ExaGeneratedParserUtil.report_error_(b, join_expression(b, l, -1));
        // The condition is still tried after a failed right operand, so ON or USING still lands in
        // the tree; the node is kept because it is exited as pinned.
        r = simple_join_expression_1(b, l + 1) && r;
        ExaGeneratedParserUtil.exit_section_(b, l, m, EXA_JOIN_EXPRESSION, r, true, null);
      }
      else {
        // With no operator next, the open section is dropped and nothing is consumed; r stays true
        // unless the last operator's parse failed.
        ExaGeneratedParserUtil.exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    return r;
  }

  // extra_join_condition?
  private static boolean cross_join_expression_1(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "cross_join_expression_1")) return false;
    extra_join_condition(b, l + 1);
    return true;
  }

  // join_condition_clause | using_clause
  private static boolean simple_join_expression_1(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "simple_join_expression_1")) return false;
    boolean r = join_condition_clause(b, l + 1);
    if (!r) r = using_clause(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // (explicit_table_expression
  //                                  | table_reference
  //                                  ) from_alias_definition?
  public static boolean atom_join_expression(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "atom_join_expression")) return false;
    Marker m = ExaGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_,
      EXA_JOIN_EXPRESSION, "<join>");
    boolean r = atom_join_expression_0(b, l + 1);
    // The alias is optional, so r comes only from the table part; nothing is pinned, so a failed
    // table part rolls back.
    r = r && atom_join_expression_1(b, l + 1);
    ExaGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // explicit_table_expression
  //                                  | table_reference
  private static boolean atom_join_expression_0(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "atom_join_expression_0")) return false;
    boolean r = explicit_table_expression(b, l + 1);
    if (!r) r = table_reference(b, l + 1);
    return r;
  }

  // from_alias_definition?
  private static boolean atom_join_expression_1(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "atom_join_expression_1")) return false;
    from_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // parenthesized_join_expression from_alias_definition?
  public static boolean parenthesized_aliased_join_expression(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_aliased_join_expression")) return false;
    // Cheap check of the first token, so the nested section is never opened for input that cannot
    // start with a parenthesis.
    if (!ExaGeneratedParserUtil.nextTokenIsSmart(b, EXA_LEFT_PAREN)) return false;
    Marker m = ExaGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, EXA_JOIN_EXPRESSION, null);
    boolean r = parenthesized_join_expression(b, l + 1);
    r = r && parenthesized_aliased_join_expression_1(b, l + 1);
    ExaGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // from_alias_definition?
  private static boolean parenthesized_aliased_join_expression_1(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_aliased_join_expression_1")) return false;
    from_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (atom_query_expression | parenthesized_query_expression)
  // (
  //   (union_op corresponding_spec_clause?) query_expression
  // | intersect_op query_expression
  // )*
  public static boolean query_expression(PsiBuilder b, int l, int g) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "query_expression")) return false;
    // UNION is allowed only at g < 0 and INTERSECT at g < 1, so INTERSECT binds tighter.
    addVariant(b, "<query expression>");
    Marker m = ExaGeneratedParserUtil.enter_section_(b, l, _NONE_, "<query expression>");
    boolean r = atom_query_expression(b, l + 1);
    if (!r) r = parenthesized_query_expression(b, l + 1);
    boolean p = r;
    r = r && query_expression_0(b, l + 1, g);
    ExaGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (
  //   (union_op corresponding_spec_clause?) query_expression
  // | intersect_op query_expression
  // )*
  public static boolean query_expression_0(PsiBuilder b, int l, int g) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "query_expression_0")) return false;
    boolean r = true;
    while (true) {
      Marker m = ExaGeneratedParserUtil.enter_section_(b, l, _LEFT_, null);
      // The operator test also consumes the operator and any CORRESPONDING spec. Each UNION
      // operand is parsed at priority 0 and takes in INTERSECTs but no UNIONs, and the do-while
      // gathers further UNION operands into one flat node. a UNION b INTERSECT c UNION d gives one
      // node with three children: a, (b INTERSECT c) and d.
      if (g < 0 && union_expression_0(b, l + 1)) {
        do {
          // Only the last operand's result is kept in r; earlier failures are reported as errors
          // but do not fail the loop.
          r = ExaGeneratedParserUtil.report_error_(b, query_expression(b, l, 0));
        } while (union_expression_0(b, l + 1));
        ExaGeneratedParserUtil.exit_section_(b, l, m, EXA_UNION_EXPRESSION, r, true, null);
      }
      else if (g < 1 && intersect_op(b, l + 1)) {
        do {
          // Priority 1 stops the operand at any operator, so the do-while alone chains INTERSECT
          // operands into a flat node.
          r = ExaGeneratedParserUtil.report_error_(b, query_expression(b, l, 1));
        } while (intersect_op(b, l + 1));
        // INTERSECT chains also produce EXA_UNION_EXPRESSION; consumers cannot tell the two apart
        // by node type.
        ExaGeneratedParserUtil.exit_section_(b, l, m, EXA_UNION_EXPRESSION, r, true, null);
      }
      else {
        ExaGeneratedParserUtil.exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    return r;
  }

  // union_op corresponding_spec_clause?
  private static boolean union_expression_0(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "union_expression_0")) return false;
    Marker m = ExaGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = union_op(b, l + 1);
    boolean p = r;
    r = r && union_expression_0_1(b, l + 1);
    ExaGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // corresponding_spec_clause?
  private static boolean union_expression_0_1(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "union_expression_0_1")) return false;
    corresponding_spec_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // values_expression
  // | import_expression
  // | simple_query_expression
  // | explicit_table_expression
  public static boolean atom_query_expression(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "atom_query_expression")) return false;
    Marker m = enter_section_(b, l, _COLLAPSE_, EXA_ATOM_QUERY_EXPRESSION,
      "<query expression>");
    // The first alternative that succeeds wins, so the order matters when input could start more
    // than one of them.
    boolean r = values_expression(b, l + 1);
    if (!r) r = import_expression(b, l + 1);
    if (!r) r = simple_query_expression(b, l + 1);
    if (!r) r = explicit_table_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // EXA_LEFT_PAREN top_query_expression EXA_RIGHT_PAREN
  public static boolean parenthesized_query_expression(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_query_expression")) return false;
    if (!ExaGeneratedParserUtil.nextTokenIsSmart(b, EXA_LEFT_PAREN)) return false;
    Marker m = ExaGeneratedParserUtil.enter_section_(b, l, _NONE_,
      EXA_PARENTHESIZED_QUERY_EXPRESSION, null);
    // Once the opening parenthesis is consumed the rule is pinned. The closing parenthesis is
    // still expected after a failed inner query, so the error points at the body instead of
    // dropping the group.
    boolean r = ExaGeneratedParserUtil.consumeTokenSmart(b, EXA_LEFT_PAREN);
    boolean p = r;
    r = r && ExaGeneratedParserUtil.report_error_(b,
      ExaGeneratedParser.p_item(b, l + 1, top_query_expression_parser_));
    r = p && ExaGeneratedParserUtil.consumeToken(b, EXA_RIGHT_PAREN) && r;
    ExaGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Each adapter below wraps a rule so it can be passed as a Parser to helpers that take one. Each
  // adds one to the level, so recursion_guard_ counts the adapter as a nesting step.
  static final Parser col_numbers_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return col_numbers_0_0(b, l + 1);
    }
  };
  static final Parser comma_or_paren_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return comma_or_paren(b, l + 1);
    }
  };
  static final Parser connect_by_1_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return connect_by_1(b, l + 1);
    }
  };
  static final Parser connect_by_2_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return connect_by_2(b, l + 1);
    }
  };
  static final Parser expression_list_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return expression_list(b, l + 1);
    }
  };
  static final Parser extra_value_expressions_0_1_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return extra_value_expressions_0_1(b, l + 1);
    }
  };
  // This adapter and the one for EXA_FBV match a single token with no level step. The import-side
  // fields reuse the same instances because the token is the same.
  static final Parser file_export_dst_0_0_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return consumeToken(b, EXA_CSV);
    }
  };
  static final Parser file_export_dst_0_0_1_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return file_export_dst_0_0_1_0_0(b, l + 1);
    }
  };
  static final Parser file_export_dst_0_1_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return consumeToken(b, EXA_FBV);
    }
  };
  static final Parser file_export_dst_0_1_1_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return file_export_dst_0_1_1_0_0(b, l + 1);
    }
  };
  static final Parser file_import_src_0_0_0_0_parser_ = file_export_dst_0_0_0_0_parser_;
  static final Parser file_import_src_0_0_1_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return file_import_src_0_0_1_0_0(b, l + 1);
    }
  };
  static final Parser file_import_src_0_1_0_0_parser_ = file_export_dst_0_1_0_0_parser_;
  static final Parser file_import_src_0_1_1_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return file_import_src_0_1_1_0_0(b, l + 1);
    }
  };
  static final Parser group_by_expression_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return group_by_expression(b, l + 1);
    }
  };
  static final Parser insert_into_column_list_guard_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return insert_into_column_list_guard_0_0(b, l + 1);
    }
  };
  static final Parser join_condition_clause_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return join_condition_clause(b, l + 1);
    }
  };
  static final Parser limit_offset_clause_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return limit_offset_clause(b, l + 1);
    }
  };
  static final Parser named_query_definition_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return named_query_definition(b, l + 1);
    }
  };
  static final Parser oj_join_recover_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return oj_join_recover(b, l + 1);
    }
  };
  static final Parser order_by_clause_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return order_by_clause(b, l + 1);
    }
  };
  static final Parser order_expression_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return order_expression(b, l + 1);
    }
  };
  static final Parser parenthesized_join_expression_1_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      // Parenthesis contents go to a helper that chooses between a query and a join, rather than
      // to a fixed rule.
      return ExaGeneratedParserUtil.parseParenContentQorJ(b, l + 1);
    }
  };
  static final Parser preference_term_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return preference_term(b, l + 1);
    }
  };
  static final Parser row_constructor_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return row_constructor(b, l + 1);
    }
  };
  static final Parser script_import_src_3_0_1_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return script_import_src_3_0_1_0(b, l + 1);
    }
  };
  static final Parser set_assignment_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return set_assignment(b, l + 1);
    }
  };
  static final Parser statement_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return ExaGeneratedParser.statement(b, l + 1);
    }
  };
  static final Parser top_query_expression_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return top_query_expression(b, l + 1);
    }
  };
  static final Parser typed_column_alias_definition_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return typed_column_alias_definition(b, l + 1);
    }
  };
  static final Parser using_clause_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return using_clause(b, l + 1);
    }
  };
  static final Parser value_expression_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return ExaExpressionParsing.value_expression(b, l + 1);
    }
  };
  static final Parser window_definition_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return window_definition(b, l + 1);
    }
  };
}
