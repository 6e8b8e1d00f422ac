package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * Parsing rules for DB2 ALTER TRUSTED CONTEXT, ALTER TYPE, ALTER USAGE LIST and ALTER USER
 * MAPPING. Each method takes the builder and the current nesting depth and returns whether its
 * part matched. Unpinned sequences roll back on failure.
 */
public class Db2Ddl2Parsing {
    /**
     * Built once and shared. Each wrapper adds one to the nesting depth checked by
     * recursion_guard_, on top of the depth passed in by p_list, comma_list or
     * with_options_clause.
     */
    static final GeneratedParserUtilBase.Parser alter_trusted_context_instruction_2_1_0_1_0_parser_ = (b, l) -> alter_trusted_context_instruction_2_1_0_1_0(b, l + 1);
    static final GeneratedParserUtilBase.Parser alter_trusted_context_instruction_2_1_1_2_0_parser_ = (b, l) -> alter_trusted_context_instruction_2_1_1_2_0(b, l + 1);
    static final GeneratedParserUtilBase.Parser alter_user_mapping_statement_7_0_parser_ = (b, l) -> alter_user_mapping_statement_7_0(b, l + 1);

    /* ********************************************************** */
    // alter_trusted_context_alter_tail+
    private static boolean alter_trusted_context_instruction_0_1(PsiBuilder b, int l) {
        // recursion_guard_ stops the descent once the depth l is too deep. Every nested call
        // passes l + 1.
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_trusted_context_instruction_0_1")) return false;
        PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
        boolean r = alter_trusted_context_alter_tail(b, l + 1);
        // The first element is required; the loop then takes as many more as match.
        while (r) {
            int c = Db2GeneratedParserUtil.current_position_(b);
            // Ends the + loop when an iteration succeeded without moving the position. Without the
            // guard, an element that matches empty input would repeat forever.
            if (!alter_trusted_context_alter_tail(b, l + 1) || !Db2GeneratedParserUtil.empty_element_parsed_guard_(b, "alter_trusted_context_instruction_0_1", c)) break;
        }
        Db2GeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // ADD alter_trusted_context_instruction_1_1
    private static boolean alter_trusted_context_instruction_1(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_trusted_context_instruction_1")) return false;
        PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
        boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_ADD);
        r = r && alter_trusted_context_instruction_1_1(b, l + 1);
        // A failed sequence rolls back to the marker, so an ADD with no clause after it does not
        // stay consumed.
        Db2GeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // trusted_context_attributes_clause | use_for_clause
    private static boolean alter_trusted_context_instruction_1_1(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_trusted_context_instruction_1_1")) return false;
        // No marker here. Nothing is consumed between the two calls, so each alternative's own
        // result decides what stays consumed.
        boolean r = Db2DdlParsing.trusted_context_attributes_clause(b, l + 1);
        if (!r) r = use_for_clause(b, l + 1);
        return r;
    }

    /* ********************************************************** */
    // DROP alter_trusted_context_instruction_2_1
    private static boolean alter_trusted_context_instruction_2(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_trusted_context_instruction_2")) return false;
        PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
        boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_DROP);
        r = r && alter_trusted_context_instruction_2_1(b, l + 1);
        Db2GeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // alter_trusted_context_instruction_2_1_0 | alter_trusted_context_instruction_2_1_1
    private static boolean alter_trusted_context_instruction_2_1(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_trusted_context_instruction_2_1")) return false;
        PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
        // The ATTRIBUTES form is tried before the USE FOR form; they differ in the first token
        // after DROP.
        boolean r = alter_trusted_context_instruction_2_1_0(b, l + 1);
        if (!r) r = alter_trusted_context_instruction_2_1_1(b, l + 1);
        Db2GeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // DB2_ATTRIBUTES p_list(alter_trusted_context_instruction_2_1_0_1_0)
    private static boolean alter_trusted_context_instruction_2_1_0(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_trusted_context_instruction_2_1_0")) return false;
        PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
        boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_ATTRIBUTES);
        // Each list element is DB2_ADDRESS followed by a string.
        r = r && Db2GeneratedParser.p_list(b, l + 1, alter_trusted_context_instruction_2_1_0_1_0_parser_);
        Db2GeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // DB2_ADDRESS string
    private static boolean alter_trusted_context_instruction_2_1_0_1_0(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_trusted_context_instruction_2_1_0_1_0")) return false;
        PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
        boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_ADDRESS);
        r = r && Db2GeneratedParserUtil.parseString(b, l + 1);
        Db2GeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // USE FOR comma_list(alter_trusted_context_instruction_2_1_1_2_0)
    private static boolean alter_trusted_context_instruction_2_1_1(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_trusted_context_instruction_2_1_1")) return false;
        PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
        // Pin 0 means neither keyword commits the rule: USE without FOR fails and the marker rolls
        // it back.
        boolean r = Db2GeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_USE, Db2Types.DB2_FOR);
        r = r && Db2GeneratedParser.comma_list(b, l + 1, alter_trusted_context_instruction_2_1_1_2_0_parser_);
        Db2GeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // PUBLIC | user_reference
    private static boolean alter_trusted_context_instruction_2_1_1_2_0(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_trusted_context_instruction_2_1_1_2_0")) return false;
        PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
        // When the next token is PUBLIC it is taken as the keyword, and no user reference is
        // parsed.
        boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_PUBLIC);
        if (!r) r = Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
        Db2GeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // REPLACE use_for_clause
    private static boolean alter_trusted_context_instruction_3(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_trusted_context_instruction_3")) return false;
        PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
        boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_REPLACE);
        r = r && use_for_clause(b, l + 1);
        Db2GeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // DB2_ALTER DB2_TRUSTED DB2_CONTEXT context_reference alter_trusted_context_statement_4
    public static boolean alter_trusted_context_statement(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_trusted_context_statement")) return false;
        // Cheap check before any marker is made. Every ALTER statement rule here starts with
        // DB2_ALTER, so any other token is rejected without opening a section.
        if (!Db2GeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_ALTER)) return false;
        // On success the consumed range becomes a DB2_ALTER_TRUSTED_CONTEXT_STATEMENT node.
        PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0, Db2Types.DB2_ALTER_TRUSTED_CONTEXT_STATEMENT, null);
        boolean r = Db2GeneratedParserUtil.consumeTokens(b, 2, Db2Types.DB2_ALTER, Db2Types.DB2_TRUSTED, Db2Types.DB2_CONTEXT);
        // p records that the pinned keyword prefix matched. From then on the rule answers true, so
        // a caller choosing among ALTER statements stops here and keeps the reported errors
        // instead of trying another statement.
        boolean p = r; // pin = 2
        r = r && Db2GeneratedParserUtil.report_error_(b, Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_CONTEXT_REFERENCE));
        // p comes first and r last, so the instruction list is still parsed after the context
        // reference failed. The result stays false if either part failed. Only an unpinned rule
        // skips the list.
        r = p && alter_trusted_context_statement_4(b, l + 1) && r;
        Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        // Returns true whenever pinned, even with r false, so an incomplete statement still yields
        // its node with the errors inside.
        return r || p;
    }

    /* ********************************************************** */
    // alter_trusted_context_instruction+
    private static boolean alter_trusted_context_statement_4(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_trusted_context_statement_4")) return false;
        PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
        boolean r = alter_trusted_context_instruction(b, l + 1);
        while (r) {
            int c = Db2GeneratedParserUtil.current_position_(b);
            if (!alter_trusted_context_instruction(b, l + 1) || !Db2GeneratedParserUtil.empty_element_parsed_guard_(b, "alter_trusted_context_statement_4", c)) break;
        }
        Db2GeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // alter_type_instruction_0 | alter_type_instruction_1 | alter_type_instruction_2
    static boolean alter_type_instruction(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_type_instruction")) return false;
        PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
        // Tried in order ADD, DROP, ALTER. Each starts with a different keyword, and a failed
        // alternative rolls back before the next is tried.
        boolean r = alter_type_instruction_0(b, l + 1);
        if (!r) r = alter_type_instruction_1(b, l + 1);
        if (!r) r = alter_type_instruction_2(b, l + 1);
        Db2GeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // ADD alter_type_instruction_0_1
    private static boolean alter_type_instruction_0(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_type_instruction_0")) return false;
        PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
        boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_ADD);
        r = r && alter_type_instruction_0_1(b, l + 1);
        Db2GeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // alter_type_instruction_0_1_0 | method_definition
    private static boolean alter_type_instruction_0_1(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_type_instruction_0_1")) return false;
        PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
        // The ATTRIBUTE-prefixed definition is tried before method_definition, and the first match
        // wins.
        boolean r = alter_type_instruction_0_1_0(b, l + 1);
        if (!r) r = Db2PlParsing.method_definition(b, l + 1);
        Db2GeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // DB2_ATTRIBUTE attribute_definition
    private static boolean alter_type_instruction_0_1_0(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_type_instruction_0_1_0")) return false;
        PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
        boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_ATTRIBUTE);
        r = r && Db2PlParsing.attribute_definition(b, l + 1);
        Db2GeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // DROP alter_type_instruction_1_1 alter_type_instruction_1_2
    private static boolean alter_type_instruction_1(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_type_instruction_1")) return false;
        PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
        boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_DROP);
        r = r && alter_type_instruction_1_1(b, l + 1);
        r = r && alter_type_instruction_1_2(b, l + 1);
        Db2GeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // alter_type_instruction_1_1_0 | method_identifier
    private static boolean alter_type_instruction_1_1(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_type_instruction_1_1")) return false;
        PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
        // DROP ATTRIBUTE name is tried before a plain method identifier.
        boolean r = alter_type_instruction_1_1_0(b, l + 1);
        if (!r) r = method_identifier(b, l + 1);
        Db2GeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // DB2_ATTRIBUTE IDENTIFIER
    private static boolean alter_type_instruction_1_1_0(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_type_instruction_1_1_0")) return false;
        PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
        boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_ATTRIBUTE);
        r = r && Db2GeneratedParserUtil.parseIdentifier(b, l + 1);
        Db2GeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // RESTRICT?
    private static boolean alter_type_instruction_1_2(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_type_instruction_1_2")) return false;
        // Optional keyword: the result is ignored and the rule succeeds with or without RESTRICT.
        Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_RESTRICT);
        return true;
    }

    /* ********************************************************** */
    // DB2_ALTER method_identifier method_options alter_type_instruction_2_3
    private static boolean alter_type_instruction_2(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_type_instruction_2")) return false;
        PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
        boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_ALTER);
        r = r && method_identifier(b, l + 1);
        // method_options is required once here, and alter_type_instruction_2_3 accepts any number
        // more, so ALTER on a method needs at least one option.
        r = r && method_options(b, l + 1);
        r = r && alter_type_instruction_2_3(b, l + 1);
        Db2GeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // alter_type_instruction_2_3_0*
    private static boolean alter_type_instruction_2_3(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_type_instruction_2_3")) return false;
        int c;
        do {
            // Zero matches are allowed, so this always returns true. The position is taken before
            // each try so the guard can stop an iteration that consumed nothing.
            c = Db2GeneratedParserUtil.current_position_(b);
        } while (alter_type_instruction_2_3_0(b, l + 1) && Db2GeneratedParserUtil.empty_element_parsed_guard_(b, "alter_type_instruction_2_3", c));
        return true;
    }

    /* ********************************************************** */
    // method_options
    private static boolean alter_type_instruction_2_3_0(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_type_instruction_2_3_0")) return false;
        PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
        boolean r = method_options(b, l + 1);
        Db2GeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // DB2_ALTER DB2_TYPE type_reference alter_type_statement_3
    public static boolean alter_type_statement(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_type_statement")) return false;
        if (!Db2GeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_ALTER)) return false;
        PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0, Db2Types.DB2_ALTER_TYPE_STATEMENT, null);
        boolean r = Db2GeneratedParserUtil.consumeTokens(b, 2, Db2Types.DB2_ALTER, Db2Types.DB2_TYPE);
        boolean p = r; // pin = 2
        r = r && Db2GeneratedParserUtil.report_error_(b, Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE));
        // Same pinned pattern as the trusted context rule: after ALTER TYPE, a missing type
        // reference is reported and the instruction list is still parsed.
        r = p && alter_type_statement_3(b, l + 1) && r;
        Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /* ********************************************************** */
    // alter_type_instruction+
    private static boolean alter_type_statement_3(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_type_statement_3")) return false;
        PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
        boolean r = alter_type_instruction(b, l + 1);
        while (r) {
            int c = Db2GeneratedParserUtil.current_position_(b);
            if (!alter_type_instruction(b, l + 1) || !Db2GeneratedParserUtil.empty_element_parsed_guard_(b, "alter_type_statement_3", c)) break;
        }
        Db2GeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // DB2_ALTER DB2_USAGE DB2_LIST usage_list_reference alter_usage_list_statement_4
    public static boolean alter_usage_list_statement(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_usage_list_statement")) return false;
        if (!Db2GeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_ALTER)) return false;
        PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0, Db2Types.DB2_ALTER_USAGE_LIST_STATEMENT, null);
        boolean r = Db2GeneratedParserUtil.consumeTokens(b, 2, Db2Types.DB2_ALTER, Db2Types.DB2_USAGE, Db2Types.DB2_LIST);
        boolean p = r; // pin = 2
        r = r && Db2GeneratedParserUtil.report_error_(b, Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_USAGE_LIST_REFERENCE));
        // Usage list options are still parsed after a failed usage list reference, because p is
        // set.
        r = p && alter_usage_list_statement_4(b, l + 1) && r;
        Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /* ********************************************************** */
    // usage_list_option+
    private static boolean alter_usage_list_statement_4(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_usage_list_statement_4")) return false;
        PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
        boolean r = Db2DdlParsing.usage_list_option(b, l + 1);
        while (r) {
            int c = Db2GeneratedParserUtil.current_position_(b);
            if (!Db2DdlParsing.usage_list_option(b, l + 1) || !Db2GeneratedParserUtil.empty_element_parsed_guard_(b, "alter_usage_list_statement_4", c)) break;
        }
        Db2GeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // DB2_ALTER DB2_USER DB2_MAPPING DB2_FOR alter_user_mapping_statement_4 DB2_SERVER server_reference with_options_clause(alter_user_mapping_statement_7_0)
    public static boolean alter_user_mapping_statement(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_user_mapping_statement")) return false;
        if (!Db2GeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_ALTER)) return false;
        PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0, Db2Types.DB2_ALTER_USER_MAPPING_STATEMENT, null);
        boolean r = Db2GeneratedParserUtil.consumeTokens(b, 2, Db2Types.DB2_ALTER, Db2Types.DB2_USER, Db2Types.DB2_MAPPING, Db2Types.DB2_FOR);
        boolean p = r; // pin = 2
        // Each later part is chained as p && part && r. Once pinned, every part is attempted in
        // turn, and r ends true only if all of them matched.
        r = r && Db2GeneratedParserUtil.report_error_(b, alter_user_mapping_statement_4(b, l + 1));
        r = p && Db2GeneratedParserUtil.report_error_(b, Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_SERVER)) && r;
        r = p && Db2GeneratedParserUtil.report_error_(b, Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SERVER_REFERENCE)) && r;
        // The options clause runs whenever pinned, even if the mapping target, SERVER or the
        // server reference failed before it.
        r = p && Db2GeneratedParser.with_options_clause(b, l + 1, alter_user_mapping_statement_7_0_parser_) && r;
        Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /* ********************************************************** */
    // USER | PUBLIC | user_reference
    private static boolean alter_user_mapping_statement_4(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_user_mapping_statement_4")) return false;
        PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
        // Order decides overlaps: the USER and PUBLIC keywords are matched before any user
        // reference is tried.
        boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_USER);
        if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_PUBLIC);
        if (!r) r = Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
        Db2GeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // alter_user_mapping_statement_7_0_0 | alter_user_mapping_statement_7_0_1
    private static boolean alter_user_mapping_statement_7_0(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_user_mapping_statement_7_0")) return false;
        PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
        boolean r = alter_user_mapping_statement_7_0_0(b, l + 1);
        if (!r) r = alter_user_mapping_statement_7_0_1(b, l + 1);
        Db2GeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

}
