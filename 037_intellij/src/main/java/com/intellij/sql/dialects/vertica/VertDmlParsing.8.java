package com.intellij.sql.dialects.vertica;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;

import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._LEFT_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.vertica.VertGeneratedParserUtil.*;
import static com.intellij.sql.dialects.vertica.VertTypes.*;

public class VertDmlParsing {

    // pre_aggregate_clause | window_body
    private static boolean window_spec_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "window_spec_1_0")) return false;
        boolean r;
        // Ordered choice: pre_aggregate_clause is tried before window_body.
        r = VertGeneratedParser.pre_aggregate_clause(b, l + 1);
        if (!r) r = window_body(b, l + 1);
        return r;
    }

    /* ********************************************************** */
    // WITH named_query_definition_list
    public static boolean with_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "with_clause")) return false;
        // Cheap lookahead test before any marker is opened.
        if (!nextTokenIs(b, VERT_WITH)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, VERT_WITH_CLAUSE, null);
        r = consumeToken(b, VERT_WITH);
        // WITH pins the node. After WITH, a bad or missing definition list still yields
        // VERT_WITH_CLAUSE with an error, and the method returns true.
        p = r;
        r = r && named_query_definition_list(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /* ********************************************************** */
    // with_clause top_query_expression_simple
    public static boolean with_query_expression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "with_query_expression")) return false;
        if (!nextTokenIs(b, VERT_WITH)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, VERT_WITH_QUERY_EXPRESSION, null);
        r = with_clause(b, l + 1);
        // Pinned on a parsed WITH clause, so a missing query body is reported inside this node
        // instead of failing the whole rule.
        p = r;
        r = r && top_query_expression_simple(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /* ********************************************************** */
    // (atom_join_expression | parenthesized_aliased_join_expression)
    // followed by any number of cross, natural or plain joins
    public static boolean join_expression(PsiBuilder b, int l, int g) {
        if (!recursion_guard_(b, l, "join_expression")) return false;
        // Registers "<join>" as an expected item for error messages at this position.
        addVariant(b, "<join>");
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, "<join>");
        r = atom_join_expression(b, l + 1);
        if (!r) r = parenthesized_aliased_join_expression(b, l + 1);
        p = r;
        // r can be false here only when an operator's right side failed. The node was already
        // pinned by its first operand, so the method still returns true.
        r = r && join_expression_0(b, l + 1, g);
        exit_section_(b, l, m, null, r, p, null);
        return r || p;
    }

    /**
     * Loop for the operators that may follow the first operand. Each pass opens a _LEFT_ marker,
     * so the tree built so far becomes the left child of a new VERT_JOIN_EXPRESSION. Joins are
     * accepted only while g < 0, so a right operand parsed at priority 0 never takes further joins
     * itself.
     */
    public static boolean join_expression_0(PsiBuilder b, int l, int g) {
        if (!recursion_guard_(b, l, "join_expression_0")) return false;
        boolean r = true;
        while (true) {
            Marker m = enter_section_(b, l, _LEFT_, null);
            if (g < 0 && cross_join_op(b, l + 1)) {
                // The right operand of CROSS is parsed at priority 0, so it takes only one table.
                // In "a CROSS JOIN b JOIN c ON p", the result is (a CROSS JOIN b) JOIN c ON p. The
                // node is closed as pinned even when the operand fails, so errors stay inside it.
                r = report_error_(b, join_expression(b, l, 0));
                r = cross_join_expression_1(b, l + 1) && r;
                exit_section_(b, l, m, VERT_JOIN_EXPRESSION, r, true, null);
            } else if (g < 0 && natural_join_op(b, l + 1)) {
                r = report_error_(b, join_expression(b, l, 0));
                r = natural_join_expression_1(b, l + 1) && r;
                exit_section_(b, l, m, VERT_JOIN_EXPRESSION, r, true, null);
            } else if (g < 0 && join_op(b, l + 1)) {
                // A plain join's right operand is parsed at priority -1, so it can hold joins of
                // its own. In "a JOIN b JOIN c ON p ON q", the operand is "b JOIN c ON p" and "ON
                // q" belongs to the outer join. Unlike cross and natural joins, a condition is
                // then required.
                r = report_error_(b, join_expression(b, l, -1));
                r = simple_join_expression_1(b, l + 1) && r;
                exit_section_(b, l, m, VERT_JOIN_EXPRESSION, r, true, null);
            } else {
                // No operator matched: drop the empty marker and leave with the last pass's
                // result, or true if there was no operator.
                exit_section_(b, l, m, null, false, false, null);
                break;
            }
        }
        return r;
    }

    // extra_join_condition?
    private static boolean cross_join_expression_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "cross_join_expression_1")) return false;
        // The condition is optional, so this always succeeds, whether the clause matched or not.
        extra_join_condition(b, l + 1);
        return true;
    }

    // extra_join_condition?
    private static boolean natural_join_expression_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "natural_join_expression_1")) return false;
        extra_join_condition(b, l + 1);
        return true;
    }

    // join_condition_clause | using_clause
    private static boolean simple_join_expression_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "simple_join_expression_1")) return false;
        boolean r;
        // ON is tried before USING. The join fails if neither follows.
        r = join_condition_clause(b, l + 1);
        if (!r) r = using_clause(b, l + 1);
        return r;
    }

    /* ********************************************************** */
    // simple_table_expression table_primary_alias? table_sample_clause?
    public static boolean atom_join_expression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "atom_join_expression")) return false;
        boolean r;
        // _COLLAPSE_ drops this wrapper when its content is a single completed node. A bare table
        // with no alias or sample then is not wrapped in an extra join node.
        Marker m = enter_section_(b, l, _COLLAPSE_, VERT_JOIN_EXPRESSION, "<join>");
        r = simple_table_expression(b, l + 1);
        r = r && atom_join_expression_1(b, l + 1);
        r = r && atom_join_expression_2(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // table_primary_alias?
    private static boolean atom_join_expression_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "atom_join_expression_1")) return false;
        // Optional part: the result is ignored and true is returned.
        table_primary_alias(b, l + 1);
        return true;
    }

    // table_sample_clause?
    private static boolean atom_join_expression_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "atom_join_expression_2")) return false;
        table_sample_clause(b , l + 1);
        return true;
    }

    /* ********************************************************** */
    // parenthesized_join_expression table_primary_alias? table_sample_clause?
    public static boolean parenthesized_aliased_join_expression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "parenthesized_aliased_join_expression")) return false;
        // '(' is checked up front so that no marker is opened for input that cannot match.
        if (!nextTokenIsSmart(b, VERT_LEFT_PAREN)) return false;
        boolean r;
        Marker m = enter_section_(b, l, _COLLAPSE_, VERT_JOIN_EXPRESSION, null);
        r = parenthesized_aliased_join_expression_0(b, l + 1);
        r = r && parenthesized_aliased_join_expression_1(b, l + 1);
        r = r && parenthesized_aliased_join_expression_2(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // parenthesized_join_expression
    private static boolean parenthesized_aliased_join_expression_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "parenthesized_aliased_join_expression_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = parenthesized_join_expression(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // table_primary_alias?
    private static boolean parenthesized_aliased_join_expression_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "parenthesized_aliased_join_expression_1")) return false;
        table_primary_alias(b, l + 1);
        return true;
    }

    // table_sample_clause?
    private static boolean parenthesized_aliased_join_expression_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "parenthesized_aliased_join_expression_2")) return false;
        table_sample_clause(b, l + 1);
        return true;
    }

    /* ********************************************************** */
    // (atom_query_expression | parenthesized_query_expression)
    // followed by any number of union or intersect operations
    public static boolean query_expression(PsiBuilder b, int l, int g) {
        if (!recursion_guard_(b, l, "query_expression")) return false;
        addVariant(b, "<query expression>");
        // Only '(' or SELECT can start a query expression. Any other token fails at once, and
        // "<query expression>" is recorded as expected.
        if (!nextTokenIsSmart(b, VERT_LEFT_PAREN)
                && !nextTokenIs(b, "<query expression>", new IElementType[]{VERT_SELECT})) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, "<query expression>");
        r = atom_query_expression(b, l + 1);
        // Ordered choice: a leading '(' goes to the parenthesized form only after the SELECT-based
        // atom fails.
        if (!r) r = parenthesized_query_expression(b, l + 1);
        p = r;
        r = r && query_expression_0(b, l + 1, g);
        exit_section_(b, l, m, null, r, p, null);
        return r || p;
    }

    /**
     * UNION is accepted only while g < 0 and INTERSECT while g < 1, so INTERSECT binds tighter.
     * Both still produce VERT_UNION_EXPRESSION.
     */
    public static boolean query_expression_0(PsiBuilder b, int l, int g) {
        if (!recursion_guard_(b, l, "query_expression_0")) return false;
        boolean r = true;
        while (true) {
            Marker m = enter_section_(b, l, _LEFT_, null);
            if (g < 0 && union_op(b, l + 1)) {
                int c = current_position_(b);
                while (true) {
                    // UNION operands are parsed at priority 0, so each can absorb INTERSECT but
                    // not UNION. Successive unions are collected into one flat node. "s1 UNION s2
                    // INTERSECT s3 UNION s4" gives one node with children s1, (s2 INTERSECT s3)
                    // and s4.
                    r = report_error_(b, query_expression(b, l, 0));
                    if (!union_op(b, l + 1)) break;
                    // Stops the loop if an operand consumed nothing since position c. Without it,
                    // a repeated UNION with an empty operand would loop without progress.
                    if (!empty_element_parsed_guard_(b, "union_expression", c)) break;
                    c = current_position_(b);
                }
                exit_section_(b, l, m, VERT_UNION_EXPRESSION, r, true, null);
            } else if (g < 1 && intersect_op(b, l + 1)) {
                do {
                    // INTERSECT operands are parsed at priority 1, so they absorb neither
                    // operator. Repeated INTERSECTs fill one node.
                    r = report_error_(b, query_expression(b, l, 1));
                } while (intersect_op(b, l + 1));
                exit_section_(b, l, m, VERT_UNION_EXPRESSION, r, true, null);
            } else {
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
        if (!nextTokenIsSmart(b, VERT_SELECT)) return false;
        boolean r;
        Marker m = enter_section_(b, l, _COLLAPSE_, VERT_ATOM_QUERY_EXPRESSION, "<query expression>");
        r = simple_query_expression(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    /* ********************************************************** */
    // '(' top_query_expression ')'
    public static boolean parenthesized_query_expression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "parenthesized_query_expression")) return false;
        if (!nextTokenIsSmart(b, VERT_LEFT_PAREN)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, VERT_PARENTHESIZED_QUERY_EXPRESSION, null);
        r = consumeTokenSmart(b, VERT_LEFT_PAREN);
        p = r;
        r = r && report_error_(b, VertGeneratedParser.p_item(b, l + 1, top_query_expression_parser_));
        // p is tested instead of r, so the closing paren is still consumed after a broken inner
        // query. That keeps later tokens out of the parenthesized node.
        r = p && consumeToken(b, VERT_RIGHT_PAREN) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /**
     * Parser objects for passing rules as arguments to list, item and choice helpers. Each one
     * calls its rule one level deeper (l + 1), so recursion_guard_ counts the nesting.
     */
    final static GeneratedParserUtilBase.Parser braced_recover_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) { return braced_recover(b, l +1); } };
    final static GeneratedParserUtilBase.Parser comma_or_paren_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) { return comma_or_paren(b, l +1); } };
    final static GeneratedParserUtilBase.Parser expr_or_list_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) { return expr_or_list(b, l +1); } };
    final static GeneratedParserUtilBase.Parser extra_value_expressions_0_1_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) { return extra_value_expressions_0_1(b, l +1); } };
    final static GeneratedParserUtilBase.Parser grouping_element_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) { return grouping_element(b, l +1); } };
    final static GeneratedParserUtilBase.Parser insert_into_column_list_guard_0_0_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) { return insert_into_column_list_guard_0_0(b, l +1); } };
    final static GeneratedParserUtilBase.Parser join_condition_clause_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) { return join_condition_clause(b, l +1); } };
    final static GeneratedParserUtilBase.Parser limit_clause_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) { return limit_clause(b, l +1); } };
    final static GeneratedParserUtilBase.Parser limit_offset_clauses_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) { return limit_offset_clauses(b, l +1); } };
    final static GeneratedParserUtilBase.Parser match_clause_2_0_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) { return match_clause_2_0(b, l +1); } };
    final static GeneratedParserUtilBase.Parser match_event_definition_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) { return match_event_definition(b, l +1); } };
    final static GeneratedParserUtilBase.Parser match_pattern_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) { return match_pattern(b, l +1); } };
    final static GeneratedParserUtilBase.Parser matched_merge_clause_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) { return matched_merge_clause(b, l +1); } };
    final static GeneratedParserUtilBase.Parser merge_set_assignment_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) { return merge_set_assignment(b, l +1); } };
    final static GeneratedParserUtilBase.Parser named_query_definition_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) { return named_query_definition(b, l +1); } };
    final static GeneratedParserUtilBase.Parser not_matched_merge_clause_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) { return not_matched_merge_clause(b, l +1); } };
    final static GeneratedParserUtilBase.Parser offset_clause_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) { return offset_clause(b, l +1); } };
    final static GeneratedParserUtilBase.Parser oj_join_inner_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) { return oj_join_inner(b, l +1); } };
    final static GeneratedParserUtilBase.Parser order_by_clause_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) { return order_by_clause(b, l +1); } };
    final static GeneratedParserUtilBase.Parser order_expression_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) { return order_expression(b, l +1); } };
    final static GeneratedParserUtilBase.Parser paren_semicolon_recover_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) { return VertGeneratedParser.paren_semicolon_recover(b, l +1); } };
    /**
     * Despite the field name, this calls parseParenContentQorJ.
     */
    final static GeneratedParserUtilBase.Parser parenthesized_join_expression_1_0_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) { return parseParenContentQorJ(b, l +1); } };
    final static GeneratedParserUtilBase.Parser row_constructor_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) { return row_constructor(b, l +1); } };
    final static GeneratedParserUtilBase.Parser set_assignment_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) { return set_assignment(b, l +1); } };
    final static GeneratedParserUtilBase.Parser top_query_expression_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) { return top_query_expression(b, l +1); } };
    final static GeneratedParserUtilBase.Parser updatability_clause_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) { return updatability_clause(b, l +1); } };
    final static GeneratedParserUtilBase.Parser using_clause_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) { return using_clause(b, l +1); } };
    final static GeneratedParserUtilBase.Parser value_expression_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) { return VertExpressionParsing.value_expression(b, l +1); } };
    final static GeneratedParserUtilBase.Parser window_definition_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) { return window_definition(b, l +1); } };
    final static GeneratedParserUtilBase.Parser window_spec_1_0_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) { return window_spec_1_0(b, l +1); } };
    /**
     * Combines the updatability and limit/offset parsers through opt_any_$.
     */
    private final static GeneratedParserUtilBase.Parser table_op_tail_0_1_parser_ = VertGeneratedParser.opt_any_$(updatability_clause_parser_, limit_offset_clauses_parser_);
}
