/*
 * Colours FreeMarker tokens in the editor. A static map, filled once in the class initializer,
 * links token types from the lexer to colour keys. getTokenHighlights looks each token type up in
 * that map. Each key falls back to a generic language colour or a JSP colour, so colour schemes
 * without FreeMarker entries still colour these tokens.
 */
package com.intellij.freemarker.psi.files;

import com.intellij.freemarker.lexer.FtlLexer;
import com.intellij.freemarker.psi.directives.FtlDirectiveTokenType;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import com.intellij.openapi.editor.JspHighlighterColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase;
import com.intellij.psi.tree.IElementType;

import gnu.trove.THashMap;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import static com.intellij.freemarker.psi.FtlElementTypes.*;

public class FtlSyntaxHighlighter extends SyntaxHighlighterBase {
	/**
	 * Shared by all instances and written only in the static block below. A token type with no
	 * entry gets no colour key.
	 */
	private static final Map<IElementType, TextAttributesKey> ourMap = new THashMap<IElementType, TextAttributesKey>();

	/**
	 * The second argument is the fallback key used when the colour scheme defines nothing for this
	 * name. Every key below follows the same pattern.
	 */
	public static final TextAttributesKey FTL_DOT = TextAttributesKey.createTextAttributesKey("FTL_DOT", DefaultLanguageHighlighterColors.DOT);

	public static final TextAttributesKey FTL_PARENTHESES = TextAttributesKey.createTextAttributesKey("FTL_PARENTHESES", DefaultLanguageHighlighterColors.PARENTHESES);

	public static final TextAttributesKey FTL_BRACKETS = TextAttributesKey.createTextAttributesKey("FTL_BRACKETS",
			DefaultLanguageHighlighterColors.BRACKETS);

	public static final TextAttributesKey FTL_BRACES = TextAttributesKey.createTextAttributesKey("FTL_BRACES", DefaultLanguageHighlighterColors.BRACES);

	public static final TextAttributesKey FTL_OPERATION_SIGN = TextAttributesKey.createTextAttributesKey("FTL_OPERATION_SIGN",
			DefaultLanguageHighlighterColors.OPERATION_SIGN);

	public static final TextAttributesKey FTL_STRING = TextAttributesKey.createTextAttributesKey("FTL_STRING", DefaultLanguageHighlighterColors.STRING);

	public static final TextAttributesKey FTL_ESCAPE = TextAttributesKey.createTextAttributesKey("FTL_ESCAPE",
			DefaultLanguageHighlighterColors.VALID_STRING_ESCAPE);

	public static final TextAttributesKey FTL_NUMBER = TextAttributesKey.createTextAttributesKey("FTL_NUMBER", DefaultLanguageHighlighterColors.NUMBER);

	public static final TextAttributesKey FTL_KEYWORD = TextAttributesKey.createTextAttributesKey("FTL_KEYWORD", DefaultLanguageHighlighterColors.KEYWORD);

	public static final TextAttributesKey FTL_COMMA = TextAttributesKey.createTextAttributesKey("FTL_COMMA", DefaultLanguageHighlighterColors.COMMA);

	public static final TextAttributesKey FTL_SEMICOLON = TextAttributesKey.createTextAttributesKey("FTL_SEMICOLON", DefaultLanguageHighlighterColors.SEMICOLON);

	/**
	 * The directive, reference and comment keys fall back to JSP colours rather than generic
	 * language colours.
	 */
	public static final TextAttributesKey FTL_DIRECTIVE = TextAttributesKey.createTextAttributesKey("FTL_DIRECTIVE", JspHighlighterColors.JSP_ACTION_AND_DIRECTIVE_NAME);

	public static final TextAttributesKey FTL_REFERENCE = TextAttributesKey.createTextAttributesKey("FTL_REFERENCE", JspHighlighterColors.JSP_ATTRIBUTE_NAME);

	public static final TextAttributesKey FTL_COMMENT = TextAttributesKey.createTextAttributesKey("FTL_COMMENT", JspHighlighterColors.JSP_COMMENT);

	static {
		fillMap(ourMap, FTL_DOT, DOT);

		fillMap(ourMap, FTL_PARENTHESES, LEFT_PAREN, RIGHT_PAREN);

		fillMap(ourMap, FTL_BRACES, LEFT_BRACE, RIGHT_BRACE);
		fillMap(ourMap, FTL_BRACKETS, LEFT_BRACKET, RIGHT_BRACKET);

		// Every token type in the OPERATIONS set shares the operation colour.
		fillMap(ourMap, FTL_OPERATION_SIGN, OPERATIONS.getTypes());

		// Identifiers use the reference colour.
		fillMap(ourMap, FTL_REFERENCE, IDENTIFIER);

		fillMap(ourMap, FTL_STRING, STRING_TEXT);
		// Quote tokens share the string colour, so a literal shows in one colour from quote to
		// quote.
		fillMap(ourMap, FTL_STRING, QUOTES.getTypes());
		fillMap(ourMap, FTL_ESCAPE, CHAR_ESCAPE);

		fillMap(ourMap, FTL_NUMBER, NUMBER);

		// Boolean literals are coloured like the keywords as, in and using.
		fillMap(ourMap, FTL_KEYWORD, BOOLEAN, AS, IN, USING);

		fillMap(ourMap, FTL_COMMA, COMMA);
		fillMap(ourMap, FTL_SEMICOLON, SEMICOLON);
		// The ?, ?? and ! tokens take the number colour, not the operation colour.
		fillMap(ourMap, FTL_NUMBER, QUESTION, DOUBLE_QUESTION, EXCLAM);

		// The markers that open and close interpolations use the directive colour.
		fillMap(ourMap, FTL_DIRECTIVE, EL_START, NUM_EL_START, SQUARE_EL_START, EL_END);
		fillMap(ourMap, FTL_DIRECTIVE, START_DIRECTIVE_START, START_MACRO_START, END_DIRECTIVE_START, END_MACRO_START, DIRECTIVE_END, EMPTY_DIRECTIVE_END, EMPTY_MACRO_END);
		// Adds every directive keyword token that FtlDirectiveTokenType reports.
		fillMap(ourMap, FTL_DIRECTIVE, FtlDirectiveTokenType.getAllDirectiveTokens().getTypes());

		// Comment delimiters take the directive colour, while the comment body and the terse
		// comment start take the comment colour.
		fillMap(ourMap, FTL_DIRECTIVE, COMMENT_START, COMMENT_END);
		fillMap(ourMap, FTL_COMMENT, COMMENT_TEXT, TERSE_COMMENT_START);
	}

	@NotNull
	@Override
	public Lexer getHighlightingLexer() {
		// A new lexer is created for each call.
		return FtlLexer.createLexer();
	}

	@NotNull
	@Override
	public TextAttributesKey[] getTokenHighlights(IElementType tokenType) {
		// Returns at most one key, the one stored for the token type.
		return pack(ourMap.get(tokenType));
	}
}
