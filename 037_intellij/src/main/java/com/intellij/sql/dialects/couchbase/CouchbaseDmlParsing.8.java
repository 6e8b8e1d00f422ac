package com.intellij.sql.dialects.couchbase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;

import static com.intellij.sql.dialects.couchbase.CouchGeneratedParserUtil.*;
import static com.intellij.sql.dialects.couchbase.CouchbaseTypes.*;

public class CouchbaseDmlParsing {
  /* ********************************************************** */
  // COUCH_WITH named_query_definition_list
  public static boolean with_clause(PsiBuilder b, int l) {
    // Every rule first checks recursion depth and fails once the limit is reached.
    if (!recursion_guard_(b, l, "with_clause")) return false;
    // Cheap early exit: nothing is entered unless the next token is WITH.
    if (!nextTokenIs(b, COUCH_WITH)) return false;
    Marker m = enter_section_(b, l, _NONE_, COUCH_WITH_CLAUSE, null);
    boolean r = consumeToken(b, COUCH_WITH);
    // pin = 1: once WITH is consumed the section counts as matched even if the list fails. Errors
    // are then reported in place and r || p returns true, so callers do not backtrack.
    boolean p = r; // pin = 1
    r = r && named_query_definition_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // with_clause top_query_expression_simple
  public static boolean with_query_expression(PsiBuilder b, int l) {
    // Pinned on with_clause: after WITH, a missing query body is reported as an error and not
    // backtracked.
    if (!recursion_guard_(b, l, "with_query_expression")) return false;
    if (!nextTokenIs(b, COUCH_WITH)) return false;
    Marker m = enter_section_(b, l, _NONE_, COUCH_WITH_QUERY_EXPRESSION, null);
    boolean r = with_clause(b, l + 1);
    boolean p = r; // pin = 1
    r = r && top_query_expression_simple(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (atom_join_expression | parenthesized_aliased_join_expression) join_expression_0
  public static boolean join_expression(PsiBuilder b, int l, int g) {
    if (!recursion_guard_(b, l, "join_expression")) return false;
    addVariant(b, "<join>");
    Marker m = enter_section_(b, l, _NONE_, "<join>");
    boolean r;
    r = atom_join_expression(b, l + 1);
    if (!r) r = parenthesized_aliased_join_expression(b, l + 1);
    boolean p = r; // pin = 1
    r = r && join_expression_0(b, l + 1, g);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // ( left_inner_join_op join_expression keys_join_condition_clause
  //   | simple_join_op join_expression join_hints_clause? join_condition_clause
  //   | nest_type_op join_expression nest_condition_clause?
  //   | unnest_op join_expression )*
  public static boolean join_expression_0(PsiBuilder b, int l, int g) {
    // Each pass wraps what has been parsed so far as the left child (_LEFT_) of a new
    // COUCH_JOIN_EXPRESSION. g is the priority of the caller, so an operator is taken here only
    // when g is below its level. On no operator the marker is dropped and the loop ends, and r
    // keeps the result of the last join parsed, or true when there was none.
    if (!recursion_guard_(b, l, "join_expression_0")) return false;
    boolean r = true;
    while (true) {
      Marker m = enter_section_(b, l, _LEFT_, null);
      if (g < 0 && left_inner_join_op(b, l + 1)) {
        // The right side is parsed at priority 0, so it cannot take a left/inner join or simple
        // join itself. A chain of these therefore nests to the left. report_error_ records a
        // failed right side but still lets the keys clause be tried.
        r = report_error_(b, join_expression(b, l, 0));
        r = keys_join_condition_clause(b, l + 1) && r;
        exit_section_(b, l, m, COUCH_JOIN_EXPRESSION, r, true, null);
      }
      else if (g < 0 && simple_join_op(b, l + 1)) {
        // Priority -1 lets the right side take further joins itself, so a chain of simple joins
        // nests to the right. The hints and condition clause are parsed only after that right side
        // ends.
        r = report_error_(b, join_expression(b, l, -1));
        r = simple_join_expression_1(b, l + 1) && r;
        exit_section_(b, l, m, COUCH_JOIN_EXPRESSION, r, true, null);
      }
      else if (g < 1 && nest_type_op(b, l + 1)) {
        // Priority 1 keeps every join operator out of the right side, so nest and unnest bind
        // tighter than the other joins.
        r = report_error_(b, join_expression(b, l, 1));
        r = nest_join_expression_1(b, l + 1) && r;
        exit_section_(b, l, m, COUCH_JOIN_EXPRESSION, r, true, null);
      }
      else if (g < 1 && unnest_op(b, l + 1)) {
        // Unnest has no trailing clause, so the right side's result alone decides r.
        r = join_expression(b, l, 1);
        exit_section_(b, l, m, COUCH_JOIN_EXPRESSION, r, true, null);
      }
      else {
        exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    return r;
  }

  // join_hints_clause? join_condition_clause
  private static boolean simple_join_expression_1(PsiBuilder b, int l) {
    // Fails when the required condition clause is missing, even if hints were parsed.
    if (!recursion_guard_(b, l, "simple_join_expression_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = simple_join_expression_1_0(b, l + 1);
    r = r && join_condition_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // join_hints_clause?
  private static boolean simple_join_expression_1_0(PsiBuilder b, int l) {
    // An optional part: it always succeeds, whether or not hints were present.
    if (!recursion_guard_(b, l, "simple_join_expression_1_0")) return false;
    join_hints_clause(b, l + 1);
    return true;
  }

  // nest_condition_clause?
  private static boolean nest_join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nest_join_expression_1")) return false;
    nest_condition_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (column_reference | table_reference | collection_literal) from_alias_definition? use_clause?
  public static boolean atom_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "atom_join_expression")) return false;
    Marker m = enter_section_(b, l, _COLLAPSE_, COUCH_JOIN_EXPRESSION, "<join>");
    boolean r;
    r = atom_join_expression_0(b, l + 1);
    r = r && atom_join_expression_1(b, l + 1);
    r = r && atom_join_expression_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // tableRefAsColumnRef column_reference | !tableRefAsColumnRef table_reference | collection_literal
  private static boolean atom_join_expression_0(PsiBuilder b, int l) {
    // column_reference is tried only when tableRefAsColumnRef holds, and table_reference only when
    // it does not. collection_literal is the fallback.
    if (!recursion_guard_(b, l, "atom_join_expression_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = atom_join_expression_0_0(b, l + 1);
    if (!r) r = atom_join_expression_0_1(b, l + 1);
    if (!r) r = CouchbaseExpressionParsing.collection_literal(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // tableRefAsColumnRef column_reference
  private static boolean atom_join_expression_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "atom_join_expression_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = tableRefAsColumnRef(b, l + 1);
    r = r && column_reference(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !tableRefAsColumnRef table_reference
  private static boolean atom_join_expression_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "atom_join_expression_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = atom_join_expression_0_1_0(b, l + 1);
    r = r && table_reference(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !tableRefAsColumnRef
  private static boolean atom_join_expression_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "atom_join_expression_0_1_0")) return false;
    boolean r;
    // A _NOT_ section is a lookahead: the predicate's tokens are rolled back, so table_reference
    // starts from the same position.
    Marker m = enter_section_(b, l, _NOT_);
    r = !tableRefAsColumnRef(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // from_alias_definition?
  private static boolean atom_join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "atom_join_expression_1")) return false;
    CouchbaseGeneratedParser.from_alias_definition(b, l + 1);
    return true;
  }

  // use_clause?
  private static boolean atom_join_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "atom_join_expression_2")) return false;
    use_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // parenthesized_join_expression from_alias_definition? use_clause?
  public static boolean parenthesized_aliased_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_aliased_join_expression")) return false;
    // A cheap look at the next token avoids opening a section when no parenthesis follows.
    if (!nextTokenIsSmart(b, COUCH_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _COLLAPSE_, COUCH_JOIN_EXPRESSION, null);
    boolean r;
    r = parenthesized_join_expression(b, l + 1);
    r = r && parenthesized_aliased_join_expression_1(b, l + 1);
    r = r && parenthesized_aliased_join_expression_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // from_alias_definition?
  private static boolean parenthesized_aliased_join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_aliased_join_expression_1")) return false;
    CouchbaseGeneratedParser.from_alias_definition(b, l + 1);
    return true;
  }

  // use_clause?
  private static boolean parenthesized_aliased_join_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_aliased_join_expression_2")) return false;
    use_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (atom_query_expression | parenthesized_query_expression) ( (union_op | intersect_op) query_expression )*
  public static boolean query_expression(PsiBuilder b, int l, int g) {
    // addVariant names "<join>" and "<query expression>" as the expected item in error messages
    // when nothing matches here.
    if (!recursion_guard_(b, l, "query_expression")) return false;
    addVariant(b, "<query expression>");
    Marker m = enter_section_(b, l, _NONE_, "<query expression>");
    boolean r;
    r = atom_query_expression(b, l + 1);
    if (!r) r = parenthesized_query_expression(b, l + 1);
    boolean p = r; // pin = 1
    r = r && query_expression_0(b, l + 1, g);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // ( (union_op | intersect_op) query_expression )*
  public static boolean query_expression_0(PsiBuilder b, int l, int g) {
    // As in join_expression_0, a _LEFT_ marker wraps the left operand. Right operands are parsed
    // at priority 0, so they take no set operator themselves; the inner loops gather the rest of
    // the chain.
    if (!recursion_guard_(b, l, "query_expression_0")) return false;
    boolean r = true;
    while (true) {
      Marker m = enter_section_(b, l, _LEFT_, null);
      if (g < 0 && union_op(b, l + 1)) {
        // Consecutive UNION operands go into one flat COUCH_UNION_EXPRESSION instead of a nested
        // tree.
        int c = current_position_(b);
        while (true) {
          r = report_error_(b, query_expression(b, l, 0));
          if (!union_op(b, l + 1)) break;
          // Stops the loop when an iteration consumed no tokens since position c, so a failed
          // operand cannot spin forever.
          if (!empty_element_parsed_guard_(b, "union_expression", c)) break;
          c = current_position_(b);
        }
        exit_section_(b, l, m, COUCH_UNION_EXPRESSION, r, true, null);
      }
      else if (g < 0 && intersect_op(b, l + 1)) {
        while (true) {
          r = report_error_(b, query_expression(b, l, 0));
          if (!intersect_op(b, l + 1)) break;
        }
        exit_section_(b, l, m, COUCH_UNION_EXPRESSION, r, true, null);
      }
      else {
        exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    return r;
  }

  /* ********************************************************** */
  // simple_query_expression
  public static boolean atom_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "atom_query_expression")) return false;
    // Only FROM or SELECT can start a simple query, so other tokens are rejected before any
    // section is opened.
    if (!nextTokenIsSmart(b, new IElementType[]{COUCH_FROM, COUCH_SELECT})) return false;
    Marker m = enter_section_(b, l, _COLLAPSE_, COUCH_QUERY_EXPRESSION, "<query expression>");
    boolean r = simple_query_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // COUCH_LEFT_PAREN top_query_expression COUCH_RIGHT_PAREN
  public static boolean parenthesized_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_query_expression")) return false;
    if (!nextTokenIsSmart(b, COUCH_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_, COUCH_PARENTHESIZED_QUERY_EXPRESSION, null);
    boolean r = consumeTokenSmart(b, COUCH_LEFT_PAREN);
    boolean p = r; // pin = 1
    r = r && report_error_(b, CouchbaseGeneratedParser.p_item(b, l + 1, top_query_expression_parser_));
    // The closing parenthesis is tried whenever the opening one was consumed, even if the inner
    // query failed. That way its absence is also reported, while r still reflects the inner
    // failure.
    r = p && consumeToken(b, COUCH_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Wrapper objects that let rules be passed to list and item combinators such as p_item. Each
   * adds one level to l before delegating.
   */
  final static Parser comma_or_paren_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return comma_or_paren(b, l + 1);
    }
  };
  final static Parser for_pair_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return for_pair(b, l + 1);
    }
  };
  final static Parser grouping_element_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return grouping_element(b, l + 1);
    }
  };
  final static Parser left_inner_join_op_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return left_inner_join_op_0_0(b, l + 1);
    }
  };
  final static Parser let_pair_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return let_pair(b, l + 1);
    }
  };
  final static Parser limit_clause_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return limit_clause(b, l + 1);
    }
  };
  final static Parser limit_offset_clause_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return limit_offset_clause(b, l + 1);
    }
  };
  final static Parser named_query_definition_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return named_query_definition(b, l + 1);
    }
  };
  final static Parser nest_type_op_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return nest_type_op_0_0(b, l + 1);
    }
  };
  final static Parser offset_clause_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return offset_clause(b, l + 1);
    }
  };
  final static Parser order_by_clause_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return order_by_clause(b, l + 1);
    }
  };
  final static Parser ordering_term_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return ordering_term(b, l + 1);
    }
  };
  final static Parser parenthesized_join_expression_1_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return parenthesized_join_expression_1_0(b, l + 1);
    }
  };
  final static Parser result_expression_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return result_expression(b, l + 1);
    }
  };
  final static Parser row_constructor_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return row_constructor(b, l + 1);
    }
  };
  final static Parser set_clause_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return set_clause_0_0(b, l + 1);
    }
  };
  final static Parser simple_join_op_1_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return simple_join_op_1_0(b, l + 1);
    }
  };
  final static Parser top_query_expression_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return top_query_expression(b, l + 1);
    }
  };
  final static Parser unset_clause_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return unset_clause(b, l + 1);
    }
  };
  final static Parser unset_pair_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return unset_pair(b, l + 1);
    }
  };
  final static Parser use_index_term_1_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return use_index_term_1_0(b, l + 1);
    }
  };
  final static Parser window_definition_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return window_definition(b, l + 1);
    }
  };
}
