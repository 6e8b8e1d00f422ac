/*
 * Builds the tree of one EL holder by recursive descent over a PsiBuilder. parse opens the holder
 * marker, skips the opening token, parses one expression, wraps leftover tokens before the closing
 * brace in one error, and consumes everything to the end. parseExpression tries a lambda, then the
 * binary levels of LEVELS through parseBinary, then an optional conditional; unary operators,
 * postfix chains and primaries lie below. Each level opens a marker before its first operand and
 * closes it with a node type when an operator follows, or drops it, so a lone operand gets no
 * wrapper. A parse method that returns false has consumed nothing.
 */
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.jsp.ELElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import static com.intellij.psi.impl.source.jsp.el.impl.ELElementTypes.*;
import static com.intellij.psi.jsp.el.ELTokenType.*;

/**
 * Parses an EL holder, {@code ${expression}} or {@code #{expression}}. Expressions by rising precedence: conditional,
 * or, and, equality, relational, additive, multiplicative, unary, and the postfix forms (property, method call,
 * index) of a primary: a literal, a name, a function call ({@code prefix:name(args)}) or a parenthesized expression.
 * A lambda ({@code x -> body}, {@code (x, y) -> body}) stands where an expression does.
 */
public class ELParser implements PsiParser {
  /**
   * These tokens become a single literal node, including the keywords true, false and null.
   */
  private static final TokenSet LITERALS = TokenSet.create(JSP_EL_INTEGER_LITERAL, JSP_EL_FLOATING_POINT_LITERAL, JSP_EL_STRING_LITERAL,
                                                           JSP_EL_TRUE, JSP_EL_FALSE, JSP_EL_NULL);
  /**
   * Each applies to another unary operand, so "not empty x" nests two unary nodes.
   */
  private static final TokenSet UNARY = TokenSet.create(JSP_EL_MINUS, JSP_EL_NOT, JSP_EL_NOT_KEYWORD, JSP_EL_EMPTY);
  /** The operators of each binary level, from the loosest. */
  private static final TokenSet[] LEVELS = {
    TokenSet.create(JSP_EL_OR, JSP_EL_OR_OR),
    TokenSet.create(JSP_EL_AND, JSP_EL_AND_AND),
    TokenSet.create(JSP_EL_EQUAL, JSP_EL_EQ, JSP_EL_NOT_EQUAL, JSP_EL_NE),
    TokenSet.create(JSP_EL_LESS, JSP_EL_LT, JSP_EL_GREATER, JSP_EL_GT, JSP_EL_LESS_OR_EQUAL, JSP_EL_LE, JSP_EL_GREATER_OR_EQUAL,
                    JSP_EL_GE, JSP_EL_INSTANCEOF),
    TokenSet.create(JSP_EL_PLUS, JSP_EL_MINUS),
    TokenSet.create(JSP_EL_MULTIPLY, JSP_EL_DIVISION, JSP_EL_DIV, JSP_EL_MODULO, JSP_EL_MOD)};

  @Override
  public ASTNode parse(IElementType root, PsiBuilder builder) {
    PsiBuilder.Marker holder = builder.mark();
    // The opening token is optional, so text without "${" or "#{" still parses as an expression.
    if (builder.getTokenType() == JSP_EL_START) builder.advanceLexer();
    if (builder.getTokenType() != JSP_EL_RBRACE && !builder.eof() && !parseExpression(builder)) builder.error("Expression expected");
    if (builder.getTokenType() != JSP_EL_RBRACE && !builder.eof()) {
      // Everything up to the closing brace or the end becomes one error node, so in "${a b}" the
      // name a is parsed and b is the unexpected part.
      PsiBuilder.Marker rest = builder.mark();
      while (!builder.eof() && builder.getTokenType() != JSP_EL_RBRACE) builder.advanceLexer();
      rest.error("Unexpected token");
    }
    if (builder.getTokenType() == JSP_EL_RBRACE) builder.advanceLexer();
    else builder.error("'}' expected");
    while (!builder.eof()) builder.advanceLexer();
    // The tokens after the closing brace were consumed above, so the holder node spans the whole
    // text; the given root type is used, else the holder type.
    holder.done(root == null ? ELElementType.JSP_EL_HOLDER : root);
    return builder.getTreeBuilt();
  }

  private static boolean parseExpression(PsiBuilder builder) {
    if (isLambda(builder)) {
      PsiBuilder.Marker lambda = builder.mark();
      if (builder.getTokenType() == JSP_EL_IDENTIFIER) {
        variable(builder);
      }
      else {
        PsiBuilder.Marker parameters = builder.mark();
        // The loop stops only at ')', which isLambda has already seen ahead; names become
        // variables and commas are stepped over.
        for (builder.advanceLexer(); builder.getTokenType() != JSP_EL_RPARENTH; ) {
          if (builder.getTokenType() == JSP_EL_IDENTIFIER) variable(builder);
          else builder.advanceLexer();
        }
        builder.advanceLexer();
        parameters.done(JSP_EL_LAMBDA_PARAMETERS);
      }
      builder.advanceLexer();
      if (!parseExpression(builder)) builder.error("Expression expected");
      lambda.done(JSP_EL_LAMBDA_EXPRESSION);
      return true;
    }
    // Opened before the condition so that a '?' can wrap the condition and both branches in one
    // conditional node; without a '?' the marker is dropped.
    PsiBuilder.Marker start = builder.mark();
    if (!parseBinary(builder, 0)) {
      start.drop();
      return false;
    }
    if (builder.getTokenType() == JSP_EL_QUEST) {
      builder.advanceLexer();
      if (!parseExpression(builder)) builder.error("Expression expected");
      if (builder.getTokenType() == JSP_EL_COLON) {
        builder.advanceLexer();
        if (!parseExpression(builder)) builder.error("Expression expected");
      }
      else {
        // The conditional node is still closed with only its then branch, so
        // ELConditionalExpressionImpl's getElseBranch gives null.
        builder.error("':' expected");
      }
      start.done(JSP_EL_CONDITIONAL_EXPRESSION);
    }
    else {
      start.drop();
    }
    return true;
  }

  /** {@code x ->} or {@code (x, y) ->} ahead. */
  private static boolean isLambda(PsiBuilder builder) {
    if (builder.getTokenType() == JSP_EL_IDENTIFIER) return builder.lookAhead(1) == JSP_EL_ARROW;
    if (builder.getTokenType() != JSP_EL_LPARENTH) return false;
    // For "(x, y) ->" the lookahead steps over x and then each comma-name pair, and needs ')' and
    // '->' after them; "() ->" also matches with no parameters, while "(x + y)" fails and is
    // parsed as a parenthesized expression.
    int i = 1;
    if (builder.lookAhead(i) == JSP_EL_IDENTIFIER) {
      for (i++; builder.lookAhead(i) == JSP_EL_COMMA && builder.lookAhead(i + 1) == JSP_EL_IDENTIFIER; i += 2) ;
    }
    return builder.lookAhead(i) == JSP_EL_RPARENTH && builder.lookAhead(i + 1) == JSP_EL_ARROW;
  }

  private static boolean parseBinary(PsiBuilder builder, int level) {
    if (level == LEVELS.length) return parseUnary(builder);
    PsiBuilder.Marker left = builder.mark();
    if (!parseBinary(builder, level + 1)) {
      left.drop();
      return false;
    }
    while (LEVELS[level].contains(builder.getTokenType())) {
      builder.advanceLexer();
      if (!parseBinary(builder, level + 1)) builder.error("Expression expected");
      // Closing the node and opening a marker before it makes the chain left-associative: a - b -
      // c becomes (a - b) - c, with the first binary node as the left child of the second.
      left.done(JSP_EL_BINARY_EXPRESSION);
      left = left.precede();
    }
    left.drop();
    return true;
  }

  private static boolean parseUnary(PsiBuilder builder) {
    if (UNARY.contains(builder.getTokenType())) {
      PsiBuilder.Marker unary = builder.mark();
      builder.advanceLexer();
      if (!parseUnary(builder)) builder.error("Expression expected");
      unary.done(JSP_EL_UNARY_EXPRESSION);
      return true;
    }
    return parsePostfix(builder);
  }

  private static boolean parsePostfix(PsiBuilder builder) {
    // As in parseBinary, the marker is reopened before each finished node, so a.b[0].c() nests a
    // select, then a slice, then a method call, from left to right.
    PsiBuilder.Marker expression = builder.mark();
    if (!parsePrimary(builder)) {
      expression.drop();
      return false;
    }
    while (true) {
      if (builder.getTokenType() == JSP_EL_DOT) {
        builder.advanceLexer();
        if (builder.getTokenType() == JSP_EL_IDENTIFIER) {
          variable(builder);
        }
        else {
          builder.error("Identifier expected");
        }
        if (builder.getTokenType() == JSP_EL_LPARENTH) {
          parseArguments(builder);
          expression.done(JSP_EL_METHOD_CALL_EXPRESSION);
        }
        else {
          expression.done(JSP_EL_SELECT_EXPRESSION);
        }
      }
      else if (builder.getTokenType() == JSP_EL_LBRACKET) {
        builder.advanceLexer();
        if (!parseExpression(builder)) builder.error("Expression expected");
        expect(builder, JSP_EL_RBRACKET, "']' expected");
        expression.done(JSP_EL_SLICE_EXPRESSION);
      }
      else {
        expression.drop();
        return true;
      }
      expression = expression.precede();
    }
  }

  private static boolean parsePrimary(PsiBuilder builder) {
    IElementType type = builder.getTokenType();
    if (LITERALS.contains(type)) {
      PsiBuilder.Marker literal = builder.mark();
      builder.advanceLexer();
      literal.done(ELElementType.JSP_EL_LITERAL);
      return true;
    }
    if (type == JSP_EL_LPARENTH) {
      PsiBuilder.Marker parenthesized = builder.mark();
      builder.advanceLexer();
      if (!parseExpression(builder)) builder.error("Expression expected");
      expect(builder, JSP_EL_RPARENTH, "')' expected");
      parenthesized.done(JSP_EL_PARENTHESIZED_EXPRESSION);
      return true;
    }
    // No other token starts a primary; returning false with nothing consumed lets the levels above
    // report a missing expression.
    if (type != JSP_EL_IDENTIFIER) return false;
    // a function call, with or without its prefix: prefix:name(args)
    boolean prefixed = builder.lookAhead(1) == JSP_EL_COLON && builder.lookAhead(2) == JSP_EL_IDENTIFIER &&
                       builder.lookAhead(3) == JSP_EL_LPARENTH;
    // A name with '(' right after it, or a name, ':', a name and '(', is a function call, so
    // fn:length(x) and length(x) both match.
    if (prefixed || builder.lookAhead(1) == JSP_EL_LPARENTH) {
      PsiBuilder.Marker call = builder.mark();
      variable(builder);
      if (prefixed) {
        builder.advanceLexer();
        variable(builder);
      }
      parseArguments(builder);
      call.done(JSP_EL_FUNCTION_CALL_EXPRESSION);
      return true;
    }
    variable(builder);
    return true;
  }

  /**
   * Callers call this only when the current token is a name, so each variable node holds one
   * identifier.
   */
  private static void variable(PsiBuilder builder) {
    PsiBuilder.Marker variable = builder.mark();
    builder.advanceLexer();
    variable.done(JSP_EL_VARIABLE);
  }

  private static void parseArguments(PsiBuilder builder) {
    PsiBuilder.Marker list = builder.mark();
    builder.advanceLexer();
    if (builder.getTokenType() != JSP_EL_RPARENTH) {
      do {
        // The comma before each later argument is consumed here, so f(a, b) gives two arguments; a
        // failed argument is reported, and the loop goes on only if a comma follows.
        if (builder.getTokenType() == JSP_EL_COMMA) builder.advanceLexer();
        if (!parseExpression(builder)) builder.error("Expression expected");
      }
      while (builder.getTokenType() == JSP_EL_COMMA);
    }
    expect(builder, JSP_EL_RPARENTH, "')' expected");
    list.done(JSP_EL_PARAMETER_LIST);
  }

  private static void expect(PsiBuilder builder, IElementType type, String message) {
    if (builder.getTokenType() == type) builder.advanceLexer();
    else builder.error(message);
  }
}
