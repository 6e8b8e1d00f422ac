/*
 * Gathers node types for declarations, classes, functions, parameters and the expressions inside
 * them. Most are created here, each with its own element type class. DOC_COMMENT and ES6_DECORATOR
 * instead reuse objects from JSTokenTypes and ES6StubElementTypes, so each is one object under two
 * names. JSElementTypes aliases several of these in turn, and its EXPRESSIONS set picks up every
 * one created here as JSExpressionElementType.
 */
package com.intellij.lang.javascript;

import com.intellij.lang.javascript.JSElementType;
import com.intellij.lang.javascript.types.*;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

/**
 * The node types of JavaScript whose elements the index keeps (declarations and the expressions they hold).
 */
public interface JSStubElementTypes {
  /**
   * ACTION_SCRIPT_ATTRIBUTE_LIST and ATTRIBUTE_LIST are distinct types that
   * JSRecursiveNodeVisitor.visit sends to the same visitAttributeList hook.
   */
  IElementType ACTION_SCRIPT_ATTRIBUTE_LIST = new ActionScriptAttributeListElementType();
  IElementType ACTIONSCRIPT_VARIABLE = new com.intellij.lang.actionscript.types.ActionScriptVariableElementType();
  /**
   * Created here as an expression type; JSElementTypes.ARRAY_LITERAL_EXPRESSION is the same
   * object.
   */
  IElementType ARRAY_LITERAL_EXPRESSION = new JSExpressionElementType("ARRAY_LITERAL_EXPRESSION");
  IElementType ASSIGNMENT_EXPRESSION = new JSExpressionElementType("ASSIGNMENT_EXPRESSION");
  IElementType ATTRIBUTE = new JSElementType("ATTRIBUTE");
  IElementType ATTRIBUTE_LIST = new com.intellij.lang.javascript.types.JSAttributeListElementType();
  IElementType CALL_EXPRESSION = new JSExpressionElementType("CALL_EXPRESSION");
  /**
   * CLASS, TYPESCRIPT_ENUM and TYPESCRIPT_INTERFACE share the JSClassElementTypeBase class and
   * differ only by debug name.
   */
  IElementType CLASS = new JSClassElementTypeBase("CLASS");
  /**
   * Matched by identity in JSElementTypes.EXPRESSIONS whatever its class.
   */
  IElementType DEFINITION_EXPRESSION = new JSDefinitionExpressionElementType("DEFINITION_EXPRESSION");
  /** Doc comments are kept with the declarations they document: the same node type as the token set names. */
  IElementType DOC_COMMENT = JSTokenTypes.DOC_COMMENT;
  IElementType DESTRUCTURING_ARRAY = new JSElementType("DESTRUCTURING_ARRAY");
  IElementType DESTRUCTURING_ELEMENT = new JSDestructuringElementElementType("DESTRUCTURING_ELEMENT");
  IElementType DESTRUCTURING_OBJECT = new JSElementType("DESTRUCTURING_OBJECT");
  IElementType DESTRUCTURING_PARAMETER = new JSDestructuringParameterElementType("DESTRUCTURING_PARAMETER");
  IElementType DESTRUCTURING_PROPERTY = new JSElementType("DESTRUCTURING_PROPERTY");
  IElementType DESTRUCTURING_SHORTHANDED_PROPERTY = new JSElementType("DESTRUCTURING_SHORTHANDED_PROPERTY");
  IElementType EMBEDDED_EXPRESSION = new JSExpressionElementType("EMBEDDED_EXPRESSION");
  /**
   * Aliased as JSElementTypes.EMPTY_EXPRESSION.
   */
  IElementType EMPTY_EXPRESSION = new JSExpressionElementType("EMPTY_EXPRESSION");
  IElementType ES6_EXTENDS_LIST = new JSElementType("ES6_EXTENDS_LIST");
  IElementType EXTENDS_LIST_MEMBER = new JSElementType("EXTENDS_LIST_MEMBER");
  /**
   * FORMAL_PARAMETER and REST_PARAMETER share JSParameterElementType and differ only by debug
   * name.
   */
  IElementType FORMAL_PARAMETER = new JSParameterElementType("FORMAL_PARAMETER");
  IElementType REST_PARAMETER = new JSParameterElementType("REST_PARAMETER");
  /**
   * Built by a factory method rather than a constructor, as TYPESCRIPT_FUNCTION is; both are in
   * JSElementTypes.FUNCTION_DECLARATIONS.
   */
  IElementType FUNCTION_DECLARATION = TypeScriptNodeStubElementType.function("FUNCTION_DECLARATION");
  IElementType FUNCTION_EXPRESSION = new JSExpressionElementType("FUNCTION_EXPRESSION");
  /**
   * FUNCTION_PROPERTY and TYPESCRIPT_FUNCTION_PROPERTY both use JSFunctionPropertyElementType, and
   * JSRecursiveNodeVisitor sends each to visitFunctionProperty.
   */
  IElementType FUNCTION_PROPERTY = new JSFunctionPropertyElementType("FUNCTION_PROPERTY");
  IElementType IMPLEMENTS_LIST = new JSElementType("IMPLEMENTS_LIST");
  IElementType IMPORT_STATEMENT = new JSElementType("IMPORT_STATEMENT");
  IElementType INCLUDE_DIRECTIVE = new JSElementType("INCLUDE_DIRECTIVE");
  IElementType LITERAL_EXPRESSION = new JSExpressionElementType("LITERAL_EXPRESSION");
  IElementType NAMESPACE_DECLARATION = new JSElementType("NAMESPACE_DECLARATION");
  IElementType NEW_EXPRESSION = new JSExpressionElementType("NEW_EXPRESSION");
  IElementType OBJECT_LITERAL_EXPRESSION = new JSExpressionElementType("OBJECT_LITERAL_EXPRESSION");
  IElementType PACKAGE_STATEMENT = new JSElementType("PACKAGE_STATEMENT");
  IElementType PARAMETER_LIST = new JSElementType("PARAMETER_LIST");
  IElementType PROPERTY = new JSPropertyElementType("PROPERTY");
  IElementType RETURN_STATEMENT = new JSElementType("RETURN_STATEMENT");
  /**
   * The generic arguments name the stub and element classes; the constructor gets the element's
   * constructor and, twice, the stub class's constructor, each reference taking the overload that
   * fits its parameter's functional type. It is aliased as JSElementTypes.SPREAD_EXPRESSION and
   * added to EXPRESSIONS by identity.
   */
  IElementType SPREAD_EXPRESSION = new TypeScriptNodeStubElementType<com.intellij.lang.javascript.psi.stubs.impl.JSSpreadExpressionStubImpl, com.intellij.lang.javascript.psi.impl.JSSpreadExpressionImpl>("SPREAD_EXPRESSION", com.intellij.lang.javascript.psi.impl.JSSpreadExpressionImpl::new,
    com.intellij.lang.javascript.psi.stubs.impl.JSSpreadExpressionStubImpl::new, com.intellij.lang.javascript.psi.stubs.impl.JSSpreadExpressionStubImpl::new);
  IElementType STRING_TEMPLATE_EXPRESSION = new JSStringTemplateExpressionElementType("STRING_TEMPLATE_EXPRESSION");
  IElementType TYPESCRIPT_ENUM = new JSClassElementTypeBase("TYPESCRIPT_ENUM");
  IElementType TYPESCRIPT_INTERFACE = new JSClassElementTypeBase("TYPESCRIPT_INTERFACE");
  IElementType TYPESCRIPT_MODULE = new TypeScriptModuleElementType("TYPESCRIPT_MODULE");
  IElementType TYPESCRIPT_TYPE_ALIAS = new JSElementType("TYPESCRIPT_TYPE_ALIAS");
  IElementType USE_NAMESPACE_DIRECTIVE = new JSElementType("USE_NAMESPACE_DIRECTIVE");
  /**
   * The plain variable type; JSElementTypes.BODY_VARIABLES holds only this one, not
   * ACTIONSCRIPT_VARIABLE.
   */
  IElementType VARIABLE = new JSVariableElementType("VARIABLE");
  IElementType VAR_STATEMENT = new JSElementType("VAR_STATEMENT");
  IElementType CALL_SIGNATURE = new JSElementType("CALL_SIGNATURE");
  IElementType DEFAULT_EXTENDS_LIST = new JSElementType("DEFAULT_EXTENDS_LIST");
  IElementType FUNCTION_SIGNATURE = new JSElementType("FUNCTION_SIGNATURE");
  /**
   * TYPESCRIPT_CLASS and TYPESCRIPT_CLASS_EXPRESSION share TypeScriptClassElementType; only the
   * expression one is in JSElementTypes.CLASS_EXPRESSIONS.
   */
  IElementType TYPESCRIPT_CLASS = new TypeScriptClassElementType("TYPESCRIPT_CLASS");
  IElementType TYPESCRIPT_CLASS_EXPRESSION = new TypeScriptClassElementType("TYPESCRIPT_CLASS_EXPRESSION");
  IElementType TYPESCRIPT_FUNCTION = TypeScriptNodeStubElementType.function("TYPESCRIPT_FUNCTION");
  /**
   * Listed in JSElementTypes.FUNCTION_EXPRESSIONS and FUNCTIONS.
   */
  IElementType TYPESCRIPT_FUNCTION_EXPRESSION = new JSExpressionElementType("TYPESCRIPT_FUNCTION_EXPRESSION");
  IElementType TYPESCRIPT_FUNCTION_PROPERTY = new JSFunctionPropertyElementType("TYPESCRIPT_FUNCTION_PROPERTY");
  IElementType TYPESCRIPT_NEW_EXPRESSION = new JSExpressionElementType("TYPESCRIPT_NEW_EXPRESSION");
  /** The same node type as ECMAScript 6's decorator (one type under both names). */
  IElementType ES6_DECORATOR = com.intellij.lang.ecmascript6.ES6StubElementTypes.ES6_DECORATOR;
}
