/*
 * Re-tokenizes the output of a generated flex scanner into FreeMarker template tokens by
 * overriding LookAheadLexer's lookAhead hook, which merges, splits or re-types the raw tokens.
 * lookAhead dispatches on the first raw token: plain text is collapsed into TEMPLATE_TEXT,
 * comments into COMMENT_TEXT, and directives, macro calls and interpolations are walked by
 * tokenizeFtlCode. tokenizeFtlCode tracks paren, bracket and brace depth to find the closing
 * delimiter, and recurses into strings, nested interpolations and nested directives. Whether a
 * directive closes with '>' or ']' depends on the style held in the raw lexer's myStyle field.
 * guessDirectiveStyle runs a throwaway lexer until that field becomes non-null.
 */
package com.intellij.freemarker.lexer;

import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlTokenType;
import com.intellij.freemarker.psi.directives.FtlDirectiveTokenType;
import com.intellij.lexer.FlexAdapter;
import com.intellij.lexer.Lexer;
import com.intellij.lexer.LookAheadLexer;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.impl.LoadTextUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;

import gnu.trove.THashMap;

import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlLexer extends LookAheadLexer {

    /**
     * Only the keys are consulted. After a DOT, a token whose text is one of these words is
     * re-typed as IDENTIFIER, so in x.in or x.true the word is read as a member name.
     */
    @NonNls
    private static final Map<String, FtlTokenType> ourKeywords = new THashMap<>();

    /**
     * Raw token types that open markup; at the top level, any other token starts a TEMPLATE_TEXT
     * run, which skipTemplateText extends up to the next token in this set.
     */
    public static final TokenSet MARKUP_TOKENS = TokenSet.orSet(TokenSet.create(FtlElementTypes.START_DIRECTIVE_START,
            FtlElementTypes.START_MACRO_START,
            FtlElementTypes.END_MACRO_START,
            FtlElementTypes.END_DIRECTIVE_START,
            FtlElementTypes.TERSE_COMMENT_START,
            FtlElementTypes.COMMENT_START,
            FtlElementTypes.EMPTY_MACRO_END),
            FtlElementTypes.EL_STARTS);

    /**
     * Kept alongside the FlexAdapter wrapper so the style field can be read and reset directly.
     */
    private final _FtlLexer myRawLexer;

    static {
        ourKeywords.put("true", FtlElementTypes.BOOLEAN);
        ourKeywords.put("false", FtlElementTypes.BOOLEAN);
        ourKeywords.put("gt", FtlElementTypes.GT);
        ourKeywords.put("gte", FtlElementTypes.GTE);
        ourKeywords.put("lt", FtlElementTypes.LT);
        ourKeywords.put("lte", FtlElementTypes.LTE);
        ourKeywords.put("as", FtlElementTypes.AS);
        ourKeywords.put("in", FtlElementTypes.IN);
        ourKeywords.put("using", FtlElementTypes.USING);
    }
    
    /**
     * Private; instances come from createLexer, which gives each lexer its own raw scanner.
     */
    private FtlLexer(_FtlLexer rawLexer) {
        super(new FlexAdapter(rawLexer));
        myRawLexer = rawLexer;
    }

    /**
     * With the style null, isDirectiveEnd treats RIGHT_BRACKET as the directive end until the raw
     * lexer sets a style again.
     */
    public void clearStyle() {
        myRawLexer.myStyle = null;
    }

    /**
     * Prefers the in-memory document, which may hold unsaved edits, over the file on disk. With a
     * project, the result is cached per document and depends on it, so it is recomputed after the
     * document changes.
     */
    @NotNull
    public static FtlDirectiveStyle guessDirectiveStyle(@NotNull VirtualFile file, @Nullable Project project) {
        final Document document = FileDocumentManager.getInstance().getDocument(file);
        if (document != null) {
            if (project == null) return guessDirectiveStyle(document.getImmutableCharSequence());
            return CachedValuesManager.getManager(project).getCachedValue(document, () -> 
                CachedValueProvider.Result.create(guessDirectiveStyle(document.getImmutableCharSequence()), document));
        }

        return guessDirectiveStyle(LoadTextUtil.loadText(file));
    }

    /**
     * Lexes only until the style is known. If no token sets it (for example empty or markup-free
     * text), the default is ANGLE.
     */
    @NotNull
    public static FtlDirectiveStyle guessDirectiveStyle(CharSequence text) {
        final FtlLexer lexer = createLexer();
        lexer.start(text);
        while (lexer.getStyle() == null && lexer.getTokenType() != null) {
            lexer.advance();
        }
        FtlDirectiveStyle style = lexer.getStyle();
        return style == null ? FtlDirectiveStyle.ANGLE : style;
    }

    /**
     * Emits one token of intoType covering every raw token skipped before the first one in until.
     * Nothing is emitted for an empty run. Returns the stopping token's type, or null at end of
     * input.
     */
    @Nullable
    private IElementType mergeTokens(final Lexer baseLexer, final TokenSet until, final FtlTokenType intoType) {
        if (skipTokens(baseLexer, until)) {
            addToken(baseLexer.getTokenStart(), intoType);
        }
        return baseLexer.getTokenType();
    }

    /**
     * Does not consume the terminating token; returns whether at least one token was passed over.
     */
    private static boolean skipTokens(Lexer baseLexer, TokenSet until) {
        boolean skipped = false;
        while (true) {
            final IElementType token = baseLexer.getTokenType();
            if (token == null || until.contains(token)) {
                return skipped;
            }
            skipped = true;
            baseLexer.advance();
        }
    }

    @Override
    protected void lookAhead(@NotNull Lexer baseLexer) {
        final IElementType tokenType = baseLexer.getTokenType();
        if (tokenType == null) {
            // End of input: falls back to the default single-token behaviour.
            super.lookAhead(baseLexer);
        }
        else if (!MARKUP_TOKENS.contains(tokenType)) {
            skipTemplateText(baseLexer);
        }
        else {
            if (tokenType == FtlElementTypes.TERSE_COMMENT_START) {
                terseComment(baseLexer);
            }
            else if (tokenType == FtlElementTypes.COMMENT_START) {
                // Keeps COMMENT_START as its own token, merges the whole body into COMMENT_TEXT,
                // then emits the closing COMMENT_END.
                advanceLexer(baseLexer);
                mergeTokens(baseLexer, TokenSet.create(FtlElementTypes.COMMENT_END), FtlElementTypes.COMMENT_TEXT);
                advanceLexer(baseLexer);
            }
            else if (tokenType == FtlElementTypes.START_DIRECTIVE_START || tokenType == FtlElementTypes.END_DIRECTIVE_START) {
                tokenizeDirective(baseLexer);
            }
            else if (tokenType == FtlElementTypes.START_MACRO_START || tokenType == FtlElementTypes.END_MACRO_START) {
                // Macro call: each name part and dot stays a separate token. The first whitespace
                // after the name is re-typed TERMINATING_WHITE_SPACE to mark where the name ends,
                // and the rest is lexed like directive code.
                advanceLexer(baseLexer);
                while (baseLexer.getTokenType() == FtlElementTypes.IDENTIFIER || baseLexer.getTokenType() == FtlElementTypes.DOT) {
                    advanceLexer(baseLexer);
                }
                if (baseLexer.getTokenType() == FtlElementTypes.WHITE_SPACE) {
                    advanceAs(baseLexer, FtlElementTypes.TERMINATING_WHITE_SPACE);
                }
                tokenizeFtlCode(baseLexer, true);
            }
            else if (FtlElementTypes.EL_STARTS.contains(tokenType)) {
                interpolation(baseLexer);
            }
            else {
                super.lookAhead(baseLexer);
            }
        }
    }

    /**
     * Jumps from candidate character to candidate character, restarting the raw lexer at each one
     * and stopping when it yields a markup token. Searching from index + 1 keeps a rejected
     * candidate from being retried forever. For example, in "ab$c" from 0, '$' at 2 is tried; if
     * it opens markup, TEMPLATE_TEXT covers 0..2, otherwise the search resumes at 3. With no
     * match, the text runs to the buffer end.
     */
    private void skipTemplateText(Lexer baseLexer) {
        int index = baseLexer.getTokenStart();
        final CharSequence buf = getBufferSequence();
        final int end = getBufferEnd();

        while (index < end) {
            index = findPotentialMarkupStart(buf, index + 1, end);
            baseLexer.start(buf, index, end);
            if (MARKUP_TOKENS.contains(baseLexer.getTokenType())) break;
        }
        addToken(index, FtlElementTypes.TEMPLATE_TEXT);
    }

    private static int findPotentialMarkupStart(CharSequence buf, int start, int end) {
        for (int i = start; i < end; i++) {
            if (isPotentialMarkupStart(buf.charAt(i))) return i;
        }
        return end;
    }

    /**
     * The only characters at which skipTemplateText restarts the raw lexer; markup beginning with
     * any other character is not detected inside template text.
     */
    private static boolean isPotentialMarkupStart(char c) {
        return c == '<' || c == '[' || c == '$' || c == '#';
    }

    /**
     * A name the raw lexer returns as IDENTIFIER or LT is looked up as a known directive and
     * re-typed to that directive's token. Unknown names are left for tokenizeFtlCode, which also
     * consumes everything up to the directive end.
     */
    private void tokenizeDirective(Lexer baseLexer) {
        advanceLexer(baseLexer);

        if (baseLexer.getTokenType() == FtlElementTypes.IDENTIFIER || baseLexer.getTokenType() == FtlElementTypes.LT) {
            final String directiveName = baseLexer.getTokenText();
            final FtlDirectiveTokenType directiveTokenType = FtlDirectiveTokenType.getDirectiveToken(directiveName);
            if (directiveTokenType != null) {
                advanceAs(baseLexer, directiveTokenType);
                handleNoParse(baseLexer, directiveName, directiveTokenType);
            }
        }

        tokenizeFtlCode(baseLexer, true);
    }

    /**
     * Acts only for a noparse directive whose name is directly followed by the directive end.
     * Everything up to a closing directive with exactly the same name text (case-sensitive)
     * becomes one TEMPLATE_TEXT token. Without such a closing directive, the body runs to end of
     * input.
     */
    private void handleNoParse(Lexer baseLexer, String directiveName, FtlDirectiveTokenType directiveTokenType) {
        if (!"noParse".equalsIgnoreCase(directiveName) || !isDirectiveEnd(baseLexer.getTokenType())) return;
        advanceAs(baseLexer, FtlElementTypes.DIRECTIVE_END);
        final int bodyStart = baseLexer.getTokenStart();
        do {
            final IElementType type = baseLexer.getTokenType();
            if (type == null) {
                if (baseLexer.getTokenStart() > bodyStart) {
                    addToken(FtlElementTypes.TEMPLATE_TEXT);
                }
                break;
            }
            // When the closing start is not followed by the matching name, the raw lexer has
            // already advanced, so scanning continues from that next token.
            if (type == FtlElementTypes.END_DIRECTIVE_START) {
                final int bodyEnd = baseLexer.getTokenStart();
                baseLexer.advance();
                if (baseLexer.getTokenType() == FtlElementTypes.IDENTIFIER && directiveName.equals(baseLexer.getTokenText())) {
                    if (bodyEnd > bodyStart) {
                        addToken(bodyEnd, FtlElementTypes.TEMPLATE_TEXT);
                    }
                    // Only the closing start and the name are emitted here; the closing '>' or ']'
                    // is consumed by the tokenizeFtlCode call in tokenizeDirective.
                    addToken(baseLexer.getTokenStart(), FtlElementTypes.END_DIRECTIVE_START);
                    advanceAs(baseLexer, directiveTokenType);
                    break;
                }
            }
            else {
                baseLexer.advance();
            }
        }
        while (true);
    }

    /**
     * A closed terse comment, from its start through TERSE_COMMENT_END, becomes one COMMENT_TEXT
     * token. Without an end token, the run is typed TERSE_COMMENT_START instead.
     */
    private void terseComment(Lexer baseLexer) {
        skipTokens(baseLexer, TokenSet.create(FtlElementTypes.TERSE_COMMENT_END));
        advanceAs(baseLexer, baseLexer.getTokenType() == FtlElementTypes.TERSE_COMMENT_END ? 
                FtlElementTypes.COMMENT_TEXT : FtlElementTypes.TERSE_COMMENT_START);
    }

    /**
     * Directive mode stops after the directive end at zero depth or after EMPTY_DIRECTIVE_END.
     * Interpolation mode stops at a '}' or ']' at zero depth, emitted as EL_END. Depth is checked
     * before it is updated, so in "<#if (a > b)>" the inner '>' sees parenNesting 1 and is not an
     * end.
     */
    private void tokenizeFtlCode(Lexer baseLexer, boolean directive) {
        int parenNesting = 0, bracketNesting = 0, braceNesting = 0;

        while (true) {
            final IElementType next = baseLexer.getTokenType();
            if (next == null) break;

            if (directive) {
                // Angle style counts only parens against '>', and square style only brackets
                // against ']'.
                if (isDirectiveEnd(next) && (getStyle() == FtlDirectiveStyle.ANGLE ? parenNesting : bracketNesting) == 0) {
                    advanceAs(baseLexer, FtlElementTypes.DIRECTIVE_END);
                    break;
                }
                else if (next == FtlElementTypes.EMPTY_DIRECTIVE_END) {
                    advanceLexer(baseLexer);
                    break;
                }
            }
            else {
                if (FtlElementTypes.RIGHT_BRACE == next && braceNesting == 0) {
                    advanceAs(baseLexer, FtlElementTypes.EL_END);
                    break;
                }
                else if (FtlElementTypes.RIGHT_BRACKET == next && bracketNesting == 0) {
                    advanceAs(baseLexer, FtlElementTypes.EL_END);
                    break;
                }
            }

            if (next == FtlElementTypes.LEFT_PAREN) parenNesting++;
            if (next == FtlElementTypes.RIGHT_PAREN) parenNesting--;
            if (next == FtlElementTypes.LEFT_BRACKET) bracketNesting++;
            if (next == FtlElementTypes.RIGHT_BRACKET) bracketNesting--;
            if (next == FtlElementTypes.LEFT_BRACE) braceNesting++;
            if (next == FtlElementTypes.RIGHT_BRACE) braceNesting--;

            // A '>' that does not close the directive is a comparison: followed by '=', both
            // tokens merge into GTE; otherwise the '>' alone becomes GT.
            if (next == FtlElementTypes.JUST_GT) {
                baseLexer.advance();
                if (baseLexer.getTokenType() == FtlElementTypes.EQ) {
                    advanceAs(baseLexer, FtlElementTypes.GTE);
                }
                else {
                    addToken(baseLexer.getTokenStart(), FtlElementTypes.GT);
                }
            }
            else if (FtlElementTypes.EL_STARTS.contains(next)) {
                // Inside a directive this opens a nested interpolation. Inside an interpolation
                // the token is split so that its last character becomes LEFT_BRACE and the rest
                // IDENTIFIER.
                if (directive) {
                    interpolation(baseLexer);
                }
                else {
                    addToken(baseLexer.getTokenEnd() - 1, FtlElementTypes.IDENTIFIER);
                    advanceAs(baseLexer, FtlElementTypes.LEFT_BRACE);
                }
            }
            else if (next == FtlElementTypes.DOLLAR) {
                // Glues the '$' to the following run of identifiers and dollars, so $foo becomes
                // one IDENTIFIER.
                baseLexer.advance();
                mergeIdentifierTokens(baseLexer);
            }
            else if (next == FtlElementTypes.SHARP) {
                advanceAs(baseLexer, FtlElementTypes.BAD_CHARACTER);
            }
            else if (next == FtlElementTypes.TERSE_COMMENT_START) {
                terseComment(baseLexer);
            }
            else if (next == FtlElementTypes.START_DIRECTIVE_START || next == FtlElementTypes.END_DIRECTIVE_START) {
                tokenizeDirective(baseLexer);
            }
            else if (next == FtlElementTypes.IDENTIFIER) {
                handleIdentifier(baseLexer);
            }
            else {
                // Any other token passes through unchanged. A quote then starts a string, and a
                // DOT makes a following '*' or keyword word an IDENTIFIER.
                advanceLexer(baseLexer);
                if (next == FtlElementTypes.SINGLE_QUOTE || next == FtlElementTypes.DOUBLE_QUOTE) {
                    tokenizeString(baseLexer, next, false);
                }
                else if (next == FtlElementTypes.DOT) {
                    IElementType type = baseLexer.getTokenType();
                    if (type == FtlElementTypes.ASTERISK || ourKeywords.containsKey(baseLexer.getTokenText())) {
                        advanceAs(baseLexer, FtlElementTypes.IDENTIFIER);
                    }
                }
            }
        }
    }

    /**
     * Any style other than ANGLE, including null, uses RIGHT_BRACKET as the directive end.
     */
    private boolean isDirectiveEnd(IElementType next) {
        return next == (getStyle() == FtlDirectiveStyle.ANGLE ? FtlElementTypes.JUST_GT : FtlElementTypes.RIGHT_BRACKET);
    }

    private void handleIdentifier(Lexer baseLexer) {
        // A lone "r" directly before a quote opens a raw string, whose text is only ended by the
        // matching quote. Otherwise the passed-over "r" is merged into the identifier emitted
        // below.
        if (baseLexer.getTokenEnd() == baseLexer.getTokenStart() + 1 && "r".equals(baseLexer.getTokenText())) {
            baseLexer.advance();
            final IElementType afterR = baseLexer.getTokenType();
            if (afterR == FtlElementTypes.SINGLE_QUOTE) {
                advanceAs(baseLexer, FtlElementTypes.R_SINGLE_QUOTE);
                tokenizeString(baseLexer, FtlElementTypes.SINGLE_QUOTE, true);
                return;
            }
            if (afterR == FtlElementTypes.DOUBLE_QUOTE) {
                advanceAs(baseLexer, FtlElementTypes.R_DOUBLE_QUOTE);
                tokenizeString(baseLexer, FtlElementTypes.DOUBLE_QUOTE, true);
                return;
            }
        }

        mergeIdentifierTokens(baseLexer);
    }

    /**
     * The emitted IDENTIFIER also covers raw tokens already passed but not yet emitted, such as a
     * leading '$' or "r".
     */
    private void mergeIdentifierTokens(Lexer baseLexer) {
        while (baseLexer.getTokenType() == FtlElementTypes.IDENTIFIER || baseLexer.getTokenType() == FtlElementTypes.DOLLAR) {
            baseLexer.advance();
        }
        addToken(baseLexer.getTokenStart(), FtlElementTypes.IDENTIFIER);
    }

    /**
     * Text runs become STRING_TEXT. Non-raw strings also stop at escapes, emitted separately, and
     * at interpolation starts. For example, "a\nb${x}" yields STRING_TEXT, CHAR_ESCAPE,
     * STRING_TEXT, the interpolation tokens, then the closing quote. The loop also ends at end of
     * input.
     */
    private void tokenizeString(final Lexer baseLexer, final IElementType quote, final boolean raw) {
        while (true) {
            final IElementType next = mergeTokens(baseLexer, raw ? TokenSet.create(quote) : 
                    TokenSet.orSet(TokenSet.create(quote, FtlElementTypes.CHAR_ESCAPE), FtlElementTypes.EL_STARTS), FtlElementTypes.STRING_TEXT);
            if (next == FtlElementTypes.CHAR_ESCAPE) {
                advanceLexer(baseLexer);
            }
            else if (next == quote) {
                advanceLexer(baseLexer);
                break;
            }
            else if (FtlElementTypes.EL_STARTS.contains(next)) {
                interpolation(baseLexer);
            }
            else {
                break;
            }
        }
    }

    /**
     * Emits the opening token, then lexes the expression up to its EL_END.
     */
    private void interpolation(Lexer baseLexer) {
        advanceLexer(baseLexer);
        tokenizeFtlCode(baseLexer, false);
    }

    public static FtlLexer createLexer() {
        return new FtlLexer(new _FtlLexer());
    }

    /**
     * Null until the raw lexer has recorded a style, and again after clearStyle.
     */
    @Nullable
    public FtlDirectiveStyle getStyle() {
        return myRawLexer.myStyle;
    }
}
