package com.intellij.sql.dialects.hsql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.base.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.hsql.HsqlGeneratedParser.*;
import static com.intellij.sql.dialects.hsql.HsqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * The chains of the form r = p && x && r leave earlier values of r unread, which is why the
 * unused-assignment warning is silenced.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class HsqlDdlParsing {

    // Optional trailing RESTRICT. It always succeeds, so a missing keyword never fails the
    // enclosing rule.
    private static boolean drop_type_statement_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_type_statement_3")) return false;
        consumeToken(b, HSQL_RESTRICT);
        return true;
    }

    /* ********************************************************** */
    // DROP USER name
    public static boolean drop_user_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_user_statement")) return false;
        if (!nextTokenIs(b, HSQL_DROP)) return false;
        PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HSQL_DROP_USER_STATEMENT, null);
        boolean r, p;
        // Pin 2 means both DROP and USER must match before the rule commits. DROP followed by
        // anything else rolls back, so another DROP rule can try.
        r = consumeTokens(b, 2, HSQL_DROP, HSQL_USER);
        p = r;
        r = r && parseReference(b, l + 1, SQL_ROLE_REFERENCE);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    public static boolean drop_view_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_view_statement")) return false;
        if (!nextTokenIs(b, HSQL_DROP)) return false;
        PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HSQL_DROP_VIEW_STATEMENT, null);
        boolean r, p;
        r = consumeTokens(b, 2, HSQL_DROP, HSQL_VIEW);
        p = r;
        // Once DROP VIEW is pinned, a bad or missing view name is reported as an error, not a
        // mismatch. Parsing then goes on to the drop behavior.
        r = r && report_error_(b, if_exists_with_ref(b, l + 1, view_ref_parser_));
        // Because the call comes before && r, drop_behavior still runs when the name failed. The
        // rest of the statement is still parsed after the first error.
        r = p && drop_behavior(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    public static boolean foreign_key_cascade_option(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "foreign_key_cascade_option")) return false;
        if (!nextTokenIs(b, HSQL_ON)) return false;
        PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HSQL_FOREIGN_KEY_CASCADE_OPTION, null);
        boolean r, p;
        r = consumeToken(b, HSQL_ON);
        p = r;
        r = r && report_error_(b, foreign_key_cascade_option_1(b, l + 1));
        r = p && foreign_key_cascade_option_2(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // UPDATE | DELETE
    private static boolean foreign_key_cascade_option_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "foreign_key_cascade_option_1")) return false;
        boolean r;
        r = consumeToken(b, HSQL_UPDATE);
        if (!r) r = consumeToken(b, HSQL_DELETE);
        return r;
    }

    // CASCADE | SET NULL | SET DEFAULT | RESTRICT | NO ACTION
    private static boolean foreign_key_cascade_option_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "foreign_key_cascade_option_2")) return false;
        boolean r;
        PsiBuilder.Marker m = enter_section_(b);
        r = consumeToken(b, HSQL_CASCADE);
        // SET NULL and SET DEFAULT share a leading SET. Pin 0 makes each pair all-or-nothing, so
        // "SET DEFAULT" is not left half-consumed by the SET NULL attempt.
        if (!r) r = parseTokens(b, 0, HSQL_SET, HSQL_NULL);
        if (!r) r = parseTokens(b, 0, HSQL_SET, HSQL_DEFAULT);
        if (!r) r = consumeToken(b, HSQL_RESTRICT);
        if (!r) r = parseTokens(b, 0, HSQL_NO, HSQL_ACTION);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // constraint_name FOREIGN KEY column_list_as_ref_list foreign_key_references_clause
    //                               [ match_type_clause ] [ foreign_key_cascade_option foreign_key_cascade_option? ]
    //                               [ constraint_characteristic_clause ]
    public static boolean foreign_key_definition(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "foreign_key_definition")) return false;
        // The lookahead accepts FOREIGN as well as CONSTRAINT, so a definition that opens with
        // FOREIGN gets in. "<constraint>" names what was expected in the error message.
        if (!nextTokenIs(b, "<constraint>", HSQL_CONSTRAINT, HSQL_FOREIGN)) return false;
        PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HSQL_FOREIGN_KEY_DEFINITION, "<constraint>");
        boolean r, p;
        r = constraint_name(b, l + 1);
        // Pin 1 means that once FOREIGN is consumed, a missing KEY is reported instead of rolling
        // back.
        r = r && consumeTokens(b, 1, HSQL_FOREIGN, HSQL_KEY);
        p = r;
        r = r && report_error_(b, column_list_as_ref_list(b, l + 1));
        // Every later part is tried even after an earlier one failed. report_error_ records the
        // failure and keeps the rest of the clause in the tree.
        r = p && report_error_(b, foreign_key_references_clause(b, l + 1)) && r;
        r = p && report_error_(b, foreign_key_definition_5(b, l + 1)) && r;
        r = p && report_error_(b, foreign_key_definition_6(b, l + 1)) && r;
        r = p && foreign_key_definition_7(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean foreign_key_definition_5(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "foreign_key_definition_5")) return false;
        match_type_clause(b, l + 1);
        return true;
    }

    private static boolean foreign_key_definition_6(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "foreign_key_definition_6")) return false;
        foreign_key_definition_6_0(b, l + 1);
        return true;
    }

    // At most two cascade options, the first required inside this group. For example: ON DELETE
    // CASCADE ON UPDATE SET NULL.
    private static boolean foreign_key_definition_6_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "foreign_key_definition_6_0")) return false;
        boolean r;
        PsiBuilder.Marker m = enter_section_(b);
        r = foreign_key_cascade_option(b, l + 1);
        r = r && foreign_key_definition_6_0_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean foreign_key_definition_6_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "foreign_key_definition_6_0_1")) return false;
        foreign_key_cascade_option(b, l + 1);
        return true;
    }

    private static boolean foreign_key_definition_7(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "foreign_key_definition_7")) return false;
        constraint_characteristic_clause(b, l + 1);
        return true;
    }

    /* ********************************************************** */
    // REFERENCES table_opt_column_list
    public static boolean foreign_key_references_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "foreign_key_references_clause")) return false;
        if (!nextTokenIs(b, HSQL_REFERENCES)) return false;
        PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HSQL_FOREIGN_KEY_REFERENCES_CLAUSE, null);
        boolean r, p;
        r = consumeToken(b, HSQL_REFERENCES);
        p = r;
        r = r && table_opt_column_list(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // These stateless parser objects are shared. They are passed where a rule takes a sub-parser,
    // as in comma_list, p_item and if_exists_with_ref.
    final static Parser privilege_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return privilege(b, l + 1);
        }
    };

    final static Parser role_ref_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return parseReference(b, l + 1, SQL_ROLE_REFERENCE);
        }
    };

    final static Parser view_ref_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return parseReference(b, l + 1, SQL_VIEW_REFERENCE);
        }
    };

    static boolean grant_role_list(PsiBuilder b, int l) {
        return comma_list(b, l + 1, role_ref_parser_);
    }

    /* ********************************************************** */
    // grant_statement_0 | grant_statement_1
    public static boolean grant_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "grant_statement")) return false;
        if (!nextTokenIs(b, HSQL_GRANT)) return false;
        boolean r;
        PsiBuilder.Marker m = enter_section_(b);
        // Both alternatives start with GRANT. The privilege form is tried first, and the unpinned
        // section in grant_statement_0 rewinds the builder on failure so the role-list form can
        // re-read GRANT.
        r = grant_statement_0(b, l + 1);
        if (!r) r = grant_statement_1(b, l + 1);
        exit_section_(b, m, HSQL_GRANT_STATEMENT, r);
        return r;
    }

    // GRANT privilege (',' privilege)* grant_target_clause TO <<role_ref_parser_>>
    private static boolean grant_statement_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "grant_statement_0")) return false;
        boolean r;
        PsiBuilder.Marker m = enter_section_(b);
        r = consumeToken(b, HSQL_GRANT);
        r = r && comma_list(b, l + 1, privilege_parser_);
        r = r && grant_target_clause(b, l + 1);
        r = r && consumeToken(b, HSQL_TO);
        r = r && parseReference(b, l + 1, SQL_ROLE_REFERENCE);
        exit_section_(b, m, null, r);
        return r;
    }

    // GRANT grant_role_list TO <<role_ref_parser_>>
    private static boolean grant_statement_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "grant_statement_1")) return false;
        boolean r;
        PsiBuilder.Marker m = enter_section_(b);
        r = consumeToken(b, HSQL_GRANT);
        r = r && grant_role_list(b, l + 1);
        r = r && consumeToken(b, HSQL_TO);
        r = r && parseReference(b, l + 1, SQL_ROLE_REFERENCE);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // ON grant_target_clause_1
    public static boolean grant_target_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "grant_target_clause")) return false;
        if (!nextTokenIs(b, HSQL_ON)) return false;
        PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HSQL_GRANT_TARGET_CLAUSE, null);
        boolean r, p;
        r = consumeToken(b, HSQL_ON);
        p = r;
        // After ON is consumed the clause is pinned. A bad target is an error here and does not
        // send grant_statement back to its role-list alternative.
        r = r && grant_target_clause_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // <<table_ref_parser_>> | CLASS string
    private static boolean grant_target_clause_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "grant_target_clause_1")) return false;
        boolean r;
        PsiBuilder.Marker m = enter_section_(b);
        // A table reference is tried before CLASS string, so CLASS is reached only when no table
        // reference parses.
        r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
        if (!r) r = grant_target_clause_1_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // CLASS string
    private static boolean grant_target_clause_1_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "grant_target_clause_1_1")) return false;
        boolean r;
        PsiBuilder.Marker m = enter_section_(b);
        r = consumeToken(b, HSQL_CLASS);
        r = r && parseString(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    static boolean identity_with_attrs(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "identity_with_attrs")) return false;
        if (!nextTokenIs(b, HSQL_IDENTITY)) return false;
        boolean r, p;
        PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
        r = consumeToken(b, HSQL_IDENTITY);
        p = r;
        r = r && identity_with_attrs_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // ['(' common_sequence_generator_option* ')']
    private static boolean identity_with_attrs_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "identity_with_attrs_1")) return false;
        identity_with_attrs_1_0(b, l + 1);
        return true;
    }

    // '(' common_sequence_generator_option* ')'
    private static boolean identity_with_attrs_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "identity_with_attrs_1_0")) return false;
        boolean r, p;
        PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
        r = consumeToken(b, HSQL_LEFT_PAREN);
        p = r;
        // Pinned on '(': the option list may be empty, and a missing ')' is reported as an error
        // while the clause is kept.
        r = r && report_error_(b, p_item(b, l + 1, identity_with_attrs_1_0_1_0_parser_));
        r = p && consumeToken(b, HSQL_RIGHT_PAREN) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    static final Parser identity_with_attrs_1_0_1_0_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return identity_with_attrs_1_0_1_0(b, l + 1);
        }
    };

    // common_sequence_generator_option*
    private static boolean identity_with_attrs_1_0_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "identity_with_attrs_1_0_1_0")) return false;
        int c;
        while (true) {
            c = current_position_(b);
            if (!common_sequence_generator_option(b, l + 1)) break;
            // Stops the loop when an option reports success without consuming input. Without this
            // check the loop would never end.
            if (!empty_element_parsed_guard_(b, "identity_with_attrs_1_0_1_0", c)) break;
        }
        return true;
    }

    /* ********************************************************** */
    // IF EXISTS
    public static boolean if_exists_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "if_exists_clause")) return false;
        if (!nextTokenIs(b, HSQL_IF)) return false;
        PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HSQL_IF_EXISTS_CLAUSE, null);
        boolean r, p;
        // Pin 1: IF followed by anything but EXISTS is reported as an error and not rolled back.
        // IF NOT EXISTS is handled separately by if_not_exists with pin 0.
        r = consumeTokens(b, 1, HSQL_IF, HSQL_EXISTS);
        p = r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // Accepts the existence check on either side of the reference: "IF EXISTS name" or "name IF
    // EXISTS". ref_ is a sub-parser such as view_ref_parser_.
    static boolean if_exists_with_ref(PsiBuilder b, int l, Parser ref_) {
        if (!recursion_guard_(b, l, "if_exists_with_ref")) return false;
        boolean r;
        PsiBuilder.Marker m = enter_section_(b);
        r = if_exists_with_ref_0(b, l + 1, ref_);
        if (!r) r = if_exists_with_ref_1(b, l + 1, ref_);
        exit_section_(b, m, null, r);
        return r;
    }

    // if_exists_clause <<ref_>>
    private static boolean if_exists_with_ref_0(PsiBuilder b, int l, Parser ref_) {
        if (!recursion_guard_(b, l, "if_exists_with_ref_0")) return false;
        boolean r;
        PsiBuilder.Marker m = enter_section_(b);
        r = if_exists_clause(b, l + 1);
        // The level is passed unchanged because every ref_ parser adds 1 itself.
        r = r && ref_.parse(b, l);
        exit_section_(b, m, null, r);
        return r;
    }

    // <<ref_>> if_exists_clause?
    private static boolean if_exists_with_ref_1(PsiBuilder b, int l, Parser ref_) {
        if (!recursion_guard_(b, l, "if_exists_with_ref_1")) return false;
        boolean r;
        PsiBuilder.Marker m = enter_section_(b);
        // The alternative with the leading IF EXISTS is tried first, so a name that begins with IF
        // is never read as a reference.
        r = ref_.parse(b, l);
        r = r && if_exists_with_ref_1_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // if_exists_clause?
    private static boolean if_exists_with_ref_1_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "if_exists_with_ref_1_1")) return false;
        if_exists_clause(b, l + 1);
        return true;
    }

    /* ********************************************************** */
    // IF NOT EXISTS
    static boolean if_not_exists(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "if_not_exists")) return false;
        if (!nextTokenIs(b, HSQL_IF)) return false;
        boolean r;
        PsiBuilder.Marker m = enter_section_(b);
        // Pin 0: all three tokens or nothing. A lone IF rolls back for other rules.
        r = consumeTokens(b, 0, HSQL_IF, HSQL_NOT, HSQL_EXISTS);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // INITIAL SCHEMA schema_ref
    public static boolean initial_schema_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "initial_schema_clause")) return false;
        if (!nextTokenIs(b, HSQL_INITIAL)) return false;
        PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HSQL_INITIAL_SCHEMA_CLAUSE, null);
        boolean r, p;
        r = consumeTokens(b, 1, HSQL_INITIAL, HSQL_SCHEMA);
        p = r;
        r = r && parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /* ********************************************************** */
    // interval_qualifier_0 | interval_qualifier_1
    static boolean interval_qualifier(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "interval_qualifier")) return false;
        boolean r;
        PsiBuilder.Marker m = enter_section_(b);
        // Alternatives are tried in order, and the section rewinds the builder between them.
        r = interval_qualifier_0(b, l + 1);
        if (!r) r = interval_qualifier_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }
}
