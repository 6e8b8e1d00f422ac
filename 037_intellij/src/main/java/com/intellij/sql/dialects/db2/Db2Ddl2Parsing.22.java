package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.db2.Db2GeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;

/**
 * Grammar rules for DB2 DDL clauses. The int l is the nesting depth checked by recursion_guard_,
 * and each nested call passes l + 1.
 */
public class Db2Ddl2Parsing {
    /**
     * Rules wrapped as Parser objects so that comma_list and p_list can call them once per list
     * element. Each one adds one level of depth.
     */
    static final GeneratedParserUtilBase.Parser setsession_target_list_0_0_parser_ = (b, l) -> setsession_target_list_0_0(b, l + 1);
    static final GeneratedParserUtilBase.Parser string_parser_ = (b, l) -> parseString(b, l + 1);
    static final GeneratedParserUtilBase.Parser table_privilege_parser_ = (b, l) -> table_privilege(b, l + 1);
    static final GeneratedParserUtilBase.Parser tablespace_container_short_list_0_0_parser_ = (b, l) -> tablespace_container_short_list_0_0(b, l + 1);
    /**
     * Either USAGE or ALTER. There is no marker because a failed consumeToken leaves the builder
     * where it was.
     */
    private static boolean sequence_privilege_list_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "sequence_privilege_list_0_0")) return false;
        boolean r;
        r = consumeToken(b, DB2_USAGE);
        if (!r) r = consumeToken(b, DB2_ALTER);
        return r;
    }

    static boolean service_class_designator(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "service_class_designator")) return false;
        // Cheap look-ahead that returns false before any marker is opened when the next token
        // cannot start the rule.
        if (!nextTokenIs(b, DB2_SERVICE)) return false;
        boolean r;
        Marker m = enter_section_(b);
        // Pin 0 means nothing is pinned, so SERVICE and CLASS must both match. On failure
        // exit_section_ rolls the section back.
        r = consumeTokens(b, 0, DB2_SERVICE, DB2_CLASS);
        r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SERVICE_CLASS_REFERENCE);
        r = r && service_class_designator_3(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /**
     * The UNDER parent part is optional, so its result is ignored and this always returns true.
     */
    private static boolean service_class_designator_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "service_class_designator_3")) return false;
        service_class_designator_3_0(b, l + 1);
        return true;
    }

    private static boolean service_class_designator_3_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "service_class_designator_3_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, DB2_UNDER);
        r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SERVICE_CLASS_REFERENCE);
        exit_section_(b, m, null, r);
        return r;
    }

    static boolean setsession_target_list(PsiBuilder b, int l) {
        return Db2GeneratedParser.comma_list(b, l + 1, setsession_target_list_0_0_parser_);
    }

    /**
     * One list element is either USER with a user name, or the keyword PUBLIC.
     */
    private static boolean setsession_target_list_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "setsession_target_list_0_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = setsession_target_list_0_0_0(b, l + 1);
        if (!r) r = consumeToken(b, DB2_PUBLIC);
        exit_section_(b, m, null, r);
        return r;
    }

    /**
     * Pinned on USER. Once USER is consumed, a missing user reference becomes an error, but the
     * element still counts as matched, so PUBLIC is not tried.
     */
    private static boolean setsession_target_list_0_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "setsession_target_list_0_0_0")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeToken(b, DB2_USER);
        p = r;
        r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    static boolean string_list(PsiBuilder b, int l) {
        return Db2GeneratedParser.comma_list(b, l + 1, string_parser_);
    }

    static boolean string_paren_list(PsiBuilder b, int l) {
        return Db2GeneratedParser.p_list(b, l + 1, string_parser_);
    }

    static boolean synonym_designator_zos(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "synonym_designator_zos")) return false;
        if (!nextTokenIs(b, DB2_SYNONYM)) return false;
        boolean r, p;
        // Pinned on SYNONYM. A missing synonym reference is reported while the rule still returns
        // true.
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeToken(b, DB2_SYNONYM);
        p = r;
        r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SYNONYM_REFERENCE);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    static boolean system_container_clause(PsiBuilder b, int l) {
        return string_paren_list(b, l + 1);
    }

    /**
     * Alternatives are tried in order and the first match wins. Only REFERENCES and UPDATE may
     * take a column list.
     */
    static boolean table_privilege(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_privilege")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, DB2_ALTER);
        if (!r) r = consumeToken(b, DB2_CONTROL);
        if (!r) r = consumeToken(b, DB2_DELETE);
        if (!r) r = consumeToken(b, DB2_INDEX);
        if (!r) r = consumeToken(b, DB2_INSERT);
        if (!r) r = table_privilege_5(b, l + 1);
        if (!r) r = consumeToken(b, DB2_SELECT);
        if (!r) r = table_privilege_7(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean table_privilege_5(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_privilege_5")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, DB2_REFERENCES);
        r = r && table_privilege_5_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /**
     * The column list is optional, so its result is ignored and this always returns true.
     */
    private static boolean table_privilege_5_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_privilege_5_1")) return false;
        Db2GeneratedParser.column_list_as_ref_list(b, l + 1);
        return true;
    }

    private static boolean table_privilege_7(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_privilege_7")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, DB2_UPDATE);
        r = r && table_privilege_7_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean table_privilege_7_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_privilege_7_1")) return false;
        Db2GeneratedParser.column_list_as_ref_list(b, l + 1);
        return true;
    }

    static boolean table_privilege_list(PsiBuilder b, int l) {
        return Db2GeneratedParser.comma_list(b, l + 1, table_privilege_parser_);
    }

    static boolean tablespace_container_short_list(PsiBuilder b, int l) {
        return Db2GeneratedParser.p_list(b, l + 1, tablespace_container_short_list_0_0_parser_);
    }

    /**
     * FILE or DEVICE, then a string, for example FILE 'path'. After the keyword the element is
     * pinned, so a missing string is reported instead of failing the element.
     */
    private static boolean tablespace_container_short_list_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "tablespace_container_short_list_0_0")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = tablespace_container_short_list_0_0_0(b, l + 1);
        p = r;
        r = r && parseString(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean tablespace_container_short_list_0_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "tablespace_container_short_list_0_0_0")) return false;
        boolean r;
        r = consumeToken(b, DB2_FILE);
        if (!r) r = consumeToken(b, DB2_DEVICE);
        return r;
    }

    /**
     * Seven alternatives, each starting with its own keyword. The description string is what the
     * error names as expected when none of them matches. It is not pinned, so on total failure the
     * section is dropped.
     */
    public static boolean threshold_predicate_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "threshold_predicate_clause")) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, DB2_THRESHOLD_PREDICATE_CLAUSE, "<threshold predicate clause>");
        r = threshold_predicate_clause_0(b, l + 1);
        if (!r) r = threshold_predicate_clause_1(b, l + 1);
        if (!r) r = threshold_predicate_clause_2(b, l + 1);
        if (!r) r = threshold_predicate_clause_3(b, l + 1);
        if (!r) r = threshold_predicate_clause_4(b, l + 1);
        if (!r) r = threshold_predicate_clause_5(b, l + 1);
        if (!r) r = threshold_predicate_clause_6(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    private static boolean threshold_predicate_clause_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "threshold_predicate_clause_0")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // Pin 1 pins on the keyword. A missing ">" is then reported, and the remaining
        // alternatives are not tried.
        r = consumeTokens(b, 1, DB2_CONCURRENTDBCOORDACTIVITIES, DB2_OP_GT);
        p = r;
        // report_error_ records a missing number but lets parsing go on, so the optional tail
        // below still runs.
        r = r && report_error_(b, parseNumber(b, l + 1));
        // With p first and r last, the tail runs whenever the keyword matched, while an earlier
        // failure still leaves r false. For example, "CONCURRENTDBCOORDACTIVITIES > 10 AND
        // QUEUEDACTIVITIES > 5" or "... AND QUEUEDACTIVITIES UNBOUNDED".
        r = p && threshold_predicate_clause_0_3(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean threshold_predicate_clause_0_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "threshold_predicate_clause_0_3")) return false;
        threshold_predicate_clause_0_3_0(b, l + 1);
        return true;
    }

    private static boolean threshold_predicate_clause_0_3_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "threshold_predicate_clause_0_3_0")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // Pinned on AND. Once AND and QUEUEDACTIVITIES are present, a bad limit is reported rather
        // than leaving AND unconsumed.
        r = consumeTokens(b, 1, DB2_AND, DB2_QUEUEDACTIVITIES);
        p = r;
        r = r && threshold_predicate_clause_0_3_0_2(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean threshold_predicate_clause_0_3_0_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "threshold_predicate_clause_0_3_0_2")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // "> n" is tried before UNBOUNDED. The inner rule pins on ">", so "> " without a number is
        // an error, not a fall-through.
        r = threshold_predicate_clause_0_3_0_2_0(b, l + 1);
        if (!r) r = consumeToken(b, DB2_UNBOUNDED);
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean threshold_predicate_clause_0_3_0_2_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "threshold_predicate_clause_0_3_0_2_0")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeToken(b, DB2_OP_GT);
        p = r;
        r = r && parseNumber(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean threshold_predicate_clause_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "threshold_predicate_clause_1")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeTokens(b, 1, DB2_SQLTEMPSPACE, DB2_OP_GT);
        p = r;
        r = r && report_error_(b, parseNumber(b, l + 1));
        r = p && Db2DdlParsing.measure(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean threshold_predicate_clause_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "threshold_predicate_clause_2")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeTokens(b, 1, DB2_SQLROWSRETURNED, DB2_OP_GT);
        p = r;
        r = r && parseNumber(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean threshold_predicate_clause_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "threshold_predicate_clause_3")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeTokens(b, 1, DB2_ESTIMATEDSQLCOST, DB2_OP_GT);
        p = r;
        r = r && parseNumber(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean threshold_predicate_clause_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "threshold_predicate_clause_4")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeTokens(b, 1, DB2_CPUTIME, DB2_OP_GT);
        p = r;
        r = r && report_error_(b, parseNumber(b, l + 1));
        // Order matters: number, then unit, then Db2DdlParsing.checking_every_n_seconds, as in
        // "CPUTIME > 30 MINUTES ...". Each step still runs after an earlier one fails, so every
        // gap is reported.
        r = p && report_error_(b, threshold_predicate_clause_4_3(b, l + 1)) && r;
        r = p && Db2DdlParsing.checking_every_n_seconds(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /**
     * The unit is one of HOUR, HOURS, MINUTE or MINUTES, with no default.
     */
    private static boolean threshold_predicate_clause_4_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "threshold_predicate_clause_4_3")) return false;
        boolean r;
        r = consumeToken(b, DB2_HOUR);
        if (!r) r = consumeToken(b, DB2_HOURS);
        if (!r) r = consumeToken(b, DB2_MINUTE);
        if (!r) r = consumeToken(b, DB2_MINUTES);
        return r;
    }

    private static boolean threshold_predicate_clause_5(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "threshold_predicate_clause_5")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeTokens(b, 1, DB2_SQLROWSREAD, DB2_OP_GT);
        p = r;
        r = r && report_error_(b, parseNumber(b, l + 1));
        r = p && Db2DdlParsing.checking_every_n_seconds(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean threshold_predicate_clause_6(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "threshold_predicate_clause_6")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeTokens(b, 1, DB2_ACTIVITYTOTALTIME, DB2_OP_GT);
        p = r;
        r = r && report_error_(b, parseNumber(b, l + 1));
        r = p && Db2DdlParsing.time_measure(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    static boolean tree_element_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "tree_element_clause")) return false;
        // Only ROOT or UNDER can start this clause.
        if (!nextTokenIs(b, "", DB2_ROOT, DB2_UNDER)) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, DB2_ROOT);
        // ROOT stands alone. UNDER needs a string and then an optional tail.
        if (!r) r = tree_element_clause_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean tree_element_clause_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "tree_element_clause_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, DB2_UNDER);
        r = r && parseString(b, l + 1);
        r = r && tree_element_clause_1_2(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /**
     * The tail is optional, so its result is ignored and this always returns true.
     */
    private static boolean tree_element_clause_1_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "tree_element_clause_1_2")) return false;
        tree_element_clause_1_2_0(b, l + 1);
        return true;
    }

}
