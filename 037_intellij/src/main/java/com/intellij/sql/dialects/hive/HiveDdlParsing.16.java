package com.intellij.sql.dialects.hive;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.hive.HiveGeneratedParserUtil.*;
import static com.intellij.sql.dialects.hive.HiveTypes.*;

public class HiveDdlParsing {
    static final Parser comma_angle_bracket_semicolon_recover_parser_ = new Parser() {
        // Each wrapper passes l + 1 so nested rules keep counting recursion depth for
        // recursion_guard_.
        public boolean parse(PsiBuilder b, int l) {
            return comma_angle_bracket_semicolon_recover(b, l + 1);
        }
    };
    static final Parser principal_specification_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return HiveOtherParsing.principal_specification(b, l + 1);
        }
    };
    static final Parser property_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return property(b, l + 1);
        }
    };
    static final Parser type_parameter_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return type_parameter(b, l + 1);
        }
    };

    public static boolean table_row_format_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_row_format_clause")) {
            return false;
        }
        // This cheap token check rejects the rule before any marker is created.
        if (!nextTokenIs(b, HIVE_ROW)) {
            return false;
        }
        Marker m = enter_section_(b);
        // Delimited is tried before serde. With no pin, a failure in both leaves the builder where
        // it started.
        boolean r = row_format_delimited(b, l + 1);
        if (!r) {
            r = row_format_serde(b, l + 1);
        }
        exit_section_(b, m, HiveTypes.HIVE_TABLE_ROW_FORMAT_CLAUSE, r);
        return r;
    }

    public static boolean tblproperties_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "tblproperties_clause")) {
            return false;
        }
        if (!nextTokenIs(b, HIVE_TBLPROPERTIES)) {
            return false;
        }
        Marker m = enter_section_(b, l, _NONE_, HiveTypes.HIVE_TBLPROPERTIES_CLAUSE, null);
        boolean r = consumeToken(b, HIVE_TBLPROPERTIES);
        // Pinned on TBLPROPERTIES: once the keyword is consumed, the clause returns true even if
        // the property list is broken. The error is reported inside this section instead of
        // failing the caller.
        boolean p = r;
        r = r && HiveGeneratedParser.p_opt_list(b, l + 1, property_parser_);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    public static boolean tblproperties_if_exists_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "tblproperties_if_exists_clause")) {
            return false;
        }
        if (!nextTokenIs(b, HIVE_TBLPROPERTIES)) {
            return false;
        }
        Marker m = enter_section_(b, l, _NONE_, HiveTypes.HIVE_TBLPROPERTIES_IF_EXISTS_CLAUSE, null);
        boolean r = consumeToken(b, HIVE_TBLPROPERTIES);
        boolean p = r;
        r = r && report_error_(b, tblproperties_if_exists_clause_1(b, l + 1));
        // p is checked first, so the property list is still parsed after a failed IF EXISTS part,
        // and errors from both parts are reported in one pass.
        r = (p && HiveGeneratedParser.p_opt_list(b, l + 1, property_parser_)) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean tblproperties_if_exists_clause_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "tblproperties_if_exists_clause_1")) {
            return false;
        }
        // Optional part: the result is ignored, so this always returns true.
        if_exists_clause(b, l + 1);
        return true;
    }

    public static boolean to_principal_spec_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "to_principal_spec_clause")) {
            return false;
        }
        if (!nextTokenIs(b, HIVE_TO)) {
            return false;
        }
        Marker m = enter_section_(b, l, _NONE_, HiveTypes.HIVE_TO_PRINCIPAL_SPEC_CLAUSE, null);
        boolean r = consumeToken(b, HIVE_TO);
        boolean p = r;
        r = r && HiveGeneratedParser.comma_list(b, l + 1, principal_specification_parser_);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    static boolean touch_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "touch_clause")) {
            return false;
        }
        if (!nextTokenIs(b, HIVE_TOUCH)) {
            return false;
        }
        // This section has no element type, so its tokens attach to the enclosing node. After
        // TOUCH it always succeeds.
        Marker m = enter_section_(b, l, _NONE_);
        boolean r = consumeToken(b, HIVE_TOUCH);
        boolean p = r;
        r = r && touch_clause_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean touch_clause_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "touch_clause_1")) {
            return false;
        }
        int c;
        do {
            c = current_position_(b);
        } while (partition_clause(b, l + 1) && empty_element_parsed_guard_(b, "touch_clause_1", c));
        return true;
    }

    static boolean trigger_action(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "trigger_action")) {
            return false;
        }
        if (!nextTokenIs(b, "", HIVE_KILL, HIVE_MOVE)) {
            return false;
        }
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, HIVE_KILL);
        if (!r) {
            r = trigger_action_1(b, l + 1);
        }
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean trigger_action_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "trigger_action_1")) {
            return false;
        }
        Marker m = enter_section_(b, l, _NONE_);
        // Pin 1 commits the action once MOVE is consumed, so a missing TO or pool path is reported
        // here rather than rolling back.
        boolean r = consumeTokens(b, 1, HIVE_MOVE, HIVE_TO);
        boolean p = r;
        r = r && pool_path(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    static boolean trigger_literal(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "trigger_literal")) {
            return false;
        }
        Marker m = enter_section_(b);
        // A numeric literal is tried before a string.
        boolean r = HiveExpressionParsing.numeric_literal(b, l + 1);
        if (!r) {
            r = parseString(b, l + 1);
        }
        exit_section_(b, m, null, r);
        return r;
    }

    public static boolean type_element(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_element")) {
            return false;
        }
        Marker m = enter_section_(b, l, _NONE_, HiveTypes.HIVE_TYPE_ELEMENT, "<type>");
        // Alternatives are tried in order: keyword type names first, then generic types, then
        // struct types. The first match wins.
        boolean r = type_element_0(b, l + 1);
        if (!r) {
            r = generic_type_element(b, l + 1);
        }
        if (!r) {
            r = struct_type(b, l + 1);
        }
        // Not pinned: if all three alternatives fail, everything rolls back, and "<type>" is the
        // name shown in the error.
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    private static boolean type_element_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_element_0")) {
            return false;
        }
        Marker m = enter_section_(b, l, _NONE_);
        boolean r = type_element_0_0(b, l + 1);
        boolean p = r;
        // Because p is true once a type name matched, a failure in scale_and_precision does not
        // make the type element fail.
        r = r && scale_and_precision(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean type_element_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_element_0_0")) {
            return false;
        }
        Marker m = enter_section_(b);
        boolean r = type_name(b, l + 1);
        while (r) {
            int c = current_position_(b);
            // The same empty-match guard as in touch_clause_1. The first type_name is required and
            // any further ones are optional.
            if (!type_name(b, l + 1) || !empty_element_parsed_guard_(b, "type_element_0_0", c)) {
                break;
            }
        }
        exit_section_(b, m, null, r);
        return r;
    }

    static boolean type_name(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_name")) {
            return false;
        }
        Marker m = enter_section_(b);
        // Negative lookahead: if the next token is CHECK, CONSTRAINT, FOREIGN, PRIMARY, REFERENCES
        // or UNIQUE, type_name fails. The repeat loop in type_element_0_0 therefore stops before a
        // column constraint.
        boolean r = type_name_guard(b, l + 1);
        r = r && type_name_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean type_name_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_name_1")) {
            return false;
        }
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, HIVE_TINYINT);
        if (!r) {
            r = consumeToken(b, HIVE_SMALLINT);
        }
        if (!r) {
            r = consumeToken(b, HIVE_INT);
        }
        if (!r) {
            r = consumeToken(b, HIVE_INTEGER);
        }
        if (!r) {
            r = consumeToken(b, HIVE_BIGINT);
        }
        if (!r) {
            r = consumeToken(b, HIVE_FLOAT);
        }
        if (!r) {
            r = consumeToken(b, HIVE_REAL);
        }
        if (!r) {
            r = type_name_1_7(b, l + 1);
        }
        if (!r) {
            r = consumeToken(b, HIVE_DEC);
        }
        if (!r) {
            r = consumeToken(b, HIVE_DECIMAL);
        }
        if (!r) {
            r = consumeToken(b, HIVE_NUMERIC);
        }
        if (!r) {
            r = type_name_1_11(b, l + 1);
        }
        if (!r) {
            r = consumeToken(b, HIVE_TIMESTAMPLOCALTZ);
        }
        if (!r) {
            r = consumeToken(b, HIVE_DATE);
        }
        if (!r) {
            r = consumeToken(b, HIVE_DATETIME);
        }
        if (!r) {
            r = consumeToken(b, HIVE_INTERVAL);
        }
        if (!r) {
            r = consumeToken(b, HIVE_STRING);
        }
        if (!r) {
            r = consumeToken(b, HIVE_VARCHAR);
        }
        if (!r) {
            r = consumeToken(b, HIVE_CHAR);
        }
        if (!r) {
            r = consumeToken(b, HIVE_BOOLEAN);
        }
        if (!r) {
            r = consumeToken(b, HIVE_BINARY);
        }
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean type_name_1_7(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_name_1_7")) {
            return false;
        }
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, HIVE_DOUBLE);
        r = r && type_name_1_7_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean type_name_1_7_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_name_1_7_1")) {
            return false;
        }
        // PRECISION is optional after DOUBLE.
        consumeToken(b, HIVE_PRECISION);
        return true;
    }

    private static boolean type_name_1_11(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_name_1_11")) {
            return false;
        }
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, HIVE_TIMESTAMP);
        r = r && type_name_1_11_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean type_name_1_11_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_name_1_11_1")) {
            return false;
        }
        // Pin 0 means nothing is pinned, so the four-word suffix is taken only as a whole. A
        // partial match is rolled back and TIMESTAMP alone still succeeds.
        parseTokens(b, 0, HIVE_WITH, HIVE_LOCAL, HIVE_TIME, HIVE_ZONE);
        return true;
    }

    static boolean type_name_guard(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_name_guard")) {
            return false;
        }
        // A _NOT_ section always rolls back what the inner rule consumed, so this guard only looks
        // ahead and never advances the builder.
        Marker m = enter_section_(b, l, _NOT_);
        boolean r = !type_name_guard_0(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    private static boolean type_name_guard_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_name_guard_0")) {
            return false;
        }
        boolean r = consumeTokenSmart(b, HIVE_CHECK);
        if (!r) {
            r = consumeTokenSmart(b, HIVE_CONSTRAINT);
        }
        if (!r) {
            r = consumeTokenSmart(b, HIVE_FOREIGN);
        }
        if (!r) {
            r = consumeTokenSmart(b, HIVE_PRIMARY);
        }
        if (!r) {
            r = consumeTokenSmart(b, HIVE_REFERENCES);
        }
        if (!r) {
            r = consumeTokenSmart(b, HIVE_UNIQUE);
        }
        return r;
    }

    static boolean type_parameter(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_parameter")) {
            return false;
        }
        Marker m = enter_section_(b, l, _NONE_);
        boolean r = type_element(b, l + 1);
        // A failed parameter hands recovery to comma_angle_bracket_semicolon_recover, so the comma
        // list can continue with the next parameter.
        exit_section_(b, l, m, r, false, comma_angle_bracket_semicolon_recover_parser_);
        return r;
    }

    public static boolean type_parameter_list(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_parameter_list")) {
            return false;
        }
        if (!nextTokenIs(b, HIVE_OP_LT)) {
            return false;
        }
        Marker m = enter_section_(b, l, _NONE_, HiveTypes.HIVE_TYPE_PARAMETER_LIST, null);
        boolean r = consumeToken(b, HIVE_OP_LT);
        boolean p = r;
        r = r && report_error_(b, HiveGeneratedParser.comma_list(b, l + 1, type_parameter_parser_));
        // The closing '>' is still tried after '<' even if the parameter list had errors, so the
        // pair stays balanced in the tree.
        r = (p && consumeToken(b, HIVE_OP_GT)) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    public static boolean unique_constraint_definition(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "unique_constraint_definition")) {
            return false;
        }
        // The rule can start with CONSTRAINT or UNIQUE because the named-constraint prefix is
        // optional.
        if (!nextTokenIs(b, "<constraint>", HIVE_CONSTRAINT, HIVE_UNIQUE)) {
            return false;
        }
        Marker m = enter_section_(b, l, _NONE_, HiveTypes.HIVE_UNIQUE_CONSTRAINT_DEFINITION, "<constraint>");
        boolean r = unique_constraint_definition_0(b, l + 1);
        // The pin is set after UNIQUE, not after the optional constraint name. So "CONSTRAINT
        // name" followed by a different keyword fails quietly and rolls back, leaving room for
        // other constraint rules to match.
        r = r && consumeToken(b, HIVE_UNIQUE);
        boolean p = r;
        r = r && report_error_(b, HiveGeneratedParser.column_list_as_ref_list(b, l + 1));
        r = (p && unique_constraint_definition_3(b, l + 1)) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean unique_constraint_definition_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "unique_constraint_definition_0")) {
            return false;
        }
        unique_constraint_definition_0_0(b, l + 1);
        return true;
    }

    private static boolean unique_constraint_definition_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "unique_constraint_definition_0_0")) {
            return false;
        }
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, HIVE_CONSTRAINT);
        // The constraint name is built as an SQL_CONSTRAINT_REFERENCE node.
        r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean unique_constraint_definition_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "unique_constraint_definition_3")) {
            return false;
        }
        // Constraint options are optional, so this always returns true.
        constraint_options(b, l + 1);
        return true;
    }

    /**
     * There is no recursion guard here; this only delegates to consumeText.
     */
    static boolean unquoted_text(PsiBuilder b, int l) {
        return consumeText(b, l + 1);
    }

    static boolean update_columns_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "update_columns_clause")) {
            return false;
        }
        if (!nextTokenIs(b, HIVE_UPDATE)) {
            return false;
        }
        Marker m = enter_section_(b);
        // Both UPDATE and COLUMNS are required. With pin 0, a lone UPDATE fails and rolls back.
        boolean r = consumeTokens(b, 0, HIVE_UPDATE, HIVE_COLUMNS);
        r = r && update_columns_clause_2(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }
}
