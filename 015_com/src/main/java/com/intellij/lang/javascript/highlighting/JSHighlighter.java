/*
 * Defines the editor colour keys for JavaScript, each falling back to a default language colour or
 * to another JavaScript key, and a static table from token types to those keys. The editor gets
 * its tokens from a lexer built with the dialect options held by the highlighter, then asks
 * getTokenHighlights for each token type. The table is built once when the class loads and is
 * shared by every instance. Each instance adds only its dialect options and its keyword switch.
 */
package com.intellij.lang.javascript.highlighting;

import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSFlexAdapter;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import com.intellij.openapi.editor.HighlighterColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import static com.intellij.openapi.editor.colors.TextAttributesKey.createTextAttributesKey;

/**
 * The colours of a JavaScript dialect's tokens and symbols. The keys fall back to the default language colours; a
 * dialect's highlighter may map a JavaScript key to its own ({@link #getMappedKey}).
 */
public class JSHighlighter extends SyntaxHighlighterBase {
  /**
   * createTextAttributesKey registers each key under its external name with a fallback, so a
   * colour scheme that sets nothing for JS.KEYWORD shows the default language keyword colour.
   */
  public static final TextAttributesKey JS_KEYWORD = createTextAttributesKey("JS.KEYWORD", DefaultLanguageHighlighterColors.KEYWORD);
  public static final TextAttributesKey JS_STRING = createTextAttributesKey("JS.STRING", DefaultLanguageHighlighterColors.STRING);
  public static final TextAttributesKey JS_NUMBER = createTextAttributesKey("JS.NUMBER", DefaultLanguageHighlighterColors.NUMBER);
  /**
   * Regular expression literals fall back to the string colour rather than a separate default, so
   * they look like strings until a scheme sets JS.REGEXP.
   */
  public static final TextAttributesKey JS_REGEXP = createTextAttributesKey("JS.REGEXP", DefaultLanguageHighlighterColors.STRING);
  public static final TextAttributesKey JS_LINE_COMMENT = createTextAttributesKey("JS.LINE_COMMENT", DefaultLanguageHighlighterColors.LINE_COMMENT);
  public static final TextAttributesKey JS_BLOCK_COMMENT = createTextAttributesKey("JS.BLOCK_COMMENT", DefaultLanguageHighlighterColors.BLOCK_COMMENT);
  public static final TextAttributesKey JS_DOC_COMMENT = createTextAttributesKey("JS.DOC_COMMENT", DefaultLanguageHighlighterColors.DOC_COMMENT);
  public static final TextAttributesKey JS_OPERATION_SIGN = createTextAttributesKey("JS.OPERATION_SIGN", DefaultLanguageHighlighterColors.OPERATION_SIGN);
  public static final TextAttributesKey JS_PARENTHS = createTextAttributesKey("JS.PARENTHS", DefaultLanguageHighlighterColors.PARENTHESES);
  public static final TextAttributesKey JS_BRACKETS = createTextAttributesKey("JS.BRACKETS", DefaultLanguageHighlighterColors.BRACKETS);
  public static final TextAttributesKey JS_BRACES = createTextAttributesKey("JS.BRACES", DefaultLanguageHighlighterColors.BRACES);
  public static final TextAttributesKey JS_COMMA = createTextAttributesKey("JS.COMMA", DefaultLanguageHighlighterColors.COMMA);
  public static final TextAttributesKey JS_DOT = createTextAttributesKey("JS.DOT", DefaultLanguageHighlighterColors.DOT);
  public static final TextAttributesKey JS_SEMICOLON = createTextAttributesKey("JS.SEMICOLON", DefaultLanguageHighlighterColors.SEMICOLON);
  /**
   * Bad characters fall back to the general bad-character colour, which is not tied to any
   * language.
   */
  public static final TextAttributesKey JS_BAD_CHARACTER = createTextAttributesKey("JS.BADCHARACTER", HighlighterColors.BAD_CHARACTER);
  /**
   * The doc tag, doc markup and string escape keys are not put into ourKeys, so getTokenHighlights
   * never returns them.
   */
  public static final TextAttributesKey JS_DOC_TAG = createTextAttributesKey("JS.DOC_TAG", DefaultLanguageHighlighterColors.DOC_COMMENT_TAG);
  public static final TextAttributesKey JS_DOC_MARKUP = createTextAttributesKey("JS.DOC_MARKUP", DefaultLanguageHighlighterColors.DOC_COMMENT_MARKUP);
  public static final TextAttributesKey JS_VALID_STRING_ESCAPE =
    createTextAttributesKey("JS.VALID_STRING_ESCAPE", DefaultLanguageHighlighterColors.VALID_STRING_ESCAPE);
  public static final TextAttributesKey JS_INVALID_STRING_ESCAPE =
    createTextAttributesKey("JS.INVALID_STRING_ESCAPE", DefaultLanguageHighlighterColors.INVALID_STRING_ESCAPE);

  /**
   * No key from here down is put into ourKeys except FUNCTION_ARROW, so the table never hands
   * these out for a token type.
   */
  public static final TextAttributesKey JS_LOCAL_VARIABLE = createTextAttributesKey("JS.LOCAL_VARIABLE", DefaultLanguageHighlighterColors.LOCAL_VARIABLE);
  public static final TextAttributesKey JS_PARAMETER = createTextAttributesKey("JS.PARAMETER", DefaultLanguageHighlighterColors.PARAMETER);
  public static final TextAttributesKey JS_INSTANCE_MEMBER_VARIABLE =
    createTextAttributesKey("JS.INSTANCE_MEMBER_VARIABLE", DefaultLanguageHighlighterColors.INSTANCE_FIELD);
  public static final TextAttributesKey JS_STATIC_MEMBER_VARIABLE =
    createTextAttributesKey("JS.STATIC_MEMBER_VARIABLE", DefaultLanguageHighlighterColors.STATIC_FIELD);
  public static final TextAttributesKey JS_GLOBAL_VARIABLE = createTextAttributesKey("JS.GLOBAL_VARIABLE", DefaultLanguageHighlighterColors.GLOBAL_VARIABLE);
  /**
   * This key falls back to JS_GLOBAL_VARIABLE, which falls back to the default global variable
   * colour, so changing the global colour also changes exported variables that have no colour of
   * their own. Static fields initialise in textual order, so a key used as a fallback must be
   * declared above the keys that use it.
   */
  public static final TextAttributesKey JS_EXPORTED_VARIABLE = createTextAttributesKey("JS.EXPORTED_VARIABLE", JS_GLOBAL_VARIABLE);
  public static final TextAttributesKey JS_GLOBAL_FUNCTION =
    createTextAttributesKey("JS.GLOBAL_FUNCTION", DefaultLanguageHighlighterColors.FUNCTION_DECLARATION);
  /**
   * Local and exported functions both follow the global function colour unless a scheme sets them
   * apart.
   */
  public static final TextAttributesKey JS_LOCAL_FUNCTION = createTextAttributesKey("JS.LOCAL_FUNCTION", JS_GLOBAL_FUNCTION);
  public static final TextAttributesKey JS_EXPORTED_FUNCTION = createTextAttributesKey("JS.EXPORTED_FUNCTION", JS_GLOBAL_FUNCTION);
  public static final TextAttributesKey JS_INSTANCE_MEMBER_FUNCTION =
    createTextAttributesKey("JS.INSTANCE_MEMBER_FUNCTION", DefaultLanguageHighlighterColors.INSTANCE_METHOD);
  public static final TextAttributesKey JS_STATIC_MEMBER_FUNCTION =
    createTextAttributesKey("JS.STATIC_MEMBER_FUNCTION", DefaultLanguageHighlighterColors.STATIC_METHOD);
  public static final TextAttributesKey JS_CLASS = createTextAttributesKey("JS.CLASS", DefaultLanguageHighlighterColors.CLASS_NAME);
  public static final TextAttributesKey JS_EXPORTED_CLASS = createTextAttributesKey("JS.EXPORTED_CLASS", JS_CLASS);
  public static final TextAttributesKey JS_INTERFACE = createTextAttributesKey("JS.INTERFACE", DefaultLanguageHighlighterColors.INTERFACE_NAME);
  /**
   * Type aliases follow the interface colour by default.
   */
  public static final TextAttributesKey JS_TYPE_ALIAS = createTextAttributesKey("JS.TYPE_ALIAS", JS_INTERFACE);
  public static final TextAttributesKey JS_MODULE_NAME = createTextAttributesKey("JS.MODULE_NAME", DefaultLanguageHighlighterColors.IDENTIFIER);
  public static final TextAttributesKey JS_LABEL = createTextAttributesKey("JS.LABEL", DefaultLanguageHighlighterColors.LABEL);
  public static final TextAttributesKey ES6_DECORATOR = createTextAttributesKey("JS.DECORATOR", DefaultLanguageHighlighterColors.METADATA);
  /**
   * Makes the arrow look like any other operator unless a scheme sets JS.FUNCTION_ARROW; the
   * static block maps the EQGT token to it.
   */
  public static final TextAttributesKey FUNCTION_ARROW = createTextAttributesKey("JS.FUNCTION_ARROW", JS_OPERATION_SIGN);

  /**
   * Filled only by the static block below and only read afterwards. Token types it lacks map to
   * null.
   */
  private static final Map<IElementType, TextAttributesKey> ourKeys = new HashMap<>();

  static {
    // Later puts overwrite earlier ones, so order matters. A type in both OPERATOR_TYPES and
    // KEYWORDS ends as JS_KEYWORD. EQGT, mapped last, ends as FUNCTION_ARROW even if it is also an
    // operator type.
    for (IElementType type : JSTokenTypes.OPERATOR_TYPES) ourKeys.put(type, JS_OPERATION_SIGN);
    for (IElementType type : JSTokenTypes.KEYWORDS.getTypes()) ourKeys.put(type, JS_KEYWORD);
    fillMap(ourKeys, JS_NUMBER, JSTokenTypes.NUMERIC_LITERAL);
    // Template parts and backquotes share the string colour, so a whole template literal reads as
    // one string apart from its embedded expressions.
    fillMap(ourKeys, JS_STRING, JSTokenTypes.STRING_LITERAL, JSTokenTypes.SINGLE_QUOTE_STRING_LITERAL,
            JSTokenTypes.STRING_TEMPLATE_PART, JSTokenTypes.BACKQUOTE);
    fillMap(ourKeys, JS_REGEXP, JSTokenTypes.REGEXP_LITERAL);
    fillMap(ourKeys, JS_PARENTHS, JSTokenTypes.LPAR, JSTokenTypes.RPAR);
    fillMap(ourKeys, JS_BRACES, JSTokenTypes.LBRACE, JSTokenTypes.RBRACE);
    fillMap(ourKeys, JS_BRACKETS, JSTokenTypes.LBRACKET, JSTokenTypes.RBRACKET);
    fillMap(ourKeys, JS_COMMA, JSTokenTypes.COMMA);
    fillMap(ourKeys, JS_DOT, JSTokenTypes.DOT);
    fillMap(ourKeys, JS_SEMICOLON, JSTokenTypes.SEMICOLON);
    fillMap(ourKeys, JS_BLOCK_COMMENT, JSTokenTypes.C_STYLE_COMMENT);
    fillMap(ourKeys, JS_DOC_COMMENT, JSTokenTypes.DOC_COMMENT);
    fillMap(ourKeys, JS_LINE_COMMENT, JSTokenTypes.END_OF_LINE_COMMENT);
    fillMap(ourKeys, JS_BAD_CHARACTER, JSTokenTypes.BAD_CHARACTER);
    fillMap(ourKeys, FUNCTION_ARROW, JSTokenTypes.EQGT);
  }

  /**
   * Handed to every lexer this highlighter creates, so dialect differences reach tokenising and
   * not the colour table.
   */
  private final DialectOptionHolder myDialectOptionsHolder;
  /** Keywords get no colour here where an annotator colours them by their place. */
  protected final boolean mySkipKeywordHighlights;

  public JSHighlighter(@NotNull DialectOptionHolder holder) {
    // Keyword colouring stays on by default.
    this(holder, false);
  }

  public JSHighlighter(@NotNull DialectOptionHolder holder, boolean skipKeywordHighlights) {
    myDialectOptionsHolder = holder;
    mySkipKeywordHighlights = skipKeywordHighlights;
  }

  public @NotNull DialectOptionHolder getDialectOptionsHolder() {
    return myDialectOptionsHolder;
  }

  @Override
  public @NotNull Lexer getHighlightingLexer() {
    // Builds a new lexer on each call rather than sharing one, since a lexer keeps its position
    // and state.
    return new JSFlexAdapter(myDialectOptionsHolder, true);
  }

  @Override
  public TextAttributesKey @NotNull [] getTokenHighlights(IElementType tokenType) {
    // Null for token types not in the table; pack of null gives an empty array, so such tokens get
    // no colour of their own.
    TextAttributesKey key = ourKeys.get(tokenType);
    // Compares by identity with JS_KEYWORD, so only tokens mapped to exactly that key are skipped;
    // operators and literals keep their colours. The table was filled from JSTokenTypes.KEYWORDS,
    // so overriding getKeywords does not change what is skipped here.
    if (key == JS_KEYWORD && mySkipKeywordHighlights) return TextAttributesKey.EMPTY_ARRAY;
    return pack(key);
  }

  /** The dialect's keywords. */
  public @NotNull TokenSet getKeywords() {
    // The same set that filled the static table with JS_KEYWORD.
    return JSTokenTypes.KEYWORDS;
  }

  /** The dialect's own key for a JavaScript key; JavaScript keeps its keys. */
  public @NotNull TextAttributesKey getMappedKey(@NotNull TextAttributesKey original) {
    // Identity mapping: JavaScript itself uses its keys as declared above.
    return original;
  }
}
