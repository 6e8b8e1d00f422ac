package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.db2.Db2GeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Hand-written-style recursive-descent rules for miscellaneous DB2 statements and clauses. Every
 * rule first passes recursion_guard_, which fails the rule when nesting grows too deep. A plain
 * enter_section_/exit_section_ pair rolls back everything consumed when the rule fails, so each
 * alternative is all-or-nothing.
 */
public class Db2OtherParsing {

    /**
     * Ordered choice: the first alternative that matches wins, and later ones are never tried. A
     * failed alternative rolls itself back, so the next one starts at the same token.
     */
    static boolean audit_target(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "audit_target")) return false;
        boolean result;
        PsiBuilder.Marker marker = Db2GeneratedParserUtil.enter_section_(builder);
        result = consumeToken(builder, DB2_DATABASE);
        if (!result) result = audit_target_1(builder, level + 1);
        if (!result) result = audit_target_2(builder, level + 1);
        if (!result) result = audit_target_3(builder, level + 1);
        if (!result) result = Db2GeneratedParserUtil.consumeToken(builder, DB2_ACCESSCTRL);
        if (!result) result = Db2GeneratedParserUtil.consumeToken(builder, DB2_CREATE_SECURE_OBJECT);
        if (!result) result = Db2GeneratedParserUtil.consumeToken(builder, DB2_DATAACCESS);
        if (!result) result = Db2GeneratedParserUtil.consumeToken(builder, DB2_DBADM);
        if (!result) result = Db2GeneratedParserUtil.consumeToken(builder, DB2_SECADM);
        if (!result) result = Db2GeneratedParserUtil.consumeToken(builder, DB2_SQLADM);
        if (!result) result = Db2GeneratedParserUtil.consumeToken(builder, DB2_SYSADM);
        if (!result) result = Db2GeneratedParserUtil.consumeToken(builder, DB2_SYSCTRL);
        if (!result) result = Db2GeneratedParserUtil.consumeToken(builder, DB2_SYSMAINT);
        if (!result) result = Db2GeneratedParserUtil.consumeToken(builder, DB2_SYSMON);
        if (!result) result = Db2GeneratedParserUtil.consumeToken(builder, DB2_WLMADM);
        Db2GeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    /**
     * TABLE followed by a table reference. A TABLE keyword without a reference is rolled back, so
     * audit_target can still try its other alternatives.
     */
    private static boolean audit_target_1(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "audit_target_1")) return false;
        boolean result;
        PsiBuilder.Marker marker = Db2GeneratedParserUtil.enter_section_(builder);
        result = consumeToken(builder, DB2_TABLE);
        result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
        Db2GeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    private static boolean audit_target_2(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "audit_target_2")) return false;
        boolean result;
        PsiBuilder.Marker marker = Db2GeneratedParserUtil.enter_section_(builder);
        // TRUSTED CONTEXT must both be present. A lone TRUSTED is undone by the enclosing section
        // when it fails.
        result = consumeTokens(builder, 0, DB2_TRUSTED, DB2_CONTEXT);
        result = result && parseReference(builder, level + 1, Db2ElementTypes.Extra.DB2_CONTEXT_REFERENCE);
        Db2GeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    private static boolean audit_target_3(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "audit_target_3")) return false;
        boolean result;
        PsiBuilder.Marker marker = Db2GeneratedParserUtil.enter_section_(builder);
        result = audit_target_3_0(builder, level + 1);
        result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
        Db2GeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    /**
     * A single keyword is either consumed or not, so no marker is needed for rollback here.
     */
    private static boolean audit_target_3_0(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "audit_target_3_0")) return false;
        boolean result;
        result = consumeToken(builder, DB2_USER);
        if (!result) result = Db2GeneratedParserUtil.consumeToken(builder, DB2_GROUP);
        if (!result) result = Db2GeneratedParserUtil.consumeToken(builder, DB2_ROLE);
        return result;
    }


    /**
     * Optional clause: it always succeeds, whether or not a CASCADE clause is present.
     */
    static boolean cascade_clause(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "cascade_clause")) return false;
        // A CASCADE followed by neither IMMEDIATE nor DEFERRED is rolled back, leaving CASCADE for
        // the caller.
        cascade_clause_0(builder, level + 1);
        return true;
    }

    /* ********************************************************** */
    // CASCADE cascade_clause_0_1
    private static boolean cascade_clause_0(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "cascade_clause_0")) return false;
        boolean result;
        PsiBuilder.Marker marker = Db2GeneratedParserUtil.enter_section_(builder);
        result = Db2GeneratedParserUtil.consumeToken(builder, DB2_CASCADE);
        result = result && cascade_clause_0_1(builder, level + 1);
        Db2GeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    /* ********************************************************** */
    // IMMEDIATE to_descendent_types | DEFERRED
    private static boolean cascade_clause_0_1(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "cascade_clause_0_1")) return false;
        boolean result;
        PsiBuilder.Marker marker = Db2GeneratedParserUtil.enter_section_(builder);
        result = cascade_clause_0_1_0(builder, level + 1);
        if (!result) result = Db2GeneratedParserUtil.consumeToken(builder, DB2_DEFERRED);
        Db2GeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    /* ********************************************************** */
    // IMMEDIATE to_descendent_types
    private static boolean cascade_clause_0_1_0(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "cascade_clause_0_1_0")) return false;
        boolean result;
        PsiBuilder.Marker marker = Db2GeneratedParserUtil.enter_section_(builder);
        result = Db2GeneratedParserUtil.consumeToken(builder, DB2_IMMEDIATE);
        result = result && to_descendent_types(builder, level + 1);
        Db2GeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }


    /**
     * Ordered choice between single keywords and two-keyword phrases.
     */
    static boolean check_option(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "check_option")) return false;
        boolean result;
        PsiBuilder.Marker marker = Db2GeneratedParserUtil.enter_section_(builder);
        result = consumeToken(builder, DB2_INCREMENTAL);
        // parseTokens rolls back when only NOT matches. Without that, in "NOT PRUNE" the NOT would
        // stay consumed and PRUNE would be misread on its own.
        if (!result) result = parseTokens(builder, 0, DB2_NOT, DB2_INCREMENTAL);
        if (!result) result = parseTokens(builder, 0, DB2_FORCE, DB2_GENERATED);
        if (!result) result = Db2GeneratedParserUtil.consumeToken(builder, DB2_PRUNE);
        if (!result) result = parseTokens(builder, 0, DB2_FULL, DB2_ACCESS);
        if (!result) result = exception_clause(builder, level + 1);
        Db2GeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    /**
     * nextTokenIs rejects early, before any marker is created, when the statement cannot start
     * here.
     */
    public static boolean close_cursor_statement(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "close_cursor_statement")) return false;
        if (!nextTokenIs(builder, DB2_CLOSE)) return false;
        boolean result, pinned;
        PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, DB2_CLOSE_CURSOR_STATEMENT, null);
        result = consumeToken(builder, DB2_CLOSE);
        // Once CLOSE is read, the statement is committed to this rule. Later failures are reported
        // as errors instead of rolling back.
        pinned = result; // pin = 1
        // A missing cursor reference is reported but does not stop parsing. Execution goes on to
        // the optional WITH RELEASE tail.
        result = result && report_error_(builder, parseReference(builder, level + 1, SQL_CURSOR_REFERENCE));
        // The tail still runs after a failed reference because pinned is true. The `&& result` at
        // the end keeps the earlier failure in the returned value.
        result = pinned && close_cursor_statement_2(builder, level + 1) && result;
        exit_section_(builder, level, marker, result, pinned, null);
        // A pinned statement is reported as parsed, so callers do not retry other statements on
        // the same tokens.
        return result || pinned;
    }

    private static boolean close_cursor_statement_2(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "close_cursor_statement_2")) return false;
        close_cursor_statement_2_0(builder, level + 1);
        return true;
    }

    /**
     * WITH RELEASE is accepted only when isLuw holds. Otherwise the section rolls back and nothing
     * is consumed.
     */
    private static boolean close_cursor_statement_2_0(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "close_cursor_statement_2_0")) return false;
        boolean result;
        PsiBuilder.Marker marker = Db2GeneratedParserUtil.enter_section_(builder);
        result = Db2GeneratedParser.isLuw(builder, level + 1);
        result = result && consumeTokens(builder, 0, DB2_WITH, DB2_RELEASE);
        Db2GeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    public static boolean column_comment_clause(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "column_comment_clause")) return false;
        boolean result, pinned;
        // The name in quotes is the text shown in "expected" error messages for this clause.
        PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, DB2_COMMENT_CLAUSE, "<column comment clause>");
        result = parseReference(builder, level + 1, SQL_COLUMN_SHORT_REFERENCE);
        // Pinned on the column reference, so "c1 'x'" still yields a comment clause, with an error
        // for the missing IS.
        pinned = result; // pin = 1
        result = result && report_error_(builder, consumeToken(builder, DB2_IS));
        result = pinned && parseString(builder, level + 1) && result;
        exit_section_(builder, level, marker, result, pinned, null);
        return result || pinned;
    }

    public static boolean comment_statement(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "comment_statement")) return false;
        if (!nextTokenIs(builder, DB2_COMMENT)) return false;
        boolean result, pinned;
        PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, DB2_COMMENT_STATEMENT, null);
        // Pinned only once both COMMENT and ON are consumed. A lone COMMENT is not claimed by this
        // rule.
        result = consumeTokens(builder, 2, DB2_COMMENT, DB2_ON);
        pinned = result; // pin = 2
        result = result && comment_statement_2(builder, level + 1);
        exit_section_(builder, level, marker, result, pinned, null);
        return result || pinned;
    }

    /**
     * The object form is tried first. If it fails, including when objects matches but no IS clause
     * follows, it rolls back and the table-with-columns form is tried from the same position.
     */
    private static boolean comment_statement_2(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "comment_statement_2")) return false;
        boolean result;
        PsiBuilder.Marker marker = Db2GeneratedParserUtil.enter_section_(builder);
        result = comment_statement_2_0(builder, level + 1);
        if (!result) result = comment_statement_2_1(builder, level + 1);
        Db2GeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    /* ********************************************************** */
    // objects comment_statement_clause
    private static boolean comment_statement_2_0(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "comment_statement_2_0")) return false;
        boolean result;
        PsiBuilder.Marker marker = Db2GeneratedParserUtil.enter_section_(builder);
        result = objects(builder, level + 1);
        result = result && comment_statement_clause(builder, level + 1);
        Db2GeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    /* ********************************************************** */
    // table reference followed by p_list[column_comment_clause]
    private static boolean comment_statement_2_1(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "comment_statement_2_1")) return false;
        boolean result;
        PsiBuilder.Marker marker = Db2GeneratedParserUtil.enter_section_(builder);
        result = parseReference(builder, level + 1, SQL_TABLE_REFERENCE);
        result = result && Db2GeneratedParser.p_list(builder, level + 1, column_comment_clause_parser_);
        Db2GeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    /**
     * Requires IS up front. After that the clause is pinned, so a missing string is an error, not
     * a rollback.
     */
    public static boolean comment_statement_clause(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "comment_statement_clause")) return false;
        if (!nextTokenIs(builder, DB2_IS)) return false;
        boolean result, pinned;
        PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, DB2_COMMENT_CLAUSE, null);
        result = consumeToken(builder, DB2_IS);
        pinned = result; // pin = 1
        result = result && parseString(builder, level + 1);
        exit_section_(builder, level, marker, result, pinned, null);
        return result || pinned;
    }

    public static boolean commit_statement(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "commit_statement")) return false;
        if (!nextTokenIs(builder, DB2_COMMIT)) return false;
        boolean result, pinned;
        PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, DB2_COMMIT_STATEMENT, null);
        result = consumeToken(builder, DB2_COMMIT);
        // commit_statement_1 always succeeds, so pinned is true whenever COMMIT was consumed. For
        // example, both "COMMIT" and "COMMIT WORK" pin.
        result = result && commit_statement_1(builder, level + 1);
        pinned = result; // pin = 2
        result = result && commit_statement_2(builder, level + 1);
        exit_section_(builder, level, marker, result, pinned, null);
        return result || pinned;
    }

    /* ********************************************************** */
    // WORK ?
    private static boolean commit_statement_1(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "commit_statement_1")) return false;
        consumeToken(builder, DB2_WORK);
        return true;
    }

    /* ********************************************************** */
    // commit_statement_2_0 ?
    private static boolean commit_statement_2(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "commit_statement_2")) return false;
        commit_statement_2_0(builder, level + 1);
        return true;
    }

    /**
     * HOLD is accepted only when isIs holds. Otherwise the optional wrapper succeeds with nothing
     * consumed.
     */
    private static boolean commit_statement_2_0(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "commit_statement_2_0")) return false;
        boolean result;
        PsiBuilder.Marker marker = Db2GeneratedParserUtil.enter_section_(builder);
        result = Db2GeneratedParser.isIs(builder, level + 1);
        result = result && consumeToken(builder, DB2_HOLD);
        Db2GeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    /**
     * EXCEPTION followed by one or more comma-separated condition items. A bare EXCEPTION rolls
     * back.
     */
    static boolean condition_information(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "condition_information")) return false;
        if (!nextTokenIs(builder, DB2_EXCEPTION)) return false;
        boolean result;
        PsiBuilder.Marker marker = Db2GeneratedParserUtil.enter_section_(builder);
        result = consumeToken(builder, DB2_EXCEPTION);
        result = result && Db2GeneratedParser.comma_list(builder, level + 1, condition_item_parser_);
        Db2GeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    /**
     * Shape is identifier = DB2_TOKEN_STRING or MESSAGE_TEXT, for example "v = MESSAGE_TEXT". Any
     * missing part undoes the whole item.
     */
    static boolean condition_item(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "condition_item")) return false;
        boolean result;
        PsiBuilder.Marker marker = Db2GeneratedParserUtil.enter_section_(builder);
        result = consumeIdentifier(builder, level + 1);
        result = result && Db2DmlParsing.eq_op(builder, level + 1);
        result = result && condition_item_2(builder, level + 1);
        Db2GeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    private static boolean condition_item_2(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "condition_item_2")) return false;
        boolean result;
        result = consumeToken(builder, DB2_DB2_TOKEN_STRING);
        if (!result) result = consumeToken(builder, DB2_MESSAGE_TEXT);
        return result;
    }

    /**
     * CONNECT pins, and the tail is optional, so a bare "CONNECT" is a complete statement.
     */
    public static boolean connect_statement(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "connect_statement")) return false;
        if (!nextTokenIs(builder, DB2_CONNECT)) return false;
        boolean result, pinned;
        PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, DB2_CONNECT_STATEMENT, null);
        result = consumeToken(builder, DB2_CONNECT);
        pinned = result; // pin = 1
        result = result && connect_statement_1(builder, level + 1);
        exit_section_(builder, level, marker, result, pinned, null);
        return result || pinned;
    }

    /**
     * Always succeeds. A tail that does not match is left unconsumed and does not fail the
     * statement.
     */
    private static boolean connect_statement_1(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "connect_statement_1")) return false;
        connect_statement_tail(builder, level + 1);
        return true;
    }

    /* ********************************************************** */
    // connect_statement_tail_0 | RESET | connect_statement_tail_2
    static boolean connect_statement_tail(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "connect_statement_tail")) return false;
        boolean result;
        PsiBuilder.Marker marker = Db2GeneratedParserUtil.enter_section_(builder);
        result = connect_statement_tail_0(builder, level + 1);
        if (!result) result = Db2GeneratedParserUtil.consumeToken(builder, DB2_RESET);
        if (!result) result = connect_statement_tail_2(builder, level + 1);
        Db2GeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    /* ********************************************************** */
    // TO DB2_SERVER_REFERENCE connect_statement_tail_0_2 connect_statement_tail_0_3
    private static boolean connect_statement_tail_0(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "connect_statement_tail_0")) return false;
        boolean result;
        PsiBuilder.Marker marker = Db2GeneratedParserUtil.enter_section_(builder);
        result = consumeToken(builder, DB2_TO);
        result = result && parseReference(builder, level + 1, Db2ElementTypes.Extra.DB2_SERVER_REFERENCE);
        result = result && connect_statement_tail_0_2(builder, level + 1);
        result = result && connect_statement_tail_0_3(builder, level + 1);
        Db2GeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    /* ********************************************************** */
    // connect_statement_tail_0_2_0 ?
    private static boolean connect_statement_tail_0_2(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "connect_statement_tail_0_2")) return false;
        connect_statement_tail_0_2_0(builder, level + 1);
        return true;
    }

    /**
     * The lock block is accepted only when isLuw holds. Otherwise nothing is consumed.
     */
    private static boolean connect_statement_tail_0_2_0(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "connect_statement_tail_0_2_0")) return false;
        boolean result;
        PsiBuilder.Marker marker = Db2GeneratedParserUtil.enter_section_(builder);
        result = Db2GeneratedParser.isLuw(builder, level + 1);
        result = result && lock_block(builder, level + 1);
        Db2GeneratedParserUtil.exit_section_(builder, marker, null, result);
        return result;
    }

    private static boolean connect_statement_tail_0_3(PsiBuilder builder, int level) {
        if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "connect_statement_tail_0_3")) return false;
        server_authorization_clause(builder, level + 1);
        return true;
    }

    /**
     * Adapters passed to the list helpers. Each one adds one nesting level before calling the item
     * rule, so the recursion guard still counts list items.
     */
    static final GeneratedParserUtilBase.Parser column_comment_clause_parser_ = (builder, level) -> column_comment_clause(builder, level + 1);
    static final GeneratedParserUtilBase.Parser condition_item_parser_ = (builder, level) -> condition_item(builder, level + 1);
}
