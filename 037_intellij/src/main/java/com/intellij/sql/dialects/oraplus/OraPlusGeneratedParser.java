package com.intellij.sql.dialects.oraplus;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oraplus.OraPlusGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oraplus.OraPlusTypes.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class OraPlusGeneratedParser implements PsiParser, LightPsiParser {

    // non_separator is wrapped as a Parser object so it can be passed as a callback, and each call
    // goes one recursion level deeper.
    static final GeneratedParserUtilBase.Parser non_separator_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return non_separator(b, l + 1);
        }
    };

    public ASTNode parse(IElementType t, PsiBuilder b) {
        parseLight(t, b);
        return b.getTreeBuilt();
    }

    public void parseLight(IElementType t, PsiBuilder b) {
        boolean r;
        // The builder must be wrapped before any section is opened, because every helper below
        // works on the wrapped builder.
        b = adapt_builder_(t, b, this, null);
        Marker m = enter_section_(b, 0, 1, null);
        r = parse_root_(t, b);
        // The root section is closed as element type t whatever r is, so the whole input always
        // ends up under one root node.
        exit_section_(b, 0, m, t, r, true, TRUE_CONDITION);
    }

    protected boolean parse_root_(final IElementType t, final PsiBuilder b) {
        return parse_root_(t, b, 0);
    }

    static boolean parse_root_(IElementType t, PsiBuilder b, int l) {
        return roots(b, l + 1);
    }

    /**
     * Accept:
     * ACC[EPT] var [NUM[BER]|CHAR|DATE|BINARY_FLOAT|BINARY_DOUBLE] [format_option] [DEF[AULT] value] [PROMPT string|NOPR[OMPT]] [HIDE]
     */
    public static boolean accept_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "accept_statement")) return false;
        // This is a cheap lookahead on the first token before any marker is created. The
        // "<statement>" label names what was expected in error messages.
        if (!nextTokenIs(b, "<statement>", ORAP_ACC, ORAP_ACCEPT)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 1, ORAP_DEFINE_STATEMENT, "<statement>");
        r = accept_statement_0(b, l + 1);
        // Pin on the first token: once ACCEPT or ACC is consumed, the statement node is kept even
        // if later parts fail. Those failures become error marks instead of a rollback, which is
        // why the method returns r || p.
        p = r; // pin = 1
        // report_error_ records a failure but lets parsing go on, so the prompt and HIDE clauses
        // are still tried after a bad variable definition.
        r = r && report_error_(b, accept_variable_definition(b, l + 1));
        r = p && report_error_(b, accept_statement_2(b, l + 1)) && r;
        r = p && accept_statement_3(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean accept_statement_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "accept_statement_0")) return false;
        boolean r;
        r = consumeToken(b, ORAP_ACCEPT);
        if (!r) r = consumeToken(b, ORAP_ACC);
        return r;
    }

    // [PROMPT string|NOPR[OMPT]]
    private static boolean accept_statement_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "accept_statement_2")) return false;
        accept_statement_2_0(b, l + 1);
        return true;
    }

    // PROMPT string|NOPR[OMPT]
    private static boolean accept_statement_2_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "accept_statement_2_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = accept_statement_2_0_0(b, l + 1);
        if (!r) r = consumeToken(b, ORAP_NOPR);
        if (!r) r = consumeToken(b, ORAP_NOPROMPT);
        exit_section_(b, m, null, r);
        return r;
    }

    // PROMPT string
    private static boolean accept_statement_2_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "accept_statement_2_0_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORAP_PROMPT);
        // PROMPT with no string after it fails, and the section rolls back, so the next
        // alternatives NOPR and NOPROMPT are tried from the same position.
        r = r && parseString(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // [HIDE]
    private static boolean accept_statement_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "accept_statement_3")) return false;
        consumeToken(b, ORAP_HIDE);
        return true;
    }

    public static boolean accept_variable_definition(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "accept_variable_definition")) return false;
        boolean r;
        Marker m = enter_section_(b, l, 1, ORAP_VARIABLE_DEFINITION, "<accept variable definition>");
        // The variable name is parsed as a reference node, so it resolves like any other SQL
        // variable reference.
        r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
        r = r && accept_variable_definition_1(b, l + 1);
        r = r && accept_variable_definition_2(b, l + 1);
        r = r && accept_variable_definition_3(b, l + 1);
        // Type, format and default are optional and always succeed here, so r depends only on the
        // variable reference.
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // [accept_variable_type]
    private static boolean accept_variable_definition_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "accept_variable_definition_1")) return false;
        accept_variable_type(b, l + 1);
        return true;
    }

    // [format_option]
    private static boolean accept_variable_definition_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "accept_variable_definition_2")) return false;
        format_option(b, l + 1);
        return true;
    }

    // [DEF[AULT] value]
    private static boolean accept_variable_definition_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "accept_variable_definition_3")) return false;
        accept_variable_definition_3_0(b, l + 1);
        return true;
    }

    // DEF[AULT] value
    private static boolean accept_variable_definition_3_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "accept_variable_definition_3_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = accept_variable_definition_3_0_0(b, l + 1);
        // DEFAULT must be followed by a value. Otherwise the section rolls back and the keyword is
        // left for the caller.
        r = r && value(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // DEF[AULT]
    private static boolean accept_variable_definition_3_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "accept_variable_definition_3_0_0")) return false;
        boolean r;
        r = consumeToken(b, ORAP_DEFAULT);
        if (!r) r = consumeToken(b, ORAP_DEF);
        return r;
    }

    // NUM[BER]|CHAR|DATE|BINARY_FLOAT|BINARY_DOUBLE
    static boolean accept_variable_type(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "accept_variable_type")) return false;
        boolean r;
        // Only the first token that matches is consumed. Whichever spelling is used, the same tree
        // results.
        r = consumeToken(b, ORAP_NUMBER);
        if (!r) r = consumeToken(b, ORAP_NUM);
        if (!r) r = consumeToken(b, ORAP_CHAR);
        if (!r) r = consumeToken(b, ORAP_DATE);
        if (!r) r = consumeToken(b, ORAP_BINARY_FLOAT);
        if (!r) r = consumeToken(b, ORAP_BINARY_DOUBLE);
        return r;
    }

    static boolean action(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "action")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = action_0(b, l + 1);
        // Both parts are optional, so action succeeds even when it consumes nothing.
        r = r && action_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // [SKI[P] (PAGE|number)]
    private static boolean action_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "action_0")) return false;
        action_0_0(b, l + 1);
        return true;
    }

    // SKI[P] (PAGE|number)
    private static boolean action_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "action_0_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = action_0_0_0(b, l + 1);
        r = r && action_0_0_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // SKI[P]
    private static boolean action_0_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "action_0_0_0")) return false;
        boolean r;
        r = consumeToken(b, ORAP_SKIP);
        if (!r) r = consumeToken(b, ORAP_SKI);
        return r;
    }

    // PAGE|number
    private static boolean action_0_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "action_0_0_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORAP_PAGE);
        // A number may stand in place of PAGE, for example SKIP 2.
        if (!r) r = parseNumber(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // [NODUP[LICATES]|DUP[LICATES]]
    private static boolean action_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "action_1")) return false;
        action_1_0(b, l + 1);
        return true;
    }

    // NODUP[LICATES]|DUP[LICATES]
    private static boolean action_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "action_1_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = action_1_0_0(b, l + 1);
        // Exactly one of the NODUP and DUP forms can match. Neither is an empty, successful choice
        // at the outer optional.
        if (!r) r = action_1_0_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // NODUP[LICATES]
    private static boolean action_1_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "action_1_0_0")) return false;
        boolean r;
        r = consumeToken(b, ORAP_NODUPLICATES);
        if (!r) r = consumeToken(b, ORAP_NODUP);
        return r;
    }

    // DUP[LICATES]
    private static boolean action_1_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "action_1_0_1")) return false;
        boolean r;
        r = consumeToken(b, ORAP_DUPLICATES);
        if (!r) r = consumeToken(b, ORAP_DUP);
        return r;
    }

    /**
     * Append statement:
     * A[PPEND] text up to the statement separator
     */
    public static boolean append_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "append_statement")) return false;
        if (!nextTokenIs(b, "<statement>", ORAP_A, ORAP_APPEND)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, ORAP_APPEND_STATEMENT, "<statement>");
        r = append_statement_0(b, l + 1);
        p = r; // pin = 1
        // The rest of the line is swallowed token by token for as long as non_separator_parser_
        // accepts, so the appended text is never parsed structurally.
        r = r && consumeAllTokensUpTo(b, l + 1, non_separator_parser_, true);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean append_statement_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "append_statement_0")) return false;
        boolean r;
        r = consumeToken(b, ORAP_APPEND);
        if (!r) r = consumeToken(b, ORAP_A);
        return r;
    }

    /**
     * Archive statement:
     * ARCHIVE LOG (LIST | STOP | (START|NEXT|ALL|number) [[TO] string])
     */
    public static boolean archive_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "archive_statement")) return false;
        if (!nextTokenIs(b, "<statement>", ORAP_ARCHIVE)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, ORAP_ARCHIVE_STATEMENT, "<statement>");
        // ARCHIVE and LOG are taken as a pair. The pin means that once ARCHIVE matches, a missing
        // LOG is reported instead of rejecting the statement.
        r = consumeTokens(b, 1, ORAP_ARCHIVE, ORAP_LOG);
        p = r; // pin = 1
        r = r && archive_statement_2(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean archive_statement_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "archive_statement_2")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORAP_LIST);
        if (!r) r = consumeToken(b, ORAP_STOP);
        // LIST and STOP are complete on their own. Only the START, NEXT, ALL or number branch may
        // be followed by a destination.
        if (!r) r = archive_statement_2_2(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean archive_statement_2_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "archive_statement_2_2")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = archive_statement_2_2_0(b, l + 1);
        r = r && archive_statement_2_2_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean archive_statement_2_2_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "archive_statement_2_2_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORAP_START);
        if (!r) r = consumeToken(b, ORAP_NEXT);
        if (!r) r = consumeToken(b, ORAP_ALL);
        if (!r) r = parseNumber(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // [[TO] string]
    private static boolean archive_statement_2_2_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "archive_statement_2_2_1")) return false;
        archive_statement_2_2_1_0(b, l + 1);
        return true;
    }

    // [TO] string
    private static boolean archive_statement_2_2_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "archive_statement_2_2_1_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = archive_statement_2_2_1_0_0(b, l + 1);
        // Because [TO] always succeeds, the string is what decides the match. "TO" with no string
        // after it fails this section, which rolls back and leaves TO unconsumed.
        r = r && parseString(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // [TO]
    private static boolean archive_statement_2_2_1_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "archive_statement_2_2_1_0_0")) return false;
        consumeToken(b, ORAP_TO);
        return true;
    }

    /**
     * At statement:
     * @ [@] file_name_ext arguments
     */
    public static boolean at_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "at_statement")) return false;
        if (!nextTokenIs(b, "<statement>", ORAP_OP_AT)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, ORAP_AT_STATEMENT, "<statement>");
        r = consumeToken(b, ORAP_OP_AT);
        p = r; // pin = 1
        r = r && report_error_(b, at_statement_1(b, l + 1));
        r = p && report_error_(b, file_name_ext(b, l + 1)) && r;
        r = p && at_statement_3(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // [@]
    private static boolean at_statement_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "at_statement_1")) return false;
        consumeToken(b, ORAP_OP_AT);
        return true;
    }

    // arguments: any number of non-whitespace tokens
    private static boolean at_statement_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "at_statement_3")) return false;
        int c;
        do {
            c = current_position_(b);
            if (!consume_non_ws(b, l + 1)) break;
        }
        while (empty_element_parsed_guard_(b, "at_statement_3", c));
        return true;
    }

    /**
     * ALI[AS] identifier | CLE[AR] | format_option | attribute_option_4 | on_off
     */
    public static boolean attribute_option(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "attribute_option")) return false;
        boolean r;
        // Whichever branch matches, the result is wrapped in an ATTRIBUTE_OPTION node. If none
        // matches, the section fails without a pin.
        Marker m = enter_section_(b, l, _NONE_, ORAP_ATTRIBUTE_OPTION, "<attribute option>");
        r = attribute_option_0(b, l + 1);
        if (!r) r = consumeToken(b, ORAP_CLEAR);
        if (!r) r = consumeToken(b, ORAP_CLE);
        // The alternatives are tried in order and the first match wins. A token that both
        // format_option and a later branch could accept always goes to format_option.
        if (!r) r = format_option(b, l + 1);
        if (!r) r = attribute_option_4(b, l + 1);
        if (!r) r = on_off(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // {ALI[AS] IDENT}
    private static boolean attribute_option_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "attribute_option_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = attribute_option_0_0(b, l + 1);
        // ALIAS must be followed by an identifier, or this branch fails and rolls back so the
        // other options get a chance.
        r = r && consumeIdentifier(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // ALI[AS]
    private static boolean attribute_option_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "attribute_option_0_0")) return false;
        boolean r;
        r = consumeToken(b, ORAP_ALIAS);
        if (!r) r = consumeToken(b, ORAP_ALI);
        return r;
    }

}
