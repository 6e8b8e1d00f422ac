package com.intellij.lang.javascript;

import com.intellij.psi.tree.TokenSet;

import static com.intellij.lang.javascript.JSTokenTypes.*;

/**
 * Sets of words: those that may stand as names, and those that may name a property.
 */
public final class JSKeywordSets {
  /** Tokens that the parsers take as a name: identifiers and the words that only some places reserve. */
  public static final TokenSet IDENTIFIER_TOKENS_SET = TokenSet.orSet(TokenSet.create(IDENTIFIER), CONTEXTUAL_KEYWORDS);
  /** The tokens that can be an identifier in ECMAScript 6 code (the contextual keywords among them). */
  public static final TokenSet ES6_IDENTIFIER_TOKENS_SET = IDENTIFIER_TOKENS_SET;
  /** Every word: a name after a dot or as a property name. */
  public static final TokenSet IDENTIFIER_NAMES = TokenSet.orSet(IDENTIFIER_TOKENS_SET, KEYWORDS);
  /** Property names that are no words. */
  public static final TokenSet NON_IDENTIFIER_PROPERTY_NAMES = TokenSet.create(STRING_LITERAL, SINGLE_QUOTE_STRING_LITERAL, NUMERIC_LITERAL);
  public static final TokenSet PROPERTY_NAMES = TokenSet.orSet(IDENTIFIER_NAMES, NON_IDENTIFIER_PROPERTY_NAMES, TokenSet.create(SHARP));
  public static final TokenSet TS_IDENTIFIERS_TOKENS_SET = IDENTIFIER_TOKENS_SET;
  public static final TokenSet MODULES = TokenSet.create(MODULE_KEYWORD, NAMESPACE_KEYWORD);
  public static final TokenSet MODULES_AND_GLOBAL_KEYWORDS = TokenSet.create(MODULE_KEYWORD, NAMESPACE_KEYWORD, GLOBAL_KEYWORD);
  public static final TokenSet PRIMITIVE_TYPES = TokenSet.create(ANY_KEYWORD, OBJECT_TYPE_KEYWORD, SYMBOL_KEYWORD, NEVER_KEYWORD,
                                                                 UNKNOWN_KEYWORD, UNDEFINED_KEYWORD, NULL_KEYWORD, VOID_KEYWORD, INTRINSIC_KEYWORD);
  public static final TokenSet TYPESCRIPT_RESERVED_WORDS = TokenSet.create(BREAK_KEYWORD, CASE_KEYWORD, CATCH_KEYWORD, CLASS_KEYWORD,
    CONST_KEYWORD, CONTINUE_KEYWORD, DEBUGGER_KEYWORD, DEFAULT_KEYWORD, DELETE_KEYWORD, DO_KEYWORD, ELSE_KEYWORD, ENUM_KEYWORD,
    EXPORT_KEYWORD, EXTENDS_KEYWORD, FALSE_KEYWORD, FINALLY_KEYWORD, FOR_KEYWORD, FUNCTION_KEYWORD, IF_KEYWORD, IMPORT_KEYWORD,
    IN_KEYWORD, INSTANCEOF_KEYWORD, NEW_KEYWORD, NULL_KEYWORD, RETURN_KEYWORD, SUPER_KEYWORD, SWITCH_KEYWORD, THIS_KEYWORD,
    THROW_KEYWORD, TRUE_KEYWORD, TRY_KEYWORD, TYPEOF_KEYWORD, VAR_KEYWORD, VOID_KEYWORD, WHILE_KEYWORD, WITH_KEYWORD);
  public static final TokenSet ES6_RESERVED_WORDS = TokenSet.orSet(TYPESCRIPT_RESERVED_WORDS, TokenSet.create(YIELD_KEYWORD));
  public static final TokenSet TYPESCRIPT_SPECIAL_WORDS = TokenSet.create(TYPE_KEYWORD, NAMESPACE_KEYWORD, MODULE_KEYWORD, DECLARE_KEYWORD,
                                                                          ABSTRACT_KEYWORD, READONLY_KEYWORD, KEYOF_KEYWORD, INFER_KEYWORD, IS_KEYWORD);
  public static final TokenSet FLOW_SPECIAL_WORDS = TokenSet.create(TYPE_KEYWORD, OPAQUE_KEYWORD, DECLARE_KEYWORD, MIXED_KEYWORD);

  private JSKeywordSets() {
  }
}
