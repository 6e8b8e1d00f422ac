/*
 * Maps Thymeleaf expression token types to editor text attributes for syntax highlighting. The
 * constructor fills two maps keyed by token type: one with the foreground key for each type, and
 * one that gives every registered type the EL background key. getTokenHighlights reads both maps
 * and packs the background key before the text key. A token type that was never registered gets
 * null from both lookups.
 */
package com.intellij.thymeleaf.lang.highlight;

import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase;
import com.intellij.psi.impl.source.jsp.el.ELHighlighter;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.thymeleaf.lang.lexer.ThymeleafLexer;
import com.intellij.thymeleaf.lang.lexer.ThymeleafTokenTypeSets;
import com.intellij.thymeleaf.lang.lexer.ThymesElementTypes;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ThymeleafSyntaxHighlighter extends SyntaxHighlighterBase {

    /**
     * Foreground key per token type. fillMap and putTokenType always write this map and
     * backgroundKeys together, so both hold the same set of token types.
     */
    protected final Map<IElementType, TextAttributesKey> textKeys = new HashMap<IElementType, TextAttributesKey>();
    /**
     * Every entry maps to ELHighlighter.EL_BACKGROUND, so all registered tokens share one
     * background.
     */
    protected final Map<IElementType, TextAttributesKey> backgroundKeys = new HashMap<IElementType, TextAttributesKey>();

    // ------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------

    public ThymeleafSyntaxHighlighter() {

        // Keywords and unary and binary operators all get the same keyword color, so operators
        // cannot be told apart from keywords by color.
        fillMap(ThymeleafTokenTypeSets.KEYWORDS, ELHighlighter.EL_KEYWORD);
        fillMap(ThymeleafTokenTypeSets.UNARY_OPERATIONS, ELHighlighter.EL_KEYWORD);
        fillMap(ThymeleafTokenTypeSets.BINARY_OPERATIONS, ELHighlighter.EL_KEYWORD);

        // The start and end markers of expressions get the bounds color, which sets them off from
        // the expression body.
        putTokenType(ThymesElementTypes.URL_EXPR_START,           ELHighlighter.EL_BOUNDS);
        putTokenType(ThymesElementTypes.SELECTIONS_EXPR_START,    ELHighlighter.EL_BOUNDS);
        putTokenType(ThymesElementTypes.MESSAGE_EXPR_START,       ELHighlighter.EL_BOUNDS);
        putTokenType(ThymesElementTypes.EXPR_END,                 ELHighlighter.EL_BOUNDS);

        // Preprocessing delimiters get the same bounds color as the ordinary expression
        // delimiters.
        putTokenType(ThymesElementTypes.OGNL_PREPROCESSING_START,        ELHighlighter.EL_BOUNDS);
        putTokenType(ThymesElementTypes.MESSAGE_PREPROCESSING_START,     ELHighlighter.EL_BOUNDS);
        putTokenType(ThymesElementTypes.SELECTIONS_PREPROCESSING_START,  ELHighlighter.EL_BOUNDS);
        putTokenType(ThymesElementTypes.PREPROCESSING_END,               ELHighlighter.EL_BOUNDS);

        putTokenType(ThymesElementTypes.IDENTIFIER,             ELHighlighter.EL_IDENT);
        putTokenType(ThymesElementTypes.DOT,                    ELHighlighter.EL_DOT);
        putTokenType(ThymesElementTypes.COMMA,                  ELHighlighter.EL_COMMA);

        putTokenType(ThymesElementTypes.INTEGER_LITERAL,        ELHighlighter.EL_NUMBER);
        putTokenType(ThymesElementTypes.FLOATING_POINT_LITERAL, ELHighlighter.EL_NUMBER);
        putTokenType(ThymesElementTypes.STRING_LITERAL,         ELHighlighter.EL_STRING);

        putTokenType(ThymesElementTypes.LPARENTH, ELHighlighter.EL_PARENTHS);
        putTokenType(ThymesElementTypes.RPARENTH, ELHighlighter.EL_PARENTHS);

        putTokenType(ThymesElementTypes.LBRACKET, ELHighlighter.EL_BRACKETS);
        putTokenType(ThymesElementTypes.RBRACKET, ELHighlighter.EL_BRACKETS);

        // Each put replaces any earlier key for the same type, so registration order would matter
        // only if a type were registered twice.
        putTokenType(ThymesElementTypes.OGNL_EXPR_START,          ELHighlighter.EL_BOUNDS);

    }

    // ------------------------------------------------------------------
    // Internal
    // ------------------------------------------------------------------

    protected void fillMap(final TokenSet tokenSet, final TextAttributesKey key) {
        // The static base-class fillMap puts the key for every type in the set. The second call
        // gives the same types the shared background.
        SyntaxHighlighterBase.fillMap(textKeys, tokenSet, key);
        SyntaxHighlighterBase.fillMap(backgroundKeys, tokenSet, ELHighlighter.EL_BACKGROUND);
    }


    /**
     * Single-type counterpart of fillMap. It writes both maps so the two keep the same set of
     * token types.
     */
    protected void putTokenType(final IElementType tokenType, final TextAttributesKey key) {
        textKeys.put(tokenType, key);
        backgroundKeys.put(tokenType, ELHighlighter.EL_BACKGROUND);
    }


    // ------------------------------------------------------------------
    // Overridden methods
    // ------------------------------------------------------------------


    @NotNull
    public TextAttributesKey[] getTokenHighlights(final IElementType tokenType) {
        // Background comes first and the token's own text key second.
        return pack(backgroundKeys.get(tokenType), textKeys.get(tokenType));
    }

    @NotNull
    public Lexer getHighlightingLexer() {
        // Returns a new lexer on each call, so separate highlighting passes do not share lexer
        // state.
        return new ThymeleafLexer();
    }

}
