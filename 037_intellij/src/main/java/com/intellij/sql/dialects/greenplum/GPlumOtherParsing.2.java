package com.intellij.sql.dialects.greenplum;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;

/**
 * Parsing rules for Greenplum COPY statements and their options.
 */
public class GPlumOtherParsing
{
    // (GPLUM_FORCE GPLUM_NOT GPLUM_NULL column_list)?
    private static boolean copy_from_option_5_2(PsiBuilder b, int l)
    {
        // Every rule refuses to go deeper than the allowed nesting depth, and each call passes l +
        // 1 so the depth reflects the nesting.
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_from_option_5_2")) return false;
        // The result is ignored, so this optional part always succeeds. A pinned partial match
        // still leaves its error.
        copy_from_option_5_2_0(b, l + 1);
        return true;
    }

    /* ********************************************************** */
// GPLUM_FORCE GPLUM_NOT GPLUM_NULL column_list
    private static boolean copy_from_option_5_2_0(PsiBuilder b, int l)
    {
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_from_option_5_2_0")) return false;
        boolean r, p;
        PsiBuilder.Marker m = GPlumGeneratedParserUtil.enter_section_(b, l, 0);
        r = GPlumGeneratedParserUtil.consumeTokens(b, 1, GPlumTypes.GPLUM_FORCE, GPlumTypes.GPLUM_NOT, GPlumTypes.GPLUM_NULL);
        // Pinned after FORCE: "FORCE NOT" with no NULL is an error, not a rewind. The optional
        // wrapper above cannot undo it either.
        p = r; // pin = 1
        r = r && GPlumGeneratedParser.column_list(b, l + 1);
        GPlumGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        // Once the first token matched (p), this returns true even if column_list failed. The
        // missing part is reported as an error and the consumed tokens stay in the tree rather
        // than being rolled back.
        return r || p;
    }

    /* ********************************************************** */
// GPLUM_ESCAPE GPLUM_AS? string_literal
    private static boolean copy_from_option_7(PsiBuilder b, int l)
    {
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_from_option_7")) return false;
        boolean r, p;
        PsiBuilder.Marker m = GPlumGeneratedParserUtil.enter_section_(b, l, 0);
        r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_ESCAPE);
        p = r; // pin = 1
        r = r && GPlumGeneratedParserUtil.report_error_(b, copy_from_option_7_1(b, l + 1));
        // Pinned on ESCAPE: if the string literal is missing, the rule still returns true and an
        // error is marked after ESCAPE.
        r = p && GPlumGeneratedParserUtil.parseStringLiteral(b, l + 1) && r;
        GPlumGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // GPLUM_AS?
    private static boolean copy_from_option_7_1(PsiBuilder b, int l)
    {
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_from_option_7_1")) return false;
        GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_AS);
        return true;
    }

    /* ********************************************************** */
// GPLUM_NEWLINE GPLUM_AS? string_literal
    private static boolean copy_from_option_9(PsiBuilder b, int l)
    {
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_from_option_9")) return false;
        boolean r, p;
        PsiBuilder.Marker m = GPlumGeneratedParserUtil.enter_section_(b, l, 0);
        r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_NEWLINE);
        p = r; // pin = 1
        r = r && GPlumGeneratedParserUtil.report_error_(b, copy_from_option_9_1(b, l + 1));
        r = p && GPlumGeneratedParserUtil.parseStringLiteral(b, l + 1) && r;
        GPlumGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // GPLUM_AS?
    private static boolean copy_from_option_9_1(PsiBuilder b, int l)
    {
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_from_option_9_1")) return false;
        GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_AS);
        return true;
    }

    /* ********************************************************** */
// [GPLUM_USING? GPLUM_DELIMITERS string] [GPLUM_WITH GPLUM_NULL GPLUM_AS string] GPLUM_WITH? item_option*
    static boolean copy_options(PsiBuilder b, int l, GeneratedParserUtilBase.Parser item_option_parser_)
    {
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_options")) return false;
        boolean r;
        PsiBuilder.Marker m = GPlumGeneratedParserUtil.enter_section_(b);
        r = copy_options_0(b, l + 1);
        // Parts 0 and 1 always return true, and so does part 2. copy_options therefore never fails
        // and can match nothing. The report_error_ wrappers placed around it by callers never fire
        // on its account.
        r = r && copy_options_1(b, l + 1);
        r = r && copy_options_2(b, l + 1, item_option_parser_);
        GPlumGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // [GPLUM_USING? GPLUM_DELIMITERS string] [GPLUM_WITH GPLUM_NULL GPLUM_AS string]
    private static boolean copy_options_0(PsiBuilder b, int l)
    {
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_options_0")) return false;
        // Whatever opt_seq returns is ignored, so the delimiters and null clauses are optional as
        // a group.
        GPlumGeneratedParser.opt_seq(b, l + 1, copy_options_0_0_0_parser_, copy_options_0_0_1_parser_);
        return true;
    }

    // GPLUM_USING? GPLUM_DELIMITERS string
    private static boolean copy_options_0_0_0(PsiBuilder b, int l)
    {
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_options_0_0_0")) return false;
        boolean r;
        PsiBuilder.Marker m = GPlumGeneratedParserUtil.enter_section_(b);
        r = copy_options_0_0_0_0(b, l + 1);
        // Not pinned: "USING" with no DELIMITERS rolls back completely, leaving USING for the
        // following parts to see.
        r = r && GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_DELIMITERS);
        r = r && GPlumGeneratedParserUtil.parseString(b, l + 1);
        GPlumGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // GPLUM_USING?
    private static boolean copy_options_0_0_0_0(PsiBuilder b, int l)
    {
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_options_0_0_0_0")) return false;
        GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_USING);
        return true;
    }

    // GPLUM_WITH GPLUM_NULL GPLUM_AS string
    private static boolean copy_options_0_0_1(PsiBuilder b, int l)
    {
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_options_0_0_1")) return false;
        boolean r;
        PsiBuilder.Marker m = GPlumGeneratedParserUtil.enter_section_(b);
        // Pin 0 means no pin: all three keywords and the string must be present. Otherwise the
        // section rolls back and nothing is consumed.
        r = GPlumGeneratedParserUtil.consumeTokens(b, 0, GPlumTypes.GPLUM_WITH, GPlumTypes.GPLUM_NULL, GPlumTypes.GPLUM_AS);
        r = r && GPlumGeneratedParserUtil.parseString(b, l + 1);
        GPlumGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // GPLUM_WITH?
    private static boolean copy_options_1(PsiBuilder b, int l)
    {
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_options_1")) return false;
        GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_WITH);
        return true;
    }

    // item_option*
    private static boolean copy_options_2(PsiBuilder b, int l, GeneratedParserUtilBase.Parser item_option_parser_)
    {
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_options_2")) return false;
        int c;
        do
        {
            // Read before each attempt so the guard below can tell whether the item consumed
            // anything.
            c = GPlumGeneratedParserUtil.current_position_(b);
        }
        while (item_option_parser_.parse(b, l) && GPlumGeneratedParserUtil.empty_element_parsed_guard_(b, "copy_options_2", c));
        return true;
    }

    /* ********************************************************** */
// GPLUM_COPY (table_copy_target (GPLUM_FROM (GPLUM_STDIN | GPLUM_PROGRAM? string) copy_options log_errors_clause? | GPLUM_TO (GPLUM_STDOUT | GPLUM_PROGRAM? string) copy_options ignore_partitions_clause?)
// 							| GPLUM_LEFT_PAREN returning_expression GPLUM_RIGHT_PAREN GPLUM_TO (GPLUM_STDOUT | GPLUM_PROGRAM? string) copy_options)
    public static boolean copy_statement(PsiBuilder b, int l)
    {
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_statement")) return false;
        // Quick exit before any marker is opened, so a statement that does not start with COPY
        // costs nothing and leaves no node.
        if (!GPlumGeneratedParserUtil.nextTokenIs(b, GPlumTypes.GPLUM_COPY)) return false;
        boolean r, p;
        // This marker becomes the COPY statement node when the section closes. With the pin on
        // COPY, even a broken statement still produces that node.
        PsiBuilder.Marker m = GPlumGeneratedParserUtil.enter_section_(b, l, 0, GPlumTypes.GPLUM_COPY_STATEMENT, null);
        r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_COPY);
        // After COPY everything is committed: the statement rule never fails once the keyword is
        // consumed.
        p = r; // pin = 1
        r = r && copy_statement_1(b, l + 1);
        GPlumGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // table_copy_target (GPLUM_FROM ... | GPLUM_TO ...)
    // 							| GPLUM_LEFT_PAREN returning_expression GPLUM_RIGHT_PAREN GPLUM_TO (GPLUM_STDOUT | GPLUM_PROGRAM? string) copy_options
    private static boolean copy_statement_1(PsiBuilder b, int l)
    {
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1")) return false;
        boolean r;
        PsiBuilder.Marker m = GPlumGeneratedParserUtil.enter_section_(b);
        r = copy_statement_1_0(b, l + 1);
        // The table form is tried first. Once table_copy_target matches it is pinned, so a missing
        // FROM/TO is reported there and the parenthesised form is never tried. Only a failed table
        // target rolls back and falls through to "(".
        if (!r) r = copy_statement_1_1(b, l + 1);
        GPlumGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // table_copy_target (GPLUM_FROM (GPLUM_STDIN | GPLUM_PROGRAM? string) copy_options log_errors_clause? | GPLUM_TO (GPLUM_STDOUT | GPLUM_PROGRAM? string) copy_options ignore_partitions_clause?)
    private static boolean copy_statement_1_0(PsiBuilder b, int l)
    {
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_0")) return false;
        boolean r, p;
        PsiBuilder.Marker m = GPlumGeneratedParserUtil.enter_section_(b, l, 0);
        r = GPlumOtherParsing.table_copy_target(b, l + 1);
        // Pinning on the target means any text after a recognised table belongs to this branch,
        // even when it is malformed.
        p = r; // pin = 1
        r = r && copy_statement_1_0_1(b, l + 1);
        GPlumGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // GPLUM_FROM (GPLUM_STDIN | GPLUM_PROGRAM? string) copy_options log_errors_clause? | GPLUM_TO (GPLUM_STDOUT | GPLUM_PROGRAM? string) copy_options ignore_partitions_clause?
    private static boolean copy_statement_1_0_1(PsiBuilder b, int l)
    {
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_0_1")) return false;
        boolean r;
        PsiBuilder.Marker m = GPlumGeneratedParserUtil.enter_section_(b);
        r = copy_statement_1_0_1_0(b, l + 1);
        if (!r) r = copy_statement_1_0_1_1(b, l + 1);
        GPlumGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // GPLUM_FROM (GPLUM_STDIN | GPLUM_PROGRAM? string) copy_options log_errors_clause?
    private static boolean copy_statement_1_0_1_0(PsiBuilder b, int l)
    {
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_0_1_0")) return false;
        boolean r, p;
        PsiBuilder.Marker m = GPlumGeneratedParserUtil.enter_section_(b, l, 0);
        r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_FROM);
        p = r; // pin = 1
        r = r && GPlumGeneratedParserUtil.report_error_(b, copy_statement_1_0_1_0_1(b, l + 1));
        // The option call comes before "&& r" so it still runs after the source part failed, as
        // long as FROM matched. One bad part produces one error and parsing carries on instead of
        // dropping the rest of the statement.
        r = p && GPlumGeneratedParserUtil.report_error_(b, copy_statement_1_0_1_0_2(b, l + 1)) && r;
        // Same order here: the log errors clause is still tried when an earlier part of the FROM
        // branch failed.
        r = p && copy_statement_1_0_1_0_3(b, l + 1) && r;
        GPlumGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // GPLUM_STDIN | GPLUM_PROGRAM? string
    private static boolean copy_statement_1_0_1_0_1(PsiBuilder b, int l)
    {
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_0_1_0_1")) return false;
        boolean r;
        PsiBuilder.Marker m = GPlumGeneratedParserUtil.enter_section_(b);
        r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_STDIN);
        // STDIN is checked first. Otherwise a string, with or without PROGRAM, is expected, and
        // its failure becomes an error rather than a failed choice.
        if (!r) r = copy_statement_1_0_1_0_1_1(b, l + 1);
        GPlumGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // GPLUM_PROGRAM? string
    private static boolean copy_statement_1_0_1_0_1_1(PsiBuilder b, int l)
    {
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_0_1_0_1_1")) return false;
        boolean r, p;
        PsiBuilder.Marker m = GPlumGeneratedParserUtil.enter_section_(b, l, 0);
        r = copy_statement_1_0_1_0_1_1_0(b, l + 1);
        p = r; // pin = 1
        // Pinned even when PROGRAM was absent, because the optional part always succeeds. A failed
        // string is then reported here, which makes this the last alternative of its choice.
        r = r && GPlumGeneratedParserUtil.parseString(b, l + 1);
        GPlumGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // GPLUM_PROGRAM?
    private static boolean copy_statement_1_0_1_0_1_1_0(PsiBuilder b, int l)
    {
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_0_1_0_1_1_0")) return false;
        GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_PROGRAM);
        return true;
    }

    // copy_options with copy_from_option items, optional
    private static boolean copy_statement_1_0_1_0_2(PsiBuilder b, int l)
    {
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_0_1_0_2")) return false;
        // The FROM direction gets copy_from_option items and the TO directions get copy_to_option
        // items. Both share the same delimiters, null and WITH prefix.
        copy_options(b, l + 1, GPlumOtherParsing.copy_from_option_parser_);
        return true;
    }

    // log_errors_clause?
    private static boolean copy_statement_1_0_1_0_3(PsiBuilder b, int l)
    {
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_0_1_0_3")) return false;
        log_errors_clause(b, l + 1);
        return true;
    }

    // GPLUM_TO (GPLUM_STDOUT | GPLUM_PROGRAM? string) copy_options ignore_partitions_clause?
    private static boolean copy_statement_1_0_1_1(PsiBuilder b, int l)
    {
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_0_1_1")) return false;
        boolean r, p;
        PsiBuilder.Marker m = GPlumGeneratedParserUtil.enter_section_(b, l, 0);
        r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_TO);
        p = r; // pin = 1
        r = r && GPlumGeneratedParserUtil.report_error_(b, copy_statement_1_0_1_1_1(b, l + 1));
        // As in the FROM branch, the options and the ignore partitions clause are still tried
        // after a bad target, because FROM and TO are pinned in the same way.
        r = p && GPlumGeneratedParserUtil.report_error_(b, copy_statement_1_0_1_1_2(b, l + 1)) && r;
        r = p && copy_statement_1_0_1_1_3(b, l + 1) && r;
        GPlumGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // GPLUM_STDOUT | GPLUM_PROGRAM? string
    private static boolean copy_statement_1_0_1_1_1(PsiBuilder b, int l)
    {
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_0_1_1_1")) return false;
        boolean r;
        PsiBuilder.Marker m = GPlumGeneratedParserUtil.enter_section_(b);
        r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_STDOUT);
        if (!r) r = copy_statement_1_0_1_1_1_1(b, l + 1);
        GPlumGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // GPLUM_PROGRAM? string
    private static boolean copy_statement_1_0_1_1_1_1(PsiBuilder b, int l)
    {
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_0_1_1_1_1")) return false;
        boolean r, p;
        PsiBuilder.Marker m = GPlumGeneratedParserUtil.enter_section_(b, l, 0);
        r = copy_statement_1_0_1_1_1_1_0(b, l + 1);
        p = r; // pin = 1
        r = r && GPlumGeneratedParserUtil.parseString(b, l + 1);
        GPlumGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // GPLUM_PROGRAM?
    private static boolean copy_statement_1_0_1_1_1_1_0(PsiBuilder b, int l)
    {
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_0_1_1_1_1_0")) return false;
        GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_PROGRAM);
        return true;
    }

    // copy_options with copy_to_option items, optional
    private static boolean copy_statement_1_0_1_1_2(PsiBuilder b, int l)
    {
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_0_1_1_2")) return false;
        copy_options(b, l + 1, GPlumOtherParsing.copy_to_option_parser_);
        return true;
    }

    // ignore_partitions_clause?
    private static boolean copy_statement_1_0_1_1_3(PsiBuilder b, int l)
    {
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_0_1_1_3")) return false;
        ignore_partitions_clause(b, l + 1);
        return true;
    }

    // GPLUM_LEFT_PAREN returning_expression GPLUM_RIGHT_PAREN GPLUM_TO (GPLUM_STDOUT | GPLUM_PROGRAM? string) copy_options
    private static boolean copy_statement_1_1(PsiBuilder b, int l)
    {
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_1")) return false;
        boolean r, p;
        PsiBuilder.Marker m = GPlumGeneratedParserUtil.enter_section_(b, l, 0);
        r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_LEFT_PAREN);
        p = r; // pin = 1
        // After "(" the form is committed, so a bad expression becomes an error here rather than a
        // fallback.
        r = r && GPlumGeneratedParserUtil.report_error_(b, GPlumDmlParsing.returning_expression(b, l + 1));
        // RIGHT_PAREN and TO are matched as one step. If either is missing, a single error is
        // reported and the target and options are still attempted.
        r = p && GPlumGeneratedParserUtil.report_error_(b, GPlumGeneratedParserUtil.consumeTokens(b, -1, GPlumTypes.GPLUM_RIGHT_PAREN, GPlumTypes.GPLUM_TO)) && r;
        r = p && GPlumGeneratedParserUtil.report_error_(b, copy_statement_1_1_4(b, l + 1)) && r;
        r = p && copy_statement_1_1_5(b, l + 1) && r;
        GPlumGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // GPLUM_STDOUT | GPLUM_PROGRAM? string
    private static boolean copy_statement_1_1_4(PsiBuilder b, int l)
    {
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_1_4")) return false;
        boolean r;
        PsiBuilder.Marker m = GPlumGeneratedParserUtil.enter_section_(b);
        r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_STDOUT);
        if (!r) r = copy_statement_1_1_4_1(b, l + 1);
        GPlumGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // GPLUM_PROGRAM? string
    private static boolean copy_statement_1_1_4_1(PsiBuilder b, int l)
    {
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_1_4_1")) return false;
        boolean r, p;
        PsiBuilder.Marker m = GPlumGeneratedParserUtil.enter_section_(b, l, 0);
        r = copy_statement_1_1_4_1_0(b, l + 1);
        p = r; // pin = 1
        r = r && GPlumGeneratedParserUtil.parseString(b, l + 1);
        GPlumGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // GPLUM_PROGRAM?
    private static boolean copy_statement_1_1_4_1_0(PsiBuilder b, int l)
    {
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_1_4_1_0")) return false;
        GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_PROGRAM);
        return true;
    }

    // copy_options with copy_to_option items, optional
    private static boolean copy_statement_1_1_5(PsiBuilder b, int l)
    {
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_1_5")) return false;
        copy_options(b, l + 1, GPlumOtherParsing.copy_to_option_parser_);
        return true;
    }

    /**
     * These shared parser objects let copy_options take its item rule as an argument. Each one
     * adds one level of depth, like a direct call.
     */
    static final GeneratedParserUtilBase.Parser copy_from_option_parser_ = new GeneratedParserUtilBase.Parser()
    {
        public boolean parse(PsiBuilder b, int l)
        {
            return copy_from_option(b, l + 1);
        }
    };

    static final GeneratedParserUtilBase.Parser copy_options_0_0_0_parser_ = new GeneratedParserUtilBase.Parser()
    {
        public boolean parse(PsiBuilder b, int l)
        {
            return copy_options_0_0_0(b, l + 1);
        }
    };

    static final GeneratedParserUtilBase.Parser copy_options_0_0_1_parser_ = new GeneratedParserUtilBase.Parser()
    {
        public boolean parse(PsiBuilder b, int l)
        {
            return copy_options_0_0_1(b, l + 1);
        }
    };

    static final GeneratedParserUtilBase.Parser copy_to_option_parser_ = new GeneratedParserUtilBase.Parser()
    {
        public boolean parse(PsiBuilder b, int l)
        {
            return copy_to_option(b, l + 1);
        }
    };

    /* ********************************************************** */
// GPLUM_BINARY | GPLUM_OIDS | GPLUM_FREEZE | copy_to_option_3 | copy_to_option_4 | copy_to_option_5
// 						| GPLUM_HEADER | copy_to_option_7 | GPLUM_ON GPLUM_SEGMENT
    static boolean copy_to_option(PsiBuilder b, int l)
    {
        // Ordered choice: the first alternative that matches wins, and a failure rolls the whole
        // section back so the caller's loop ends cleanly.
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_to_option")) return false;
        boolean r;
        PsiBuilder.Marker m = GPlumGeneratedParserUtil.enter_section_(b);
        r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_BINARY);
        if (!r) r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_OIDS);
        if (!r) r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_FREEZE);
        if (!r) r = copy_to_option_3(b, l + 1);
        if (!r) r = copy_to_option_4(b, l + 1);
        if (!r) r = copy_to_option_5(b, l + 1);
        if (!r) r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_HEADER);
        if (!r) r = copy_to_option_7(b, l + 1);
        // ON alone does not match: both ON and SEGMENT are needed for this alternative.
        if (!r) r = GPlumGeneratedParserUtil.parseTokens(b, 1, GPlumTypes.GPLUM_ON, GPlumTypes.GPLUM_SEGMENT);
        GPlumGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

}
