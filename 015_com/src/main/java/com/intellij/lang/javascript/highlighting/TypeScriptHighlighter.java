/*
 * Colors TypeScript source in the editor by layering TypeScript attribute keys over the inherited
 * JavaScript highlighter. Two static maps are filled once, when the class loads, and are shared by
 * every instance and by the nested embedded highlighter. One map goes from lexer token types to TS
 * keys; the other turns a JS key into its TS counterpart. getTokenHighlights tries the token map
 * and falls back to the superclass, while getMappedKey redirects JS keys reported by other code to
 * TS keys. Most TS keys have a JS or default fallback, so a scheme that never sets a TS color
 * still shows the JS color.
 */
package com.intellij.lang.javascript.highlighting;

import com.intellij.ide.highlighter.EmbeddedTokenHighlighter;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSDocElementType;
import com.intellij.lang.javascript.JSDocTokenTypes;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.dialects.TypeScriptLanguageDialect;
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import com.intellij.openapi.editor.colors.EditorColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.psi.StringEscapesTokenTypes;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.containers.MultiMap;

import gnu.trove.THashMap;

import org.jetbrains.annotations.NotNull;

import static com.intellij.lang.javascript.JSTokenTypes.*;
import static com.intellij.openapi.editor.colors.TextAttributesKey.createTextAttributesKey;

public class TypeScriptHighlighter extends JSHighlighter {
  /**
   * Uses the TypeScript dialect's option holder; the skip flag goes to the superclass and is read
   * back as mySkipKeywordHighlights in getTokenHighlights.
   */
  public TypeScriptHighlighter(boolean skipKeywordHighlights) {
    this(TypeScriptLanguageDialect.DIALECT_OPTION_HOLDER, skipKeywordHighlights);
  }

  public TypeScriptHighlighter(final @NotNull DialectOptionHolder holder, boolean skipKeywordHighlights) {
    super(holder, skipKeywordHighlights);
  }

  /**
   * The second argument is the fallback key: if the color scheme has no TS.KEYWORD entry,
   * TypeScript keywords take whatever JS_KEYWORD shows.
   */
  public static final TextAttributesKey TS_KEYWORD = createTextAttributesKey("TS.KEYWORD", JS_KEYWORD);
  public static final TextAttributesKey TS_STRING = createTextAttributesKey("TS.STRING", JS_STRING);
  public static final TextAttributesKey TS_NUMBER = createTextAttributesKey("TS.NUMBER", JS_NUMBER);
  public static final TextAttributesKey TS_REGEXP = createTextAttributesKey("TS.REGEXP", JS_REGEXP);
  public static final TextAttributesKey TS_LINE_COMMENT = createTextAttributesKey("TS.LINE_COMMENT", JS_LINE_COMMENT);
  public static final TextAttributesKey TS_BLOCK_COMMENT = createTextAttributesKey("TS.BLOCK_COMMENT", JS_BLOCK_COMMENT);
  public static final TextAttributesKey TS_DOC_COMMENT = createTextAttributesKey("TS.DOC_COMMENT", JS_DOC_COMMENT);
  public static final TextAttributesKey TS_OPERATION_SIGN = createTextAttributesKey("TS.OPERATION_SIGN", JS_OPERATION_SIGN);


  public static final TextAttributesKey TS_PARENTHS = createTextAttributesKey("TS.PARENTHS", JS_PARENTHS);
  public static final TextAttributesKey TS_BRACKETS = createTextAttributesKey("TS.BRACKETS", JS_BRACKETS);
  public static final TextAttributesKey TS_BRACES = createTextAttributesKey("TS.BRACES", JS_BRACES);

  public static final TextAttributesKey TS_COMMA = createTextAttributesKey("TS.COMMA", JS_COMMA);
  public static final TextAttributesKey TS_DOT = createTextAttributesKey("TS.DOT", JS_DOT);
  public static final TextAttributesKey TS_SEMICOLON = createTextAttributesKey("TS.SEMICOLON", JS_SEMICOLON);

  public static final TextAttributesKey TS_BAD_CHARACTER = createTextAttributesKey("TS.BADCHARACTER", JS_BAD_CHARACTER);
  public static final TextAttributesKey TS_DOC_TAG = createTextAttributesKey("TS.DOC_TAG", JS_DOC_TAG);
  public static final TextAttributesKey TS_DOC_MARKUP = createTextAttributesKey("TS.DOC_MARKUP", JS_DOC_MARKUP);

  public static final TextAttributesKey TS_VALID_STRING_ESCAPE = createTextAttributesKey("TS.VALID_STRING_ESCAPE", JS_VALID_STRING_ESCAPE);
  public static final TextAttributesKey TS_INVALID_STRING_ESCAPE =
    createTextAttributesKey("TS.INVALID_STRING_ESCAPE", JS_INVALID_STRING_ESCAPE);

  public static final TextAttributesKey TS_LOCAL_VARIABLE = createTextAttributesKey("TS.LOCAL_VARIABLE", JS_LOCAL_VARIABLE);
  public static final TextAttributesKey TS_PARAMETER = createTextAttributesKey("TS.PARAMETER", JS_PARAMETER);
  /**
   * Created without a fallback key, so its look comes only from what the color scheme defines for
   * it.
   */
  public static final TextAttributesKey TS_TYPE_PARAMETER = createTextAttributesKey("TS.TYPE_PARAMETER");

  public static final TextAttributesKey TS_INSTANCE_MEMBER_VARIABLE =
    createTextAttributesKey("TS.INSTANCE_MEMBER_VARIABLE", JS_INSTANCE_MEMBER_VARIABLE);
  public static final TextAttributesKey TS_STATIC_MEMBER_VARIABLE =
    createTextAttributesKey("TS.STATIC_MEMBER_VARIABLE", JS_STATIC_MEMBER_VARIABLE);

  public static final TextAttributesKey TS_GLOBAL_VARIABLE = createTextAttributesKey("TS.GLOBAL_VARIABLE", JS_GLOBAL_VARIABLE);

  public static final TextAttributesKey TS_GLOBAL_FUNCTION = createTextAttributesKey("TS.GLOBAL_FUNCTION", JS_GLOBAL_FUNCTION);
  public static final TextAttributesKey TS_LOCAL_FUNCTION = createTextAttributesKey("TS.LOCAL_FUNCTION", JS_LOCAL_FUNCTION);
  public static final TextAttributesKey TS_DECORATOR = createTextAttributesKey("TS.DECORATOR", ES6_DECORATOR);
  public static final TextAttributesKey TS_STATIC_MEMBER_FUNCTION =
    createTextAttributesKey("TS.STATIC_MEMBER_FUNCTION", JS_STATIC_MEMBER_FUNCTION);
  public static final TextAttributesKey TS_INSTANCE_MEMBER_FUNCTION =
    createTextAttributesKey("TS.INSTANCE_MEMBER_FUNCTION", JS_INSTANCE_MEMBER_FUNCTION);

  public static final TextAttributesKey TS_CLASS = createTextAttributesKey("TS.CLASS", DefaultLanguageHighlighterColors.CLASS_NAME);
  public static final TextAttributesKey TS_INTERFACE = createTextAttributesKey("TS.INTERFACE", DefaultLanguageHighlighterColors.INTERFACE_NAME);
  /**
   * Fallbacks chain: a type alias with no color of its own takes TS_INTERFACE, which in turn takes
   * the default interface-name color.
   */
  public static final TextAttributesKey TS_TYPE_ALIAS = createTextAttributesKey("TS.TYPE.ALIAS", TS_INTERFACE);
  /**
   * Falls back to TS_KEYWORD and, through it, to JS_KEYWORD, so primitive type names look like
   * keywords unless set apart.
   */
  public static final TextAttributesKey TS_PRIMITIVE_TYPES = createTextAttributesKey("TS.PRIMITIVE.TYPES", TS_KEYWORD);

  public static final TextAttributesKey TS_MODULE_NAME = createTextAttributesKey("TS.MODULE_NAME", DefaultLanguageHighlighterColors.IDENTIFIER);
  public static final TextAttributesKey FUNCTION_ARROW = createTextAttributesKey("TS.FUNCTION_ARROW", JSHighlighter.FUNCTION_ARROW);

  /**
   * Key built by the platform helper for text injected into TypeScript, not by
   * createTextAttributesKey.
   */
  public static final TextAttributesKey TS_INJECTED_LANGUAGE_FRAGMENT =
    EditorColors.createInjectedLanguageFragmentKey(JavaScriptSupportLoader.TYPESCRIPT);

  /**
   * Like TS_TYPE_PARAMETER, it has no fallback key.
   */
  public static final TextAttributesKey TS_TYPE_GUARD = TextAttributesKey.createTextAttributesKey("TS.TYPE_GUARD");

  /**
   * Token type to TS key, written only in the static block below; a later put for the same token
   * replaces an earlier one.
   */
  private static final THashMap<IElementType, TextAttributesKey> tsKeys = new THashMap<>();

  static {

    fillMap(tsKeys, OPERATORS_LIKE, TS_OPERATION_SIGN);
    // Reserved words map to TS_KEYWORD, the one key getTokenHighlights treats specially so it can
    // be switched off.
    fillMap(tsKeys, JSKeywordSets.TYPESCRIPT_RESERVED_WORDS, TS_KEYWORD);

    // strings
    tsKeys.put(StringEscapesTokenTypes.VALID_STRING_ESCAPE_TOKEN, TS_VALID_STRING_ESCAPE);
    // Both invalid escape kinds, bad character and bad unicode, share one key.
    tsKeys.put(StringEscapesTokenTypes.INVALID_CHARACTER_ESCAPE_TOKEN, TS_INVALID_STRING_ESCAPE);

    tsKeys.put(StringEscapesTokenTypes.INVALID_UNICODE_ESCAPE_TOKEN, TS_INVALID_STRING_ESCAPE);

    tsKeys.put(NUMERIC_LITERAL, TS_NUMBER);

    tsKeys.put(STRING_LITERAL, TS_STRING);
    tsKeys.put(SINGLE_QUOTE_STRING_LITERAL, TS_STRING);
    // Template parts and the backquote delimiters share the string key, so a whole template
    // literal reads as one string.
    tsKeys.put(STRING_TEMPLATE_PART, TS_STRING);
    tsKeys.put(BACKQUOTE, TS_STRING);
    tsKeys.put(REGEXP_LITERAL, TS_REGEXP);

    tsKeys.put(LPAR, TS_PARENTHS);
    tsKeys.put(RPAR, TS_PARENTHS);
    tsKeys.put(LBRACE, TS_BRACES);
    tsKeys.put(RBRACE, TS_BRACES);
    tsKeys.put(LBRACKET, TS_BRACKETS);
    tsKeys.put(RBRACKET, TS_BRACKETS);

    tsKeys.put(COMMA, TS_COMMA);
    tsKeys.put(DOT, TS_DOT);
    tsKeys.put(SEMICOLON, TS_SEMICOLON);

    tsKeys.put(C_STYLE_COMMENT, TS_BLOCK_COMMENT);
    tsKeys.put(XML_STYLE_COMMENT, TS_BLOCK_COMMENT);
    tsKeys.put(DOC_COMMENT, TS_DOC_COMMENT);
    tsKeys.put(END_OF_LINE_COMMENT, TS_LINE_COMMENT);

    tsKeys.put(BAD_CHARACTER, TS_BAD_CHARACTER);
    tsKeys.put(EQGT, FUNCTION_ARROW);

    // Scans the element types registered when this class loads; a JSDoc type created later is not
    // in the map.
    IElementType[] javadoc = IElementType.enumerate(candidate -> candidate instanceof JSDocElementType);

    for (final IElementType elementType : javadoc) {
      tsKeys.put(elementType, TS_DOC_COMMENT);
    }

    // Put after the loop, so these two tokens hold TS_DOC_COMMENT whatever the loop did.
    tsKeys.put(JSDocTokenTypes.DOC_TAG_VALUE, TS_DOC_COMMENT);
    tsKeys.put(JSDocTokenTypes.DOC_TAG_NAMEPATH, TS_DOC_COMMENT);
    tsKeys.put(JSDOC_MARKUP, TS_DOC_MARKUP);
  }

  /**
   * JS key to TS key, read only by getMappedKey; for example JS_PARAMETER becomes TS_PARAMETER.
   */
  private final static THashMap<TextAttributesKey, TextAttributesKey> ourJsToTSKeyMap = new THashMap<>();

  static {
    ourJsToTSKeyMap.put(JS_PARAMETER, TS_PARAMETER);
    ourJsToTSKeyMap.put(JS_INSTANCE_MEMBER_VARIABLE, TS_INSTANCE_MEMBER_VARIABLE);
    ourJsToTSKeyMap.put(JS_LOCAL_VARIABLE, TS_LOCAL_VARIABLE);
    ourJsToTSKeyMap.put(JS_GLOBAL_VARIABLE, TS_GLOBAL_VARIABLE);

    ourJsToTSKeyMap.put(JS_GLOBAL_FUNCTION, TS_GLOBAL_FUNCTION);
    ourJsToTSKeyMap.put(JS_LOCAL_FUNCTION, TS_LOCAL_FUNCTION);
    ourJsToTSKeyMap.put(ES6_DECORATOR, TS_DECORATOR);
    ourJsToTSKeyMap.put(JS_INSTANCE_MEMBER_FUNCTION, TS_INSTANCE_MEMBER_FUNCTION);
    ourJsToTSKeyMap.put(JS_STATIC_MEMBER_FUNCTION, TS_STATIC_MEMBER_FUNCTION);
    ourJsToTSKeyMap.put(JS_STATIC_MEMBER_VARIABLE, TS_STATIC_MEMBER_VARIABLE);

    ourJsToTSKeyMap.put(JS_CLASS, TS_CLASS);
    ourJsToTSKeyMap.put(JS_INTERFACE, TS_INTERFACE);
    ourJsToTSKeyMap.put(JS_TYPE_ALIAS, TS_TYPE_ALIAS);
    ourJsToTSKeyMap.put(JS_DOC_MARKUP, TS_DOC_MARKUP);
    ourJsToTSKeyMap.put(JS_DOC_COMMENT, TS_DOC_COMMENT);
    ourJsToTSKeyMap.put(JS_KEYWORD, TS_KEYWORD);
  }

  /**
   * Hands tsKeys to embedded-token coloring; each call copies every entry into a new MultiMap, so
   * changing the result leaves tsKeys alone. The DOC_TAG_NAME case and the keyword skip flag of
   * getTokenHighlights do not apply here.
   */
  public static class XmlTokenHighlighter implements EmbeddedTokenHighlighter {

    @Override
    public @NotNull MultiMap<IElementType, TextAttributesKey> getEmbeddedTokenAttributes() {
      MultiMap<IElementType, TextAttributesKey> map = MultiMap.create();
      map.putAllValues(tsKeys);
      return map;
    }
  }

  @Override
  public TextAttributesKey @NotNull [] getTokenHighlights(final IElementType tokenType) {
    // Checked before the lookup so a tag name always gets two layered keys, the doc comment color
    // with the tag color on top, whatever tsKeys holds for it.
    if (tokenType == JSDocTokenTypes.DOC_TAG_NAME) {
      return pack(TS_DOC_COMMENT, TS_DOC_TAG);
    }

    final TextAttributesKey key = tsKeys.get(tokenType);

    // Identity comparison works because each key is a single static instance. With the skip flag
    // set a reserved word returns an empty array and does not reach the superclass, so it gets no
    // color at all.
    if (key == TS_KEYWORD) {
      return mySkipKeywordHighlights ? TextAttributesKey.EMPTY_ARRAY : pack(TS_KEYWORD);
    }

    // Tokens not in tsKeys, such as ones only the JS highlighter knows, get the inherited
    // JavaScript result.
    return key == null ? super.getTokenHighlights(tokenType) : pack(key);
  }

  @Override
  public @NotNull TokenSet getKeywords() {
    // The union of the inherited keyword set and the TypeScript reserved words.
    return TokenSet.orSet(super.getKeywords(), JSKeywordSets.TYPESCRIPT_RESERVED_WORDS);
  }

  @Override
  public @NotNull TextAttributesKey getMappedKey(@NotNull TextAttributesKey original) {
    // Keys without an entry come back unchanged; for example JS_CLASS becomes TS_CLASS, but
    // JS_STRING stays JS_STRING.
    return ourJsToTSKeyMap.getOrDefault(original, original);
  }
}
