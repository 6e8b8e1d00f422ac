package com.intellij.sql.dialects.hive;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class HiveDmlParsing {
    /**
     * Wraps named_query_definition as a Parser object so comma_list can call it once per item. The
     * level is raised by one, just as a direct call would raise it.
     */
    static final GeneratedParserUtilBase.Parser named_query_definition_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder builder_, int level_) {
            return HiveDmlParsing.named_query_definition(builder_, level_ + 1);
        }
    };
    /**
     * Recovery predicate for named_query_body. After a failed body, tokens are skipped until it
     * matches, so the closing parenthesis is left for named_query_definition to consume.
     */
    static final GeneratedParserUtilBase.Parser paren_semicolon_recover_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder builder_, int level_) {
            return HiveGeneratedParser.paren_semicolon_recover(builder_, level_ + 1);
        }
    };

    /**
     * ( HiveTypes.HIVE_OUTER )?
     */
    private static boolean lateral_view_join_expression_2(PsiBuilder builder_, int level_) {
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "lateral_view_join_expression_2")) return false;
        // OUTER is optional. This always returns true, whether or not OUTER was consumed.
        HiveGeneratedParserUtil.consumeToken(builder_, HiveTypes.HIVE_OUTER);
        return true;
    }

    /**
     * inner_table_op_tail
     */
    static boolean left_inner_table_op_tail(PsiBuilder builder_, int level_) {
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "left_inner_table_op_tail")) return false;
        boolean r_;
        // Flag 4 is passed to enter_section_ where other sections here pass 0. This section wraps
        // inner_table_op_tail and adds no node type of its own.
        PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(builder_, level_, 4);
        r_ = inner_table_op_tail(builder_, level_ + 1);
        HiveGeneratedParserUtil.exit_section_(builder_, level_, m_, r_, false, null);
        return r_;
    }

    /**
     * HiveTypes.HIVE_LEFT HiveTypes.HIVE_JOIN
     */
    static boolean left_join(PsiBuilder builder_, int level_) {
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "left_join")) return false;
        // Returns false without consuming anything when LEFT is absent, so callers can try other
        // alternatives.
        if (!HiveGeneratedParserUtil.nextTokenIs(builder_, HiveTypes.HIVE_LEFT)) return false;
        boolean r_, p_;
        PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(builder_, level_, 0);
        // With pin 1, LEFT followed by anything other than JOIN still returns true, and JOIN is
        // reported as missing.
        r_ = HiveGeneratedParserUtil.consumeTokens(builder_, 1, HiveTypes.HIVE_LEFT, HiveTypes.HIVE_JOIN);
        p_ = r_; // pin = 1
        HiveGeneratedParserUtil.exit_section_(builder_, level_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * HiveTypes.HIVE_LIMIT NUMBER ( limit_offset_clause_2_0 )?
     */
    public static boolean limit_offset_clause(PsiBuilder builder_, int level_) {
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "limit_offset_clause")) return false;
        if (!HiveGeneratedParserUtil.nextTokenIs(builder_, HiveTypes.HIVE_LIMIT)) return false;
        boolean r_, p_;
        PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(builder_, level_, 0, HiveTypes.HIVE_LIMIT_OFFSET_CLAUSE, null);
        // Once LIMIT is consumed the clause is pinned. For example, in "LIMIT x", the bad number
        // is reported, but the clause and its node are kept.
        r_ = HiveGeneratedParserUtil.consumeToken(builder_, HiveTypes.HIVE_LIMIT);
        p_ = r_; // pin = 1
        r_ = r_ && HiveGeneratedParserUtil.report_error_(builder_, HiveGeneratedParserUtil.parseNumber(builder_, level_ + 1));
        // limit_offset_clause_2 always returns true, so the result depends only on LIMIT and the
        // number.
        r_ = p_ && limit_offset_clause_2(builder_, level_ + 1) && r_;
        HiveGeneratedParserUtil.exit_section_(builder_, level_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * ( limit_offset_clause_2_0 )?
     */
    private static boolean limit_offset_clause_2(PsiBuilder builder_, int level_) {
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "limit_offset_clause_2")) return false;
        limit_offset_clause_2_0(builder_, level_ + 1);
        return true;
    }

    /**
     * limit_offset_clause_2_0_0 | limit_offset_clause_2_0_1
     */
    private static boolean limit_offset_clause_2_0(PsiBuilder builder_, int level_) {
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "limit_offset_clause_2_0")) return false;
        boolean r_;
        PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(builder_);
        // The comma form is tried first. Both forms pin on their first token. So "LIMIT 10 ," with
        // no number still takes the comma branch with an error, and OFFSET is not tried.
        r_ = limit_offset_clause_2_0_0(builder_, level_ + 1);
        // Covers "LIMIT 10 OFFSET 5".
        if (!r_) r_ = limit_offset_clause_2_0_1(builder_, level_ + 1);
        HiveGeneratedParserUtil.exit_section_(builder_, m_, null, r_);
        return r_;
    }

    /**
     * HiveTypes.HIVE_COMMA NUMBER
     */
    private static boolean limit_offset_clause_2_0_0(PsiBuilder builder_, int level_) {
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "limit_offset_clause_2_0_0")) return false;
        boolean r_, p_;
        PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(builder_, level_, 0);
        r_ = HiveGeneratedParserUtil.consumeToken(builder_, HiveTypes.HIVE_COMMA);
        p_ = r_; // pin = HiveTypes.HIVE_COMMA
        r_ = r_ && HiveGeneratedParserUtil.parseNumber(builder_, level_ + 1);
        HiveGeneratedParserUtil.exit_section_(builder_, level_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * HiveTypes.HIVE_OFFSET NUMBER
     */
    private static boolean limit_offset_clause_2_0_1(PsiBuilder builder_, int level_) {
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "limit_offset_clause_2_0_1")) return false;
        boolean r_, p_;
        PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(builder_, level_, 0);
        r_ = HiveGeneratedParserUtil.consumeToken(builder_, HiveTypes.HIVE_OFFSET);
        p_ = r_; // pin = 1
        r_ = r_ && HiveGeneratedParserUtil.parseNumber(builder_, level_ + 1);
        HiveGeneratedParserUtil.exit_section_(builder_, level_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * HiveTypes.HIVE_LOAD HiveTypes.HIVE_DATA ( HiveTypes.HIVE_LOCAL )? HiveTypes.HIVE_INPATH string ( HiveTypes.HIVE_OVERWRITE )? into_table_clause ( partition_clause )? ( inputformat_clause serde_clause )?
     */
    public static boolean load_statement(PsiBuilder builder_, int level_) {
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "load_statement")) return false;
        if (!HiveGeneratedParserUtil.nextTokenIs(builder_, HiveTypes.HIVE_LOAD)) return false;
        boolean r_, p_;
        PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(builder_, level_, 0, HiveTypes.HIVE_LOAD_STATEMENT, null);
        r_ = HiveGeneratedParserUtil.consumeTokens(builder_, 1, HiveTypes.HIVE_LOAD, HiveTypes.HIVE_DATA);
        p_ = r_; // pin = 1
        // A missing DATA after LOAD does not stop the statement. consumeTokens with pin 1 succeeds
        // once LOAD alone is consumed and reports DATA as missing.
        r_ = r_ && HiveGeneratedParserUtil.report_error_(builder_, load_statement_2(builder_, level_ + 1));
        // From here on, each element runs whenever the section is pinned, even if an earlier
        // element failed. Parsing continues past errors, and r_ stays false once any element has
        // failed.
        r_ = p_ && HiveGeneratedParserUtil.report_error_(builder_, HiveGeneratedParserUtil.consumeToken(builder_, HiveTypes.HIVE_INPATH)) && r_;
        r_ = p_ && HiveGeneratedParserUtil.report_error_(builder_, HiveGeneratedParserUtil.parseString(builder_, level_ + 1)) && r_;
        r_ = p_ && HiveGeneratedParserUtil.report_error_(builder_, load_statement_5(builder_, level_ + 1)) && r_;
        r_ = p_ && HiveGeneratedParserUtil.report_error_(builder_, into_table_clause(builder_, level_ + 1)) && r_;
        r_ = p_ && HiveGeneratedParserUtil.report_error_(builder_, load_statement_7(builder_, level_ + 1)) && r_;
        r_ = p_ && load_statement_8(builder_, level_ + 1) && r_;
        HiveGeneratedParserUtil.exit_section_(builder_, level_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * ( HiveTypes.HIVE_LOCAL )?
     */
    private static boolean load_statement_2(PsiBuilder builder_, int level_) {
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "load_statement_2")) return false;
        // LOCAL is optional. The result is true either way.
        HiveGeneratedParserUtil.consumeToken(builder_, HiveTypes.HIVE_LOCAL);
        return true;
    }

    /**
     * ( HiveTypes.HIVE_OVERWRITE )?
     */
    private static boolean load_statement_5(PsiBuilder builder_, int level_) {
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "load_statement_5")) return false;
        HiveGeneratedParserUtil.consumeToken(builder_, HiveTypes.HIVE_OVERWRITE);
        return true;
    }

    /**
     * ( partition_clause )?
     */
    private static boolean load_statement_7(PsiBuilder builder_, int level_) {
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "load_statement_7")) return false;
        // The partition clause is optional. Its own result is ignored.
        HiveDdlParsing.partition_clause(builder_, level_ + 1);
        return true;
    }

    /**
     * ( load_statement_8_0 )?
     */
    private static boolean load_statement_8(PsiBuilder builder_, int level_) {
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "load_statement_8")) return false;
        load_statement_8_0(builder_, level_ + 1);
        return true;
    }

    /**
     * inputformat_clause serde_clause
     */
    private static boolean load_statement_8_0(PsiBuilder builder_, int level_) {
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "load_statement_8_0")) return false;
        boolean r_;
        // This is a plain section with no pin. If inputformat_clause parses but serde_clause does
        // not, exit_section_ rolls back to before the input format. The pair then counts as
        // absent, and the tokens stay for the caller.
        PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(builder_);
        r_ = HiveDdlParsing.inputformat_clause(builder_, level_ + 1);
        r_ = r_ && HiveDdlParsing.serde_clause(builder_, level_ + 1);
        HiveGeneratedParserUtil.exit_section_(builder_, m_, null, r_);
        return r_;
    }

    /**
     * HiveTypes.HIVE_SHARED | HiveTypes.HIVE_EXCLUSIVE
     */
    static boolean lock_mode(PsiBuilder builder_, int level_) {
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "lock_mode")) return false;
        // This early check accepts SHARED or EXCLUSIVE before anything is consumed.
        if (!HiveGeneratedParserUtil.nextTokenIs(builder_, "", HiveTypes.HIVE_EXCLUSIVE, HiveTypes.HIVE_SHARED)) return false;
        boolean r_;
        r_ = HiveGeneratedParserUtil.consumeToken(builder_, HiveTypes.HIVE_SHARED);
        if (!r_) r_ = HiveGeneratedParserUtil.consumeToken(builder_, HiveTypes.HIVE_EXCLUSIVE);
        return r_;
    }

    /**
     * HiveTypes.HIVE_LOCK ( lock_statement_1 ) lock_mode
     */
    public static boolean lock_statement(PsiBuilder builder_, int level_) {
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "lock_statement")) return false;
        if (!HiveGeneratedParserUtil.nextTokenIs(builder_, HiveTypes.HIVE_LOCK)) return false;
        boolean r_, p_;
        PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(builder_, level_, 0, HiveTypes.HIVE_LOCK_STATEMENT, null);
        r_ = HiveGeneratedParserUtil.consumeToken(builder_, HiveTypes.HIVE_LOCK);
        p_ = r_; // pin = 1
        // The target is reported as an error but does not stop parsing. lock_mode is still tried
        // after a bad target.
        r_ = r_ && HiveGeneratedParserUtil.report_error_(builder_, lock_statement_1(builder_, level_ + 1));
        r_ = p_ && lock_mode(builder_, level_ + 1) && r_;
        HiveGeneratedParserUtil.exit_section_(builder_, level_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * lock_statement_1_0 | lock_statement_1_1
     */
    private static boolean lock_statement_1(PsiBuilder builder_, int level_) {
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "lock_statement_1")) return false;
        boolean r_;
        PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(builder_);
        // If neither branch matches, the plain section rolls back, and lock_statement reports the
        // missing target.
        r_ = lock_statement_1_0(builder_, level_ + 1);
        if (!r_) r_ = lock_statement_1_1(builder_, level_ + 1);
        HiveGeneratedParserUtil.exit_section_(builder_, m_, null, r_);
        return r_;
    }

    /**
     * HiveTypes.HIVE_TABLE table_reference ( partition_clause )?
     */
    private static boolean lock_statement_1_0(PsiBuilder builder_, int level_) {
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "lock_statement_1_0")) return false;
        boolean r_, p_;
        PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(builder_, level_, 0);
        // TABLE pins this branch. A bad table reference after TABLE is reported here, and the
        // SCHEMA/DATABASE branch is never tried.
        r_ = HiveGeneratedParserUtil.consumeToken(builder_, HiveTypes.HIVE_TABLE);
        p_ = r_; // pin = 1
        r_ = r_ &&
            HiveGeneratedParserUtil.report_error_(builder_,
            HiveGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
        r_ = p_ && lock_statement_1_0_2(builder_, level_ + 1) && r_;
        HiveGeneratedParserUtil.exit_section_(builder_, level_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * ( partition_clause )?
     */
    private static boolean lock_statement_1_0_2(PsiBuilder builder_, int level_) {
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "lock_statement_1_0_2")) return false;
        HiveDdlParsing.partition_clause(builder_, level_ + 1);
        return true;
    }

    /**
     * ( HiveTypes.HIVE_SCHEMA | HiveTypes.HIVE_DATABASE ) schema_reference
     */
    private static boolean lock_statement_1_1(PsiBuilder builder_, int level_) {
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "lock_statement_1_1")) return false;
        boolean r_, p_;
        PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(builder_, level_, 0);
        r_ = lock_statement_1_1_0(builder_, level_ + 1);
        // Either keyword pins. A missing schema reference is then an error, not a fallback.
        p_ = r_; // pin = 1
        r_ = r_ && HiveGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
        HiveGeneratedParserUtil.exit_section_(builder_, level_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * HiveTypes.HIVE_SCHEMA | HiveTypes.HIVE_DATABASE
     */
    private static boolean lock_statement_1_1_0(PsiBuilder builder_, int level_) {
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "lock_statement_1_1_0")) return false;
        boolean r_;
        r_ = HiveGeneratedParserUtil.consumeToken(builder_, HiveTypes.HIVE_SCHEMA);
        if (!r_) r_ = HiveGeneratedParserUtil.consumeToken(builder_, HiveTypes.HIVE_DATABASE);
        return r_;
    }

    /**
     * HiveTypes.HIVE_MERGE HiveTypes.HIVE_INTO table_reference ( from_alias_definition )? HiveTypes.HIVE_USING join_expression ( from_alias_definition )? HiveTypes.HIVE_ON value_expression ( when_matched_clause )* ( when_not_matched_clause )?
     */
    public static boolean merge_statement(PsiBuilder builder_, int level_) {
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "merge_statement")) return false;
        if (!HiveGeneratedParserUtil.nextTokenIs(builder_, HiveTypes.HIVE_MERGE)) return false;
        boolean r_, p_;
        PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(builder_, level_, 1, HiveTypes.HIVE_MERGE_STATEMENT, null);
        // With pin 1, MERGE alone pins the statement. A missing INTO is reported, and parsing goes
        // on to the table reference.
        r_ = HiveGeneratedParserUtil.consumeTokens(builder_, 1, HiveTypes.HIVE_MERGE, HiveTypes.HIVE_INTO);
        p_ = r_; // pin = 1
        r_ = r_ &&
            HiveGeneratedParserUtil.report_error_(builder_,
            HiveGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
        r_ = p_ && HiveGeneratedParserUtil.report_error_(builder_, merge_statement_3(builder_, level_ + 1)) && r_;
        r_ = p_ && HiveGeneratedParserUtil.report_error_(builder_, HiveGeneratedParserUtil.consumeToken(builder_, HiveTypes.HIVE_USING)) && r_;
        // join_expression is called with priority 0, so its whole expression is accepted here.
        r_ = p_ && HiveGeneratedParserUtil.report_error_(builder_, join_expression(builder_, level_ + 1, 0)) && r_;
        r_ = p_ && HiveGeneratedParserUtil.report_error_(builder_, merge_statement_6(builder_, level_ + 1)) && r_;
        r_ = p_ && HiveGeneratedParserUtil.report_error_(builder_, HiveGeneratedParserUtil.consumeToken(builder_, HiveTypes.HIVE_ON)) && r_;
        r_ = p_ && HiveGeneratedParserUtil.report_error_(builder_, HiveExpressionParsing.value_expression(builder_, level_ + 1)) && r_;
        r_ = p_ && HiveGeneratedParserUtil.report_error_(builder_, merge_statement_9(builder_, level_ + 1)) && r_;
        // The last element is not wrapped in report_error_. A failure here is left to
        // exit_section_, which reports it because the section is pinned.
        r_ = p_ && merge_statement_10(builder_, level_ + 1) && r_;
        HiveGeneratedParserUtil.exit_section_(builder_, level_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * ( from_alias_definition )?
     */
    private static boolean merge_statement_3(PsiBuilder builder_, int level_) {
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "merge_statement_3")) return false;
        from_alias_definition(builder_, level_ + 1);
        return true;
    }

    /**
     * ( from_alias_definition )?
     */
    private static boolean merge_statement_6(PsiBuilder builder_, int level_) {
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "merge_statement_6")) return false;
        from_alias_definition(builder_, level_ + 1);
        return true;
    }

    /**
     * ( when_matched_clause )*
     */
    private static boolean merge_statement_9(PsiBuilder builder_, int level_) {
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "merge_statement_9")) return false;
        while (true) {
            int pos_ = HiveGeneratedParserUtil.current_position_(builder_);
            if (!when_matched_clause(builder_, level_ + 1)) break;
            // Zero or more WHEN MATCHED clauses. This guard stops the loop if a clause matched
            // without consuming any tokens.
            if (!HiveGeneratedParserUtil.empty_element_parsed_guard_(builder_, "merge_statement_9", pos_)) break;
        }
        return true;
    }

    /**
     * ( when_not_matched_clause )?
     */
    private static boolean merge_statement_10(PsiBuilder builder_, int level_) {
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "merge_statement_10")) return false;
        when_not_matched_clause(builder_, level_ + 1);
        return true;
    }

    /**
     * HiveTypes.HIVE_INSERT insert_into_clause select_clause ( lateral_join_expression )? table_expression_tail inner_table_op_tail
     */
    public static boolean multiple_insert_dml_instruction(PsiBuilder builder_, int level_) {
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "multiple_insert_dml_instruction")) return false;
        if (!HiveGeneratedParserUtil.nextTokenIs(builder_, HiveTypes.HIVE_INSERT)) return false;
        boolean r_, p_;
        PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(builder_, level_, 0,
            HiveTypes.HIVE_INSERT_DML_INSTRUCTION, null);
        // INSERT pins the instruction. Each following part is reported if missing, but the
        // instruction still consumes at least INSERT. This guarantees progress in the repeating
        // loop.
        r_ = HiveGeneratedParserUtil.consumeToken(builder_, HiveTypes.HIVE_INSERT);
        p_ = r_; // pin = 1
        r_ = r_ && HiveGeneratedParserUtil.report_error_(builder_, insert_into_clause(builder_, level_ + 1));
        r_ = p_ && HiveGeneratedParserUtil.report_error_(builder_, select_clause(builder_, level_ + 1)) && r_;
        r_ = p_ && HiveGeneratedParserUtil.report_error_(builder_, multiple_insert_dml_instruction_3(builder_, level_ + 1)) && r_;
        r_ = p_ && HiveGeneratedParserUtil.report_error_(builder_, table_expression_tail(builder_, level_ + 1)) && r_;
        r_ = p_ && inner_table_op_tail(builder_, level_ + 1) && r_;
        HiveGeneratedParserUtil.exit_section_(builder_, level_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * ( lateral_join_expression )?
     */
    private static boolean multiple_insert_dml_instruction_3(PsiBuilder builder_, int level_) {
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "multiple_insert_dml_instruction_3")) return false;
        lateral_join_expression(builder_, level_ + 1);
        return true;
    }

    /**
     * from_clause multiple_insert_statement_1
     */
    static boolean multiple_insert_statement(PsiBuilder builder_, int level_) {
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "multiple_insert_statement")) return false;
        if (!HiveGeneratedParserUtil.nextTokenIs(builder_, HiveTypes.HIVE_FROM)) return false;
        boolean r_;
        PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(builder_);
        // FROM alone is not accepted. If no INSERT follows, this section rolls back over the whole
        // from_clause, so other rules can try the same tokens.
        r_ = from_clause(builder_, level_ + 1);
        r_ = r_ && multiple_insert_statement_1(builder_, level_ + 1);
        HiveGeneratedParserUtil.exit_section_(builder_, m_, null, r_);
        return r_;
    }

    /**
     * ( multiple_insert_dml_instruction )+
     */
    private static boolean multiple_insert_statement_1(PsiBuilder builder_, int level_) {
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "multiple_insert_statement_1")) return false;
        boolean r_;
        PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(builder_);
        // One or more. The first instruction must succeed, or the loop never runs and the section
        // rolls back.
        r_ = multiple_insert_dml_instruction(builder_, level_ + 1);
        while (r_) {
            int pos_ = HiveGeneratedParserUtil.current_position_(builder_);
            if (!multiple_insert_dml_instruction(builder_, level_ + 1)) break;
            // Stops the loop if an iteration consumed nothing, so a zero-width match cannot spin
            // forever.
            if (!HiveGeneratedParserUtil.empty_element_parsed_guard_(builder_, "multiple_insert_statement_1", pos_))
                break;
        }
        HiveGeneratedParserUtil.exit_section_(builder_, m_, null, r_);
        return r_;
    }

    /**
     * named_query_body_0 top_query_expression, recovering up to a parenthesis or semicolon
     */
    public static boolean named_query_body(PsiBuilder builder_, int level_) {
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "named_query_body")) return false;
        boolean r_, p_;
        PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(builder_, level_, 1, HiveTypes.HIVE_QUERY_EXPRESSION,
            "<named query body>");
        r_ = named_query_body_0(builder_, level_ + 1);
        // The pin rests on an empty rule that always matches, so this section is always pinned.
        // The body is therefore never rejected: a broken body still yields a query expression
        // node, and the recovery parser runs.
        p_ = r_; // pin = 1
        r_ = r_ && top_query_expression(builder_, level_ + 1);
        // Recovery happens only here, not in named_query_definition.
        HiveGeneratedParserUtil.exit_section_(builder_, level_, m_, r_, p_, paren_semicolon_recover_parser_);
        return r_ || p_;
    }

    /**
     * Empty rule, always matches.
     */
    private static boolean named_query_body_0(PsiBuilder builder_, int level_) {
        return true;
    }

    /**
     * identifier ( column_alias_list )? HiveTypes.HIVE_AS HiveTypes.HIVE_LEFT_PAREN named_query_body HiveTypes.HIVE_RIGHT_PAREN
     */
    public static boolean named_query_definition(PsiBuilder builder_, int level_) {
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "named_query_definition")) return false;
        boolean r_, p_;
        PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(builder_, level_, 0, HiveTypes.HIVE_NAMED_QUERY_DEFINITION,
            "<named query definition>");
        // Pins on the identifier. Anything that starts with an identifier is taken as a
        // definition, and later errors are reported inside it.
        r_ = HiveGeneratedParserUtil.parseIdentifier(builder_, level_ + 1);
        p_ = r_; // pin = 1
        r_ = r_ && HiveGeneratedParserUtil.report_error_(builder_, named_query_definition_1(builder_, level_ + 1));
        // Pin -1 means AS and the left parenthesis are not pinned as a pair. Each missing token is
        // reported, and the pair fails unless both are present. The body is still parsed because
        // the definition is already pinned.
        r_ = p_ &&
            HiveGeneratedParserUtil.report_error_(builder_,
            HiveGeneratedParserUtil.consumeTokens(builder_, -1, HiveTypes.HIVE_AS, HiveTypes.HIVE_LEFT_PAREN)) && r_;
        r_ = p_ && HiveGeneratedParserUtil.report_error_(builder_, named_query_body(builder_, level_ + 1)) && r_;
        // A missing right parenthesis is left to exit_section_, which reports it for this pinned
        // section.
        r_ = p_ && HiveGeneratedParserUtil.consumeToken(builder_, HiveTypes.HIVE_RIGHT_PAREN) && r_;
        HiveGeneratedParserUtil.exit_section_(builder_, level_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * column_alias_list?
     */
    private static boolean named_query_definition_1(PsiBuilder builder_, int level_) {
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "named_query_definition_1")) return false;
        HiveDdlParsing.column_alias_list(builder_, level_ + 1);
        return true;
    }

    /**
     * named_query_definition (COMMA named_query_definition)*
     */
    static boolean named_query_definition_list(PsiBuilder builder_, int level_) {
        // Each item is parsed by named_query_definition. Because that rule pins on its identifier,
        // a malformed item is kept with errors rather than ending the list.
        return HiveGeneratedParser.comma_list(builder_, level_ + 1, named_query_definition_parser_);
    }

}
