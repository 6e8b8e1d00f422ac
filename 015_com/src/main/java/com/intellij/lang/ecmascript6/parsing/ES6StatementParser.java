/*
 * Parses ES6 class bodies, `for await` loop headers, decorator declarations and extends-list
 * entries on top of the base statement parser. For each class member, parseClassMember saves and
 * clears the function parser's generator flag, reads modifiers under an ordered structure, then
 * hands off to parseNamedClassMember. That method decides between a field (name, optional type,
 * optional initializer) and a method (name, parameters, optional type, body or suffix) from the
 * token after the name and from flags left in the builder's user data. Builder user data is the
 * shared state: the dialect decides whether `#` is accepted, and async, get/set and
 * methods-emptiness keys carry facts between parsers.
 */
package com.intellij.lang.ecmascript6.parsing;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.WhitespacesBinders;
import com.intellij.lang.ecmascript6.ES6ElementTypes;
import com.intellij.lang.ecmascript6.ES6StubElementTypes;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.lang.javascript.parsing.FunctionParser;
import com.intellij.lang.javascript.parsing.StatementParser;
import com.intellij.lang.javascript.parsing.modifiers.JSModifiersStructure;
import com.intellij.lang.javascript.parsing.modifiers.JSModifiersStructureLeaf;
import com.intellij.lang.javascript.parsing.modifiers.JSOneOfModifiersStructure;
import com.intellij.lang.javascript.parsing.modifiers.JSOrderedModifiersStructure;
import com.intellij.psi.tree.IElementType;

import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

public class ES6StatementParser<P extends ES6Parser<?, ?, ?, ?>> extends StatementParser<P> {
  public ES6StatementParser(P javaScriptParser) {
    super(javaScriptParser);
  }

  /**
   * Groups are listed in their expected order: accessibility, then two slots that each take static
   * or async so both `static async` and `async static` fit, then get or set, then `*`.
   */
  private static final JSModifiersStructure CLASS_MEMBER_MODIFIERS_STRUCTURE = new JSOrderedModifiersStructure(
    new JSOneOfModifiersStructure(JSTokenTypes.PRIVATE_KEYWORD, JSTokenTypes.PUBLIC_KEYWORD),
    new JSOneOfModifiersStructure(
      JSTokenTypes.STATIC_KEYWORD, JSTokenTypes.ASYNC_KEYWORD
    ),
    new JSOneOfModifiersStructure(
      JSTokenTypes.ASYNC_KEYWORD, JSTokenTypes.STATIC_KEYWORD
    ),
    new JSOneOfModifiersStructure(JSTokenTypes.GET_KEYWORD, JSTokenTypes.SET_KEYWORD),
    new JSModifiersStructureLeaf(JSTokenTypes.MULT)
  );

  /**
   * Same order with a trailing `#` slot; chosen by parseClassMemberModifiers only when
   * allowPrivatePropertySyntax is true.
   */
  private static final JSModifiersStructure CLASS_MEMBER_MODIFIERS_STRUCTURE_WITH_ES_PRIVATE = new JSOrderedModifiersStructure(
    new JSOneOfModifiersStructure(JSTokenTypes.PRIVATE_KEYWORD, JSTokenTypes.PUBLIC_KEYWORD),
    new JSOneOfModifiersStructure(
      JSTokenTypes.STATIC_KEYWORD, JSTokenTypes.ASYNC_KEYWORD
    ),
    new JSOneOfModifiersStructure(
      JSTokenTypes.ASYNC_KEYWORD, JSTokenTypes.STATIC_KEYWORD
    ),
    new JSOneOfModifiersStructure(JSTokenTypes.GET_KEYWORD, JSTokenTypes.SET_KEYWORD),
    new JSModifiersStructureLeaf(JSTokenTypes.MULT),
    new JSModifiersStructureLeaf(JSTokenTypes.SHARP));

  /**
   * Passed to parseModifiers as the test for a token that can begin a member name: a property-name
   * token, `*` or `[`.
   */
  private static final Predicate<PsiBuilder> IS_MEMBER_NAME_START = builder -> {
    final IElementType token = builder.getTokenType();
    return JSKeywordSets.PROPERTY_NAMES.contains(token) || token == JSTokenTypes.MULT || token == JSTokenTypes.LBRACKET;
  };

  @Override
  protected void parseClassMember() {
    final PsiBuilder.Marker classMember = builder.mark();
    // Recorded so the assertion at the end can check that this call consumed at least one token.
    final int classMemberOffset = builder.getCurrentOffset();

    // A lone `;` in a class body becomes an empty statement, and the member marker is dropped so
    // no member node is built.
    if (builder.getTokenType() == JSTokenTypes.SEMICOLON) {
      classMember.drop();
      parseEmptyStatement();
      return;
    }

    // The generator flag is saved before modifiers are parsed and put back after the member, so
    // state set while parsing this member does not carry over to the next one. Meanwhile only this
    // member's own `*` sets it, not an enclosing generator.
    final boolean wasGenerator = myJavaScriptParser.getFunctionParser().isGeneratorContext();
    myJavaScriptParser.getFunctionParser().setIsGenerator(false);

    // True when modifier parsing moved the lexer; the error branch uses it to decide whether it
    // must skip a token itself.
    final boolean lexerAdvanced = parseClassMemberModifiers();
    parseStandardClassMember(classMember, lexerAdvanced);

    //reser isGenerato for parseClassMember
    myJavaScriptParser.getFunctionParser().setIsGenerator(wasGenerator);
    
    // On the error branch progress is certain, because parseStandardClassMember advances one token
    // when the modifiers consumed none.
    assert builder.getCurrentOffset() > classMemberOffset;
  }

  protected void parseStandardClassMember(final PsiBuilder.Marker classMember, final boolean lexerAdvanced) {
    if (isNamedClassMemberStart()) {
      parseNamedClassMember(classMember);
    }
    else {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.statement"));
      // Skipping one token only when nothing was consumed yet keeps parsing moving without
      // discarding a token that might start the next member.
      if (!lexerAdvanced) builder.advanceLexer();
      classMember.drop();
    }
  }

  protected boolean parseClassMemberModifiers() {
    return myJavaScriptParser.parseModifiers(
      allowPrivatePropertySyntax(builder) ? CLASS_MEMBER_MODIFIERS_STRUCTURE_WITH_ES_PRIVATE : CLASS_MEMBER_MODIFIERS_STRUCTURE, false, IS_MEMBER_NAME_START);
  }

  protected boolean isNamedClassMemberStart() {
    return myJavaScriptParser.getExpressionParser().isPropertyNameStart(builder.getTokenType());
  }

  /**
   * True only when the builder carries a dialect and that dialect has PRIVATE_SHARP_SYNTAX; with
   * no dialect the plain structure is used.
   */
  static boolean allowPrivatePropertySyntax(PsiBuilder builder) {
    DialectOptionHolder dialect = builder.getUserData(JS_DIALECT_KEY);
    return dialect != null && dialect.hasFeature(JSLanguageFeature.PRIVATE_SHARP_SYNTAX);
  }

  /**
   * Picks a method when the token after the name is `(` or `<`, or when shouldBeFunc holds;
   * otherwise a field. For `foo = 1` the lookahead is `=` and no flag is set, so it is a field;
   * for `get foo() {}` the get/set flag makes it a method.
   */
  protected void parseNamedClassMember(@NotNull PsiBuilder.Marker classMember) {
    // Taken before anything is consumed, so it is the token after a one-token name; a computed
    // name replaces it below.
    IElementType lookahead = builder.lookAhead(1);
    PsiBuilder.Marker mark = builder.mark();

    boolean skipName = false;
    final IElementType nextToken = builder.getTokenType();
    // The name token must look like a name and some earlier modifier must have marked this member
    // as a function: async, the generator flag, or get/set.
    final boolean shouldBeFunc = (nextToken == JSTokenTypes.LBRACKET || isIdentifierToken(nextToken)|| JSKeywordSets.PROPERTY_NAMES.contains(nextToken) || JSTokenTypes.LITERALS.contains(nextToken))
                                 &&
                                 (
                                   (builder.getUserData(ES6FunctionParser.HAD_ASYNC_MODIFIER_KEY) == Boolean.TRUE) ||
                                   myJavaScriptParser.getFunctionParser().isGeneratorContext() == Boolean.TRUE ||
                                   builder.getUserData(FunctionParser.HAD_GET_SET) == Boolean.TRUE
                                 );
    // Cleared right after reading, so a get or set seen for this member does not affect the next
    // one.
    builder.putUserData(FunctionParser.HAD_GET_SET, null);
    // A computed name `[expr]` spans several tokens, so it is parsed here and the lookahead
    // becomes the token after `]`; skipName keeps both branches from parsing the name again. For
    // `[key]() {}` the token after `]` is `(`, so a method follows.
    if (nextToken == JSTokenTypes.LBRACKET) {
      parseMemberPropertyWithBrackets();
      skipName = true;
      lookahead = builder.getTokenType();
    }

    if (!isPossibleMemberFunctionStart(lookahead) && 
        !shouldBeFunc
       ) {
      // The inner marker wraps name, type and initializer as the field; the outer class member
      // marker then closes over it plus the semicolon as the field statement.
      parseMemberVariable(mark, skipName);
      forceCheckForSemicolon();
      classMember.done(getFieldStatementElementType());
      // The left binder attaches a preceding doc comment to the member node.
      classMember.setCustomEdgeTokenBinders(INCLUDE_DOC_COMMENT_AT_LEFT, WhitespacesBinders.DEFAULT_RIGHT_BINDER);
    }
    else {
      mark.drop();
      // The generator flag has already served to choose this branch; it is cleared while the
      // method is parsed and put back afterwards.
      boolean wasGenerator = myJavaScriptParser.getFunctionParser().isGeneratorContext();
      myJavaScriptParser.getFunctionParser().setIsGenerator(false);
      parseMemberFunction(classMember, skipName);
      myJavaScriptParser.getFunctionParser().setIsGenerator(wasGenerator);
    }
  }

  protected IElementType getFieldStatementElementType() {
    return ES6ElementTypes.FIELD_STATEMENT;
  }

  protected void parseMemberPropertyWithBrackets() {
    myJavaScriptParser.getExpressionParser().parsePropertyName();
  }

  protected boolean isPossibleMemberFunctionStart(IElementType lookahead) {
    return JSTokenTypes.LPAR == lookahead || JSTokenTypes.LT == lookahead;
  }

  /**
   * Parses the parameter list and an optional type, then a body if `{` follows, or otherwise
   * checks the suffix that stands in for a body.
   */
  protected void parseMemberFunction(PsiBuilder.Marker classMember, boolean skipName) {
    if (!skipName) {
      parserMemberFunctionName();
    }

    final ES6FunctionParser functionParser = myJavaScriptParser.getFunctionParser();

    functionParser.parseParameterList(false);
    myJavaScriptParser.getTypeParser().tryParseType();

    if (builder.getTokenType() == JSTokenTypes.LBRACE) {
      myJavaScriptParser.getStatementParser().parseFunctionBody();
    }
    else {
      checkMemberFunctionSuffix();
    }
    checkForSemicolon();

    classMember.done(functionParser.getFunctionDeclarationElementType());
    classMember.setCustomEdgeTokenBinders(INCLUDE_DOC_COMMENT_AT_LEFT, WhitespacesBinders.DEFAULT_RIGHT_BINDER);
  }

  /**
   * Reports an error and returns false when no name can be read; parseMemberFunction ignores the
   * result and still parses the parameters.
   */
  protected boolean parserMemberFunctionName() {
    final boolean nameParsed = myJavaScriptParser.getFunctionParser().parseFunctionName(true, FunctionParser.Context.PROPERTY);
    if (!nameParsed) {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.function.name"));
      return false;
    }
    return true;
  }

  protected void checkMemberFunctionSuffix() {
    // By default a method without a body must end with `;`, else the lbrace-or-semicolon error is
    // reported.
    checkMatches(builder, JSTokenTypes.SEMICOLON, "javascript.parser.message.expected.lbrace.or.semicolon");
  }

  protected void parseMemberVariable(PsiBuilder.Marker variable, boolean skipName) {
    if (!skipName) {
      parseMemberVariableName();
    }

    myJavaScriptParser.getTypeParser().tryParseType();

    // An initializer is parsed only when `=` follows the name and optional type.
    if (builder.getTokenType() == JSTokenTypes.EQ) parseVariableInitializer(false);

    variable.done(getFieldElementType());
    variable.setCustomEdgeTokenBinders(INCLUDE_DOC_COMMENT_AT_LEFT, WhitespacesBinders.DEFAULT_RIGHT_BINDER);
  }

  protected void parseMemberVariableName() {
    myJavaScriptParser.getExpressionParser().parsePropertyName();
  }

  /**
   * Parses one extends-list entry as a left-hand-side expression with optional type arguments, as
   * in `Base<T>`; on failure the marker is dropped and false is returned.
   */
  @Override
  protected boolean parseReferenceListMember() {
    final PsiBuilder.Marker refMember = builder.mark();
    final ES6ExpressionParser expressionParser = myJavaScriptParser.getExpressionParser();
    final boolean result = expressionParser.parseLeftHandSideExpression(false);
    if (result) {
      myJavaScriptParser.getTypeParser().tryParseTypeArgumentList(true, true);
      refMember.done(JSStubElementTypes.EXTENDS_LIST_MEMBER);
    }
    else {
      refMember.drop(); // pretty invalid directory expression
    }
    return result;
  }

  /**
   * True for tokens that can begin a method head: a property name, `[`, or one of `*`, get, set,
   * async.
   */
  public static boolean isAttributeListPartOrMethodNameStart(IElementType token) {
    return JSKeywordSets.PROPERTY_NAMES.contains(token) || token == JSTokenTypes.LBRACKET || isFunctionAttributeListPart(token);
  }

  public static boolean isFunctionAttributeListPart(IElementType token) {
    return token == JSTokenTypes.MULT || token == JSTokenTypes.GET_KEYWORD || token == JSTokenTypes.SET_KEYWORD || token == JSTokenTypes.ASYNC_KEYWORD;
  }

  @Override
  public boolean parseForLoopHeader() {
    LOG.assertTrue(builder.getTokenType() == JSTokenTypes.FOR_KEYWORD);
    // `for await (` consumes both keywords and goes straight to the header condition; every other
    // form goes to the base parser.
    if (builder.lookAhead(1) == JSTokenTypes.AWAIT_KEYWORD) {
      builder.advanceLexer();
      builder.advanceLexer();
      return parseForLoopHeaderCondition();
    }
    return super.parseForLoopHeader();
  }

  @Override
  protected void parseES6DecoratorDeclaration(@NotNull PsiBuilder.Marker decoratorMark) {
    LOG.assertTrue(JSTokenTypes.DECORATOR_KEYWORD == builder.getTokenType());
    builder.advanceLexer();
    if (builder.getTokenType() != JSTokenTypes.AT) {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.at"));
      decoratorMark.drop();
      return;
    }

    String methodsMustBeEmpty = builder.getUserData(FunctionParser.methodsEmptinessKey);

    builder.advanceLexer();
    if (!myJavaScriptParser.getFunctionParser().parseFunctionName(false, FunctionParser.Context.SOURCE_ELEMENT)) {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.name"));

      // After a missing name, parsing goes on only if `{`, `(`, or in body-less mode `;` follows;
      // otherwise the marker is dropped with the error already reported.
      final IElementType type = builder.getTokenType();
      if (type == JSTokenTypes.LBRACE || type == JSTokenTypes.LPAR || (methodsMustBeEmpty != null && type == JSTokenTypes.SEMICOLON)) {
        // proceed
      }
      else {
        // should not proceed
        decoratorMark.drop();
        return;
      }
    }

    myJavaScriptParser.getTypeParser().tryParseTypeParameterList();

    if (builder.getTokenType() == JSTokenTypes.LPAR) {
      myJavaScriptParser.getFunctionParser().parseParameterList(false);
    }

    if (builder.getTokenType() != JSTokenTypes.LBRACE) {
      // In body-less mode the declaration ends here, and a following `;` is consumed as part of
      // it.
      if (methodsMustBeEmpty != null) {
        if (builder.getTokenType() == JSTokenTypes.SEMICOLON) {
          builder.advanceLexer();
        }
        decoratorMark.done(ES6StubElementTypes.ES6_DECORATOR_DECLARATION);
        return;
      }
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.lbrace"));
      decoratorMark.drop();
      return;
    }
    builder.advanceLexer();

    // The body holds only decorators, parsed by the function parser.
    myJavaScriptParser.getFunctionParser().tryParseES7Decorators();

    if (builder.getTokenType() != JSTokenTypes.RBRACE) {
      // A missing `}` is reported but the declaration is still completed, so the node is kept.
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.rbrace"));
    }
    else {
      builder.advanceLexer();
    }
    decoratorMark.done(ES6StubElementTypes.ES6_DECORATOR_DECLARATION);
  }

  @Override
  protected boolean isModifier(IElementType token) {
    // `async` counts as a modifier only directly before `function`; in `async()` or `async x => x`
    // it returns false.
    if (token == JSTokenTypes.ASYNC_KEYWORD) {
      return builder.lookAhead(1) == JSTokenTypes.FUNCTION_KEYWORD;
    }
    return super.isModifier(token);
  }

  /**
   * Field element type used by parseMemberVariable; overridable together with
   * getFieldStatementElementType.
   */
  public IElementType getFieldElementType() {
    return ES6ElementTypes.FIELD;
  }
}
