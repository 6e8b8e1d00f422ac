/*
 * Declares every token and node type of the Mongo shell's JavaScript as a constant, each made once
 * through MongoJSElementType with MongoJSLanguage.INSTANCE, so parsers compare them by reference,
 * as FunctionParser does with ==. Two parallel arrays pair each operator text with its token type,
 * with the longest texts first. A map gives the keyword token for each reserved or contextual
 * word. TokenSets group these constants for the parser's membership tests: for example,
 * FunctionParser checks GET_SET in attribute lists and PROPERTY_NAMES for method names, and tests
 * EQGT, LPAR and the bracket tokens when it looks for arrow functions.
 */
package com.intellij.sql.dialects.mongo.js;

import com.intellij.database.script.MongoJSLanguage;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.Map;

/**
 * The Mongo shell's JavaScript: the tokens its lexer makes, the nodes its parser builds and the sets of tokens the
 * parser tests them against. Words that only some places reserve (get, set, of, async and the like) are tokens of
 * their own, which the parser also takes as names ({@link #JS_IDENTIFIER_TOKENS_SET}); `use` and `show` are plain
 * identifiers that the shell's helper reads as its commands.
 */
public final class JSElementTypes {
  /**
   * The root type of a parsed file. It is an IFileElementType, not a MongoJSElementType, but it is
   * bound to the same language instance.
   */
  public static final IFileElementType FILE = new IFileElementType("MONGO_JS_FILE", MongoJSLanguage.INSTANCE);

  // tokens
  public static final IElementType IDENTIFIER = new MongoJSElementType("IDENTIFIER");
  public static final IElementType ANY_IDENTIFIER = new MongoJSElementType("ANY_IDENTIFIER");
  /**
   * Whitespace has a token type of its own. None of the TokenSets below includes it.
   */
  public static final IElementType WHITE_SPACE = new MongoJSElementType("WHITE_SPACE");
  /**
   * These three comment kinds are grouped in COMMENTS. A new comment token that is left out of
   * that set is not counted as a comment by any test against it.
   */
  public static final IElementType END_OF_LINE_COMMENT = new MongoJSElementType("END_OF_LINE_COMMENT");
  public static final IElementType C_STYLE_COMMENT = new MongoJSElementType("C_STYLE_COMMENT");
  public static final IElementType DOC_COMMENT = new MongoJSElementType("DOC_COMMENT");
  /**
   * The numeric and string literal tokens are both in NON_IDENTIFIER_PROPERTY_NAMES, so they may
   * also name a property, as in { "a": 1, 2: 3 }.
   */
  public static final IElementType NUMERIC_LITERAL = new MongoJSElementType("NUMERIC_LITERAL");
  public static final IElementType STRING_LITERAL = new MongoJSElementType("STRING_LITERAL");
  /**
   * A piece of template text. It belongs to neither STRING_LITERALS nor LITERALS, so a test
   * against those sets does not match it.
   */
  public static final IElementType STRING_TEMPLATE_PART = new MongoJSElementType("STRING_TEMPLATE_PART");
  public static final IElementType REGEXP_LITERAL = new MongoJSElementType("REGEXP_LITERAL");
  public static final IElementType HEREDOC_BOUND = new MongoJSElementType("HEREDOC_BOUND");
  public static final IElementType HEREDOC_BODY = new MongoJSElementType("HEREDOC_BODY");
  /**
   * The type the lexer gives a character that forms no token. It is in none of the sets below.
   */
  public static final IElementType BAD_CHARACTER = new MongoJSElementType("BAD_CHARACTER");
  /**
   * The operator and punctuation tokens from here down to DOLLAR follow the order of
   * OPERATOR_TEXTS and OPERATOR_TYPES, longest text first. A new operator needs an entry at the
   * same index in both arrays.
   */
  public static final IElementType GTGTGTEQ = new MongoJSElementType("GTGTGTEQ"); // >>>=
  /**
   * The rest marker. FunctionParser lets it start a parameter (parseSingleParameter) and accepts
   * it right after '(' when it checks whether an arrow function's parameter list begins there.
   */
  public static final IElementType DOT_DOT_DOT = new MongoJSElementType("DOT_DOT_DOT"); // ...
  public static final IElementType GTGTGT = new MongoJSElementType("GTGTGT"); // >>>
  public static final IElementType GTGTEQ = new MongoJSElementType("GTGTEQ"); // >>=
  public static final IElementType LTLTEQ = new MongoJSElementType("LTLTEQ"); // <<=
  public static final IElementType EQEQEQ = new MongoJSElementType("EQEQEQ"); // ===
  public static final IElementType NEQEQ = new MongoJSElementType("NEQEQ"); // !==
  public static final IElementType MULTMULTEQ = new MongoJSElementType("MULTMULTEQ"); // **=
  public static final IElementType ANDANDEQ = new MongoJSElementType("ANDANDEQ"); // &&=
  public static final IElementType OROREQ = new MongoJSElementType("OROREQ"); // ||=
  public static final IElementType QUEST_QUEST_EQ = new MongoJSElementType("QUEST_QUEST_EQ"); // ??=
  public static final IElementType GTGT = new MongoJSElementType("GTGT"); // >>
  public static final IElementType LTLT = new MongoJSElementType("LTLT"); // <<
  public static final IElementType EQEQ = new MongoJSElementType("EQEQ"); // ==
  public static final IElementType NE = new MongoJSElementType("NE"); // !=
  public static final IElementType GE = new MongoJSElementType("GE"); // >=
  public static final IElementType LE = new MongoJSElementType("LE"); // <=
  /**
   * The arrow. FunctionParser takes `x => ...` when this token is the lookahead right after an
   * identifier. After the parameters it refuses the arrow when a semantic line feed stands before
   * it, and then rolls back.
   */
  public static final IElementType EQGT = new MongoJSElementType("EQGT"); // =>
  public static final IElementType PLUSPLUS = new MongoJSElementType("PLUSPLUS"); // ++
  public static final IElementType MINUSMINUS = new MongoJSElementType("MINUSMINUS"); // --
  public static final IElementType MULTMULT = new MongoJSElementType("MULTMULT"); // **
  public static final IElementType PLUSEQ = new MongoJSElementType("PLUSEQ"); // +=
  public static final IElementType MINUSEQ = new MongoJSElementType("MINUSEQ"); // -=
  public static final IElementType MULTEQ = new MongoJSElementType("MULTEQ"); // *=
  public static final IElementType DIVEQ = new MongoJSElementType("DIVEQ"); // /=
  public static final IElementType PERCEQ = new MongoJSElementType("PERCEQ"); // %=
  public static final IElementType ANDEQ = new MongoJSElementType("ANDEQ"); // &=
  public static final IElementType OREQ = new MongoJSElementType("OREQ"); // |=
  public static final IElementType XOREQ = new MongoJSElementType("XOREQ"); // ^=
  public static final IElementType ANDAND = new MongoJSElementType("ANDAND"); // &&
  public static final IElementType OROR = new MongoJSElementType("OROR"); // ||
  public static final IElementType QUEST_QUEST = new MongoJSElementType("QUEST_QUEST"); // ??
  /**
   * The text "?." comes before "?" and "." in OPERATOR_TEXTS. So "a?.b" gives ELVIS rather than
   * QUEST followed by DOT.
   */
  public static final IElementType ELVIS = new MongoJSElementType("ELVIS"); // ?.
  public static final IElementType PIPE = new MongoJSElementType("PIPE"); // |>
  public static final IElementType COLON_COLON = new MongoJSElementType("COLON_COLON"); // ::
  /**
   * LBRACE, LPAR and LBRACKET all raise one shared depth in
   * FunctionParser.isArrowAfterParentheses, and their closers lower it. In "(a, {b}) =>" the depth
   * goes 1, 2, 1, 0, and the token after the closing ')' is EQGT.
   */
  public static final IElementType LBRACE = new MongoJSElementType("LBRACE"); // {
  public static final IElementType RBRACE = new MongoJSElementType("RBRACE"); // }
  /**
   * Any '(' may start an arrow function's parameters, but FunctionParser takes it as one only
   * after a valid first parameter token and a matching ')' followed by '=>'.
   */
  public static final IElementType LPAR = new MongoJSElementType("LPAR"); // (
  public static final IElementType RPAR = new MongoJSElementType("RPAR"); // )
  public static final IElementType LBRACKET = new MongoJSElementType("LBRACKET"); // [
  public static final IElementType RBRACKET = new MongoJSElementType("RBRACKET"); // ]
  public static final IElementType DOT = new MongoJSElementType("DOT"); // .
  public static final IElementType SEMICOLON = new MongoJSElementType("SEMICOLON"); // ;
  public static final IElementType COMMA = new MongoJSElementType("COMMA"); // ,
  public static final IElementType LT = new MongoJSElementType("LT"); // <
  public static final IElementType GT = new MongoJSElementType("GT"); // >
  public static final IElementType PLUS = new MongoJSElementType("PLUS"); // +
  public static final IElementType MINUS = new MongoJSElementType("MINUS"); // -
  /**
   * Right after the 'function' keyword this token marks a generator. FunctionParser sets the
   * generator flag while the parameters and body are parsed and then restores the previous value.
   */
  public static final IElementType MULT = new MongoJSElementType("MULT"); // *
  public static final IElementType DIV = new MongoJSElementType("DIV"); // /
  public static final IElementType PERC = new MongoJSElementType("PERC"); // %
  public static final IElementType AND = new MongoJSElementType("AND"); // &
  public static final IElementType OR = new MongoJSElementType("OR"); // |
  public static final IElementType XOR = new MongoJSElementType("XOR"); // ^
  public static final IElementType EXCL = new MongoJSElementType("EXCL"); // !
  public static final IElementType TILDE = new MongoJSElementType("TILDE"); // ~
  public static final IElementType QUEST = new MongoJSElementType("QUEST"); // ?
  public static final IElementType COLON = new MongoJSElementType("COLON"); // :
  /**
   * This token starts a parameter default only where FunctionParser.hasParameterInitializers is
   * true. Here that method returns false, so '=' after a parameter name is not taken there.
   */
  public static final IElementType EQ = new MongoJSElementType("EQ"); // =
  /**
   * Each '@' starts one ES6_DECORATOR node, but only where hasSupportDecorators is true. In
   * FunctionParser that method returns false.
   */
  public static final IElementType AT = new MongoJSElementType("AT"); // @
  /**
   * The '#' token is added to PROPERTY_NAMES, so it can start a property name.
   */
  public static final IElementType SHARP = new MongoJSElementType("SHARP"); // #
  public static final IElementType BACKQUOTE = new MongoJSElementType("BACKQUOTE"); // `
  public static final IElementType DOLLAR = new MongoJSElementType("DOLLAR"); // $
  /** The closing brace of an exact object type, which this lexer does not make. */
  public static final IElementType OR_RBRACE = new MongoJSElementType("OR_RBRACE"); // |}
  /**
   * Each keyword token from here down to YIELD_KEYWORD has an entry in KEYWORDS_BY_TEXT and in
   * KEYWORDS. A new keyword needs both, and CONTEXTUAL_KEYWORDS as well if it may still be used as
   * a name.
   */
  public static final IElementType AS_KEYWORD = new MongoJSElementType("AS_KEYWORD");
  /**
   * The 'async' token may begin an arrow function (parseArrowFunction). In an attribute list it
   * sets ES6FunctionParser.HAD_ASYNC_MODIFIER_KEY in the builder's user data. Since it is also in
   * CONTEXTUAL_KEYWORDS, it counts as a name too.
   */
  public static final IElementType ASYNC_KEYWORD = new MongoJSElementType("ASYNC_KEYWORD");
  public static final IElementType AWAIT_KEYWORD = new MongoJSElementType("AWAIT_KEYWORD");
  public static final IElementType BREAK_KEYWORD = new MongoJSElementType("BREAK_KEYWORD");
  public static final IElementType CASE_KEYWORD = new MongoJSElementType("CASE_KEYWORD");
  public static final IElementType CATCH_KEYWORD = new MongoJSElementType("CATCH_KEYWORD");
  public static final IElementType CLASS_KEYWORD = new MongoJSElementType("CLASS_KEYWORD");
  public static final IElementType CONST_KEYWORD = new MongoJSElementType("CONST_KEYWORD");
  public static final IElementType CONTINUE_KEYWORD = new MongoJSElementType("CONTINUE_KEYWORD");
  public static final IElementType DEBUGGER_KEYWORD = new MongoJSElementType("DEBUGGER_KEYWORD");
  public static final IElementType DECORATOR_KEYWORD = new MongoJSElementType("DECORATOR_KEYWORD");
  public static final IElementType DEFAULT_KEYWORD = new MongoJSElementType("DEFAULT_KEYWORD");
  public static final IElementType DELETE_KEYWORD = new MongoJSElementType("DELETE_KEYWORD");
  public static final IElementType DO_KEYWORD = new MongoJSElementType("DO_KEYWORD");
  public static final IElementType EACH_KEYWORD = new MongoJSElementType("EACH_KEYWORD");
  public static final IElementType ELSE_KEYWORD = new MongoJSElementType("ELSE_KEYWORD");
  public static final IElementType EXPORT_KEYWORD = new MongoJSElementType("EXPORT_KEYWORD");
  public static final IElementType EXTENDS_KEYWORD = new MongoJSElementType("EXTENDS_KEYWORD");
  public static final IElementType FALSE_KEYWORD = new MongoJSElementType("FALSE_KEYWORD");
  public static final IElementType FINALLY_KEYWORD = new MongoJSElementType("FINALLY_KEYWORD");
  public static final IElementType FOR_KEYWORD = new MongoJSElementType("FOR_KEYWORD");
  public static final IElementType FROM_KEYWORD = new MongoJSElementType("FROM_KEYWORD");
  /**
   * FunctionParser.isFunctionDeclarationStart tests for this token alone. parseFunctionNoMarker
   * reports an error where it is missing and still goes on.
   */
  public static final IElementType FUNCTION_KEYWORD = new MongoJSElementType("FUNCTION_KEYWORD");
  /**
   * GET_KEYWORD and SET_KEYWORD form GET_SET. That set lets them be taken in a function's
   * attribute list, any number of times and mixed with async.
   */
  public static final IElementType GET_KEYWORD = new MongoJSElementType("GET_KEYWORD");
  public static final IElementType IF_KEYWORD = new MongoJSElementType("IF_KEYWORD");
  public static final IElementType IMPLEMENTS_KEYWORD = new MongoJSElementType("IMPLEMENTS_KEYWORD");
  public static final IElementType IMPORT_KEYWORD = new MongoJSElementType("IMPORT_KEYWORD");
  public static final IElementType INCLUDE_KEYWORD = new MongoJSElementType("INCLUDE_KEYWORD");
  public static final IElementType INSTANCEOF_KEYWORD = new MongoJSElementType("INSTANCEOF_KEYWORD");
  public static final IElementType INTERFACE_KEYWORD = new MongoJSElementType("INTERFACE_KEYWORD");
  public static final IElementType INT_KEYWORD = new MongoJSElementType("INT_KEYWORD");
  public static final IElementType IN_KEYWORD = new MongoJSElementType("IN_KEYWORD");
  public static final IElementType IS_KEYWORD = new MongoJSElementType("IS_KEYWORD");
  public static final IElementType LET_KEYWORD = new MongoJSElementType("LET_KEYWORD");
  public static final IElementType MIXIN_KEYWORD = new MongoJSElementType("MIXIN_KEYWORD");
  public static final IElementType NEW_KEYWORD = new MongoJSElementType("NEW_KEYWORD");
  public static final IElementType NULL_KEYWORD = new MongoJSElementType("NULL_KEYWORD");
  public static final IElementType OF_KEYWORD = new MongoJSElementType("OF_KEYWORD");
  public static final IElementType PRIVATE_KEYWORD = new MongoJSElementType("PRIVATE_KEYWORD");
  public static final IElementType PROTECTED_KEYWORD = new MongoJSElementType("PROTECTED_KEYWORD");
  public static final IElementType PUBLIC_KEYWORD = new MongoJSElementType("PUBLIC_KEYWORD");
  public static final IElementType RETURN_KEYWORD = new MongoJSElementType("RETURN_KEYWORD");
  public static final IElementType SET_KEYWORD = new MongoJSElementType("SET_KEYWORD");
  public static final IElementType STATIC_KEYWORD = new MongoJSElementType("STATIC_KEYWORD");
  public static final IElementType SUPER_KEYWORD = new MongoJSElementType("SUPER_KEYWORD");
  public static final IElementType SWITCH_KEYWORD = new MongoJSElementType("SWITCH_KEYWORD");
  public static final IElementType THIS_KEYWORD = new MongoJSElementType("THIS_KEYWORD");
  public static final IElementType THROW_KEYWORD = new MongoJSElementType("THROW_KEYWORD");
  public static final IElementType TRUE_KEYWORD = new MongoJSElementType("TRUE_KEYWORD");
  public static final IElementType TRY_KEYWORD = new MongoJSElementType("TRY_KEYWORD");
  public static final IElementType TYPEOF_KEYWORD = new MongoJSElementType("TYPEOF_KEYWORD");
  public static final IElementType UINT_KEYWORD = new MongoJSElementType("UINT_KEYWORD");
  /**
   * 'undefined' is a contextual keyword, a literal and a primitive type at once. A test against
   * any of those three sets matches it.
   */
  public static final IElementType UNDEFINED_KEYWORD = new MongoJSElementType("UNDEFINED_KEYWORD");
  public static final IElementType VAR_KEYWORD = new MongoJSElementType("VAR_KEYWORD");
  /**
   * 'void' is in both UNARY_OPERATIONS and PRIMITIVE_TYPES. Which meaning applies depends on where
   * the parser tests it.
   */
  public static final IElementType VOID_KEYWORD = new MongoJSElementType("VOID_KEYWORD");
  public static final IElementType WHILE_KEYWORD = new MongoJSElementType("WHILE_KEYWORD");
  public static final IElementType WITH_KEYWORD = new MongoJSElementType("WITH_KEYWORD");
  public static final IElementType YIELD_KEYWORD = new MongoJSElementType("YIELD_KEYWORD");

  // nodes
  public static final IElementType ATTRIBUTE_LIST = new MongoJSElementType("ATTRIBUTE_LIST");
  /**
   * FunctionParser closes a parameter list with this type even when '(' is missing. For `x => ...`
   * the list holds the one parameter and has no parentheses.
   */
  public static final IElementType PARAMETER_LIST = new MongoJSElementType("PARAMETER_LIST");
  /**
   * A parameter node covers the optional '...' and the name or pattern. A default value is
   * included when the language allows one.
   */
  public static final IElementType FORMAL_PARAMETER = new MongoJSElementType("FORMAL_PARAMETER");
  public static final IElementType FUNCTION_DECLARATION = new MongoJSElementType("FUNCTION_DECLARATION");
  /**
   * Function expressions and arrow functions both end up with this type, through
   * getFunctionExpressionElementType.
   */
  public static final IElementType FUNCTION_EXPRESSION = new MongoJSElementType("FUNCTION_EXPRESSION");
  public static final IElementType FUNCTION_PROPERTY = new MongoJSElementType("FUNCTION_PROPERTY");
  /**
   * One node per '@', holding the left-hand-side expression that follows. An error is reported
   * when no expression follows, and the node is still closed.
   */
  public static final IElementType ES6_DECORATOR = new MongoJSElementType("ES6_DECORATOR");
  public static final IElementType ARGUMENT_LIST = new MongoJSElementType("ARGUMENT_LIST");
  public static final IElementType ARRAY_COMPREHENSION = new MongoJSElementType("ARRAY_COMPREHENSION");
  public static final IElementType ARRAY_LITERAL_EXPRESSION = new MongoJSElementType("ARRAY_LITERAL_EXPRESSION");
  public static final IElementType ASSIGNMENT_EXPRESSION = new MongoJSElementType("ASSIGNMENT_EXPRESSION");
  public static final IElementType ASSIGNMENT_PROPERTY = new MongoJSElementType("ASSIGNMENT_PROPERTY");
  public static final IElementType BINARY_EXPRESSION = new MongoJSElementType("BINARY_EXPRESSION");
  public static final IElementType BIND_EXPRESSION = new MongoJSElementType("BIND_EXPRESSION");
  public static final IElementType BREAK_STATEMENT = new MongoJSElementType("BREAK_STATEMENT");
  public static final IElementType CALL_EXPRESSION = new MongoJSElementType("CALL_EXPRESSION");
  public static final IElementType CASE_CLAUSE = new MongoJSElementType("CASE_CLAUSE");
  public static final IElementType CATCH_BLOCK = new MongoJSElementType("CATCH_BLOCK");
  public static final IElementType CLASS = new MongoJSElementType("CLASS");
  public static final IElementType CLASS_EXPRESSION = new MongoJSElementType("CLASS_EXPRESSION");
  public static final IElementType COMMA_EXPRESSION = new MongoJSElementType("COMMA_EXPRESSION");
  public static final IElementType COMPUTED_NAME = new MongoJSElementType("COMPUTED_NAME");
  public static final IElementType CONDITIONAL_COMPILE_BLOCK_STATEMENT = new MongoJSElementType("CONDITIONAL_COMPILE_BLOCK_STATEMENT");
  public static final IElementType CONDITIONAL_EXPRESSION = new MongoJSElementType("CONDITIONAL_EXPRESSION");
  public static final IElementType CONTINUE_STATEMENT = new MongoJSElementType("CONTINUE_STATEMENT");
  public static final IElementType DEBUGGER_STATEMENT = new MongoJSElementType("DEBUGGER_STATEMENT");
  public static final IElementType DEFINITION_EXPRESSION = new MongoJSElementType("DEFINITION_EXPRESSION");
  public static final IElementType DESTRUCTURING_ARRAY = new MongoJSElementType("DESTRUCTURING_ARRAY");
  public static final IElementType DESTRUCTURING_ARRAY_REST = new MongoJSElementType("DESTRUCTURING_ARRAY_REST");
  public static final IElementType DESTRUCTURING_ELEMENT = new MongoJSElementType("DESTRUCTURING_ELEMENT");
  public static final IElementType DESTRUCTURING_OBJECT = new MongoJSElementType("DESTRUCTURING_OBJECT");
  public static final IElementType DESTRUCTURING_PARAMETER = new MongoJSElementType("DESTRUCTURING_PARAMETER");
  public static final IElementType DESTRUCTURING_PROPERTY = new MongoJSElementType("DESTRUCTURING_PROPERTY");
  public static final IElementType DESTRUCTURING_SHORTHANDED_PROPERTY = new MongoJSElementType("DESTRUCTURING_SHORTHANDED_PROPERTY");
  public static final IElementType DOWHILE_STATEMENT = new MongoJSElementType("DOWHILE_STATEMENT");
  public static final IElementType DO_EXPRESSION = new MongoJSElementType("DO_EXPRESSION");
  public static final IElementType EMPTY_EXPRESSION = new MongoJSElementType("EMPTY_EXPRESSION");
  public static final IElementType EMPTY_STATEMENT = new MongoJSElementType("EMPTY_STATEMENT");
  public static final IElementType ES6_DECORATOR_DECLARATION = new MongoJSElementType("ES6_DECORATOR_DECLARATION");
  public static final IElementType ES6_EXTENDS_LIST = new MongoJSElementType("ES6_EXTENDS_LIST");
  public static final IElementType EXPORTED_DEFAULT_BINDING = new MongoJSElementType("EXPORTED_DEFAULT_BINDING");
  public static final IElementType EXPORT_DECLARATION = new MongoJSElementType("EXPORT_DECLARATION");
  public static final IElementType EXPORT_DEFAULT_ASSIGNMENT = new MongoJSElementType("EXPORT_DEFAULT_ASSIGNMENT");
  public static final IElementType EXPORT_SPECIFIER = new MongoJSElementType("EXPORT_SPECIFIER");
  public static final IElementType EXPORT_SPECIFIER_ALIAS = new MongoJSElementType("EXPORT_SPECIFIER_ALIAS");
  public static final IElementType EXPRESSION_STATEMENT = new MongoJSElementType("EXPRESSION_STATEMENT");
  public static final IElementType EXTENDS_LIST_MEMBER = new MongoJSElementType("EXTENDS_LIST_MEMBER");
  public static final IElementType FIELD = new MongoJSElementType("FIELD");
  public static final IElementType FIELD_STATEMENT = new MongoJSElementType("FIELD_STATEMENT");
  public static final IElementType FOR_IN_STATEMENT = new MongoJSElementType("FOR_IN_STATEMENT");
  public static final IElementType FOR_STATEMENT = new MongoJSElementType("FOR_STATEMENT");
  public static final IElementType FROM_CLAUSE = new MongoJSElementType("FROM_CLAUSE");
  public static final IElementType GENERATOR_EXPRESSION = new MongoJSElementType("GENERATOR_EXPRESSION");
  public static final IElementType HEREDOC = new MongoJSElementType("HEREDOC");
  public static final IElementType IF_STATEMENT = new MongoJSElementType("IF_STATEMENT");
  public static final IElementType IMPLEMENTS_LIST = new MongoJSElementType("IMPLEMENTS_LIST");
  public static final IElementType IMPORTED_BINDING = new MongoJSElementType("IMPORTED_BINDING");
  public static final IElementType IMPORT_CALL = new MongoJSElementType("IMPORT_CALL");
  public static final IElementType IMPORT_DECLARATION = new MongoJSElementType("IMPORT_DECLARATION");
  public static final IElementType IMPORT_SPECIFIER = new MongoJSElementType("IMPORT_SPECIFIER");
  public static final IElementType IMPORT_SPECIFIER_ALIAS = new MongoJSElementType("IMPORT_SPECIFIER_ALIAS");
  public static final IElementType INCLUDE_DIRECTIVE = new MongoJSElementType("INCLUDE_DIRECTIVE");
  public static final IElementType INDEXED_PROPERTY_ACCESS_EXPRESSION = new MongoJSElementType("INDEXED_PROPERTY_ACCESS_EXPRESSION");
  public static final IElementType LABELED_STATEMENT = new MongoJSElementType("LABELED_STATEMENT");
  public static final IElementType LET_EXPRESSION = new MongoJSElementType("LET_EXPRESSION");
  public static final IElementType LET_STATEMENT = new MongoJSElementType("LET_STATEMENT");
  public static final IElementType LITERAL_EXPRESSION = new MongoJSElementType("LITERAL_EXPRESSION");
  public static final IElementType META_PROPERTY = new MongoJSElementType("META_PROPERTY");
  public static final IElementType MIXIN_STATEMENT = new MongoJSElementType("MIXIN_STATEMENT");
  public static final IElementType NAMED_IMPORTS = new MongoJSElementType("NAMED_IMPORTS");
  public static final IElementType NAMESPACE_EXPORT = new MongoJSElementType("NAMESPACE_EXPORT");
  public static final IElementType NEW_EXPRESSION = new MongoJSElementType("NEW_EXPRESSION");
  public static final IElementType OBJECT_LITERAL_EXPRESSION = new MongoJSElementType("OBJECT_LITERAL_EXPRESSION");
  public static final IElementType PARENTHESIZED_EXPRESSION = new MongoJSElementType("PARENTHESIZED_EXPRESSION");
  public static final IElementType PIPE_EXPRESSION = new MongoJSElementType("PIPE_EXPRESSION");
  public static final IElementType POSTFIX_EXPRESSION = new MongoJSElementType("POSTFIX_EXPRESSION");
  public static final IElementType PREFIX_EXPRESSION = new MongoJSElementType("PREFIX_EXPRESSION");
  public static final IElementType PROPERTY = new MongoJSElementType("PROPERTY");
  public static final IElementType REFERENCE_EXPRESSION = new MongoJSElementType("REFERENCE_EXPRESSION");
  public static final IElementType RETURN_STATEMENT = new MongoJSElementType("RETURN_STATEMENT");
  /**
   * No keyword token stands behind 'show' or 'use': KEYWORDS_BY_TEXT has no entry for either word,
   * so both come from the lexer as identifiers.
   */
  public static final IElementType SHOW_STATEMENT = new MongoJSElementType("SHOW_STATEMENT");
  public static final IElementType SPREAD_EXPRESSION = new MongoJSElementType("SPREAD_EXPRESSION");
  public static final IElementType STRING_TEMPLATE_EXPRESSION = new MongoJSElementType("STRING_TEMPLATE_EXPRESSION");
  public static final IElementType SUPER_EXPRESSION = new MongoJSElementType("SUPER_EXPRESSION");
  public static final IElementType SWITCH_STATEMENT = new MongoJSElementType("SWITCH_STATEMENT");
  public static final IElementType TAGGED_TEMPLATE_EXPRESSION = new MongoJSElementType("TAGGED_TEMPLATE_EXPRESSION");
  public static final IElementType THIS_EXPRESSION = new MongoJSElementType("THIS_EXPRESSION");
  public static final IElementType THROW_EXPRESSION = new MongoJSElementType("THROW_EXPRESSION");
  public static final IElementType THROW_STATEMENT = new MongoJSElementType("THROW_STATEMENT");
  public static final IElementType TRY_STATEMENT = new MongoJSElementType("TRY_STATEMENT");
  public static final IElementType USE_STATEMENT = new MongoJSElementType("USE_STATEMENT");
  public static final IElementType VARIABLE = new MongoJSElementType("VARIABLE");
  public static final IElementType VAR_STATEMENT = new MongoJSElementType("VAR_STATEMENT");
  public static final IElementType WHILE_STATEMENT = new MongoJSElementType("WHILE_STATEMENT");
  public static final IElementType WITH_STATEMENT = new MongoJSElementType("WITH_STATEMENT");
  public static final IElementType YIELD_EXPRESSION = new MongoJSElementType("YIELD_EXPRESSION");

  /** The keyword of each word. */
  public static final Map<String, IElementType> KEYWORDS_BY_TEXT = Map.ofEntries(
    Map.entry("as", AS_KEYWORD),
    Map.entry("async", ASYNC_KEYWORD),
    Map.entry("await", AWAIT_KEYWORD),
    Map.entry("break", BREAK_KEYWORD),
    Map.entry("case", CASE_KEYWORD),
    Map.entry("catch", CATCH_KEYWORD),
    Map.entry("class", CLASS_KEYWORD),
    Map.entry("const", CONST_KEYWORD),
    Map.entry("continue", CONTINUE_KEYWORD),
    Map.entry("debugger", DEBUGGER_KEYWORD),
    Map.entry("decorator", DECORATOR_KEYWORD),
    Map.entry("default", DEFAULT_KEYWORD),
    Map.entry("delete", DELETE_KEYWORD),
    Map.entry("do", DO_KEYWORD),
    Map.entry("each", EACH_KEYWORD),
    Map.entry("else", ELSE_KEYWORD),
    Map.entry("export", EXPORT_KEYWORD),
    Map.entry("extends", EXTENDS_KEYWORD),
    Map.entry("false", FALSE_KEYWORD),
    Map.entry("finally", FINALLY_KEYWORD),
    Map.entry("for", FOR_KEYWORD),
    Map.entry("from", FROM_KEYWORD),
    Map.entry("function", FUNCTION_KEYWORD),
    Map.entry("get", GET_KEYWORD),
    Map.entry("if", IF_KEYWORD),
    Map.entry("implements", IMPLEMENTS_KEYWORD),
    Map.entry("import", IMPORT_KEYWORD),
    Map.entry("include", INCLUDE_KEYWORD),
    Map.entry("instanceof", INSTANCEOF_KEYWORD),
    Map.entry("interface", INTERFACE_KEYWORD),
    Map.entry("int", INT_KEYWORD),
    Map.entry("in", IN_KEYWORD),
    Map.entry("is", IS_KEYWORD),
    Map.entry("let", LET_KEYWORD),
    Map.entry("mixin", MIXIN_KEYWORD),
    Map.entry("new", NEW_KEYWORD),
    Map.entry("null", NULL_KEYWORD),
    Map.entry("of", OF_KEYWORD),
    Map.entry("private", PRIVATE_KEYWORD),
    Map.entry("protected", PROTECTED_KEYWORD),
    Map.entry("public", PUBLIC_KEYWORD),
    Map.entry("return", RETURN_KEYWORD),
    Map.entry("set", SET_KEYWORD),
    Map.entry("static", STATIC_KEYWORD),
    Map.entry("super", SUPER_KEYWORD),
    Map.entry("switch", SWITCH_KEYWORD),
    Map.entry("this", THIS_KEYWORD),
    Map.entry("throw", THROW_KEYWORD),
    Map.entry("true", TRUE_KEYWORD),
    Map.entry("try", TRY_KEYWORD),
    Map.entry("typeof", TYPEOF_KEYWORD),
    Map.entry("uint", UINT_KEYWORD),
    Map.entry("undefined", UNDEFINED_KEYWORD),
    Map.entry("var", VAR_KEYWORD),
    Map.entry("void", VOID_KEYWORD),
    Map.entry("while", WHILE_KEYWORD),
    Map.entry("with", WITH_KEYWORD),
    Map.entry("yield", YIELD_KEYWORD));
  /** The text of each operator and punctuation token, longest first. */
  static final String[] OPERATOR_TEXTS = {">>>=", "...", ">>>", ">>=", "<<=", "===", "!==", "**=", "&&=", "||=", "??=", ">>", "<<", "==", "!=", ">=", "<=", "=>", "++", "--", "**", "+=", "-=", "*=", "/=", "%=", "&=", "|=", "^=", "&&", "||", "??", "?.", "|>", "::", "{", "}", "(", ")", "[", "]", ".", ";", ",", "<", ">", "+", "-", "*", "/", "%", "&", "|", "^", "!", "~", "?", ":", "=", "@", "#", "`", "$"};
  /**
   * These are parallel to OPERATOR_TEXTS, 63 entries each, so the type at index i is the token for
   * the text at index i. Longer texts come first. For ">>=x", ">>>=" and ">>>" fail, ">>=" matches
   * and gives GTGTEQ, rather than GT followed by GE. A text placed after a shorter text that it
   * begins with would never be matched.
   */
  static final IElementType[] OPERATOR_TYPES = {GTGTGTEQ, DOT_DOT_DOT, GTGTGT, GTGTEQ, LTLTEQ, EQEQEQ, NEQEQ, MULTMULTEQ, ANDANDEQ, OROREQ, QUEST_QUEST_EQ, GTGT, LTLT, EQEQ, NE, GE, LE, EQGT, PLUSPLUS, MINUSMINUS, MULTMULT, PLUSEQ, MINUSEQ, MULTEQ, DIVEQ, PERCEQ, ANDEQ, OREQ, XOREQ, ANDAND, OROR, QUEST_QUEST, ELVIS, PIPE, COLON_COLON, LBRACE, RBRACE, LPAR, RPAR, LBRACKET, RBRACKET, DOT, SEMICOLON, COMMA, LT, GT, PLUS, MINUS, MULT, DIV, PERC, AND, OR, XOR, EXCL, TILDE, QUEST, COLON, EQ, AT, SHARP, BACKQUOTE, DOLLAR};

  /**
   * Each of these 23 words is also in KEYWORDS. Being listed here is what puts it in
   * JS_IDENTIFIER_TOKENS_SET, so a variable named get, of or async is still taken as a name there.
   */
  public static final TokenSet CONTEXTUAL_KEYWORDS = TokenSet.create(AS_KEYWORD, ASYNC_KEYWORD, AWAIT_KEYWORD, EACH_KEYWORD, FROM_KEYWORD, GET_KEYWORD, INCLUDE_KEYWORD, INT_KEYWORD, IS_KEYWORD, LET_KEYWORD, MIXIN_KEYWORD, DECORATOR_KEYWORD, OF_KEYWORD, PRIVATE_KEYWORD, PROTECTED_KEYWORD, PUBLIC_KEYWORD, SET_KEYWORD, STATIC_KEYWORD, UINT_KEYWORD, UNDEFINED_KEYWORD, YIELD_KEYWORD, IMPLEMENTS_KEYWORD, INTERFACE_KEYWORD);
  /**
   * Every keyword token declared above, reserved or contextual. IDENTIFIER_NAMES merges this set
   * with the identifier tokens, so any word may stand after a dot or as a property name.
   */
  public static final TokenSet KEYWORDS = TokenSet.create(AS_KEYWORD, ASYNC_KEYWORD, AWAIT_KEYWORD, BREAK_KEYWORD, CASE_KEYWORD, CATCH_KEYWORD, CLASS_KEYWORD, CONST_KEYWORD, CONTINUE_KEYWORD, DEBUGGER_KEYWORD, DECORATOR_KEYWORD, DEFAULT_KEYWORD, DELETE_KEYWORD, DO_KEYWORD, EACH_KEYWORD, ELSE_KEYWORD, EXPORT_KEYWORD, EXTENDS_KEYWORD, FALSE_KEYWORD, FINALLY_KEYWORD, FOR_KEYWORD, FROM_KEYWORD, FUNCTION_KEYWORD, GET_KEYWORD, IF_KEYWORD, IMPLEMENTS_KEYWORD, IMPORT_KEYWORD, INCLUDE_KEYWORD, INSTANCEOF_KEYWORD, INTERFACE_KEYWORD, INT_KEYWORD, IN_KEYWORD, IS_KEYWORD, LET_KEYWORD, MIXIN_KEYWORD, NEW_KEYWORD, NULL_KEYWORD, OF_KEYWORD, PRIVATE_KEYWORD, PROTECTED_KEYWORD, PUBLIC_KEYWORD, RETURN_KEYWORD, SET_KEYWORD, STATIC_KEYWORD, SUPER_KEYWORD, SWITCH_KEYWORD, THIS_KEYWORD, THROW_KEYWORD, TRUE_KEYWORD, TRY_KEYWORD, TYPEOF_KEYWORD, UINT_KEYWORD, UNDEFINED_KEYWORD, VAR_KEYWORD, VOID_KEYWORD, WHILE_KEYWORD, WITH_KEYWORD, YIELD_KEYWORD);
  /** Tokens that the parser takes as a name: identifiers and the words that only some places reserve. */
  public static final TokenSet JS_IDENTIFIER_TOKENS_SET = TokenSet.orSet(TokenSet.create(IDENTIFIER), CONTEXTUAL_KEYWORDS);
  /** Every word: a name after a dot or as a property name. */
  public static final TokenSet IDENTIFIER_NAMES = TokenSet.orSet(JS_IDENTIFIER_TOKENS_SET, KEYWORDS);
  /** Property names that are no words. */
  public static final TokenSet NON_IDENTIFIER_PROPERTY_NAMES = TokenSet.create(STRING_LITERAL, NUMERIC_LITERAL);
  /**
   * Words, string and numeric literals, and '#'. FunctionParser.parseFunctionName accepts these
   * only when no 'function' keyword came before, passing the token to advancePropertyName. Without
   * the keyword, a method may be named by any token in this set.
   */
  public static final TokenSet PROPERTY_NAMES = TokenSet.orSet(IDENTIFIER_NAMES, NON_IDENTIFIER_PROPERTY_NAMES, TokenSet.create(SHARP));
  /**
   * The words that name the primitive types here. None of them is in MODIFIERS or
   * ASSIGNMENT_OPERATIONS, so they cannot be mixed up with those.
   */
  public static final TokenSet PRIMITIVE_TYPES = TokenSet.create(UNDEFINED_KEYWORD, NULL_KEYWORD, VOID_KEYWORD);
  /**
   * FunctionParser.parseFunctionExpressionAttributeList loops while the token is async or in this
   * set. Each token taken stays inside the ATTRIBUTE_LIST node.
   */
  public static final TokenSet GET_SET = TokenSet.create(GET_KEYWORD, SET_KEYWORD);
  public static final TokenSet COMMENTS = TokenSet.create(END_OF_LINE_COMMENT, C_STYLE_COMMENT, DOC_COMMENT);
  /**
   * Holds only plain string literals. Template parts and heredoc tokens are not in it.
   */
  public static final TokenSet STRING_LITERALS = TokenSet.create(STRING_LITERAL);
  /**
   * Mixes literal tokens with the keywords true, false, null and undefined. A test against this
   * set accepts a keyword-valued literal as well.
   */
  public static final TokenSet LITERALS = TokenSet.create(STRING_LITERAL, NUMERIC_LITERAL, REGEXP_LITERAL, TRUE_KEYWORD, FALSE_KEYWORD, NULL_KEYWORD, UNDEFINED_KEYWORD);
  /**
   * The access words are a subset of MODIFIERS.
   */
  public static final TokenSet ACCESS_MODIFIERS = TokenSet.create(PUBLIC_KEYWORD, PRIVATE_KEYWORD, PROTECTED_KEYWORD);
  /**
   * Along with the access words, this set holds export, static and async. Get and set are kept
   * apart in GET_SET.
   */
  public static final TokenSet MODIFIERS = TokenSet.create(EXPORT_KEYWORD, PUBLIC_KEYWORD, PRIVATE_KEYWORD, PROTECTED_KEYWORD, STATIC_KEYWORD, ASYNC_KEYWORD);
  /**
   * 'let' is here and in CONTEXTUAL_KEYWORDS. So the same token may be taken as a declaration
   * keyword or as a name, depending on which set the parser tests.
   */
  public static final TokenSet VAR_MODIFIERS = TokenSet.create(VAR_KEYWORD, CONST_KEYWORD, LET_KEYWORD);
  /**
   * All sixteen assignment operators, the compound ones included. EQGT and the comparisons also
   * contain '=' in their text but are not in this set.
   */
  public static final TokenSet ASSIGNMENT_OPERATIONS = TokenSet.create(EQ, PLUSEQ, MINUSEQ, MULTEQ, DIVEQ, PERCEQ, ANDEQ, OREQ, XOREQ, LTLTEQ, GTGTEQ, GTGTGTEQ, MULTMULTEQ, ANDANDEQ, OROREQ, QUEST_QUEST_EQ);
  public static final TokenSet EQUALITY_OPERATIONS = TokenSet.create(EQEQ, NE, EQEQEQ, NEQEQ);
  /**
   * The words instanceof and in sit here beside the comparison signs, so a relational test matches
   * them too.
   */
  public static final TokenSet RELATIONAL_OPERATIONS = TokenSet.create(LT, GT, LE, GE, INSTANCEOF_KEYWORD, IN_KEYWORD);
  public static final TokenSet SHIFT_OPERATIONS = TokenSet.create(LTLT, GTGT, GTGTGT);
  /**
   * PLUS and MINUS are also in UNARY_OPERATIONS. Whether one of them is binary or unary is decided
   * by where the parser tests it, not by the token.
   */
  public static final TokenSet ADDITIVE_OPERATIONS = TokenSet.create(PLUS, MINUS);
  /**
   * MULTMULT ('**') is not in this set, so a test against it does not accept exponentiation.
   */
  public static final TokenSet MULTIPLICATIVE_OPERATIONS = TokenSet.create(MULT, DIV, PERC);
  public static final TokenSet UNARY_OPERATIONS = TokenSet.create(PLUS, MINUS, PLUSPLUS, MINUSMINUS, TILDE, EXCL, DELETE_KEYWORD, TYPEOF_KEYWORD, VOID_KEYWORD);

  /**
   * The class holds only constants, so it is never instantiated.
   */
  private JSElementTypes() {
  }

  /** A token or node of the Mongo shell's JavaScript. */
  private static final class MongoJSElementType extends IElementType {
    /**
     * Every token and node type made here carries MongoJSLanguage.INSTANCE and a debug name equal
     * to its constant's name.
     */
    MongoJSElementType(String debugName) {
      super(debugName, MongoJSLanguage.INSTANCE);
    }
  }
}
