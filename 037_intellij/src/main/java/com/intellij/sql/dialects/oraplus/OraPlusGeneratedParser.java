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
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE;
import static com.intellij.sql.dialects.oracle.OraElementTypes.Extra.ORA_DIMENSION_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_PACKAGE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TYPE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_VIEW_REFERENCE;
import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class OraPlusGeneratedParser implements PsiParser, LightPsiParser {

    // non_separator is wrapped as a Parser object so it can be passed as a callback, and each call
    // goes one recursion level deeper.
    static final GeneratedParserUtilBase.Parser non_separator_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return OraPlusGeneratedParser.non_separator(builder_, level_ + 1);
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



  // LIKE (reference | ident)
  private static boolean attribute_option_4(PsiBuilder b, int l) {
    // recursion_guard_ fails once nesting is too deep; every nested call passes l + 1 so the depth
    // keeps rising.
    if (!recursion_guard_(b, l, "attribute_option_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_LIKE);
    r = r && attribute_option_4_1(b, l + 1);
    // On failure the section rolls the builder back to before LIKE, so a LIKE with no reference or
    // identifier consumes nothing.
    exit_section_(b, m, null, r);
    return r;
  }

  // reference | ident
  private static boolean attribute_option_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attribute_option_4_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A reference is tried first, and a plain identifier is consumed only when that fails, so this
    // order decides which node the word becomes.
    r = parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (ATTRIBUTE | ATTR) (reference attribute_option*)?
  public static boolean attribute_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attribute_statement")) return false;
    // A look-ahead check rejects the input before any marker is opened. "<statement>" names what
    // was expected in the error text.
    if (!nextTokenIs(b, "<statement>", ORAP_ATTR, ORAP_ATTRIBUTE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORAP_ATTRIBUTE_STATEMENT, "<statement>");
    r = attribute_statement_0(b, l + 1);
    // Pin: once the keyword is consumed, the statement counts as matched even if the tail fails.
    p = r;
    r = p && attribute_statement_1(b, l + 1);
    // With p true the marker is kept and an error is reported instead of a rollback, so a bare
    // ATTRIBUTE or ATTR still yields an attribute statement node.
    exit_section_(b, l, m, r, p, null);
    // Returns true whenever the keyword was consumed, so the caller does not go on to try other
    // statements on the same input.
    return r || p;
  }

  // ATTRIBUTE | ATTR
  private static boolean attribute_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attribute_statement_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_ATTRIBUTE);
    if (!r) r = consumeToken(b, ORAP_ATTR);
    return r;
  }

  // (reference attribute_option*)?
  private static boolean attribute_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attribute_statement_1")) return false;
    attribute_statement_1_0(b, l + 1);
    // Optional part: always returns true, even when nothing matched.
    return true;
  }

  // reference attribute_option*
  private static boolean attribute_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attribute_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    // The option list may be empty, so a lone reference is enough.
    r = r && attribute_statement_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // attribute_option*
  private static boolean attribute_statement_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attribute_statement_1_0_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!attribute_option(b, l + 1)) break;
      // Stops the loop when an option succeeded without advancing the builder, which would
      // otherwise repeat forever.
      if (!empty_element_parsed_guard_(b, "attribute_statement_1_0_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // OP_SLICE reference
  static boolean bind_variable(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bind_variable")) return false;
    if (!nextTokenIs(b, ORAP_OP_SLICE)) return false;
    boolean r;
    // No element type is given, so this section builds no node and only rolls back when the
    // sequence fails.
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_OP_SLICE);
    r = r && parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (BREAK | BRE) break_tail*
  public static boolean break_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "break_statement")) return false;
    if (!nextTokenIs(b, "<statement>", ORAP_BRE, ORAP_BREAK)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORAP_BREAK_STATEMENT, "<statement>");
    r = break_statement_0(b, l + 1);
    p = r;
    r = p && break_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // BREAK | BRE
  private static boolean break_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "break_statement_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_BREAK);
    if (!r) r = consumeToken(b, ORAP_BRE);
    return r;
  }

  // break_tail*
  private static boolean break_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "break_statement_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!break_tail(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "break_statement_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // ON report_element action
  static boolean break_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "break_tail")) return false;
    if (!nextTokenIs(b, ORAP_ON)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_ON);
    // Both report_element and action are required; ON alone fails and is rolled back.
    r = r && report_element(b, l + 1);
    r = r && action(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (BTITLE | BTI) (string_literal | on_off | printspec_clause*)?
  public static boolean btitle_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "btitle_statement")) return false;
    if (!nextTokenIs(b, "<statement>", ORAP_BTI, ORAP_BTITLE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORAP_BTITLE_STATEMENT, "<statement>");
    r = btitle_statement_0(b, l + 1);
    p = r;
    r = p && btitle_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // BTITLE | BTI
  private static boolean btitle_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "btitle_statement_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_BTITLE);
    if (!r) r = consumeToken(b, ORAP_BTI);
    return r;
  }

  // (string_literal | on_off | printspec_clause*)?
  private static boolean btitle_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "btitle_statement_1")) return false;
    btitle_statement_1_0(b, l + 1);
    return true;
  }

  // string_literal | on_off | printspec_clause*
  private static boolean btitle_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "btitle_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseString(b, l + 1);
    if (!r) r = on_off(b, l + 1);
    // printspec_clause* succeeds on zero clauses, so this alternative never fails; string_literal
    // and on_off must stay ahead of it or they would never be tried.
    if (!r) r = btitle_statement_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // printspec_clause*
  private static boolean btitle_statement_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "btitle_statement_1_0_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!printspec_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "btitle_statement_1_0_2", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // CANCEL IMMEDIATE? (WAIT | NOWAIT)?
  static boolean cancel_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cancel_clause")) return false;
    if (!nextTokenIs(b, ORAP_CANCEL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_CANCEL);
    // IMMEDIATE and WAIT or NOWAIT are both optional, so CANCEL alone matches.
    r = r && cancel_clause_1(b, l + 1);
    r = r && cancel_clause_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // IMMEDIATE?
  private static boolean cancel_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cancel_clause_1")) return false;
    consumeToken(b, ORAP_IMMEDIATE);
    return true;
  }

  // (WAIT | NOWAIT)?
  private static boolean cancel_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cancel_clause_2")) return false;
    cancel_clause_2_0(b, l + 1);
    return true;
  }

  // WAIT | NOWAIT
  private static boolean cancel_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cancel_clause_2_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_WAIT);
    if (!r) r = consumeToken(b, ORAP_NOWAIT);
    return r;
  }

  /* ********************************************************** */
  // (CHANGE | C) non_separator+
  public static boolean change_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "change_statement")) return false;
    if (!nextTokenIs(b, "<statement>", ORAP_C, ORAP_CHANGE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORAP_CHANGE_STATEMENT, "<statement>");
    r = change_statement_0(b, l + 1);
    p = r;
    // The one-or-more tail is left to consumeAllTokensUpTo with non_separator_parser_; if it
    // fails, the pin still keeps the change statement node.
    r = p && consumeAllTokensUpTo(b, l + 1, non_separator_parser_, true);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CHANGE | C
  private static boolean change_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "change_statement_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_CHANGE);
    if (!r) r = consumeToken(b, ORAP_C);
    return r;
  }

  /* ********************************************************** */
  // LEFT_PAREN number (CHAR | BYTE)? RIGHT_PAREN
  static boolean char_length(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "char_length")) return false;
    if (!nextTokenIs(b, ORAP_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_LEFT_PAREN);
    r = r && parseNumber(b, l + 1);
    r = r && char_length_2(b, l + 1);
    // A missing closing parenthesis fails the whole length and rolls back to before the opening
    // one. For example, "(10 CHAR" is not taken, but "(10 CHAR)" and "(10)" are.
    r = r && consumeToken(b, ORAP_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (CHAR | BYTE)?
  private static boolean char_length_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "char_length_2")) return false;
    char_length_2_0(b, l + 1);
    return true;
  }

  // CHAR | BYTE
  private static boolean char_length_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "char_length_2_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_CHAR);
    if (!r) r = consumeToken(b, ORAP_BYTE);
    return r;
  }

  /* ********************************************************** */
  // (CLEAR | CL) (BREAKS | BRE | BUFFER | BUFF | COLUMNS | COL | COMPUTES | COMP | SCREEN | SCR | SQL | TIMING | TIMI)
  public static boolean clear_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clear_statement")) return false;
    if (!nextTokenIs(b, "<statement>", ORAP_CL, ORAP_CLEAR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORAP_CLEAR_STATEMENT, "<statement>");
    r = clear_statement_0(b, l + 1);
    p = r;
    r = p && clear_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CLEAR | CL
  private static boolean clear_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clear_statement_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_CLEAR);
    if (!r) r = consumeToken(b, ORAP_CL);
    return r;
  }

  // BREAKS | BRE | BUFFER | BUFF | COLUMNS | COL | COMPUTES | COMP | SCREEN | SCR | SQL | TIMING | TIMI
  private static boolean clear_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clear_statement_1")) return false;
    boolean r;
    // One marker covers all alternatives. Each alternative consumes a single token, so a failure
    // leaves the builder where it was.
    Marker m = enter_section_(b);
    r = clear_statement_1_0(b, l + 1);
    if (!r) r = clear_statement_1_1(b, l + 1);
    if (!r) r = clear_statement_1_2(b, l + 1);
    if (!r) r = clear_statement_1_3(b, l + 1);
    if (!r) r = clear_statement_1_4(b, l + 1);
    // SQL has no short form, so it is consumed directly between the paired alternatives.
    if (!r) r = consumeToken(b, ORAP_SQL);
    if (!r) r = clear_statement_1_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BREAKS | BRE
  private static boolean clear_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clear_statement_1_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_BREAKS);
    if (!r) r = consumeToken(b, ORAP_BRE);
    return r;
  }

  // BUFFER | BUFF
  private static boolean clear_statement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clear_statement_1_1")) return false;
    boolean r;
    r = consumeToken(b, ORAP_BUFFER);
    if (!r) r = consumeToken(b, ORAP_BUFF);
    return r;
  }

  // COLUMNS | COL
  private static boolean clear_statement_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clear_statement_1_2")) return false;
    boolean r;
    r = consumeToken(b, ORAP_COLUMNS);
    if (!r) r = consumeToken(b, ORAP_COL);
    return r;
  }

  // COMPUTES | COMP
  private static boolean clear_statement_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clear_statement_1_3")) return false;
    boolean r;
    r = consumeToken(b, ORAP_COMPUTES);
    if (!r) r = consumeToken(b, ORAP_COMP);
    return r;
  }

  // SCREEN | SCR
  private static boolean clear_statement_1_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clear_statement_1_4")) return false;
    boolean r;
    r = consumeToken(b, ORAP_SCREEN);
    if (!r) r = consumeToken(b, ORAP_SCR);
    return r;
  }

  // TIMING | TIMI
  private static boolean clear_statement_1_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clear_statement_1_6")) return false;
    boolean r;
    r = consumeToken(b, ORAP_TIMING);
    if (!r) r = consumeToken(b, ORAP_TIMI);
    return r;
  }

  /* ********************************************************** */
  // one of the column option alternatives, tried in order
  public static boolean column_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option")) return false;
    // The section carries its element type, so whichever alternative succeeds is wrapped in one
    // column option node.
    Marker m = enter_section_(b, l, _NONE_, ORAP_COLUMN_OPTION, "<column option>");
    boolean r;
    // Alternatives are tried in order and the first success wins. Moving one earlier can change
    // which option a given input is parsed as.
    r = column_option_0(b, l + 1);
    if (!r) r = column_option_1(b, l + 1);
    if (!r) r = column_option_2(b, l + 1);
    if (!r) r = column_option_3(b, l + 1);
    if (!r) r = column_option_4(b, l + 1);
    if (!r) r = format_option(b, l + 1);
    if (!r) r = column_option_6(b, l + 1);
    if (!r) r = column_option_7(b, l + 1);
    if (!r) r = column_option_8(b, l + 1);
    if (!r) r = column_option_9(b, l + 1);
    if (!r) r = column_option_10(b, l + 1);
    if (!r) r = column_option_11(b, l + 1);
    if (!r) r = column_option_12(b, l + 1);
    if (!r) r = column_option_13(b, l + 1);
    if (!r) r = column_option_14(b, l + 1);
    if (!r) r = on_off(b, l + 1);
    if (!r) r = column_option_16(b, l + 1);
    if (!r) r = column_option_17(b, l + 1);
    if (!r) r = column_option_18(b, l + 1);
    // Not pinned: when no alternative matches, the marker is rolled back and nothing is consumed.
    // "<column option>" names the expectation in the error text.
    exit_section_(b, l, m, r, false, null);
    return r;
  }


  // (ALIAS | ALI) identifier
  private static boolean column_option_0(PsiBuilder b, int l) {
    // recursion_guard_ fails the rule once the nesting level l grows too deep. Every call below
    // passes l + 1 so that depth is tracked.
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_0")) return false;
    // A plain section: if the identifier is missing, exit_section_ rolls back, so ALIAS alone
    // consumes nothing and the option fails.
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = column_option_0_0(b, l + 1);
    r = r && OraPlusGeneratedParserUtil.consumeIdentifier(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ALIAS | ALI
  private static boolean column_option_0_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_0_0")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_ALIAS);
    // The full keyword and its short form are distinct token types, and each of them is accepted.
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_ALI);
    return r;
  }

  // CLEAR | CLE
  private static boolean column_option_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_1")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_CLEAR);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_CLE);
    return r;
  }

  // ENTMAP on_off
  private static boolean column_option_2(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_2")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_ENTMAP);
    // ENTMAP requires an on_off value. Without one, the section rolls back the ENTMAP token too.
    r = r && on_off(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // FOLD_AFTER | FOLD_A
  private static boolean column_option_3(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_3")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_FOLD_AFTER);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_FOLD_A);
    return r;
  }

  // FOLD_BEFORE | FOLD_B
  private static boolean column_option_4(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_4")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_FOLD_BEFORE);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_FOLD_B);
    return r;
  }

  // (HEADING | HEA) <<consumeAllTokensUpTo non_separator>>
  private static boolean column_option_6(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_6")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = column_option_6_0(b, l + 1);
    // Heading text is not a fixed token sequence. It is handed to consumeAllTokensUpTo with
    // non_separator_parser_ as the per-token rule instead of being matched here.
    r = r && OraPlusGeneratedParserUtil.consumeAllTokensUpTo(b, l + 1, non_separator_parser_, true);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // HEADING | HEA
  private static boolean column_option_6_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_6_0")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_HEADING);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_HEA);
    return r;
  }

  // (JUSTIFY | JUS) ((LEFT | L) | (CENTER | C) | (RIGHT | R))
  private static boolean column_option_7(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_7")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = column_option_7_0(b, l + 1);
    r = r && column_option_7_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // JUSTIFY | JUS
  private static boolean column_option_7_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_7_0")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_JUSTIFY);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_JUS);
    return r;
  }

  // (LEFT | L) | (CENTER | C) | (RIGHT | R)
  private static boolean column_option_7_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_7_1")) return false;
    // Exactly one of the three alignment pairs must follow JUSTIFY. Otherwise the whole option
    // fails and is rolled back.
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = column_option_7_1_0(b, l + 1);
    if (!r) r = column_option_7_1_1(b, l + 1);
    if (!r) r = column_option_7_1_2(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // LEFT | L
  private static boolean column_option_7_1_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_7_1_0")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_LEFT);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_L);
    return r;
  }

  // CENTER | C
  private static boolean column_option_7_1_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_7_1_1")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_CENTER);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_C);
    return r;
  }

  // RIGHT | R
  private static boolean column_option_7_1_2(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_7_1_2")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_RIGHT);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_R);
    return r;
  }

  // LIKE (expr | identifier)
  private static boolean column_option_8(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_8")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_LIKE);
    r = r && column_option_8_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // expr | identifier
  private static boolean column_option_8_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_8_1")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    // An expression is tried before a bare identifier. The identifier branch only runs when
    // parseExpression fails, and the section rolls back any partial expression first.
    r = OraPlusGeneratedParserUtil.parseExpression(b, l + 1);
    if (!r) r = OraPlusGeneratedParserUtil.consumeIdentifier(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NEWLINE | NEWL
  private static boolean column_option_9(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_9")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_NEWLINE);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_NEWL);
    return r;
  }

  // (NEW_VALUE | NEW_V) (parseNumber | parseReference)
  private static boolean column_option_10(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_10")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = column_option_10_0(b, l + 1);
    r = r && column_option_10_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NEW_VALUE | NEW_V
  private static boolean column_option_10_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_10_0")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_NEW_VALUE);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_NEW_V);
    return r;
  }

  // parseNumber | parseReference
  private static boolean column_option_10_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_10_1")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    // A number is tried first. Anything else falls back to a reference built as
    // SQL_VARIABLE_REFERENCE, so NEW_VALUE and OLD_VALUE accept either a literal or a variable
    // name.
    r = OraPlusGeneratedParserUtil.parseNumber(b, l + 1);
    if (!r) r = OraPlusGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NOPRINT | NOPRI
  private static boolean column_option_11(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_11")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_NOPRINT);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_NOPRI);
    return r;
  }

  // PRINT | PRI
  private static boolean column_option_12(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_12")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_PRINT);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_PRI);
    return r;
  }

  // (NULL | NUL) parseString
  private static boolean column_option_13(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_13")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = column_option_13_0(b, l + 1);
    // NULL must be followed by a string; a missing string fails the option.
    r = r && OraPlusGeneratedParserUtil.parseString(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NULL | NUL
  private static boolean column_option_13_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_13_0")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_NULL);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_NUL);
    return r;
  }

  // (OLD_VALUE | OLD_V) (parseNumber | parseReference)
  private static boolean column_option_14(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_14")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = column_option_14_0(b, l + 1);
    r = r && column_option_14_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // OLD_VALUE | OLD_V
  private static boolean column_option_14_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_14_0")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_OLD_VALUE);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_OLD_V);
    return r;
  }

  // parseNumber | parseReference
  private static boolean column_option_14_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_14_1")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Same order as the NEW_VALUE variant: number first, then a variable reference.
    r = OraPlusGeneratedParserUtil.parseNumber(b, l + 1);
    if (!r) r = OraPlusGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // WRA | WRAPPED | WRAP
  private static boolean column_option_16(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_16")) return false;
    boolean r;
    // Three spellings map to one option. The first token type that matches wins, and the rest are
    // not tried.
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_WRA);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_WRAPPED);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_WRAP);
    return r;
  }

  // WORD_WRAPPED | WOR
  private static boolean column_option_17(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_17")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_WORD_WRAPPED);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_WOR);
    return r;
  }

  // TRUNCATED | TRU
  private static boolean column_option_18(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_18")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_TRUNCATED);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_TRU);
    return r;
  }

  // expr
  static boolean column_ref_or_expr(PsiBuilder b, int l) {
    return OraPlusGeneratedParserUtil.parseExpression(b, l + 1);
  }

  // (COLUMN | COL) (column_ref_or_expr column_option*)?
  public static boolean column_statement(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_statement")) return false;
    if (!OraPlusGeneratedParserUtil.nextTokenIs(b, "<statement>", ORAP_COL, ORAP_COLUMN)) return false;
    // The marker is opened only after the nextTokenIs check, so a non-matching token costs no
    // marker. "<statement>" is the name used in the expected-token message.
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, ORAP_COLUMN_STATEMENT, "<statement>");
    boolean r, p;
    r = column_statement_0(b, l + 1);
    p = r;
    r = r && column_statement_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Once COLUMN or COL is consumed, p pins the rule. The statement is then reported as parsed
    // even if the rest is malformed, and exit_section_ keeps the marker and logs an error instead
    // of rolling back.
    return r || p;
  }

  // COLUMN | COL
  private static boolean column_statement_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_statement_0")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_COLUMN);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_COL);
    return r;
  }

  // (column_ref_or_expr column_option*)?
  private static boolean column_statement_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_statement_1")) return false;
    // The result is ignored because the group is optional. On failure the inner section rolls
    // back, so a bare COLUMN consumes only its keyword.
    column_statement_1_0(b, l + 1);
    return true;
  }

  // column_ref_or_expr column_option*
  private static boolean column_statement_1_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_statement_1_0")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = column_ref_or_expr(b, l + 1);
    r = r && column_statement_1_0_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // column_option*
  private static boolean column_statement_1_0_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_statement_1_0_1")) return false;
    // Zero or more options may follow the column expression. The loop always returns true, so
    // stray trailing tokens are left for the caller.
    int c = OraPlusGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!column_option(b, l + 1)) break;
      // If a column_option succeeds without advancing, this guard ends the loop instead of
      // spinning forever on the same position. A doubled option such as two CLEAR words is simply
      // read twice.
      if (!OraPlusGeneratedParserUtil.empty_element_parsed_guard_(b, "column_statement_1_0_1", c)) break;
      c = OraPlusGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // (LABEL | LAB) parseString
  static boolean compute_label(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "compute_label")) return false;
    // The empty description means no expected-token name is added when LABEL is absent.
    if (!OraPlusGeneratedParserUtil.nextTokenIs(b, "", ORAP_LAB, ORAP_LABEL)) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = compute_label_0(b, l + 1);
    // The label text must be a string literal; LABEL alone fails and rolls back.
    r = r && OraPlusGeneratedParserUtil.parseString(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // LABEL | LAB
  private static boolean compute_label_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "compute_label_0")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_LABEL);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_LAB);
    return r;
  }

  // OF (&(!ON) compute_ref)*
  static boolean compute_of(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "compute_of")) return false;
    // Quick rejection before any marker is opened when the next token is not OF.
    if (!OraPlusGeneratedParserUtil.nextTokenIs(b, ORAP_OF)) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    boolean r, p;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_OF);
    p = r;
    r = r && compute_of_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Pinned on OF, so a bare OF followed by ON or by nothing still counts as a compute_of. The
    // list after it may be empty.
    return r || p;
  }

  // (&(!ON) compute_ref)*
  private static boolean compute_of_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "compute_of_1")) return false;
    // Each turn records the position so the empty-element guard can tell whether compute_of_1_0
    // consumed anything.
    int c = OraPlusGeneratedParserUtil.current_position_(b);
    while (true) {
      // Stops at ON or at the first token that compute_ref does not accept.
      if (!compute_of_1_0(b, l + 1)) break;
      if (!OraPlusGeneratedParserUtil.empty_element_parsed_guard_(b, "compute_of_1", c)) break;
      c = OraPlusGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // &(!ON) compute_ref
  private static boolean compute_of_1_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "compute_of_1_0")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = compute_of_1_0_0(b, l + 1);
    r = r && compute_ref(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // &(!ON)
  private static boolean compute_of_1_0_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "compute_of_1_0_0")) return false;
    // The _AND_ frame makes this a pure lookahead. The list of references stops before ON and
    // leaves that token in place for whatever rule follows.
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._AND_);
    boolean r;
    r = compute_of_1_0_0_0(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !ON
  private static boolean compute_of_1_0_0_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "compute_of_1_0_0_0")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NOT_);
    boolean r;
    // Inside the _NOT_ frame the ON token may be consumed here, but exit_section_ rolls it back,
    // so this check never moves the builder. It succeeds for any token other than ON, including
    // end of input.
    r = !OraPlusGeneratedParserUtil.consumeToken(b, ORAP_ON);
    OraPlusGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }


  // Predicate object handed to consumeNonWsUpTo; it adds one nesting level before delegating, like
  // the generated rule bodies do.
  static final Parser consume_non_ws_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder paramPsiBuilder, int paramInt) {
      return consume_non_ws_0_0(paramPsiBuilder, paramInt + 1);
    }
  };

  /**
   * ON compute_ref *
   */
  static boolean compute_on(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_on")) return false;
    if (!nextTokenIs(b, ORAP_ON)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORAP_ON);
    // Once ON is consumed the section is pinned, so a missing compute_ref list still yields a
    // result with the error recorded inside.
    p = r; // pin = 1
    r = r && compute_on_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returns true whenever ON was consumed, even if the tail failed, so callers keep the partial
    // node instead of backtracking.
    return r || p;
  }

  private static boolean compute_on_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_on_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!compute_on_1_0(b, l + 1)) break;
      // Stops the loop when compute_ref succeeds without advancing; otherwise a match that
      // consumes nothing would repeat forever.
      if (!empty_element_parsed_guard_(b, "compute_on_1", c)) break;
      c = current_position_(b);
    }
    // Zero or more references: an ON with no references still succeeds here.
    return true;
  }

  // compute_ref
  private static boolean compute_on_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_on_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = compute_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * REPORT | ROW | expression
   */
  static boolean compute_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_ref")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // REPORT and ROW are tried as keywords before the expression fallback, so those tokens never
    // reach parseExpression here.
    r = consumeToken(b, ORAP_REPORT);
    if (!r) r = consumeToken(b, ORAP_ROW);
    if (!r) r = parseExpression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * (COMPUTE | COMP) compute_tail?
   */
  public static boolean compute_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_statement")) return false;
    if (!nextTokenIs(b, "<statement>", ORAP_COMP, ORAP_COMPUTE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORAP_COMPUTE_STATEMENT, "<statement>");
    r = compute_statement_0(b, l + 1);
    p = r; // pin = 1
    r = r && compute_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COMPUTE | COMP
  private static boolean compute_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_statement_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_COMPUTE);
    if (!r) r = consumeToken(b, ORAP_COMP);
    return r;
  }

  // compute_tail?
  private static boolean compute_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_statement_1")) return false;
    // The tail is optional, so a bare COMPUTE or COMP is a complete statement and the result is
    // ignored.
    compute_tail(b, l + 1);
    return true;
  }

  /**
   * function_ref_label compute_of compute_on
   */
  static boolean compute_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_tail")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = function_ref_label(b, l + 1);
    p = r; // pin = 1
    // report_error_ records a failed compute_of without stopping, so parsing still moves on to
    // compute_on.
    r = r && report_error_(b, compute_of(b, l + 1));
    // p is tested first so compute_on runs even when compute_of failed; r is kept last so any
    // earlier failure is preserved.
    r = p && compute_on(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * (CONNECT | CONN) connect_statement_1_0?
   */
  public static boolean connect_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connect_statement")) return false;
    if (!nextTokenIs(b, "<statement>", ORAP_CONN, ORAP_CONNECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORAP_CONNECT_STATEMENT, "<statement>");
    r = connect_statement_0(b, l + 1);
    p = r; // pin = 1
    r = r && connect_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CONNECT | CONN
  private static boolean connect_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connect_statement_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_CONNECT);
    if (!r) r = consumeToken(b, ORAP_CONN);
    return r;
  }

  // connect_statement_1_0?
  private static boolean connect_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connect_statement_1")) return false;
    connect_statement_1_0(b, l + 1);
    return true;
  }

  // (logon | proxy_) connect_statement_1_0_1
  private static boolean connect_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connect_statement_1_0")) return false;
    // The plain section rolls back on failure, so a logon that parses but is followed by something
    // unexpected leaves no partial node.
    Marker m = enter_section_(b);
    boolean r;
    r = connect_statement_1_0_0(b, l + 1);
    r = r && connect_statement_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // logon | proxy_
  private static boolean connect_statement_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connect_statement_1_0_0")) return false;
    boolean r;
    r = logon(b, l + 1);
    if (!r) r = proxy_(b, l + 1);
    return r;
  }

  // connect_statement_1_0_1_0?
  private static boolean connect_statement_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connect_statement_1_0_1")) return false;
    // The AS clause is optional; a connect without it still succeeds.
    connect_statement_1_0_1_0(b, l + 1);
    return true;
  }

  // AS (SYSOPER | SYSDBA)
  private static boolean connect_statement_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connect_statement_1_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_AS);
    r = r && connect_statement_1_0_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SYSOPER | SYSDBA
  private static boolean connect_statement_1_0_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connect_statement_1_0_1_0_1")) return false;
    boolean r;
    r = consumeToken(b, ORAP_SYSOPER);
    if (!r) r = consumeToken(b, ORAP_SYSDBA);
    return r;
  }

  /**
   * Consumes non-whitespace input up to a separator.
   */
  static boolean consume_non_ws(PsiBuilder b, int l) {
    return consumeNonWsUpTo(b, l + 1, consume_non_ws_0_0_parser_, false);
  }

  /**
   * !separator
   */
  private static boolean consume_non_ws_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "consume_non_ws_0_0")) return false;
    // _NOT_ makes this a negative lookahead: it never leaves consumed tokens behind, it only
    // answers whether a separator is next.
    Marker m = enter_section_(b, l, _NOT_);
    boolean r;
    r = !consumeSeparator(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * COPY copy_statement_1 copy_statement_2 table_opt_column_list USING query_expression
   */
  public static boolean copy_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_statement")) return false;
    if (!nextTokenIs(b, "<statement>", ORAP_COPY)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORAP_COPY_STATEMENT, "<statement>");
    r = consumeToken(b, ORAP_COPY);
    p = r; // pin = 1
    // After COPY is pinned, each clause failure is reported and the next clause is still
    // attempted, so one bad part does not hide errors in the rest.
    r = r && report_error_(b, copy_statement_1(b, l + 1));
    r = p && report_error_(b, copy_statement_2(b, l + 1)) && r;
    r = p && report_error_(b, tableOptColumnList(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORAP_USING)) && r;
    // The query is not wrapped in report_error_, since it is the last step and its result goes
    // straight into r.
    r = p && queryExpression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // copy_statement_1_0 |                     copy_statement_1_1 | copy_statement_1_2
  private static boolean copy_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // FROM ... TO must be tried before FROM alone; otherwise FROM database would match first and
    // leave the TO clause unparsed.
    r = copy_statement_1_0(b, l + 1);
    // Reached only after the longer form rolled back, so a FROM without TO lands here.
    if (!r) r = copy_statement_1_1(b, l + 1);
    if (!r) r = copy_statement_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FROM database TO database
  private static boolean copy_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_statement_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_FROM);
    r = r && database(b, l + 1);
    r = r && consumeToken(b, ORAP_TO);
    r = r && database(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FROM database
  private static boolean copy_statement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_statement_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_FROM);
    r = r && database(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TO database
  private static boolean copy_statement_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_statement_1_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_TO);
    r = r && database(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // APPEND | CREATE | INSERT | REPLACE
  private static boolean copy_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_statement_2")) return false;
    boolean r;
    r = consumeToken(b, ORAP_APPEND);
    if (!r) r = consumeToken(b, ORAP_CREATE);
    if (!r) r = consumeToken(b, ORAP_INSERT);
    if (!r) r = consumeToken(b, ORAP_REPLACE);
    return r;
  }

  // logon
  static boolean database(PsiBuilder b, int l) {
    return logon(b, l + 1);
  }

  /**
   * date_0 | string
   */
  static boolean date(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "date")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = date_0(b, l + 1);
    // A string is the fallback when the numeric form does not match; date_0 rolls back its partial
    // tokens first.
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * number - (identifier | number) - number SLICE number SLICE number SLICE number
   */
  private static boolean date_0(PsiBuilder b, int l) {
    // All eleven tokens must match in order; any miss rolls back the whole sequence so the string
    // alternative can be tried from the start.
    if (!recursion_guard_(b, l, "date_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseNumber(b, l + 1);
    r = r && consumeToken(b, ORAP_OP_MINUS);
    r = r && date_0_2(b, l + 1);
    r = r && consumeToken(b, ORAP_OP_MINUS);
    r = r && parseNumber(b, l + 1);
    r = r && consumeToken(b, ORAP_OP_SLICE);
    r = r && parseNumber(b, l + 1);
    r = r && consumeToken(b, ORAP_OP_SLICE);
    r = r && parseNumber(b, l + 1);
    r = r && consumeToken(b, ORAP_OP_SLICE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // identifier | number
  private static boolean date_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "date_0_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // An identifier is tried before a number for the middle part, so either a named or a numeric
    // middle field is accepted.
    r = consumeIdentifier(b, l + 1);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * (DEFINE | DEF) variable_definition
   */
  public static boolean define_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "define_statement")) return false;
    if (!nextTokenIs(b, "<statement>", ORAP_DEF, ORAP_DEFINE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORAP_DEFINE_STATEMENT, "<statement>");
    r = define_statement_0(b, l + 1);
    p = r; // pin = 1
    r = r && variable_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DEFINE | DEF
  private static boolean define_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "define_statement_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_DEFINE);
    if (!r) r = consumeToken(b, ORAP_DEF);
    return r;
  }

  /**
   * DEL list_del_tail?
   */
  public static boolean del_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "del_statement")) return false;
    if (!nextTokenIs(b, "<statement>", ORAP_DEL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORAP_DEL_STATEMENT, "<statement>");
    r = consumeToken(b, ORAP_DEL);
    p = r; // pin = 1
    r = r && del_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // list_del_tail?
  private static boolean del_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "del_statement_1")) return false;
    list_del_tail(b, l + 1);
    return true;
  }

  /**
   * (DESCRIBE | DESC) reference
   */
  public static boolean describe_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "describe_statement")) return false;
    if (!nextTokenIs(b, "<statement>", ORAP_DESC, ORAP_DESCRIBE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORAP_DESCRIBE_STATEMENT, "<statement>");
    r = describe_statement_0(b, l + 1);
    p = r; // pin = 1
    // Pinned after the keyword, so DESCRIBE with no reference still yields a statement node
    // carrying the error.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DESCRIBE | DESC
  private static boolean describe_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "describe_statement_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_DESCRIBE);
    if (!r) r = consumeToken(b, ORAP_DESC);
    return r;
  }

  /**
   * DISCONNECT | DISC
   */
  public static boolean disconnect_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disconnect_statement")) return false;
    if (!nextTokenIs(b, "<statement>", ORAP_DISC, ORAP_DISCONNECT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, ORAP_DISCONNECT_STATEMENT, "<statement>");
    r = consumeToken(b, ORAP_DISCONNECT);
    if (!r) r = consumeToken(b, ORAP_DISC);
    // Unpinned: if neither keyword is consumed, no statement node is kept. The nextTokenIs check
    // above means one of them is already next.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * DOT
   */
  public static boolean dot_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dot_statement")) return false;
    // The fast variants skip building an expected-token message; the single-token DOT check makes
    // that sufficient.
    if (!nextTokenIsFast(b, ORAP_DOT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, ORAP_DOT_STATEMENT, "<statement>");
    r = consumeTokenFast(b, ORAP_DOT);
    exit_section_(b, l, m, r, false, null);
    return r;
  }


  /* ********************************************************** */
  // (EDIT | ED) [file_name_ext]
  public static boolean edit_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "edit_statement")) return false;
    // Cheap lookahead check: if the next token is neither keyword, no marker is created and
    // "<statement>" is recorded as the expected item.
    if (!nextTokenIs(b, "<statement>", ORAP_ED, ORAP_EDIT)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, ORAP_EDIT_STATEMENT, "<statement>");
    boolean r, p;
    r = edit_statement_0(b, l + 1);
    // Pin point: after EDIT or ED is consumed the node is kept, even if the rest fails.
    p = r;
    r = r && edit_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returning r || p makes a pinned but incomplete statement count as matched, so callers do not
    // try other statement rules on the same text.
    return r || p;
  }

  // EDIT | ED
  private static boolean edit_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "edit_statement_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_EDIT);
    if (!r) r = consumeToken(b, ORAP_ED);
    return r;
  }

  // [file_name_ext]
  private static boolean edit_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "edit_statement_1")) return false;
    // The result is ignored because the file name is optional: EDIT alone is a complete statement.
    file_name_ext(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // EXIT [SUCCESS | FAILURE | number | reference | bind_variable] [COMMIT | ROLLBACK] | CONTINUE [COMMIT | ROLLBACK | none]
  static boolean error_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_tail")) return false;
    // Empty expected text: a miss here adds no entry to the error message.
    if (!nextTokenIs(b, "", ORAP_CONTINUE, ORAP_EXIT)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = error_tail_0(b, l + 1);
    // EXIT is tried first. error_tail_0 fails only when EXIT is absent, because both of its tails
    // are optional, and its marker is rolled back before CONTINUE is tried.
    if (!r) r = error_tail_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXIT [SUCCESS | FAILURE | number | reference | bind_variable] [COMMIT | ROLLBACK]
  private static boolean error_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_tail_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_EXIT);
    r = r && error_tail_0_1(b, l + 1);
    r = r && error_tail_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [SUCCESS | FAILURE | number | reference | bind_variable]
  private static boolean error_tail_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_tail_0_1")) return false;
    error_tail_0_1_0(b, l + 1);
    return true;
  }

  // SUCCESS | FAILURE | number | reference | bind_variable
  private static boolean error_tail_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_tail_0_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_SUCCESS);
    if (!r) r = consumeToken(b, ORAP_FAILURE);
    if (!r) r = parseNumber(b, l + 1);
    // SUCCESS and FAILURE are tried before the reference alternative, so those words are taken as
    // keywords before a reference parse gets a chance at them.
    if (!r) r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    if (!r) r = bind_variable(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMIT | ROLLBACK)?
  private static boolean error_tail_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_tail_0_2")) return false;
    error_tail_0_2_0(b, l + 1);
    return true;
  }

  // COMMIT | ROLLBACK
  private static boolean error_tail_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_tail_0_2_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_COMMIT);
    if (!r) r = consumeToken(b, ORAP_ROLLBACK);
    return r;
  }

  // CONTINUE (COMMIT | ROLLBACK | none)?
  private static boolean error_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_tail_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_CONTINUE);
    r = r && error_tail_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMIT | ROLLBACK | none)?
  private static boolean error_tail_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_tail_1_1")) return false;
    error_tail_1_1_0(b, l + 1);
    return true;
  }

  // COMMIT | ROLLBACK | none
  private static boolean error_tail_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_tail_1_1_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_COMMIT);
    if (!r) r = consumeToken(b, ORAP_ROLLBACK);
    if (!r) r = consumeToken(b, ORAP_NONE);
    return r;
  }

  /* ********************************************************** */
  // (EXECUTE | EXEC) plStatement
  public static boolean execute_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement")) return false;
    if (!nextTokenIs(b, "<statement>", ORAP_EXEC, ORAP_EXECUTE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, ORAP_EXECUTE_STATEMENT, "<statement>");
    boolean r, p;
    r = execute_statement_0(b, l + 1);
    p = r;
    // plStatement is required, but because the keyword is pinned, a missing body still produces an
    // EXECUTE_STATEMENT node with an error.
    r = r && plStatement(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EXECUTE | EXEC
  private static boolean execute_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_EXECUTE);
    if (!r) r = consumeToken(b, ORAP_EXEC);
    return r;
  }

  /* ********************************************************** */
  // (EXIT | QUIT) [exit_statement_1_0] [exit_statement_2_0]
  public static boolean exit_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exit_statement")) return false;
    if (!nextTokenIs(b, "<statement>", ORAP_EXIT, ORAP_QUIT)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, ORAP_EXIT_STATEMENT, "<statement>");
    boolean r, p;
    r = exit_statement_0(b, l + 1);
    p = r;
    // The optional code is wrapped in report_error_ so that, once the keyword is pinned, any
    // problem is reported here rather than silently dropping the statement.
    r = r && report_error_(b, exit_statement_1(b, l + 1));
    // p is tested first and r last, so the COMMIT/ROLLBACK tail is still parsed after the keyword
    // even if the previous step left r false.
    r = p && exit_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EXIT | QUIT
  private static boolean exit_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exit_statement_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_EXIT);
    if (!r) r = consumeToken(b, ORAP_QUIT);
    return r;
  }

  // [exit_statement_1_0]
  private static boolean exit_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exit_statement_1")) return false;
    exit_statement_1_0(b, l + 1);
    return true;
  }

  // SUCCESS | FAILURE | WARNING | reference | bind_variable | identifier | number
  private static boolean exit_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exit_statement_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_SUCCESS);
    if (!r) r = consumeToken(b, ORAP_FAILURE);
    if (!r) r = consumeToken(b, ORAP_WARNING);
    // Order matters: reference and bind variable come before the plain identifier, so identifier
    // is only the fallback when both fail.
    if (!r) r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    if (!r) r = bind_variable(b, l + 1);
    if (!r) r = consumeIdentifier(b, l + 1);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [exit_statement_2_0]
  private static boolean exit_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exit_statement_2")) return false;
    exit_statement_2_0(b, l + 1);
    return true;
  }

  // COMMIT | ROLLBACK
  private static boolean exit_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exit_statement_2_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_COMMIT);
    if (!r) r = consumeToken(b, ORAP_ROLLBACK);
    return r;
  }

  /* ********************************************************** */
  // CREATE | CRE | REPLACE | REP | APPEND | APP
  static boolean file_mode(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_mode")) return false;
    boolean r;
    r = consumeToken(b, ORAP_CREATE);
    // Each full keyword is tried before its short form. For example, CREATE is tried before CRE,
    // and either one satisfies the rule.
    if (!r) r = consumeToken(b, ORAP_CRE);
    if (!r) r = consumeToken(b, ORAP_REPLACE);
    if (!r) r = consumeToken(b, ORAP_REP);
    if (!r) r = consumeToken(b, ORAP_APPEND);
    if (!r) r = consumeToken(b, ORAP_APP);
    return r;
  }

  /* ********************************************************** */
  // !OP_BITWISE_AND path_literal | &OP_BITWISE_AND reference
  static boolean file_name_ext(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_name_ext")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = file_name_ext_0(b, l + 1);
    if (!r) r = file_name_ext_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !OP_BITWISE_AND path_literal
  private static boolean file_name_ext_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_name_ext_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = file_name_ext_0_0(b, l + 1);
    r = r && path_literal(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !OP_BITWISE_AND
  private static boolean file_name_ext_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_name_ext_0_0")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NOT_);
    // Negative lookahead: the section is of type _NOT_, so the & is only peeked at and never
    // consumed. This branch matches only when the name does not start with &.
    boolean r = !consumeToken(b, ORAP_OP_BITWISE_AND);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // &OP_BITWISE_AND reference
  private static boolean file_name_ext_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_name_ext_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = file_name_ext_1_0(b, l + 1);
    // Reached only when the text starts with &, so the file name is taken as a reference rather
    // than a path literal.
    r = r && parseReference(b, l + 1, SQL_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // &OP_BITWISE_AND
  private static boolean file_name_ext_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_name_ext_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _AND_);
    // Positive lookahead (_AND_): confirms an & is next but leaves it in the stream, so
    // parseReference below starts at the &.
    boolean r = consumeToken(b, ORAP_OP_BITWISE_AND);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // string | identifier | number
  static boolean file_name_or_number(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_name_or_number")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = parseString(b, l + 1);
    if (!r) r = consumeIdentifier(b, l + 1);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [finish_clause_0_0] [parallel_clause] FINISH [finish_clause_3_0] [finish_clause_4_0]
  static boolean finish_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "finish_clause")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = finish_clause_0(b, l + 1);
    r = r && finish_clause_1(b, l + 1);
    // FINISH is the only required token. Without it the whole clause, including any DISCONNECT or
    // parallel part already read, is rolled back.
    r = r && consumeToken(b, ORAP_FINISH);
    r = r && finish_clause_3(b, l + 1);
    r = r && finish_clause_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [finish_clause_0_0]
  private static boolean finish_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "finish_clause_0")) return false;
    finish_clause_0_0(b, l + 1);
    return true;
  }

  // DISCONNECT [FROM SESSION]
  private static boolean finish_clause_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "finish_clause_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_DISCONNECT);
    r = r && finish_clause_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [FROM SESSION]
  private static boolean finish_clause_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "finish_clause_0_0_1")) return false;
    // With pin 0 the pair is all-or-nothing: a FROM without SESSION is rolled back and left for
    // the caller. The optional wrapper still returns true.
    parseTokens(b, 0, ORAP_FROM, ORAP_SESSION);
    return true;
  }

  // [parallel_clause]
  private static boolean finish_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "finish_clause_1")) return false;
    parallel_clause(b, l + 1);
    return true;
  }

  // [SKIP STANDBY LOGFILE]
  private static boolean finish_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "finish_clause_3")) return false;
    finish_clause_3_0(b, l + 1);
    return true;
  }

  // SKIP [STANDBY LOGFILE]
  private static boolean finish_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "finish_clause_3_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_SKIP);
    r = r && finish_clause_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [STANDBY LOGFILE]
  private static boolean finish_clause_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "finish_clause_3_0_1")) return false;
    parseTokens(b, 0, ORAP_STANDBY, ORAP_LOGFILE);
    return true;
  }

  // [WAIT | NOWAIT]
  private static boolean finish_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "finish_clause_4")) return false;
    finish_clause_4_0(b, l + 1);
    return true;
  }

  // WAIT | NOWAIT
  private static boolean finish_clause_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "finish_clause_4_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_WAIT);
    if (!r) r = consumeToken(b, ORAP_NOWAIT);
    return r;
  }

  /* ********************************************************** */
  // number | IDENT
  //   | '.'
  //   | ','
  static boolean format_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "format_item")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = parseNumber(b, l + 1);
    // The Fast variants skip recording IDENT, '.' and ',' as expected tokens, so a failed format
    // item reports only the number alternative.
    if (!r) r = consumeTokenFast(b, ORAP_IDENT);
    if (!r) r = consumeTokenFast(b, ORAP_DOT);
    if (!r) r = consumeTokenFast(b, ORAP_COMMA);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (FORMAT | FOR) format_value
  static boolean format_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "format_option")) return false;
    if (!nextTokenIs(b, "", ORAP_FOR, ORAP_FORMAT)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = format_option_0(b, l + 1);
    // Either keyword must be followed by a format value; if it is not, the marker rolls back and
    // the keyword is left unconsumed.
    r = r && format_value(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FORMAT | FOR
  private static boolean format_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "format_option_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_FORMAT);
    if (!r) r = consumeToken(b, ORAP_FOR);
    return r;
  }

  /**
   * This wraps format_value_1_0 in a Parser object so that consumeNonWsUpTo can call it. It adds
   * one to the depth so the recursion guard still counts this hop.
   */
  static final GeneratedParserUtilBase.Parser format_value_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return format_value_1_0(b, l + 1);
    }
  };

  /* ********************************************************** */
  // ( '$' | value ) <<consumeNonWsUpTo format_value_1_0>>
  static boolean format_value(PsiBuilder b, int l) {
    // Every rule checks its nesting depth l first and passes l + 1 to the rules it calls, so a
    // runaway recursion fails instead of overflowing the stack.
    if (!recursion_guard_(b, l, "format_value")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = format_value_0(b, l + 1);
    // The value is followed by what consumeNonWsUpTo accepts, with format_value_1_0 as its
    // lookahead. If either part fails, the section rolls back and nothing is consumed.
    r = r && consumeNonWsUpTo(b, l + 1, format_value_1_0_parser_, true);
    exit_section_(b, m, null, r);
    return r;
  }

  // '$' | value
  private static boolean format_value_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "format_value_0")) return false;
    boolean r;
    r = consumeTokenFast(b, ORAP_OP_DOLLAR);
    if (!r) r = value(b, l + 1);
    return r;
  }

  // !<<consumeSeparator>> &format_item
  private static boolean format_value_1_0(PsiBuilder b, int l) {
    // This is a pure lookahead. Both parts are predicate sections that restore the builder
    // position, so it consumes no tokens. It succeeds only when the next tokens are not a
    // separator and do start a format_item.
    if (!recursion_guard_(b, l, "format_value_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = format_value_1_0_0(b, l + 1);
    r = r && format_value_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !<<consumeSeparator>>
  private static boolean format_value_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "format_value_1_0_0")) return false;
    // The _NOT_ section rewinds whatever consumeSeparator consumed, whether it matched or not.
    Marker m = enter_section_(b, l, _NOT_);
    boolean r = !consumeSeparator(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // &format_item
  private static boolean format_value_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "format_value_1_0_1")) return false;
    // The _AND_ section checks that format_item would match here, then rewinds.
    Marker m = enter_section_(b, l, _AND_);
    boolean r = format_item(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // [ 'STANDBY' ] 'DATABASE' [ ( 'UNTIL' ( 'CANCEL' | 'TIME' date | 'CHANGE' Number) | 'USING' 'BACKUP' 'CONTROLFILE' )+ ]
  static boolean full_database_recovery(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery")) return false;
    // This fails fast, before any marker is opened, unless the next token is DATABASE or STANDBY.
    // Those are the only tokens this rule can start with.
    if (!nextTokenIs(b, "", ORAP_DATABASE, ORAP_STANDBY)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = full_database_recovery_0(b, l + 1);
    r = r && consumeToken(b, ORAP_DATABASE);
    r = r && full_database_recovery_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ 'STANDBY' ]
  private static boolean full_database_recovery_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_0")) return false;
    // The result is ignored because STANDBY is optional.
    consumeToken(b, ORAP_STANDBY);
    return true;
  }

  // [ ( 'UNTIL' ( 'CANCEL' | 'TIME' date | 'CHANGE' Number) | 'USING' 'BACKUP' 'CONTROLFILE' )+ ]
  private static boolean full_database_recovery_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2")) return false;
    // The clause list is optional, so an absent list still succeeds.
    full_database_recovery_2_0(b, l + 1);
    return true;
  }

  // ( 'UNTIL' ( 'CANCEL' | 'TIME' date | 'CHANGE' Number) | 'USING' 'BACKUP' 'CONTROLFILE' )+
  private static boolean full_database_recovery_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // One-or-more is written as one required item followed by a zero-or-more loop. The loop runs
    // over an identical copy of the same alternatives (full_database_recovery_2_0_1_0), so any
    // change to the clause syntax must be made in both copies.
    r = full_database_recovery_2_0_0(b, l + 1);
    r = r && full_database_recovery_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'UNTIL' ( 'CANCEL' | 'TIME' date | 'CHANGE' Number) | 'USING' 'BACKUP' 'CONTROLFILE'
  private static boolean full_database_recovery_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = full_database_recovery_2_0_0_0(b, l + 1);
    // parseTokens with pin 0 matches USING BACKUP CONTROLFILE as a whole or rewinds, so a lone
    // USING is never left consumed.
    if (!r) r = parseTokens(b, 0, ORAP_USING, ORAP_BACKUP, ORAP_CONTROLFILE);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'UNTIL' ( 'CANCEL' | 'TIME' date | 'CHANGE' Number)
  private static boolean full_database_recovery_2_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2_0_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_UNTIL);
    r = r && full_database_recovery_2_0_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'CANCEL' | 'TIME' date | 'CHANGE' Number
  private static boolean full_database_recovery_2_0_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2_0_0_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Alternatives are tried in order. A failed branch is rolled back by its own section, so the
    // next one starts at the same token.
    r = consumeToken(b, ORAP_CANCEL);
    if (!r) r = full_database_recovery_2_0_0_0_1_1(b, l + 1);
    if (!r) r = full_database_recovery_2_0_0_0_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'TIME' date
  private static boolean full_database_recovery_2_0_0_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2_0_0_0_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_TIME);
    // If date fails, the TIME keyword is rolled back with it.
    r = r && date(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'CHANGE' Number
  private static boolean full_database_recovery_2_0_0_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2_0_0_0_1_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_CHANGE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( 'UNTIL' ( 'CANCEL' | 'TIME' date | 'CHANGE' Number) | 'USING' 'BACKUP' 'CONTROLFILE' )*
  private static boolean full_database_recovery_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2_0_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!full_database_recovery_2_0_1_0(b, l + 1)) break;
      // This stops the loop when an iteration succeeded without advancing the builder, which would
      // otherwise repeat forever.
      if (!empty_element_parsed_guard_(b, "full_database_recovery_2_0_1", c)) break;
    }
    return true;
  }

  // 'UNTIL' ( 'CANCEL' | 'TIME' date | 'CHANGE' Number) | 'USING' 'BACKUP' 'CONTROLFILE'
  private static boolean full_database_recovery_2_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = full_database_recovery_2_0_1_0_0(b, l + 1);
    if (!r) r = parseTokens(b, 0, ORAP_USING, ORAP_BACKUP, ORAP_CONTROLFILE);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'UNTIL' ( 'CANCEL' | 'TIME' date | 'CHANGE' Number)
  private static boolean full_database_recovery_2_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2_0_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_UNTIL);
    r = r && full_database_recovery_2_0_1_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'CANCEL' | 'TIME' date | 'CHANGE' Number
  private static boolean full_database_recovery_2_0_1_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2_0_1_0_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_CANCEL);
    if (!r) r = full_database_recovery_2_0_1_0_0_1_1(b, l + 1);
    if (!r) r = full_database_recovery_2_0_1_0_0_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'TIME' date
  private static boolean full_database_recovery_2_0_1_0_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2_0_1_0_0_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_TIME);
    r = r && date(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'CHANGE' Number
  private static boolean full_database_recovery_2_0_1_0_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_database_recovery_2_0_1_0_0_1_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_CHANGE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ( !( 'ON' | 'OF' | 'LABEL') <<parseReference SQL_FUNCTION_REFERENCE>> compute_label* )+
  static boolean function_ref_label(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_ref_label")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first item is required. The loop below adds further items only while each one matches
    // and also moves the builder forward.
    r = function_ref_label_0(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!function_ref_label_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "function_ref_label", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // !( 'ON' | 'OF' | 'LABEL') <<parseReference SQL_FUNCTION_REFERENCE>> compute_label*
  private static boolean function_ref_label_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_ref_label_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // ON, OF and LABEL are excluded before the reference is parsed. They are never taken as
    // function names and stay available to whatever follows this rule.
    r = function_ref_label_0_0(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    r = r && function_ref_label_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !( 'ON' | 'OF' | 'LABEL')
  private static boolean function_ref_label_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_ref_label_0_0")) return false;
    // The _NOT_ section rewinds the probed keyword, so this check consumes nothing.
    Marker m = enter_section_(b, l, _NOT_);
    boolean r = !function_ref_label_0_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // 'ON' | 'OF' | 'LABEL'
  private static boolean function_ref_label_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_ref_label_0_0_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_ON);
    if (!r) r = consumeToken(b, ORAP_OF);
    if (!r) r = consumeToken(b, ORAP_LABEL);
    return r;
  }

  // compute_label*
  private static boolean function_ref_label_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_ref_label_0_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!compute_label(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "function_ref_label_0_2", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // [ 'AUTOMATIC' ] [ 'FROM' 'LOCATION' ] ( general_2_0 | general_2_1 | 'CANCEL' )
  static boolean general(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // AUTOMATIC and FROM LOCATION are optional and always succeed, so the outcome rests on
    // general_2 alone.
    r = general_0(b, l + 1);
    r = r && general_1(b, l + 1);
    r = r && general_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ 'AUTOMATIC' ]
  private static boolean general_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_0")) return false;
    consumeToken(b, ORAP_AUTOMATIC);
    return true;
  }

  // ( 'FROM' 'LOCATION' )?
  private static boolean general_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_1")) return false;
    // This takes both tokens or neither. A FROM without LOCATION is rewound and the rule still
    // succeeds.
    parseTokens(b, 0, ORAP_FROM, ORAP_LOCATION);
    return true;
  }

  // general_2_0 | general_2_1 | 'CANCEL'
  private static boolean general_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Alternatives are tried in order, with CANCEL as the last resort.
    r = general_2_0(b, l + 1);
    if (!r) r = general_2_1(b, l + 1);
    if (!r) r = consumeToken(b, ORAP_CANCEL);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( full_database_recovery | partial_database_recovery | 'LOGFILE' identifier ) [ recovery options ]
  private static boolean general_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = general_2_0_0(b, l + 1);
    r = r && general_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // full_database_recovery | partial_database_recovery | 'LOGFILE' identifier
  private static boolean general_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_2_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // full_database_recovery rejects at once unless DATABASE or STANDBY comes next. Other input
    // falls through to partial_database_recovery and then to LOGFILE.
    r = full_database_recovery(b, l + 1);
    if (!r) r = partial_database_recovery(b, l + 1);
    if (!r) r = general_2_0_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'LOGFILE' identifier
  private static boolean general_2_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_2_0_0_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_LOGFILE);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ general_2_0_1_0 ]
  private static boolean general_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_2_0_1")) return false;
    // Recovery options are optional, and the rule succeeds without them.
    general_2_0_1_0(b, l + 1);
    return true;
  }

  // ( 'TEST' | 'ALLOW' Number 'CORRUPTION' | parallel_clause ) general_2_0_1_0_1
  private static boolean general_2_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_2_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Once this branch is entered, the first option is required. general_2_0_1_0_1 then repeats
    // further options zero or more times over a separate copy of the alternatives, so an edit to
    // one copy must be matched in the other.
    r = general_2_0_1_0_0(b, l + 1);
    r = r && general_2_0_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'TEST' | 'ALLOW' Number 'CORRUPTION' | parallel_clause
  private static boolean general_2_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_2_0_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_TEST);
    if (!r) r = general_2_0_1_0_0_1(b, l + 1);
    if (!r) r = parallel_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'ALLOW' Number 'CORRUPTION'
  private static boolean general_2_0_1_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_2_0_1_0_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_ALLOW);
    r = r && parseNumber(b, l + 1);
    // ALLOW succeeds only with both the number and the closing CORRUPTION. Otherwise all three are
    // rolled back so parallel_clause can be tried.
    r = r && consumeToken(b, ORAP_CORRUPTION);
    exit_section_(b, m, null, r);
    return r;
  }

  // general_2_0_1_0_1_0*
  private static boolean general_2_0_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_2_0_1_0_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!general_2_0_1_0_1_0(b, l + 1)) break;
      // The same progress check applies here: a zero-width option ends the repetition.
      if (!empty_element_parsed_guard_(b, "general_2_0_1_0_1", c)) break;
    }
    return true;
  }

  // 'TEST' | general_2_0_1_0_1_0_1 | parallel_clause
  private static boolean general_2_0_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_2_0_1_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_TEST);
    if (!r) r = general_2_0_1_0_1_0_1(b, l + 1);
    if (!r) r = parallel_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }


  // k_allow int k_corruption
  private static boolean general_2_0_1_0_1_0_1(PsiBuilder builder_, int level_) {
    // recursion_guard_ returns false once the nesting level is too deep, which fails this rule
    // instead of overflowing the stack.
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "general_2_0_1_0_1_0_1")) return false;
    boolean result_;
    // Plain section with no element type. If any of ALLOW, the number or CORRUPTION is missing,
    // the tokens already taken are rolled back. Example: "ALLOW 5" without CORRUPTION consumes
    // nothing.
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_);
    result_ = OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_ALLOW);
    result_ = result_ && OraPlusGeneratedParserUtil.parseNumber(builder_, level_ + 1);
    result_ = result_ && OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_CORRUPTION);
    OraPlusGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // k_continue [k_default]
  private static boolean general_2_1(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "general_2_1")) return false;
    boolean result_;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_);
    result_ = OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_CONTINUE);
    result_ = result_ && general_2_1_1(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [default]
  private static boolean general_2_1_1(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "general_2_1_1")) return false;
    // Optional DEFAULT; the result is ignored, so "CONTINUE" alone and "CONTINUE DEFAULT" both
    // succeed.
    OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_DEFAULT);
    return true;
  }

  /* ********************************************************** */
  // k_get k_file? file_name_ext (k_list|k_nolist)?
  public static boolean get_statement(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "get_statement")) return false;
    // Cheap look-ahead on the first token fails fast without opening a section. "<statement>" is
    // the expected-item name used in error messages.
    if (!OraPlusGeneratedParserUtil.nextTokenIs(builder_, "<statement>", OraPlusTypes.ORAP_GET)) return false;
    boolean result_, pinned_;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_, level_, GeneratedParserUtilBase._NONE_, OraPlusTypes.ORAP_GET_STATEMENT, "<statement>");
    result_ = OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_GET);
    // Once GET is consumed the statement is pinned. Later failures are reported as errors inside
    // an ORAP_GET_STATEMENT node instead of rolling back, and the method returns true.
    pinned_ = result_; // pin = 1
    // report_error_ records a missing element at this point but does not stop the later parts from
    // being parsed.
    result_ = result_ && OraPlusGeneratedParserUtil.report_error_(builder_, get_statement_1(builder_, level_ + 1));
    // The file_name_ext call sits before "&& result_", so it still runs and reports its own error
    // when the optional FILE part fails. Moving result_ to the front would skip parsing the file
    // name after any earlier failure.
    result_ = pinned_ && OraPlusGeneratedParserUtil.report_error_(builder_, file_name_ext(builder_, level_ + 1)) && result_;
    // Same ordering as above: the LIST/NOLIST tail is still tried after an earlier error, but only
    // once GET has pinned the statement.
    result_ = pinned_ && get_statement_3(builder_, level_ + 1) && result_;
    OraPlusGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // Returns true whenever GET matched, even if the rest failed, so callers stop trying other
    // statement kinds at this position.
    return result_ || pinned_;
  }

  // k_file?
  private static boolean get_statement_1(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "get_statement_1")) return false;
    OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_FILE);
    return true;
  }

  // (k_list|k_nolist)?
  private static boolean get_statement_3(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "get_statement_3")) return false;
    get_statement_3_0(builder_, level_ + 1);
    return true;
  }

  // k_list|k_nolist
  private static boolean get_statement_3_0(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "get_statement_3_0")) return false;
    boolean result_;
    result_ = OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_LIST);
    // LIST is tried before NOLIST. Only one of them can follow, and neither is required.
    if (!result_) result_ = OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_NOLIST);
    return result_;
  }

  /* ********************************************************** */
  // (k_help | k_op_question) id?
  public static boolean help_statement(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "help_statement")) return false;
    // Either HELP or '?' may start the statement, so both tokens are checked before any marker is
    // made.
    if (!OraPlusGeneratedParserUtil.nextTokenIs(builder_, "<statement>", OraPlusTypes.ORAP_HELP, OraPlusTypes.ORAP_OP_QUESTION)) return false;
    boolean result_, pinned_;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_, level_, GeneratedParserUtilBase._NONE_, OraPlusTypes.ORAP_HELP_STATEMENT, "<statement>");
    result_ = help_statement_0(builder_, level_ + 1);
    // Pinned after HELP or '?', so "HELP" alone or "? INDEX" both form a help statement. The id is
    // optional.
    pinned_ = result_; // pin = 1
    result_ = result_ && help_statement_1(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // k_help | k_op_question
  private static boolean help_statement_0(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "help_statement_0")) return false;
    boolean result_;
    result_ = OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_HELP);
    if (!result_) result_ = OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_OP_QUESTION);
    return result_;
  }

  // id?
  private static boolean help_statement_1(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "help_statement_1")) return false;
    OraPlusGeneratedParserUtil.consumeIdentifier(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // (k_host | k_ho) <<consume_all>>
  public static boolean host_statement(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "host_statement")) return false;
    if (!OraPlusGeneratedParserUtil.nextTokenIs(builder_, "<statement>", OraPlusTypes.ORAP_HO, OraPlusTypes.ORAP_HOST)) return false;
    boolean result_, pinned_;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_, level_, GeneratedParserUtilBase._NONE_, OraPlusTypes.ORAP_HOST_STATEMENT, "<statement>");
    result_ = host_statement_0(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    result_ = result_ && host_statement_1(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // k_host | k_ho
  private static boolean host_statement_0(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "host_statement_0")) return false;
    boolean result_;
    result_ = OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_HOST);
    // HOST is tried before its short form HO. Each is a distinct token type, so the order only
    // affects which check runs first.
    if (!result_) result_ = OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_HO);
    return result_;
  }

  // <<consume_all>>
  private static boolean host_statement_1(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "host_statement_1")) return false;
    // Takes every remaining token up to a separator, as decided by non_separator_parser_. Example:
    // "HOST ls -l" keeps "ls -l" inside the host statement. The outcome is ignored, so an empty
    // command is accepted.
    OraPlusGeneratedParserUtil.consumeAllTokensUpTo(builder_, level_ + 1, non_separator_parser_, true);
    return true;
  }

  /* ********************************************************** */
  // id | variable_reference
  static boolean ident_or_var(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "ident_or_var")) return false;
    boolean result_;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_);
    // An identifier is tried first; a variable reference is the fallback. On total failure the
    // section rolls back.
    result_ = OraPlusGeneratedParserUtil.consumeIdentifier(builder_, level_ + 1);
    if (!result_) result_ = OraPlusGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    OraPlusGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // (k_i | k_input) <<consume_all>>
  public static boolean input_statement(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "input_statement")) return false;
    if (!OraPlusGeneratedParserUtil.nextTokenIs(builder_, "<statement>", OraPlusTypes.ORAP_I, OraPlusTypes.ORAP_INPUT)) return false;
    boolean result_, pinned_;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_, level_, GeneratedParserUtilBase._NONE_, OraPlusTypes.ORAP_INPUT_STATEMENT, "<statement>");
    result_ = input_statement_0(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    result_ = result_ && input_statement_1(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // k_input | k_i
  private static boolean input_statement_0(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "input_statement_0")) return false;
    boolean result_;
    result_ = OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_INPUT);
    // The full keyword INPUT is checked before the short form I.
    if (!result_) result_ = OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_I);
    return result_;
  }

  // <<consume_all>>
  private static boolean input_statement_1(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "input_statement_1")) return false;
    // Same catch-all as host: "INPUT" followed by arbitrary text is swallowed up to the separator,
    // and an empty tail is allowed.
    OraPlusGeneratedParserUtil.consumeAllTokensUpTo(builder_, level_ + 1, non_separator_parser_, true);
    return true;
  }

  /* ********************************************************** */
  // '(' int ')'
  static boolean length(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "length")) return false;
    // Checked before the marker is made, so a missing '(' costs no section. Example: "(10)"
    // passes; "(10" rolls back fully.
    if (!OraPlusGeneratedParserUtil.nextTokenIs(builder_, OraPlusTypes.ORAP_LEFT_PAREN)) return false;
    boolean result_;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_);
    result_ = OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_LEFT_PAREN);
    result_ = result_ && OraPlusGeneratedParserUtil.parseNumber(builder_, level_ + 1);
    result_ = result_ && OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_RIGHT_PAREN);
    OraPlusGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // k_last
  // | ('*'|int) (k_last|'*'|int)?
  static boolean list_del_tail(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "list_del_tail")) return false;
    boolean result_;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_);
    // LAST alone is the first alternative. Otherwise a '*' or a number starts the tail, optionally
    // followed by LAST, '*' or another number. Examples: "LAST", "2 5", "* LAST", "3".
    result_ = OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_LAST);
    if (!result_) result_ = list_del_tail_1(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ('*'|int) (k_last|'*'|int)?
  private static boolean list_del_tail_1(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "list_del_tail_1")) return false;
    boolean result_;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_);
    result_ = list_del_tail_1_0(builder_, level_ + 1);
    result_ = result_ && list_del_tail_1_1(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // '*'|int
  private static boolean list_del_tail_1_0(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "list_del_tail_1_0")) return false;
    boolean result_;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_);
    result_ = OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_ASTERISK);
    if (!result_) result_ = OraPlusGeneratedParserUtil.parseNumber(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // (k_last|'*'|int)?
  private static boolean list_del_tail_1_1(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "list_del_tail_1_1")) return false;
    // The second item is optional; its failure is ignored, so "L 4" is accepted.
    list_del_tail_1_1_0(builder_, level_ + 1);
    return true;
  }

  // k_last|'*'|int
  private static boolean list_del_tail_1_1_0(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "list_del_tail_1_1_0")) return false;
    boolean result_;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_);
    result_ = OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_LAST);
    if (!result_) result_ = OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_ASTERISK);
    if (!result_) result_ = OraPlusGeneratedParserUtil.parseNumber(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // (k_list | k_l) list_del_tail? | int
  public static boolean list_statement(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "list_statement")) return false;
    boolean result_;
    // Two alternatives: the LIST/L form, or a bare number. A plain "5" on its own line also
    // becomes a list statement.
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_, level_, GeneratedParserUtilBase._NONE_, OraPlusTypes.ORAP_LIST_STATEMENT, "<statement>");
    result_ = list_statement_0(builder_, level_ + 1);
    if (!result_) result_ = OraPlusGeneratedParserUtil.parseNumber(builder_, level_ + 1);
    // Not pinned: if neither form matches, the marker is dropped and nothing is consumed.
    OraPlusGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // (k_list | k_l) list_del_tail?
  private static boolean list_statement_0(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "list_statement_0")) return false;
    boolean result_, pinned_;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_, level_, GeneratedParserUtilBase._NONE_);
    result_ = list_statement_0_0(builder_, level_ + 1);
    // Pinned on LIST or L. The tail is optional, so once the keyword is consumed this part
    // succeeds with or without a tail.
    pinned_ = result_; // pin = 1
    result_ = result_ && list_statement_0_1(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // k_list | k_l
  private static boolean list_statement_0_0(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "list_statement_0_0")) return false;
    boolean result_;
    result_ = OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_LIST);
    if (!result_) result_ = OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_L);
    return result_;
  }

  // list_del_tail?
  private static boolean list_statement_0_1(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "list_statement_0_1")) return false;
    list_del_tail(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // ('/' | ident_or_var) ('/' ident_or_var)?
  //   ('@' ident_or_var)?
  static boolean logon(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "logon")) return false;
    boolean result_, pinned_;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_, level_, GeneratedParserUtilBase._NONE_);
    // A leading '/' is tried before ident_or_var. Example forms: "/", "user/pw", "user/pw@svc",
    // "/@svc".
    result_ = logon_0(builder_, level_ + 1);
    // Pinned on the first element, so later parts report errors instead of rolling back the logon.
    pinned_ = result_; // pin = 1
    result_ = result_ && OraPlusGeneratedParserUtil.report_error_(builder_, logon_1(builder_, level_ + 1));
    // logon_2 still runs when the password part reported an error, because it is evaluated before
    // "&& result_".
    result_ = pinned_ && logon_2(builder_, level_ + 1) && result_;
    OraPlusGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // '/' | ident_or_var
  private static boolean logon_0(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "logon_0")) return false;
    boolean result_;
    result_ = OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_OP_DIV);
    if (!result_) result_ = ident_or_var(builder_, level_ + 1);
    return result_;
  }

  // ('/' ident_or_var)?
  private static boolean logon_1(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "logon_1")) return false;
    logon_1_0(builder_, level_ + 1);
    return true;
  }

  // '/' ident_or_var
  private static boolean logon_1_0(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "logon_1_0")) return false;
    boolean result_;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_);
    result_ = OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_OP_DIV);
    result_ = result_ && ident_or_var(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ('@' ident_or_var)?
  private static boolean logon_2(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "logon_2")) return false;
    logon_2_0(builder_, level_ + 1);
    return true;
  }

  // '@' ident_or_var
  private static boolean logon_2_0(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "logon_2_0")) return false;
    boolean result_;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_);
    result_ = OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_OP_AT);
    result_ = result_ && ident_or_var(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // (managed standby database recover_clause)
  //   | cancel_clause
  //   | finish_clause
  static boolean managed(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "managed")) return false;
    boolean result_;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_);
    // Alternatives are tried in order: the MANAGED STANDBY DATABASE form, then cancel_clause, then
    // finish_clause. Each failed try is rolled back by its own section.
    result_ = managed_0(builder_, level_ + 1);
    if (!result_) result_ = cancel_clause(builder_, level_ + 1);
    if (!result_) result_ = finish_clause(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // managed standby database recover_clause
  private static boolean managed_0(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "managed_0")) return false;
    boolean result_;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_);
    // MANAGED, STANDBY and DATABASE must appear in this exact sequence before recover_clause.
    result_ = OraPlusGeneratedParserUtil.consumeTokens(builder_, 0, OraPlusTypes.ORAP_MANAGED, OraPlusTypes.ORAP_STANDBY, OraPlusTypes.ORAP_DATABASE);
    result_ = result_ && recover_clause(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // !<<consumeSeparator>>
  static boolean non_separator(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "non_separator")) return false;
    boolean result_;
    // A _NOT_ section is a negative look-ahead: it never keeps consumed tokens. The result is true
    // only when the next token is not a separator.
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_, level_, GeneratedParserUtilBase._NOT_);
    // Inverted on purpose. The separator attempt is rolled back, and success means a separator was
    // found, which must end the catch-all run.
    result_ = !non_separator_0(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // <<consumeSeparator>>
  private static boolean non_separator_0(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "non_separator_0")) return false;
    boolean result_;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_);
    result_ = OraPlusGeneratedParserUtil.consumeSeparator(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // k_on | k_off
  static boolean on_off(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "on_off")) return false;
    // Look-ahead for ON or OFF before consuming either.
    if (!OraPlusGeneratedParserUtil.nextTokenIs(builder_, "", OraPlusTypes.ORAP_OFF, OraPlusTypes.ORAP_ON)) return false;
    boolean result_;
    result_ = OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_ON);
    if (!result_) result_ = OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_OFF);
    return result_;
  }

  /* ********************************************************** */
  // (k_read ...)
  // | k_recover
  static boolean open_options(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "open_options")) return false;
    // Only READ or RECOVER can start open options. Any other token fails without opening a
    // section.
    if (!OraPlusGeneratedParserUtil.nextTokenIs(builder_, "", OraPlusTypes.ORAP_READ, OraPlusTypes.ORAP_RECOVER)) return false;
    boolean result_;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_);
    // The READ form is tried first. RECOVER alone is the fallback.
    result_ = open_options_0(builder_, level_ + 1);
    if (!result_) result_ = OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_RECOVER);
    OraPlusGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // k_read ...
  private static boolean open_options_0(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "open_options_0")) return false;
    boolean result_;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_);
    result_ = OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_READ);
    result_ = result_ && open_options_0_1(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }


  // ORAP_ONLY | ORAP_WRITE [ ORAP_RECOVER ]
  private static boolean open_options_0_1(PsiBuilder b, int l) {
    // Each rule first checks the depth l. Past the limit the rule fails instead of recursing
    // further.
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "open_options_0_1")) return false;
    boolean r;
    // The marker lets exit_section_ roll the builder back to this point when r is false. With a
    // null type, success creates no node.
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    r = OraPlusGeneratedParserUtil.consumeToken(b, OraPlusTypes.ORAP_ONLY);
    // Alternatives are tried in order and the first match wins. ORAP_WRITE is tried only when
    // ORAP_ONLY is absent.
    if (!r) r = open_options_0_1_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_WRITE [ ORAP_RECOVER ]
  private static boolean open_options_0_1_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "open_options_0_1_1")) return false;
    boolean r;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    r = OraPlusGeneratedParserUtil.consumeToken(b, OraPlusTypes.ORAP_WRITE);
    r = r && open_options_0_1_1_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ ORAP_RECOVER ]
  private static boolean open_options_0_1_1_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "open_options_0_1_1_1")) return false;
    // Optional: the token is consumed if present, and the rule succeeds either way.
    OraPlusGeneratedParserUtil.consumeToken(b, OraPlusTypes.ORAP_RECOVER);
    return true;
  }

  /* ********************************************************** */
  // [ ORAP_FORCE ] [ ORAP_RESTRICT ] [ ORAP_PFILE ORAP_OP_EQ file_name_ext ] [ ORAP_QUIET ] [ ORAP_NOMOUNT | ORAP_MOUNT [ identifier ] | ORAP_OPEN [ open_options ] [ identifier ] ]
  static boolean options(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "options")) return false;
    boolean r;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    // Every part is optional, so options succeeds on any input, possibly consuming nothing; only
    // the recursion guard can fail it. The && chain fixes the order FORCE, RESTRICT, PFILE, QUIET,
    // then mount mode. In "QUIET FORCE", FORCE is not picked up because its slot has already
    // passed.
    r = options_0(b, l + 1);
    r = r && options_1(b, l + 1);
    r = r && options_2(b, l + 1);
    r = r && options_3(b, l + 1);
    r = r && options_4(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ ORAP_FORCE ]
  private static boolean options_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "options_0")) return false;
    OraPlusGeneratedParserUtil.consumeToken(b, OraPlusTypes.ORAP_FORCE);
    return true;
  }

  // [ ORAP_RESTRICT ]
  private static boolean options_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "options_1")) return false;
    OraPlusGeneratedParserUtil.consumeToken(b, OraPlusTypes.ORAP_RESTRICT);
    return true;
  }

  // [ ORAP_PFILE ORAP_OP_EQ file_name_ext ]
  private static boolean options_2(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "options_2")) return false;
    // The result is ignored. If ORAP_PFILE is not followed by = and a file name, the section rolls
    // back over ORAP_PFILE as well, and the later parts see it unconsumed.
    options_2_0(b, l + 1);
    return true;
  }

  // ORAP_PFILE ORAP_OP_EQ file_name_ext
  private static boolean options_2_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "options_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    r = OraPlusGeneratedParserUtil.consumeTokens(b, 0, new IElementType[]{OraPlusTypes.ORAP_PFILE, OraPlusTypes.ORAP_OP_EQ});
    r = r && file_name_ext(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ ORAP_QUIET ]
  private static boolean options_3(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "options_3")) return false;
    OraPlusGeneratedParserUtil.consumeToken(b, OraPlusTypes.ORAP_QUIET);
    return true;
  }

  // [ ORAP_NOMOUNT | ORAP_MOUNT [ identifier ] | ORAP_OPEN [ open_options ] [ identifier ] ]
  private static boolean options_4(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "options_4")) return false;
    options_4_0(b, l + 1);
    return true;
  }

  // ORAP_NOMOUNT | ORAP_MOUNT [ identifier ] | ORAP_OPEN [ open_options ] [ identifier ]
  private static boolean options_4_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "options_4_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    // At most one mount mode is taken, and it is the last part of options. In "MOUNT OPEN", OPEN
    // is left unconsumed.
    r = OraPlusGeneratedParserUtil.consumeToken(b, OraPlusTypes.ORAP_NOMOUNT);
    if (!r) r = options_4_0_1(b, l + 1);
    if (!r) r = options_4_0_2(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_MOUNT [ identifier ]
  private static boolean options_4_0_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "options_4_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    r = OraPlusGeneratedParserUtil.consumeToken(b, OraPlusTypes.ORAP_MOUNT);
    r = r && options_4_0_1_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ identifier ]
  private static boolean options_4_0_1_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "options_4_0_1_1")) return false;
    OraPlusGeneratedParserUtil.consumeIdentifier(b, l + 1);
    return true;
  }

  // ORAP_OPEN [ open_options ] [ identifier ]
  private static boolean options_4_0_2(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "options_4_0_2")) return false;
    boolean r;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    r = OraPlusGeneratedParserUtil.consumeToken(b, OraPlusTypes.ORAP_OPEN);
    // Both tails are optional, so ORAP_OPEN alone is a complete match. open_options is tried
    // before the identifier.
    r = r && options_4_0_2_1(b, l + 1);
    r = r && options_4_0_2_2(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ open_options ]
  private static boolean options_4_0_2_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "options_4_0_2_1")) return false;
    open_options(b, l + 1);
    return true;
  }

  // [ identifier ]
  private static boolean options_4_0_2_2(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "options_4_0_2_2")) return false;
    OraPlusGeneratedParserUtil.consumeIdentifier(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ( ORAP_OP_NOT | ORAP_OP_DOLLAR ) followed by all tokens up to the next separator
  public static boolean os_command_statement(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "os_command_statement")) return false;
    // Cheap look-ahead before any marker is created. "<statement>" is the name used in the
    // expected-token error.
    if (!OraPlusGeneratedParserUtil.nextTokenIs(b, "<statement>", new IElementType[]{OraPlusTypes.ORAP_OP_DOLLAR, OraPlusTypes.ORAP_OP_NOT})) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b, l, 0, OraPlusTypes.ORAP_OS_COMMAND_STATEMENT, "<statement>");
    boolean r, p;
    r = os_command_statement_0(b, l + 1);
    // Pin after the leading ! or $. From here the statement node is kept even if the tail fails,
    // and exit_section_ reports an error instead of rolling back.
    p = r;
    // This runs only after ! or $ matched. The remaining tokens are taken for as long as
    // non_separator_parser_ accepts them, so the command text needs no grammar of its own.
    r = r && OraPlusGeneratedParserUtil.consumeAllTokensUpTo(b, l + 1, non_separator_parser_, true);
    OraPlusGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // A pinned statement counts as parsed, so callers do not try other statement rules on the same
    // tokens.
    return r || p;
  }

  // ORAP_OP_NOT | ORAP_OP_DOLLAR
  private static boolean os_command_statement_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "os_command_statement_0")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, OraPlusTypes.ORAP_OP_NOT);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, OraPlusTypes.ORAP_OP_DOLLAR);
    return r;
  }

  /* ********************************************************** */
  // ORAP_NOPARALLEL | ORAP_PARALLEL [ number ]
  static boolean parallel_clause(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "parallel_clause")) return false;
    // Fails before creating a marker unless the next token is ORAP_NOPARALLEL or ORAP_PARALLEL.
    if (!OraPlusGeneratedParserUtil.nextTokenIs(b, "", new IElementType[]{OraPlusTypes.ORAP_NOPARALLEL, OraPlusTypes.ORAP_PARALLEL})) return false;
    boolean r;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    r = OraPlusGeneratedParserUtil.consumeToken(b, OraPlusTypes.ORAP_NOPARALLEL);
    if (!r) r = parallel_clause_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_PARALLEL [ number ]
  private static boolean parallel_clause_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "parallel_clause_1")) return false;
    boolean r;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    r = OraPlusGeneratedParserUtil.consumeToken(b, OraPlusTypes.ORAP_PARALLEL);
    r = r && parallel_clause_1_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ number ]
  private static boolean parallel_clause_1_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "parallel_clause_1_1")) return false;
    // The number is optional, so PARALLEL without a number still matches.
    OraPlusGeneratedParserUtil.parseNumber(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ( ORAP_TABLESPACE tablespace_list | ORAP_DATAFILE file_name_or_number ( ORAP_COMMA file_name_or_number ) * ) | ORAP_STANDBY ( ORAP_TABLESPACE tablespace_list | ORAP_DATAFILE file_name_or_number ( ORAP_COMMA file_name_or_number ) * ) ORAP_UNTIL [ ORAP_CONSISTENT ORAP_WITH ] ORAP_CONTROLFILE
  static boolean partial_database_recovery(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "partial_database_recovery")) return false;
    boolean r;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    // The plain form is tried first. The standby form starts with ORAP_STANDBY, so the two never
    // compete for the same first token.
    r = partial_database_recovery_0(b, l + 1);
    if (!r) r = partial_database_recovery_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_TABLESPACE tablespace_list | ORAP_DATAFILE file_name_or_number ( ORAP_COMMA file_name_or_number ) *
  private static boolean partial_database_recovery_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "partial_database_recovery_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    r = partial_database_recovery_0_0(b, l + 1);
    if (!r) r = partial_database_recovery_0_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_TABLESPACE tablespace_list
  private static boolean partial_database_recovery_0_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "partial_database_recovery_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    r = OraPlusGeneratedParserUtil.consumeToken(b, OraPlusTypes.ORAP_TABLESPACE);
    r = r && tablespace_list(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_DATAFILE file_name_or_number ( ORAP_COMMA file_name_or_number ) *
  private static boolean partial_database_recovery_0_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "partial_database_recovery_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    r = OraPlusGeneratedParserUtil.consumeToken(b, OraPlusTypes.ORAP_DATAFILE);
    r = r && partial_database_recovery_0_1_1(b, l + 1);
    r = r && partial_database_recovery_0_1_2(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ( file_name_or_number )
  private static boolean partial_database_recovery_0_1_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "partial_database_recovery_0_1_1")) return false;
    boolean r;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    r = file_name_or_number(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ( ORAP_COMMA file_name_or_number ) *
  private static boolean partial_database_recovery_0_1_2(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "partial_database_recovery_0_1_2")) return false;
    // c records where the last matched item ended.
    int c = OraPlusGeneratedParserUtil.current_position_(b);
    while (true) {
      // A failed item rolls back its own section. In "DATAFILE 4," followed by something that is
      // neither a file name nor a number, the comma stays unconsumed and the list ends at 4.
      if (!partial_database_recovery_0_1_2_0(b, l + 1)) break;
      // Stops the loop if an item matched without moving the builder, which would otherwise repeat
      // forever. c is reset after each round, so the check compares against the end of the
      // previous item.
      if (!OraPlusGeneratedParserUtil.empty_element_parsed_guard_(b, "partial_database_recovery_0_1_2", c)) break;
      c = OraPlusGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ORAP_COMMA file_name_or_number
  private static boolean partial_database_recovery_0_1_2_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "partial_database_recovery_0_1_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    r = OraPlusGeneratedParserUtil.consumeToken(b, OraPlusTypes.ORAP_COMMA);
    r = r && file_name_or_number(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_STANDBY ( ORAP_TABLESPACE tablespace_list | ORAP_DATAFILE file_name_or_number ( ORAP_COMMA file_name_or_number ) * ) ORAP_UNTIL [ ORAP_CONSISTENT ORAP_WITH ] ORAP_CONTROLFILE
  private static boolean partial_database_recovery_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "partial_database_recovery_1")) return false;
    boolean r;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    r = OraPlusGeneratedParserUtil.consumeToken(b, OraPlusTypes.ORAP_STANDBY);
    r = r && partial_database_recovery_1_1(b, l + 1);
    // ORAP_UNTIL and ORAP_CONTROLFILE are required in the standby form. Missing either rolls back
    // the whole form, including ORAP_STANDBY.
    r = r && OraPlusGeneratedParserUtil.consumeToken(b, OraPlusTypes.ORAP_UNTIL);
    r = r && partial_database_recovery_1_3(b, l + 1);
    r = r && OraPlusGeneratedParserUtil.consumeToken(b, OraPlusTypes.ORAP_CONTROLFILE);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_TABLESPACE tablespace_list | ORAP_DATAFILE file_name_or_number ( ORAP_COMMA file_name_or_number ) *
  private static boolean partial_database_recovery_1_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "partial_database_recovery_1_1")) return false;
    boolean r;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    r = partial_database_recovery_1_1_0(b, l + 1);
    if (!r) r = partial_database_recovery_1_1_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_TABLESPACE tablespace_list
  private static boolean partial_database_recovery_1_1_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "partial_database_recovery_1_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    r = OraPlusGeneratedParserUtil.consumeToken(b, OraPlusTypes.ORAP_TABLESPACE);
    r = r && tablespace_list(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_DATAFILE file_name_or_number ( ORAP_COMMA file_name_or_number ) *
  private static boolean partial_database_recovery_1_1_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "partial_database_recovery_1_1_1")) return false;
    boolean r;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    r = OraPlusGeneratedParserUtil.consumeToken(b, OraPlusTypes.ORAP_DATAFILE);
    r = r && partial_database_recovery_1_1_1_1(b, l + 1);
    r = r && partial_database_recovery_1_1_1_2(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ( file_name_or_number )
  private static boolean partial_database_recovery_1_1_1_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "partial_database_recovery_1_1_1_1")) return false;
    boolean r;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    r = file_name_or_number(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ( ORAP_COMMA file_name_or_number ) *
  private static boolean partial_database_recovery_1_1_1_2(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "partial_database_recovery_1_1_1_2")) return false;
    int c = OraPlusGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!partial_database_recovery_1_1_1_2_0(b, l + 1)) break;
      if (!OraPlusGeneratedParserUtil.empty_element_parsed_guard_(b, "partial_database_recovery_1_1_1_2", c)) break;
      c = OraPlusGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ORAP_COMMA file_name_or_number
  private static boolean partial_database_recovery_1_1_1_2_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "partial_database_recovery_1_1_1_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    r = OraPlusGeneratedParserUtil.consumeToken(b, OraPlusTypes.ORAP_COMMA);
    r = r && file_name_or_number(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ ORAP_CONSISTENT ORAP_WITH ]
  private static boolean partial_database_recovery_1_3(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "partial_database_recovery_1_3")) return false;
    // parseTokens takes both tokens or neither. A lone ORAP_CONSISTENT is left in place, and the
    // ORAP_CONTROLFILE check after it then fails.
    OraPlusGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{OraPlusTypes.ORAP_CONSISTENT, OraPlusTypes.ORAP_WITH});
    return true;
  }

  /* ********************************************************** */
  // ( ORAP_PASSWORD | ORAP_PASSW ) [ identifier ]
  public static boolean password_statement(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "password_statement")) return false;
    if (!OraPlusGeneratedParserUtil.nextTokenIs(b, "<statement>", new IElementType[]{OraPlusTypes.ORAP_PASSW, OraPlusTypes.ORAP_PASSWORD})) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b, l, 0, OraPlusTypes.ORAP_PASSWORD_STATEMENT, "<statement>");
    boolean r, p;
    r = password_statement_0(b, l + 1);
    // Pinned after the keyword. The identifier is optional, so once PASSWORD or PASSW is seen the
    // statement always succeeds.
    p = r;
    r = r && password_statement_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_PASSWORD | ORAP_PASSW
  private static boolean password_statement_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "password_statement_0")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, OraPlusTypes.ORAP_PASSWORD);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, OraPlusTypes.ORAP_PASSW);
    return r;
  }

  // [ identifier ]
  private static boolean password_statement_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "password_statement_1")) return false;
    OraPlusGeneratedParserUtil.consumeIdentifier(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // consume_non_ws
  public static boolean path_literal(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "path_literal")) return false;
    // Unlike the helper rules, this section carries ORAP_PATH_LITERAL, so a match becomes a path
    // literal node. "<path literal>" names it in error messages.
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b, l, 0, OraPlusTypes.ORAP_PATH_LITERAL, "<path literal>");
    boolean r;
    r = consume_non_ws(b, l + 1);
    // Pin is false: if consume_non_ws fails, nothing is kept and the builder returns to where the
    // literal would have started.
    OraPlusGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // pause keyword ( ORAP_PAU | ORAP_PAUSE ), then the rest of the statement
  public static boolean pause_statement(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "pause_statement")) return false;
    if (!OraPlusGeneratedParserUtil.nextTokenIs(b, "<statement>", new IElementType[]{OraPlusTypes.ORAP_PAU, OraPlusTypes.ORAP_PAUSE})) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b, l, 0, OraPlusTypes.ORAP_PAUSE_STATEMENT, "<statement>");
    boolean r, p;
    r = pause_statement_0(b, l + 1);
    // Same pinning as os_command_statement. After PAU or PAUSE, a failure in the rest still leaves
    // a pause statement node.
    p = r;
    r = r && pause_statement_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }


  /* ********************************************************** */
  // 'pause'
  //     | 'pau'
  private static boolean pause_statement_0(PsiBuilder b, int l) {
    // Fails once the nesting depth l passes the guard's limit, which keeps malformed input from
    // overflowing the stack.
    if (!recursion_guard_(b, l, "pause_statement_0")) return false;
    boolean r;
    r = consumeToken(b, OraPlusTypes.ORAP_PAUSE);
    if (!r) r = consumeToken(b, OraPlusTypes.ORAP_PAU);
    return r;
  }

  // all tokens up to a separator
  private static boolean pause_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pause_statement_1")) return false;
    // The result is ignored, so pause succeeds with or without trailing text.
    consumeAllTokensUpTo(b, l+1, non_separator_parser_, true);
    return true;
  }

  /* ********************************************************** */
  // ('print' | 'pri') variable_reference*
  public static boolean print_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "print_statement")) return false;
    // Cheap look-ahead. It returns before any marker is created unless the next token is 'print'
    // or 'pri', and it records "<statement>" as the expected item for error messages.
    if (!nextTokenIs(b, "<statement>", OraPlusTypes.ORAP_PRI, OraPlusTypes.ORAP_PRINT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, OraPlusTypes.ORAP_PRINT_STATEMENT, "<statement>");
    r = print_statement_0(b, l + 1);
    // Pin = 1. Once the keyword is consumed, the PRINT_STATEMENT node is kept even if the rest
    // fails, and r || p tells the caller it matched, so no other statement is tried.
    p = r; // pin = 1
    r = r && print_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'print'
  //     | 'pri'
  private static boolean print_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "print_statement_0")) return false;
    boolean r;
    r = consumeToken(b, OraPlusTypes.ORAP_PRINT);
    if (!r) r = consumeToken(b, OraPlusTypes.ORAP_PRI);
    return r;
  }

  // variable_reference*
  private static boolean print_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "print_statement_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE)) break;
      // This is the same no-progress guard. Zero references are allowed, so the method always
      // returns true.
      if (!empty_element_parsed_guard_(b, "print_statement_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // 'bold'
  //     | 'center'
  //     | 'ce'
  //     | 'col' number
  //     | 'format' format_value
  //     | 'left'
  //     | 'le'
  //     | 'right'
  //     | 'r'
  //     | ('skip' | 's') number?
  //     | 'tab' number
  static boolean printspec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, OraPlusTypes.ORAP_BOLD);
    if (!r) r = consumeToken(b, OraPlusTypes.ORAP_CENTER);
    if (!r) r = consumeToken(b, OraPlusTypes.ORAP_CE);
    if (!r) r = printspec_3(b, l + 1);
    if (!r) r = printspec_4(b, l + 1);
    if (!r) r = consumeToken(b, OraPlusTypes.ORAP_LEFT);
    if (!r) r = consumeToken(b, OraPlusTypes.ORAP_LE);
    if (!r) r = consumeToken(b, OraPlusTypes.ORAP_RIGHT);
    if (!r) r = consumeToken(b, OraPlusTypes.ORAP_R);
    if (!r) r = printspec_9(b, l + 1);
    if (!r) r = printspec_10(b, l + 1);
    // On failure the marker rolls back every token consumed by a partial alternative.
    exit_section_(b, m, null, r);
    return r;
  }

  // 'col' number
  private static boolean printspec_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, OraPlusTypes.ORAP_COL);
    // Unlike 'skip', 'col' and 'tab' require a number. Without one, the section rolls back and the
    // next alternative is tried.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'format' format_value
  private static boolean printspec_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, OraPlusTypes.ORAP_FORMAT);
    r = r && format_value(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('skip' | 's') number?
  private static boolean printspec_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_9")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = printspec_9_0(b, l + 1);
    r = r && printspec_9_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'skip'
  //     | 's'
  private static boolean printspec_9_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_9_0")) return false;
    boolean r;
    r = consumeToken(b, OraPlusTypes.ORAP_SKIP);
    if (!r) r = consumeToken(b, OraPlusTypes.ORAP_S);
    return r;
  }

  // number?
  private static boolean printspec_9_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_9_1")) return false;
    // The number is optional. 's' alone is accepted, so this step never fails.
    parseNumber(b, l + 1);
    return true;
  }

  // 'tab' number
  private static boolean printspec_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_10")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, OraPlusTypes.ORAP_TAB);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !printspec_cond (string+ | variable_reference)
  static boolean printspec_arg(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_arg")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = printspec_arg_0(b, l + 1);
    r = r && printspec_arg_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !printspec_cond
  private static boolean printspec_arg_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_arg_0")) return false;
    // The _NOT_ section is a negative look-ahead. Any keyword consumed by printspec_cond is rolled
    // back, so "bold center" parses as two clauses instead of taking 'center' as an argument of
    // 'bold'.
    Marker m = enter_section_(b, l, _NOT_);
    // 'on' and 'off' are excluded here as well, although printspec never starts with them.
    boolean r = !printspec_cond(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // string+ | variable_reference
  private static boolean printspec_arg_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_arg_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The string run is tried before the variable reference. Adjacent strings such as 'a' 'b' form
    // one argument.
    r = printspec_arg_1_0(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // string+
  private static boolean printspec_arg_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_arg_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseString(b, l + 1);
    // The loop runs only if the first string matched, which gives "one or more".
    while (r) {
      int c = current_position_(b);
      if (!parseString(b, l + 1)) break;
      // This stops the loop if an iteration advanced no tokens. Without it, an empty match would
      // repeat forever.
      if (!empty_element_parsed_guard_(b, "printspec_arg_1_0", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // printspec printspec_arg?
  static boolean printspec_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = printspec(b, l + 1);
    r = r && printspec_clause_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // printspec_arg?
  private static boolean printspec_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_clause_1")) return false;
    printspec_arg(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'bold'
  //     | 'center'
  //     | 'ce'
  //     | 'col'
  //     | 'format'
  //     | 'left'
  //     | 'le'
  //     | 'right'
  //     | 'r'
  //     | 'skip'
  //     | 's'
  //     | 'tab'
  //     | 'on'
  //     | 'off'
  static boolean printspec_cond(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_cond")) return false;
    boolean r;
    r = consumeToken(b, OraPlusTypes.ORAP_BOLD);
    if (!r) r = consumeToken(b, OraPlusTypes.ORAP_CENTER);
    if (!r) r = consumeToken(b, OraPlusTypes.ORAP_CE);
    if (!r) r = consumeToken(b, OraPlusTypes.ORAP_COL);
    if (!r) r = consumeToken(b, OraPlusTypes.ORAP_FORMAT);
    if (!r) r = consumeToken(b, OraPlusTypes.ORAP_LEFT);
    if (!r) r = consumeToken(b, OraPlusTypes.ORAP_LE);
    if (!r) r = consumeToken(b, OraPlusTypes.ORAP_RIGHT);
    if (!r) r = consumeToken(b, OraPlusTypes.ORAP_R);
    if (!r) r = consumeToken(b, OraPlusTypes.ORAP_SKIP);
    if (!r) r = consumeToken(b, OraPlusTypes.ORAP_S);
    if (!r) r = consumeToken(b, OraPlusTypes.ORAP_TAB);
    if (!r) r = consumeToken(b, OraPlusTypes.ORAP_ON);
    if (!r) r = consumeToken(b, OraPlusTypes.ORAP_OFF);
    return r;
  }

  /* ********************************************************** */
  // ('prompt' | 'pro') (string | tokens up to a separator)?
  public static boolean promt_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "promt_statement")) return false;
    if (!nextTokenIs(b, "<statement>", OraPlusTypes.ORAP_PRO, OraPlusTypes.ORAP_PROMPT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, OraPlusTypes.ORAP_PROMT_STATEMENT, "<statement>");
    r = promt_statement_0(b, l + 1);
    // Same pin rule as print_statement. A bare 'prompt' is a complete statement, because the
    // argument part is optional.
    p = r; // pin = 1
    r = r && promt_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'prompt'
  //     | 'pro'
  private static boolean promt_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "promt_statement_0")) return false;
    boolean r;
    r = consumeToken(b, OraPlusTypes.ORAP_PROMPT);
    if (!r) r = consumeToken(b, OraPlusTypes.ORAP_PRO);
    return r;
  }

  // (string | tokens up to a separator)?
  private static boolean promt_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "promt_statement_1")) return false;
    promt_statement_1_0(b, l + 1);
    return true;
  }

  // string | tokens up to a separator
  private static boolean promt_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "promt_statement_1_0")) return false;
    Marker m = enter_section_(b);
    // A single string literal is preferred. Otherwise everything up to the next separator is
    // swallowed. If neither applies, the section rolls back and the optional wrapper still
    // succeeds.
    boolean r = parseString(b, l + 1);
    if (!r) r = consumeAllTokensUpTo(b, l + 1, non_separator_parser_, true);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // number ident_or_var ident_or_var? ('/' ident_or_var)? ('@' ident_or_var)?
  static boolean proxy_(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "proxy_")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Fixed order: a number, one or two ident_or_var, then optional '/' and '@' parts. The '/'
    // part must come before the '@' part.
    r = parseNumber(b, l + 1);
    r = r && ident_or_var(b, l + 1);
    r = r && proxy__2(b, l + 1);
    r = r && proxy__3(b, l + 1);
    r = r && proxy__4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ident_or_var?
  private static boolean proxy__2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "proxy__2")) return false;
    ident_or_var(b, l + 1);
    return true;
  }

  // ('/' ident_or_var)?
  private static boolean proxy__3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "proxy__3")) return false;
    proxy__3_0(b, l + 1);
    return true;
  }

  // '/' ident_or_var
  private static boolean proxy__3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "proxy__3_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, OraPlusTypes.ORAP_OP_DIV);
    r = r && ident_or_var(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('@' ident_or_var)?
  private static boolean proxy__4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "proxy__4")) return false;
    proxy__4_0(b, l + 1);
    return true;
  }

  // '@' ident_or_var
  private static boolean proxy__4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "proxy__4_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, OraPlusTypes.ORAP_OP_AT);
    r = r && ident_or_var(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // recover_clause_0+
  static boolean recover_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause")) return false;
    var $ = true;
    Marker m = enter_section_(b);
    // Requires one or more recover_clause_0 items in any order. The loop ends on the first item
    // that fails or consumes nothing.
    $ = recover_clause_0(b, l + 1);
    while ($) {
      var c = current_position_(b);
      if (!recover_clause_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "recover_clause", c)) break;
    }
    exit_section_(b, m, null, $);
    return $;
  }

  private static boolean recover_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0")) return false;
    var $ = true;
    Marker m = enter_section_(b);
    $ = recover_clause_0_0(b, l + 1);
    if (!$) $ = recover_clause_0_1(b, l + 1);
    if (!$) $ = consumeToken(b, OraPlusTypes.ORAP_NOTIMEOUT);
    if (!$) $ = consumeToken(b, OraPlusTypes.ORAP_NODELAY);
    // parseTokens with pin 1 accepts the sequence once the first token matches. A missing 'delay'
    // is reported as an error instead of failing the alternative.
    if (!$) $ = parseTokens(b, 1, OraPlusTypes.ORAP_DEFAULT, OraPlusTypes.ORAP_DELAY);
    if (!$) $ = recover_clause_0_5(b, l + 1);
    if (!$) $ = recover_clause_0_6(b, l + 1);
    if (!$) $ = recover_clause_0_7(b, l + 1);
    // Same pin rule as above: 'no' alone commits to this alternative.
    if (!$) $ = parseTokens(b, 1, OraPlusTypes.ORAP_NO, OraPlusTypes.ORAP_EXPIRE);
    if (!$) $ = parallel_clause(b,l + 1);
    // Same pin rule: after 'using', missing 'current' or 'logfile' tokens become errors.
    if (!$) $ = parseTokens(b, 1, OraPlusTypes.ORAP_USING, OraPlusTypes.ORAP_CURRENT, OraPlusTypes.ORAP_LOGFILE);
    if (!$) $ = recover_clause_0_11(b, l + 1);
    if (!$) $ = recover_clause_0_12(b, l + 1);
    exit_section_(b, m, null, $);
    return $;
  }

  // 'disconnect' ('from' 'session')?
  private static boolean recover_clause_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_0")) return false;
    boolean $, p;
    Marker m = enter_section_(b, l, _NONE_);
    $ = consumeToken(b, OraPlusTypes.ORAP_DISCONNECT);
    // Once 'disconnect' is consumed, this alternative is committed and later alternatives are not
    // tried.
    p = $; // pin = 1
    $ = $ && recover_clause_0_0_1(b, l + 1);
    exit_section_(b, l, m, $, p, null);
    return $ || p;
  }

  // ('from' 'session')?
  private static boolean recover_clause_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_0_1")) return false;
    // The result is ignored. A 'from' without 'session' is reported by parseTokens, but the clause
    // still matches.
    parseTokens(b, 1, OraPlusTypes.ORAP_FROM, OraPlusTypes.ORAP_SESSION);
    return true;
  }

  // 'timeout' number
  private static boolean recover_clause_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_1")) return false;
    Marker m;
    boolean $, p;
    m = enter_section_(b, l, _NONE_);
    $ = consumeToken(b, OraPlusTypes.ORAP_TIMEOUT);
    // 'timeout' without a number still counts as matched, with an error, because of the pin.
    p = $; // pin = 1
    $ = $ && parseNumber(b, l + 1);
    exit_section_(b, l, m, $, p, null);
    return $ || p;
  }


  // DELAY <<number>>
  private static boolean recover_clause_0_5(PsiBuilder b, int l) {
    // Stops the descent when nesting gets too deep, so a deeply nested input fails this rule
    // instead of overflowing the stack.
    if (!recursion_guard_(b, l, "recover_clause_0_5")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ORAP_DELAY);
    // DELAY alone pins the clause, so "DELAY" with no number is kept as this clause with an error
    // rather than rolled back.
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returns true once DELAY matched, even when the number is missing, so the caller's
    // alternatives do not retry this input.
    return r || p;
  }

  // NEXT <<number>>
  private static boolean recover_clause_0_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_6")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ORAP_NEXT);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EXPIRE <<number>>
  private static boolean recover_clause_0_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_7")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ORAP_EXPIRE);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // UNTIL CHANGE <<number>>
  private static boolean recover_clause_0_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_11")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    // Pin 1 in consumeTokens commits after UNTIL, so a missing CHANGE is reported rather than
    // undoing UNTIL.
    r = consumeTokens(b, 1, ORAP_UNTIL, ORAP_CHANGE);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // THROUGH ( ALL ( ARCHIVELOG | SWITCHOVER ) | ( LAST | NEXT ) SWITCHOVER | ( THREAD <<number>> )? SEQUENCE <<number>> )
  private static boolean recover_clause_0_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_12")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ORAP_THROUGH);
    p = r; // pin = 1
    r = r && recover_clause_0_12_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALL ( ARCHIVELOG | SWITCHOVER ) | ( LAST | NEXT ) SWITCHOVER | ( THREAD <<number>> )? SEQUENCE <<number>>
  private static boolean recover_clause_0_12_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_12_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = recover_clause_0_12_1_0(b, l + 1);
    // Alternatives are tried in order and the first true result wins. A pinned alternative returns
    // true once its first token matches, so "ALL" with a bad word after it never falls through to
    // the next one.
    if (!r) r = recover_clause_0_12_1_1(b, l + 1);
    // The optional THREAD part always returns true once it runs, so this branch always pins and
    // takes any remaining input after THROUGH. It has to stay last, or the branches after it could
    // never be reached.
    if (!r) r = recover_clause_0_12_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL ( ARCHIVELOG | SWITCHOVER )
  private static boolean recover_clause_0_12_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_12_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ORAP_ALL);
    p = r; // pin = 1
    r = r && recover_clause_0_12_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ARCHIVELOG | SWITCHOVER
  private static boolean recover_clause_0_12_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_12_1_0_1")) return false;
    boolean r;
    r = consumeToken(b, ORAP_ARCHIVELOG);
    if (!r) r = consumeToken(b, ORAP_SWITCHOVER);
    return r;
  }

  // ( LAST | NEXT ) SWITCHOVER
  private static boolean recover_clause_0_12_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_12_1_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    r = recover_clause_0_12_1_1_0(b, l + 1);
    p = r; // pin = 1
    r = r && consumeToken(b, ORAP_SWITCHOVER);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LAST | NEXT
  private static boolean recover_clause_0_12_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_12_1_1_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_LAST);
    if (!r) r = consumeToken(b, ORAP_NEXT);
    return r;
  }

  // ( THREAD <<number>> )? SEQUENCE <<number>>
  private static boolean recover_clause_0_12_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_12_1_2")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    r = recover_clause_0_12_1_2_0(b, l + 1);
    p = r; // pin = 1
    // report_error_ records a missing SEQUENCE but lets parsing go on.
    r = r && report_error_(b, consumeToken(b, ORAP_SEQUENCE));
    // The number is still parsed after a missing SEQUENCE so it stays inside this clause, while r
    // stays false to carry the failure to exit_section_.
    r = p && parseNumber(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ( THREAD <<number>> )?
  private static boolean recover_clause_0_12_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_12_1_2_0")) return false;
    recover_clause_0_12_1_2_0_0(b, l + 1);
    return true;
  }

  // THREAD <<number>>
  private static boolean recover_clause_0_12_1_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_12_1_2_0_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ORAP_THREAD);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // RECOVER ( <<general>> | <<managed>> | BEGIN BACKUP | END BACKUP )
  public static boolean recover_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_statement")) return false;
    // A cheap check of the first token before any marker is opened. "<statement>" is the name
    // shown in the "expected" message when it fails.
    if (!nextTokenIs(b, "<statement>", ORAP_RECOVER)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0, ORAP_RECOVER_STATEMENT, "<statement>");
    r = consumeToken(b, ORAP_RECOVER);
    p = r; // pin = 1
    r = r && recover_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <<general>> | <<managed>> | BEGIN BACKUP | END BACKUP
  private static boolean recover_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_statement_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = general(b, l + 1);
    if (!r) r = managed(b, l + 1);
    // Pin 0 means both words must match; a lone BEGIN or END fails this branch and the section
    // rolls back.
    if (!r) r = parseTokens(b, 0, ORAP_BEGIN, ORAP_BACKUP);
    if (!r) r = parseTokens(b, 0, ORAP_END, ORAP_BACKUP);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PAGE? ( <<on_off>> | <<printspec_clause>>* )?
  static boolean rep_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rep_tail")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // Both parts are optional and always return true, so rep_tail always succeeds, possibly after
    // consuming nothing.
    r = rep_tail_0(b, l + 1);
    r = r && rep_tail_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PAGE?
  private static boolean rep_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rep_tail_0")) return false;
    consumeToken(b, ORAP_PAGE);
    return true;
  }

  // ( <<on_off>> | <<printspec_clause>>* )?
  private static boolean rep_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rep_tail_1")) return false;
    rep_tail_1_0(b, l + 1);
    return true;
  }

  // <<on_off>> | <<printspec_clause>>*
  private static boolean rep_tail_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rep_tail_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // on_off must come first: the repeated printspec_clause branch succeeds even on zero matches,
    // so anything placed after it would never be tried.
    r = on_off(b, l + 1);
    if (!r) r = rep_tail_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<printspec_clause>>*
  private static boolean rep_tail_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rep_tail_1_0_1")) return false;
    int c = current_position_(b);
    do {
      if (!printspec_clause(b, l + 1)) break;
      // Leaves the loop if an iteration consumed no tokens; without this a clause that matches
      // empty input would loop forever.
      if (!empty_element_parsed_guard_(b, "rep_tail_1_0_1", c)) break;
      c = current_position_(b);
    } while (true);
    return true;
  }

  /* ********************************************************** */
  // ( REPFOOTER | REPF ) rep_tail?
  public static boolean repfooter_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repfooter_statement")) return false;
    if (!nextTokenIs(b, "<statement>", ORAP_REPF, ORAP_REPFOOTER)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0, ORAP_REPFOOTER_STATEMENT, "<statement>");
    // Either keyword spelling pins the statement, so "REPF" with an unparsable tail still yields a
    // REPFOOTER node.
    r = repfooter_statement_0(b, l + 1);
    p = r; // pin = 1
    r = r && repfooter_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // REPFOOTER | REPF
  private static boolean repfooter_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repfooter_statement_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_REPFOOTER);
    if (!r) r = consumeToken(b, ORAP_REPF);
    return r;
  }

  // rep_tail?
  private static boolean repfooter_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repfooter_statement_1")) return false;
    rep_tail(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ( REPHEADER | REPH ) rep_tail?
  public static boolean repheader_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repheader_statement")) return false;
    if (!nextTokenIs(b, "<statement>", ORAP_REPH, ORAP_REPHEADER)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0, ORAP_REPHEADER_STATEMENT, "<statement>");
    r = repheader_statement_0(b, l + 1);
    p = r; // pin = 1
    r = r && repheader_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // REPHEADER | REPH
  private static boolean repheader_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repheader_statement_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_REPHEADER);
    if (!r) r = consumeToken(b, ORAP_REPH);
    return r;
  }

  // rep_tail?
  private static boolean repheader_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repheader_statement_1")) return false;
    rep_tail(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ROW | REPORT | <<column_ref_or_expr>>
  static boolean report_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "report_element")) return false;
    boolean r;
    r = consumeToken(b, ORAP_ROW);
    if (!r) r = consumeToken(b, ORAP_REPORT);
    // ROW and REPORT are checked as keywords before the general expression, so they are never
    // parsed as column references.
    if (!r) r = column_ref_or_expr(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // <<dot_statement>> | <<os_command_statement>> | <<at_statement>> | <<accept_statement>> | <<append_statement>>
  //     | <<archive_statement>> | <<attribute_statement>> | <<break_statement>> | <<btitle_statement>> | <<change_statement>>
  //     | <<clear_statement>> | <<column_statement>> | <<compute_statement>> | <<connect_statement>> | <<copy_statement>>
  //     | <<del_statement>> | <<define_statement>> | <<describe_statement>> | <<disconnect_statement>> | <<edit_statement>>
  //     | <<execute_statement>> | <<exit_statement>> | <<get_statement>> | <<help_statement>> | <<host_statement>>
  //     | <<input_statement>> | <<list_statement>> | <<password_statement>> | <<pause_statement>> | <<print_statement>>
  //     | <<promt_statement>> | <<recover_statement>> | <<repfooter_statement>> | <<repheader_statement>> | <<run_statement>>
  //     | <<save_statement>> | <<set_statement>> | <<show_statement>> | <<shutdown_statement>> | <<spool_statement>>
  //     | <<start_statement>> | <<startup_statement>> | <<store_statement>> | <<timing_statement>> | <<ttitle_statement>>
  //     | <<undefine_statement>> | <<variable_statement>> | <<whenever_oserror_statement>> | <<whenever_sqlerror_statement>>
  //     | <<xquery_statement>>
  static boolean root_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "root_statement")) return false;
    boolean r;
    // No element type is given, so a match adds no node of its own; the statement's own node is
    // the result. Order decides which rule claims a shared leading token, because the first
    // success wins.
    PsiBuilder.Marker m = enter_section_(b, l, 0, null, "<statement>");
    r = dot_statement(b, l + 1);
    if (!r) r = os_command_statement(b, l + 1);
    if (!r) r = at_statement(b, l + 1);
    if (!r) r = accept_statement(b, l + 1);
    if (!r) r = append_statement(b, l + 1);
    if (!r) r = archive_statement(b, l + 1);
    if (!r) r = attribute_statement(b, l + 1);
    if (!r) r = break_statement(b, l + 1);
    if (!r) r = btitle_statement(b, l + 1);
    if (!r) r = change_statement(b, l + 1);
    if (!r) r = clear_statement(b, l + 1);
    if (!r) r = column_statement(b, l + 1);
    if (!r) r = compute_statement(b, l + 1);
    if (!r) r = connect_statement(b, l + 1);
    if (!r) r = copy_statement(b, l + 1);
    if (!r) r = del_statement(b, l + 1);
    if (!r) r = define_statement(b, l + 1);
    if (!r) r = describe_statement(b, l + 1);
    if (!r) r = disconnect_statement(b, l + 1);
    if (!r) r = edit_statement(b, l + 1);
    if (!r) r = execute_statement(b, l + 1);
    if (!r) r = exit_statement(b, l + 1);
    if (!r) r = get_statement(b, l + 1);
    if (!r) r = help_statement(b, l + 1);
    if (!r) r = host_statement(b, l + 1);
    if (!r) r = input_statement(b, l + 1);
    if (!r) r = list_statement(b, l + 1);
    if (!r) r = password_statement(b, l + 1);
    if (!r) r = pause_statement(b, l + 1);
    if (!r) r = print_statement(b, l + 1);
    if (!r) r = promt_statement(b, l + 1);
    if (!r) r = recover_statement(b, l + 1);
    if (!r) r = repfooter_statement(b, l + 1);
    if (!r) r = repheader_statement(b, l + 1);
    if (!r) r = run_statement(b, l + 1);
    if (!r) r = save_statement(b, l + 1);
    if (!r) r = set_statement(b, l + 1);
    if (!r) r = show_statement(b, l + 1);
    if (!r) r = shutdown_statement(b, l + 1);
    if (!r) r = spool_statement(b, l + 1);
    if (!r) r = start_statement(b, l + 1);
    if (!r) r = startup_statement(b, l + 1);
    if (!r) r = store_statement(b, l + 1);
    if (!r) r = timing_statement(b, l + 1);
    if (!r) r = ttitle_statement(b, l + 1);
    if (!r) r = undefine_statement(b, l + 1);
    if (!r) r = variable_statement(b, l + 1);
    if (!r) r = whenever_oserror_statement(b, l + 1);
    if (!r) r = whenever_sqlerror_statement(b, l + 1);
    if (!r) r = xquery_statement(b, l + 1);
    // Pin is false, so if no statement matches, everything consumed here is rolled back.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // <<root_statement>>*
  static boolean roots(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "roots")) return false;
    int c = current_position_(b);
    do {
      if (!root_statement(b, l + 1)) break;
      // Same progress check as in rep_tail_1_0_1: a statement that consumed nothing ends the loop.
      if (!empty_element_parsed_guard_(b, "roots", c)) break;
      c = current_position_(b);
    } while (true);
    // Always true; parsing stops at the first token that no statement accepts, which is left for
    // the caller.
    return true;
  }

  /* ********************************************************** */
  // RUN | R
  public static boolean run_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "run_statement")) return false;
    if (!nextTokenIs(b, "<statement>", ORAP_R, ORAP_RUN)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, 0, ORAP_RUN_STATEMENT, "<statement>");
    r = consumeToken(b, ORAP_RUN);
    if (!r) r = consumeToken(b, ORAP_R);
    // Not pinned: RUN and R are single tokens, so there is nothing after them to commit to.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ( SAVE | SAV ) save_statement_1 <<file_name_ext>> save_statement_3
  public static boolean save_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "save_statement")) return false;
    if (!nextTokenIs(b, "<statement>", ORAP_SAV, ORAP_SAVE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0, ORAP_SAVE_STATEMENT, "<statement>");
    r = save_statement_0(b, l + 1);
    p = r; // pin = 1
    // After SAVE or SAV, each later part is still parsed when an earlier one failed, so one
    // missing piece does not swallow the rest of the statement.
    r = r && report_error_(b, save_statement_1(b, l + 1));
    r = p && report_error_(b, file_name_ext(b, l + 1)) && r;
    // The last part is not wrapped in report_error_; its failure reaches exit_section_ through r.
    r = p && save_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SAVE | SAV
  private static boolean save_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "save_statement_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_SAVE);
    if (!r) r = consumeToken(b, ORAP_SAV);
    return r;
  }


  // FILE?
  private static boolean save_statement_1(PsiBuilder builder_, int level_) {
    // The optional FILE keyword: the result of consumeToken is ignored and true is returned, so an
    // absent keyword never fails the enclosing rule.
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "save_statement_1")) return false;
    consumeToken(builder_, ORAP_FILE);
    return true;
  }

  // file_mode?
  private static boolean save_statement_3(PsiBuilder builder_, int level_) {
    // Optional like FILE above: a missing or unparsable file_mode still returns true, and any
    // error handling is left to file_mode itself.
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "save_statement_3")) return false;
    file_mode(builder_, level_ + 1);
    return true;
  }

  // SET (set_variable)+
  public static boolean set_statement(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_statement")) return false;
    // Cheap look-ahead before any marker is created: anything but SET fails at once. "<statement>"
    // is the expected-item text used in the error message.
    if (!OraPlusGeneratedParserUtil.nextTokenIs(builder_, "<statement>", new IElementType[]{ORAP_SET})) return false;
    boolean result_ = false;
    // The section becomes an ORAP_SET_STATEMENT node only when result_ is true. The exit below
    // passes pinned = false, so a failed SET statement leaves no node and no consumed tokens.
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_, level_, 0, ORAP_SET_STATEMENT, "<statement>");
    result_ = consumeToken(builder_, ORAP_SET);
    // At least one set_variable must follow SET. A bare SET fails the whole statement.
    result_ = result_ && set_statement_1(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // (set_variable)+
  private static boolean set_statement_1(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_statement_1")) return false;
    boolean result_ = false;
    // Implements the "+" repetition. The first set_variable is mandatory and decides result_. The
    // loop only adds more matches and never turns result_ back to false.
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_);
    result_ = set_variable(builder_, level_ + 1);
    while (result_) {
      // The position is taken before each extra attempt so the guard can compare it with the
      // position after the attempt. A break ends the repetition but keeps the items already
      // parsed.
      int pos_ = OraPlusGeneratedParserUtil.current_position_(builder_);
      if (!set_variable(builder_, level_ + 1) || !OraPlusGeneratedParserUtil.empty_element_parsed_guard_(builder_, "set_statement_1", pos_)) break;
    }
    OraPlusGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // one of the alternatives set_variable_0 .. set_variable_68
  static boolean set_variable(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable")) return false;
    boolean result_ = false;
    // The section lets a failed choice roll back to where it started. A successful one keeps its
    // tokens without adding a node of its own.
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_);
    result_ = set_variable_0(builder_, level_ + 1);
    if (!result_) result_ = set_variable_1(builder_, level_ + 1);
    if (!result_) result_ = set_variable_2(builder_, level_ + 1);
    if (!result_) result_ = set_variable_3(builder_, level_ + 1);
    if (!result_) result_ = set_variable_4(builder_, level_ + 1);
    if (!result_) result_ = set_variable_5(builder_, level_ + 1);
    if (!result_) result_ = set_variable_6(builder_, level_ + 1);
    if (!result_) result_ = set_variable_7(builder_, level_ + 1);
    if (!result_) result_ = set_variable_8(builder_, level_ + 1);
    if (!result_) result_ = set_variable_9(builder_, level_ + 1);
    if (!result_) result_ = set_variable_10(builder_, level_ + 1);
    if (!result_) result_ = set_variable_11(builder_, level_ + 1);
    if (!result_) result_ = set_variable_12(builder_, level_ + 1);
    if (!result_) result_ = set_variable_13(builder_, level_ + 1);
    if (!result_) result_ = set_variable_14(builder_, level_ + 1);
    if (!result_) result_ = set_variable_15(builder_, level_ + 1);
    if (!result_) result_ = set_variable_16(builder_, level_ + 1);
    if (!result_) result_ = set_variable_17(builder_, level_ + 1);
    if (!result_) result_ = set_variable_18(builder_, level_ + 1);
    if (!result_) result_ = set_variable_19(builder_, level_ + 1);
    if (!result_) result_ = set_variable_20(builder_, level_ + 1);
    if (!result_) result_ = set_variable_21(builder_, level_ + 1);
    if (!result_) result_ = set_variable_22(builder_, level_ + 1);
    if (!result_) result_ = set_variable_23(builder_, level_ + 1);
    if (!result_) result_ = set_variable_24(builder_, level_ + 1);
    if (!result_) result_ = set_variable_25(builder_, level_ + 1);
    if (!result_) result_ = set_variable_26(builder_, level_ + 1);
    if (!result_) result_ = set_variable_27(builder_, level_ + 1);
    if (!result_) result_ = set_variable_28(builder_, level_ + 1);
    if (!result_) result_ = set_variable_29(builder_, level_ + 1);
    if (!result_) result_ = set_variable_30(builder_, level_ + 1);
    if (!result_) result_ = set_variable_31(builder_, level_ + 1);
    if (!result_) result_ = set_variable_32(builder_, level_ + 1);
    if (!result_) result_ = set_variable_33(builder_, level_ + 1);
    if (!result_) result_ = set_variable_34(builder_, level_ + 1);
    if (!result_) result_ = set_variable_35(builder_, level_ + 1);
    if (!result_) result_ = set_variable_36(builder_, level_ + 1);
    if (!result_) result_ = set_variable_37(builder_, level_ + 1);
    if (!result_) result_ = set_variable_38(builder_, level_ + 1);
    if (!result_) result_ = set_variable_39(builder_, level_ + 1);
    if (!result_) result_ = set_variable_40(builder_, level_ + 1);
    if (!result_) result_ = set_variable_41(builder_, level_ + 1);
    if (!result_) result_ = set_variable_42(builder_, level_ + 1);
    if (!result_) result_ = set_variable_43(builder_, level_ + 1);
    if (!result_) result_ = set_variable_44(builder_, level_ + 1);
    if (!result_) result_ = set_variable_45(builder_, level_ + 1);
    if (!result_) result_ = set_variable_46(builder_, level_ + 1);
    if (!result_) result_ = set_variable_47(builder_, level_ + 1);
    if (!result_) result_ = set_variable_48(builder_, level_ + 1);
    if (!result_) result_ = set_variable_49(builder_, level_ + 1);
    if (!result_) result_ = set_variable_50(builder_, level_ + 1);
    if (!result_) result_ = set_variable_51(builder_, level_ + 1);
    if (!result_) result_ = set_variable_52(builder_, level_ + 1);
    if (!result_) result_ = set_variable_53(builder_, level_ + 1);
    if (!result_) result_ = set_variable_54(builder_, level_ + 1);
    if (!result_) result_ = set_variable_55(builder_, level_ + 1);
    if (!result_) result_ = set_variable_56(builder_, level_ + 1);
    if (!result_) result_ = set_variable_57(builder_, level_ + 1);
    if (!result_) result_ = set_variable_58(builder_, level_ + 1);
    if (!result_) result_ = set_variable_59(builder_, level_ + 1);
    if (!result_) result_ = set_variable_60(builder_, level_ + 1);
    if (!result_) result_ = set_variable_61(builder_, level_ + 1);
    if (!result_) result_ = set_variable_62(builder_, level_ + 1);
    if (!result_) result_ = set_variable_63(builder_, level_ + 1);
    if (!result_) result_ = set_variable_64(builder_, level_ + 1);
    if (!result_) result_ = set_variable_65(builder_, level_ + 1);
    if (!result_) result_ = set_variable_66(builder_, level_ + 1);
    if (!result_) result_ = set_variable_67(builder_, level_ + 1);
    if (!result_) result_ = set_variable_68(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }
  // appinfokw
  //                   (
  //                     on_off
  //                     | value
  //                   )
  private static boolean set_variable_0(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_0")) return false;
    boolean result_ = false;
    // Every set_variable_N uses the same shape: a pinned section around keyword + value. Returning
    // result_ || pinned_ means "keyword seen" counts as a match. exit_section_ then reports the
    // missing or bad value as an error instead of backtracking.
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = set_variable_0_0(builder_, level_ + 1);
    boolean pinned_ = result_; // pin = 1
    result_ = result_ && set_variable_0_1(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean set_variable_0_0(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_0_0")) return false;
    boolean result_ = false;
    result_ = consumeToken(builder_, ORAP_APPINFO);
    // Accepts either the full keyword or its short form. The same pattern repeats in every *_0
    // helper below.
    if (!result_) result_ = consumeToken(builder_, ORAP_APPI);
    return result_;
  }

  // on_off | value
  private static boolean set_variable_0_1(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_0_1")) return false;
    boolean result_ = false;
    result_ = on_off(builder_, level_ + 1);
    // on_off is tried first, so value is used only when the token is not accepted as on_off.
    if (!result_) result_ = value(builder_, level_ + 1);
    return result_;
  }
  // (ARRAYSIZE | ARRAY) number
  private static boolean set_variable_1(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_1")) return false;
    boolean result_ = false;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = set_variable_1_0(builder_, level_ + 1);
    boolean pinned_ = result_; // pin = 1
    // Once ARRAYSIZE or ARRAY is consumed, a missing number is reported as an error. Other SET
    // variables are not tried in its place.
    result_ = result_ && parseNumber(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean set_variable_1_0(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_1_0")) return false;
    boolean result_ = false;
    result_ = consumeToken(builder_, ORAP_ARRAYSIZE);
    if (!result_) result_ = consumeToken(builder_, ORAP_ARRAY);
    return result_;
  }
  // ( AUTOCOMMIT | AUTO ) ( on_off | IMMEDIATE | IMM | number )
  private static boolean set_variable_2(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_2")) return false;
    boolean result_ = false;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = set_variable_2_0(builder_, level_ + 1);
    boolean pinned_ = result_; // pin = 1
    result_ = result_ && set_variable_2_1(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean set_variable_2_0(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_2_0")) return false;
    boolean result_ = false;
    result_ = consumeToken(builder_, ORAP_AUTOCOMMIT);
    if (!result_) result_ = consumeToken(builder_, ORAP_AUTO);
    return result_;
  }

  // on_off | IMMEDIATE | IMM | number
  private static boolean set_variable_2_1(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_2_1")) return false;
    boolean result_ = false;
    // This choice has its own section so that a partly consumed alternative, such as a number that
    // fails midway, is rolled back before the next one is tried.
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_);
    result_ = on_off(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, ORAP_IMMEDIATE);
    if (!result_) result_ = consumeToken(builder_, ORAP_IMM);
    if (!result_) result_ = parseNumber(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }
  // autoprint on_off
  private static boolean set_variable_3(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_3")) return false;
    boolean result_ = false;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = set_variable_3_0(builder_, level_ + 1);
    boolean pinned_ = result_; // pin = 1
    result_ = result_ && on_off(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean set_variable_3_0(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_3_0")) return false;
    boolean result_ = false;
    result_ = consumeToken(builder_, ORAP_AUTOPRINT);
    if (!result_) result_ = consumeToken(builder_, ORAP_AUTOP);
    return result_;
  }
  // AUTORECOVERY on_off?
  private static boolean set_variable_4(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_4")) return false;
    boolean result_ = false;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = consumeToken(builder_, ORAP_AUTORECOVERY);
    boolean pinned_ = result_; // pin = 1
    result_ = result_ && set_variable_4_1(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }
  // on_off?
  private static boolean set_variable_4_1(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_4_1")) return false;
    // The value is optional, so AUTORECOVERY alone is a complete item, and the helper always
    // returns true.
    on_off(builder_, level_ + 1);
    return true;
  }
  // autotrace
  //                     (
  //                       on_off
  //                       | traceonly
  //                       | trace
  //                     )
  //                     (
  //                       explain
  //                       | exp
  //                     )?
  //                     (
  //                       statistics
  //                       | stat
  //                     )?
  private static boolean set_variable_5(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_5")) return false;
    boolean result_ = false;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = set_variable_5_0(builder_, level_ + 1);
    boolean pinned_ = result_; // pin = 1
    // report_error_ records a failure of the mode part but still lets the following parts run.
    // This keeps recovery going after AUTOTRACE with a bad or missing mode.
    result_ = result_ && report_error_(builder_, set_variable_5_1(builder_, level_ + 1));
    // pinned_ is tested first and result_ last on purpose. If result_ came first, a failure in the
    // mode part would short-circuit the call, and EXPLAIN would never be consumed.
    result_ = pinned_ && report_error_(builder_, set_variable_5_2(builder_, level_ + 1)) && result_;
    // Like the line above: the STATISTICS part is still parsed after an earlier failure. result_
    // stays false in that case, but the pin keeps the item matched.
    result_ = pinned_ && set_variable_5_3(builder_, level_ + 1) && result_;
    OraPlusGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean set_variable_5_0(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_5_0")) return false;
    boolean result_ = false;
    result_ = consumeToken(builder_, ORAP_AUTOTRACE);
    if (!result_) result_ = consumeToken(builder_, ORAP_AUTOT);
    return result_;
  }

  // on_off | traceonly | trace
  private static boolean set_variable_5_1(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_5_1")) return false;
    boolean result_ = false;
    result_ = on_off(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, ORAP_TRACEONLY);
    if (!result_) result_ = consumeToken(builder_, ORAP_TRACE);
    return result_;
  }

  //                     (
  //                       explain
  //                       | exp
  //                     )?
  private static boolean set_variable_5_2(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_5_2")) return false;
    // EXPLAIN/EXP is optional, so this returns true whether or not either token is present.
    set_variable_5_2_0(builder_, level_ + 1);
    return true;
  }

  // explain
  //                       | exp
  private static boolean set_variable_5_2_0(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_5_2_0")) return false;
    boolean result_ = false;
    result_ = consumeToken(builder_, ORAP_EXPLAIN);
    if (!result_) result_ = consumeToken(builder_, ORAP_EXP);
    return result_;
  }

  // ( statistics | stat )?
  private static boolean set_variable_5_3(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_5_3")) return false;
    // STATISTICS/STAT is optional, so this returns true whether or not either token is present.
    set_variable_5_3_0(builder_, level_ + 1);
    return true;
  }

  // statistics
  //                       | stat
  private static boolean set_variable_5_3_0(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_5_3_0")) return false;
    boolean result_ = false;
    result_ = consumeToken(builder_, ORAP_STATISTICS);
    if (!result_) result_ = consumeToken(builder_, ORAP_STAT);
    return result_;
  }
  // blockterminator ( dot | on_off | <not_sep>* )
  private static boolean set_variable_6(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_6")) return false;
    boolean result_ = false;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = set_variable_6_0(builder_, level_ + 1);
    boolean pinned_ = result_; // pin = 1
    result_ = result_ && set_variable_6_1(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean set_variable_6_0(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_6_0")) return false;
    boolean result_ = false;
    result_ = consumeToken(builder_, ORAP_BLOCKTERMINATOR);
    if (!result_) result_ = consumeToken(builder_, ORAP_BLO);
    return result_;
  }

  // dot | on_off | <not_sep>*
  private static boolean set_variable_6_1(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_6_1")) return false;
    boolean result_ = false;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_);
    result_ = consumeToken(builder_, ORAP_DOT);
    if (!result_) result_ = on_off(builder_, level_ + 1);
    // Last fallback after DOT and on_off: a run of non-separator tokens, per the rule comment
    // <not_sep>*. Because it comes last, a DOT or ON/OFF token is never swallowed as a free-form
    // terminator.
    if (!result_) result_ = consumeAllTokensUpTo(builder_, level_ + 1, non_separator_parser_, true);
    OraPlusGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }
  // buffer
  //                   (
  //                     sql
  //                     | <not_sep>*
  //                   )
  private static boolean set_variable_7(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_7")) return false;
    boolean result_ = false;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = set_variable_7_0(builder_, level_ + 1);
    boolean pinned_ = result_; // pin = 1
    result_ = result_ && set_variable_7_1(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean set_variable_7_0(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_7_0")) return false;
    boolean result_ = false;
    result_ = consumeToken(builder_, ORAP_BUFFER);
    if (!result_) result_ = consumeToken(builder_, ORAP_BUF);
    return result_;
  }

  // sql | <not_sep>*
  private static boolean set_variable_7_1(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_7_1")) return false;
    boolean result_ = false;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_);
    result_ = consumeToken(builder_, ORAP_SQL);
    // SQL is tried before the free-form run, so BUFFER SQL gets its own token match.
    if (!result_) result_ = consumeAllTokensUpTo(builder_, level_ + 1, non_separator_parser_, true);
    OraPlusGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }
  // cmdsep
  //                   (
  //                     semicolon
  //                     | on_off
  //                     | <not_sep>*
  //                   )
  private static boolean set_variable_8(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_8")) return false;
    boolean result_ = false;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = set_variable_8_0(builder_, level_ + 1);
    boolean pinned_ = result_; // pin = 1
    result_ = result_ && set_variable_8_1(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean set_variable_8_0(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_8_0")) return false;
    boolean result_ = false;
    result_ = consumeToken(builder_, ORAP_CMDSEP);
    if (!result_) result_ = consumeToken(builder_, ORAP_CMDS);
    return result_;
  }

  // semicolon | on_off | <not_sep>*
  private static boolean set_variable_8_1(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_8_1")) return false;
    boolean result_ = false;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_);
    // SEMICOLON and on_off are tried before the free-form run, so they keep their own token
    // matches.
    result_ = consumeToken(builder_, ORAP_SEMICOLON);
    if (!result_) result_ = on_off(builder_, level_ + 1);
    if (!result_) result_ = consumeAllTokensUpTo(builder_, level_ + 1, non_separator_parser_, true);
    OraPlusGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }


  // ORAP_COLSEP value?
  private static boolean set_variable_9(PsiBuilder b, int l) {
    // recursion_guard_ fails the rule once nesting depth l gets too deep. Every callee below is
    // passed l + 1.
    if (!recursion_guard_(b, l, "set_variable_9")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORAP_COLSEP);
    p = r;
    r = r && set_variable_9_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // value?
  private static boolean set_variable_9_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_9_1")) return false;
    // The result is ignored and true is returned because the value is optional. "COLSEP" with
    // nothing after it still gives r = true in set_variable_9.
    value(b, l + 1);
    return true;
  }

  // (ORAP_CLOSECURSOR | ORAP_CLOSECUR) on_off
  private static boolean set_variable_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_10")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = set_variable_10_0(b, l + 1);
    p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // p is set as soon as CLOSECURSOR/CLOSECUR is consumed, so the rule returns true even if
    // on_off then fails. The failed argument goes to exit_section_ with p set, instead of the rule
    // backing out so another rule can retry the keyword.
    return r || p;
  }

  // ORAP_CLOSECURSOR | ORAP_CLOSECUR
  private static boolean set_variable_10_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_10_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_CLOSECURSOR);
    // Either the full keyword or its short form is accepted, and the first token type that matches
    // wins. The other *_0 methods follow the same pattern.
    if (!r) r = consumeToken(b, ORAP_CLOSECUR);
    return r;
  }

  // (ORAP_DOCUMENT | ORAP_DOC) on_off
  private static boolean set_variable_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_11")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = set_variable_11_0(b, l + 1);
    p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_DOCUMENT | ORAP_DOC
  private static boolean set_variable_11_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_11_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_DOCUMENT);
    if (!r) r = consumeToken(b, ORAP_DOC);
    return r;
  }

  // (ORAP_MAXDATA | ORAP_MAXD) number
  private static boolean set_variable_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_12")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = set_variable_12_0(b, l + 1);
    p = r;
    // Unlike NEWPAGE, the number after MAXDATA/MAXD is required. Without it, r is false while p
    // stays true.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_MAXDATA | ORAP_MAXD
  private static boolean set_variable_12_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_12_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_MAXDATA);
    if (!r) r = consumeToken(b, ORAP_MAXD);
    return r;
  }

  // ORAP_COMPATIBILITY (ORAP_V7 | ORAP_V8 | ORAP_NATIVE)
  private static boolean set_variable_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_13")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORAP_COMPATIBILITY);
    p = r;
    r = r && set_variable_13_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_V7 | ORAP_V8 | ORAP_NATIVE
  private static boolean set_variable_13_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_13_1")) return false;
    boolean r;
    // Exactly one of V7, V8 or NATIVE must follow COMPATIBILITY. Any other token leaves r false
    // with the keyword already consumed.
    r = consumeToken(b, ORAP_V7);
    if (!r) r = consumeToken(b, ORAP_V8);
    if (!r) r = consumeToken(b, ORAP_NATIVE);
    return r;
  }

  // ORAP_NEWPAGE number?
  private static boolean set_variable_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_14")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORAP_NEWPAGE);
    p = r;
    r = r && set_variable_14_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // number?
  private static boolean set_variable_14_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_14_1")) return false;
    // The page count is optional, so "NEWPAGE" alone is valid and this always returns true.
    parseNumber(b, l + 1);
    return true;
  }

  // (ORAP_CONCAT | ORAP_CON) set_variable_15_1
  private static boolean set_variable_15(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_15")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = set_variable_15_0(b, l + 1);
    p = r;
    r = r && set_variable_15_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_CONCAT | ORAP_CON
  private static boolean set_variable_15_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_15_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_CONCAT);
    if (!r) r = consumeToken(b, ORAP_CON);
    return r;
  }

  // ORAP_DOT | on_off | non_separator tokens
  private static boolean set_variable_15_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_15_1")) return false;
    boolean r;
    // On failure this section is rolled back, so an alternative that consumed part of the input
    // leaves nothing behind before the next one is tried.
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_DOT);
    if (!r) r = on_off(b, l + 1);
    // The catch-all over non_separator tokens is tried last, so a bare dot or an ON/OFF value is
    // matched as such before any other text is swallowed as a free-form value.
    if (!r) r = consumeAllTokensUpTo(b, l + 1, non_separator_parser_, true);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ORAP_COPYCOMMIT | ORAP_COPYC) number
  private static boolean set_variable_16(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_16")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = set_variable_16_0(b, l + 1);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_COPYCOMMIT | ORAP_COPYC
  private static boolean set_variable_16_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_16_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_COPYCOMMIT);
    if (!r) r = consumeToken(b, ORAP_COPYC);
    return r;
  }

  // ORAP_COPYTYPECHECK on_off
  private static boolean set_variable_17(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_17")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORAP_COPYTYPECHECK);
    p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (ORAP_DEFINE | ORAP_DEF) set_variable_18_1
  private static boolean set_variable_18(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_18")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = set_variable_18_0(b, l + 1);
    p = r;
    r = r && set_variable_18_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_DEFINE | ORAP_DEF
  private static boolean set_variable_18_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_18_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_DEFINE);
    if (!r) r = consumeToken(b, ORAP_DEF);
    return r;
  }

  // ORAP_OP_BITWISE_AND | on_off | non_separator tokens
  private static boolean set_variable_18_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_18_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_OP_BITWISE_AND);
    if (!r) r = on_off(b, l + 1);
    if (!r) r = consumeAllTokensUpTo(b, l + 1, non_separator_parser_, true);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_DESCRIBE set_variable_19_1 set_variable_19_2 set_variable_19_3
  private static boolean set_variable_19(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_19")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORAP_DESCRIBE);
    p = r;
    r = r && report_error_(b, set_variable_19_1(b, l + 1));
    // r stays on the right of each &&, so the next DESCRIBE clause is still attempted even if an
    // earlier one failed. Only p, meaning DESCRIBE itself matched, gates them.
    r = p && report_error_(b, set_variable_19_2(b, l + 1)) && r;
    // The clauses are tried once each, in the fixed order DEPTH, LINENUM, INDENT. In "DESCRIBE
    // LINENUM ON DEPTH 2", the DEPTH part is not picked up by this rule after LINENUM.
    r = p && set_variable_19_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // set_variable_19_1_0?
  private static boolean set_variable_19_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_19_1")) return false;
    // The DEPTH clause is optional. Whether or not it matches, this returns true so LINENUM and
    // INDENT are still tried.
    set_variable_19_1_0(b, l + 1);
    return true;
  }

  // ORAP_DEPTH (ORAP_ALL | number)
  private static boolean set_variable_19_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_19_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORAP_DEPTH);
    p = r;
    r = r && set_variable_19_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_ALL | number
  private static boolean set_variable_19_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_19_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_ALL);
    // ALL and a number are both accepted after DEPTH. ALL is checked first as a keyword, and a
    // number is parsed only if it is absent.
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // set_variable_19_2_0?
  private static boolean set_variable_19_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_19_2")) return false;
    set_variable_19_2_0(b, l + 1);
    return true;
  }

  // ORAP_LINENUM on_off
  private static boolean set_variable_19_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_19_2_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORAP_LINENUM);
    p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // set_variable_19_3_0?
  private static boolean set_variable_19_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_19_3")) return false;
    set_variable_19_3_0(b, l + 1);
    return true;
  }

  // ORAP_INDENT on_off
  private static boolean set_variable_19_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_19_3_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORAP_INDENT);
    p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_ECHO on_off
  private static boolean set_variable_20(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_20")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORAP_ECHO);
    p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (ORAP_EDITFILE | ORAP_EDITF) file_name_ext
  private static boolean set_variable_21(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_21")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = set_variable_21_0(b, l + 1);
    p = r;
    r = r && file_name_ext(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_EDITFILE | ORAP_EDITF
  private static boolean set_variable_21_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_21_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_EDITFILE);
    if (!r) r = consumeToken(b, ORAP_EDITF);
    return r;
  }

  // (ORAP_EMBEDDED | ORAP_EMB) on_off
  private static boolean set_variable_22(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_22")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = set_variable_22_0(b, l + 1);
    p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_EMBEDDED | ORAP_EMB
  private static boolean set_variable_22_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_22_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_EMBEDDED);
    if (!r) r = consumeToken(b, ORAP_EMB);
    return r;
  }

  // (ORAP_ESCAPE | ORAP_ESC) set_variable_23_1
  private static boolean set_variable_23(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_23")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = set_variable_23_0(b, l + 1);
    p = r;
    r = r && set_variable_23_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_ESCAPE | ORAP_ESC
  private static boolean set_variable_23_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_23_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_ESCAPE);
    if (!r) r = consumeToken(b, ORAP_ESC);
    return r;
  }

  // '\' | on_off | non_separator tokens
  private static boolean set_variable_23_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_23_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // This matches by token text rather than by type. The Java literal "\\" is a single backslash
    // character.
    r = consumeToken(b, "\\");
    if (!r) r = on_off(b, l + 1);
    if (!r) r = consumeAllTokensUpTo(b, l + 1, non_separator_parser_, true);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ORAP_FEEDBACK | ORAP_FEED) (number | on_off)
  private static boolean set_variable_24(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_24")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = set_variable_24_0(b, l + 1);
    p = r;
    r = r && set_variable_24_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_FEEDBACK | ORAP_FEED
  private static boolean set_variable_24_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_24_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_FEEDBACK);
    if (!r) r = consumeToken(b, ORAP_FEED);
    return r;
  }

  // number | on_off
  private static boolean set_variable_24_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_24_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A number is tried before on_off. "FEEDBACK 6" takes the first branch, and "FEEDBACK ON"
    // falls through to on_off.
    r = parseNumber(b, l + 1);
    if (!r) r = on_off(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_FLAGGER set_variable_25_1
  private static boolean set_variable_25(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_25")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORAP_FLAGGER);
    p = r;
    r = r && set_variable_25_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }


  // Accepts exactly one of OFF, ENTRY, INTERMEDIATE, INTERMED or FULL. On no match nothing is
  // consumed and false is returned.
  private static boolean set_variable_25_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_25_1")) return false;
    boolean r = false;
    r = consumeToken(b, ORAP_OFF);
    if (!r) r = consumeToken(b, ORAP_ENTRY);
    if (!r) r = consumeToken(b, ORAP_INTERMEDIATE);
    if (!r) r = consumeToken(b, ORAP_INTERMED);
    if (!r) r = consumeToken(b, ORAP_FULL);
    return r;
  }

  // The keyword pins the rule: p becomes true once FLUSH or FLU is consumed. The method then
  // returns true even if on_off fails, and exit_section_ keeps the partial node with an error
  // instead of rolling it back. A caller's alternative chain therefore stops here.
  private static boolean set_variable_26(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_26")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_26_0(b, l + 1);
    p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean set_variable_26_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_26_0")) return false;
    boolean r = false;
    r = consumeToken(b, ORAP_FLUSH);
    if (!r) r = consumeToken(b, ORAP_FLU);
    return r;
  }

  // Same pinned pattern as set_variable_26: HEADING or HEA, then on_off.
  private static boolean set_variable_27(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_27")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_27_0(b, l + 1);
    p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean set_variable_27_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_27_0")) return false;
    boolean r = false;
    r = consumeToken(b, ORAP_HEADING);
    if (!r) r = consumeToken(b, ORAP_HEA);
    return r;
  }

  // HEADSEP or HEADS pins the rule. What follows is either on_off or the catch-all in
  // set_variable_28_1.
  private static boolean set_variable_28(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_28")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_28_0(b, l + 1);
    p = r;
    r = r && set_variable_28_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean set_variable_28_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_28_0")) return false;
    boolean r = false;
    r = consumeToken(b, ORAP_HEADSEP);
    if (!r) r = consumeToken(b, ORAP_HEADS);
    return r;
  }

  // on_off | <<consumeAllTokensUpTo non_separator>>
  private static boolean set_variable_28_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_28_1")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = on_off(b, l + 1);
    // on_off is tried first, so ON and OFF get its structure. The catch-all consumeAllTokensUpTo
    // with non_separator_parser_ runs only when on_off fails.
    if (!r) r = consumeAllTokensUpTo(b, l + 1, non_separator_parser_, true);
    // A plain section: when both alternatives fail, the marker is rolled back and no tokens stay
    // consumed.
    exit_section_(b, m, null, r);
    return r;
  }

  // INSTANCE pins the rule. The argument after it may be absent.
  private static boolean set_variable_29(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_29")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_INSTANCE);
    p = r;
    r = r && set_variable_29_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean set_variable_29_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_29_1")) return false;
    // The instance value is optional. Its result is ignored and true is always returned, so
    // INSTANCE alone is complete.
    set_variable_29_1_0(b, l + 1);
    return true;
  }

  private static boolean set_variable_29_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_29_1_0")) return false;
    boolean r = false;
    // A token that is neither an identifier nor LOCAL is left in place by the rollback.
    Marker m = enter_section_(b);
    r = consumeIdentifier(b, l + 1);
    if (!r) r = consumeToken(b, ORAP_LOCAL);
    exit_section_(b, m, null, r);
    return r;
  }

  // LINESIZE or LIN pins the rule. A missing or malformed number is reported, not rolled back.
  private static boolean set_variable_30(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_30")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_30_0(b, l + 1);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean set_variable_30_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_30_0")) return false;
    boolean r = false;
    r = consumeToken(b, ORAP_LINESIZE);
    if (!r) r = consumeToken(b, ORAP_LIN);
    return r;
  }

  // LOBOFFSET or LOBOF, then a number, pinned on the keyword.
  private static boolean set_variable_31(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_31")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_31_0(b, l + 1);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean set_variable_31_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_31_0")) return false;
    boolean r = false;
    r = consumeToken(b, ORAP_LOBOFFSET);
    if (!r) r = consumeToken(b, ORAP_LOBOF);
    return r;
  }

  // LOGSOURCE pins the rule. The file name after it is optional.
  private static boolean set_variable_32(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_32")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_LOGSOURCE);
    p = r;
    r = r && set_variable_32_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean set_variable_32_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_32_1")) return false;
    // The file_name_ext result is ignored, so LOGSOURCE alone is accepted.
    file_name_ext(b, l + 1);
    return true;
  }

  // LONG pins the rule, then a number is required.
  private static boolean set_variable_33(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_33")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_LONG);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LONGCHUNKSIZE or LONGC, then a number, pinned on the keyword.
  private static boolean set_variable_34(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_34")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_34_0(b, l + 1);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean set_variable_34_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_34_0")) return false;
    boolean r = false;
    r = consumeToken(b, ORAP_LONGCHUNKSIZE);
    if (!r) r = consumeToken(b, ORAP_LONGC);
    return r;
  }

  private static boolean set_variable_35(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_35")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_35_0(b, l + 1);
    p = r;
    // Once the keyword is pinned, each later part is still parsed even if an earlier one failed.
    // report_error_ records the error. The trailing "&& r" keeps the first failure in r but still
    // lets the call on its left run. For example, "MARKUP PRE ON" with HTML missing still parses
    // PRE ON as an option.
    r = r && report_error_(b, consumeToken(b, ORAP_HTML));
    r = p && report_error_(b, set_variable_35_2(b, l + 1)) && r;
    r = p && set_variable_35_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_MARKUP | ORAP_MARK
  private static boolean set_variable_35_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_35_0")) return false;
    boolean r = false;
    r = consumeToken(b, ORAP_MARKUP);
    if (!r) r = consumeToken(b, ORAP_MARK);
    return r;
  }

  private static boolean set_variable_35_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_35_2")) return false;
    // on_off is optional after MARKUP HTML. Its result is ignored.
    on_off(b, l + 1);
    return true;
  }

  // set_variable_35_3_0*
  private static boolean set_variable_35_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_35_3")) return false;
    while (true) {
      int c = current_position_(b);
      // Each pass parses one option. If a pass succeeds without advancing, the guard ends the
      // loop, which would otherwise spin on the same position.
      if (!set_variable_35_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "set_variable_35_3", c)) break;
    }
    return true;
  }

  // ORAP_HEAD value| ORAP_BODY value| ORAP_TABLE value| ORAP_ENTMAP on_off| ORAP_SPOOL on_off| (ORAP_PREFORMAT | ORAP_PRE) on_off
  private static boolean set_variable_35_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_35_3_0")) return false;
    boolean r = false;
    // When no option matches, the rollback leaves the position unchanged and the loop in
    // set_variable_35_3 ends.
    Marker m = enter_section_(b);
    r = set_variable_35_3_0_0(b, l + 1);
    if (!r) r = set_variable_35_3_0_1(b, l + 1);
    if (!r) r = set_variable_35_3_0_2(b, l + 1);
    if (!r) r = set_variable_35_3_0_3(b, l + 1);
    if (!r) r = set_variable_35_3_0_4(b, l + 1);
    if (!r) r = set_variable_35_3_0_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_HEAD value
  private static boolean set_variable_35_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_35_3_0_0")) return false;
    boolean r, p;
    // Each option pins on its keyword. HEAD without a value still consumes HEAD, so the loop
    // advances and continues.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_HEAD);
    p = r;
    r = r && value(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_BODY value
  private static boolean set_variable_35_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_35_3_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_BODY);
    p = r;
    r = r && value(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_TABLE value
  private static boolean set_variable_35_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_35_3_0_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_TABLE);
    p = r;
    r = r && value(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_ENTMAP on_off
  private static boolean set_variable_35_3_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_35_3_0_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_ENTMAP);
    p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_SPOOL on_off
  private static boolean set_variable_35_3_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_35_3_0_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_SPOOL);
    p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (ORAP_PREFORMAT | ORAP_PRE) on_off
  private static boolean set_variable_35_3_0_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_35_3_0_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_35_3_0_5_0(b, l + 1);
    p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_PREFORMAT | ORAP_PRE
  private static boolean set_variable_35_3_0_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_35_3_0_5_0")) return false;
    boolean r = false;
    r = consumeToken(b, ORAP_PREFORMAT);
    if (!r) r = consumeToken(b, ORAP_PRE);
    return r;
  }

  // NEWPAGE or NEWP pins the rule. The value after it is optional.
  private static boolean set_variable_36(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_36")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_36_0(b, l + 1);
    p = r;
    r = r && set_variable_36_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean set_variable_36_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_36_0")) return false;
    boolean r = false;
    r = consumeToken(b, ORAP_NEWPAGE);
    if (!r) r = consumeToken(b, ORAP_NEWP);
    return r;
  }

  private static boolean set_variable_36_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_36_1")) return false;
    // NEWPAGE may be followed by NONE, a number, or nothing.
    set_variable_36_1_0(b, l + 1);
    return true;
  }

  // ORAP_NONE | parseNumber
  private static boolean set_variable_36_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_36_1_0")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    // NONE is tried before parseNumber. Either one alone satisfies the rule.
    r = consumeToken(b, ORAP_NONE);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NULL pins the rule, then a value is expected.
  private static boolean set_variable_37(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_37")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_NULL);
    p = r;
    r = r && value(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NUMFORMAT or NUMF pins the rule, then format_value is expected.
  private static boolean set_variable_38(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_38")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_38_0(b, l + 1);
    p = r;
    r = r && format_value(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean set_variable_38_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_38_0")) return false;
    boolean r = false;
    r = consumeToken(b, ORAP_NUMFORMAT);
    if (!r) r = consumeToken(b, ORAP_NUMF);
    return r;
  }

  // Keyword from set_variable_39_0, then a number, pinned on the keyword.
  private static boolean set_variable_39(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_39")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_39_0(b, l + 1);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }


  /* ********************************************************** */
  // ORAP_NUMWIDTH | ORAP_NUM
  private static boolean set_variable_39_0(PsiBuilder b, int l) {
    // Every rule checks the recursion guard first and passes l + 1 to its children. Skipping the
    // increment would defeat the depth limit.
    if (!recursion_guard_(b, l, "set_variable_39_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_NUMWIDTH);
    if (!r) r = consumeToken(b, ORAP_NUM);
    return r;
  }

  /* ********************************************************** */
  // set_variable_40_0 number
  private static boolean set_variable_40(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_40")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_40_0(b, l + 1);
    // With pin = 1, matching the keyword commits this rule. If the number is missing, an error is
    // recorded inside the section and the rule still returns true, so other set options are not
    // tried for this input.
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // r || p is true once the keyword matched. The caller sees success even when the argument was
    // malformed.
    return r || p;
  }

  // ORAP_PAGESIZE | ORAP_PAGES
  private static boolean set_variable_40_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_40_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_PAGESIZE);
    if (!r) r = consumeToken(b, ORAP_PAGES);
    return r;
  }

  /* ********************************************************** */
  // set_variable_41_0 (on_off | value)
  private static boolean set_variable_41(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_41")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_41_0(b, l + 1);
    p = r; // pin = 1
    r = r && set_variable_41_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_PAUSE | ORAP_PAU
  private static boolean set_variable_41_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_41_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_PAUSE);
    if (!r) r = consumeToken(b, ORAP_PAU);
    return r;
  }

  // on_off | value
  private static boolean set_variable_41_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_41_1")) return false;
    boolean r;
    r = on_off(b, l + 1);
    // on_off is tried before value. Input that on_off accepts is never parsed as value here.
    if (!r) r = value(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // ORAP_RECSEP set_variable_42_1
  private static boolean set_variable_42(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_42")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_RECSEP);
    p = r; // pin = 1
    r = r && set_variable_42_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_WRAPPED | ORAP_WR | ORAP_EACH | ORAP_EA | ORAP_OFF
  private static boolean set_variable_42_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_42_1")) return false;
    boolean r;
    r = consumeToken(b, ORAP_WRAPPED);
    if (!r) r = consumeToken(b, ORAP_WR);
    if (!r) r = consumeToken(b, ORAP_EACH);
    if (!r) r = consumeToken(b, ORAP_EA);
    // Each name is a separate token type, so a short form such as ORAP_WR never matches input
    // lexed as ORAP_WRAPPED. Order only fixes which check runs first.
    if (!r) r = consumeToken(b, ORAP_OFF);
    return r;
  }

  /* ********************************************************** */
  // ORAP_RECSEPCHAR set_variable_43_1
  private static boolean set_variable_43(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_43")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_RECSEPCHAR);
    p = r; // pin = 1
    r = r && set_variable_43_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // tokens consumed through non_separator; always succeeds
  private static boolean set_variable_43_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_43_1")) return false;
    // The result of consumeAllTokensUpTo is ignored. This part succeeds even when nothing follows
    // ORAP_RECSEPCHAR.
    consumeAllTokensUpTo(b, l + 1, non_separator_parser_, true);
    // Always true, so the pin in set_variable_43 can only see success once the keyword has
    // matched.
    return true;
  }

  /* ********************************************************** */
  // ORAP_SCAN on_off
  private static boolean set_variable_44(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_44")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_SCAN);
    p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ORAP_SPACE number
  private static boolean set_variable_45(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_45")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_SPACE);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // set_variable_46_0 on_off
  private static boolean set_variable_46(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_46")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_46_0(b, l + 1);
    p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_TRUNCATE | ORAP_TRU
  private static boolean set_variable_46_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_46_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_TRUNCATE);
    if (!r) r = consumeToken(b, ORAP_TRU);
    return r;
  }

  /* ********************************************************** */
  // (ORAP_SERVEROUTPUT | ORAP_SERVEROUT) on_off set_variable_47_2 set_variable_47_3
  private static boolean set_variable_47(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_47")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_47_0(b, l + 1);
    p = r; // pin = 1
    // report_error_ records a failed on_off without stopping the sequence. The optional SIZE and
    // FORMAT parts are still parsed after it.
    r = r && report_error_(b, on_off(b, l + 1));
    // Guarded by p instead of r, so this part runs even if on_off failed. The trailing "&& r"
    // keeps the earlier failure in the result.
    r = p && report_error_(b, set_variable_47_2(b, l + 1)) && r;
    // Here the failure is not wrapped in report_error_. set_variable_47_3 always returns true, so
    // it never contributes a failure.
    r = p && set_variable_47_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_SERVEROUTPUT | ORAP_SERVEROUT
  private static boolean set_variable_47_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_47_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_SERVEROUTPUT);
    if (!r) r = consumeToken(b, ORAP_SERVEROUT);
    return r;
  }

  // optional set_variable_47_2_0
  private static boolean set_variable_47_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_47_2")) return false;
    // The result is discarded, so a missing SIZE clause is allowed. If ORAP_SIZE is present but
    // its argument is not, the inner pin reports the error and this still returns true.
    set_variable_47_2_0(b, l + 1);
    return true;
  }

  // ORAP_SIZE (number | ORAP_UNL | ORAP_UNLIMITED)
  private static boolean set_variable_47_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_47_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_SIZE);
    p = r; // pin = 1
    r = r && set_variable_47_2_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // number | ORAP_UNL | ORAP_UNLIMITED
  private static boolean set_variable_47_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_47_2_0_1")) return false;
    boolean r;
    // A plain section without a depth level. On failure exit_section_ rolls back to the marker, so
    // a partly parsed number leaves no tokens consumed.
    Marker m = enter_section_(b);
    // A number is tried before the ORAP_UNL and ORAP_UNLIMITED keywords.
    r = parseNumber(b, l + 1);
    if (!r) r = consumeToken(b, ORAP_UNL);
    if (!r) r = consumeToken(b, ORAP_UNLIMITED);
    exit_section_(b, m, null, r);
    return r;
  }

  // optional set_variable_47_3_0
  private static boolean set_variable_47_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_47_3")) return false;
    // Optional like set_variable_47_2. The FORMAT clause may be absent, and it is only reached
    // after the SIZE clause or its absence.
    set_variable_47_3_0(b, l + 1);
    return true;
  }

  // set_variable_47_3_0_0 set_variable_47_3_0_1
  private static boolean set_variable_47_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_47_3_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_47_3_0_0(b, l + 1);
    // ORAP_FORMAT or ORAP_FOR commits the clause, so a missing wrap mode is reported here rather
    // than leaving FORMAT unconsumed.
    p = r; // pin = 1
    r = r && set_variable_47_3_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_FORMAT | ORAP_FOR
  private static boolean set_variable_47_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_47_3_0_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_FORMAT);
    if (!r) r = consumeToken(b, ORAP_FOR);
    return r;
  }

  // ORAP_WRAPPED | ORAP_WRA | ORAP_WORD_WRAPPED | ORAP_WOR | ORAP_TRUNCATED | ORAP_TRU
  private static boolean set_variable_47_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_47_3_0_1")) return false;
    boolean r;
    r = consumeToken(b, ORAP_WRAPPED);
    if (!r) r = consumeToken(b, ORAP_WRA);
    if (!r) r = consumeToken(b, ORAP_WORD_WRAPPED);
    if (!r) r = consumeToken(b, ORAP_WOR);
    if (!r) r = consumeToken(b, ORAP_TRUNCATED);
    // ORAP_TRU is also accepted by set_variable_46_0. Here it is only reached after FORMAT, so the
    // two uses do not compete.
    if (!r) r = consumeToken(b, ORAP_TRU);
    return r;
  }

  /* ********************************************************** */
  // set_variable_48_0 set_variable_48_1
  private static boolean set_variable_48(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_48")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_48_0(b, l + 1);
    // After the shift keyword, only the four visibility tokens are accepted. Anything else becomes
    // an error inside this pinned section.
    p = r; // pin = 1
    r = r && set_variable_48_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_SHIFTINOUT | ORAP_SHIFT
  private static boolean set_variable_48_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_48_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_SHIFTINOUT);
    if (!r) r = consumeToken(b, ORAP_SHIFT);
    return r;
  }

  // ORAP_VISIBLE | ORAP_VIS | ORAP_INVISIBLE | ORAP_INV
  private static boolean set_variable_48_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_48_1")) return false;
    boolean r;
    r = consumeToken(b, ORAP_VISIBLE);
    if (!r) r = consumeToken(b, ORAP_VIS);
    if (!r) r = consumeToken(b, ORAP_INVISIBLE);
    if (!r) r = consumeToken(b, ORAP_INV);
    return r;
  }

  /* ********************************************************** */
  // set_variable_49_0 on_off
  private static boolean set_variable_49(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_49")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_49_0(b, l + 1);
    p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_SHOWMODE | ORAP_SHOW
  private static boolean set_variable_49_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_49_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_SHOWMODE);
    if (!r) r = consumeToken(b, ORAP_SHOW);
    return r;
  }

  /* ********************************************************** */
  // set_variable_50_0 on_off
  private static boolean set_variable_50(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_50")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_50_0(b, l + 1);
    p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_SQLBLANKLINES | ORAP_SQLBL
  private static boolean set_variable_50_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_50_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_SQLBLANKLINES);
    if (!r) r = consumeToken(b, ORAP_SQLBL);
    return r;
  }

  /* ********************************************************** */
  // set_variable_51_0 set_variable_51_1
  private static boolean set_variable_51(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_51")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_51_0(b, l + 1);
    p = r; // pin = 1
    r = r && set_variable_51_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_SQLCASE | ORAP_SQLC
  private static boolean set_variable_51_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_51_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_SQLCASE);
    if (!r) r = consumeToken(b, ORAP_SQLC);
    return r;
  }

  // ORAP_MIXED | ORAP_MIX | ORAP_LOWER | ORAP_LO | ORAP_UPPER | ORAP_UP
  private static boolean set_variable_51_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_51_1")) return false;
    boolean r;
    r = consumeToken(b, ORAP_MIXED);
    if (!r) r = consumeToken(b, ORAP_MIX);
    if (!r) r = consumeToken(b, ORAP_LOWER);
    if (!r) r = consumeToken(b, ORAP_LO);
    if (!r) r = consumeToken(b, ORAP_UPPER);
    if (!r) r = consumeToken(b, ORAP_UP);
    return r;
  }

  /* ********************************************************** */
  // set_variable_52_0 set_variable_52_1
  private static boolean set_variable_52(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_52")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_52_0(b, l + 1);
    p = r; // pin = 1
    r = r && set_variable_52_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_SQLCONTINUE | ORAP_SQLCO
  private static boolean set_variable_52_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_52_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_SQLCONTINUE);
    if (!r) r = consumeToken(b, ORAP_SQLCO);
    return r;
  }

  // ORAP_OP_GT | value
  private static boolean set_variable_52_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_52_1")) return false;
    boolean r;
    // ORAP_OP_GT is checked before value, so a lone '>' is taken as that token rather than handed
    // to value.
    r = consumeToken(b, ORAP_OP_GT);
    if (!r) r = value(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // set_variable_53_0 on_off
  private static boolean set_variable_53(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_53")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_53_0(b, l + 1);
    p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_SQLNUMBER | ORAP_SQLN
  private static boolean set_variable_53_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_53_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_SQLNUMBER);
    if (!r) r = consumeToken(b, ORAP_SQLN);
    return r;
  }

  /* ********************************************************** */
  // set_variable_54_0 set_variable_54_1
  private static boolean set_variable_54(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_54")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_54_0(b, l + 1);
    // Same pinned shape as the other options: once set_variable_54_0 matches, a failure in
    // set_variable_54_1 is reported here and the rule still returns true.
    p = r; // pin = 1
    r = r && set_variable_54_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }


  // SQLPLUSCOMPATIBILITY | SQLPLUSCOMPAT
  private static boolean set_variable_54_0(PsiBuilder b, int l) {
    // recursion_guard_ makes the rule fail when the depth l is too great. Every nested call passes
    // l + 1, so deep input stops here instead of overflowing the stack.
    if (!recursion_guard_(b, l, "set_variable_54_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_SQLPLUSCOMPATIBILITY);
    if (!r) r = consumeToken(b, ORAP_SQLPLUSCOMPAT);
    return r;
  }

  // version | variable reference
  private static boolean set_variable_54_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_54_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // version is tried before a variable reference, so input that reads as a version never becomes
    // a SQL_VARIABLE_REFERENCE.
    r = consumeVersion(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    // This is a plain section without a pin, so when neither branch matches, exit_section_ rolls
    // the builder back to where the rule started.
    exit_section_(b, m, null, r);
    return r;
  }

  // (SQLPREFIX | SQLPRE) ('^' | non-separator tokens)
  private static boolean set_variable_55(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_55")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = set_variable_55_0(b, l + 1);
    // Pins the rule on its keyword. From here on, p stays true even if the value after it is
    // missing.
    p = r;
    r = r && set_variable_55_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returning r || p means that once SQLPREFIX or SQLPRE is consumed, the caller sees success
    // even when the value failed. Its later alternatives are not tried, and exit_section_ keeps
    // the partial node with the error.
    return r || p;
  }

  private static boolean set_variable_55_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_55_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_SQLPREFIX);
    if (!r) r = consumeToken(b, ORAP_SQLPRE);
    return r;
  }

  // '^' | non-separator tokens
  private static boolean set_variable_55_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_55_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // '^' is tried first. The open-ended run of non-separator tokens is only the fallback when '^'
    // is absent.
    r = consumeToken(b, ORAP_OP_BITWISE_XOR);
    if (!r) r = consumeAllTokensUpTo(b, l + 1, non_separator_parser_, true);
    exit_section_(b, m, null, r);
    return r;
  }

  // (SQLPROMPT | SQLP) non-separator tokens
  private static boolean set_variable_56(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_56")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = set_variable_56_0(b, l + 1);
    p = r;
    // The prompt text is whatever run of non-separator tokens follows SQLPROMPT or SQLP. If that
    // run is empty, r is false, but the pin still makes the rule return true.
    r = r && consumeAllTokensUpTo(b, l + 1, non_separator_parser_, true);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean set_variable_56_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_56_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_SQLPROMPT);
    if (!r) r = consumeToken(b, ORAP_SQLP);
    return r;
  }

  // (SQLTERMINATOR | SQLT) (';' | on_off | non-separator tokens)
  private static boolean set_variable_57(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_57")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = set_variable_57_0(b, l + 1);
    p = r;
    r = r && set_variable_57_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean set_variable_57_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_57_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_SQLTERMINATOR);
    if (!r) r = consumeToken(b, ORAP_SQLT);
    return r;
  }

  // ';' | on_off | non-separator tokens
  private static boolean set_variable_57_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_57_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The order is ';', then on_off, then the catch-all run. ON or OFF after SQLTERMINATOR is
    // therefore parsed by on_off whenever it matches, and the catch-all never sees it.
    r = consumeToken(b, ORAP_SEMICOLON);
    if (!r) r = on_off(b, l + 1);
    if (!r) r = consumeAllTokensUpTo(b, l + 1, non_separator_parser_, true);
    exit_section_(b, m, null, r);
    return r;
  }

  // (SUFFIX | SUF) (SQL | value)
  private static boolean set_variable_58(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_58")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = set_variable_58_0(b, l + 1);
    p = r;
    r = r && set_variable_58_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean set_variable_58_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_58_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_SUFFIX);
    if (!r) r = consumeToken(b, ORAP_SUF);
    return r;
  }

  // SQL | value
  private static boolean set_variable_58_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_58_1")) return false;
    boolean r;
    // A bare SQL after SUFFIX is taken as the keyword. value is only called when that token is
    // absent.
    r = consumeToken(b, ORAP_SQL);
    if (!r) r = value(b, l + 1);
    return r;
  }

  // TAB on_off
  private static boolean set_variable_59(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_59")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    // TAB has a single spelling, so the keyword token itself is the pin and needs no helper rule.
    r = consumeToken(b, ORAP_TAB);
    p = r;
    // on_off is required after TAB. Once TAB is consumed, a missing ON or OFF is reported inside
    // this node rather than failing the rule.
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (TERMOUT | TERM) on_off
  private static boolean set_variable_60(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_60")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = set_variable_60_0(b, l + 1);
    p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TERMOUT | TERM
  private static boolean set_variable_60_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_60_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_TERMOUT);
    if (!r) r = consumeToken(b, ORAP_TERM);
    return r;
  }

  // (TIME | TI) on_off
  private static boolean set_variable_61(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_61")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = set_variable_61_0(b, l + 1);
    p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TIME | TI
  private static boolean set_variable_61_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_61_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_TIME);
    if (!r) r = consumeToken(b, ORAP_TI);
    return r;
  }

  // (TIMING | TIMI) on_off
  private static boolean set_variable_62(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_62")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = set_variable_62_0(b, l + 1);
    p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TIMING | TIMI
  private static boolean set_variable_62_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_62_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_TIMING);
    if (!r) r = consumeToken(b, ORAP_TIMI);
    return r;
  }

  // (TRIMOUT | TRIM) on_off
  private static boolean set_variable_63(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_63")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = set_variable_63_0(b, l + 1);
    p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TRIMOUT | TRIM
  private static boolean set_variable_63_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_63_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_TRIMOUT);
    if (!r) r = consumeToken(b, ORAP_TRIM);
    return r;
  }

  // (TRIMSPOOL | TRIMS) on_off
  private static boolean set_variable_64(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_64")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = set_variable_64_0(b, l + 1);
    p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TRIMSPOOL | TRIMS
  private static boolean set_variable_64_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_64_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_TRIMSPOOL);
    if (!r) r = consumeToken(b, ORAP_TRIMS);
    return r;
  }

  // (UNDERLINE | UND) ('-' | on_off | non-separator tokens)
  private static boolean set_variable_65(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_65")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = set_variable_65_0(b, l + 1);
    p = r;
    r = r && set_variable_65_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // UNDERLINE | UND
  private static boolean set_variable_65_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_65_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_UNDERLINE);
    if (!r) r = consumeToken(b, ORAP_UND);
    return r;
  }

  // '-' | on_off | non-separator tokens
  private static boolean set_variable_65_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_65_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Same order as the SQLTERMINATOR value: '-' first, then on_off, then any run of non-separator
    // tokens.
    r = consumeToken(b, ORAP_OP_MINUS);
    if (!r) r = on_off(b, l + 1);
    if (!r) r = consumeAllTokensUpTo(b, l + 1, non_separator_parser_, true);
    exit_section_(b, m, null, r);
    return r;
  }

  // (VERIFY | VER) on_off
  private static boolean set_variable_66(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_66")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = set_variable_66_0(b, l + 1);
    p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VERIFY | VER
  private static boolean set_variable_66_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_66_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_VERIFY);
    if (!r) r = consumeToken(b, ORAP_VER);
    return r;
  }

  // (WRAP | WRA) on_off
  private static boolean set_variable_67(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_67")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = set_variable_67_0(b, l + 1);
    p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WRAP | WRA
  private static boolean set_variable_67_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_67_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_WRAP);
    if (!r) r = consumeToken(b, ORAP_WRA);
    return r;
  }

  // XQUERY (BASEURI value | ORDERING ... | NODE ... | CONTEXT value)
  private static boolean set_variable_68(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_68")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    // Pinned on XQUERY. "SET XQUERY" with no valid option still returns true, leaving the error
    // inside this node.
    r = consumeToken(b, ORAP_XQUERY);
    p = r;
    r = r && set_variable_68_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // BASEURI value | ORDERING ... | NODE ... | CONTEXT value
  private static boolean set_variable_68_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_68_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The four options start with distinct keywords: BASEURI, ORDERING, NODE and CONTEXT. Each
    // option is itself pinned on its keyword. So "XQUERY BASEURI" with no value returns true from
    // the first option, and the others are not tried.
    r = set_variable_68_1_0(b, l + 1);
    if (!r) r = set_variable_68_1_1(b, l + 1);
    if (!r) r = set_variable_68_1_2(b, l + 1);
    if (!r) r = set_variable_68_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BASEURI value
  private static boolean set_variable_68_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_68_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    // value after BASEURI is required. If it is missing, the pin still makes this option succeed.
    r = consumeToken(b, ORAP_BASEURI);
    p = r;
    r = r && value(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORDERING (UNORDERED | ORDERED | DEFAULT)
  private static boolean set_variable_68_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_68_1_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, ORAP_ORDERING);
    p = r;
    r = r && set_variable_68_1_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // UNORDERED | ORDERED | DEFAULT
  private static boolean set_variable_68_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_68_1_1_1")) return false;
    boolean r;
    r = consumeToken(b, ORAP_UNORDERED);
    if (!r) r = consumeToken(b, ORAP_ORDERED);
    // DEFAULT is accepted here and again under NODE, so the keyword alone does not tell which
    // XQUERY option it set.
    if (!r) r = consumeToken(b, ORAP_DEFAULT);
    return r;
  }

  // NODE (BYVALUE | BYREFERENCE | DEFAULT)
  private static boolean set_variable_68_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_68_1_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, ORAP_NODE);
    p = r;
    r = r && set_variable_68_1_2_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // BYVALUE | BYREFERENCE | DEFAULT
  private static boolean set_variable_68_1_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_68_1_2_1")) return false;
    boolean r;
    r = consumeToken(b, ORAP_BYVALUE);
    if (!r) r = consumeToken(b, ORAP_BYREFERENCE);
    // Exactly one of the three keywords must follow NODE. Anything else makes this fail, and the
    // pin in the caller still reports NODE as matched.
    if (!r) r = consumeToken(b, ORAP_DEFAULT);
    return r;
  }

  // CONTEXT value
  private static boolean set_variable_68_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_68_1_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    // Same shape as BASEURI: pinned on CONTEXT, with value required after it.
    r = consumeToken(b, ORAP_CONTEXT);
    p = r;
    r = r && value(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }


  /* ********************************************************** */
  // ORAP_ALL
  //   | ORAP_BTITLE | ORAP_BTI
  //   | (ORAP_ERRORS | ORAP_ERR) [ ORAP_FUNCTION property_function_reference
  //   | ORAP_PROCEDURE property_procedure_reference
  //   | ORAP_PACKAGE ORAP_BODY? property_package_reference
  //   | ORAP_TRIGGER property_trigger_reference
  //   | ORAP_VIEW property_view_reference
  //   | ORAP_TYPE ORAP_BODY? property_type_reference
  //   | ORAP_DIMENSION oraDimensionReference
  //   | ORAP_JAVA ORAP_CLASS reference
  //   ]?
  //   | ORAP_LNO
  //   | ORAP_PARAMETERS identifier?
  //   | ORAP_PNO
  //   | (ORAP_RECYCLEBIN | ORAP_RECYC) identifier?
  //   | ORAP_RELEASE | ORAP_REL
  //   | ORAP_REPFOOTER | ORAP_REPF
  //   | ORAP_REPHEADER | ORAP_REPH
  //   | ORAP_SGA
  //   | ORAP_SPOOL | ORAP_SPOO
  //   | ORAP_SQLCODE
  //   | ORAP_TTITLE | ORAP_TTI
  //   | ORAP_USER
  //   | ORAP_XQUERY
  //   | system_variable
  static boolean show_option(PsiBuilder b, int l) {
    // Each rule starts with the depth check, so deeply nested input fails the rule instead of
    // overflowing the stack.
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_option")) return false;
    // Plain section with no element type: it groups the alternatives so a failed multi-token
    // branch does not leave tokens consumed when the next alternative starts.
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_ALL);
    if (!r) r = show_option_1(b, l + 1);
    if (!r) r = show_option_2(b, l + 1);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_LNO);
    if (!r) r = show_option_4(b, l + 1);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_PNO);
    if (!r) r = show_option_6(b, l + 1);
    if (!r) r = show_option_7(b, l + 1);
    if (!r) r = show_option_8(b, l + 1);
    if (!r) r = show_option_9(b, l + 1);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_SGA);
    if (!r) r = show_option_11(b, l + 1);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_SQLCODE);
    if (!r) r = show_option_13(b, l + 1);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_USER);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_XQUERY);
    // Ordered choice, first match wins: system_variable is tried only after every keyword above
    // has failed, so a listed keyword such as USER or SGA is always taken as that keyword. Moving
    // this call earlier would change how those words parse.
    if (!r) r = system_variable(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_BTITLE | ORAP_BTI
  private static boolean show_option_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_option_1")) return false;
    // No marker needed here: every alternative is one token, and a failed consumeToken does not
    // advance the builder.
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_BTITLE);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_BTI);
    return r;
  }

  // (ORAP_ERRORS | ORAP_ERR) [ ORAP_FUNCTION property_function_reference
  //   | ORAP_PROCEDURE property_procedure_reference
  //   | ORAP_PACKAGE ORAP_BODY? property_package_reference
  //   | ORAP_TRIGGER property_trigger_reference
  //   | ORAP_VIEW property_view_reference
  //   | ORAP_TYPE ORAP_BODY? property_type_reference
  //   | ORAP_DIMENSION oraDimensionReference
  //   | ORAP_JAVA ORAP_CLASS reference
  //   ]?
  private static boolean show_option_2(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_option_2")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = show_option_2_0(b, l + 1);
    // Short-circuit sequence: the optional tail is parsed only after ERRORS or ERR matched; the
    // tail itself never fails.
    r = r && show_option_2_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_ERRORS | ORAP_ERR
  private static boolean show_option_2_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_option_2_0")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_ERRORS);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_ERR);
    return r;
  }

  // [ ORAP_FUNCTION property_function_reference
  //   | ORAP_PROCEDURE property_procedure_reference
  //   | ORAP_PACKAGE ORAP_BODY? property_package_reference
  //   | ORAP_TRIGGER property_trigger_reference
  //   | ORAP_VIEW property_view_reference
  //   | ORAP_TYPE ORAP_BODY? property_type_reference
  //   | ORAP_DIMENSION oraDimensionReference
  //   | ORAP_JAVA ORAP_CLASS reference
  //   ]?
  private static boolean show_option_2_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_option_2_1")) return false;
    // Optional tail: the result is ignored and true is returned, so a bare "SHOW ERRORS" or "SHO
    // ERR" is complete. A failed alternative inside leaves the tokens unconsumed for whatever
    // follows.
    show_option_2_1_0(b, l + 1);
    return true;
  }

  // ORAP_FUNCTION property_function_reference
  //   | ORAP_PROCEDURE property_procedure_reference
  //   | ORAP_PACKAGE ORAP_BODY? property_package_reference
  //   | ORAP_TRIGGER property_trigger_reference
  //   | ORAP_VIEW property_view_reference
  //   | ORAP_TYPE ORAP_BODY? property_type_reference
  //   | ORAP_DIMENSION oraDimensionReference
  //   | ORAP_JAVA ORAP_CLASS reference
  private static boolean show_option_2_1_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_option_2_1_0")) return false;
    // The alternatives are distinguished by their first keyword only. Each sub-rule opens its own
    // section, so if a keyword matches but its reference does not, that branch fails and the next
    // keyword is tried from the same token.
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = show_option_2_1_0_0(b, l + 1);
    if (!r) r = show_option_2_1_0_1(b, l + 1);
    if (!r) r = show_option_2_1_0_2(b, l + 1);
    if (!r) r = show_option_2_1_0_3(b, l + 1);
    if (!r) r = show_option_2_1_0_4(b, l + 1);
    if (!r) r = show_option_2_1_0_5(b, l + 1);
    if (!r) r = show_option_2_1_0_6(b, l + 1);
    if (!r) r = show_option_2_1_0_7(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_FUNCTION property_function_reference
  private static boolean show_option_2_1_0_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_option_2_1_0_0")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_FUNCTION);
    // The element type passed to parseReference decides which kind of object the name refers to;
    // each keyword branch below passes its own type, for example SHOW ERRORS PROCEDURE p gives
    // SQL_PROCEDURE_REFERENCE.
    r = r && OraPlusGeneratedParserUtil.parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_PROCEDURE property_procedure_reference
  private static boolean show_option_2_1_0_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_option_2_1_0_1")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_PROCEDURE);
    r = r && OraPlusGeneratedParserUtil.parseReference(b, l + 1, SQL_PROCEDURE_REFERENCE);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_PACKAGE ORAP_BODY? property_package_reference
  private static boolean show_option_2_1_0_2(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_option_2_1_0_2")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_PACKAGE);
    // BODY is optional and consumed before the reference, so "PACKAGE BODY pkg" and "PACKAGE pkg"
    // both yield a SQL_PACKAGE_REFERENCE for pkg.
    r = r && show_option_2_1_0_2_1(b, l + 1);
    r = r && OraPlusGeneratedParserUtil.parseReference(b, l + 1, SQL_PACKAGE_REFERENCE);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_BODY?
  private static boolean show_option_2_1_0_2_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_option_2_1_0_2_1")) return false;
    // Optional token; the result of consumeToken is ignored and the rule always succeeds.
    OraPlusGeneratedParserUtil.consumeToken(b, ORAP_BODY);
    return true;
  }

  // ORAP_TRIGGER property_trigger_reference
  private static boolean show_option_2_1_0_3(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_option_2_1_0_3")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_TRIGGER);
    r = r && OraPlusGeneratedParserUtil.parseReference(b, l + 1, SQL_TRIGGER_REFERENCE);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_VIEW property_view_reference
  private static boolean show_option_2_1_0_4(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_option_2_1_0_4")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_VIEW);
    r = r && OraPlusGeneratedParserUtil.parseReference(b, l + 1, SQL_VIEW_REFERENCE);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_TYPE ORAP_BODY? property_type_reference
  private static boolean show_option_2_1_0_5(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_option_2_1_0_5")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_TYPE);
    // Same optional BODY as in the PACKAGE branch; the name that follows is always parsed as
    // SQL_TYPE_REFERENCE.
    r = r && show_option_2_1_0_5_1(b, l + 1);
    r = r && OraPlusGeneratedParserUtil.parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_BODY?
  private static boolean show_option_2_1_0_5_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_option_2_1_0_5_1")) return false;
    OraPlusGeneratedParserUtil.consumeToken(b, ORAP_BODY);
    return true;
  }

  // ORAP_DIMENSION oraDimensionReference
  private static boolean show_option_2_1_0_6(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_option_2_1_0_6")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_DIMENSION);
    // The dimension branch uses the Oracle dialect's ORA_DIMENSION_REFERENCE type rather than a
    // type from the shared SQL set.
    r = r && OraPlusGeneratedParserUtil.parseReference(b, l + 1, ORA_DIMENSION_REFERENCE);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_JAVA ORAP_CLASS reference
  private static boolean show_option_2_1_0_7(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_option_2_1_0_7")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Both JAVA and CLASS must be present in that order; consumeTokens with pin 0 consumes nothing
    // useful on a partial match, and the enclosing section undoes it. The reference that follows
    // is a plain SQL_REFERENCE, not a typed one.
    r = OraPlusGeneratedParserUtil.consumeTokens(b, 0, ORAP_JAVA, ORAP_CLASS);
    r = r && OraPlusGeneratedParserUtil.parseReference(b, l + 1, SQL_REFERENCE);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_PARAMETERS identifier?
  private static boolean show_option_4(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_option_4")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_PARAMETERS);
    // PARAMETERS may stand alone or be followed by one identifier; the identifier is never
    // required.
    r = r && show_option_4_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // identifier?
  private static boolean show_option_4_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_option_4_1")) return false;
    // Optional identifier; its result is ignored, so this rule always succeeds.
    OraPlusGeneratedParserUtil.consumeIdentifier(b, l + 1);
    return true;
  }

  // (ORAP_RECYCLEBIN | ORAP_RECYC) identifier?
  private static boolean show_option_6(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_option_6")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = show_option_6_0(b, l + 1);
    // RECYCLEBIN or RECYC, then an optional identifier; the sequence fails only if neither keyword
    // is present.
    r = r && show_option_6_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_RECYCLEBIN | ORAP_RECYC
  private static boolean show_option_6_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_option_6_0")) return false;
    boolean r;
    // The long keyword is tried first; each alternative is a single token, so order only matters
    // if the two token types could both match.
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_RECYCLEBIN);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_RECYC);
    return r;
  }

  // identifier?
  private static boolean show_option_6_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_option_6_1")) return false;
    OraPlusGeneratedParserUtil.consumeIdentifier(b, l + 1);
    return true;
  }

  // ORAP_RELEASE | ORAP_REL
  private static boolean show_option_7(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_option_7")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_RELEASE);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_REL);
    return r;
  }

  // ORAP_REPFOOTER | ORAP_REPF
  private static boolean show_option_8(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_option_8")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_REPFOOTER);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_REPF);
    return r;
  }

  // ORAP_REPHEADER | ORAP_REPH
  private static boolean show_option_9(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_option_9")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_REPHEADER);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_REPH);
    return r;
  }

  // ORAP_SPOOL | ORAP_SPOO
  private static boolean show_option_11(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_option_11")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_SPOOL);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_SPOO);
    return r;
  }

  // ORAP_TTITLE | ORAP_TTI
  private static boolean show_option_13(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_option_13")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_TTITLE);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_TTI);
    return r;
  }

  /* ********************************************************** */
  // (ORAP_SHOW | ORAP_SHO) show_option
  public static boolean show_statement(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_statement")) return false;
    // Cheap lookahead before any marker is created: unless the current token is SHO or SHOW, the
    // rule fails without touching the builder, and "<statement>" is the text offered in the
    // expected-token message.
    if (!OraPlusGeneratedParserUtil.nextTokenIs(b, "<statement>", ORAP_SHO, ORAP_SHOW)) return false;
    // Pinned entry: once SHOW or SHO is consumed, p stays true, so exit_section_ keeps the
    // ORAP_SHOW_STATEMENT node and reports a missing option as an error instead of discarding the
    // statement. Returning r || p makes callers treat "SHOW" followed by garbage as this
    // statement, so no other statement rule is tried from the same token.
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b, l, 0, ORAP_SHOW_STATEMENT, "<statement>");
    boolean r, p;
    r = show_statement_0(b, l + 1);
    // p records whether the pin point was reached; exit_section_ uses it to decide between keeping
    // an incomplete node and rolling back.
    p = r; // pin = 1
    r = r && show_option(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_SHOW | ORAP_SHO
  private static boolean show_statement_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_statement_0")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_SHOW);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_SHO);
    return r;
  }

  /* ********************************************************** */
  // ORAP_SHUTDOWN shutdown_statement_1?
  public static boolean shutdown_statement(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "shutdown_statement")) return false;
    if (!OraPlusGeneratedParserUtil.nextTokenIs(b, "<statement>", ORAP_SHUTDOWN)) return false;
    // Pinned like show_statement: after SHUTDOWN, the statement node is kept even if what follows
    // is not a shutdown mode, and true is returned.
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b, l, 0, ORAP_SHUTDOWN_STATEMENT, "<statement>");
    boolean r, p;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_SHUTDOWN);
    p = r; // pin = 1
    r = r && shutdown_statement_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // shutdown_statement_1_0?
  private static boolean shutdown_statement_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "shutdown_statement_1")) return false;
    // The mode is optional, so SHUTDOWN on its own is a complete statement; the call's result is
    // deliberately ignored.
    shutdown_statement_1_0(b, l + 1);
    return true;
  }

  // ORAP_ABORT
  //   | ORAP_IMMEDIATE
  //   | ORAP_NORMAL
  //   | ORAP_TRANSACTIONAL ORAP_LOCAL?
  private static boolean shutdown_statement_1_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "shutdown_statement_1_0")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_ABORT);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_IMMEDIATE);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_NORMAL);
    // TRANSACTIONAL is tried last and may take LOCAL after it; ABORT, IMMEDIATE and NORMAL are
    // single-token modes.
    if (!r) r = shutdown_statement_1_0_3(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_TRANSACTIONAL ORAP_LOCAL?
  private static boolean shutdown_statement_1_0_3(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "shutdown_statement_1_0_3")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_TRANSACTIONAL);
    r = r && shutdown_statement_1_0_3_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_LOCAL?
  private static boolean shutdown_statement_1_0_3_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "shutdown_statement_1_0_3_1")) return false;
    OraPlusGeneratedParserUtil.consumeToken(b, ORAP_LOCAL);
    return true;
  }

  /* ********************************************************** */
  // (ORAP_SPOOL | ORAP_SPO) spool_statement_1
  public static boolean spool_statement(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "spool_statement")) return false;
    if (!OraPlusGeneratedParserUtil.nextTokenIs(b, "<statement>", ORAP_SPO, ORAP_SPOOL)) return false;
    // Pinned after SPOOL or SPO. This rule accepts SPO as the short keyword, while the SHOW option
    // accepts SPOO; the two token sets are separate.
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b, l, 0, ORAP_SPOOL_STATEMENT, "<statement>");
    boolean r, p;
    r = spool_statement_0(b, l + 1);
    p = r; // pin = 1
    r = r && spool_statement_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_SPOOL | ORAP_SPO
  private static boolean spool_statement_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "spool_statement_0")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_SPOOL);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_SPO);
    return r;
  }

  // spool_statement_1_0?
  private static boolean spool_statement_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "spool_statement_1")) return false;
    // The argument is optional: SPOOL alone is complete, and an unmatched argument leaves the
    // tokens in place.
    spool_statement_1_0(b, l + 1);
    return true;
  }

  // ORAP_OFF
  //   | ORAP_OUT
  //   | spool_statement_1_0_2
  private static boolean spool_statement_1_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "spool_statement_1_0")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    // OFF and OUT are checked before the general form, so those two keywords are never parsed by
    // spool_statement_1_0_2.
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_OFF);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_OUT);
    if (!r) r = spool_statement_1_0_2(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * File name followed by an optional mode; if the file name fails, the section is rolled back and
   * nothing is consumed.
   */
  private static boolean spool_statement_1_0_2(PsiBuilder builder_, int level_) {
    boolean result_ = false;
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "spool_statement_1_0_2"))
      return false;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_);
    result_ = file_name_ext(builder_, level_ + 1);
    result_ = result_ && spool_statement_1_0_2_1(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * Optional part: the outcome of file_mode is ignored, so this returns true unless the recursion
   * guard trips.
   */
  private static boolean spool_statement_1_0_2_1(PsiBuilder builder_, int level_) {
    boolean result_ = true;
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "spool_statement_1_0_2_1"))
      return false;
    file_mode(builder_, level_ + 1);
    return result_;
  }

  public static boolean start_statement(PsiBuilder builder_, int level_) {
    boolean result_ = false;
    boolean pinned_ = false;
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "start_statement"))
      return false;
    // Cheap lookahead before any marker is created; "<statement>" names what was expected in the
    // error.
    if (!OraPlusGeneratedParserUtil.nextTokenIs(builder_, "<statement>", ORAP_STA, ORAP_START))
      return false;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_, level_, 0, ORAP_START_STATEMENT, "<statement>");
    result_ = start_statement_0(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder_, file_name_ext(builder_, level_ + 1));
    // Operand order matters: start_statement_2 runs whenever the keyword was consumed, even if the
    // file name failed, so trailing tokens still end up inside this statement. Putting result_
    // first would skip that call after a bad file name.
    result_ = pinned_ && start_statement_2(builder_, level_ + 1) && result_;
    OraPlusGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // Once the keyword is pinned the statement counts as matched even when later parts failed, so
    // the caller does not retry other statement rules on this input.
    return result_ || pinned_;
  }

  private static boolean start_statement_0(PsiBuilder builder_, int level_) {
    boolean result_ = false;
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "start_statement_0"))
      return false;
    // START is tried before its abbreviation STA; either one begins the statement.
    result_ = consumeToken(builder_, ORAP_START);
    if (!result_)
      result_ = consumeToken(builder_, ORAP_STA);
    return result_;
  }

  private static boolean start_statement_2(PsiBuilder builder_, int level_) {
    boolean result_ = false;
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "start_statement_2"))
      return false;
    int pos_;
    result_ = true;
    // Zero or more non-whitespace tokens: START takes free-form arguments after the file name, and
    // an empty tail still returns true.
    while (true) {
      pos_ = current_position_(builder_);
      if (!consume_non_ws(builder_, level_ + 1))
        break;
      // Stops the loop when an iteration consumed nothing. Without it, a consume_non_ws that
      // succeeds without advancing would spin forever.
      if (!OraPlusGeneratedParserUtil.empty_element_parsed_guard_(builder_, "start_statement_2", pos_))
        break;
    }
    return result_;
  }

  public static boolean startup_statement(PsiBuilder builder_, int level_) {
    boolean result_ = false;
    boolean pinned_ = false;
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "startup_statement"))
      return false;
    if (!OraPlusGeneratedParserUtil.nextTokenIs(builder_, "<statement>", ORAP_STARTUP))
      return false;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_, level_, 0, ORAP_STARTUP_STATEMENT, "<statement>");
    result_ = consumeToken(builder_, ORAP_STARTUP);
    pinned_ = result_; // pin = 1
    result_ = result_ && startup_statement_1(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean startup_statement_1(PsiBuilder builder_, int level_) {
    boolean result_ = false;
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "startup_statement_1"))
      return false;
    // upgrade_options is tried first; options is parsed only when that alternative fails.
    result_ = upgrade_options(builder_, level_ + 1);
    if (!result_)
      result_ = options(builder_, level_ + 1);
    return result_;
  }

  /**
   * Succeeds when the next token is any command keyword, in full or abbreviated form. The section
   * has no element type, so a match adds only the consumed token, and a miss adds nothing.
   */
  public static boolean statement_recover_prefix(PsiBuilder builder_, int level_) {
    boolean result_ = false;
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "statement_recover_prefix"))
      return false;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_, level_, 0, null, "<statement recover prefix>");
    // Each attempt consumes at most one token and the chain stops at the first hit, so at most one
    // keyword is taken.
    result_ = consumeTokenFast(builder_, ORAP_ACCEPT);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_ACC);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_APPEND);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_A);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_ARCHIVE);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_ATTR);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_ATTRIBUTE);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_BRE);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_BREAK);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_BTITLE);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_BTI);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_CHANGE);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_C);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_CL);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_CLEAR);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_COLUMN);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_COL);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_COMP);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_COMPUTE);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_CONN);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_CONNECT);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_COPY);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_DEFINE);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_DEF);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_DEL);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_DESCRIBE);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_DESC);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_DISCONNECT);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_DISC);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_EDIT);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_ED);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_EXEC);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_EXECUTE);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_EXIT);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_QUIT);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_GET);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_HELP);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_OP_QUESTION);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_HOST);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_HO);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_INPUT);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_I);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_LIST);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_L);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_PASSWORD);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_PASSW);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_PAUSE);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_PAU);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_PRINT);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_PRI);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_PROMPT);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_PRO);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_RECOVER);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_REPF);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_REPFOOTER);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_REPH);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_REPHEADER);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_RUN);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_R);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_SAVE);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_SAV);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_SET);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_SHOW);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_SHO);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_SHUTDOWN);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_SPOOL);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_SPO);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_START);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_STA);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_STARTUP);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_STORE);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_TIMING);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_TIMI);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_TTI);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_TTITLE);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_UNDEF);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_UNDEFINE);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_VAR);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_VARIABLE);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_WHENEVER);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_XQUERY);
    OraPlusGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  public static boolean store_statement(PsiBuilder builder_, int level_) {
    boolean result_ = false;
    boolean pinned_ = false;
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "store_statement"))
      return false;
    if (!OraPlusGeneratedParserUtil.nextTokenIs(builder_, "<statement>", ORAP_STORE))
      return false;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_, level_, 0, ORAP_STORE_STATEMENT, "<statement>");
    // STORE then SET. Pin 1 lets consumeTokens report success once STORE matched, and that outcome
    // becomes pinned_ for the rest of the statement.
    result_ = consumeTokens(builder_, 1, ORAP_STORE, ORAP_SET);
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder_, file_name_ext(builder_, level_ + 1));
    // Same ordering as in start_statement: the optional file mode is tried whenever STORE was
    // pinned, even after a failed file name.
    result_ = pinned_ && store_statement_3(builder_, level_ + 1) && result_;
    OraPlusGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * Optional file mode; always true past the recursion guard.
   */
  private static boolean store_statement_3(PsiBuilder builder_, int level_) {
    boolean result_ = true;
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "store_statement_3"))
      return false;
    file_mode(builder_, level_ + 1);
    return result_;
  }

  /**
   * Any identifier is accepted; there is no recursion guard or marker here, so the node belongs to
   * the caller.
   */
  static boolean system_variable(PsiBuilder builder_, int level_) {
    return consumeIdentifier(builder_, level_ + 1);
  }

  static boolean tablespace_list(PsiBuilder builder_, int level_) {
    boolean result_ = false;
    boolean pinned_ = false;
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "tablespace_list"))
      return false;
    Marker marker_ = enter_section_(builder_, level_, 0);
    // The first tablespace reference pins the list; without it nothing is consumed and the list
    // fails.
    result_ = parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    pinned_ = result_; // pin = 1
    result_ = result_ && tablespace_list_1(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean tablespace_list_1(PsiBuilder builder_, int level_) {
    boolean result_ = false;
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "tablespace_list_1"))
      return false;
    int pos_;
    result_ = true;
    // Zero or more ", reference" items after the first; the comma always advances the position, so
    // the guard below only trips on a non-advancing item.
    while (true) {
      pos_ = current_position_(builder_);
      if (!tablespace_list_1_0(builder_, level_ + 1))
        break;
      if (!OraPlusGeneratedParserUtil.empty_element_parsed_guard_(builder_, "tablespace_list_1", pos_))
        break;
    }
    return result_;
  }

  private static boolean tablespace_list_1_0(PsiBuilder builder_, int level_) {
    boolean result_ = false;
    boolean pinned_ = false;
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "tablespace_list_1_0"))
      return false;
    Marker marker_ = enter_section_(builder_, level_, 0);
    result_ = consumeToken(builder_, ORAP_COMMA);
    // A comma alone pins the item, so "ts1," consumes the comma and still returns true. The
    // missing reference is left to the error handling in exit_section_, and the enclosing loop
    // goes on.
    pinned_ = result_;// pin=1
    result_ = result_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    OraPlusGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  public static boolean timing_statement(PsiBuilder builder_, int level_) {
    boolean result_ = false;
    boolean pinned_ = false;
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "timing_statement"))
      return false;
    if (!OraPlusGeneratedParserUtil.nextTokenIs(builder_, "<statement>", ORAP_TIMI, ORAP_TIMING))
      return false;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_, level_, 0, ORAP_TIMING_STATEMENT, "<statement>");
    result_ = timing_statement_0(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    result_ = result_ && timing_statement_1(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean timing_statement_0(PsiBuilder builder_, int level_) {
    boolean result_ = false;
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "timing_statement_0"))
      return false;
    result_ = consumeToken(builder_, ORAP_TIMING);
    if (!result_)
      result_ = consumeToken(builder_, ORAP_TIMI);
    return result_;
  }

  /**
   * Optional timing argument; a missing argument still leaves TIMING/TIMI a complete statement.
   */
  private static boolean timing_statement_1(PsiBuilder builder_, int level_) {
    boolean result_ = true;
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "timing_statement_1"))
      return false;
    timing_statement_1_0(builder_, level_ + 1);
    return result_;
  }

  private static boolean timing_statement_1_0(PsiBuilder builder_, int level_) {
    boolean result_ = false;
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "timing_statement_1_0"))
      return false;
    // A plain section rolls back whatever a failed first alternative consumed before SHOW and STOP
    // are tried.
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_);
    result_ = timing_statement_1_0_0(builder_, level_ + 1);
    if (!result_)
      result_ = consumeToken(builder_, ORAP_SHOW);
    if (!result_)
      result_ = consumeToken(builder_, ORAP_STOP);
    OraPlusGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }


  private static boolean timing_statement_1_0_0(PsiBuilder b, int l) {
    // Every rule first checks nesting depth and fails if it is too deep. Each nested call passes l
    // + 1.
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "timing_statement_1_0_0")) return false;
    // Unmarked section with no pin: if ORAP_START or the token run after it fails, everything
    // rolls back and nothing is consumed.
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_START);
    r = r && OraPlusGeneratedParserUtil.consumeAllTokensUpTo(b, l + 1, non_separator_parser_, true);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (ORAP_TTI | ORAP_TTITLE) (string | (printspec_clause)* on_off?)
  public static boolean ttitle_statement(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "ttitle_statement")) return false;
    // Checks the next token before opening a marker, so a non-matching statement fails cheaply. It
    // also records "<statement>" as the expected item for error messages.
    if (!OraPlusGeneratedParserUtil.nextTokenIs(b, "<statement>", ORAP_TTI, ORAP_TTITLE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b, l, _NONE_, ORAP_TTITLE_STATEMENT, "<statement>");
    r = ttitle_statement_0(b, l + 1);
    // Pin = 1: after TTI or TTITLE, the statement node is always kept. A malformed tail is
    // reported as an error instead of rejecting the statement.
    p = r; // pin = 1
    r = r && ttitle_statement_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_TTI | ORAP_TTITLE
  private static boolean ttitle_statement_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "ttitle_statement_0")) return false;
    boolean r;
    // The two keywords are distinct tokens, so at most one of them can match.
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_TTITLE);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_TTI);
    return r;
  }

  // string | (printspec_clause)* on_off?
  private static boolean ttitle_statement_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "ttitle_statement_1")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    // A string is tried first. Otherwise the fallback is both optional parts, which match even
    // nothing, so a bare "TTITLE" succeeds with an empty tail.
    r = OraPlusGeneratedParserUtil.parseString(b, l + 1);
    if (!r) r = ttitle_statement_1_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (printspec_clause)* on_off?
  private static boolean ttitle_statement_1_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "ttitle_statement_1_1")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = ttitle_statement_1_1_0(b, l + 1);
    r = r && ttitle_statement_1_1_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (printspec_clause)*
  private static boolean ttitle_statement_1_1_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "ttitle_statement_1_1_0")) return false;
    while (true) {
      int c = OraPlusGeneratedParserUtil.current_position_(b);
      if (!printspec_clause(b, l + 1)) break;
      // Stops the loop when a printspec_clause succeeded without advancing. Without this, an
      // element that matches empty input would loop forever.
      if (!OraPlusGeneratedParserUtil.empty_element_parsed_guard_(b, "ttitle_statement_1_1_0", c)) break;
    }
    // Zero or more: no clauses at all is still a match.
    return true;
  }

  // on_off?
  private static boolean ttitle_statement_1_1_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "ttitle_statement_1_1_1")) return false;
    // The result is ignored on purpose: ON/OFF is optional, so this always succeeds.
    on_off(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ORAP_CHAR char_length
  //      | ORAP_NCHAR length
  //      | ORAP_VARCHAR2 char_length
  //      | ORAP_NVARCHAR2 length
  //      | ORAP_NUMBER
  //      | ORAP_NCHAR
  //      | ORAP_CLOB
  //      | ORAP_CHAR
  //      | ORAP_NCLOB
  //      | ORAP_REFCURSOR
  //      | ORAP_BINARY_FLOAT
  //      | ORAP_BINARY_DOUBLE
  static boolean type(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "type")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Alternatives are tried in order and the first success wins. The pinned CHAR, NCHAR, VARCHAR2
    // and NVARCHAR2 rules come before the bare keyword tokens.
    r = type_0(b, l + 1);
    if (!r) r = type_1(b, l + 1);
    if (!r) r = type_2(b, l + 1);
    if (!r) r = type_3(b, l + 1);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_NUMBER);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_NCHAR);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_CLOB);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_CHAR);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_NCLOB);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_REFCURSOR);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_BINARY_FLOAT);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_BINARY_DOUBLE);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_CHAR char_length
  private static boolean type_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "type_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_CHAR);
    // Pin = 1: once ORAP_CHAR is consumed this returns true even if char_length fails. The failure
    // is reported as an error inside this section and the marker is kept, not rolled back.
    p = r; // pin = 1
    r = r && char_length(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_NCHAR length
  private static boolean type_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "type_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_NCHAR);
    p = r; // pin = 1
    r = r && length(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_VARCHAR2 char_length
  private static boolean type_2(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "type_2")) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_VARCHAR2);
    p = r; // pin = 1
    r = r && char_length(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_NVARCHAR2 length
  private static boolean type_3(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "type_3")) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_NVARCHAR2);
    p = r; // pin = 1
    r = r && length(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // reference type?
  public static boolean typed_variable_definition(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "typed_variable_definition")) return false;
    // Not pinned: if the reference fails, the whole section rolls back and returns false. The
    // optional wrapper in variable_statement then accepts VAR with nothing after it.
    boolean r;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, ORAP_VARIABLE_DEFINITION, "<typed variable definition>");
    r = OraPlusGeneratedParserUtil.parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    r = r && typed_variable_definition_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // type?
  private static boolean typed_variable_definition_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "typed_variable_definition_1")) return false;
    // Optional type: a variable name alone is a complete definition.
    type(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (ORAP_UNDEF | ORAP_UNDEFINE) (number | reference)*
  public static boolean undefine_statement(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "undefine_statement")) return false;
    if (!OraPlusGeneratedParserUtil.nextTokenIs(b, "<statement>", ORAP_UNDEF, ORAP_UNDEFINE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b, l, _NONE_, ORAP_UNDEFINE_STATEMENT, "<statement>");
    r = undefine_statement_0(b, l + 1);
    p = r; // pin = 1
    r = r && undefine_statement_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_UNDEF | ORAP_UNDEFINE
  private static boolean undefine_statement_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "undefine_statement_0")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_UNDEFINE);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_UNDEF);
    return r;
  }

  // (number | reference)*
  private static boolean undefine_statement_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "undefine_statement_1")) return false;
    while (true) {
      int c = OraPlusGeneratedParserUtil.current_position_(b);
      if (!undefine_statement_1_0(b, l + 1)) break;
      // Same guard as in the TTITLE loop: an element that consumed nothing ends the list rather
      // than spinning.
      if (!OraPlusGeneratedParserUtil.empty_element_parsed_guard_(b, "undefine_statement_1", c)) break;
    }
    // Zero matches is accepted, so "UNDEFINE" with no names still forms a complete statement.
    return true;
  }

  // number | reference
  private static boolean undefine_statement_1_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "undefine_statement_1_0")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    // A number is tried before a reference, so a token that can be read as a number is never taken
    // as a reference here.
    r = OraPlusGeneratedParserUtil.parseNumber(b, l + 1);
    if (!r) r = OraPlusGeneratedParserUtil.parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (ORAP_PFILE '=' identifier)?
  //               (ORAP_UPGRADE | ORAP_DOWNGRADE)
  //               ORAP_QUIET?
  static boolean upgrade_options(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "upgrade_options")) return false;
    boolean r;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    // The PFILE part can be absent. If it was rolled back, the next token is still ORAP_PFILE, so
    // the UPGRADE/DOWNGRADE check fails and the whole section rolls back.
    r = upgrade_options_0(b, l + 1);
    r = r && upgrade_options_1(b, l + 1);
    r = r && upgrade_options_2(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ORAP_PFILE '=' identifier)?
  private static boolean upgrade_options_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "upgrade_options_0")) return false;
    upgrade_options_0_0(b, l + 1);
    return true;
  }

  // ORAP_PFILE '=' identifier
  private static boolean upgrade_options_0_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "upgrade_options_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    // Pin 0: ORAP_PFILE and '=' must both match. Because the section has no pin, a missing
    // identifier rolls back to before ORAP_PFILE.
    r = OraPlusGeneratedParserUtil.consumeTokens(b, 0, ORAP_PFILE, ORAP_OP_EQ);
    r = r && OraPlusGeneratedParserUtil.consumeIdentifier(b, l+1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_UPGRADE | ORAP_DOWNGRADE
  private static boolean upgrade_options_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "upgrade_options_1")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_UPGRADE);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_DOWNGRADE);
    return r;
  }

  // ORAP_QUIET?
  private static boolean upgrade_options_2(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "upgrade_options_2")) return false;
    // Optional keyword: its absence is not an error.
    OraPlusGeneratedParserUtil.consumeToken(b, ORAP_QUIET);
    return true;
  }

  /* ********************************************************** */
  // identifier | number | characterString
  static boolean value(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "value")) return false;
    boolean r;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    // Order matters when a token fits more than one reading: identifier first, then number, then
    // string.
    r = OraPlusGeneratedParserUtil.consumeIdentifier(b, l + 1);
    if (!r) r = OraPlusGeneratedParserUtil.parseNumber(b, l + 1);
    if (!r) r = OraPlusGeneratedParserUtil.parseString(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // reference ('=' (number | characterString | reference))?
  public static boolean variable_definition(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "variable_definition")) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, ORAP_VARIABLE_DEFINITION, "<variable definition>");
    r = OraPlusGeneratedParserUtil.parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    // Pin = 1 on the reference: a name with a broken "= value" part still produces the definition
    // node.
    p = r; // pin = 1
    r = r && variable_definition_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ('=' (number | characterString | reference))?
  private static boolean variable_definition_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "variable_definition_1")) return false;
    variable_definition_1_0(b, l + 1);
    return true;
  }

  // '=' (number | characterString | reference)
  private static boolean variable_definition_1_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "variable_definition_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_OP_EQ);
    // Pin = 1: "x =" with no value keeps the '=' and records an error. Its optional wrapper still
    // reports success.
    p = r; // pin = 1
    r = r && variable_definition_1_0_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // number | characterString | reference
  private static boolean variable_definition_1_0_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "variable_definition_1_0_1")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraPlusGeneratedParserUtil.parseNumber(b, l + 1);
    if (!r) r = OraPlusGeneratedParserUtil.parseString(b, l + 1);
    if (!r) r = OraPlusGeneratedParserUtil.parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (ORAP_VAR | ORAP_VARIABLE) typed_variable_definition?
  public static boolean variable_statement(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "variable_statement")) return false;
    // Cheap first-token check: only VAR or VARIABLE can start this statement.
    if (!OraPlusGeneratedParserUtil.nextTokenIs(b, "<statement>", ORAP_VAR, ORAP_VARIABLE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b, l, _NONE_, ORAP_DEFINE_STATEMENT, "<statement>");
    r = variable_statement_0(b, l + 1);
    p = r; // pin = 1
    r = r && variable_statement_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_VAR | ORAP_VARIABLE
  private static boolean variable_statement_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "variable_statement_0")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_VARIABLE);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_VAR);
    return r;
  }

  // typed_variable_definition?
  private static boolean variable_statement_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "variable_statement_1")) return false;
    typed_variable_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (ORAP_WHENEVER ORAP_OSERROR) error_tail
  public static boolean whenever_oserror_statement(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "whenever_oserror_statement")) return false;
    if (!OraPlusGeneratedParserUtil.nextTokenIs(b, "<statement>", ORAP_WHENEVER)) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b, l, _NONE_, ORAP_WHENEVER_OSERROR_STATEMENT, "<statement>");
    // Both WHENEVER rules start with ORAP_WHENEVER, so the pin sits on the second token. If only
    // WHENEVER matches, this returns false and rolls back, and the caller can still try the
    // SQLERROR rule.
    r = OraPlusGeneratedParserUtil.consumeTokens(b, 2, ORAP_WHENEVER, ORAP_OSERROR);
    p = r; // pin = 2
    r = r && error_tail(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (ORAP_WHENEVER ORAP_SQLERROR) error_tail
  public static boolean whenever_sqlerror_statement(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "whenever_sqlerror_statement")) return false;
    if (!OraPlusGeneratedParserUtil.nextTokenIs(b, "<statement>", ORAP_WHENEVER)) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b, l, _NONE_, ORAP_WHENEVER_SQLERROR_STATEMENT, "<statement>");
    // Pin = 2, as in the OSERROR rule: WHENEVER followed by anything other than SQLERROR gives up
    // here without leaving a node or an error.
    r = OraPlusGeneratedParserUtil.consumeTokens(b, 2, ORAP_WHENEVER, ORAP_SQLERROR);
    p = r; // pin = 2
    r = r && error_tail(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ORAP_XQUERY non_separator*
  public static boolean xquery_statement(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "xquery_statement")) return false;
    if (!OraPlusGeneratedParserUtil.nextTokenIs(b, "<statement>", ORAP_XQUERY)) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b, l, _NONE_, ORAP_XQUERY_STATEMENT, "<statement>");
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_XQUERY);
    // Pin = 1: after ORAP_XQUERY the statement node is kept even when the rest cannot be consumed.
    p = r; // pin = 1
    r = r && OraPlusGeneratedParserUtil.consumeAllTokensUpTo(b, l + 1, OraPlusGeneratedParser.non_separator_parser_, true);
    OraPlusGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
}
