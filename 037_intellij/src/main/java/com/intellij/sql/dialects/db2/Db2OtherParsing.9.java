package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.db2.Db2ElementTypes.Extra.*;
import static com.intellij.sql.dialects.db2.Db2GeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Holds private helper rules that match DB2 object keyword sequences followed by their references.
 */
public class Db2OtherParsing {
    private static boolean objects_4(PsiBuilder builder, int level) {
        // recursion_guard_ fails the rule when the nesting level gets too deep. Each nested call
        // passes level + 1 so the guard sees the real depth.
        if (!recursion_guard_(builder, level, "objects_4")) return false;
        // The marker opened here is always closed by exit_section_ with the final result, on both
        // the success and the failure path.
        Marker marker_ = enter_section_(builder);
        // Pin 0 means no pin: DATABASE, PARTITION and GROUP must all match in order, or the
        // section fails and nothing is kept.
        boolean result = consumeTokens(builder, 0, DB2_DATABASE, DB2_PARTITION, DB2_GROUP);
        // The reference is parsed only after every keyword has matched; a failed reference fails
        // the whole section.
        result = result && parseReference(builder, level + 1, DB2_DB_PARTITION_GROUP_REFERENCE);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_5(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_5")) return false;
        Marker marker_ = enter_section_(builder);
        // Both FUNCTION and MAPPING are required; FUNCTION alone does not match here.
        boolean result = consumeTokens(builder, 0, DB2_FUNCTION, DB2_MAPPING);
        result = result && parseReference(builder, level + 1, DB2_FUNCTION_MAPPING_REFERENCE);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_7(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_7")) return false;
        Marker marker_ = enter_section_(builder);
        boolean result = consumeTokens(builder, 0, DB2_HISTOGRAM, DB2_TEMPLATE);
        result = result && parseReference(builder, level + 1, DB2_TEMPLATE_REFERENCE);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_8(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_8")) return false;
        Marker marker_ = enter_section_(builder);
        boolean result = consumeToken(builder, DB2_INDEX);
        result = result && parseReference(builder, level + 1, SQL_INDEX_REFERENCE);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_9(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_9")) return false;
        Marker marker_ = enter_section_(builder);
        boolean result = consumeToken(builder, DB2_MODULE);
        result = result && parseReference(builder, level + 1, DB2_MODULE_REFERENCE);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_10(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_10")) return false;
        Marker marker_ = enter_section_(builder);
        boolean result = consumeToken(builder, DB2_NICKNAME);
        result = result && parseReference(builder, level + 1, DB2_NICKNAME_REFERENCE);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_11(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_11")) return false;
        Marker marker_ = enter_section_(builder);
        boolean result = consumeToken(builder, DB2_PACKAGE);
        result = result && parseReference(builder, level + 1, DB2_PACKAGE_REFERENCE);
        // Runs only after the package reference has matched; objects_11_2 always returns true, so
        // this line never changes the result.
        result = result && objects_11_2(builder, level + 1);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    // optional package version
    private static boolean objects_11_2(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_11_2")) return false;
        // The version part is optional: the result of objects_11_2_0 is ignored and true is
        // returned, so a PACKAGE reference with no version still matches, and a half-matched
        // version does not fail the enclosing PACKAGE rule.
        objects_11_2_0(builder, level + 1);
        return true;
    }

    private static boolean objects_11_2_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_11_2_0")) return false;
        Marker marker_ = enter_section_(builder);
        boolean result = objects_11_2_0_0(builder, level + 1);
        // A string is required here, so a bare VERSION with no string fails this section while the
        // optional wrapper above still succeeds.
        result = result && parseString(builder, level + 1);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    // optional VERSION keyword
    private static boolean objects_11_2_0_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_11_2_0_0")) return false;
        // VERSION is optional: the consumeToken result is dropped so the string version alone is
        // accepted, as in both PACKAGE p VERSION 'v1' and PACKAGE p 'v1'.
        consumeToken(builder, DB2_VERSION);
        return true;
    }

    private static boolean objects_13(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_13")) return false;
        Marker marker_ = enter_section_(builder);
        boolean result = consumeToken(builder, DB2_ROLE);
        result = result && parseReference(builder, level + 1, SQL_ROLE_REFERENCE);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_14(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_14")) return false;
        Marker marker_ = enter_section_(builder);
        // Schema, role, index, sequence, tablespace, table, trigger and variable use the shared
        // SQL_* reference types. The DB2-only objects use DB2_* reference types.
        boolean result = consumeToken(builder, DB2_SCHEMA);
        result = result && parseReference(builder, level + 1, SQL_SCHEMA_REFERENCE);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_15(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_15")) return false;
        Marker marker_ = enter_section_(builder);
        boolean result = consumeToken(builder, DB2_SECURITY);
        result = result && objects_15_1(builder, level + 1);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    // objects_15_1_0 | objects_15_1_1
    private static boolean objects_15_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_15_1")) return false;
        Marker marker_ = enter_section_(builder);
        boolean result = objects_15_1_0(builder, level + 1);
        // The second alternative is tried only when POLICY did not match; exit_section_ gets the
        // result of each branch, so a failed branch can be undone before the next one is tried.
        if (!result) result = objects_15_1_1(builder, level + 1);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_15_1_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_15_1_0")) return false;
        Marker marker_ = enter_section_(builder);
        boolean result = consumeToken(builder, DB2_POLICY);
        result = result && parseReference(builder, level + 1, DB2_SECURITY_POLICY_REFERENCE);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_15_1_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_15_1_1")) return false;
        Marker marker_ = enter_section_(builder);
        boolean result = consumeToken(builder, DB2_LABEL);
        result = result && objects_15_1_1_1(builder, level + 1);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_15_1_1_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_15_1_1_1")) return false;
        Marker marker_ = enter_section_(builder);
        // The COMPONENT form is tried before the plain label reference; when it fails, the
        // reference is parsed from the point just after LABEL.
        boolean result = objects_15_1_1_1_0(builder, level + 1);
        if (!result) result = parseReference(builder, level + 1, DB2_SECURITY_LABEL_REFERENCE);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_15_1_1_1_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_15_1_1_1_0")) return false;
        Marker marker_ = enter_section_(builder);
        boolean result = consumeToken(builder, DB2_COMPONENT);
        result = result && parseReference(builder, level + 1, DB2_SECURITY_LABEL_COMPONENT_REFERENCE);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_16(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_16")) return false;
        Marker marker_ = enter_section_(builder);
        boolean result = consumeToken(builder, DB2_SEQUENCE);
        result = result && parseReference(builder, level + 1, SQL_SEQUENCE_REFERENCE);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_17(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_17")) return false;
        Marker marker_ = enter_section_(builder);
        boolean result = consumeToken(builder, DB2_SERVER);
        result = result && objects_17_1(builder, level + 1);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_17_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_17_1")) return false;
        Marker marker_ = enter_section_(builder);
        // The OPTION ... FOR form is tried first; when it fails, the text after SERVER is parsed
        // as a plain server reference.
        boolean result = objects_17_1_0(builder, level + 1);
        if (!result) result = parseReference(builder, level + 1, DB2_SERVER_REFERENCE);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_17_1_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_17_1_0")) return false;
        Marker marker_ = enter_section_(builder);
        // All four parts are required: OPTION, an option name, FOR, then the remote server. A miss
        // at any step fails the whole branch.
        boolean result = consumeToken(builder, DB2_OPTION);
        result = result && Db2DdlParsing.server_option_name(builder, level + 1);
        result = result && consumeToken(builder, DB2_FOR);
        result = result && Db2PlParsing.remote_server(builder, level + 1);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_19(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_19")) return false;
        Marker marker_ = enter_section_(builder);
        boolean result = consumeToken(builder, DB2_TABLESPACE);
        result = result && parseReference(builder, level + 1, SQL_TABLESPACE_REFERENCE);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_20(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_20")) return false;
        Marker marker_ = enter_section_(builder);
        boolean result = consumeToken(builder, DB2_TABLE);
        result = result && parseReference(builder, level + 1, SQL_TABLE_REFERENCE);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_21(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_21")) return false;
        Marker marker_ = enter_section_(builder);
        boolean result = consumeToken(builder, DB2_THRESHOLD);
        result = result && parseReference(builder, level + 1, DB2_THRESHOLD_REFERENCE);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_22(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_22")) return false;
        Marker marker_ = enter_section_(builder);
        boolean result = consumeToken(builder, DB2_TRIGGER);
        result = result && parseReference(builder, level + 1, SQL_TRIGGER_REFERENCE);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_23(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_23")) return false;
        Marker marker_ = enter_section_(builder);
        // TRUSTED CONTEXT must appear as a pair before the context reference.
        boolean result = consumeTokens(builder, 0, DB2_TRUSTED, DB2_CONTEXT);
        result = result && parseReference(builder, level + 1, DB2_CONTEXT_REFERENCE);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_24(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_24")) return false;
        Marker marker_ = enter_section_(builder);
        boolean result = consumeToken(builder, DB2_TYPE);
        result = result && objects_24_1(builder, level + 1);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_24_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_24_1")) return false;
        Marker marker_ = enter_section_(builder);
        // The MAPPING form is tried first, so TYPE MAPPING m yields a type mapping reference; any
        // other text after TYPE is parsed as a type reference.
        boolean result = objects_24_1_0(builder, level + 1);
        if (!result) result = parseReference(builder, level + 1, SQL_TYPE_REFERENCE);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_24_1_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_24_1_0")) return false;
        Marker marker_ = enter_section_(builder);
        boolean result = consumeToken(builder, DB2_MAPPING);
        result = result && parseReference(builder, level + 1, DB2_TYPE_MAPPING_REFERENCE);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_25(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_25")) return false;
        Marker marker_ = enter_section_(builder);
        boolean result = consumeToken(builder, DB2_VARIABLE);
        result = result && parseReference(builder, level + 1, SQL_VARIABLE_REFERENCE);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_26(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_26")) return false;
        Marker marker_ = enter_section_(builder);
        boolean result = consumeToken(builder, DB2_VIEW);
        // VIEW resolves to the same reference type as TABLE, so view names are looked up as table
        // references.
        result = result && parseReference(builder, level + 1, SQL_TABLE_REFERENCE);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_27(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_27")) return false;
        Marker marker_ = enter_section_(builder);
        boolean result = consumeToken(builder, DB2_WORK);
        result = result && objects_27_1(builder, level + 1);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    // objects_27_1_0 | objects_27_1_1
    private static boolean objects_27_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_27_1")) return false;
        Marker marker_ = enter_section_(builder);
        boolean result = objects_27_1_0(builder, level + 1);
        // Both alternatives end in SET but differ in the second token, ACTION or CLASS, so at most
        // one of them can match.
        if (!result) result = objects_27_1_1(builder, level + 1);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_27_1_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_27_1_0")) return false;
        Marker marker_ = enter_section_(builder);
        boolean result = consumeTokens(builder, 0, DB2_ACTION, DB2_SET);
        result = result && parseReference(builder, level + 1, DB2_WORK_ACTION_SET_REFERENCE);
        exit_section_(builder, marker_, null, result);
        return result;
    }

    private static boolean objects_27_1_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "objects_27_1_1")) return false;
        Marker marker_ = enter_section_(builder);
        boolean result = consumeTokens(builder, 0, DB2_CLASS, DB2_SET);
        result = result && parseReference(builder, level + 1, DB2_WORK_CLASS_SET_REFERENCE);
        exit_section_(builder, marker_, null, result);
        return result;
    }
}
