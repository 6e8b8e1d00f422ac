package com.intellij.sql.dialects.vertica;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.vertica.VertGeneratedParserUtil.*;
import static com.intellij.sql.dialects.vertica.VertTypes.*;

/**
 * Parsing rules for Vertica DDL fragments. Each rule takes the builder and the nesting depth l. It
 * passes l + 1 to nested rules so recursion_guard_ can stop runaway depth. It returns true when
 * the construct was recognized, even if errors were reported inside it.
 */
public class VertDdlParsing {
    /**
     * Shared callback so p_list can parse each list element as a short column reference.
     */
    static final GeneratedParserUtilBase.Parser column_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    }
  };

    static final GeneratedParserUtilBase.Parser constraint_name_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return constraint_name(b, l + 1);
    }
  };

    /**
     * Runs the caller-supplied parser and then encoded_tail. Both must succeed, otherwise
     * exit_section_ rolls the builder back to the marker.
     */
    private static boolean grouped_item_clause_1_0(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _p) {
        if (!recursion_guard_(b, l, "grouped_item_clause_1_0")) {
            return false;
        }
        PsiBuilder.Marker m = enter_section_(b);
        boolean r = _p.parse(b, l);
        r = r && encoded_tail(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /**
     * Each alternative starts with its own distinct keyword, and a keyword mismatch consumes
     * nothing, so the order of these tries does not change which option matches.
     */
    public static boolean hcatalog_option(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "hcatalog_option")) {
            return false;
        }

        // The "<hcatalog option>" text is what error reporting shows as expected here when no
        // alternative matches.
        PsiBuilder.Marker m = enter_section_(b, l, _NONE_, VERT_HCATALOG_OPTION, "<hcatalog option>");
        boolean r = hcatalog_option_0(b, l + 1);
        if (!r) {
            r = hcatalog_option_1(b, l + 1);
        }
        if (!r) {
            r = hcatalog_option_2(b, l + 1);
        }
        if (!r) {
            r = hcatalog_option_3(b, l + 1);
        }
        if (!r) {
            r = hcatalog_option_4(b, l + 1);
        }
        if (!r) {
            r = hcatalog_option_5(b, l + 1);
        }
        if (!r) {
            r = hcatalog_option_6(b, l + 1);
        }
        if (!r) {
            r = hcatalog_option_7(b, l + 1);
        }
        if (!r) {
            r = hcatalog_option_8(b, l + 1);
        }
        if (!r) {
            r = hcatalog_option_9(b, l + 1);
        }
        if (!r) {
            r = hcatalog_option_10(b, l + 1);
        }
        if (!r) {
            r = hcatalog_option_11(b, l + 1);
        }
        if (!r) {
            r = hcatalog_option_12(b, l + 1);
        }
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    private static boolean hcatalog_option_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "hcatalog_option_0")) {
            return false;
        }

        // Pattern shared by all option rules: pin 1 means once the keyword is consumed the option
        // is committed. A missing '=' or value is reported as an error, but the rule still returns
        // true through r || p, so the remaining alternatives are not tried.
        PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
        boolean r = consumeTokens(b, 1, VERT_HOSTNAME, VERT_OP_EQ);
        boolean p = r;
        r = r && parseString(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean hcatalog_option_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "hcatalog_option_1")) {
            return false;
        }

        PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
        boolean r = consumeTokens(b, 1, VERT_PORT, VERT_OP_EQ);
        boolean p = r;
        // PORT is the only option taking a number; every other option, WEBSERVICE_PORT included,
        // takes a string.
        r = r && parseNumber(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean hcatalog_option_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "hcatalog_option_2")) {
            return false;
        }

        PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
        boolean r = consumeTokens(b, 1, VERT_HIVESERVER2_HOSTNAME, VERT_OP_EQ);
        boolean p = r;
        r = r && parseString(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean hcatalog_option_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "hcatalog_option_3")) {
            return false;
        }

        PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
        boolean r = consumeTokens(b, 1, VERT_WEBSERVICE_HOSTNAME, VERT_OP_EQ);
        boolean p = r;
        r = r && parseString(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean hcatalog_option_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "hcatalog_option_4")) {
            return false;
        }

        PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
        boolean r = consumeTokens(b, 1, VERT_WEBSERVICE_PORT, VERT_OP_EQ);
        boolean p = r;
        r = r && parseString(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean hcatalog_option_5(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "hcatalog_option_5")) {
            return false;
        }

        PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
        boolean r = consumeTokens(b, 1, VERT_WEBHDFS_ADDRESS, VERT_OP_EQ);
        boolean p = r;
        r = r && parseString(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean hcatalog_option_6(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "hcatalog_option_6")) {
            return false;
        }

        PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
        boolean r = consumeTokens(b, 1, VERT_HCATALOG_SCHEMA, VERT_OP_EQ);
        boolean p = r;
        r = r && parseString(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean hcatalog_option_7(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "hcatalog_option_7")) {
            return false;
        }

        PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
        boolean r = consumeTokens(b, 1, VERT_CUSTOM_PARTITIONS, VERT_OP_EQ);
        boolean p = r;
        r = r && parseString(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean hcatalog_option_8(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "hcatalog_option_8")) {
            return false;
        }

        PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
        boolean r = consumeTokens(b, 1, VERT_HCATALOG_USER, VERT_OP_EQ);
        boolean p = r;
        r = r && parseString(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean hcatalog_option_9(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "hcatalog_option_9")) {
            return false;
        }

        PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
        boolean r = consumeTokens(b, 1, VERT_HCATALOG_CONNECTION_TIMEOUT, VERT_OP_EQ);
        boolean p = r;
        r = r && parseString(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean hcatalog_option_10(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "hcatalog_option_10")) {
            return false;
        }

        PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
        boolean r = consumeTokens(b, 1, VERT_HCATALOG_SLOW_TRANSFER_LIMIT, VERT_OP_EQ);
        boolean p = r;
        r = r && parseString(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean hcatalog_option_11(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "hcatalog_option_11")) {
            return false;
        }

        PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
        boolean r = consumeTokens(b, 1, VERT_HCATALOG_SLOW_TRANSFER_TIME, VERT_OP_EQ);
        boolean p = r;
        r = r && parseString(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean hcatalog_option_12(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "hcatalog_option_12")) {
            return false;
        }

        PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
        boolean r = consumeTokens(b, 1, VERT_SSL_CONFIG, VERT_OP_EQ);
        boolean p = r;
        r = r && parseString(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    public static boolean if_exists_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "if_exists_clause")) {
            return false;
        }
        // Cheap look-ahead that fails before any marker is created when the clause cannot start
        // here.
        if (!nextTokenIs(b, VERT_IF)) {
            return false;
        }

        PsiBuilder.Marker m = enter_section_(b, l, _NONE_, VERT_IF_EXISTS_CLAUSE, null);
        // Pin 1: a lone IF commits the clause, and a missing EXISTS is reported instead of rolled
        // back.
        boolean r = consumeTokens(b, 1, VERT_IF, VERT_EXISTS);
        boolean p = r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    static boolean if_not_exists(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "if_not_exists")) {
            return false;
        }
        if (!nextTokenIs(b, VERT_IF)) {
            return false;
        }

        PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
        // Pin 2: IF followed by something other than NOT fails and rolls back, leaving IF for
        // other rules. IF NOT without EXISTS is committed and reported as an error.
        boolean r = consumeTokens(b, 2, VERT_IF, VERT_NOT, VERT_EXISTS);
        boolean p = r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    public static boolean incomplete_constraint_definition(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "incomplete_constraint_definition")) {
            return false;
        }
        // The "<constraint>" text is the expected-item name used in error messages for this
        // position.
        if (!nextTokenIs(b, "<constraint>", VERT_CONSTRAINT)) {
            return false;
        }
        boolean r;
        PsiBuilder.Marker m = enter_section_(b, l, _NONE_, VERT_INCOMPLETE_CONSTRAINT_DEFINITION, "<constraint>");
        r = VertGeneratedParser.report_incomplete(b, l + 1, constraint_name_parser_);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    public static boolean index_column_list_as_ref_list(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "index_column_list_as_ref_list")) {
            return false;
        }
        // Without a leading '(' the rule fails immediately and consumes nothing.
        if (!nextTokenIs(b, VERT_LEFT_PAREN)) {
            return false;
        }

        PsiBuilder.Marker m = enter_section_(b);
        boolean r = VertGeneratedParser.p_list(b, l + 1, column_ref_parser_);
        // The list node is created only on success; on failure the marker is rolled back, so no
        // partial reference list stays in the tree.
        exit_section_(b, m, VERT_REFERENCE_LIST, r);
        return r;
    }

    /**
     * Accepts YEAR [TO MONTH], MONTH, DAY [TO HOUR|MINUTE|SECOND], HOUR [TO MINUTE|SECOND], MINUTE
     * [TO SECOND] or SECOND. Every alternative begins with a different unit, so their order does
     * not matter.
     */
    static boolean interval_fields(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "interval_fields")) {
            return false;
        }

        PsiBuilder.Marker m = enter_section_(b);
        boolean r = interval_fields_0(b, l + 1);
        if (!r) {
            r = consumeToken(b, VERT_MONTH);
        }
        if (!r) {
            r = interval_fields_2(b, l + 1);
        }
        if (!r) {
            r = interval_fields_3(b, l + 1);
        }
        if (!r) {
            r = interval_fields_4(b, l + 1);
        }
        if (!r) {
            r = consumeToken(b, VERT_SECOND);
        }
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean interval_fields_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "interval_fields_0")) {
            return false;
        }

        PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
        boolean r = consumeToken(b, VERT_YEAR);
        boolean p = r;
        r = r && interval_fields_0_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /**
     * The TO MONTH tail is optional, so this always returns true. With pin 1, a TO not followed by
     * MONTH is still consumed and reported.
     */
    private static boolean interval_fields_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "interval_fields_0_1")) {
            return false;
        }
        parseTokens(b, 1, VERT_TO, VERT_MONTH);
        return true;
    }

    private static boolean interval_fields_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "interval_fields_2")) {
            return false;
        }

        PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
        boolean r = consumeToken(b, VERT_DAY);
        boolean p = r;
        r = r && interval_fields_2_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean interval_fields_2_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "interval_fields_2_1")) {
            return false;
        }
        // Optional tail whose result is ignored. "DAY" alone is valid. In "DAY TO YEAR", TO is
        // consumed and an error is reported at YEAR, which is left unconsumed.
        interval_fields_2_1_0(b, l + 1);
        return true;
    }

    private static boolean interval_fields_2_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "interval_fields_2_1_0")) {
            return false;
        }

        PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
        boolean r = consumeToken(b, VERT_TO);
        boolean p = r;
        // After TO is pinned, a unit other than HOUR, MINUTE or SECOND gives an error, but this
        // still returns true.
        r = r && interval_fields_2_1_0_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean interval_fields_2_1_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "interval_fields_2_1_0_1")) {
            return false;
        }
        boolean r;
        r = consumeToken(b, VERT_HOUR);
        if (!r) {
            r = consumeToken(b, VERT_MINUTE);
        }
        if (!r) {
            r = consumeToken(b, VERT_SECOND);
        }
        return r;
    }

    private static boolean interval_fields_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "interval_fields_3")) {
            return false;
        }

        PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
        boolean r = consumeToken(b, VERT_HOUR);
        boolean p = r;
        r = r && interval_fields_3_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean interval_fields_3_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "interval_fields_3_1")) {
            return false;
        }
        interval_fields_3_1_0(b, l + 1);
        return true;
    }

    private static boolean interval_fields_3_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "interval_fields_3_1_0")) {
            return false;
        }

        PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
        boolean r = consumeToken(b, VERT_TO);
        boolean p = r;
        r = r && interval_fields_3_1_0_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /**
     * Only units finer than HOUR are allowed after HOUR TO, so "HOUR TO HOUR" is reported as an
     * error.
     */
    private static boolean interval_fields_3_1_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "interval_fields_3_1_0_1")) {
            return false;
        }
        boolean r;
        r = consumeToken(b, VERT_MINUTE);
        if (!r) {
            r = consumeToken(b, VERT_SECOND);
        }
        return r;
    }

    private static boolean interval_fields_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "interval_fields_4")) {
            return false;
        }

        PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
        boolean r = consumeToken(b, VERT_MINUTE);
        boolean p = r;
        r = r && interval_fields_4_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean interval_fields_4_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "interval_fields_4_1")) {
            return false;
        }
        // Same optional pinned tail as YEAR TO MONTH: a TO without SECOND is reported, not rolled
        // back.
        parseTokens(b, 1, VERT_TO, VERT_SECOND);
        return true;
    }

    static boolean ksafe_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "ksafe_clause")) {
            return false;
        }
        // Look-ahead fails fast when the next token is not KSAFE.
        if (!nextTokenIs(b, VERT_KSAFE)) {
            return false;
        }

        PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
        boolean r = consumeToken(b, VERT_KSAFE);
        boolean p = r;
        r = r && ksafe_clause_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean ksafe_clause_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "ksafe_clause_1")) {
            return false;
        }
        // The number after KSAFE is optional, so a bare KSAFE is accepted and this always returns
        // true.
        parseNumber(b, l + 1);
        return true;
    }

}
