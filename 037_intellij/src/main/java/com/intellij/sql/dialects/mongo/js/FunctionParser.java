package com.intellij.sql.dialects.mongo.js;

import com.intellij.database.DatabaseBundle;
import com.intellij.lang.PsiBuilder;
import com.intellij.openapi.util.Key;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

/**
 * Functions of the Mongo shell's JavaScript: declarations, expressions, arrow functions and methods, with their attribute
 * lists, names, parameter lists and bodies. The flags of the declaration being parsed (async, generator, get/set) are kept
 * in the builder's user data, where the modifiers' structures and the statement parser set and read them.
 */
public class FunctionParser extends JavaScriptParserBase {
  /** Where a function stands. */
  public enum Context {SOURCE_ELEMENT, EXPRESSION, PROPERTY}

  /** Set while the methods of a body whose functions have no body are parsed. */
  public static final Key<String> methodsEmptinessKey = Key.create("methodsEmptinessKey");
  /** Set when the modifiers of a member held get or set. */
  public static final Key<Boolean> HAD_GET_SET = Key.create("js.had.get.set");
  /** Whether the function being parsed is a generator: yield is an operator in it. */
  public static final Key<Boolean> IS_GENERATOR_FUNCTION_KEY = Key.create("js.generator.function");
  /** Whether the function being parsed is async: await is an operator in it. */
  public static final Key<Boolean> ASYNC_METHOD_KEY = Key.create("js.async.method");

  protected FunctionParser(JavaScriptParser parser) {
    super(parser);
  }

  public IElementType getAttributeListElementType() {
    return JSElementTypes.ATTRIBUTE_LIST;
  }

  public IElementType getParameterType() {
    return JSElementTypes.FORMAL_PARAMETER;
  }

  public IElementType getFunctionDeclarationElementType() {
    return JSElementTypes.FUNCTION_DECLARATION;
  }

  protected IElementType getFunctionExpressionElementType() {
    return JSElementTypes.FUNCTION_EXPRESSION;
  }

  public boolean isGeneratorContext() {
    return builder.getUserData(IS_GENERATOR_FUNCTION_KEY) == Boolean.TRUE;
  }

  public void setIsGenerator(boolean generator) {
    builder.putUserData(IS_GENERATOR_FUNCTION_KEY, generator);
  }

  public boolean isAsyncContext() {
    return builder.getUserData(ASYNC_METHOD_KEY) == Boolean.TRUE;
  }

  public boolean allowLastCommaInParameterAndArgumentList() {
    return false;
  }

  public boolean hasSupportDecorators() {
    return false;
  }

  /** Whether a parameter may have a default value. */
  protected boolean hasParameterInitializers() {
    return false;
  }

  /** Whether the token after '(' may start an arrow function's first parameter (or close an empty list). */
  protected boolean isValidFirstParameterStart(IElementType next) {
    return next == JSElementTypes.RPAR || next == JSElementTypes.DOT_DOT_DOT || next == JSElementTypes.LBRACE ||
           next == JSElementTypes.LBRACKET || isIdentifierToken(next);
  }

  /** Whether the name or parameter at the builder is a pattern that destructures (an object or array pattern). */
  public boolean willParseDestructuringAssignment() {
    IElementType tokenType = builder.getTokenType();
    return tokenType == JSElementTypes.LBRACE || tokenType == JSElementTypes.LBRACKET;
  }

  /**
   * An arrow function: a name or a parameter list, '=>' and a body or an expression. Where none stands here, nothing is
   * taken.
   */
  public boolean parseArrowFunction() {
    IElementType first = builder.getTokenType();
    if (first != JSElementTypes.ASYNC_KEYWORD && first != JSElementTypes.LPAR && !isIdentifierToken(first)) return false;
    PsiBuilder.Marker function = builder.mark();
    if (!parseArrowFunctionWithoutModifiers(function)) {
      function.rollbackTo();
      return false;
    }
    return true;
  }

  /**
   * The parameters, arrow and body of an arrow function, the marker made the function; false (the marker left to the caller)
   * where no arrow function stands here.
   */
  public boolean parseArrowFunctionWithoutModifiers(@NotNull PsiBuilder.Marker arrowFunction) {
    if (isIdentifierToken(builder.getTokenType()) && builder.lookAhead(1) == JSElementTypes.EQGT) {
      PsiBuilder.Marker list = builder.mark();
      PsiBuilder.Marker parameter = builder.mark();
      builder.advanceLexer();
      parameter.done(getParameterType());
      list.done(JSElementTypes.PARAMETER_LIST);
    }
    else if (builder.getTokenType() == JSElementTypes.LPAR && isValidFirstParameterStart(builder.lookAhead(1)) && isArrowAfterParentheses()) {
      parseParameterList(false);
    }
    else {
      return false;
    }
    if (builder.getTokenType() != JSElementTypes.EQGT || hasSemanticLinefeedBefore(builder)) return false;
    builder.advanceLexer();
    boolean wasGenerator = isGeneratorContext();
    setIsGenerator(false);
    if (builder.getTokenType() == JSElementTypes.LBRACE) {
      myJavaScriptParser.getStatementParser().parseBlockOrFunctionBody(StatementParser.BlockType.ARROW_FUNCTION_BODY);
    }
    else if (!myJavaScriptParser.getExpressionParser().parseAssignmentExpression(true)) {
      builder.error(DatabaseBundle.message("parsing.error.expression.expected.text"));
    }
    setIsGenerator(wasGenerator);
    arrowFunction.done(getFunctionExpressionElementType());
    return true;
  }

  /** Whether '=>' follows the parentheses that open at the builder; the builder is left where it was. */
  private boolean isArrowAfterParentheses() {
    PsiBuilder.Marker probe = builder.mark();
    int depth = 0;
    try {
      while (!builder.eof()) {
        IElementType tokenType = builder.getTokenType();
        if (tokenType == JSElementTypes.LPAR || tokenType == JSElementTypes.LBRACE || tokenType == JSElementTypes.LBRACKET) {
          depth++;
        }
        else if (tokenType == JSElementTypes.RPAR || tokenType == JSElementTypes.RBRACE || tokenType == JSElementTypes.RBRACKET) {
          if (--depth == 0) {
            builder.advanceLexer();
            return builder.getTokenType() == JSElementTypes.EQGT;
          }
        }
        builder.advanceLexer();
      }
      return false;
    }
    finally {
      probe.rollbackTo();
    }
  }

  public boolean isFunctionDeclarationStart() {
    return builder.getTokenType() == JSElementTypes.FUNCTION_KEYWORD;
  }

  public void parseFunctionDeclaration() {
    PsiBuilder.Marker function = builder.mark();
    parseFunctionExpressionAttributeList();
    parseFunctionNoMarker(Context.SOURCE_ELEMENT, function);
  }

  public boolean parseFunctionExpression() {
    PsiBuilder.Marker function = builder.mark();
    parseFunctionExpressionAttributeList();
    return parseFunctionNoMarker(Context.EXPRESSION, function);
  }

  /** The attribute list of a function: async, get, set (an empty list where there are none); async is told to the function. */
  public void parseFunctionExpressionAttributeList() {
    PsiBuilder.Marker attributes = builder.mark();
    while (builder.getTokenType() == JSElementTypes.ASYNC_KEYWORD || JSElementTypes.GET_SET.contains(builder.getTokenType())) {
      if (builder.getTokenType() == JSElementTypes.ASYNC_KEYWORD) {
        builder.putUserData(ES6Parser.ES6FunctionParser.HAD_ASYNC_MODIFIER_KEY, Boolean.TRUE);
      }
      builder.advanceLexer();
    }
    attributes.done(getAttributeListElementType());
  }

  /** The attributes before a declaration (decorators and export), as an attribute list node; false where there are none. */
  public boolean parseAttributesList() {
    PsiBuilder.Marker attributes = builder.mark();
    boolean parsed = tryParseES7Decorators();
    if (builder.getTokenType() == JSElementTypes.EXPORT_KEYWORD) {
      builder.advanceLexer();
      parsed = true;
    }
    if (!parsed) {
      attributes.drop();
      return false;
    }
    attributes.done(getAttributeListElementType());
    return true;
  }

  /** Decorators: '@' and the expression it applies. */
  public void parseES7Decorators() {
    while (builder.getTokenType() == JSElementTypes.AT) {
      PsiBuilder.Marker decorator = builder.mark();
      builder.advanceLexer();
      if (!myJavaScriptParser.getExpressionParser().parseLeftHandSideExpression(false)) {
        builder.error(DatabaseBundle.message("parsing.error.identifier.expected"));
      }
      decorator.done(JSElementTypes.ES6_DECORATOR);
    }
  }

  /** Decorators where the language has them and one stands here; whether any was taken. */
  public boolean tryParseES7Decorators() {
    if (!hasSupportDecorators() || builder.getTokenType() != JSElementTypes.AT) return false;
    parseES7Decorators();
    return true;
  }

  /** The rest of a function whose marker (and attribute list) the caller has made: 'function', '*', name, parameters, body. */
  public boolean parseFunctionNoMarker(Context context, @NotNull PsiBuilder.Marker function) {
    checkMatches(builder, JSElementTypes.FUNCTION_KEYWORD, DatabaseBundle.message("parsing.error.declaration.expected"));
    boolean generator = false;
    if (builder.getTokenType() == JSElementTypes.MULT) {
      builder.advanceLexer();
      generator = true;
    }
    if (context != Context.EXPRESSION || builder.getTokenType() != JSElementTypes.LPAR) {
      if (!parseFunctionName(false, context)) {
        builder.error(DatabaseBundle.message("parsing.error.function.name.expected"));
      }
    }
    boolean wasGenerator = isGeneratorContext();
    setIsGenerator(generator);
    parseParameterListAndBody(function, context == Context.EXPRESSION ? getFunctionExpressionElementType()
                                                                       : getFunctionDeclarationElementType());
    setIsGenerator(wasGenerator);
    return true;
  }

  /**
   * The name of a function: a name, or any property name where no 'function' keyword came before it (a method); false where
   * none stands here.
   */
  public boolean parseFunctionName(boolean functionKeywordWasOmitted, Context type) {
    IElementType tokenType = builder.getTokenType();
    if (isIdentifierToken(tokenType)) {
      builder.advanceLexer();
      return true;
    }
    if (functionKeywordWasOmitted && JSElementTypes.PROPERTY_NAMES.contains(tokenType)) {
      myJavaScriptParser.getExpressionParser().advancePropertyName(tokenType);
      return true;
    }
    return false;
  }

  /** Parameters and body; the marker becomes the function of the type. Returns whether anything was taken. */
  protected boolean parseParameterListAndBody(PsiBuilder.Marker function, IElementType functionType) {
    int offset = builder.getCurrentOffset();
    parseParameterList(false);
    if (builder.getTokenType() == JSElementTypes.LBRACE) {
      myJavaScriptParser.getStatementParser().parseFunctionBody();
    }
    else if (builder.getUserData(methodsEmptinessKey) == null) {
      builder.error(DatabaseBundle.message("parsing.error.left.curly.expected"));
    }
    function.done(functionType);
    return builder.getCurrentOffset() > offset;
  }

  /** '(' parameters ')', as a parameter list node. */
  public void parseParameterList(boolean isTypeDeclaration) {
    PsiBuilder.Marker list = builder.mark();
    if (!checkMatches(builder, JSElementTypes.LPAR, DatabaseBundle.message("JS.parsing.error.paren.expected"))) {
      list.done(JSElementTypes.PARAMETER_LIST);
      return;
    }
    boolean first = true;
    while (builder.getTokenType() != JSElementTypes.RPAR && !builder.eof()) {
      if (!first) {
        if (!checkMatches(builder, JSElementTypes.COMMA, DatabaseBundle.message("parsing.error.comma.expected"))) break;
        if (builder.getTokenType() == JSElementTypes.RPAR && allowLastCommaInParameterAndArgumentList()) break;
      }
      first = false;
      if (!parseSingleParameter()) break;
    }
    checkMatches(builder, JSElementTypes.RPAR, DatabaseBundle.message("JS.parsing.error.paren.expected"));
    list.done(JSElementTypes.PARAMETER_LIST);
  }

  /** One parameter: '...' for the rest, a name or a pattern, and a default where the language has them. */
  private boolean parseSingleParameter() {
    PsiBuilder.Marker parameter = builder.mark();
    if (builder.getTokenType() == JSElementTypes.DOT_DOT_DOT) builder.advanceLexer();
    if (willParseDestructuringAssignment()) {
      parameter.done(myJavaScriptParser.getExpressionParser().parseDestructuringElementNoMarker(getParameterType(), false, true));
      return true;
    }
    if (!isIdentifierToken(builder.getTokenType())) {
      builder.error(DatabaseBundle.message("parsing.error.parameter.name.expected"));
      parameter.drop();
      return false;
    }
    builder.advanceLexer();
    parseParameterOptionalMark();
    if (builder.getTokenType() == JSElementTypes.EQ && hasParameterInitializers()) {
      builder.advanceLexer();
      if (!myJavaScriptParser.getExpressionParser().parseAssignmentExpression(true)) {
        builder.error(DatabaseBundle.message("parsing.error.expression.expected.text"));
      }
    }
    parameter.done(getParameterType());
    return true;
  }

  /** The '?' of an optional parameter, which this JavaScript has not. */
  public void parseParameterOptionalMark() {
  }
}
