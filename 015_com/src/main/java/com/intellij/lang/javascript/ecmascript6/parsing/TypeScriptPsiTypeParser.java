/*
 * Builds the PSI tree for TypeScript type syntax by recursive descent over the shared PsiBuilder
 * token stream. parseType is the main entry. It parses a union of intersections of components, and
 * an `extends` on the same line then turns the result into a conditional type. Each component is
 * chosen in parseDistinctType from the current token: function, parenthesized, object, mapped,
 * tuple, import, typeof, this, readonly, named, literal or template type. Any `[]` or `[K]`
 * suffixes are then wrapped around it by re-using markers through precede(). Lookahead helpers
 * settle ambiguous starts without consuming tokens, and trial parses use markers with rollbackTo.
 * Expression names, parameter lists, modifiers and semicolons are delegated to the owning parser,
 * myJavaScriptParser.
 */
package com.intellij.lang.javascript.ecmascript6.parsing;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.WhitespacesBinders;
import com.intellij.lang.ecmascript6.parsing.ES6Parser;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.parsing.FunctionParser;
import com.intellij.lang.javascript.parsing.JSArrowFunctionDetector;
import com.intellij.lang.javascript.parsing.JSPsiTypeParser;
import com.intellij.lang.javascript.parsing.modifiers.JSModifiersStructure;
import com.intellij.lang.javascript.parsing.modifiers.JSModifiersStructureLeaf;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.lang.typescript.TypeScriptStubElementTypes;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.PropertyKey;

/**
 * Type-level parser tied to an ES6Parser subtype P. Several protected hooks
 * (isFunctionTypeAllowed, allowSingleTemplateLiteralInType, allowTypeArgumentsTrailingComma,
 * getFunctionSignatureElementType, isAcceptableTokenTypeAfterTypeArguments) let subclasses change
 * individual grammar decisions.
 */
public class TypeScriptPsiTypeParser<P extends ES6Parser> extends JSPsiTypeParser<P> {
  /**
   * Used in parseTemplateLiteralType to assert that parsing begins on the opening backquote.
   */
  protected static final Logger LOG = Logger.getInstance(TypeScriptPsiTypeParser.class);
  /**
   * Keyword tokens that parseSingleOrPrimitiveType wraps directly as a one-token SINGLE_TYPE
   * instead of parsing them as a qualified name. parseDistinctType dispatch and isStartOfType also
   * accept them.
   */
  private static final TokenSet NON_REFERENCE_PRIMITIVE_TYPES = TokenSet.create(
    JSTokenTypes.VOID_KEYWORD,
    JSTokenTypes.ANY_KEYWORD,
    JSTokenTypes.SYMBOL_KEYWORD,
    JSTokenTypes.NEVER_KEYWORD,
    JSTokenTypes.UNKNOWN_KEYWORD,
    JSTokenTypes.OBJECT_TYPE_KEYWORD,
    JSTokenTypes.MIXED_KEYWORD,
    JSTokenTypes.NULL_KEYWORD,
    JSTokenTypes.INTRINSIC_KEYWORD
  );

  protected TypeScriptPsiTypeParser(P parser) {
    super(parser);
  }

  @Override
  public boolean tryParseType() {
    // Only a leading colon starts an annotation. Without one, nothing is consumed and false is
    // returned, so callers can treat the annotation as optional.
    if (builder.getTokenType() == JSTokenTypes.COLON ) {
      builder.advanceLexer();

      return parseType();
    }
    return false;
  }

  @Override
  public boolean parseType() {
    // The marker starts before the check type so that, for `A extends B ? C : D`, the
    // CONDITIONAL_TYPE node can cover `A` as well.
    PsiBuilder.Marker mark = builder.mark();
    if (!parseInUnionOrIntersectionType(true, true, true)) {
      mark.drop();
      return false;
    }
    // A semantic linefeed before `extends` ends the type here, so an `extends` on the next line is
    // left for the caller.
    if (builder.getTokenType() == JSTokenTypes.EXTENDS_KEYWORD &&
        !hasSemanticLinefeedBefore(builder)) {
      boolean result = parseConditionalType();
      // The node is completed even when a later part failed, so a partial conditional type still
      // appears in the tree with the errors recorded inside it.
      mark.done(TypeScriptStubElementTypes.CONDITIONAL_TYPE);
      return result;
    }

    mark.drop();
    return true;
  }

  /**
   * Consumes `extends`, then expects, in order, a type, `?`, a type, `:` and a type. It stops at
   * the first missing piece after reporting it and leaves the remaining tokens to the caller. Each
   * branch is a full parseType, so `C extends D ? E : F` can nest inside the true or false branch.
   */
  private boolean parseConditionalType() {
    builder.advanceLexer();
    if (!parseType()) {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.type.name"));
      return false;
    }
    if (builder.getTokenType() != JSTokenTypes.QUEST) {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.question"));
      return false;
    }
    builder.advanceLexer();
    if (!parseType()) {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.type.name"));
      return false;
    }
    if (builder.getTokenType() != JSTokenTypes.COLON) {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.colon"));
      return false;
    }
    builder.advanceLexer();
    if (!parseType()) {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.type.name"));
      return false;
    }

    return true;
  }

  /**
   * Works on two levels. With expectedUnion true it loops over `|`-separated operands, and each
   * operand is a recursive call with expectedUnion false that loops over `&`-separated components.
   * For `A | B & C` this gives a union node holding `A` and an intersection node for `B & C`. Both
   * kinds use UNION_OR_INTERSECTION_TYPE.
   */
  protected boolean parseInUnionOrIntersectionType(boolean expectedUnion, boolean isTopLevel, boolean functionTypeAllowedByContext) {
    int typeCounter = 0;
    PsiBuilder.Marker unionTypeMarker = builder.mark();
    boolean result;

    do {
      // Skips a leading operator, so `| A | B` and `& A` parse the same as the forms without it.
      if (builder.getTokenType() == JSTokenTypes.OR || builder.getTokenType() == JSTokenTypes.AND) {
        builder.advanceLexer();
      }
      typeCounter++;
      // Only the first component of a top-level type gets the chance to be a function type. In `A
      // | () => B` the second operand gets false, so its `(` is read as a parenthesized type. In
      // `() => A | B` the function's return type takes up `A | B`.
      result = expectedUnion
               ? parseInUnionOrIntersectionType(false, isTopLevel && typeCounter == 1, functionTypeAllowedByContext)
               : parseUnionOrIntersectionComponent(isFunctionTypeAllowed(isTopLevel && typeCounter == 1, functionTypeAllowedByContext));
    }
    while (result && builder.getTokenType() == (expectedUnion ? JSTokenTypes.OR : JSTokenTypes.AND));

    // A single operand gets no wrapper node. Plain `A` therefore produces no
    // UNION_OR_INTERSECTION_TYPE at either level.
    if (typeCounter == 1) {
      unionTypeMarker.drop();
    }
    else {
      unionTypeMarker.done(TypeScriptStubElementTypes.UNION_OR_INTERSECTION_TYPE);
    }

    return result;
  }

  /**
   * Default rule: a function type is allowed only for the first component and only when the
   * context allows it.
   */
  protected boolean isFunctionTypeAllowed(boolean isFirstComponent, boolean allowedByContext) {
    return isFirstComponent && allowedByContext;
  }

  /**
   * `keyof` and `awaited` are prefix operators that wrap one nested component. `infer` counts only
   * when parseInferType succeeds. Otherwise parseInferType has rolled back, and `infer` is parsed
   * by parseDistinctType like any other leading token.
   */
  protected boolean parseUnionOrIntersectionComponent(boolean functionTypeAllowed) {
    IElementType type = builder.getTokenType();

    if (type==JSTokenTypes.KEYOF_KEYWORD) {
      return advanceTypeKeywordAndNestedType( TypeScriptElementTypes.TYPE_OPERATOR_TYPE );
    } else if (type==JSTokenTypes.AWAITED_KEYWORD) {
      return advanceTypeKeywordAndNestedType( TypeScriptStubElementTypes.AWAITED_TYPE);
    } else if (type == JSTokenTypes.INFER_KEYWORD && parseInferType()) {
      return true;
    }else {
      return parseDistinctType(functionTypeAllowed, true);
    }
  }

  /**
   * Accepts `infer X` and produces INFER_TYPE over the keyword and the name. With no identifier
   * after `infer`, it rolls back to before the keyword and returns false.
   */
  private boolean parseInferType() {
    PsiBuilder.Marker marker = builder.mark();
    builder.advanceLexer();

    IElementType type = builder.getTokenType();
    if (isIdentifierToken(type)) {
      builder.advanceLexer();
      marker.done( TypeScriptStubElementTypes.INFER_TYPE );
      return true;
    }

    marker.rollbackTo();
    return false;
  }

  /**
   * Wraps the keyword and one component, not a whole type, so `keyof A | B` becomes `(keyof A) |
   * B`. `keyof keyof T` nests through the recursion. The node is completed even if the nested
   * component failed.
   */
  protected boolean advanceTypeKeywordAndNestedType(IElementType type) {
    PsiBuilder.Marker marker = builder.mark();
    builder.advanceLexer();
    boolean result = parseUnionOrIntersectionComponent(true);
    marker.done(type);
    return result;
  }

  /**
   * @param functionTypeAllowed if construct: ( ... ) => ... is encountered
   *                            and true is passed to this parameter, function type is parsed.
   *                            If parentheses do not denote parameter list, then such types are parsed as parenthesized type.
   *                            If false is passed to this parameter, we assume some clear context, when ambiguity is impossible,
   *                            e.g. on the right side of '|' and '&' operators
   *
   * @param readonlyTypeAllowed if readonly type prefix is encountered,
   *                            go further to determine the type detailed.
   *                            If false is passed, readonly is parsed as a type name and no array suffix is parsed
   */
  protected boolean parseDistinctType(boolean functionTypeAllowed,
                                      boolean readonlyTypeAllowed) {
    // The marker below starts before the first token so that array and indexed-access suffixes can
    // later be wrapped around the whole type. attListMarker is set only when a `readonly` prefix
    // was taken as an attribute list.
    boolean result;
    IElementType type = builder.getTokenType();

    PsiBuilder.Marker typeMarker = builder.mark();
    PsiBuilder.Marker attListMarker = null;

    if ( type==JSTokenTypes.LPAR ) {
      // Both conditions must hold: the caller allows a function type, and lookahead shows a
      // parameter list such as `()`, `(x:` or `(x) =>`. Otherwise `(A | B)` is parsed as a
      // parenthesized type.
      boolean isFunctionType = functionTypeAllowed && isFunctionTypeExpected();

      if (isFunctionType) {
        result = parseFunctionType();
      }
      else {
        // parenthesized type
        PsiBuilder.Marker parenthesized = builder.mark();

        // The inner part is a full parseType, so unions and conditional types are allowed inside
        // the parentheses.
        builder.advanceLexer();
        result = parseType();
        if ( builder.getTokenType()==JSTokenTypes.RPAR ) {
          builder.advanceLexer();
        } else {
          builder.error( JavaScriptBundle.message("javascript.parser.message.expected.rparen") );
          result = false;
        }

        parenthesized.done( TypeScriptElementTypes.PARENTHESIZED_TYPE );
      }
    } else if ( type==JSTokenTypes.NEW_KEYWORD || type== JSTokenTypes.LT ) {
      result = parseFunctionType();
    } else if (type==JSTokenTypes.LBRACE) {
      // `{` begins a mapped type only when lookahead finds `[K in` (optionally after +/- and
      // readonly). Any other `{` is parsed as an object type literal.
      result = isStartOfMappedType() ? parseMappedType() : parseObjectType();
    } else if ( type==JSTokenTypes.LBRACKET) {
      result = parseTupleType();
    } else if (type==JSTokenTypes.IMPORT_KEYWORD) {
      // Import types always report success. Any problems are recorded as errors inside
      // parseImportTypeInner.
      result = true;
      PsiBuilder.Marker marker = builder.mark();
      parseImportTypeInner();
      marker.done(TypeScriptStubElementTypes.SINGLE_TYPE);
    } else if (type==JSTokenTypes.TYPEOF_KEYWORD) {
      // `typeof import("m").X` becomes a SINGLE_TYPE that includes `typeof`. Any other `typeof
      // x.y` becomes a TYPEOF_TYPE over a qualified name. In both cases the result is true.
      if (builder.lookAhead(1) == JSTokenTypes.IMPORT_KEYWORD) {
        PsiBuilder.Marker marker = builder.mark();
        builder.advanceLexer();
        parseImportTypeInner();
        marker.done(TypeScriptStubElementTypes.SINGLE_TYPE);
      }
      else {
        PsiBuilder.Marker marker = builder.mark();
        builder.advanceLexer();
        parseTypeOfInnerExpression();
        marker.done(TypeScriptStubElementTypes.TYPEOF_TYPE);
      }
      result = true;
    } else if ( type== JSTokenTypes.THIS_KEYWORD && builder.lookAhead(1)!= JSTokenTypes.IS_KEYWORD ) {
      PsiBuilder.Marker marker = builder.mark();
      builder.advanceLexer();
      marker.done( TypeScriptStubElementTypes.THIS_TYPE );
      result = true;
    } else if (type == JSTokenTypes.READONLY_KEYWORD ) {
      // Trial parse. `readonly` is first wrapped as an ATTRIBUTE_LIST. If the rest does not form a
      // tuple or an array type, everything rolls back to before `readonly` and `readonly` is
      // parsed as a plain type name.
      if (readonlyTypeAllowed) {

        boolean parsed = false;
        PsiBuilder.Marker beforeAttrList = builder.mark();
        attListMarker = builder.mark();
        builder.advanceLexer();
        attListMarker.done(JSStubElementTypes.ATTRIBUTE_LIST);

        // Start point for array suffixes that should exclude the readonly prefix. It replaces
        // typeMarker once the parse after `readonly` succeeds.
        PsiBuilder.Marker markerForArrayPostfix = builder.mark();

        if (builder.getTokenType() == JSTokenTypes.LBRACKET) {
          PsiBuilder.Marker mark = builder.mark();
          boolean tupleParsed = doParseTupleType();
          if (tupleParsed) {
            // without a following array suffix the tuple type includes the readonly prefix
            if ( !areArrayBracketsFollowing() ) {
              // Here `readonly [A, B]` has no `[]` after it, so the TUPLE_TYPE is started at
              // beforeAttrList and takes in the attribute list. The outer typeMarker stays in use,
              // so a following `[0]` indexes the whole readonly tuple.
              mark.drop();
              markerForArrayPostfix.drop();
              markerForArrayPostfix = null;
              beforeAttrList.done( TypeScriptStubElementTypes.TUPLE_TYPE );
              beforeAttrList = null;
              attListMarker = null;
            }
            else {
              // With `readonly [A, B][]` the tuple node excludes `readonly`. The later array
              // suffix then builds an ARRAY_TYPE that starts at the attribute list.
              mark.done( TypeScriptStubElementTypes.TUPLE_TYPE );
            }
            parsed = true;
          }
          else {
            mark.drop();
          }
        }
        else {
          // Parses the type after `readonly` with no array suffix (readonlyTypeAllowed false).
          // validateReadonlyTail then checks, without consuming, that a suffix ending in `[]`
          // follows. `readonly string[]` passes; `readonly string` and `readonly T[K]` do not.
          boolean parsedType = parseDistinctType(false, false);
          if (parsedType) {
            if (validateReadonlyTail()) {
              parsed = true;
            }
          }
        }
        // beforeAttrList is only needed when a tuple takes in the prefix. In every other case it
        // is discarded here.
        if (beforeAttrList != null) beforeAttrList.drop();

        if ( !parsed ) {
          markerForArrayPostfix.drop();
          // Rolling back to before `readonly` also throws away whatever was parsed after it.
          // Parsing then restarts with `readonly` as a type name.
          attListMarker.rollbackTo();
          attListMarker = null;

          result = parseNamedOrThisType();
        } else {
          if (markerForArrayPostfix != null) {
            // Suffixes are now started after the attribute list. parseArrayTypeSuffix then moves
            // the final ARRAY_TYPE out to begin at `readonly`, through attListMarker.
            typeMarker.drop();
            typeMarker = markerForArrayPostfix;
          }
          result = true;
        }
      } else {
        result = parseNamedOrThisType();
      }
    } else if ( type== JSTokenTypes.THIS_KEYWORD || type== JSTokenTypes.ASSERTS_KEYWORD
                || NON_REFERENCE_PRIMITIVE_TYPES.contains(type) || isIdentifierToken(type)) {
      result = parseNamedOrThisType();
    } else if (JSTokenTypes.STRING_LITERALS.contains(type)) {
      // Produces STRING_LITERAL_TYPE over a single LITERAL_EXPRESSION token.
      parseSingleTokenLiteralType(TypeScriptStubElementTypes.STRING_LITERAL_TYPE);
      result = true;
    } else if (type == JSTokenTypes.BACKQUOTE) {
      // A template with no substitutions is exactly three tokens: backquote, one template part,
      // backquote. If the hook allows it, such a template becomes a plain string literal type.
      // Everything else becomes a TEMPLATE_LITERAL_TYPE.
      if (builder.lookAhead(1) == JSTokenTypes.STRING_TEMPLATE_PART && builder.lookAhead(2) == JSTokenTypes.BACKQUOTE && allowSingleTemplateLiteralInType()) {
        parseStringTemplateAsTypeLiteral();
        result = true;
      } else {
        result = parseTemplateLiteralType();
      }
    } else if (type == JSTokenTypes.NUMERIC_LITERAL
               || type == JSTokenTypes.MINUS && builder.lookAhead(1) == JSTokenTypes.NUMERIC_LITERAL) {
      // For `-1` the tree is NUMBER_LITERAL_TYPE(PREFIX_EXPRESSION(`-`, LITERAL_EXPRESSION(`1`))).
      // For `1` the PREFIX_EXPRESSION level is left out.
      final PsiBuilder.Marker literalTypeMark = builder.mark();
      PsiBuilder.Marker prefixMark = null;

      if (type == JSTokenTypes.MINUS) {
        prefixMark = builder.mark();
        builder.advanceLexer(); // minus
      }

      PsiBuilder.Marker expressionMarker = builder.mark();
      builder.advanceLexer();
      expressionMarker.done(JSStubElementTypes.LITERAL_EXPRESSION);

      if (prefixMark != null) {
        prefixMark.done(JSElementTypes.PREFIX_EXPRESSION);
      }

      literalTypeMark.done(TypeScriptStubElementTypes.NUMBER_LITERAL_TYPE);
      result = true;
    }
    else if (JSTokenTypes.BOOLEAN_LITERALS.contains(type)) {
      parseSingleTokenLiteralType(TypeScriptStubElementTypes.BOOLEAN_LITERAL_TYPE);
      result = true;
    } else {
      // No token is consumed for an unexpected token. Callers decide how to recover.
      builder.error(getTypeNameExpectedMessage());
      result = false;
    }

    // Suffixes are attached only by the outer call. The recursive call from the readonly branch
    // passes false, so it drops its marker and leaves `[]` to be wrapped here.
    if (readonlyTypeAllowed) {
      result &= parseArrayTypeSuffix(typeMarker, attListMarker);
    } else {
      typeMarker.drop();
    }

    return result;
  }

  /**
   * Scans consecutive bracket groups and always rolls back, so no tokens are consumed. It returns
   * true only when every group is well formed and the last one is empty `[]`. For example `[K][]`
   * gives true, while `[K]`, `[` with no `]`, or no brackets at all give false.
   */
  private boolean validateReadonlyTail() {
    PsiBuilder.Marker indexerTailMarker = null;
    boolean parsedIndexerTail = true;
    boolean lastIsIndexer = false;
    // lastIsIndexer is set for an empty `[]` group and cleared for a `[Type]` group. Only the
    // value from the final group counts.
    while ( builder.getTokenType() == JSTokenTypes.LBRACKET ) {
      if ( indexerTailMarker==null ) {
        indexerTailMarker = builder.mark();
      }
      builder.advanceLexer();

      if ( builder.getTokenType() == JSTokenTypes.RBRACKET ) {
        builder.advanceLexer();
        lastIsIndexer = true;
      } else {
        lastIsIndexer = false;
        parsedIndexerTail = parseType();

        if ( !parsedIndexerTail ) break;

        if ( builder.getTokenType()==JSTokenTypes.RBRACKET ) {
          builder.advanceLexer();
        } else {
          parsedIndexerTail = false;
          break;
        }
      }
    }
    // The marker exists only if at least one `[` was seen. Rolling it back restores the builder to
    // where the scan began.
    if ( indexerTailMarker!=null ) indexerTailMarker.rollbackTo();
    return parsedIndexerTail && lastIsIndexer;
  }

  /**
   * Precondition from the caller's lookahead: exactly backquote, template part, backquote. All
   * three tokens go into a STRING_TEMPLATE_EXPRESSION wrapped as STRING_LITERAL_TYPE.
   */
  private void parseStringTemplateAsTypeLiteral() {
    PsiBuilder.Marker mMarker = builder.mark();
    final PsiBuilder.Marker expressionMarker = builder.mark();
    builder.advanceLexer();
    builder.advanceLexer();
    builder.advanceLexer();
    expressionMarker.done(JSStubElementTypes.STRING_TEMPLATE_EXPRESSION);
    mMarker.done(TypeScriptStubElementTypes.STRING_LITERAL_TYPE);
  }

  /**
   * Walks the tokens up to the closing backquote. Template parts are consumed as they are. `${` is
   * followed by a full type and `}`. A `$` without `{` is consumed alone.
   */
  private boolean parseTemplateLiteralType() {
    LOG.assertTrue(builder.getTokenType() == JSTokenTypes.BACKQUOTE);
    boolean parsedSomething = false;

    PsiBuilder.Marker templateLiteralType = builder.mark();
    builder.advanceLexer();
    while (builder.getTokenType() != JSTokenTypes.BACKQUOTE) {
      // At end of input the node is still completed. It returns false only when nothing was seen
      // after the opening backquote.
      if (builder.eof()) {
        builder.error(JavaScriptBundle.message("javascript.parser.message.missing.backquote"));
        templateLiteralType.done(TypeScriptStubElementTypes.TEMPLATE_LITERAL_TYPE);
        return parsedSomething;
      }
      else if (builder.getTokenType() == JSTokenTypes.STRING_TEMPLATE_PART) {
        builder.advanceLexer();
      }
      else if (builder.getTokenType() == JSTokenTypes.DOLLAR) {
        builder.advanceLexer();

        if(builder.getTokenType() == JSTokenTypes.LBRACE) {
          builder.advanceLexer();

          if (!parseType()) {
            builder.error(JavaScriptBundle.message("javascript.parser.message.expected.type.name"));
          }
          checkMatches(builder, JSTokenTypes.RBRACE, "javascript.parser.message.expected.rbrace");
        }
      }
      else {
        // Any other token is reported and skipped, so each pass through the loop consumes at least
        // one token.
        builder.error(JavaScriptBundle.message("javascript.parser.message.missing.backquote"));
        builder.advanceLexer();
      }
      parsedSomething = true;
    }
    checkMatches(builder, JSTokenTypes.BACKQUOTE, "javascript.parser.message.missing.backquote");
    templateLiteralType.done(TypeScriptStubElementTypes.TEMPLATE_LITERAL_TYPE);

    // Returns true even when errors were recorded inside the template, as long as input did not
    // end before the closing backquote.
    return true;
  }

  /**
   * Hook; the default allows substitution-free templates to be parsed as string literal types.
   */
  protected boolean allowSingleTemplateLiteralInType() {
    return true;
  }

  private boolean areArrayBracketsFollowing() {
    // True only for `[` immediately followed by `]`. `[0]` or `[K]` do not count.
    return builder.getTokenType() == JSTokenTypes.LBRACKET && builder.lookAhead(1) == JSTokenTypes.RBRACKET;
  }

  /**
   * Handles `x is T`, `this is T`, `asserts x is T`, `asserts x`, `asserts this` and `unique
   * symbol`. Everything else becomes a single or primitive type. With `asserts`, lookahead index 2
   * skips over the keyword to look for `is`.
   */
  private boolean parseNamedOrThisType() {
    final boolean isAssert = builder.getTokenType() == JSTokenTypes.ASSERTS_KEYWORD;
    final IElementType lookAhead = builder.lookAhead(isAssert ? 2 : 1);

    boolean result;
    if (lookAhead == JSTokenTypes.IS_KEYWORD) {
      final PsiBuilder.Marker marker = builder.mark();
      if (isAssert) {
        builder.advanceLexer();
      }
      PsiBuilder.Marker innerMarker = builder.mark();
      builder.advanceLexer();
      innerMarker.done(JSElementTypes.REFERENCE_EXPRESSION);
      // A semantic linefeed between the name and `is` cancels the predicate. Everything rolls back
      // and the name is parsed as an ordinary type, leaving `is` unconsumed.
      if (!hasSemanticLinefeedBefore(builder)) {
        result = parseTypePredicate(marker);
      }else {
        marker.rollbackTo();
        result = parseSingleOrPrimitiveType();
      }
    }else if (isAssert && (isIdentifierToken(builder.lookAhead(1)) || builder.lookAhead(1) == JSTokenTypes.THIS_KEYWORD)) {
      final PsiBuilder.Marker marker = builder.mark();
      builder.advanceLexer();
      PsiBuilder.Marker innerMarker = builder.mark();
      builder.advanceLexer();
      innerMarker.done(JSElementTypes.REFERENCE_EXPRESSION);
      marker.done(TypeScriptStubElementTypes.TYPE_PREDICATE);
      result = true;
    } else {
      boolean isUniqueSymbol = false;
      // `unique symbol` is recognised by token text, and only when the token after `unique` is an
      // identifier token. Any other word after `unique` rolls back, and `unique` is parsed as a
      // type name.
      if (isIdentifierToken(lookAhead) && "unique".equals(builder.getTokenText())) {
        PsiBuilder.Marker mark = builder.mark();
        builder.advanceLexer();

        if (!"symbol".equals(builder.getTokenText())) {
          mark.rollbackTo();
        } else {
          builder.advanceLexer();
          mark.done(TypeScriptStubElementTypes.SINGLE_TYPE);
          isUniqueSymbol = true;
        }
      }
      result = isUniqueSymbol || parseSingleOrPrimitiveType();
    }

    return result;
  }

  /**
   * Parses the qualified name after `typeof` through the expression parser and reports an error if
   * there is none.
   */
  protected boolean parseTypeOfInnerExpression() {
    if (!myJavaScriptParser.getExpressionParser().parseQualifiedTypeName()) {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.expression"));
      return false;
    }
    return true;
  }

  /**
   * Two markers start at `import`. The inner one is passed to parseImportCall for the
   * `import(...)` part. The outer one is passed to parseQualifiedTypeNameRest for any trailing
   * `.A.B`.
   */
  private void parseImportTypeInner() {
    PsiBuilder.Marker expr = builder.mark();
    PsiBuilder.Marker call = builder.mark();
    myJavaScriptParser.getExpressionParser().parseImportCall(call);
    if (!myJavaScriptParser.getExpressionParser().parseQualifiedTypeNameRest(false, expr)) {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.expression"));
    }
  }

  /**
   * Shorthand for callers that have no readonly prefix.
   */
  protected boolean parseArrayTypeSuffix(@NotNull PsiBuilder.Marker typeMarker) {
    return parseArrayTypeSuffix(typeMarker, null);
  }

  /**
   * Parses trailing {@code []} and {@code [T]} suffixes after a type.
   *
   * A non-null attributeListMarker (readonly prefix) makes a final array suffix
   * produce an array type that also covers the prefix, as in
   *
   *    readonly int[]
   *
   * @return false if parsed array type does not end with right bracket
   */
  protected boolean parseArrayTypeSuffix(@NotNull PsiBuilder.Marker typeMarker,
                                         @Nullable PsiBuilder.Marker attributeListMarker) {
    // Each `[` must be on the same line as the type. `[]` completes an ARRAY_TYPE and `[T]`
    // completes an INDEXED_ACCESS_TYPE. The completed marker is then preceded, so the next suffix
    // wraps it. For example `A[][K]` becomes INDEXED_ACCESS_TYPE(ARRAY_TYPE(A), K).
    boolean result = true;
    while (canContinueParsingArray()) {
      builder.advanceLexer();

      // isStartOfType tells `[T]` from `[]`. Only a missing `]` makes the result false; failures
      // inside the index type do not.
      if (isStartOfType()) {
        parseType();

        if (builder.getTokenType() != JSTokenTypes.RBRACKET) {
          builder.error(JavaScriptBundle.message("javascript.parser.message.expected.rbracket"));
          result = false;
          break;
        }

        builder.advanceLexer();
        typeMarker.done(TypeScriptStubElementTypes.INDEXED_ACCESS_TYPE);
      } else {
        if (builder.getTokenType() != JSTokenTypes.RBRACKET) {
          builder.error(JavaScriptBundle.message("javascript.parser.message.expected.rbracket"));
          result = false;
          break;
        }

        builder.advanceLexer();

        // With a readonly prefix, the last `[]` produces the ARRAY_TYPE from a marker placed
        // before the attribute list. For `readonly string[][]`, the inner array excludes
        // `readonly` and the outermost one includes it.
        if (attributeListMarker != null && !canContinueParsingArray()) {
          typeMarker.drop();
          attributeListMarker.precede().done(TypeScriptStubElementTypes.ARRAY_TYPE);
          return true;
        }

        typeMarker.done(TypeScriptStubElementTypes.ARRAY_TYPE);
      }
      typeMarker = typeMarker.precede();
    }
    // Drops the marker still open, either the original or the one from the last precede(). An
    // early break leaves the suffixes completed so far in place.
    typeMarker.drop();
    return result;
  }

  private boolean canContinueParsingArray() {
    // Stops at a linefeed so that a `[` on the next line is not taken as a suffix of this type.
    return builder.getTokenType() == JSTokenTypes.LBRACKET && !hasSemanticLinefeedBefore(builder);
  }

  /**
   * Wraps exactly one token as LITERAL_EXPRESSION inside the given literal type element.
   */
  private void parseSingleTokenLiteralType(@NotNull IElementType literalType) {
    PsiBuilder.Marker typeMarker = builder.mark();
    PsiBuilder.Marker expressionMarker = builder.mark();
    builder.advanceLexer();

    expressionMarker.done(JSStubElementTypes.LITERAL_EXPRESSION);
    typeMarker.done(literalType);
  }

  /**
   * Keywords in NON_REFERENCE_PRIMITIVE_TYPES become a one-token SINGLE_TYPE. Any other token is
   * parsed as a qualified type name.
   */
  private boolean parseSingleOrPrimitiveType() {
    if (NON_REFERENCE_PRIMITIVE_TYPES.contains(builder.getTokenType())) {
      PsiBuilder.Marker marker = builder.mark();
      builder.advanceLexer();
      marker.done(TypeScriptStubElementTypes.SINGLE_TYPE);
      return true;
    }

    return parserSingleType();
  }

  /**
   * SINGLE_TYPE is completed even when no qualified name was parsed, so the error stays inside a
   * type node.
   */
  protected boolean parserSingleType() {
    PsiBuilder.Marker marker = builder.mark();
    boolean result = myJavaScriptParser.getExpressionParser().parseQualifiedTypeName();
    marker.done(TypeScriptStubElementTypes.SINGLE_TYPE);
    return result;
  }

  /**
   * The marker passed in starts before the name (or before `asserts`). This consumes `is`, parses
   * the full predicate type, and completes TYPE_PREDICATE.
   */
  private boolean parseTypePredicate(final PsiBuilder.Marker marker) {
    builder.advanceLexer();
    boolean result = parseType();
    marker.done(TypeScriptStubElementTypes.TYPE_PREDICATE);
    return result;
  }

  /**
   * Assumes the current token is the `(` being examined.
   */
  protected boolean isFunctionTypeExpected() {
    return isFunctionTypeExpected(0);
  }

  /**
   * startIndex is the lookahead offset of the `(`. Lookahead says "function type" for `()`, input
   * ending after `(`, `(...`, a destructuring start that the arrow detector accepts, `(x,`, `(x:`,
   * `(x?`, `(this:`, and `(x) =>`. So `(x) => y` is a function type, while `(x)` and `(A | B)`
   * fall to false and are parsed as parenthesized.
   */
  private boolean isFunctionTypeExpected(final int startIndex) {
    IElementType elementTypeAfterLPar = builder.lookAhead(startIndex+1);
    if (elementTypeAfterLPar == null || elementTypeAfterLPar == JSTokenTypes.RPAR) {
      return true;
    }
    else if (elementTypeAfterLPar == JSTokenTypes.DOT_DOT_DOT) {
      return true;
    } else if (FunctionParser.willParseDestructuringAssignment(elementTypeAfterLPar) &&
               JSArrowFunctionDetector.INSTANCE.isArrowFunctionType(builder, myJavaScriptParser.getFunctionParser())) {
      return true;
    }
    else if (elementTypeAfterLPar == JSTokenTypes.THIS_KEYWORD || isIdentifierToken(elementTypeAfterLPar)) {
      IElementType elementTypeAfterIdentifier = builder.lookAhead(startIndex+2);

      if (elementTypeAfterIdentifier == JSTokenTypes.COMMA || elementTypeAfterIdentifier == JSTokenTypes.COLON || elementTypeAfterIdentifier == JSTokenTypes.QUEST) {
        return true;
      }
      else if (elementTypeAfterIdentifier==JSTokenTypes.RPAR) {
        IElementType elementTypeAfterRPar = builder.lookAhead(startIndex+3);
        if (elementTypeAfterRPar == JSTokenTypes.EQGT) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Consumes an optional `new`, then a parameter list, `=>` and the return type. The result is a
   * FUNCTION_TYPE.
   */
  private boolean parseFunctionType() {
    PsiBuilder.Marker marker = builder.mark();

    if (builder.getTokenType() == JSTokenTypes.NEW_KEYWORD) builder.advanceLexer();
    boolean result = parseFunctionParameterList();
    result = parseFunctionReturnType(marker, result);
    return result;
  }

  /**
   * Uses &= so every check still runs after a failure. The return type is parsed even when `=>` is
   * missing, and FUNCTION_TYPE is always completed.
   */
  protected boolean parseFunctionReturnType(PsiBuilder.Marker marker, boolean result) {
    result &= checkMatches( builder, JSTokenTypes.EQGT, "javascript.parser.message.expected.eqgt");
    result &= parseType();
    marker.done( TypeScriptStubElementTypes.FUNCTION_TYPE );
    return result;
  }

  /**
   * Wraps doParseTupleType in a TUPLE_TYPE marker. The readonly path calls doParseTupleType
   * directly so it can choose where the tuple node starts.
   */
  private boolean parseTupleType() {
    PsiBuilder.Marker marker = builder.mark();
    boolean result = doParseTupleType();
    marker.done( TypeScriptStubElementTypes.TUPLE_TYPE );
    return result;
  }

  /**
   * Parses comma-separated tuple members up to `]`. A trailing comma such as `[A,]` is accepted.
   * Empty slots are reported and their commas skipped. For `[A,,B]` the first comma is matched as
   * the separator, the second triggers "type name expected" and is skipped, and then `B` is
   * parsed.
   */
  private boolean doParseTupleType() {
    boolean result = true;

    assert builder.getTokenType()==JSTokenTypes.LBRACKET;
    builder.advanceLexer();

    boolean commaExpected = false;

    while(true) {
      IElementType tokenType;
      while((tokenType = this.builder.getTokenType()) != JSTokenTypes.RBRACKET && !this.builder.eof()) {
        if(commaExpected) {
          // A missing separator is reported and ends member parsing. The `]` check below then
          // reports again if the bracket is also missing.
          if(!checkMatches(this.builder, JSTokenTypes.COMMA, "javascript.parser.message.expected.tuple.comma.or.rbracket")) {
            result = false;
            break;
          }

          tokenType = this.builder.getTokenType();
        }

        if(tokenType == JSTokenTypes.COMMA) {
          this.builder.error(this.getTypeNameExpectedMessage());

          while(this.builder.getTokenType() == JSTokenTypes.COMMA) {
            this.builder.advanceLexer();
          }
        }

        if(this.builder.getTokenType() == JSTokenTypes.RBRACKET) {
          break;
        }

        if(!this.parseTupleTypeMember()) {
          result = false;
          break;
        }

        commaExpected = true;
      }

      // Every exit path reaches this closing-bracket check, whether the loop ended cleanly or
      // broke on an error.
      if(!checkMatches(this.builder, JSTokenTypes.RBRACKET, "javascript.parser.message.expected.rbracket")) {
        result = false;
      }

      return result;
    }
  }


  /**
   * Accepts `...T`, `name: T`, `name?: T`, `...name: T` and `T?`. The trailing `?` form is not
   * accepted after a spread. On failure the element marker is dropped and the errors stay with the
   * enclosing tuple.
   */
  private boolean parseTupleTypeMember() {
    PsiBuilder.Marker element = this.builder.mark();
    boolean isSpread = builder.getTokenType() == JSTokenTypes.DOT_DOT_DOT;

    if(isSpread) {
      this.builder.advanceLexer();
    }

    if(this.isTupleElementName()) {
      // Holds because isTupleElementName has already seen an identifier followed by `:` or `?:`.
      assert isIdentifierToken(this.builder.getTokenType());

      this.builder.advanceLexer();
      if(this.builder.getTokenType() == JSTokenTypes.QUEST) {
        this.builder.advanceLexer();
      }

      assert this.builder.getTokenType() == JSTokenTypes.COLON;

      this.builder.advanceLexer();
      if(!this.parseType()) {
        element.drop();
        return false;
      }
    } else {
      if(!this.parseType()) {
        element.drop();
        return false;
      }

      if(!isSpread && this.builder.getTokenType() == JSTokenTypes.QUEST) {
        this.builder.advanceLexer();
      }
    }

    element.done(TypeScriptStubElementTypes.TUPLE_MEMBER_ELEMENT);
    return true;
  }

  private boolean isTupleElementName() {
    return isIdentifierToken(this.builder.getTokenType()) && this.isNextTokenColonOrQuestionColon();
  }

  /**
   * Matches `x:` and `x?:`, but not `x?` followed by a type.
   */
  private boolean isNextTokenColonOrQuestionColon() {
    IElementType type = this.builder.lookAhead(1);
    return type == JSTokenTypes.COLON || type == JSTokenTypes.QUEST && this.builder.lookAhead(2) == JSTokenTypes.COLON;
  }

  /**
   * Requires `{`; otherwise it reports an error without consuming anything.
   */
  public boolean parseObjectType() {
    if (builder.getTokenType() != JSTokenTypes.LBRACE ) {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.lbrace"));
      return false;
    }
    return parseObjectType(JSTokenTypes.RBRACE, "javascript.parser.message.missing.rbrace");
  }

  /**
   * MAPPED_TYPE is completed even when parsing stopped early, so a partial mapped type keeps its
   * errors.
   */
  public boolean parseMappedType() {
    PsiBuilder.Marker mark = builder.mark();
    boolean result = parseMappedTypeNoMarker();
    mark.done(TypeScriptStubElementTypes.MAPPED_TYPE);
    return result;
  }

  /**
   * Lookahead from the token after `{`: an optional `+` or `-`, an optional `readonly`, then `[`,
   * an identifier and `in`. For `{ -readonly [K in keyof T]: T[K] }` the offsets are 1 (minus), 2
   * (readonly), 3 (`[`), 4 (`K`), 5 (`in`).
   */
  protected boolean isStartOfMappedType() {
    int startCheckIndex = 1;
    IElementType type = builder.lookAhead(1);

    if (type == JSTokenTypes.PLUS || type == JSTokenTypes.MINUS) {
      type = builder.lookAhead(2);
      startCheckIndex++;
    }

    if (type == JSTokenTypes.READONLY_KEYWORD) {
      startCheckIndex++;
    }

    IElementType nextToken = builder.lookAhead(startCheckIndex);
    if (nextToken == null) return false;

    if (nextToken != JSTokenTypes.LBRACKET) {
      return false;
    }

    IElementType afterNext = builder.lookAhead(startCheckIndex + 1);
    if (!isIdentifierToken(afterNext)) {
      return false;
    }

    return builder.lookAhead(startCheckIndex + 2) == JSTokenTypes.IN_KEYWORD;
  }

  /**
   * Expects `{`, an optional `readonly` (required after `+` or `-`), `[`, the parameter, `]`, an
   * optional `?` (required after `+` or `-`), an optional `: T`, a separator, and `}`. It returns
   * false at the first missing structural token.
   */
  protected boolean parseMappedTypeNoMarker() {
    if (!checkMatches(builder, JSTokenTypes.LBRACE, "javascript.parser.message.expected.lbrace")) {
      return false;
    }

    IElementType tokenType = builder.getTokenType();
    boolean mustHaveReadonly = false;

    if (tokenType == JSTokenTypes.PLUS || tokenType == JSTokenTypes.MINUS) {
      builder.advanceLexer();
      mustHaveReadonly = true;
    }

    if (!mustHaveReadonly) {
      if (builder.getTokenType() == JSTokenTypes.READONLY_KEYWORD) {
        builder.advanceLexer();
      }
    }

    if (mustHaveReadonly && !checkMatches(builder, JSTokenTypes.READONLY_KEYWORD, "javascript.parser.message.expected.readonly")) {
      return false;
    }

    if (!checkMatches(builder, JSTokenTypes.LBRACKET, "javascript.parser.message.expected.lbracket")) {
      return false;
    }

    if (!parseMappedTypeParameter()) return false;

    if (!checkMatches(builder, JSTokenTypes.RBRACKET, "javascript.parser.message.expected.rbracket")) {
      return false;
    }

    boolean mustHaveQuestion = false;

    tokenType = builder.getTokenType();
    if (tokenType == JSTokenTypes.PLUS || tokenType == JSTokenTypes.MINUS) {
      builder.advanceLexer();
      mustHaveQuestion = true;
    }

    if (!mustHaveQuestion) {
      if (builder.getTokenType() == JSTokenTypes.QUEST) {
        builder.advanceLexer();
      }
    }

    if (mustHaveQuestion && !checkMatches(builder, JSTokenTypes.QUEST, "javascript.parser.message.expected.question")) {
      return false;
    }

    // The annotation is optional, so the result of tryParseType is not checked.
    tryParseType();
    myJavaScriptParser.getStatementParser().forceCheckForSemicolon();

    return checkMatches(builder, JSTokenTypes.RBRACE, "javascript.parser.message.expected.rbrace");
  }

  /**
   * Parses `K in T` with an optional `as U` key remapping. A non-identifier start drops the marker
   * and returns false without an error of its own.
   */
  protected boolean parseMappedTypeParameter() {
    PsiBuilder.Marker parameter = builder.mark();

    if (!isIdentifierToken(builder.getTokenType())) {
      parameter.drop();
      return false;
    }

    builder.advanceLexer();

    if (!checkMatches(builder, JSTokenTypes.IN_KEYWORD, "javascript.parser.message.expected.in")) {
      parameter.drop();
      return false;
    }

    boolean result = parseType();

    if (builder.getTokenType() == JSTokenTypes.AS_KEYWORD) {
      builder.advanceLexer();
      result &= parseType();
    }

    parameter.done(TypeScriptStubElementTypes.MAPPED_TYPE_PARAMETER);
    return result;
  }

  /**
   * Consumes the opening token whatever it is, then parses members until rBraceType, so a subclass
   * can use a different closing token. At end of input it reports the given message, still
   * completes OBJECT_TYPE, and returns false.
   */
  protected final boolean parseObjectType(@NotNull IElementType rBraceType,
                                    @PropertyKey(resourceBundle = "messages.JavaScriptBundle") String missingRBraceMessageKey) {
    PsiBuilder.Marker marker = builder.mark();
    builder.advanceLexer();

    boolean result = true;
    while( builder.getTokenType() != rBraceType ) {
      if ( builder.eof() ) {
        builder.error(JavaScriptBundle.message(missingRBraceMessageKey));
        marker.done( TypeScriptStubElementTypes.OBJECT_TYPE );
        return false;
      }

      // &= keeps going through all members after one fails, so the remaining members still get
      // nodes.
      result &= parseTypeMember();
    }

    builder.advanceLexer();
    marker.done( TypeScriptStubElementTypes.OBJECT_TYPE );
    return result;
  }

  /**
   * Given to parseModifiers for type members. It answers false at end of input, at `,`, `;`, `?`,
   * `:` or `(`, and when the current token comes after a semantic linefeed.
   */
  protected static final Predicate<PsiBuilder> AFTER_TYPE_MEMBER_MODIFIERS_PREDICATE = (builder)-> {
    final IElementType type = builder.getTokenType();

    if (type == null
        || type == JSTokenTypes.COMMA
        || type == JSTokenTypes.SEMICOLON
        || type == JSTokenTypes.QUEST
        || type == JSTokenTypes.COLON
        || type == JSTokenTypes.LPAR) return false;

    return !hasSemanticLinefeedBefore(builder);
  };
  /**
   * Type members accept only `readonly` as a modifier.
   */
  private static final JSModifiersStructure TYPE_MEMBER_MODIFIERS = new JSModifiersStructureLeaf(JSTokenTypes.READONLY_KEYWORD);

  protected boolean parseTypeMember() {
    // The member marker starts before the modifiers, so the member node includes them.
    PsiBuilder.Marker typeMember = builder.mark();

    myJavaScriptParser.parseModifiers(
      TYPE_MEMBER_MODIFIERS,
      true,
      AFTER_TYPE_MEMBER_MODIFIERS_PREDICATE);
    return parseTypeMember(typeMember);
  }

  /**
   * Picks the member form from the first token: `(` or `<` (optionally after `new`) for call and
   * construct signatures, a property name for a property or method, and `[` for an index signature
   * or computed name. Any other token is reported and skipped, which keeps parseObjectType's loop
   * moving forward. Every form ends with a separator check.
   */
  protected final boolean parseTypeMember(@NotNull PsiBuilder.Marker typeMember) {
    boolean result;

    IElementType firstToken = builder.getTokenType();
    if ( isFunctionHeaderStart(firstToken) || (firstToken == JSTokenTypes.NEW_KEYWORD && isFunctionHeaderStart(builder.lookAhead(1))) ) {
      result = parseFunctionHeaderNoMarker( typeMember, JSStubElementTypes.CALL_SIGNATURE);
    } else if ( JSKeywordSets.PROPERTY_NAMES.contains(firstToken)) {
      myJavaScriptParser.getExpressionParser().advancePropertyName(firstToken);
      result = parseInterfaceSimplePropertyOrFunction(typeMember);
    } else if ( firstToken==JSTokenTypes.LBRACKET ) {
      // `[key: string]: T` is an index signature. `[Symbol.iterator](): T` has no `:` after the
      // identifier, so it is parsed as a computed property name.
      if ( isIndexSignatureProperty() ) {
        result = parseIndexSignatureNoMarker(typeMember, false);
      } else {
        myJavaScriptParser.getExpressionParser().parsePropertyName();
        result = parseInterfaceSimplePropertyOrFunction(typeMember);
      }
    } else {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.type.member"));
      builder.advanceLexer();
      typeMember.drop();
      result = false;
    }
    forceCheckForSemicolonOrComma();

    return result;
  }

  /**
   * Call signatures and methods start with a parameter list or with type parameters.
   */
  protected boolean isFunctionHeaderStart(IElementType token) {
    return token == JSTokenTypes.LPAR || token == JSTokenTypes.LT;
  }

  /**
   * A member may end with a semicolon, a comma, or a position where a semicolon would be inserted
   * automatically. Otherwise an error is reported. Nothing is consumed in the automatic case.
   */
  protected void forceCheckForSemicolonOrComma() {
    boolean checkForSemicolon = myJavaScriptParser.getStatementParser().checkForSemicolon();
    if ( !checkForSemicolon ) {
      boolean checkForComma = checkForComma();
      if ( !checkForComma && !isSemicolonInsertedBefore(builder) ) {
        builder.error(JavaScriptBundle.message("javascript.parser.message.expected.newline.or.semicolon"));
      }
    }
  }

  private boolean checkForComma() {
    IElementType tokenType = builder.getTokenType();
    if ( tokenType == JSTokenTypes.COMMA ) {
      builder.advanceLexer();
      return true;
    }
    return false;
  }

  /**
   * Called after the member name. An optional `?` is followed either by a method signature (when
   * `(` or `<` comes next) or by a property with an optional `: T`. It always returns true.
   */
  public boolean parseInterfaceSimplePropertyOrFunction(PsiBuilder.Marker typeMember) {
    if ( builder.getTokenType()==JSTokenTypes.QUEST) {
      builder.advanceLexer();
    }
    if ( isFunctionHeaderStart(builder.getTokenType()) ) {
      parseFunctionHeaderNoMarker(typeMember, getFunctionSignatureElementType());
    } else {
      if ( builder.getTokenType()==JSTokenTypes.COLON ) {
        tryParseType();
      }
      typeMember.done(TypeScriptStubElementTypes.PROPERTY_SIGNATURE);
      // The binders attach a doc comment to the left of the member to the PROPERTY_SIGNATURE node.
      typeMember.setCustomEdgeTokenBinders(INCLUDE_DOC_COMMENT_AT_LEFT, WhitespacesBinders.DEFAULT_RIGHT_BINDER);
    }
    return true;
  }

  /**
   * Hook for the element type that method signatures in object types receive.
   */
  protected @NotNull IElementType getFunctionSignatureElementType() {
    return JSStubElementTypes.FUNCTION_SIGNATURE;
  }

  /**
   * Looks ahead for {@code [identifier:}
   */
  public boolean isIndexSignatureProperty() {
    // `[k: string]` matches, while `[k in K]` and `[0]` do not.
    IElementType firstToken = builder.getTokenType();
    if ( firstToken !=JSTokenTypes.LBRACKET ) return false;

    IElementType secondToken = builder.lookAhead(1);
    if ( !isIdentifierToken(secondToken) ) return false;

    IElementType thirdToken = builder.lookAhead(2);
    return thirdToken == JSTokenTypes.COLON;
  }

  /**
   * Consumes an optional `new`, then parameters, then an optional `: T`. The `||` makes a missing
   * annotation count as success. An annotation that is present must parse.
   */
  private boolean parseFunctionHeaderNoMarker(PsiBuilder.Marker marker, IElementType elementType) {
    if (builder.getTokenType() == JSTokenTypes.NEW_KEYWORD) builder.advanceLexer();

    assert isFunctionHeaderStart(builder.getTokenType());
    boolean result = parseFunctionParameterList();
    result &= (builder.getTokenType() != JSTokenTypes.COLON || tryParseType());
    marker.done(elementType);
    marker.setCustomEdgeTokenBinders(INCLUDE_DOC_COMMENT_AT_LEFT, WhitespacesBinders.DEFAULT_RIGHT_BINDER);
    return result;
  }

  protected boolean parseFunctionParameterList() {
    // Success means the parameter list was parsed without recorded errors.
    return !myJavaScriptParser.getFunctionParser().parseParameterList(false).hasErrors;
  }

  public boolean parseIndexSignatureNoMarker(PsiBuilder.Marker marker, boolean checkSemicolon) {
    // Type members always require an identifier before the colon.
    return parseIndexSignatureNoMarker(marker, builder, myJavaScriptParser, checkSemicolon, true);
  }

  /**
   * Static, with the builder and parser passed in, so parsers other than this instance can share
   * it. A `:` right after the first token means a named index parameter. When requireVarName is
   * set and that first token is not an identifier, it reports an error, drops the marker and
   * returns false.
   */
  public static boolean parseIndexSignatureNoMarker(PsiBuilder.Marker marker, PsiBuilder builder, ES6Parser parser, boolean checkSemicolon,
                                                    boolean requireVarName) {
    assert builder.getTokenType()== JSTokenTypes.LBRACKET;

    builder.advanceLexer();
    final boolean hasColon = builder.lookAhead(1) == JSTokenTypes.COLON;
    if (hasColon && requireVarName && !parser.isIdentifierToken(builder.getTokenType())) {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.name"));
      marker.drop();
      return false;
    }
    // methodsEmptinessKey is overridden while the index parameter is parsed and restored afterwards
    final String previousData = builder.getUserData(FunctionParser.methodsEmptinessKey);
    boolean result;
    // The finally block restores the previous key value even if parseSingleParameter throws.
    try {
      builder.putUserData(FunctionParser.methodsEmptinessKey, hasColon ? "p" : "a");
      result = parser.getFunctionParser().parseSingleParameter(builder.mark());
    } finally {
      builder.putUserData(FunctionParser.methodsEmptinessKey, previousData);
    }

    // When `]` is missing, INDEX_SIGNATURE is still completed, and the result of the parameter
    // parse is returned without looking for a value type.
    if ( builder.getTokenType()!= JSTokenTypes.RBRACKET ) {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.rbracket"));
      marker.done(TypeScriptStubElementTypes.INDEX_SIGNATURE);
      marker.setCustomEdgeTokenBinders(INCLUDE_DOC_COMMENT_AT_LEFT, WhitespacesBinders.DEFAULT_RIGHT_BINDER);

      return result;
    }
    builder.advanceLexer();

    // The value type after `]:` is optional here, and it is parsed by the parser's own type
    // parser.
    result &= (builder.getTokenType() != JSTokenTypes.COLON || parser.getTypeParser().tryParseType());

    if ( checkSemicolon ) {
      parser.getStatementParser().forceCheckForSemicolon();
    }

    marker.done(TypeScriptStubElementTypes.INDEX_SIGNATURE);
    marker.setCustomEdgeTokenBinders(INCLUDE_DOC_COMMENT_AT_LEFT, WhitespacesBinders.DEFAULT_RIGHT_BINDER);

    return result;
  }

  /**
   * Used by parseArrayTypeSuffix to tell `[T]` from `[]`.
   */
  protected boolean isStartOfType() {
    return isStartOfType(builder.getTokenType(), 0);
  }

  /**
   * Decides from tokens only, without consuming anything. startIndex is the lookahead offset of
   * `type`. For `(` it first tries the function-type lookahead, then `()`, then checks the token
   * after `(` at the next offset. `((A` therefore reaches `A` through two recursive steps. `-`
   * counts only before a numeric literal.
   */
  protected boolean isStartOfType(IElementType type, final int startIndex) {
    if ( type==null ) return false;
    if ( NON_REFERENCE_PRIMITIVE_TYPES.contains(type) ||
         JSKeywordSets.PRIMITIVE_TYPES.contains(type) ||
         JSTokenTypes.THIS_KEYWORD== type ||
         JSTokenTypes.TYPEOF_KEYWORD== type ||
         JSTokenTypes.NEW_KEYWORD== type ||
         JSTokenTypes.STRING_LITERAL== type ||
         JSTokenTypes.NUMERIC_LITERAL== type ||
         JSTokenTypes.TRUE_KEYWORD== type ||
         JSTokenTypes.FALSE_KEYWORD== type ||
         JSTokenTypes.LBRACE== type ||
         JSTokenTypes.LBRACKET== type ||
         JSTokenTypes.LT ==type
     ) return true;

    if ( JSTokenTypes.MINUS== type && builder.lookAhead(startIndex + 1) == JSTokenTypes.NUMERIC_LITERAL) {
      return true;
    } else if ( type==JSTokenTypes.LPAR ) {
      if ( isFunctionTypeExpected(startIndex)) return true;
      final IElementType lookAheadElement = builder.lookAhead(startIndex + 1);
      if (lookAheadElement == JSTokenTypes.RPAR) {
        return true;
      }
      return isStartOfType(lookAheadElement, startIndex + 1);
    }
    return  isIdentifierToken(type);
  }

  @Override
  public boolean tryParseTypeParameterList() {
    // Without `<` nothing is consumed and true is returned, so type parameters are optional.
    boolean result = true;
    if ( builder.getTokenType()== JSTokenTypes.LT ) {
      PsiBuilder.Marker typeParameterList = builder.mark();

      builder.advanceLexer();

      boolean first = true;
      while( builder.getTokenType()!=JSTokenTypes.GT && !builder.eof() ) {
        if ( !first ) {
          // A missing comma between parameters drops the list marker and returns false. Tokens
          // already consumed are not restored.
          if (!checkMatches(builder, JSTokenTypes.COMMA, "javascript.parser.message.expected.comma")) {
            typeParameterList.drop();
            return false;
          }
          if ( builder.getTokenType()==JSTokenTypes.GT) {
            // trailing comma
            break;
          }
        }

        boolean typeParameterParsed = parseTypeParameter();
        result &= typeParameterParsed;
        // A failed parameter skips one token, so the loop always moves forward toward `>` or end
        // of input.
        if ( !typeParameterParsed ) builder.advanceLexer();

        first = false;
      }

      if ( builder.getTokenType()==JSTokenTypes.GT ) {
        builder.advanceLexer();
      } else {
        builder.error(JavaScriptBundle.message("javascript.parser.message.expected.gt"));
        result = false;
      }

      typeParameterList.done(TypeScriptStubElementTypes.TYPE_PARAMETER_LIST);
      return result;
    }
    return result;
  }

  /**
   * Parses a name, an optional `extends` constraint and an optional `= default`. It returns true
   * once the name is consumed, even if the constraint or default type failed.
   */
  protected boolean parseTypeParameter() {
    if ( !isIdentifierToken(builder.getTokenType())) {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.identifier"));
      return false;
    }
    PsiBuilder.Marker typeParameter = builder.mark();

    builder.advanceLexer();

    if ( builder.getTokenType()==JSTokenTypes.EXTENDS_KEYWORD ) {
      builder.advanceLexer();
      PsiBuilder.Marker constraint = builder.mark();
      parseType();
      constraint.done( TypeScriptStubElementTypes.TYPE_PARAMETER_CONSTRAINT );
    }
    if ( builder.getTokenType()==JSTokenTypes.EQ ) {
      builder.advanceLexer();
      PsiBuilder.Marker defaultType = builder.mark();
      parseType();
      defaultType.done( TypeScriptStubElementTypes.TYPE_PARAMETER_DEFAULT );
    }

    typeParameter.done(TypeScriptStubElementTypes.TYPE_PARAMETER);
    return true;
  }

  /**
   * Trial parse for `<...>` in expression context. The argument list is kept only if it parsed and
   * one of the accepted tokens follows. In `f<T>(x)` the `(` keeps it. In `a < b > c` the
   * identifier `c` causes a rollback, so `<` stays available as a comparison.
   */
  public boolean parseOptionalTypeArgumentList(){
    if (builder.getTokenType() == JSTokenTypes.LT) {
      PsiBuilder.Marker marker = builder.mark();
      if (myJavaScriptParser.getTypeParser().tryParseTypeArgumentList(true)) {

        IElementType tokenType = builder.getTokenType();
        if (isAcceptableTokenTypeAfterTypeArguments(tokenType)){
          marker.drop();
          return true;
        }

      }
      marker.rollbackTo();
    }

    return false;
  }

  /**
   * Tokens that may follow a type argument list; null stands for end of input.
   */
  protected boolean isAcceptableTokenTypeAfterTypeArguments(IElementType tokenType) {
    return tokenType == null ||
              tokenType == JSTokenTypes.LPAR ||
              tokenType == JSTokenTypes.BACKQUOTE ||
              tokenType == JSTokenTypes.SEMICOLON ||
              tokenType == JSTokenTypes.RPAR ||
              tokenType == JSTokenTypes.RBRACKET ||
              tokenType == JSTokenTypes.COLON ||
              tokenType == JSTokenTypes.QUEST ||
              tokenType == JSTokenTypes.EQEQ ||
              tokenType == JSTokenTypes.EQEQEQ ||
              tokenType == JSTokenTypes.NE ||
              tokenType == JSTokenTypes.NEQEQ ||
              tokenType == JSTokenTypes.ANDAND ||
              tokenType == JSTokenTypes.AND ||
              tokenType == JSTokenTypes.OR ||
              tokenType == JSTokenTypes.OROR ||
              tokenType == JSTokenTypes.DOT ||
              tokenType == JSTokenTypes.XOR ||
              tokenType == JSTokenTypes.RBRACE;
  }

  @Override
  public boolean tryParseTypeArgumentList(boolean revert, boolean allowNewLine) {
    boolean result = true;
    // `<` on a new line starts a type argument list only when allowNewLine is set.
    if ( builder.getTokenType()==JSTokenTypes.LT && (allowNewLine || !hasSemanticLinefeedBefore(builder)) ) {
      PsiBuilder.Marker typeArgumentList = builder.mark();

      builder.advanceLexer();

      boolean first = true;
      while( builder.getTokenType()!=JSTokenTypes.GT && !builder.eof() ) {
        if ( !first ) {
          if (!checkMatches(builder, JSTokenTypes.COMMA, "javascript.parser.message.expected.comma")) {
            // With revert, every failure restores the builder and returns false, so nothing is
            // consumed. Without it, the list stays in the tree with its errors.
            if ( revert ) typeArgumentList.rollbackTo(); else typeArgumentList.drop();
            return false;
          }

          if ( builder.getTokenType()==JSTokenTypes.GT ) {
            if (!allowTypeArgumentsTrailingComma()) {
              builder.error(JavaScriptBundle.message("javascript.parser.message.expected.type"));
            }
            break;
          }
        }

        // An empty slot is reported without consuming the comma. The next pass consumes it as a
        // separator. For `<,A>` the first pass reports the error, the second matches the comma,
        // and then `A` is parsed.
        if ( builder.getTokenType()==JSTokenTypes.COMMA ) {
          if ( first ) {
            first = false;
          }
          builder.error(JavaScriptBundle.message("javascript.parser.message.expected.type"));
          continue;
        }

        // After a failure without revert the loop goes on. If the next token is not a comma, the
        // separator check then ends the list.
        result &= parseTypeInGenericArgument();
        if ( !result && revert ) {
          typeArgumentList.rollbackTo();
          return false;
        }

        first = false;
      }

      if ( builder.getTokenType()!=JSTokenTypes.GT ) {
        if ( revert ) {
          typeArgumentList.rollbackTo();
          return false;
        } else {
          builder.error(JavaScriptBundle.message("javascript.parser.message.expected.gt"));
        }
      } else {
        builder.advanceLexer();
      }

      typeArgumentList.done(TypeScriptStubElementTypes.TYPE_ARGUMENT_LIST);
      return result;
    }
    return result;
  }


  /**
   * Hook; by default a trailing comma in type arguments is reported as an error.
   */
  protected boolean allowTypeArgumentsTrailingComma() {
    return false;
  }

  /**
   * `Name = Type` becomes a NAMED_GENERIC_ARGUMENT_TYPE around the name, `=` and the type. The
   * type itself is parsed through the owning parser's type parser rather than by calling
   * this.parseType directly.
   */
  public boolean parseTypeInGenericArgument() {
    PsiBuilder.Marker outer = null;
    if (isIdentifierToken(builder.getTokenType()) && builder.lookAhead(1) == JSTokenTypes.EQ) {
      outer = builder.mark();
      builder.advanceLexer();
      builder.advanceLexer();
    }

    boolean result = myJavaScriptParser.getTypeParser().parseType();

    if (outer != null) outer.done(TypeScriptElementTypes.NAMED_GENERIC_ARGUMENT_TYPE);
    return result;
  }

  @Override
  public boolean parseTypeAliasType() {
    // Parses the right-hand side of a type alias: `=` is required, followed by any type.
    if (builder.getTokenType() != JSTokenTypes.EQ ) {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.equal"));
      return false;
    }
    builder.advanceLexer();
    return parseType();
  }

  @Override
  protected @NotNull String getTypeNameExpectedMessage() {
    return JavaScriptBundle.message("javascript.parser.message.expected.typename");
  }
}
