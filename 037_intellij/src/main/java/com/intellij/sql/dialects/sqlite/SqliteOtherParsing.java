package com.intellij.sql.dialects.sqlite;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.dialects.base.SqlGeneratedParserUtil;

import static com.intellij.sql.dialects.base.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sqlite.SqliteTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class SqliteOtherParsing {
    /**
     * Matches ANALYZE and then an optional reference. analyze_statement_1 always returns true, so
     * once the keyword is consumed r stays true and a bare ANALYZE is accepted. The nextTokenIs
     * check rejects any other input before a marker is opened.
     */
    public static boolean analyze_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "analyze_statement")) return false;
        if (!nextTokenIs(b, SQLITE_ANALYZE)) return false;
        boolean r;
        PsiBuilder.Marker m = enter_section_(b);
        r = consumeToken(b, SQLITE_ANALYZE);
        r = r && analyze_statement_1(b, l + 1);
        // The element type is supplied only at exit, so the node becomes SQLITE_ANALYZE_STATEMENT
        // only when r is true.
        exit_section_(b, m, SQLITE_ANALYZE_STATEMENT, r);
        return r;
    }

    // SqlReference?
    private static boolean analyze_statement_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "analyze_statement_1")) return false;
        // The reference result is ignored, so ANALYZE followed by something that is not a
        // reference still succeeds with just the keyword.
        parseReference(b, l + 1, SQL_REFERENCE);
        return true;
    }

    /**
     * Matches BEGIN, an optional transaction mode and an optional TRANSACTION word. Both tails
     * always return true, so after BEGIN matches, both r and p are true. Example: BEGIN IMMEDIATE
     * TRANSACTION consumes three tokens; BEGIN alone consumes one; both return true.
     */
    public static boolean begin_transaction_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "begin_transaction_statement")) return false;
        if (!nextTokenIs(b, SQLITE_BEGIN)) return false;
        boolean r;
        boolean p;
        // For pinned rules the element type is given when the section opens, and exit_section_
        // receives both r and p.
        Marker m = enter_section_(b, l, _NONE_, SQLITE_BEGIN_TRANSACTION_STATEMENT, null);
        r = consumeToken(b, SQLITE_BEGIN);
        r = r && begin_transaction_statement_1(b, l + 1);
        // Pin point: from here the method returns true even if a later part fails, so the BEGIN
        // node is kept rather than abandoned.
        p = r;
        r = r && begin_transaction_statement_2(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // (DEFERRED | IMMEDIATE | EXCLUSIVE)?
    private static boolean begin_transaction_statement_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "begin_transaction_statement_1")) return false;
        // The mode's result is discarded, so BEGIN TRANSACTION passes straight through with no
        // mode.
        begin_transaction_statement_1_0(b, l + 1);
        return true;
    }

    private static boolean begin_transaction_statement_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "begin_transaction_statement_1_0")) return false;
        boolean r;
        // The three modes are distinct keywords, and the first one that matches ends the chain;
        // the order cannot change which one wins.
        r = consumeToken(b, SQLITE_DEFERRED);
        if (!r) r = consumeToken(b, SQLITE_IMMEDIATE);
        if (!r) r = consumeToken(b, SQLITE_EXCLUSIVE);
        return r;
    }

    // (TRANSACTION)?
    private static boolean begin_transaction_statement_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "begin_transaction_statement_2")) return false;
        // The result is ignored, so the TRANSACTION word is optional here. The same pattern is
        // used after COMMIT and ROLLBACK.
        consumeToken(b, SQLITE_TRANSACTION);
        return true;
    }

    /**
     * Accepts COMMIT or END, then an optional TRANSACTION, with no pin. The second part always
     * returns true, so r is true exactly when one of the two keywords matched. The quoted frame
     * name is passed to both nextTokenIs and the section so that a mismatch is reported under that
     * name.
     */
    public static boolean commit_transaction_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "commit_transaction_statement")) return false;
        if (!nextTokenIs(b, "<commit transaction statement>", SQLITE_COMMIT, SQLITE_END)) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, SQLITE_COMMIT_TRANSACTION_STATEMENT, "<commit transaction statement>");
        r = commit_transaction_statement_0(b, l + 1);
        r = r && commit_transaction_statement_1(b, l + 1);
        // p is false, so a failed match is not kept as a partial node. This case only arises if
        // the recursion guard trips, because nextTokenIs already checked that the first token
        // matches.
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // COMMIT|END
    private static boolean commit_transaction_statement_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "commit_transaction_statement_0")) return false;
        boolean r;
        // COMMIT is tried first, and END is the fallback. Both produce the same
        // SQLITE_COMMIT_TRANSACTION_STATEMENT, so END TRANSACTION parses exactly like COMMIT
        // TRANSACTION.
        r = consumeToken(b, SQLITE_COMMIT);
        if (!r) r = consumeToken(b, SQLITE_END);
        return r;
    }

    // (TRANSACTION)?
    private static boolean commit_transaction_statement_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "commit_transaction_statement_1")) return false;
        consumeToken(b, SQLITE_TRANSACTION);
        return true;
    }

    /**
     * Matches SAVEPOINT followed by a savepoint name. The pin is on the keyword, so a lone
     * SAVEPOINT still returns true, with the missing SQL_SAVEPOINT_REFERENCE left as an error
     * inside the node.
     */
    public static boolean create_savepoint_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_savepoint_statement")) return false;
        if (!nextTokenIs(b, SQLITE_SAVEPOINT)) return false;
        boolean r;
        boolean p;
        Marker m = enter_section_(b, l, _NONE_, SQLITE_CREATE_SAVEPOINT_STATEMENT, null);
        r = consumeToken(b, SQLITE_SAVEPOINT);
        p = r;
        // The name is parsed as a savepoint reference, the same reference type that RELEASE and
        // ROLLBACK TO use for their names.
        r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_SAVEPOINT_REFERENCE);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /**
     * Matches ATTACH [DATABASE] expression AS schema, pinned on ATTACH. After the pin, every
     * remaining element is attempted even if an earlier one failed, so the node covers as much of
     * the statement as possible.
     */
    public static boolean create_schema_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_schema_statement")) return false;
        if (!nextTokenIs(b, SQLITE_ATTACH)) return false;
        boolean r;
        boolean p;

        Marker m = enter_section_(b, l, _NONE_, SQLITE_CREATE_SCHEMA_STATEMENT, null);
        r = consumeToken(b, SQLITE_ATTACH);
        p = r;
        // create_schema_statement_1 always returns true, so r is still true here. report_error_
        // wraps it in the same way as the later elements.
        r = r && report_error_(b, create_schema_statement_1(b, l + 1));
        // In the form p && report_error_(...) && r, p is checked first and r last, so the element
        // is parsed even when r is already false. Example: in ATTACH 'a.db' s (AS missing), the
        // expression succeeds, AS fails and is reported, r becomes false, yet s is still parsed as
        // the schema and the method returns true through p.
        r = p && report_error_(b, SqliteExpressionParsing.value_expression(b, l + 1)) && r;
        r = p && report_error_(b, consumeToken(b, SQLITE_AS)) && r;
        // The last element is not wrapped in report_error_. Its failure only turns r false, and
        // exit_section_ then closes the pinned section with that result.
        r = p && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_SCHEMA_REFERENCE) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // DATABASE?
    private static boolean create_schema_statement_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_schema_statement_1")) return false;
        consumeToken(b, SQLITE_DATABASE);
        return true;
    }

    /**
     * Matches DETACH [DATABASE] schema. The pin is set after the optional DATABASE word, so DETACH
     * DATABASE with no name still returns true. Example: DETACH main consumes two tokens and
     * returns true with r true.
     */
    public static boolean detach_database_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "detach_database_statement")) return false;
        if (!nextTokenIs(b, SQLITE_DETACH)) return false;
        boolean r;
        boolean p;
        Marker m = enter_section_(b, l, _NONE_, SQLITE_DETACH_DATABASE_STATEMENT, null);
        r = consumeToken(b, SQLITE_DETACH);
        r = r && detach_database_statement_1(b, l + 1);
        p = r;
        // The schema name is parsed as SQL_SCHEMA_REFERENCE, the same type that ATTACH produces
        // after AS.
        r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // (DATABASE)?
    private static boolean detach_database_statement_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "detach_database_statement_1")) return false;
        consumeToken(b, SQLITE_DATABASE);
        return true;
    }

    /**
     * Matches EXPLAIN [QUERY PLAN] followed by any statement that
     * SqliteGeneratedParser.sql_statement accepts. That call can come back into other_statement,
     * so EXPLAIN EXPLAIN VACUUM nests one node inside another, raising the level by one on each
     * pass.
     */
    public static boolean explain_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "explain_statement")) return false;
        if (!nextTokenIs(b, SQLITE_EXPLAIN)) return false;
        boolean r;
        boolean p;
        Marker m = enter_section_(b, l, _NONE_, SQLITE_EXPLAIN_STATEMENT, null);
        r = consumeToken(b, SQLITE_EXPLAIN);
        r = r && explain_statement_1(b, l + 1);
        // The pin is placed after the optional QUERY PLAN, so EXPLAIN with nothing after it
        // returns true with an error for the missing statement.
        p = r;
        r = r && SqliteGeneratedParser.sql_statement(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // (QUERY PLAN)?
    private static boolean explain_statement_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "explain_statement_1")) return false;
        // QUERY and PLAN are requested as one sequence, and the result is ignored, so a plain
        // EXPLAIN with neither word passes.
        parseTokens(b, 0, SQLITE_QUERY, SQLITE_PLAN);
        return true;
    }


    // [L-LL][=][boolean_option]
    static boolean opt_eq_boolean(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "opt_eq_boolean")) return false;
        opt_eq_boolean_0(b, l + 1);
        return true;
    }

    // [L-LL]=[boolean_option]
    private static boolean opt_eq_boolean_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "opt_eq_boolean_0")) return false;
        boolean r;
        // The pair is unpinned: a '=' followed by something that is not a boolean option makes
        // this section return false. opt_eq_boolean then ignores that false.
        Marker m = enter_section_(b);
        r = consumeToken(b, SQLITE_OP_EQ);
        r = r && SqliteGeneratedParser.boolean_option(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // [L-LL][=][number]
    static boolean opt_eq_number(PsiBuilder b, int l) {
        // Same shape as opt_eq_boolean, but the value is a number; it always returns true.
        // Example: cache_size = 2000 consumes '=' and the number, and cache_size alone consumes
        // nothing more.
        if (!recursion_guard_(b, l, "opt_eq_number")) return false;
        opt_eq_number_0(b, l + 1);
        return true;
    }

    // [L-LL]=[number]
    private static boolean opt_eq_number_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "opt_eq_number_0")) return false;
        boolean r;
        // Unpinned, so a '=' not followed by a number makes the whole pair report false rather
        // than keeping the '=' alone.
        Marker m = enter_section_(b);
        r = consumeToken(b, SQLITE_OP_EQ);
        r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    public static boolean other_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "other_statement")) return false;
        boolean r;
        // The section opens with _COLLAPSE_ and SQLITE_OTHER_STATEMENT. The frame name is what a
        // failure reports when no branch starts at the current token.
        Marker m = enter_section_(b, l, _COLLAPSE_, SQLITE_OTHER_STATEMENT, "<other statement>");
        r = analyze_statement(b, l + 1);
        if (!r) r = create_schema_statement(b, l + 1);
        if (!r) r = begin_transaction_statement(b, l + 1);
        if (!r) r = commit_transaction_statement(b, l + 1);
        if (!r) r = rollback_transaction_statement(b, l + 1);
        if (!r) r = detach_database_statement(b, l + 1);
        if (!r) r = explain_statement(b, l + 1);
        if (!r) r = pragma_statement(b, l + 1);
        if (!r) r = reindex_statement(b, l + 1);
        if (!r) r = create_savepoint_statement(b, l + 1);
        if (!r) r = release_savepoint_statement(b, l + 1);
        if (!r) r = vacuum_statement(b, l + 1);
        // There is no pin here, so r is false only when no branch accepted the input. A pinned
        // branch that matched just its keyword still returns true and counts as success.
        exit_section_(b, l, m, r, false, null);
        return r;
    }


    static boolean pragma(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = pragma_0(b, l + 1);
        if (!r) r = pragma_1(b, l + 1);
        if (!r) r = pragma_2(b, l + 1);
        if (!r) r = pragma_3(b, l + 1);
        if (!r) r = pragma_4(b, l + 1);
        if (!r) r = pragma_5(b, l + 1);
        if (!r) r = pragma_6(b, l + 1);
        if (!r) r = pragma_7(b, l + 1);
        if (!r) r = pragma_8(b, l + 1);
        if (!r) r = consumeToken(b, "collation_list");
        if (!r) r = consumeToken(b, "compile_options");
        if (!r) r = pragma_11(b, l + 1);
        if (!r) r = pragma_12(b, l + 1);
        if (!r) r = consumeToken(b, "data_version");
        if (!r) r = consumeToken(b, "database_list");
        if (!r) r = pragma_15(b, l + 1);
        if (!r) r = pragma_16(b, l + 1);
        if (!r) r = pragma_17(b, l + 1);
        if (!r) r = pragma_18(b, l + 1);
        if (!r) r = pragma_19(b, l + 1);
        if (!r) r = pragma_20(b, l + 1);
        if (!r) r = pragma_21(b, l + 1);
        if (!r) r = consumeToken(b, "freelist_count");
        if (!r) r = pragma_23(b, l + 1);
        if (!r) r = pragma_24(b, l + 1);
        if (!r) r = pragma_25(b, l + 1);
        if (!r) r = pragma_26(b, l + 1);
        if (!r) r = pragma_27(b, l + 1);
        if (!r) r = pragma_28(b, l + 1);
        if (!r) r = pragma_29(b, l + 1);
        if (!r) r = pragma_30(b, l + 1);
        if (!r) r = pragma_31(b, l + 1);
        if (!r) r = pragma_32(b, l + 1);
        if (!r) r = pragma_33(b, l + 1);
        if (!r) r = pragma_34(b, l + 1);
        if (!r) r = pragma_35(b, l + 1);
        if (!r) r = pragma_36(b, l + 1);
        if (!r) r = consumeToken(b, "page_count");
        if (!r) r = pragma_38(b, l + 1);
        if (!r) r = pragma_39(b, l + 1);
        if (!r) r = pragma_40(b, l + 1);
        if (!r) r = pragma_41(b, l + 1);
        if (!r) r = pragma_42(b, l + 1);
        if (!r) r = pragma_43(b, l + 1);
        if (!r) r = pragma_44(b, l + 1);
        if (!r) r = pragma_45(b, l + 1);
        if (!r) r = pragma_46(b, l + 1);
        if (!r) r = pragma_47(b, l + 1);
        if (!r) r = pragma_48(b, l + 1);
        if (!r) r = consumeToken(b, "shrink_memory");
        if (!r) r = pragma_50(b, l + 1);
        if (!r) r = consumeToken(b, "stats");
        if (!r) r = pragma_52(b, l + 1);
        if (!r) r = pragma_53(b, l + 1);
        if (!r) r = pragma_54(b, l + 1);
        if (!r) r = pragma_55(b, l + 1);
        if (!r) r = pragma_56(b, l + 1);
        if (!r) r = pragma_57(b, l + 1);
        if (!r) r = pragma_58(b, l + 1);
        if (!r) r = pragma_59(b, l + 1);
        if (!r) r = pragma_60(b, l + 1);
        if (!r) r = pragma_61(b, l + 1);
        if (!r) r = pragma_62(b, l + 1);
        if (!r) r = pragma_63(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // application_id [L-LL=number]
    private static boolean pragma_0(PsiBuilder b, int l) {
        // The pin is on the name. opt_eq_number never fails, so r stays true whenever
        // application_id matched; application_id alone and application_id = 7 both return true.
        if (!recursion_guard_(b, l, "pragma_0")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeToken(b, "application_id");
        p = r;
        r = r && opt_eq_number(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // auto_vacuum[=0|none|1|full|2|incremental]
    private static boolean pragma_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_1")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeToken(b, "auto_vacuum");
        p = r;
        // The value part runs only after the name matched, and its result is not stored, so r
        // reflects the name alone and auto_vacuum with no value is accepted.
        if (r) pragma_1_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // =0|none|1|full|2|incremental
    private static boolean pragma_1_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_1_1")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // Pinned on '=': in auto_vacuum = 9 the '=' stays consumed, the value check fails, and the
        // method still returns true, leaving the bad value to be reported instead of undoing the
        // '='.
        r = consumeToken(b, SQLITE_OP_EQ);
        p = r;
        r = r && pragma_1_1_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // 0|none|1|full|2|incremental
    private static boolean pragma_1_1_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_1_1_1")) return false;
        boolean r;
        // Numeric values are matched by token text and keyword values by token type. Each token
        // can match at most one entry, so the order 0, none, 1, full, 2, incremental decides
        // nothing. Example: auto_vacuum = full fails the first three tests and matches the fourth.
        r = consumeToken(b, "0");
        if (!r) r = consumeToken(b, SQLITE_NONE);
        if (!r) r = consumeToken(b, "1");
        if (!r) r = consumeToken(b, SQLITE_FULL);
        if (!r) r = consumeToken(b, "2");
        if (!r) r = consumeToken(b, SQLITE_INCREMENTAL);
        return r;
    }

    // automatic_index [L-LL=boolean_option]
    private static boolean pragma_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_2")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // automatic_index takes an optional boolean value through opt_eq_boolean. Because that
        // helper never fails, r is true whenever the name matched.
        r = consumeToken(b, "automatic_index");
        p = r;
        r = r && opt_eq_boolean(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // busy_timeout [L-LL=number]
    private static boolean pragma_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_3")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // busy_timeout takes an optional number. Example: busy_timeout = 500 consumes three
        // tokens, and busy_timeout alone consumes one; both return true.
        r = consumeToken(b, "busy_timeout");
        p = r;
        r = r && opt_eq_number(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // cache_size [L-LL=number]
    private static boolean pragma_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_4")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // cache_size uses the same number form. The result depends only on the name, because
        // opt_eq_number always returns true.
        r = consumeToken(b, "cache_size");
        p = r;
        r = r && opt_eq_number(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // cache_spill, cache_spill=N
    private static boolean pragma_5(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_5")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeToken(b, "cache_spill");
        p = r;
        r = r && pragma_5_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // (=N)?
    private static boolean pragma_5_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_5_1")) return false;
        // The '=' part's result is discarded, so cache_spill alone is accepted.
        pragma_5_1_0(b, l + 1);
        return true;
    }

    // =N
    private static boolean pragma_5_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_5_1_0")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // Unlike opt_eq_number, this '=' is pinned. In cache_spill = followed by neither kind of
        // value, the '=' is kept and the method returns true, with the value missing.
        r = consumeToken(b, SQLITE_OP_EQ);
        p = r;
        r = r && pragma_5_1_0_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // boolean_option | number
    private static boolean pragma_5_1_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_5_1_0_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // boolean_option is tried first; a value it rejects, such as 1000, falls through to
        // parseNumber. The inner unpinned section reports false only when both fail.
        r = SqliteGeneratedParser.boolean_option(b, l + 1);
        if (!r) r = SqlGeneratedParserUtil.parseNumber(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // case_sensitive_like [L-LL=boolean_option]
    private static boolean pragma_6(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_6")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // case_sensitive_like takes an optional boolean through the shared helper. For example,
        // case_sensitive_like = true succeeds, and a '=' with no valid boolean makes just the
        // value pair report false.
        r = consumeToken(b, "case_sensitive_like");
        p = r;
        r = r && opt_eq_boolean(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // cell_size_check [L-LL=boolean_option]
    private static boolean pragma_7(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_7")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // cell_size_check follows the same boolean pattern. Its result depends only on matching
        // the name.
        r = consumeToken(b, "cell_size_check");
        p = r;
        r = r && opt_eq_boolean(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // checkpoint_fullfsync [L-LL=boolean_option]
    private static boolean pragma_8(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_8")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // checkpoint_fullfsync follows the same boolean pattern. Matching the name is enough for
        // the method to return true.
        r = consumeToken(b, "checkpoint_fullfsync");
        p = r;
        r = r && opt_eq_boolean(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // count_changes [L-LL=boolean_option]
    private static boolean pragma_11(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_11")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeToken(b, "count_changes");
        p = r;
        r = r && opt_eq_boolean(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // data_store_directory[=string]
    private static boolean pragma_12(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_12")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeToken(b, "data_store_directory");
        p = r;
        r = r && pragma_12_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean pragma_12_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_12_1")) return false;
        // The result is ignored, making the '=' string pair optional.
        pragma_12_1_0(b, l + 1);
        return true;
    }

    // =string
    private static boolean pragma_12_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_12_1_0")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // Pinned on '=': in data_store_directory = with no string after it, the '=' is kept,
        // parseString fails, and the method still returns true.
        r = consumeToken(b, SQLITE_OP_EQ);
        p = r;
        r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // default_cache_size [L-LL=number]
    private static boolean pragma_15(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_15")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // default_cache_size takes an optional number. Example: default_cache_size = 2000 gives
        // three tokens, all consumed.
        r = consumeToken(b, "default_cache_size");
        p = r;
        r = r && opt_eq_number(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // defer_foreign_keys [L-LL=boolean_option]
    private static boolean pragma_16(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_16")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // defer_foreign_keys takes an optional boolean. The method returns true whenever the name
        // matched.
        r = consumeToken(b, "defer_foreign_keys");
        p = r;
        r = r && opt_eq_boolean(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // empty_result_callbacks [L-LL=boolean_option]
    private static boolean pragma_17(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_17")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // empty_result_callbacks takes an optional boolean through opt_eq_boolean.
        r = consumeToken(b, "empty_result_callbacks");
        p = r;
        r = r && opt_eq_boolean(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // encoding[=string]
    private static boolean pragma_18(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_18")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // encoding takes an optional '=' string through a separate helper pair with the same shape
        // as the one for data_store_directory.
        r = consumeToken(b, "encoding");
        p = r;
        r = r && pragma_18_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean pragma_18_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_18_1")) return false;

        // The result is discarded, so encoding alone is accepted.
        pragma_18_1_0(b, l + 1);
        return true;
    }

    private static boolean pragma_18_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_18_1_0")) return false;

        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // Pinned on '=': encoding = followed by a non-string keeps the '=' and returns true, with
        // the string reported as missing.
        r = consumeToken(b, SQLITE_OP_EQ);
        p = r;
        r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // foreign_key_check[ (reference) ]
    private static boolean pragma_19(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_19")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeToken(b, "foreign_key_check");
        p = r;
        r = r && pragma_19_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean pragma_19_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_19_1")) return false;
        // The result of the parenthesised part is ignored, so it is optional.
        pragma_19_1_0(b, l + 1);
        return true;
    }

    // (table)
    private static boolean pragma_19_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_19_1_0")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // Pinned on '(': after it, a missing table reference is reported and the ')' is still
        // attempted. Example: foreign_key_check() consumes both parentheses, reports the missing
        // reference, and returns true.
        r = consumeToken(b, SQLITE_LEFT_PAREN);
        p = r;
        r = r && report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE));
        r = p && consumeToken(b, SQLITE_RIGHT_PAREN) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // foreign_key_list ( reference )
    private static boolean pragma_20(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_20")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // foreign_key_list requires the parentheses, but only the name is pinned. foreign_key_list
        // alone returns true with the missing '(' reported, and the reference and ')' are still
        // attempted.
        r = consumeToken(b, "foreign_key_list");
        p = r;
        r = r && report_error_(b, consumeToken(b, SQLITE_LEFT_PAREN));
        // The argument is parsed as a table reference, which is the same type foreign_key_check
        // uses.
        r = p && report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
        r = p && consumeToken(b, SQLITE_RIGHT_PAREN) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // foreign_keys [L-LL=boolean_option]
    private static boolean pragma_21(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_21")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // foreign_keys takes an optional boolean. It is tried after foreign_key_check and
        // foreign_key_list, and because names are compared as whole tokens those do not clash.
        r = consumeToken(b, "foreign_keys");
        p = r;
        r = r && opt_eq_boolean(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // full_column_names [L-LL=boolean_option]
    private static boolean pragma_23(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_23")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // full_column_names takes an optional boolean through the shared helper.
        r = consumeToken(b, "full_column_names");
        p = r;
        r = r && opt_eq_boolean(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // fullfsync [L-LL=boolean_option]
    private static boolean pragma_24(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_24")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // fullfsync takes an optional boolean. Matching the name alone makes the method return
        // true.
        r = consumeToken(b, "fullfsync");
        p = r;
        r = r && opt_eq_boolean(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // ignore_check_constraints=boolean_option
    private static boolean pragma_25(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_25")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // Here the '=' and the value are required. A missing '=' is reported and the boolean
        // option is still attempted, so ignore_check_constraints off returns true with an error
        // for the '='.
        r = consumeToken(b, "ignore_check_constraints");
        p = r;
        r = r && report_error_(b, consumeToken(b, SQLITE_OP_EQ));
        r = p && SqliteGeneratedParser.boolean_option(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // incremental_vacuum (number)
    private static boolean pragma_26(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_26")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // incremental_vacuum requires a number in parentheses. Each missing part is reported while
        // the next is still attempted; for example, incremental_vacuum (10) consumes four tokens
        // with r true.
        r = consumeToken(b, "incremental_vacuum");
        p = r;
        r = r && report_error_(b, consumeToken(b, SQLITE_LEFT_PAREN));
        r = p && report_error_(b, SqlGeneratedParserUtil.parseNumber(b, l + 1)) && r;
        r = p && consumeToken(b, SQLITE_RIGHT_PAREN) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // index_info (reference)
    private static boolean pragma_27(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_27")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // index_info requires a parenthesised reference, parsed as SQL_INDEX_REFERENCE.
        r = consumeToken(b, "index_info");
        p = r;
        r = r && report_error_(b, consumeToken(b, SQLITE_LEFT_PAREN));
        r = p && report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_INDEX_REFERENCE)) && r;
        r = p && consumeToken(b, SQLITE_RIGHT_PAREN) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // index_list (reference)
    private static boolean pragma_28(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_28")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // index_list has the same parenthesised form, but its argument is parsed as
        // SQL_TABLE_REFERENCE rather than an index reference.
        r = consumeToken(b, "index_list");
        p = r;
        r = r && report_error_(b, consumeToken(b, SQLITE_LEFT_PAREN));
        r = p && report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
        r = p && consumeToken(b, SQLITE_RIGHT_PAREN) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // index_xinfo (reference)
    private static boolean pragma_29(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_29")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // index_xinfo has the same parenthesised form as index_info, with an index reference
        // argument.
        r = consumeToken(b, "index_xinfo");
        p = r;
        r = r && report_error_(b, consumeToken(b, SQLITE_LEFT_PAREN));
        r = p && report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_INDEX_REFERENCE)) && r;
        r = p && consumeToken(b, SQLITE_RIGHT_PAREN) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // integrity_check
    // integrity_check(number)
    private static boolean pragma_30(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_30")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeToken(b, "integrity_check");
        p = r;
        r = r && pragma_30_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean pragma_30_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_30_1")) return false;
        // The result of the parenthesised part is ignored, making it optional.
        pragma_30_1_0(b, l + 1);
        return true;
    }

    private static boolean pragma_30_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_30_1_0")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // Pinned on '(': integrity_check( with no number and no ')' still returns true, and both
        // missing parts are reported.
        r = consumeToken(b, SQLITE_LEFT_PAREN);
        p = r;
        r = p && report_error_(b, SqlGeneratedParserUtil.parseNumber(b, l + 1));
        r = p && consumeToken(b, SQLITE_RIGHT_PAREN) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // journal_mode=delete|truncate|persist|memory|wal|off
    private static boolean pragma_31(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_31")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeToken(b, "journal_mode");
        p = r;
        r = r && pragma_31_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean pragma_31_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_31_1")) return false;
        // The result is discarded here, so the value assignment is optional.
        pragma_31_1_0(b, l + 1);
        return true;
    }

    private static boolean pragma_31_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_31_1_0")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // Pinned on '=': journal_mode = fast keeps the '=' and returns true, while the value check
        // fails.
        r = consumeToken(b, SQLITE_OP_EQ);
        p = r;
        r = r && pragma_31_1_0_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean pragma_31_1_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_31_1_0_1")) return false;
        boolean r;
        // Six keyword alternatives, each matched by token type. Example: journal_mode = wal fails
        // DELETE, TRUNCATE, PERSIST and MEMORY, then matches WAL.
        r = consumeToken(b, SQLITE_DELETE);
        if (!r) r = consumeToken(b, SQLITE_TRUNCATE);
        if (!r) r = consumeToken(b, SQLITE_PERSIST);
        if (!r) r = consumeToken(b, SQLITE_MEMORY);
        if (!r) r = consumeToken(b, SQLITE_WAL);
        if (!r) r = consumeToken(b, SQLITE_OFF);
        return r;
    }

    // journal_size_limit [L-LL=number]
    private static boolean pragma_32(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_32")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // journal_size_limit takes an optional number through opt_eq_number.
        r = consumeToken(b, "journal_size_limit");
        p = r;
        r = r && opt_eq_number(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // legacy_file_format [L-LL=boolean_option]
    private static boolean pragma_33(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_33")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // legacy_file_format takes an optional boolean through opt_eq_boolean.
        r = consumeToken(b, "legacy_file_format");
        p = r;
        r = r && opt_eq_boolean(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // locking_mode=normal|exclusive
    private static boolean pragma_34(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_34")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // locking_mode is followed by an optional '=' and a keyword value, using the same
        // optional-then-pinned helper chain as journal_mode.
        r = consumeToken(b, "locking_mode");
        p = r;
        r = r && pragma_34_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean pragma_34_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_34_1")) return false;
        // The result is ignored, so locking_mode alone passes.
        pragma_34_1_0(b, l + 1);
        return true;
    }

    private static boolean pragma_34_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_34_1_0")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // Pinned on '=', so a '=' followed by a value other than the two keywords is kept and
        // reported.
        r = consumeToken(b, SQLITE_OP_EQ);
        p = r;
        r = r && pragma_34_1_0_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean pragma_34_1_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_34_1_0_1")) return false;
        boolean r;
        // NORMAL or EXCLUSIVE. EXCLUSIVE is the same token type that BEGIN accepts as a
        // transaction mode.
        r = consumeToken(b, SQLITE_NORMAL);
        if (!r) r = consumeToken(b, SQLITE_EXCLUSIVE);
        return r;
    }

    // max_page_count [L-LL=number]
    private static boolean pragma_35(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_35")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // max_page_count takes an optional number. The result depends only on matching the name.
        r = consumeToken(b, "max_page_count");
        p = r;
        r = r && opt_eq_number(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // mmap_size [L-LL=number]
    private static boolean pragma_36(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_36")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // mmap_size takes an optional number. Example: mmap_size = 0 consumes three tokens.
        r = consumeToken(b, "mmap_size");
        p = r;
        r = r && opt_eq_number(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // page_size [L-LL=number]
    private static boolean pragma_38(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_38")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeToken(b, "page_size");
        p = r;
        r = r && opt_eq_number(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // parser_trace=boolean_option
    private static boolean pragma_39(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_39")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // parser_trace requires '=' and a boolean. A missing '=' is reported, and the boolean is
        // still parsed before the pinned section closes.
        r = consumeToken(b, "parser_trace");
        p = r;
        r = r && report_error_(b, consumeToken(b, SQLITE_OP_EQ));
        r = p && SqliteGeneratedParser.boolean_option(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // query_only [L-LL=boolean_option]
    private static boolean pragma_40(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_40")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // query_only takes an optional boolean through the shared helper.
        r = consumeToken(b, "query_only");
        p = r;
        r = r && opt_eq_boolean(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // quick_check
    // quick_check(number)
    private static boolean pragma_41(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_41")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // quick_check takes an optional parenthesised number, with the same helper chain as
        // integrity_check.
        r = consumeToken(b, "quick_check");
        p = r;
        r = r && pragma_41_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean pragma_41_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_41_1")) return false;
        // The result is discarded, so quick_check without parentheses is accepted.
        pragma_41_1_0(b, l + 1);
        return true;
    }

    private static boolean pragma_41_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_41_1_0")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // Pinned on '(': quick_check(5) consumes three tokens; quick_check( returns true with the
        // number and ')' reported missing.
        r = consumeToken(b, SQLITE_LEFT_PAREN);
        p = r;
        r = r && report_error_(b, SqlGeneratedParserUtil.parseNumber(b, l + 1));
        r = p && consumeToken(b, SQLITE_RIGHT_PAREN) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // read_uncommitted[=boolean_option]
    private static boolean pragma_42(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_42")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // read_uncommitted takes an optional boolean. The method returns true whenever the name
        // matched.
        r = consumeToken(b, "read_uncommitted");
        p = r;
        r = r && opt_eq_boolean(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // recursive_triggers[=boolean_option]
    private static boolean pragma_43(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_43")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // recursive_triggers takes an optional boolean through opt_eq_boolean.
        r = consumeToken(b, "recursive_triggers");
        p = r;
        r = r && opt_eq_boolean(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // reverse_unordered_selects[=boolean_option]
    private static boolean pragma_44(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_44")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // reverse_unordered_selects takes an optional boolean through opt_eq_boolean.
        r = consumeToken(b, "reverse_unordered_selects");
        p = r;
        r = r && opt_eq_boolean(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // schema_version [L-LL=number]
    private static boolean pragma_45(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_45")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // schema_version takes an optional number. Example: schema_version = 3 consumes three
        // tokens.
        r = consumeToken(b, "schema_version");
        p = r;
        r = r && opt_eq_number(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // user_version [L-LL=number]
    private static boolean pragma_46(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_46")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // user_version takes an optional number. It has the same shape as schema_version, just
        // before it in the alternatives.
        r = consumeToken(b, "user_version");
        p = r;
        r = r && opt_eq_number(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // secure_delete [L-LL=boolean_option]
    private static boolean pragma_47(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_47")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // secure_delete takes an optional boolean through opt_eq_boolean.
        r = consumeToken(b, "secure_delete");
        p = r;
        r = r && opt_eq_boolean(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // short_column_names [L-LL=boolean_option]
    private static boolean pragma_48(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_48")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // short_column_names takes an optional boolean. The inline shrink_memory alternative is
        // tried after it.
        r = consumeToken(b, "short_column_names");
        p = r;
        r = r && opt_eq_boolean(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // soft_heap_limit [L-LL=number]
    private static boolean pragma_50(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_50")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // soft_heap_limit takes an optional number. The inline stats alternative is tried after
        // it.
        r = consumeToken(b, "soft_heap_limit");
        p = r;
        r = r && opt_eq_number(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // synchronous[=0|off|1|normal|2|full]
    private static boolean pragma_52(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_52")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // synchronous is followed by an optional '=' value, using the same optional-then-pinned
        // chain as auto_vacuum.
        r = consumeToken(b, "synchronous");
        p = r;
        r = r && pragma_52_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean pragma_52_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_52_1")) return false;
        // The value's result is ignored, so synchronous alone is accepted.
        pragma_52_1_0(b, l + 1);
        return true;
    }

    private static boolean pragma_52_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_52_1_0")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // Pinned on '=', so a '=' followed by an unknown value keeps the '=' and returns true.
        r = consumeToken(b, SQLITE_OP_EQ);
        p = r;
        r = r && pragma_52_1_0_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean pragma_52_1_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_52_1_0_1")) return false;
        boolean r;
        // Numbers are matched by text and keywords by token type. Example: synchronous = normal
        // fails 0, off and 1, then matches NORMAL.
        r = consumeToken(b, "0");
        if (!r) r = consumeToken(b, SQLITE_OFF);
        if (!r) r = consumeToken(b, "1");
        if (!r) r = consumeToken(b, SQLITE_NORMAL);
        if (!r) r = consumeToken(b, "2");
        if (!r) r = consumeToken(b, SQLITE_FULL);
        return r;
    }

    // table_info (reference)
    private static boolean pragma_53(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_53")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // table_info requires a parenthesised table reference. Only the name is pinned, so each
        // later missing part is reported while the following ones are still tried.
        r = consumeToken(b, "table_info");
        p = r;
        r = r && report_error_(b, consumeToken(b, SQLITE_LEFT_PAREN));
        r = p && report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
        r = p && consumeToken(b, SQLITE_RIGHT_PAREN) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // temp_store[=0|default|1|file|2|memory]
    private static boolean pragma_54(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_54")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // temp_store is followed by an optional '=' value from a fixed list of six.
        r = consumeToken(b, "temp_store");
        p = r;
        r = r && pragma_54_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean pragma_54_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_54_1")) return false;
        // The result is discarded, making the assignment optional.
        pragma_54_1_0(b, l + 1);
        return true;
    }

    private static boolean pragma_54_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_54_1_0")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // Pinned on '=': temp_store = other keeps the '=', the value check fails, and the method
        // returns true.
        r = consumeToken(b, SQLITE_OP_EQ);
        p = r;
        r = r && pragma_54_1_0_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean pragma_54_1_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_54_1_0_1")) return false;
        boolean r;
        // Example: temp_store = memory fails 0, default, 1, file and 2 before matching MEMORY,
        // which is the same token type journal_mode accepts.
        r = consumeToken(b, "0");
        if (!r) r = consumeToken(b, SQLITE_DEFAULT);
        if (!r) r = consumeToken(b, "1");
        if (!r) r = consumeToken(b, SQLITE_FILE);
        if (!r) r = consumeToken(b, "2");
        if (!r) r = consumeToken(b, SQLITE_MEMORY);
        return r;
    }

    // temp_store_directory[=string]
    private static boolean pragma_55(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_55")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // temp_store_directory takes an optional '=' string, using the same chain as
        // data_store_directory and encoding.
        r = consumeToken(b, "temp_store_directory");
        p = r;
        r = r && pragma_55_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean pragma_55_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_55_1")) return false;
        // The result is ignored, so the bare name passes.
        pragma_55_1_0(b, l + 1);
        return true;
    }

    private static boolean pragma_55_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_55_1_0")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // Pinned on '=': temp_store_directory = with no string returns true and reports the
        // missing string.
        r = consumeToken(b, SQLITE_OP_EQ);
        p = r;
        r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // threads [L-LL=number]
    private static boolean pragma_56(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_56")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // threads takes an optional number through opt_eq_number.
        r = consumeToken(b, "threads");
        p = r;
        r = r && opt_eq_number(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // vdbe_addoptrace=boolean_option
    private static boolean pragma_57(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_57")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // vdbe_addoptrace requires '=' and a boolean. This required form is shared by the
        // vdbe_debug, vdbe_listing and vdbe_trace alternatives that follow.
        r = consumeToken(b, "vdbe_addoptrace");
        p = r;
        r = r && report_error_(b, consumeToken(b, SQLITE_OP_EQ));
        r = p && SqliteGeneratedParser.boolean_option(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // vdbe_debug=boolean_option
    private static boolean pragma_58(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_58")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // vdbe_debug: a missing '=' is reported, and the boolean is still attempted before the
        // section closes.
        r = consumeToken(b, "vdbe_debug");
        p = r;
        r = r && report_error_(b, consumeToken(b, SQLITE_OP_EQ));
        r = p && SqliteGeneratedParser.boolean_option(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // vdbe_listing=boolean_option
    private static boolean pragma_59(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_59")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // vdbe_listing requires '=' and a boolean, with the same error handling as vdbe_debug.
        r = consumeToken(b, "vdbe_listing");
        p = r;
        r = r && report_error_(b, consumeToken(b, SQLITE_OP_EQ));
        r = p && SqliteGeneratedParser.boolean_option(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // vdbe_trace=boolean_option
    private static boolean pragma_60(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_60")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // vdbe_trace requires '=' and a boolean. For example, vdbe_trace on returns true with the
        // '=' reported missing.
        r = consumeToken(b, "vdbe_trace");
        p = r;
        r = r && report_error_(b, consumeToken(b, SQLITE_OP_EQ));
        r = p && SqliteGeneratedParser.boolean_option(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // wal_autocheckpoint[=number]
    private static boolean pragma_61(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_61")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // wal_autocheckpoint takes an optional number through opt_eq_number.
        r = consumeToken(b, "wal_autocheckpoint");
        p = r;
        r = r && opt_eq_number(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // wal_checkpoint (PASSIVE | FULL | RESTART | TRUNCATE)
    private static boolean pragma_62(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_62")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // wal_checkpoint requires one mode keyword in parentheses. Each missing part is reported
        // while the next is still attempted; for example, wal_checkpoint(FULL) consumes four
        // tokens with r true.
        r = consumeToken(b, "wal_checkpoint");
        p = r;
        r = r && report_error_(b, consumeToken(b, SQLITE_LEFT_PAREN));
        r = p && report_error_(b, pragma_62_2(b, l + 1)) && r;
        r = p && consumeToken(b, SQLITE_RIGHT_PAREN) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean pragma_62_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_62_2")) return false;
        boolean r;
        // The four modes are distinct keywords. FULL and TRUNCATE are the same token types used by
        // auto_vacuum and journal_mode.
        r = consumeToken(b, SQLITE_PASSIVE);
        if (!r) r = consumeToken(b, SQLITE_FULL);
        if (!r) r = consumeToken(b, SQLITE_RESTART);
        if (!r) r = consumeToken(b, SQLITE_TRUNCATE);
        return r;
    }

    // writable_schema=boolean_option
    private static boolean pragma_63(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_63")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeToken(b, "writable_schema");
        p = r;
        r = r && report_error_(b, consumeToken(b, SQLITE_OP_EQ));
        r = p && SqliteGeneratedParser.boolean_option(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    public static boolean pragma_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_statement")) return false;
        if (!nextTokenIs(b, SQLITE_PRAGMA)) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, SQLITE_PRAGMA);
        r = r && pragma_statement_1(b, l + 1);
        exit_section_(b, m, SQLITE_PRAGMA_STATEMENT, r);
        return r;
    }

    // pragma | schema.pragma
    private static boolean pragma_statement_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_statement_1")) return false;
        boolean r;
        Marker m;

        m = enter_section_(b);
        r = pragma(b, l + 1);
        if (!r) r = pragma_statement_1_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // schema.pragma
    private static boolean pragma_statement_1_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pragma_statement_1_1")) return false;

        boolean r;
        Marker m = enter_section_(b);
        r = short_schema_ref(b, l + 1);
        r = r && consumeToken(b, SQLITE_DOT);
        r = r && pragma(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /**
     * REINDEX requires a reference and has no pin, so a bare REINDEX returns false.
     * other_statement then reports failure, because no other branch starts with REINDEX.
     */
    public static boolean reindex_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "reindex_statement")) return false;
        if (!nextTokenIs(b, SQLITE_REINDEX)) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, SQLITE_REINDEX);
        r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_REFERENCE);
        exit_section_(b, m, SQLITE_REINDEX_STATEMENT, r);
        return r;
    }

    /**
     * Matches RELEASE [SAVEPOINT] name. The pin is after the optional SAVEPOINT, so RELEASE
     * SAVEPOINT with no name still returns true and reports the missing reference.
     */
    public static boolean release_savepoint_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "release_savepoint_statement")) return false;
        if (!nextTokenIs(b, SQLITE_RELEASE)) return false;
        boolean r;
        boolean p;
        Marker m = enter_section_(b, l, _NONE_, SQLITE_RELEASE_SAVEPOINT_STATEMENT, null);
        r = consumeToken(b, SQLITE_RELEASE);
        r = r && release_savepoint_statement_1(b, l + 1);
        p = r;
        // The name uses the same savepoint reference type that SAVEPOINT creates and ROLLBACK TO
        // names.
        r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_SAVEPOINT_REFERENCE);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // (SAVEPOINT)?
    private static boolean release_savepoint_statement_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "release_savepoint_statement_1")) return false;
        // The result is ignored, so RELEASE sp and RELEASE SAVEPOINT sp both parse.
        consumeToken(b, SQLITE_SAVEPOINT);
        return true;
    }

    /**
     * Matches ROLLBACK [TRANSACTION] [TO [SAVEPOINT] name]. Both tails always return true, so the
     * method returns true once ROLLBACK matched. Example: ROLLBACK TRANSACTION TO SAVEPOINT sp
     * consumes five tokens.
     */
    public static boolean rollback_transaction_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "rollback_transaction_statement")) return false;
        if (!nextTokenIs(b, SQLITE_ROLLBACK)) return false;
        boolean r;
        boolean p;
        Marker m = enter_section_(b, l, _NONE_, SQLITE_ROLLBACK_TRANSACTION_STATEMENT, null);
        r = consumeToken(b, SQLITE_ROLLBACK);
        r = r && rollback_transaction_statement_1(b, l + 1);
        // The pin is set after the optional TRANSACTION word, and the TO part follows it.
        p = r;
        r = r && rollback_transaction_statement_2(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // (TRANSACTION)?
    private static boolean rollback_transaction_statement_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "rollback_transaction_statement_1")) return false;
        consumeToken(b, SQLITE_TRANSACTION);
        return true;
    }

    // (to_savepoint)?
    private static boolean rollback_transaction_statement_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "rollback_transaction_statement_2")) return false;
        // The TO group's result is discarded, so a plain ROLLBACK is complete on its own.
        rollback_transaction_statement_2_0(b, l + 1);
        return true;
    }

    // to_savepoint
    private static boolean rollback_transaction_statement_2_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "rollback_transaction_statement_2_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // This group is unpinned: in ROLLBACK TO with no name, the group reports false and the
        // caller ignores that, so the statement still succeeds without it.
        r = consumeToken(b, SQLITE_TO);
        r = r && rollback_transaction_statement_2_0_1(b, l + 1);
        // The savepoint name is required inside the group, so the group is kept only when TO, the
        // optional SAVEPOINT and the name all matched.
        r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_SAVEPOINT_REFERENCE);
        exit_section_(b, m, null, r);
        return r;
    }

    // (SAVEPOINT)?
    private static boolean rollback_transaction_statement_2_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "rollback_transaction_statement_2_0_1")) return false;
        // The result is ignored, so both TO sp and TO SAVEPOINT sp are accepted.
        consumeToken(b, SQLITE_SAVEPOINT);
        return true;
    }

    public static boolean short_schema_ref(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "short_schema_ref")) return false;
        boolean r;
        Marker m = enter_section_(b, l, _COLLAPSE_, SQLITE_SCHEMA_REFERENCE, "<short schema ref>");
        r = SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
        // p is false, so when no identifier is next the section is closed as a failure and no node
        // is kept.
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    /**
     * Matches VACUUM pinned on the keyword, followed by an optional tail. VACUUM, VACUUM main,
     * VACUUM INTO 'copy.db' and VACUUM main INTO 'copy.db' all return true.
     */
    public static boolean vacuum_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "vacuum_statement")) return false;
        if (!nextTokenIs(b, SQLITE_VACUUM)) return false;
        boolean r;
        boolean p;
        Marker m = enter_section_(b, l, _NONE_, SQLITE_VACUUM_STATEMENT, null);
        r = consumeToken(b, SQLITE_VACUUM);
        p = r;
        // vacuum_statement_1 always returns true, so r equals the keyword match.
        r = r && vacuum_statement_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // vacuum_tail?
    private static boolean vacuum_statement_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "vacuum_statement_1")) return false;
        // The tail's result is ignored, so text after VACUUM that fits neither tail form is left
        // for the caller.
        vacuum_tail(b, l + 1);
        return true;
    }

    // INTO filename | schema_name (INTO filename)?
    static boolean vacuum_tail(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "vacuum_tail")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // The INTO branch is tried first. VACUUM main INTO 'f.db' fails it at main and is taken by
        // the schema branch instead.
        r = vacuum_tail_0(b, l + 1);
        if (!r) r = vacuum_tail_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // INTO filename
    private static boolean vacuum_tail_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "vacuum_tail_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, SQLITE_INTO);
        // INTO without a following string makes this unpinned pair fail, and vacuum_tail then
        // tries the schema branch.
        r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // SqlReference (INTO filename)?
    private static boolean vacuum_tail_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "vacuum_tail_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // The schema name is parsed as SQL_SCHEMA_REFERENCE. vacuum_tail_1_1 always returns true,
        // so the schema alone is enough for this branch to succeed.
        r = parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
        r = r && vacuum_tail_1_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // (INTO filename)?
    private static boolean vacuum_tail_1_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "vacuum_tail_1_1")) return false;
        // The result is discarded, making the INTO clause optional after a schema name.
        vacuum_tail_1_1_0(b, l + 1);
        return true;
    }

    // INTO filename
    private static boolean vacuum_tail_1_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "vacuum_tail_1_1_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // The pair is unpinned, so in main INTO with no filename the pair reports false and only
        // the schema name is kept.
        r = consumeToken(b, SQLITE_INTO);
        r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }
}
