/*
 * Declares the token types of JavaScript and its dialects and the TokenSets that group them, all
 * as interface constants, so each is public, static and final and is built once when the interface
 * is first initialized. The punctuation constants are listed again in OPERATOR_TYPES, which
 * OPERATOR_TEXTS matches index for index, and every keyword constant is reached from its text
 * through KEYWORDS_BY_TEXT. Each set is built from constants declared above it, and the sets made
 * by TokenSet.orSet are unions of smaller sets, so a token added to one of those smaller sets
 * joins the union too.
 */
package com.intellij.lang.javascript;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.Map;

/**
 * The tokens of JavaScript and its dialects, as the lexer makes them, and the sets the parsers test them against.
 * Words that only some places reserve (get, set, of, async, type and the like) are tokens of their own, which the
 * parsers also take as names (JSKeywordSets.IDENTIFIER_TOKENS_SET).
 */
public interface JSTokenTypes {
  /**
   * A name token. A word that has an entry in KEYWORDS_BY_TEXT has its own keyword constant, so an
   * identity test against IDENTIFIER alone is false for a token of such a word, for example of or
   * type.
   */
  IElementType IDENTIFIER = new JSElementType("IDENTIFIER");
  IElementType ANY_IDENTIFIER = new JSElementType("ANY_IDENTIFIER");
  /**
   * The one whitespace type that the parser definition's getWhitespaceTokens reports; it is also
   * in PARSER_WHITE_SPACE_TOKENS and COMMENTS_AND_WHITESPACES, while XML_TAG_WHITE_SPACE is only
   * in PARSER_WHITE_SPACE_TOKENS.
   */
  IElementType WHITE_SPACE = new JSElementType("WHITE_SPACE");
  /**
   * All three comment kinds here are in COMMENTS, which the parser definition reports as its
   * comment tokens, but only this one is in END_OF_LINE_COMMENTS; XML_STYLE_COMMENT, declared at
   * the end, is in no set.
   */
  IElementType END_OF_LINE_COMMENT = new JSElementType("END_OF_LINE_COMMENT");
  IElementType C_STYLE_COMMENT = new JSElementType("C_STYLE_COMMENT");
  /**
   * Unlike its neighbours this type is an instance of its own class rather than a plain
   * JSElementType, yet it belongs to COMMENTS like the other two.
   */
  IElementType DOC_COMMENT = new com.intellij.lang.javascript.types.JSDocCommentElementType();
  /**
   * NUMERIC_LITERAL, REGEXP_LITERAL and both string kinds are in LITERALS together with the
   * keywords true, false, null and undefined, so a LITERALS test matches those four keywords too.
   */
  IElementType NUMERIC_LITERAL = new JSElementType("NUMERIC_LITERAL");
  /**
   * STRING_LITERALS holds this type and SINGLE_QUOTE_STRING_LITERAL, and the parser definition
   * reports that set as its string literal elements, so both quote kinds are treated alike there.
   */
  IElementType STRING_LITERAL = new JSElementType("STRING_LITERAL");
  IElementType SINGLE_QUOTE_STRING_LITERAL = new JSElementType("SINGLE_QUOTE_STRING_LITERAL");
  /**
   * The two part types are in none of the literal sets, so a test against STRING_LITERALS or
   * LITERALS is false for a piece of a string or template.
   */
  IElementType STRING_LITERAL_PART = new JSElementType("STRING_LITERAL_PART");
  IElementType STRING_TEMPLATE_PART = new JSElementType("STRING_TEMPLATE_PART");
  IElementType REGEXP_LITERAL = new JSElementType("REGEXP_LITERAL");
  IElementType HEREDOC_BODY = new JSElementType("HEREDOC_BODY");
  /**
   * BAD_CHARACTER is in no set here, so every set test, including the comment and whitespace ones,
   * is false for it.
   */
  IElementType BAD_CHARACTER = new JSElementType("BAD_CHARACTER");
  IElementType GENERIC_SIGNATURE_START = new JSElementType("GENERIC_SIGNATURE_START");
  /** The tokens of tags in expressions (JSX) are the host's XML tokens, so that the tags read as XML tags. */
  IElementType XML_START_TAG_START = com.intellij.psi.xml.XmlTokenType.XML_START_TAG_START;
  /**
   * Of the tag tokens only XML_START_TAG_LIST, XML_TAG_CONTENT, XML_TAG_WHITE_SPACE and
   * XML_JS_SCRIPT are new types; the rest are the XmlTokenType objects themselves, so XML_TAG_END
   * == XmlTokenType.XML_TAG_END holds. XML_JS_SCRIPT is the one tag token left out of XML_TOKENS.
   */
  IElementType XML_START_TAG_LIST = new JSElementType("XML_START_TAG_LIST");
  IElementType XML_TAG_NAME = com.intellij.psi.xml.XmlTokenType.XML_TAG_NAME;
  IElementType XML_TAG_CONTENT = new JSElementType("XML_TAG_CONTENT");
  IElementType XML_TAG_WHITE_SPACE = new JSElementType("XML_TAG_WHITE_SPACE");
  IElementType XML_TAG_END = com.intellij.psi.xml.XmlTokenType.XML_TAG_END;
  IElementType XML_END_TAG_START = com.intellij.psi.xml.XmlTokenType.XML_END_TAG_START;
  /**
   * The alias differs from the host's name: this is XmlTokenType.XML_EMPTY_ELEMENT_END, and
   * XML_ATTR_EQUAL and XML_ATTR_VALUE below are likewise XML_EQ and XML_ATTRIBUTE_VALUE_TOKEN.
   */
  IElementType XML_EMPTY_TAG_END = com.intellij.psi.xml.XmlTokenType.XML_EMPTY_ELEMENT_END;
  IElementType XML_NAME = com.intellij.psi.xml.XmlTokenType.XML_NAME;
  IElementType XML_ATTR_EQUAL = com.intellij.psi.xml.XmlTokenType.XML_EQ;
  IElementType XML_ATTR_VALUE = com.intellij.psi.xml.XmlTokenType.XML_ATTRIBUTE_VALUE_TOKEN;
  IElementType XML_JS_SCRIPT = new JSElementType("XML_JS_SCRIPT");
  /**
   * The brackets, dot, semicolon and comma are in OPERATOR_TYPES and so in OPERATORS_LIKE, but in
   * none of the operation sets, so OPERATIONS is false for them.
   */
  IElementType LBRACE = new JSElementType("LBRACE"); // {
  IElementType RBRACE = new JSElementType("RBRACE"); // }
  IElementType LPAR = new JSElementType("LPAR"); // (
  IElementType RPAR = new JSElementType("RPAR"); // )
  IElementType LBRACKET = new JSElementType("LBRACKET"); // [
  IElementType RBRACKET = new JSElementType("RBRACKET"); // ]
  /**
   * The three dot tokens show why OPERATOR_TEXTS runs longest first: for the text ...x the entry
   * ... is tried before .. and ., so the first text that matches gives DOT_DOT_DOT, not DOT_DOT
   * followed by DOT.
   */
  IElementType DOT_DOT_DOT = new JSElementType("DOT_DOT_DOT"); // ...
  IElementType DOT_DOT = new JSElementType("DOT_DOT"); // ..
  IElementType DOT = new JSElementType("DOT"); // .
  IElementType SEMICOLON = new JSElementType("SEMICOLON"); // ;
  IElementType COMMA = new JSElementType("COMMA"); // ,
  /**
   * These shift forms overlap by prefix; >>>= is the only four-character text and heads
   * OPERATOR_TEXTS. GTGTGTEQ, GTGTEQ and LTLTEQ are in ASSIGNMENT_OPERATIONS, while GTGTGT, GTGT
   * and LTLT are in SHIFT_OPERATIONS.
   */
  IElementType GTGTGTEQ = new JSElementType("GTGTGTEQ"); // >>>=
  IElementType GTGTGT = new JSElementType("GTGTGT"); // >>>
  IElementType GTGTEQ = new JSElementType("GTGTEQ"); // >>=
  IElementType LTLTEQ = new JSElementType("LTLTEQ"); // <<=
  IElementType GTGT = new JSElementType("GTGT"); // >>
  IElementType LTLT = new JSElementType("LTLT"); // <<
  /**
   * The four equality tokens are in both EQUALITY_OPERATIONS and BOOLEAN_RESULT_OPERATIONS.
   */
  IElementType EQEQEQ = new JSElementType("EQEQEQ"); // ===
  IElementType NEQEQ = new JSElementType("NEQEQ"); // !==
  IElementType EQEQ = new JSElementType("EQEQ"); // ==
  IElementType NE = new JSElementType("NE"); // !=
  IElementType GE = new JSElementType("GE"); // >=
  IElementType LE = new JSElementType("LE"); // <=
  /**
   * EQGT is the only member of ARROWS and is in no operation set, so OPERATIONS is false for =>.
   */
  IElementType EQGT = new JSElementType("EQGT"); // =>
  IElementType LT = new JSElementType("LT"); // <
  IElementType GT = new JSElementType("GT"); // >
  IElementType PLUSPLUS = new JSElementType("PLUSPLUS"); // ++
  IElementType MINUSMINUS = new JSElementType("MINUSMINUS"); // --
  /**
   * MULTMULTEQ and the logical assignments &&=, ||= and ??= are in ASSIGNMENT_OPERATIONS with =
   * and the other compound forms; MULTMULT sits in MULTIPLICATIVE_OPERATIONS next to MULT.
   */
  IElementType MULTMULTEQ = new JSElementType("MULTMULTEQ"); // **=
  IElementType MULTMULT = new JSElementType("MULTMULT"); // **
  IElementType PLUSEQ = new JSElementType("PLUSEQ"); // +=
  IElementType MINUSEQ = new JSElementType("MINUSEQ"); // -=
  IElementType MULTEQ = new JSElementType("MULTEQ"); // *=
  IElementType DIVEQ = new JSElementType("DIVEQ"); // /=
  IElementType PERCEQ = new JSElementType("PERCEQ"); // %=
  IElementType ANDANDEQ = new JSElementType("ANDANDEQ"); // &&=
  IElementType OROREQ = new JSElementType("OROREQ"); // ||=
  IElementType QUEST_QUEST_EQ = new JSElementType("QUEST_QUEST_EQ"); // ??=
  IElementType ANDEQ = new JSElementType("ANDEQ"); // &=
  IElementType OREQ = new JSElementType("OREQ"); // |=
  IElementType XOREQ = new JSElementType("XOREQ"); // ^=
  /**
   * ANDAND and OROR are in both OPERATIONS and BOOLEAN_RESULT_OPERATIONS; QUEST_QUEST is in
   * OPERATIONS only.
   */
  IElementType ANDAND = new JSElementType("ANDAND"); // &&
  IElementType OROR = new JSElementType("OROR"); // ||
  IElementType QUEST_QUEST = new JSElementType("QUEST_QUEST"); // ??
  /**
   * ELVIS, COLON_COLON and DOT_DOT are in OPERATOR_TYPES but in no operation set, while PIPE joins
   * OPERATIONS through its extra set.
   */
  IElementType ELVIS = new JSElementType("ELVIS"); // ?.
  IElementType PIPE = new JSElementType("PIPE"); // |>
  IElementType COLON_COLON = new JSElementType("COLON_COLON"); // ::
  /**
   * PLUS and MINUS are in both ADDITIVE_OPERATIONS and UNARY_OPERATIONS, so the token alone does
   * not say which use it has; the position where it is parsed does.
   */
  IElementType PLUS = new JSElementType("PLUS"); // +
  IElementType MINUS = new JSElementType("MINUS"); // -
  IElementType MULT = new JSElementType("MULT"); // *
  IElementType DIV = new JSElementType("DIV"); // /
  IElementType PERC = new JSElementType("PERC"); // %
  IElementType AND = new JSElementType("AND"); // &
  IElementType OR = new JSElementType("OR"); // |
  IElementType XOR = new JSElementType("XOR"); // ^
  /**
   * EXCL is in UNARY_OPERATIONS and BOOLEAN_RESULT_OPERATIONS; TILDE is only in the first.
   */
  IElementType EXCL = new JSElementType("EXCL"); // !
  IElementType TILDE = new JSElementType("TILDE"); // ~
  /**
   * QUEST and COLON reach OPERATIONS through its extra set, so a test against OPERATIONS is also
   * true for the colon of a label or an object property.
   */
  IElementType QUEST = new JSElementType("QUEST"); // ?
  IElementType COLON = new JSElementType("COLON"); // :
  IElementType EQ = new JSElementType("EQ"); // =
  /**
   * AT, SHARP, BACKQUOTE and DOLLAR close OPERATOR_TEXTS as single characters and are in no
   * operation set.
   */
  IElementType AT = new JSElementType("AT"); // @
  IElementType SHARP = new JSElementType("SHARP"); // #
  IElementType BACKQUOTE = new JSElementType("BACKQUOTE"); // `
  IElementType DOLLAR = new JSElementType("DOLLAR"); // $
  /**
   * Each keyword constant from here on is a JSKeywordElementType, is in KEYWORDS and has exactly
   * one text in KEYWORDS_BY_TEXT.
   */
  IElementType ABSTRACT_KEYWORD = new JSKeywordElementType("ABSTRACT_KEYWORD");
  IElementType ANY_KEYWORD = new JSKeywordElementType("ANY_KEYWORD");
  IElementType ASSERTS_KEYWORD = new JSKeywordElementType("ASSERTS_KEYWORD");
  IElementType AS_KEYWORD = new JSKeywordElementType("AS_KEYWORD");
  IElementType ASYNC_KEYWORD = new JSKeywordElementType("ASYNC_KEYWORD");
  IElementType AWAITED_KEYWORD = new JSKeywordElementType("AWAITED_KEYWORD");
  IElementType AWAIT_KEYWORD = new JSKeywordElementType("AWAIT_KEYWORD");
  IElementType BREAK_KEYWORD = new JSKeywordElementType("BREAK_KEYWORD");
  IElementType CASE_KEYWORD = new JSKeywordElementType("CASE_KEYWORD");
  IElementType CATCH_KEYWORD = new JSKeywordElementType("CATCH_KEYWORD");
  IElementType CLASS_KEYWORD = new JSKeywordElementType("CLASS_KEYWORD");
  IElementType CONST_KEYWORD = new JSKeywordElementType("CONST_KEYWORD");
  IElementType CONTINUE_KEYWORD = new JSKeywordElementType("CONTINUE_KEYWORD");
  IElementType DEBUGGER_KEYWORD = new JSKeywordElementType("DEBUGGER_KEYWORD");
  IElementType DECLARE_KEYWORD = new JSKeywordElementType("DECLARE_KEYWORD");
  IElementType DECORATOR_KEYWORD = new JSKeywordElementType("DECORATOR_KEYWORD");
  IElementType DEFAULT_KEYWORD = new JSKeywordElementType("DEFAULT_KEYWORD");
  IElementType DELETE_KEYWORD = new JSKeywordElementType("DELETE_KEYWORD");
  IElementType DO_KEYWORD = new JSKeywordElementType("DO_KEYWORD");
  IElementType EACH_KEYWORD = new JSKeywordElementType("EACH_KEYWORD");
  IElementType ELSE_KEYWORD = new JSKeywordElementType("ELSE_KEYWORD");
  IElementType ENUM_KEYWORD = new JSKeywordElementType("ENUM_KEYWORD");
  IElementType EXPORT_KEYWORD = new JSKeywordElementType("EXPORT_KEYWORD");
  IElementType EXTENDS_KEYWORD = new JSKeywordElementType("EXTENDS_KEYWORD");
  /**
   * TRUE_KEYWORD and FALSE_KEYWORD make up BOOLEAN_LITERALS and, with NULL_KEYWORD and
   * UNDEFINED_KEYWORD, are also in LITERALS, so these keywords pass both literal and keyword
   * tests.
   */
  IElementType FALSE_KEYWORD = new JSKeywordElementType("FALSE_KEYWORD");
  IElementType FINALLY_KEYWORD = new JSKeywordElementType("FINALLY_KEYWORD");
  IElementType FOR_KEYWORD = new JSKeywordElementType("FOR_KEYWORD");
  IElementType FROM_KEYWORD = new JSKeywordElementType("FROM_KEYWORD");
  IElementType FUNCTION_KEYWORD = new JSKeywordElementType("FUNCTION_KEYWORD");
  IElementType GET_KEYWORD = new JSKeywordElementType("GET_KEYWORD");
  IElementType GLOBAL_KEYWORD = new JSKeywordElementType("GLOBAL_KEYWORD");
  IElementType IF_KEYWORD = new JSKeywordElementType("IF_KEYWORD");
  IElementType IMPLEMENTS_KEYWORD = new JSKeywordElementType("IMPLEMENTS_KEYWORD");
  IElementType IMPORT_KEYWORD = new JSKeywordElementType("IMPORT_KEYWORD");
  IElementType INCLUDE_KEYWORD = new JSKeywordElementType("INCLUDE_KEYWORD");
  IElementType INFER_KEYWORD = new JSKeywordElementType("INFER_KEYWORD");
  /**
   * INSTANCEOF_KEYWORD and IN_KEYWORD are the keywords in RELATIONAL_OPERATIONS and
   * BOOLEAN_RESULT_OPERATIONS, beside <, >, <= and >=.
   */
  IElementType INSTANCEOF_KEYWORD = new JSKeywordElementType("INSTANCEOF_KEYWORD");
  IElementType INTERFACE_KEYWORD = new JSKeywordElementType("INTERFACE_KEYWORD");
  IElementType INTRINSIC_KEYWORD = new JSKeywordElementType("INTRINSIC_KEYWORD");
  IElementType INT_KEYWORD = new JSKeywordElementType("INT_KEYWORD");
  IElementType IN_KEYWORD = new JSKeywordElementType("IN_KEYWORD");
  IElementType IS_KEYWORD = new JSKeywordElementType("IS_KEYWORD");
  IElementType KEYOF_KEYWORD = new JSKeywordElementType("KEYOF_KEYWORD");
  IElementType LET_KEYWORD = new JSKeywordElementType("LET_KEYWORD");
  IElementType MIXED_KEYWORD = new JSKeywordElementType("MIXED_KEYWORD");
  IElementType MIXINS_KEYWORD = new JSKeywordElementType("MIXINS_KEYWORD");
  IElementType MODULE_KEYWORD = new JSKeywordElementType("MODULE_KEYWORD");
  IElementType NAMESPACE_KEYWORD = new JSKeywordElementType("NAMESPACE_KEYWORD");
  IElementType NEVER_KEYWORD = new JSKeywordElementType("NEVER_KEYWORD");
  IElementType NEW_KEYWORD = new JSKeywordElementType("NEW_KEYWORD");
  IElementType NULL_KEYWORD = new JSKeywordElementType("NULL_KEYWORD");
  /**
   * The only keyword whose text is not its name in lower case: KEYWORDS_BY_TEXT maps object to it.
   */
  IElementType OBJECT_TYPE_KEYWORD = new JSKeywordElementType("OBJECT_TYPE_KEYWORD");
  IElementType OF_KEYWORD = new JSKeywordElementType("OF_KEYWORD");
  IElementType OPAQUE_KEYWORD = new JSKeywordElementType("OPAQUE_KEYWORD");
  /**
   * PUBLIC, PRIVATE and PROTECTED are in ACCESS_MODIFIERS, MODIFIERS and CONTEXTUAL_KEYWORDS at
   * once.
   */
  IElementType PRIVATE_KEYWORD = new JSKeywordElementType("PRIVATE_KEYWORD");
  IElementType PROTECTED_KEYWORD = new JSKeywordElementType("PROTECTED_KEYWORD");
  IElementType PROTO_KEYWORD = new JSKeywordElementType("PROTO_KEYWORD");
  IElementType PUBLIC_KEYWORD = new JSKeywordElementType("PUBLIC_KEYWORD");
  IElementType READONLY_KEYWORD = new JSKeywordElementType("READONLY_KEYWORD");
  IElementType REQUIRE_KEYWORD = new JSKeywordElementType("REQUIRE_KEYWORD");
  IElementType RETURN_KEYWORD = new JSKeywordElementType("RETURN_KEYWORD");
  IElementType SET_KEYWORD = new JSKeywordElementType("SET_KEYWORD");
  IElementType STATIC_KEYWORD = new JSKeywordElementType("STATIC_KEYWORD");
  IElementType SUPER_KEYWORD = new JSKeywordElementType("SUPER_KEYWORD");
  IElementType SWITCH_KEYWORD = new JSKeywordElementType("SWITCH_KEYWORD");
  IElementType SYMBOL_KEYWORD = new JSKeywordElementType("SYMBOL_KEYWORD");
  IElementType THIS_KEYWORD = new JSKeywordElementType("THIS_KEYWORD");
  IElementType THROW_KEYWORD = new JSKeywordElementType("THROW_KEYWORD");
  IElementType TRUE_KEYWORD = new JSKeywordElementType("TRUE_KEYWORD");
  IElementType TRY_KEYWORD = new JSKeywordElementType("TRY_KEYWORD");
  IElementType TYPEOF_KEYWORD = new JSKeywordElementType("TYPEOF_KEYWORD");
  IElementType TYPE_KEYWORD = new JSKeywordElementType("TYPE_KEYWORD");
  IElementType UINT_KEYWORD = new JSKeywordElementType("UINT_KEYWORD");
  /**
   * UNDEFINED_KEYWORD is both in LITERALS and in CONTEXTUAL_KEYWORDS.
   */
  IElementType UNDEFINED_KEYWORD = new JSKeywordElementType("UNDEFINED_KEYWORD");
  IElementType UNKNOWN_KEYWORD = new JSKeywordElementType("UNKNOWN_KEYWORD");
  IElementType VAR_KEYWORD = new JSKeywordElementType("VAR_KEYWORD");
  /**
   * VOID_KEYWORD, like DELETE_KEYWORD, TYPEOF_KEYWORD and AWAIT_KEYWORD, is in UNARY_OPERATIONS;
   * YIELD_KEYWORD is not.
   */
  IElementType VOID_KEYWORD = new JSKeywordElementType("VOID_KEYWORD");
  IElementType WHILE_KEYWORD = new JSKeywordElementType("WHILE_KEYWORD");
  IElementType WITH_KEYWORD = new JSKeywordElementType("WITH_KEYWORD");
  IElementType YIELD_KEYWORD = new JSKeywordElementType("YIELD_KEYWORD");

  /** The text of each keyword. */
  Map<String, IElementType> KEYWORDS_BY_TEXT = Map.ofEntries(
    Map.entry("abstract", ABSTRACT_KEYWORD),
    Map.entry("any", ANY_KEYWORD),
    Map.entry("asserts", ASSERTS_KEYWORD),
    Map.entry("as", AS_KEYWORD),
    Map.entry("async", ASYNC_KEYWORD),
    Map.entry("awaited", AWAITED_KEYWORD),
    Map.entry("await", AWAIT_KEYWORD),
    Map.entry("break", BREAK_KEYWORD),
    Map.entry("case", CASE_KEYWORD),
    Map.entry("catch", CATCH_KEYWORD),
    Map.entry("class", CLASS_KEYWORD),
    Map.entry("const", CONST_KEYWORD),
    Map.entry("continue", CONTINUE_KEYWORD),
    Map.entry("debugger", DEBUGGER_KEYWORD),
    Map.entry("declare", DECLARE_KEYWORD),
    Map.entry("decorator", DECORATOR_KEYWORD),
    Map.entry("default", DEFAULT_KEYWORD),
    Map.entry("delete", DELETE_KEYWORD),
    Map.entry("do", DO_KEYWORD),
    Map.entry("each", EACH_KEYWORD),
    Map.entry("else", ELSE_KEYWORD),
    Map.entry("enum", ENUM_KEYWORD),
    Map.entry("export", EXPORT_KEYWORD),
    Map.entry("extends", EXTENDS_KEYWORD),
    Map.entry("false", FALSE_KEYWORD),
    Map.entry("finally", FINALLY_KEYWORD),
    Map.entry("for", FOR_KEYWORD),
    Map.entry("from", FROM_KEYWORD),
    Map.entry("function", FUNCTION_KEYWORD),
    Map.entry("get", GET_KEYWORD),
    Map.entry("global", GLOBAL_KEYWORD),
    Map.entry("if", IF_KEYWORD),
    Map.entry("implements", IMPLEMENTS_KEYWORD),
    Map.entry("import", IMPORT_KEYWORD),
    Map.entry("include", INCLUDE_KEYWORD),
    Map.entry("infer", INFER_KEYWORD),
    Map.entry("instanceof", INSTANCEOF_KEYWORD),
    Map.entry("interface", INTERFACE_KEYWORD),
    Map.entry("intrinsic", INTRINSIC_KEYWORD),
    Map.entry("int", INT_KEYWORD),
    Map.entry("in", IN_KEYWORD),
    Map.entry("is", IS_KEYWORD),
    Map.entry("keyof", KEYOF_KEYWORD),
    Map.entry("let", LET_KEYWORD),
    Map.entry("mixed", MIXED_KEYWORD),
    Map.entry("mixins", MIXINS_KEYWORD),
    Map.entry("module", MODULE_KEYWORD),
    Map.entry("namespace", NAMESPACE_KEYWORD),
    Map.entry("never", NEVER_KEYWORD),
    Map.entry("new", NEW_KEYWORD),
    Map.entry("null", NULL_KEYWORD),
    Map.entry("object", OBJECT_TYPE_KEYWORD),
    Map.entry("of", OF_KEYWORD),
    Map.entry("opaque", OPAQUE_KEYWORD),
    Map.entry("private", PRIVATE_KEYWORD),
    Map.entry("protected", PROTECTED_KEYWORD),
    Map.entry("proto", PROTO_KEYWORD),
    Map.entry("public", PUBLIC_KEYWORD),
    Map.entry("readonly", READONLY_KEYWORD),
    Map.entry("require", REQUIRE_KEYWORD),
    Map.entry("return", RETURN_KEYWORD),
    Map.entry("set", SET_KEYWORD),
    Map.entry("static", STATIC_KEYWORD),
    Map.entry("super", SUPER_KEYWORD),
    Map.entry("switch", SWITCH_KEYWORD),
    Map.entry("symbol", SYMBOL_KEYWORD),
    Map.entry("this", THIS_KEYWORD),
    Map.entry("throw", THROW_KEYWORD),
    Map.entry("true", TRUE_KEYWORD),
    Map.entry("try", TRY_KEYWORD),
    Map.entry("typeof", TYPEOF_KEYWORD),
    Map.entry("type", TYPE_KEYWORD),
    Map.entry("uint", UINT_KEYWORD),
    Map.entry("undefined", UNDEFINED_KEYWORD),
    Map.entry("unknown", UNKNOWN_KEYWORD),
    Map.entry("var", VAR_KEYWORD),
    Map.entry("void", VOID_KEYWORD),
    Map.entry("while", WHILE_KEYWORD),
    Map.entry("with", WITH_KEYWORD),
    Map.entry("yield", YIELD_KEYWORD));
  /** The text of each operator and punctuation token, longest first. */
  String[] OPERATOR_TEXTS = {">>>=", "...", ">>>", ">>=", "<<=", "===", "!==", "**=", "&&=", "||=", "??=", "..", ">>", "<<", "==", "!=", ">=", "<=", "=>", "++", "--", "**", "+=", "-=", "*=", "/=", "%=", "&=", "|=", "^=", "&&", "||", "??", "?.", "|>", "::", "{", "}", "(", ")", "[", "]", ".", ";", ",", "<", ">", "+", "-", "*", "/", "%", "&", "|", "^", "!", "~", "?", ":", "=", "@", "#", "`", "$"};
  /**
   * Parallel to OPERATOR_TEXTS: the token at each index is the one for the text at the same index,
   * for example index 0 pairs >>>= with GTGTGTEQ and index 11 pairs .. with DOT_DOT. The texts are
   * sorted by length, four, three, two and one characters, so trying them in order and taking the
   * first that matches gives the longest token: for >>=1 the scan skips >>>=, ... and >>> and
   * stops at >>=. An entry added to one array must go in at the same index of the other and among
   * the texts of its length.
   */
  IElementType[] OPERATOR_TYPES = {GTGTGTEQ, DOT_DOT_DOT, GTGTGT, GTGTEQ, LTLTEQ, EQEQEQ, NEQEQ, MULTMULTEQ, ANDANDEQ, OROREQ, QUEST_QUEST_EQ, DOT_DOT, GTGT, LTLT, EQEQ, NE, GE, LE, EQGT, PLUSPLUS, MINUSMINUS, MULTMULT, PLUSEQ, MINUSEQ, MULTEQ, DIVEQ, PERCEQ, ANDEQ, OREQ, XOREQ, ANDAND, OROR, QUEST_QUEST, ELVIS, PIPE, COLON_COLON, LBRACE, RBRACE, LPAR, RPAR, LBRACKET, RBRACKET, DOT, SEMICOLON, COMMA, LT, GT, PLUS, MINUS, MULT, DIV, PERC, AND, OR, XOR, EXCL, TILDE, QUEST, COLON, EQ, AT, SHARP, BACKQUOTE, DOLLAR};
  /**
   * Every member is also in KEYWORDS; let, yield, of and type are members, while break, class, new
   * and this are in KEYWORDS only.
   */
  TokenSet CONTEXTUAL_KEYWORDS = TokenSet.create(ABSTRACT_KEYWORD, ANY_KEYWORD, ASSERTS_KEYWORD, AS_KEYWORD, ASYNC_KEYWORD, AWAITED_KEYWORD, AWAIT_KEYWORD, DECLARE_KEYWORD, EACH_KEYWORD, FROM_KEYWORD, GET_KEYWORD, GLOBAL_KEYWORD, INCLUDE_KEYWORD, INFER_KEYWORD, INT_KEYWORD, INTRINSIC_KEYWORD, IS_KEYWORD, KEYOF_KEYWORD, LET_KEYWORD, MIXED_KEYWORD, MIXINS_KEYWORD, MODULE_KEYWORD, NAMESPACE_KEYWORD, NEVER_KEYWORD, OBJECT_TYPE_KEYWORD, OF_KEYWORD, OPAQUE_KEYWORD, PRIVATE_KEYWORD, PROTECTED_KEYWORD, PROTO_KEYWORD, PUBLIC_KEYWORD, READONLY_KEYWORD, REQUIRE_KEYWORD, SET_KEYWORD, STATIC_KEYWORD, SYMBOL_KEYWORD, TYPE_KEYWORD, UINT_KEYWORD, UNDEFINED_KEYWORD, UNKNOWN_KEYWORD, YIELD_KEYWORD, IMPLEMENTS_KEYWORD, INTERFACE_KEYWORD);
  /**
   * KEYWORDS holds every keyword constant, including true, false, null and undefined, which are
   * also in LITERALS.
   */
  TokenSet KEYWORDS = TokenSet.create(ABSTRACT_KEYWORD, ANY_KEYWORD, ASSERTS_KEYWORD, AS_KEYWORD, ASYNC_KEYWORD, AWAITED_KEYWORD, AWAIT_KEYWORD, BREAK_KEYWORD, CASE_KEYWORD, CATCH_KEYWORD, CLASS_KEYWORD, CONST_KEYWORD, CONTINUE_KEYWORD, DEBUGGER_KEYWORD, DECLARE_KEYWORD, DECORATOR_KEYWORD, DEFAULT_KEYWORD, DELETE_KEYWORD, DO_KEYWORD, EACH_KEYWORD, ELSE_KEYWORD, ENUM_KEYWORD, EXPORT_KEYWORD, EXTENDS_KEYWORD, FALSE_KEYWORD, FINALLY_KEYWORD, FOR_KEYWORD, FROM_KEYWORD, FUNCTION_KEYWORD, GET_KEYWORD, GLOBAL_KEYWORD, IF_KEYWORD, IMPLEMENTS_KEYWORD, IMPORT_KEYWORD, INCLUDE_KEYWORD, INFER_KEYWORD, INSTANCEOF_KEYWORD, INTERFACE_KEYWORD, INTRINSIC_KEYWORD, INT_KEYWORD, IN_KEYWORD, IS_KEYWORD, KEYOF_KEYWORD, LET_KEYWORD, MIXED_KEYWORD, MIXINS_KEYWORD, MODULE_KEYWORD, NAMESPACE_KEYWORD, NEVER_KEYWORD, NEW_KEYWORD, NULL_KEYWORD, OBJECT_TYPE_KEYWORD, OF_KEYWORD, OPAQUE_KEYWORD, PRIVATE_KEYWORD, PROTECTED_KEYWORD, PROTO_KEYWORD, PUBLIC_KEYWORD, READONLY_KEYWORD, REQUIRE_KEYWORD, RETURN_KEYWORD, SET_KEYWORD, STATIC_KEYWORD, SUPER_KEYWORD, SWITCH_KEYWORD, SYMBOL_KEYWORD, THIS_KEYWORD, THROW_KEYWORD, TRUE_KEYWORD, TRY_KEYWORD, TYPEOF_KEYWORD, TYPE_KEYWORD, UINT_KEYWORD, UNDEFINED_KEYWORD, UNKNOWN_KEYWORD, VAR_KEYWORD, VOID_KEYWORD, WHILE_KEYWORD, WITH_KEYWORD, YIELD_KEYWORD);
  TokenSet COMMENTS = TokenSet.create(END_OF_LINE_COMMENT, C_STYLE_COMMENT, DOC_COMMENT);
  TokenSet END_OF_LINE_COMMENTS = TokenSet.create(END_OF_LINE_COMMENT);
  /**
   * PARSER_WHITE_SPACE_TOKENS adds XML_TAG_WHITE_SPACE to WHITE_SPACE, whereas
   * COMMENTS_AND_WHITESPACES below and the parser definition's getWhitespaceTokens hold only
   * WHITE_SPACE.
   */
  TokenSet PARSER_WHITE_SPACE_TOKENS = TokenSet.create(WHITE_SPACE, XML_TAG_WHITE_SPACE);
  TokenSet STRING_LITERALS = TokenSet.create(STRING_LITERAL, SINGLE_QUOTE_STRING_LITERAL);
  TokenSet BOOLEAN_LITERALS = TokenSet.create(TRUE_KEYWORD, FALSE_KEYWORD);
  TokenSet LITERALS = TokenSet.create(STRING_LITERAL, SINGLE_QUOTE_STRING_LITERAL, NUMERIC_LITERAL, REGEXP_LITERAL, TRUE_KEYWORD, FALSE_KEYWORD, NULL_KEYWORD, UNDEFINED_KEYWORD);
  TokenSet ACCESS_MODIFIERS = TokenSet.create(PUBLIC_KEYWORD, PRIVATE_KEYWORD, PROTECTED_KEYWORD);
  /**
   * MODIFIERS holds the three ACCESS_MODIFIERS plus export, static, abstract, readonly, declare
   * and async; VAR_MODIFIERS is a separate set of the three declaration keywords.
   */
  TokenSet MODIFIERS = TokenSet.create(EXPORT_KEYWORD, PUBLIC_KEYWORD, PRIVATE_KEYWORD, PROTECTED_KEYWORD, STATIC_KEYWORD, ABSTRACT_KEYWORD, READONLY_KEYWORD, DECLARE_KEYWORD, ASYNC_KEYWORD);
  TokenSet VAR_MODIFIERS = TokenSet.create(VAR_KEYWORD, CONST_KEYWORD, LET_KEYWORD);
  TokenSet ARROWS = TokenSet.create(EQGT);
  /**
   * Holds = and every compound assignment token of OPERATOR_TYPES, sixteen tokens in all.
   */
  TokenSet ASSIGNMENT_OPERATIONS = TokenSet.create(EQ, PLUSEQ, MINUSEQ, MULTEQ, DIVEQ, PERCEQ, ANDEQ, OREQ, XOREQ, LTLTEQ, GTGTEQ, GTGTGTEQ, MULTMULTEQ, ANDANDEQ, OROREQ, QUEST_QUEST_EQ);
  TokenSet EQUALITY_OPERATIONS = TokenSet.create(EQEQ, NE, EQEQEQ, NEQEQ);
  TokenSet RELATIONAL_OPERATIONS = TokenSet.create(LT, GT, LE, GE, INSTANCEOF_KEYWORD, IN_KEYWORD);
  TokenSet SHIFT_OPERATIONS = TokenSet.create(LTLT, GTGT, GTGTGT);
  TokenSet ADDITIVE_OPERATIONS = TokenSet.create(PLUS, MINUS);
  TokenSet MULTIPLICATIVE_OPERATIONS = TokenSet.create(MULT, DIV, PERC, MULTMULT);
  /**
   * UNARY_OPERATIONS mixes signs (+, -, ++, --, ~, !) with the keywords delete, typeof, void and
   * await; ++ and -- are in no other operation set, so prefix and postfix use are not told apart
   * here.
   */
  TokenSet UNARY_OPERATIONS = TokenSet.create(PLUS, MINUS, PLUSPLUS, MINUSMINUS, TILDE, EXCL, DELETE_KEYWORD, TYPEOF_KEYWORD, VOID_KEYWORD, AWAIT_KEYWORD);
  /**
   * Joins the equality and relational tokens with !, && and ||; ?? is not in it.
   */
  TokenSet BOOLEAN_RESULT_OPERATIONS = TokenSet.create(EQEQ, NE, EQEQEQ, NEQEQ, LT, GT, LE, GE, INSTANCEOF_KEYWORD, IN_KEYWORD, EXCL, ANDAND, OROR);
  /**
   * XML_TOKENS holds every tag token above except XML_JS_SCRIPT.
   */
  TokenSet XML_TOKENS = TokenSet.create(XML_START_TAG_START, XML_START_TAG_LIST, XML_TAG_NAME, XML_TAG_CONTENT, XML_TAG_WHITE_SPACE, XML_TAG_END, XML_END_TAG_START, XML_EMPTY_TAG_END, XML_NAME, XML_ATTR_EQUAL, XML_ATTR_VALUE);
  /**
   * Only WHITE_SPACE is added to COMMENTS here, not XML_TAG_WHITE_SPACE, and XML_STYLE_COMMENT is
   * not among the comments.
   */
  TokenSet COMMENTS_AND_WHITESPACES = TokenSet.orSet(COMMENTS, TokenSet.create(WHITE_SPACE));
  /**
   * The union of the operation sets plus a set of &&, ||, &, |, ^, ??, ?, : and |>; the bitwise &,
   * | and ^ are in OPERATIONS only through that extra set.
   */
  TokenSet OPERATIONS = TokenSet.orSet(ASSIGNMENT_OPERATIONS, EQUALITY_OPERATIONS, RELATIONAL_OPERATIONS, SHIFT_OPERATIONS, ADDITIVE_OPERATIONS,
    MULTIPLICATIVE_OPERATIONS, UNARY_OPERATIONS, TokenSet.create(ANDAND, OROR, AND, OR, XOR, QUEST_QUEST, QUEST, COLON, PIPE));
  /** The tokens coloured as operation signs. */
  TokenSet OPERATORS_LIKE = TokenSet.create(OPERATOR_TYPES);
  /** {@code <!-- ... -->} in script code. */
  IElementType XML_STYLE_COMMENT = new JSElementType("XML_STYLE_COMMENT");
  /** Markup in a documentation comment's text. */
  IElementType JSDOC_MARKUP = new JSDocElementType("JSDOC_MARKUP");
}
