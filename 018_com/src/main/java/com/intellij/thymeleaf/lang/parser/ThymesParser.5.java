package com.intellij.thymeleaf.lang.parser;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

import static com.intellij.thymeleaf.lang.ThymeleafParserUtil.*;
import static com.intellij.thymeleaf.lang.lexer.ThymesElementTypes.*;

/**
 * Recursive-descent parser for URL expressions: each rule is a static method taking the builder
 * and the current nesting depth, and every call into a sub-rule passes l + 1 so the recursion
 * guard can stop runaway nesting.
 */
public class ThymesParser implements PsiParser, LightPsiParser {

    /* ********************************************************** */
    // URL_EXPR_START '|'? UrlExpressionPath ('#' UrlNameIdentifier)? '|'? EXPR_END
    public static boolean UrlExpression(PsiBuilder b, int l) {
        // Every rule starts with this depth check; once the limit is hit the rule fails instead of
        // recursing further.
        if (!recursion_guard_(b, l, "UrlExpression")) return false;
        // Cheap look-ahead: without URL_EXPR_START nothing is consumed and no marker is opened.
        if (!nextTokenIs(b, URL_EXPR_START)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0, URL_EXPRESSION, null);
        r = consumeToken(b, URL_EXPR_START);
        // Pinned on the first token: once URL_EXPR_START is consumed, the whole expression counts
        // as parsed even if later parts fail. Errors are reported in place and parsing continues
        // up to EXPR_END.
        p = r; // pin = 1
        r = r && report_error_(b, UrlExpression_1(b, l + 1));
        // The sub-rule is placed before "&& r" so it still runs after an earlier part failed.
        // Swapping the operands would skip every part after the first error and lose error
        // recovery.
        r = p && report_error_(b, UrlExpressionPath(b, l + 1)) && r;
        r = p && report_error_(b, UrlExpression_3(b, l + 1)) && r;
        r = p && report_error_(b, UrlExpression_4(b, l + 1)) && r;
        r = p && consumeToken(b, EXPR_END) && r;
        exit_section_(b, l, m, r, p, null);
        // Returns true whenever the start token was consumed (p), so callers never backtrack over
        // a started URL expression.
        return r || p;
    }

    // '|'?
    private static boolean UrlExpression_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "UrlExpression_1")) return false;
        consumeToken(b, "|");
        return true;
    }

    // ('#' UrlNameIdentifier)?
    private static boolean UrlExpression_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "UrlExpression_3")) return false;
        UrlExpression_3_0(b, l + 1);
        return true;
    }

    // '#' UrlNameIdentifier
    private static boolean UrlExpression_3_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "UrlExpression_3_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, "#");
        r = r && UrlNameIdentifier(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // '|'?
    private static boolean UrlExpression_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "UrlExpression_4")) return false;
        consumeToken(b, "|");
        return true;
    }

    /* ********************************************************** */
    // UrlExpressionPathIdentifier UrlParameters?
    public static boolean UrlExpressionPath(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "UrlExpressionPath")) return false;
        boolean r;
        // The frame name is the text used in the "expected" message when this rule fails.
        Marker m = enter_section_(b, l, 0, URL_EXPRESSION_PATH, "<url expression path>");
        r = UrlExpressionPathIdentifier(b, l + 1);
        r = r && UrlExpressionPath_1(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // UrlParameters?
    private static boolean UrlExpressionPath_1(PsiBuilder b, int l) {
        // Always succeeds; parameters are only tried when the next token is LPARENTH.
        if (!recursion_guard_(b, l, "UrlExpressionPath_1")) return false;
        UrlParameters(b, l + 1);
        return true;
    }

    /* ********************************************************** */
    // (UrlHttpPrefixIdentifier | ServerRelatedUrl)? '/'? UrlPathSimpleExpression ('/' UrlNameIdentifier?)*
    public static boolean UrlExpressionPathIdentifier(PsiBuilder b, int l) {
        // The first three parts always succeed: the prefix and '/' are optional, and
        // UrlNameIdentifier can match zero tokens. An empty path identifier node is therefore
        // possible.
        if (!recursion_guard_(b, l, "UrlExpressionPathIdentifier")) return false;
        boolean r;
        Marker m = enter_section_(b, l, 0, URL_EXPRESSION_PATH_IDENTIFIER, "<url expression path identifier>");
        r = UrlExpressionPathIdentifier_0(b, l + 1);
        r = r && UrlExpressionPathIdentifier_1(b, l + 1);
        r = r && UrlPathSimpleExpression(b, l + 1);
        r = r && UrlExpressionPathIdentifier_3(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // (UrlHttpPrefixIdentifier | ServerRelatedUrl)?
    private static boolean UrlExpressionPathIdentifier_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "UrlExpressionPathIdentifier_0")) return false;
        UrlExpressionPathIdentifier_0_0(b, l + 1);
        return true;
    }

    // UrlHttpPrefixIdentifier | ServerRelatedUrl
    private static boolean UrlExpressionPathIdentifier_0_0(PsiBuilder b, int l) {
        // An explicit scheme is tried before ServerRelatedUrl. The first alternative that matches
        // wins.
        if (!recursion_guard_(b, l, "UrlExpressionPathIdentifier_0_0")) return false;
        boolean r;
        r = UrlHttpPrefixIdentifier(b, l + 1);
        if (!r) r = ServerRelatedUrl(b, l + 1);
        return r;
    }

    // '/'?
    private static boolean UrlExpressionPathIdentifier_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "UrlExpressionPathIdentifier_1")) return false;
        consumeToken(b, DIVISION);
        return true;
    }

    // ('/' UrlNameIdentifier?)*
    private static boolean UrlExpressionPathIdentifier_3(PsiBuilder b, int l) {
        // Each iteration must consume at least one '/'. The guard still stops the loop if an
        // iteration advances nothing, which prevents an infinite loop.
        if (!recursion_guard_(b, l, "UrlExpressionPathIdentifier_3")) return false;
        int pos;
        while (true) {
            pos = current_position_(b);
            if (!UrlExpressionPathIdentifier_3_0(b, l + 1)) break;
            if (!empty_element_parsed_guard_(b, "UrlExpressionPathIdentifier_3", pos)) break;
        }
        return true;
    }

    // '/' UrlNameIdentifier?
    private static boolean UrlExpressionPathIdentifier_3_0(PsiBuilder b, int l) {
        // A trailing '/' with no name after it is accepted, for example "/a/" yields two
        // iterations, the second with an empty name.
        if (!recursion_guard_(b, l, "UrlExpressionPathIdentifier_3_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, DIVISION);
        r = r && UrlExpressionPathIdentifier_3_0_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // UrlNameIdentifier?
    private static boolean UrlExpressionPathIdentifier_3_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "UrlExpressionPathIdentifier_3_0_1")) return false;
        UrlNameIdentifier(b, l + 1);
        return true;
    }

    /* ********************************************************** */
    // ('https' | 'http' | 'ftp') '://'
    static boolean UrlHttpPrefixIdentifier(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "UrlHttpPrefixIdentifier")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = UrlHttpPrefixIdentifier_0(b, l + 1);
        r = r && consumeToken(b, "://");
        exit_section_(b, m, null, r);
        return r;
    }

    // 'https' | 'http' | 'ftp'
    private static boolean UrlHttpPrefixIdentifier_0(PsiBuilder b, int l) {
        // The schemes are tried in this order by token text, and the first match is kept.
        if (!recursion_guard_(b, l, "UrlHttpPrefixIdentifier_0")) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, "https");
        if (!r) r = consumeToken(b, "http");
        if (!r) r = consumeToken(b, "ftp");
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // OgnlPreprocessingExpression |
    //   OgnlExpression |
    //   UrlTemplateVariable |
    //   STRING_LITERAL |
    //   ESCAPED_STRING_LITERAL |
    //   (UrlPathParenthesizedExpression | IDENTIFIER | STRING_IDENTIFIER | INTEGER_LITERAL |
    //    FLOATING_POINT_LITERAL | DOT | MINUS | ASSIGN | SEMICOLON)*
    public static boolean UrlNameIdentifier(PsiBuilder b, int l) {
        // Alternatives are tried in order. The last one is a zero-or-more loop, so this rule never
        // fails once it is reached past the recursion guard, even with no tokens consumed.
        if (!recursion_guard_(b, l, "UrlNameIdentifier")) return false;
        boolean r;
        Marker m = enter_section_(b, l, 0, URL_NAME_IDENTIFIER, "<url name identifier>");
        r = OgnlPreprocessingExpression(b, l + 1);
        if (!r) r = OgnlExpression(b, l + 1);
        if (!r) r = UrlTemplateVariable(b, l + 1);
        if (!r) r = consumeToken(b, STRING_LITERAL);
        if (!r) r = consumeToken(b, ESCAPED_STRING_LITERAL);
        if (!r) r = UrlNameIdentifier_5(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // (UrlPathParenthesizedExpression | IDENTIFIER | STRING_IDENTIFIER | INTEGER_LITERAL | FLOATING_POINT_LITERAL | DOT | MINUS | ASSIGN | SEMICOLON)*
    private static boolean UrlNameIdentifier_5(PsiBuilder b, int l) {
        // The guard breaks out if an alternative succeeds without advancing, so a zero-width match
        // cannot loop forever.
        if (!recursion_guard_(b, l, "UrlNameIdentifier_5")) return false;
        int pos;
        while (true) {
            pos = current_position_(b);
            if (!UrlNameIdentifier_5_0(b, l + 1)) break;
            if (!empty_element_parsed_guard_(b, "UrlNameIdentifier_5", pos)) break;
        }
        return true;
    }

    // UrlPathParenthesizedExpression | IDENTIFIER | STRING_IDENTIFIER | INTEGER_LITERAL | FLOATING_POINT_LITERAL | DOT | MINUS | ASSIGN | SEMICOLON
    private static boolean UrlNameIdentifier_5_0(PsiBuilder b, int l) {
        // UrlPathParenthesizedExpression is tried first so that a '(' opens a nested name instead
        // of ending the sequence.
        if (!recursion_guard_(b, l, "UrlNameIdentifier_5_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = UrlPathParenthesizedExpression(b, l + 1);
        if (!r) r = consumeToken(b, IDENTIFIER);
        if (!r) r = consumeToken(b, STRING_IDENTIFIER);
        if (!r) r = consumeToken(b, INTEGER_LITERAL);
        if (!r) r = consumeToken(b, FLOATING_POINT_LITERAL);
        if (!r) r = consumeToken(b, DOT);
        if (!r) r = consumeToken(b, MINUS);
        if (!r) r = consumeToken(b, ASSIGN);
        if (!r) r = consumeToken(b, SEMICOLON);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // UrlNameIdentifier (PLUS UrlNameIdentifier)*
    static boolean UrlNameIdentifierExpression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "UrlNameIdentifierExpression")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = UrlNameIdentifier(b, l + 1);
        r = r && UrlNameIdentifierExpression_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // (PLUS UrlNameIdentifier)*
    private static boolean UrlNameIdentifierExpression_1(PsiBuilder b, int l) {
        // Because UrlNameIdentifier may match nothing, "a+" followed by a non-name still succeeds,
        // with an empty operand after PLUS.
        if (!recursion_guard_(b, l, "UrlNameIdentifierExpression_1")) return false;
        int pos;
        while (true) {
            pos = current_position_(b);
            if (!UrlNameIdentifierExpression_1_0(b, l + 1)) break;
            if (!empty_element_parsed_guard_(b, "UrlNameIdentifierExpression_1", pos)) break;
        }
        return true;
    }

    // PLUS UrlNameIdentifier
    private static boolean UrlNameIdentifierExpression_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "UrlNameIdentifierExpression_1_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, PLUS);
        r = r && UrlNameIdentifier(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // UrlParameterName ASSIGN UrlParameterValue
    static boolean UrlParameter(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "UrlParameter")) return false;
        // Fails fast unless the name token is present, so a missing name consumes nothing.
        if (!nextTokenIs(b, "", IDENTIFIER, STRING_IDENTIFIER)) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = UrlParameterName(b, l + 1);
        // The ASSIGN is required: a bare name such as "(id)" does not form a parameter and rolls
        // back.
        r = r && consumeToken(b, ASSIGN);
        r = r && UrlParameterValue(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // UrlParameter (COMMA UrlParameter)*
    static boolean UrlParameterList(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "UrlParameterList")) return false;
        // Comma-separated parameters, for example "a=1,b=2" gives one list with two parameters.
        if (!nextTokenIs(b, "", IDENTIFIER, STRING_IDENTIFIER)) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = UrlParameter(b, l + 1);
        r = r && UrlParameterList_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // (COMMA UrlParameter)*
    private static boolean UrlParameterList_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "UrlParameterList_1")) return false;
        int pos;
        while (true) {
            pos = current_position_(b);
            if (!UrlParameterList_1_0(b, l + 1)) break;
            if (!empty_element_parsed_guard_(b, "UrlParameterList_1", pos)) break;
        }
        return true;
    }

    // COMMA UrlParameter
    private static boolean UrlParameterList_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "UrlParameterList_1_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, COMMA);
        r = r && UrlParameter(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // IDENTIFIER | STRING_IDENTIFIER
    static boolean UrlParameterName(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "UrlParameterName")) return false;
        if (!nextTokenIs(b, "", IDENTIFIER, STRING_IDENTIFIER)) return false;
        boolean r;
        r = consumeToken(b, IDENTIFIER);
        if (!r) r = consumeToken(b, STRING_IDENTIFIER);
        return r;
    }

    /* ********************************************************** */
    // ElExpression
    static boolean UrlParameterValue(PsiBuilder b, int l) {
        // The value is delegated to the expression parser with -1 as the starting priority
        // argument.
        return ElExpression(b, l + 1, -1); // usar precedencia -1
    }

    /* ********************************************************** */
    // LPARENTH+ UrlParameterList+ RPARENTH
    public static boolean UrlParameters(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "UrlParameters")) return false;
        // Fails without consuming anything unless the next token is LPARENTH.
        if (!nextTokenIs(b, LPARENTH)) return false;
        boolean r;
        Marker m = enter_section_(b);
        // Accepts one or more opening parentheses, but only one RPARENTH is consumed at the end.
        r = UrlParameters_0(b, l + 1);
        r = r && UrlParameters_1(b, l + 1);
        r = r && consumeToken(b, RPARENTH);
        // The URL_PARAMETERS node is created only on success. Otherwise the section is rolled
        // back.
        exit_section_(b, m, URL_PARAMETERS, r);
        return r;
    }

    // LPARENTH+
    private static boolean UrlParameters_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "UrlParameters_0")) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, LPARENTH);
        // The loop runs only when the first '(' matched, which makes the rule one-or-more.
        while (r) {
            int pos = current_position_(b);
            if (!consumeToken(b, LPARENTH)) break;
            if (!empty_element_parsed_guard_(b, "UrlParameters_0", pos)) break;
        }
        exit_section_(b, m, null, r);
        return r;
    }

    // UrlParameterList+
    private static boolean UrlParameters_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "UrlParameters_1")) return false;
        Marker m = enter_section_(b);
        boolean r = UrlParameterList(b, l + 1);
        // Further lists may follow directly without a separating COMMA. The loop stops at the
        // first position where no list starts.
        while (r) {
            int pos = current_position_(b);
            if (!UrlParameterList(b, l + 1)) break;
            if (!empty_element_parsed_guard_(b, "UrlParameters_1", pos)) break;
        }
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // LPARENTH UrlNameIdentifier RPARENTH
    public static boolean UrlPathParenthesizedExpression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "UrlPathParenthesizedExpression")) return false;
        // Checking the next token first avoids opening a section for the common non-parenthesized
        // case.
        if (!nextTokenIs(b, LPARENTH)) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, LPARENTH);
        r = r && UrlNameIdentifier(b, l + 1);
        r = r && consumeToken(b, RPARENTH);
        exit_section_(b, m, URL_PATH_PARENTHESIZED_EXPRESSION, r);
        return r;
    }

    /* ********************************************************** */
    // (LPARENTH UrlNameIdentifierExpression RPARENTH) | UrlNameIdentifierExpression
    static boolean UrlPathSimpleExpression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "UrlPathSimpleExpression")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // The parenthesized form is tried first. If its closing ')' is missing, the section is
        // rolled back and the bare form is tried from the same position.
        r = UrlPathSimpleExpression_0(b, l + 1);
        if (!r) r = UrlNameIdentifierExpression(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // LPARENTH UrlNameIdentifierExpression RPARENTH
    private static boolean UrlPathSimpleExpression_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "UrlPathSimpleExpression_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, LPARENTH);
        r = r && UrlNameIdentifierExpression(b, l + 1);
        r = r && consumeToken(b, RPARENTH);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // LBRACE UrlTemplateVariable_1 EXPR_END
    public static boolean UrlTemplateVariable(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "UrlTemplateVariable")) return false;
        // The template variable starts with LBRACE but is closed by EXPR_END rather than a brace
        // token.
        if (!nextTokenIs(b, LBRACE)) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, LBRACE);
        r = r && UrlTemplateVariable_1(b, l + 1);
        r = r && consumeToken(b, EXPR_END);
        // The URL_TEMPLATE_VARIABLE node is created only when all three parts matched.
        exit_section_(b, m, URL_TEMPLATE_VARIABLE, r);
        return r;
    }

}
