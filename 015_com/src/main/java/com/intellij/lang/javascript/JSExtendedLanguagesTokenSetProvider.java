/*
 * Groups the element and token types of the JavaScript family of dialects into shared static
 * TokenSet constants, so callers can test node or token types with a single contains check.
 * Explicitly listed types are unioned with predicate-based sets from TokenSet.forAllMatching,
 * which match every element type whose class extends a given base. These predicate sets are
 * computed once, during static initialization, so they reflect the element types that exist at
 * that moment. Several constants are built from earlier ones. Because Java runs static
 * initializers in textual order, each referenced constant must stay declared above its user.
 */
package com.intellij.lang.javascript;

import com.intellij.lang.actionscript.ActionScriptElementTypes;
import com.intellij.lang.ecmascript6.ES6StubElementTypes;
import com.intellij.lang.javascript.flow.FlowJSElementTypes;
import com.intellij.lang.javascript.nashorn.NashornJSElementTypes;
import com.intellij.lang.javascript.types.JEEmbeddedBlockElementType;
import com.intellij.lang.javascript.types.JSCaseClauseElementType;
import com.intellij.lang.javascript.types.JSClassElementTypeBase;
import com.intellij.lang.javascript.types.JSCompositeBlockStatementElementType;
import com.intellij.lang.javascript.types.JSDestructuringElementElementType;
import com.intellij.lang.javascript.types.JSDestructuringParameterElementType;
import com.intellij.lang.javascript.types.JSExpressionElementType;
import com.intellij.lang.javascript.types.JSFunctionPropertyElementType;
import com.intellij.lang.javascript.types.JSParameterElementType;
import com.intellij.lang.javascript.types.JSPropertyElementType;
import com.intellij.lang.javascript.types.JSVariableElementType;
import com.intellij.lang.javascript.types.JSWhiteSpaceElementType;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.lang.typescript.TypeScriptStubElementTypes;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

public class JSExtendedLanguagesTokenSetProvider {
  /**
   * Unions the explicitly listed stub types with every class-like type and the var statements; it
   * calls getClassTokenSet directly rather than reading CLASSES, which is declared further down.
   */
  public static final TokenSet OUR_STUBBED_FILTER = TokenSet.orSet(
    TokenSet.create(
      JSStubElementTypes.CLASS,
      ActionScriptElementTypes.FUNCTION_DECLARATION,
      JSStubElementTypes.ATTRIBUTE_LIST,
      JSStubElementTypes.ACTION_SCRIPT_ATTRIBUTE_LIST,
      JSStubElementTypes.INCLUDE_DIRECTIVE,
      JSStubElementTypes.ATTRIBUTE,
      JSStubElementTypes.PACKAGE_STATEMENT),
    getClassTokenSet(),
    JSElementTypes.VAR_STATEMENTS
  );

  /**
   * Must stay above STATEMENTS, because getStatementsTokenSet reads this field; moved below, it
   * would still be null when that method runs.
   */
  public static final TokenSet BLOCK_STATEMENTS = getBlockStatementsTokenSet();

  public static final TokenSet STATEMENTS = getStatementsTokenSet();

  public static final TokenSet CLASSES = getClassTokenSet();

  /**
   * TypeScript modules, implicit TypeScript modules and Flow modules count as modules.
   */
  public static final TokenSet MODULES = TokenSet.create(
    JSStubElementTypes.TYPESCRIPT_MODULE,
    TypeScriptStubElementTypes.IMPLICIT_MODULE, FlowJSElementTypes.MODULE);

  public static final TokenSet ES6_MODULE_IMPORTS_AND_EXPORTS = TokenSet.create(ES6StubElementTypes.EXPORT_DECLARATION,
                                                                                ES6StubElementTypes.IMPORT_DECLARATION,
                                                                                ES6StubElementTypes.EXPORT_DEFAULT_ASSIGNMENT,
                                                                                FlowJSElementTypes.DECLARE_EXPORT_DECLARATION);

  /**
   * Depends on STATEMENTS, CLASSES, MODULES and ES6_MODULE_IMPORTS_AND_EXPORTS being assigned
   * already. It adds namespace, include, use-namespace, export-assignment and type-alias nodes,
   * which are not statements.
   */
  public static final TokenSet SOURCE_ELEMENTS = TokenSet.orSet(STATEMENTS,
                                                                JSElementTypes.FUNCTION_DECLARATIONS,
                                                                CLASSES,
                                                                MODULES,
                                                                ES6_MODULE_IMPORTS_AND_EXPORTS,
                                                                TokenSet.create(JSStubElementTypes.NAMESPACE_DECLARATION,
                                                                                JSStubElementTypes.INCLUDE_DIRECTIVE,
                                                                                JSStubElementTypes.USE_NAMESPACE_DIRECTIVE,
                                                                                TypeScriptStubElementTypes.EXPORT_ASSIGNMENT,
                                                                                JSStubElementTypes.TYPESCRIPT_TYPE_ALIAS
                                                                )
  );

  /**
   * Functions, classes and modules, plus TypeScript object and function types and Flow function
   * types, which this set also treats as scopes.
   */
  public static final TokenSet SCOPE_ELEMENTS = TokenSet.orSet(JSElementTypes.FUNCTIONS, CLASSES, MODULES,
                                                               TokenSet
                                                                 .create(TypeScriptStubElementTypes.OBJECT_TYPE,
                                                                         TypeScriptStubElementTypes.FUNCTION_TYPE,
                                                                         FlowJSElementTypes.FUNCTION_TYPE));

  /**
   * Adds every JSEqualElementType-derived type to the lexer's assignment operations, so
   * dialect-specific equals tokens also match.
   */
  public static final TokenSet ASSIGNMENT_OPERATIONS = TokenSet.orSet(JSTokenTypes.ASSIGNMENT_OPERATIONS, getEqualSignTokenSet());

  /**
   * Uses the same equals-sign extension as ASSIGNMENT_OPERATIONS, applied to the full operation
   * set.
   */
  public static final TokenSet OPERATIONS = TokenSet.orSet(JSTokenTypes.OPERATIONS, getEqualSignTokenSet());

  public static final TokenSet CASE_CLAUSES = getCaseClauseTokenSet();

  public static final TokenSet PROPERTIES = getPropertyTokenSet();

  public static final TokenSet PARAMETERS = getParametersTokenSet();

  public static final TokenSet VARIABLES = getVariablesTokenSet();

  public static final TokenSet ARGUMENT_LISTS = getArgumentListTokenSet();

  public static final TokenSet EXPRESSIONS = getExpressionsTokenSet();

  public static final TokenSet WHITE_SPACES = getWhiteSpacesTokenSet();

  /**
   * A subset of EMBEDDED_CONTENTS: it keeps only the embedded block types whose isModule() returns
   * true.
   */
  public static final TokenSet MODULE_EMBEDDED_CONTENTS =
    TokenSet.forAllMatching(el -> el instanceof JEEmbeddedBlockElementType && ((JEEmbeddedBlockElementType)el).isModule());

  public static final TokenSet EMBEDDED_CONTENTS =
    TokenSet.forAllMatching(el -> el instanceof JEEmbeddedBlockElementType);

  public static final TokenSet DESTRUCTURING_ELEMENTS = getDestructuringElementsTokenSet();

  /**
   * Reads VARIABLES and DESTRUCTURING_ELEMENTS, so both must be initialized first.
   * EMPTY_EXPRESSION is added explicitly because it is not one of the variable or destructuring
   * types.
   */
  public static final TokenSet INITIALIZER_OWNERS =
    TokenSet.orSet(VARIABLES, DESTRUCTURING_ELEMENTS, TokenSet.create(JSElementTypes.EMPTY_EXPRESSION));

  /**
   * Punctuation and identifier tokens, plus every operation token except the is, as and in
   * keywords. andNot removes those three, so they do not fall in this set even though they are
   * operations.
   */
  public static final TokenSet SKIP_WORDS_SCAN_SET =
    TokenSet.orSet(TokenSet.create(
      JSTokenTypes.WHITE_SPACE,
      JSTokenTypes.DOT,
      JSTokenTypes.SEMICOLON,
      JSTokenTypes.LBRACE,
      JSTokenTypes.RBRACE,
      JSTokenTypes.LPAR,
      JSTokenTypes.RPAR,
      JSTokenTypes.COLON,
      JSTokenTypes.COLON_COLON,
      JSTokenTypes.ANY_IDENTIFIER,
      JSTokenTypes.LBRACKET,
      JSTokenTypes.RBRACKET,
      JSTokenTypes.DOT_DOT,
      JSTokenTypes.DOT_DOT_DOT),
                   TokenSet.andNot(JSTokenTypes.OPERATIONS, TokenSet.create(
                     JSTokenTypes.IS_KEYWORD,
                     JSTokenTypes.AS_KEYWORD,
                     JSTokenTypes.IN_KEYWORD
                   )));

  /**
   * Covers destructuring element types and destructuring parameter types, matched by class.
   */
  private static TokenSet getDestructuringElementsTokenSet() {
    return TokenSet.forAllMatching(t -> t instanceof JSDestructuringElementElementType ||
                                          t instanceof JSDestructuringParameterElementType);
  }

  /**
   * Joins class-matched expression types with the fixed expression set from JSElementTypes; a type
   * present in both appears once.
   */
  private static TokenSet getExpressionsTokenSet() {
    return TokenSet.orSet(
      TokenSet.forAllMatching(t -> t instanceof JSExpressionElementType),
      JSElementTypes.EXPRESSIONS
    );
  }

  /**
   * Parser whitespace, whitespace inside XML tags, and any JSWhiteSpaceElementType subclass.
   */
  private static TokenSet getWhiteSpacesTokenSet() {
    return TokenSet.orSet(
      JSTokenTypes.PARSER_WHITE_SPACE_TOKENS,
      TokenSet.create(JSTokenTypes.XML_TAG_WHITE_SPACE),
      TokenSet.forAllMatching(t -> t instanceof JSWhiteSpaceElementType)
    );
  }
  
  /**
   * Both plain properties and function properties count as properties.
   */
  private static TokenSet getPropertyTokenSet() {
    return TokenSet.forAllMatching(type -> type instanceof JSPropertyElementType || type instanceof JSFunctionPropertyElementType);
  }

  /**
   * Matches class types by base class. The TypeScript interface and enum types are matched by
   * identity, since they are included without sharing that base.
   */
  private static TokenSet getClassTokenSet() {
    return TokenSet.forAllMatching(
      type -> type instanceof JSClassElementTypeBase ||
              type == JSStubElementTypes.TYPESCRIPT_INTERFACE ||
              type == JSStubElementTypes.TYPESCRIPT_ENUM
    );
  }

  private static TokenSet getCaseClauseTokenSet() {
    return TokenSet.forAllMatching(type -> type instanceof JSCaseClauseElementType);
  }

  /**
   * DESTRUCTURING_PARAMETER is added by identity, in case it does not extend
   * JSParameterElementType.
   */
  private static TokenSet getParametersTokenSet() {
    return TokenSet.orSet(
      TokenSet.forAllMatching(type -> type instanceof JSParameterElementType),
      TokenSet.create(JSStubElementTypes.DESTRUCTURING_PARAMETER)
    );
  }

  /**
   * Reads PARAMETERS, so the PARAMETERS field must be initialized before VARIABLES. Parameters are
   * therefore also counted as variables.
   */
  private static TokenSet getVariablesTokenSet() {
    TokenSet extendedVariables = TokenSet.forAllMatching(type -> type instanceof JSVariableElementType);
    return TokenSet.orSet(extendedVariables, JSElementTypes.BODY_VARIABLES, PARAMETERS);
  }

  private static TokenSet getEqualSignTokenSet() {
    return TokenSet.forAllMatching(type -> type instanceof JSEqualElementType);
  }

  /**
   * A fixed list: plain call arguments, E4X filter query arguments and Nashorn argument lists.
   */
  private static TokenSet getArgumentListTokenSet() {
    return TokenSet.create(
      JSElementTypes.ARGUMENT_LIST,
      JSElementTypes.E4X_FILTER_QUERY_ARGUMENT_LIST,
      NashornJSElementTypes.ARGUMENT_LIST
    );
  }

  /**
   * Composite block statements matched by class, plus the plain block statement.
   */
  private static TokenSet getBlockStatementsTokenSet() {
    return TokenSet.orSet(
      TokenSet.forAllMatching(type -> type instanceof JSCompositeBlockStatementElementType),
      TokenSet.create(JSElementTypes.BLOCK_STATEMENT)
    );
  }

  /**
   * Includes every block statement and the var statements. Import, package and use-namespace
   * directives are listed here too, so they count as statements.
   */
  private static TokenSet getStatementsTokenSet() {
    return TokenSet.orSet(BLOCK_STATEMENTS,
                          TokenSet.create(
                            JSElementTypes.LABELED_STATEMENT,
                            JSElementTypes.EMPTY_STATEMENT,
                            JSElementTypes.IF_STATEMENT,
                            JSElementTypes.CONTINUE_STATEMENT,
                            JSElementTypes.BREAK_STATEMENT,
                            JSElementTypes.WITH_STATEMENT,
                            JSStubElementTypes.RETURN_STATEMENT,
                            JSElementTypes.THROW_STATEMENT,
                            JSElementTypes.TRY_STATEMENT,
                            JSElementTypes.SWITCH_STATEMENT,
                            JSElementTypes.FOR_IN_STATEMENT,
                            JSElementTypes.FOR_STATEMENT,
                            JSElementTypes.WHILE_STATEMENT,
                            JSElementTypes.DOWHILE_STATEMENT,
                            JSElementTypes.EXPRESSION_STATEMENT,
                            JSElementTypes.LET_STATEMENT,
                            JSStubElementTypes.IMPORT_STATEMENT,
                            JSStubElementTypes.PACKAGE_STATEMENT,
                            JSStubElementTypes.USE_NAMESPACE_DIRECTIVE,
                            JSElementTypes.DEBUGGER_STATEMENT,
                            TypeScriptElementTypes.IMPORT_STATEMENT),
                          JSElementTypes.VAR_STATEMENTS
    );
  }
}
