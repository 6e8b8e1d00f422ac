/*
 * Parses Flow statements on top of the ES6 statement parser, and borrows the TypeScript parser's
 * routines for interfaces, type aliases and index signatures. Plain and opaque type aliases are
 * caught both in statement position and as dialect-specific source elements. A builder flag
 * records whether the alias is opaque before the TypeScript alias parser runs. Declare forms set
 * methodsEmptinessKey to "a" for their duration, and while it is set parseClassMember reads class
 * bodies as interface-like member lists. Declare module also sets FORCED_TYPE_KEY, and it restores
 * both keys in a finally so nested or failed parses leave the builder as they found it.
 */
package com.intellij.lang.javascript.flow.psi;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.WhitespacesBinders;
import com.intellij.lang.ecmascript6.parsing.ES6Parser;
import com.intellij.lang.ecmascript6.parsing.ES6StatementParser;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.ecmascript6.parsing.TypeScriptPsiTypeParser;
import com.intellij.lang.javascript.ecmascript6.parsing.TypeScriptStatementParser;
import com.intellij.lang.javascript.flow.FlowJSElementTypes;
import com.intellij.lang.javascript.parsing.FunctionParser;
import com.intellij.lang.javascript.parsing.modifiers.JSModifiersStructure;
import com.intellij.lang.javascript.parsing.modifiers.JSModifiersStructureLeaf;
import com.intellij.lang.javascript.parsing.modifiers.JSOneOfModifiersStructure;
import com.intellij.lang.javascript.parsing.modifiers.JSOrderedModifiersStructure;
import com.intellij.psi.tree.IElementType;

import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

public class FlowJSStatementParser extends ES6StatementParser<FlowJSParser> {
  public FlowJSStatementParser(final FlowJSParser js6Parser) {
    super(js6Parser);
  }

  @Override
  protected void parseInterfaceNoMarker(@NotNull PsiBuilder.Marker clazz) {
    // The TypeScript static routine fills the caller's marker, so Flow interfaces get the same
    // tree shape as TypeScript ones.
    TypeScriptStatementParser.parseInterface(clazz, this, myJavaScriptParser, builder);
  }

  @Override
  protected void doParseStatement(boolean canHaveClasses) {
    IElementType firstToken = builder.getTokenType();
    // The && pairs bind before the ||. So `type Foo = ...` and `opaque type ...` match, but
    // `type(x)` or `type = 1` fall through and `type` is read as an ordinary identifier.
    if (firstToken == JSTokenTypes.TYPE_KEYWORD && isIdentifierToken(builder.lookAhead(1))
        || firstToken == JSTokenTypes.OPAQUE_KEYWORD && builder.lookAhead(1) == JSTokenTypes.TYPE_KEYWORD) {
      PsiBuilder.Marker marker = startAttributeListOwner();
      parseTypeAlias(marker, firstToken);
      return;
    }

    super.doParseStatement(canHaveClasses);
  }

  @Override
  protected boolean parseDialectSpecificSourceElements(PsiBuilder.Marker marker) {
    // A false return lets the caller try its other forms. Unlike doParseStatement, nothing here
    // checks what follows the keyword.
    IElementType firstToken = builder.getTokenType();
    if (firstToken != JSTokenTypes.TYPE_KEYWORD && firstToken != JSTokenTypes.OPAQUE_KEYWORD) {
      return false;
    }
    parseTypeAlias(marker, firstToken);
    return true;
  }

  private void parseTypeAlias(@NotNull PsiBuilder.Marker marker, @NotNull IElementType firstToken) {
    // On this path `opaque` is not known to be followed by `type`. If it isn't, the error is
    // reported and the marker is still closed as an alias so the tree keeps a node.
    if (firstToken == JSTokenTypes.OPAQUE_KEYWORD) {
      builder.advanceLexer(); //opaque
      if (builder.getTokenType() != JSTokenTypes.TYPE_KEYWORD) {
        builder.error(JavaScriptBundle.message("javascript.parser.message.expected.type.keyword"));
        marker.done(JSStubElementTypes.TYPESCRIPT_TYPE_ALIAS);
        return;
      }
    }
    // The flag is written for plain aliases too (false), so an earlier opaque alias cannot leak
    // into the next one read by FlowJSPsiTypeParser.
    builder.putUserData(FlowJSPsiTypeParser.OPAQUE_TYPE_KEY, firstToken == JSTokenTypes.OPAQUE_KEYWORD);
    TypeScriptStatementParser.parseTypeAlias(marker, builder, myJavaScriptParser);
  }

  /**
   * Precondition, asserted below: the current token is `declare` and the next is `module`. The
   * attribute list wraps only the `declare` keyword.
   */
  private void parseDeclareModule() {
    final PsiBuilder.Marker module = builder.mark();
    final PsiBuilder.Marker attrList = builder.mark();
    LOG.assertTrue(builder.getTokenType() == JSTokenTypes.DECLARE_KEYWORD);
    builder.advanceLexer();
    attrList.done(myJavaScriptParser.getFunctionParser().getAttributeListElementType());
    LOG.assertTrue(builder.getTokenType() == JSTokenTypes.MODULE_KEYWORD);
    builder.advanceLexer();

    // Three name forms are accepted: a string literal, an identifier, or `.exports: Type`. On any
    // other token the marker is dropped, but tokens already consumed stay consumed.
    if (JSTokenTypes.STRING_LITERALS.contains(builder.getTokenType())) {
      myJavaScriptParser.buildTokenElement(JSStubElementTypes.LITERAL_EXPRESSION);
    }
    else if (isIdentifierToken(builder.getTokenType())) {
      builder.advanceLexer();
    }
    else if (builder.getTokenType() == JSTokenTypes.DOT && builder.lookAhead(1) == JSTokenTypes.IDENTIFIER) {
      builder.advanceLexer();
      // Any identifier after the dot is consumed. A name other than exports only adds an error, so
      // parsing continues with the colon and type.
      if (!"exports".equals(builder.getTokenText())) {
        builder.error(JavaScriptBundle.message("javascript.parser.message.expected.exports"));
      }
      builder.advanceLexer();
      checkMatches(builder, JSTokenTypes.COLON, "javascript.parser.message.expected.colon");
      myJavaScriptParser.getTypeParser().parseType();
      // The `module.exports: T` form has no body, so the node is finished right after the type.
      module.done(FlowJSElementTypes.MODULE);
      module.setCustomEdgeTokenBinders(INCLUDE_DOC_COMMENT_AT_LEFT, WhitespacesBinders.DEFAULT_RIGHT_BINDER);
      return;
    }
    else {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.name"));
      module.drop();
      return;
    }

    if (builder.getTokenType() != JSTokenTypes.LBRACE) {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.lbrace"));
      module.drop();
      return;
    }
    builder.advanceLexer();

    // Both previous values are saved and put back in finally, so a module nested inside another
    // declare context restores the outer settings.
    String methodsMustBeEmpty = builder.getUserData(FunctionParser.methodsEmptinessKey);
    Boolean forcedType = builder.getUserData(FlowJSPsiTypeParser.FORCED_TYPE_KEY);
    try {
      builder.putUserData(FunctionParser.methodsEmptinessKey, "a");
      builder.putUserData(FlowJSPsiTypeParser.FORCED_TYPE_KEY, Boolean.TRUE);
      // Each body element should start with declare or import. Any other start is reported but
      // still handed to parseSourceElement. Reaching end of input before the closing brace drops
      // the module node.
      while (builder.getTokenType() != JSTokenTypes.RBRACE) {
        if (builder.eof()) {
          builder.error(JavaScriptBundle.message("javascript.parser.message.missing.rbrace"));
          module.drop();
          return;
        }
        if (builder.getTokenType() != JSTokenTypes.DECLARE_KEYWORD && builder.getTokenType() != JSTokenTypes.IMPORT_KEYWORD) {
          builder.error(JavaScriptBundle.message("javascript.parser.message.expected.declare"));
        }
        parseSourceElement();
      }
      // Consumes the closing brace before the keys are restored.
      builder.advanceLexer();
    }
    finally {
      builder.putUserData(FunctionParser.methodsEmptinessKey, methodsMustBeEmpty);
      builder.putUserData(FlowJSPsiTypeParser.FORCED_TYPE_KEY, forcedType);
    }
    // The left binder lets a leading doc comment become part of the module node.
    module.done(FlowJSElementTypes.MODULE);
    module.setCustomEdgeTokenBinders(INCLUDE_DOC_COMMENT_AT_LEFT, WhitespacesBinders.DEFAULT_RIGHT_BINDER);
  }

  @Override
  public void parseSourceElement() {

    if (builder.getTokenType() == JSTokenTypes.DECLARE_KEYWORD) {
      String methodsMustBeEmpty = builder.getUserData(FunctionParser.methodsEmptinessKey);
      try {
        builder.putUserData(FunctionParser.methodsEmptinessKey, "a");
        // The key is set before the declare module and declare export paths, and stays set while
        // other declare forms are passed to super.parseSourceElement. The finally restores it.
        if (builder.lookAhead(1) == JSTokenTypes.MODULE_KEYWORD) {
          // A trailing semicolon after the module is checked for, not required.
          parseDeclareModule();
          checkForSemicolon();
          return;
        }
        // Only `declare export` forms not followed by an exportable keyword or `interface` are
        // handled here. Those other forms go to super.parseSourceElement with the key still set.
        if (builder.lookAhead(1) == JSTokenTypes.EXPORT_KEYWORD
            && !EXPORTABLE_ELEMENTS_KEYWORDS.contains(builder.lookAhead(2))
            && builder.lookAhead(2) != JSTokenTypes.INTERFACE_KEYWORD) {
          PsiBuilder.Marker attrList = builder.mark();
          builder.advanceLexer();
          attrList.done(myJavaScriptParser.getFunctionParser().getAttributeListElementType());

          // precede() opens a marker before the attribute list, so the finished declaration spans
          // `declare` as well.
          PsiBuilder.Marker marker = attrList.precede();
          // lookAhead is now counted from `export`. For `declare export default string;`, the type
          // `string` is parsed and a semicolon is forced. `default function` and `default class`
          // go to the ES6 export parser instead.
          if (builder.lookAhead(1) == JSTokenTypes.DEFAULT_KEYWORD
              && builder.lookAhead(2) != JSTokenTypes.FUNCTION_KEYWORD
              && builder.lookAhead(2) != JSTokenTypes.CLASS_KEYWORD) {
            builder.advanceLexer(); // export
            LOG.assertTrue(builder.getTokenType() == JSTokenTypes.DEFAULT_KEYWORD);
            builder.advanceLexer(); // default
            myJavaScriptParser.getTypeParser().parseType();
            forceCheckForSemicolon();
            marker.done(FlowJSElementTypes.DECLARE_EXPORT_DECLARATION);
            marker.setCustomEdgeTokenBinders(INCLUDE_DOC_COMMENT_AT_LEFT, WhitespacesBinders.DEFAULT_RIGHT_BINDER);
          }
          else {
            tryParseES6ExportStatement(marker);
          }
          return;
        }
        super.parseSourceElement();
        return;
      }
      finally {
        builder.putUserData(FunctionParser.methodsEmptinessKey, methodsMustBeEmpty);
      }
    }

    super.parseSourceElement();
  }

  /**
   * Modifiers allowed on members of declare-mode class bodies, listed as static, proto, variance
   * sign, accessor, then #.
   */
  private static final JSModifiersStructure DECLARE_CLASS_MEMBER_MODIFIERS = new JSOrderedModifiersStructure(
    new JSModifiersStructureLeaf(JSTokenTypes.STATIC_KEYWORD),
    new JSModifiersStructureLeaf(JSTokenTypes.PROTO_KEYWORD),
    new JSOneOfModifiersStructure(JSTokenTypes.PLUS, JSTokenTypes.MINUS),
    new JSOneOfModifiersStructure(JSTokenTypes.GET_KEYWORD, JSTokenTypes.SET_KEYWORD),
    new JSModifiersStructureLeaf(JSTokenTypes.SHARP)
  );
  /**
   * Passed to parseModifiers. It is true when the current token is `[` or belongs to
   * PROPERTY_NAMES.
   */
  private static final Predicate<PsiBuilder> IS_MEMBER_NAME_START =
    builder -> {
      final IElementType type = builder.getTokenType();
      return type == JSTokenTypes.LBRACKET
             || JSKeywordSets.PROPERTY_NAMES.contains(type);
    };

  @Override
  /** Overridden to make class body, as is it interface body */
  protected void parseClassMember() {
    // The interface-style branch runs only while a declare form has stored the literal "a" under
    // the key.
    if (builder.getUserData(FunctionParser.methodsEmptinessKey) == "a") {
      PsiBuilder.Marker classMember = builder.mark();
      // lexerAdvanced tracks whether any token was consumed. If none was, one token is skipped
      // below so the body loop always moves forward.
      boolean lexerAdvanced = myJavaScriptParser.parseModifiers(DECLARE_CLASS_MEMBER_MODIFIERS, true, IS_MEMBER_NAME_START);

      IElementType memberStart = builder.getTokenType();

      // An index signature such as `[k: K]: V` is finished on classMember inside the TypeScript
      // routine, and then the separator is read.
      if (memberStart == JSTokenTypes.LBRACKET) {
        TypeScriptPsiTypeParser.parseIndexSignatureNoMarker(classMember, builder, myJavaScriptParser, false, false);
        parseClassMembersSeparator();
        return;
      }
      else if (JSKeywordSets.PROPERTY_NAMES.contains(memberStart)) {
        // Consumes the member name, then the type parser finishes it as a property or method
        // signature.
        builder.advanceLexer();
        lexerAdvanced = true;
        myJavaScriptParser.getTypeParser().parseInterfaceSimplePropertyOrFunction(classMember);
      }
      else if (memberStart == JSTokenTypes.LPAR || memberStart == JSTokenTypes.LT) { // call signature
        // For `(a: T): R` the list parses cleanly, so the value is true. With errors, it is still
        // true when no colon follows or when a type after the colon parses.
        lexerAdvanced = !myJavaScriptParser.getFunctionParser().parseParameterList(false).hasErrors;
        lexerAdvanced |= builder.getTokenType() != JSTokenTypes.COLON || myJavaScriptParser.getTypeParser().tryParseType();
        classMember.done(JSStubElementTypes.CALL_SIGNATURE);
      }
      else {
        // On an unrecognised start the marker is dropped. Whether the token is skipped then
        // depends only on the modifiers consumed.
        classMember.drop();
        builder.error(JavaScriptBundle.message("javascript.parser.message.expected.declaration"));
      }

      if (!lexerAdvanced) {
        builder.advanceLexer();
      }

      parseClassMembersSeparator();
      return;
    }
    super.parseClassMember();
  }

  /**
   * Members may be separated by a comma. Otherwise a semicolon check is forced.
   */
  private void parseClassMembersSeparator() {
    if (builder.getTokenType() == JSTokenTypes.COMMA) {
      builder.advanceLexer();
    }
    else {
      forceCheckForSemicolon();
    }
  }

  /**
   * Modifier order for ordinary Flow class members: visibility, static, variance sign, async,
   * accessor, generator star, then #.
   */
  private static final JSModifiersStructure CLASS_MEMBER_MODIFIERS_STRUCTURE = new JSOrderedModifiersStructure(
    new JSOneOfModifiersStructure(JSTokenTypes.PRIVATE_KEYWORD, JSTokenTypes.PUBLIC_KEYWORD),
    new JSModifiersStructureLeaf(JSTokenTypes.STATIC_KEYWORD),
    new JSOneOfModifiersStructure(JSTokenTypes.PLUS, JSTokenTypes.MINUS),
    new JSModifiersStructureLeaf(JSTokenTypes.ASYNC_KEYWORD),
    new JSOneOfModifiersStructure(JSTokenTypes.GET_KEYWORD, JSTokenTypes.SET_KEYWORD),
    new JSModifiersStructureLeaf(JSTokenTypes.MULT),
    new JSModifiersStructureLeaf(JSTokenTypes.SHARP)
  );

  @Override
  protected boolean parseClassMemberModifiers() {
    return myJavaScriptParser.parseModifiers(CLASS_MEMBER_MODIFIERS_STRUCTURE, false, IS_MEMBER_NAME_START);
  }

  @Override
  protected boolean shouldParseTypeImports(IElementType token) {
    // Allows `import type` and `import typeof`, while exports accept only `type`.
    return token == JSTokenTypes.TYPE_KEYWORD || token == JSTokenTypes.TYPEOF_KEYWORD;
  }

  @Override
  protected boolean shouldParseTypeExports(IElementType token) {
    return token == JSTokenTypes.TYPE_KEYWORD;
  }

  @Override
  protected void parseReferencesList() {
    super.parseReferencesList();
    // After the usual extends and implements lists, an optional `mixins` list is parsed with the
    // extends-list element type.
    if (builder.getTokenType() == JSTokenTypes.MIXINS_KEYWORD) {
      parseReferenceList(getClassExtendListElementType());
    }
  }

  @Override
  protected boolean parseES6ImportOrExportSpecifier(boolean isImport, @NotNull PsiBuilder.Marker specifier, boolean decomposed) {
    IElementType token = builder.getTokenType();
    // In `{type Foo}` the prefix is skipped and Foo becomes the specifier. In `{type}` the next
    // token is not an identifier, so `type` itself stays the name.
    if ((token == JSTokenTypes.TYPE_KEYWORD || token == JSTokenTypes.TYPEOF_KEYWORD) && isIdentifierToken(builder.lookAhead(1))) {
      builder.advanceLexer();
    }
    return super.parseES6ImportOrExportSpecifier(isImport, specifier, decomposed);
  }

  @Override
  protected IElementType getClassElementType() {
    // Classes and class expressions get Flow-specific element types instead of the ES6 ones.
    return FlowJSElementTypes.FLOW_JS_CLASS;
  }

  @Override
  protected IElementType getClassExpressionElementType() {
    return FlowJSElementTypes.FLOW_JS_CLASS_EXPRESSION;
  }
}
