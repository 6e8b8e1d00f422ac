/*
 * Constants for the node types of JavaScript statements and expressions, plus token sets that
 * group them. Several constants are aliases of objects created in JSStubElementTypes or the
 * ECMAScript 6 types, so one object is reachable under both names and an == check against either
 * name matches. Expression kinds are created as JSExpressionElementType, which lets EXPRESSIONS
 * collect them by class instead of by an explicit list.
 */
package com.intellij.lang.javascript;

import com.intellij.lang.javascript.JSElementType;
import com.intellij.lang.javascript.types.*;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

/**
 * The node types of JavaScript statements and expressions.
 */
public interface JSElementTypes {
  /**
   * A plain JSElementType, so EXPRESSIONS leaves argument lists out.
   */
  IElementType ARGUMENT_LIST = new JSElementType("ARGUMENT_LIST");
  IElementType ARRAY_COMPREHENSION = new JSExpressionElementType("ARRAY_COMPREHENSION");
  /**
   * An alias: the same object as the stub type, so comparisons against either constant agree.
   */
  IElementType ARRAY_LITERAL_EXPRESSION = JSStubElementTypes.ARRAY_LITERAL_EXPRESSION;
  IElementType IMPLEMENTS_LIST = JSStubElementTypes.IMPLEMENTS_LIST;
  IElementType BINARY_EXPRESSION = new JSExpressionElementType("BINARY_EXPRESSION");
  IElementType SPREAD_EXPRESSION = JSStubElementTypes.SPREAD_EXPRESSION;
  IElementType BLOCK_STATEMENT = new JSBlockStatementElementType();
  IElementType BREAK_STATEMENT = new JSElementType("BREAK_STATEMENT");
  IElementType CASE_CLAUSE = new JSCaseClauseElementType("CASE_CLAUSE");
  IElementType CATCH_BLOCK = new JSElementType("CATCH_BLOCK");
  IElementType COMMA_EXPRESSION = new JSExpressionElementType("COMMA_EXPRESSION");
  IElementType CONDITIONAL_EXPRESSION = new JSExpressionElementType("CONDITIONAL_EXPRESSION");
  IElementType CONTINUE_STATEMENT = new JSElementType("CONTINUE_STATEMENT");
  IElementType DEBUGGER_STATEMENT = new JSElementType("DEBUGGER_STATEMENT");
  /** The {@code .#} separator of a reference to a private name, as one node of its two tokens. */
  IElementType DOT_SHARP = new JSElementType("DOT_SHARP");
  IElementType DOWHILE_STATEMENT = new JSElementType("DOWHILE_STATEMENT");
  IElementType E4X_FILTER_QUERY_ARGUMENT_LIST = new JSElementType("E4X_FILTER_QUERY_ARGUMENT_LIST");
  IElementType E4X_NAMESPACE_REFERENCE = new JSExpressionElementType("E4X_NAMESPACE_REFERENCE");
  IElementType EMPTY_STATEMENT = new JSElementType("EMPTY_STATEMENT");
  IElementType EXPRESSION_STATEMENT = new JSElementType("EXPRESSION_STATEMENT");
  IElementType FOR_IN_STATEMENT = new JSElementType("FOR_IN_STATEMENT");
  IElementType FOR_STATEMENT = new JSElementType("FOR_STATEMENT");
  IElementType GENERATOR_EXPRESSION = new JSExpressionElementType("GENERATOR_EXPRESSION");
  IElementType GENERIC_SIGNATURE = new JSElementType("GENERIC_SIGNATURE");
  IElementType IF_STATEMENT = new JSElementType("IF_STATEMENT");
  IElementType INDEXED_PROPERTY_ACCESS_EXPRESSION = new JSExpressionElementType("INDEXED_PROPERTY_ACCESS_EXPRESSION");
  IElementType LABELED_STATEMENT = new JSElementType("LABELED_STATEMENT");
  IElementType LET_EXPRESSION = new JSExpressionElementType("LET_EXPRESSION");
  IElementType LET_STATEMENT = new JSElementType("LET_STATEMENT");
  IElementType OUTER_LANGUAGE_ELEMENT_EXPRESSION = new JSExpressionElementType("OUTER_LANGUAGE_ELEMENT_EXPRESSION");
  IElementType PARENTHESIZED_EXPRESSION = new JSExpressionElementType("PARENTHESIZED_EXPRESSION");
  IElementType PIPE_EXPRESSION = new JSExpressionElementType("PIPE_EXPRESSION");
  IElementType POSTFIX_EXPRESSION = new JSExpressionElementType("POSTFIX_EXPRESSION");
  IElementType PREFIX_EXPRESSION = new JSExpressionElementType("PREFIX_EXPRESSION");
  IElementType REFERENCE_EXPRESSION = new JSExpressionElementType("REFERENCE_EXPRESSION");
  IElementType SUPER_EXPRESSION = new JSExpressionElementType("SUPER_EXPRESSION");
  IElementType SWITCH_STATEMENT = new JSElementType("SWITCH_STATEMENT");
  IElementType THIS_EXPRESSION = new JSExpressionElementType("THIS_EXPRESSION");
  IElementType THROW_STATEMENT = new JSElementType("THROW_STATEMENT");
  IElementType TRY_STATEMENT = new JSElementType("TRY_STATEMENT");
  IElementType WHILE_STATEMENT = new JSElementType("WHILE_STATEMENT");
  IElementType WITH_STATEMENT = new JSElementType("WITH_STATEMENT");
  IElementType YIELD_EXPRESSION = new JSExpressionElementType("YIELD_EXPRESSION");

  /**
   * Another alias of a stub type; that type is created as JSExpressionElementType, so EXPRESSIONS
   * includes it.
   */
  IElementType EMPTY_EXPRESSION = JSStubElementTypes.EMPTY_EXPRESSION;
  /** A JSX element, an attribute of its tags, and an expression embedded in braces in one. */
  IElementType JSX_XML_LITERAL_EXPRESSION = new JSExpressionElementType("JSX_XML_LITERAL_EXPRESSION");
  /**
   * The debug name is XML_ATTRIBUTE rather than the constant's name, so toString gives
   * XML_ATTRIBUTE.
   */
  IElementType JSX_XML_ATTRIBUTE = new JSElementType("XML_ATTRIBUTE");
  IElementType JSX_EMBEDDED_EXPRESSION = new JSElementType("JSX_EMBEDDED_EXPRESSION");
  /** The node types of tags in expressions (JSX; the parsers here make no E4X). */
  TokenSet XML_LITERALS = TokenSet.create(JSX_XML_LITERAL_EXPRESSION);
  /**
   * Holds JavaScript's and TypeScript's function declarations; JSRecursiveNodeVisitor sends these
   * to visitFunctionDeclaration.
   */
  TokenSet FUNCTION_DECLARATIONS = TokenSet.create(JSStubElementTypes.FUNCTION_DECLARATION, JSStubElementTypes.TYPESCRIPT_FUNCTION);
  /**
   * Holds JavaScript's declaration, expression and function property, and TypeScript's function
   * expression.
   */
  TokenSet FUNCTIONS = TokenSet.create(JSStubElementTypes.FUNCTION_DECLARATION, JSStubElementTypes.FUNCTION_EXPRESSION,
                                       JSStubElementTypes.FUNCTION_PROPERTY, JSStubElementTypes.TYPESCRIPT_FUNCTION_EXPRESSION);
  /**
   * Function expressions of JavaScript and TypeScript; JSRecursiveNodeVisitor.visit also treats
   * Flow's function expression as one, though that type is not in this set.
   */
  TokenSet FUNCTION_EXPRESSIONS = TokenSet.create(JSStubElementTypes.FUNCTION_EXPRESSION, JSStubElementTypes.TYPESCRIPT_FUNCTION_EXPRESSION);
  TokenSet CLASS_EXPRESSIONS = TokenSet.create(com.intellij.lang.ecmascript6.ES6StubElementTypes.CLASS_EXPRESSION,
                                               JSStubElementTypes.TYPESCRIPT_CLASS_EXPRESSION);
  /** Var, let and const statements, and the statements of a class's fields. */
  TokenSet VAR_STATEMENTS = TokenSet.create(JSStubElementTypes.VAR_STATEMENT, com.intellij.lang.ecmascript6.ES6ElementTypes.FIELD_STATEMENT);
  /** The patterns of destructuring: objects and arrays. */
  TokenSet DESTRUCTURING_CONTAINERS = TokenSet.create(JSStubElementTypes.DESTRUCTURING_OBJECT, JSStubElementTypes.DESTRUCTURING_ARRAY);
  /**
   * Holds only VARIABLE, not ACTIONSCRIPT_VARIABLE.
   */
  TokenSet BODY_VARIABLES = TokenSet.create(JSStubElementTypes.VARIABLE);
  /**
   * These three are created as expression types, so EXPRESSIONS includes them.
   */
  IElementType NOT_NULL_EXPRESSION = new JSExpressionElementType("NOT_NULL_EXPRESSION");
  IElementType TYPE_ASSERTION = new JSExpressionElementType("TYPE_ASSERTION");
  IElementType TYPE_AS_EXPRESSION = new JSExpressionElementType("TYPE_AS_EXPRESSION");
  /**
   * Built by testing the element types registered when this interface is initialised, so an
   * expression type created later elsewhere is not added; SPREAD_EXPRESSION and
   * DEFINITION_EXPRESSION are matched by identity whatever their class, so, for example,
   * ARRAY_LITERAL_EXPRESSION is in the set and ARGUMENT_LIST is not.
   */
  TokenSet EXPRESSIONS = TokenSet.forAllMatching(t -> t instanceof JSExpressionElementType || t == JSStubElementTypes.SPREAD_EXPRESSION ||
                                                      t == JSStubElementTypes.DEFINITION_EXPRESSION);
}
