/*
 * Builds the statement-level syntax tree for JavaScript and related dialects from a PsiBuilder
 * token stream. Each routine opens a marker, consumes tokens, reports errors and closes the marker
 * with an element type. parseSourceElement routes function declarations and ES6 import and export
 * forms to their own routines, and everything else goes to doParseStatement, whose canHaveClasses
 * flag chooses how brace blocks after attributes are parsed. Function, expression and type parsing
 * go through myJavaScriptParser and call back into parseStatement and parseBlock. Builder user
 * data carries shared flags, and the protected hooks return base defaults that dialect subclasses
 * can override.
 */
package com.intellij.lang.javascript.parsing;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.WhitespacesBinders;
import com.intellij.lang.actionscript.ActionScriptElementTypes;
import com.intellij.lang.ecmascript6.ES6StubElementTypes;
import com.intellij.lang.ecmascript6.parsing.ES6Parser;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Key;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import gnu.trove.TIntStack;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Generic over the concrete parser so that a subclass reaches its own parser type, and that
 * parser's sub-parsers, through myJavaScriptParser.
 */
public class StatementParser<T extends JavaScriptParser> extends JavaScriptParserBase<T> {
  /**
   * Used mainly for assertTrue checks that a routine was entered on its expected keyword; each
   * private parseXxxStatement relies on its caller having dispatched on that token.
   */
  protected final static Logger LOG = Logger.getInstance("#com.intellij.lang.javascript.parsing.StatementParsing");
  /**
   * Any non-null value under this key makes parseVarStatementNoMarker report variable declarations
   * as errors; the declaration is still parsed.
   */
  public final static Key<String> withinInterfaceKey = Key.create("within.interface");
  /**
   * Set to TRUE by parseBlockBodyDeeply for function, arrow and plain block bodies, and read back
   * through isBlockBodyContext.
   */
  private static final Key<Boolean> IS_BLOCK_BODY_CONTEXT = Key.create("js.local.vars.key");

  protected StatementParser(final T parser) {
    super(parser);
  }

  /**
   * Top-level entry for one element of a program or function body. Classes are allowed here
   * because the fallback calls doParseStatement(true).
   */
  public void parseSourceElement() {
    IElementType tokenType = builder.getTokenType();
    final boolean acceptES6ExportImports = isAcceptES6ExportImports();

    FunctionParser functionParser = myJavaScriptParser.getFunctionParser();
    if (functionParser.isFunctionDeclarationStart()) {
      // function declaration
      functionParser.parseFunctionDeclaration();
    } else {
      // import followed by ( or . is left to doParseStatement, so dynamic import calls and
      // import.meta are parsed as expression statements and not as import declarations.
      if (acceptES6ExportImports && tokenType == JSTokenTypes.IMPORT_KEYWORD
          && builder.lookAhead(1) != JSTokenTypes.LPAR
          && builder.lookAhead(1) != JSTokenTypes.DOT
      ) {
        parseES6ImportStatement();
      } else if (acceptES6ExportImports && tokenType == JSTokenTypes.EXPORT_KEYWORD && tryParseES6ExportStatement()) {
      } else {
        // Also reached when tryParseES6ExportStatement returned false; in that case it only looked
        // ahead and dropped its marker, so the export token is still current here.
        doParseStatement(true);
      }
    }
  }

  /**
   * Hook that decides whether ES6 import/export forms are recognised; the base answer is whether
   * the dialect is plain JavaScript.
   */
  protected boolean isAcceptES6ExportImports() {
    return isJavaScript();
  }

  /**
   * Passes true so that a brace block after attributes inside a package or class body is parsed as
   * a nested package or class body.
   */
  private void parsePackageBodyStatement() {
    doParseStatement(true);
  }

  /**
   * Nested statements (loop bodies, if branches, case clauses) pass false, so a brace block after
   * attributes there has its contents parsed statement by statement.
   */
  public void parseStatement() {
    doParseStatement(false);
  }

  /**
   * Dispatches on the first token. Keyword statements go to their own routines, and declarations
   * with optional attributes and modifiers come next. Labels and expression statements come last.
   * If nothing matches, one token is skipped after an error so every caller loop makes progress.
   */
  protected void doParseStatement(boolean canHaveClasses) {
    final IElementType firstToken = builder.getTokenType();
    // A null token means the end of input; the error is reported without advancing, so nothing is
    // consumed.
    if (firstToken == null) {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.statement"));
      return;
    }

    if (firstToken == JSTokenTypes.LBRACE) {
      parseBlock();
    } else if (firstToken == JSTokenTypes.SEMICOLON) {
      parseEmptyStatement();
    } else if (firstToken == JSTokenTypes.IF_KEYWORD) {
      parseIfStatement();
    } else if (firstToken == JSTokenTypes.DO_KEYWORD || firstToken == JSTokenTypes.WHILE_KEYWORD || firstToken == JSTokenTypes.FOR_KEYWORD) {
      parseIterationStatement();
    } else if (firstToken == JSTokenTypes.CONTINUE_KEYWORD) {
      parseContinueStatement();
    } else if (firstToken == JSTokenTypes.BREAK_KEYWORD) {
      parseBreakStatement();
    } else if (firstToken == JSTokenTypes.RETURN_KEYWORD) {
      parseReturnStatement();
    } else if (firstToken == JSTokenTypes.WITH_KEYWORD) {
      parseWithStatement();
    } else if (firstToken == JSTokenTypes.YIELD_KEYWORD) {
      // yield is not a statement of its own; yield x; becomes an expression statement holding a
      // yield expression.
      parseExpressionStatement();
    } else if (firstToken == JSTokenTypes.SWITCH_KEYWORD) {
      parseSwitchStatement();
    } else if (firstToken == JSTokenTypes.THROW_KEYWORD) {
      parseThrowStatement();
    } else if (firstToken == JSTokenTypes.TRY_KEYWORD) {
      parseTryStatement();
    } else if (firstToken == JSTokenTypes.INCLUDE_KEYWORD) {
      parseIncludeDirective();
    } else if (firstToken == JSTokenTypes.DEBUGGER_KEYWORD) {
      // debugger takes no operand, so the statement is just the keyword plus a semicolon or an
      // allowed line break.
      final PsiBuilder.Marker stmt = builder.mark();
      builder.advanceLexer();
      forceCheckForSemicolon();
      stmt.done(JSElementTypes.DEBUGGER_STATEMENT);
    } else {
      final FunctionParser functionParser = myJavaScriptParser.getFunctionParser();

      // Tokens that may start an attribute list or declaration: an identifier, a modifier, [ in
      // ECMAL4 dialects, or @ when decorators are supported. If the attribute parse fails the
      // marker is rolled back and the later checks handle the tokens.
      if (JSTokenTypes.IDENTIFIER == firstToken
          || isModifier(firstToken)
          || JSTokenTypes.LBRACKET == firstToken && isECMAL4()
          || JSTokenTypes.AT == firstToken && functionParser.hasSupportDecorators()
      ) {
        // This marker spans the attribute list and the declaration after it, so the finished node
        // owns both. It is rolled back when the tokens turn out to start an expression.
        final PsiBuilder.Marker marker = builder.mark();
        // Saved here and restored in the finally block, because the branches below may leave the
        // key changed or cleared.
        final String methodEmptiness = builder.getUserData(FunctionParser.methodsEmptinessKey);

        // True when attributes were parsed; the current token is then the one after them.
        if (functionParser.parseAttributesList()) {
          try {
            // Attributes at the very end of the input produce no declaration node; the attribute
            // tokens stay consumed.
            if (builder.eof()) {
              marker.drop();
              return;
            }

            final IElementType tokenType = builder.getTokenType();
            if (tokenType == JSTokenTypes.FUNCTION_KEYWORD) {
              functionParser.parseFunctionNoMarker(FunctionParser.Context.SOURCE_ELEMENT, marker);
              return;
            } if (isExportDefault()) {
              parseES6ExportDefaultAssignmentNoMarker(marker);
              return;
            } else if (JSTokenTypes.VAR_MODIFIERS.contains(tokenType)) {
              parseVarStatementNoMarker(false, marker);
              return;
            } else if (tokenType == JSTokenTypes.NAMESPACE_KEYWORD && isECMAL4()) {
              // When the namespace parse fails it rolls the marker back to before the attributes.
              // One token is then skipped, and control falls through to the generic checks below.
              if (parseNamespaceNoMarker(marker)) return;
              builder.advanceLexer();
              // Fall thru if this wasn't a namespace declaration.
            } else {
              // The dialect hook gets the first chance at the post-attribute tokens, with the
              // marker already spanning the attributes.
              if (parseDialectSpecificSourceElements(marker)) return;

              if (tokenType == JSTokenTypes.CLASS_KEYWORD || tokenType == JSTokenTypes.INTERFACE_KEYWORD) {
                parseClassOrInterfaceNoMarker(marker);
                return;
              }
              else if (tokenType == JSTokenTypes.DECORATOR_KEYWORD && builder.lookAhead(1) == JSTokenTypes.AT) {
                parseES6DecoratorDeclaration(marker);
                return;
              }

              // Attributes followed by { form a conditional compile block. Nested statement
              // context parses statements up to the matching }, and source-element context parses
              // a package or class body. Either way the marker is closed as
              // CONDITIONAL_COMPILE_BLOCK_STATEMENT.
              if (tokenType == JSTokenTypes.LBRACE) {
                if (!canHaveClasses) {
                  builder.advanceLexer(); // lbrace
                  while (builder.getTokenType() != JSTokenTypes.RBRACE) {
                    if (builder.eof()) {
                      // At end of input the block is closed with an error, so the unclosed marker
                      // does not stay open.
                      builder.error(JavaScriptBundle.message("javascript.parser.message.missing.rbrace"));
                      marker.done(ActionScriptElementTypes.CONDITIONAL_COMPILE_BLOCK_STATEMENT);
                      return;
                    }
                    parseStatement();
                  }
                  builder.advanceLexer(); // rbrace
                } else {
                  parseBlockOrFunctionBody(BlockType.PACKAGE_OR_CLASS_BODY);
                }
                marker.done(ActionScriptElementTypes.CONDITIONAL_COMPILE_BLOCK_STATEMENT);
                return;
              }

              // Cleared before the rollback and reparse; the finally block puts the saved value
              // back.
              builder.putUserData(FunctionParser.methodsEmptinessKey, null);
              // The identifier was taken as an attribute but begins no declaration. The tokens are
              // rewound and the tail below parses them as a labeled or expression statement.
              if (firstToken == JSTokenTypes.IDENTIFIER) { // ambiguity with expression
                marker.rollbackTo();
                // reparsed below as a labeled or expression statement
              } else if (JSTokenTypes.COLON_COLON == builder.getTokenType()) {
                marker.rollbackTo();
                if (parseExpressionStatement()) {
                  // we have just parsed qualified expression
                  return;
                }
              } else {
                // Modifiers were found but no declaration follows. The marker is dropped, the
                // consumed attribute tokens stay, and control continues with the checks below.
                builder.error(JavaScriptBundle.message("javascript.parser.message.expected.declaration"));
                marker.drop();
              }
            }
          }
          finally {
            builder.putUserData(FunctionParser.methodsEmptinessKey, methodEmptiness);
          }
        }
        else marker.rollbackTo();
      } else if (firstToken == JSTokenTypes.CLASS_KEYWORD || firstToken == JSTokenTypes.INTERFACE_KEYWORD) {
        // Without attributes an empty attribute-list node is still created, so a class has the
        // same child shape as one with modifiers.
        final PsiBuilder.Marker marker = startAttributeListOwner();
        parseClassOrInterfaceNoMarker(marker);
        return;
      } else if (firstToken == JSTokenTypes.DECORATOR_KEYWORD && builder.lookAhead(1) == JSTokenTypes.AT) {
        final PsiBuilder.Marker marker = startAttributeListOwner();
        parseES6DecoratorDeclaration(marker);
        return;
      } else if (firstToken == JSTokenTypes.LET_KEYWORD && builder.lookAhead(1) == JSTokenTypes.LPAR) {
        parseLetBlock();
        return;
      } else if (JSTokenTypes.VAR_MODIFIERS.contains(firstToken)) {
        final PsiBuilder.Marker marker = startAttributeListOwner();
        parseVarStatementNoMarker(false, marker);
        return;
      } else if (firstToken == JSTokenTypes.FUNCTION_KEYWORD && isECMAL4()) {
        final PsiBuilder.Marker marker = startAttributeListOwner();
        functionParser.parseFunctionNoMarker(FunctionParser.Context.SOURCE_ELEMENT, marker);
        return;
      } else if (firstToken == JSTokenTypes.NAMESPACE_KEYWORD && isECMAL4()) {
        final PsiBuilder.Marker marker = startAttributeListOwner();
        if (parseNamespaceNoMarker(marker)) return;
      }

      if (firstToken == JSTokenTypes.NAMESPACE_KEYWORD && isECMAL4() && parseNamespaceNoMarker(builder.mark())) {
        return;
      }
      // Reached after a failed attribute parse or when no declaration branch returned.
      if (functionParser.isFunctionDeclarationStart()) {
        // function declaration
        functionParser.parseFunctionDeclaration();
        return;
      }
      else if (isIdentifierToken(firstToken)) {
        // expression statement or labeled statement.
        PsiBuilder.Marker labeledStatement = builder.mark();
        // The identifier is consumed tentatively: for outer: for (...) the colon makes a
        // LABELED_STATEMENT that wraps the following statement. Any other token rewinds to the
        // identifier for the expression-statement attempt.
        builder.advanceLexer();
        if (builder.getTokenType() == JSTokenTypes.COLON) {
          builder.advanceLexer();
          parseStatement();
          labeledStatement.done(JSElementTypes.LABELED_STATEMENT);
          return;
        }
        else {
          labeledStatement.rollbackTo();
        }
      }

      // A statement may not begin with function as an expression, so only other tokens are tried
      // as expression statements. { never reaches here because it was dispatched to parseBlock.
      if (firstToken != JSTokenTypes.LBRACE && firstToken != JSTokenTypes.FUNCTION_KEYWORD && parseExpressionStatement()) {
        return;
      }

      // The unconsumable token is skipped after the error, which guarantees progress for loops
      // such as the case-clause and package-body loops.
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.statement"));
      builder.advanceLexer();
    }
  }

  /**
   * Hook for dialects whose set of modifier tokens differs from JSTokenTypes.MODIFIERS.
   */
  protected boolean isModifier(final IElementType firstToken) {
    return JSTokenTypes.MODIFIERS.contains(firstToken);
  }

  public boolean isExportDefault() {
    return builder.getTokenType() == JSTokenTypes.EXPORT_KEYWORD && builder.lookAhead(1) == JSTokenTypes.DEFAULT_KEYWORD;
  }

  protected static final TokenSet EXPORTABLE_ELEMENTS_KEYWORDS = TokenSet.orSet(
    JSTokenTypes.VAR_MODIFIERS,
    TokenSet.create(
      JSTokenTypes.FUNCTION_KEYWORD, JSTokenTypes.CLASS_KEYWORD,
      JSTokenTypes.ASYNC_KEYWORD,
      JSTokenTypes.TYPE_KEYWORD, JSTokenTypes.OPAQUE_KEYWORD
    ));

  /**
   * Hook for dialect-only declarations after an attribute list. The caller returns at once on true
   * without touching the marker, so an override returning true must have completed or dropped it
   * itself.
   */
  @SuppressWarnings({"UnusedDeclaration"})
  protected boolean parseDialectSpecificSourceElements(PsiBuilder.Marker marker) {
    return false;
  }

  /**
   * Parses class Name <type params> extends ... implements ... { members }. mayOmitName allows
   * anonymous classes, and isExpression selects the class-expression element type. The marker
   * passed in may already enclose an attribute list.
   */
  public void parseClassNoMarker(final PsiBuilder.Marker block, final boolean mayOmitName, final boolean isExpression) {
    // For dialects that are neither JS nor TS, class must be followed by a name token. Otherwise
    // the marker is dropped and only the class keyword is skipped.
    if (!isJSorTS() && !isIdentifierToken(builder.lookAhead(1))) {
      block.drop();
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.statement"));
      builder.advanceLexer();
      return;
    }
    LOG.assertTrue(JSTokenTypes.CLASS_KEYWORD == builder.getTokenType());
    builder.advanceLexer();

    final IElementType classStartToken = builder.getTokenType();
    if (isPossibleClassName(classStartToken, mayOmitName)) {
      myJavaScriptParser.builder.advanceLexer();
    }
    else if (!mayOmitName) {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.name"));
      // With the name missing, parsing continues only if extends or { is current. Example: class
      // {} continues, class 42 closes the node at once.
      if (!canProceedClassParsing(classStartToken)) {
        block.done(isExpression ? getClassExpressionElementType() : getClassElementType());
        return;
      }
    }

    // The type parameter list is optional; tryParseTypeParameterList consumes only when one is
    // present.
    myJavaScriptParser.getTypeParser().tryParseTypeParameterList();

    parseReferencesList();
    if (builder.getTokenType() == JSTokenTypes.LBRACE) {
      builder.advanceLexer();
      while (builder.getTokenType() != JSTokenTypes.RBRACE) {
        if (builder.eof()) {
          builder.error(JavaScriptBundle.message("javascript.parser.message.missing.rbrace"));
          break;
        }
        parseClassMember();
      }
      builder.advanceLexer(); // class body end
    }
    else {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.lbrace"));
    }
    // The doc-comment edge binder lets a comment just before the class become part of the class
    // node.
    block.done(isExpression ? getClassExpressionElementType() : getClassElementType());
    //noinspection deprecation
    block.setCustomEdgeTokenBinders(INCLUDE_DOC_COMMENT_AT_LEFT, WhitespacesBinders.DEFAULT_RIGHT_BINDER);
  }

  /**
   * Recovery rule for a missing class name: the rest of the class is parsed only when the next
   * token is extends or {.
   */
  public boolean canProceedClassParsing(final IElementType elementType) {
    return elementType == JSTokenTypes.EXTENDS_KEYWORD || elementType == JSTokenTypes.LBRACE;
  }

  /**
   * Hook: mayOmitName is ignored here, and subclasses may use it to accept other tokens as a name.
   */
  protected boolean isPossibleClassName(final IElementType firstElement, final boolean mayOmitName) {
    return isIdentifierToken(firstElement);
  }

  /**
   * The order is fixed: extends is only recognised before implements, so in class A extends B
   * implements C, D the first list has one member and the implements list has two.
   */
  protected void parseReferencesList() {
    if (builder.getTokenType() == JSTokenTypes.EXTENDS_KEYWORD) {
      parseReferenceList(getClassExtendListElementType());
    }
    if (builder.getTokenType() == JSTokenTypes.IMPLEMENTS_KEYWORD) {
      parseReferenceList(JSStubElementTypes.IMPLEMENTS_LIST);
    }
  }

  protected IElementType getClassElementType() {
    return ES6StubElementTypes.CLASS;
  }

  protected IElementType getClassExpressionElementType() {
    return ES6StubElementTypes.CLASS_EXPRESSION;
  }

  protected IElementType getClassExtendListElementType() {
    return JSStubElementTypes.ES6_EXTENDS_LIST;
  }

  /**
   * Members are parsed by a new ES6Parser on the same builder, so unless overridden class bodies
   * follow ES6 member rules whatever the current dialect.
   */
  protected void parseClassMember() {
    final ES6Parser parser = new ES6Parser<>(builder);
    parser.getStatementParser().parseClassMember();
  }

  /**
   * The outer marker is opened first, then an empty attribute-list node is completed at the same
   * position. The owner's first child is therefore an empty attribute list, and the caller must
   * complete or drop the returned marker.
   */
  protected PsiBuilder.Marker startAttributeListOwner() {
    final PsiBuilder.Marker marker = builder.mark();
    final PsiBuilder.Marker modifierListMarker = builder.mark();
    modifierListMarker.done(myJavaScriptParser.getFunctionParser().getAttributeListElementType());
    return marker;
  }

  /**
   * Returns false and leaves no node when parseExpressionOptional reports no expression. The
   * doc-comment binder lets a preceding comment attach to the statement.
   */
  protected boolean parseExpressionStatement() {
    final PsiBuilder.Marker exprStatement = builder.mark();

    if (myJavaScriptParser.getExpressionParser().parseExpressionOptional()) {
      forceCheckForSemicolon();
      exprStatement.done(JSElementTypes.EXPRESSION_STATEMENT);
      //noinspection deprecation
      exprStatement.setCustomEdgeTokenBinders(INCLUDE_DOC_COMMENT_AT_LEFT_NO_EXTRA_LINEBREAK, WhitespacesBinders.DEFAULT_RIGHT_BINDER);
      return true;
    }
    else {
      exprStatement.drop();
      return false;
    }
  }

  private void parseLetBlock() {
    LOG.assertTrue(builder.getTokenType() == JSTokenTypes.LET_KEYWORD);

    final PsiBuilder.Marker marker = builder.mark();

    builder.advanceLexer();
    LOG.assertTrue(builder.getTokenType() == JSTokenTypes.LPAR);
    parseLetDeclarations();
    parseBlock();
    marker.done(JSElementTypes.LET_STATEMENT);
  }

  /**
   * Parses (a = 1, b = 2). Each comma must be followed by an assignment expression; the loop stops
   * at the first failure or at the first token that is not a comma.
   */
  boolean parseLetDeclarations() {
    if (builder.getTokenType() != JSTokenTypes.LPAR) {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.lparen"));
      return false;
    }
    builder.advanceLexer();

    boolean parsedSuccessfully = myJavaScriptParser.getExpressionParser().parseAssignmentExpression(true);
    if (parsedSuccessfully) {
      while (true) {
        if (builder.getTokenType() == JSTokenTypes.COMMA) {
          builder.advanceLexer();
          if (!(parsedSuccessfully = myJavaScriptParser.getExpressionParser().parseAssignmentExpression(true))) break;
        }
        else {
          break;
        }
      }
    }
    // checkMatches is the left operand, so the closing ) is always checked and reported even after
    // a failed assignment; the result is true only if both succeeded.
    return checkMatches(builder, JSTokenTypes.RPAR, "javascript.parser.message.expected.rparen") && parsedSuccessfully;
  }

  /**
   * Parses namespace Name [= public | "uri" | expr] [;]. When no identifier follows the keyword,
   * the marker is rolled back, undoing any attribute list it spans, and false is returned.
   */
  private boolean parseNamespaceNoMarker(@NotNull final PsiBuilder.Marker useNSStatement) {
    LOG.assertTrue(builder.getTokenType() == JSTokenTypes.NAMESPACE_KEYWORD);
    builder.advanceLexer();

    if (!JSKeywordSets.IDENTIFIER_TOKENS_SET.contains(builder.getTokenType())) {
      useNSStatement.rollbackTo();
      return false;
    }

    myJavaScriptParser.getExpressionParser().parseQualifiedTypeName();

    // Parse optional namespace initializer
    if (builder.getTokenType() == JSTokenTypes.EQ) {
      builder.advanceLexer();
      final IElementType tokenType = builder.getTokenType();
      if (tokenType == JSTokenTypes.PUBLIC_KEYWORD) {
        builder.advanceLexer();
      }
      else if (tokenType == JSTokenTypes.STRING_LITERAL || tokenType == JSTokenTypes.IDENTIFIER) {
        myJavaScriptParser.getExpressionParser().parseExpression();
      }
      else {
        builder.error(JavaScriptBundle.message("javascript.parser.message.expected.string.literal"));
      }
    }

    // Unlike most statements here, a missing semicolon is not an error.
    checkForSemicolon();
    useNSStatement.done(JSStubElementTypes.NAMESPACE_DECLARATION);

    //noinspection deprecation
    useNSStatement.setCustomEdgeTokenBinders(INCLUDE_DOC_COMMENT_AT_LEFT, WhitespacesBinders.DEFAULT_RIGHT_BINDER);
    return true;
  }

  /**
   * include "file" with an optional semicolon. A missing string literal is reported, and the
   * directive node is still closed.
   */
  public void parseIncludeDirective() {
    LOG.assertTrue(builder.getTokenType() == JSTokenTypes.INCLUDE_KEYWORD);
    final PsiBuilder.Marker useNSStatement = builder.mark();
    builder.advanceLexer();
    checkMatches(builder, JSTokenTypes.STRING_LITERAL, "javascript.parser.message.expected.string.literal");
    checkForSemicolon();
    useNSStatement.done(JSStubElementTypes.INCLUDE_DIRECTIVE);
  }

  /**
   * The caller guarantees class or interface is current; the assert documents that the only other
   * accepted token is interface.
   */
  protected void parseClassOrInterfaceNoMarker(@NotNull final PsiBuilder.Marker clazz) {
    if (builder.getTokenType() == JSTokenTypes.CLASS_KEYWORD) {
      parseClassNoMarker(clazz, false, false);
    }
    else {
      assert builder.getTokenType() == JSTokenTypes.INTERFACE_KEYWORD;
      parseInterfaceNoMarker(clazz);
    }
  }

  /**
   * Base dialects reject decorator declarations: the marker is dropped and one token skipped after
   * the error. Subclasses that support decorators override this.
   */
  protected void parseES6DecoratorDeclaration(final @NotNull PsiBuilder.Marker decoratorMark) {
    decoratorMark.drop();
    builder.error(JavaScriptBundle.message("javascript.parser.message.expected.statement"));
    builder.advanceLexer();
  }

  /**
   * Base dialects build no interface node. From the interface keyword the code tries an expression
   * statement and otherwise skips one token with an error.
   */
  protected void parseInterfaceNoMarker(@NotNull final PsiBuilder.Marker clazz) {
    clazz.drop();
    if (!parseExpressionStatement()) {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.statement"));
      builder.advanceLexer();
    }
  }

  /**
   * Starts on the extends or implements keyword, which the list node includes. Example: implements
   * A, B gives an IMPLEMENTS_LIST with two EXTENDS_LIST_MEMBER children.
   */
  public void parseReferenceList(final IElementType doneToken) {
    PsiBuilder.Marker referenceList = builder.mark();
    builder.advanceLexer();

    if (parseReferenceListMember()) {
      while (true) {
        if (builder.getTokenType() == JSTokenTypes.COMMA) {
          builder.advanceLexer();
          // A comma must be followed by a name; the list then ends with an error and the offending
          // token is left for the caller.
          if (!isIdentifierToken(builder.getTokenType())) {
            builder.error(JavaScriptBundle.message("javascript.parser.message.expected.type.name"));
            break;
          }
          else if (!parseReferenceListMember()) {
            break;
          }
        }
        else {
          break;
        }
      }
    }
    else {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.type.name"));
    }

    referenceList.done(doneToken);
  }

  /**
   * Each member wraps one qualified type name such as a.b.C; on failure no member node is left.
   */
  protected boolean parseReferenceListMember() {
    PsiBuilder.Marker startRefMember = builder.mark();

    boolean result = myJavaScriptParser.getExpressionParser().parseQualifiedTypeName();
    if (result) startRefMember.done(JSStubElementTypes.EXTENDS_LIST_MEMBER);
    else startRefMember.drop();
    return result;
  }

  /**
   * Also accepts a resource header, try (const r = open()) { ... }. For that form a finally clause
   * is not parsed here. Any number of catch blocks may follow.
   */
  private void parseTryStatement() {
    LOG.assertTrue(builder.getTokenType() == JSTokenTypes.TRY_KEYWORD);
    final PsiBuilder.Marker statement = builder.mark();

    builder.advanceLexer();

    final IElementType tokenType = builder.getTokenType();
    final boolean parseResources = tokenType == JSTokenTypes.LPAR;
    if (parseResources) {
      builder.advanceLexer();

      IElementType type = builder.getTokenType();
      if (type != JSTokenTypes.CONST_KEYWORD && type != JSTokenTypes.LET_KEYWORD) {
        myJavaScriptParser.getExpressionParser().parseExpression();
      } else {
        // const or let resources are parsed as a var statement in for-initialization mode, so no
        // semicolon is demanded before the ).
        parseVarStatementNoMarker(true, builder.mark());
      }

      IElementType elementType = builder.getTokenType();
      if (elementType != JSTokenTypes.RPAR) {
        builder.error(JavaScriptBundle.message("javascript.parser.message.expected.rparen"));
      } else {
        builder.advanceLexer();
      }
    }

    parseBlock();

    while (builder.getTokenType() == JSTokenTypes.CATCH_KEYWORD) {
      parseCatchBlock();
    }

    if (!parseResources && builder.getTokenType() == JSTokenTypes.FINALLY_KEYWORD) {
      builder.advanceLexer();
      parseBlock();
    }

    statement.done(JSElementTypes.TRY_STATEMENT);
  }

  /**
   * The parameter part is optional: catch { ... } parses just the block. Inside the parentheses a
   * destructuring pattern, a name with optional type, or the conditional form catch (e if e
   * instanceof Type) is accepted.
   */
  private void parseCatchBlock() {
    LOG.assertTrue(builder.getTokenType() == JSTokenTypes.CATCH_KEYWORD);
    final PsiBuilder.Marker block = builder.mark();
    builder.advanceLexer();
    if (builder.getTokenType() == JSTokenTypes.LPAR) {
      builder.advanceLexer();
      final IElementType identifierType = builder.getTokenType();
      IElementType parameterElementType = myJavaScriptParser.getFunctionParser().getParameterType();
      if (myJavaScriptParser.getFunctionParser().willParseDestructuringAssignment()) {
        myJavaScriptParser.getExpressionParser().parseDestructuringElement(parameterElementType, false, false);
      }
      else if (isIdentifierToken(identifierType)) {
        final PsiBuilder.Marker param = builder.mark();
        builder.advanceLexer();
        // Allow but ignore type annotation
        if (!myJavaScriptParser.getTypeParser().tryParseType() && builder.getTokenType() == JSTokenTypes.IF_KEYWORD) {
          // catch (e if e instanceof Type) form
          builder.advanceLexer();
          // This compares token types, so any token of the same type as the parameter passes, not
          // only the same name.
          checkMatches(builder, identifierType, "javascript.parser.message.expected.identifier");
          checkMatches(builder, JSTokenTypes.INSTANCEOF_KEYWORD, "javascript.parser.message.expected.instanceof");
          checkMatches(builder, JSTokenTypes.IDENTIFIER, "javascript.parser.message.expected.identifier");
        }
        param.done(parameterElementType);
      }
      else {
        builder.error(JavaScriptBundle.message("javascript.parser.message.expected.parameter.name"));
      }
      checkMatches(builder, JSTokenTypes.RPAR, "javascript.parser.message.expected.rparen");
    }
    parseBlock();
    block.done(JSElementTypes.CATCH_BLOCK);
  }

  private void parseThrowStatement() {
    LOG.assertTrue(builder.getTokenType() == JSTokenTypes.THROW_KEYWORD);
    final PsiBuilder.Marker statement = builder.mark();
    builder.advanceLexer();

    // No line break is allowed between throw and its operand. For throw on one line and x on the
    // next, the expression is not parsed and an error is reported instead.
    final boolean hasNewLine = hasSemanticLinefeedBefore(builder);
    if (!hasNewLine) {
      myJavaScriptParser.getExpressionParser().parseExpression();
      checkForSemicolon();
    }
    else {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.expression"));
    }

    statement.done(JSElementTypes.THROW_STATEMENT);
  }

  /**
   * Parses switch (expr) { clauses }. Clauses are parsed until } even when { was missing, and then
   * that } is left for the enclosing construct.
   */
  private void parseSwitchStatement() {
    LOG.assertTrue(builder.getTokenType() == JSTokenTypes.SWITCH_KEYWORD);
    final PsiBuilder.Marker statement = builder.mark();
    builder.advanceLexer();

    checkMatches(builder, JSTokenTypes.LPAR, "javascript.parser.message.expected.lparen");

    myJavaScriptParser.getExpressionParser().parseExpression();
    checkMatches(builder, JSTokenTypes.RPAR, "javascript.parser.message.expected.rparen");

    boolean hadLBrace = checkMatches(builder, JSTokenTypes.LBRACE, "javascript.parser.message.expected.lbrace");
    while (builder.getTokenType() != JSTokenTypes.RBRACE) {
      if (builder.eof()) {
        builder.error(JavaScriptBundle.message("javascript.parser.message.unexpected.end.of.file"));
        statement.done(JSElementTypes.SWITCH_STATEMENT);
        return;
      }
      parseCaseOrDefaultClause();
    }
    if (hadLBrace) builder.advanceLexer();
    statement.done(JSElementTypes.SWITCH_STATEMENT);
  }

  private void parseCaseOrDefaultClause() {
    final IElementType firstToken = builder.getTokenType();
    final PsiBuilder.Marker clause = builder.mark();
    // A token that is neither case nor default is still consumed below after the error, so the
    // clause loop in parseSwitchStatement always advances.
    if (firstToken != JSTokenTypes.CASE_KEYWORD && firstToken != JSTokenTypes.DEFAULT_KEYWORD) {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.case.or.default"));
    }
    builder.advanceLexer();
    if (firstToken == JSTokenTypes.CASE_KEYWORD) {
      myJavaScriptParser.getExpressionParser().parseExpression();
    }
    checkMatches(builder, JSTokenTypes.COLON, "javascript.parser.message.expected.colon");
    // Statements are gathered until the next case, default, } or end of input; a null token means
    // end of input.
    while (true) {
      final IElementType token = builder.getTokenType();
      if (token == null ||
          token == JSTokenTypes.CASE_KEYWORD ||
          token == JSTokenTypes.DEFAULT_KEYWORD ||
          token == JSTokenTypes.RBRACE) {
        break;
      }
      parseStatement();
    }
    clause.done(JSElementTypes.CASE_CLAUSE);
  }

  /**
   * Parses with (expr) statement; missing parentheses are reported and parsing goes on.
   */
  private void parseWithStatement() {
    LOG.assertTrue(builder.getTokenType() == JSTokenTypes.WITH_KEYWORD);
    final PsiBuilder.Marker statement = builder.mark();
    builder.advanceLexer();

    checkMatches(builder, JSTokenTypes.LPAR, "javascript.parser.message.expected.lparen");

    myJavaScriptParser.getExpressionParser().parseExpression();
    checkMatches(builder, JSTokenTypes.RPAR, "javascript.parser.message.expected.rparen");

    parseStatement();
    statement.done(JSElementTypes.WITH_STATEMENT);
  }

  private void parseReturnStatement() {
    LOG.assertTrue(builder.getTokenType() == JSTokenTypes.RETURN_KEYWORD);
    final PsiBuilder.Marker statement = builder.mark();
    builder.advanceLexer();
    // A line break after return ends the statement, so in return on one line and x on the next, x
    // is not part of the return.
    final boolean hasNewLine = hasSemanticLinefeedBefore(builder);
    if (!hasNewLine) {
      myJavaScriptParser.getExpressionParser().parseExpressionOptional();
    }
    forceCheckForSemicolon(); // a line break may stand in for the semicolon
    statement.done(JSStubElementTypes.RETURN_STATEMENT);
  }

  private void parseBreakStatement() {
    LOG.assertTrue(builder.getTokenType() == JSTokenTypes.BREAK_KEYWORD);
    parseBreakAndContinue(JSElementTypes.BREAK_STATEMENT);
  }

  private void parseContinueStatement() {
    LOG.assertTrue(builder.getTokenType() == JSTokenTypes.CONTINUE_KEYWORD);

    parseBreakAndContinue(JSElementTypes.CONTINUE_STATEMENT);
  }

  /**
   * Shared by break and continue. An identifier on the same line is taken as the label, while one
   * after a line break starts the next statement.
   */
  private void parseBreakAndContinue(@NotNull final IElementType elementType) {
    final PsiBuilder.Marker statement = builder.mark();

    builder.advanceLexer();

    //if we have the identifier token here then the programmer is offering a label
    final boolean hasNewLine = hasSemanticLinefeedBefore(builder);
    if (!hasNewLine && isIdentifierToken(builder.getTokenType())) builder.advanceLexer();

    forceCheckForSemicolon();
    statement.done(elementType);
  }

  /**
   * doParseStatement only calls this for do, while or for, so the error branch is not reached from
   * there.
   */
  private void parseIterationStatement() {
    final IElementType tokenType = builder.getTokenType();
    if (tokenType == JSTokenTypes.DO_KEYWORD) {
      parseDoWhileStatement();
    }
    else if (tokenType == JSTokenTypes.WHILE_KEYWORD) {
      parseWhileStatement();
    }
    else if (tokenType == JSTokenTypes.FOR_KEYWORD) {
      parseForStatement();
    }
    else {
      LOG.error("Unknown iteration statement");
    }
  }

  /**
   * The header reports whether it used in or of; both forms become FOR_IN_STATEMENT, and only the
   * three-part form becomes FOR_STATEMENT.
   */
  private void parseForStatement() {
    LOG.assertTrue(builder.getTokenType() == JSTokenTypes.FOR_KEYWORD);
    final PsiBuilder.Marker statement = builder.mark();

    final boolean forin = parseForLoopHeader();
    parseStatement();
    statement.done(forin ? JSElementTypes.FOR_IN_STATEMENT : JSElementTypes.FOR_STATEMENT);
  }

  /**
   * Public entry that also accepts for each (...). The each keyword is consumed but nothing in the
   * tree records it.
   */
  public boolean parseForLoopHeader() {
    LOG.assertTrue(builder.getTokenType() == JSTokenTypes.FOR_KEYWORD);

    builder.advanceLexer();

    boolean hasEach = builder.getTokenType() == JSTokenTypes.EACH_KEYWORD;
    if (hasEach) builder.advanceLexer();

    return parseForLoopHeaderCondition();
  }

  /**
   * Parses the parenthesised part and returns true for in/of loops. The initializer is a var-like
   * declaration or an optional expression; empty records that neither was found.
   */
  protected boolean parseForLoopHeaderCondition() {
    checkMatches(builder, JSTokenTypes.LPAR, "javascript.parser.message.expected.lparen");
    boolean empty;
    // The declaration is parsed in for-initialization mode, so no semicolon is required and in is
    // not taken into the initializer. This lets for (var k in obj) reach the in check below.
    if (JSTokenTypes.VAR_MODIFIERS.contains(builder.getTokenType())) {
      parseVarStatementNoMarker(true, startAttributeListOwner());
      empty = false;
    }
    else {
      empty = !myJavaScriptParser.getExpressionParser().parseExpressionOptional(false, false);
    }
    boolean forInOrOf = false;
    // for (;;) takes this branch with all three parts empty. A missing second semicolon is
    // reported, but the update expression is still attempted.
    if (builder.getTokenType() == JSTokenTypes.SEMICOLON) {
      // usual for
      builder.advanceLexer(); //semicolon
      myJavaScriptParser.getExpressionParser().parseExpressionOptional();
      if (builder.getTokenType() == JSTokenTypes.SEMICOLON) {
        builder.advanceLexer(); // semicolon
      }
      else {
        builder.error(JavaScriptBundle.message("javascript.parser.message.expected.semicolon"));
      }
      myJavaScriptParser.getExpressionParser().parseExpressionOptional();
    }
    else if (!(builder.getTokenType() == JSTokenTypes.IN_KEYWORD ||
               builder.getTokenType() == JSTokenTypes.OF_KEYWORD)) {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.forloop.in.or.semicolon"));
    }
    else {
      // for (in obj) has no left-hand side, so empty is true and an error is reported before in is
      // consumed.
      forInOrOf = true;
      if (empty) builder.error(JavaScriptBundle.message("javascript.parser.message.expected.forloop.left.hand.side.expression.or.variable.declaration"));
      builder.advanceLexer(); // in
      myJavaScriptParser.getExpressionParser().parseExpression();
    }
    checkMatches(builder, JSTokenTypes.RPAR, "javascript.parser.message.expected.rparen");
    return forInOrOf;
  }

  private void parseWhileStatement() {
    LOG.assertTrue(builder.getTokenType() == JSTokenTypes.WHILE_KEYWORD);
    final PsiBuilder.Marker statement = builder.mark();

    builder.advanceLexer();

    checkMatches(builder, JSTokenTypes.LPAR, "javascript.parser.message.expected.lparen");

    myJavaScriptParser.getExpressionParser().parseExpression();
    checkMatches(builder, JSTokenTypes.RPAR, "javascript.parser.message.expected.rparen");

    parseStatement();
    statement.done(JSElementTypes.WHILE_STATEMENT);
  }

  private void parseDoWhileStatement() {
    LOG.assertTrue(builder.getTokenType() == JSTokenTypes.DO_KEYWORD);
    final PsiBuilder.Marker statement = builder.mark();

    builder.advanceLexer();
    parseStatement();
    checkMatches(builder, JSTokenTypes.WHILE_KEYWORD, "javascript.parser.message.expected.while.keyword");
    checkMatches(builder, JSTokenTypes.LPAR, "javascript.parser.message.expected.lparen");
    myJavaScriptParser.getExpressionParser().parseExpression();
    checkMatches(builder, JSTokenTypes.RPAR, "javascript.parser.message.expected.rparen");
    checkForSemicolon();
    statement.done(JSElementTypes.DOWHILE_STATEMENT);
  }

  /**
   * An else-if chain is parsed in a loop, not by recursion, so long chains do not deepen the Java
   * stack. Each if marker that continues into else if is kept and completed after the loop.
   */
  private void parseIfStatement() {
    List<PsiBuilder.Marker> ifMarkers = null;
    PsiBuilder.Marker ifStatement;

    // Trace for if (a) x; else if (b) y; else z;. The first pass opens m1, parses x and sees else
    // if, so it keeps m1. The second pass opens m2, parses y, else and z, completes m2 and stops.
    // The loop below then completes m1 around m2.
    do {
      LOG.assertTrue(builder.getTokenType() == JSTokenTypes.IF_KEYWORD);
      ifStatement = builder.mark();

      parseIfStatementHeader();
      parseStatement();
      if (builder.getTokenType() == JSTokenTypes.ELSE_KEYWORD) {
        builder.advanceLexer();
        if (builder.getTokenType() == JSTokenTypes.IF_KEYWORD) {
          if (ifMarkers == null) {
            ifMarkers = new ArrayList<>();
          }
          // Past MAX_TREE_DEPTH kept markers, further if markers are dropped, so those ifs get no
          // node of their own and the tree depth stays bounded.
          if (ifMarkers.size() < MAX_TREE_DEPTH) {
            ifMarkers.add(ifStatement);
          }
          else {
            ifStatement.drop();
          }
        }
        else {
          parseStatement();
          ifStatement.done(JSElementTypes.IF_STATEMENT);
          break;
        }
      }
      else {
        ifStatement.done(JSElementTypes.IF_STATEMENT);
        break;
      }
    }
    while (true);

    // Markers are completed last-opened first, which keeps them properly nested: each earlier if
    // encloses the later ones.
    if (ifMarkers != null) {
      for (int i = ifMarkers.size() - 1; i >=0 ; --i) {
        ifMarkers.get(i).done(JSElementTypes.IF_STATEMENT);
      }
    }
  }

  /**
   * Public so that other parsers can reuse the if (condition) header; the current token must be
   * if.
   */
  public void parseIfStatementHeader() {
    LOG.assertTrue(builder.getTokenType() == JSTokenTypes.IF_KEYWORD);
    builder.advanceLexer();

    checkMatches(builder, JSTokenTypes.LPAR, "javascript.parser.message.expected.lparen");

    myJavaScriptParser.getExpressionParser().parseExpression();

    // skip stray || and == tokens left before the closing parenthesis
    while(builder.getTokenType() == JSTokenTypes.OROR || builder.getTokenType() == JSTokenTypes.EQEQ) builder.advanceLexer();

    checkMatches(builder, JSTokenTypes.RPAR, "javascript.parser.message.expected.rparen");
  }

  /**
   * A lone ; becomes its own EMPTY_STATEMENT node.
   */
  protected void parseEmptyStatement() {
    LOG.assertTrue(builder.getTokenType() == JSTokenTypes.SEMICOLON);
    final PsiBuilder.Marker statement = builder.mark();
    builder.advanceLexer();
    statement.done(JSElementTypes.EMPTY_STATEMENT);
  }

  /**
   * The current token must be a VAR_MODIFIERS keyword (checked by assertion), and the caller
   * supplies the marker that may already hold an attribute list.
   */
  protected void parseVarStatementNoMarker(final boolean inForInitializationContext, final @NotNull PsiBuilder.Marker var) {
    final IElementType declType = builder.getTokenType();
    LOG.assertTrue(JSTokenTypes.VAR_MODIFIERS.contains(declType));

    // Inside an interface the declaration is reported as an error but still parsed in full.
    if (builder.getUserData(withinInterfaceKey) != null) {
      builder.error(JavaScriptBundle.message("interface.should.have.no.variable.declarations"));
    }

    builder.advanceLexer();

    parseVarList(inForInitializationContext);

    // In a for header the following ; or in belongs to the loop header, so no semicolon is
    // demanded there.
    if (!inForInitializationContext) {
      forceCheckForSemicolon();
    }
    var.done(JSStubElementTypes.VAR_STATEMENT);

    //noinspection deprecation
    var.setCustomEdgeTokenBinders(INCLUDE_DOC_COMMENT_AT_LEFT, WhitespacesBinders.DEFAULT_RIGHT_BINDER);
  }

  /**
   * Parses a, b = 1, [c] = arr. The in operator is allowed in initializers except in a for header,
   * where in must end the declaration.
   */
  protected void parseVarList(final boolean inForInitializationContext) {
    boolean first = true;

    do {
      if (first) {
        first = false;
      }
      else {
        // The loop only repeats on a comma, so this check always succeeds and just consumes it.
        checkMatches(builder, JSTokenTypes.COMMA, "javascript.parser.message.expected.comma");
      }
      parseVarDeclaration(!inForInitializationContext);
    } while (builder.getTokenType() == JSTokenTypes.COMMA);
  }

  /**
   * Consumes an optional ; and reports nothing when it is absent; used where a missing semicolon
   * is tolerated.
   */
  public boolean checkForSemicolon() {
    IElementType tokenType = builder.getTokenType();
    if (tokenType == JSTokenTypes.SEMICOLON){
      builder.advanceLexer();
      return true;
    }
    return false;
  }

  /**
   * A missing ; is an error unless isSemicolonInsertedBefore accepts the current position as a
   * place where one is implied.
   */
  public void forceCheckForSemicolon() {
    boolean b = checkForSemicolon();
    if (!b && !isSemicolonInsertedBefore(builder)){
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.newline.or.semicolon"));
    }
  }

  /**
   * Parses one declarator: a destructuring pattern, or a name with an optional type annotation and
   * optional = initializer.
   */
  public void parseVarDeclaration(final boolean allowIn) {
    if (myJavaScriptParser.getFunctionParser().willParseDestructuringAssignment()) {
      myJavaScriptParser.getExpressionParser().parseDestructuringElement(getVariableElementType(), true, false);
    }
    else {
      PsiBuilder.Marker var = builder.mark();
      // parseVarName has already dropped the marker and skipped the bad token, so no variable node
      // is made.
      if (!parseVarName(var)) return;
      // Allow but ignore type annotation
      myJavaScriptParser.getTypeParser().tryParseType();
      if (builder.getTokenType() == JSTokenTypes.EQ) {
        parseVariableInitializer(allowIn);
      }
      var.done(getVariableElementType());
      //noinspection deprecation
      var.setCustomEdgeTokenBinders(INCLUDE_DOC_COMMENT_AT_LEFT, WhitespacesBinders.DEFAULT_RIGHT_BINDER);
    }
  }

  public IElementType getVariableElementType() {
    return JSStubElementTypes.VARIABLE;
  }

  protected boolean parseVarName(PsiBuilder.Marker var) {
    final IElementType varNameId = builder.getTokenType();
    if (!isIdentifierToken(varNameId))  {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.variable.name"));
      // The invalid token is consumed so that the declarator loop cannot stall on it.
      builder.advanceLexer();
      var.drop();
      return false;
    }
    builder.advanceLexer();
    return true;
  }

  /**
   * True only after parseBlockBodyDeeply has stored TRUE under the key; null or any other value
   * gives false.
   */
  protected boolean isBlockBodyContext() {
    return Boolean.TRUE.equals(builder.getUserData(IS_BLOCK_BODY_CONTEXT));
  }

  /**
   * The current token must be =. A missing expression after = is reported, and the variable node
   * is still completed by the caller.
   */
  protected void parseVariableInitializer(final boolean allowIn) {
    LOG.assertTrue(builder.getTokenType() == JSTokenTypes.EQ);
    builder.advanceLexer();
    if (!myJavaScriptParser.getExpressionParser().parseAssignmentExpression(allowIn)){
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.expression"));
    }
  }

  /**
   * A plain block is matched by bracket counting and collapsed without parsing its statements; see
   * parseBlockNoMarker.
   */
  public void parseBlock() {
    parseBlockOrFunctionBody(BlockType.BLOCK);
  }

  /**
   * Returns false when the { or the closing } is missing, or when the dialect forbids an
   * expression body.
   */
  public boolean parseFunctionBody() {
    return parseBlockOrFunctionBody(BlockType.FUNCTION_BODY);
  }

  /**
   * Requires an identifier token and consumes it. On failure it only reports an error and does not
   * advance; it is used for import aliases.
   */
  protected boolean checkIdentifier() {
    if (isIdentifierToken(builder.getTokenType())) {
      builder.advanceLexer();
      return true;
    }
    builder.error(JavaScriptBundle.message("javascript.parser.message.expected.identifier"));
    return false;
  }

  /**
   * Accepts the broader IDENTIFIER_NAMES set, used for export aliases and namespace export names;
   * it also does not advance on failure.
   */
  protected boolean checkIdentifierName() {
    IElementType type = builder.getTokenType();
    if (JSKeywordSets.IDENTIFIER_NAMES.contains(type)) {
      builder.advanceLexer();
      return true;
    }
    builder.error(JavaScriptBundle.message("javascript.parser.message.expected.name"));
    return false;
  }

  /**
   * Parses from "module". Without from, only an error is reported and no node is made. Without a
   * string literal the FROM_CLAUSE node holds just the keyword.
   */
  protected void parseES6FromDeclaration() {
    if (builder.getTokenType() != JSTokenTypes.FROM_KEYWORD) {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.from"));
      return;
    }
    final PsiBuilder.Marker marker = builder.mark();
    builder.advanceLexer();
    if (!JSTokenTypes.STRING_LITERALS.contains(builder.getTokenType())) {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.string.literal"));
      marker.done(ES6StubElementTypes.FROM_CLAUSE);
      return;
    }
    // The literal text is checked first, and the token is consumed before any resulting error is
    // reported.
    final String literalError = ExpressionParser.validateLiteralText(builder.getTokenText());
    builder.advanceLexer();
    if (literalError != null) {
      builder.error(literalError);
    }
    marker.done(ES6StubElementTypes.FROM_CLAUSE);
  }

  /**
   * Opens the marker at export; the overload below either completes it or drops it and consumes
   * nothing.
   */
  protected boolean tryParseES6ExportStatement() {
    return tryParseES6ExportStatement(builder.mark());
  }

  /**
   * Decides the export form by lookahead alone, before consuming anything. When
   * shouldParseTypeExports accepts the token after export, the decision looks one token further.
   */
  protected boolean tryParseES6ExportStatement(PsiBuilder.Marker marker) {
    LOG.assertTrue(builder.getTokenType() == JSTokenTypes.EXPORT_KEYWORD);
    IElementType lookAheadToken = builder.lookAhead(1);
    boolean lookAheadAfterTypeExport = shouldParseTypeExports(lookAheadToken);
    if (lookAheadAfterTypeExport) {
      lookAheadToken = builder.lookAhead(2);
    }
    // Star, brace and default-binding forms are checked before export default. So export default
    // from "m" is read as a default binding re-export, not as a default assignment.
    if (lookAheadToken == JSTokenTypes.MULT ||
        lookAheadToken == JSTokenTypes.LBRACE ||
        isExportDefaultBinding()
    ) {
      builder.advanceLexer();

      if (lookAheadAfterTypeExport) {
        builder.advanceLexer();
      }

      parseES6ExportDeclarationBody(marker);
      return true;
    } else if (lookAheadToken == JSTokenTypes.DEFAULT_KEYWORD) {
      // Any other export default form exports a class, function or expression value.
      parseES6ExportDefaultAssignmentNoMarker(marker);
      return true;
    }

    // Any other export form is left untouched for doParseStatement.
    marker.drop();
    return false;
  }

  /**
   * True for export name from ..., export name, ... and the same with default as the name. Only
   * the token after export and the one after that are inspected.
   */
  protected boolean isExportDefaultBinding() {
    final IElementType identifier = builder.lookAhead(1);
    if (isIdentifierToken(identifier) || identifier == JSTokenTypes.DEFAULT_KEYWORD) {
      final IElementType lookAhead = builder.lookAhead(2);
      return lookAhead == JSTokenTypes.FROM_KEYWORD || lookAhead == JSTokenTypes.COMMA;
    }
    return false;
  }

  /**
   * Handles import "m" for side effects, import clause from "m", and the malformed import from
   * "m". The last gets one specific error in place of the generic one.
   */
  protected void parseES6ImportStatement() {
    final PsiBuilder.Marker marker = builder.mark();
    LOG.assertTrue(builder.getTokenType() == JSTokenTypes.IMPORT_KEYWORD);
    builder.advanceLexer();

    boolean needError;

    if (JSTokenTypes.STRING_LITERALS.contains(builder.getTokenType())) {
      needError = false;
      builder.advanceLexer();
    }
    else {
      // needError stays false here so the missing import value is not also reported with the
      // generic message.
      if (builder.getTokenType() == JSTokenTypes.FROM_KEYWORD && JSTokenTypes.STRING_LITERALS.contains(builder.lookAhead(1))) {
        needError = false;
        builder.error(JavaScriptBundle.message("javascript.parser.message.expected.import.value"));
      } else {
        needError = !parseES6ImportClause();
      }
      parseES6FromDeclaration();
    }
    // The generic error is reported only when the clause parsed nothing, after from was attempted.
    if (needError) builder.error(JavaScriptBundle.message("javascript.parser.message.expected.identifier.string.literal.or.lbrace"));

    forceCheckForSemicolon();
    marker.done(ES6StubElementTypes.IMPORT_DECLARATION);
  }

  protected boolean shouldParseTypeExports(IElementType importKeyword) {
    return false;
  }

  protected boolean shouldParseTypeImports(IElementType importKeyword) {
    return false;
  }

  /**
   * Parses the part between import and from: an optional default binding, then an optional named
   * list or * as name. Returns whether anything was parsed.
   */
  protected boolean parseES6ImportClause() {

    if (shouldParseTypeImports(builder.getTokenType())) {
      // skip the type-import keyword when an import clause follows it
      IElementType secondToken = builder.lookAhead(1);
      // Trace, assuming the hook accepts type: in import type { A } from "m" the { lets type be
      // skipped. In import type from "m" the string after from keeps type, which then becomes the
      // default binding name.
      if (secondToken == JSTokenTypes.FROM_KEYWORD ?
          builder.lookAhead(2) != JSTokenTypes.STRING_LITERAL :
          secondToken == JSTokenTypes.MULT ||
          secondToken == JSTokenTypes.LBRACE ||
          isIdentifierToken(secondToken)) {
        builder.advanceLexer();
      }
    }

    boolean parsedAnything = false;

    boolean expectedComma = false;
    // A default binding must be followed by a comma before a named list or namespace import.
    // expectedComma records a missing one so that it is reported only if one of those follows.
    if (isIdentifierToken(builder.getTokenType())) {
      parsedAnything = true;
      PsiBuilder.Marker importedBinding = builder.mark();
      builder.advanceLexer();
      importedBinding.done(ES6StubElementTypes.IMPORTED_BINDING);
      if (builder.getTokenType() == JSTokenTypes.COMMA) {
        builder.advanceLexer();
      }
      else {
        expectedComma = true;
      }
    }
    if (builder.getTokenType() == JSTokenTypes.LBRACE ||
        builder.getTokenType() == JSTokenTypes.MULT) {
      parsedAnything = true;
      if (expectedComma) {
        builder.error(JavaScriptBundle.message("javascript.parser.message.expected.comma"));
      }
      if (builder.getTokenType() == JSTokenTypes.LBRACE) {
        final PsiBuilder.Marker list = builder.mark();
        parseES6ImportOrExportNamedList(true);
        list.done(ES6StubElementTypes.NAMED_IMPORTS);
      }
      else {
        parseES6NamespaceImport();
      }
    }

    return parsedAnything;
  }

  /**
   * Parses * as name into one IMPORTED_BINDING node. A missing as is reported and the name is then
   * not consumed.
   */
  protected void parseES6NamespaceImport() {
    LOG.assertTrue(builder.getTokenType() == JSTokenTypes.MULT);
    PsiBuilder.Marker importedBinding = builder.mark();
    builder.advanceLexer();
    if (checkMatches(builder, JSTokenTypes.AS_KEYWORD, "javascript.parser.message.expected.as")) {
      if (isIdentifierToken(builder.getTokenType())) {
        builder.advanceLexer();
      }
    }
    importedBinding.done(ES6StubElementTypes.IMPORTED_BINDING);
  }

  /**
   * @param isImportClause true if importing (else it's re-exporting)
   */
  protected void parseES6ImportOrExportNamedList(boolean isImportClause) {
    // The list is first parsed leniently. If a specifier fails, the builder rolls back, dropping
    // that pass's nodes and errors, and parses again stopping at the first bad token.
    PsiBuilder.Marker marker = builder.mark();
    if (!tryParseES6ImportOrExportNamedList(isImportClause, false)) {
      marker.rollbackTo();
      tryParseES6ImportOrExportNamedList(isImportClause, true);
    }
    else {
      marker.drop();
    }
  }

  /**
   * @param isImportClause true if importing (else it's re-exporting)
   */
  private boolean tryParseES6ImportOrExportNamedList(boolean isImportClause, boolean stopOnFirstError) {
    // Both passes start on the opening {, so the rollback in the caller returns exactly here.
    assert builder.getTokenType() == JSTokenTypes.LBRACE;
    builder.advanceLexer();

    while (true) {
      if (builder.getTokenType() == JSTokenTypes.RBRACE) {
        builder.advanceLexer();
        return true;
      } else if (builder.getTokenType() == JSTokenTypes.COMMA) {
        // A stray comma, as in { , a }, is reported and skipped.
        builder.error(JavaScriptBundle.message("javascript.parser.message.expected.import.specifier"));
        builder.advanceLexer();
        continue;
      }

      // A leading @ before a name is skipped so the specifier starts at the name.
      advanceIfAt();
      if (!parseES6ImportOrExportSpecifier(isImportClause, builder.mark(), stopOnFirstError)) {
        return false;
      }

      final IElementType nextToken = builder.getTokenType();
      if (nextToken == JSTokenTypes.COMMA) {
        builder.advanceLexer();
      } else if (nextToken == JSTokenTypes.RBRACE) {
      } else {
        // Trace for { a ; }. The lenient pass reports ; after a and keeps looping; ; is no name,
        // so the pass fails and is rolled back. The strict pass then breaks here, reports the
        // error and leaves ; unconsumed.
        if (stopOnFirstError) {
          break;
        } else {
          // unexpected token
          builder.error(JavaScriptBundle.message("javascript.parser.message.expected.comma"));
        }
      }
    }
    builder.error(JavaScriptBundle.message("javascript.parser.message.expected.comma.or.rbrace"));
    return true;
  }

  /**
   * Parses name or name as alias. The outer marker is completed as an import or export specifier,
   * or dropped when the first token is no name.
   */
  protected boolean parseES6ImportOrExportSpecifier(boolean isImport,
                                                    @NotNull PsiBuilder.Marker marker,
                                                    boolean stopOnFirstError) {
    final IElementType firstToken = builder.getTokenType();
    if (JSKeywordSets.IDENTIFIER_NAMES.contains(firstToken)) {
      // A name outside identifier tokens other than default must be renamed. With { default } no
      // alias is needed, while a name rejected by isIdentifierToken needs as alias.
      final boolean aliasRequired = !isIdentifierToken(firstToken) && firstToken != JSTokenTypes.DEFAULT_KEYWORD;

      // In strict mode a required alias that is missing fails the specifier at once without
      // consuming the name.
      if (stopOnFirstError && aliasRequired && builder.lookAhead(1) != JSTokenTypes.AS_KEYWORD) {
        marker.drop();
        builder.error(JavaScriptBundle.message("javascript.parser.message.expected.name"));
        return false;
      }

      builder.advanceLexer();
      if (builder.getTokenType() == JSTokenTypes.AS_KEYWORD) {
        final PsiBuilder.Marker alias = builder.mark();
        builder.advanceLexer();
        advanceIfAt();
        // Import aliases create local bindings and must be identifiers, while export aliases may
        // be any identifier name.
        if (isImport) {
          checkIdentifier();
        } else {
          checkIdentifierName();
        }
        alias.done(isImport ? ES6StubElementTypes.IMPORT_SPECIFIER_ALIAS : ES6StubElementTypes.EXPORT_SPECIFIER_ALIAS);
      } else if (aliasRequired) {
        builder.error(JavaScriptBundle.message("javascript.parser.message.expected.as"));
      }
      marker.done(isImport ? ES6StubElementTypes.IMPORT_SPECIFIER : ES6StubElementTypes.EXPORT_SPECIFIER);
      //noinspection deprecation
      marker.setCustomEdgeTokenBinders(INCLUDE_DOC_COMMENT_AT_LEFT, WhitespacesBinders.DEFAULT_RIGHT_BINDER);
    }
    else {
      marker.drop();
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.name"));
      return false;
    }
    return true;
  }

  /**
   * The @ is skipped only when a name follows it, so a lone @ stays as the current token.
   */
  private void advanceIfAt() {
    if (builder.getTokenType() == JSTokenTypes.AT && JSKeywordSets.IDENTIFIER_NAMES.contains(builder.lookAhead(1))) {
      builder.advanceLexer();
    }
  }

  /**
   * Parses what follows export (and any type keyword): a leading name, * or * as name, or a { }
   * list. isFromRequired records whether a from clause is mandatory.
   */
  protected void parseES6ExportDeclarationBody(PsiBuilder.Marker exportDeclaration) {
    boolean isFromRequired = false;
    boolean isNextElementRequired = true;
    // A leading name such as v in export v from "m" is a default binding and makes from mandatory.
    // A comma then allows a * or { } part.
    if (JSKeywordSets.IDENTIFIER_NAMES.contains(builder.getTokenType())) {
      final PsiBuilder.Marker exportedDefaultBinding = builder.mark();
      builder.advanceLexer();
      exportedDefaultBinding.done(ES6StubElementTypes.EXPORTED_DEFAULT_BINDING);
      isFromRequired = true;
      if (builder.getTokenType() == JSTokenTypes.COMMA) {
        builder.advanceLexer();
      }
      else {
        isNextElementRequired = false;
      }
    }
    // * always needs a from clause, as in export * from "m".
    if (builder.getTokenType() == JSTokenTypes.MULT) {
      isFromRequired = true;
      if (isNamespaceExport()) {
        final PsiBuilder.Marker namespaceExport = builder.mark();
        // Consumes * and as; the name after them is then checked as an identifier name.
        builder.advanceLexer();
        builder.advanceLexer();
        checkIdentifierName();
        namespaceExport.done(ES6StubElementTypes.NAMESPACE_EXPORT);
      }
      else {
        builder.advanceLexer();
      }
    }
    else if (builder.getTokenType() == JSTokenTypes.LBRACE) {
      parseES6ImportOrExportNamedList(false);
    }
    else if (isNextElementRequired) {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.mult.or.lbrace"));
    }
    // A { } list takes from only when present, so export { a, b }; gets no FROM_CLAUSE.
    if (isFromRequired || builder.getTokenType() == JSTokenTypes.FROM_KEYWORD) {
      parseES6FromDeclaration();
    }
    forceCheckForSemicolon();
    exportDeclaration.done(ES6StubElementTypes.EXPORT_DECLARATION);
  }

  protected boolean isNamespaceExport() {
    return builder.lookAhead(1) == JSTokenTypes.AS_KEYWORD;
  }

  /**
   * The current token must be export followed by default. Both are consumed, the exported value
   * parsed and the statement ended with ; or an allowed line break.
   */
  private void parseES6ExportDefaultAssignmentNoMarker(final PsiBuilder.Marker marker) {
    LOG.assertTrue(builder.getTokenType() == JSTokenTypes.EXPORT_KEYWORD);
    builder.advanceLexer();
    LOG.assertTrue(builder.getTokenType() == JSTokenTypes.DEFAULT_KEYWORD);
    builder.advanceLexer();
    parseES6ExportDefaultAssignmentBody();
    forceCheckForSemicolon();
    marker.done(ES6StubElementTypes.EXPORT_DEFAULT_ASSIGNMENT);

    //noinspection deprecation
    marker.setCustomEdgeTokenBinders(INCLUDE_DOC_COMMENT_AT_LEFT, WhitespacesBinders.DEFAULT_RIGHT_BINDER);
  }

  /**
   * A default-exported class may be anonymous and is built as a class expression with an empty
   * attribute list, the same shape that startAttributeListOwner gives.
   */
  protected void parseES6ExportDefaultAssignmentBody() {
    if (builder.getTokenType() == JSTokenTypes.CLASS_KEYWORD) {
      final PsiBuilder.Marker classMarker = builder.mark();
      final PsiBuilder.Marker modifierList = builder.mark();
      modifierList.done(myJavaScriptParser.getFunctionParser().getAttributeListElementType());
      parseClassNoMarker(classMarker, true, true);
    }
    else if (builder.getTokenType() == JSTokenTypes.FUNCTION_KEYWORD) {
      myJavaScriptParser.getFunctionParser().parseFunctionExpression();
    }
    else {
      myJavaScriptParser.getExpressionParser().parseAssignmentExpression(false);
    }
  }

  /**
   * How each body kind is parsed: PACKAGE_OR_CLASS_BODY parses each statement with classes
   * allowed. The other three are brace-matched and collapsed in parseBlockOrFunctionBody. In
   * parseBlockBodyDeeply, FUNCTION_BODY and ARROW_FUNCTION_BODY use source elements and BLOCK uses
   * statements.
   */
  public enum BlockType {
    FUNCTION_BODY,
    ARROW_FUNCTION_BODY,
    BLOCK,
    PACKAGE_OR_CLASS_BODY
  }

  /**
   * Package and class bodies are parsed statement by statement with no marker of their own.
   * Returns false when the { or the closing } is missing.
   */
  protected boolean parseBlockOrFunctionBody(@NotNull BlockType type) {
    if (type == BlockType.PACKAGE_OR_CLASS_BODY) {
      if (builder.getTokenType() != JSTokenTypes.LBRACE) {
        builder.error(JavaScriptBundle.message("javascript.parser.message.expected.lbrace"));
        return false;
      }
      builder.advanceLexer();

      while (builder.getTokenType() != JSTokenTypes.RBRACE) {
        if (builder.eof()) {
          builder.error(JavaScriptBundle.message("javascript.parser.message.missing.rbrace"));
          return false;
        }
        parsePackageBodyStatement();
      }
      builder.advanceLexer(); // rbrace

      return true;
    }
    // Every other body kind goes to the bracket-matching parser below with a fresh marker.
    return parseBlockNoMarker(type, builder.mark());
  }

  /**
   * Consumes a braced body by matching brackets without parsing the statements inside, then
   * collapses the tokens into one BLOCK_STATEMENT node. parseBlockBodyDeeply parses such contents
   * statement by statement.
   */
  private boolean parseBlockNoMarker(BlockType type, @NotNull final PsiBuilder.Marker block) {
    if (builder.getTokenType() != JSTokenTypes.LBRACE) {
      // arrow functions and expression closures may have an expression as body
      final DialectOptionHolder dialect = builder.getUserData(JS_DIALECT_KEY);
      // Arrow functions may always have an expression body. Plain function bodies may have one
      // only when the dialect has expression closures; with no dialect stored, they may not.
      boolean allowExpressionAsFunctionBody =
        type == BlockType.ARROW_FUNCTION_BODY ||
        type == BlockType.FUNCTION_BODY && dialect != null && dialect.hasFeature(JSLanguageFeature.EXPRESSION_CLOSURES);

      // On success the marker is dropped, so the expression body is not wrapped in a block node.
      if (allowExpressionAsFunctionBody && myJavaScriptParser.getExpressionParser().parseAssignmentExpression(true)) {
        block.drop();
        return true;
      }
      // Rolling back undoes whatever a failed expression attempt consumed before the error is
      // reported.
      block.rollbackTo();
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.lbrace"));
      return false;
    }
    builder.advanceLexer();

    // A stack of BRACE and PAR entries is used; the opening { is pushed before the loop, and the
    // loop ends when the stack empties.
    TIntStack braces = new TIntStack();
    int BRACE = 1;
    int PAR = 2;

    braces.push(BRACE);

    while (braces.size() > 0) {
      if (builder.eof()) {
        builder.error(JavaScriptBundle.message("javascript.parser.message.missing.rbrace"));
        block.collapse(JSElementTypes.BLOCK_STATEMENT);
        return false;
      }
      IElementType tokenType = builder.getTokenType();

      if (tokenType == JSTokenTypes.LBRACE) {
        braces.push(BRACE);
      } else if (tokenType == JSTokenTypes.LPAR) {
        braces.push(PAR);
      } else if (tokenType == JSTokenTypes.RBRACE){
        // A } first pops any unmatched ( entries, then one brace. Trace for { f( }: the stack goes
        // from [B] to [B,P] at (, and } pops P and B, so the block ends there.
        while (braces.size() > 0 && braces.peek() == PAR) {
          braces.pop();
        }
        if (braces.size() > 0) {
          braces.pop();
        }
      } else if (tokenType == JSTokenTypes.RPAR){
        // A ) first pops any unmatched { entries, then one paren, so a stray ) can close the block
        // itself.
        while (braces.size() > 0 && braces.peek() == BRACE) {
          braces.pop();
        }
        if (braces.size() > 0) {
          braces.pop();
        }
      }

      builder.advanceLexer();
    }
    // Reached only after the bracket that emptied the stack has been consumed.
    block.collapse(JSElementTypes.BLOCK_STATEMENT);
    return true;
  }

  /**
   * Parses block contents for real, with no marker of its own; the caller owns the enclosing node.
   * A missing { is reported, and one token is skipped anyway.
   */
  public void parseBlockBodyDeeply(final @NotNull BlockType type) {
    // {
    // Source Elements opt
    // }
    if (builder.getTokenType() != JSTokenTypes.LBRACE) {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.lbrace"));
    }
    builder.advanceLexer();

    // The flag is stored for all three block kinds that are read statement by statement, before
    // any contents are parsed.
    if (type == BlockType.FUNCTION_BODY ||
        type == BlockType.ARROW_FUNCTION_BODY ||
        type == BlockType.BLOCK) {
      builder.putUserData(IS_BLOCK_BODY_CONTEXT, Boolean.TRUE);
    }

    boolean rBraceFound = false;
    // The loop runs to end of input rather than stopping at the first }. Every } met is consumed
    // and parsing goes on.
    while (!builder.eof()) {
      if (builder.getTokenType() == JSTokenTypes.RBRACE) {
        builder.advanceLexer(); // in any case
        rBraceFound = true;
      }
      else if (type == BlockType.FUNCTION_BODY ||
               type == BlockType.ARROW_FUNCTION_BODY) {
        parseSourceElement();
      }
      else {
        assert type == BlockType.BLOCK;
        parseStatement();
      }
    }

    // The missing-brace error is reported only when no } at all was seen before end of input.
    if (!rBraceFound) {
      builder.error(JavaScriptBundle.message("javascript.parser.message.missing.rbrace"));
    }
  }
}
