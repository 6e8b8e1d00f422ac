package com.intellij.sql.dialects.exasol;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class ExaDmlParsing {
    // EXPLAIN VIRTUAL !(VALUES | IMPORT) top_query_expression
    public static boolean explain_virtual_expression(PsiBuilder b, int l) {
        // The guard makes the rule fail once the nesting depth l exceeds the parser's limit,
        // stopping runaway recursion.
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "explain_virtual_expression")) return false;
        // A cheap token check before any marker is created. Input not starting with EXPLAIN is
        // rejected with no side effects.
        if (!ExaGeneratedParserUtil.nextTokenIs(b, ExaTypes.EXA_EXPLAIN)) return false;
        boolean r, p;
        // The node is typed as a query expression, so EXPLAIN VIRTUAL wraps the query in the same
        // element kind the query itself produces.
        PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, ExaTypes.EXA_QUERY_EXPRESSION, null);
        // Pin index 1 means that once EXPLAIN is consumed, a missing VIRTUAL is reported as an
        // error and the match still counts, instead of the whole rule backtracking.
        r = ExaGeneratedParserUtil.consumeTokens(b, 1, ExaTypes.EXA_EXPLAIN, ExaTypes.EXA_VIRTUAL);
        // Everything after EXPLAIN VIRTUAL is pinned. Later failures are reported in place and do
        // not undo this rule.
        p = r;
        r = r && ExaGeneratedParserUtil.report_error_(b, explain_virtual_expression_2(b, l + 1));
        // p is tested rather than r, so the query is still parsed after a failed lookahead error.
        // That keeps the tree usable while typing.
        r = p && top_query_expression(b, l + 1) && r;
        ExaGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        // A pinned prefix counts as success even when r is false. The caller then stops trying
        // alternatives here.
        return r || p;
    }

    // !(VALUES | IMPORT)
    private static boolean explain_virtual_expression_2(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "explain_virtual_expression_2")) return false;
        boolean r;
        // The _NOT_ section rolls back whatever the inner rule consumed, so VALUES or IMPORT is
        // only peeked at and never eaten.
        PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NOT_);
        // This succeeds only when neither VALUES nor IMPORT follows. It keeps EXPLAIN VIRTUAL from
        // accepting those two query forms.
        r = !explain_virtual_expression_2_0(b, l + 1);
        ExaGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }

    // VALUES | IMPORT
    private static boolean explain_virtual_expression_2_0(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "explain_virtual_expression_2_0")) return false;
        boolean r;
        r = ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_VALUES);
        if (!r) r = ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_IMPORT);
        return r;
    }

    // TABLE table_reference
    public static boolean explicit_table_expression(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "explicit_table_expression")) return false;
        if (!ExaGeneratedParserUtil.nextTokenIs(b, ExaTypes.EXA_TABLE)) return false;
        boolean r;
        PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b);
        r = ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_TABLE);
        // The table name is parsed as a SQL table reference, so it resolves like any other table
        // name.
        r = r && ExaGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
        // The EXPLICIT_TABLE_EXPRESSION node is created only when r is true. On failure the marker
        // is rolled back and TABLE is unconsumed.
        ExaGeneratedParserUtil.exit_section_(b, m, ExaTypes.EXA_EXPLICIT_TABLE_EXPRESSION, r);
        return r;
    }

    /**
     * EXPORT (table_opt_column_list | parenthesized_top_query_expression) INTO
     * (dbms_export_dst | file_export_dst) error_clause?
     */
    public static boolean export_statement(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "export_statement")) return false;
        if (!ExaGeneratedParserUtil.nextTokenIs(b, ExaTypes.EXA_EXPORT)) return false;
        boolean r, p;
        PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, ExaTypes.EXA_EXPORT_STATEMENT, null);
        r = ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_EXPORT);
        // The pin comes after the source, so EXPORT with no table or parenthesized query fails
        // outright and the marker is dropped.
        r = r && export_statement_1(b, l + 1);
        p = r;
        // A missing INTO is reported, but parsing still goes on to the destination and the error
        // clause.
        r = r && ExaGeneratedParserUtil.report_error_(b, ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_INTO));
        r = p && ExaGeneratedParserUtil.report_error_(b, export_statement_3(b, l + 1)) && r;
        // The error clause is optional (export_statement_4 always returns true), so only the INTO
        // and destination checks can turn r false here.
        r = p && export_statement_4(b, l + 1) && r;
        ExaGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // table_opt_column_list | parenthesized_top_query_expression
    private static boolean export_statement_1(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "export_statement_1")) return false;
        boolean r;
        // The table form is tried first. The parenthesized query is only a fallback when no table
        // reference matches.
        r = ExaGeneratedParser.table_opt_column_list(b, l + 1);
        if (!r) r = parenthesized_top_query_expression(b, l + 1);
        return r;
    }

    // dbms_export_dst | file_export_dst
    private static boolean export_statement_3(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "export_statement_3")) return false;
        boolean r;
        r = dbms_export_dst(b, l + 1);
        if (!r) r = file_export_dst(b, l + 1);
        return r;
    }

    // error_clause ?
    private static boolean export_statement_4(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "export_statement_4")) return false;
        // The result is ignored because error_clause is optional. The rule succeeds whether or not
        // it matched.
        error_clause(b, l + 1);
        return true;
    }

    /**
     * This wraps the rule as a Parser object so meta rules such as p_opt_list can call it. The
     * depth goes up by one per call.
     */
    final static GeneratedParserUtilBase.Parser expression_list_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return expression_list(b, l + 1);
        }
    };
    // p_opt_list(expression_list) | value_expression
    static boolean expression_list(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "expression_list")) return false;
        boolean r;
        PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b);
        // A parenthesized list, possibly nested through this same parser, is tried before a bare
        // value expression. value_expression is only the fallback when the list fails.
        r = ExaGeneratedParser.p_opt_list(b, l + 1, expression_list_parser_);
        if (!r) r = ExaExpressionParsing.value_expression(b, l + 1);
        // Passing null as the type means no node is built. The tokens attach to whatever the
        // caller builds.
        ExaGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    final static GeneratedParserUtilBase.Parser join_condition_clause_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return join_condition_clause(b, l + 1);
        }
    };
    final static GeneratedParserUtilBase.Parser using_clause_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return using_clause(b, l + 1);
        }
    };
    /**
     * join_condition_clause | using_clause
     * context "ON clause" parseAndMarkError join_condition_clause_parser_
     * context "USING clause" parseAndMarkError using_clause_parser_
     */
    static boolean extra_join_condition(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "extra_join_condition")) return false;
        boolean r;
        PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b);
        // ON is tried before USING. The label is passed to parseAndMarkError along with the clause
        // parser.
        r = ExaGeneratedParserUtil.parseAndMarkError(b, l + 1, "ON clause", join_condition_clause_parser_);
        if (!r) r = ExaGeneratedParserUtil.parseAndMarkError(b, l + 1, "USING clause", using_clause_parser_);
        ExaGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    final static GeneratedParserUtilBase.Parser extra_value_expressions_0_1_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return extra_value_expressions_0_1(b, l + 1);
        }
    };
    /**
     * context "value" parseAndMarkError extra_value_expressions_0_1_parser_
     */
    static boolean extra_value_expressions(PsiBuilder b, int l) {
        // This only delegates, adding the "value" label. The recursion check happens inside the
        // wrapped rule.
        return ExaGeneratedParserUtil.parseAndMarkError(b, l + 1, "value", extra_value_expressions_0_1_parser_);
    }

    // (extra_value_expressions_0_1_0)+
    private static boolean extra_value_expressions_0_1(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "extra_value_expressions_0_1")) return false;
        boolean r;
        PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b);
        r = extra_value_expressions_0_1_0(b, l + 1);
        // At least one item is required. The loop only runs after the first one matched.
        while (r) {
            // The position is saved before each further attempt so the guard below can detect an
            // iteration that consumed nothing.
            int c = ExaGeneratedParserUtil.current_position_(b);
            if (!extra_value_expressions_0_1_0(b, l + 1)) break;
            // This stops the loop when an item matched without advancing, which would otherwise
            // repeat forever at the same position.
            if (!ExaGeneratedParserUtil.empty_element_parsed_guard_(b, "extra_value_expressions_0_1", c)) break;
        }
        ExaGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // AS? select_alias_condition value_expression
    private static boolean extra_value_expressions_0_1_0(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "extra_value_expressions_0_1_0")) return false;
        boolean r;
        PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b);
        r = extra_value_expressions_0_1_0_0(b, l + 1);
        r = r && select_alias_condition(b, l + 1);
        r = r && ExaExpressionParsing.value_expression(b, l + 1);
        ExaGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // AS?
    private static boolean extra_value_expressions_0_1_0_0(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "extra_value_expressions_0_1_0_0")) return false;
        // The result is ignored because AS is optional.
        ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_AS);
        return true;
    }

    // SIZE '=' NUMERIC | STATEMENT_TOKEN '=' NUMERIC | FORMAT '=' STRING | ALIGN '=' (LEFT|RIGHT|CENTER) | PADDING '=' STRING
    static boolean fbv_cols(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "fbv_cols")) return false;
        boolean r;
        PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b);
        // Each alternative starts with its own keyword, and a failed one rolls back before it
        // pins. So order only affects speed, not which option wins.
        r = fbv_cols_0(b, l + 1);
        if (!r) r = fbv_cols_1(b, l + 1);
        if (!r) r = fbv_cols_2(b, l + 1);
        if (!r) r = fbv_cols_3(b, l + 1);
        if (!r) r = fbv_cols_4(b, l + 1);
        ExaGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // SIZE '=' NUMERIC
    private static boolean fbv_cols_0(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "fbv_cols_0")) return false;
        boolean r, p;
        PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
        // After KEY '=' is consumed the option is pinned. A missing or malformed number is
        // reported but the option still counts. For example, "SIZE =" alone yields an error but no
        // backtrack.
        r = ExaGeneratedParserUtil.consumeTokens(b, 1, ExaTypes.EXA_SIZE, ExaTypes.EXA_OP_EQ);
        p = r;
        r = r && ExaGeneratedParserUtil.parseNumber(b, l + 1);
        ExaGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // STATEMENT_TOKEN '=' NUMERIC
    private static boolean fbv_cols_1(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "fbv_cols_1")) return false;
        boolean r, p;
        PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
        r = ExaGeneratedParserUtil.consumeTokens(b, 1, ExaTypes.EXA_STATEMENT_TOKEN, ExaTypes.EXA_OP_EQ);
        p = r;
        r = r && ExaGeneratedParserUtil.parseNumber(b, l + 1);
        ExaGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // FORMAT '=' STRING
    private static boolean fbv_cols_2(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "fbv_cols_2")) return false;
        boolean r, p;
        PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
        r = ExaGeneratedParserUtil.consumeTokens(b, 1, ExaTypes.EXA_FORMAT, ExaTypes.EXA_OP_EQ);
        p = r;
        r = r && ExaGeneratedParserUtil.parseString(b, l + 1);
        ExaGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // ALIGN '=' (LEFT|RIGHT|CENTER)
    private static boolean fbv_cols_3(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "fbv_cols_3")) return false;
        boolean r, p;
        PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
        r = ExaGeneratedParserUtil.consumeTokens(b, 1, ExaTypes.EXA_ALIGN, ExaTypes.EXA_OP_EQ);
        p = r;
        // Any token other than LEFT, RIGHT or CENTER after ALIGN = is reported as an error within
        // this pinned option.
        r = r && fbv_cols_3_2(b, l + 1);
        ExaGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // LEFT|RIGHT|CENTER
    private static boolean fbv_cols_3_2(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "fbv_cols_3_2")) return false;
        boolean r;
        r = ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_LEFT);
        if (!r) r = ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_RIGHT);
        if (!r) r = ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_CENTER);
        return r;
    }

    // PADDING '=' STRING
    private static boolean fbv_cols_4(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "fbv_cols_4")) return false;
        boolean r, p;
        PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
        r = ExaGeneratedParserUtil.consumeTokens(b, 1, ExaTypes.EXA_PADDING, ExaTypes.EXA_OP_EQ);
        p = r;
        r = r && ExaGeneratedParserUtil.parseString(b, l + 1);
        ExaGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    final static GeneratedParserUtilBase.Parser file_export_dst_0_0_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_CSV);
        }
    };
    final static GeneratedParserUtilBase.Parser file_export_dst_0_0_1_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return file_export_dst_0_0_1_0_0(b, l + 1);
        }
    };
    final static GeneratedParserUtilBase.Parser file_export_dst_0_1_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_FBV);
        }
    };
    final static GeneratedParserUtilBase.Parser file_export_dst_0_1_1_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return file_export_dst_0_1_1_0_0(b, l + 1);
        }
    };
    /**
     * ((files_desc(CSV) p_list(csv_cols+)?) | (files_desc(FBV) p_list(fbv_cols+)?))
     * file_out_opt*
     */
    static boolean file_export_dst(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "file_export_dst")) return false;
        boolean r, p;
        PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
        // Only the CSV or FBV description is pinned. Trailing options are parsed afterwards and
        // never undo it.
        r = file_export_dst_0(b, l + 1);
        p = r;
        r = r && file_export_dst_1(b, l + 1);
        ExaGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // files_desc(CSV) p_list(csv_cols+)?
    // | files_desc(FBV) p_list(fbv_cols+)?
    private static boolean file_export_dst_0(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "file_export_dst_0")) return false;
        boolean r;
        PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b);
        r = file_export_dst_0_0(b, l + 1);
        if (!r) r = file_export_dst_0_1(b, l + 1);
        ExaGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // files_desc(CSV) p_list(csv_cols+)?
    private static boolean file_export_dst_0_0(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "file_export_dst_0_0")) return false;
        boolean r, p;
        PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
        // The format keyword is passed in as a Parser, so one files_desc rule serves both CSV and
        // FBV.
        r = files_desc(b, l + 1, file_export_dst_0_0_0_0_parser_);
        p = r;
        r = r && file_export_dst_0_0_1(b, l + 1);
        ExaGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // p_list(csv_cols+)?
    private static boolean file_export_dst_0_0_1(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "file_export_dst_0_0_1")) return false;
        // The column list is optional, so its result is discarded and the rule always succeeds.
        ExaGeneratedParser.p_list(b, l + 1, file_export_dst_0_0_1_0_0_parser_);
        return true;
    }

    // csv_cols+
    private static boolean file_export_dst_0_0_1_0_0(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "file_export_dst_0_0_1_0_0")) return false;
        boolean r;
        PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b);
        r = csv_cols(b, l + 1);
        // One or more column entries. The first must match, and each further match must advance
        // past the saved position.
        while (r) {
            int c = ExaGeneratedParserUtil.current_position_(b);
            if (!csv_cols(b, l + 1)) break;
            if (!ExaGeneratedParserUtil.empty_element_parsed_guard_(b, "file_export_dst_0_0_1_0_0", c)) break;
        }
        ExaGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // files_desc(FBV) p_list(fbv_cols+)?
    private static boolean file_export_dst_0_1(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "file_export_dst_0_1")) return false;
        boolean r, p;
        PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
        r = files_desc(b, l + 1, file_export_dst_0_1_0_0_parser_);
        p = r;
        r = r && file_export_dst_0_1_1(b, l + 1);
        ExaGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // p_list(fbv_cols+)?
    private static boolean file_export_dst_0_1_1(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "file_export_dst_0_1_1")) return false;
        ExaGeneratedParser.p_list(b, l + 1, file_export_dst_0_1_1_0_0_parser_);
        return true;
    }

    // fbv_cols+
    private static boolean file_export_dst_0_1_1_0_0(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "file_export_dst_0_1_1_0_0")) return false;
        boolean r;
        PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b);
        r = fbv_cols(b, l + 1);
        while (r) {
            int c = ExaGeneratedParserUtil.current_position_(b);
            if (!fbv_cols(b, l + 1)) break;
            if (!ExaGeneratedParserUtil.empty_element_parsed_guard_(b, "file_export_dst_0_1_1_0_0", c)) break;
        }
        ExaGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // file_out_opt*
    private static boolean file_export_dst_1(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "file_export_dst_1")) return false;
        int c;
        // Zero or more trailing options. The loop ends on the first failure or on a match that
        // consumed nothing.
        while (true) {
            c = ExaGeneratedParserUtil.current_position_(b);
            if (!file_out_opt(b, l + 1)) break;
            if (!ExaGeneratedParserUtil.empty_element_parsed_guard_(b, "file_export_dst_1", c)) break;
        }
        // This always returns true because zero options is valid.
        return true;
    }

    // file_import_src_0 file_import_src_1, pinned on the first part
    static boolean file_import_src(PsiBuilder b, int l) {
        if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "file_import_src")) return false;
        boolean r, p;
        PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
        // As in the export destination, only the first part is pinned. A failure in the second
        // part is reported but keeps the match.
        r = file_import_src_0(b, l + 1);
        p = r;
        r = r && file_import_src_1(b, l + 1);
        ExaGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }
}
