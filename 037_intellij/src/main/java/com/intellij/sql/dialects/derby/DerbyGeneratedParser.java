/*
 * Parses Derby SQL text into a PSI tree. It does this by chaining static rule methods that each
 * take the builder and a nesting level, open a marker, try their parts in order and then close the
 * marker as a typed node, a plain group or a rollback. parseLight adapts the builder and opens the
 * root section, and parse_root_ then reads either a lone table element list or a whole script of
 * statements through statement_parser_. statement tries the DDL, DML, other and PL rule sets in
 * that order and skips ahead to a statement keyword when none match. The list helpers take Parser
 * objects for their items, so one set of comma and parenthesised list rules serves every item
 * kind. Pinned sections report errors but still count as matched, so partly typed input keeps its
 * structure in the tree.
 */
package com.intellij.sql.dialects.derby;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import static com.intellij.sql.dialects.base.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.derby.DerbyTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * The instance methods only set up the root. The grammar rules are static and keep no state of
 * their own; they share only the builder passed in.
 */
public class DerbyGeneratedParser implements PsiParser, LightPsiParser {

    @Override
    public ASTNode parse(IElementType t, PsiBuilder b) {
        // parseLight must run first, because getTreeBuilt needs every marker opened during parsing
        // to be closed.
        parseLight(t, b);
        return b.getTreeBuilt();
    }

    @Override
    public void parseLight(IElementType t, PsiBuilder b) {
        boolean r;
        // The adapted builder carries the error state and the EXTENDS_SETS_ groups that collapse
        // relies on, so b is replaced and every later call uses the returned builder.
        b = adapt_builder_(t, b, this, EXTENDS_SETS_);
        Marker m = enter_section_(b, 0, _COLLAPSE_, null);
        r = parse_root_(t, b);
        // The root exit is pinned, and TRUE_CONDITION lets the library take any tokens that
        // parse_root_ left unread, so the root node spans the whole input.
        exit_section_(b, 0, m, t, r, true, TRUE_CONDITION);
    }

    protected boolean parse_root_(final IElementType t, final PsiBuilder b) {
        return parse_root_(t, b, 0);
    }

    static boolean parse_root_(final IElementType t, final PsiBuilder b, final int l) {
        boolean r;
        // A request for DERBY_TABLE_ELEMENT_LIST parses only that construct, giving such a
        // fragment a tree of its own. Every other requested type is parsed as a script.
        if (t == DERBY_TABLE_ELEMENT_LIST) {
            r = DerbyDdlParsing.table_element_list(b, l + 1);
        } else {
            r = parseScript(b, l + 1, statement_parser_);
        }
        return r;
    }

    /**
     * Groups of types that count as the same kind for collapse: expressions, query and table
     * forms, and statements. When a _COLLAPSE_ section such as statement ends with a single child
     * whose type shares a group with its own, the wrapper is dropped. For example, a
     * DERBY_STATEMENT holding only a DERBY_SELECT_STATEMENT becomes that select node.
     */
    public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[]{
            create_token_set_(DERBY_BETWEEN_EXPRESSION, DERBY_BINARY_EXPRESSION, DERBY_BOOLEAN_LITERAL, DERBY_CASE_EXPRESSION,
                    DERBY_DATE_LITERAL, DERBY_NUMERIC_LITERAL, DERBY_PARENTHESIZED_EXPRESSION,
                    DERBY_PARENTHESIZED_QUERY_EXPRESSION, DERBY_SEQUENCE_VALUE_EXPRESSION, DERBY_SPECIAL_LITERAL,
                    DERBY_TIMESTAMP_LITERAL, DERBY_TIME_LITERAL, DERBY_UNARY_EXPRESSION,
                    DERBY_VALUE_REFERENCE),
            create_token_set_(DERBY_ATOM_QUERY_EXPRESSION, DERBY_COLUMN_ALIAS_DEFINITION, DERBY_EXPLICIT_TABLE_EXPRESSION,
                    DERBY_EXPRESSION, DERBY_FROM_ALIAS_DEFINITION, DERBY_FUNCTION_CALL,
                    DERBY_JOIN_EXPRESSION, DERBY_PARENTHESIZED_EXPRESSION, DERBY_PARENTHESIZED_JOIN_EXPRESSION,
                    DERBY_PARENTHESIZED_QUERY_EXPRESSION, DERBY_QUERY_EXPRESSION, DERBY_SELECT_ALIAS_DEFINITION,
                    DERBY_SIMPLE_QUERY_EXPRESSION, DERBY_TABLE_ALIAS_DEFINITION, DERBY_TABLE_EXPRESSION,
                    DERBY_TABLE_REFERENCE, DERBY_TRIGGER_ALIAS_DEFINITION, DERBY_UNION_EXPRESSION,
                    DERBY_VALUES_EXPRESSION),
            create_token_set_(DERBY_ALTER_STATEMENT, DERBY_ALTER_TABLE_STATEMENT, DERBY_CALL_PROCEDURE_STATEMENT,
                    DERBY_CREATE_FUNCTION_STATEMENT, DERBY_CREATE_INDEX_STATEMENT, DERBY_CREATE_PROCEDURE_STATEMENT,
                    DERBY_CREATE_ROLE_STATEMENT, DERBY_CREATE_SCHEMA_STATEMENT, DERBY_CREATE_SEQUENCE_STATEMENT,
                    DERBY_CREATE_STATEMENT, DERBY_CREATE_SYNONYM_STATEMENT, DERBY_CREATE_TABLE_STATEMENT,
                    DERBY_CREATE_TRIGGER_STATEMENT, DERBY_CREATE_TYPE_STATEMENT, DERBY_CREATE_VIEW_STATEMENT,
                    DERBY_DDL_STATEMENT, DERBY_DELETE_STATEMENT, DERBY_DML_STATEMENT,
                    DERBY_DROP_AGGREGATE_STATEMENT, DERBY_DROP_FUNCTION_STATEMENT, DERBY_DROP_INDEX_STATEMENT,
                    DERBY_DROP_PROCEDURE_STATEMENT, DERBY_DROP_ROLE_STATEMENT, DERBY_DROP_SCHEMA_STATEMENT,
                    DERBY_DROP_SEQUENCE_STATEMENT, DERBY_DROP_STATEMENT, DERBY_DROP_SYNONYM_STATEMENT,
                    DERBY_DROP_TABLE_STATEMENT, DERBY_DROP_TRIGGER_STATEMENT, DERBY_DROP_TYPE_STATEMENT,
                    DERBY_DROP_VIEW_STATEMENT, DERBY_GENERAL_PL_STATEMENT, DERBY_GRANT_STATEMENT,
                    DERBY_INSERT_STATEMENT, DERBY_LOCK_TABLE_STATEMENT, DERBY_OTHER_STATEMENT,
                    DERBY_REVOKE_STATEMENT, DERBY_SELECT_STATEMENT, DERBY_SET_STATEMENT,
                    DERBY_STATEMENT, DERBY_TRUNCATE_TABLE_STATEMENT, DERBY_UPDATE_STATEMENT),
    };

    static boolean aggregate_ref(final PsiBuilder b, final int l) {
        return parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    }

    /**
     * Succeeds only when the next token is not a reserved keyword; being a lookahead, it consumes
     * nothing.
     */
    static boolean alias_condition(final PsiBuilder b, final int l) {
        return not_reserved_keyword(b, l + 1);
    }

    /**
     * Only the form OVER ( ) is recognised. Once OVER matches, consumeTokens pins the rest, so a
     * missing parenthesis yields an error inside a DERBY_ANALYTIC_CLAUSE node rather than a failed
     * rule.
     */
    public static boolean analytic_clause(final PsiBuilder b, final int l) {
        if (!recursion_guard_(b, l, "analytic_clause")) return false;
        // This cheap token test lets the rule fail without opening a marker when OVER is absent.
        if (!nextTokenIs(b, DERBY_OVER)) return false;
        final Marker m = enter_section_(b, l, _NONE_, DERBY_ANALYTIC_CLAUSE, null);
        boolean r, p;
        r = consumeTokens(b, 1, DERBY_OVER, DERBY_LEFT_PAREN, DERBY_RIGHT_PAREN);
        p = r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /**
     * A bare comma list of short column references, such as a, b, c, with no parentheses and no
     * wrapper node.
     */
    static boolean column_list(final PsiBuilder b, final int l) {
        return comma_list(b, l + 1, column_ref_parser_);
    }

    /**
     * Wraps a parenthesised column list in a DERBY_REFERENCE_LIST node; without a leading '(' it
     * returns false before touching the builder.
     */
    public static boolean column_list_as_ref_list(final PsiBuilder b, final int l) {
        if (!recursion_guard_(b, l, "column_list_as_ref_list")) return false;
        if (!nextTokenIs(b, DERBY_LEFT_PAREN)) return false;
        final Marker m = enter_section_(b);
        boolean r;
        r = p_list(b, l + 1, column_ref_parser_);
        // On failure this plain exit rolls the marker back, so no empty reference list is left
        // behind.
        exit_section_(b, m, DERBY_REFERENCE_LIST, r);
        return r;
    }

    /**
     * Parses item, then any number of comma-item pairs. Tracing a, b: a parses, the loop reads ,
     * b, and the next pass finds no comma, rolls back and stops, so the rule succeeds. The first
     * item pins the section.
     */
    static boolean comma_list(final PsiBuilder b, final int l, final Parser item) {
        if (!recursion_guard_(b, l, "comma_list")) return false;
        Marker m = enter_section_(b, l, _NONE_);
        boolean r, p;
        r = item.parse(b, l);
        p = r;
        r = r && comma_list_1(b, l + 1, item);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean comma_list_1(final PsiBuilder b, final int l, final Parser subparser) {
        if (!recursion_guard_(b, l, "comma_list_1")) return false;
        int c = current_position_(b);
        while (true) {
            if (!comma_list_1_0(b, l + 1, subparser)) break;
            // Stops the loop with an error if a pass consumed nothing since position c, which
            // prevents an endless loop on a zero-width match.
            if (!empty_element_parsed_guard_(b, "comma_list_1", c)) break;
            c = current_position_(b);
        }
        return true;
    }

    private static boolean comma_list_1_0(final PsiBuilder b, final int l, final Parser subparser) {
        if (!recursion_guard_(b, l, "comma_list_1_0")) return false;
        Marker m = enter_section_(b, l, _NONE_);
        boolean r, p;
        // The comma pins each pair. So in a, followed by no item, the error is reported inside the
        // pair, and the pair still counts as matched.
        r = consumeToken(b, DERBY_COMMA);
        p = r;
        r = r && subparser.parse(b, l);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /**
     * A recovery predicate that holds while commaParenSemicolonFast does not match at the current
     * token. Tokens are skipped for as long as it holds, and the _NOT_ section keeps the test
     * itself from consuming anything.
     */
    static boolean comma_paren_semicolon_recover(final PsiBuilder b, final int l) {
        if (!recursion_guard_(b, l, "comma_paren_semicolon_recover")) return false;
        Marker m = enter_section_(b, l, _NOT_);
        boolean r;
        r = !commaParenSemicolonFast(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    public static boolean expression(final PsiBuilder b, final int l) {
        final Marker m = enter_section_(b);
        exit_section_(b, m, DERBY_EXPRESSION, true);
        return true;
    }

    /**
     * Same shape as column_list_as_ref_list, except that each item may carry an ASC or DESC
     * suffix.
     */
    public static boolean index_column_list_as_ref_list(final PsiBuilder b, final int l) {
        if (!recursion_guard_(b, l, "index_column_list_as_ref_list")) return false;
        if (!nextTokenIs(b, DERBY_LEFT_PAREN)) return false;
        final Marker m = enter_section_(b);
        boolean r;
        r = p_list(b, l + 1, index_column_ref_parser_);
        exit_section_(b, m, DERBY_REFERENCE_LIST, r);
        return r;
    }

    /**
     * A column name with an optional order word, such as id DESC. The untyped marker only groups
     * the parts and is rolled back if the name is missing.
     */
    static boolean index_column_ref(final PsiBuilder b, final int l) {
        if (!recursion_guard_(b, l, "index_column_ref")) return false;
        Marker m = enter_section_(b);
        boolean r;
        r = parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
        r = r && index_column_ref_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean index_column_ref_1(final PsiBuilder b, final int l) {
        if (!recursion_guard_(b, l, "index_column_ref_1")) return false;
        // The suffix result is ignored, so a column with no ASC or DESC still matches.
        index_column_ref_1_0(b, l + 1);
        return true;
    }

    private static boolean index_column_ref_1_0(final PsiBuilder b, final int l) {
        if (!recursion_guard_(b, l, "index_column_ref_1_0")) return false;
        boolean r;
        r = consumeToken(b, DERBY_ASC);
        if (!r) r = consumeToken(b, DERBY_DESC);
        return r;
    }

    /**
     * A positive lookahead: it succeeds when nonEmpty holds, then restores the position and builds
     * no node.
     */
    static boolean non_empty(final PsiBuilder b, final int l) {
        if (!recursion_guard_(b, l, "non_empty")) return false;
        Marker m = enter_section_(b, l, _AND_);
        boolean r;
        r = nonEmpty(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    /**
     * A negative lookahead: it succeeds when reservedKeywordCondition fails and never consumes
     * tokens.
     */
    static boolean not_reserved_keyword(final PsiBuilder b, final int l) {
        if (!recursion_guard_(b, l, "not_reserved_keyword")) return false;
        Marker m = enter_section_(b, l, _NOT_);
        boolean r;
        r = !reservedKeywordCondition(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    /**
     * Accepts a and b1 in either order, with at least one present. With a = X and b1 = Y, the
     * inputs X, Y, X Y and Y X all match, while empty input fails.
     */
    static boolean opt_any(final PsiBuilder b, final int l, final Parser a, final Parser b1) {
        if (!recursion_guard_(b, l, "opt_any")) return false;
        Marker m = enter_section_(b);
        boolean r;
        r = opt_any_0(b, l + 1, a, b1);
        // The second order is tried only after the first attempt has been rolled back to the same
        // start.
        if (!r) r = opt_any_1(b, l + 1, b1, a);
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean opt_any_0(final PsiBuilder b, final int l, final Parser a, final Parser b1) {
        if (!recursion_guard_(b, l, "opt_any_0")) return false;
        Marker m = enter_section_(b);
        boolean r;
        r = a.parse(b, l);
        r = r && opt_any_0_1(b, l + 1, b1);
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean opt_any_0_1(final PsiBuilder b, final int l, final Parser b1) {
        if (!recursion_guard_(b, l, "opt_any_0_1")) return false;
        b1.parse(b, l);
        return true;
    }

    private static boolean opt_any_1(final PsiBuilder b, final int l, final Parser b1, final Parser a) {
        if (!recursion_guard_(b, l, "opt_any_1")) return false;
        Marker m = enter_section_(b);
        boolean r;
        r = b1.parse(b, l);
        r = r && opt_any_1_1(b, l + 1, a);
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean opt_any_1_1(final PsiBuilder b, final int l, final Parser a) {
        if (!recursion_guard_(b, l, "opt_any_1_1")) return false;
        a.parse(b, l);
        return true;
    }

    /**
     * Wraps opt_seq as a Parser so that it can be passed as a list item. Each call makes a new
     * wrapper that captures a and b1.
     */
    static Parser opt_seq_$(final Parser a, final Parser b1) {
        return new Parser() {
            @Override
            public boolean parse(PsiBuilder b, int l) {
                return opt_seq(b, l + 1, a, b1);
            }
        };
    }

    /**
     * Accepts a with an optional following b1, or b1 alone; order matters here. With a = X and b1
     * = Y, the inputs X, X Y and Y match, but in Y X only Y is taken.
     */
    static boolean opt_seq(final PsiBuilder b, final int l, final Parser a, final Parser b1) {
        if (!recursion_guard_(b, l, "opt_seq")) return false;
        Marker m = enter_section_(b);
        boolean r;
        r = opt_seq_0(b, l + 1, a, b1);
        if (!r) r = b1.parse(b, l);
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean opt_seq_0(final PsiBuilder b, final int l, final Parser a, final Parser b1) {
        if (!recursion_guard_(b, l, "opt_seq_0")) return false;
        Marker m = enter_section_(b);
        boolean r;
        r = a.parse(b, l);
        r = r && opt_seq_0_1(b, l + 1, b1);
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean opt_seq_0_1(final PsiBuilder b, final int l, final Parser b1) {
        if (!recursion_guard_(b, l, "opt_seq_0_1")) return false;
        b1.parse(b, l);
        return true;
    }

    /**
     * A comma list whose items go through p_list_item, so each item gets comma, paren and
     * semicolon recovery. The first item pins the section.
     */
    static boolean p_inner_list(final PsiBuilder b, final int l, final Parser item) {
        if (!recursion_guard_(b, l, "p_inner_list")) return false;
        Marker m = enter_section_(b, l, _NONE_);
        boolean r, p;
        r = p_list_item(b, l + 1, item);
        p = r;
        r = r && p_inner_list_opt_tail(b, l + 1, item);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /**
     * Zero or more comma-item pairs. It always returns true and uses the same zero-progress guard
     * as comma_list_1.
     */
    static boolean p_inner_list_opt_tail(final PsiBuilder b, final int l, final Parser tail) {
        if (!recursion_guard_(b, l, "p_inner_list_opt_tail")) return false;
        int c = current_position_(b);
        while (true) {
            if (!p_inner_list_opt_tail_0(b, l + 1, tail)) break;
            if (!empty_element_parsed_guard_(b, "p_inner_list_opt_tail", c)) break;
            c = current_position_(b);
        }
        return true;
    }

    private static boolean p_inner_list_opt_tail_0(final PsiBuilder b, final int l, final Parser tail) {
        if (!recursion_guard_(b, l, "p_inner_list_opt_tail_0")) return false;
        Marker m = enter_section_(b, l, _NONE_);
        boolean r, p;
        r = consumeToken(b, DERBY_COMMA);
        p = r;
        r = r && p_list_item(b, l + 1, tail);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /**
     * p_item_0 is always true, so the section is pinned before item runs. An item that fails is
     * reported, tokens are skipped with paren_semicolon_recover, and the rule still returns true.
     */
    static boolean p_item(final PsiBuilder b, final int l, final Parser item) {
        if (!recursion_guard_(b, l, "p_item")) return false;
        Marker m = enter_section_(b, l, _NONE_);
        boolean r, p;
        r = p_item_0(b, l + 1);
        p = r;
        r = r && item.parse(b, l);
        exit_section_(b, l, m, r, p, paren_semicolon_recover_parser_);
        return r || p;
    }

    private static boolean p_item_0(final PsiBuilder b, final int l) {
        return true;
    }

    /**
     * Parses ( item {, item} ). Once '(' matches, the section is pinned.
     */
    static boolean p_list(final PsiBuilder b, final int l, final Parser item) {
        if (!recursion_guard_(b, l, "p_list")) return false;
        if (!nextTokenIs(b, DERBY_LEFT_PAREN)) return false;
        Marker m = enter_section_(b, l, _NONE_);
        boolean r, p;
        r = consumeToken(b, DERBY_LEFT_PAREN);
        p = r;
        // The first item runs inside the always-pinned wrapper from p_list_1_0_$, so a missing or
        // malformed first item is reported inside it and never fails the list by itself.
        r = r && report_error_(b, p_list_item(b, l + 1, p_list_1_0_$(item)));
        // The form p && X && r still runs each later part whenever '(' matched, even after an
        // earlier part failed. Every part reports its own error, and the closing paren is still
        // looked for.
        r = p && report_error_(b, p_inner_list_opt_tail(b, l + 1, item)) && r;
        r = p && consumeToken(b, DERBY_RIGHT_PAREN) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /**
     * Makes a new Parser for each call, capturing item for p_list_1_0.
     */
    private static Parser p_list_1_0_$(final Parser item) {
        return new Parser() {
            @Override
            public boolean parse(PsiBuilder b, int l) {
                return p_list_1_0(b, l + 1, item);
            }
        };
    }

    private static boolean p_list_1_0(final PsiBuilder b, final int l, final Parser item) {
        if (!recursion_guard_(b, l, "p_list_1_0")) return false;
        Marker m = enter_section_(b, l, _NONE_);
        boolean r, p;
        r = p_list_1_0_0(b, l + 1);
        p = r;
        r = r && item.parse(b, l);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /**
     * Always true; it serves as the point where p_list_1_0 pins its section.
     */
    private static boolean p_list_1_0_0(final PsiBuilder b, final int l) {
        return true;
    }

    /**
     * The section is not pinned, so a failed item returns false. The recover parser used here is
     * the one defined in DerbyDdlParsing.
     */
    static boolean p_list_item(final PsiBuilder b, final int l, final Parser item) {
        if (!recursion_guard_(b, l, "p_list_item")) return false;
        Marker m = enter_section_(b, l, _NONE_);
        boolean r;
        r = item.parse(b, l);
        exit_section_(b, l, m, r, false, DerbyDdlParsing.comma_paren_semicolon_recover_parser_);
        return r;
    }

    /**
     * Like p_list, but the items are optional, so () is accepted. p_opt_list_1 always returns
     * true, so report_error_ there never sees a failure, and only the closing paren can fail the
     * rule.
     */
    static boolean p_opt_list(final PsiBuilder b, final int l, final Parser item) {
        if (!recursion_guard_(b, l, "p_opt_list")) return false;
        if (!nextTokenIs(b, DERBY_LEFT_PAREN)) return false;
        Marker m = enter_section_(b, l, _NONE_);
        boolean r, p;
        r = consumeToken(b, DERBY_LEFT_PAREN);
        p = r;
        r = r && report_error_(b, p_opt_list_1(b, l + 1, item));
        r = p && consumeToken(b, DERBY_RIGHT_PAREN) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean p_opt_list_1(final PsiBuilder b, final int l, final Parser item) {
        if (!recursion_guard_(b, l, "p_opt_list_1")) return false;
        p_inner_list(b, l + 1, item);
        return true;
    }

    /**
     * A recovery predicate that holds while parenSemicolonFast does not match; it is used by
     * p_item.
     */
    static boolean paren_semicolon_recover(final PsiBuilder b, final int l) {
        if (!recursion_guard_(b, l, "paren_semicolon_recover")) return false;
        Marker m = enter_section_(b, l, _NOT_);
        boolean r;
        r = !parenSemicolonFast(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    /**
     * Matches CURRENT followed by one of five words, such as CURRENT DATE. The section is
     * unpinned, so a lone CURRENT rolls back and the rule returns false.
     */
    static boolean special_literals(final PsiBuilder b, final int l) {
        if (!recursion_guard_(b, l, "special_literals")) return false;
        if (!nextTokenIs(b, DERBY_CURRENT)) return false;
        final Marker m = enter_section_(b);
        boolean r;
        r = consumeToken(b, DERBY_CURRENT);
        r = r && special_literals_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean special_literals_1(final PsiBuilder b, final int l) {
        if (!recursion_guard_(b, l, "special_literals_1")) return false;
        boolean r;
        r = consumeToken(b, DERBY_DATE);
        if (!r) r = consumeToken(b, DERBY_ISOLATION);
        if (!r) r = consumeToken(b, DERBY_SCHEMA);
        if (!r) r = consumeToken(b, DERBY_TIMESTAMP);
        if (!r) r = consumeToken(b, DERBY_TIME);
        return r;
    }

    public static boolean statement(final PsiBuilder b, final int l) {
        if (!recursion_guard_(b, l, "statement")) return false;
        // _COLLAPSE_ with DERBY_STATEMENT lets the wrapper fold into its single statement child
        // through the EXTENDS_SETS_ groups. The label names the rule in error messages.
        Marker m = enter_section_(b, l, _COLLAPSE_, DERBY_STATEMENT, "<statement>");
        boolean r;
        // The first rule set that matches wins, so a form accepted by both the DDL and DML rules
        // is always parsed as DDL.
        r = DerbyDdlParsing.ddl_statement(b, l + 1);
        if (!r) r = DerbyDmlParsing.dml_statement(b, l + 1);
        if (!r) r = DerbyOtherParsing.other_statement(b, l + 1);
        if (!r) r = DerbyPlParsing.general_pl_statement(b, l + 1);
        // On the way out, statement_recover_parser_ skips tokens so the next statement can start
        // cleanly.
        exit_section_(b, l, m, r, false, statement_recover_parser_);
        return r;
    }

    /**
     * Delegates to statementRecover and passes it the keyword test in statement_recover_0_0.
     */
    static boolean statement_recover(final PsiBuilder b, final int l) {
        return statementRecover(b, l + 1, statement_recover_0_0_parser_);
    }

    /**
     * Tests for the nine keywords that can begin a statement. consumeTokenFast matches without
     * recording expected tokens for error messages.
     */
    private static boolean statement_recover_0_0(final PsiBuilder b, final int l) {
        if (!recursion_guard_(b, l, "statement_recover_0_0")) return false;
        boolean r;
        r = consumeTokenFast(b, DERBY_CREATE);
        if (!r) r = consumeTokenFast(b, DERBY_DROP);
        if (!r) r = consumeTokenFast(b, DERBY_ALTER);
        if (!r) r = consumeTokenFast(b, DERBY_SELECT);
        if (!r) r = consumeTokenFast(b, DERBY_UPDATE);
        if (!r) r = consumeTokenFast(b, DERBY_DELETE);
        if (!r) r = consumeTokenFast(b, DERBY_INSERT);
        if (!r) r = consumeTokenFast(b, DERBY_DECLARE);
        if (!r) r = consumeTokenFast(b, DERBY_SET);
        return r;
    }

    /**
     * A table reference followed by a required parenthesised list of index columns, such as t(a
     * ASC, b). The table name pins the section, so a missing list still yields a
     * DERBY_TABLE_COLUMN_LIST node carrying an error.
     */
    public static boolean table_index_column_list(final PsiBuilder b, final int l) {
        if (!recursion_guard_(b, l, "table_index_column_list")) return false;
        Marker m = enter_section_(b, l, _NONE_, DERBY_TABLE_COLUMN_LIST, "<table index column list>");
        boolean r, p;
        r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
        p = r;
        r = r && index_column_list_as_ref_list(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /**
     * A table reference with an optional column list; both t and t(a, b) match.
     */
    public static boolean table_opt_column_list(final PsiBuilder b, final int l) {
        if (!recursion_guard_(b, l, "table_opt_column_list")) return false;
        Marker m = enter_section_(b, l, _NONE_, DERBY_TABLE_COLUMN_LIST, "<table opt column list>");
        boolean r, p;
        r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
        p = r;
        r = r && table_opt_column_list_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean table_opt_column_list_1(final PsiBuilder b, final int l) {
        if (!recursion_guard_(b, l, "table_opt_column_list_1")) return false;
        column_list_as_ref_list(b, l + 1);
        return true;
    }

    /**
     * Shared, stateless parser objects that let rules be passed as arguments. Each one adds one to
     * the level before delegating, so the recursion guard counts these calls too.
     */
    final static Parser column_ref_parser_ = new Parser() {
        @Override
        public boolean parse(PsiBuilder b, int l) {
            return parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
        }
    };
    final static Parser index_column_ref_parser_ = new Parser() {
        @Override
        public boolean parse(PsiBuilder b, int l) {
            return index_column_ref(b, l + 1);
        }
    };
    final static Parser paren_semicolon_recover_parser_ = new Parser() {
        @Override
        public boolean parse(PsiBuilder b, int l) {
            return paren_semicolon_recover(b, l + 1);
        }
    };
    final static Parser statement_parser_ = new Parser() {
        @Override
        public boolean parse(PsiBuilder b, int l) {
            return statement(b, l + 1);
        }
    };
    final static Parser statement_recover_0_0_parser_ = new Parser() {
        @Override
        public boolean parse(PsiBuilder b, int l) {
            return statement_recover_0_0(b, l + 1);
        }
    };
    final static Parser statement_recover_parser_ = new Parser() {
        @Override
        public boolean parse(PsiBuilder b, int l) {
            return statement_recover(b, l + 1);
        }
    };
}
