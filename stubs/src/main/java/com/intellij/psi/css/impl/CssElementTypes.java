// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl;

/**
 * Defines the CSS node and token types as shared constants, made once when the class loads, each
 * with its debug name. Most are plain IElementType values with a null language. The declaration
 * block, page block and lazy stylesheet types carry the CSS language and are lazily parseable. The
 * ID and class selector types are named stub types tied to index keys. Three token sets group
 * names, comments and attribute operators, each built from constants declared above it, so a set
 * must stay after the types it lists or it would read them as null.
 */
public class CssElementTypes {

  public static final com.intellij.psi.tree.ILazyParseableElementType CSS_DECLARATION_BLOCK = new com.intellij.psi.tree.ILazyParseableElementType("CSS_DECLARATION_BLOCK", com.intellij.lang.css.CSSLanguage.INSTANCE);

  public static final com.intellij.psi.tree.IElementType CSS_DECLARATION = new com.intellij.psi.tree.IElementType("CSS_DECLARATION", null);

  public static final com.intellij.psi.tree.IElementType CSS_LBRACE = new com.intellij.psi.tree.IElementType("CSS_LBRACE", null);

  public static final com.intellij.psi.tree.IElementType CSS_RBRACE = new com.intellij.psi.tree.IElementType("CSS_RBRACE", null);

  public static final com.intellij.psi.tree.IElementType CSS_SEMICOLON = new com.intellij.psi.tree.IElementType("CSS_SEMICOLON", null);

  public static final com.intellij.psi.tree.IElementType CSS_WHITE_SPACE = new com.intellij.psi.tree.IElementType("CSS_WHITE_SPACE", null);

  public static final com.intellij.psi.tree.IElementType CSS_PERIOD = new com.intellij.psi.tree.IElementType("CSS_PERIOD", null);

  public static final com.intellij.psi.tree.IElementType CSS_IDENT = new com.intellij.psi.tree.IElementType("CSS_IDENT", null);

  public static final com.intellij.psi.tree.IElementType CSS_HASH = new com.intellij.psi.tree.IElementType("CSS_HASH", null);

  public static final com.intellij.psi.tree.TokenSet NAME_TOKEN_TYPES = com.intellij.psi.tree.TokenSet.create(CSS_IDENT);

  public static final com.intellij.psi.tree.IElementType CSS_TERM_LIST = new com.intellij.psi.tree.IElementType("CSS_TERM_LIST", null);

  public static final com.intellij.psi.tree.IElementType CSS_IMPORTANT = new com.intellij.psi.tree.IElementType("CSS_IMPORTANT", null);

  public static final com.intellij.psi.tree.IElementType CSS_HACK = new com.intellij.psi.tree.IElementType("CSS_HACK", null);

  public static final com.intellij.psi.tree.IElementType CSS_FUNCTION = new com.intellij.psi.tree.IElementType("CSS_FUNCTION", null);

  public static final com.intellij.psi.tree.IElementType CSS_FUNCTION_TOKEN = new com.intellij.psi.tree.IElementType("CSS_FUNCTION_TOKEN", null);

  public static final com.intellij.psi.tree.IElementType CSS_LPAREN = new com.intellij.psi.tree.IElementType("CSS_LPAREN", null);

  public static final com.intellij.psi.tree.IElementType CSS_RPAREN = new com.intellij.psi.tree.IElementType("CSS_RPAREN", null);

  public static final com.intellij.psi.tree.IElementType CSS_COMMA = new com.intellij.psi.tree.IElementType("CSS_COMMA", null);

  public static final com.intellij.psi.tree.IElementType CSS_MEDIA_FEATURE = new com.intellij.psi.tree.IElementType("CSS_MEDIA_FEATURE", null);

  public static final com.intellij.psi.tree.IElementType CSS_SIMPLE_SELECTOR = new com.intellij.psi.tree.IElementType("CSS_SIMPLE_SELECTOR", null);

  public static final com.intellij.psi.tree.IElementType CSS_GT = new com.intellij.psi.tree.IElementType("CSS_GT", null);

  public static final com.intellij.psi.tree.IElementType CSS_KEYFRAMES_SELECTOR = new com.intellij.psi.tree.IElementType("CSS_KEYFRAMES_SELECTOR", null);

  public static final com.intellij.psi.tree.IElementType CSS_PLUS = new com.intellij.psi.tree.IElementType("CSS_PLUS", null);

  public static final com.intellij.psi.tree.IElementType CSS_TILDA = new com.intellij.psi.tree.IElementType("CSS_TILDA", null);

  public static final com.intellij.psi.tree.IElementType CSS_TERM = new com.intellij.psi.tree.IElementType("CSS_TERM", null);

  public static final com.intellij.psi.tree.IElementType CSS_MINUS = new com.intellij.psi.tree.IElementType("CSS_MINUS", null);

  public static final com.intellij.psi.tree.IElementType CSS_NUMBER_TERM = new com.intellij.psi.tree.IElementType("CSS_NUMBER_TERM", null);

  public static final com.intellij.psi.tree.IElementType CSS_NUMBER = new com.intellij.psi.tree.IElementType("CSS_NUMBER", null);

  public static final com.intellij.psi.tree.IElementType CSS_PERCENT = new com.intellij.psi.tree.IElementType("CSS_PERCENT", null);

  public static final com.intellij.psi.tree.IElementType CSS_UNICODE_RANGE = new com.intellij.psi.tree.IElementType("CSS_UNICODE_RANGE", null);

  public static final com.intellij.psi.tree.IElementType CSS_URI = new com.intellij.psi.tree.IElementType("CSS_URI", null);

  public static final com.intellij.psi.tree.IElementType CSS_STRING = new com.intellij.psi.tree.IElementType("CSS_STRING", null);

  public static final com.intellij.psi.tree.IElementType CSS_STRING_TOKEN = new com.intellij.psi.tree.IElementType("CSS_STRING_TOKEN", null);

  public static final com.intellij.psi.tree.IElementType CSS_URL = new com.intellij.psi.tree.IElementType("CSS_URL", null);

  public static final com.intellij.psi.tree.IElementType CSS_COMMENT = new com.intellij.psi.tree.IElementType("CSS_COMMENT", null);

  public static final com.intellij.psi.tree.TokenSet COMMENTS = com.intellij.psi.tree.TokenSet.create(CSS_COMMENT);

  public static final com.intellij.psi.tree.ILazyParseableElementType CSS_PAGE_BLOCK = new com.intellij.psi.tree.ILazyParseableElementType("CSS_PAGE_BLOCK", com.intellij.lang.css.CSSLanguage.INSTANCE);

  public static final com.intellij.psi.tree.IElementType CSS_NAMESPACE = new com.intellij.psi.tree.IElementType("CSS_NAMESPACE", null);

  public static final com.intellij.psi.tree.IElementType CSS_BRACKETED_LIST = new com.intellij.psi.tree.IElementType("CSS_BRACKETED_LIST", null);

  public static final com.intellij.psi.tree.IElementType CSS_SELECTOR_SUFFIX_LIST = new com.intellij.psi.tree.IElementType("CSS_SELECTOR_SUFFIX_LIST", null);

  public static final com.intellij.psi.tree.IElementType CSS_EXPRESSION = new com.intellij.psi.tree.IElementType("CSS_EXPRESSION", null);

  public static final com.intellij.psi.tree.IElementType CSS_IMPORT_LIST = new com.intellij.psi.tree.IElementType("CSS_IMPORT_LIST", null);

  public static final com.intellij.psi.tree.IElementType CSS_MEDIUM_LIST = new com.intellij.psi.tree.IElementType("CSS_MEDIUM_LIST", null);

  public static final com.intellij.psi.tree.IElementType CSS_MEDIA_QUERY = new com.intellij.psi.tree.IElementType("CSS_MEDIA_QUERY", null);

  public static final com.intellij.psi.tree.IElementType CSS_ATTRIBUTE_RSIDE = new com.intellij.psi.tree.IElementType("CSS_ATTRIBUTE_RSIDE", null);

  public static final com.intellij.psi.tree.IElementType CSS_CHARSET = new com.intellij.psi.tree.IElementType("CSS_CHARSET", null);

  public static final com.intellij.psi.tree.IElementType CSS_KEYFRAMES_RULE = new com.intellij.psi.tree.IElementType("CSS_KEYFRAMES_RULE", null);

  public static final com.intellij.psi.tree.IElementType CSS_PAGE = new com.intellij.psi.tree.IElementType("CSS_PAGE", null);

  public static final com.intellij.psi.tree.IElementType CSS_SUPPORTS_CONDITION = new com.intellij.psi.tree.IElementType("CSS_SUPPORTS_CONDITION", null);

  public static final com.intellij.psi.tree.IElementType CSS_SUPPORTS_CONDITION_UNKNOWN_LIST = new com.intellij.psi.tree.IElementType("CSS_SUPPORTS_CONDITION_UNKNOWN_LIST", null);

  public static final com.intellij.psi.tree.IElementType CSS_SUPPORTS_CONDITION_AND_LIST = new com.intellij.psi.tree.IElementType("CSS_SUPPORTS_CONDITION_AND_LIST", null);

  public static final com.intellij.psi.tree.IElementType CSS_SUPPORTS_CONDITION_OR_LIST = new com.intellij.psi.tree.IElementType("CSS_SUPPORTS_CONDITION_OR_LIST", null);

  public static final com.intellij.psi.tree.IElementType CSS_NAMESPACE_LIST = new com.intellij.psi.tree.IElementType("CSS_NAMESPACE_LIST", null);

  public static final com.intellij.psi.tree.IElementType CSS_BINARY_OPERATION = new com.intellij.psi.tree.IElementType("CSS_BINARY_OPERATION", null);

  public static final com.intellij.psi.tree.IElementType CSS_UNARY_OPERATION = new com.intellij.psi.tree.IElementType("CSS_UNARY_OPERATION", null);

  public static final com.intellij.psi.tree.IElementType CSS_FONTFACE = new com.intellij.psi.tree.IElementType("CSS_FONTFACE", null);

  public static final com.intellij.psi.tree.IElementType CSS_SUPPORTS = new com.intellij.psi.tree.IElementType("CSS_SUPPORTS", null);

  public static final com.intellij.psi.tree.IElementType CSS_VIEWPORT = new com.intellij.psi.tree.IElementType("CSS_VIEWPORT", null);

  public static final com.intellij.psi.tree.IElementType CSS_PAGE_MARGIN_RULE = new com.intellij.psi.tree.IElementType("CSS_PAGE_MARGIN_RULE", null);

  public static final com.intellij.psi.tree.IElementType CSS_COUNTER_STYLE_RULE = new com.intellij.psi.tree.IElementType("CSS_COUNTER_STYLE_RULE", null);

  public static final com.intellij.psi.tree.IElementType CSS_SCOPE_RULE = new com.intellij.psi.tree.IElementType("CSS_SCOPE_RULE", null);

  public static final com.intellij.psi.tree.IElementType CSS_REGION_RULE = new com.intellij.psi.tree.IElementType("CSS_REGION_RULE", null);

  public static final com.intellij.psi.tree.IElementType CSS_DOCUMENT_RULE = new com.intellij.psi.tree.IElementType("CSS_DOCUMENT_RULE", null);

  public static final com.intellij.psi.tree.IElementType CSS_GENERIC_AT_RULE = new com.intellij.psi.tree.IElementType("CSS_GENERIC_AT_RULE", null);

  public static final com.intellij.psi.tree.IElementType CSS_MEDIA_EXPRESSION = new com.intellij.psi.tree.IElementType("CSS_MEDIA_EXPRESSION", null);

  public static final com.intellij.psi.tree.IElementType CSS_EXPRESSION_PARAMETER = new com.intellij.psi.tree.IElementType("CSS_EXPRESSION_PARAMETER", null);

  public static final com.intellij.psi.tree.IElementType CSS_MEDIA_EXPRESSION_LIST = new com.intellij.psi.tree.IElementType("CSS_MEDIA_EXPRESSION_LIST", null);

  public static final com.intellij.psi.tree.IElementType CSS_VALUE_RULE = new com.intellij.psi.tree.IElementType("CSS_VALUE_RULE", null);

  public static final com.intellij.psi.tree.IElementType CSS_VALUE_IMPORTED_ALIAS = new com.intellij.psi.tree.IElementType("CSS_VALUE_IMPORTED_ALIAS", null);

  public static final com.intellij.psi.tree.IElementType CSS_VALUE_DECLARATION = new com.intellij.psi.tree.IElementType("CSS_VALUE_DECLARATION", null);

  public static final com.intellij.psi.tree.IElementType CSS_VALUE_IMPORT = new com.intellij.psi.tree.IElementType("CSS_VALUE_IMPORT", null);

  public static final com.intellij.psi.tree.IElementType CSS_VALUE_IMPORTED_ALIAS_LIST = new com.intellij.psi.tree.IElementType("CSS_VALUE_IMPORTED_ALIAS_LIST", null);

  public static final com.intellij.psi.tree.IElementType CSS_VALUE_VALUE = new com.intellij.psi.tree.IElementType("CSS_VALUE_VALUE", null);

  public static final com.intellij.psi.tree.IElementType CSS_GT_GT_GT = new com.intellij.psi.tree.IElementType("CSS_GT_GT_GT", null);

  public static final com.intellij.psi.tree.IElementType CSS_SLASHED_COMBINATOR = new com.intellij.psi.tree.IElementType("CSS_SLASHED_COMBINATOR", null);

  public static final com.intellij.psi.tree.IElementType CSS_HAT = new com.intellij.psi.tree.IElementType("CSS_HAT", null);

  public static final com.intellij.psi.tree.IElementType CSS_CAT = new com.intellij.psi.tree.IElementType("CSS_CAT", null);

  public static final com.intellij.psi.tree.IElementType CSS_COLON = new com.intellij.psi.tree.IElementType("CSS_COLON", null);

  public static final com.intellij.psi.tree.IElementType CSS_URI_START = new com.intellij.psi.tree.IElementType("CSS_URI_START", null);

  public static final com.intellij.psi.tree.IElementType CSS_LBRACKET = new com.intellij.psi.tree.IElementType("CSS_LBRACKET", null);

  public static final com.intellij.psi.tree.IElementType CSS_RBRACKET = new com.intellij.psi.tree.IElementType("CSS_RBRACKET", null);

  public static final com.intellij.psi.tree.IElementType CSS_IMPORT_SYM = new com.intellij.psi.tree.IElementType("CSS_IMPORT_SYM", null);

  public static final com.intellij.psi.tree.IElementType CSS_ASTERISK = new com.intellij.psi.tree.IElementType("CSS_ASTERISK", null);

  public static final com.intellij.psi.tree.IElementType CSS_STYLESHEET = new com.intellij.psi.tree.IElementType("CSS_STYLESHEET", null);

  public static final com.intellij.psi.css.impl.util.CssStylesheetLazyElementType CSS_LAZY_STYLESHEET = new com.intellij.psi.css.impl.util.CssStylesheetLazyElementType("CSS_LAZY_STYLESHEET", com.intellij.lang.css.CSSLanguage.INSTANCE);

  public static final com.intellij.psi.tree.IElementType CSS_PIPE = new com.intellij.psi.tree.IElementType("CSS_PIPE", null);

  public static final com.intellij.psi.tree.IElementType CSS_CDO = new com.intellij.psi.tree.IElementType("CSS_CDO", null);

  public static final com.intellij.psi.tree.IElementType CSS_CDC = new com.intellij.psi.tree.IElementType("CSS_CDC", null);

  public static final com.intellij.psi.tree.IElementType CSS_RULESET_LIST = new com.intellij.psi.tree.IElementType("CSS_RULESET_LIST", null);

  public static final com.intellij.psi.tree.IElementType CSS_CHARSET_SYM = new com.intellij.psi.tree.IElementType("CSS_CHARSET_SYM", null);

  public static final com.intellij.psi.tree.IElementType CSS_VALUE_SYM = new com.intellij.psi.tree.IElementType("CSS_VALUE_SYM", null);

  public static final com.intellij.psi.tree.IElementType CSS_ATKEYWORD = new com.intellij.psi.tree.IElementType("CSS_ATKEYWORD", null);

  public static final com.intellij.psi.tree.IElementType CSS_FONTFACE_SYM = new com.intellij.psi.tree.IElementType("CSS_FONTFACE_SYM", null);

  public static final com.intellij.psi.tree.IElementType CSS_VIEWPORT_SYM = new com.intellij.psi.tree.IElementType("CSS_VIEWPORT_SYM", null);

  public static final com.intellij.psi.tree.IElementType CSS_KEYFRAMES_SYM = new com.intellij.psi.tree.IElementType("CSS_KEYFRAMES_SYM", null);

  public static final com.intellij.psi.tree.IElementType CSS_RULESET = new com.intellij.psi.tree.IElementType("CSS_RULESET", null);

  public static final com.intellij.psi.tree.IElementType CSS_NAMESPACE_SYM = new com.intellij.psi.tree.IElementType("CSS_NAMESPACE_SYM", null);

  public static final com.intellij.psi.tree.IElementType CSS_IMPORT = new com.intellij.psi.tree.IElementType("CSS_IMPORT", null);

  public static final com.intellij.psi.tree.IElementType CSS_DOCUMENT_SYM = new com.intellij.psi.tree.IElementType("CSS_DOCUMENT_SYM", null);

  public static final com.intellij.psi.tree.IElementType CSS_REGION_SYM = new com.intellij.psi.tree.IElementType("CSS_REGION_SYM", null);

  public static final com.intellij.psi.tree.IElementType CSS_SCOPE_SYM = new com.intellij.psi.tree.IElementType("CSS_SCOPE_SYM", null);

  public static final com.intellij.psi.tree.IElementType CSS_COUNTER_STYLE_SYM = new com.intellij.psi.tree.IElementType("CSS_COUNTER_STYLE_SYM", null);

  public static final com.intellij.psi.tree.IElementType CSS_MEDIA_SYM = new com.intellij.psi.tree.IElementType("CSS_MEDIA_SYM", null);

  public static final com.intellij.psi.tree.IElementType CSS_MEDIA = new com.intellij.psi.tree.IElementType("CSS_MEDIA", null);

  public static final com.intellij.psi.tree.IElementType CSS_PAGE_SYM = new com.intellij.psi.tree.IElementType("CSS_PAGE_SYM", null);

  public static final com.intellij.psi.tree.IElementType CSS_PSEUDO_PAGE = new com.intellij.psi.tree.IElementType("CSS_PSEUDO_PAGE", null);

  public static final com.intellij.psi.tree.IElementType CSS_PAGE_MARGIN_SYM = new com.intellij.psi.tree.IElementType("CSS_PAGE_MARGIN_SYM", null);

  public static final com.intellij.psi.tree.IElementType CSS_BAD_CHARACTER = new com.intellij.psi.tree.IElementType("CSS_BAD_CHARACTER", null);

  public static final com.intellij.psi.tree.IElementType CSS_CUSTOM_MIXIN = new com.intellij.psi.tree.IElementType("CSS_CUSTOM_MIXIN", null);

  public static final com.intellij.psi.tree.IElementType CSS_SUPPORTS_SYM = new com.intellij.psi.tree.IElementType("CSS_SUPPORTS_SYM", null);

  public static final com.intellij.psi.tree.IElementType CSS_SELECTOR_LIST = new com.intellij.psi.tree.IElementType("CSS_SELECTOR_LIST", null);

  public static final com.intellij.psi.tree.IElementType CSS_SELECTOR = new com.intellij.psi.tree.IElementType("CSS_SELECTOR", null);

  public static final com.intellij.psi.tree.IElementType CSS_ID_SELECTOR = new com.intellij.psi.css.impl.stubs.base.CssNamedStubElementType("CSS_ID_SELECTOR", com.intellij.psi.css.impl.stubs.index.CssIdIndex.KEY);

  public static final com.intellij.psi.tree.IElementType CSS_ATTRIBUTE = new com.intellij.psi.tree.IElementType("CSS_ATTRIBUTE", null);

  public static final com.intellij.psi.tree.IElementType CSS_PSEUDO_CLASS = new com.intellij.psi.tree.IElementType("CSS_PSEUDO_CLASS", null);

  public static final com.intellij.psi.tree.IElementType CSS_PSEUDO_ELEMENT = new com.intellij.psi.tree.IElementType("CSS_PSEUDO_ELEMENT", null);

  public static final com.intellij.psi.tree.IElementType CSS_CLASS = new com.intellij.psi.css.impl.stubs.base.CssNamedStubElementType("CSS_CLASS", com.intellij.psi.css.impl.stubs.index.CssClassIndex.KEY);

  public static final com.intellij.psi.tree.IElementType CSS_SLASH = new com.intellij.psi.tree.IElementType("CSS_SLASH", null);

  public static final com.intellij.psi.tree.IElementType CSS_EQ = new com.intellij.psi.tree.IElementType("CSS_EQ", null);

  public static final com.intellij.psi.tree.IElementType CSS_INCLUDES = new com.intellij.psi.tree.IElementType("CSS_INCLUDES", null);

  public static final com.intellij.psi.tree.IElementType CSS_DASHMATCH = new com.intellij.psi.tree.IElementType("CSS_DASHMATCH", null);

  public static final com.intellij.psi.tree.IElementType CSS_PREFIXMATCH = new com.intellij.psi.tree.IElementType("CSS_PREFIXMATCH", null);

  public static final com.intellij.psi.tree.IElementType CSS_SUFFIXMATCH = new com.intellij.psi.tree.IElementType("CSS_SUFFIXMATCH", null);

  public static final com.intellij.psi.tree.IElementType CSS_SUBSTRINGMATCH = new com.intellij.psi.tree.IElementType("CSS_SUBSTRINGMATCH", null);

  /** The operators of an attribute selector: =, ~=, |=, ^=, $= and *=. */
  public static final com.intellij.psi.tree.TokenSet ATTRIBUTE_OPERATORS = com.intellij.psi.tree.TokenSet.create(CSS_EQ, CSS_INCLUDES, CSS_DASHMATCH, CSS_PREFIXMATCH, CSS_SUFFIXMATCH, CSS_SUBSTRINGMATCH);
}
