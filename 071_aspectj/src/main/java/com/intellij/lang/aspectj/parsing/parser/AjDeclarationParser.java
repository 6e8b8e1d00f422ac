/*
 * Parses AspectJ declarations on top of the Java declaration parser, building PSI markers for
 * aspects, pointcuts, advice, inter-type methods, fields and classes, and declare statements. Both
 * parse entry points open a declaration marker and read a modifier list first. An aspect keyword
 * then leads through parseAspectFromKeyword into parseTypePastIdentifier, whose aspect body calls
 * back into the Context-based parse for each member. Inside an aspect, the member forms are tried
 * in a fixed order, each guarded by its own rollback mark, and unmatched input is rolled back to
 * the Java parser with a mapped context. The only shared state is the JavaParser that supplies the
 * reference, expression and statement subparsers.
 */
package com.intellij.lang.aspectj.parsing.parser;

import com.intellij.codeInsight.daemon.JavaErrorMessages;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilderUtil;
import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.lang.aspectj.parsing.AspectJElementType;
import com.intellij.lang.aspectj.parsing.AspectJTokenType;
import com.intellij.lang.java.parser.DeclarationParser;
import com.intellij.lang.java.parser.JavaParser;
import com.intellij.lang.java.parser.JavaParserUtil;
import com.intellij.lang.java.parser.ReferenceParser;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.JavaTokenType;
import com.intellij.psi.impl.source.tree.ElementType;
import com.intellij.psi.impl.source.tree.JavaElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AjDeclarationParser extends DeclarationParser {
  /**
   * Kept alongside the superclass so the aspect-specific methods can reach the reference,
   * expression and statement subparsers of the same Java parser.
   */
  private final JavaParser myParser;

  /**
   * Tokens swallowed into a single error element when a type header is not followed by '{', so
   * stray names, commas and extends/implements keywords do not each produce their own error.
   */
  private static final TokenSet BEFORE_LBRACE_ELEMENTS_SET = TokenSet.create(
    JavaTokenType.IDENTIFIER,
    JavaTokenType.COMMA,
    JavaTokenType.EXTENDS_KEYWORD,
    JavaTokenType.IMPLEMENTS_KEYWORD);
  /**
   * Keywords that may open a per-clause after the implements list; issingleton is the only one
   * that takes no pointcut expression inside its parentheses.
   */
  private static final TokenSet PER_CLAUSE_SET = TokenSet.create(
    AspectJTokenType.ISSINGLETON_KEYWORD,
    AspectJTokenType.PERCFLOW_KEYWORD,
    AspectJTokenType.PERCFLOWBELOW_KEYWORD,
    AspectJTokenType.PERTARGET_KEYWORD,
    AspectJTokenType.PERTHIS_KEYWORD,
    AspectJTokenType.PERTYPE_KEYWORD,
    AspectJTokenType.PERTYPEWITHIN_KEYWORD
  );
  /**
   * An advice is recognised only when one of these follows the optional return type.
   */
  private static final TokenSet ADVICE_KEYWORDS_SET = TokenSet.create(
    AspectJTokenType.AFTER_KEYWORD,
    AspectJTokenType.AROUND_KEYWORD,
    AspectJTokenType.BEFORE_KEYWORD
  );
  /**
   * Optional after-advice qualifiers, each of which may carry its own parenthesised parameter
   * list, as in after() returning(Object o).
   */
  private static final TokenSet ADVICE_ADD_KEYWORDS_SET = TokenSet.create(
    AspectJTokenType.RETURNING_KEYWORD,
    AspectJTokenType.THROWING_KEYWORD
  );
  /**
   * Tokens that may directly follow an inter-type field name; any other token forces the
   * line-ending check in parseInterField.
   */
  private static final TokenSet FIELD_CLOSING_SET = TokenSet.create(
    JavaTokenType.LBRACKET,  // int[] a;
    JavaTokenType.EQ,        // int a = 0;
    JavaTokenType.SEMICOLON  // int a;
  );

  /**
   * Selects which member forms the Context-based parse accepts: FILE allows only aspects besides
   * plain Java declarations, while ASPECT also allows declare, pointcut, advice and inter-type
   * members.
   */
  public enum Context {
    FILE,
    ASPECT
  }

  public AjDeclarationParser(@NotNull JavaParser javaParser) {
    super(javaParser);
    myParser = javaParser;
  }

  /**
   * Overrides the Java entry point so that a declaration starting with the aspect keyword, after
   * any AspectJ modifiers, becomes an aspect. Otherwise the mark is rolled back so the superclass
   * rereads the modifiers itself. If the aspect has no name, the declaration marker was dropped
   * and the finished modifier list is returned instead.
   */
  @Override
  public PsiBuilder.Marker parse(final PsiBuilder builder, final DeclarationParser.Context context) {
    final PsiBuilder.Marker declaration = builder.mark();

    final Pair<PsiBuilder.Marker, Boolean> modListInfo = parseModifierList(builder, AspectJTokenType.AJ_MODIFIER_BIT_SET);
    final PsiBuilder.Marker modList = modListInfo.first;

    if (builder.getTokenType() == AspectJTokenType.ASPECT_KEYWORD) {
      final PsiBuilder.Marker result = parseAspectFromKeyword(builder, declaration);
      return result != null ? result : modList;
    }

    declaration.rollbackTo();
    return super.parse(builder, context);
  }

  /**
   * Returns the completed declaration, the modifier list when a construct broke off early, or
   * whatever the Java fallback returns. The declaration marker stays open while each aspect member
   * form is tried in turn, and the first successful attempt completes it.
   */
  @Nullable
  public PsiBuilder.Marker parse(final PsiBuilder builder, final AjDeclarationParser.Context context) {
    final PsiBuilder.Marker declaration = builder.mark();

    // Checked before modifiers are read, so declare is recognised only as the very first token.
    if (context == Context.ASPECT && builder.getTokenType() == AspectJTokenType.DECLARE_KEYWORD) {
      return AjStatementParser.parseDeclare(builder, declaration);
    }

    final Pair<PsiBuilder.Marker, Boolean> modListInfo = parseModifierList(builder, AspectJTokenType.AJ_MODIFIER_BIT_SET);
    final PsiBuilder.Marker modList = modListInfo.first;

    if (builder.getTokenType() == AspectJTokenType.ASPECT_KEYWORD) {
      final PsiBuilder.Marker result = parseAspectFromKeyword(builder, declaration);
      return result != null ? result : modList;
    }

    // Rolling back also undoes the modifier list, so the Java parser rereads the modifiers from
    // the start.
    if (context == Context.FILE) {
      declaration.rollbackTo();
      return parseJavaDeclaration(builder, context);
    }
    else {
      if (builder.getTokenType() == AspectJTokenType.POINTCUT_KEYWORD) {
        final PsiBuilder.Marker result = parsePointcut(builder, declaration);
        // parsePointcut drops the declaration on a missing name or '(', leaving the modifier list
        // as the result.
        return result != null ? result : modList;
      }
      // A class keyword followed by an inter-type reference is an inter-type class; otherwise
      // parseInterClass rewinds and the remaining forms are tried.
      if (builder.getTokenType() == JavaTokenType.CLASS_KEYWORD) {
        final PsiBuilder.Marker interClass = parseInterClass(builder, declaration);
        if (interClass != null) return interClass;
      }
      final PsiBuilder.Marker advice = parseAdvice(builder, declaration);
      if (advice != null) return advice;
      // modList is passed because a bare inter-type reference without '(' is reported inside
      // parseInterMethod, which then returns the modifier list.
      final PsiBuilder.Marker interMethod = parseInterMethod(builder, declaration, modList);
      if (interMethod != null) return interMethod;
      // Tried after parseInterMethod, which rewinds unless '(' follows the inter-type reference.
      final PsiBuilder.Marker interField = parseInterField(builder, declaration);
      if (interField != null) return interField;

      // No AspectJ member form matched, so the member is reparsed as an ordinary Java class
      // member.
      declaration.rollbackTo();
      return parseJavaDeclaration(builder, context);
    }
  }

  /**
   * Maps FILE to the Java FILE context and ASPECT to CLASS, then calls the overridden Java-context
   * parse, which still recognises a nested aspect before falling back to the superclass. A null
   * context matches neither branch and throws.
   */
  @Nullable
  private PsiBuilder.Marker parseJavaDeclaration(final PsiBuilder builder, final Context context) {
    final DeclarationParser.Context javaContext;
    if (context == Context.FILE) {
      javaContext = DeclarationParser.Context.FILE;
    }
    else if (context == Context.ASPECT) {
      javaContext = DeclarationParser.Context.CLASS;
    }
    else {
      throw new IllegalArgumentException("Unknown context: " + context);
    }
    return parse(builder, javaContext);
  }

  /**
   * Consumes the aspect keyword and its name; on a missing name it reports the error, drops the
   * declaration marker and returns null, leaving the consumed keyword outside any declaration.
   */
  @Nullable
  private PsiBuilder.Marker parseAspectFromKeyword(final PsiBuilder builder, final PsiBuilder.Marker declaration) {
    assert builder.getTokenType() == AspectJTokenType.ASPECT_KEYWORD : builder.getTokenType();
    builder.advanceLexer();

    if (!PsiBuilderUtil.expect(builder, JavaTokenType.IDENTIFIER)) {
      JavaParserUtil.error(builder, JavaErrorMessages.message("expected.identifier"));
      declaration.drop();
      return null;
    }

    return parseTypePastIdentifier(builder, declaration, AspectJElementType.ASPECT);
  }

  /**
   * Shared tail for aspects and inter-type classes after the name: type parameters, extends and
   * implements lists, an optional per-clause, then the body. The marker is completed even when '{'
   * is missing, and the binders attach adjacent comments to the declaration.
   */
  @NotNull
  private PsiBuilder.Marker parseTypePastIdentifier(final PsiBuilder builder, final PsiBuilder.Marker declaration, final IElementType elementType) {
    final ReferenceParser referenceParser = myParser.getReferenceParser();

    referenceParser.parseTypeParameters(builder);
    referenceParser.parseReferenceList(builder, JavaTokenType.EXTENDS_KEYWORD, JavaElementType.EXTENDS_LIST, JavaTokenType.COMMA);
    referenceParser.parseReferenceList(builder, JavaTokenType.IMPLEMENTS_KEYWORD, JavaElementType.IMPLEMENTS_LIST, JavaTokenType.COMMA);
    parsePerClause(builder);

    if (builder.getTokenType() != JavaTokenType.LBRACE) {
      // The error element is created even when the current token is not in the set, so an empty
      // error still marks the missing brace.
      final PsiBuilder.Marker error = builder.mark();
      while (BEFORE_LBRACE_ELEMENTS_SET.contains(builder.getTokenType())) builder.advanceLexer();
      error.error(JavaErrorMessages.message("expected.lbrace"));
    }

    if (builder.getTokenType() == JavaTokenType.LBRACE) {
      // Aspect bodies go through parseAspectBodyDeclarations so AspectJ members are allowed;
      // inter-type class bodies use the plain Java class body parser.
      if (elementType == AspectJElementType.ASPECT) {
        parseAspectBodyWithBraces(builder);
      }
      else {
        parseClassBodyWithBraces(builder, false, false);
      }
    }

    declaration.done(elementType);
    declaration.setCustomEdgeTokenBinders(JavaParserUtil.PRECEDING_COMMENT_BINDER, JavaParserUtil.TRAILING_COMMENT_BINDER);
    return declaration;
  }

  /**
   * Does nothing unless a per-clause keyword is current. The clause is completed as UNSUPPORTED,
   * and a non-issingleton argument is collapsed into one pointcut-expression leaf instead of being
   * parsed.
   */
  private static void parsePerClause(final PsiBuilder builder) {
    final IElementType tokenType = builder.getTokenType();

    if (PER_CLAUSE_SET.contains(tokenType)) {
      final PsiBuilder.Marker perClause = builder.mark();
      builder.advanceLexer();
      // Parsing continues after a missing '(' so the rest of the clause is still consumed.
      JavaParserUtil.expectOrError(builder, JavaTokenType.LPARENTH, "expected.lparen");

      if (tokenType != AspectJTokenType.ISSINGLETON_KEYWORD) {
        final IElementType dtt = builder.getTokenType();
        // An empty argument or end of input gets an error, and no expression element is created.
        if (dtt == JavaTokenType.RPARENTH || dtt == null) {
          builder.error(AspectJBundle.message("parser.message.pointcut.expression.expected"));
        }
        else {
          final PsiBuilder.Marker expr = builder.mark();

          // skip to the matching closing parenthesis
          int level = 1;
          // Stops on the matching ')' without consuming it. For perthis(call(* f())) the level
          // goes from 1 to 2 at call's '(', to 3 at f's '(', then back to 2, 1 and 0, breaking on
          // the last ')'. End of input ends the loop with everything consumed.
          for (IElementType dt = dtt; !builder.eof(); dt = builder.getTokenType()) {
            if (dt == JavaTokenType.LPARENTH) {
              level++;
            }
            else if (dt == JavaTokenType.RPARENTH) {
              level--;
              if (level == 0) {
                break;
              }
            }
            builder.advanceLexer();
          }

          expr.collapse(AspectJElementType.AJ_POINTCUT_EXPRESSION);
        }
      }

      // Consumes the matching ')' that the loop left in place.
      JavaParserUtil.expectOrError(builder, JavaTokenType.RPARENTH, "expected.rparen");
      perClause.done(AspectJElementType.UNSUPPORTED);
    }
  }

  /**
   * Advances past '{'; members are read through the brace-matching wrapper from JavaParserUtil,
   * while the closing '}' is expected on the original builder.
   */
  private void parseAspectBodyWithBraces(final PsiBuilder builder) {
    builder.advanceLexer();

    final PsiBuilder builderWrapper = JavaParserUtil.braceMatchingBuilder(builder);
    parseAspectBodyDeclarations(builderWrapper);
    JavaParserUtil.expectOrError(builder, JavaTokenType.RBRACE, "expected.rbrace");
  }

  /**
   * Collects consecutive unparseable tokens into one error element, closed by a semicolon, by the
   * next successful declaration or by the end of the body.
   */
  private void parseAspectBodyDeclarations(final PsiBuilder builder) {
    PsiBuilder.Marker invalidElements = null;
    while (true) {
      final IElementType tokenType = builder.getTokenType();
      // Stops at end of input or at '}', which parseAspectBodyWithBraces then expects.
      if (tokenType == null || tokenType == JavaTokenType.RBRACE) {
        break;
      }

      if (tokenType == JavaTokenType.SEMICOLON) {
        if (invalidElements != null) {
          invalidElements.error(JavaErrorMessages.message("unexpected.token"));
          invalidElements = null;
        }

        builder.advanceLexer();
        continue;
      }

      final PsiBuilder.Marker declaration = parse(builder, Context.ASPECT);
      if (declaration == null) {
        if (invalidElements == null) invalidElements = builder.mark();
        // A whole code reference is skipped at once when one parses, otherwise a single token, so
        // unparseable input is always consumed.
        final PsiBuilder.Marker ref = myParser.getReferenceParser().parseJavaCodeReference(builder, true, true, false, false);
        if (ref == null) builder.advanceLexer();
      }
      else if (invalidElements != null) {
        // errorBefore ends the error element just before the new declaration, so the declaration
        // is not wrapped in the error.
        invalidElements.errorBefore(JavaErrorMessages.message("unexpected.token"), declaration);
        invalidElements = null;
      }
    }

    // Closes an error run still open at '}' or end of input.
    if (invalidElements != null) {
      invalidElements.error(JavaErrorMessages.message("unexpected.token"));
    }
  }

  /**
   * Called with the pointcut keyword current. A missing name or '(' drops the declaration and
   * returns null. Without a colon the pointcut has no expression, as in abstract pointcut p();
   * otherwise the expression runs up to ';'.
   */
  @Nullable
  private PsiBuilder.Marker parsePointcut(final PsiBuilder builder, final PsiBuilder.Marker declaration) {
    builder.advanceLexer();

    if (!JavaParserUtil.expectOrError(builder, JavaTokenType.IDENTIFIER, "expected.identifier")) {
      declaration.drop();
      return null;
    }
    if (builder.getTokenType() != JavaTokenType.LPARENTH) {
      JavaParserUtil.error(builder, JavaErrorMessages.message("expected.lparen"));
      declaration.drop();
      return null;
    }

    parseParameterList(builder);

    if (builder.getTokenType() == JavaTokenType.COLON) {
      builder.advanceLexer();

      AjParserUtil.parsePointcutExpression(builder, JavaTokenType.SEMICOLON);
    }

    AjParserUtil.semicolon(builder);
    declaration.done(AspectJElementType.POINTCUT);
    return declaration;
  }

  /**
   * Speculatively reads an optional return type, as in Object around(), then requires an advice
   * keyword; without one it rewinds and returns null. After the keyword it always completes an
   * ADVICE, reporting missing pieces as errors: parameters, optional returning or throwing, throws
   * list, ':', the pointcut expression up to '{', and the body.
   */
  @Nullable
  private PsiBuilder.Marker parseAdvice(final PsiBuilder builder, final PsiBuilder.Marker declaration) {
    final PsiBuilder.Marker sp = builder.mark();

    final ReferenceParser referenceParser = myParser.getReferenceParser();

    IElementType tokenType = builder.getTokenType();
    if (tokenType == JavaTokenType.IDENTIFIER || ElementType.PRIMITIVE_TYPE_BIT_SET.contains(tokenType)) {
      final PsiBuilder.Marker type = referenceParser.parseType(builder, 5);
      if (type == null) {
        sp.rollbackTo();
        return null;
      }
    }

    if (!PsiBuilderUtil.expect(builder, ADVICE_KEYWORDS_SET)) {
      sp.rollbackTo();
      return null;
    }
    sp.drop();

    if (builder.getTokenType() == JavaTokenType.LPARENTH) {
      parseParameterList(builder);
    }
    else {
      JavaParserUtil.error(builder, JavaErrorMessages.message("expected.lparen"));
    }

    if (PsiBuilderUtil.expect(builder, ADVICE_ADD_KEYWORDS_SET)) {
      if (builder.getTokenType() == JavaTokenType.LPARENTH) {
        parseParameterList(builder);
      }
    }

    referenceParser.parseReferenceList(builder, JavaTokenType.THROWS_KEYWORD, JavaElementType.THROWS_LIST, JavaTokenType.COMMA);

    JavaParserUtil.expectOrError(builder, JavaTokenType.COLON, "expected.colon");

    AjParserUtil.parsePointcutExpression(builder, JavaTokenType.LBRACE);

    if (builder.getTokenType() == JavaTokenType.LBRACE) {
      myParser.getStatementParser().parseCodeBlock(builder);
    }
    else {
      JavaParserUtil.error(builder, JavaErrorMessages.message("expected.lbrace"));
    }

    declaration.done(AspectJElementType.ADVICE);
    return declaration;
  }

  /**
   * Reads a type and an inter-type reference speculatively; the match is committed only when a
   * closing token follows or the name ends its line, so more code on the same line rewinds and
   * returns null.
   */
  @Nullable
  private PsiBuilder.Marker parseInterField(final PsiBuilder builder, final PsiBuilder.Marker declaration) {
    final PsiBuilder.Marker sp = builder.mark();

    PsiBuilder.Marker type = myParser.getReferenceParser().parseType(builder, 5);
    if (type != null && AjReferenceParser.parseInterTypeReference(builder, false) != null) {
      if (!FIELD_CLOSING_SET.contains(builder.getTokenType())) {
        // without a closing token, the field name must end its line
        final CharSequence text = builder.getOriginalText();
        // Scans backwards from the character before the current token. For "int Foo.x\n  next" it
        // passes the two spaces, stops at '\n' and accepts; for "int Foo.x y" it passes one space,
        // reaches 'x' and rejects.
        int index = builder.getCurrentOffset() - 1;

        while (index > 0) {
          final char ch = text.charAt(index);
          if (ch == ' ' || ch == '\t') {
            index--;
            continue;
          }
          if (ch == '\r' || ch == '\n') {
            break;
          }

          sp.rollbackTo();
          return null;
        }
        // Also rejects when the scan reaches the start of the text, since the character at index 0
        // is never examined.
        if (index <= 0) {
          sp.rollbackTo();
          return null;
        }
      }

      sp.drop();

      // Accepts array brackets after the name, as in int Foo.a[];
      eatBrackets(builder);

      // The initializer is optional; when '=' has no parseable expression, an error is reported
      // and parsing goes on to the semicolon.
      if (PsiBuilderUtil.expect(builder, JavaTokenType.EQ)) {
        final PsiBuilder.Marker expr = myParser.getExpressionParser().parse(builder);
        if (expr == null) {
          JavaParserUtil.error(builder, JavaErrorMessages.message("expected.expression"));
        }
      }

      AjParserUtil.semicolon(builder);
      declaration.done(AspectJElementType.INTER_TYPE_FIELD);
      declaration.setCustomEdgeTokenBinders(JavaParserUtil.PRECEDING_COMMENT_BINDER, JavaParserUtil.TRAILING_COMMENT_BINDER);
      return declaration;
    }

    sp.rollbackTo();
    return null;
  }

  /**
   * Reads optional type parameters, then either a bare inter-type reference (the true-flag
   * attempt) or a return type followed by one. It commits only when '(' follows; otherwise it
   * rewinds and returns null so the field form can be tried. The exception is a bare reference
   * without '(', which keeps the consumed tokens, reports the error and returns modList.
   */
  @Nullable
  private PsiBuilder.Marker parseInterMethod(final PsiBuilder builder,
                                             final PsiBuilder.Marker declaration,
                                             final PsiBuilder.Marker modList) {
    final PsiBuilder.Marker sp = builder.mark();

    final ReferenceParser referenceParser = myParser.getReferenceParser();
    referenceParser.parseTypeParameters(builder);

    if (AjReferenceParser.parseInterTypeReference(builder, true) == null) {
      if (referenceParser.parseType(builder, 5) == null
          || AjReferenceParser.parseInterTypeReference(builder, false) == null) {
        sp.rollbackTo();
        return null;
      }
    }
    else if (builder.getTokenType() != JavaTokenType.LPARENTH) {
      // Both marks are dropped, so the consumed reference stays in the tree without a declaration
      // element.
      PsiBuilderUtil.drop(sp, declaration);
      JavaParserUtil.error(builder, JavaErrorMessages.message("expected.lparen"));
      return modList;
    }

    if (builder.getTokenType() != JavaTokenType.LPARENTH) {
      sp.rollbackTo();
      return null;
    }

    sp.drop();

    parseParameterList(builder);
    // Brackets after the parameter list are accepted, as in int Foo.m()[], before the throws list.
    eatBrackets(builder);
    referenceParser.parseReferenceList(builder, JavaTokenType.THROWS_KEYWORD, JavaElementType.THROWS_LIST, JavaTokenType.COMMA);

    // A ';' ends a bodiless method; otherwise a block body is required.
    if (!PsiBuilderUtil.expect(builder, JavaTokenType.SEMICOLON)) {
      if (builder.getTokenType() == JavaTokenType.LBRACE) {
        myParser.getStatementParser().parseCodeBlock(builder);
      }
      else {
        JavaParserUtil.error(builder, JavaErrorMessages.message("expected.lbrace.or.semicolon"));
      }
    }

    declaration.done(AspectJElementType.INTER_TYPE_METHOD);
    declaration.setCustomEdgeTokenBinders(JavaParserUtil.PRECEDING_COMMENT_BINDER, JavaParserUtil.TRAILING_COMMENT_BINDER);
    return declaration;
  }

  /**
   * Requires the class keyword followed by an inter-type reference; otherwise it rewinds only its
   * own mark and returns null, leaving the declaration marker open for the caller's remaining
   * attempts.
   */
  @Nullable
  private PsiBuilder.Marker parseInterClass(final PsiBuilder builder, final PsiBuilder.Marker declaration) {
    final PsiBuilder.Marker sp = builder.mark();

    if (PsiBuilderUtil.expect(builder, JavaTokenType.CLASS_KEYWORD) && AjReferenceParser.parseInterTypeReference(builder, false) != null) {
      sp.drop();

      return parseTypePastIdentifier(builder, declaration, AspectJElementType.INTER_TYPE_CLASS);
    }

    sp.rollbackTo();
    return null;
  }

  /**
   * Consumes each "[]" pair; a '[' without ']' is reported and ends the scan with false, a result
   * the callers here ignore.
   */
  private static boolean eatBrackets(final PsiBuilder builder) {
    while (PsiBuilderUtil.expect(builder, JavaTokenType.LBRACKET)) {
      if (!PsiBuilderUtil.expect(builder, JavaTokenType.RBRACKET)) {
        JavaParserUtil.error(builder, JavaErrorMessages.message("expected.rbracket"));
        return false;
      }
    }
    return true;
  }
}
