/*
 * Parses TypeScript statements on top of the ES6 statement parser, turning tokens from the shared
 * PsiBuilder into PSI markers. doParseStatement and parseDialectSpecificSourceElements look at the
 * current token and one token of lookahead, then route enums, import-equals, `export =`, `export
 * as namespace`, modules, namespaces, `global` blocks, type aliases and interfaces to the private
 * parse*NoMarker methods; anything else goes to the ES6 parser. Each of those methods expects an
 * already opened marker and the lexer on the declaration keyword, and it must either close (done)
 * or drop that marker. The overrides further down adjust class parsing for optional `?` and
 * definite `!` name suffixes, index signatures, `implements` and `const enum`.
 */
package com.intellij.lang.javascript.ecmascript6.parsing;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.WhitespacesBinders;
import com.intellij.lang.ecmascript6.parsing.ES6Parser;
import com.intellij.lang.ecmascript6.parsing.ES6StatementParser;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.parsing.FunctionParser;
import com.intellij.lang.javascript.parsing.StatementParser;
import com.intellij.lang.javascript.parsing.modifiers.JSModifiersStructure;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.lang.typescript.TypeScriptStubElementTypes;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.SmartList;

import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

public class TypeScriptStatementParser extends ES6StatementParser<TypeScriptParser> {

  protected TypeScriptStatementParser(TypeScriptParser parser) {
    super(parser);
  }

  @Override
  protected void doParseStatement(final boolean canHaveClasses) {
    // The current token and the next token are read once and reused by the checks below. None of
    // these checks moves the lexer.
    final IElementType firstToken = builder.getTokenType();
    final IElementType lookahead = builder.lookAhead(1);
    // The marker comes from startAttributeListOwner, and parseEnumNoMarker takes over closing it.
    if (firstToken == JSTokenTypes.ENUM_KEYWORD) {
      // enum
      final Marker marker = startAttributeListOwner();
      parseEnumNoMarker(marker);
      return;
    }
    // `import(` and `import.` start expressions (dynamic import and `import.meta`), so they fall
    // through to the ES6 statement parser.
    if (firstToken == JSTokenTypes.IMPORT_KEYWORD && builder.lookAhead(1) != JSTokenTypes.LPAR && builder.lookAhead(1) != JSTokenTypes.DOT) {
      parseES6ImportStatement();
      return;
    }
    if (firstToken == JSTokenTypes.EXPORT_KEYWORD) {
      // When this returns false, nothing has been consumed, and the checks below and the ES6
      // parser still get to see the `export` token.
      if (tryParseES6ExportStatement()) {
        return;
      }
    }
    // Requiring a name, a string literal or, for `global`, an opening brace keeps uses of these
    // words as plain identifiers (for example `global = 1`) on the expression path.
    if (JSKeywordSets.MODULES.contains(firstToken) && (isIdentifierToken(lookahead) || JSTokenTypes.STRING_LITERALS.contains(lookahead))
        || firstToken == JSTokenTypes.GLOBAL_KEYWORD && lookahead == JSTokenTypes.LBRACE) {
      // module or global declaration
      final Marker marker = startAttributeListOwner();
      parseModuleNoMarker(marker);
      return;
    }
    // `type` followed by something other than an identifier (for example `type = 3`) is an
    // ordinary statement and is handled by the ES6 parser.
    if (firstToken == JSTokenTypes.TYPE_KEYWORD && isIdentifierToken(lookahead)) {
      final Marker marker = startAttributeListOwner();
      parseTypeAlias(marker);
      return;
    }

    if (firstToken == JSTokenTypes.INTERFACE_KEYWORD && isIdentifierToken(lookahead)) {
      final Marker marker = startAttributeListOwner();
      parseInterfaceNoMarker(marker);
      return;
    }
    
    super.doParseStatement(canHaveClasses);
  }

  @Override
  protected boolean shouldParseTypeExports(IElementType tokenType) {
    // Only the `type` keyword after `export` marks a type-only export such as `export type { A }`.
    return tokenType == JSTokenTypes.TYPE_KEYWORD;
  }

  @Override
  protected boolean shouldParseTypeImports(IElementType tokenType) {
    // Only the `type` keyword after `import` marks a type-only import.
    return tokenType == JSTokenTypes.TYPE_KEYWORD;
  }

  @Override
  protected boolean isAcceptES6ExportImports() {
    return true;
  }

  @Override
  protected void parseES6ImportStatement() {
    // Picks the import-equals form, `import fs = require("fs")` or `import A = N.M`: an identifier
    // directly after `import`, then `=`. Every other import is left to the ES6 grammar.
    if (isIdentifierToken(builder.lookAhead(1)) && builder.lookAhead(2) == JSTokenTypes.EQ) {
      final Marker marker = startAttributeListOwner();
      parseImportStatementNoMarker(marker);
      return;
    }
    super.parseES6ImportStatement();
  }

  @Override
  protected boolean tryParseES6ExportStatement() {
    IElementType lookAhead = builder.lookAhead(1);
    // `export = expr;` becomes an export assignment. parseExportAssignment opens its own marker,
    // so no attribute marker is started here.
    if (lookAhead == JSTokenTypes.EQ) {
      parseExportAssignment();
      return true;
    }
    else if (lookAhead == JSTokenTypes.AS_KEYWORD) {
      // `export as namespace Name;`. The marker starts at `export` because
      // parseGlobalModuleExportNoMarker skips the `export` and `as` tokens itself.
      Marker globalExport = builder.mark();
      parseGlobalModuleExportNoMarker(globalExport);
      return true;
    }

    return super.tryParseES6ExportStatement();
  }

  private void parseModuleNoMarker(final Marker marker) {
    // FunctionParser reads this user-data key. The outer value is saved so that the finally block
    // can restore it after the module body, including after the early return below.
    final String methodsMustBeEmpty = builder.getUserData(FunctionParser.methodsEmptinessKey);
    try {
      builder.putUserData(FunctionParser.methodsEmptinessKey, "p");
      // This placeholder sits at the keyword so that each dotted segment can precede it. It is
      // dropped on every path once the name has been read.
      final Marker markerBeforeKeyword = builder.mark();
      final IElementType type = builder.getTokenType();
      final boolean isGlobalModule = type == JSTokenTypes.GLOBAL_KEYWORD;
      LOG.assertTrue(isGlobalModule || JSKeywordSets.MODULES.contains(type));
      builder.advanceLexer();

      // Holds one marker per nesting level, outermost first. For `namespace A.B.C {}` the list
      // grows to three markers, and all three start at the same place.
      SmartList<Marker> modules = new SmartList<>(marker);

      boolean external = false;
      if (!isGlobalModule) {
        if (JSTokenTypes.STRING_LITERALS.contains(builder.getTokenType())) {
          // A string-literal name such as `module "fs"` marks an external module declaration.
          myJavaScriptParser.buildTokenElement(JSStubElementTypes.LITERAL_EXPRESSION);
          external = true;
        }
        else if (!parseInternalModuleName(marker, markerBeforeKeyword, modules)) {
          markerBeforeKeyword.drop();
          return;
        }
      }
      markerBeforeKeyword.drop();

      final boolean nextLBrace = builder.getTokenType() == JSTokenTypes.LBRACE;
      // Internal modules and `global` always get a block body. An external module gets one only
      // when a brace follows.
      if (!external || nextLBrace) {
        parseBlockOrFunctionBody(StatementParser.BlockType.PACKAGE_OR_CLASS_BODY);
      }
      // The bodiless shorthand `declare module "x";` must end with a semicolon.
      if (external && !nextLBrace) {
        myJavaScriptParser.getStatementParser().forceCheckForSemicolon();
      }

      // Markers are closed innermost first so that they nest correctly. For `A.B.C`, the last
      // marker (C) becomes the real module and the two outer ones become implicit modules. With a
      // plain name, the single marker becomes the module.
      modules.get(modules.size() - 1).done(JSStubElementTypes.TYPESCRIPT_MODULE);
      for (int i = modules.size() - 2; i >= 0; i--) {
        modules.get(i).done(TypeScriptStubElementTypes.IMPLICIT_MODULE);
      }
      // Binding a leading doc comment to the outermost marker attaches it to the whole
      // declaration.
      modules.get(0).setCustomEdgeTokenBinders(INCLUDE_DOC_COMMENT_AT_LEFT, WhitespacesBinders.DEFAULT_RIGHT_BINDER);
    }
    finally {
      builder.putUserData(FunctionParser.methodsEmptinessKey, methodsMustBeEmpty);
    }
  }

  /**
   * Reads a dotted module name. Every qualifier prefix becomes a reference expression: for `A.B.C`
   * these are `A` and `A.B`. The wrapper around the full name is dropped. Each dot adds one more
   * module marker before the keyword placeholder. Returns false, after dropping the outer marker,
   * only when the first name is missing.
   */
  private boolean parseInternalModuleName(Marker marker, Marker markerBeforeKeyword, SmartList<Marker> modules) {
    if (!isIdentifierToken(builder.getTokenType())) {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.name"));
      marker.drop();
      return false;
    }
    Marker expr = builder.mark();
    builder.advanceLexer();
    while (builder.getTokenType() == JSTokenTypes.DOT) {
      expr.done(JSElementTypes.REFERENCE_EXPRESSION);
      expr = expr.precede();
      builder.advanceLexer();
      modules.add(markerBeforeKeyword.precede());
      if (!checkIdentifier()) break;
    }
    expr.drop();
    return true;
  }

  /**
   * Parses `import a = require("m");` or `import a = N.M;`. A missing name drops the marker, so no
   * statement element is built. Later errors still close it as an import statement, so the partial
   * text stays grouped.
   */
  private void parseImportStatementNoMarker(Marker marker) {
    LOG.assertTrue(builder.getTokenType() == JSTokenTypes.IMPORT_KEYWORD);

    builder.advanceLexer();
    if (!isIdentifierToken(builder.getTokenType())) {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.name"));
      marker.drop();
      return;
    }
    builder.advanceLexer();
    if (builder.getTokenType() != JSTokenTypes.EQ) {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.equal"));
      marker.done(TypeScriptElementTypes.IMPORT_STATEMENT);
      return;
    }
    builder.advanceLexer();


    Marker referenceMarker = builder.mark();
    IElementType referenceStartType = builder.getTokenType();
    if (!checkIdentifier()) {
      referenceMarker.drop();
      marker.done(TypeScriptElementTypes.IMPORT_STATEMENT);
      return;
    }

    // Both `require(` and a module keyword followed by `(` produce an external module reference
    // that covers the call text, for example `require("fs")`.
    if ((referenceStartType == JSTokenTypes.REQUIRE_KEYWORD || JSKeywordSets.MODULES.contains(referenceStartType)) &&
        builder.getTokenType() == JSTokenTypes.LPAR) {
      builder.advanceLexer();

      if (!checkMatches(builder, JSTokenTypes.STRING_LITERAL, "javascript.parser.message.expected.string.literal") ||
          !checkMatches(builder, JSTokenTypes.RPAR, "javascript.parser.message.expected.rparen")) {
        referenceMarker.drop();
        marker.done(TypeScriptElementTypes.IMPORT_STATEMENT);
        return;
      }
      referenceMarker.done(TypeScriptStubElementTypes.EXTERNAL_MODULE_REFERENCE);
    }
    else {
      // Builds nested entity names: `N.M.X` gives ENTITY_NAME(N), ENTITY_NAME(N.M) and
      // ENTITY_NAME(N.M.X). Calling precede before done makes each new outer marker start at the
      // first segment.
      while (builder.getTokenType() == JSTokenTypes.DOT) {
        Marker precede = referenceMarker.precede();
        referenceMarker.done(TypeScriptStubElementTypes.ENTITY_NAME);
        referenceMarker = precede;

        builder.advanceLexer();
        if (!checkIdentifier()) {
          referenceMarker.drop();
          marker.done(TypeScriptElementTypes.IMPORT_STATEMENT);
          return;
        }
      }

      referenceMarker.done(TypeScriptStubElementTypes.ENTITY_NAME);
    }

    myJavaScriptParser.getStatementParser().checkForSemicolon();
    marker.done(TypeScriptElementTypes.IMPORT_STATEMENT);
  }

  /**
   * A static two-token test, so it can be used with any builder. It is true only for `const`
   * directly followed by `enum`.
   */
  public static boolean isConstEnum(PsiBuilder builder) {
    return builder.getTokenType() == JSTokenTypes.CONST_KEYWORD && builder.lookAhead(1) == JSTokenTypes.ENUM_KEYWORD;
  }

  /**
   * Parses `enum Name { A = 1, B, }`. A missing name is tolerated when `{` follows. Every member
   * becomes an enum field with an optional initializer.
   */
  private void parseEnumNoMarker(final Marker marker) {
    LOG.assertTrue(builder.getTokenType() == JSTokenTypes.ENUM_KEYWORD);
    builder.advanceLexer();
    if (isIdentifierToken(builder.getTokenType())) {
      builder.advanceLexer();
    }
    else {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.name"));
      if (builder.getTokenType() != JSTokenTypes.LBRACE) {
        marker.done(JSStubElementTypes.TYPESCRIPT_ENUM);
        return;
      }
    }

    if (!checkMatches(builder, JSTokenTypes.LBRACE, "javascript.parser.message.expected.lbrace")) {
      marker.done(JSStubElementTypes.TYPESCRIPT_ENUM);
      return;
    }

    final Marker varStatement = builder.mark();
    boolean isDeclarationEmpty = true;
    // The loop stops at `}`, at end of input, at a token that cannot start a member (that token is
    // consumed with an error), or when no comma follows a member. A trailing comma is consumed
    // inside the loop, and the next pass then sees `}`.
    while (!builder.eof() && builder.getTokenType() != JSTokenTypes.RBRACE) {
      if (!isPropertyNameStart(builder.getTokenType())) {
        builder.error(JavaScriptBundle.message("javascript.parser.message.expected.property.name"));
        builder.advanceLexer();
        break;
      }

      final Marker var = builder.mark();
      builder.advanceLexer();
      if (builder.getTokenType() == JSTokenTypes.EQ) {
        parseVariableInitializer(false);
      }
      var.done(TypeScriptStubElementTypes.TYPESCRIPT_ENUM_FIELD);
      var.setCustomEdgeTokenBinders(INCLUDE_DOC_COMMENT_AT_LEFT, WhitespacesBinders.DEFAULT_RIGHT_BINDER);
      isDeclarationEmpty = false;

      if (builder.getTokenType() != JSTokenTypes.COMMA) break;
      builder.advanceLexer();
    }
    // The fields are wrapped in one field-statement element only when at least one member was
    // read. For `enum E {}` no wrapper is built.
    if (isDeclarationEmpty) {
      varStatement.drop();
    }
    else {
      varStatement.done(getFieldStatementElementType());
      varStatement.setCustomEdgeTokenBinders(
        INCLUDE_DOC_COMMENT_AT_LEFT, WhitespacesBinders.trailingCommentsBinder(JSTokenTypes.END_OF_LINE_COMMENTS));
    }

    // Only the error exit of the loop can leave a comma at this point.
    if (builder.getTokenType() == JSTokenTypes.COMMA) {
      builder.advanceLexer();
    }

    checkMatches(builder, JSTokenTypes.RBRACE, "javascript.parser.message.expected.rbrace");
    marker.done(JSStubElementTypes.TYPESCRIPT_ENUM);
  }

  /**
   * Skips `export` and `as`, whose presence the callers have already checked, then requires
   * `namespace`, a name and a semicolon. An error after `as` still closes the element.
   */
  private void parseGlobalModuleExportNoMarker(Marker globalExport) {
    builder.advanceLexer();
    builder.advanceLexer();
    if (!checkMatches(builder, JSTokenTypes.NAMESPACE_KEYWORD, "javascript.parser.message.expected.namespace")) {
      globalExport.done(TypeScriptStubElementTypes.TYPESCRIPT_GLOBAL_MODULE_EXPORT);
      return;
    }

    checkIdentifier();
    checkForSemicolon();
    globalExport.done(TypeScriptStubElementTypes.TYPESCRIPT_GLOBAL_MODULE_EXPORT);
  }

  private void parseExportAssignment() {
    Marker exportAssignment = builder.mark();
    assert builder.getTokenType() == JSTokenTypes.EXPORT_KEYWORD;
    builder.advanceLexer();
    assert builder.getTokenType() == JSTokenTypes.EQ;
    builder.advanceLexer();

    // The exported value is a full assignment expression, for example `export = a = b;`.
    myJavaScriptParser.getExpressionParser().parseAssignmentExpression(false);

    myJavaScriptParser.getStatementParser().checkForSemicolon();

    exportAssignment.done(TypeScriptStubElementTypes.EXPORT_ASSIGNMENT);
  }

  @Override
  protected boolean parseDialectSpecificSourceElements(Marker marker) {
    final IElementType tokenType = builder.getTokenType();
    if (JSKeywordSets.MODULES_AND_GLOBAL_KEYWORDS.contains(tokenType)) {
      parseModuleNoMarker(marker);
      return true;
    }
    if (isGlobalModuleExport()) {
      parseGlobalModuleExportNoMarker(marker);
      return true;
    }
    if (tokenType == JSTokenTypes.ENUM_KEYWORD) {
      parseEnumNoMarker(marker);
      return true;
    }
    // At this point `import` always takes the import-equals path, unlike doParseStatement, which
    // also checks for an identifier followed by `=`.
    if (tokenType == JSTokenTypes.IMPORT_KEYWORD) {
      parseImportStatementNoMarker(marker);
      return true;
    }
    if(tokenType == JSTokenTypes.TYPE_KEYWORD) {
      parseTypeAlias(marker);
      return true;
    }

    return false;
  }

  public boolean isGlobalModuleExport() {
    return builder.getTokenType() == JSTokenTypes.EXPORT_KEYWORD && builder.lookAhead(1) == JSTokenTypes.AS_KEYWORD;
  }

    private void parseTypeAlias(Marker marker) {
      parseTypeAlias(marker, builder, myJavaScriptParser);
    }

  /**
   * Static so that other parsers with an ES6Parser can reuse it. Example: `type Pair<T> = [T, T];`
   * consumes the name, the optional type parameters, the aliased type and a mandatory semicolon.
   * If the name is missing, the marker is dropped after `type` has already been consumed.
   */
  public static void parseTypeAlias(Marker marker, PsiBuilder builder, ES6Parser parser) {
    LOG.assertTrue(JSTokenTypes.TYPE_KEYWORD == builder.getTokenType());

    builder.advanceLexer(); // Ate type keyword

    if (!parser.isIdentifierToken(builder.getTokenType())) {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.name"));
      marker.drop();
      return;
    }

    builder.advanceLexer(); // Ate name identifier

    parser.getTypeParser().tryParseTypeParameterList();
    parser.getTypeParser().parseTypeAliasType();

    parser.getStatementParser().forceCheckForSemicolon();

    marker.done(JSStubElementTypes.TYPESCRIPT_TYPE_ALIAS);
    marker.setCustomEdgeTokenBinders(INCLUDE_DOC_COMMENT_AT_LEFT, WhitespacesBinders.DEFAULT_RIGHT_BINDER);
  }

  @Override
  protected void parseInterfaceNoMarker(@NotNull Marker block) {
    parseInterface(block, this, myJavaScriptParser, builder);
  }

  /**
   * Static and shared. A missing name is reported, but parsing continues when statementParser
   * accepts the next token as a place where class parsing may go on. Otherwise a bare interface
   * element is closed at once. After that come the optional type parameters, an `extends` or
   * `implements` list, and an object-type body.
   */
  public static void parseInterface(@NotNull Marker block, @NotNull StatementParser<?> statementParser,
                                    @NotNull ES6Parser<?, ?, ?, ? extends TypeScriptPsiTypeParser> parser, @NotNull PsiBuilder builder) {
    LOG.assertTrue(JSTokenTypes.INTERFACE_KEYWORD == builder.getTokenType());
    
    builder.advanceLexer(); // Ate interface keyword

    IElementType startToken = builder.getTokenType();
    if (!parser.isIdentifierToken(startToken)) {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.name"));

      if (!statementParser.canProceedClassParsing(startToken)) {
        block.done(JSStubElementTypes.TYPESCRIPT_INTERFACE);
        return;
      }
    } else {
      builder.advanceLexer(); // Ate name identifier
    }

    parser.getTypeParser().tryParseTypeParameterList();

    // Only one heritage clause is read: `extends` is checked first, then `implements`.
    if (builder.getTokenType() == JSTokenTypes.EXTENDS_KEYWORD) {
      ((ES6StatementParser<?>)parser.getStatementParser()).parseReferenceList(JSStubElementTypes.DEFAULT_EXTENDS_LIST);
    } else if (builder.getTokenType() == JSTokenTypes.IMPLEMENTS_KEYWORD) {
      ((ES6StatementParser<?>)parser.getStatementParser()).parseReferenceList(JSStubElementTypes.IMPLEMENTS_LIST);
    }

      parser.getTypeParser().parseObjectType();

    block.done(JSStubElementTypes.TYPESCRIPT_INTERFACE);
    block.setCustomEdgeTokenBinders(INCLUDE_DOC_COMMENT_AT_LEFT, WhitespacesBinders.DEFAULT_RIGHT_BINDER);
  }

  private static final JSModifiersStructure CLASS_MEMBER_MODIFIERS_STRUCTURE = new TypeScriptClassMemberModifiersStructure();
  /**
   * Passed to parseModifiers as the test for where a member name begins: any property-name start,
   * `*` for generators, or `[`.
   */
  private static final Predicate<PsiBuilder> IS_MEMBER_NAME_START = builder -> {
    IElementType token = builder.getTokenType();
    return isPropertyNameStart(token) || token == JSTokenTypes.MULT || token == JSTokenTypes.LBRACKET;
  };

  @Override
  protected void parseClassMember() {
    final Marker classMember = builder.mark();
    // the generator mark of a `*` belongs to this member: the flag is put back after it, as for JavaScript's class members
    final boolean wasGenerator = myJavaScriptParser.getFunctionParser().isGeneratorContext();
    myJavaScriptParser.getFunctionParser().setIsGenerator(false);
    final boolean lexerAdvanced = parseClassMemberModifiers();
    // Index signatures such as `[key: string]: T` are handed to the type parser together with the
    // member marker, which that parser then closes.
    if (myJavaScriptParser.getTypeParser().isIndexSignatureProperty()) {
      myJavaScriptParser.getTypeParser().parseIndexSignatureNoMarker(classMember, true);
    } else {
      parseStandardClassMember(classMember, lexerAdvanced);
    }
    myJavaScriptParser.getFunctionParser().setIsGenerator(wasGenerator);
  }

  @Override
  protected boolean parseClassMemberModifiers() {
    // Uses the TypeScript class-member modifier structure. The result tells whether any tokens
    // were consumed and is passed on to parseStandardClassMember.
    return myJavaScriptParser.parseModifiers(CLASS_MEMBER_MODIFIERS_STRUCTURE, false, IS_MEMBER_NAME_START);
  }

  protected static boolean isPropertyNameStart(IElementType t) {
    return JSKeywordSets.IDENTIFIER_NAMES.contains(t) || t == JSTokenTypes.STRING_LITERAL || t == JSTokenTypes.NUMERIC_LITERAL ||
           t == JSTokenTypes.LBRACKET;
  }

  @Override
  protected IElementType getClassElementType() {
    return JSStubElementTypes.TYPESCRIPT_CLASS;
  }

  @Override
  protected IElementType getClassExpressionElementType() {
    return JSStubElementTypes.TYPESCRIPT_CLASS_EXPRESSION;
  }

  @Override
  protected void parseES6ExportDefaultAssignmentBody() {
    // `export default abstract class`: the `abstract` attribute is read first. If the attribute
    // list fails, rollbackTo rewinds the lexer so the ES6 parser sees the original tokens.
    if (builder.getTokenType() == JSTokenTypes.ABSTRACT_KEYWORD && builder.lookAhead(1) == JSTokenTypes.CLASS_KEYWORD) {
      final Marker marker = builder.mark();
      final boolean parsed = myJavaScriptParser.getFunctionParser().parseAttributesList();
      if (parsed) {
        parseClassNoMarker(marker, true, true);
      } else {
        marker.rollbackTo();
        super.parseES6ExportDefaultAssignmentBody();
      }
      return;
    } else if (builder.getTokenType() == JSTokenTypes.INTERFACE_KEYWORD) {
      final Marker marker = startAttributeListOwner();
      parseInterfaceNoMarker(marker);
      return;
    }
    super.parseES6ExportDefaultAssignmentBody();
  }

  @Override
  protected boolean parseVarName(Marker var) {
    // Accepts any identifier name, including keyword-like names. On an error the offending token
    // is consumed so that parsing moves forward, and the variable marker is dropped.
    if (!JSKeywordSets.IDENTIFIER_NAMES.contains(builder.getTokenType())) {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.variable.name"));
      builder.advanceLexer();
      var.drop();
      return false;
    }
    builder.advanceLexer();
    // Skips the definite-assignment mark, as in `let x!: number`.
    if (builder.getTokenType() == JSTokenTypes.EXCL) builder.advanceLexer();
    return true;
  }

  @Override
  public IElementType getVariableElementType() {
    return TypeScriptStubElementTypes.TYPESCRIPT_VARIABLE;
  }

  @Override
  public IElementType getFieldElementType() {
    return TypeScriptStubElementTypes.TYPESCRIPT_FIELD;
  }

  @Override
  protected boolean isModifier(final IElementType token) {
    // The `const enum` check reads the builder's current position, not the token argument.
    return super.isModifier(token) || isConstEnum(builder);
  }

  @Override
  protected void checkMemberFunctionSuffix() {
    // skip looking for the semicolon
  }

  @Override
  protected boolean isExportDefaultBinding() {
    // Always false, so the TypeScript parser never takes the default-binding branch.
    return false;
  }

  @Override
  protected void parseMemberVariableName() {
    super.parseMemberVariableName();

    final IElementType tokenType = builder.getTokenType();
    // Consumes an optional `?` or definite `!` mark after a field name, as in `x?: T` or `y!: T`.
    if (tokenType == JSTokenTypes.QUEST || tokenType == JSTokenTypes.EXCL) {
      builder.advanceLexer();
    }
  }

  @Override
  protected boolean parserMemberFunctionName() {
    boolean result = super.parserMemberFunctionName();

    // Consumes `?` only when a name was actually parsed, so optional methods like `m?()` are
    // accepted.
    if (result && builder.getTokenType() == JSTokenTypes.QUEST) {
      builder.advanceLexer();
    }

    return result;
  }

  @Override
  protected boolean isPossibleMemberFunctionStart(IElementType lookahead) {
    // For `m?(`, the token after `?` is checked instead. Here lookAhead(2) gives `(`, so the
    // member is still seen as a method.
    if (lookahead == JSTokenTypes.QUEST) {
      lookahead = builder.lookAhead(2);
    }

    return super.isPossibleMemberFunctionStart(lookahead);
  }

  @Override
  protected boolean isPossibleClassName(IElementType firstElement, boolean mayOmitName) {
    // In `class implements I {}`, `implements` is not taken as the class name.
    return super.isPossibleClassName(firstElement, mayOmitName) && firstElement != JSTokenTypes.IMPLEMENTS_KEYWORD;
  }

  @Override
  public boolean canProceedClassParsing(IElementType elementType) {
    // Lets a class or interface without a name continue when `implements` comes next.
    return super.canProceedClassParsing(elementType) || elementType == JSTokenTypes.IMPLEMENTS_KEYWORD;
  }

  @Override
  protected void parseMemberPropertyWithBrackets() {
    // Handles computed names followed by an optional or definite mark, as in `[key]?: T`.
    myJavaScriptParser.getExpressionParser().parsePropertyName();
    if (builder.getTokenType() == JSTokenTypes.QUEST || builder.getTokenType() == JSTokenTypes.EXCL) {
      builder.advanceLexer();
    }
  }
}
