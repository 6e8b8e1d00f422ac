/*
 * Decides, by scanning tokens ahead of the current position, whether the parser stands at an arrow
 * function expression or at an arrow function type. Each is* method sets a marker, delegates to
 * the matching check* method and rolls back, so the builder position is unchanged; the check*
 * methods consume tokens and leave rollback to the caller. Expression detection skips a type
 * parameter list, walks the parenthesized parameters one element at a time, optionally parses a
 * return type and then requires an arrow token. Private helpers skip balanced bracket groups and
 * report a mismatched closer or end of input as failure.
 */
package com.intellij.lang.javascript.parsing;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ThreeState;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class JSArrowFunctionDetector {
  public static final JSArrowFunctionDetector INSTANCE = new JSArrowFunctionDetector();
  /**
   * Maps each opening bracket token to its closer; keys identify openers and values identify
   * closers in the skipping helpers.
   */
  private static final Map<IElementType, IElementType> PARENS = new HashMap<>();

  static {
    PARENS.put(JSTokenTypes.LPAR, JSTokenTypes.RPAR);
    PARENS.put(JSTokenTypes.LBRACE, JSTokenTypes.RBRACE);
    PARENS.put(JSTokenTypes.LBRACKET, JSTokenTypes.RBRACKET);
  }

  private JSArrowFunctionDetector() {
  }

  /**
   * Returns true if the caret points to ".. => .." expression.
   */
  public boolean isArrowFunctionExpression(@NotNull PsiBuilder builder, @NotNull FunctionParser<?> parser) {
    PsiBuilder.Marker marker = builder.mark();
    boolean result = checkArrowFunctionExpression(builder, parser);
    marker.rollbackTo();
    return result;
  }

  /**
   * Without marker rollbacks.
   */
  public boolean checkArrowFunctionExpression(@NotNull PsiBuilder builder, @NotNull FunctionParser<?> parser) {
    skipAngleBrackets(builder);

    if (builder.getTokenType() != JSTokenTypes.LPAR) {
      return false;
    }
    // Peeks the token after '(' without consuming it; for an empty list "()" this is RPAR.
    IElementType elementType = builder.lookAhead(1);
    if (!parser.isValidFirstParameterStart(elementType)) {
      return false;
    }
    builder.advanceLexer();

    // The builder is on ')' here; after stepping past it, a colon marks a return type annotation
    // and is accepted at once, otherwise control falls through to the final arrow check.
    if (elementType == JSTokenTypes.RPAR) {
      builder.advanceLexer();
      // let f = (event): void => [undefined];
      if (builder.getTokenType() == JSTokenTypes.COLON) {
        return true;
      }
    }
    else {
      ThreeState r;
      // Each pass handles one parameter and ends when ')' is consumed, input ends or an element
      // decides YES or NO; UNSURE elements stop at a top-level comma or ')', which the next pass
      // handles.
      while (true) {
        if (builder.eof()) break;

        IElementType type = builder.getTokenType();

        if (type == JSTokenTypes.RPAR) {
          builder.advanceLexer();
          break;
        }
        else if (type == JSTokenTypes.COMMA) {
          // A comma directly followed by '=' is accepted as an arrow parameter list without
          // further checks.
          if (builder.lookAhead(1) == JSTokenTypes.EQ) return true;
          builder.advanceLexer();
        }
        r = checkCommaSeparatedListElement(builder, parser);
        if (r != ThreeState.UNSURE) {
          return r.toBoolean();
        }
      }
    }
    Boolean oldVal = builder.getUserData(ExpressionParser.PROHIBIT_TOKEN_REMAPPING);
    try {
      // Remapping is prohibited only while the return type is parsed; the finally block restores
      // the caller's previous flag even when parsing throws.
      builder.putUserData(ExpressionParser.PROHIBIT_TOKEN_REMAPPING, true);
      if (builder.getTokenType() == JSTokenTypes.COLON) {
        if (!parser.myJavaScriptParser.getTypeParser().tryParseArrowFunctionReturnType()) {
          return false;
        }
      }
    }
    finally {
      builder.putUserData(ExpressionParser.PROHIBIT_TOKEN_REMAPPING, oldVal);
    }

    // After the parameters and any return type, the current token must be one of the arrow tokens.
    return JSTokenTypes.ARROWS.contains(builder.getTokenType());
  }

  /**
   * Scans a single parameter up to a top-level comma or ')', returning YES when only a parameter
   * fits, NO when expression syntax is proven and UNSURE otherwise; bracket groups are skipped
   * whole. Example "(a?: number)": at '?' the lookahead is ':', so YES.
   */
  @NotNull
  private ThreeState checkCommaSeparatedListElement(@NotNull PsiBuilder builder, @NotNull FunctionParser<?> parser) {
    boolean hasEq = false;
    boolean hasColon = false;

    while (!builder.eof()) {
      IElementType type = builder.getTokenType();

      if (PARENS.containsKey(type)) {
        if (!skipParentheses(builder)) return ThreeState.NO;
        continue;
      }

      if (type == JSTokenTypes.COMMA || type == JSTokenTypes.RPAR) break;

      // Once '=' has been seen the remaining tokens are a default value and are skipped without
      // inspection.
      if (hasEq) {
        builder.advanceLexer();
        continue;
      }

      if (type == JSTokenTypes.EQ) {
        hasEq = true;
      }
      else if (type == JSTokenTypes.QUEST) {
        IElementType lookahead = builder.lookAhead(1);
        if (lookahead == JSTokenTypes.COLON || lookahead == JSTokenTypes.EQ || lookahead == JSTokenTypes.COMMA || lookahead == JSTokenTypes.RPAR) {
          return ThreeState.YES;
        }
        // A '?' not followed by a parameter terminator is a conditional, allowed only after a
        // colon in a dialect with colon type casts.
        if (!hasColon || !parser.supportsColonTypeCast()) {
          return ThreeState.NO;
        }
      }
      else if (type == JSTokenTypes.COLON) {
        if (!parser.supportsColonTypeCast()) return ThreeState.YES;
        hasColon = true;
      }
      else if (!hasColon && JSTokenTypes.ARROWS.contains(type)) {
        return ThreeState.NO;
      }
      builder.advanceLexer();
    }
    return ThreeState.UNSURE;
  }

  /**
   * Returns true if caret is pointing to a JS function type of the following forms:
   * //@formatter:off
   * <br>[&lt;{@code type variables}>] ( ... ) {@code =>}...
   * <br>( p1[@code :] type{@code , ...) =>}...
   * <br>( p1[@code ?] ...) {@code =>}...
   * //@formatter:on
   */
  public boolean isArrowFunctionType(@NotNull PsiBuilder builder, @NotNull FunctionParser<?> parser) {
    PsiBuilder.Marker marker = builder.mark();
    boolean result = checkArrowFunctionType(builder, parser);
    marker.rollbackTo();
    return result;
  }

  /**
   * Without marker rollbacks.
   */
  public boolean checkArrowFunctionType(@NotNull PsiBuilder builder, @NotNull FunctionParser<?> parser) {
    // A leading '<' is taken as the type parameter list of a function type with no further checks.
    if (builder.getTokenType() == JSTokenTypes.LT) {
      return true;
    }

    if (builder.getTokenType() != JSTokenTypes.LPAR) {
      return false;
    }

    IElementType lookAhead = builder.lookAhead(1);

    if (!parser.isValidFirstParameterStart(lookAhead)) {
      return false;
    }

    // "()" and "(...rest" can only start a parameter list.
    if (lookAhead == JSTokenTypes.RPAR || lookAhead == JSTokenTypes.DOT_DOT_DOT) {
      return true;
    }

    builder.advanceLexer();

    boolean advanced = false;

    // Consumes a run of identifier-name tokens; advanced records whether anything was consumed.
    while (!builder.eof() && parser.myJavaScriptParser.isIdentifierName(builder.getTokenType())) {
      builder.advanceLexer();
      advanced = true;
    }

    if (builder.getTokenType() == JSTokenTypes.LBRACE || builder.getTokenType() == JSTokenTypes.LBRACKET) {
      // destructuring assignment
      ThreeState isUnionOrIntersection = skipAndCheckUnionOrIntersection(builder);
      if (isUnionOrIntersection == ThreeState.NO) {
        builder.advanceLexer();
        advanced = true;
      }
    }

    if (!advanced) {
      return false;
    }

    lookAhead = builder.getTokenType();

    // After a parameter name, any of these tokens can only be parameter syntax.
    if (lookAhead == JSTokenTypes.COLON || lookAhead == JSTokenTypes.COMMA || lookAhead == JSTokenTypes.QUEST || lookAhead == JSTokenTypes.EQ) {
      return true;
    }
    // "(T)" is only a function type when an arrow follows the ')'.
    if (lookAhead == JSTokenTypes.RPAR) {
      builder.advanceLexer();
      return JSTokenTypes.ARROWS.contains(builder.getTokenType());
    }
    return false;
  }

  /**
   * Counts nested '<' and '>' until the balance returns to zero; example "<T<U>>" goes 1, 2, 1, 0
   * and stops after the last '>'. At end of input it returns with the balance unfinished.
   */
  private void skipAngleBrackets(@NotNull PsiBuilder builder) {
    // Trying to skip JSTypeArguments or JSTypeParameterList
    if (builder.getTokenType() == JSTokenTypes.LT) {
      builder.advanceLexer();
      int balance = 1;
      do {
        if (builder.eof()) return;
        IElementType elementType = builder.getTokenType();
        if (elementType == JSTokenTypes.LT) {
          balance++;
        }
        else if (elementType == JSTokenTypes.GT) {
          balance--;
        }
        builder.advanceLexer();
      }
      while (balance != 0);
    }
  }

  /**
   * Returns true once the closer matching the first opener is consumed; false on a closer that
   * does not match the top of the stack, as ')' inside "([)", or on end of input.
   */
  private boolean skipParentheses(@NotNull PsiBuilder builder) {
    Deque<IElementType> stack = new ArrayDeque<>();
    IElementType tokenType = builder.getTokenType();

    assert PARENS.containsKey(tokenType);
    stack.push(tokenType);
    builder.advanceLexer();

    while (!builder.eof()) {
      tokenType = builder.getTokenType();
      if (tokenType == PARENS.get(stack.peek())) {
        stack.pop();
      }
      else if (PARENS.containsValue(tokenType)) {
        return false;
      }
      else if (PARENS.containsKey(tokenType)) {
        stack.push(tokenType);
      }

      builder.advanceLexer();

      if (stack.isEmpty()) return true;
    }
    return false;
  }

  @NotNull
  private ThreeState skipAndCheckUnionOrIntersection(@NotNull PsiBuilder builder) {
    boolean isUnionOrIntersection = false;
    IElementType lpar = builder.getTokenType();
    IElementType rpar = PARENS.get(lpar);

    builder.advanceLexer();

    while (!builder.eof()) {
      IElementType tokenType = builder.getTokenType();
      if (tokenType == rpar) {
        return ThreeState.fromBoolean(isUnionOrIntersection);
      }
      else if (PARENS.containsValue(tokenType)) {
        return ThreeState.UNSURE;
      }
      else if (tokenType == JSTokenTypes.OR || tokenType == JSTokenTypes.AND) {
        isUnionOrIntersection = true;
      }
      if (PARENS.containsKey(tokenType)) {
        ThreeState isUnionOrIntersectionInner = skipAndCheckUnionOrIntersection(builder);
        if (isUnionOrIntersectionInner == ThreeState.UNSURE) return ThreeState.UNSURE;
        isUnionOrIntersection |= isUnionOrIntersectionInner == ThreeState.YES;
      }

      builder.advanceLexer();
    }
    return ThreeState.UNSURE;
  }
}
