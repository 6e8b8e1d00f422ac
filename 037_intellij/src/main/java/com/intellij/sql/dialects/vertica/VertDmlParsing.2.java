package com.intellij.sql.dialects.vertica;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.vertica.VertGeneratedParserUtil.*;
import static com.intellij.sql.dialects.vertica.VertTypes.*;

public class VertDmlParsing {
    /**
     * These adapters let the comma_list and p_list helpers call a rule as an argument. Each passes
     * l + 1, so the recursion guard counts the extra nesting level.
     */
    static final Parser expr_or_list_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return expr_or_list(b, l + 1);
        }
    };
    static final Parser grouping_element_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return grouping_element(b, l + 1);
        }
    };
    static final Parser insert_into_column_list_guard_0_0_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return insert_into_column_list_guard_0_0(b, l + 1);
        }
    };
    static final Parser value_expression_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return VertExpressionParsing.value_expression(b, l + 1);
        }
    };

    /**
     * This is an ordered choice over single keywords, and only one can match the next token, so
     * their order does not matter. consumeTokenFast keeps these keywords out of the expected-token
     * list in error messages. Adding or removing one changes which words succeed here.
     */
    private static boolean from_alias_condition_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "from_alias_condition_0")) return false;
        boolean r;
        r = consumeTokenFast(b, VERT_CROSS);
        if (!r) r = consumeTokenFast(b, VERT_ENCODED);
        if (!r) r = consumeTokenFast(b, VERT_EXCEPT);
        if (!r) r = consumeTokenFast(b, VERT_FOR);
        if (!r) r = consumeTokenFast(b, VERT_FULL);
        if (!r) r = consumeTokenFast(b, VERT_GROUP);
        if (!r) r = consumeTokenFast(b, VERT_HAVING);
        if (!r) r = consumeTokenFast(b, VERT_INNER);
        if (!r) r = consumeTokenFast(b, VERT_INTERSECT);
        if (!r) r = consumeTokenFast(b, VERT_JOIN);
        if (!r) r = consumeTokenFast(b, VERT_KSAFE);
        if (!r) r = consumeTokenFast(b, VERT_LEFT);
        if (!r) r = consumeTokenFast(b, VERT_LIMIT);
        if (!r) r = consumeTokenFast(b, VERT_MATCH);
        if (!r) r = consumeTokenFast(b, VERT_MINUS);
        if (!r) r = consumeTokenFast(b, VERT_NATURAL);
        if (!r) r = consumeTokenFast(b, VERT_OFFSET);
        if (!r) r = consumeTokenFast(b, VERT_ON);
        if (!r) r = consumeTokenFast(b, VERT_ORDER);
        if (!r) r = consumeTokenFast(b, VERT_OVER);
        if (!r) r = consumeTokenFast(b, VERT_RIGHT);
        if (!r) r = consumeTokenFast(b, VERT_SEGMENTED);
        if (!r) r = consumeTokenFast(b, VERT_SELECT);
        if (!r) r = consumeTokenFast(b, VERT_TABLESAMPLE);
        if (!r) r = consumeTokenFast(b, VERT_TIMESERIES);
        if (!r) r = consumeTokenFast(b, VERT_UNION);
        if (!r) r = consumeTokenFast(b, VERT_UNSEGMENTED);
        if (!r) r = consumeTokenFast(b, VERT_USING);
        if (!r) r = consumeTokenFast(b, VERT_WHERE);
        if (!r) r = consumeTokenFast(b, VERT_WINDOW);
        return r;
    }

    public static boolean from_alias_definition(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "from_alias_definition")) return false;
        boolean r;
        // Modifier 2 is the left-extending section flag, so the alias node wraps the element
        // parsed just before it. Nothing is pinned, so if any step fails, exit_section_ rolls back
        // the whole definition.
        Marker m = enter_section_(b, l, 2, VERT_FROM_ALIAS_DEFINITION, "<from alias definition>");
        r = from_alias_definition_0(b, l + 1);
        r = r && from_alias_condition(b, l + 1);
        r = r && parseIdentifier(b, l + 1);
        r = r && from_alias_definition_3(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    /**
     * AS is optional, so this step never fails.
     */
    private static boolean from_alias_definition_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "from_alias_definition_0")) return false;
        consumeToken(b, VERT_AS);
        return true;
    }

    /**
     * The column alias list is optional, so this step never fails.
     */
    private static boolean from_alias_definition_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "from_alias_definition_3")) return false;
        VertDdlParsing.column_alias_list(b, l + 1);
        return true;
    }

    public static boolean from_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "from_clause")) return false;
        if (!nextTokenIs(b, VERT_FROM)) return false;
        boolean r, p;
        // FROM is the pin. Once it is consumed, the clause returns true even if the join
        // expression fails. The error is then reported inside this node instead of the clause
        // being undone.
        Marker m = enter_section_(b, l, 0, VERT_FROM_CLAUSE, null);
        r = consumeToken(b, VERT_FROM);
        p = r;
        r = r && comma_join_expression(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    static boolean from_table(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "from_table")) return false;
        boolean r;
        // oj_join_expression is tried first. Priority -1 sets no lower bound on the operators
        // join_expression may take.
        r = oj_join_expression(b, l + 1);
        if (!r) r = join_expression(b, l + 1, -1);
        return r;
    }

    public static boolean group_by_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "group_by_clause")) return false;
        if (!nextTokenIs(b, VERT_GROUP)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0, VERT_GROUP_BY_CLAUSE, null);
        // With pin 1, GROUP alone commits. A missing BY is reported as an error, but the element
        // list is still parsed.
        r = consumeTokens(b, 1, VERT_GROUP, VERT_BY);
        p = r;
        r = r && VertGeneratedParser.comma_list(b, l + 1, grouping_element_parser_);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // (rollup | cube) list | grouping sets list | LEFT_PAREN RIGHT_PAREN | expr_or_list
    static boolean grouping_element(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "grouping_element")) return false;
        Marker m = enter_section_(b);
        boolean r;
        // The first success wins, so the keyword-led forms are tried before the general
        // expression.
        r = grouping_element_0(b, l + 1);
        if (!r) r = grouping_element_1(b, l + 1);
        // parseTokens rolls back unless both tokens are present. So "(" followed by anything but
        // ")" falls through to expr_or_list with the parenthesis still unconsumed.
        if (!r) r = parseTokens(b, 2, VERT_LEFT_PAREN, VERT_RIGHT_PAREN);
        if (!r) r = expr_or_list(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // (rollup | cube) p_list(expr_or_list)
    private static boolean grouping_element_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "grouping_element_0")) return false;
        Marker m = enter_section_(b, l, 0);
        boolean r, p;
        r = grouping_element_0_0(b, l + 1);
        p = r;
        r = r && VertGeneratedParser.p_list(b, l + 1, expr_or_list_parser_);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // rollup | cube
    private static boolean grouping_element_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "grouping_element_0_0")) return false;
        boolean r;
        r = consumeToken(b, VERT_ROLLUP);
        if (!r) r = consumeToken(b, VERT_CUBE);
        return r;
    }

    // grouping sets p_list(grouping_element)
    private static boolean grouping_element_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "grouping_element_1")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0);
        // With pin 1, GROUPING commits even without SETS. The nested list calls grouping_element
        // again, so a set may hold rollup, cube or further grouping sets.
        r = consumeTokens(b, 1, VERT_GROUPING, VERT_SETS);
        p = r;
        r = r && VertGeneratedParser.p_list(b, l + 1, grouping_element_parser_);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    public static boolean having_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "having_clause")) return false;
        if (!nextTokenIs(b, VERT_HAVING)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0, VERT_HAVING_CLAUSE, null);
        r = consumeToken(b, VERT_HAVING);
        p = r;
        r = r && VertGeneratedParser.comma_list(b, l + 1, value_expression_parser_);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    public static boolean historical_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "historical_clause")) return false;
        // AT pins the clause, so a malformed EPOCH or TIME part is reported as an error, not
        // rolled back.
        if (!nextTokenIs(b, VERT_AT)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0, VERT_HISTORICAL_CLAUSE, null);
        r = consumeToken(b, VERT_AT);
        p = r;
        r = r && historical_clause_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // epoch_historical | time_historical
    private static boolean historical_clause_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "historical_clause_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = historical_clause_1_0(b, l + 1);
        if (!r) r = historical_clause_1_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // epoch latest_or_number
    private static boolean historical_clause_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "historical_clause_1_0")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0);
        // EPOCH pins this branch, so a bad value after it never falls back to the TIME form.
        r = consumeToken(b, VERT_EPOCH);
        p = r;
        r = r && historical_clause_1_0_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // latest | number
    private static boolean historical_clause_1_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "historical_clause_1_0_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, VERT_LATEST);
        if (!r) r = parseNumber(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // time string
    private static boolean historical_clause_1_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "historical_clause_1_1")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0);
        r = consumeToken(b, VERT_TIME);
        p = r;
        r = r && parseString(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    public static boolean insert_dml_instruction(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "insert_dml_instruction")) return false;
        // The instruction starts at INTO. Once the INTO clause succeeds it is pinned, so a bad
        // source reports an error inside this node.
        if (!nextTokenIs(b, VERT_INTO)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0, VERT_INSERT_DML_INSTRUCTION, null);
        r = insert_into_clause(b, l + 1);
        p = r;
        r = r && insert_dml_instruction_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // default_values | values_expression | top_query_expression
    private static boolean insert_dml_instruction_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "insert_dml_instruction_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // With pin 1, DEFAULT commits even when VALUES is missing, and the VALUES and query
        // alternatives are then skipped.
        r = parseTokens(b, 1, VERT_DEFAULT, VERT_VALUES);
        if (!r) r = values_expression(b, l + 1);
        if (!r) r = top_query_expression(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    static boolean insert_into_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "insert_into_clause")) return false;
        if (!nextTokenIs(b, VERT_INTO)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0);
        r = consumeToken(b, VERT_INTO);
        p = r;
        r = r && insert_into_target(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    static boolean insert_into_column_list_guard(PsiBuilder b, int l) {
        return otherBranchGuard(b, l + 1, insert_into_column_list_guard_0_0_parser_);
    }

    // LEFT_PAREN (query_starters | LEFT_PAREN)
    private static boolean insert_into_column_list_guard_0_0(PsiBuilder b, int l) {
        // This matches "(" followed by a query starter or another "(". otherBranchGuard turns that
        // match into the decision whether a column list is parsed.
        if (!recursion_guard_(b, l, "insert_into_column_list_guard_0_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, VERT_LEFT_PAREN);
        r = r && insert_into_column_list_guard_0_0_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // query_starters | LEFT_PAREN
    private static boolean insert_into_column_list_guard_0_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "insert_into_column_list_guard_0_0_1")) return false;
        boolean r;
        r = query_starters(b, l + 1);
        if (!r) r = consumeToken(b, VERT_LEFT_PAREN);
        return r;
    }

    public static boolean insert_into_target(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "insert_into_target")) return false;
        boolean r;
        // One node spans the table reference and its optional column list.
        Marker m = enter_section_(b, l, 0, VERT_TABLE_COLUMN_LIST, "<insert into target>");
        r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
        r = r && insert_into_target_1(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    /**
     * The column list is optional, so this step always succeeds.
     */
    private static boolean insert_into_target_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "insert_into_target_1")) return false;
        insert_into_target_1_0(b, l + 1);
        return true;
    }

    // insert_into_column_list_guard column_list_as_ref_list
    private static boolean insert_into_target_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "insert_into_target_1_0")) return false;
        boolean r;
        // If the guard or the list fails, exit_section_ rolls back to here. The parenthesis is
        // then left for the DEFAULT VALUES, VALUES or query part of the instruction.
        Marker m = enter_section_(b);
        r = insert_into_column_list_guard(b, l + 1);
        r = r && VertGeneratedParser.column_list_as_ref_list(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

}
