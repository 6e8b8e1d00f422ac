/*
 * Parses JavaScript statements on a PsiBuilder by recursive descent. Each parse method reads the
 * current token, opens a marker, moves the lexer through the construct and closes the marker with
 * an element type. Errors are reported in place and never thrown. doParseStatement picks the form
 * from the first token and hands off to a specialised method; those methods call parseStatement or
 * parseSourceElement for nested bodies, so control keeps passing back through the same dispatcher.
 * Expressions, types and functions are delegated to the parsers reached through
 * myJavaScriptParser. Builder user data carries context between calls. The parser also covers ES6
 * import and export declarations and the shell-style "use" and "show" commands.
 */
package com.intellij.sql.dialects.mongo.js;

import com.intellij.database.DatabaseBundle;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.WhitespacesBinders;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Key;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Subclasses change dialect behaviour through the protected hooks. In this class those hooks
 * return the plain JavaScript choices: isAcceptES6ExportImports returns true,
 * parseDialectSpecificSourceElements returns false, and the element-type getters return the
 * default JSElementTypes.
 */
public class StatementParser extends JavaScriptParserBase {

  protected static final Logger LOG = Logger.getInstance(StatementParser.class);
  /**
   * Builder user-data key. Whenever any value is stored under it, parseVarStatementNoMarker
   * reports that variable declarations are not allowed; the value itself is never read.
   */
  public static final Key<String> withinInterfaceKey = Key.create("within.interface");

  protected StatementParser(final JavaScriptParser parser) {
    super(parser);
  }

  /**
   * Parses one element of a function body or source file. A function declaration is tried first.
   * Next comes an ES6 import, but only when the token after 'import' is neither '(' nor '.', so
   * those forms fall through and become expression statements. Then comes export, when
   * tryParseES6ExportStatement accepts it. Anything else goes to doParseStatement with
   * canHaveClasses set to true.
   */
  public void parseSourceElement() {
    IElementType tokenType = builder.getTokenType();

    boolean acceptES6ExportImports = isAcceptES6ExportImports();

    FunctionParser functionParser = myJavaScriptParser.getFunctionParser();
    if (functionParser.isFunctionDeclarationStart()) {
      functionParser.parseFunctionDeclaration();
    }
    else if (acceptES6ExportImports && tokenType == JSElementTypes.IMPORT_KEYWORD && builder.lookAhead(1) != JSElementTypes.LPAR && builder.lookAhead(1) != JSElementTypes.DOT) {
      parseES6ImportStatement();
    } else if (acceptES6ExportImports && tokenType == JSElementTypes.EXPORT_KEYWORD && tryParseES6ExportStatement()) {
      // nothing
    } else {
      doParseStatement(true);
    }
  }

  /**
   * Always true here. A subclass returning false makes parseSourceElement send import and export
   * tokens straight to doParseStatement.
   */
  protected boolean isAcceptES6ExportImports() {
    return true;
  }

  /**
   * Used only for the statements of a package or class body. Passing true means a braced block
   * after attributes is parsed again as a nested package or class body, not statement by
   * statement.
   */
  private void parsePackageBodyStatement() {
    doParseStatement(true);
  }

  /**
   * Entry point for nested statements such as loop bodies, block contents and case clauses.
   * Passing false makes an attributed '{' block be parsed as a sequence of statements.
   */
  public void parseStatement() {
    doParseStatement(false);
  }

  /**
   * Each branch is chosen by the first token and returns once its construct is parsed. If nothing
   * matches, the final fallback reports an error and skips exactly one token, so loops that call
   * this keep moving. For example, "while (x) f();" goes to parseIterationStatement, and "x = 1;"
   * reaches the expression-statement attempt near the end.
   */
  protected void doParseStatement(boolean canHaveClasses) {
    IElementType firstToken = builder.getTokenType();

    // A null token means end of input. The error is reported without advancing, so any caller that
    // loops must test eof itself, as parseBlockBodyDeeply and parseClassNoMarker do.
    if (firstToken == null) {
      builder.error(DatabaseBundle.message("parsing.error.statement.expected"));
      return;
    }

    // our sql/comment template
    if (firstToken == MongoJSTemplateElementTypes.SQL_SOURCE) {
      // The template token is consumed with no marker of its own, so it stays a leaf of whatever
      // node encloses it.
      builder.advanceLexer();
      return;
    }
    // block
    if (firstToken == JSElementTypes.LBRACE) {
      parseBlock();
      return;
    }

    // empty statement
    if (firstToken == JSElementTypes.SEMICOLON) {
      parseEmptyStatement();
      return;
    }

    // if statement
    if (firstToken == JSElementTypes.IF_KEYWORD) {
      parseIfStatement();
      return;
    }

    // iteration statement
    if (firstToken == JSElementTypes.DO_KEYWORD || firstToken == JSElementTypes.WHILE_KEYWORD || firstToken == JSElementTypes.FOR_KEYWORD) {
      parseIterationStatement();
      return;
    }

    // continue statement
    if (firstToken == JSElementTypes.CONTINUE_KEYWORD) {
      parseContinueStatement();
      return;
    }

    // break statement
    if (firstToken == JSElementTypes.BREAK_KEYWORD) {
      parseBreakStatement();
      return;
    }

    // return statement
    if (firstToken == JSElementTypes.RETURN_KEYWORD) {
      parseReturnStatement();
      return;
    }

    // with statement
    if (firstToken == JSElementTypes.WITH_KEYWORD) {
      parseWithStatement();
      return;
    }

    // yield statement
    if (firstToken == JSElementTypes.YIELD_KEYWORD) {
      // A statement starting with 'yield' is parsed as an ordinary expression statement, not as a
      // separate statement type.
      parseExpressionStatement();
      return;
    }

    // switch statement
    if (firstToken == JSElementTypes.SWITCH_KEYWORD) {
      parseSwitchStatement();
      return;
    }

    // throw statement
    if (firstToken == JSElementTypes.THROW_KEYWORD) {
      parseThrowStatement();
      return;
    }

    // try statement
    if (firstToken == JSElementTypes.TRY_KEYWORD) {
      parseTryStatement();
      return;
    }

    // include statement
    if (firstToken == JSElementTypes.INCLUDE_KEYWORD) {
      parseIncludeDirective();
      return;
    }

    // debugger statement
    if (firstToken == JSElementTypes.DEBUGGER_KEYWORD) {
      // The debugger statement is just the keyword followed by a semicolon or a line break.
      // forceCheckForSemicolon reports an error when neither is present.
      PsiBuilder.Marker statement = builder.mark();
      builder.advanceLexer();
      forceCheckForSemicolon();
      statement.done(JSElementTypes.DEBUGGER_STATEMENT);
      return;
    }

    // The "use" and "show" commands arrive as plain identifier tokens. If MongoJSParser.HELPER
    // returns false, parsing continues below, so an identifier with either name can still begin a
    // label, a declaration or an expression.
    if (firstToken == JSElementTypes.IDENTIFIER) {
      String tokenText = builder.getTokenText();
      if (tokenText != null) {
        if ("use".equals(tokenText) && MongoJSParser.HELPER.parseUseStatement(builder)) {
          return;
        }
        if ("show".equals(tokenText) && MongoJSParser.HELPER.parseShowStatement(builder)) {
          return;
        }
      }
    }

    FunctionParser functionParser = myJavaScriptParser.getFunctionParser();

    // An identifier, a modifier, or '@' when decorators are supported may start an attribute list
    // before a declaration. The marker opened here lets the code undo that attempt when no
    // declaration follows.
    if (JSElementTypes.IDENTIFIER == firstToken || isModifier(firstToken) ||
        (JSElementTypes.AT == firstToken && functionParser.hasSupportDecorators())) {
      // handle "class" "interface" "function" and at decorators

      PsiBuilder.Marker marker = builder.mark();
      // Saved so the finally block can put it back. The key is cleared further down before the
      // rollback paths, and whichever branch exits, callers see the value unchanged afterwards.
      String methodEmptiness = builder.getUserData(FunctionParser.methodsEmptinessKey);

      // When parseAttributesList returns true, the token after the attributes decides the kind of
      // declaration. When it returns false, the marker is rolled back and the first token is
      // examined again by the later checks.
      if (functionParser.parseAttributesList()) {
        // Each "break attributes" leaves the try block, which runs the finally block. Control then
        // continues with the function-declaration, label and expression-statement attempts after
        // the whole if statement.
        attributes:
        try {
          // Input ended after the attributes. The marker is dropped, so the attribute tokens
          // already consumed stay attached to the enclosing node.
          if (builder.eof()) {
            marker.drop();
            return;
          }

          final IElementType tokenType = builder.getTokenType();

          if (tokenType == JSElementTypes.FUNCTION_KEYWORD) {
            functionParser.parseFunctionNoMarker(FunctionParser.Context.SOURCE_ELEMENT, marker);
            return;
          }
          // "export default" after attributes becomes an EXPORT_DEFAULT_ASSIGNMENT under the same
          // marker, so the attributes end up inside that node.
          if (isExportDefault()) {
            parseES6ExportDefaultAssignmentNoMarker(marker);
            return;
          }
          if (JSElementTypes.VAR_MODIFIERS.contains(tokenType)) {
            parseVarStatementNoMarker(false, marker);
            return;
          }
          // Dialect hook that always returns false here. A subclass that returns true ends
          // statement parsing at this point.
          if (parseDialectSpecificSourceElements()) return;

          if (tokenType == JSElementTypes.CLASS_KEYWORD || tokenType == JSElementTypes.INTERFACE_KEYWORD) {
            parseClassOrInterfaceNoMarker(marker);
            return;
          }

          if (tokenType == JSElementTypes.DECORATOR_KEYWORD && builder.lookAhead(1) == JSElementTypes.AT) {
            parseES6DecoratorDeclaration(marker);
            return;
          }
          if (tokenType == JSElementTypes.LBRACE) {
            // Conditional compilation block
            if (!canHaveClasses) {
              // Outside package and class bodies, the braced contents are parsed as statements
              // until '}'. If input ends first, the node is closed over what was read and a
              // missing-brace error is added.
              builder.advanceLexer();
              while (builder.getTokenType() != JSElementTypes.RBRACE) {
                if (builder.eof()) {
                  builder.error(DatabaseBundle.message("parsing.error.missing.right.curly"));
                  marker.done(JSElementTypes.CONDITIONAL_COMPILE_BLOCK_STATEMENT);
                  return;
                }
                parseStatement();
              }
              builder.advanceLexer();
            }
            else {
              // Inside a package or class body, the block goes through parseBlockOrFunctionBody,
              // which parses each inner line with parsePackageBodyStatement.
              parseBlockOrFunctionBody(BlockType.PACKAGE_OR_CLASS_BODY);
            }
            marker.done(JSElementTypes.CONDITIONAL_COMPILE_BLOCK_STATEMENT);
            return;
          }

          // Cleared before the rollback or expression attempts below. The finally block restores
          // the saved value.
          builder.putUserData(FunctionParser.methodsEmptinessKey, null);

          // A leading plain identifier that did not start a declaration is rolled back so it can
          // be read again as a label or an expression. For example, "foo(1);" reaches
          // parseExpressionStatement once the label check finds no colon.
          if (firstToken == JSElementTypes.IDENTIFIER) {
            marker.rollbackTo();
            break attributes;
          }

          // After a modifier, only '::' can continue as an expression, which is parsed after the
          // rollback. Anything else is reported as a missing declaration, and dropping the marker
          // leaves the consumed tokens in the parent node.
          if (JSElementTypes.COLON_COLON != builder.getTokenType()) {
            builder.error(DatabaseBundle.message("parsing.error.declaration.expected"));
            marker.drop();
            break attributes;
          }
          marker.rollbackTo();
          // If no expression statement is parsed, the try block is simply left and the checks
          // after it run.
          if (parseExpressionStatement()) return;
        }
        finally{
          builder.putUserData(FunctionParser.methodsEmptinessKey, methodEmptiness);
        }
      }
      else {
        marker.rollbackTo();
      }
    }
    else {
      // Without attributes, class, interface, decorator and variable declarations still get an
      // empty attribute-list child from startAttributeListOwner. That gives them the same tree
      // shape as the attributed path.
      if (firstToken == JSElementTypes.CLASS_KEYWORD || firstToken == JSElementTypes.INTERFACE_KEYWORD) {
        PsiBuilder.Marker marker = startAttributeListOwner();
        parseClassOrInterfaceNoMarker(marker);
        return;
      }
      if (firstToken == JSElementTypes.DECORATOR_KEYWORD && builder.lookAhead(1) == JSElementTypes.AT) {
        PsiBuilder.Marker marker = startAttributeListOwner();
        parseES6DecoratorDeclaration(marker);
        return;
      }
      // "let (" starts a let block whose declarations are in parentheses, not a let variable
      // declaration.
      if (firstToken == JSElementTypes.LET_KEYWORD && builder.lookAhead(1) == JSElementTypes.LPAR) {
        parseLetBlock();
        return;
      }
      if (JSElementTypes.VAR_MODIFIERS.contains(firstToken)) {
        PsiBuilder.Marker marker = startAttributeListOwner();
        parseVarStatementNoMarker(false, marker);
        return;
      }
    }

    // A declaration starting with the function keyword has no attributes, so it takes the else
    // branch above, which does not handle it, and is caught here.
    if (functionParser.isFunctionDeclarationStart()) {
      functionParser.parseFunctionDeclaration();
      return;
    }

    // try labeled statement
    if (isIdentifierToken(firstToken)) {
      // The label attempt reads one identifier and looks for ':'. If none follows, the rollback
      // returns the identifier to the lexer for the expression parser. For example, "outer: for
      // (;;) {}" becomes a LABELED_STATEMENT that wraps the for statement.
      PsiBuilder.Marker labeledStatement = builder.mark();
      builder.advanceLexer();
      if (builder.getTokenType() == JSElementTypes.COLON) {
        builder.advanceLexer();

        parseStatement();
        labeledStatement.done(JSElementTypes.LABELED_STATEMENT);
        return;
      }

      labeledStatement.rollbackTo();
    }

    // try expression statement
    if (firstToken != JSElementTypes.LBRACE &&
        firstToken != JSElementTypes.FUNCTION_KEYWORD &&
        parseExpressionStatement()) {
      return;
    }

    // No form matched, or the expression parse failed. One token is skipped after the error so
    // that block and case loops always make progress.
    builder.error(DatabaseBundle.message("parsing.error.statement.expected"));
    builder.advanceLexer();
  }

  protected boolean isModifier(IElementType token) {
    return JSElementTypes.MODIFIERS.contains(token);
  }

  /**
   * Uses two tokens of lookahead and consumes nothing, so it can be called before committing to a
   * branch.
   */
  public boolean isExportDefault() {
    return builder.getTokenType() == JSElementTypes.EXPORT_KEYWORD && builder.lookAhead(1) == JSElementTypes.DEFAULT_KEYWORD;
  }

  protected boolean parseDialectSpecificSourceElements() { return false; }

  /**
   * Expects the builder at 'class'. block is an already open marker that this method must close or
   * drop. mayOmitName permits an anonymous class, as in "export default class {}", and
   * isExpression picks CLASS_EXPRESSION over CLASS. If the name is missing and the next token is
   * neither 'extends' nor '{', the marker is dropped right after the keyword.
   */
  public void parseClassNoMarker(PsiBuilder.Marker block, boolean mayOmitName, boolean isExpression) {
    LOG.assertTrue(JSElementTypes.CLASS_KEYWORD == builder.getTokenType());
    builder.advanceLexer();

    final IElementType classStartToken = builder.getTokenType();
    if (isPossibleClassName(classStartToken)) {
      // The class name token becomes its own REFERENCE_EXPRESSION element through
      // buildTokenElement.
      myJavaScriptParser.buildTokenElement(JSElementTypes.REFERENCE_EXPRESSION);
    } else if (!mayOmitName) {
      builder.error(DatabaseBundle.message("parsing.error.name.expected"));
      if (!canProceedClassParsing(classStartToken)) {
        block.drop();
        return;
      }
    }

    parseReferencesList();

    if (builder.getTokenType() == JSElementTypes.LBRACE) {
      builder.advanceLexer();
      // Members are parsed until '}'. If input ends first, a missing-brace error is reported, the
      // loop stops, and the class node still covers everything read.
      while (builder.getTokenType() != JSElementTypes.RBRACE) {
        if (builder.eof()) {
          builder.error(DatabaseBundle.message("parsing.error.missing.right.curly"));
          break;
        }
        parseClassMember();
      }
      builder.advanceLexer();
    }
    else {
      builder.error(DatabaseBundle.message("parsing.error.left.curly.expected"));
    }

    block.done(isExpression ? getClassExpressionElementType() : getClassElementType());

    // The edge binders let a doc comment just before the class belong to the class node.
    block.setCustomEdgeTokenBinders(INCLUDE_DOC_COMMENT_AT_LEFT, WhitespacesBinders.DEFAULT_RIGHT_BINDER);
  }


  /**
   * After a missing class name, parsing continues only if the next token is 'extends' or '{',
   * which are the only tokens that can follow the name.
   */
  public boolean canProceedClassParsing(final IElementType elementType) {
    return elementType == JSElementTypes.EXTENDS_KEYWORD || elementType == JSElementTypes.LBRACE;
  }

  protected boolean isPossibleClassName(final IElementType firstElement) {
    return isIdentifierToken(firstElement);
  }

  /**
   * Checks 'extends' and then 'implements', in that order. For "class A implements B extends C",
   * only the implements list is parsed, and the leftover 'extends' then triggers the missing '{'
   * error in parseClassNoMarker.
   */
  protected void parseReferencesList() {
    if (builder.getTokenType() == JSElementTypes.EXTENDS_KEYWORD) {
      parseReferenceList(getClassExtendListElementType());
    }

    if (builder.getTokenType() == JSElementTypes.IMPLEMENTS_KEYWORD) {
      parseReferenceList(JSElementTypes.IMPLEMENTS_LIST);
    }
  }

  protected IElementType getClassElementType() {
    return JSElementTypes.CLASS;
  }

  protected IElementType getClassExpressionElementType() {
    return JSElementTypes.CLASS_EXPRESSION;
  }

  protected IElementType getClassExtendListElementType() {
    return JSElementTypes.ES6_EXTENDS_LIST;
  }

  /**
   * Builds a fresh ES6Parser on the same builder for each member, so members follow that parser's
   * rules unless a subclass overrides this method.
   */
  protected void parseClassMember() {
    ES6Parser es6Parser = new ES6Parser(builder);
    es6Parser.getStatementParser().parseClassMember();
  }

  /**
   * Opens the outer marker and then closes an empty inner marker as an attribute list, so the
   * attribute list is the node's first child. The caller owns the returned marker and must close
   * or drop it.
   */
  protected PsiBuilder.Marker startAttributeListOwner() {
    PsiBuilder.Marker marker = builder.mark();
    PsiBuilder.Marker modifierListMarker = builder.mark();
    modifierListMarker.done(myJavaScriptParser.getFunctionParser().getAttributeListElementType());
    return marker;
  }

  /**
   * Returns false and leaves no node when no expression can be parsed. On success the expression
   * must be followed by ';' or a line break, and the result is an EXPRESSION_STATEMENT.
   */
  protected boolean parseExpressionStatement() {
    final PsiBuilder.Marker exprStatement = builder.mark();
    if (myJavaScriptParser.getExpressionParser().parseExpressionOptional()) {
      forceCheckForSemicolon();
      exprStatement.done(JSElementTypes.EXPRESSION_STATEMENT);

      exprStatement.setCustomEdgeTokenBinders(INCLUDE_DOC_COMMENT_AT_LEFT_NO_EXTRA_LINEBREAK, WhitespacesBinders.DEFAULT_RIGHT_BINDER);
      return true;
    }

    exprStatement.drop();
    return false;
  }

  /**
   * Handles the form "let (declarations) { block }" as a LET_STATEMENT. The asserts record that
   * doParseStatement only calls this after seeing 'let' followed by '('.
   */
  private void parseLetBlock() {
    LOG.assertTrue(builder.getTokenType() == JSElementTypes.LET_KEYWORD);
    final PsiBuilder.Marker marker = builder.mark();
    builder.advanceLexer();
    LOG.assertTrue(builder.getTokenType() == JSElementTypes.LPAR);
    parseLetDeclarations();
    parseBlock();
    marker.done(JSElementTypes.LET_STATEMENT);
  }

  /**
   * Parses comma-separated assignment expressions between parentheses and returns true only if the
   * last one parsed and ')' matched. For "let (a = 1, b = 2) {...}", it parses a = 1, consumes the
   * comma, parses b = 2, sees no comma, then matches ')'.
   */
  boolean parseLetDeclarations() {
    if (builder.getTokenType() != JSElementTypes.LPAR) {
      builder.error(DatabaseBundle.message("parsing.error.left.brace.expected"));
      return false;
    }
    builder.advanceLexer();
    boolean parsedSuccessfully = myJavaScriptParser.getExpressionParser().parseAssignmentExpression(true);
    if (parsedSuccessfully) {
      // The loop ends either at a token that is not a comma, with parsedSuccessfully still true,
      // or at a failed expression after a comma, which stores false.
      do {
        if (builder.getTokenType() != JSElementTypes.COMMA) break;
        builder.advanceLexer();
      }
      while ((parsedSuccessfully = myJavaScriptParser.getExpressionParser().parseAssignmentExpression(true)));
    }

    return checkMatches(builder, JSElementTypes.RPAR, DatabaseBundle.message("JS.parsing.error.paren.expected")) && parsedSuccessfully;
  }

  /**
   * Handles "include" followed by a string literal. The semicolon is optional and only
   * checkForSemicolon is used, so no newline error is ever reported here.
   */
  public void parseIncludeDirective() {
    LOG.assertTrue(builder.getTokenType() == JSElementTypes.INCLUDE_KEYWORD);

    PsiBuilder.Marker useNSStatement = builder.mark();
    builder.advanceLexer();

    checkMatches(builder, JSElementTypes.STRING_LITERAL, DatabaseBundle.message("JS.parsing.error.string.literal.expected"));

    checkForSemicolon();

    useNSStatement.done(JSElementTypes.INCLUDE_DIRECTIVE);
  }

  /**
   * Dispatches on the current keyword. Callers must stand on 'class' or 'interface'; any other
   * token fails the assert.
   */
  protected void parseClassOrInterfaceNoMarker(@NotNull PsiBuilder.Marker clazz) {
    if (builder.getTokenType() == JSElementTypes.CLASS_KEYWORD) {
      parseClassNoMarker(clazz, false, false);
    }
    else {
      assert builder.getTokenType() == JSElementTypes.INTERFACE_KEYWORD;
      parseInterfaceNoMarker(clazz);
    }
  }

  /**
   * There are no decorator declarations in this base class. The marker is dropped, an error is
   * reported, and one token is skipped so the caller's loop moves on.
   */
  protected void parseES6DecoratorDeclaration(@NotNull PsiBuilder.Marker decoratorMark) {
    decoratorMark.drop();
    builder.error(DatabaseBundle.message("parsing.error.statement.expected"));
    builder.advanceLexer();
  }

  /**
   * Interfaces are not declarations in this base class. The marker is dropped and the tokens are
   * tried as an expression statement; if that fails, one token is skipped after an error.
   */
  protected void parseInterfaceNoMarker(@NotNull PsiBuilder.Marker clazz) {
    clazz.drop();
    if (!parseExpressionStatement()) {
      builder.error(DatabaseBundle.message("parsing.error.statement.expected"));
      builder.advanceLexer();
    }
  }

  /**
   * Starts on the list keyword ('extends' or 'implements') and skips it. It then reads
   * comma-separated qualified names, each as an EXTENDS_LIST_MEMBER: "extends A, B.C" gives two
   * members. A token after a comma that is not an identifier ends the list with an error.
   */
  public void parseReferenceList(IElementType doneToken) {
    PsiBuilder.Marker referenceList = builder.mark();

    builder.advanceLexer();

    if (parseReferenceListMember()) {
      do {
        if (builder.getTokenType() != JSElementTypes.COMMA) break;
        builder.advanceLexer();
        if (!isIdentifierToken(builder.getTokenType())) {
          builder.error(DatabaseBundle.message("parsing.error.type.name.expected"));
          break;
        }
      }
      while (parseReferenceListMember());
    }
    else {
      builder.error(DatabaseBundle.message("parsing.error.type.name.expected"));
    }

    referenceList.done(doneToken);
  }

  /**
   * The member marker is closed only when parseQualifiedTypeName succeeds, so a failed name leaves
   * no empty member node.
   */
  protected boolean parseReferenceListMember() {
    PsiBuilder.Marker startRefMember = builder.mark();
    boolean result = myJavaScriptParser.getExpressionParser().parseQualifiedTypeName();
    if (result) {
      startRefMember.done(JSElementTypes.EXTENDS_LIST_MEMBER);
    }
    else {
      startRefMember.drop();
    }
    return result;
  }

  /**
   * Parses a try block, then zero or more catch blocks, then an optional finally block. A try with
   * neither catch nor finally is still closed as a TRY_STATEMENT without any error.
   */
  private void parseTryStatement() {
    LOG.assertTrue(builder.getTokenType() == JSElementTypes.TRY_KEYWORD);
    final PsiBuilder.Marker statement = builder.mark();
    builder.advanceLexer();
    parseBlock();
    while (builder.getTokenType() == JSElementTypes.CATCH_KEYWORD) {
      parseCatchBlock();
    }
    if (builder.getTokenType() == JSElementTypes.FINALLY_KEYWORD) {
      builder.advanceLexer();
      parseBlock();
    }
    statement.done(JSElementTypes.TRY_STATEMENT);
  }

  /**
   * The parenthesised parameter is optional. It can be a destructuring pattern, an identifier with
   * an optional type, or the guarded form "e if e instanceof T". The guard expects a token of the
   * same type as the parameter, not the same text.
   */
  private void parseCatchBlock() {
    LOG.assertTrue(builder.getTokenType() == JSElementTypes.CATCH_KEYWORD);
    final PsiBuilder.Marker block = builder.mark();
    builder.advanceLexer();
    if (builder.getTokenType() == JSElementTypes.LPAR) {
      builder.advanceLexer();
      IElementType identifierType = builder.getTokenType();
      final IElementType parameterElementType = myJavaScriptParser.getFunctionParser().getParameterType();
      if (myJavaScriptParser.getFunctionParser().willParseDestructuringAssignment()) {
        myJavaScriptParser.getExpressionParser().parseDestructuringElement(parameterElementType, false, false);
      }
      else if (isIdentifierToken(identifierType)) {
        final PsiBuilder.Marker param = builder.mark();
        builder.advanceLexer();
        // The guard clause is only tried when no type annotation follows the parameter name.
        if (!myJavaScriptParser.getTypeParser().tryParseType()) {
          if (builder.getTokenType() == JSElementTypes.IF_KEYWORD) {
            builder.advanceLexer();
            checkMatches(builder, identifierType, DatabaseBundle.message("JS.parsing.error.identifier.expected"));
            checkMatches(builder, JSElementTypes.INSTANCEOF_KEYWORD, DatabaseBundle.message("JS.parsing.error.instanceof.expected"));
            checkMatches(builder, JSElementTypes.IDENTIFIER, DatabaseBundle.message("JS.parsing.error.identifier.expected"));
          }
        }
        param.done(parameterElementType);
      }
      else {
        builder.error(DatabaseBundle.message("parsing.error.parameter.name.expected"));
      }
      checkMatches(builder, JSElementTypes.RPAR, DatabaseBundle.message("JS.parsing.error.paren.expected"));
    }
    parseBlock();
    block.done(JSElementTypes.CATCH_BLOCK);
  }

  private void parseThrowStatement() {
    LOG.assertTrue(builder.getTokenType() == JSElementTypes.THROW_KEYWORD);
    final PsiBuilder.Marker statement = builder.mark();
    builder.advanceLexer();
    // The thrown expression must start on the same line. After a line break the THROW_STATEMENT
    // contains only the keyword and an error.
    if (!hasSemanticLinefeedBefore(builder)) {
      myJavaScriptParser.getExpressionParser().parseExpression();
      checkForSemicolon();
    }
    else {
      builder.error(DatabaseBundle.message("parsing.error.expression.expected.text"));
    }
    statement.done(JSElementTypes.THROW_STATEMENT);
  }

  private void parseSwitchStatement() {
    LOG.assertTrue(builder.getTokenType() == JSElementTypes.SWITCH_KEYWORD);
    final PsiBuilder.Marker statement = builder.mark();
    builder.advanceLexer();
    checkMatches(builder, JSElementTypes.LPAR, DatabaseBundle.message("JS.parsing.error.paren.expected"));
    myJavaScriptParser.getExpressionParser().parseExpression();
    checkMatches(builder, JSElementTypes.RPAR, DatabaseBundle.message("JS.parsing.error.paren.expected"));
    // The closing '}' is consumed only if '{' matched. Without the opening brace, the clauses run
    // until some '}', which is left for the enclosing block.
    boolean hadLBrace = checkMatches(builder, JSElementTypes.LBRACE, DatabaseBundle.message("JS.parsing.error.brace.expected"));
    while (builder.getTokenType() != JSElementTypes.RBRACE) {
      if (builder.eof()) {
        builder.error(DatabaseBundle.message("parsing.error.unexpected.end.file"));
        statement.done(JSElementTypes.SWITCH_STATEMENT);
        return;
      }
      parseCaseOrDefaultClause();
    }
    if (hadLBrace) builder.advanceLexer();
    statement.done(JSElementTypes.SWITCH_STATEMENT);
  }

  /**
   * Any starting token is consumed as the clause head, with an error if it is not case or default,
   * so the switch loop always advances. The clause's statements continue up to the next case,
   * default, '}' or end of input.
   */
  private void parseCaseOrDefaultClause() {
    final IElementType firstToken = builder.getTokenType();
    final PsiBuilder.Marker clause = builder.mark();

    if (firstToken != JSElementTypes.CASE_KEYWORD && firstToken != JSElementTypes.DEFAULT_KEYWORD) {
      builder.error(DatabaseBundle.message("parsing.error.catch.or.default.expected"));
    }
    builder.advanceLexer();

    if (firstToken == JSElementTypes.CASE_KEYWORD) {
      myJavaScriptParser.getExpressionParser().parseExpression();
    }

    checkMatches(builder, JSElementTypes.COLON, DatabaseBundle.message("JS.parsing.error.colon.expected"));
    while (true) {
      final IElementType token = builder.getTokenType();
      if (token == null || token == JSElementTypes.CASE_KEYWORD || token == JSElementTypes.DEFAULT_KEYWORD || token == JSElementTypes.RBRACE) {
        break;
      }
      parseStatement();
    }

    clause.done(JSElementTypes.CASE_CLAUSE);
  }

  private void parseWithStatement() {
    LOG.assertTrue(builder.getTokenType() == JSElementTypes.WITH_KEYWORD);
    final PsiBuilder.Marker statement = builder.mark();
    builder.advanceLexer();
    checkMatches(builder, JSElementTypes.LPAR, DatabaseBundle.message("JS.parsing.error.paren.expected"));
    myJavaScriptParser.getExpressionParser().parseExpression();
    checkMatches(builder, JSElementTypes.RPAR, DatabaseBundle.message("JS.parsing.error.paren.expected"));
    parseStatement();
    statement.done(JSElementTypes.WITH_STATEMENT);
  }

  /**
   * Follows the newline rule: in "return" followed by a line break and then x, nothing is returned
   * and x is parsed as a separate statement.
   */
  private void parseReturnStatement() {
    LOG.assertTrue(builder.getTokenType() == JSElementTypes.RETURN_KEYWORD);
    final PsiBuilder.Marker statement = builder.mark();
    builder.advanceLexer();
    boolean hasNewLine = hasSemanticLinefeedBefore(builder);
    if (!hasNewLine) {
      myJavaScriptParser.getExpressionParser().parseExpressionOptional();
    }
    forceCheckForSemicolon();
    statement.done(JSElementTypes.RETURN_STATEMENT);
  }

  private void parseBreakStatement() {
    LOG.assertTrue(builder.getTokenType() == JSElementTypes.BREAK_KEYWORD);
    parseBreakAndContinue(JSElementTypes.BREAK_STATEMENT);
  }

  private void parseContinueStatement() {
    LOG.assertTrue(builder.getTokenType() == JSElementTypes.CONTINUE_KEYWORD);
    parseBreakAndContinue(JSElementTypes.CONTINUE_STATEMENT);
  }

  /**
   * A label after break or continue is taken only when it is on the same line. The statement then
   * ends with ';' or a line break.
   */
  private void parseBreakAndContinue(@NotNull IElementType elementType) {
    final PsiBuilder.Marker statement = builder.mark();
    builder.advanceLexer();
    if (!hasSemanticLinefeedBefore(builder) && isIdentifierToken(builder.getTokenType())) {
      builder.advanceLexer();
    }
    forceCheckForSemicolon();

    statement.done(elementType);
  }

  /**
   * doParseStatement only calls this for do, while or for, so the logged error branch is never
   * reached from there.
   */
  private void parseIterationStatement() {
    final IElementType tokenType = builder.getTokenType();
    if (tokenType == JSElementTypes.DO_KEYWORD) {
      parseDoWhileStatement();
    }
    else if (tokenType == JSElementTypes.WHILE_KEYWORD) {
      parseWhileStatement();
    }
    else if (tokenType == JSElementTypes.FOR_KEYWORD) {
      parseForStatement();
    }
    else {
      LOG.error("Unknown iteration statement");
    }
  }

  private void parseForStatement() {
    LOG.assertTrue(builder.getTokenType() == JSElementTypes.FOR_KEYWORD);
    PsiBuilder.Marker statement = builder.mark();

    // The header decides the node type: FOR_IN_STATEMENT for in and of loops, FOR_STATEMENT
    // otherwise.
    boolean forin = parseForLoopHeader();

    parseStatement();

    statement.done(forin ? JSElementTypes.FOR_IN_STATEMENT : JSElementTypes.FOR_STATEMENT);
  }

  /**
   * @return true for for-in and for-of statements
   */
  public boolean parseForLoopHeader() {
    // Skips an optional 'each' keyword after 'for' before the parenthesised condition.
    LOG.assertTrue(builder.getTokenType() == JSElementTypes.FOR_KEYWORD);
    builder.advanceLexer();
    boolean hasEach = builder.getTokenType() == JSElementTypes.EACH_KEYWORD;
    if (hasEach) builder.advanceLexer();
    return parseForLoopHeaderCondition();
  }

  /**
   * "for (var i = 0; i < n; i++)" takes the var path and then the semicolon branch, returning
   * false. "for (k in obj)" parses k, finds 'in' and returns true. Any other token after the
   * initialiser is reported as a missing in or ';'.
   */
  protected boolean parseForLoopHeaderCondition() {
    checkMatches(builder, JSElementTypes.LPAR, DatabaseBundle.message("JS.parsing.error.paren.expected"));

    boolean empty;

    if (JSElementTypes.VAR_MODIFIERS.contains(builder.getTokenType())) {
      // In the for-header context the variable list needs no semicolon, and each initialiser gets
      // allowIn = false. That way, in "var k in obj", the 'in' is left for this method instead of
      // being read as a binary operator.
      parseVarStatementNoMarker(true, startAttributeListOwner());
      empty = false;
    }
    else {
      // Records that the left side is missing, which is an error only for for-in and for-of loops.
      empty = ! myJavaScriptParser.getExpressionParser().parseExpressionOptional(false, false);
    }

    boolean forInOrOf = false;
    if (builder.getTokenType() == JSElementTypes.SEMICOLON) {
      builder.advanceLexer();

      myJavaScriptParser.getExpressionParser().parseExpressionOptional();

      // A missing second semicolon is reported, but the update expression is still parsed so the
      // header stays intact.
      if (builder.getTokenType() == JSElementTypes.SEMICOLON) {
        builder.advanceLexer();
      }
      else {
        builder.error(DatabaseBundle.message("parsing.error.semicolon.expected"));
      }

      myJavaScriptParser.getExpressionParser().parseExpressionOptional();
    }
    else if (builder.getTokenType() != JSElementTypes.IN_KEYWORD && builder.getTokenType() != JSElementTypes.OF_KEYWORD) {
      builder.error(DatabaseBundle.message("parsing.error.in.or.expected"));
    }
    else {
      forInOrOf = true;
      if (empty) {
        builder.error(DatabaseBundle.message("parsing.error.left.hand.side.expression.or.variable.declaration.expected.before.in"));
      }
      builder.advanceLexer();
      myJavaScriptParser.getExpressionParser().parseExpression();
    }

    checkMatches(builder, JSElementTypes.RPAR, DatabaseBundle.message("JS.parsing.error.paren.expected"));
    return forInOrOf;
  }

  private void parseWhileStatement() {
    LOG.assertTrue(builder.getTokenType() == JSElementTypes.WHILE_KEYWORD);
    PsiBuilder.Marker statement = builder.mark();
    builder.advanceLexer();
    checkMatches(builder, JSElementTypes.LPAR, DatabaseBundle.message("JS.parsing.error.paren.expected"));
    myJavaScriptParser.getExpressionParser().parseExpression();
    checkMatches(builder, JSElementTypes.RPAR, DatabaseBundle.message("JS.parsing.error.paren.expected"));
    parseStatement();
    statement.done(JSElementTypes.WHILE_STATEMENT);
  }

  private void parseDoWhileStatement() {
    LOG.assertTrue(builder.getTokenType() == JSElementTypes.DO_KEYWORD);
    PsiBuilder.Marker statement = builder.mark();
    builder.advanceLexer();
    parseStatement();
    checkMatches(builder, JSElementTypes.WHILE_KEYWORD, DatabaseBundle.message("JS.parsing.error.while.expected"));
    checkMatches(builder, JSElementTypes.LPAR, DatabaseBundle.message("JS.parsing.error.paren.expected"));
    myJavaScriptParser.getExpressionParser().parseExpression();
    checkMatches(builder, JSElementTypes.RPAR, DatabaseBundle.message("JS.parsing.error.paren.expected"));
    checkForSemicolon();
    statement.done(JSElementTypes.DOWHILE_STATEMENT);
  }

  /**
   * An else-if chain is handled by looping instead of recursing. The marker of each 'if' followed
   * by "else if" is saved, and the next 'if' is parsed in the same frame. For "if (a) x; else if
   * (b) y; else z;", the marker for 'if (a)' is saved and the loop then parses 'if (b) y; else z;'
   * and closes it. The saved marker is closed afterwards, so the outer IF_STATEMENT encloses the
   * inner one.
   */
  private void parseIfStatement() {
    List<PsiBuilder.Marker> ifMarkers = null;
    PsiBuilder.Marker ifStatement;

    while (true) {
      LOG.assertTrue(builder.getTokenType() == JSElementTypes.IF_KEYWORD);
      ifStatement = builder.mark();
      parseIfStatementHeader();
      parseStatement();
      if (builder.getTokenType() == JSElementTypes.ELSE_KEYWORD) {
        builder.advanceLexer();

        if (builder.getTokenType() == JSElementTypes.IF_KEYWORD) {

          // make right-rotate
          if (ifMarkers == null) ifMarkers = new ArrayList<>();

          // At most 100 markers are kept. Markers of later intermediate ifs are dropped, so their
          // tokens land under the last saved IF_STATEMENT rather than in their own node.
          if (ifMarkers.size() < 100) {
            ifMarkers.add(ifStatement);
          }
          else {
            ifStatement.drop();
          }

          continue;
        }

        parseStatement();
      }

      break;
    }

    ifStatement.done(JSElementTypes.IF_STATEMENT);

    if (ifMarkers != null) {
      // Closes the saved markers from innermost to outermost, which PsiBuilder requires for
      // correct nesting.
      for (int i = ifMarkers.size() - 1; i >= 0; i--) {
        final PsiBuilder.Marker marker = ifMarkers.get(i);
        marker.done(JSElementTypes.IF_STATEMENT);
      }
    }
  }

  /**
   * Consumes 'if' and the parenthesised condition. Any '||' or '==' tokens left after the
   * expression are consumed without an error before ')' is matched.
   */
  public void parseIfStatementHeader() {
    LOG.assertTrue(builder.getTokenType() == JSElementTypes.IF_KEYWORD);
    builder.advanceLexer();
    checkMatches(builder, JSElementTypes.LPAR, DatabaseBundle.message("JS.parsing.error.paren.expected"));
    myJavaScriptParser.getExpressionParser().parseExpression();
    while (builder.getTokenType() == JSElementTypes.OROR || builder.getTokenType() == JSElementTypes.EQEQ) {
      builder.advanceLexer();
    }
    checkMatches(builder, JSElementTypes.RPAR, DatabaseBundle.message("JS.parsing.error.paren.expected"));
  }

  protected void parseEmptyStatement() {
    LOG.assertTrue(builder.getTokenType() == JSElementTypes.SEMICOLON);
    PsiBuilder.Marker statement = builder.mark();
    builder.advanceLexer();
    statement.done(JSElementTypes.EMPTY_STATEMENT);
  }

  /**
   * Expects a VAR_MODIFIERS keyword. The declarations are followed by ';' or a line break, except
   * in a for header where the loop syntax supplies the separator. The result is a VAR_STATEMENT
   * that can take a preceding doc comment.
   */
  protected void parseVarStatementNoMarker(boolean inForInitializationContext, @NotNull PsiBuilder.Marker var) {
    IElementType declType = builder.getTokenType();
    LOG.assertTrue(JSElementTypes.VAR_MODIFIERS.contains(declType));
    if (builder.getUserData(withinInterfaceKey) != null) {
      builder.error(DatabaseBundle.message("parsing.error.interface.should.have.no.variable.declarations"));
    }
    builder.advanceLexer();
    parseVarList(inForInitializationContext);
    if (!inForInitializationContext) forceCheckForSemicolon();
    var.done(JSElementTypes.VAR_STATEMENT);
    var.setCustomEdgeTokenBinders(INCLUDE_DOC_COMMENT_AT_LEFT, WhitespacesBinders.DEFAULT_RIGHT_BINDER);
  }

  /**
   * Always parses at least one declaration. The loop continues while a comma follows, and
   * checkMatches consumes that comma before the next declaration.
   */
  protected void parseVarList(boolean inForInitializationContext) {
    boolean first = true;
    do {
      if (first) first = false;
      else {
        checkMatches(builder, JSElementTypes.COMMA, DatabaseBundle.message("JS.parsing.error.comma.expected"));
      }

      parseVarDeclaration(!inForInitializationContext);
    }
    while (builder.getTokenType() == JSElementTypes.COMMA);
  }

  /**
   * Consumes only a ';' and never reports anything; the returned boolean tells the caller whether
   * one was there.
   */
  public boolean checkForSemicolon() {
    final IElementType tokenType = builder.getTokenType();
    if (tokenType == JSElementTypes.SEMICOLON) {
      builder.advanceLexer();
      return true;
    }
    return false;
  }

  /**
   * Accepts ';' or a line break before the current token, following automatic semicolon insertion.
   * For example, "a = 1 b = 2" on one line gets an error before b.
   */
  public void forceCheckForSemicolon() {
    boolean found = checkForSemicolon();
    if (!found && !hasSemanticLinefeedBefore(builder)) {
      builder.error(DatabaseBundle.message("parsing.error.expecting.newline.or.semicolon"));
    }
  }

  /**
   * Destructuring patterns go to the expression parser as variable elements. Otherwise the method
   * reads a name, an optional type and an optional '=' initialiser, and closes a VARIABLE node.
   */
  public void parseVarDeclaration(boolean allowIn) {
    if (myJavaScriptParser.getFunctionParser().willParseDestructuringAssignment()) {
      myJavaScriptParser.getExpressionParser().parseDestructuringElement(getVariableElementType(), true, false);
      return;
    }

    PsiBuilder.Marker var = builder.mark();
    if (!parseVarName(var)) return;

    myJavaScriptParser.getTypeParser().tryParseType();

    if (builder.getTokenType() == JSElementTypes.EQ) {
      parseVariableInitializer(allowIn);
    }

    var.done(getVariableElementType());
    var.setCustomEdgeTokenBinders(INCLUDE_DOC_COMMENT_AT_LEFT, WhitespacesBinders.DEFAULT_RIGHT_BINDER);
  }

  public IElementType getVariableElementType() {
    return JSElementTypes.VARIABLE;
  }

  /**
   * If the token is not an identifier, it reports an error, skips that token and drops the marker.
   * The false result ends this declaration without a VARIABLE node.
   */
  protected boolean parseVarName(PsiBuilder.Marker var) {
    if (!isIdentifierToken(builder.getTokenType())) {
      builder.error(DatabaseBundle.message("parsing.error.variable.name.expected"));
      builder.advanceLexer();
      var.drop();
      return false;
    }
    builder.advanceLexer();
    return true;
  }

  /**
   * The initialiser is a single assignment expression, so a comma after it is left to parseVarList
   * as the next declaration.
   */
  protected void parseVariableInitializer(boolean allowIn) {
    LOG.assertTrue(builder.getTokenType() == JSElementTypes.EQ);
    builder.advanceLexer();

    if (!myJavaScriptParser.getExpressionParser().parseAssignmentExpression(allowIn)) {
      builder.error(DatabaseBundle.message("parsing.error.expression.expected.text"));
    }
  }

  public void parseBlock() {
    parseBlockOrFunctionBody(BlockType.BLOCK);
  }

  // returns true if function body parsed, otherwise false
  public boolean parseFunctionBody() {
    // Through parseBlockBodyDeeply this is false only when the body does not start with '{'. A
    // missing '}' is reported, but true is still returned.
    return parseBlockOrFunctionBody(BlockType.FUNCTION_BODY);
  }

  /**
   * Advances only on success. On failure it reports an error and leaves the token for the caller.
   */
  protected boolean checkIdentifier() {
    if (isIdentifierToken(builder.getTokenType())) {
      builder.advanceLexer();
      return true;
    }
    else {
      builder.error(DatabaseBundle.message("parsing.error.identifier.expected"));
      return false;
    }
  }

  /**
   * Accepts any token in IDENTIFIER_NAMES. As parseES6ImportOrExportSpecifier shows, that set can
   * hold tokens that are not identifiers, so export aliases accept more names than import aliases.
   */
  protected boolean checkIdentifierName() {
    IElementType type = builder.getTokenType();
    if (JSElementTypes.IDENTIFIER_NAMES.contains(type)) {
      builder.advanceLexer();
      return true;
    }
    else {
      builder.error(DatabaseBundle.message("parsing.error.name.expected"));
      return false;
    }
  }

  /**
   * Parses "from" followed by a module string as a FROM_CLAUSE. When 'from' itself is missing, an
   * error is reported and no node is created. Any message returned by
   * ExpressionParser.validateLiteralText for the literal is reported after the literal is
   * consumed.
   */
  protected void parseES6FromDeclaration() {
    if (builder.getTokenType() != JSElementTypes.FROM_KEYWORD) {
      builder.error(DatabaseBundle.message("parsing.error.from.expected"));
      return;
    }

    PsiBuilder.Marker marker = builder.mark();
    builder.advanceLexer();

    if (!JSElementTypes.STRING_LITERALS.contains(builder.getTokenType())) {
      builder.error(DatabaseBundle.message("parsing.error.string.literal.expected"));
      marker.done(JSElementTypes.FROM_CLAUSE);
      return;
    }

    String literalError = ExpressionParser.validateLiteralText(builder.getTokenText());
    builder.advanceLexer();
    if (literalError != null) {
      builder.error(literalError);
    }
    marker.done(JSElementTypes.FROM_CLAUSE);
  }

  protected boolean tryParseES6ExportStatement() {
    return tryParseES6ExportStatement(builder.mark());
  }

  /**
   * Accepts "export *", "export {", a default binding such as "export x from 'm'", and "export
   * default". In every other case, such as "export var x", the marker is dropped and false is
   * returned, so the caller parses the tokens as a statement.
   */
  protected boolean tryParseES6ExportStatement(PsiBuilder.Marker marker) {
    LOG.assertTrue(builder.getTokenType() == JSElementTypes.EXPORT_KEYWORD);

    IElementType lookAhead = builder.lookAhead(1);
    if (lookAhead != JSElementTypes.MULT && lookAhead != JSElementTypes.LBRACE && !isExportDefaultBinding()) {
      if (lookAhead == JSElementTypes.DEFAULT_KEYWORD) {
        parseES6ExportDefaultAssignmentNoMarker(marker);
        return true;
      }
      marker.drop();
      return false;
    }

    builder.advanceLexer();
    parseES6ExportDeclarationBody(marker);
    return true;
  }

  /**
   * True for "export x from" or "export x," where x is an identifier or 'default'. It needs two
   * tokens of lookahead past 'export'.
   */
  protected boolean isExportDefaultBinding() {
    IElementType identifier = builder.lookAhead(1);
    if (!isIdentifierToken(identifier) && identifier != JSElementTypes.DEFAULT_KEYWORD) {
      return false;
    }

    IElementType lookAhead = builder.lookAhead(2);
    return lookAhead == JSElementTypes.FROM_KEYWORD || lookAhead == JSElementTypes.COMMA;
  }

  /**
   * Three shapes are handled. "import 'm'" has a bare module string. "import from 'm'" has no
   * bindings and is reported. Otherwise an import clause is followed by a from clause. needError
   * is set when the clause parsed nothing, for example "import ; from 'm'".
   */
  protected void parseES6ImportStatement() {
    PsiBuilder.Marker marker = builder.mark();

    LOG.assertTrue(builder.getTokenType() == JSElementTypes.IMPORT_KEYWORD);
    builder.advanceLexer();

    boolean needError;
    if (JSElementTypes.STRING_LITERALS.contains(builder.getTokenType())) {
      needError = false;
      builder.advanceLexer();
    }
    else {
      if (builder.getTokenType() == JSElementTypes.FROM_KEYWORD && JSElementTypes.STRING_LITERALS.contains(builder.lookAhead(1))) {
        needError = false;
        builder.error(DatabaseBundle.message("parsing.error.import.binding.or.specifier.expected"));
      }
      else {
        needError = !parseES6ImportClause();
      }
      parseES6FromDeclaration();
    }

    if (needError) {
      builder.error(DatabaseBundle.message("parsing.error.identifier.string.literal.or.expected"));
    }

    forceCheckForSemicolon();
    marker.done(JSElementTypes.IMPORT_DECLARATION);
  }

  /**
   * Reads an optional default binding and then an optional named list or namespace import. "import
   * a, {b} from 'm'" parses cleanly, while "import a {b}" reports the missing comma but still
   * parses the list. The result is true if any part was found.
   */
  protected boolean parseES6ImportClause() {
    boolean parsedAnything = false;

    boolean expectedComma = false;

    if (isIdentifierToken(builder.getTokenType())) {
      parsedAnything = true;

      PsiBuilder.Marker importedBinding = builder.mark();
      builder.advanceLexer();
      importedBinding.done(JSElementTypes.IMPORTED_BINDING);

      if (builder.getTokenType() == JSElementTypes.COMMA) {
        builder.advanceLexer();
      }
      else {
        expectedComma = true;
      }
    }

    if (builder.getTokenType() == JSElementTypes.LBRACE || builder.getTokenType() == JSElementTypes.MULT) {
      parsedAnything = true;

      if (expectedComma) {
        builder.error(DatabaseBundle.message("parsing.error.comma.expected"));
      }

      if (builder.getTokenType() == JSElementTypes.LBRACE) {
        PsiBuilder.Marker list = builder.mark();
        parseES6ImportOrExportNamedList(true);
        list.done(JSElementTypes.NAMED_IMPORTS);
      }
      else {
        parseES6NamespaceImport();
      }
    }

    return parsedAnything;
  }

  /**
   * The IMPORTED_BINDING covers '*', 'as' and the name. A missing name after 'as' is not reported
   * here.
   */
  protected void parseES6NamespaceImport() {
    LOG.assertTrue(builder.getTokenType() == JSElementTypes.MULT);

    PsiBuilder.Marker importedBinding = builder.mark();
    builder.advanceLexer();

    if (checkMatches(builder, JSElementTypes.AS_KEYWORD, DatabaseBundle.message("JS.parsing.error.as.expected"))) {
      if (isIdentifierToken(builder.getTokenType())) {
        builder.advanceLexer();
      }
    }

    importedBinding.done(JSElementTypes.IMPORTED_BINDING);
  }

  /**
   * Makes two passes. The lenient first pass reports comma errors and keeps going. If it fails
   * because a specifier cannot be read, the builder rolls back and a strict pass stops at the
   * first problem. For "{a ;", the strict pass stops after a and reports the missing comma or
   * brace.
   */
  protected void parseES6ImportOrExportNamedList(boolean isImportClause) {
    PsiBuilder.Marker marker = builder.mark();
    if (!tryParseES6ImportOrExportNamedList(isImportClause, false)) {
      marker.rollbackTo();
      tryParseES6ImportOrExportNamedList(isImportClause, true);
    }
    else {
      marker.drop();
    }
  }

  private boolean tryParseES6ImportOrExportNamedList(boolean isImportClause, boolean stopOnFirstError) {
    assert builder.getTokenType() == JSElementTypes.LBRACE;
    builder.advanceLexer();

    while (true) {
      if (builder.getTokenType() == JSElementTypes.RBRACE) {
        builder.advanceLexer();
        return true;
      }
      else if (builder.getTokenType() == JSElementTypes.COMMA) {
        // An empty slot, as in "{a, , b}", is reported and its comma skipped.
        builder.error(DatabaseBundle.message("parsing.error.import.specifier.expected"));
        builder.advanceLexer();
        continue;
      }

      advanceIfAt();
      if (!parseES6ImportOrExportSpecifier(isImportClause, builder.mark(), stopOnFirstError)) {
        return false;
      }

      IElementType nextToken = builder.getTokenType();
      if (nextToken == JSElementTypes.COMMA) {
        builder.advanceLexer();
      }
      else if (nextToken == JSElementTypes.RBRACE) {
        continue;
      }
      else if (stopOnFirstError) {
        break;
      }
      else {
        builder.error(DatabaseBundle.message("parsing.error.comma.expected"));
      }
    }

    builder.error(DatabaseBundle.message("parsing.error.comma.or.left.curly.expected"));
    return true;
  }

  /**
   * A name from IDENTIFIER_NAMES that is neither an identifier nor 'default' needs an alias: for
   * example, a keyword must be written as "keyword as alias". In strict mode, a missing 'as' fails
   * the specifier at once. Import aliases must be identifiers, while export aliases may be any
   * identifier name.
   */
  protected boolean parseES6ImportOrExportSpecifier(boolean isImport, @NotNull PsiBuilder.Marker marker, boolean stopOnFirstError) {
    IElementType firstToken = builder.getTokenType();

    if (JSElementTypes.IDENTIFIER_NAMES.contains(firstToken)) {
      boolean aliasRequired = !isIdentifierToken(firstToken) && firstToken != JSElementTypes.DEFAULT_KEYWORD;

      if (stopOnFirstError && aliasRequired && builder.lookAhead(1) != JSElementTypes.AS_KEYWORD) {
        marker.drop();
        builder.error(DatabaseBundle.message("parsing.error.name.expected"));
        return false;
      }

      builder.advanceLexer();

      if (builder.getTokenType() == JSElementTypes.AS_KEYWORD) {
        PsiBuilder.Marker alias = builder.mark();
        builder.advanceLexer();

        advanceIfAt();

        if (isImport) {
          checkIdentifier();
        }
        else {
          checkIdentifierName();
        }
        alias.done(isImport ? JSElementTypes.IMPORT_SPECIFIER_ALIAS : JSElementTypes.EXPORT_SPECIFIER_ALIAS);
      }
      else if (aliasRequired) {
        builder.error(DatabaseBundle.message("parsing.error.as.expected"));
      }

      marker.done(isImport ? JSElementTypes.IMPORT_SPECIFIER : JSElementTypes.EXPORT_SPECIFIER);
      marker.setCustomEdgeTokenBinders(INCLUDE_DOC_COMMENT_AT_LEFT, WhitespacesBinders.DEFAULT_RIGHT_BINDER);
      return true;
    }
    else {
      marker.drop();
      builder.error(DatabaseBundle.message("parsing.error.name.expected"));
      return false;
    }
  }

  /**
   * Skips '@' only when a name follows it, leaving the '@' token inside the surrounding specifier
   * or alias node.
   */
  private void advanceIfAt() {
    if (builder.getTokenType() == JSElementTypes.AT && JSElementTypes.IDENTIFIER_NAMES.contains(builder.lookAhead(1))) {
      builder.advanceLexer();
    }
  }

  /**
   * Runs after 'export' has been consumed. A default binding or '*' requires a from clause, while
   * a bare named list takes one only when 'from' is present. "export { a }" therefore stands
   * alone, and "export * as ns from 'm'" yields a NAMESPACE_EXPORT. A default binding with no
   * comma after it needs nothing further.
   */
  protected void parseES6ExportDeclarationBody(PsiBuilder.Marker exportDeclaration) {
    boolean isFromRequired = false;
    boolean isNextElementRequired = true;

    if (JSElementTypes.IDENTIFIER_NAMES.contains(builder.getTokenType())) {
      PsiBuilder.Marker exportedDefaultBinding = builder.mark();
      builder.advanceLexer();
      exportedDefaultBinding.done(JSElementTypes.EXPORTED_DEFAULT_BINDING);

      isFromRequired = true;

      if (builder.getTokenType() == JSElementTypes.COMMA) {
        builder.advanceLexer();
      }
      else {
        isNextElementRequired = false;
      }
    }

    if (builder.getTokenType() == JSElementTypes.MULT) {
      isFromRequired = true;

      if (isNamespaceExport()) {
        // isNamespaceExport has already seen 'as' after '*', so two advances consume both tokens
        // before the name is checked.
        PsiBuilder.Marker namespaceExport = builder.mark();
        builder.advanceLexer();
        builder.advanceLexer();
        checkIdentifierName();
        namespaceExport.done(JSElementTypes.NAMESPACE_EXPORT);
      }
      else {
        builder.advanceLexer();
      }
    }
    else if (builder.getTokenType() == JSElementTypes.LBRACE) {
      parseES6ImportOrExportNamedList(false);
    }
    else if (isNextElementRequired) {
      builder.error(DatabaseBundle.message("parsing.error.star.or.left.curly.expected"));
    }

    if (isFromRequired || builder.getTokenType() == JSElementTypes.FROM_KEYWORD) {
      parseES6FromDeclaration();
    }
    forceCheckForSemicolon();
    exportDeclaration.done(JSElementTypes.EXPORT_DECLARATION);
  }

  protected boolean isNamespaceExport() {
    return builder.lookAhead(1) == JSElementTypes.AS_KEYWORD;
  }

  private void parseES6ExportDefaultAssignmentNoMarker(PsiBuilder.Marker marker) {
    LOG.assertTrue(builder.getTokenType() == JSElementTypes.EXPORT_KEYWORD);
    builder.advanceLexer();

    LOG.assertTrue(builder.getTokenType() == JSElementTypes.DEFAULT_KEYWORD);
    builder.advanceLexer();

    parseES6ExportDefaultAssignmentBody();

    forceCheckForSemicolon();
    marker.done(JSElementTypes.EXPORT_DEFAULT_ASSIGNMENT);
    marker.setCustomEdgeTokenBinders(INCLUDE_DOC_COMMENT_AT_LEFT, WhitespacesBinders.DEFAULT_RIGHT_BINDER);
  }

  /**
   * An anonymous class is allowed and becomes a CLASS_EXPRESSION with an empty attribute list. A
   * function becomes a function expression. Anything else is parsed as one assignment expression.
   */
  protected void parseES6ExportDefaultAssignmentBody() {
    if (builder.getTokenType() == JSElementTypes.CLASS_KEYWORD) {
      PsiBuilder.Marker classMarker = builder.mark();

      PsiBuilder.Marker modifierList = builder.mark();
      modifierList.done(myJavaScriptParser.getFunctionParser().getAttributeListElementType());
      parseClassNoMarker(classMarker, true, true);
    }
    else if (builder.getTokenType() == JSElementTypes.FUNCTION_KEYWORD) {
      myJavaScriptParser.getFunctionParser().parseFunctionExpression();
    }
    else {
      myJavaScriptParser.getExpressionParser().parseAssignmentExpression(false);
    }
  }

  /**
   * For a package or class body, input ending before '}' returns false with nothing consumed past
   * the last statement. Every other block type is delegated to parseBlockBodyDeeply.
   */
  protected boolean parseBlockOrFunctionBody(@NotNull BlockType type) {
    if (type == BlockType.PACKAGE_OR_CLASS_BODY) {
      if (builder.getTokenType() != JSElementTypes.LBRACE) {
        builder.error(DatabaseBundle.message("parsing.error.left.curly.expected"));
        return false;
      }

      builder.advanceLexer();

      while (builder.getTokenType() != JSElementTypes.RBRACE) {
        if (builder.eof()) {
          builder.error(DatabaseBundle.message("parsing.error.missing.right.curly"));
          return false;
        }
        parsePackageBodyStatement();
      }

      builder.advanceLexer();

      return true;
    }

    return parseBlockBodyDeeply(type);
  }

  /**
   * Function and arrow bodies parse each element with parseSourceElement, which admits imports and
   * function declarations; plain blocks use parseStatement. Callers must not pass
   * PACKAGE_OR_CLASS_BODY here: with assertions on it fails the assert, and otherwise it is parsed
   * like BLOCK.
   */
  public boolean parseBlockBodyDeeply(@NotNull BlockType type) {
    if (builder.getTokenType() != JSElementTypes.LBRACE) {
      builder.error(DatabaseBundle.message("parsing.error.left.curly.expected"));
      return false;
    }

    builder.advanceLexer();

    boolean rBraceFound = false;
    while (!builder.eof()) {
      if (builder.getTokenType() == JSElementTypes.RBRACE) {
        builder.advanceLexer();
        rBraceFound = true;
        break;
      }
      if (type == BlockType.FUNCTION_BODY || type == BlockType.ARROW_FUNCTION_BODY) {
        parseSourceElement();
      } else {
        assert type == BlockType.BLOCK;
        parseStatement();
      }
    }

    if (!rBraceFound) {
      builder.error(DatabaseBundle.message("parsing.error.missing.right.curly"));
    }

    return true;
  }

  /**
   * Tells parseBlockOrFunctionBody and parseBlockBodyDeeply which element parser to apply inside
   * braces.
   */
  public enum BlockType {
    FUNCTION_BODY, ARROW_FUNCTION_BODY, BLOCK, PACKAGE_OR_CLASS_BODY
  }
}
