package com.intellij.thymeleaf.lang.parser;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;
import com.intellij.thymeleaf.lang.ThymeleafParserUtil;
import com.intellij.thymeleaf.lang.lexer.ThymesElementTypes;

import static com.intellij.thymeleaf.lang.ThymeleafParserUtil.*;
import static com.intellij.thymeleaf.lang.lexer.ThymesElementTypes.*;

/**
 * Recursive-descent parser over PsiBuilder. Every rule method takes the builder and a nesting
 * level l, passes l + 1 to sub-rules, and returns false at once when the recursion guard rejects
 * the depth. Unnamed helper methods with numeric suffixes each implement one grouped or optional
 * part of the rule whose grammar text appears above its public method.
 */
public class ThymesParser implements PsiParser, LightPsiParser {

    /* ********************************************************** */
    // IDENTIFIER | STRING_IDENTIFIER | KeywordsAsStringIdentifier
    static boolean TemplateNodeIdentifier(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateNodeIdentifier")) return false;
        boolean r;
        // IDENTIFIER is tried first, then STRING_IDENTIFIER, then keywords accepted as
        // identifiers. No marker is created, so the consumed tokens attach to the caller's node.
        r = consumeToken(b, IDENTIFIER);
        if (!r) r = consumeToken(b, STRING_IDENTIFIER);
        if (!r) r = KeywordsAsStringIdentifier(b, l + 1);
        return r;
    }

    /* ********************************************************** */
    // TemplateParamName ASSIGN variableInitializer
    static boolean TemplateParamInitExpression(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateParamInitExpression")) return false;
        // Fast fail: a parameter name can only start with IDENTIFIER or STRING_IDENTIFIER, so
        // other tokens are rejected without opening a section. The empty label adds no
        // expected-token text to error messages.
        if (!ThymeleafParserUtil.nextTokenIs(b, "", new IElementType[]{IDENTIFIER, STRING_IDENTIFIER})) return false;
        boolean r;
        // Name, ASSIGN and initializer must all match. Otherwise the section rolls back everything
        // consumed, including the name.
        Marker m = ThymeleafParserUtil.enter_section_(b);
        r = TemplateParamName(b, l + 1);
        r = r && consumeToken(b, ASSIGN);
        r = r && variableInitializer(b, l + 1);
        ThymeleafParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // localVariableName
    public static boolean TemplateParamName(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateParamName")) return false;
        // The same start-token check as TemplateParamInitExpression. It also labels the expected
        // item "<template param name>" for error reporting.
        if (!ThymeleafParserUtil.nextTokenIs(b, "<template param name>", new IElementType[]{IDENTIFIER, STRING_IDENTIFIER}))
            return false;
        boolean r;
        Marker m = ThymeleafParserUtil.enter_section_(b, l, 0, TEMPLATE_PARAM_NAME, "<template param name>");
        r = localVariableName(b, l + 1);
        ThymeleafParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }

    /* ********************************************************** */
    // TemplateFragmentRootExpression | TemplateExpression
    static boolean TemplateRootExpression(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateRootExpression")) return false;
        boolean r;
        // The fragment form is tried before the plain template expression, so input matching both
        // is parsed as a fragment.
        r = TemplateFragmentRootExpression(b, l + 1);
        if (!r) r = TemplateExpression(b, l + 1);
        return r;
    }

    /* ********************************************************** */
    // (SELECTOR | TemplateSelector SELECTOR)? TemplateDomSelectorExpression
    public static boolean TemplateSelectionExpression(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateSelectionExpression")) return false;
        boolean r;
        // Priority 1 is passed instead of 0, unlike the other named sections here. The optional
        // prefix may consume nothing, and the node still has to cover the DOM selector that
        // follows.
        Marker m = ThymeleafParserUtil.enter_section_(b, l, 1, TEMPLATE_SELECTION_EXPRESSION, "<template selection expression>");
        r = TemplateSelectionExpression_0(b, l + 1);
        r = r && TemplateDomSelectorExpression(b, l + 1);
        ThymeleafParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }

    /**
     * The optional "SELECTOR" or "TemplateSelector SELECTOR" prefix always returns true, even when
     * neither form matches. A failed attempt is rolled back by the inner section, so it consumes
     * nothing.
     */
    private static boolean TemplateSelectionExpression_0(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateSelectionExpression_0")) return false;
        TemplateSelectionExpression_0_0(b, l + 1);
        return true;
    }

    private static boolean TemplateSelectionExpression_0_0(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateSelectionExpression_0_0")) return false;
        boolean r;
        Marker m = ThymeleafParserUtil.enter_section_(b);
        r = consumeToken(b, SELECTOR);
        if (!r) r = TemplateSelectionExpression_0_0_1(b, l + 1);
        ThymeleafParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    private static boolean TemplateSelectionExpression_0_0_1(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateSelectionExpression_0_0_1")) return false;
        boolean r;
        // Both the selector and the following SELECTOR token must match. If only the first does,
        // the section rollback discards what TemplateSelector consumed, so a bare selector without
        // SELECTOR leaves the input untouched.
        Marker m = ThymeleafParserUtil.enter_section_(b);
        r = TemplateSelector(b, l + 1);
        r = r && consumeToken(b, SELECTOR);
        ThymeleafParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // PathTemplateSelector | 'this' | LiteralSubstitutions | ElExpression
    public static boolean TemplateSelector(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateSelector")) return false;
        boolean r;
        Marker m = ThymeleafParserUtil.enter_section_(b, l, 0, TEMPLATE_SELECTOR, "<template selector>");
        r = PathTemplateSelector(b, l + 1);
        // 'this' is matched as literal text rather than a token type, and only after
        // PathTemplateSelector fails. A path form that starts the same way is therefore preferred.
        if (!r) r = consumeToken(b, "this");
        if (!r) r = LiteralSubstitutions(b, l + 1);
        // Passes -1 as the priority, so any operator level of ElExpression is accepted here as the
        // last fallback.
        if (!r) r = ElExpression(b, l + 1, -1);
        ThymeleafParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }

    /* ********************************************************** */
    // TemplateXPathSimpCondition ((orOp | andOp)? TemplateXPathSimpCondition)*
    public static boolean TemplateXPathCondition(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathCondition")) return false;
        boolean r;
        Marker m = ThymeleafParserUtil.enter_section_(b, l, 0, TEMPLATE_X_PATH_CONDITION, "<template x path condition>");
        r = TemplateXPathSimpCondition(b, l + 1);
        r = r && TemplateXPathCondition_1(b, l + 1);
        ThymeleafParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }

    private static boolean TemplateXPathCondition_1(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathCondition_1")) return false;
        int c;
        do {
            c = ThymeleafParserUtil.current_position_(b);
        } while (TemplateXPathCondition_1_0(b, l + 1) && ThymeleafParserUtil.empty_element_parsed_guard_(b, "TemplateXPathCondition_1", c));
        return true;
    }

    private static boolean TemplateXPathCondition_1_0(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathCondition_1_0")) return false;
        boolean r;
        Marker m = ThymeleafParserUtil.enter_section_(b);
        r = TemplateXPathCondition_1_0_0(b, l + 1);
        r = r && TemplateXPathSimpCondition(b, l + 1);
        ThymeleafParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /**
     * The connector between conditions is optional, so "a b" and "a and b" both continue the
     * chain. Always returns true.
     */
    private static boolean TemplateXPathCondition_1_0_0(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathCondition_1_0_0")) return false;
        TemplateXPathCondition_1_0_0_0(b, l + 1);
        return true;
    }

    /**
     * orOp is tried before andOp. The first one that matches is kept.
     */
    private static boolean TemplateXPathCondition_1_0_0_0(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathCondition_1_0_0_0")) return false;
        boolean r;
        r = orOp(b, l + 1);
        if (!r) r = andOp(b, l + 1);
        return r;
    }

    /* ********************************************************** */
    // TemplateBracketXPathNode | TemplateXPathSelectorExpression
    static boolean TemplateXPathExpression(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathExpression")) return false;
        boolean r;
        r = TemplateBracketXPathNode(b, l + 1);
        if (!r) r = TemplateXPathSelectorExpression(b, l + 1);
        return r;
    }

    /* ********************************************************** */
    // ('//' | DIVISION)? (TemplateJQuerySelector | TemplateNodeIdentifier)
    public static boolean TemplateXPathNode(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathNode")) return false;
        boolean r;
        Marker m = ThymeleafParserUtil.enter_section_(b, l, 0, TEMPLATE_X_PATH_NODE, "<template x path node>");
        // The leading "//" or DIVISION is optional and always succeeds, so TemplateXPathNode fails
        // only when neither a jQuery selector nor a node identifier follows.
        r = TemplateXPathNode_0(b, l + 1);
        r = r && TemplateXPathNode_1(b, l + 1);
        ThymeleafParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }

    private static boolean TemplateXPathNode_0(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathNode_0")) return false;
        TemplateXPathNode_0_0(b, l + 1);
        return true;
    }

    private static boolean TemplateXPathNode_0_0(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathNode_0_0")) return false;
        boolean r;
        Marker m = ThymeleafParserUtil.enter_section_(b);
        // "//" is tried as text before the single DIVISION token, so a double slash is not split
        // into two divisions.
        r = consumeToken(b, "//");
        if (!r) r = consumeToken(b, DIVISION);
        ThymeleafParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    private static boolean TemplateXPathNode_1(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathNode_1")) return false;
        boolean r;
        r = TemplateJQuerySelector(b, l + 1);
        if (!r) r = TemplateNodeIdentifier(b, l + 1);
        return r;
    }

    /* ********************************************************** */
    // TemplateXPathNode? LBRACKET TemplateXPathCondition RBRACKET? (LBRACKET TemplateXPathCondition RBRACKET)*
    public static boolean TemplateXPathSelector(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathSelector")) return false;
        boolean r;
        Marker m = ThymeleafParserUtil.enter_section_(b, l, 0, TEMPLATE_X_PATH_SELECTOR, "<template x path selector>");
        r = TemplateXPathSelector_0(b, l + 1);
        r = r && consumeToken(b, LBRACKET);
        r = r && TemplateXPathCondition(b, l + 1);
        r = r && TemplateXPathSelector_3(b, l + 1);
        r = r && TemplateXPathSelector_4(b, l + 1);
        ThymeleafParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }

    /**
     * The node before the first bracket is optional. A selector may begin directly with LBRACKET,
     * and this helper always returns true.
     */
    private static boolean TemplateXPathSelector_0(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathSelector_0")) return false;
        TemplateXPathNode(b, l + 1);
        return true;
    }

    private static boolean TemplateXPathSelector_3(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathSelector_3")) return false;
        // The first condition group's closing bracket is optional, so a missing RBRACKET still
        // yields a TEMPLATE_X_PATH_SELECTOR node rather than failing the whole selector. This
        // always returns true, so callers never fail here.
        consumeToken(b, RBRACKET);
        return true;
    }

    private static boolean TemplateXPathSelector_4(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathSelector_4")) return false;
        int c;
        do {
            c = ThymeleafParserUtil.current_position_(b);
        } while (TemplateXPathSelector_4_0(b, l + 1) && ThymeleafParserUtil.empty_element_parsed_guard_(b, "TemplateXPathSelector_4", c));
        return true;
    }

    private static boolean TemplateXPathSelector_4_0(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathSelector_4_0")) return false;
        boolean r;
        Marker m = ThymeleafParserUtil.enter_section_(b);
        r = consumeToken(b, LBRACKET);
        r = r && TemplateXPathCondition(b, l + 1);
        r = r && consumeToken(b, RBRACKET);
        ThymeleafParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // LBRACKET TemplateXPathSelector RBRACKET | TemplateXPathSelector
    static boolean TemplateXPathSelectorExpression(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathSelectorExpression")) return false;
        boolean r;
        // The bracket-wrapped form is tried first. If it fails partway, its own section rolls
        // back, and the plain selector is then tried from the same position.
        Marker m = ThymeleafParserUtil.enter_section_(b);
        r = TemplateXPathSelectorExpression_0(b, l + 1);
        if (!r) r = TemplateXPathSelector(b, l + 1);
        ThymeleafParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    private static boolean TemplateXPathSelectorExpression_0(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathSelectorExpression_0")) return false;
        boolean r;
        Marker m = ThymeleafParserUtil.enter_section_(b);
        r = consumeToken(b, LBRACKET);
        r = r && TemplateXPathSelector(b, l + 1);
        r = r && consumeToken(b, RBRACKET);
        ThymeleafParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // TemplateXPathSimpleElExpression ((ASSIGN | NOT_EQUAL | '^=' | '$=') TemplateXPathSimpleElExpression)? | TemplateJQuerySelector
    static boolean TemplateXPathSimpCondition(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathSimpCondition")) return false;
        boolean r;
        Marker m = ThymeleafParserUtil.enter_section_(b);
        // A comparison of simple EL expressions is preferred over a jQuery selector. The jQuery
        // form is tried only when no simple EL expression starts here.
        r = TemplateXPathSimpCondition_0(b, l + 1);
        if (!r) r = TemplateJQuerySelector(b, l + 1);
        ThymeleafParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    private static boolean TemplateXPathSimpCondition_0(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathSimpCondition_0")) return false;
        boolean r;
        Marker m = ThymeleafParserUtil.enter_section_(b);
        r = TemplateXPathSimpleElExpression(b, l + 1);
        // The comparison operator and right-hand side are optional. A lone simple expression
        // counts as a complete condition.
        r = r && TemplateXPathSimpCondition_0_1(b, l + 1);
        ThymeleafParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    private static boolean TemplateXPathSimpCondition_0_1(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathSimpCondition_0_1")) return false;
        TemplateXPathSimpCondition_0_1_0(b, l + 1);
        return true;
    }

    private static boolean TemplateXPathSimpCondition_0_1_0(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathSimpCondition_0_1_0")) return false;
        boolean r;
        Marker m = ThymeleafParserUtil.enter_section_(b);
        r = TemplateXPathSimpCondition_0_1_0_0(b, l + 1);
        r = r && TemplateXPathSimpleElExpression(b, l + 1);
        ThymeleafParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    private static boolean TemplateXPathSimpCondition_0_1_0_0(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathSimpCondition_0_1_0_0")) return false;
        boolean r;
        // ASSIGN and NOT_EQUAL are token types, while "^=" and "$=" are matched as text. All four
        // are interchangeable as the comparison operator.
        Marker m = ThymeleafParserUtil.enter_section_(b);
        r = consumeToken(b, ASSIGN);
        if (!r) r = consumeToken(b, NOT_EQUAL);
        if (!r) r = consumeToken(b, "^=");
        if (!r) r = consumeToken(b, "$=");
        ThymeleafParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // OgnlExpression | ELVariable | ELReferencedVariable | LiteralExpression
    static boolean TemplateXPathSimpleElExpression(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TemplateXPathSimpleElExpression")) return false;
        boolean r;
        // Tried in order, OgnlExpression, ELVariable, ELReferencedVariable and then
        // LiteralExpression. The first match wins, and nothing is wrapped in a node of its own.
        r = OgnlExpression(b, l + 1);
        if (!r) r = ELVariable(b, l + 1);
        if (!r) r = ELReferencedVariable(b, l + 1);
        if (!r) r = LiteralExpression(b, l + 1);
        return r;
    }

    /* ********************************************************** */
    // (SpringElTypesExpression | TextIdentifier | STRING_IDENTIFIER | '&gt;' | '&lt;' | HtmlNumberSymbol | ConditionOp | operations |
    //                              ParenthesizedExpression | OgnlPreprocessingExpression | MessagePreprocessingExpression | SelectionsPreprocessingExpression | OgnlExpression | SelectionsExpression |
    //                              MessagesExpression | TemplateFragmentRootExpression | LiteralExpression | DIVISION | DOT | MULTIPLY | COMMA | LiteralSubstitutions)*
    static boolean TextExpressions(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TextExpressions")) return false;
        int c;
        do {
            c = ThymeleafParserUtil.current_position_(b);
        } while (TextExpressions_0(b, l + 1) && ThymeleafParserUtil.empty_element_parsed_guard_(b, "TextExpressions", c));
        return true;
    }

    private static boolean TextExpressions_0(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TextExpressions_0")) return false;
        boolean r;
        // Alternatives are tried in order and the first match wins. STRING_IDENTIFIER, the
        // HTML-escaped comparison strings and DIVISION, DOT, MULTIPLY and COMMA come after the
        // structured expressions, so a token that starts a larger expression is claimed by it
        // first. Reordering changes which tree is built.
        Marker m = ThymeleafParserUtil.enter_section_(b);
        r = SpringElTypesExpression(b, l + 1);
        if (!r) r = TextIdentifier(b, l + 1);
        if (!r) r = consumeToken(b, STRING_IDENTIFIER);
        if (!r) r = consumeToken(b, "&gt;");
        if (!r) r = consumeToken(b, "&lt;");
        if (!r) r = HtmlNumberSymbol(b, l + 1);
        if (!r) r = ConditionOp(b, l + 1);
        if (!r) r = operations(b, l + 1);
        if (!r) r = ParenthesizedExpression(b, l + 1);
        if (!r) r = OgnlPreprocessingExpression(b, l + 1);
        if (!r) r = MessagePreprocessingExpression(b, l + 1);
        if (!r) r = SelectionsPreprocessingExpression(b, l + 1);
        if (!r) r = OgnlExpression(b, l + 1);
        if (!r) r = SelectionsExpression(b, l + 1);
        if (!r) r = MessagesExpression(b, l + 1);
        if (!r) r = TemplateFragmentRootExpression(b, l + 1);
        if (!r) r = LiteralExpression(b, l + 1);
        if (!r) r = consumeToken(b, DIVISION);
        if (!r) r = consumeToken(b, DOT);
        if (!r) r = consumeToken(b, MULTIPLY);
        if (!r) r = consumeToken(b, COMMA);
        if (!r) r = LiteralSubstitutions(b, l + 1);
        ThymeleafParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // IDENTIFIER
    public static boolean TextIdentifier(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "TextIdentifier")) return false;
        // Checks the next token type before opening a marker, so a non-IDENTIFIER token fails
        // without side effects. On success the single token is wrapped as TEXT_IDENTIFIER.
        if (!nextTokenIs(b, IDENTIFIER)) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, IDENTIFIER);
        exit_section_(b, m, TEXT_IDENTIFIER, r);
        return r;
    }

    /* ********************************************************** */
    // MINUS | NOT | NOT_KEYWORD | EMPTY
    static boolean UnaryOp(PsiBuilder b, int l) {
        if (!ThymeleafParserUtil.recursion_guard_(b, l, "UnaryOp")) return false;
        boolean r;
        Marker m = ThymeleafParserUtil.enter_section_(b);
        // Exactly one unary operator token is consumed: MINUS, NOT, NOT_KEYWORD or EMPTY. No node
        // is created for it.
        r = consumeToken(b, MINUS);
        if (!r) r = consumeToken(b, NOT);
        if (!r) r = consumeToken(b, NOT_KEYWORD);
        if (!r) r = consumeToken(b, EMPTY);
        ThymeleafParserUtil.exit_section_(b, m, null, r);
        return r;
    }

}
