package com.intellij.lang.javascript.parsing;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.ecmascript6.ES6StubElementTypes;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.openapi.util.Key;
import com.intellij.psi.tree.IElementType;

/**
 * Functions: declarations, expressions and methods, with their attribute lists, names, parameter lists and bodies.
 */
public class FunctionParser<T extends JavaScriptParser> extends JavaScriptParserBase<T> {
  /** Where a function stands. */
  public enum Context {SOURCE_ELEMENT, EXPRESSION, PROPERTY}

  /** Set while the methods of an interface-like body are parsed, whose functions have no body. */
  public static final Key<String> methodsEmptinessKey = Key.create("methodsEmptinessKey");
  /** Set when the modifiers of a member held get or set. */
  public static final Key<Boolean> HAD_GET_SET = Key.create("js.had.get.set");
  /** Set when the modifiers of a member held async. */
  public static final Key<Boolean> HAD_ASYNC_MODIFIER_KEY = Key.create("js.had.async");
  /** Whether yield is an operator here: inside a generator. */
  public static final Key<Boolean> GENERATOR_CONTEXT = Key.create("js.generator.context");

  protected FunctionParser(T parser) {
    super(parser);
  }

  public IElementType getAttributeListElementType() {
    return JSStubElementTypes.ATTRIBUTE_LIST;
  }

  public IElementType getParameterType() {
    return JSStubElementTypes.FORMAL_PARAMETER;
  }

  public IElementType getFunctionDeclarationElementType() {
    return JSStubElementTypes.FUNCTION_DECLARATION;
  }

  protected IElementType getFunctionExpressionElementType() {
    return JSStubElementTypes.FUNCTION_EXPRESSION;
  }

  public boolean isGeneratorContext() {
    return builder.getUserData(GENERATOR_CONTEXT) == Boolean.TRUE;
  }

  public void setIsGenerator(boolean generator) {
    builder.putUserData(GENERATOR_CONTEXT, generator ? Boolean.TRUE : null);
  }

  public boolean allowLastCommaInParameterAndArgumentList() {
    return true;
  }

  public boolean hasSupportDecorators() {
    return false;
  }

  /** Whether a type may follow a colon after an expression, as in (x: T). */
  public boolean supportsColonTypeCast() {
    return false;
  }

  /** Whether the token may start the first parameter of an arrow function's list (or close an empty one). */
  public boolean isValidFirstParameterStart(IElementType tokenType) {
    return tokenType == JSTokenTypes.RPAR || tokenType == JSTokenTypes.DOT_DOT_DOT || tokenType == JSTokenTypes.LBRACE ||
           tokenType == JSTokenTypes.LBRACKET || isIdentifierToken(tokenType);
  }

  /** Whether the pattern at the builder is one that destructures (an object or array pattern). */
  public boolean willParseDestructuringAssignment() {
    return willParseDestructuringAssignment(builder.getTokenType());
  }

  public static boolean willParseDestructuringAssignment(IElementType tokenType) {
    return tokenType == JSTokenTypes.LBRACE || tokenType == JSTokenTypes.LBRACKET;
  }

  public IElementType getParameterListElementType() {
    return JSStubElementTypes.PARAMETER_LIST;
  }

  /** Whether the token may follow 'async' in an arrow function. */
  protected boolean isAcceptableLambdaTokenAfterAsync(IElementType tokenType) {
    return tokenType == JSTokenTypes.LPAR || isIdentifierToken(tokenType);
  }

  /** Whether the token may name a parameter (any word where the modifiers before allow it). */
  protected boolean isParameterName(boolean allowPropertyNameAsIdentifier, IElementType tokenType) {
    return isIdentifierToken(tokenType) || allowPropertyNameAsIdentifier && JSKeywordSets.IDENTIFIER_NAMES.contains(tokenType);
  }

  /** The modifiers of a parameter; plain JavaScript has none. Returns whether any word may then name the parameter. */
  protected boolean parseParameterAttributeList() {
    return false;
  }

  /**
   * An arrow function: [async] a name or a parameter list, an optional return type, '=>' and a body or an expression. Where
   * none stands here, nothing is taken.
   */
  public boolean parseArrowFunction() {
    return parseArrowFunction(true);
  }

  public boolean parseArrowFunction(boolean allowIn) {
    IElementType first = builder.getTokenType();
    if (first != JSTokenTypes.ASYNC_KEYWORD && first != JSTokenTypes.LPAR && first != JSTokenTypes.LT && !isIdentifierToken(first)) {
      return false;
    }
    PsiBuilder.Marker function = builder.mark();
    PsiBuilder.Marker attributes = builder.mark();
    if (first == JSTokenTypes.ASYNC_KEYWORD && builder.lookAhead(1) != JSTokenTypes.EQGT &&
        isAcceptableLambdaTokenAfterAsync(builder.lookAhead(1))) {
      builder.advanceLexer();
    }
    attributes.done(getAttributeListElementType());
    if (isIdentifierToken(builder.getTokenType()) && builder.lookAhead(1) == JSTokenTypes.EQGT) {
      PsiBuilder.Marker list = builder.mark();
      PsiBuilder.Marker parameter = builder.mark();
      builder.advanceLexer();
      parameter.done(getParameterType());
      list.done(getParameterListElementType());
    }
    else if (JSArrowFunctionDetector.INSTANCE.isArrowFunctionExpression(builder, this)) {
      parseParameterList(false);
      myJavaScriptParser.getTypeParser().tryParseType();
    }
    else {
      function.rollbackTo();
      return false;
    }
    if (!JSTokenTypes.ARROWS.contains(builder.getTokenType())) {
      function.rollbackTo();
      return false;
    }
    builder.advanceLexer();
    boolean wasGenerator = isGeneratorContext();
    setIsGenerator(false);
    if (builder.getTokenType() == JSTokenTypes.LBRACE) {
      myJavaScriptParser.getStatementParser().parseFunctionBody();
    }
    else if (!myJavaScriptParser.getExpressionParser().parseAssignmentExpression(allowIn)) {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.expression"));
    }
    setIsGenerator(wasGenerator);
    function.done(getFunctionExpressionElementType());
    return true;
  }

  public boolean isFunctionDeclarationStart() {
    IElementType tokenType = builder.getTokenType();
    return tokenType == JSTokenTypes.FUNCTION_KEYWORD ||
           tokenType == JSTokenTypes.ASYNC_KEYWORD && builder.lookAhead(1) == JSTokenTypes.FUNCTION_KEYWORD;
  }

  public void parseFunctionDeclaration() {
    PsiBuilder.Marker function = builder.mark();
    parseFunctionExpressionAttributeList();
    parseFunctionNoMarker(Context.SOURCE_ELEMENT, function);
  }

  public void parseFunctionExpression() {
    PsiBuilder.Marker function = builder.mark();
    parseFunctionExpressionAttributeList();
    parseFunctionNoMarker(Context.EXPRESSION, function);
  }

  /** The attribute list of a function: async, get, set (an empty list where there are none). */
  public void parseFunctionExpressionAttributeList() {
    PsiBuilder.Marker attributes = builder.mark();
    while (builder.getTokenType() == JSTokenTypes.ASYNC_KEYWORD || builder.getTokenType() == JSTokenTypes.GET_KEYWORD ||
           builder.getTokenType() == JSTokenTypes.SET_KEYWORD) {
      builder.advanceLexer();
    }
    attributes.done(getAttributeListElementType());
  }

  /**
   * The attributes before a declaration (decorators, export, and async before function), as an attribute list node. Returns false
   * where there are none.
   */
  public boolean parseAttributesList() {
    PsiBuilder.Marker attributes = builder.mark();
    boolean parsed = false;
    while (true) {
      IElementType tokenType = builder.getTokenType();
      if (tokenType == JSTokenTypes.AT && hasSupportDecorators()) {
        parseES7Decorators();
      }
      else if (tokenType == JSTokenTypes.EXPORT_KEYWORD ||
               tokenType == JSTokenTypes.ASYNC_KEYWORD && builder.lookAhead(1) == JSTokenTypes.FUNCTION_KEYWORD) {
        builder.advanceLexer();
      }
      else {
        break;
      }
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
    while (builder.getTokenType() == JSTokenTypes.AT) {
      PsiBuilder.Marker decorator = builder.mark();
      builder.advanceLexer();
      if (!myJavaScriptParser.getExpressionParser().parseLeftHandSideExpression(false)) {
        builder.error(JavaScriptBundle.message("javascript.parser.message.expected.identifier"));
      }
      decorator.done(ES6StubElementTypes.ES6_DECORATOR);
    }
  }

  public boolean tryParseES7Decorators() {
    if (builder.getTokenType() != JSTokenTypes.AT) return false;
    parseES7Decorators();
    return true;
  }

  /** The rest of a function whose marker (and attribute list) the caller has made: 'function', '*', name, parameters, body. */
  public boolean parseFunctionNoMarker(Context context, PsiBuilder.Marker function) {
    checkMatches(builder, JSTokenTypes.FUNCTION_KEYWORD, "javascript.parser.message.expected.function");
    boolean generator = false;
    if (builder.getTokenType() == JSTokenTypes.MULT) {
      builder.advanceLexer();
      generator = true;
    }
    if (context != Context.EXPRESSION || builder.getTokenType() != JSTokenTypes.LPAR) {
      if (!parseFunctionName(false, context)) {
        builder.error(JavaScriptBundle.message("javascript.parser.message.expected.function.name"));
      }
    }
    boolean wasGenerator = isGeneratorContext();
    setIsGenerator(generator);
    parseParameterListAndBody(function,
                              context == Context.EXPRESSION ? getFunctionExpressionElementType() : getFunctionDeclarationElementType());
    setIsGenerator(wasGenerator);
    return true;
  }

  /** The name of a function: a name, or any property name where keywords and strings may name it. */
  public boolean parseFunctionName(boolean allowPropertyNames, Context context) {
    IElementType tokenType = builder.getTokenType();
    if (isIdentifierToken(tokenType) || allowPropertyNames && JSKeywordSets.PROPERTY_NAMES.contains(tokenType)) {
      // a function's or method's name is a name where it is a contextual keyword too (function get, static of())
      if (isIdentifierToken(tokenType) && tokenType != JSTokenTypes.IDENTIFIER) builder.remapCurrentToken(JSTokenTypes.IDENTIFIER);
      builder.advanceLexer();
      return true;
    }
    return false;
  }

  /** Parameters, return type and body; the marker becomes the function. Returns whether the parameter list was there. */
  public boolean parseParameterListAndBody(PsiBuilder.Marker function, IElementType functionType) {
    boolean hadParameters = builder.getTokenType() == JSTokenTypes.LPAR || builder.getTokenType() == JSTokenTypes.LT;
    parseParameterList(false);
    myJavaScriptParser.getTypeParser().tryParseType();
    if (builder.getTokenType() == JSTokenTypes.LBRACE) {
      myJavaScriptParser.getStatementParser().parseFunctionBody();
    }
    else if (builder.getUserData(methodsEmptinessKey) == null) {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.lbrace"));
    }
    function.done(functionType);
    return hadParameters;
  }

  /** What parsing a parameter list found. */
  public static final class ParametersParsingResult {
    public final boolean hasErrors;

    ParametersParsingResult(boolean hasErrors) {
      this.hasErrors = hasErrors;
    }
  }

  /** '(' parameters ')', as a parameter list node. */
  public ParametersParsingResult parseParameterList(boolean isTypeDeclaration) {
    myJavaScriptParser.getTypeParser().tryParseTypeParameterList();
    PsiBuilder.Marker list = builder.mark();
    if (!checkMatches(builder, JSTokenTypes.LPAR, "javascript.parser.message.expected.lparen")) {
      list.done(getParameterListElementType());
      return new ParametersParsingResult(true);
    }
    boolean ok = true;
    boolean first = true;
    while (builder.getTokenType() != JSTokenTypes.RPAR && !builder.eof()) {
      if (!first) {
        if (!checkMatches(builder, JSTokenTypes.COMMA, "javascript.parser.message.expected.comma.or.rparen")) {
          ok = false;
          break;
        }
        if (builder.getTokenType() == JSTokenTypes.RPAR && allowLastCommaInParameterAndArgumentList()) break;
      }
      first = false;
      if (!parseSingleParameter(builder.mark())) {
        ok = false;
        break;
      }
    }
    ok &= checkMatches(builder, JSTokenTypes.RPAR, "javascript.parser.message.expected.rparen");
    list.done(getParameterListElementType());
    return new ParametersParsingResult(!ok);
  }

  /** One parameter in the marker: modifiers, '...' for the rest, a name or pattern, '?', a type and a default. */
  public boolean parseSingleParameter(PsiBuilder.Marker parameter) {
    boolean allowPropertyNameAsIdentifier = parseParameterAttributeList();
    if (builder.getTokenType() == JSTokenTypes.DOT_DOT_DOT) builder.advanceLexer();
    IElementType tokenType = builder.getTokenType();
    if (willParseDestructuringAssignment(tokenType)) {
      parameter.done(myJavaScriptParser.getExpressionParser().parseDestructuringElementNoMarker(getParameterType(), true, true));
      return true;
    }
    if (!isParameterName(allowPropertyNameAsIdentifier, tokenType)) {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.parameter.name"));
      parameter.drop();
      return false;
    }
    builder.advanceLexer();
    parseParameterOptionalMark();
    myJavaScriptParser.getTypeParser().tryParseType();
    if (builder.getTokenType() == JSTokenTypes.EQ) {
      builder.advanceLexer();
      if (!myJavaScriptParser.getExpressionParser().parseAssignmentExpression(true)) {
        builder.error(JavaScriptBundle.message("javascript.parser.message.expected.expression"));
      }
    }
    parameter.done(getParameterType());
    return true;
  }

  /** The '?' of an optional parameter, in dialects that have one. */
  public void parseParameterOptionalMark() {
    if (builder.getTokenType() == JSTokenTypes.QUEST && myJavaScriptParser.getDialect().hasFeature(
      com.intellij.lang.javascript.dialects.JSLanguageFeature.TYPES)) {
      builder.advanceLexer();
    }
  }
}
