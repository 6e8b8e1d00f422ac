package com.intellij.sql.dialects.greenplum;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.greenplum.GPlumTypes.*;

public class GPlumOtherParsing {
    private static boolean release_savepoint_statement_1(PsiBuilder builder_, int level_) {
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "release_savepoint_statement_1")) return false;
        // SAVEPOINT is optional here: the result of the consume is dropped and true is returned.
        GPlumGeneratedParserUtil.consumeToken(builder_, GPLUM_SAVEPOINT);
        return true;
    }

    /* ********************************************************** */
    // RESET reset_statement_1
    public static boolean reset_statement(PsiBuilder builder_, int level_) {
        // The recursion guard makes the rule fail without consuming input once the nesting depth
        // limit is reached.
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "reset_statement")) return false;
        // This is a cheap early exit on the first token, taken before any marker is created.
        if (!GPlumGeneratedParserUtil.nextTokenIs(builder_, GPLUM_RESET)) return false;
        PsiBuilder.Marker marker_ = GPlumGeneratedParserUtil.enter_section_(builder_, level_, 0, GPLUM_RESET_STATEMENT, null);
        boolean result_, pinned_;
        result_ = GPlumGeneratedParserUtil.consumeToken(builder_, GPLUM_RESET);
        // pin = 1: after RESET the statement is committed, so "RESET" followed by an unknown word
        // still yields a GPLUM_RESET_STATEMENT element.
        pinned_ = result_; // pin = 1
        result_ = result_ && reset_statement_1(builder_, level_ + 1);
        GPlumGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
        // Once pinned, the rule reports success even if the tail failed. Callers then do not
        // backtrack into other alternatives, and the error stays attached to this statement.
        return result_ || pinned_;
    }

    // ALL | SESSION AUTHORIZATION | configuration_parameter
    private static boolean reset_statement_1(PsiBuilder builder_, int level_) {
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "reset_statement_1")) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = GPlumGeneratedParserUtil.enter_section_(builder_);
        result_ = GPlumGeneratedParserUtil.consumeToken(builder_, GPLUM_ALL);
        // Pin 0 means both SESSION and AUTHORIZATION must be present for this alternative to
        // match.
        if (!result_) result_ = GPlumGeneratedParserUtil.parseTokens(builder_, 0, GPLUM_SESSION, GPLUM_AUTHORIZATION);
        // The generic parameter name comes last, so ALL and SESSION AUTHORIZATION are matched as
        // keywords before it is tried.
        if (!result_) result_ = configuration_parameter(builder_, level_ + 1);
        GPlumGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /* ********************************************************** */
    // !TO
    static boolean role_ref_guard(PsiBuilder builder_, int level_) {
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "role_ref_guard")) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = GPlumGeneratedParserUtil.enter_section_(builder_, level_, 16);
        // This is a negative lookahead: the result is true only when the next token is not TO. It
        // keeps TO from being parsed as the role reference that follows.
        result_ = !GPlumGeneratedParserUtil.consumeToken(builder_, GPLUM_TO);
        GPlumGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
        return result_;
    }

    /* ********************************************************** */
    // ROLE (NONE | role_ref_guard role_ref | string)
    static boolean role_set_instruction(PsiBuilder builder_, int level_) {
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "role_set_instruction")) return false;
        // ROLE must be the first token. Otherwise the rule fails before any marker is created.
        if (!GPlumGeneratedParserUtil.nextTokenIs(builder_, GPLUM_ROLE)) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = GPlumGeneratedParserUtil.enter_section_(builder_);
        result_ = GPlumGeneratedParserUtil.consumeToken(builder_, GPLUM_ROLE);
        // ROLE alone is not pinned, so a ROLE without NONE, a role name or a string makes the
        // whole instruction fail and roll back.
        result_ = result_ && role_set_instruction_1(builder_, level_ + 1);
        GPlumGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // NONE | role_ref_guard role_ref | string
    private static boolean role_set_instruction_1(PsiBuilder builder_, int level_) {
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "role_set_instruction_1")) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = GPlumGeneratedParserUtil.enter_section_(builder_);
        result_ = GPlumGeneratedParserUtil.consumeToken(builder_, GPLUM_NONE);
        if (!result_) result_ = role_set_instruction_1_1(builder_, level_ + 1);
        // A string is the last fallback, after NONE and a role reference.
        if (!result_) result_ = GPlumGeneratedParserUtil.parseString(builder_, level_ + 1);
        GPlumGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // role_ref_guard role_ref
    private static boolean role_set_instruction_1_1(PsiBuilder builder_, int level_) {
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "role_set_instruction_1_1")) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = GPlumGeneratedParserUtil.enter_section_(builder_);
        result_ = role_ref_guard(builder_, level_ + 1);
        // The name is recorded as an SQL_ROLE_REFERENCE element so it can be resolved as a role.
        result_ = result_ && GPlumGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
        GPlumGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /* ********************************************************** */
    // ROLLBACK PREPARED rollback_prepared_statement_2
    public static boolean rollback_prepared_statement(PsiBuilder builder_, int level_) {
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "rollback_prepared_statement")) return false;
        if (!GPlumGeneratedParserUtil.nextTokenIs(builder_, GPLUM_ROLLBACK)) return false;
        PsiBuilder.Marker marker_ = GPlumGeneratedParserUtil.enter_section_(builder_, level_, 0, GPLUM_ROLLBACK_PREPARED_STATEMENT, null);
        boolean result_, pinned_;
        // The 2 is the pin position: both ROLLBACK and PREPARED must match before the rule
        // commits. A plain ROLLBACK therefore fails here and can still be matched by the other
        // ROLLBACK rules.
        result_ = GPlumGeneratedParserUtil.consumeTokens(builder_, 2, GPLUM_ROLLBACK, GPLUM_PREPARED);
        pinned_ = result_; // pin = 2
        result_ = result_ && rollback_prepared_statement_2(builder_, level_ + 1);
        GPlumGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
        // Returns true whenever ROLLBACK PREPARED was read, even if the number or string after it
        // is missing.
        return result_ || pinned_;
    }

    // number | string
    private static boolean rollback_prepared_statement_2(PsiBuilder builder_, int level_) {
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "rollback_prepared_statement_2")) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = GPlumGeneratedParserUtil.enter_section_(builder_);
        // A number is tried before a string. Exactly one of the two is expected as the transaction
        // identifier.
        result_ = GPlumGeneratedParserUtil.parseNumber(builder_, level_ + 1);
        if (!result_) result_ = GPlumGeneratedParserUtil.parseString(builder_, level_ + 1);
        GPlumGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /* ********************************************************** */
    // ROLLBACK rollback_statement_1
    public static boolean rollback_statement(PsiBuilder builder_, int level_) {
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "rollback_statement")) return false;
        if (!GPlumGeneratedParserUtil.nextTokenIs(builder_, GPLUM_ROLLBACK)) return false;
        PsiBuilder.Marker marker_ = GPlumGeneratedParserUtil.enter_section_(builder_, level_, 0, GPLUM_ROLLBACK_STATEMENT, null);
        boolean result_, pinned_;
        result_ = GPlumGeneratedParserUtil.consumeToken(builder_, GPLUM_ROLLBACK);
        pinned_ = result_; // pin = 1
        result_ = result_ && rollback_statement_1(builder_, level_ + 1);
        GPlumGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    private static boolean rollback_statement_1(PsiBuilder builder_, int level_) {
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "rollback_statement_1")) return false;
        // The result of work_or_tx is ignored, so the keyword it reads is optional and this step
        // never fails.
        work_or_tx(builder_, level_ + 1);
        return true;
    }

    /* ********************************************************** */
    // ROLLBACK rollback_to_savepoint_statement_1 TO rollback_to_savepoint_statement_3 savepoint_ref
    public static boolean rollback_to_savepoint_statement(PsiBuilder builder_, int level_) {
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "rollback_to_savepoint_statement")) return false;
        if (!GPlumGeneratedParserUtil.nextTokenIs(builder_, GPLUM_ROLLBACK)) return false;
        boolean result_, pinned_;
        PsiBuilder.Marker marker_ = GPlumGeneratedParserUtil.enter_section_(builder_, level_, 0, GPLUM_ROLLBACK_TO_SAVEPOINT_STATEMENT, null);
        result_ = GPlumGeneratedParserUtil.consumeToken(builder_, GPLUM_ROLLBACK);
        result_ = result_ && rollback_to_savepoint_statement_1(builder_, level_ + 1);
        result_ = result_ && GPlumGeneratedParserUtil.consumeToken(builder_, GPLUM_TO);
        // The pin sits on the third element, so ROLLBACK, the optional WORK/TRANSACTION part and
        // TO must all match before this rule commits. A bare "ROLLBACK" leaves nothing pinned,
        // returns false and stays open to rollback_statement.
        pinned_ = result_; // pin = 3
        result_ = result_ && GPlumGeneratedParserUtil.report_error_(builder_, rollback_to_savepoint_statement_3(builder_, level_ + 1));
        // The pinned_ check comes first and result_ comes last so that the savepoint reference is
        // still parsed after TO even when the optional SAVEPOINT step reported an error. If
        // result_ came first, short-circuiting would skip the reference.
        result_ = pinned_ && GPlumGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_SAVEPOINT_REFERENCE) && result_;
        GPlumGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    private static boolean rollback_to_savepoint_statement_1(PsiBuilder builder_, int level_) {
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "rollback_to_savepoint_statement_1")) return false;
        // The result is ignored here as well, so ROLLBACK may be followed directly by TO.
        work_or_tx(builder_, level_ + 1);
        return true;
    }

    // SAVEPOINT?
    private static boolean rollback_to_savepoint_statement_3(PsiBuilder builder_, int level_) {
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "rollback_to_savepoint_statement_3")) return false;
        // SAVEPOINT is optional: the consume result is dropped and the step always succeeds.
        GPlumGeneratedParserUtil.consumeToken(builder_, GPLUM_SAVEPOINT);
        return true;
    }

    /* ********************************************************** */
    // ROOTPARTITION (ALL | partition_opt_column_list)
    static boolean rootpartition_clause(PsiBuilder builder_, int level_) {
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "rootpartition_clause")) return false;
        if (!GPlumGeneratedParserUtil.nextTokenIs(builder_, GPLUM_ROOTPARTITION)) return false;
        PsiBuilder.Marker marker_ = GPlumGeneratedParserUtil.enter_section_(builder_, level_, 0);
        boolean result_, pinned_;
        result_ = GPlumGeneratedParserUtil.consumeToken(builder_, GPLUM_ROOTPARTITION);
        // pin = 1: after ROOTPARTITION, either ALL or a column list is required and its absence is
        // reported here.
        pinned_ = result_; // pin = 1
        result_ = result_ && rootpartition_clause_1(builder_, level_ + 1);
        GPlumGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // ALL | partition_opt_column_list
    private static boolean rootpartition_clause_1(PsiBuilder builder_, int level_) {
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "rootpartition_clause_1")) return false;
        boolean result_;
        result_ = GPlumGeneratedParserUtil.consumeToken(builder_, GPLUM_ALL);
        // ALL is tried first, and the column list only if ALL is absent.
        if (!result_) result_ = partition_opt_column_list(builder_, level_ + 1);
        return result_;
    }

    /* ********************************************************** */
    // ROWS | PERCENT
    static boolean rows_or_percent(PsiBuilder builder_, int level_) {
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "rows_or_percent")) return false;
        // If the next token is neither ROWS nor PERCENT, the rule returns false without opening a
        // marker.
        if (!GPlumGeneratedParserUtil.nextTokenIs(builder_, "", GPLUM_PERCENT, GPLUM_ROWS)) return false;
        boolean result_;
        result_ = GPlumGeneratedParserUtil.consumeToken(builder_, GPLUM_ROWS);
        if (!result_) result_ = GPlumGeneratedParserUtil.consumeToken(builder_, GPLUM_PERCENT);
        return result_;
    }

    /* ********************************************************** */
    // SESSION AUTHORIZATION session_authorization_instruction_2
    static boolean session_authorization_instruction(PsiBuilder builder_, int level_) {
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "session_authorization_instruction")) return false;
        if (!GPlumGeneratedParserUtil.nextTokenIs(builder_, GPLUM_SESSION)) return false;
        PsiBuilder.Marker marker_ = GPlumGeneratedParserUtil.enter_section_(builder_, level_, 0);
        boolean result_, pinned_;
        // The pin is on AUTHORIZATION, so SESSION alone does not commit. This lets SESSION fall
        // through to the SESSION/LOCAL modifier in set_statement_1.
        result_ = GPlumGeneratedParserUtil.consumeTokens(builder_, 2, GPLUM_SESSION, GPLUM_AUTHORIZATION);
        pinned_ = result_; // pin = 2
        result_ = result_ && session_authorization_instruction_2(builder_, level_ + 1);
        GPlumGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
        // After SESSION AUTHORIZATION, a missing target still counts as a match, with the error
        // recorded inside this section.
        return result_ || pinned_;
    }

    // DEFAULT | user_ref | string
    private static boolean session_authorization_instruction_2(PsiBuilder builder_, int level_) {
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "session_authorization_instruction_2")) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = GPlumGeneratedParserUtil.enter_section_(builder_);
        result_ = GPlumGeneratedParserUtil.consumeToken(builder_, GPLUM_DEFAULT);
        // DEFAULT is checked first, so it is taken as the keyword before a user reference is
        // attempted. A quoted string is the last fallback.
        if (!result_) result_ = GPlumGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
        if (!result_) result_ = GPlumGeneratedParserUtil.parseString(builder_, level_ + 1);
        GPlumGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /* ********************************************************** */
    // SESSION | LOCAL
    static boolean session_or_local(PsiBuilder builder_, int level_) {
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "session_or_local")) return false;
        // If the next token is neither SESSION nor LOCAL, the rule fails up front, which keeps the
        // optional modifier in set_statement_1_2_0 cheap when absent.
        if (!GPlumGeneratedParserUtil.nextTokenIs(builder_, "", GPLUM_LOCAL, GPLUM_SESSION)) return false;
        boolean result_;
        result_ = GPlumGeneratedParserUtil.consumeToken(builder_, GPLUM_SESSION);
        if (!result_) result_ = GPlumGeneratedParserUtil.consumeToken(builder_, GPLUM_LOCAL);
        return result_;
    }

    /* ********************************************************** */
    // set_assignment_left_0 set_assignment_left_1
    public static boolean set_assignment_left(PsiBuilder builder_, int level_) {
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "set_assignment_left")) return false;
        // set_assignment_left_0 always returns true, so pinned_ is always true and this rule never
        // fails. A missing TO, "=" or FROM CURRENT becomes an error inside the
        // GPLUM_SET_ASSIGNMENT element instead of a failed match.
        PsiBuilder.Marker marker_ = GPlumGeneratedParserUtil.enter_section_(builder_, level_, 2, GPLUM_SET_ASSIGNMENT, "<set assignment left>");
        boolean result_, pinned_;
        result_ = set_assignment_left_0(builder_, level_ + 1);
        pinned_ = result_; // pin = 1
        result_ = result_ && set_assignment_left_1(builder_, level_ + 1);
        GPlumGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // empty prefix, always matches
    static private boolean set_assignment_left_0(PsiBuilder builder_, int level_) {
        // This consumes nothing and never fails. It exists only so the pin above always holds.
        return true;
    }

    // FROM CURRENT | set_assignment_left_1_1
    private static boolean set_assignment_left_1(PsiBuilder builder_, int level_) {
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "set_assignment_left_1")) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = GPlumGeneratedParserUtil.enter_section_(builder_);
        // Pin 1 means that once FROM is seen this branch is taken, even if CURRENT is missing, and
        // to_or_eq is not tried.
        result_ = GPlumGeneratedParserUtil.parseTokens(builder_, 1, GPLUM_FROM, GPLUM_CURRENT);
        if (!result_) result_ = set_assignment_left_1_1(builder_, level_ + 1);
        GPlumGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // to_or_eq set_assignment_left_1_1_1
    private static boolean set_assignment_left_1_1(PsiBuilder builder_, int level_) {
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "set_assignment_left_1_1")) return false;
        boolean result_, pinned_;
        PsiBuilder.Marker marker_ = GPlumGeneratedParserUtil.enter_section_(builder_, level_, 0);
        // pin = 1: after TO or "=" the value part is required, and its absence is reported here
        // rather than by backtracking.
        result_ = GPlumDdlParsing.to_or_eq(builder_, level_ + 1);
        pinned_ = result_; // pin = 1
        result_ = result_ && set_assignment_left_1_1_1(builder_, level_ + 1);
        GPlumGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // schema_path_expression | parameter_value_list
    private static boolean set_assignment_left_1_1_1(PsiBuilder builder_, int level_) {
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "set_assignment_left_1_1_1")) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = GPlumGeneratedParserUtil.enter_section_(builder_);
        result_ = GPlumGeneratedParserUtil.parseSchemaPath(builder_, level_ + 1, false);
        if (!result_) result_ = GPlumDdlParsing.parameter_value_list(builder_, level_ + 1);
        GPlumGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /* ********************************************************** */
    // SCHEMA schema_path | TIME ZONE set_instruction_1_2 | role_set_instruction | session_authorization_instruction | configuration_parameter set_assignment_left
    static boolean set_instruction(PsiBuilder builder_, int level_) {
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "set_instruction")) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = GPlumGeneratedParserUtil.enter_section_(builder_);
        // The keyword-led forms are tried before the generic configuration_parameter form. Once
        // configuration_parameter matches, set_instruction_4 is pinned and no later alternative
        // would be tried.
        result_ = set_instruction_0(builder_, level_ + 1);
        if (!result_) result_ = set_instruction_1(builder_, level_ + 1);
        if (!result_) result_ = role_set_instruction(builder_, level_ + 1);
        if (!result_) result_ = session_authorization_instruction(builder_, level_ + 1);
        if (!result_) result_ = set_instruction_4(builder_, level_ + 1);
        GPlumGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // SCHEMA schema_path
    private static boolean set_instruction_0(PsiBuilder builder_, int level_) {
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "set_instruction_0")) return false;
        boolean result_, pinned_;
        PsiBuilder.Marker marker_ = GPlumGeneratedParserUtil.enter_section_(builder_, level_, 0);
        result_ = GPlumGeneratedParserUtil.consumeToken(builder_, GPLUM_SCHEMA);
        pinned_ = result_; // pin = 1
        // pin = 1: after SCHEMA, a missing schema path is reported inside this branch.
        result_ = result_ && GPlumGeneratedParserUtil.parseSchemaPath(builder_, level_ + 1, true);
        GPlumGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // TIME ZONE set_instruction_1_2
    private static boolean set_instruction_1(PsiBuilder builder_, int level_) {
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "set_instruction_1")) return false;
        boolean result_, pinned_;
        PsiBuilder.Marker marker_ = GPlumGeneratedParserUtil.enter_section_(builder_, level_, 0);
        // Pin 1: TIME alone commits to the TIME ZONE form, so a missing ZONE is reported instead
        // of falling through to the other set_instruction alternatives.
        result_ = GPlumGeneratedParserUtil.consumeTokens(builder_, 1, GPLUM_TIME, GPLUM_ZONE);
        pinned_ = result_; // pin = 1
        result_ = result_ && set_instruction_1_2(builder_, level_ + 1);
        GPlumGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // timezone
    //     | LOCAL
    //     | DEFAULT
    private static boolean set_instruction_1_2(PsiBuilder builder_, int level_) {
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "set_instruction_1_2")) return false;
        boolean result_;
        // timezone is tried before the LOCAL and DEFAULT keywords. This rule opens no section, so
        // it leaves any rollback to the caller.
        result_ = timezone(builder_, level_ + 1);
        if (!result_) result_ = GPlumGeneratedParserUtil.consumeToken(builder_, GPLUM_LOCAL);
        if (!result_) result_ = GPlumGeneratedParserUtil.consumeToken(builder_, GPLUM_DEFAULT);
        return result_;
    }

    // configuration_parameter set_assignment_left
    private static boolean set_instruction_4(PsiBuilder builder_, int level_) {
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "set_instruction_4")) return false;
        boolean result_, pinned_;
        PsiBuilder.Marker marker_ = GPlumGeneratedParserUtil.enter_section_(builder_, level_, 0);
        result_ = configuration_parameter(builder_, level_ + 1);
        pinned_ = result_; // pin = 1
        // set_assignment_left always returns true, so once configuration_parameter matches, this
        // branch always succeeds.
        result_ = result_ && set_assignment_left(builder_, level_ + 1);
        GPlumGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    /* ********************************************************** */
    // SET set_statement_1
    public static boolean set_statement(PsiBuilder builder_, int level_) {
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "set_statement")) return false;
        if (!GPlumGeneratedParserUtil.nextTokenIs(builder_, GPLUM_SET)) return false;
        // The whole statement, including any recovered errors after SET, is wrapped in a
        // GPLUM_SET_STATEMENT element.
        PsiBuilder.Marker marker_ = GPlumGeneratedParserUtil.enter_section_(builder_, level_, 0, GPLUM_SET_STATEMENT, null);
        boolean result_, pinned_;
        result_ = GPlumGeneratedParserUtil.consumeToken(builder_, GPLUM_SET);
        // pin = 1: once SET is consumed, the statement is committed even if no instruction
        // follows.
        pinned_ = result_; // pin = 1
        result_ = result_ && set_statement_1(builder_, level_ + 1);
        GPlumGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // global_set | session_authorization_instruction | set_statement_1_2
    private static boolean set_statement_1(PsiBuilder builder_, int level_) {
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "set_statement_1")) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = GPlumGeneratedParserUtil.enter_section_(builder_);
        result_ = global_set(builder_, level_ + 1);
        // SESSION AUTHORIZATION is tried before set_statement_1_2, so a leading SESSION is first
        // read as part of that phrase rather than as the SESSION/LOCAL scope modifier of
        // set_instruction.
        if (!result_) result_ = session_authorization_instruction(builder_, level_ + 1);
        if (!result_) result_ = set_statement_1_2(builder_, level_ + 1);
        GPlumGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // set_statement_1_2_0 set_instruction
    private static boolean set_statement_1_2(PsiBuilder builder_, int level_) {
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "set_statement_1_2")) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = GPlumGeneratedParserUtil.enter_section_(builder_);
        result_ = set_statement_1_2_0(builder_, level_ + 1);
        result_ = result_ && set_instruction(builder_, level_ + 1);
        GPlumGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // session_or_local?
    private static boolean set_statement_1_2_0(PsiBuilder builder_, int level_) {
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "set_statement_1_2_0")) return false;
        // The result is ignored, so SESSION/LOCAL is optional and this step always succeeds.
        session_or_local(builder_, level_ + 1);
        return true;
    }

}
