/*
 * Ties the JavaScript lexer, parser, file and PSI classes into the platform's ParserDefinition.
 * getDialectOptionHolder gives the ECMAScript 6 options that both createLexer and createJSParser
 * pass on, so a subclass that overrides it changes lexing and parsing together. createParser runs
 * a fresh ES6Parser for each parse, and the platform then asks createElement for each composite
 * node, which picks the implementation class by the node's element type through a long chain of
 * identity tests and five helper methods that each return null when the type is not theirs.
 * createFile builds the JSFileImpl over the view's language.
 */
package com.intellij.lang.javascript;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.ecmascript6.parsing.ES6Parser;
import com.intellij.lang.javascript.parsing.JavaScriptParser;
import com.intellij.lang.javascript.psi.impl.JSArrayLiteralExpressionImpl;
import com.intellij.lang.javascript.psi.impl.JSBinaryExpressionImpl;
import com.intellij.lang.javascript.psi.impl.JSCallExpressionImpl;
import com.intellij.lang.javascript.psi.impl.JSParenthesizedExpressionImpl;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;
import com.intellij.lang.javascript.psi.impl.JSExpressionImpl;
import com.intellij.lang.javascript.psi.impl.JSFileImpl;
import com.intellij.lang.javascript.psi.impl.JSFunctionExpressionImpl;
import com.intellij.lang.javascript.psi.impl.JSFunctionImpl;
import com.intellij.lang.javascript.psi.impl.JSLiteralExpressionImpl;
import com.intellij.lang.javascript.psi.impl.JSObjectLiteralExpressionImpl;
import com.intellij.lang.javascript.psi.impl.JSPropertyImpl;
import com.intellij.lang.javascript.psi.impl.JSPrefixExpressionImpl;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptFieldImpl;
import com.intellij.lang.typescript.TypeScriptStubElementTypes;
import com.intellij.lang.javascript.psi.impl.JSReferenceExpressionImpl;
import com.intellij.lang.javascript.psi.impl.JSVarStatementImpl;
import com.intellij.lang.javascript.psi.impl.JSVariableImpl;
import com.intellij.lang.javascript.psi.impl.JSParameterImpl;
import com.intellij.lang.javascript.psi.impl.JSParameterListImpl;
import com.intellij.lang.ecmascript6.ES6StubElementTypes;
import com.intellij.lang.ecmascript6.psi.impl.ES6ClassExpressionImpl;
import com.intellij.lang.ecmascript6.psi.impl.ES6ClassImpl;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptClassExpressionImpl;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptClassImpl;
import com.intellij.lang.javascript.types.JSExpressionElementType;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

/**
 * JavaScript's lexer, parser and file: ECMAScript 6 and later.
 */
public class JavascriptParserDefinition implements ParserDefinition {
  /**
   * The options that the lexer and parser factories here read; this class gives ECMAScript 6, and
   * a subclass returning other options gets a matching lexer and parser without overriding either
   * method.
   */
  public DialectOptionHolder getDialectOptionHolder() {
    return DialectOptionHolder.ECMA_6;
  }

  /**
   * Built anew for each builder; the wildcard return type lets a subclass return another
   * JavaScriptParser, which createParser then drives the same way.
   */
  public JavaScriptParser<?, ?, ?, ?> createJSParser(PsiBuilder builder) {
    return new ES6Parser<>(getDialectOptionHolder(), builder);
  }

  @Override
  public Lexer createLexer(Project project) {
    // The lexer is given the same options object that createJSParser passes to the parser.
    return new JSFlexAdapter(getDialectOptionHolder());
  }

  @Override
  public PsiParser createParser(Project project) {
    // Each parse makes its own parser over the given builder, and the result is whatever tree the
    // builder holds once parseJS(root) has returned, so parsing has to finish before getTreeBuilt
    // is called.
    return (root, builder) -> {
      createJSParser(builder).parseJS(root);
      return builder.getTreeBuilt();
    };
  }

  @Override
  public IFileElementType getFileNodeType() {
    // The file node's type, whose language createFile falls back to when the view's base language
    // is not a JS dialect.
    return JSFileElementTypes.FILE;
  }

  @Override
  public TokenSet getWhitespaceTokens() {
    // A new set holding only WHITE_SPACE, so the builder skips it between tokens, while
    // XML_TAG_WHITE_SPACE, which JSTokenTypes.PARSER_WHITE_SPACE_TOKENS also counts, reaches the
    // parser as an ordinary token.
    return TokenSet.create(JSTokenTypes.WHITE_SPACE);
  }

  @Override
  public TokenSet getCommentTokens() {
    // The builder skips these like whitespace and keeps them in the tree; XML_STYLE_COMMENT is not
    // in the set.
    return JSTokenTypes.COMMENTS;
  }

  @Override
  public TokenSet getStringLiteralElements() {
    // Both quote kinds of string token are reported; the string and template part tokens are not.
    return JSTokenTypes.STRING_LITERALS;
  }

  @Override
  public PsiElement createElement(ASTNode node) {
    // Every branch below compares the element type by identity, except the two instanceof tests,
    // which match any type of the given class; the first branch that accepts a type wins, so order
    // matters only against those two tests.
    IElementType type = node.getElementType();
    // The JSX literal is the only element here built from its type rather than from its node.
    if (type == JSElementTypes.JSX_XML_LITERAL_EXPRESSION) {
      // a tag element stands in its node's place, as the builder's own composite elements do
      var tag = new com.intellij.lang.javascript.psi.ecma6.impl.JSXXmlLiteralExpressionImpl(type);
      tag.setTreePlace(node);
      return tag;
    }
    if (type == JSElementTypes.JSX_XML_ATTRIBUTE) return new com.intellij.lang.javascript.psi.e4x.impl.JSXmlAttributeImpl(node);
    if (type == JSElementTypes.BINARY_EXPRESSION) return new JSBinaryExpressionImpl(node);
    if (type == JSElementTypes.COMMA_EXPRESSION) return new com.intellij.lang.javascript.psi.impl.JSCommaExpressionImpl(node);
    if (type == JSStubElementTypes.ASSIGNMENT_EXPRESSION) return new com.intellij.lang.javascript.psi.impl.JSAssignmentExpressionImpl(node);
    if (type == JSElementTypes.ARGUMENT_LIST) return new com.intellij.lang.javascript.psi.impl.JSArgumentListImpl(node);
    if (type == JSElementTypes.REFERENCE_EXPRESSION) return new JSReferenceExpressionImpl(node);
    if (type == JSElementTypes.ARRAY_LITERAL_EXPRESSION) return new JSArrayLiteralExpressionImpl(node);
    if (type == JSStubElementTypes.CALL_EXPRESSION) return new JSCallExpressionImpl(node);
    // Plain and TypeScript new expressions share one class, as do the function expression,
    // declaration and property pairs below; the node keeps its own type, so the two forms can
    // still be told apart by node.getElementType().
    if (type == JSStubElementTypes.NEW_EXPRESSION || type == JSStubElementTypes.TYPESCRIPT_NEW_EXPRESSION) {
      return new com.intellij.lang.javascript.psi.impl.JSNewExpressionImpl(node);
    }
    if (type == JSElementTypes.PARENTHESIZED_EXPRESSION) return new JSParenthesizedExpressionImpl(node);
    if (type == JSStubElementTypes.FUNCTION_EXPRESSION || type == JSStubElementTypes.TYPESCRIPT_FUNCTION_EXPRESSION) {
      return new JSFunctionExpressionImpl(node);
    }
    if (type == JSStubElementTypes.FUNCTION_DECLARATION || type == JSStubElementTypes.TYPESCRIPT_FUNCTION) return new JSFunctionImpl(node);
    if (type == JSStubElementTypes.FUNCTION_PROPERTY || type == JSStubElementTypes.TYPESCRIPT_FUNCTION_PROPERTY) {
      return new com.intellij.lang.javascript.psi.impl.JSFunctionPropertyImpl<>(node);
    }
    if (type == JSElementTypes.PREFIX_EXPRESSION) return new JSPrefixExpressionImpl(node);
    if (type == JSElementTypes.YIELD_EXPRESSION) return new com.intellij.lang.javascript.psi.impl.JSYieldExpressionImpl(node);
    if (type == JSElementTypes.CONDITIONAL_EXPRESSION) return new com.intellij.lang.javascript.psi.impl.JSConditionalExpressionImpl(node);
    // Single types and type argument lists are built here, ahead of createWrittenType, but since
    // every test is by identity their place in the chain does not change the result.
    if (type == TypeScriptStubElementTypes.SINGLE_TYPE) return new com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptSingleTypeImpl(node);
    if (type == TypeScriptStubElementTypes.TYPE_ARGUMENT_LIST) {
      return new com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptTypeArgumentListImpl(node);
    }
    if (type == JSStubElementTypes.ATTRIBUTE_LIST) return new com.intellij.lang.javascript.psi.impl.JSAttributeListImpl(node);
    // Types written in TypeScript code go to createWrittenType; a non-null result ends the search,
    // and null lets the chain go on to the type parameter tests.
    PsiElement written = createWrittenType(node, type);
    if (written != null) return written;
    if (type == TypeScriptStubElementTypes.TYPE_PARAMETER_LIST) {
      return new com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptTypeParameterListImpl(node);
    }
    if (type == TypeScriptStubElementTypes.TYPE_PARAMETER) return new com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptTypeParameterImpl(node);
    if (type == TypeScriptStubElementTypes.TYPE_PARAMETER_CONSTRAINT) {
      return new com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptTypeParameterConstraintImpl(node);
    }
    if (type == TypeScriptStubElementTypes.TYPE_PARAMETER_DEFAULT) {
      return new com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptTypeParameterDefaultImpl(node);
    }
    if (type == TypeScriptStubElementTypes.UNION_OR_INTERSECTION_TYPE) {
      return new com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptUnionOrIntersectionTypeImpl(node);
    }
    if (type == JSElementTypes.IF_STATEMENT) return new com.intellij.lang.javascript.psi.impl.JSIfStatementImpl(node);
    if (type == JSStubElementTypes.TYPESCRIPT_TYPE_ALIAS) return new com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptTypeAliasImpl(node);
    // Object types, interfaces and their members come next, then statements; each helper returns
    // null for a type it does not know, so the search goes on below.
    PsiElement objectType = createObjectTypeOrMember(node, type);
    if (objectType != null) return objectType;
    PsiElement statement = createStatement(node, type);
    if (statement != null) return statement;
    if (type == JSStubElementTypes.DEFINITION_EXPRESSION) return new com.intellij.lang.javascript.psi.impl.JSDefinitionExpressionImpl(node);
    if (type == JSElementTypes.POSTFIX_EXPRESSION) return new com.intellij.lang.javascript.psi.impl.JSPostfixExpressionImpl(node);
    if (type == JSElementTypes.INDEXED_PROPERTY_ACCESS_EXPRESSION) {
      return new com.intellij.lang.javascript.psi.impl.JSIndexedPropertyAccessExpressionImpl(node);
    }
    if (type == JSStubElementTypes.LITERAL_EXPRESSION) return new JSLiteralExpressionImpl(node);
    if (type == JSStubElementTypes.OBJECT_LITERAL_EXPRESSION) return new JSObjectLiteralExpressionImpl(node);
    // Any instance of JSPropertyElementType gets JSPropertyImpl, whatever its exact type; a
    // property type that needs another class has to be tested above this line, or it never reaches
    // its own branch.
    if (type instanceof com.intellij.lang.javascript.types.JSPropertyElementType) return new JSPropertyImpl(node);
    if (type == TypeScriptStubElementTypes.TYPESCRIPT_FIELD) return new TypeScriptFieldImpl(node);
    if (type == JSStubElementTypes.TYPESCRIPT_ENUM) return new com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptEnumImpl(node);
    if (type == TypeScriptStubElementTypes.TYPESCRIPT_ENUM_FIELD) {
      return new com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptEnumFieldImpl(node);
    }
    if (type == com.intellij.lang.ecmascript6.ES6ElementTypes.FIELD_STATEMENT) return new com.intellij.lang.ecmascript6.psi.impl.ES6FieldStatementImpl(node);
    if (type == com.intellij.lang.ecmascript6.ES6ElementTypes.FIELD) return new com.intellij.lang.ecmascript6.psi.impl.ES6FieldImpl(node);
    // Computed names, such as [key] in a class or object literal, get their own class.
    if (type == ES6StubElementTypes.COMPUTED_NAME) return new com.intellij.lang.ecmascript6.psi.impl.ES6ComputedNameImpl(node);
    if (type == JSStubElementTypes.VAR_STATEMENT) return new JSVarStatementImpl(node);
    // VARIABLE and TYPESCRIPT_VARIABLE share JSVariableImpl, and plain, rest and TypeScript
    // parameters share JSParameterImpl below.
    if (type == JSStubElementTypes.VARIABLE || type == TypeScriptStubElementTypes.TYPESCRIPT_VARIABLE) return new JSVariableImpl(node);
    if (type == JSStubElementTypes.FORMAL_PARAMETER || type == JSStubElementTypes.REST_PARAMETER ||
        type == TypeScriptStubElementTypes.TYPESCRIPT_PARAMETER) {
      return new JSParameterImpl(node);
    }
    if (type == JSStubElementTypes.PARAMETER_LIST || type == TypeScriptStubElementTypes.TYPESCRIPT_PARAMETER_LIST) {
      return new JSParameterListImpl(node);
    }
    // ES6, TypeScript and Flow each have their own class for class declarations and for class
    // expressions, unlike the shared function and variable classes above.
    if (type == ES6StubElementTypes.CLASS) return new ES6ClassImpl(node);
    if (type == ES6StubElementTypes.CLASS_EXPRESSION) return new ES6ClassExpressionImpl(node);
    if (type == JSStubElementTypes.TYPESCRIPT_CLASS) return new TypeScriptClassImpl(node);
    if (type == JSStubElementTypes.TYPESCRIPT_CLASS_EXPRESSION) return new TypeScriptClassExpressionImpl(node);
    if (type == com.intellij.lang.javascript.flow.FlowJSElementTypes.FLOW_JS_CLASS) return new com.intellij.lang.javascript.flow.psi.impl.FlowJSClassImpl(node);
    if (type == com.intellij.lang.javascript.flow.FlowJSElementTypes.FLOW_JS_CLASS_EXPRESSION) {
      return new com.intellij.lang.javascript.flow.psi.impl.FlowJSClassExpressionImpl(node);
    }
    // Destructuring nodes come from createDestructuring; its null result lets the search go on to
    // templates and spread.
    PsiElement destructuring = createDestructuring(node, type);
    if (destructuring != null) return destructuring;
    // Template strings and tagged templates come next; the tagged form's type is from
    // ES6ElementTypes rather than a stub type holder.
    if (type == JSStubElementTypes.STRING_TEMPLATE_EXPRESSION) return new com.intellij.lang.javascript.psi.ecma6.impl.JSStringTemplateExpressionImpl(node);
    if (type == com.intellij.lang.ecmascript6.ES6ElementTypes.TAGGED_TEMPLATE_EXPRESSION) {
      return new com.intellij.lang.javascript.psi.ecma6.impl.ES6TaggedTemplateExpressionImpl(node);
    }
    if (type == JSStubElementTypes.SPREAD_EXPRESSION) return new com.intellij.lang.javascript.psi.impl.JSSpreadExpressionImpl(node);
    // The catch-all for expression node types: any JSExpressionElementType with no branch above
    // becomes a generic expression, so a new expression type still gets an expression element
    // until it is given a class of its own.
    if (type instanceof JSExpressionElementType) return new JSExpressionImpl(node);
    // Every other type, for example one the parser starts to emit with no branch here, falls back
    // to the plain element, so createElement never returns null.
    return new JSElementImpl(node);
  }

  /** The built implementation of a destructuring pattern's node (a parameter, an element, an object or array pattern, a property), or null. */
  private static PsiElement createDestructuring(ASTNode node, IElementType type) {
    if (type == JSStubElementTypes.DESTRUCTURING_PARAMETER) return new com.intellij.lang.javascript.psi.impl.JSDestructuringParameterImpl(node);
    if (type == JSStubElementTypes.DESTRUCTURING_ELEMENT) return new com.intellij.lang.javascript.psi.impl.JSDestructuringElementImpl<>(node);
    if (type == JSStubElementTypes.DESTRUCTURING_OBJECT) return new com.intellij.lang.javascript.psi.impl.JSDestructuringObjectImpl(node);
    if (type == JSStubElementTypes.DESTRUCTURING_ARRAY) return new com.intellij.lang.javascript.psi.impl.JSDestructuringArrayImpl(node);
    if (type == JSStubElementTypes.DESTRUCTURING_PROPERTY) return new com.intellij.lang.javascript.psi.impl.JSDestructuringPropertyImpl(node);
    if (type == JSStubElementTypes.DESTRUCTURING_SHORTHANDED_PROPERTY) {
      return new com.intellij.lang.javascript.psi.impl.JSDestructuringShorthandedPropertyImpl(node);
    }
    // Null tells createElement this is not a destructuring type, and it goes on to the template
    // tests.
    return null;
  }

  /** The built implementation of a TypeScript type written in the code (arrays, literals, operators, indexed access), or null. */
  private static PsiElement createWrittenType(ASTNode node, IElementType type) {
    if (type == TypeScriptStubElementTypes.ARRAY_TYPE) return new com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptArrayTypeImpl(node);
    if (type == TypeScriptStubElementTypes.THIS_TYPE) return new com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptThisTypeImpl(node);
    if (type == TypeScriptStubElementTypes.TUPLE_TYPE) return new com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptTupleTypeImpl(node);
    if (type == TypeScriptStubElementTypes.TYPEOF_TYPE) return new com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptTypeofTypeImpl(node);
    if (type == TypeScriptStubElementTypes.TUPLE_MEMBER_ELEMENT) {
      return new com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptTupleMemberImpl(node);
    }
    if (type == TypeScriptStubElementTypes.STRING_LITERAL_TYPE) {
      return new com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptStringLiteralTypeImpl(node);
    }
    if (type == TypeScriptStubElementTypes.NUMBER_LITERAL_TYPE) {
      return new com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptNumberLiteralTypeImpl(node);
    }
    if (type == TypeScriptStubElementTypes.BOOLEAN_LITERAL_TYPE) {
      return new com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptBooleanLiteralTypeImpl(node);
    }
    // TYPE_OPERATOR_TYPE comes from TypeScriptElementTypes, not TypeScriptStubElementTypes like
    // its neighbours.
    if (type == com.intellij.lang.typescript.TypeScriptElementTypes.TYPE_OPERATOR_TYPE) {
      return new com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptTypeOperatorTypeImpl(node);
    }
    if (type == TypeScriptStubElementTypes.INDEXED_ACCESS_TYPE) {
      return new com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptIndexedAccessTypeImpl(node);
    }
    if (type == TypeScriptStubElementTypes.TEMPLATE_LITERAL_TYPE) {
      return new com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptTemplateLiteralTypeImpl(node);
    }
    if (type == TypeScriptStubElementTypes.TYPE_PREDICATE) return new com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptTypePredicateImpl(node);
    if (type == TypeScriptStubElementTypes.CONDITIONAL_TYPE) return new com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptConditionalTypeImpl(node);
    if (type == TypeScriptStubElementTypes.INFER_TYPE) return new com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptInferTypeImpl(node);
    if (type == TypeScriptStubElementTypes.MAPPED_TYPE) return new com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptMappedTypeImpl(node);
    if (type == TypeScriptStubElementTypes.MAPPED_TYPE_PARAMETER) {
      return new com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptMappedTypeParameterImpl(node);
    }
    if (type == TypeScriptStubElementTypes.AWAITED_TYPE) return new com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptAwaitedTypeImpl(node);
    // The export assignment and Flow's maybe type are built in this helper too, not among the
    // statements or the Flow class branches.
    if (type == TypeScriptStubElementTypes.EXPORT_ASSIGNMENT) {
      return new com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptExportAssignmentImpl(node);
    }
    if (type == com.intellij.lang.javascript.flow.FlowJSElementTypes.MAYBE_TYPE) return new com.intellij.lang.javascript.flow.psi.impl.FlowJSMaybeTypeImpl(node);
    if (type == TypeScriptStubElementTypes.CONST_TYPE) return new com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptConstTypeImpl(node);
    // Null sends createElement on to its type parameter tests.
    return null;
  }

  /** The built implementation of a statement node (and of a case clause or catch block), or null. */
  private static PsiElement createStatement(ASTNode node, IElementType type) {
    // Statement classes come first, then import and export through createImportOrExport; empty and
    // debugger statements are last and share the generic JSStatementImpl.
    if (type == JSElementTypes.EXPRESSION_STATEMENT) return new com.intellij.lang.javascript.psi.impl.JSExpressionStatementImpl(node);
    if (type == JSStubElementTypes.RETURN_STATEMENT) return new com.intellij.lang.javascript.psi.impl.JSReturnStatementImpl(node);
    if (type == JSElementTypes.THROW_STATEMENT) return new com.intellij.lang.javascript.psi.impl.JSThrowStatementImpl(node);
    if (type == JSElementTypes.FOR_STATEMENT) return new com.intellij.lang.javascript.psi.impl.JSForStatementImpl(node);
    if (type == JSElementTypes.FOR_IN_STATEMENT) return new com.intellij.lang.javascript.psi.impl.JSForInStatementImpl(node);
    if (type == JSElementTypes.WHILE_STATEMENT) return new com.intellij.lang.javascript.psi.impl.JSWhileStatementImpl(node);
    if (type == JSElementTypes.DOWHILE_STATEMENT) return new com.intellij.lang.javascript.psi.impl.JSDoWhileStatementImpl(node);
    if (type == JSElementTypes.BREAK_STATEMENT) return new com.intellij.lang.javascript.psi.impl.JSBreakStatementImpl(node);
    if (type == JSElementTypes.CONTINUE_STATEMENT) return new com.intellij.lang.javascript.psi.impl.JSContinueStatementImpl(node);
    if (type == JSElementTypes.LABELED_STATEMENT) return new com.intellij.lang.javascript.psi.impl.JSLabeledStatementImpl(node);
    if (type == JSElementTypes.SWITCH_STATEMENT) return new com.intellij.lang.javascript.psi.impl.JSSwitchStatementImpl(node);
    if (type == JSElementTypes.CASE_CLAUSE) return new com.intellij.lang.javascript.psi.impl.JSCaseClauseImpl(node);
    if (type == JSElementTypes.TRY_STATEMENT) return new com.intellij.lang.javascript.psi.impl.JSTryStatementImpl(node);
    if (type == JSElementTypes.CATCH_BLOCK) return new com.intellij.lang.javascript.psi.impl.JSCatchBlockImpl(node);
    if (type == ES6StubElementTypes.EXPORT_DEFAULT_ASSIGNMENT) {
      return new com.intellij.lang.ecmascript6.psi.impl.ES6ExportDefaultAssignmentImpl(node);
    }
    // Import and export nodes are checked from inside this helper, so they are reached only when
    // createElement calls createStatement.
    PsiElement moduleElement = createImportOrExport(node, type);
    if (moduleElement != null) return moduleElement;
    if (type == JSElementTypes.EMPTY_STATEMENT || type == JSElementTypes.DEBUGGER_STATEMENT) {
      return new com.intellij.lang.javascript.psi.impl.JSStatementImpl(node);
    }
    // Null means neither a statement nor an import or export node, and createElement goes on to
    // definition expressions.
    return null;
  }

  /** The built implementation of an interface, an object type or one of their members, a class's reference lists, {@code this} and {@code super}, or null. */
  private static PsiElement createObjectTypeOrMember(ASTNode node, IElementType type) {
    // Besides object types this helper also returns the class reference lists, modules, entity
    // names and the this and super expressions.
    if (type == JSStubElementTypes.TYPESCRIPT_INTERFACE) return new com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptInterfaceImpl(node);
    if (type == TypeScriptStubElementTypes.OBJECT_TYPE) return new com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptObjectTypeImpl(node);
    if (type == TypeScriptStubElementTypes.PROPERTY_SIGNATURE) {
      return new com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptPropertySignatureImpl(node);
    }
    if (type == JSStubElementTypes.FUNCTION_SIGNATURE) return new com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptFunctionSignatureImpl(node);
    if (type == com.intellij.lang.javascript.flow.FlowJSElementTypes.FUNCTION_SIGNATURE) return new com.intellij.lang.javascript.flow.psi.impl.FlowJSFunctionSignatureImpl(node);
    if (type == JSStubElementTypes.CALL_SIGNATURE) return new com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptCallSignatureImpl(node);
    if (type == TypeScriptStubElementTypes.FUNCTION_TYPE) return new com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptFunctionTypeImpl(node);
    if (type == TypeScriptStubElementTypes.INDEX_SIGNATURE) return new com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptIndexSignatureImpl(node);
    // The ES6 extends list, the default extends list and the implements list all share
    // ES6ReferenceListImpl.
    if (type == JSStubElementTypes.ES6_EXTENDS_LIST || type == JSStubElementTypes.IMPLEMENTS_LIST || type == JSStubElementTypes.DEFAULT_EXTENDS_LIST) {
      return new com.intellij.lang.javascript.psi.ecma6.impl.ES6ReferenceListImpl(node);
    }
    if (type == JSStubElementTypes.TYPESCRIPT_MODULE) return new com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptModuleImpl(node);
    if (type == TypeScriptStubElementTypes.IMPLICIT_MODULE) return new com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptImplicitModuleImpl(node);
    if (type == TypeScriptStubElementTypes.ENTITY_NAME) return new com.intellij.lang.typescript.psi.impl.TypeScriptEntityNameImpl(node);
    if (type == com.intellij.lang.typescript.TypeScriptElementTypes.NAMED_GENERIC_ARGUMENT_TYPE) {
      return new com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptNamedGenericArgumentTypeImpl(node);
    }
    if (type == TypeScriptStubElementTypes.TYPESCRIPT_GLOBAL_MODULE_EXPORT) {
      return new com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptGlobalModuleExportDeclarationImpl(node);
    }
    if (type == JSStubElementTypes.EXTENDS_LIST_MEMBER) return new com.intellij.lang.javascript.psi.ecma6.impl.JSReferenceListMemberImpl(node);
    // this and super are built here rather than among the other expressions; the super class comes
    // from the ecmal4 package.
    if (type == JSElementTypes.THIS_EXPRESSION) return new com.intellij.lang.javascript.psi.impl.JSThisExpressionImpl(node);
    if (type == JSElementTypes.SUPER_EXPRESSION) return new com.intellij.lang.javascript.psi.ecmal4.impl.JSSuperExpressionImpl(node);
    // Null sends createElement on to createStatement.
    return null;
  }

  /** The built implementation of a node of an ES6 import or export (the statement, its bindings, braces, specifiers and module), or null. */
  private static PsiElement createImportOrExport(ASTNode node, IElementType type) {
    // Each ES6 import and export node has its own class; the TypeScript import statement and
    // external module reference below are the only non-ES6 ones.
    if (type == ES6StubElementTypes.IMPORT_DECLARATION) return new com.intellij.lang.ecmascript6.psi.impl.ES6ImportDeclarationImpl(node);
    if (type == ES6StubElementTypes.IMPORTED_BINDING) return new com.intellij.lang.ecmascript6.psi.impl.ES6ImportedBindingImpl(node);
    if (type == ES6StubElementTypes.NAMED_IMPORTS) return new com.intellij.lang.ecmascript6.psi.impl.ES6NamedImportsImpl(node);
    if (type == ES6StubElementTypes.IMPORT_SPECIFIER) return new com.intellij.lang.ecmascript6.psi.impl.ES6ImportSpecifierImpl(node);
    if (type == ES6StubElementTypes.IMPORT_SPECIFIER_ALIAS) return new com.intellij.lang.ecmascript6.psi.impl.ES6ImportSpecifierAliasImpl(node);
    if (type == ES6StubElementTypes.FROM_CLAUSE) return new com.intellij.lang.ecmascript6.psi.impl.ES6FromClauseImpl(node);
    if (type == ES6StubElementTypes.EXPORT_DECLARATION) return new com.intellij.lang.ecmascript6.psi.impl.ES6ExportDeclarationImpl(node);
    if (type == ES6StubElementTypes.EXPORT_SPECIFIER) return new com.intellij.lang.ecmascript6.psi.impl.ES6ExportSpecifierImpl(node);
    if (type == ES6StubElementTypes.EXPORT_SPECIFIER_ALIAS) return new com.intellij.lang.ecmascript6.psi.impl.ES6ExportSpecifierAliasImpl(node);
    if (type == ES6StubElementTypes.NAMESPACE_EXPORT) return new com.intellij.lang.ecmascript6.psi.impl.ES6NamespaceExportImpl(node);
    if (type == com.intellij.lang.typescript.TypeScriptElementTypes.IMPORT_STATEMENT) {
      return new com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptImportStatementImpl(node);
    }
    if (type == TypeScriptStubElementTypes.EXTERNAL_MODULE_REFERENCE) {
      return new com.intellij.lang.typescript.psi.impl.TypeScriptExternalModuleReferenceImpl(node);
    }
    // Null brings createStatement back to the empty and debugger statement test.
    return null;
  }

  @Override
  public PsiFile createFile(FileViewProvider viewProvider) {
    // a dialect without a parser of its own (JavaScript 1.8) is parsed with this one and keeps its language
    com.intellij.lang.Language language = viewProvider.getBaseLanguage();
    // A file whose base language is JavascriptLanguage.INSTANCE or a dialect from
    // JavaScriptSupportLoader keeps that dialect; any other base language is replaced with the
    // language of JSFileElementTypes.FILE.
    return new JSFileImpl(viewProvider, language instanceof JSLanguageDialect ? language : getFileNodeType().getLanguage());
  }
}
