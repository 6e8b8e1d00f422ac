/*
 * Builds the PSI tree for JavaScript-style expressions by recursive descent over a PsiBuilder:
 * each construct opens a marker, consumes its tokens and closes the marker with an element type,
 * or drops it when no node is wanted. Control descends from parseExpressionOptional through
 * assignment, conditional, binary, unary, postfix and left-hand-side parsing down to
 * parsePrimaryExpression, and literals, arguments, indexers and initializers recurse back into
 * parseAssignmentExpression. Statement, function and type syntax is handed to sibling parsers
 * reached through myJavaScriptParser. Builder user-data keys carry the destructuring binding type
 * and pipe-topic flags across nested calls, and myNestedObjectLiterals tracks object-literal
 * depth. Protected hooks return neutral defaults here, such as no safe-access operator, no
 * generator delegation and '.' as the only qualifier separator, so subclasses can widen the
 * grammar.
 */
package com.intellij.sql.dialects.mongo.js;

import com.intellij.database.DatabaseBundle;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.WhitespacesBinders;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.SqlBundle;

import java.util.ArrayDeque;
import java.util.Deque;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Works on the inherited builder and owning parser; most public and protected methods expect the
 * builder to sit on the first token of their construct, and several assert that token on entry.
 */
public class ExpressionParser extends JavaScriptParserBase {
  protected static final Logger LOG = Logger.getInstance(ExpressionParser.class);
  /**
   * Element type given to a single-name binding inside a destructuring pattern; it is set by
   * parseDestructuringElementNoMarker(varType, ...) for the duration of one pattern and read when
   * a plain identifier is bound.
   */
  protected static final Key<IElementType> DESTRUCTURING_VAR_TYPE = Key.create("within.destructuring.expression");
  /**
   * Set to true when a PIPE operator is met in parseBinaryExpression; while it is TRUE, a '#'
   * token in parseLeftHandSideExpression parses as an empty topic expression. It is reset to false
   * when a PIPE_EXPRESSION node is closed.
   */
  protected static final Key<Boolean> ALLOW_PIPE_TOPICS = Key.create("allow.pipe.topics");
  /**
   * Cleared before the right side of each pipe operator is parsed, and set to true whenever a '#'
   * topic is consumed in parseLeftHandSideExpression.
   */
  protected static final Key<Boolean> HAS_PIPE_TOPICS = Key.create("has.pipe.topics");

  /**
   * The owning parser is kept by the base class and gives access to the statement, function and
   * type parsers used below.
   */
  protected ExpressionParser(JavaScriptParser parser) {
    super(parser);
  }

  /*
primary-expression:
    function-name
    array-literal
    object-literal
    ( expression )
    class-expression – ES2015
   */
  public boolean parsePrimaryExpression() {
    // Returns true once a node has been built, even if it carries an error, and false when the
    // current token cannot begin a primary expression; the caller then drops its own marker.
    IElementType firstToken = builder.getTokenType();
    if (firstToken == JSElementTypes.THIS_KEYWORD) {
      myJavaScriptParser.buildTokenElement(JSElementTypes.THIS_EXPRESSION);
      return true;
    }
    else if (firstToken == JSElementTypes.SUPER_KEYWORD) {
      myJavaScriptParser.buildTokenElement(JSElementTypes.SUPER_EXPRESSION);
      return true;
    }
    else if (firstToken == JSElementTypes.LET_KEYWORD && parseLetExpression()) {
      return true;
    }
    else if (builder.getTokenType() == JSElementTypes.CLASS_KEYWORD) {
      PsiBuilder.Marker classMarker = builder.mark();
      PsiBuilder.Marker modifierList = builder.mark();
      modifierList.done(myJavaScriptParser.getFunctionParser().getAttributeListElementType());
      myJavaScriptParser.getStatementParser().parseClassNoMarker(classMarker, true, true);
      return true;
    }
    else if (isIdentifierToken(firstToken) || firstToken == JSElementTypes.ANY_IDENTIFIER) {
      // The name becomes a REFERENCE_EXPRESSION; the start marker is handed to
      // proceedWithNamespaceReference, which in this class drops it and returns false, so an outer
      // reference node is added only by subclasses that parse a namespace part.
      PsiBuilder.Marker start = builder.mark();
      myJavaScriptParser.buildTokenElement(JSElementTypes.REFERENCE_EXPRESSION);
      if (proceedWithNamespaceReference(start)) {
        start.precede().done(JSElementTypes.REFERENCE_EXPRESSION);
      }
      return true;
    }
    else if (firstToken == JSElementTypes.NUMERIC_LITERAL || firstToken == JSElementTypes.STRING_LITERAL ||
             firstToken == JSElementTypes.REGEXP_LITERAL || firstToken == JSElementTypes.NULL_KEYWORD ||
             firstToken == JSElementTypes.UNDEFINED_KEYWORD ||
             firstToken == JSElementTypes.FALSE_KEYWORD || firstToken == JSElementTypes.TRUE_KEYWORD) {
      // validateLiteral reads the text of the current token, so it has to run before
      // buildTokenElement consumes it; the error is then placed after the finished literal node.
      String errorMessage = validateLiteral();
      myJavaScriptParser.buildTokenElement(JSElementTypes.LITERAL_EXPRESSION);
      if (errorMessage != null) {
        builder.error(errorMessage);
      }
      return true;
    }
    else if (firstToken == JSElementTypes.LPAR) {
      parseParenthesizedExpression();
      return true;
    }
    else if (firstToken == JSElementTypes.LBRACKET) {
      parseArrayLiteralExpression(true, false);
      return true;
    }
    else if (firstToken == JSElementTypes.LBRACE) {
      parseObjectLiteralExpression(false);
      return true;
    }
    else if (firstToken == JSElementTypes.FUNCTION_KEYWORD) {
      myJavaScriptParser.getFunctionParser().parseFunctionExpression();
      return true;
    }
    else if (JSElementTypes.ACCESS_MODIFIERS.contains(firstToken)) {
      // access modifier followed by :: and an optional name
      PsiBuilder.Marker marker = builder.mark();
      // For example, an access modifier, '::' and a name yield one REFERENCE_EXPRESSION over all
      // three tokens; the name is optional. Without '::' the marker is dropped and false is
      // returned, with the modifier token already consumed.
      builder.advanceLexer();
      if (JSElementTypes.COLON_COLON == builder.getTokenType()) {
        builder.advanceLexer();
        if (isIdentifierToken(builder.getTokenType())) {
          builder.advanceLexer();
        }
        marker.done(JSElementTypes.REFERENCE_EXPRESSION);
        return true;
      }
      else {
        marker.drop();
        return false;
      }
    }
    else if (firstToken == JSElementTypes.AT) {
      // Decorators are collected into an attribute list that must be followed by a class keyword;
      // otherwise the error is reported and the attribute-list node stays in the tree without a
      // class around it.
      PsiBuilder.Marker attrReferenceStartMarker = builder.mark();
      // can be decorator
      PsiBuilder.Marker modifierList = builder.mark();
      myJavaScriptParser.getFunctionParser().parseES7Decorators();
      modifierList.done(myJavaScriptParser.getFunctionParser().getAttributeListElementType());
      if (builder.getTokenType() == JSElementTypes.CLASS_KEYWORD) {
        myJavaScriptParser.getStatementParser().parseClassNoMarker(attrReferenceStartMarker, true, true);
      }
      else {
        attrReferenceStartMarker.drop();
        builder.error(DatabaseBundle.message("parsing.error.class.expected"));
      }
      return true;
    }
    else if (firstToken == JSElementTypes.INT_KEYWORD || firstToken == JSElementTypes.UINT_KEYWORD) {
      // The int and uint keywords are treated as plain references to a type name.
      PsiBuilder.Marker marker = builder.mark();
      builder.advanceLexer();
      marker.done(JSElementTypes.REFERENCE_EXPRESSION);
      return true;
    }
    else {
      if (firstToken == JSElementTypes.BACKQUOTE) {
        // An unterminated template still leaves a node in the tree, but its false result is
        // returned to the caller.
        return parseStringTemplate();
      }

      return false;
    }
  }

  /*
  yield-expression:
    ("yield" expression)
   */
  private void parseYieldExpression() {
    // The operand is parsed only when no semantic line feed follows the keyword, so a yield at the
    // end of a line stays bare; '*' is consumed only when hasGeneratorsSupport is overridden to
    // return true.
    LOG.assertTrue(builder.getTokenType() == JSElementTypes.YIELD_KEYWORD);
    PsiBuilder.Marker marker = builder.mark();
    builder.advanceLexer();
    if (!hasSemanticLinefeedBefore(builder)) {
      if (builder.getTokenType() == JSElementTypes.MULT && hasGeneratorsSupport()) {
        builder.advanceLexer();
      }
      parseAssignmentExpression(true);
    }
    marker.done(JSElementTypes.YIELD_EXPRESSION);
  }

  /**
   * Hook for dialects that accept a '*' right after yield; this class returns false.
   */
  protected boolean hasGeneratorsSupport() {
    return false;
  }

  /*
  template-expression:
    ` template-expression-part* `
  template-expression-part:
    ${ expression }
    STRING_TEMPLATE_PART
   */
  protected boolean parseStringTemplate() {
    // Loops until the closing backquote or end of input; each pass consumes at least one token,
    // which guarantees progress, and unexpected tokens are reported and skipped one by one.
    LOG.assertTrue(builder.getTokenType() == JSElementTypes.BACKQUOTE);
    PsiBuilder.Marker stringTemplate = builder.mark();
    builder.advanceLexer();
    while (true) {
      if (builder.getTokenType() == JSElementTypes.BACKQUOTE) {
        // The current token is already known to be a backquote here, so this call consumes it.
        checkMatches(builder, JSElementTypes.BACKQUOTE, DatabaseBundle.message("JS.parsing.error.missing"));
        break;
      }
      else if (builder.eof()) {
        // The node is still closed, which keeps the marker tree balanced, but false tells
        // parsePrimaryExpression that the template was not finished.
        builder.error(DatabaseBundle.message("parsing.error.missing.backtick"));
        stringTemplate.done(JSElementTypes.STRING_TEMPLATE_EXPRESSION);
        return false;
      }
      else if (builder.getTokenType() == JSElementTypes.STRING_TEMPLATE_PART) {
        builder.advanceLexer();
      }
      else if (builder.getTokenType() == JSElementTypes.DOLLAR) {
        // A '$' not followed by '{' is consumed as template text; with '{' an expression and a
        // closing brace are required, each reporting its own error when absent.
        builder.advanceLexer();
        if (builder.getTokenType() == JSElementTypes.LBRACE) {
          builder.advanceLexer();
          if (!parseAssignmentExpression(true)) {
            builder.error(DatabaseBundle.message("parsing.error.expression.expected.text"));
          }
          checkMatches(builder, JSElementTypes.RBRACE, DatabaseBundle.message("JS.parsing.error.brace.expected"));
        }
      }
      else {
        builder.error(DatabaseBundle.message("parsing.error.missing.backtick"));
        builder.advanceLexer();
      }
    }
    stringTemplate.done(JSElementTypes.STRING_TEMPLATE_EXPRESSION);
    return true;
  }

  private boolean parseLetExpression() {
    LOG.assertTrue(builder.getTokenType() == JSElementTypes.LET_KEYWORD);
    PsiBuilder.Marker marker = builder.mark();
    // The keyword is consumed before trying the declarations so that rollbackTo can restore the
    // builder to the let token if none are found; the body then follows as a full expression.
    builder.advanceLexer();
    if (!myJavaScriptParser.getStatementParser().parseLetDeclarations()) {
      marker.rollbackTo();
      return false;
    }
    parseExpression();
    marker.done(JSElementTypes.LET_EXPRESSION);
    return true;
  }

  @Nullable
  @NlsContexts.ParsingError
  protected String validateLiteral() {
    // Only string literals are checked; numbers, regexps and keyword literals yield null.
    IElementType ttype = builder.getTokenType();
    if (ttype == JSElementTypes.STRING_LITERAL) {
      String ttext = builder.getTokenText();
      assert ttext != null;
      return validateLiteralText(ttext);
    }
    return null;
  }

  @NlsContexts.ParsingError
  protected static String validateLiteralText(String text) {
    // Reports an unclosed string when the last character is escaped, when a quoted text lacks the
    // same closing quote, or when it is a lone quote. For example "abc lacks a closing quote, and
    // a text consisting of one double quote has length 1.
    if (lastSymbolEscaped(text) || text.startsWith("\"") && (!text.endsWith("\"") || text.length() == 1)
        || text.startsWith("'") && (!text.endsWith("'") || text.length() == 1)) {
      return SqlBundle.message("parsing.error.unclosed.string.literal");
    }
    return null;
  }

  /**
   * Walks the text keeping two flags: escapes means a backslash is pending, escaped means the
   * previous character was consumed by a backslash. Tracing a quote, a, backslash, quote gives
   * escaped true at the end, so the closing quote counts as escaped; with a doubled backslash
   * before the quote the pair cancels and the result is false.
   */
  private static boolean lastSymbolEscaped(String text) {
    boolean escapes = false;

    boolean escaped = true;
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (escapes) {
        escapes = false;
        escaped = true;
      }
      else {
        if (c == '\\') {
          escapes = true;
        }
        escaped = false;
      }
    }

    // A text ending in a lone backslash leaves escapes set and also counts as escaped.
    return escapes || escaped;
  }
  /*
destructuring-property:
    identifier attributes?
    PROPERTY_NAME : destructuring-sub-expression attributes?
    computed-name : destructuring-sub-expression attributes?
   */
  protected void parseDestructuringProperty() {
    // An identifier not followed by ':' is a shorthand binding such as a or a = 1, since the
    // default is parsed by parseDestructuringElement; everything else must be name ':' pattern.
    IElementType nameToken = builder.getTokenType();
    PsiBuilder.Marker property = builder.mark();
    if (isIdentifierToken(nameToken) && builder.lookAhead(1) != JSElementTypes.COLON) {
      parseDestructuringElement();
      property.done(JSElementTypes.DESTRUCTURING_SHORTHANDED_PROPERTY);
    }
    else {
      // parsePropertyName has already reported the error; one token is skipped so the enclosing
      // object-literal loop can move on.
      if (!parsePropertyName()) {
        builder.advanceLexer();
        property.done(JSElementTypes.DESTRUCTURING_PROPERTY);
        return;
      }
      checkMatches(builder, JSElementTypes.COLON, DatabaseBundle.message("JS.parsing.error.colon.expected"));

      IElementType valueFirstToken = builder.getTokenType();
      // The value after the colon must start a nested pattern or be a name; for other tokens only
      // an error is reported and nothing is consumed.
      if (valueFirstToken == JSElementTypes.LBRACE ||
          valueFirstToken == JSElementTypes.LBRACKET ||
          isIdentifierToken(valueFirstToken)) {
        parseDestructuringElement();
      }
      else {
        builder.error(DatabaseBundle.message("parsing.error.identifier.or.expected"));
      }
      property.done(JSElementTypes.DESTRUCTURING_PROPERTY);
    }
  }

  /*
destructuring-sub-expression:
    destructuring-expression
    destructuring-identifier
destructuring-identifier:
    identifier { initializer }?
*/
  public void parseDestructuringElement(@NotNull IElementType varType, boolean parseType, boolean isOuterParameterElement) {
    // Opens the node before delegating and closes it with whichever type the pattern turns out to
    // be.
    PsiBuilder.Marker marker = builder.mark();
    IElementType elementType = parseDestructuringElementNoMarker(varType, parseType, isOuterParameterElement);
    marker.done(elementType);
  }

  public IElementType parseDestructuringElementNoMarker(@NotNull IElementType varType,
                                                        boolean parseType,
                                                        boolean isOuterParameterElement) {
    // The previous binding type is restored in finally, so a nested pattern with another binding
    // type does not leak into the enclosing one even when parsing throws.
    IElementType saved = builder.getUserData(DESTRUCTURING_VAR_TYPE);
    try {
      builder.putUserData(DESTRUCTURING_VAR_TYPE, varType);
      return parseDestructuringElementNoMarker(parseType, isOuterParameterElement);
    }
    finally {
      builder.putUserData(DESTRUCTURING_VAR_TYPE, saved);
    }
  }

  protected void parseDestructuringArrayElement() {
    // Hook for array-pattern elements; subclasses may parse more than a plain destructuring
    // element here.
    parseDestructuringElement();
  }

  /**
   * Uses the binding type currently stored in the builder, so it is only valid beneath a call that
   * has set DESTRUCTURING_VAR_TYPE.
   */
  private void parseDestructuringElement() {
    PsiBuilder.Marker marker = builder.mark();
    marker.done(parseDestructuringElementNoMarker(false, false));
  }

  /**
   * Parses one target: a name becomes a single-name binding, '{' or '[' a nested pattern, anything
   * else is skipped with an error. An optional mark, type and '= default' follow, so {a: [b, c] =
   * []} nests an array pattern with an initializer inside a property.
   */
  protected IElementType parseDestructuringElementNoMarker(boolean parseType, boolean isOuterParameterElement) {
    IElementType firstToken = builder.getTokenType();
    boolean isSingleNameBinding = false;
    if (isIdentifierToken(firstToken)) {
      isSingleNameBinding = true;
      builder.advanceLexer();
    }
    else if (JSElementTypes.LBRACE == firstToken) {
      parseObjectLiteralExpression(true);
    }
    else if (JSElementTypes.LBRACKET == firstToken) {
      parseArrayLiteralExpression(true, true);
    }
    else {
      builder.advanceLexer();
      builder.error(DatabaseBundle.message("parsing.error.identifier.expected"));
    }
    // The optional-parameter mark is accepted only on top-level parameter patterns.
    if (isOuterParameterElement) myJavaScriptParser.getFunctionParser().parseParameterOptionalMark();
    if (parseType) {
      // parse type of destructured element
      myJavaScriptParser.getTypeParser().tryParseType();
    }
    if (builder.getTokenType() == JSElementTypes.EQ) {
      builder.advanceLexer();
      parseAssignmentExpression(true);
    }

    IElementType elementType;
    if (isSingleNameBinding) {
      // Single-name bindings take their node type from the enclosing pattern; the assert fails
      // when no caller has set it.
      elementType = builder.getUserData(DESTRUCTURING_VAR_TYPE);
      assert elementType != null;
    }
    else {
      // Nested patterns are typed by position: DESTRUCTURING_PARAMETER at parameter level,
      // DESTRUCTURING_ELEMENT elsewhere.
      elementType = isOuterParameterElement
                    ? JSElementTypes.DESTRUCTURING_PARAMETER
                    : JSElementTypes.DESTRUCTURING_ELEMENT;
    }
    return elementType;
  }

  /*
      object-literal:
          { property-list? }
          { property-list , }
        property-list:
          property
          property-list , property
      property:
          PROPERTY_NAME : assignment-expression
          get PROPERTY_NAME function-signature { function-body } // ES5
          set PROPERTY_NAME function-signature { function-body } // ES5
          get computed-name function-signature  { function-body } // ES6
          set computed-name function-signature  { function-body } // ES6
          method-definition // ES6
          PROPERTY_NAME // ES6
      method-definition:
          * property-name function-signature { function-body } // ES6, no return type, attributes, exceptions
          generator-method // ES6
      property-name:
          identifier-name-or-string-literal
          numeric-literal
          computed-name
       */
  private int myNestedObjectLiterals = 0;

  protected void parseObjectLiteralExpression(boolean isDestructuring) {
    LOG.assertTrue(builder.getTokenType() == JSElementTypes.LBRACE);
    // Beyond 100 nested literals the '{' is consumed without a node and the counter stays raised;
    // the brace-consuming loop after each property in an enclosing literal lowers it again once
    // per '}' it swallows.
    myNestedObjectLiterals++;
    if (myNestedObjectLiterals > 100) {
      builder.advanceLexer();
      return;
    }

    PsiBuilder.Marker expr = builder.mark();
    builder.advanceLexer();
    IElementType elementType = builder.getTokenType();
    // Continues until '}' or end of input, where the token type is null.
    while (elementType != JSElementTypes.RBRACE && elementType != null) {
      // A token that cannot start a property ends the loop; checkMatches below then reports the
      // missing brace.
      if (!isPropertyStart(elementType)) {
        builder.error(DatabaseBundle.message("parsing.error.identifier.or.string.literal.or.numeric.literal.expected"));
        break;
      }
      if (isDestructuring) {
        parseDestructuringProperty();
      }
      else {
        parseProperty();
      }
      // While the counter is above the limit, each '}' here pays back one of the increments left
      // by the early return above, keeping the depth count balanced.
      while (myNestedObjectLiterals > 100 && builder.getTokenType() == JSElementTypes.RBRACE) {
        myNestedObjectLiterals--;
        builder.advanceLexer();
      }
      boolean wasCommaBefore = false;
      elementType = builder.getTokenType();
      if (elementType == JSElementTypes.RBRACE) break;
      // A comma followed by '}' ends the literal quietly, so {a: 1,} is accepted; a missing comma
      // is reported, but parsing goes on when the next token can start a property.
      if (elementType == JSElementTypes.COMMA) {
        builder.advanceLexer();
        wasCommaBefore = true;
      }
      else {
        builder.error(DatabaseBundle.message("parsing.error.comma.expected"));
      }
      elementType = builder.getTokenType();
      if (elementType == JSElementTypes.RBRACE) {
        if (!wasCommaBefore) {
          builder.error(DatabaseBundle.message("parsing.error.property.expected"));
        }
      }
      else if (!isPropertyStart(elementType)) {
        break;
      }
    }
    // The closing brace is checked in all cases, including after a break on a bad token, so the
    // node always ends with an error or a '}'.
    checkMatches(builder, JSElementTypes.RBRACE, DatabaseBundle.message("JS.parsing.error.brace.expected"));
    expr.done(isDestructuring ? JSElementTypes.DESTRUCTURING_OBJECT : JSElementTypes.OBJECT_LITERAL_EXPRESSION);
    // Pairs with the increment on entry for literals that were parsed normally.
    myNestedObjectLiterals--;
  }

  @SuppressWarnings("deprecation")
  protected boolean isPropertyStart(IElementType elementType) {
    // Besides names, a property may begin with '.' or '...', the latter being a spread property.
    return isPropertyNameStart(elementType) || elementType == JSElementTypes.DOT || elementType == JSElementTypes.DOT_DOT_DOT;
  }

  public boolean isPropertyNameStart(IElementType elementType) {
    // Computed names start with '['; every other name comes from PROPERTY_NAMES.
    return JSElementTypes.PROPERTY_NAMES.contains(elementType) || elementType == JSElementTypes.LBRACKET;
  }

  /**
   * computed-name:
   *    [ assignment-expression ]
   */
  public boolean parsePropertyName() {
    // Returns true after consuming a name and false, with an error and nothing consumed, when the
    // token cannot be a name. A computed name [expr] becomes a COMPUTED_NAME node and its inner
    // expression is parsed with allowIn set to false.
    IElementType tokenType = builder.getTokenType();
    if (tokenType == JSElementTypes.LBRACKET) {
      PsiBuilder.Marker computedPropertyMarker = builder.mark();
      builder.advanceLexer();
      parseAssignmentExpression(false);
      checkMatches(builder, JSElementTypes.RBRACKET, DatabaseBundle.message("JS.parsing.error.bracket.expected"));
      computedPropertyMarker.done(JSElementTypes.COMPUTED_NAME);
      return true;
    }
    if (JSElementTypes.PROPERTY_NAMES.contains(tokenType)) {
      advancePropertyName(tokenType);
      return true;
    }
    builder.error(DatabaseBundle.message("parsing.error.property.name.expected"));
    return false;
  }

  public void advancePropertyName(@Nullable IElementType tokenType) {
    // Names outside NON_IDENTIFIER_PROPERTY_NAMES go through advanceIdentifier; names in that set
    // keep their token type.
    if (!JSElementTypes.NON_IDENTIFIER_PROPERTY_NAMES.contains(tokenType)) {
      advanceIdentifier(tokenType);
    }
    else {
      builder.advanceLexer();
    }
  }

  // reserved words can be used as identifiers
  private void advanceIdentifier(@Nullable IElementType currentTokenType) {
    // remapCurrentToken changes the type of the current token before it is consumed, so a keyword
    // used as a name appears as IDENTIFIER in the tree.
    if (currentTokenType != JSElementTypes.IDENTIFIER) {
      builder.remapCurrentToken(JSElementTypes.IDENTIFIER);
    }
    builder.advanceLexer();
  }

  /*
      object-literal:
          { property-list? }
          { property-list , }
        property-list:
          property
          property-list , property
      property:
          PROPERTY_NAME : assignment-expression
          get PROPERTY_NAME function-signature { function-body } // ES5
          set PROPERTY_NAME function-signature { function-body } // ES5
          get computed-name function-signature  { function-body } // ES6
          set computed-name function-signature  { function-body } // ES6
          method-definition // ES6
          PROPERTY_NAME // ES6
      method-definition:
          * property-name function-signature { function-body } // ES6
          generator-method // ES6
   */
  protected final void parseProperty() {
    // parsePropertyNoMarker returns true on every path in this class, so the drop only happens in
    // overrides that return false.
    PsiBuilder.Marker mark = builder.mark();
    if (!parsePropertyNoMarker(mark)) {
      mark.drop();
    }
  }

  protected boolean parsePropertyNoMarker(PsiBuilder.Marker property) {
    IElementType firstToken = builder.getTokenType();
    // The first two tokens pick the form: [k]: v or [k]() {}, a method, shorthand a, a = 1,
    // ...rest, or name: value as the fallback.
    IElementType secondToken = builder.lookAhead(1);
    if (firstToken == JSElementTypes.LBRACKET) {
      // computed propery name
      boolean lexerAdvanced = parsePropertyName();
      // parsePropertyName always consumes input and returns true for a '[' token.
      assert lexerAdvanced : "must be advanced after LBRACKET";
      if (builder.getTokenType() == JSElementTypes.LPAR) {
        parseFunctionPropertyNoMarker(property, true);
      }
      else {
        parsePropertyInitializer(false);
        property.done(JSElementTypes.PROPERTY);
      }
      return true;
    }
    if (isFunctionPropertyStart()) {
      parseFunctionPropertyNoMarker(property, false);
    }
    else if (myJavaScriptParser.isIdentifierName(firstToken) && (secondToken == JSElementTypes.COMMA || secondToken == JSElementTypes.RBRACE || canBeIncompleteProperty())) {
      PsiBuilder.Marker ref = builder.mark();
      builder.advanceLexer();
      ref.done(JSElementTypes.REFERENCE_EXPRESSION);
      property.done(JSElementTypes.PROPERTY);
    }
    else if (myJavaScriptParser.isIdentifierName(firstToken) && secondToken == JSElementTypes.EQ) {
      PsiBuilder.Marker ref = builder.mark();
      builder.advanceLexer();
      ref.done(JSElementTypes.REFERENCE_EXPRESSION);
      builder.advanceLexer();
      parseAssignmentExpression(false);
      property.done(JSElementTypes.ASSIGNMENT_PROPERTY);
    }
    else if (firstToken == JSElementTypes.DOT_DOT_DOT) {
      builder.advanceLexer();
      parseAssignmentExpression(false);
      property.done(JSElementTypes.SPREAD_EXPRESSION);
    }
    else {
      if (JSElementTypes.PROPERTY_NAMES.contains(firstToken)) {
        // validateLiteral reads the current token, so it runs before advancePropertyName consumes
        // it; the error is then placed after the name.
        String errorMessage = validateLiteral();
        advancePropertyName(firstToken);
        if (errorMessage != null) {
          builder.error(errorMessage);
        }
      }
      else {
        builder.error(DatabaseBundle.message("parsing.error.property.name.expected"));
        builder.advanceLexer();
      }
      // Identifier names pass true and other names false, which selects the variant of the
      // missing-colon message.
      parsePropertyInitializer(JSElementTypes.IDENTIFIER_NAMES.contains(firstToken));
      property.done(JSElementTypes.PROPERTY);
      // The left binder pulls a doc comment in front of the property into its node.
      property.setCustomEdgeTokenBinders(INCLUDE_DOC_COMMENT_AT_LEFT, WhitespacesBinders.DEFAULT_RIGHT_BINDER);
    }
    return true;
  }

  private boolean canBeIncompleteProperty() {
    // An incomplete property needs a line break right after the current name and a property-name
    // start as the next token.
    if (!hasSemanticLinefeedAfter(builder)) return false;
    return isPropertyNameStart(builder.lookAhead(1));
  }

  /** @deprecated use {@link #parsePropertyInitializer(boolean)} */
  @Deprecated
  protected void parsePropertyInitializer() {
    parsePropertyInitializer(false);
  }

  protected void parsePropertyInitializer(boolean couldHaveComma) {
    // a missing colon followed by a line break ends the property without a value
    if (!checkMatches(builder, JSElementTypes.COLON, SqlBundle.message("parsing.error.comma.or.expected", couldHaveComma ? 0 : 1)) && hasSemanticLinefeedBefore(builder)) {
      return;
    }
    // The value is parsed with allowIn true, so an in operator inside a property value is a binary
    // expression.
    if (!parseAssignmentExpression(true)) {
      builder.error(DatabaseBundle.message("parsing.error.expression.expected.text"));
    }
  }

  /**
   * A method starts with a property name followed by '(' or with a function attribute token that
   * ES6StatementParser accepts, followed by a token that can continue the attribute list or start
   * the method name.
   */
  protected boolean isFunctionPropertyStart() {
    IElementType firstToken = builder.getTokenType();
    IElementType secondToken = builder.lookAhead(1);
    return (JSElementTypes.PROPERTY_NAMES.contains(firstToken) && secondToken == JSElementTypes.LPAR) ||
           (ES6Parser.ES6StatementParser.isFunctionAttributeListPart(firstToken) &&
            ES6Parser.ES6StatementParser.isAttributeListPartOrMethodNameStart(secondToken));
  }

  /**
   * skipName is true when a computed name has already been consumed by the caller; otherwise
   * attributes, an optional '*' and the name are read here. The body then closes the given
   * property marker with getFunctionPropertyElementType.
   */
  protected void parseFunctionPropertyNoMarker(PsiBuilder.Marker property, boolean skipName) {
    boolean lexerAdvanced = false;
    boolean parsedGenerator = false;
    if (!skipName) {
      if (ES6Parser.ES6StatementParser.isFunctionAttributeListPart(builder.getTokenType()) &&
          ES6Parser.ES6StatementParser.isAttributeListPartOrMethodNameStart(builder.lookAhead(1))) {
        myJavaScriptParser.getFunctionParser().parseFunctionExpressionAttributeList();
      }
      if (builder.getTokenType() == JSElementTypes.MULT) {
        parsedGenerator = true;
        builder.advanceLexer();
      }
      lexerAdvanced = parsePropertyName();
    }
    // The generator flag is saved and set from this method's '*' only while its parameters and
    // body are parsed, then restored, so yield inside the body follows this method and the outer
    // context is left as it was.
    boolean wasGenerator = myJavaScriptParser.getFunctionParser().isGeneratorContext();
    myJavaScriptParser.getFunctionParser().setIsGenerator(parsedGenerator);
    lexerAdvanced |= myJavaScriptParser.getFunctionParser().parseParameterListAndBody(property, getFunctionPropertyElementType());
    // If neither the name nor the parameter list consumed anything, one token is skipped so the
    // caller's loop is sure to make progress.
    if (!lexerAdvanced) {
      builder.advanceLexer();
    }
    myJavaScriptParser.getFunctionParser().setIsGenerator(wasGenerator);
  }


  /**
   * Hook for the node type of a method inside an object literal.
   */
  protected IElementType getFunctionPropertyElementType() {
    return JSElementTypes.FUNCTION_PROPERTY;
  }
  /*
      array-literal:
          [ elision-list? ]
          [ elision-list , elision? ] // ES3
        elision-list:
          elision-or-assignment
        elision-list , elision-or-assignment
        elision-or-assignment:
          ,
          assignment-expression
        elision:
          elision , assignment-expression
          array-comprehension // JS1.7
        array-comprehension: // JS1.7
          for ( identifier in expression ) comprehension-tail
          [ comprehension-tail ]
        comprehension-tail:
          for ( identifier in expression ) comprehension-tail?
          if ( expression ) comprehension-tail?
          assignment-expression
        spread-expression:
          ... assignment-expression
   */

  private void parseArrayLiteralExpression(boolean allowSkippingLeadingElements, boolean isDestructuring) {
    // Parses elements separated by commas; each run of extra commas yields one EMPTY_EXPRESSION
    // per comma, marking holes. Tracing [a,,b]: after a, the first comma is matched as the
    // separator, the second becomes an empty element, then b is parsed.
    LOG.assertTrue(builder.getTokenType() == JSElementTypes.LBRACKET);
    PsiBuilder.Marker marker = builder.mark();
    builder.advanceLexer();
    boolean commaExpected = false;
    boolean first = true;
    // Held in a Ref so parseArrayElement can switch the node type to ARRAY_COMPREHENSION when it
    // finds a comprehension.
    Ref<IElementType> elementTypeRef = Ref.create(isDestructuring ? JSElementTypes.DESTRUCTURING_ARRAY : JSElementTypes.ARRAY_LITERAL_EXPRESSION);
    while (builder.getTokenType() != JSElementTypes.RBRACKET && !builder.eof()) {
      if (commaExpected) {
        checkMatches(builder, JSElementTypes.COMMA, SqlBundle.message("parsing.error.comma.expected"));
      }
      if (builder.getTokenType() == JSElementTypes.COMMA) {
        // Holes are only accepted when the caller allows them; both callers in this class pass
        // true.
        if (!allowSkippingLeadingElements) {
          builder.error(DatabaseBundle.message("parsing.error.expression.expected.text"));
        }
        while (builder.getTokenType() == JSElementTypes.COMMA) {
          PsiBuilder.Marker emptyMark = builder.mark();
          emptyMark.done(JSElementTypes.EMPTY_EXPRESSION);
          builder.advanceLexer();
        }
      }
      commaExpected = false;
      // A trailing comma, as in [a,], jumps back to the loop condition, which then sees ']' and
      // ends the loop.
      if (builder.getTokenType() == JSElementTypes.RBRACKET) {
        continue;
      }
      if (isDestructuring) {
        parseDestructuringArrayElement();
      }
      else if (!parseArrayElement(first, elementTypeRef)) {
        break;
      }
      first = false;
      commaExpected = true;
    }
    checkMatches(builder, JSElementTypes.RBRACKET, SqlBundle.message("parsing.error.rbracket.expected"));
    marker.done(elementTypeRef.get());
  }

  /**
   * Only the first element can start a comprehension such as [x for (x in xs) if (x)]; the loop
   * header and optional if header are parsed by the statement parser, and false ends the element
   * loop.
   */
  protected boolean parseArrayElement(boolean first, Ref<IElementType> elementTypeRef) {
    if (!parseAssignmentExpression(true)) {
      builder.error(DatabaseBundle.message("parsing.error.expression.expected.text"));
      return false;
    }
    if (first && builder.getTokenType() == JSElementTypes.FOR_KEYWORD) {
      elementTypeRef.set(JSElementTypes.ARRAY_COMPREHENSION);
      myJavaScriptParser.getStatementParser().parseForLoopHeader();
      if (builder.getTokenType() == JSElementTypes.IF_KEYWORD) {
        myJavaScriptParser.getStatementParser().parseIfStatementHeader();
      }
      return false;
    }
    return true;
  }

  /*
      group-expression:
          object-literal // ES6
          expression
          expression , group-expression
      */
  public void parseParenthesizedExpression() {
    LOG.assertTrue(builder.getTokenType() == JSElementTypes.LPAR);
    PsiBuilder.Marker expr = builder.mark();
    builder.advanceLexer();
    // Generators are allowed inside parentheses, so (x for (x in xs)) becomes a
    // GENERATOR_EXPRESSION, and empty parentheses report an error.
    if (!parseExpressionOptional(true, true)) {
      builder.error(DatabaseBundle.message("parsing.error.expression.expected.text"));
    }
    checkMatches(builder, JSElementTypes.RPAR, SqlBundle.message("parsing.error.rparen.expected"));
    expr.done(JSElementTypes.PARENTHESIZED_EXPRESSION);
  }

  /*
      left-hand-side-expression:
          new-expression
          call-expression
      call-expression:
          member-expression arguments call-expression-rest // ES3
          super-call-expression // ES6
        arguments:
          ( argument-list? )
        call-expression-rest:
          arguments
          [ expression ]
          . property-name // ES3: identifier
          call-expression-rest arguments // ES3
          call-expression-rest [ expression ] // ES3
          call-expression-rest . property-name // ES3: identifier
      super-call-expression: //ES6
           super-property
          super super-property // 15.12
      super-property: //ES6
        super [ expression ]
        super . identifier-name
        super . reserved-word // allows 'super.default'
      new-expression:
          member-expression
          new super-call-expression
          new-expression // ES3
   */
  public boolean parseLeftHandSideExpression(boolean onlyMemberExpression) {
    // Indexers are allowed unless a caller asks otherwise through the two-argument overload.
    return parseLeftHandSideExpression(onlyMemberExpression, true);
  }

  /**
   * Builds a left-nested chain with one open marker that always starts at the beginning of the
   * whole expression. Each suffix closes it with a type and precede() opens a new one before the
   * closed node, so a.b[c](d) becomes CALL(INDEXED(REFERENCE(a, b), c), d). When no suffix
   * matches, the open marker is dropped, or closed as a new expression while one is pending.
   */
  public boolean parseLeftHandSideExpression(boolean onlyMemberExpression, boolean allowIndexer) {
    PsiBuilder.Marker expr = builder.mark();
    IElementType type = builder.getTokenType();
    boolean isNew;
    // The topic is only recognized when ALLOW_PIPE_TOPICS holds Boolean.TRUE, which an enclosing
    // pipe operator sets; an unset key reads as null and does not match.
    if (type == JSElementTypes.SHARP && builder.getUserData(ALLOW_PIPE_TOPICS) == Boolean.TRUE) {
      builder.advanceLexer();
      expr.done(JSElementTypes.EMPTY_EXPRESSION);
      expr = expr.precede();
      isNew = false;
      builder.putUserData(HAS_PIPE_TOPICS, true);
    }
    else if (type == JSElementTypes.NEW_KEYWORD) {
      // parseNewExpression returns true when the target is parsed but not yet closed; isNew then
      // makes the first argument list, or the end of the chain, close the node as a new
      // expression.
      isNew = parseNewExpression();
    }
    else if (type == JSElementTypes.COLON_COLON) {
      builder.advanceLexer();
      parseLeftHandSideExpression(true);
      expr.done(JSElementTypes.BIND_EXPRESSION);
      expr = expr.precede();
      isNew = false;
    }
    else if (type == JSElementTypes.IMPORT_KEYWORD && builder.lookAhead(1) == JSElementTypes.LPAR) {
      parseImportCall(expr);
      expr = expr.precede();
      isNew = false;
    }
    else if (type == JSElementTypes.IMPORT_KEYWORD && builder.lookAhead(1) == JSElementTypes.DOT && builder.lookAhead(2) == JSElementTypes.IDENTIFIER) {
      // Consumes import and '.', then the identifier; any name other than meta is reported, yet
      // the node is still closed as META_PROPERTY.
      builder.advanceLexer();
      builder.advanceLexer();
      if (!"meta".equals(builder.getTokenText())) {
        builder.error(DatabaseBundle.message("parsing.error.only.meta.accepted.as.meta.property.for.import"));
      }
      builder.advanceLexer();
      expr.done(JSElementTypes.META_PROPERTY);
      expr = expr.precede();
      isNew = false;
    }
    else {
      isNew = false;
      if (!parsePrimaryExpression()) {
        expr.drop();
        return false;
      }
    }

    while (true) {
      IElementType tokenType = builder.getTokenType();
      boolean parsedSuccessfully = true;
      // Null in this class, so the safe-access branch below never matches here.
      IElementType safeAccessOperator = getSafeAccessOperator();
      if (isReferenceQualifierSeparator(tokenType)) {
        IElementType separatorType = tokenType;
        PsiBuilder.Marker dotMark = builder.mark();
        builder.advanceLexer();

        // Dialects may wrap the separator in a node here; the default drops the marker.
        parseAdditionalReferenceSeparator(dotMark);

        // An '@' directly after the separator is consumed and becomes part of the reference.
        if (builder.getTokenType() == JSElementTypes.AT) {
          builder.advanceLexer();
        }

        tokenType = builder.getTokenType();
        if (tokenType == JSElementTypes.ANY_IDENTIFIER || myJavaScriptParser.isIdentifierName(tokenType)) {
          PsiBuilder.Marker identifier = builder.mark();
          builder.advanceLexer();
          // A name followed by '::' is closed as a reference and passed on as a namespace
          // qualifier to proceedWithNamespaceReference.
          if (builder.getTokenType() == JSElementTypes.COLON_COLON) {
            identifier.done(JSElementTypes.REFERENCE_EXPRESSION);
            proceedWithNamespaceReference(identifier.precede());
          }
          else {
            identifier.drop();
          }
        }
        else if (separatorType != null
                 && separatorType == safeAccessOperator
                 && (isParenAfterReferenceSeparator(tokenType) || tokenType == JSElementTypes.LBRACKET)) {
          // safe access followed by a call or an indexer continues the same expression
          continue;
        }
        else {
          // A missing name is reported, but the reference is still closed, so an expression ending
          // in '.' keeps its qualifier node.
          builder.error(DatabaseBundle.message("parsing.error.name.expected"));
        }
        expr.done(JSElementTypes.REFERENCE_EXPRESSION);
        expr = expr.precede();
      }
      else if (allowIndexer && tokenType == JSElementTypes.LBRACKET) {
        builder.advanceLexer();
        parseExpression();
        checkMatches(builder, JSElementTypes.RBRACKET, DatabaseBundle.message("JS.parsing.error.bracket.expected"));
        expr.done(JSElementTypes.INDEXED_PROPERTY_ACCESS_EXPRESSION);
        expr = expr.precede();
      }
      else if (!onlyMemberExpression && tokenType == JSElementTypes.LPAR) {
        // Calls are skipped when only a member expression is wanted, which leaves the parentheses
        // of new X(...) to the enclosing chain; once the arguments close a new expression, isNew
        // is reset so a second call such as new X()() becomes an ordinary call.
        parseArgumentList();
        expr.done(isNew ? getNewExpressionElementType() : JSElementTypes.CALL_EXPRESSION);
        expr = expr.precede();
        isNew = false;
      }
      else if (tokenType == JSElementTypes.BACKQUOTE) {
        // A template directly after an expression makes a tagged template around the whole chain
        // so far.
        parseStringTemplate();
        expr.done(JSElementTypes.TAGGED_TEMPLATE_EXPRESSION);
        expr = expr.precede();
      }
      else if (tokenType == JSElementTypes.COLON_COLON && !onlyMemberExpression) {
        // A pending new expression is closed first, so the bind operator applies to the finished
        // new expression rather than to its target.
        if (isNew) {
          expr.done(getNewExpressionElementType());
          expr = expr.precede();
          isNew = false;
        }
        builder.advanceLexer();
        if (!parseLeftHandSideExpression(true)) {
          builder.error(DatabaseBundle.message("parsing.error.expression.expected.text"));
        }
        expr.done(JSElementTypes.BIND_EXPRESSION);
        expr = expr.precede();
      }
      else {
        // The marker goes through a Ref so a dialect hook can replace it with its own preceding
        // marker; the default returns false, which ends the chain.
        Ref<PsiBuilder.Marker> ref = Ref.create(expr);
        parsedSuccessfully = parseDialectSpecificMemberExpressionPart(ref);
        if (parsedSuccessfully) {
          expr = ref.get();
        }
      }
      // Each call returns true from here, since the primary expression already succeeded.
      if (!parsedSuccessfully) {
        if (isNew) {
          expr.done(getNewExpressionElementType());
        }
        else {
          expr.drop();
        }
        return true;
      }
    }
  }

  /**
   * Hook for the token that counts as a call parenthesis after a safe-access separator.
   */
  protected boolean isParenAfterReferenceSeparator(IElementType tokenType) {
    return tokenType == JSElementTypes.LPAR;
  }

  /**
   * Expects the builder on import with '(' next, as checked by the caller; both tokens are
   * consumed, then one argument and an optional comma, and a ')' is required.
   */
  public void parseImportCall(PsiBuilder.Marker expr) {
    builder.advanceLexer();
    builder.advanceLexer();
    parseAssignmentExpression(false);
    if (builder.getTokenType() == JSElementTypes.COMMA) {
      builder.advanceLexer();
    }
    checkMatches(builder, JSElementTypes.RPAR, DatabaseBundle.message("JS.parsing.error.paren.expected"));
    expr.done(JSElementTypes.IMPORT_CALL);
  }

  /**
   * Hook for separators made of more than one token; the given marker must be either closed or
   * dropped.
   */
  protected void parseAdditionalReferenceSeparator(PsiBuilder.Marker mark) {
    mark.drop();
  }

  @Nullable
  protected IElementType getSafeAccessOperator() {
    return null;
  }

  /**
   * Only '.' separates qualifiers here; dialects may add more.
   */
  protected boolean isReferenceQualifierSeparator(IElementType tokenType) {
    return tokenType == JSElementTypes.DOT;
  }

  /**
   * Hook for the node type of new expressions, used by every branch that closes one.
   */
  protected IElementType getNewExpressionElementType() {
    return JSElementTypes.NEW_EXPRESSION;
  }

  /**
   * Default for tokens no other branch handles: nothing is consumed and false ends the member
   * chain.
   */
  protected boolean parseDialectSpecificMemberExpressionPart(Ref<PsiBuilder.Marker> markerRef) {
    return false;
  }

  /**
   * Drops the marker it receives and returns false, meaning no namespace part was parsed; callers
   * must not use that marker afterwards.
   */
  public boolean proceedWithNamespaceReference(PsiBuilder.Marker identifier) {
    identifier.drop();
    return false;
  }

  /*
      qualified-identifier:
          identifier
          dotted-identifier
      dotted-identifier:
          identifier-name . identifier-name
          dotted-identifier . identifier-name
   */
  public boolean parseQualifiedTypeName() {
    return parseQualifiedTypeName(false);
  }

  /**
   * Parses a dotted name such as a.b.c into left-nested references; the first token must be a
   * plain identifier token, otherwise nothing is consumed and false is returned.
   */
  public boolean parseQualifiedTypeName(boolean allowStar) {
    if (!isIdentifierToken(builder.getTokenType())) return false;
    PsiBuilder.Marker expr = builder.mark();
    myJavaScriptParser.buildTokenElement(JSElementTypes.REFERENCE_EXPRESSION);
    return parseQualifiedTypeNameRest(allowStar, expr);
  }

  public boolean parseQualifiedTypeNameRest(boolean allowStar, PsiBuilder.Marker expr) {
    while (builder.getTokenType() == JSElementTypes.DOT) {
      builder.advanceLexer();
      IElementType tokenType = builder.getTokenType();
      boolean stop = false;
      // With allowStar, an ANY_IDENTIFIER token after a dot ends the name, so a.b followed by that
      // token stops there.
      if (tokenType == JSElementTypes.ANY_IDENTIFIER && allowStar) {
        builder.advanceLexer();
        stop = true;
      }
      else if (tokenType == JSElementTypes.IDENTIFIER || !myJavaScriptParser.isIdentifierName(tokenType)) {
        checkMatches(builder, JSElementTypes.IDENTIFIER, DatabaseBundle.message("JS.parsing.error.name.expected"));
      }
      else {
        builder.advanceLexer();
      }
      expr.done(JSElementTypes.REFERENCE_EXPRESSION);
      expr = expr.precede();
      if (stop) break;
    }
    // The open marker that precedes the last reference is passed on; the default tail drops it and
    // reports success.
    return parseQualifiedTypeNameTail(expr);
  }

  protected boolean parseQualifiedTypeNameTail(PsiBuilder.Marker expr) {
    expr.drop();
    return true;
  }

  /*
      new-expression:
          member-expression // ES3
          new super-call-expression // ES6
          new-expression // ES3
      member-expression:
        primary-expression // ES3
        function-expression // generator-function-expression – ES2015
        member-expression [ expression ] // ES3
        member-expression . identifier-name // ES3: property-name
        super-property // ES6
        new super-property arguments // ES6
        new-target-meta-property // ES6
   */
  protected boolean parseNewExpression() {
    LOG.assertTrue(builder.getTokenType() == JSElementTypes.NEW_KEYWORD);
    // new function(){} is closed at once as a new expression, and false tells the caller that no
    // arguments will complete it.
    if (builder.lookAhead(1) == JSElementTypes.FUNCTION_KEYWORD) {
      PsiBuilder.Marker marker = builder.mark();
      builder.advanceLexer();
      myJavaScriptParser.getFunctionParser().parseFunctionExpression();
      marker.done(getNewExpressionElementType());
      return false;
    }
    builder.advanceLexer();
    // Only a member expression is parsed, so call parentheses after the target stay for the
    // caller, which completes the new expression with them.
    if (!parseLeftHandSideExpression(true)) {
      builder.error(DatabaseBundle.message("parsing.error.expression.expected.text"));
    }
    // Consumes pairs of empty brackets after the target; a '[' with content reports an error and
    // stops.
    while (builder.getTokenType() == JSElementTypes.LBRACKET) {
      builder.advanceLexer();
      if (builder.getTokenType() != JSElementTypes.RBRACKET) {
        builder.error(DatabaseBundle.message("parsing.error.expected.bracket"));
        break;
      }
      else {
        builder.advanceLexer();
      }
    }
    return true;
  }

  /*
      arguments:
          ( argument-list? )
   */
  public void parseArgumentList() {
    LOG.assertTrue(builder.getTokenType() == JSElementTypes.LPAR);
    PsiBuilder.Marker arglist = builder.mark();
    // The argument-list node covers both parentheses, which parseArgumentListNoMarker consumes.
    parseArgumentListNoMarker();
    arglist.done(JSElementTypes.ARGUMENT_LIST);
  }

  protected void parseArgumentListNoMarker() {
    builder.advanceLexer();
    parseArgumentListNoParNoMarker(true);
    checkMatches(builder, JSElementTypes.RPAR, DatabaseBundle.message("JS.parsing.error.paren.expected"));
  }

  /*
    argument-list:
          assignment-expression
        argument-list , assignment-expression
   */
  protected void parseArgumentListNoParNoMarker(boolean expectRPar) {
    // Arguments after the first need a leading comma; a missing comma reports an error and ends
    // the list. With expectRPar true, end of input also ends here on the second pass, because the
    // null token is not a comma.
    boolean first = true;
    while (builder.getTokenType() != JSElementTypes.RPAR && (expectRPar || !builder.eof())) {
      if (first) {
        first = false;
      }
      else {
        if (builder.getTokenType() != JSElementTypes.COMMA) {
          builder.error(DatabaseBundle.message("parsing.error.comma.or.right.brace.expected"));
          break;
        }
        builder.advanceLexer();

        // A trailing comma before ')' is accepted only when the function parser allows it;
        // otherwise the loop goes on and reports the missing argument.
        if (builder.getTokenType() == JSElementTypes.RPAR && myJavaScriptParser.getFunctionParser().allowLastCommaInParameterAndArgumentList()) {
          break;
        }
      }
      if (!parseArgument()) {
        builder.error(DatabaseBundle.message("parsing.error.expression.expected.text"));
      }
    }
  }

  /**
   * @return true if parsed.
   */
  protected boolean parseArgument() {
    // Arguments may be generator expressions, so f(x for (x in xs)) parses.
    return parseGeneratorExpression();
  }

  public void parseExpression() {
    if (!parseExpressionOptional()) {
      builder.error(DatabaseBundle.message("parsing.error.expression.expected.text"));
    }
  }

  // assignment expression, optionally followed by a for-loop header and an if header
  public boolean parseGeneratorExpression() {
    // The marker only becomes a node when a for header follows, as in x for (x in xs) if (x); for
    // a plain argument it is dropped.
    PsiBuilder.Marker expr = builder.mark();
    if (!parseAssignmentExpression(true)) {
      expr.drop();
      return false;
    }
    if (builder.getTokenType() == JSElementTypes.FOR_KEYWORD) {
      myJavaScriptParser.getStatementParser().parseForLoopHeader();
      if (builder.getTokenType() == JSElementTypes.IF_KEYWORD) {
        myJavaScriptParser.getStatementParser().parseIfStatementHeader();
      }
      expr.done(JSElementTypes.GENERATOR_EXPRESSION);
    }
    else {
      expr.drop();
    }
    return true;
  }

  /*
      assignment-expression:
          conditional-expression
          conditional-expression assignment-operator assignment-expression
      assignment-operator:
          = |   *= |   /= |
          %= |  += |  -= |
          <<= | >>= | >>>= |
          &=  | ^=  | |=
    */
  public boolean parseAssignmentExpression(boolean allowIn) {
    // yield is treated as an operator inside a generator, or when the next token surely starts an
    // operand such as a name, literal, '{' or '['; elsewhere it falls through and is parsed like
    // any other primary token.
    if (builder.getTokenType() == JSElementTypes.YIELD_KEYWORD &&
        (myJavaScriptParser.getFunctionParser().isGeneratorContext() || isDefinitelyYieldExpression(builder.lookAhead(1)))) {
      parseYieldExpression();
      return true;
    }
    PsiBuilder.Marker expr = builder.mark();
    // An assignment operator with no left side, such as = x, is reported, yet an
    // ASSIGNMENT_EXPRESSION is still built around the right side.
    if (JSElementTypes.ASSIGNMENT_OPERATIONS.contains(builder.getTokenType())) {
      builder.error(DatabaseBundle.message("parsing.error.expression.expected.text"));
      builder.advanceLexer();
      if (!parseAssignmentExpression(allowIn)) {
        builder.error(DatabaseBundle.message("parsing.error.expression.expected.text"));
      }
      expr.done(JSElementTypes.ASSIGNMENT_EXPRESSION);
      return true;
    }
    // The left side gets its own marker so that, when an assignment operator follows, it is closed
    // as DEFINITION_EXPRESSION; recursion on the right makes a = b = c parse as ASSIGN(DEF(a),
    // ASSIGN(DEF(b), c)).
    PsiBuilder.Marker definitionExpr = builder.mark();
    if (!parseConditionalExpression(allowIn)) {
      definitionExpr.drop();
      expr.drop();
      return false;
    }
    if (JSElementTypes.ASSIGNMENT_OPERATIONS.contains(builder.getTokenType())) {
      definitionExpr.done(JSElementTypes.DEFINITION_EXPRESSION);
      builder.advanceLexer();
      if (!parseAssignmentExpression(allowIn)) {
        builder.error(DatabaseBundle.message("parsing.error.expression.expected.text"));
      }
      expr.done(JSElementTypes.ASSIGNMENT_EXPRESSION);
    }
    else {
      definitionExpr.drop();
      expr.drop();
    }
    return true;
  }

  /**
   * Token kinds after yield that can only begin an operand, used outside generator context.
   */
  private static boolean isDefinitelyYieldExpression(IElementType tokenType) {
    return JSElementTypes.IDENTIFIER_NAMES.contains(tokenType) ||
           JSElementTypes.LITERALS.contains(tokenType) ||
           tokenType == JSElementTypes.LBRACE ||
           tokenType == JSElementTypes.LBRACKET;
  }

  /*
      conditional-expression:
          binary-expression
          binary-expression ? assignment-expression : assignment-expression
   */
  protected boolean parseConditionalExpression(boolean allowIn) {
    PsiBuilder.Marker expr = builder.mark();
    // A '?' with no condition before it is reported, and the conditional is still built so the
    // branches are not lost.
    if (!parseBinaryExpression(allowIn)) {
      if (builder.getTokenType() != JSElementTypes.QUEST) {
        expr.drop();
        return false;
      }
      else {
        builder.error(DatabaseBundle.message("parsing.error.expression.expected.text"));
      }
    }
    IElementType nextTokenType = builder.getTokenType();
    if (nextTokenType == JSElementTypes.QUEST) {
      builder.advanceLexer();
      // Both branches are assignment expressions, so a nested conditional in the else part nests
      // to the right.
      if (!parseAssignmentExpression(allowIn)) {
        builder.error(DatabaseBundle.message("parsing.error.expression.expected.text"));
      }
      checkMatches(builder, JSElementTypes.COLON, DatabaseBundle.message("JS.parsing.error.colon.expected"));
      if (!parseAssignmentExpression(allowIn)) {
        builder.error(DatabaseBundle.message("parsing.error.expression.expected.text"));
      }
      expr.done(JSElementTypes.CONDITIONAL_EXPRESSION);
    }
    else {
      expr.drop();
    }
    return true;
  }

  /**
   * One pending binary node: the open marker at its left operand, its operator priority and the
   * node type to close it with.
   */
  private static class MarkerData {
    private final int myPriority;
    private final PsiBuilder.Marker myMarker;
    private final IElementType myElementType;

    public int getPriority() {
      return myPriority;
    }

    public PsiBuilder.Marker getMarker() {
      return myMarker;
    }

    public IElementType getElementType() {
      return myElementType;
    }

    MarkerData(int priority, PsiBuilder.Marker marker, IElementType elementType) {
      myPriority = priority;
      myMarker = marker;
      myElementType = elementType;
    }
  }

  /**
   * Result of parsing an operator's right side: FAIL reports a missing operand, STOP keeps the
   * next operator from nesting into that operand, and FAIL_AND_STOP does both.
   */
  protected enum BinaryParsingState {
    FAIL, OK, STOP, FAIL_AND_STOP
  }

  /*
      binary-expression:
        unary-expression
        binary-expression * binary-expression
        binary-expression / binary-expression
        binary-expression % binary-expression
        binary-expression + binary-expression
        binary-expression - binary-expression
        binary-expression << binary-expression
        binary-expression >> binary-expression
        binary-expression >>> binary-expression
        binary-expression < binary-expression
        binary-expression > binary-expression
        binary-expression <= binary-expression
        binary-expression >= binary-expression
        binary-expression instanceof binary-expression
        binary-expression in binary-expression
        binary-expression == binary-expression
        binary-expression === binary-expression
        binary-expression != binary-expression
        binary-expression !== binary-expression
        binary-expression & binary-expression
        binary-expression ^ binary-expression
        binary-expression | binary-expression
        binary-expression && binary-expression
        binary-expression || binary-expression
   */
  protected boolean parseBinaryExpression(boolean allowIn) {
    // Operator-precedence parsing with an explicit stack instead of one recursion level per
    // priority. Tracing a + b * c - d: '+' pushes priority 8 at a, '*' pushes 9 at b, then '-'
    // pops and closes b * c, finds 8 equal on top, closes a + b * c, and pushes 8 again before it,
    // giving (a + (b * c)) - d.
    PsiBuilder.Marker currentMarker = builder.mark();

    if (!parseUnaryExpression()) {
      currentMarker.drop();
      return false;
    }
    // With no operator after the first operand, the marker is dropped and no stack is created.
    if (getCurrentBinarySignPriority(allowIn, false) < 0) {
      currentMarker.drop();
      return true;
    }

    int depth = 0;
    Deque<MarkerData> markers = new ArrayDeque<>();
    boolean tempStop = false;

    int priority;
    while ((priority = getCurrentBinarySignPriority(allowIn, false)) >= 0) {
      IElementType type = builder.getTokenType();
      IElementType elementType = getBinaryExpressionElementType(type);
      // After 100 operators no markers are pushed or opened any more, so later operands are parsed
      // without their own binary nodes and the depth of the tree stays bounded.
      boolean depthExceeded = depth >= 100;

      // tempStop forces this branch even for a higher-priority operator, so after a STOP result
      // the next operator wraps the existing expression instead of nesting into the last operand.
      if (!depthExceeded && (!markers.isEmpty() && (markers.peek().getPriority() >= priority || tempStop))) {
        currentMarker.drop();
        PsiBuilder.Marker lastPoppedMarker = null;
        // Closes every pending node that binds tighter than the new operator, innermost first.
        while (!markers.isEmpty() && markers.peek().getPriority() > priority) {
          final MarkerData markerData = markers.pop();
          lastPoppedMarker = markerData.getMarker();
          lastPoppedMarker.done(markerData.getElementType());
        }
        int lastPriority = markers.isEmpty() ? -1 : markers.peek().getPriority();
        // If no pending node of equal priority remains, the new node wraps the last closed one;
        // for a * b + c the '*' node is closed and '+' precedes it. Otherwise the equal-priority
        // node is closed and wrapped, which makes operators of one priority group to the left.
        if (lastPriority != priority && (!tempStop || markers.isEmpty())) {
          assert lastPriority < priority || tempStop;
          assert lastPoppedMarker != null;
          final PsiBuilder.Marker precede = lastPoppedMarker.precede();
          markers.push(new MarkerData(priority, precede, elementType));
        }
        else {
          final MarkerData markerData = markers.pop();
          final PsiBuilder.Marker lastMarker = markerData.getMarker();
          lastMarker.done(markerData.getElementType());
          final PsiBuilder.Marker precede = lastMarker.precede();
          markers.push(new MarkerData(priority, precede, elementType));
        }
      }
      else {
        if (!depthExceeded) {
          markers.push(new MarkerData(priority, currentMarker, elementType));
        }
      }
      tempStop = false;
      // The priority is recomputed with advance set to true only to consume the operator token.
      getCurrentBinarySignPriority(allowIn, true);
      if (!depthExceeded) {
        currentMarker = builder.mark();
      }
      // Topics are enabled before the right side of a pipe and the found flag is cleared, so a '#'
      // there is recorded.
      if (type == JSElementTypes.PIPE) {
        builder.putUserData(ALLOW_PIPE_TOPICS, true);
        builder.putUserData(HAS_PIPE_TOPICS, false);
      }
      final BinaryParsingState parsingState = parseBinaryRightHandSide();
      if (parsingState == BinaryParsingState.FAIL || parsingState == BinaryParsingState.FAIL_AND_STOP) {
        builder.error(DatabaseBundle.message("parsing.error.expression.expected.text"));
      }
      if (parsingState == BinaryParsingState.STOP || parsingState == BinaryParsingState.FAIL_AND_STOP) {
        tempStop = true;
      }
      depth++;
    }
    // Remaining nodes are closed innermost first; closing a PIPE_EXPRESSION disables topics again.
    currentMarker.drop();
    while (!markers.isEmpty()) {
      final MarkerData markerData = markers.pop();
      final IElementType elementType = markerData.getElementType();
      markerData.getMarker().done(elementType);

      if (elementType == JSElementTypes.PIPE_EXPRESSION) {
        builder.putUserData(ALLOW_PIPE_TOPICS, false);
      }
    }

    return true;
  }

  /**
   * Pipe operators get their own node type; every other operator gives BINARY_EXPRESSION.
   */
  protected IElementType getBinaryExpressionElementType(IElementType signType) {
    if (signType == JSElementTypes.PIPE) {
      return JSElementTypes.PIPE_EXPRESSION;
    }
    else {
      return JSElementTypes.BINARY_EXPRESSION;
    }
  }

  /**
   * The default right side is one unary expression and never yields STOP.
   */
  protected BinaryParsingState parseBinaryRightHandSide() {
    return parseUnaryExpression() ? BinaryParsingState.OK : BinaryParsingState.FAIL;
  }

  /**
   * Returns -1 for tokens that are not binary operators; a higher value binds tighter, from 0 for
   * '||' and '??' up to 10 for is and as.
   */
  protected int getCurrentBinarySignPriority(boolean allowIn, boolean advance) {
    int result = -1;

    IElementType tokenType = builder.getTokenType();
    if (tokenType == JSElementTypes.OROR || tokenType == JSElementTypes.QUEST_QUEST) {
      result = 0;
    }
    else if (tokenType == JSElementTypes.ANDAND) {
      result = 1;
    }
    else if (tokenType == JSElementTypes.OR || tokenType == JSElementTypes.PIPE) {
      result = 2;
    }
    else if (tokenType == JSElementTypes.XOR) {
      result = 3;
    }
    else if (tokenType == JSElementTypes.AND) {
      result = 4;
    }
    else if (JSElementTypes.EQUALITY_OPERATIONS.contains(tokenType)) {
      result = 5;
    }
    else if (JSElementTypes.RELATIONAL_OPERATIONS.contains(tokenType) && (allowIn || builder.getTokenType() != JSElementTypes.IN_KEYWORD)) {
      result = 6;
    }
    else if (JSElementTypes.SHIFT_OPERATIONS.contains(tokenType)) {
      result = 7;
    }
    else if (JSElementTypes.ADDITIVE_OPERATIONS.contains(tokenType)) {
      result = 8;
    }
    else if (JSElementTypes.MULTIPLICATIVE_OPERATIONS.contains(tokenType)) {
      result = 9;
    }
    else if (tokenType == JSElementTypes.IS_KEYWORD || tokenType == JSElementTypes.AS_KEYWORD) {
      result = 10;
    }

    // The token is consumed only when it was recognized as an operator.
    if (advance && result >= 0) {
      builder.advanceLexer();
    }

    return result;
  }

  /**
   *  unary-expression:
   *      postfix-expression
   *      delete-expression
   *      void-expression
   *      typeof-expression
   *      unary-expression-with-op
   *    delete-expression: //ES3
   *      delete unary-expression
   *    void-expression: //ES3
   *      void unary-expression
   *    typeof-expression: //ES3
   *      typeof unary-expression
   *    unary-expression-with-op:
   *      INCREMENT ++
   *      DECREMENT --
   *      PLUS { + }
   *      MINUS { - }
   *      BITWISE NOT { ~ }
   *      LOGICAL NOT { ! }
   */
  protected boolean parseUnaryExpression() {
    // Prefix operators nest by recursion, so !-x gives PREFIX(!, PREFIX(-, x)); a missing operand
    // is reported while the prefix node is still built.
    IElementType tokenType = builder.getTokenType();
    if (JSElementTypes.UNARY_OPERATIONS.contains(tokenType)) {
      PsiBuilder.Marker expr = builder.mark();
      builder.advanceLexer();
      if (!parseUnaryExpression()) {
        builder.error(DatabaseBundle.message("parsing.error.expression.expected.text"));
      }
      expr.done(JSElementTypes.PREFIX_EXPRESSION);
      return true;
    }
    return parsePostfixExpression();
  }

  /**
   *  postfix-expression:
   *      left-hand-side-expression
   *    left-hand-side-expression [no LineTerminator here] ++
   *    left-hand-side-expression [no LineTerminator here] --
   */
  protected boolean parsePostfixExpression() {
    PsiBuilder.Marker expr = builder.mark();
    if (!parseLeftHandSideExpression(false)) {
      expr.drop();
      return false;
    }
    IElementType tokenType = builder.getTokenType();
    // ++ or -- counts as postfix only when no semantic line feed comes before it, so a ++ on the
    // next line is left for the following statement.
    if ((tokenType == JSElementTypes.PLUSPLUS || tokenType == JSElementTypes.MINUSMINUS) && !hasSemanticLinefeedBefore(builder)) {
      builder.advanceLexer();
      expr.done(JSElementTypes.POSTFIX_EXPRESSION);
    }
    else {
      expr.drop();
    }
    return true;
  }

  /*
      expression-optional:
          expression
      expression:
          assignment-expression
        expression , assignment-expression
   */
  public boolean parseExpressionOptional() {
    return parseExpressionOptional(true, false);
  }

  /**
   * Parses comma-separated assignment expressions into left-nested COMMA_EXPRESSION nodes, so a,
   * b, c gives COMMA(COMMA(a, b), c).
   */
  public boolean parseExpressionOptional(boolean allowIn, boolean allowGenerator) {
    PsiBuilder.Marker expr = builder.mark();
    if (!parseAssignmentExpression(allowIn)) {
      expr.drop();
      return false;
    }
    // An in directly after the first expression closes it as DEFINITION_EXPRESSION and returns at
    // once, leaving in for the caller; this happens when allowIn is false and the binary parser
    // stopped in front of it.
    if (builder.getTokenType() == JSElementTypes.IN_KEYWORD) {
      expr.done(JSElementTypes.DEFINITION_EXPRESSION);
      return true;
    }
    // With allowGenerator, a for header after the first expression turns it into a
    // GENERATOR_EXPRESSION.
    if (allowGenerator && builder.getTokenType() == JSElementTypes.FOR_KEYWORD) {
      myJavaScriptParser.getStatementParser().parseForLoopHeader();
      if (builder.getTokenType() == JSElementTypes.IF_KEYWORD) {
        myJavaScriptParser.getStatementParser().parseIfStatementHeader();
      }
      expr.done(JSElementTypes.GENERATOR_EXPRESSION);
      return true;
    }
    int nestingLevel = 0;
    while (builder.getTokenType() == JSElementTypes.COMMA) {
      builder.advanceLexer();
      if (!parseAssignmentExpression(allowIn)) {
        builder.error(DatabaseBundle.message("parsing.error.expression.expected.text"));
      }
      // After 100 commas no further comma nodes are closed, so later operands join the last open
      // marker and the depth of the tree stays bounded.
      if (nestingLevel < 100) {
        expr.done(JSElementTypes.COMMA_EXPRESSION);
        expr = expr.precede();
      }
      nestingLevel++;
    }
    // The marker opened by the last precede(), or the first one when there was no comma, is always
    // left unused and dropped.
    expr.drop();
    return true;
  }
}
