/*
 * Base for the sub-parsers, giving each the shared PsiBuilder and the owning JavaScriptParser. It
 * adds static helpers that detect line breaks around the current token and match an expected token
 * or report an error. It also provides edge binders that pull a preceding doc comment into an
 * element.
 */
package com.intellij.sql.dialects.mongo.js;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.WhitespacesAndCommentsBinder;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.psi.tree.IElementType;

import java.util.List;

public class JavaScriptParserBase {
    public static final int MAX_TREE_DEPTH = 100;

    public enum ForceContext {
        TypeAllowEmpty,
        Parameter
    }

    protected final PsiBuilder builder;
    protected final JavaScriptParser myJavaScriptParser;

    protected JavaScriptParserBase(JavaScriptParser parser) {
        builder = parser.builder;
        myJavaScriptParser = parser;
    }

    protected static final WhitespacesAndCommentsBinder INCLUDE_DOC_COMMENT_AT_LEFT = new JSDocBinder(true);
    protected static final WhitespacesAndCommentsBinder INCLUDE_DOC_COMMENT_AT_LEFT_NO_EXTRA_LINEBREAK = new JSDocBinder(false);

    /**
     * Left-edge binder: the returned index splits the leading whitespace and comment tokens, and
     * only those from the index on go inside the element.
     */
    private static final class JSDocBinder implements WhitespacesAndCommentsBinder {
        private final boolean myAllowExtraLineBreak;

        private JSDocBinder(boolean allowExtraLineBreak) {
            myAllowExtraLineBreak = allowExtraLineBreak;
        }

        @Override
        public int getEdgePosition(List<IElementType> tokens, boolean atStreamEdge, TokenTextGetter getter) {
            // Walks backward from the token nearest the element over whitespace and line comments.
            // Example: [DOC_COMMENT, WHITE_SPACE with one newline] returns 0, so the doc comment
            // is bound into the element. With two newlines and no extra line break allowed, the
            // walk stops at the whitespace and returns 2, which is tokens.size(), so nothing is
            // bound.
            int i = tokens.size() - 1;
            IElementType type = i >= 0 ? tokens.get(i) : null;

            while (type == JSElementTypes.WHITE_SPACE || type == JSElementTypes.END_OF_LINE_COMMENT) {
                if (!myAllowExtraLineBreak && type == JSElementTypes.WHITE_SPACE) {
                    CharSequence tokenText = getter.get(i);
                    if (tokenText.chars().filter(c -> c == '\n').count() > 1) {
                        break;
                    }
                }

                type = --i >= 0 ? tokens.get(i) : null;
            }

            if (type == JSElementTypes.DOC_COMMENT) {
                return i;
            }
            else {
                return tokens.size();
            }
        }
    }

    /**
     * No token (end of input), a closing brace, else or while is treated as having a line break
     * before it without scanning the text.
     */
    public static boolean hasSemanticLinefeedBefore(PsiBuilder builder) {
        IElementType tokenType = builder.getTokenType();
        if (tokenType == null || tokenType == JSElementTypes.RBRACE || tokenType == JSElementTypes.OR_RBRACE) {
            return true;
        }

        if (tokenType == JSElementTypes.ELSE_KEYWORD || tokenType == JSElementTypes.WHILE_KEYWORD) {
            return true;
        }

        return hasSemanticLinefeed(builder, true);
    }

    public static boolean hasSemanticLinefeedAfter(PsiBuilder builder) {
        return hasSemanticLinefeed(builder, false);
    }

    /**
     * Scans raw tokens, including the whitespace and comments the builder normally skips, outward
     * from the current token. It starts at -1 and goes down for before, and starts at 1 and goes
     * up for after. Each whitespace, heredoc bound or comment token is searched for a line
     * terminator, and the first token of any other kind ends the search with false.
     */
    private static boolean hasSemanticLinefeed(PsiBuilder builder, boolean isBefore) {
        int at = isBefore ? -1 : 1;

        IElementType boundElementType = builder.rawLookup(at);
        while (boundElementType == JSElementTypes.WHITE_SPACE || boundElementType == JSElementTypes.HEREDOC_BOUND || JSElementTypes.COMMENTS.contains(boundElementType)) {
            int start = builder.rawTokenTypeStart(at);
            // A token's text runs up to the start of the raw token that follows it in the text.
            int end = builder.rawTokenTypeStart(at + 1);
            CharSequence sequence = builder.getOriginalText();

            for (; start < end; start++) {
                char ch = sequence.charAt(start);
                if (ch == '\n' || ch == '\u2028' || ch == '\u2029' || ch == '\r') {
                    return true;
                }
            }

            if (isBefore) {
                at--;
            }
            else {
                at++;
            }

            boundElementType = builder.rawLookup(at);
        }

        return false;
    }

    protected static boolean checkMatches(final PsiBuilder builder, final IElementType token, final @NlsContexts.ParsingError String errorMessage) {
        if (builder.getTokenType() == token) {
            builder.advanceLexer();
            return true;
        }

        // On a mismatch the lexer is not advanced, so the caller continues from the unexpected
        // token.
        builder.error(errorMessage);
        return false;
    }

    protected boolean isIdentifierToken(final IElementType tokenType) {
        if (tokenType == JSElementTypes.IDENTIFIER) {
            return true;
        }

        return myJavaScriptParser.isIdentifierToken(tokenType);
    }
}
