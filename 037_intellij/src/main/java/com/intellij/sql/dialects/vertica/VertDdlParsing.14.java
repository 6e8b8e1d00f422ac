package com.intellij.sql.dialects.vertica;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.vertica.VertGeneratedParserUtil.*;
import static com.intellij.sql.dialects.vertica.VertTypes.*;

public class VertDdlParsing {
    /**
     * Parser instances wrap rules and tokens so combinators like priv_list and comma_list can take
     * them as arguments; each passes level_ + 1 so the recursion guard sees the real nesting
     * depth.
     */
    static final Parser grant_body_0_0_0_parser_ = new Parser() {
        @Override
        public boolean parse(PsiBuilder builder_, int level_) {
            return grant_body_0_0_0(builder_, level_ + 1);
        }
    };
    static final Parser grant_body_1_0_0_parser_ = new Parser() {
        @Override
        public boolean parse(PsiBuilder builder_, int level_) {
            return consumeToken(builder_, VERT_USAGE);
        }
    };
    static final Parser grant_body_2_0_0_parser_ = new Parser() {
        @Override
        public boolean parse(PsiBuilder builder_, int level_) {
            return consumeToken(builder_, VERT_EXECUTE);
        }
    };
    static final Parser grant_body_2_2_0_1_0_parser_ = new Parser() {
        @Override
        public boolean parse(PsiBuilder builder_, int level_) {
            return grant_body_2_2_0_1_0(builder_, level_ + 1);
        }
    };
    static final Parser grant_body_2_2_1_1_0_parser_ = new Parser() {
        @Override
        public boolean parse(PsiBuilder builder_, int level_) {
            return grant_body_2_2_1_1_0(builder_, level_ + 1);
        }
    };
    static final Parser library_ref_parser_ = new Parser() {
        @Override
        public boolean parse(PsiBuilder builder_, int level_) {
            return parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_LIBRARY_REFERENCE);
        }
    };
    static final Parser model_ref_parser_ = new Parser() {
        @Override
        public boolean parse(PsiBuilder builder_, int level_) {
            return parseReference(builder_, level_ + 1, VertElementTypes.Extra.VERT_MODEL_REFERENCE);
        }
    };
    static final Parser pool_ref_parser_ = new Parser() {
        @Override
        public boolean parse(PsiBuilder builder_, int level_) {
            return parseReference(builder_, level_ + 1, VertElementTypes.Extra.VERT_POOL_REFERENCE);
        }
    };
    /**
     * Used as the recovery predicate when a statement rule fails after being pinned.
     */
    static final Parser statement_recover_parser_ = new Parser() {
        @Override
        public boolean parse(PsiBuilder builder_, int level_) {
            return VertGeneratedParser.statement_recover(builder_, level_ + 1);
        }
    };
    /**
     * Built once from a combinator so p_opt_list can take the parameter rule as an argument;
     * depends on identifier_token_parser_ being initialised when this class loads.
     */
    private static final Parser function_prototype_0_0_parser_ = VertOtherParsing.parameter_prototype_$(VertDdlParsing.identifier_token_parser_);

    /**
     * Both parts are optional, so this succeeds even on empty input; encoding must come before the
     * access rank to be recognised.
     */
    static boolean encoded_tail(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "encoded_tail")) return false;
        boolean result_;
        Marker marker_ = enter_section_(builder_);
        result_ = encoded_tail_0(builder_, level_ + 1);
        result_ = result_ && encoded_tail_1(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean encoded_tail_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "encoded_tail_0")) return false;
        column_encoding_clause(builder_, level_ + 1);
        return true;
    }

    private static boolean encoded_tail_1(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "encoded_tail_1")) return false;
        access_rank_clause(builder_, level_ + 1);
        return true;
    }

    /* ********************************************************** */
    // VERT_EXPORT VERT_ON (VERT_DEFAULT | subnet_reference)
    public static boolean export_on_clause(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "export_on_clause")) return false;
        if (!nextTokenIs(builder_, VERT_EXPORT)) return false;
        boolean result_, pinned_;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, VERT_EXPORT_ON_CLAUSE, null);
        // Pin index 1 means EXPORT alone commits the clause; a missing ON is reported as an error
        // instead of failing, and the section still returns true through pinned_.
        result_ = consumeTokens(builder_, 1, VERT_EXPORT, VERT_ON);
        pinned_ = result_;
        result_ = result_ && export_on_clause_2(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        // Returning true when only pinned keeps callers from backtracking into other alternatives
        // after EXPORT ON was seen; the error stays inside this clause.
        return result_ || pinned_;
    }

    // VERT_DEFAULT | subnet_reference
    private static boolean export_on_clause_2(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "export_on_clause_2")) return false;
        boolean result_;
        Marker marker_ = enter_section_(builder_);
        // DEFAULT is tried first, so that keyword is never read as a subnet reference.
        result_ = consumeToken(builder_, VERT_DEFAULT);
        if (!result_) result_ = parseReference(builder_, level_ + 1, VertElementTypes.Extra.VERT_SUBNET_REFERENCE);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /* ********************************************************** */
    // VERT_FENCED | (VERT_NOT VERT_FENCED)
    public static boolean fenced_clause(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "fenced_clause")) return false;
        if (!nextTokenIs(builder_, "<fenced clause>", VERT_FENCED, VERT_NOT)) return false;
        boolean result_;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, VERT_FENCED_CLAUSE, "<fenced clause>");
        result_ = consumeToken(builder_, VERT_FENCED);
        // Pin 0 means nothing is committed: NOT not followed by FENCED fails the whole rule and
        // the NOT is left for whatever rule runs next.
        if (!result_) result_ = parseTokens(builder_, 0, VERT_NOT, VERT_FENCED);
        exit_section_(builder_, level_, marker_, result_, false, null);
        return result_;
    }

    /* ********************************************************** */
    // on_commit_clause? schema_privileges2_clause? table_order_by_clause?
    //                 encoded_by_clause? segmentation_spec? ksafe_clause?
    //                 partition_by_clause?
    static boolean flex_table_clauses(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "flex_table_clauses")) return false;
        boolean result_;
        // The section only rolls back if a recursion guard fails, since each optional step
        // succeeds without consuming anything when its clause is absent.
        Marker marker_ = enter_section_(builder_);
        result_ = flex_table_clauses_0(builder_, level_ + 1);
        result_ = result_ && flex_table_clauses_1(builder_, level_ + 1);
        result_ = result_ && flex_table_clauses_2(builder_, level_ + 1);
        result_ = result_ && flex_table_clauses_3(builder_, level_ + 1);
        result_ = result_ && flex_table_clauses_4(builder_, level_ + 1);
        result_ = result_ && flex_table_clauses_5(builder_, level_ + 1);
        result_ = result_ && flex_table_clauses_6(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean flex_table_clauses_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "flex_table_clauses_0")) return false;
        on_commit_clause(builder_, level_ + 1);
        return true;
    }

    private static boolean flex_table_clauses_1(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "flex_table_clauses_1")) return false;
        schema_privileges2_clause(builder_, level_ + 1);
        return true;
    }

    private static boolean flex_table_clauses_2(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "flex_table_clauses_2")) return false;
        table_order_by_clause(builder_, level_ + 1);
        return true;
    }

    private static boolean flex_table_clauses_3(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "flex_table_clauses_3")) return false;
        encoded_by_clause(builder_, level_ + 1);
        return true;
    }

    private static boolean flex_table_clauses_4(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "flex_table_clauses_4")) return false;
        segmentation_spec(builder_, level_ + 1);
        return true;
    }

    private static boolean flex_table_clauses_5(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "flex_table_clauses_5")) return false;
        ksafe_clause(builder_, level_ + 1);
        return true;
    }

    private static boolean flex_table_clauses_6(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "flex_table_clauses_6")) return false;
        // The partition clause is shared with the DML grammar rather than defined here.
        VertDmlParsing.partition_by_clause(builder_, level_ + 1);
        return true;
    }

    /* ********************************************************** */
    // constraint_name? VERT_FOREIGN VERT_KEY
    //                         column_list_as_ref_list
    //                         foreign_key_references_clause
    public static boolean foreign_key_definition(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "foreign_key_definition")) return false;
        // Fast pre-check: the definition only starts on CONSTRAINT or FOREIGN, so any
        // constraint_name form must begin with CONSTRAINT to be reached here.
        if (!nextTokenIs(builder_, "<constraint>", VERT_CONSTRAINT, VERT_FOREIGN)) return false;
        boolean result_, pinned_;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, VERT_FOREIGN_KEY_DEFINITION, "<constraint>");
        result_ = foreign_key_definition_0(builder_, level_ + 1);
        // Pin index 1: once FOREIGN is consumed the rule is committed, and a missing KEY is
        // reported as an error instead of failing the whole definition.
        result_ = result_ && consumeTokens(builder_, 1, VERT_FOREIGN, VERT_KEY);
        pinned_ = result_;
        // report_error_ records a missing column list as an error but lets parsing go on, since
        // the rule is already pinned by FOREIGN.
        result_ = result_ && report_error_(builder_, VertGeneratedParser.column_list_as_ref_list(builder_, level_ + 1));
        // Written as pinned_ && ... && result_ so the REFERENCES clause is still parsed after a
        // broken column list; with result_ first, short-circuiting would skip it and leave the
        // tail unparsed.
        result_ = pinned_ && foreign_key_references_clause(builder_, level_ + 1) && result_;
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // constraint_name?
    private static boolean foreign_key_definition_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "foreign_key_definition_0")) return false;
        constraint_name(builder_, level_ + 1);
        // Optional wrapper: the result is ignored and true is returned, so a missing name costs
        // nothing.
        return true;
    }

    /* ********************************************************** */
    // VERT_REFERENCES table_opt_column_list
    public static boolean foreign_key_references_clause(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "foreign_key_references_clause")) return false;
        if (!nextTokenIs(builder_, VERT_REFERENCES)) return false;
        boolean result_, pinned_;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, VERT_FOREIGN_KEY_REFERENCES_CLAUSE, null);
        // Pin = 1: after REFERENCES, a missing table is reported as an error inside this clause.
        result_ = consumeToken(builder_, VERT_REFERENCES);
        pinned_ = result_; // pin = 1
        result_ = result_ && VertGeneratedParser.table_opt_column_list(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    /* ********************************************************** */
    // VERT_NAME string
    public static boolean function_library_name_clause(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "function_library_name_clause")) return false;
        if (!nextTokenIs(builder_, VERT_NAME)) return false;
        boolean result_, pinned_;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, VERT_FUNCTION_LIBRARY_NAME_CLAUSE, null);
        // Pin = 1: NAME without a following string is reported rather than rolling back.
        result_ = consumeToken(builder_, VERT_NAME);
        pinned_ = result_; // pin = 1
        result_ = result_ && parseString(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    /* ********************************************************** */
    // p_opt_list<function_prototype_0_0>
    public static boolean function_prototype(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "function_prototype")) return false;
        if (!nextTokenIs(builder_, VERT_LEFT_PAREN)) return false;
        boolean result_;
        Marker marker_ = enter_section_(builder_);
        result_ = VertGeneratedParser.p_opt_list(builder_, level_ + 1, function_prototype_0_0_parser_);
        // The VERT_PARAMETER_LIST node is created only on success; on failure the marker is rolled
        // back and the tokens stay unconsumed.
        exit_section_(builder_, marker_, VERT_PARAMETER_LIST, result_);
        return result_;
    }

    /* ********************************************************** */
    // VERT_RETURN value_expression
    public static boolean function_return_statement(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "function_return_statement")) return false;
        boolean result_, pinned_;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, VERT_RETURN_STATEMENT, "<function return statement>");
        result_ = consumeToken(builder_, VERT_RETURN);
        pinned_ = result_; // pin = 1
        result_ = result_ && VertExpressionParsing.value_expression(builder_, level_ + 1);
        // No first-token check here, so the rule is tried everywhere it is referenced; on failure
        // statement_recover_parser_ decides which tokens are skipped before parsing resumes.
        exit_section_(builder_, level_, marker_, result_, pinned_, statement_recover_parser_);
        return result_ || pinned_;
    }

    /* ********************************************************** */
    // any_callable_reference function_prototype
    static boolean function_with_prototype(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "function_with_prototype")) return false;
        boolean result_;
        Marker marker_ = enter_section_(builder_);
        result_ = parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_ANY_CALLABLE_REFERENCE);
        result_ = result_ && function_prototype(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /* ********************************************************** */
    // grant_body_0 | grant_body_1 | grant_body_2 | grant_body_3
    //               | grant_body_4 | grant_body_5 | grant_body_6
    static boolean grant_body(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "grant_body")) return false;
        boolean result_;
        Marker marker_ = enter_section_(builder_);
        result_ = grant_body_0(builder_, level_ + 1);
        if (!result_) result_ = grant_body_1(builder_, level_ + 1);
        if (!result_) result_ = grant_body_2(builder_, level_ + 1);
        if (!result_) result_ = grant_body_3(builder_, level_ + 1);
        if (!result_) result_ = grant_body_4(builder_, level_ + 1);
        if (!result_) result_ = grant_body_5(builder_, level_ + 1);
        if (!result_) result_ = grant_body_6(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // priv_list<<grant_body_0_0_0>> VERT_ON VERT_DATABASE catalog_reference
    private static boolean grant_body_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "grant_body_0")) return false;
        boolean result_, pinned_;
        Marker marker_ = enter_section_(builder_, level_, _NONE_);
        result_ = priv_list(builder_, level_ + 1, grant_body_0_0_0_parser_);
        // Pin index 2: the privilege list and ON alone do not commit, so GRANT CREATE ON SCHEMA
        // still falls through to later alternatives; only ON DATABASE pins this branch.
        result_ = result_ && consumeTokens(builder_, 2, VERT_ON, VERT_DATABASE);
        pinned_ = result_;
        result_ = result_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        // Once pinned, grant_body stops at this alternative even if the catalog reference is
        // missing.
        return result_ || pinned_;
    }

    // VERT_CREATE | VERT_TEMP
    private static boolean grant_body_0_0_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "grant_body_0_0_0")) return false;
        boolean result_;
        result_ = consumeToken(builder_, VERT_CREATE);
        if (!result_) result_ = consumeToken(builder_, VERT_TEMP);
        return result_;
    }

    // priv_list<<grant_body_1_0_0>> VERT_ON grant_body_1_2
    private static boolean grant_body_1(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "grant_body_1")) return false;
        boolean result_;
        Marker marker_ = enter_section_(builder_);
        // Not pinned: if the privilege list or ON does not match, the whole branch rolls back and
        // grant_body_2 gets a try at the same tokens.
        result_ = priv_list(builder_, level_ + 1, grant_body_1_0_0_parser_);
        result_ = result_ && consumeToken(builder_, VERT_ON);
        result_ = result_ && grant_body_1_2(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // grant_body_1_2_0 | grant_body_1_2_1 | grant_body_1_2_2
    private static boolean grant_body_1_2(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "grant_body_1_2")) return false;
        boolean result_;
        Marker marker_ = enter_section_(builder_);
        result_ = grant_body_1_2_0(builder_, level_ + 1);
        if (!result_) result_ = grant_body_1_2_1(builder_, level_ + 1);
        if (!result_) result_ = grant_body_1_2_2(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // VERT_LIBRARY comma_list<library_ref>
    private static boolean grant_body_1_2_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "grant_body_1_2_0")) return false;
        boolean result_, pinned_;
        // Pinned on LIBRARY, so a missing or broken library list is reported here.
        Marker marker_ = enter_section_(builder_, level_, _NONE_);
        result_ = consumeToken(builder_, VERT_LIBRARY);
        pinned_ = result_; // pin = 1
        result_ = result_ && VertGeneratedParser.comma_list(builder_, level_ + 1, library_ref_parser_);
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // VERT_MODEL comma_list<model_ref>
    private static boolean grant_body_1_2_1(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "grant_body_1_2_1")) return false;
        boolean result_, pinned_;
        Marker marker_ = enter_section_(builder_, level_, _NONE_);
        result_ = consumeToken(builder_, VERT_MODEL);
        pinned_ = result_; // pin = 1
        result_ = result_ && VertGeneratedParser.comma_list(builder_, level_ + 1, model_ref_parser_);
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // VERT_RESOURCE VERT_POOL comma_list<pool_ref>
    private static boolean grant_body_1_2_2(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "grant_body_1_2_2")) return false;
        boolean result_, pinned_;
        Marker marker_ = enter_section_(builder_, level_, _NONE_);
        // Pin index 1: RESOURCE alone commits this alternative; a missing POOL is reported instead
        // of trying another target.
        result_ = consumeTokens(builder_, 1, VERT_RESOURCE, VERT_POOL);
        pinned_ = result_;
        result_ = result_ && VertGeneratedParser.comma_list(builder_, level_ + 1, pool_ref_parser_);
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // priv_list<<grant_body_2_0_0>> VERT_ON grant_body_2_2
    private static boolean grant_body_2(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "grant_body_2")) return false;
        boolean result_;
        Marker marker_ = enter_section_(builder_);
        result_ = priv_list(builder_, level_ + 1, grant_body_2_0_0_parser_);
        result_ = result_ && consumeToken(builder_, VERT_ON);
        result_ = result_ && grant_body_2_2(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // grant_body_2_2_0 | grant_body_2_2_1 | grant_body_2_2_2
    private static boolean grant_body_2_2(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "grant_body_2_2")) return false;
        boolean result_;
        Marker marker_ = enter_section_(builder_);
        result_ = grant_body_2_2_0(builder_, level_ + 1);
        if (!result_) result_ = grant_body_2_2_1(builder_, level_ + 1);
        if (!result_) result_ = grant_body_2_2_2(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // VERT_PROCEDURE comma_list<grant_body_2_2_0_1_0>
    private static boolean grant_body_2_2_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "grant_body_2_2_0")) return false;
        boolean result_, pinned_;
        Marker marker_ = enter_section_(builder_, level_, _NONE_);
        result_ = consumeToken(builder_, VERT_PROCEDURE);
        pinned_ = result_; // pin = 1
        result_ = result_ && VertGeneratedParser.comma_list(builder_, level_ + 1, grant_body_2_2_0_1_0_parser_);
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // procedure_reference function_prototype
    private static boolean grant_body_2_2_0_1_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "grant_body_2_2_0_1_0")) return false;
        boolean result_, pinned_;
        Marker marker_ = enter_section_(builder_, level_, _NONE_);
        result_ = parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE);
        pinned_ = result_; // pin = 1
        result_ = result_ && function_prototype(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // grant_body_2_2_1_0 comma_list<grant_body_2_2_1_1_0>
    private static boolean grant_body_2_2_1(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "grant_body_2_2_1")) return false;
        boolean result_, pinned_;
        Marker marker_ = enter_section_(builder_, level_, _NONE_);
        result_ = grant_body_2_2_1_0(builder_, level_ + 1);
        pinned_ = result_; // pin = 1
        result_ = result_ && VertGeneratedParser.comma_list(builder_, level_ + 1, grant_body_2_2_1_1_0_parser_);
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

}
