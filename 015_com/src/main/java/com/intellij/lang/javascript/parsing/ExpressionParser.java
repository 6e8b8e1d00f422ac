/*
 * Builds PSI markers for JavaScript-family expressions by recursive descent over a PsiBuilder
 * token stream. The levels run from comma expressions down through assignment, conditional,
 * binary, exponential, unary and postfix expressions to member and call chains and primary forms
 * such as literals, object and array literals, templates and destructuring patterns. Each level
 * opens a marker and hands off to the next lower level, then closes the marker with an element
 * type when an operator or suffix follows, or drops it, so wrapper nodes appear only where needed.
 * Class bodies, function expressions, loop headers, types and XML tags are handed back to the
 * statement, function, type and XML parsers reached through myJavaScriptParser. Per-parse state
 * lives in PsiBuilder user data keys and in a nesting counter for object literals, and protected
 * hooks return neutral values so dialect subclasses can extend the grammar.
 */
package com.intellij.lang.javascript.parsing;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.WhitespacesBinders;
import com.intellij.lang.ecmascript6.ES6ElementTypes;
import com.intellij.lang.ecmascript6.ES6StubElementTypes;
import com.intellij.lang.ecmascript6.parsing.ES6StatementParser;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSExtendedLanguagesTokenSetProvider;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.Stack;

import java.util.ArrayDeque;
import java.util.Deque;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Generic over the owning parser type so subclasses reach their own dialect's sub-parsers through
 * myJavaScriptParser; builder and the inherited MAX_TREE_DEPTH limit are used throughout.
 */
public class ExpressionParser<T extends JavaScriptParser> extends JavaScriptParserBase<T> {
  /**
   * Logger whose assertTrue checks enforce each parse method's required first token.
   */
  protected final static Logger LOG = Logger.getInstance(ExpressionParser.class);
  /**
   * Element type given to single-name bindings inside a destructuring pattern; set and restored by
   * parseDestructuringElementNoMarker(IElementType, ...) and read when a pattern element is a
   * plain identifier.
   */
  protected final static Key<IElementType> DESTRUCTURING_VAR_TYPE = Key.create("within.destructuring.expression");
  /**
   * Set to true while a pipe operator's right side is parsed, so a `#` in a left-hand-side
   * position becomes a topic reference; reset to false when the pipe expression node is closed.
   */
  protected final static Key<Boolean> ALLOW_PIPE_TOPICS = Key.create("allow.pipe.topics");
  /**
   * Cleared at the start of each pipe right side and set to true when a topic token is consumed
   * there.
   */
  protected final static Key<Boolean> HAS_PIPE_TOPICS = Key.create("has.pipe.topics");
  /**
   * When true, advanceIdentifier consumes keyword property names without remapping them to
   * IDENTIFIER.
   */
  protected final static Key<Boolean> PROHIBIT_TOKEN_REMAPPING = Key.create("no.token.remapping");

  protected ExpressionParser(T parser) {
    super(parser);
  }

  /**
   * Consumes one primary expression and returns true, or returns false when the current token
   * cannot start one; the access-modifier branch rolls back its lookahead so a false result leaves
   * the lexer where it was.
   */
  public boolean parsePrimaryExpression() {
    final IElementType firstToken = builder.getTokenType();
    if (firstToken == JSTokenTypes.THIS_KEYWORD) {
      myJavaScriptParser.buildTokenElement(JSElementTypes.THIS_EXPRESSION);
      return true;
    }
    else if (firstToken == JSTokenTypes.SUPER_KEYWORD) {
      myJavaScriptParser.buildTokenElement(JSElementTypes.SUPER_EXPRESSION);
      return true;
    }
    else if (firstToken == JSTokenTypes.LET_KEYWORD && parseLetExpression()) {
      return true;
    }
    else if (builder.getTokenType() == JSTokenTypes.CLASS_KEYWORD && isJSorTS()) {
      // The attribute-list marker is opened after classMarker and closed at once, so the class
      // expression node gets an empty modifier list as its first child.
      PsiBuilder.Marker classMarker = builder.mark();
      PsiBuilder.Marker modifierList = builder.mark();
      modifierList.done(myJavaScriptParser.getFunctionParser().getAttributeListElementType());
      myJavaScriptParser.getStatementParser().parseClassNoMarker(classMarker, true, true);
      return true;
    }
    else if (!isIdentifierToken(firstToken) && firstToken != JSTokenTypes.ANY_IDENTIFIER) {
      if (firstToken == JSTokenTypes.NUMERIC_LITERAL || firstToken == JSTokenTypes.STRING_LITERAL ||
          firstToken == JSTokenTypes.REGEXP_LITERAL || firstToken == JSTokenTypes.NULL_KEYWORD ||
          firstToken == JSTokenTypes.UNDEFINED_KEYWORD ||
          firstToken == JSTokenTypes.FALSE_KEYWORD || firstToken == JSTokenTypes.TRUE_KEYWORD) {
        final String errorMessage = validateLiteral();
        myJavaScriptParser.buildTokenElement(JSStubElementTypes.LITERAL_EXPRESSION);
        if (errorMessage != null) {
          builder.error(errorMessage);
        }
        return true;
      }
      else if (firstToken == JSTokenTypes.LPAR) {
        parseParenthesizedExpression();
        return true;
      }
      else if (firstToken == JSTokenTypes.LBRACKET) {
        parseArrayLiteralExpression(true, false);
        return true;
      }
      else if (firstToken == JSTokenTypes.LBRACE) {
        parseObjectLiteralExpression(false);
        return true;
      }
      else if (firstToken == JSTokenTypes.FUNCTION_KEYWORD) {
        myJavaScriptParser.getFunctionParser().parseFunctionExpression();
        return true;
      }
      else if (JSTokenTypes.ACCESS_MODIFIERS.contains(firstToken)) {
        // Accepts a namespace-qualified name such as `private::x` as a reference; without the `::`
        // the modifier does not start an expression here and the lexer is restored.
        final PsiBuilder.Marker marker = builder.mark();
        builder.advanceLexer();
        if (JSTokenTypes.COLON_COLON == builder.getTokenType()) {
          // ?::* expression
          builder.advanceLexer();

          if (isIdentifierToken(builder.getTokenType())) {
            builder.advanceLexer();
          }

          marker.done(JSElementTypes.REFERENCE_EXPRESSION);
          return true;
        }
        else {
          marker.rollbackTo();
          return false;
        }
      }
      else if (myJavaScriptParser.getXmlParser().isXmlTagStart(firstToken)) {
        myJavaScriptParser.getXmlParser().parseTag(new Stack<>());
        return true;
      }
      else if (firstToken == JSTokenTypes.AT) {
        // Decorators before `class` become the class's attribute list, and the outer marker starts
        // at `@` so the class node covers them. Without `class` the decorators stay parsed, the
        // error is reported and true is still returned.
        PsiBuilder.Marker attrReferenceStartMarker = builder.mark();

        final PsiBuilder.Marker modifierList = builder.mark();
        myJavaScriptParser.getFunctionParser().parseES7Decorators();
        modifierList.done(myJavaScriptParser.getFunctionParser().getAttributeListElementType());

        if (builder.getTokenType() == JSTokenTypes.CLASS_KEYWORD) {
          myJavaScriptParser.getStatementParser().parseClassNoMarker(attrReferenceStartMarker, true, true);
        }
        else {
          attrReferenceStartMarker.drop();
          builder.error(JavaScriptBundle.message("javascript.parser.message.expected.class"));
        }
        return true;
      }
      else if (firstToken == JSTokenTypes.INT_KEYWORD || firstToken == JSTokenTypes.UINT_KEYWORD) {
        final PsiBuilder.Marker marker = builder.mark();
        builder.advanceLexer();
        marker.done(JSElementTypes.REFERENCE_EXPRESSION);
        return true;
      }
      else if (firstToken == JSTokenTypes.BACKQUOTE) {
        // Returns false only when the template reaches end of input before anything was parsed
        // inside it.
        return parseStringTemplate();
      }
      else {
        return false; // expression is missing
      }
    }
    else {
      PsiBuilder.Marker start = builder.mark();
      // An identifier whose text equals this fixed string is built as an outer-language element
      // expression; every other identifier becomes a reference.
      IElementType elementType = "jbIdentifier6b52cc4b".equals(builder.getTokenText())
                                 ? JSElementTypes.OUTER_LANGUAGE_ELEMENT_EXPRESSION
                                 : JSElementTypes.REFERENCE_EXPRESSION;
      myJavaScriptParser.buildTokenElement(elementType);
      // For `ns::name` under E4X namespace qualifiers, the identifier and `::` become a namespace
      // reference and the preceding marker wraps it and the name into one reference expression;
      // otherwise start is dropped.
      if (proceedWithNamespaceReference(start, true)) {
        start.precede().done(JSElementTypes.REFERENCE_EXPRESSION);
      }
      return true;
    }
  }

  /**
   * Parses `yield`, `yield expr` and `yield* expr`; a line break right after the keyword ends it
   * as a bare yield, so the following line is not taken as its operand.
   */
  private void parseYieldExpression() {
    LOG.assertTrue(builder.getTokenType() == JSTokenTypes.YIELD_KEYWORD);
    PsiBuilder.Marker marker = builder.mark();
    builder.advanceLexer();

    if (!hasSemanticLinefeedBefore(builder)) {
      if (builder.getTokenType() == JSTokenTypes.MULT) {
        builder.advanceLexer();
      }
      parseAssignmentExpression(true);
    }
    marker.done(JSElementTypes.YIELD_EXPRESSION);
  }

  /**
   * Consumes template parts and `${...}` substitutions until the closing backquote. A `$` not
   * followed by `{` is consumed on its own, and any other token is reported and skipped one at a
   * time, so the loop always advances. At end of input the node is closed with a missing-backquote
   * error and the result tells whether any part was seen; a closed template returns true.
   */
  protected boolean parseStringTemplate() {
    LOG.assertTrue(builder.getTokenType() == JSTokenTypes.BACKQUOTE);
    boolean parsedSomething = false;
    final PsiBuilder.Marker stringTemplate = builder.mark();
    builder.advanceLexer(); // backquote

    while (builder.getTokenType() != JSTokenTypes.BACKQUOTE) {
      if (builder.eof()) {
        builder.error(JavaScriptBundle.message("javascript.parser.message.missing.backquote"));
        stringTemplate.done(JSStubElementTypes.STRING_TEMPLATE_EXPRESSION);
        return parsedSomething;
      }
      if (builder.getTokenType() == JSTokenTypes.STRING_TEMPLATE_PART) {
        builder.advanceLexer();
      }
      else if (builder.getTokenType() == JSTokenTypes.DOLLAR) {
        builder.advanceLexer();
        if (builder.getTokenType() == JSTokenTypes.LBRACE) {
          builder.advanceLexer();
          if (!parseAssignmentExpression(true)) {
            builder.error(JavaScriptBundle.message("javascript.parser.message.expected.expression"));
          }
          checkMatches(builder, JSTokenTypes.RBRACE, "javascript.parser.message.expected.rbrace");
        }
      }
      else {
        builder.error(JavaScriptBundle.message("javascript.parser.message.missing.backquote"));
        builder.advanceLexer();
      }
      parsedSomething = true;
    }
    checkMatches(builder, JSTokenTypes.BACKQUOTE, "javascript.parser.message.missing.backquote");
    stringTemplate.done(JSStubElementTypes.STRING_TEMPLATE_EXPRESSION);
    return true;
  }

  /**
   * Parses `let (declarations) body`, where the body is a full comma expression; returns false
   * with the lexer restored when no declaration list follows `let`.
   */
  private boolean parseLetExpression() {
    LOG.assertTrue(builder.getTokenType() == JSTokenTypes.LET_KEYWORD);
    final PsiBuilder.Marker marker = builder.mark();
    builder.advanceLexer();
    if (!myJavaScriptParser.getStatementParser().parseLetDeclarations()) {
      marker.rollbackTo();
      return false;
    }
    parseExpression();
    marker.done(JSElementTypes.LET_EXPRESSION);
    return true;
  }

  /**
   * Only string literals are checked; the caller reports the message after building the literal
   * node, since the check must read the token before it is consumed.
   */
  @Nullable
  @NlsContexts.ParsingError
  protected String validateLiteral() {
    IElementType ttype = builder.getTokenType();
    if (ttype == JSTokenTypes.STRING_LITERAL) {
      final String ttext = builder.getTokenText();
      assert ttext != null;
      return validateLiteralText(ttext);
    }
    return null;
  }

  /**
   * Flags as unclosed a string whose closing quote is escaped, a quoted text that does not end
   * with the same quote, or a lone quote character. For the text "abc with only an opening quote
   * the end check fails; for "a\" the last quote is escaped.
   */
  @NlsContexts.ParsingError
  protected static String validateLiteralText(final String text) {
    if (lastSymbolEscaped(text) ||
        (text.startsWith("\"") && (!text.endsWith("\"") || text.length() == 1)) ||
        (text.startsWith("'") && (!text.endsWith("'") || text.length() == 1))) {
      return JavaScriptBundle.message("javascript.parser.message.unclosed.string.literal");
    }
    else {
      return null;
    }
  }

  /**
   * Tracks backslash pairs: a backslash sets escapes, and the next character clears it and marks
   * that character escaped. The result is true when the text ends on an escaped character or on an
   * unpaired backslash. For "a\" the final quote follows a lone backslash, so the result is true;
   * for "a\\" the two backslashes pair up, the final quote is unescaped and the result is false.
   */
  private static boolean lastSymbolEscaped(final String text) {
    boolean escapes = false;
    boolean escaped = true;
    for (int i = 0; i < text.length(); i++) {
      final char c = text.charAt(i);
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
    return escapes || escaped;
  }

  /**
   * Parses one entry of an object destructuring pattern. An identifier not followed by a colon is
   * a shorthand binding such as `{a}` or `{a = 1}`; otherwise a property name and colon must
   * precede a nested pattern or an identifier. If no property name parses, one token is skipped so
   * the surrounding loop still advances.
   */
  protected void parseDestructuringProperty() {
    final IElementType nameToken = builder.getTokenType();
    final PsiBuilder.Marker property = builder.mark();
    if (isIdentifierToken(nameToken) && builder.lookAhead(1) != JSTokenTypes.COLON) {
      parseDestructuringElement();
      property.done(JSStubElementTypes.DESTRUCTURING_SHORTHANDED_PROPERTY);
    }
    else if (!parsePropertyName()) {
      builder.advanceLexer();
      property.done(JSStubElementTypes.DESTRUCTURING_PROPERTY);
    }
    else {
      checkMatches(builder, JSTokenTypes.COLON, "javascript.parser.message.expected.colon");
      final IElementType valueFirstToken = builder.getTokenType();
      if (valueFirstToken == JSTokenTypes.LBRACE ||
          valueFirstToken == JSTokenTypes.LBRACKET ||
          isIdentifierToken(valueFirstToken)) {
        parseDestructuringElement();
      }
      else {
        builder.error(JavaScriptBundle.message("javascript.parser.message.expected.identifier.lbrace.or.lbracket"));
      }
      property.done(JSStubElementTypes.DESTRUCTURING_PROPERTY);
    }
  }

  /**
   * The marker's type is chosen only after parsing, because a plain name takes varType while
   * braces or brackets give a destructuring element or parameter.
   */
  public void parseDestructuringElement(@NotNull final IElementType varType, final boolean parseType, final boolean isOuterParameterElement) {
    // A null varType throws IllegalArgumentException naming this method.
    if (varType == null) {
      reportNullArgument(0);
    }
    PsiBuilder.Marker marker = builder.mark();

    IElementType elementType = parseDestructuringElementNoMarker(varType, parseType, isOuterParameterElement);
    marker.done(elementType);
  }

  public IElementType parseDestructuringElementNoMarker(@NotNull IElementType varType,
                                                        final boolean parseType,
                                                        final boolean isOuterParameterElement) {
    if (varType == null) {
      reportNullArgument(1);
    }
    // The previous value is saved and restored in finally, so a nested call with a different
    // varType does not leak into the enclosing pattern, even when parsing throws.
    final IElementType savedDestructuringVarType = builder.getUserData(DESTRUCTURING_VAR_TYPE);
    try {
      builder.putUserData(DESTRUCTURING_VAR_TYPE, varType);

      return parseDestructuringElementNoMarker(parseType, isOuterParameterElement);
    }
    finally {
      builder.putUserData(DESTRUCTURING_VAR_TYPE, savedDestructuringVarType);
    }
  }

  /**
   * Hook for array-pattern entries; it relies on DESTRUCTURING_VAR_TYPE already being set by an
   * enclosing call.
   */
  protected void parseDestructuringArrayElement() {
    parseDestructuringElement();
  }

  /**
   * The marker is opened before parsing so the element type chosen afterwards spans the whole
   * element, default value included.
   */
  private void parseDestructuringElement() {
    PsiBuilder.Marker marker = builder.mark();
    marker.done(parseDestructuringElementNoMarker(false, false));
  }

  /**
   * Parses a name, nested object pattern or nested array pattern, then, for outer parameters, the
   * function parser's optional-parameter mark, an optional type and an optional `= default`, and
   * returns the type the caller closes with. A single name returns DESTRUCTURING_VAR_TYPE, which
   * an enclosing call must have set or the assertion fails. Nested patterns return
   * DESTRUCTURING_PARAMETER for outer parameters and DESTRUCTURING_ELEMENT otherwise, and an
   * unexpected first token is consumed with an error.
   */
  protected IElementType parseDestructuringElementNoMarker(final boolean parseType, final boolean isOuterParameterElement) {
    final IElementType firstToken = builder.getTokenType();
    boolean isSingleNameBinding = false;
    if (isIdentifierToken(firstToken)) {
      isSingleNameBinding = true;
      builder.advanceLexer();
    }
    else if (JSTokenTypes.LBRACE == firstToken) {
      parseObjectLiteralExpression(true);
    }
    else if (JSTokenTypes.LBRACKET == firstToken) {
      parseArrayLiteralExpression(true, true);
    }
    else {
      builder.advanceLexer();
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.identifier"));
    }

    if (isOuterParameterElement) {
      myJavaScriptParser.getFunctionParser().parseParameterOptionalMark();
    }
    if (parseType) {
      myJavaScriptParser.getTypeParser().tryParseType();
    }

    if (builder.getTokenType() == JSTokenTypes.EQ) {
      builder.advanceLexer();  //eq
      parseAssignmentExpression(true);
    }

    IElementType elementType;
    if (isSingleNameBinding) {
      elementType = builder.getUserData(DESTRUCTURING_VAR_TYPE);
      assert elementType != null;
    }
    else {
      elementType = isOuterParameterElement ? JSStubElementTypes.DESTRUCTURING_PARAMETER : JSStubElementTypes.DESTRUCTURING_ELEMENT;
    }
    return elementType;
  }

  /**
   * Depth of object literals being parsed: raised on entry and lowered on exit. Past
   * MAX_TREE_DEPTH, literals are no longer built as nodes.
   */
  private int myNestedObjectLiterals = 0;

  /**
   * Parses `{...}` as an object literal or, when isDestructuring, as an object pattern. After each
   * property a `}` ends the loop, a comma is consumed, and a semicolon is reported but consumed as
   * if it were a comma. A trailing comma before `}` is accepted, so `{a: 1,}` closes without
   * error. Any other token is reported as a missing comma and either starts the next property, as
   * `b` in `{a: 1 b: 2}`, or ends the loop so the closing-brace check reports it.
   */
  protected void parseObjectLiteralExpression(boolean isDestructuring) {
    LOG.assertTrue(builder.getTokenType() == JSTokenTypes.LBRACE);

    myNestedObjectLiterals++;
    // Beyond the depth limit only the `{` is consumed, no node is built and the counter stays
    // raised; the enclosing literal's loop below then consumes `}` tokens while the counter is
    // over the limit, lowering it each time.
    if (myNestedObjectLiterals > MAX_TREE_DEPTH) {
      builder.advanceLexer();
      return;
    }
    final PsiBuilder.Marker expr = builder.mark();

    builder.advanceLexer(); // {
    IElementType elementType = builder.getTokenType();
    while (true) {
      if (elementType == JSTokenTypes.RBRACE || elementType == null) {
        break;
      }
      else if (elementType == JSTokenTypes.LPAR && isECMAL4()) {
        parseProperty();
      }
      else if (isPropertyStart(elementType)) {
        if (isDestructuring) {
          parseDestructuringProperty();
        }
        else {
          parseProperty();
        }
      }
      else {
        builder.error(JavaScriptBundle.message("javascript.parser.message.expected.identifier.string.literal.or.numeric.literal"));
        break;
      }
      while (myNestedObjectLiterals > MAX_TREE_DEPTH && builder.getTokenType() == JSTokenTypes.RBRACE) {
        myNestedObjectLiterals--;
        builder.advanceLexer();
      }

      boolean wasCommaBefore = false;
      elementType = builder.getTokenType();
      if (elementType == JSTokenTypes.RBRACE) {
        break;
      }
      else if (elementType == JSTokenTypes.COMMA) {
        builder.advanceLexer();  // comma
        wasCommaBefore = true;
      }
      else {
        builder.error(JavaScriptBundle.message("javascript.parser.message.expected.comma"));
        if (elementType == JSTokenTypes.SEMICOLON) {
          builder.advanceLexer();
          wasCommaBefore = true;
        }
      }

      elementType = builder.getTokenType();
      if (elementType == JSTokenTypes.RBRACE) {
        if (!wasCommaBefore) {
          builder.error(JavaScriptBundle.message("javascript.parser.property.expected"));
          continue;
        }
        else {
          break;
        }
      }
      if (!isPropertyStart(elementType)) {
        break;
      }
    }
    checkMatches(builder, JSTokenTypes.RBRACE, "javascript.parser.message.expected.rbrace");
    expr.done(isDestructuring ? JSStubElementTypes.DESTRUCTURING_OBJECT : JSStubElementTypes.OBJECT_LITERAL_EXPRESSION);
    myNestedObjectLiterals--;
  }

  /**
   * A `*` starts a generator method and `...` a spread. `.` and `..` are also accepted so that
   * such a token reaches the property parser's error path instead of ending the literal loop.
   */
  protected boolean isPropertyStart(IElementType elementType) {
    return isPropertyNameStart(elementType) ||
           elementType == JSTokenTypes.MULT ||
           elementType == JSTokenTypes.DOT ||
           elementType == JSTokenTypes.DOT_DOT ||
           elementType == JSTokenTypes.DOT_DOT_DOT;
  }

  /**
   * A name start is any token in PROPERTY_NAMES, or `[` for a computed name.
   */
  public boolean isPropertyNameStart(IElementType elementType) {
    return JSKeywordSets.PROPERTY_NAMES.contains(elementType) || elementType == JSTokenTypes.LBRACKET;
  }

  /**
   * For `[expr]`, builds a COMPUTED_NAME node around the bracketed expression; for other name
   * tokens, consumes the token, remapping keywords to identifiers where allowed. When no name
   * starts here, reports an error and returns false without consuming.
   */
  public boolean parsePropertyName() {
    IElementType tokenType = builder.getTokenType();
    if (tokenType == JSTokenTypes.LBRACKET) {
      PsiBuilder.Marker computedPropertyMarker = builder.mark();

      builder.advanceLexer();
      parseAssignmentExpression(false);
      checkMatches(builder, JSTokenTypes.RBRACKET, "javascript.parser.message.expected.rbracket");
      computedPropertyMarker.done(ES6StubElementTypes.COMPUTED_NAME);
      return true;
    }
    else if (JSKeywordSets.PROPERTY_NAMES.contains(tokenType)) {
      advancePropertyName(tokenType);
      return true;
    }
    builder.error(JavaScriptBundle.message("javascript.parser.message.expected.property.name"));
    return false;
  }

  /**
   * Tokens in NON_IDENTIFIER_PROPERTY_NAMES are consumed unchanged; all others go through
   * advanceIdentifier, so a keyword such as `default` used as a name is recorded as an identifier.
   */
  public void advancePropertyName(@Nullable final IElementType tokenType) {
    if (!(JSKeywordSets.NON_IDENTIFIER_PROPERTY_NAMES.contains(tokenType))) {
      advanceIdentifier(tokenType);
    }
    else {
      builder.advanceLexer();
    }
  }

  /**
   * Remapping changes the token type stored in the tree, so later consumers see a keyword name as
   * an ordinary identifier.
   */
  private void advanceIdentifier(@Nullable final IElementType currentTokenType) {
    if (builder.getUserData(PROHIBIT_TOKEN_REMAPPING) != Boolean.TRUE && currentTokenType != JSTokenTypes.IDENTIFIER) {
      builder.remapCurrentToken(JSTokenTypes.IDENTIFIER);
    }
    builder.advanceLexer();
  }

  /**
   * The base property parser always returns true; the marker is dropped only when an override
   * reports that it built nothing.
   */
  protected final void parseProperty() {
    PsiBuilder.Marker mark = builder.mark();
    if (!parsePropertyNoMarker(mark)) {
      mark.drop();
    }
  }

  /**
   * Chooses the property form from the first two tokens and closes property itself: a computed
   * name with a method or a value, a method or accessor, a shorthand name, a name with `= value`,
   * a spread, or a name with a colon initializer. For `{a, b}` the `a` is followed by a comma, so
   * it becomes a shorthand property holding a reference to `a`.
   */
  protected boolean parsePropertyNoMarker(final PsiBuilder.Marker property) {
    final IElementType firstToken = builder.getTokenType();
    final IElementType secondToken = builder.lookAhead(1);
    if (firstToken == JSTokenTypes.LBRACKET) {
      final boolean lexerAdvanced;
      lexerAdvanced = parsePropertyName();
      // The first token was checked to be `[`, so parsePropertyName always consumes it here.
      assert lexerAdvanced : "must be advanced after LBRACKET";
      if (builder.getTokenType() == JSTokenTypes.LPAR) {
        parseFunctionPropertyNoMarker(property, true);
      }
      else {
        parsePropertyInitializer(false);
        property.done(ES6StubElementTypes.PROPERTY);
      }
      return true;
    }
    else if (isFunctionPropertyStart()) {
      parseFunctionPropertyNoMarker(property, false);
      return true;
    }
    else if (myJavaScriptParser.isIdentifierName(firstToken) && (
      secondToken == JSTokenTypes.COMMA || secondToken == JSTokenTypes.RBRACE || canBeIncompleteProperty())
    ) {
      PsiBuilder.Marker ref = builder.mark();
      builder.advanceLexer();
      ref.done(JSElementTypes.REFERENCE_EXPRESSION);
      property.done(ES6StubElementTypes.PROPERTY);
      return true;
    }
    else if (myJavaScriptParser.isIdentifierName(firstToken) && secondToken == JSTokenTypes.EQ) {
      PsiBuilder.Marker ref = builder.mark();
      builder.advanceLexer();
      ref.done(JSElementTypes.REFERENCE_EXPRESSION);
      builder.advanceLexer(); // eq
      parseAssignmentExpression(false);
      property.done(ES6StubElementTypes.ASSIGNMENT_PROPERTY);
      return true;
    }
    else if (firstToken == JSTokenTypes.DOT_DOT_DOT) {
      builder.advanceLexer();
      parseAssignmentExpression(true);
      property.done(JSStubElementTypes.SPREAD_EXPRESSION);
      return true;
    }
    else {
      // The literal check runs before the token is consumed because validateLiteral reads the
      // current token; its error is reported after the name.
      if (JSKeywordSets.PROPERTY_NAMES.contains(firstToken)) {
        final String errorMessage = validateLiteral();
        advancePropertyName(firstToken);
        if (errorMessage != null) {
          builder.error(errorMessage);
        }
      }
      else {
        builder.error(JavaScriptBundle.message("javascript.parser.message.expected.property.name"));
        builder.advanceLexer();
      }
      // When the name could also be an identifier, the missing-colon message also offers a comma,
      // since a shorthand property would have been possible.
      parsePropertyInitializer(JSKeywordSets.IDENTIFIER_NAMES.contains(firstToken));
      property.done(JSStubElementTypes.PROPERTY);
      // The custom left binder lets a doc comment just before the property belong to the property
      // node.
      property.setCustomEdgeTokenBinders(INCLUDE_DOC_COMMENT_AT_LEFT, WhitespacesBinders.DEFAULT_RIGHT_BINDER);
      return true;
    }
  }

  /**
   * True when a line break follows the current token and that token can start a property name.
   */
  private boolean canBeIncompleteProperty() {
    if (!hasSemanticLinefeedAfter(builder)) {
      return false;
    }
    return isPropertyNameStart(builder.getTokenType());
  }

  /**
   * @deprecated Use {@link #parsePropertyInitializer(boolean)} instead
   */
  @Deprecated
  protected void parsePropertyInitializer() {
    parsePropertyInitializer(false);
  }

  /**
   * When the colon is missing and the next token starts a new line, the value is skipped, so the
   * next line is parsed as the next property. Otherwise the value is still parsed after the error.
   */
  protected void parsePropertyInitializer(boolean couldHaveComma) {
    if (!checkMatches(builder, JSTokenTypes.COLON,
                      couldHaveComma ? "javascript.parser.message.expected.colon.or.comma" : "javascript.parser.message.expected.colon")) {
      if (hasSemanticLinefeedBefore(builder)) return;
    }
    if (!parseAssignmentExpression(true)) {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.expression"));
    }
  }

  /**
   * True for `name(`, or for a function attribute-list token followed by another attribute token
   * or a method name start, as ES6StatementParser decides.
   */
  protected boolean isFunctionPropertyStart() {
    IElementType firstToken = builder.getTokenType();
    IElementType secondToken = builder.lookAhead(1);
    return (JSKeywordSets.PROPERTY_NAMES.contains(firstToken) && secondToken == JSTokenTypes.LPAR) ||
           (ES6StatementParser.isFunctionAttributeListPart((firstToken)) && ES6StatementParser.isAttributeListPartOrMethodNameStart(secondToken));
  }

  /**
   * Parses an optional attribute list, an optional `*` and the name (skipped via skipName when a
   * computed name was already read), then the parameter list and body, and closes property with
   * getFunctionPropertyElementType().
   */
  protected void parseFunctionPropertyNoMarker(final PsiBuilder.Marker property, final boolean skipName) {
    boolean lexerAdvanced = false;
    boolean parsedGenerator = false;

    if (!skipName) {
      if (ES6StatementParser.isFunctionAttributeListPart((builder.getTokenType())) &&
          ES6StatementParser.isAttributeListPartOrMethodNameStart(builder.lookAhead(1))) {
        // attribute list
        myJavaScriptParser.getFunctionParser().parseFunctionExpressionAttributeList();
      }

      if (builder.getTokenType() == JSTokenTypes.MULT) {
        parsedGenerator = true;
        builder.advanceLexer();  //generator
      }
      lexerAdvanced |= parsePropertyName();
    }
    // The function parser's generator flag is set from this method's own `*` for the body and
    // restored afterwards, so `yield` handling inside and outside the method each see the right
    // context.
    boolean wasGenerator = myJavaScriptParser.getFunctionParser().isGeneratorContext();
    myJavaScriptParser.getFunctionParser().setIsGenerator(parsedGenerator);
    lexerAdvanced |= myJavaScriptParser.getFunctionParser().parseParameterListAndBody(property, getFunctionPropertyElementType());
    // Consuming one token when neither the name nor the parameter list advanced ensures the
    // enclosing object-literal loop always makes progress.
    if (!lexerAdvanced) builder.advanceLexer(); // Parameter list might be missing, so be tolerant to let parsing continue
    myJavaScriptParser.getFunctionParser().setIsGenerator(wasGenerator);
  }

  /**
   * Hook that lets dialects close method properties with their own element type.
   */
  protected IElementType getFunctionPropertyElementType() {
    return JSStubElementTypes.FUNCTION_PROPERTY;
  }

  /**
   * Parses `[...]` as an array literal, or as an array pattern when isDestructuring. Each run of
   * commas where an element is expected yields one EMPTY_EXPRESSION per comma, so `[, , a]` gets
   * two empty entries before `a`; when allowSkippingLeadingElements is false such a run is
   * reported as a missing expression. elementTypeRef lets parseArrayElement switch the node to an
   * array comprehension.
   */
  private void parseArrayLiteralExpression(final boolean allowSkippingLeadingElements, final boolean isDestructuring) {
    LOG.assertTrue(builder.getTokenType() == JSTokenTypes.LBRACKET);
    final PsiBuilder.Marker marker = builder.mark();
    builder.advanceLexer();

    boolean commaExpected = false;
    boolean first = true;
    Ref<IElementType> elementTypeRef = Ref.create(isDestructuring ? JSStubElementTypes.DESTRUCTURING_ARRAY : JSElementTypes.ARRAY_LITERAL_EXPRESSION);
    // The loop stops at `]` or end of input, and a failed element also ends it so the same tokens
    // are not retried.
    while (builder.getTokenType() != JSTokenTypes.RBRACKET && !builder.eof()) {
      if (commaExpected) {
        checkMatches(builder, JSTokenTypes.COMMA, "javascript.parser.message.expected.comma");
      }

      if (builder.getTokenType() == JSTokenTypes.COMMA) {
        if (!allowSkippingLeadingElements) {
          builder.error(JavaScriptBundle.message("javascript.parser.message.expected.expression"));
        }
        while (builder.getTokenType() == JSTokenTypes.COMMA) {
          final PsiBuilder.Marker m = builder.mark();
          m.done(JSStubElementTypes.EMPTY_EXPRESSION);
          builder.advanceLexer();  // comma
        }
      }

      commaExpected = false;
      if (builder.getTokenType() == JSTokenTypes.RBRACKET) break;
      if (isDestructuring) {
        parseDestructuringArrayElement();
      }
      else {
        if (!parseArrayElement(first, elementTypeRef)) break;
        first = false;
      }
      commaExpected = true;
    }
    checkMatches(builder, JSTokenTypes.RBRACKET, "javascript.parser.message.expected.rbracket");
    marker.done(elementTypeRef.get());
  }

  /**
   * Returns false to end the element loop when no expression parsed (after an error), or when the
   * first element is followed by `for`. In that case the literal becomes ARRAY_COMPREHENSION with
   * a for header and an optional if header.
   */
  protected boolean parseArrayElement(boolean first, Ref<IElementType> elementTypeRef) {
    if (!parseAssignmentExpression(true)) {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.expression"));
      return false;
    }
    if (first && builder.getTokenType() == JSTokenTypes.FOR_KEYWORD) {
      elementTypeRef.set(JSElementTypes.ARRAY_COMPREHENSION);
      myJavaScriptParser.getStatementParser().parseForLoopHeader();
      if (builder.getTokenType() == JSTokenTypes.IF_KEYWORD) {
        myJavaScriptParser.getStatementParser().parseIfStatementHeader();
      }
      return false;
    }
    return true;
  }

  /**
   * The inner expression may be a comma or generator expression; an empty `()` is reported but
   * still closed as a parenthesized expression.
   */
  public void parseParenthesizedExpression() {
    LOG.assertTrue(builder.getTokenType() == JSTokenTypes.LPAR);
    final PsiBuilder.Marker expr = builder.mark();
    builder.advanceLexer(); // '('

    if (!parseExpressionOptional(true, true)) {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.expression"));
    }

    checkMatches(builder, JSTokenTypes.RPAR, "javascript.parser.message.expected.rparen");
    expr.done(JSElementTypes.PARENTHESIZED_EXPRESSION);
  }

  public boolean parseLeftHandSideExpression(final boolean onlyMemberExpression) {
    return parseLeftHandSideExpression(onlyMemberExpression, true);
  }

  /**
   * Parses a member, call or new chain: first a head (pipe topic, new, prefix bind, dynamic
   * import, import.meta, a dialect special reference or a primary), then suffixes in a loop. Each
   * suffix closes expr around everything so far and precede() opens a marker wrapping it, so
   * `a.b(c)[d]` nests as an index access on a call on the reference `a.b`. Returns false only when
   * no head could be parsed; onlyMemberExpression leaves `(` to the caller.
   */
  public boolean parseLeftHandSideExpression(final boolean onlyMemberExpression, final boolean allowIndexer) {
    PsiBuilder.Marker expr = builder.mark();
    boolean isNew;

    final IElementType type = builder.getTokenType();
    // `#` is a topic reference only inside a pipe right side; it becomes an EMPTY_EXPRESSION node
    // and sets HAS_PIPE_TOPICS.
    if (type == JSTokenTypes.SHARP && builder.getUserData(ALLOW_PIPE_TOPICS) == Boolean.TRUE) {
      builder.advanceLexer();
      expr.done(JSStubElementTypes.EMPTY_EXPRESSION);
      expr = expr.precede();
      isNew = false;
      builder.putUserData(HAS_PIPE_TOPICS, true);
    }
    else if (type == JSTokenTypes.NEW_KEYWORD) {
      // isNew stays true until an argument list closes the new expression, so `new A(1)(2)` is a
      // call on `new A(1)`.
      isNew = parseNewExpression();
    }
    else if (type == JSTokenTypes.COLON_COLON && shouldParseBindExpressions()) {
      builder.advanceLexer();
      parseLeftHandSideExpression(true);
      expr.done(ES6ElementTypes.BIND_EXPRESSION);
      expr = expr.precede();
      isNew = false;
    }
    else if (type == JSTokenTypes.IMPORT_KEYWORD && builder.lookAhead(1) == JSTokenTypes.LPAR) {
      parseImportCall(expr);
      expr = expr.precede();
      isNew = false;
    }
    else if (type == JSTokenTypes.IMPORT_KEYWORD && builder.lookAhead(1) == JSTokenTypes.DOT &&
             builder.lookAhead(2) == JSTokenTypes.IDENTIFIER) {
      builder.advanceLexer();
      builder.advanceLexer();
      if (!"meta".equals(builder.getTokenText())) {
        builder.error(JavaScriptBundle.message("javascript.parser.message.expected.meta"));
      }
      builder.advanceLexer();
      expr.done(ES6ElementTypes.META_PROPERTY);
      expr = expr.precede();
      isNew = false;
    }
    else {
      isNew = false;
      // Dialects may claim the head as a special reference; the base hook never does.
      if (parseSpecialReference()) {
        expr.done(JSElementTypes.REFERENCE_EXPRESSION);
        expr = expr.precede();
      }
      else if (!parsePrimaryExpression()) {
        expr.drop();
        return false;
      }
    }

    // Set by an E4X `.(` filter so the next `(` is parsed with a filter-query argument list type
    // instead of ARGUMENT_LIST.
    IElementType requestedArgumentListType = null;
    while (true) {
      IElementType tokenType = builder.getTokenType();
      boolean parsedSuccessfully = true;
      final IElementType safeAccessOperator = getSafeAccessOperator();
      if (isReferenceQualifierSeparator(tokenType)) {
        IElementType separatorType = tokenType;
        PsiBuilder.Marker dotMark = builder.mark();
        builder.advanceLexer(); // Dot

        // Hook for dialects whose separator has more tokens; the base version drops dotMark
        // unused.
        parseAdditionalReferenceSeparator(dotMark);

        boolean hasAt = false;
        // An `@` after the separator is an attribute access. If no special reference claims it,
        // the `@` is consumed and the name after it is checked as usual.
        if (builder.getTokenType() == JSTokenTypes.AT) {
          hasAt = true;
          if (parseSpecialReference()) {
            expr.done(JSElementTypes.REFERENCE_EXPRESSION);
            expr = expr.precede();
            continue;
          }
          else {
            builder.advanceLexer(); // at
            // will be error reported next
          }
        }
        tokenType = builder.getTokenType();
        // continue leaves expr open, so the next iteration's `[` branch folds the attribute
        // selector into an indexed access.
        if (tokenType == JSTokenTypes.LBRACKET && hasAt &&
            getOptionHolder(DialectOptionHolder.JS_1_5).hasE4XStandard()) {
          // @ followed by array
          continue;
        }
        else if (tokenType == JSTokenTypes.LPAR &&
                 getOptionHolder(DialectOptionHolder.JS_1_5).hasE4XStandard()) {
          // anything followed by ( is filter expression
          requestedArgumentListType = JSElementTypes.E4X_FILTER_QUERY_ARGUMENT_LIST;
          continue;
        }
        else if (tokenType != JSTokenTypes.ANY_IDENTIFIER && !myJavaScriptParser.isIdentifierName(tokenType)) {
          // After the operator returned by getSafeAccessOperator, a `(` or `[` continues the chain
          // without closing a reference, leaving the call or index branch to take it; the base
          // hook returns null, so this never applies here.
          if (separatorType != null && separatorType == safeAccessOperator &&
              (isParenAfterReferenceSeparator(tokenType) ||
               tokenType == JSTokenTypes.LBRACKET)) {
            continue;
          }
          builder.error(JavaScriptBundle.message("javascript.parser.message.expected.name"));
        }
        else {
          // A name followed by `::` starts a namespace-qualified member such as `a.ns::b`;
          // otherwise the temporary marker is dropped and the name stays a plain token inside the
          // reference.
          final PsiBuilder.Marker identifier = builder.mark();
          builder.advanceLexer(); // identifier
          if (builder.getTokenType() == JSTokenTypes.COLON_COLON) {
            identifier.done(JSElementTypes.REFERENCE_EXPRESSION);
            proceedWithNamespaceReference(identifier.precede(), true);
          }
          else {
            identifier.drop();
          }
        }
        expr.done(JSElementTypes.REFERENCE_EXPRESSION);
        expr = expr.precede();
      }
      else if (allowIndexer && tokenType == JSTokenTypes.LBRACKET) {
        builder.advanceLexer(); // [

        parseExpression();
        checkMatches(builder, JSTokenTypes.RBRACKET, "javascript.parser.message.expected.rbracket");
        expr.done(JSElementTypes.INDEXED_PROPERTY_ACCESS_EXPRESSION);
        expr = expr.precede();
      }
      else if (!onlyMemberExpression && tokenType == JSTokenTypes.LPAR) {
        // A `(` after a new head closes a NEW_EXPRESSION instead of a call and clears isNew, so
        // later parentheses are calls.
        if (requestedArgumentListType == null) {
          parseArgumentList();  // ( after new ... is involved
        }
        else {
          final PsiBuilder.Marker requestedArgumentListMarker = builder.mark();
          parseArgumentListNoMarker();
          requestedArgumentListMarker.done(requestedArgumentListType);
        }
        expr.done(isNew ? getNewExpressionElementType() : JSStubElementTypes.CALL_EXPRESSION);
        expr = expr.precede();
        isNew = false;
      }
      else if (tokenType == JSTokenTypes.BACKQUOTE) {
        parseStringTemplate();
        expr.done(ES6ElementTypes.TAGGED_TEMPLATE_EXPRESSION);
        expr = expr.precede();
      }
      else if (tokenType == JSTokenTypes.COLON_COLON && !onlyMemberExpression && shouldParseBindExpressions()) {
        if (isNew) {
          expr.done(getNewExpressionElementType());
          expr = expr.precede();
          isNew = false;
        }
        builder.advanceLexer();
        if (!parseLeftHandSideExpression(true)) {
          builder.error(JavaScriptBundle.message("javascript.parser.message.expected.expression"));
        }
        expr.done(ES6ElementTypes.BIND_EXPRESSION);
        expr = expr.precede();
      }
      else {
        // The dialect hook gets the open marker through a Ref so it can close it and hand back a
        // new one; on success the loop continues with that marker.
        Ref<PsiBuilder.Marker> ref = Ref.create(expr);
        parsedSuccessfully = parseDialectSpecificMemberExpressionPart(ref);
        if (parsedSuccessfully) {
          expr = ref.get();
          continue;
        }
      }

      // When no suffix matched, a `new` without arguments is closed as a new expression, with an
      // extra error in ECMAL4 when `<` follows; otherwise the unused wrapper is dropped.
      if (!parsedSuccessfully) {
        if (isNew) {
          if (tokenType == JSTokenTypes.LT && isECMAL4()) {
            builder.error(JavaScriptBundle.message("javascript.parser.message.expected.dot"));
          }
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
   * Hook for dialect reference heads and `@` references; the base returns false and consumes
   * nothing.
   */
  protected boolean parseSpecialReference() {
    return false;
  }

  /**
   * Hook deciding which token after the operator from getSafeAccessOperator counts as a call
   * parenthesis.
   */
  protected boolean isParenAfterReferenceSeparator(final IElementType tokenType) {
    return tokenType == JSTokenTypes.LPAR;
  }

  /**
   * Called with the marker at `import` when the next token is `(`: consumes both, parses one
   * specifier expression, accepts one comma before `)`, and closes expr as IMPORT_CALL.
   */
  public void parseImportCall(PsiBuilder.Marker expr) {
    builder.advanceLexer();
    builder.advanceLexer();
    parseAssignmentExpression(false);
    if (builder.getTokenType() == JSTokenTypes.COMMA) {
      builder.advanceLexer();
    }
    checkMatches(builder, JSTokenTypes.RPAR, "javascript.parser.message.expected.rparen");
    expr.done(ES6ElementTypes.IMPORT_CALL);
  }


  protected void parseAdditionalReferenceSeparator(final PsiBuilder.Marker mark) {
    mark.drop();
  }

  /**
   * Hook naming a separator after which `(` or `[` may follow directly; the base has none.
   */
  @Nullable
  protected IElementType getSafeAccessOperator() {
    return null;
  }

  /**
   * Bind expressions with `::` are parsed when the dialect is unknown or lacks the
   * REFERENCE_NAMESPACE feature.
   */
  protected boolean shouldParseBindExpressions() {
    final DialectOptionHolder dialect = builder.getUserData(JS_DIALECT_KEY);

    return dialect == null || !dialect.hasFeature(JSLanguageFeature.REFERENCE_NAMESPACE);
  }

  /**
   * `::` and `..` act as E4X qualifiers only in a dialect that has E4X but not bind expressions;
   * an unknown dialect gives false.
   */
  private boolean hasE4XNamespaceQualifiers() {
    final DialectOptionHolder dialect = builder.getUserData(JS_DIALECT_KEY);

    return dialect != null && dialect.hasFeature(JSLanguageFeature.E4X) &&
           !dialect.hasFeature(JSLanguageFeature.BIND_EXPRESSIONS);
  }

  /**
   * DOT always separates a qualifier from a name; `::` and `..` do so only under E4X namespace
   * qualifiers.
   */
  protected boolean isReferenceQualifierSeparator(final IElementType tokenType) {
    return tokenType == JSTokenTypes.DOT ||
           (tokenType == JSTokenTypes.COLON_COLON && hasE4XNamespaceQualifiers()) ||
           (tokenType == JSTokenTypes.DOT_DOT && hasE4XNamespaceQualifiers());
  }

  /**
   * Hook that lets dialects close new expressions with their own element type.
   */
  protected IElementType getNewExpressionElementType() {
    return JSStubElementTypes.NEW_EXPRESSION;
  }

  /**
   * Hook for dialect-specific suffixes in the member loop; returning false ends the loop.
   */
  protected boolean parseDialectSpecificMemberExpressionPart(final Ref<PsiBuilder.Marker> markerRef) {
    return false;
  }

  /**
   * Takes a marker opened before an already consumed name and handles a following `ns::name`:
   * closes the marker over `ns::` as an E4X_NAMESPACE_REFERENCE, consumes the name or
   * ANY_IDENTIFIER, and returns true. In expression context `ns::[expr]` is allowed without a
   * name. When no qualifier follows, the marker is dropped and false is returned.
   */
  public boolean proceedWithNamespaceReference(final PsiBuilder.Marker identifier, boolean expressionContext) {
    if (builder.getTokenType() == JSTokenTypes.COLON_COLON && hasE4XNamespaceQualifiers()) {
      builder.advanceLexer();
      identifier.done(JSElementTypes.E4X_NAMESPACE_REFERENCE);
      IElementType tokenType = builder.getTokenType();
      if (tokenType == JSTokenTypes.ANY_IDENTIFIER || isIdentifierToken(tokenType)) {
        builder.advanceLexer();
      }
      else if (!expressionContext || tokenType != JSTokenTypes.LBRACKET) { // [Namespace2::]
        builder.error(JavaScriptBundle.message("javascript.parser.message.expected.name"));
      }
      return true;
    }
    else {
      identifier.drop();
      return false;
    }
  }

  public boolean parseQualifiedTypeName() {
    return parseQualifiedTypeName(false);
  }

  /**
   * Parses a dotted name starting at an identifier; returns false without consuming when the first
   * token is not one.
   */
  public boolean parseQualifiedTypeName(boolean allowStar) {
    if (!isIdentifierToken(builder.getTokenType())) {
      return false;
    }
    PsiBuilder.Marker expr = builder.mark();
    myJavaScriptParser.buildTokenElement(JSElementTypes.REFERENCE_EXPRESSION);
    return parseQualifiedTypeNameRest(allowStar, expr);
  }

  /**
   * Each `.name` closes expr as a reference and opens a wrapper around it, so `a.b.c` nests as a
   * reference to c qualified by a reference to a.b. With allowStar, ANY_IDENTIFIER after a dot
   * ends the name. Keywords are accepted as names after a dot; a plain IDENTIFIER or anything else
   * goes through checkMatches with the expected-name message.
   */
  public boolean parseQualifiedTypeNameRest(final boolean allowStar, PsiBuilder.Marker expr) {
    while (builder.getTokenType() == JSTokenTypes.DOT) {
      builder.advanceLexer(); // dot

      IElementType tokenType = builder.getTokenType();
      boolean stop = false;
      if (tokenType == JSTokenTypes.ANY_IDENTIFIER && allowStar) {
        builder.advanceLexer();
        stop = true;
      }
      else if (tokenType != JSTokenTypes.IDENTIFIER && myJavaScriptParser.isIdentifierName(tokenType)) {
        builder.advanceLexer();
      }
      else {
        checkMatches(builder, JSTokenTypes.IDENTIFIER, "javascript.parser.message.expected.name");
      }
      expr.done(JSElementTypes.REFERENCE_EXPRESSION);
      expr = expr.precede();
      if (stop) break;
    }
    return parseQualifiedTypeNameTail(expr);
  }

  /**
   * In ECMAL4 a `<` right after the name is reported as a missing dot, but the generic signature
   * is still parsed and the reference spans it; otherwise the unused wrapper is dropped.
   */
  protected boolean parseQualifiedTypeNameTail(PsiBuilder.Marker expr) {
    if (isECMAL4() && builder.getTokenType() == JSTokenTypes.LT) {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.dot"));
      parseECMA4GenericSignature();
      expr.done(JSElementTypes.REFERENCE_EXPRESSION);
    }
    else {
      expr.drop();
    }
    return true;
  }

  /**
   * Parses `<Type>` into a GENERIC_SIGNATURE node, starting either from LT or from a
   * generic-signature start token.
   */
  public void parseECMA4GenericSignature() {
    assert (builder.getTokenType() == JSTokenTypes.LT || builder.getTokenType() == JSTokenTypes.GENERIC_SIGNATURE_START);
    final PsiBuilder.Marker genericTypeSignature = builder.mark();
    builder.advanceLexer();

    myJavaScriptParser.getTypeParser().parseType();
    checkMatches(builder, JSTokenTypes.GT, "javascript.parser.message.expected.gt");
    genericTypeSignature.done(JSElementTypes.GENERIC_SIGNATURE);
  }

  /**
   * Consumes `new` and the constructed member expression, leaving any argument list to the
   * caller's suffix loop. `new function ...` is closed here as a complete new expression and
   * returns false, so the caller does not treat it as pending. In ECMAL4, `new <T>[...]` parses
   * the signature and an array literal in which skipped elements are errors. Any following `[]`
   * pairs are consumed.
   */
  protected boolean parseNewExpression() {
    LOG.assertTrue(builder.getTokenType() == JSTokenTypes.NEW_KEYWORD);
    if (builder.lookAhead(1) == JSTokenTypes.FUNCTION_KEYWORD) {
      final PsiBuilder.Marker expr = builder.mark();
      builder.advanceLexer();
      myJavaScriptParser.getFunctionParser().parseFunctionExpression();
      expr.done(getNewExpressionElementType());
      return false;
    }

    builder.advanceLexer();
    final IElementType tokenType = builder.getTokenType();
    if (tokenType == JSTokenTypes.LT && isECMAL4()) {
      parseECMA4GenericSignature();
      if (builder.getTokenType() == JSTokenTypes.LBRACKET) {
        parseArrayLiteralExpression(false, false);
      }
      else {
        builder.error(JavaScriptBundle.message("javascript.parser.message.expected.lbracket"));
      }
      return true;
    }

    if (!parseLeftHandSideExpression(true)) {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.expression"));
    }
    while (builder.getTokenType() == JSTokenTypes.LBRACKET) {
      builder.advanceLexer();
      if (builder.getTokenType() != JSTokenTypes.RBRACKET) {
        builder.error(JavaScriptBundle.message("javascript.parser.message.expected.rbracket"));
        break;
      }
      builder.advanceLexer();
    }
    return true;
  }

  /**
   * Wraps the parenthesized arguments in an ARGUMENT_LIST node; the current token must be `(`.
   */
  public void parseArgumentList() {
    LOG.assertTrue(builder.getTokenType() == JSTokenTypes.LPAR);
    final PsiBuilder.Marker arglist = builder.mark();

    parseArgumentListNoMarker();
    arglist.done(JSElementTypes.ARGUMENT_LIST);
  }

  /**
   * Consumes `(` and comma-separated arguments. A missing comma ends the loop with an error, and
   * the closing `)` check follows. A trailing comma before `)` ends the list only when the
   * function parser allows it; otherwise the empty argument is reported.
   */
  protected void parseArgumentListNoMarker() {
    builder.advanceLexer(); // LPAR
    boolean first = true;

    // At end of input the token is neither `)` nor a comma, so the second iteration breaks and the
    // loop cannot spin.
    while (builder.getTokenType() != JSTokenTypes.RPAR) {
      if (first) {
        first = false;
      }
      else {
        if (builder.getTokenType() != JSTokenTypes.COMMA) {
          builder.error(JavaScriptBundle.message("javascript.parser.message.expected.comma.or.rparen"));
          break;
        }
        else {
          builder.advanceLexer(); // comma

          if (builder.getTokenType() == JSTokenTypes.RPAR &&
              myJavaScriptParser.getFunctionParser().allowLastCommaInParameterAndArgumentList()) {
            break;
          }
        }
      }

      if (!parseArgument()) {
        builder.error(JavaScriptBundle.message("javascript.parser.message.expected.expression"));
      }
    }

    checkMatches(builder, JSTokenTypes.RPAR, "javascript.parser.message.expected.rparen");
  }

  /**
   * Each argument may be a generator expression such as `x for (...)`.
   */
  protected boolean parseArgument() {
    return parseGeneratorExpression();
  }

  /**
   * Reports a missing expression, consuming nothing, when no expression starts here.
   */
  public void parseExpression() {
    if (!parseExpressionOptional()) {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.expression"));
    }
  }

  /**
   * Parses an assignment expression and, if `for` follows, wraps it with the for header and
   * optional if header into a GENERATOR_EXPRESSION; otherwise no wrapper remains.
   */
  public boolean parseGeneratorExpression() {
    final PsiBuilder.Marker expr = builder.mark();
    if (!parseAssignmentExpression(true)) {
      expr.drop();
      return false;
    }
    if (builder.getTokenType() == JSTokenTypes.FOR_KEYWORD) {
      myJavaScriptParser.getStatementParser().parseForLoopHeader();
      if (builder.getTokenType() == JSTokenTypes.IF_KEYWORD) {
        myJavaScriptParser.getStatementParser().parseIfStatementHeader();
      }
      expr.done(JSElementTypes.GENERATOR_EXPRESSION);
    }
    else {
      expr.drop();
    }
    return true;
  }

  /**
   * Parses a conditional expression. When an assignment operator follows, it closes the left side
   * as DEFINITION_EXPRESSION and recurses for the right side, so `a = b = c` nests as a = (b = c).
   * An assignment operator with no left side is reported and still parsed as an assignment.
   * allowIn is passed down so callers can keep `in` from being read as an operator.
   */
  public boolean parseAssignmentExpression(boolean allowIn) {
    // Outside a generator, `yield` starts a yield expression only when the next token can begin an
    // operand; otherwise parsing falls through and `yield` can be read as a name.
    if (builder.getTokenType() == JSTokenTypes.YIELD_KEYWORD &&
        (myJavaScriptParser.getFunctionParser().isGeneratorContext() || isDefinitelyYieldExpression(builder.lookAhead(1)))) {
      parseYieldExpression();
      return true;
    }

    final PsiBuilder.Marker expr = builder.mark();

    if (JSExtendedLanguagesTokenSetProvider.ASSIGNMENT_OPERATIONS.contains(builder.getTokenType())) {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.expression"));
      builder.advanceLexer();

      if (!parseAssignmentExpression(allowIn)) {
        builder.error(JavaScriptBundle.message("javascript.parser.message.expected.expression"));
      }
      expr.done(JSStubElementTypes.ASSIGNMENT_EXPRESSION);
      return true;
    }

    final PsiBuilder.Marker definitionExpr = builder.mark();
    if (!parseConditionalExpression(allowIn)) {
      definitionExpr.drop();
      expr.drop();
      return false;
    }

    if (JSExtendedLanguagesTokenSetProvider.ASSIGNMENT_OPERATIONS.contains(builder.getTokenType())) {
      definitionExpr.done(JSStubElementTypes.DEFINITION_EXPRESSION);
      builder.advanceLexer();

      if (!parseAssignmentExpression(allowIn)) {
        builder.error(JavaScriptBundle.message("javascript.parser.message.expected.expression"));
      }
      expr.done(JSStubElementTypes.ASSIGNMENT_EXPRESSION);
    }
    else {
      definitionExpr.drop();
      expr.drop();
    }

    return true;
  }

  private static boolean isDefinitelyYieldExpression(final IElementType tokenType) {
    return JSKeywordSets.IDENTIFIER_NAMES.contains(tokenType) ||
           JSTokenTypes.LITERALS.contains(tokenType) ||
           tokenType == JSTokenTypes.LBRACE ||
           tokenType == JSTokenTypes.LBRACKET;
  }

  /**
   * If the condition is missing but `?` follows, the error is reported and `? b : c` is still
   * built into a conditional; both branches accept assignment expressions.
   */
  protected boolean parseConditionalExpression(boolean allowIn) {
    PsiBuilder.Marker expr = builder.mark();
    if (!parseBinaryExpression(allowIn)) {
      if (builder.getTokenType() != JSTokenTypes.QUEST) {
        expr.drop();
        return false;
      }
      else {
        builder.error(JavaScriptBundle.message("javascript.parser.message.expected.expression"));
      }
    }

    IElementType lexerTokenType = builder.getTokenType();
    if (lexerTokenType == JSTokenTypes.QUEST) {
      builder.advanceLexer();
      if (!parseAssignmentExpression(allowIn)) {
        builder.error(JavaScriptBundle.message("javascript.parser.message.expected.expression"));
      }
      checkMatches(builder, JSTokenTypes.COLON, "javascript.parser.message.expected.colon");
      if (!parseAssignmentExpression(allowIn)) {
        builder.error(JavaScriptBundle.message("javascript.parser.message.expected.expression"));
      }
      expr.done(JSElementTypes.CONDITIONAL_EXPRESSION);
    }
    else {
      expr.drop();
    }
    return true;
  }

  /**
   * Entry of the operator stack in parseBinaryExpression: an open marker, the priority of the
   * operator that started it, and the element type to close it with.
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

    MarkerData(final int priority, final PsiBuilder.Marker marker, IElementType elementType) {
      myPriority = priority;
      myMarker = marker;
      myElementType = elementType;
    }
  }

  /**
   * Result of a binary right side: FAIL reports a missing operand, STOP makes the next operator
   * close the pending entry, and FAIL_AND_STOP does both.
   */
  public enum BinaryParsingState {FAIL, OK, STOP, FAIL_AND_STOP}

  /**
   * Builds binary expressions by operator precedence with a stack of open markers rather than one
   * recursion level per priority. For `a + b * c - d`: `+` pushes the marker before a; `*` (9)
   * pushes the marker before b; `-` (8) closes b*c, then closes a+b*c and pushes a marker
   * preceding it; at the end that marker closes as (a+b*c)-d. Equal priorities close and re-wrap,
   * which makes operators left-associative.
   */
  protected boolean parseBinaryExpression(boolean allowIn) {
    PsiBuilder.Marker currentMarker = builder.mark();
    if (!parseExponentialExpression()) {
      currentMarker.drop();
      return false;
    }

    // With no operator after the first operand, no stack is built.
    if (getCurrentBinarySignPriority(allowIn, false) < 0) {
      currentMarker.drop();
      return true;
    }

    int depth = 0;
    Deque<MarkerData> markers = new ArrayDeque<>();
    boolean tempStop = false;
    int priority;

    while ((priority = getCurrentBinarySignPriority(allowIn, false)) >= 0) {

      final IElementType type = builder.getTokenType();
      IElementType elementType = getBinaryExpressionElementType(type);

      // Past MAX_TREE_DEPTH operators, no markers are pushed or opened, so further operands stay
      // flat inside the last open node instead of deepening the tree.
      boolean depthExceeded = depth >= MAX_TREE_DEPTH;
      if (!depthExceeded && !markers.isEmpty() && (
        markers.peek().getPriority() >= priority || tempStop)) {
        currentMarker.drop();
        PsiBuilder.Marker lastPoppedMarker = null;

        // Closes every open entry that binds tighter than the current operator; lastPoppedMarker
        // ends as the outermost of them, which is where the current left operand starts.
        while (!markers.isEmpty() && markers.peek().getPriority() > priority) {
          MarkerData markerData = markers.pop();
          lastPoppedMarker = markerData.getMarker();
          lastPoppedMarker.done(markerData.getElementType());
        }
        int lastPriority = markers.isEmpty() ? -1 : markers.peek().getPriority();

        // If the stack top binds looser, the new operator starts at the left operand just closed
        // and the top stays open beneath it. Otherwise the top is closed and re-wrapped; with
        // tempStop this happens even when the new operator binds tighter, so the stopped right
        // side is not extended by it.
        if (lastPriority != priority && (!tempStop || markers.isEmpty())) {
          assert lastPriority < priority || tempStop;
          assert lastPoppedMarker != null;
          PsiBuilder.Marker precede = lastPoppedMarker.precede();
          markers.push(new MarkerData(priority, precede, elementType));
        }
        else {
          MarkerData markerData = markers.pop();
          PsiBuilder.Marker lastMarker = markerData.getMarker();
          lastMarker.done(markerData.getElementType());
          PsiBuilder.Marker precede = lastMarker.precede();
          markers.push(new MarkerData(priority, precede, elementType));
        }
      }
      else if (!depthExceeded) {
        markers.push(new MarkerData(priority, currentMarker, elementType));
      }

      tempStop = false;
      // Called with advance true only to consume the operator token.
      getCurrentBinarySignPriority(allowIn, true);
      if (!depthExceeded) {
        // Marker for the right operand, which becomes the start of a left operand if a tighter
        // operator follows.
        currentMarker = builder.mark();
      }

      // A pipe right side turns topic references on and resets the seen-topic flag before it is
      // parsed.
      if (type == JSTokenTypes.PIPE) {
        builder.putUserData(ALLOW_PIPE_TOPICS, true);
        builder.putUserData(HAS_PIPE_TOPICS, false);
      }

      final BinaryParsingState parsingState = parseBinaryRightHandSide(type);
      if (parsingState == BinaryParsingState.FAIL || parsingState == BinaryParsingState.FAIL_AND_STOP) {
        builder.error(JavaScriptBundle.message("javascript.parser.message.expected.expression"));
      }
      if (parsingState == BinaryParsingState.STOP || parsingState == BinaryParsingState.FAIL_AND_STOP) {
        tempStop = true;
      }

      depth++;
    }

    // The unused operand marker is dropped and every open entry closed, innermost first; closing a
    // pipe expression turns topic references off again.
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
   * `**` is right-associative through recursion, so `a ** b ** c` is a ** (b ** c); the left
   * operand is a full unary expression, so a prefix operator ends up inside it.
   */
  private boolean parseExponentialExpression() {
    final PsiBuilder.Marker marker = builder.mark();
    boolean result = parseUnaryExpression();
    if (builder.getTokenType() == JSTokenTypes.MULTMULT) {
      builder.advanceLexer();
      result = parseExponentialExpression();
      marker.done(JSElementTypes.BINARY_EXPRESSION);
    }
    else {
      marker.drop();
    }
    return result;
  }

  /**
   * Hook choosing the node type per operator; the pipe operator gets PIPE_EXPRESSION.
   */
  protected IElementType getBinaryExpressionElementType(final IElementType signType) {
    if (signType == JSTokenTypes.PIPE) {
      return JSElementTypes.PIPE_EXPRESSION;
    }

    return JSElementTypes.BINARY_EXPRESSION;
  }

  /**
   * Hook for dialects whose operators take a different right side; the base parses an exponential
   * expression.
   */
  protected BinaryParsingState parseBinaryRightHandSide(final IElementType type) {
    return parseExponentialExpression() ? BinaryParsingState.OK : BinaryParsingState.FAIL;
  }

  /**
   * Maps the current token to a binding priority, higher binding tighter: 0 for || and ??, 1 for
   * &&, 2 for | and the pipe, 3 for ^, 4 for &, 5 equality, 6 relational, 7 shift, 8 additive, 9
   * multiplicative; -1 means no binary operator. `in` gets -1 when allowIn is false. With advance,
   * a recognized operator token is consumed.
   */
  protected int getCurrentBinarySignPriority(final boolean allowIn, final boolean advance) {
    int result = -1;

    final IElementType tokenType = builder.getTokenType();
    if (tokenType == JSTokenTypes.OROR || tokenType == JSTokenTypes.QUEST_QUEST) {
      result = 0;
    }
    else if (tokenType == JSTokenTypes.ANDAND) {
      result = 1;
    }
    else if (tokenType == JSTokenTypes.OR || tokenType == JSTokenTypes.PIPE) {
      result = 2;
    }
    else if (tokenType == JSTokenTypes.XOR) {
      result = 3;
    }
    else if (tokenType == JSTokenTypes.AND) {
      result = 4;
    }
    else if (JSTokenTypes.EQUALITY_OPERATIONS.contains(tokenType)) {
      result = 5;

    }
    else if (JSTokenTypes.RELATIONAL_OPERATIONS.contains(tokenType) && (allowIn || (builder.getTokenType() != JSTokenTypes.IN_KEYWORD))) {
      result = 6;
    }
    else if (JSTokenTypes.SHIFT_OPERATIONS.contains(tokenType)) {
      result = 7;
    }
    else if (JSTokenTypes.ADDITIVE_OPERATIONS.contains(tokenType)) {
      result = 8;
    }
    else if (JSTokenTypes.MULTIPLICATIVE_OPERATIONS.contains(tokenType)) {
      result = 9;
    }
    if (advance && result >= 0) {
      builder.advanceLexer();
    }
    return result;
  }

  /**
   * Prefix operators recurse, so `!-a` nests two PREFIX_EXPRESSION nodes; an operator with no
   * operand is reported but still built.
   */
  protected boolean parseUnaryExpression() {
    final IElementType tokenType = builder.getTokenType();
    if (JSTokenTypes.UNARY_OPERATIONS.contains(tokenType)) {
      final PsiBuilder.Marker expr = builder.mark();
      builder.advanceLexer();

      if (!parseUnaryExpression()) {
        builder.error(JavaScriptBundle.message("javascript.parser.message.expected.expression"));
      }
      expr.done(JSElementTypes.PREFIX_EXPRESSION);
      return true;
    }
    else {
      return parsePostfixExpression();
    }
  }

  protected boolean parsePostfixExpression() {
    final PsiBuilder.Marker expr = builder.mark();
    if (!parseLeftHandSideExpression(false)) {
      expr.drop();
      return false;
    }
    final IElementType tokenType = builder.getTokenType();
    // `++` or `--` on the next line is not taken as a postfix operator, so in `a` followed by a
    // line starting with `++b` the two stay apart.
    if ((tokenType == JSTokenTypes.PLUSPLUS || tokenType == JSTokenTypes.MINUSMINUS) && !hasSemanticLinefeedBefore(builder)) {
      builder.advanceLexer();
      expr.done(JSElementTypes.POSTFIX_EXPRESSION);
    }
    else {
      expr.drop();
    }
    return true;
  }

  public boolean parseExpressionOptional() {
    return parseExpressionOptional(true, false);
  }

  /**
   * Parses a comma expression. An `in` right after the first expression closes it as
   * DEFINITION_EXPRESSION and stops, and with allowGenerator a `for` turns it into a
   * GENERATOR_EXPRESSION. Commas build left-nested COMMA_EXPRESSION nodes, `a, b, c` as ((a, b),
   * c); after MAX_TREE_DEPTH commas no further nodes are created.
   */
  public boolean parseExpressionOptional(boolean allowIn, boolean allowGenerator) {
    PsiBuilder.Marker expr = builder.mark();

    if (!parseAssignmentExpression(allowIn)) {
      expr.drop();
      return false;
    }

    if (builder.getTokenType() == JSTokenTypes.IN_KEYWORD) {
      expr.done(JSStubElementTypes.DEFINITION_EXPRESSION);
      return true;
    }
    if (allowGenerator && builder.getTokenType() == JSTokenTypes.FOR_KEYWORD) {
      myJavaScriptParser.getStatementParser().parseForLoopHeader();
      if (builder.getTokenType() == JSTokenTypes.IF_KEYWORD) {
        myJavaScriptParser.getStatementParser().parseIfStatementHeader();
      }
      expr.done(JSElementTypes.GENERATOR_EXPRESSION);
      return true;
    }


    int nestingLevel = 0;
    while (builder.getTokenType() == JSTokenTypes.COMMA) {
      builder.advanceLexer(); // comma

      if (!parseAssignmentExpression(allowIn)) {
        builder.error(JavaScriptBundle.message("javascript.parser.message.expected.expression"));
      }

      if (nestingLevel < MAX_TREE_DEPTH) {
        expr.done(JSElementTypes.COMMA_EXPRESSION);
        expr = expr.precede();
      }

      nestingLevel++;
    }

    expr.drop();
    return true;
  }

  /**
   * Parses a single unary-level operand, without binary operators.
   */
  public void parseSimpleExpression() {
    if (!parseUnaryExpression()) {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.expression"));
    }
  }

  /**
   * Parses `{ expression }` as the root of an embedded fragment: ES6 and TSX dialects take one
   * argument-style expression, others a full comma expression. The remaining tokens up to end of
   * input are consumed so the EMBEDDED_EXPRESSION root covers the whole text.
   */
  public void parseScriptExpression() {
    final PsiBuilder.Marker root = builder.mark();
    checkMatches(builder, JSTokenTypes.LBRACE, "javascript.parser.message.expected.lbrace");

    final DialectOptionHolder dialect = builder.getUserData(JS_DIALECT_KEY);
    if (dialect != null && (dialect.isECMA6 || dialect.isTSX)) {
      parseArgument();
    }
    else {
      parseExpression();
    }

    checkMatches(builder, JSTokenTypes.RBRACE, "javascript.parser.message.expected.rbrace");

    while (!builder.eof()) {
      builder.advanceLexer();
    }
    root.done(JSStubElementTypes.EMBEDDED_EXPRESSION);
  }

  /**
   * Parses a type and then consumes everything left, so the EMBEDDED_EXPRESSION root spans the
   * whole input.
   */
  public void parseTypeInEmbeddedTypeContext() {
    final PsiBuilder.Marker root = builder.mark();

    myJavaScriptParser.getTypeParser().parseType();

    while (!builder.eof()) {
      builder.advanceLexer();
    }
    root.done(JSStubElementTypes.EMBEDDED_EXPRESSION);
  }

  /**
   * Throws IllegalArgumentException for a null varType, naming parseDestructuringElementNoMarker
   * when i is 1 and parseDestructuringElement otherwise.
   */
  private static void reportNullArgument(int i) {
    String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "varType",
                                   "com/intellij/lang/javascript/parsing/ExpressionParser", i == 1 ? "parseDestructuringElementNoMarker"
                                                                                                   : "parseDestructuringElement");
    throw new IllegalArgumentException(message);
  }
}
