package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.db2.Db2GeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;

public class Db2PlParsing {
    /**
     * These Parser objects let the helper parsers call rules by reference. Each adds one level so
     * recursion_guard_ still sees the nesting depth.
     */
    static final Parser embedded_statement_list_0_1_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return embedded_statement_list_0_1(b, l + 1);
        }
    };
    static final Parser identifier_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return parseIdentifier(b, l + 1);
        }
    };
    static final Parser sql_statement_embedded_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return sql_statement_embedded(b, l + 1);
        }
    };


    // type_element [(DEFAULT | CONSTANT) (literal_expr | cursor_constructor)]
    static boolean declare_variable_tail_luw(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "declare_variable_tail_luw"))
            return false;
        boolean r;
        Marker m = enter_section_(b);
        r = Db2DdlParsing.type_element(b, l + 1);
        r = r && declare_variable_tail_luw_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // [(DEFAULT | CONSTANT) (literal_expr | cursor_constructor)]
    private static boolean declare_variable_tail_luw_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "declare_variable_tail_luw_1"))
            return false;
        // The tail is optional: the result is dropped so that a bare type_element is accepted.
        declare_variable_tail_luw_1_0(b, l + 1);
        return true;
    }

    // (DEFAULT | CONSTANT) (literal_expr | cursor_constructor)
    private static boolean declare_variable_tail_luw_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "declare_variable_tail_luw_1_0"))
            return false;
        boolean r;
        Marker m = enter_section_(b);
        r = declare_variable_tail_luw_1_0_0(b, l + 1);
        r = r && declare_variable_tail_luw_1_0_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // DEFAULT | CONSTANT
    private static boolean declare_variable_tail_luw_1_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "declare_variable_tail_luw_1_0_0"))
            return false;
        boolean r;
        r = consumeToken(b, DB2_DEFAULT);
        if (!r)
            r = consumeToken(b, DB2_CONSTANT);
        return r;
    }

    // literal_expr | cursor_constructor
    private static boolean declare_variable_tail_luw_1_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "declare_variable_tail_luw_1_0_1"))
            return false;
        boolean r;
        // A literal is tried first. A cursor constructor is parsed only if no literal matches at
        // this position.
        r = Db2ExpressionParsing.literal_expr(b, l + 1);
        if (!r)
            r = Db2DdlParsing.cursor_constructor(b, l + 1);
        return r;
    }

    // type_element [(DEFAULT | CONSTANT) literal_expr]
    static boolean declare_variable_tail_zos(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "declare_variable_tail_zos"))
            return false;
        boolean r;
        Marker m = enter_section_(b);
        r = Db2DdlParsing.type_element(b, l + 1);
        r = r && declare_variable_tail_zos_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // [(DEFAULT | CONSTANT) literal_expr]
    private static boolean declare_variable_tail_zos_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "declare_variable_tail_zos_1"))
            return false;
        // Optional as on the LUW side, but without cursor_constructor. Only a literal may follow
        // DEFAULT or CONSTANT here.
        declare_variable_tail_zos_1_0(b, l + 1);
        return true;
    }

    // (DEFAULT | CONSTANT) literal_expr
    private static boolean declare_variable_tail_zos_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "declare_variable_tail_zos_1_0"))
            return false;
        boolean r;
        Marker m = enter_section_(b);
        r = declare_variable_tail_zos_1_0_0(b, l + 1);
        r = r && Db2ExpressionParsing.literal_expr(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // DEFAULT | CONSTANT
    private static boolean declare_variable_tail_zos_1_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "declare_variable_tail_zos_1_0_0"))
            return false;
        boolean r;
        r = consumeToken(b, DB2_DEFAULT);
        if (!r)
            r = consumeToken(b, DB2_CONSTANT);
        return r;
    }

    // WITH COMPARISONS | WITH STRONG TYPE RULES | WITH WEAK TYPE RULES [NOT NULL | ALLOW NULL | NULL] [check_clause]
    static boolean distinct_type_options(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "distinct_type_options"))
            return false;
        // Cheap first-token check: every alternative begins with WITH, so other input fails
        // without opening a marker.
        if (!nextTokenIs(b, DB2_WITH))
            return false;
        boolean r;
        Marker m = enter_section_(b);
        // All three alternatives start with WITH, so the second token decides. With pin 2, WITH
        // STRONG commits to TYPE RULES, and that alternative is not left for the WEAK one.
        r = parseTokens(b, 2, DB2_WITH, DB2_COMPARISONS);
        if (!r)
            r = parseTokens(b, 2, DB2_WITH, DB2_STRONG, DB2_TYPE, DB2_RULES);
        if (!r)
            r = distinct_type_options_2(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // WITH WEAK TYPE RULES [NOT NULL | ALLOW NULL | NULL] [check_clause]
    private static boolean distinct_type_options_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "distinct_type_options_2"))
            return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // Pin 2: once WITH WEAK matches, TYPE RULES is required and a missing word is reported as
        // an error instead of failing the rule.
        r = consumeTokens(b, 2, DB2_WITH, DB2_WEAK, DB2_TYPE, DB2_RULES);
        p = r;
        r = r && report_error_(b, distinct_type_options_2_4(b, l + 1));
        // then_clause and later parts are still tried after an earlier failure because of the pin
        // (p). After WITH WEAK TYPE RULES the rule returns true and errors are reported in place.
        r = p && distinct_type_options_2_5(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // [NOT NULL | ALLOW NULL | NULL]
    private static boolean distinct_type_options_2_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "distinct_type_options_2_4"))
            return false;
        // All three null forms are optional. This wrapper always succeeds, so the check clause is
        // still tried.
        distinct_type_options_2_4_0(b, l + 1);
        return true;
    }

    // NOT NULL | ALLOW NULL | NULL
    private static boolean distinct_type_options_2_4_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "distinct_type_options_2_4_0"))
            return false;
        boolean r;
        Marker m = enter_section_(b);
        // Pin 1: NOT or ALLOW commits to the following NULL, so a lone NOT or ALLOW is reported,
        // not silently skipped.
        r = parseTokens(b, 1, DB2_NOT, DB2_NULL);
        if (!r)
            r = parseTokens(b, 1, DB2_ALLOW, DB2_NULL);
        if (!r)
            r = consumeToken(b, DB2_NULL);
        exit_section_(b, m, null, r);
        return r;
    }

    // [check_clause]
    private static boolean distinct_type_options_2_5(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "distinct_type_options_2_5"))
            return false;
        Db2DdlParsing.check_clause(b, l + 1);
        return true;
    }

    // ELSE statement_list_e
    public static boolean else_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "else_clause"))
            return false;
        if (!nextTokenIs(b, DB2_ELSE))
            return false;
        boolean r, p;
        // Pinned on ELSE: after ELSE the clause is kept, with an error, even if statement_list_e
        // fails.
        Marker m = enter_section_(b, l, 0, DB2_ELSE_CLAUSE, null);
        r = consumeToken(b, DB2_ELSE);
        p = r;
        r = r && statement_list_e(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // ELSEIF condition_expression then_clause
    public static boolean elseif_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "elseif_clause"))
            return false;
        if (!nextTokenIs(b, DB2_ELSEIF))
            return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0, DB2_ELSEIF_CLAUSE, null);
        r = consumeToken(b, DB2_ELSEIF);
        p = r;
        r = r && report_error_(b, condition_expression(b, l + 1));
        // then_clause runs even if the condition failed, so one bad condition does not hide errors
        // in the THEN part. The clause stays matched once ELSEIF is consumed.
        r = p && then_clause(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // <<parseStatementList sql_statement_embedded embedded_statement_list_0_1>>
    static boolean embedded_statement_list(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "embedded_statement_list"))
            return false;
        // The list result is ignored, so this rule always succeeds, even when no statement is
        // parsed.
        parseStatementList(b, l + 1, sql_statement_embedded_parser_, embedded_statement_list_0_1_parser_);
        return true;
    }

    // &(END DECLARE) | !END
    private static boolean embedded_statement_list_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "embedded_statement_list_0_1"))
            return false;
        boolean r;
        Marker m = enter_section_(b);
        r = embedded_statement_list_0_1_0(b, l + 1);
        if (!r)
            r = embedded_statement_list_0_1_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // &(END DECLARE)
    private static boolean embedded_statement_list_0_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "embedded_statement_list_0_1_0"))
            return false;
        boolean r;
        // An _AND_ section is a positive lookahead: the marker is rolled back, so END DECLARE is
        // only tested and left in the input.
        Marker m = enter_section_(b, l, _AND_);
        r = embedded_statement_list_0_1_0_0(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    private static boolean embedded_statement_list_0_1_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "embedded_statement_list_0_1_0_0"))
            return false;
        boolean r;
        Marker m = enter_section_(b);
        // Pin 0 means no partial commit: END DECLARE matches fully or the section rolls back.
        r = consumeTokens(b, 0, DB2_END, DB2_DECLARE);
        exit_section_(b, m, null, r);
        return r;
    }

    // !END
    private static boolean embedded_statement_list_0_1_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "embedded_statement_list_0_1_1"))
            return false;
        boolean r;
        // A _NOT_ section inverts the match and rolls back, so END is never consumed here.
        Marker m = enter_section_(b, l, _NOT_);
        r = !consumeToken(b, DB2_END);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // END DECLARE SECTION
    public static boolean end_declare_section_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "end_declare_section_statement"))
            return false;
        if (!nextTokenIs(b, DB2_END))
            return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0, DB2_END_DECLARE_SECTION_STATEMENT, null);
        // Pin 2: END DECLARE without SECTION still yields this statement, with SECTION reported
        // missing.
        r = consumeTokens(b, 2, DB2_END, DB2_DECLARE, DB2_SECTION);
        p = r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /**
     * SQLSTATE [VALUE] string. There is no pin, so a missing string rolls back SQLSTATE too and
     * the rule fails.
     */
    public static boolean error_code_spec(PsiBuilder b, int l){
        if(!recursion_guard_(b,l,"error_code_spec"))return false;
        if (!nextTokenIs(b, DB2_SQLSTATE)) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b,DB2_SQLSTATE);
        r = r && error_code_spec_1(b,l+1);
        r = r && parseString(b,l+1);
        exit_section_(b,m,DB2_ERROR_CODE_SPEC,r);
        return r;
    }
    private static boolean error_code_spec_1(PsiBuilder b, int l){
        if(!recursion_guard_(b,l,"error_code_spec_1"))return false;
        consumeToken(b,DB2_VALUE);
        return true;
    }

    public static boolean error_code_spec_with_var_ref(PsiBuilder b, int l){
        if(!recursion_guard_(b,l,"error_code_spec_with_var_ref")) return false;
        if (!nextTokenIs(b,DB2_SQLSTATE)) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b,DB2_SQLSTATE);
        r = r && error_code_spec_with_var_ref_1(b,l+1);
        r = r && error_code_spec_with_var_ref_2(b,l+1);
        exit_section_(b,m,DB2_ERROR_CODE_SPEC,r);
        return r;
    }
    private static boolean error_code_spec_with_var_ref_1(PsiBuilder b, int l){
        if(!recursion_guard_(b,l,"error_code_spec_with_var_ref_1")) return false;
        consumeToken(b,DB2_VALUE);
        return true;
    }
    /**
     * A string literal is tried before a variable reference. Both forms produce the same
     * DB2_ERROR_CODE_SPEC element as error_code_spec.
     */
    private static boolean error_code_spec_with_var_ref_2(PsiBuilder b, int l){
        if(!recursion_guard_(b,l,"error_code_spec_with_var_ref_2")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = parseString(b,l+1);
        if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
        exit_section_(b,m,null,r);
        return r;
    }

    // WHEN KEY '(' identifier ')' USE method_reference <<p_list identifier>>
    static boolean exploitation_rule(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "exploitation_rule"))
            return false;
        if (!nextTokenIs(b, DB2_WHEN))
            return false;
        boolean r;
        Marker m = enter_section_(b);
        // No pin: a failure anywhere from WHEN to the identifier list rolls back the whole rule.
        r = consumeTokens(b, 0, DB2_WHEN, DB2_KEY, DB2_LEFT_PAREN);
        r = r && parseIdentifier(b, l + 1);
        r = r && consumeTokens(b, 0, DB2_RIGHT_PAREN, DB2_USE);
        r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_METHOD_REFERENCE);
        r = r && Db2GeneratedParser.p_list(b, l + 1, identifier_parser_);
        exit_section_(b, m, null, r);
        return r;
    }

    // one of the options of an external or SQL procedure, tried in order
    public static boolean external_and_sql_procedure_option(PsiBuilder b, int l){
        if (!recursion_guard_(b, l, "external_and_sql_procedure_option")) return false;
        boolean r;
        // The alternatives are tried in this order and the first match wins, so a shorter form
        // listed earlier is taken before any later one with the same start. The quoted text names
        // this rule in error messages.
        Marker m = enter_section_(b,l,_COLLAPSE_,DB2_FUNCTION_OPTION,"<external and sql procedure option>");
        r = external_language_clause(b,l+1);
        if (!r) r = specific_synonym_definition(b,l+1);
        if (!r) r = external_and_sql_procedure_option_2(b,l+1);
        if (!r) r = consumeToken(b,DB2_SQL);
        if (!r) r = parseTokens(b,0,DB2_CONTAINS,DB2_SQL);
        if (!r) r = external_and_sql_procedure_option_5(b,l+1);
        if (!r) r = external_and_sql_procedure_option_6(b,l+1);
        if (!r) r = consumeToken(b,DB2_DETERMINISTIC);
        if (!r) r = parseTokens(b,0,DB2_CALLED,DB2_ON,DB2_NULL,DB2_INPUT);
        if (!r) r = external_and_sql_procedure_option_9(b,l+1);
        if (!r) r = consumeToken(b,DB2_AUTONOMOUS);
        if (!r) r = parseTokens(b,0,DB2_INHERIT,DB2_SPECIAL,DB2_REGISTERS);
        if (!r) r = external_and_sql_procedure_option_12(b,l+1);
        if (!r) r = parseTokens(b,0,DB2_EXTERNAL,DB2_ACTION);
        if (!r) r = external_and_sql_procedure_option_14(b,l+1);
        if (!r) r = external_and_sql_procedure_option_15(b,l+1);
        if (!r) r = external_and_sql_procedure_option_16(b,l+1);
        if (!r) r = external_and_sql_procedure_option_17(b,l+1);
        if (!r) r = external_and_sql_procedure_option_18(b,l+1);
        if (!r) r = external_and_sql_procedure_option_19(b,l+1);
        if (!r) r = consumeToken(b,DB2_DBINFO);
        exit_section_(b,l,m,r,false,null);
        return r;
    }
    // [DYNAMIC] RESULT SETS number
    private static boolean external_and_sql_procedure_option_2(PsiBuilder b,int l){
        if(!recursion_guard_(b,l,"external_and_sql_procedure_option_2")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = external_and_sql_procedure_option_2_0(b,l+1);
        r = r && consumeTokens(b,0,DB2_RESULT,DB2_SETS);
        r = r && parseNumber(b,l+1);
        exit_section_(b,m,null,r);
        return r;
    }
    private static boolean external_and_sql_procedure_option_2_0(PsiBuilder b, int l){
        if(!recursion_guard_(b,l,"external_and_sql_procedure_option_2_0")) return false;
        consumeToken(b,DB2_DYNAMIC);
        return true;
    }
    /**
     * Needs option_5_0 followed by SQL DATA. There is no pin, so if either is missing nothing is
     * consumed.
     */
    private static boolean external_and_sql_procedure_option_5(PsiBuilder b,int l){
        if(!recursion_guard_(b,l,"external_and_sql_procedure_option_5")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = external_and_sql_procedure_option_5_0(b,l+1);
        r = r && consumeTokens(b,0,DB2_SQL,DB2_DATA);
        exit_section_(b,m,null,r);
        return r;
    }

}
