package com.intellij.sql.dialects.hive;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._LEFT_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;

public class HiveDmlParsing {

  // window_frame_start_boundary
  // 	: UNBOUNDED PRECEDING
  // 	| CURRENT ROW
  // 	| NUMBER PRECEDING
  // 	;
  static boolean window_frame_start_boundary(PsiBuilder b, int l) {
    // Every rule first checks nesting depth l and returns false past the limit without consuming
    // anything. Each nested call passes l + 1, so depth follows the call chain.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "window_frame_start_boundary")) return false;
    // The section rolls back whatever a failed alternative consumed. Alternatives are tried in
    // order and the first match wins.
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    boolean r = HiveGeneratedParserUtil.parseTokens(b, 0, HiveTypes.HIVE_UNBOUNDED, HiveTypes.HIVE_PRECEDING);
    if (!r) r = HiveGeneratedParserUtil.parseTokens(b, 0, HiveTypes.HIVE_CURRENT, HiveTypes.HIVE_ROW);
    if (!r) r = window_frame_start_boundary_2(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NUMBER PRECEDING
  private static boolean window_frame_start_boundary_2(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "window_frame_start_boundary_2")) return false;
    // A separate section, so a number not followed by PRECEDING is rolled back before the next
    // alternative or the caller sees the failure.
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    boolean r = HiveGeneratedParserUtil.parseNumber(b, l + 1);
    r = r && HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_PRECEDING);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !window_name
  static boolean window_name_condition(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "window_name_condition")) return false;
    // _NOT_ makes this a negative lookahead: the result is the inverse of the inner match and
    // nothing the check consumes is kept. It succeeds only when the next input is neither a
    // reserved keyword nor one of the clause keywords listed below.
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NOT_);
    boolean r = !window_name_condition_0(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // reserved_keyword
  //   | PARTITION
  //   | ORDER
  //   | DISTRIBUTE
  //   | CLUSTER
  //   | ROWS
  //   | RANGE
  //   ;
  private static boolean window_name_condition_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "window_name_condition_0")) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    // The reserved-keyword check runs before the single-token tests.
    boolean r = HiveGeneratedParserUtil.reservedKeywordCondition(b, l + 1);
    if (!r) r = HiveGeneratedParserUtil.consumeTokenFast(b, HiveTypes.HIVE_PARTITION);
    if (!r) r = HiveGeneratedParserUtil.consumeTokenFast(b, HiveTypes.HIVE_ORDER);
    if (!r) r = HiveGeneratedParserUtil.consumeTokenFast(b, HiveTypes.HIVE_DISTRIBUTE);
    if (!r) r = HiveGeneratedParserUtil.consumeTokenFast(b, HiveTypes.HIVE_CLUSTER);
    if (!r) r = HiveGeneratedParserUtil.consumeTokenFast(b, HiveTypes.HIVE_ROWS);
    if (!r) r = HiveGeneratedParserUtil.consumeTokenFast(b, HiveTypes.HIVE_RANGE);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // &LEFT_PAREN parenthesized<window_body> {pin=1}
  static boolean window_spec(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "window_spec")) return false;
    // Without LEFT_PAREN next, the rule fails before any section is opened.
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_LEFT_PAREN)) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_LEFT_PAREN);
    // Once the opening paren is consumed the rule is pinned. It reports success to its caller even
    // if the body or closing paren is broken, so alternatives above it are not retried.
    boolean p = r; // pin = 1
    r = r && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParser.p_item(b, l + 1, window_body_parser_));
    // p is tested first and r last, so the closing paren is still looked for after a failed body
    // and is not left behind in "( bad )".
    r = p && HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_RIGHT_PAREN) && r;
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // with<named_query_definition_list> {
  //   pin=1
  // }
  public static boolean with_clause(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "with_clause")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_WITH)) return false;
    // WITH pins the clause, so "WITH" followed by a broken or missing query list still returns
    // true and keeps the WITH_CLAUSE node.
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_, HiveTypes.HIVE_WITH_CLAUSE, null);
    boolean r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_WITH);
    boolean p = r; // pin = 1
    r = r && named_query_definition_list(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // with_clause (insert_statement | select_statement | update_statement | delete_statement)
  public static boolean with_dml_statement(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "with_dml_statement")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_WITH)) return false;
    boolean r, p;
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_, HiveTypes.HIVE_WITH_DML_STATEMENT, null);
    // with_clause pins as soon as WITH is consumed, so once the check above has passed, this rule
    // returns true unless the depth guard fails.
    r = with_clause(b, l + 1);
    p = r;
    r = r && with_dml_statement_1(b, l + 1);
    // The hook is registered whether or not a statement followed, and before the section closes,
    // so it is tied to the WITH_DML_STATEMENT section closed on the next line.
    HiveGeneratedParserUtil.register_hook_(b, HiveGeneratedParserUtil.UNWRAP_WITH_STMT, null);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // insert_statement | select_statement | update_statement | delete_statement
  private static boolean with_dml_statement_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "with_dml_statement_1")) return false;
    boolean r;
    // The first match wins: insert, then select, update and delete.
    r = insert_statement(b, l + 1);
    if (!r) r = select_statement(b, l + 1);
    if (!r) r = update_statement(b, l + 1);
    if (!r) r = delete_statement(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // with_clause top_query_expression_simple {
  //   pin=1
  // }
  public static boolean with_query_expression(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "with_query_expression")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_WITH)) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_, HiveTypes.HIVE_WITH_QUERY_EXPRESSION, null);
    boolean r = with_clause(b, l + 1);
    // Pinned on the WITH clause: once it parses, a broken query body still returns true.
    boolean p = r; // pin = 1
    r = r && top_query_expression_simple(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (
  //   atom_join_expression |
  //   parenthesized_aliased_join_expression
  // )
  // simple_join_expression*
  public static boolean join_expression(PsiBuilder b, int l, int g) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "join_expression")) return false;
    // Records "<join>" as an expected item for the error text when nothing here matches.
    HiveGeneratedParserUtil.addVariant(b, "<join>");
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_, "<join>");
    boolean r;
    r = atom_join_expression(b, l + 1);
    if (!r) r = parenthesized_aliased_join_expression(b, l + 1);
    // Once a first operand parses, the rule is pinned and returns true even if a later join fails.
    boolean p = r;
    r = r && join_expression_0(b, l + 1, g);
    HiveGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // simple_join_expression*
  public static boolean join_expression_0(PsiBuilder b, int l, int g) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "join_expression_0")) return false;
    boolean r = true;
    while (true) {
      // _LEFT_ makes the new node take the node just finished, the left operand, as its first
      // child.
      Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _LEFT_, null);
      // Joins chain only while g < 0, and the right operand is parsed with g = 0 so it takes no
      // joins of its own. Chains therefore nest to the left: "a JOIN b JOIN c" gives
      // JOIN_EXPRESSION(JOIN_EXPRESSION(a, b), c).
      if (g < 0 && join_op(b, l + 1)) {
        // A broken right operand is reported but does not stop parsing, and the ON or USING
        // condition is still tried.
        r = HiveGeneratedParserUtil.report_error_(b, join_expression(b, l, 0));
        r = simple_join_expression_1(b, l + 1) && r;
        // Closed as pinned, so the join node is kept even when r is false.
        HiveGeneratedParserUtil.exit_section_(b, l, m, HiveTypes.HIVE_JOIN_EXPRESSION, r, true, null);
      }
      else {
        HiveGeneratedParserUtil.exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    // True when no join operator follows, otherwise the result of the last join.
    return r;
  }

  // (join_condition_clause | using_clause)?
  private static boolean simple_join_expression_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "simple_join_expression_1")) return false;
    // Optional, so the result is ignored and this always returns true.
    simple_join_expression_1_0(b, l + 1);
    return true;
  }

  // join_condition_clause | using_clause
  private static boolean simple_join_expression_1_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "simple_join_expression_1_0")) return false;
    boolean r;
    r = join_condition_clause(b, l + 1);
    if (!r) r = using_clause(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // aliased_virtual_table_join_expression |
  // lateral_join_expression |
  // aliased_function_join_expression |
  // aliased_table_atom_join_expression
  public static boolean atom_join_expression(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "atom_join_expression")) return false;
    // With _COLLAPSE_ the JOIN_EXPRESSION wrapper is dropped when it would only enclose the one
    // node an alternative already built.
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, HiveTypes.HIVE_JOIN_EXPRESSION, "<atom join expression>");
    boolean r;
    // The first match wins, so the order matters, and the plain table atom is tried last.
    r = aliased_virtual_table_join_expression(b, l + 1);
    if (!r) r = lateral_join_expression(b, l + 1);
    if (!r) r = aliased_function_join_expression(b, l + 1);
    if (!r) r = aliased_table_atom_join_expression(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // &LEFT_PAREN parenthesized_join_expression from_alias_definition?
  public static boolean parenthesized_aliased_join_expression(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_aliased_join_expression")) return false;
    // Fails at once, without opening a section, unless the next token is LEFT_PAREN.
    if (!HiveGeneratedParserUtil.nextTokenIsSmart(b, HiveTypes.HIVE_LEFT_PAREN)) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, HiveTypes.HIVE_JOIN_EXPRESSION, null);
    boolean r = parenthesized_join_expression(b, l + 1);
    r = r && parenthesized_aliased_join_expression_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // from_alias_definition?
  private static boolean parenthesized_aliased_join_expression_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_aliased_join_expression_1")) return false;
    // The alias is optional and its result is ignored.
    from_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (
  //   atom_query_expression |
  //   parenthesized_query_expression
  // )
  // union_expression*
  public static boolean query_expression(PsiBuilder b, int l, int g) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "query_expression")) return false;
    HiveGeneratedParserUtil.addVariant(b, "<query expression>");
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_, "<query expression>");
    boolean r;
    r = atom_query_expression(b, l + 1);
    if (!r) r = parenthesized_query_expression(b, l + 1);
    boolean p;
    p = r;
    r = r && query_expression_0(b, l + 1, g);
    HiveGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // union_expression*
  public static boolean query_expression_0(PsiBuilder b, int l, int g) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "query_expression_0")) return false;
    boolean r = true;
    while (true) {
      Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _LEFT_, null);
      if (g < 0 && union_op(b, l + 1)) {
        int c = HiveGeneratedParserUtil.current_position_(b);
        // Unlike joins, one UNION_EXPRESSION collects every operand of a run, so "a UNION b UNION
        // c" gives one node holding a, b and c. Each operand is parsed at g = 0 and chains no
        // unions itself.
        while (true) {
          r = HiveGeneratedParserUtil.report_error_(b, query_expression(b, l, 0));
          // The empty-element guard ends the run if an iteration did not move past position c,
          // which keeps this loop from spinning in place.
          if (!union_op(b, l + 1) || !HiveGeneratedParserUtil.empty_element_parsed_guard_(b, "union_expression", c)) break;
          c = HiveGeneratedParserUtil.current_position_(b);
        }
        HiveGeneratedParserUtil.exit_section_(b, l, m, HiveTypes.HIVE_UNION_EXPRESSION, r, true, null);
      }
      else {
        HiveGeneratedParserUtil.exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    return r;
  }

  /* ********************************************************** */
  // values_expression |
  // simple_query_expression
  public static boolean atom_query_expression(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "atom_query_expression")) return false;
    // The same collapse rule as atom_join_expression applies, and values_expression is tried
    // before simple_query_expression.
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, HiveTypes.HIVE_QUERY_EXPRESSION, "<query expression>");
    boolean r;
    r = values_expression(b, l + 1);
    if (!r) r = simple_query_expression(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // &LEFT_PAREN parenthesized<top_query_expression>
  public static boolean parenthesized_query_expression(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_query_expression")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIsSmart(b, HiveTypes.HIVE_LEFT_PAREN)) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_, HiveTypes.HIVE_PARENTHESIZED_QUERY_EXPRESSION, null);
    boolean r = HiveGeneratedParserUtil.consumeTokenSmart(b, HiveTypes.HIVE_LEFT_PAREN);
    // Pinned on the paren, the same way as window_spec.
    boolean p = r; // pin = 1
    r = r && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParser.p_item(b, l + 1, top_query_expression_parser_));
    r = p && HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_RIGHT_PAREN) && r;
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }


  /**
   * Each constant wraps a rule as a Parser so it can be passed to helpers such as p_item. Each
   * wrapper adds 1 to the depth before calling.
   */
  final static Parser and_expression_clause_recovery_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return and_expression_clause_recovery(b, l + 1);
    }
  };
  final static Parser column_alias_with_optional_type_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return column_alias_with_optional_type(b, l + 1);
    }
  };
  final static Parser comma_or_paren_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return comma_or_paren(b, l + 1);
    }
  };
  final static Parser comma_or_paren_tail_recover_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return comma_or_paren_tail_recover(b, l + 1);
    }
  };
  final static Parser extra_value_expressions_0_1_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return extra_value_expressions_0_1(b, l + 1);
    }
  };
  final static Parser insert_into_column_list_guard_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return insert_into_column_list_guard_0_0(b, l + 1);
    }
  };
  final static Parser lvalue_expression_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return HiveGeneratedParserUtil.parseLValueExpression(b, l + 1);
    }
  };
  final static Parser named_query_definition_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return named_query_definition(b, l + 1);
    }
  };
  final static Parser number_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return HiveGeneratedParserUtil.parseNumber(b, l + 1);
    }
  };
  final static Parser order_by_item_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return order_by_item(b, l + 1);
    }
  };
  final static Parser paren_semicolon_recover_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return HiveGeneratedParser.paren_semicolon_recover(b, l + 1);
    }
  };
  final static Parser parenthesized_join_expression_1_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return HiveGeneratedParserUtil.parseParenContentQorJ(b, l + 1);
    }
  };
  final static Parser rollup_old_2_0_2_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return rollup_old_2_0_2_0(b, l + 1);
    }
  };
  final static Parser set_assignment_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return set_assignment(b, l + 1);
    }
  };
  final static Parser sorting_column_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return sorting_column(b, l + 1);
    }
  };
  final static Parser table_function_target_impl_2_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return table_function_target_impl_2_0_0(b, l + 1);
    }
  };
  final static Parser top_query_expression_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return top_query_expression(b, l + 1);
    }
  };
  final static Parser unique_join_item_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return unique_join_item(b, l + 1);
    }
  };
  final static Parser value_expression_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return HiveExpressionParsing.value_expression(b, l + 1);
    }
  };
  final static Parser value_paren_expression_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return HiveExpressionParsing.value_paren_expression(b, l + 1);
    }
  };
  final static Parser when_clause_recovery_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return when_clause_recovery(b, l + 1);
    }
  };
  final static Parser window_body_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return window_body(b, l + 1);
    }
  };
  final static Parser window_definition_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return window_definition(b, l + 1);
    }
  };
}
