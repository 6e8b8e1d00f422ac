/*
 * Recursive-descent rules that parse Derby SQL data-manipulation statements into a PSI tree
 * through a PsiBuilder. dml_statement tries SELECT, INSERT, UPDATE, DELETE, TRUNCATE TABLE and
 * three RENAME forms in turn, and each statement descends into shared clause rules for FROM,
 * WHERE, GROUP BY, SET, VALUES and joins. Every rule takes the builder and a nesting level, passes
 * level + 1 to the rules it calls, and returns whether it matched. The only shared state is the
 * builder's token position and its marker stack. A rule that returns r_ || p_ is pinned: once its
 * leading part matches it reports later gaps as errors instead of backtracking, while a failed
 * unpinned section is rolled back so the caller can try another alternative. Joins and UNION,
 * EXCEPT and INTERSECT are built by priority loops that wrap the operand already read whenever an
 * operator follows.
 */
package com.intellij.sql.dialects.derby;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.base.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

@SuppressWarnings({"UnusedAssignment", "UnusedDeclaration"})
public class DerbyDmlParsing {


    /**
     * all_distinct
     * ALL | DISTINCT
     */
    static boolean all_distinct(PsiBuilder b_, int l_) {
        // Every rule in this class starts this way: recursion_guard_ checks the nesting level l_,
        // and the rule fails at once if the guard refuses. all_distinct is shared by select_option
        // and by the optional ALL or DISTINCT after INTERSECT, UNION and EXCEPT.
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "all_distinct")) return false;
        // This is a quick test of the next token before either alternative is tried. ALL is tried
        // before DISTINCT. No section marker is needed because a consumeToken that does not match
        // consumes nothing.
        if (!SqlGeneratedParserUtil.nextTokenIs(b_, "", DerbyTypes.DERBY_ALL, DerbyTypes.DERBY_DISTINCT)) return false;
        boolean r_;
        r_ = SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_ALL);
        if (!r_) r_ = SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_DISTINCT);
        return r_;
    }

    /**
     * comma_join_expression
     * <p/>
     * from_table comma_join_expression_1
     */
    public static boolean comma_join_expression(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "comma_join_expression")) return false;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 1, DerbyTypes.DERBY_JOIN_EXPRESSION, "<comma join expression>");
        boolean r_, p_;
        r_ = from_table(b_, l_ + 1);
        // The rule is pinned on the first from_table. Once one table source is read, the rule
        // returns true even if the list after it has errors. The sources a, b and c from FROM a,
        // b, c all land inside this one section.
        p_ = r_;
        r_ = r_ && comma_join_expression_1(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * comma_join_expression_1
     * <p/>
     * comma_join_expression_1_0*
     */
    private static boolean comma_join_expression_1(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "comma_join_expression_1")) return false;
        // This zero-or-more loop takes one COMMA from_table pair per pass and stops at the first
        // pass that fails. empty_element_parsed_guard_ also ends it when a pass succeeds without
        // moving past c_, which would otherwise repeat forever. The loop itself always returns
        // true.
        while (true) {
            int c_ = SqlGeneratedParserUtil.current_position_(b_);
            if (!comma_join_expression_1_0(b_, l_ + 1)) break;
            if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b_, "comma_join_expression_1", c_)) break;
        }
        return true;
    }

    /**
     * comma_join_expression_1_0
     * <p/>
     * COMMA from_table, pinned on COMMA
     */
    private static boolean comma_join_expression_1_0(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "comma_join_expression_1_0")) return false;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 0);
        boolean r_, p_;
        r_ = SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_COMMA);
        p_ = r_;
        r_ = r_ && SqlGeneratedParserUtil.report_error_(b_, SqlGeneratedParserUtil.clearVariants(b_, l_ + 1));
        // Because this line tests p_ rather than r_, from_table is still tried after the comma
        // even when the step before it failed. The section returns true once COMMA is read. So the
        // dangling comma in FROM a, WHERE ... is reported inside the list, and the loop then stops
        // at WHERE.
        r_ = p_ && from_table(b_, l_ + 1) && r_;
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * comma_or_paren
     * <p/>
     * COMMA | comma_or_paren_1
     */
    static boolean comma_or_paren(PsiBuilder b_, int l_) {
        // This rule is the separator that row_constructor_list hands to parseListAsTree through
        // comma_or_paren_parser_.
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "comma_or_paren")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(b_, DerbyTypes.DERBY_COMMA)) return false;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_);
        boolean r_;
        r_ = SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_COMMA);
        if (!r_) r_ = comma_or_paren_1(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, m_, null, r_);
        return r_;
    }

    /**
     * comma_or_paren_1
     * <p/>
     * comma_or_paren_1_0 COMMA
     */
    private static boolean comma_or_paren_1(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "comma_or_paren_1")) return false;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_);
        boolean r_;
        r_ = comma_or_paren_1_0(b_, l_ + 1);
        r_ = r_ && SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_COMMA);
        SqlGeneratedParserUtil.exit_section_(b_, m_, null, r_);
        return r_;
    }

    /**
     * comma_or_paren_1_0
     * <p/>
     * lookahead: LEFT_PAREN
     */
    private static boolean comma_or_paren_1_0(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "comma_or_paren_1_0")) return false;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 8);
        boolean r_;
        r_ = SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_LEFT_PAREN);
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, false, null);
        return r_;
    }

    /**
     * cross_join_op
     * <p/>
     * CROSS JOIN
     */
    static boolean cross_join_op(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "cross_join_op")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(b_, DerbyTypes.DERBY_CROSS)) return false;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_);
        boolean r_;
        // Both CROSS and JOIN must match. For a lone CROSS the section fails and exit_section_
        // rolls CROSS back, so join_expression_0 sees the stream unchanged when it tries its next
        // operator.
        r_ = SqlGeneratedParserUtil.consumeTokens(b_, 0, DerbyTypes.DERBY_CROSS, DerbyTypes.DERBY_JOIN);
        SqlGeneratedParserUtil.exit_section_(b_, m_, null, r_);
        return r_;
    }

    /**
     * delete_dml_instruction
     * <p/>
     * delete_from_clause delete_dml_instruction_1
     */
    public static boolean delete_dml_instruction(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "delete_dml_instruction")) return false;
        // delete_statement has already consumed DELETE, so FROM must come next. The rule is pinned
        // on delete_from_clause: once FROM and the target are read, the optional WHERE is tried
        // and the rule succeeds. Trace for DELETE FROM t WHERE CURRENT OF c: delete_from_clause
        // reads FROM t, then dml_where_clause takes its CURRENT OF branch.
        if (!SqlGeneratedParserUtil.nextTokenIs(b_, DerbyTypes.DERBY_FROM)) return false;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 0, DerbyTypes.DERBY_DELETE_DML_INSTRUCTION, null);
        boolean r_, p_;
        r_ = delete_from_clause(b_, l_ + 1);
        p_ = r_;
        r_ = r_ && delete_dml_instruction_1(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * delete_dml_instruction_1
     * <p/>
     * dml_where_clause?
     */
    private static boolean delete_dml_instruction_1(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "delete_dml_instruction_1")) return false;
        // The result is ignored, so a DELETE with no WHERE clause still succeeds here.
        dml_where_clause(b_, l_ + 1);
        return true;
    }

    /**
     * delete_from_clause
     * <p/>
     * FROM table_or_table_alias
     */
    public static boolean delete_from_clause(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "delete_from_clause")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(b_, DerbyTypes.DERBY_FROM)) return false;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 0, DerbyTypes.DERBY_DELETE_FROM_CLAUSE, null);
        boolean r_, p_;
        r_ = SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_FROM);
        p_ = r_;
        // The target goes through table_or_table_alias, which allows an alias such as FROM t x but
        // no joins and no comma list.
        r_ = r_ && table_or_table_alias(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * delete_statement
     * <p/>
     * DELETE delete_dml_instruction
     */
    public static boolean delete_statement(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "delete_statement")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(b_, DerbyTypes.DERBY_DELETE)) return false;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_);
        boolean r_;
        r_ = SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_DELETE);
        // This sequence is not pinned. If FROM does not follow DELETE, delete_dml_instruction
        // fails its nextTokenIs check and r_ becomes false. exit_section_ then rolls DELETE back,
        // and dml_statement moves on to truncate_table_statement and the alternatives after it.
        r_ = r_ && delete_dml_instruction(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, m_, DerbyTypes.DERBY_DELETE_STATEMENT, r_);
        return r_;
    }

    /**
     * dml_statement
     * <p/>
     * select_statement | insert_statement | update_statement | delete_statement
     * | truncate_table_statement | rename_column_statement | rename_index_statement | rename_table_statement
     */
    public static boolean dml_statement(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "dml_statement")) return false;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 1, DerbyTypes.DERBY_DML_STATEMENT, "<dml statement>");
        boolean r_;
        // This is an ordered choice: the first alternative that returns true wins, and later ones
        // are not tried. Pinned alternatives return true once their leading keywords match. So
        // UPDATE t with no SET still ends here as an UPDATE statement with an error, rather than
        // falling through. select_statement has no leading-token check; it fails through
        // top_query_expression when the next token cannot start a query.
        r_ = select_statement(b_, l_ + 1);
        if (!r_) r_ = insert_statement(b_, l_ + 1);
        if (!r_) r_ = update_statement(b_, l_ + 1);
        if (!r_) r_ = delete_statement(b_, l_ + 1);
        if (!r_) r_ = truncate_table_statement(b_, l_ + 1);
        // All three RENAME statements pass their nextTokenIs(RENAME) check, so the keyword after
        // RENAME decides between them. rename_index_statement and rename_table_statement are
        // reached only because rename_column_statement fails without pinning when COLUMN is
        // absent, which lets its section roll RENAME back.
        if (!r_) r_ = rename_column_statement(b_, l_ + 1);
        if (!r_) r_ = rename_index_statement(b_, l_ + 1);
        if (!r_) r_ = rename_table_statement(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, false, null);
        return r_;
    }

    /**
     * dml_where_clause
     * <p/>
     * WHERE dml_where_clause_1
     */
    public static boolean dml_where_clause(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "dml_where_clause")) return false;
        // This clause differs from where_clause in also accepting CURRENT OF with a cursor. DELETE
        // and UPDATE reach it through their optional wrappers, while table_expression uses
        // where_clause. Both rules build DERBY_WHERE_CLAUSE and are pinned on WHERE.
        if (!SqlGeneratedParserUtil.nextTokenIs(b_, DerbyTypes.DERBY_WHERE)) return false;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 0, DerbyTypes.DERBY_WHERE_CLAUSE, null);
        boolean r_, p_;
        r_ = SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_WHERE);
        p_ = r_;
        r_ = r_ && dml_where_clause_1(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * dml_where_clause_1
     * <p/>
     * dml_where_clause_1_0 | value_expression
     */
    private static boolean dml_where_clause_1(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "dml_where_clause_1")) return false;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_);
        boolean r_;
        // CURRENT OF is tried first. If it fails, the exit_section_ in dml_where_clause_1_0 rolls
        // back any consumed CURRENT or OF, so value_expression starts from the same token. WHERE
        // CURRENT OF c1 takes the first branch, and WHERE a = 1 takes the second.
        r_ = dml_where_clause_1_0(b_, l_ + 1);
        if (!r_) r_ = DerbyExpressionParsing.value_expression(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, m_, null, r_);
        return r_;
    }

    /**
     * dml_where_clause_1_0
     * <p/>
     * CURRENT OF SQL_CURSOR_REFERENCE
     */
    private static boolean dml_where_clause_1_0(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "dml_where_clause_1_0")) return false;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_);
        boolean r_;
        // Both CURRENT and OF must match. A CURRENT that is not followed by OF makes this branch
        // fail, and the token is left for value_expression.
        r_ = SqlGeneratedParserUtil.consumeTokens(b_, 0, DerbyTypes.DERBY_CURRENT, DerbyTypes.DERBY_OF);
        r_ = r_ && SqlGeneratedParserUtil.parseReference(b_, l_ + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
        SqlGeneratedParserUtil.exit_section_(b_, m_, null, r_);
        return r_;
    }

    /**
     * explicit_table_expression ::= TABLE LEFT_PAREN procedure_call_expression RIGHT_PAREN, pinned on LEFT_PAREN
     */
    public static boolean explicit_table_expression(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "explicit_table_expression")) return false;
        // atom_join_expression_0 tries this rule first, so a FROM item that starts with TABLE is
        // offered here before table_reference. After the opening tokens, procedure_call_expression
        // and RIGHT_PAREN are each still tried when an earlier part failed. Once pinned, the rule
        // returns true, as in FROM TABLE (f(1)) x.
        if (!SqlGeneratedParserUtil.nextTokenIs(b_, DerbyTypes.DERBY_TABLE)) return false;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 0, DerbyTypes.DERBY_EXPLICIT_TABLE_EXPRESSION, null);
        boolean r_, p_;
        r_ = SqlGeneratedParserUtil.consumeTokens(b_, 1, DerbyTypes.DERBY_TABLE, DerbyTypes.DERBY_LEFT_PAREN);
        p_ = r_;
        r_ = r_ && SqlGeneratedParserUtil.report_error_(b_, procedure_call_expression(b_, l_ + 1));
        r_ = p_ && SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_RIGHT_PAREN) && r_;
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * extra_join_condition
     * <p/>
     * parseAndMarkError(join_condition_clause, "ON clause") | parseAndMarkError(using_clause, "USING clause")
     */
    static boolean extra_join_condition(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "extra_join_condition")) return false;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_);
        boolean r_;
        // Only cross_join_expression_1 and natural_join_expression_1 call this rule, and both
        // ignore its result, so CROSS and NATURAL joins parse with or without a condition. ON is
        // tried before USING, and each is wrapped by parseAndMarkError with its own label.
        r_ = SqlGeneratedParserUtil.parseAndMarkError(b_, l_ + 1, "ON clause", join_condition_clause_parser_);
        if (!r_) r_ = SqlGeneratedParserUtil.parseAndMarkError(b_, l_ + 1, "USING clause", using_clause_parser_);
        SqlGeneratedParserUtil.exit_section_(b_, m_, null, r_);
        return r_;
    }

    /**
     * extra_value_expressions
     * <p/>
     * parseAndMarkError(extra_value_expressions_0_1, "value")
     */
    static boolean extra_value_expressions(PsiBuilder b_, int l_) {
        // select_target_2 ignores this result, so extra values are optional after a select target.
        // The inner rule needs at least one item made of an optional AS, alias_condition and a
        // value_expression.
        return SqlGeneratedParserUtil.parseAndMarkError(b_, l_ + 1, "value", extra_value_expressions_0_1_parser_);
    }

    /**
     * extra_value_expressions_0_1
     * <p/>
     * extra_value_expressions_0_1_0+
     */
    private static boolean extra_value_expressions_0_1(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "extra_value_expressions_0_1")) return false;
        boolean r_;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_);
        // This is a one-or-more loop. The first item is required and alone decides r_. Further
        // items are read until one fails, or until empty_element_parsed_guard_ finds no progress
        // since c_. If the first item fails, exit_section_ rolls back everything it consumed.
        r_ = extra_value_expressions_0_1_0(b_, l_ + 1);
        while (r_) {
            int c_ = SqlGeneratedParserUtil.current_position_(b_);
            if (!extra_value_expressions_0_1_0(b_, l_ + 1)) break;
            if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b_, "extra_value_expressions_0_1", c_)) break;
        }
        SqlGeneratedParserUtil.exit_section_(b_, m_, null, r_);
        return r_;
    }

    /**
     * extra_value_expressions_0_1_0
     * <p/>
     * AS? alias_condition value_expression
     */
    private static boolean extra_value_expressions_0_1_0(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "extra_value_expressions_0_1_0")) return false;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_);
        boolean r_;
        r_ = extra_value_expressions_0_1_0_0(b_, l_ + 1);
        r_ = r_ && DerbyGeneratedParser.alias_condition(b_, l_ + 1);
        r_ = r_ && DerbyExpressionParsing.value_expression(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, m_, null, r_);
        return r_;
    }

    /**
     * extra_value_expressions_0_1_0_0
     * <p/>
     * AS?
     */
    private static boolean extra_value_expressions_0_1_0_0(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "extra_value_expressions_0_1_0_0")) return false;
        SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_AS);
        return true;
    }

    /**
     * from_alias_definition
     * <p/>
     * AS? alias_condition !OFFSET IDENTIFIER column_alias_list?
     * table correlation name with optional column name list
     */
    public static boolean from_alias_definition(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "from_alias_definition")) return false;
        boolean r_;
        // The parts run in sequence without a pin, so any failure rolls back the whole alias,
        // including a consumed AS. The !OFFSET check keeps FROM t OFFSET 10 ROWS from taking
        // OFFSET as the alias of t. After a real alias, a column name list such as x (c1, c2) is
        // optional.
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 2, DerbyTypes.DERBY_FROM_ALIAS_DEFINITION, "<from alias definition>");
        r_ = from_alias_definition_0(b_, l_ + 1);
        r_ = r_ && DerbyGeneratedParser.alias_condition(b_, l_ + 1);
        r_ = r_ && from_alias_definition_2(b_, l_ + 1);
        r_ = r_ && SqlGeneratedParserUtil.parseIdentifier(b_, l_ + 1);
        r_ = r_ && from_alias_definition_4(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, false, null);
        return r_;
    }

    /**
     * from_alias_definition_0
     * <p/>
     * AS?
     */
    private static boolean from_alias_definition_0(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "from_alias_definition_0")) return false;
        SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_AS);
        return true;
    }

    /**
     * from_alias_definition_2
     * <p/>
     * !OFFSET, so that OFFSET is not taken as an alias
     */
    private static boolean from_alias_definition_2(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "from_alias_definition_2")) return false;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 16);
        boolean r_;
        // The negated consume succeeds only when the next token is not OFFSET. For t OFFSET 5 ROWS
        // it fails; for t AS x it passes, because AS is already consumed and x comes next.
        r_ = !SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_OFFSET);
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, false, null);
        return r_;
    }

    /**
     * from_alias_definition_4
     * <p/>
     * column_alias_list?
     */
    private static boolean from_alias_definition_4(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "from_alias_definition_4")) return false;
        // column_alias_list comes from DerbyDdlParsing. Its result is ignored, so the alias is
        // complete with or without the list.
        DerbyDdlParsing.column_alias_list(b_, l_ + 1);
        return true;
    }

    /**
     * from_clause
     * <p/>
     * FROM comma_join_expression
     */
    public static boolean from_clause(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "from_clause")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(b_, DerbyTypes.DERBY_FROM)) return false;
        // The clause is pinned on FROM. FROM followed by nothing usable still returns true, with
        // the error left inside DERBY_FROM_CLAUSE, and table_expression then goes on to its
        // optional clauses.
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 0, DerbyTypes.DERBY_FROM_CLAUSE, null);
        boolean r_, p_;
        r_ = SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_FROM);
        p_ = r_;
        r_ = r_ && comma_join_expression(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * from_table
     * <p/>
     * join_expression
     * | oj_join_expression
     */
    static boolean from_table(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "from_table")) return false;
        boolean r_;
        // join_expression is called at priority -1, so it takes every join operator that follows.
        // If no operand can start there, join_expression returns false and the braced { OJ ... }
        // form is tried instead.
        r_ = join_expression(b_, l_ + 1, -1);
        if (!r_) r_ = oj_join_expression(b_, l_ + 1);
        return r_;
    }

    /**
     * group_by_clause
     * <p/>
     * GROUP BY group_by_clause_2
     */
    public static boolean group_by_clause(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "group_by_clause")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(b_, DerbyTypes.DERBY_GROUP)) return false;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 0, DerbyTypes.DERBY_GROUP_BY_CLAUSE, null);
        boolean r_, p_;
        // Once the GROUP BY keywords are read, p_ pins the clause. A bad column list is then
        // reported inside DERBY_GROUP_BY_CLAUSE instead of undoing the clause.
        r_ = SqlGeneratedParserUtil.consumeTokens(b_, 1, DerbyTypes.DERBY_GROUP, DerbyTypes.DERBY_BY);
        p_ = r_;
        r_ = r_ && group_by_clause_2(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * group_by_clause_2
     * <p/>
     * group_by_clause_2_0 | comma_list(column_long_ref)
     */
    private static boolean group_by_clause_2(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "group_by_clause_2")) return false;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_);
        boolean r_;
        // ROLLUP is tried first and pins on its keyword, so GROUP BY ROLLUP (a, b) never falls
        // back to the plain list. For GROUP BY a, b the ROLLUP check consumes nothing and fails,
        // and comma_list then reads the columns through column_long_ref_parser_.
        r_ = group_by_clause_2_0(b_, l_ + 1);
        if (!r_) r_ = DerbyGeneratedParser.comma_list(b_, l_ + 1, column_long_ref_parser_);
        SqlGeneratedParserUtil.exit_section_(b_, m_, null, r_);
        return r_;
    }

    /**
     * group_by_clause_2_0
     * <p/>
     * ROLLUP p_list(column_long_ref)
     */
    private static boolean group_by_clause_2_0(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "group_by_clause_2_0")) return false;
        boolean r_, p_;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 0);
        r_ = SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_ROLLUP);
        p_ = r_;
        r_ = r_ && DerbyGeneratedParser.p_list(b_, l_ + 1, column_long_ref_parser_);
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * having_clause
     * <p/>
     * HAVING value_expression
     */
    public static boolean having_clause(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "having_clause")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(b_, DerbyTypes.DERBY_HAVING)) return false;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 0, DerbyTypes.DERBY_HAVING_CLAUSE, null);
        boolean r_, p_;
        r_ = SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_HAVING);
        p_ = r_;
        r_ = r_ && DerbyExpressionParsing.value_expression(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * inner_table_op_tail
     * <p/>
     * order_by_clause? followed by offset_clause? fetch_first_clause?
     */
    static boolean inner_table_op_tail(PsiBuilder b_, int l_) {
        // Both parts go to opt_seq in DerbyGeneratedParser: ORDER BY first, then the parser built
        // at the end of this class from OFFSET and FETCH FIRST. Through left_inner_table_op_tail
        // this tail follows a whole top-level query expression. In SELECT a FROM t UNION SELECT b
        // FROM u ORDER BY 1, the ORDER BY is read after the whole UNION.
        return DerbyGeneratedParser.opt_seq(b_, l_ + 1, order_by_clause_parser_, inner_table_op_tail_0_1_parser_);
    }

    /**
     * insert_dml_instruction
     * <p/>
     * insert_into_clause top_query_expression
     */
    public static boolean insert_dml_instruction(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "insert_dml_instruction")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(b_, DerbyTypes.DERBY_INTO)) return false;
        // The rule is pinned on INTO and its target. The source can be any top_query_expression,
        // so INSERT INTO t VALUES (1, 2), INSERT INTO t SELECT * FROM u and a parenthesized query
        // all parse here. Each can carry its own ORDER BY, OFFSET and FETCH FIRST tail.
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 0, DerbyTypes.DERBY_INSERT_DML_INSTRUCTION, null);
        boolean r_, p_;
        r_ = insert_into_clause(b_, l_ + 1);
        p_ = r_;
        r_ = r_ && top_query_expression(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * insert_into_clause
     * <p/>
     * INTO insert_into_target
     */
    static boolean insert_into_clause(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "insert_into_clause")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(b_, DerbyTypes.DERBY_INTO)) return false;
        // No element type is given, so no node of its own is built. INTO and the
        // DERBY_TABLE_COLUMN_LIST node from insert_into_target sit directly inside
        // DERBY_INSERT_DML_INSTRUCTION.
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 0);
        boolean r_, p_;
        r_ = SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_INTO);
        p_ = r_;
        r_ = r_ && insert_into_target(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * insert_into_column_list_guard
     * <p/>
     * otherBranchGuard(insert_into_column_list_guard_0_0)
     */
    static boolean insert_into_column_list_guard(PsiBuilder b_, int l_) {
        // The parser given to otherBranchGuard matches ( SELECT or ( VALUES, which is the start of
        // a parenthesized query rather than a column list. insert_into_target_1_0 reads a column
        // list only when this guard returns true.
        return SqlGeneratedParserUtil.otherBranchGuard(b_, l_ + 1, insert_into_column_list_guard_0_0_parser_);
    }

    /**
     * insert_into_column_list_guard_0_0
     * <p/>
     * LEFT_PAREN insert_into_column_list_guard_0_0_1
     */
    private static boolean insert_into_column_list_guard_0_0(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "insert_into_column_list_guard_0_0")) return false;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_);
        boolean r_;
        r_ = SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_LEFT_PAREN);
        r_ = r_ && insert_into_column_list_guard_0_0_1(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, m_, null, r_);
        return r_;
    }

    /**
     * insert_into_column_list_guard_0_0_1
     * <p/>
     * SELECT | VALUES
     */
    private static boolean insert_into_column_list_guard_0_0_1(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "insert_into_column_list_guard_0_0_1")) return false;
        boolean r_;
        r_ = SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_SELECT);
        if (!r_) r_ = SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_VALUES);
        return r_;
    }

    /**
     * insert_into_target
     * <p/>
     * SQL_TABLE_REFERENCE insert_into_target_1
     */
    public static boolean insert_into_target(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "insert_into_target")) return false;
        boolean r_;
        // The node is DERBY_TABLE_COLUMN_LIST: a table reference plus an optional column list. The
        // whole node fails and rolls back if the table reference is missing. For INTO t (a, b)
        // VALUES (1, 2), t is the reference, and the guard's parser does not match ( a because a
        // is neither SELECT nor VALUES. column_list_as_ref_list then reads (a, b), and VALUES is
        // left for top_query_expression.
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 0, DerbyTypes.DERBY_TABLE_COLUMN_LIST, "<insert into target>");
        r_ = SqlGeneratedParserUtil.parseReference(b_, l_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
        r_ = r_ && insert_into_target_1(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, false, null);
        return r_;
    }

    /**
     * insert_into_target_1
     * <p/>
     * insert_into_target_1_0?
     */
    private static boolean insert_into_target_1(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "insert_into_target_1")) return false;
        insert_into_target_1_0(b_, l_ + 1);
        return true;
    }

    /**
     * insert_into_target_1_0
     * <p/>
     * insert_into_column_list_guard column_list_as_ref_list
     */
    private static boolean insert_into_target_1_0(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "insert_into_target_1_0")) return false;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_);
        boolean r_;
        r_ = insert_into_column_list_guard(b_, l_ + 1);
        r_ = r_ && DerbyGeneratedParser.column_list_as_ref_list(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, m_, null, r_);
        return r_;
    }

    /**
     * insert_statement
     * <p/>
     * INSERT insert_dml_instruction
     */
    public static boolean insert_statement(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "insert_statement")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(b_, "<insert_statement>", DerbyTypes.DERBY_INSERT)) return false;
        // This sequence is not pinned. If INTO does not follow INSERT, insert_dml_instruction
        // fails its nextTokenIs(INTO) check and this section is rolled back. dml_statement then
        // goes on to update_statement.
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 0, DerbyTypes.DERBY_INSERT_STATEMENT, "<insert_statement>");
        boolean r_;
        r_ = SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_INSERT);
        r_ = r_ && insert_dml_instruction(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, false, null);
        return r_;
    }

    /**
     * intersect_op
     * <p/>
     * INTERSECT intersect_op_1
     */
    static boolean intersect_op(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "intersect_op")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(b_, DerbyTypes.DERBY_INTERSECT)) return false;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_);
        boolean r_;
        // query_expression_0 calls this rule both to start an INTERSECT chain and to continue one.
        // ALL or DISTINCT after INTERSECT is optional.
        r_ = SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_INTERSECT);
        r_ = r_ && intersect_op_1(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, m_, null, r_);
        return r_;
    }

    /**
     * intersect_op_1
     * <p/>
     * all_distinct?
     */
    private static boolean intersect_op_1(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "intersect_op_1")) return false;
        all_distinct(b_, l_ + 1);
        return true;
    }

    /**
     * join_condition_clause
     * <p/>
     * ON value_expression
     */
    public static boolean join_condition_clause(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "join_condition_clause")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(b_, DerbyTypes.DERBY_ON)) return false;
        // This clause is used as the required condition of an ordinary join, through
        // simple_join_expression_1. It is also the optional condition after CROSS and NATURAL
        // joins, through extra_join_condition.
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 0, DerbyTypes.DERBY_JOIN_CONDITION_CLAUSE, null);
        boolean r_, p_;
        r_ = SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_ON);
        p_ = r_;
        r_ = r_ && DerbyExpressionParsing.value_expression(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * join_op: INNER JOIN | outer_join_op | LEFT JOIN | RIGHT JOIN | JOIN
     */
    static boolean join_op(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "join_op")) return false;
        boolean r_;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_);
        // Alternatives are tried in order, and each multi-word form must match completely or it
        // consumes nothing. LEFT OUTER JOIN and RIGHT OUTER JOIN are tried before LEFT JOIN and
        // RIGHT JOIN, and a bare JOIN comes last. natural_join_expression_0 also calls this rule
        // after NATURAL.
        r_ = SqlGeneratedParserUtil.parseTokens(b_, 0, DerbyTypes.DERBY_INNER, DerbyTypes.DERBY_JOIN);
        if (!r_) r_ = outer_join_op(b_, l_ + 1);
        if (!r_) r_ = SqlGeneratedParserUtil.parseTokens(b_, 0, DerbyTypes.DERBY_LEFT, DerbyTypes.DERBY_JOIN);
        if (!r_) r_ = SqlGeneratedParserUtil.parseTokens(b_, 0, DerbyTypes.DERBY_RIGHT, DerbyTypes.DERBY_JOIN);
        if (!r_) r_ = SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_JOIN);
        SqlGeneratedParserUtil.exit_section_(b_, m_, null, r_);
        return r_;
    }

    /**
     * left_inner_table_op_tail
     * <p/>
     * inner_table_op_tail, wrapping the preceding query expression
     */
    static boolean left_inner_table_op_tail(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "left_inner_table_op_tail")) return false;
        boolean r_;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 4);
        // top_query_expression_1 ignores this result. When no ORDER BY, OFFSET or FETCH FIRST
        // follows, the query expression is left as it is.
        r_ = inner_table_op_tail(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, false, null);
        return r_;
    }

    /**
     * oj_join_expression
     * <p/>
     * LEFT_CBRACKET oj_join_inner RIGHT_CBRACKET
     */
    public static boolean oj_join_expression(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "oj_join_expression")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(b_, DerbyTypes.DERBY_LEFT_CBRACKET)) return false;
        // The rule is pinned on the left brace. After it, oj_join_inner and the right brace are
        // each tried even if the previous part failed, and the result is a DERBY_JOIN_EXPRESSION.
        // For { OJ a LEFT OUTER JOIN b ON a.x = b.x }: OJ is read, from_table parses the join, and
        // then the closing brace is read.
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 0, DerbyTypes.DERBY_JOIN_EXPRESSION, null);
        boolean r_, p_;
        r_ = SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_LEFT_CBRACKET);
        p_ = r_;
        r_ = r_ && SqlGeneratedParserUtil.report_error_(b_, oj_join_inner(b_, l_ + 1));
        r_ = p_ && SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_RIGHT_CBRACKET) && r_;
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * oj_join_inner
     * <p/>
     * oj_join_inner_0 OJ oj_join_inner2, recovering with oj_join_recover
     */
    static boolean oj_join_inner(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "oj_join_inner")) return false;
        boolean r_, p_;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 0);
        // oj_join_inner_0 always succeeds, so the rule is pinned before any token. A missing OJ is
        // only reported, oj_join_inner2 is still tried, and the rule returns true.
        // oj_join_recover_parser_ is the recovery predicate: error recovery skips tokens while it
        // holds, so skipping stops at ; or } and leaves } for oj_join_expression.
        r_ = oj_join_inner_0(b_, l_ + 1);
        p_ = r_;
        r_ = r_ && SqlGeneratedParserUtil.report_error_(b_, SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_OJ));
        r_ = p_ && oj_join_inner2(b_, l_ + 1) && r_;
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, p_, oj_join_recover_parser_);
        return r_ || p_;
    }

    /**
     * oj_join_inner_0
     * <p/>
     * always succeeds
     */
    private static boolean oj_join_inner_0(PsiBuilder b_, int l_) {
        // This is an empty anchor whose success makes p_ true at the very start of oj_join_inner.
        return true;
    }

    /**
     * oj_join_inner2
     * <p/>
     * oj_join_inner2_0 from_table
     */
    public static boolean oj_join_inner2(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "oj_join_inner2")) return false;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 1, DerbyTypes.DERBY_QUERY_EXPRESSION, "<oj join inner 2>");
        boolean r_, p_;
        // oj_join_inner2_0 pins at once, so the from_table of the braced form sits in a
        // DERBY_QUERY_EXPRESSION section. The rule returns true even when from_table fails.
        r_ = oj_join_inner2_0(b_, l_ + 1);
        p_ = r_;
        r_ = r_ && from_table(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * oj_join_inner2_0
     * <p/>
     * always succeeds
     */
    private static boolean oj_join_inner2_0(PsiBuilder b_, int l_) {
        return true;
    }

    /**
     * oj_join_recover
     * <p/>
     * !oj_join_recover_0
     */
    static boolean oj_join_recover(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "oj_join_recover")) return false;
        // This predicate is true while the next token is neither ; nor }. As a !predicate it tests
        // the token without keeping it, so recovery in oj_join_inner stops at the end of the
        // statement or of the braced join.
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 16);
        boolean r_;
        r_ = !oj_join_recover_0(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, false, null);
        return r_;
    }

    /**
     * oj_join_recover_0
     * <p/>
     * SEMICOLON | RIGHT_CBRACKET
     */
    private static boolean oj_join_recover_0(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "oj_join_recover_0")) return false;
        boolean r_;
        r_ = SqlGeneratedParserUtil.consumeTokenFast(b_, DerbyTypes.DERBY_SEMICOLON);
        if (!r_) r_ = SqlGeneratedParserUtil.consumeTokenFast(b_, DerbyTypes.DERBY_RIGHT_CBRACKET);
        return r_;
    }

    /**
     * outer_join_op
     * <p/>
     * LEFT OUTER JOIN | RIGHT OUTER JOIN
     */
    static boolean outer_join_op(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "outer_join_op")) return false;
        // Only the forms with OUTER are accepted here. Without OUTER this rule fails and consumes
        // nothing, and join_op's LEFT JOIN or RIGHT JOIN alternative takes over.
        if (!SqlGeneratedParserUtil.nextTokenIs(b_, "", DerbyTypes.DERBY_LEFT, DerbyTypes.DERBY_RIGHT)) return false;
        boolean r_;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_);
        r_ = SqlGeneratedParserUtil.parseTokens(b_, 0, DerbyTypes.DERBY_LEFT, DerbyTypes.DERBY_OUTER, DerbyTypes.DERBY_JOIN);
        if (!r_) r_ = SqlGeneratedParserUtil.parseTokens(b_, 0, DerbyTypes.DERBY_RIGHT, DerbyTypes.DERBY_OUTER, DerbyTypes.DERBY_JOIN);
        SqlGeneratedParserUtil.exit_section_(b_, m_, null, r_);
        return r_;
    }

    /**
     * parenthesized_join_expression: LEFT_PAREN p_item(parenthesized_join_expression_1_0) RIGHT_PAREN
     */
    public static boolean parenthesized_join_expression(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "parenthesized_join_expression")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(b_, DerbyTypes.DERBY_LEFT_PAREN)) return false;
        boolean r_, p_;
        // The rule is pinned on the left parenthesis. The inner item and the right parenthesis are
        // still tried when an earlier part failed. The inner item is either a query, as in FROM
        // (SELECT a FROM t) x, or a join, as in FROM (a JOIN b ON a.k = b.k).
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 0, DerbyTypes.DERBY_PARENTHESIZED_JOIN_EXPRESSION, null);
        r_ = SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_LEFT_PAREN);
        p_ = r_;
        r_ = r_ && SqlGeneratedParserUtil.report_error_(b_, DerbyGeneratedParser.p_item(b_, l_ + 1, parenthesized_join_expression_1_0_parser_));
        r_ = p_ && SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_RIGHT_PAREN) && r_;
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * parenthesized_join_expression_1_0
     * <p/>
     * query_expression_branch
     * | join_expression
     */
    private static boolean parenthesized_join_expression_1_0(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "parenthesized_join_expression_1_0")) return false;
        boolean r_;
        // query_expression_branch pins as soon as SELECT or VALUES follows the parenthesis, so
        // that input never falls back to join_expression. Any other start goes to join_expression
        // at priority -1, which lets the parenthesized join hold any number of joins.
        r_ = query_expression_branch(b_, l_ + 1);
        if (!r_) r_ = join_expression(b_, l_ + 1, -1);
        return r_;
    }

    /**
     * procedure_call_expression: SQL_REFERENCE procedure_call_expression_1
     */
    public static boolean procedure_call_expression(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "procedure_call_expression")) return false;
        boolean r_;
        // The node is DERBY_FUNCTION_CALL, built around the routine reference.
        // procedure_call_expression_1 ignores the result of parseArgumentListTail, so a bare name
        // without arguments also succeeds.
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 1, DerbyTypes.DERBY_FUNCTION_CALL, "<procedure call expression>");
        r_ = SqlGeneratedParserUtil.parseReference(b_, l_ + 1, SqlCompositeElementTypes.SQL_REFERENCE);
        r_ = r_ && procedure_call_expression_1(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, false, null);
        return r_;
    }

    /**
     * procedure_call_expression_1
     * <p/>
     * argument list tail?
     */
    private static boolean procedure_call_expression_1(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "procedure_call_expression_1")) return false;
        SqlGeneratedParserUtil.parseArgumentListTail(b_, l_ + 1);
        return true;
    }

    /**
     * query_expression_branch
     * <p/>
     * query_expression_branch_0 top_query_expression remap(SQL_PARENTHESIZED_QUERY_EXPRESSION)
     */
    static boolean query_expression_branch(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "query_expression_branch")) return false;
        // The nextTokenIs check and the lookahead in query_expression_branch_0 only test for
        // SELECT or VALUES; top_query_expression then reads the query from that same token. The
        // lookahead sets p_, so this branch returns true even when the query has errors.
        // remapCurrentFrame is still called with SQL_PARENTHESIZED_QUERY_EXPRESSION in that case.
        if (!SqlGeneratedParserUtil.nextTokenIs(b_, "", DerbyTypes.DERBY_SELECT, DerbyTypes.DERBY_VALUES)) return false;
        boolean r_, p_;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 0);
        r_ = query_expression_branch_0(b_, l_ + 1);
        p_ = r_;
        r_ = r_ && SqlGeneratedParserUtil.report_error_(b_, top_query_expression(b_, l_ + 1));
        r_ = p_ && SqlGeneratedParserUtil.remapCurrentFrame(b_, l_ + 1, SqlCompositeElementTypes.SQL_PARENTHESIZED_QUERY_EXPRESSION) && r_;
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * query_expression_branch_0
     * <p/>
     * lookahead: SELECT | VALUES
     */
    private static boolean query_expression_branch_0(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "query_expression_branch_0")) return false;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 8);
        boolean r_;
        r_ = query_expression_branch_0_0(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, false, null);
        return r_;
    }

    /**
     * query_expression_branch_0_0
     * <p/>
     * SELECT | VALUES
     */
    private static boolean query_expression_branch_0_0(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "query_expression_branch_0_0")) return false;
        boolean r_;
        r_ = SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_SELECT);
        if (!r_) r_ = SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_VALUES);
        return r_;
    }

    /**
     * rename_column_rename_clause
     * <p/>
     * SQL_COLUMN_REFERENCE TO IDENTIFIER
     */
    public static boolean rename_column_rename_clause(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "rename_column_rename_clause")) return false;
        boolean r_, p_;
        // The old column name pins the clause. A missing TO is reported, and the new identifier is
        // still tried. In RENAME COLUMN t.c d, the missing TO is reported and d is still read as
        // the new name.
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 0, DerbyTypes.DERBY_RENAME_TO_CLAUSE, "<rename column rename clause>");
        r_ = SqlGeneratedParserUtil.parseReference(b_, l_ + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
        p_ = r_;
        r_ = r_ && SqlGeneratedParserUtil.report_error_(b_, SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_TO));
        r_ = p_ && SqlGeneratedParserUtil.parseIdentifier(b_, l_ + 1) && r_;
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * rename_column_statement
     * <p/>
     * RENAME COLUMN rename_column_rename_clause
     */
    public static boolean rename_column_statement(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "rename_column_statement")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(b_, DerbyTypes.DERBY_RENAME)) return false;
        // All three RENAME statements build DERBY_ALTER_STATEMENT rather than a node of their own.
        // Each pins only after both keywords have matched.
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 0, DerbyTypes.DERBY_ALTER_STATEMENT, null);
        boolean r_, p_;
        r_ = SqlGeneratedParserUtil.consumeTokens(b_, 2, DerbyTypes.DERBY_RENAME, DerbyTypes.DERBY_COLUMN);
        p_ = r_;
        r_ = r_ && rename_column_rename_clause(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * rename_index_rename_clause
     * <p/>
     * SQL_INDEX_REFERENCE TO IDENTIFIER
     */
    public static boolean rename_index_rename_clause(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "rename_index_rename_clause")) return false;
        boolean r_, p_;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 0, DerbyTypes.DERBY_RENAME_TO_CLAUSE, "<rename index rename clause>");
        // This clause has the same shape as rename_column_rename_clause but takes an index
        // reference. All three rename clauses build DERBY_RENAME_TO_CLAUSE.
        r_ = SqlGeneratedParserUtil.parseReference(b_, l_ + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
        p_ = r_;
        r_ = r_ && SqlGeneratedParserUtil.report_error_(b_, SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_TO));
        r_ = p_ && SqlGeneratedParserUtil.parseIdentifier(b_, l_ + 1) && r_;
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * rename_index_statement
     * <p/>
     * RENAME INDEX rename_index_rename_clause
     */
    public static boolean rename_index_statement(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "rename_index_statement")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(b_, DerbyTypes.DERBY_RENAME)) return false;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 0, DerbyTypes.DERBY_ALTER_STATEMENT, null);
        boolean r_, p_;
        r_ = SqlGeneratedParserUtil.consumeTokens(b_, 2, DerbyTypes.DERBY_RENAME, DerbyTypes.DERBY_INDEX);
        p_ = r_;
        r_ = r_ && rename_index_rename_clause(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * rename_table_rename_clause
     * <p/>
     * SQL_TABLE_REFERENCE TO IDENTIFIER
     */
    public static boolean rename_table_rename_clause(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "rename_table_rename_clause")) return false;
        boolean r_, p_;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 0, DerbyTypes.DERBY_RENAME_TO_CLAUSE, "<rename table rename clause>");
        // This clause has the same shape again but takes a table reference, as in RENAME TABLE t
        // TO u.
        r_ = SqlGeneratedParserUtil.parseReference(b_, l_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
        p_ = r_;
        r_ = r_ && SqlGeneratedParserUtil.report_error_(b_, SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_TO));
        r_ = p_ && SqlGeneratedParserUtil.parseIdentifier(b_, l_ + 1) && r_;
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * rename_table_statement
     * <p/>
     * RENAME TABLE rename_table_rename_clause
     */
    public static boolean rename_table_statement(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "rename_table_statement")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(b_, DerbyTypes.DERBY_RENAME)) return false;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 0, DerbyTypes.DERBY_ALTER_STATEMENT, null);
        boolean r_, p_;
        r_ = SqlGeneratedParserUtil.consumeTokens(b_, 2, DerbyTypes.DERBY_RENAME, DerbyTypes.DERBY_TABLE);
        p_ = r_;
        r_ = r_ && rename_table_rename_clause(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * row_constructor
     * <p/>
     * row_constructor_0 value_expression
     */
    static boolean row_constructor(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "row_constructor")) return false;
        boolean r_, p_;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 0);
        // row_constructor_0 always succeeds, so p_ is true from the start. The rule therefore
        // returns true whether or not value_expression matches.
        r_ = row_constructor_0(b_, l_ + 1);
        p_ = r_;
        r_ = r_ && DerbyExpressionParsing.value_expression(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * row_constructor_0
     * <p/>
     * always succeeds
     */
    private static boolean row_constructor_0(PsiBuilder b_, int l_) {
        return true;
    }

    /**
     * row_constructor_list
     * <p/>
     * row_constructor_list_0 list of row_constructor separated by comma_or_paren
     */
    static boolean row_constructor_list(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "row_constructor_list")) return false;
        boolean r_, p_;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 0);
        r_ = row_constructor_list_0(b_, l_ + 1);
        p_ = r_;
        // row_constructor_list_0 pins the rule at once. parseListAsTree receives
        // row_constructor_parser_ for the items and comma_or_paren_parser_ for the separators
        // between them.
        r_ = r_ && SqlGeneratedParserUtil.parseListAsTree(b_, l_ + 1, row_constructor_parser_, comma_or_paren_parser_);
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * row_constructor_list_0
     * <p/>
     * always succeeds
     */
    private static boolean row_constructor_list_0(PsiBuilder b_, int l_) {
        return true;
    }

    /**
     * select_alias_definition: AS? alias_condition IDENTIFIER
     */
    public static boolean select_alias_definition(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "select_alias_definition")) return false;
        boolean r_;
        // The sequence has no pin, so a failure in AS, alias_condition or the identifier rolls the
        // whole alias back. select_target_1 then sees no alias, and the next token is left for the
        // comma or FROM that follows.
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 2, DerbyTypes.DERBY_SELECT_ALIAS_DEFINITION, "<select alias definition>");
        r_ = select_alias_definition_0(b_, l_ + 1);
        r_ = r_ && DerbyGeneratedParser.alias_condition(b_, l_ + 1);
        r_ = r_ && SqlGeneratedParserUtil.parseIdentifier(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, false, null);
        return r_;
    }

    /**
     * select_alias_definition_0
     * <p/>
     * AS?
     */
    private static boolean select_alias_definition_0(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "select_alias_definition_0")) return false;
        SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_AS);
        return true;
    }

    /**
     * select_clause: SELECT select_clause_1 select_target_list
     */
    public static boolean select_clause(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "select_clause")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(b_, DerbyTypes.DERBY_SELECT)) return false;
        boolean r_, p_;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 0, DerbyTypes.DERBY_SELECT_CLAUSE, null);
        r_ = SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_SELECT);
        p_ = r_;
        // The rule is pinned on SELECT. The option and target list are still tried after an error,
        // so SELECT directly followed by FROM still yields a DERBY_SELECT_CLAUSE, with the missing
        // target reported.
        r_ = r_ && SqlGeneratedParserUtil.report_error_(b_, select_clause_1(b_, l_ + 1));
        r_ = p_ && select_target_list(b_, l_ + 1) && r_;
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * select_clause_1: select_option?
     */
    private static boolean select_clause_1(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "select_clause_1")) return false;
        select_option(b_, l_ + 1);
        return true;
    }

    /**
     * select_option
     * <p/>
     * all_distinct
     */
    public static boolean select_option(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "select_option")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(b_, "", DerbyTypes.DERBY_ALL, DerbyTypes.DERBY_DISTINCT)) return false;
        boolean r_;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_);
        // The node is DERBY_SELECT_OPTION, wrapped around ALL or DISTINCT. select_clause_1 ignores
        // the result, so the option is optional.
        r_ = all_distinct(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, m_, DerbyTypes.DERBY_SELECT_OPTION, r_);
        return r_;
    }

    /**
     * select_statement
     * <p/>
     * top_query_expression select_statement_tail
     */
    public static boolean select_statement(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "select_statement")) return false;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 0, DerbyTypes.DERBY_SELECT_STATEMENT, "<select statement>");
        boolean r_;
        // select_statement_tail always succeeds, because both of its parts are optional. The
        // statement therefore succeeds exactly when top_query_expression does. In SELECT a FROM t
        // FOR UPDATE WITH RR, the tail reads FOR UPDATE and then WITH RR.
        r_ = top_query_expression(b_, l_ + 1);
        r_ = r_ && select_statement_tail(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, false, null);
        return r_;
    }

    /**
     * select_statement_tail
     * <p/>
     * select_statement_tail_0 select_statement_tail_1
     */
    static boolean select_statement_tail(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "select_statement_tail")) return false;
        boolean r_;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_);
        // The order is fixed: the updatability clause must come before the WITH part. In WITH RR
        // FOR UPDATE, the FOR UPDATE is left unread by this rule.
        r_ = select_statement_tail_0(b_, l_ + 1);
        r_ = r_ && select_statement_tail_1(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, m_, null, r_);
        return r_;
    }

    /**
     * select_statement_tail_0
     * <p/>
     * updatability_clause?
     */
    private static boolean select_statement_tail_0(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "select_statement_tail_0")) return false;
        updatability_clause(b_, l_ + 1);
        return true;
    }

    /**
     * select_statement_tail_1
     * <p/>
     * select_statement_tail_1_0?
     */
    private static boolean select_statement_tail_1(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "select_statement_tail_1")) return false;
        select_statement_tail_1_0(b_, l_ + 1);
        return true;
    }

    /**
     * select_statement_tail_1_0
     * <p/>
     * WITH select_statement_tail_1_0_1
     */
    private static boolean select_statement_tail_1_0(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "select_statement_tail_1_0")) return false;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_);
        boolean r_;
        r_ = SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_WITH);
        r_ = r_ && select_statement_tail_1_0_1(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, m_, null, r_);
        return r_;
    }

    /**
     * select_statement_tail_1_0_1
     * <p/>
     * RR | RS | CS | UR
     */
    private static boolean select_statement_tail_1_0_1(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "select_statement_tail_1_0_1")) return false;
        boolean r_;
        // These four keywords are the only ones accepted after WITH. Any other token makes
        // select_statement_tail_1_0 fail and roll WITH back.
        r_ = SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_RR);
        if (!r_) r_ = SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_RS);
        if (!r_) r_ = SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_CS);
        if (!r_) r_ = SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_UR);
        return r_;
    }

    /**
     * select_target: value_expression select_target_1 select_target_2
     */
    static boolean select_target(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "select_target")) return false;
        boolean r_;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_);
        // A target is an expression, an optional alias and optional extra values, as in SELECT a +
        // 1 AS total. Only value_expression can make the target fail, since both later parts
        // always return true.
        r_ = DerbyExpressionParsing.value_expression(b_, l_ + 1);
        r_ = r_ && select_target_1(b_, l_ + 1);
        r_ = r_ && select_target_2(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, m_, null, r_);
        return r_;
    }

    /**
     * select_target_1: select_alias_definition?
     */
    private static boolean select_target_1(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "select_target_1")) return false;
        select_alias_definition(b_, l_ + 1);
        return true;
    }

    /**
     * select_target_2: extra_value_expressions?
     */
    private static boolean select_target_2(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "select_target_2")) return false;
        extra_value_expressions(b_, l_ + 1);
        return true;
    }

    /**
     * select_target_list
     * <p/>
     * select_target select_target_list_1
     */
    static boolean select_target_list(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "select_target_list")) return false;
        boolean r_, p_;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 0);
        // The list is pinned on the first target, and the loop after it reads comma and target
        // pairs. SELECT a, b, c gives three targets in one list.
        r_ = select_target(b_, l_ + 1);
        p_ = r_;
        r_ = r_ && select_target_list_1(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * select_target_list_1
     * <p/>
     * select_target_list_1_0*
     */
    private static boolean select_target_list_1(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "select_target_list_1")) return false;
        // This is the same zero-or-more loop as comma_join_expression_1. The progress guard ends
        // it when a pass moves nothing.
        while (true) {
            int c_ = SqlGeneratedParserUtil.current_position_(b_);
            if (!select_target_list_1_0(b_, l_ + 1)) break;
            if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b_, "select_target_list_1", c_)) break;
        }
        return true;
    }

    /**
     * select_target_list_1_0
     * <p/>
     * COMMA select_target, pinned on COMMA
     */
    private static boolean select_target_list_1_0(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "select_target_list_1_0")) return false;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 0);
        boolean r_, p_;
        r_ = SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_COMMA);
        p_ = r_;
        r_ = r_ && SqlGeneratedParserUtil.report_error_(b_, SqlGeneratedParserUtil.clearVariants(b_, l_ + 1));
        // After a comma, the next target is still tried and the pass returns true. In SELECT a,
        // FROM t the missing target is reported here, and the next pass stops the loop at FROM.
        r_ = p_ && select_target(b_, l_ + 1) && r_;
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * set_assignment
     * <p/>
     * lvalue_expression OP_EQ value_expression
     */
    public static boolean set_assignment(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "set_assignment")) return false;
        boolean r_, p_;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 0, DerbyTypes.DERBY_SET_ASSIGNMENT, "<set assignment>");
        // The rule is pinned on the left-hand side. A missing = is reported, and the right-hand
        // value_expression is still read: SET a 1 reports the missing = and still parses 1.
        r_ = SqlGeneratedParserUtil.parseLValueExpression(b_, l_ + 1);
        p_ = r_;
        r_ = r_ && SqlGeneratedParserUtil.report_error_(b_, SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_OP_EQ));
        r_ = p_ && DerbyExpressionParsing.value_expression(b_, l_ + 1) && r_;
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * set_assignment_list: comma_list(set_assignment)
     */
    static boolean set_assignment_list(PsiBuilder b_, int l_) {
        // Each item goes through set_assignment_parser_, so every assignment in SET a = 1, b = 2
        // gets its own DERBY_SET_ASSIGNMENT node.
        return DerbyGeneratedParser.comma_list(b_, l_ + 1, set_assignment_parser_);
    }

    /**
     * set_clause
     * <p/>
     * SET set_assignment_list
     */
    public static boolean set_clause(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "set_clause")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(b_, DerbyTypes.DERBY_SET)) return false;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 0, DerbyTypes.DERBY_SET_CLAUSE, null);
        boolean r_, p_;
        // The clause is pinned on SET, so UPDATE t SET followed by nothing still succeeds here,
        // with the empty list reported.
        r_ = SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_SET);
        p_ = r_;
        r_ = r_ && set_assignment_list(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * simple_query_expression: select_clause table_expression?
     */
    public static boolean simple_query_expression(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "simple_query_expression")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(b_, DerbyTypes.DERBY_SELECT)) return false;
        boolean r_;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_);
        // The FROM part is optional, so SELECT 1 is a complete simple query. The result is then
        // decided by select_clause, which returns true once SELECT is read.
        r_ = select_clause(b_, l_ + 1);
        r_ = r_ && simple_query_expression_1(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, m_, DerbyTypes.DERBY_SIMPLE_QUERY_EXPRESSION, r_);
        return r_;
    }

    /**
     * simple_query_expression_1
     * <p/>
     * table_expression?
     */
    private static boolean simple_query_expression_1(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "simple_query_expression_1")) return false;
        table_expression(b_, l_ + 1);
        return true;
    }

    /**
     * table_alias_definition
     * <p/>
     * AS? alias_condition IDENTIFIER
     */
    public static boolean table_alias_definition(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "table_alias_definition")) return false;
        boolean r_;
        // table_or_table_alias uses this alias form, so it serves the UPDATE and DELETE targets.
        // Unlike from_alias_definition, it has no !OFFSET check and no column list.
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 2, DerbyTypes.DERBY_TABLE_ALIAS_DEFINITION, "<table alias definition>");
        r_ = table_alias_definition_0(b_, l_ + 1);
        r_ = r_ && DerbyGeneratedParser.alias_condition(b_, l_ + 1);
        r_ = r_ && SqlGeneratedParserUtil.parseIdentifier(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, false, null);
        return r_;
    }

    /**
     * table_alias_definition_0
     * <p/>
     * AS?
     */
    private static boolean table_alias_definition_0(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "table_alias_definition_0")) return false;
        SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_AS);
        return true;
    }

    /**
     * table_expression
     * <p/>
     * from_clause where_clause? group_by_clause? having_clause? window_clause?
     */
    public static boolean table_expression(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "table_expression")) return false;
        // from_clause returns true once FROM is read, and the four optional clauses always return
        // true, so the result depends on FROM alone. The clauses are tried only in this order. In
        // FROM t GROUP BY a WHERE b = 1, WHERE is tried before GROUP and fails there, so the
        // trailing WHERE is not reached by this rule.
        if (!SqlGeneratedParserUtil.nextTokenIs(b_, DerbyTypes.DERBY_FROM)) return false;
        boolean r_;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_);
        r_ = from_clause(b_, l_ + 1);
        r_ = r_ && table_expression_1(b_, l_ + 1);
        r_ = r_ && table_expression_2(b_, l_ + 1);
        r_ = r_ && table_expression_3(b_, l_ + 1);
        r_ = r_ && table_expression_4(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, m_, DerbyTypes.DERBY_TABLE_EXPRESSION, r_);
        return r_;
    }

    /**
     * table_expression_1
     * <p/>
     * where_clause?
     */
    private static boolean table_expression_1(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "table_expression_1")) return false;
        where_clause(b_, l_ + 1);
        return true;
    }

    /**
     * table_expression_2
     * <p/>
     * group_by_clause?
     */
    private static boolean table_expression_2(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "table_expression_2")) return false;
        group_by_clause(b_, l_ + 1);
        return true;
    }

    /**
     * table_expression_3
     * <p/>
     * having_clause?
     */
    private static boolean table_expression_3(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "table_expression_3")) return false;
        having_clause(b_, l_ + 1);
        return true;
    }

    /**
     * table_expression_4
     * <p/>
     * window_clause?
     */
    private static boolean table_expression_4(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "table_expression_4")) return false;
        window_clause(b_, l_ + 1);
        return true;
    }

    /**
     * table_or_table_alias
     * <p/>
     * SQL_TABLE_REFERENCE table_or_table_alias_1
     */
    static boolean table_or_table_alias(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "table_or_table_alias")) return false;
        boolean r_;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_);
        // Unlike table_reference, this rule does not wrap the reference in a DERBY_TABLE_REFERENCE
        // node. The alias is optional, so DELETE FROM t and DELETE FROM t x both succeed.
        r_ = SqlGeneratedParserUtil.parseReference(b_, l_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
        r_ = r_ && table_or_table_alias_1(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, m_, null, r_);
        return r_;
    }

    /**
     * table_or_table_alias_1
     * <p/>
     * table_alias_definition?
     */
    private static boolean table_or_table_alias_1(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "table_or_table_alias_1")) return false;
        table_alias_definition(b_, l_ + 1);
        return true;
    }

    /**
     * table_reference: SQL_TABLE_REFERENCE
     */
    public static boolean table_reference(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "table_reference")) return false;
        boolean r_;
        // atom_join_expression_0_1 reaches this rule after the !VALUE check. It builds a
        // DERBY_TABLE_REFERENCE around the parsed table reference.
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 1, DerbyTypes.DERBY_TABLE_REFERENCE, "<table reference>");
        r_ = SqlGeneratedParserUtil.parseReference(b_, l_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, false, null);
        return r_;
    }

    /**
     * top_query_expression
     * <p/>
     * query_expression top_query_expression_1
     */
    static boolean top_query_expression(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "top_query_expression")) return false;
        boolean r_;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_);
        // query_expression is called at priority -1, the lowest, so every UNION, EXCEPT and
        // INTERSECT is absorbed before the optional ORDER BY, OFFSET and FETCH FIRST tail. The
        // tail therefore belongs to the whole set operation, not to its last branch.
        r_ = query_expression(b_, l_ + 1, -1);
        r_ = r_ && top_query_expression_1(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, m_, null, r_);
        return r_;
    }

    /**
     * top_query_expression_1
     * <p/>
     * left_inner_table_op_tail?
     */
    private static boolean top_query_expression_1(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "top_query_expression_1")) return false;
        left_inner_table_op_tail(b_, l_ + 1);
        return true;
    }

    /**
     * truncate_table_statement
     * <p/>
     * TRUNCATE TABLE SQL_TABLE_REFERENCE
     */
    public static boolean truncate_table_statement(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "truncate_table_statement")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(b_, DerbyTypes.DERBY_TRUNCATE)) return false;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 0, DerbyTypes.DERBY_TRUNCATE_TABLE_STATEMENT, null);
        boolean r_, p_;
        // TRUNCATE and TABLE must both match before p_ pins the rule. After that the table
        // reference is read, and the rule returns true even if the reference is missing.
        r_ = SqlGeneratedParserUtil.consumeTokens(b_, 2, DerbyTypes.DERBY_TRUNCATE, DerbyTypes.DERBY_TABLE);
        p_ = r_;
        r_ = r_ && SqlGeneratedParserUtil.parseReference(b_, l_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * union_op
     * <p/>
     * (UNION | EXCEPT) union_op_1
     */
    static boolean union_op(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "union_op")) return false;
        // Both UNION and EXCEPT pass through this rule, so query_expression_0 gives them the same
        // priority. A EXCEPT B UNION C is one flat chain of three branches.
        if (!SqlGeneratedParserUtil.nextTokenIs(b_, "", DerbyTypes.DERBY_EXCEPT, DerbyTypes.DERBY_UNION)) return false;
        boolean r_;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_);
        r_ = union_op_0(b_, l_ + 1);
        r_ = r_ && union_op_1(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, m_, null, r_);
        return r_;
    }

    /**
     * union_op_0
     * <p/>
     * UNION | EXCEPT
     */
    private static boolean union_op_0(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "union_op_0")) return false;
        boolean r_;
        r_ = SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_UNION);
        if (!r_) r_ = SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_EXCEPT);
        return r_;
    }

    /**
     * union_op_1
     * <p/>
     * all_distinct?
     */
    private static boolean union_op_1(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "union_op_1")) return false;
        all_distinct(b_, l_ + 1);
        return true;
    }

    /**
     * updatability_clause: FOR updatability_clause_1
     */
    public static boolean updatability_clause(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "updatability_clause")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(b_, DerbyTypes.DERBY_FOR)) return false;
        boolean r_, p_;
        // The clause is pinned on FOR. The alternatives are READ ONLY, FETCH ONLY, or UPDATE with
        // an optional OF column list, as in FOR UPDATE OF a, b.
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 0, DerbyTypes.DERBY_UPDATABILITY_CLAUSE, null);
        r_ = SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_FOR);
        p_ = r_;
        r_ = r_ && updatability_clause_1(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * updatability_clause_1
     * <p/>
     * READ ONLY | FETCH ONLY | updatability_clause_1_2
     */
    private static boolean updatability_clause_1(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "updatability_clause_1")) return false;
        boolean r_;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_);
        r_ = SqlGeneratedParserUtil.parseTokens(b_, 0, DerbyTypes.DERBY_READ, DerbyTypes.DERBY_ONLY);
        if (!r_) r_ = SqlGeneratedParserUtil.parseTokens(b_, 0, DerbyTypes.DERBY_FETCH, DerbyTypes.DERBY_ONLY);
        if (!r_) r_ = updatability_clause_1_2(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, m_, null, r_);
        return r_;
    }

    /**
     * updatability_clause_1_2
     * <p/>
     * UPDATE updatability_clause_1_2_1
     */
    private static boolean updatability_clause_1_2(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "updatability_clause_1_2")) return false;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_);
        boolean r_;
        r_ = SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_UPDATE);
        r_ = r_ && updatability_clause_1_2_1(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, m_, null, r_);
        return r_;
    }

    /**
     * updatability_clause_1_2_1
     * <p/>
     * updatability_clause_1_2_1_0?
     */
    private static boolean updatability_clause_1_2_1(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "updatability_clause_1_2_1")) return false;
        updatability_clause_1_2_1_0(b_, l_ + 1);
        return true;
    }

    /**
     * updatability_clause_1_2_1_0
     * <p/>
     * OF column_list
     */
    private static boolean updatability_clause_1_2_1_0(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "updatability_clause_1_2_1_0")) return false;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_);
        boolean r_;
        // OF counts only together with a column list. OF without a valid list rolls back, because
        // updatability_clause_1_2_1 ignores the failure, leaving FOR UPDATE complete and OF
        // unread.
        r_ = SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_OF);
        r_ = r_ && DerbyGeneratedParser.column_list(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, m_, null, r_);
        return r_;
    }

    /**
     * update_dml_instruction
     * <p/>
     * table_or_table_alias set_clause update_dml_instruction_2
     */
    public static boolean update_dml_instruction(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "update_dml_instruction")) return false;
        boolean r_, p_;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 0, DerbyTypes.DERBY_UPDATE_DML_INSTRUCTION, "<update dml instruction>");
        // The rule is pinned on the target table. SET is tried and reported if missing, and the
        // optional dml_where_clause is still tried afterwards. Trace for UPDATE t SET a = 1 WHERE
        // CURRENT OF c: table_or_table_alias reads t, set_clause reads a = 1, and dml_where_clause
        // takes its CURRENT OF branch.
        r_ = table_or_table_alias(b_, l_ + 1);
        p_ = r_;
        r_ = r_ && SqlGeneratedParserUtil.report_error_(b_, set_clause(b_, l_ + 1));
        r_ = p_ && update_dml_instruction_2(b_, l_ + 1) && r_;
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * update_dml_instruction_2
     * <p/>
     * dml_where_clause?
     */
    private static boolean update_dml_instruction_2(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "update_dml_instruction_2")) return false;
        dml_where_clause(b_, l_ + 1);
        return true;
    }

    /**
     * update_statement
     * <p/>
     * UPDATE update_dml_instruction
     */
    public static boolean update_statement(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "update_statement")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(b_, DerbyTypes.DERBY_UPDATE)) return false;
        // The statement is pinned on UPDATE. Once UPDATE is read, dml_statement tries no later
        // alternative, even if what follows has errors.
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 0, DerbyTypes.DERBY_UPDATE_STATEMENT, null);
        boolean r_, p_;
        r_ = SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_UPDATE);
        p_ = r_;
        r_ = r_ && update_dml_instruction(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * using_clause
     * <p/>
     * USING column_list_as_ref_list
     */
    public static boolean using_clause(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "using_clause")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(b_, DerbyTypes.DERBY_USING)) return false;
        // The column names are read by column_list_as_ref_list, the same helper insert_into_target
        // uses for its column list.
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 0, DerbyTypes.DERBY_USING_CLAUSE, null);
        boolean r_, p_;
        r_ = SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_USING);
        p_ = r_;
        r_ = r_ && DerbyGeneratedParser.column_list_as_ref_list(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * values_expression: VALUES row_constructor_list
     */
    public static boolean values_expression(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "values_expression")) return false;
        // atom_query_expression tries this rule before simple_query_expression. It builds
        // DERBY_VALUES_EXPRESSION around VALUES and its rows.
        if (!SqlGeneratedParserUtil.nextTokenIs(b_, DerbyTypes.DERBY_VALUES)) return false;
        boolean r_;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_);
        r_ = SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_VALUES);
        r_ = r_ && row_constructor_list(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, m_, DerbyTypes.DERBY_VALUES_EXPRESSION, r_);
        return r_;
    }

    /**
     * where_clause: WHERE value_expression
     */
    public static boolean where_clause(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "where_clause")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(b_, DerbyTypes.DERBY_WHERE)) return false;
        boolean r_, p_;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 0, DerbyTypes.DERBY_WHERE_CLAUSE, null);
        r_ = SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_WHERE);
        p_ = r_;
        r_ = r_ && DerbyExpressionParsing.value_expression(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * window_clause: WINDOW IDENTIFIER AS window_specification
     */
    public static boolean window_clause(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "window_clause")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(b_, DerbyTypes.DERBY_WINDOW)) return false;
        boolean r_, p_;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 0, DerbyTypes.DERBY_WINDOW_CLAUSE, null);
        // The clause is pinned on WINDOW. The name, AS and the specification are each tried even
        // after an earlier part failed. WINDOW w () reports the missing AS and still reads the
        // parentheses.
        r_ = SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_WINDOW);
        p_ = r_;
        r_ = r_ && SqlGeneratedParserUtil.report_error_(b_, SqlGeneratedParserUtil.parseIdentifier(b_, l_ + 1));
        r_ = p_ && SqlGeneratedParserUtil.report_error_(b_, SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_AS)) && r_;
        r_ = p_ && window_specification(b_, l_ + 1) && r_;
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * window_specification: LEFT_PAREN RIGHT_PAREN, pinned on LEFT_PAREN
     */
    static boolean window_specification(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "window_specification")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(b_, DerbyTypes.DERBY_LEFT_PAREN)) return false;
        boolean r_, p_;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 0);
        // Only an empty pair of parentheses is accepted, as in WINDOW w AS (). Once the opening
        // parenthesis is read the rule is pinned, so anything between the parentheses is reported
        // rather than rolled back.
        r_ = SqlGeneratedParserUtil.consumeTokens(b_, 1, DerbyTypes.DERBY_LEFT_PAREN, DerbyTypes.DERBY_RIGHT_PAREN);
        p_ = r_;
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, p_, null);
        return r_ || p_;
    }



    /**
     * Join expressions parsed by priority.
     * <p/>
     * Operands: {@code atom_join_expression} | {@code parenthesized_aliased_join_expression}.
     * <p/>
     * Operators: {@code cross_join_op}, NATURAL {@code join_op} and {@code join_op}, see {@code join_expression_0}.
     */
    public static boolean join_expression(PsiBuilder b_, int l_, int priority) {
        // Either operand form pins the rule, and the operator loop then runs with the caller's
        // priority. With no operand, the rule returns false and from_table tries the braced form.
        // addVariant records <join> as an expected item for error reporting.
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "join_expression")) return false;
        SqlGeneratedParserUtil.addVariant(b_, "<join>");
        boolean r_, p_;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 0, "<join>");
        r_ = atom_join_expression(b_, l_ + 1);
        if (!r_) r_ = parenthesized_aliased_join_expression(b_, l_ + 1);
        p_ = r_;
        r_ = r_ && join_expression_0(b_, l_ + 1, priority);
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, null, r_, p_, null);
        return r_ || p_;
    }

    // This loop reads operators from left to right. Each pass opens a section, and when an
    // operator and right operand follow, closes it as DERBY_JOIN_EXPRESSION around the operand
    // already read. All three operators need priority < 0, so a right operand parsed at priority 0
    // stops after a single operand.
    public static boolean join_expression_0(PsiBuilder b_, int l_, int priority) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "join_expression_0")) return false;
        boolean r_ = true;
        while (true) {
            PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 2, null);
            // For CROSS JOIN, the right side is read at priority 0, so it is a single operand, and
            // the condition is optional. Trace of a CROSS JOIN b JOIN c ON p: pass one builds (a
            // CROSS JOIN b), pass two sees JOIN and builds ((a CROSS JOIN b) JOIN c ON p), and
            // pass three finds no operator.
            if (priority < 0 && cross_join_op(b_, l_ + 1)) {
                // CROSS JOIN
                r_ = SqlGeneratedParserUtil.report_error_(b_, join_expression(b_, l_, 0));
                r_ = cross_join_expression_1(b_, l_ + 1) && r_;
                SqlGeneratedParserUtil.exit_section_(b_, l_, m_, DerbyTypes.DERBY_JOIN_EXPRESSION, r_, true, null);
            } else if (priority < 0 && natural_join_expression_0(b_, l_ + 1)) {
                // NATURAL join
                r_ = SqlGeneratedParserUtil.report_error_(b_, join_expression(b_, l_, 0));
                // A NATURAL join reads its right side at priority 0, the same way as CROSS JOIN.
                // So NATURAL LEFT JOIN binds only its nearest operand and takes an optional
                // condition.
                r_ = natural_join_expression_1(b_, l_ + 1) && r_;
                SqlGeneratedParserUtil.exit_section_(b_, l_, m_, DerbyTypes.DERBY_JOIN_EXPRESSION, r_, true, null);
            } else if (priority < 0 && join_op(b_, l_ + 1)) {
                // INNER JOIN, LEFT [OUTER] JOIN, RIGHT [OUTER] JOIN or plain JOIN
                r_ = SqlGeneratedParserUtil.report_error_(b_, join_expression(b_, l_, -1));
                // These joins read the right side at priority -1, so it absorbs later joins: a
                // JOIN b JOIN c ON p ON q gives a JOIN (b JOIN c ON p) ON q. The ON or USING
                // condition is required here, and a missing one makes r_ false.
                r_ = simple_join_expression_1(b_, l_ + 1) && r_;
                SqlGeneratedParserUtil.exit_section_(b_, l_, m_, DerbyTypes.DERBY_JOIN_EXPRESSION, r_, true, null);
            } else {
                // No operator follows, so the section is closed without a node. The loop returns
                // the last r_, which is true when no operator was seen at all.
                SqlGeneratedParserUtil.exit_section_(b_, l_, m_, null, false, false, null);
                return r_;
            }
        }
    }

    /**
     * extra_join_condition?
     */
    private static boolean cross_join_expression_1(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "cross_join_expression_1")) return false;
        extra_join_condition(b_, l_ + 1);
        return true;
    }

    // consumeTokenSmart reads NATURAL, and then join_op must follow. NATURAL alone fails, and the
    // section rolls NATURAL back.
    private static boolean natural_join_expression_0(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "natural_join_expression_0")) return false;
        boolean r_;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_);
        r_ = SqlGeneratedParserUtil.consumeTokenSmart(b_, DerbyTypes.DERBY_NATURAL);
        r_ = r_ && join_op(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, m_, null, r_);
        return r_;
    }

    /**
     * extra_join_condition?
     */
    private static boolean natural_join_expression_1(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "natural_join_expression_1")) return false;
        extra_join_condition(b_, l_ + 1);
        return true;
    }

    /**
     * join_condition_clause | using_clause
     */
    private static boolean simple_join_expression_1(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "simple_join_expression_1")) return false;
        boolean r_;
        r_ = join_condition_clause(b_, l_ + 1);
        if (!r_) r_ = using_clause(b_, l_ + 1);
        return r_;
    }

    /**
     * Explicit table expression or table reference, with an optional alias:
     * <p/>
     * (explicit_table_expression | !VALUE table_reference) from_alias_definition?
     */
    public static boolean atom_join_expression(PsiBuilder b_, int l_) {
        // The alias after the table is optional, so FROM t, FROM t x and FROM TABLE (f()) AS x
        // each give one DERBY_JOIN_EXPRESSION operand.
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "atom_join_expression")) return false;
        boolean r_;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 1, DerbyTypes.DERBY_JOIN_EXPRESSION, "<join>");
        r_ = atom_join_expression_0(b_, l_ + 1);
        r_ = r_ && atom_join_expression_1(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, false, null);
        return r_;
    }

    /**
     * explicit_table_expression | atom_join_expression_0_1
     */
    private static boolean atom_join_expression_0(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "atom_join_expression_0")) return false;
        boolean r_;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_);
        // explicit_table_expression is tried first. The table_reference path is guarded by !VALUE,
        // so a FROM item that starts with VALUE is not read as a table name by this path.
        r_ = explicit_table_expression(b_, l_ + 1);
        if (!r_) r_ = atom_join_expression_0_1(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, m_, null, r_);
        return r_;
    }

    /**
     * !VALUE table_reference
     */
    private static boolean atom_join_expression_0_1(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "atom_join_expression_0_1")) return false;
        boolean r_;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_);
        r_ = atom_join_expression_0_1_0(b_, l_ + 1);
        r_ = r_ && table_reference(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, m_, null, r_);
        return r_;
    }

    /**
     * !VALUE
     */
    private static boolean atom_join_expression_0_1_0(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "atom_join_expression_0_1_0")) return false;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 16);
        boolean r_;
        r_ = !SqlGeneratedParserUtil.consumeTokenSmart(b_, DerbyTypes.DERBY_VALUE);
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, false, null);
        return r_;
    }

    /**
     * from_alias_definition?
     */
    private static boolean atom_join_expression_1(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "atom_join_expression_1")) return false;
        from_alias_definition(b_, l_ + 1);
        return true;
    }

    /**
     * parenthesized_join_expression from_alias_definition?
     */
    public static boolean parenthesized_aliased_join_expression(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "parenthesized_aliased_join_expression")) return false;
        // This is the second operand form of join_expression. The alias after the closing
        // parenthesis is optional, as in FROM (SELECT a FROM t) x.
        if (!SqlGeneratedParserUtil.nextTokenIsSmart(b_, DerbyTypes.DERBY_LEFT_PAREN)) return false;
        boolean r_;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 1, DerbyTypes.DERBY_JOIN_EXPRESSION, null);
        r_ = parenthesized_join_expression(b_, l_ + 1);
        r_ = r_ && parenthesized_aliased_join_expression_1(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, false, null);
        return r_;
    }

    /**
     * from_alias_definition?
     */
    private static boolean parenthesized_aliased_join_expression_1(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "parenthesized_aliased_join_expression_1")) return false;
        from_alias_definition(b_, l_ + 1);
        return true;
    }

    /**
     * Query expressions parsed by priority.
     * <p/>
     * Operands: {@code atom_query_expression} | {@code parenthesized_query_expression}.
     * <p/>
     * Operators: {@code union_op} and {@code intersect_op}, see {@code query_expression_0}.
     */
    public static boolean query_expression(PsiBuilder b_, int l_, int priority) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "query_expression")) return false;
        SqlGeneratedParserUtil.addVariant(b_, "<query expression>");
        boolean r_, p_;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 0, "<query expression>");
        // An atom starting with SELECT or VALUES is tried before a parenthesized query. Either one
        // pins the rule, and query_expression_0 then applies the set operators that the priority
        // allows.
        r_ = atom_query_expression(b_, l_ + 1);
        if (!r_) r_ = parenthesized_query_expression(b_, l_ + 1);
        p_ = r_;
        r_ = r_ && query_expression_0(b_, l_ + 1, priority);
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, null, r_, p_, null);
        return r_ || p_;
    }


    // This is the priority loop for set operators. UNION and EXCEPT run only when priority < 0,
    // and INTERSECT when priority < 1, so INTERSECT binds tighter. Trace of A UNION B INTERSECT C
    // at priority -1: UNION is read, and B is parsed at priority 0, where INTERSECT still applies,
    // giving A UNION (B INTERSECT C).
    public static boolean query_expression_0(PsiBuilder b_, int l_, int priority) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "query_expression_0")) return false;
        boolean r_ = true;
        while (true) {
            PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 2, null);
            if (priority < 0 && union_op(b_, l_ + 1)) {
                // UNION | EXCEPT
                int c_ = SqlGeneratedParserUtil.current_position_(b_);
                // Each right operand is parsed at priority 0. Another UNION or EXCEPT after it
                // continues the same node instead of nesting, so A UNION B UNION C is one
                // DERBY_UNION_EXPRESSION with three branches. c_ is reset after each operator, and
                // the progress guard ends the chain if a pass consumed nothing.
                while (true) {
                    r_ = SqlGeneratedParserUtil.report_error_(b_, query_expression(b_, l_, 0));
                    if (!union_op(b_, l_ + 1)) break;
                    if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b_, "union_expression", c_)) break;
                    c_ = SqlGeneratedParserUtil.current_position_(b_);
                }
                SqlGeneratedParserUtil.exit_section_(b_, l_, m_, DerbyTypes.DERBY_UNION_EXPRESSION, r_, true, null);
            } else if (priority < 1 && intersect_op(b_, l_ + 1)) {
                // INTERSECT chains are flat in the same way. Their operands are parsed at priority
                // 1, where neither UNION nor INTERSECT applies. Both kinds of chain build
                // DERBY_UNION_EXPRESSION.
                do
                    r_ = SqlGeneratedParserUtil.report_error_(b_, query_expression(b_, l_, 1));
                while (intersect_op(b_, l_ + 1));
                SqlGeneratedParserUtil.exit_section_(b_, l_, m_, DerbyTypes.DERBY_UNION_EXPRESSION, r_, true, null);
            } else {
                // No set operator is allowed at this priority, so the section is closed without a
                // node and the last r_ is returned.
                SqlGeneratedParserUtil.exit_section_(b_, l_, m_, null, false, false, null);
                return r_;
            }
        }
    }

    public static boolean atom_query_expression(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "atom_query_expression")) return false;
        // nextTokenIsSmart limits entry to SELECT or VALUES. values_expression is tried first and
        // fails at once on SELECT through its own nextTokenIs check, and simple_query_expression
        // then handles SELECT.
        if (!SqlGeneratedParserUtil.nextTokenIsSmart(b_, DerbyTypes.DERBY_SELECT, DerbyTypes.DERBY_VALUES)) return false;
        boolean r_;
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 1, DerbyTypes.DERBY_ATOM_QUERY_EXPRESSION, "<query expression>");
        r_ = values_expression(b_, l_ + 1);
        if (!r_) r_ = simple_query_expression(b_, l_ + 1);
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, false, null);
        return r_;
    }

    /**
     * parenthesized_query_expression ::= LEFT_PAREN p_item(top_query_expression) RIGHT_PAREN
     */
    public static boolean parenthesized_query_expression(PsiBuilder b_, int l_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b_, l_, "parenthesized_query_expression")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIsSmart(b_, DerbyTypes.DERBY_LEFT_PAREN)) return false;
        boolean r_, p_;
        // The rule is pinned on the left parenthesis. The inner top_query_expression can carry its
        // own ORDER BY, OFFSET and FETCH FIRST, and the right parenthesis is still tried when the
        // inner query failed. In (SELECT a FROM t ORDER BY a) UNION (SELECT b FROM u), each side
        // is parsed here.
        PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b_, l_, 0, DerbyTypes.DERBY_PARENTHESIZED_QUERY_EXPRESSION, null);
        r_ = SqlGeneratedParserUtil.consumeTokenSmart(b_, DerbyTypes.DERBY_LEFT_PAREN);
        p_ = r_;
        r_ = r_ && SqlGeneratedParserUtil.report_error_(b_, DerbyGeneratedParser.p_item(b_, l_ + 1, top_query_expression_parser_));
        r_ = p_ && SqlGeneratedParserUtil.consumeToken(b_, DerbyTypes.DERBY_RIGHT_PAREN) && r_;
        SqlGeneratedParserUtil.exit_section_(b_, l_, m_, r_, p_, null);
        return r_ || p_;
    }

    // These Parser objects let rules be passed as arguments to list, guard, sequence and recovery
    // helpers; each adds one to the level before calling its rule. This one reads a single column
    // reference for both GROUP BY list forms.
    static final GeneratedParserUtilBase.Parser column_long_ref_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b_, int l_) {
            return SqlGeneratedParserUtil.parseReference(b_, l_ + 1,  SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
        }
    };

    // This object is the separator rule that row_constructor_list hands to parseListAsTree.
    static final GeneratedParserUtilBase.Parser comma_or_paren_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b_, int l_) {
            return comma_or_paren(b_, l_ + 1);
        }
    };

    static final GeneratedParserUtilBase.Parser extra_value_expressions_0_1_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b_, int l_) {
            return extra_value_expressions_0_1(b_, l_ + 1);
        }
    };

    // fetch_first_clause_parser_ and offset_clause_parser_ delegate to DerbyDdlParsing and are
    // combined in the last field of the class for inner_table_op_tail.
    static final GeneratedParserUtilBase.Parser fetch_first_clause_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b_, int l_) {
            return DerbyDdlParsing.fetch_first_clause(b_, l_ + 1);
        }
    };

    // otherBranchGuard receives this object to recognize ( SELECT or ( VALUES after an INSERT
    // target.
    static final GeneratedParserUtilBase.Parser insert_into_column_list_guard_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b_, int l_) {
            return insert_into_column_list_guard_0_0(b_, l_ + 1);
        }
    };

    static final GeneratedParserUtilBase.Parser join_condition_clause_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b_, int l_) {
            return join_condition_clause(b_, l_ + 1);
        }
    };

    static final GeneratedParserUtilBase.Parser offset_clause_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b_, int l_) {
            return DerbyDdlParsing.offset_clause(b_, l_ + 1);
        }
    };

    // oj_join_inner passes this object to exit_section_ as its recovery predicate.
    static final GeneratedParserUtilBase.Parser oj_join_recover_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b_, int l_) {
            return oj_join_recover(b_, l_ + 1);
        }
    };

    static final GeneratedParserUtilBase.Parser order_by_clause_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b_, int l_) {
            return DerbyDdlParsing.order_by_clause(b_, l_ + 1);
        }
    };

    // p_item in parenthesized_join_expression calls this object for the query-or-join inside the
    // parentheses.
    static final GeneratedParserUtilBase.Parser parenthesized_join_expression_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b_, int l_) {
            return parenthesized_join_expression_1_0(b_, l_ + 1);
        }
    };

    // parseListAsTree calls this object for each row of a VALUES list.
    static final GeneratedParserUtilBase.Parser row_constructor_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b_, int l_) {
            return row_constructor(b_, l_ + 1);
        }
    };

    static final GeneratedParserUtilBase.Parser set_assignment_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b_, int l_) {
            return set_assignment(b_, l_ + 1);
        }
    };

    // p_item in parenthesized_query_expression calls this object for the query inside the
    // parentheses.
    static final GeneratedParserUtilBase.Parser top_query_expression_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b_, int l_) {
            return top_query_expression(b_, l_ + 1);
        }
    };

    static final GeneratedParserUtilBase.Parser using_clause_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b_, int l_) {
            return using_clause(b_, l_ + 1);
        }
    };
    // This field must stay below offset_clause_parser_ and fetch_first_clause_parser_. Static
    // fields initialize in textual order, and a reference to them by simple name from an earlier
    // initializer does not compile. opt_seq_$ builds the single parser for the OFFSET and FETCH
    // FIRST part of inner_table_op_tail.
    final private static GeneratedParserUtilBase.Parser inner_table_op_tail_0_1_parser_ = DerbyGeneratedParser.opt_seq_$(offset_clause_parser_, fetch_first_clause_parser_);
}
