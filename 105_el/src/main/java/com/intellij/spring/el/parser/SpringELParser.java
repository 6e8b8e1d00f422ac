package com.intellij.spring.el.parser;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.spring.el.SpringELBundle;

import static com.intellij.spring.el.lexer.SpringELTokenType.*;
import static com.intellij.spring.el.psi.SpringELElementTypes.*;

/**
 * Parses SpEL text: each template ({@code #{expression}}, or {@code ${key}}, a property placeholder) or plain
 * expression is an expression holder. Expressions by rising precedence: conditional and Elvis, or, and, comparisons,
 * additive, multiplicative, power, unary, and the postfix forms (field, method call, index) of a primary: a literal,
 * a name, a call, {@code #name}, {@code @bean}, {@code T(type)}, {@code new type(args)} or a parenthesized expression.
 */
public class SpringELParser implements PsiParser {
  private static final TokenSet STARTS = TokenSet.create(SPEL_EL_START, SPEL_EL_SHEBANG_START);
  private static final TokenSet LITERALS = TokenSet.create(SPEL_INTEGER_LITERAL, SPEL_FLOATING_POINT_LITERAL, SPEL_STRING_LITERAL,
                                                           SPEL_ESCAPED_STRING_LITERAL, SPEL_TRUE, SPEL_FALSE, SPEL_NULL);
  private static final TokenSet UNARY = TokenSet.create(SPEL_NOT, SPEL_NOT_KEYWORD, SPEL_MINUS, SPEL_PLUS, SPEL_INC, SPEL_DEC);
  /** The operators of each binary level, from the loosest. */
  private static final TokenSet[] LEVELS = {
    TokenSet.create(SPEL_OR, SPEL_OR_OR),
    TokenSet.create(SPEL_AND, SPEL_AND_AND),
    TokenSet.create(SPEL_EQUAL, SPEL_NOT_EQUAL, SPEL_EQ, SPEL_NE, SPEL_LESS, SPEL_LT, SPEL_LESS_OR_EQUAL, SPEL_LE, SPEL_GREATER,
                    SPEL_GT, SPEL_GREATER_OR_EQUAL, SPEL_GE, SPEL_INSTANCEOF, SPEL_MATCHES, SPEL_BETWEEN),
    TokenSet.create(SPEL_PLUS, SPEL_MINUS),
    TokenSet.create(SPEL_MULTIPLY, SPEL_DIVISION, SPEL_MODULO, SPEL_DIV, SPEL_MOD),
    TokenSet.create(SPEL_POWER)};
  private static final IElementType[] LEVEL_TYPES = {
    BINARY_OR_EXPRESSION, BINARY_AND_EXPRESSION, BINARY_RELATIONAL_EXPRESSION, BINARY_PLUS_EXPRESSION,
    BINARY_MULTIPLY_EXPRESSION, BINARY_MULTIPLY_EXPRESSION};

  @Override
  public ASTNode parse(IElementType root, PsiBuilder builder) {
    PsiBuilder.Marker file = builder.mark();
    while (!builder.eof()) {
      PsiBuilder.Marker holder = builder.mark();
      if (STARTS.contains(builder.getTokenType())) {
        parseTemplate(builder);
      }
      else {
        if (!parseExpression(builder)) {
          builder.error(SpringELBundle.message("spring.el.expression.expected"));
        }
        // what no expression takes, up to the next template, is an error
        if (!builder.eof() && !STARTS.contains(builder.getTokenType())) {
          PsiBuilder.Marker rest = builder.mark();
          while (!builder.eof() && !STARTS.contains(builder.getTokenType())) builder.advanceLexer();
          rest.error(SpringELBundle.message("spring.el.unexpected.token"));
        }
      }
      holder.done(EXPRESSION_HOLDER);
    }
    file.done(root);
    return builder.getTreeBuilt();
  }

  private static void parseTemplate(PsiBuilder builder) {
    boolean placeholder = builder.getTokenType() == SPEL_EL_START;
    builder.advanceLexer();
    if (placeholder) {
      PsiBuilder.Marker key = builder.mark();
      boolean any = false;
      while (!builder.eof() && builder.getTokenType() != SPEL_EL_END) {
        builder.advanceLexer();
        any = true;
      }
      if (any) key.done(PROPERTY_REFERENCE);
      else key.drop();
    }
    else {
      if (!parseExpression(builder)) builder.error(SpringELBundle.message("spring.el.expression.expected"));
      if (!builder.eof() && builder.getTokenType() != SPEL_EL_END) {
        PsiBuilder.Marker rest = builder.mark();
        while (!builder.eof() && builder.getTokenType() != SPEL_EL_END) builder.advanceLexer();
        rest.error(SpringELBundle.message("spring.el.unexpected.token"));
      }
    }
    expect(builder, SPEL_EL_END, "}");
  }

  private static boolean expect(PsiBuilder builder, IElementType type, String text) {
    if (builder.getTokenType() == type) {
      builder.advanceLexer();
      return true;
    }
    builder.error(SpringELBundle.message("spring.el.token.expected", text));
    return false;
  }

  static boolean parseExpression(PsiBuilder builder) {
    PsiBuilder.Marker marker = builder.mark();
    if (!parseBinary(builder, 0)) {
      marker.drop();
      return false;
    }
    if (builder.getTokenType() == SPEL_QUEST) {
      builder.advanceLexer();
      if (!parseExpression(builder)) builder.error(SpringELBundle.message("spring.el.expression.expected"));
      if (expect(builder, SPEL_COLON, ":") && !parseExpression(builder)) {
        builder.error(SpringELBundle.message("spring.el.expression.expected"));
      }
      marker.done(CONDITIONAL_EXPRESSION);
    }
    else if (builder.getTokenType() == SPEL_ELVIS) {
      builder.advanceLexer();
      if (!parseExpression(builder)) builder.error(SpringELBundle.message("spring.el.expression.expected"));
      marker.done(CONDITIONAL_EXPRESSION);
    }
    else {
      marker.drop();
    }
    return true;
  }

  private static boolean parseBinary(PsiBuilder builder, int level) {
    if (level == LEVELS.length) return parseUnary(builder);
    PsiBuilder.Marker marker = builder.mark();
    if (!parseBinary(builder, level + 1)) {
      marker.drop();
      return false;
    }
    while (LEVELS[level].contains(builder.getTokenType())) {
      builder.advanceLexer();
      if (!parseBinary(builder, level + 1)) builder.error(SpringELBundle.message("spring.el.expression.expected"));
      marker.done(LEVEL_TYPES[level]);
      marker = marker.precede();
    }
    marker.drop();
    return true;
  }

  private static boolean parseUnary(PsiBuilder builder) {
    if (!UNARY.contains(builder.getTokenType())) return parsePostfix(builder);
    PsiBuilder.Marker marker = builder.mark();
    builder.advanceLexer();
    if (!parseUnary(builder)) builder.error(SpringELBundle.message("spring.el.expression.expected"));
    marker.done(UNARY_EXPRESSION);
    return true;
  }

  private static boolean parsePostfix(PsiBuilder builder) {
    PsiBuilder.Marker marker = builder.mark();
    if (!parsePrimary(builder)) {
      marker.drop();
      return false;
    }
    while (true) {
      IElementType type = builder.getTokenType();
      if (type == SPEL_DOT || type == SPEL_SAFE_NAVIGATION) {
        builder.advanceLexer();
        if (builder.getTokenType() != SPEL_IDENTIFIER) {
          builder.error(SpringELBundle.message("spring.el.token.expected", "name"));
          marker.done(SELECT_EXPRESSION);
        }
        else if (builder.lookAhead(1) == SPEL_LPARENTH) {
          parseVariable(builder);
          parseParameterList(builder);
          marker.done(METHOD_CALL_EXPRESSION);
        }
        else {
          parseVariable(builder);
          marker.done(SELECT_EXPRESSION);
        }
      }
      else if (type == SPEL_LBRACKET) {
        builder.advanceLexer();
        if (!parseExpression(builder)) builder.error(SpringELBundle.message("spring.el.expression.expected"));
        expect(builder, SPEL_RBRACKET, "]");
        marker.done(SLICE_EXPRESSION);
      }
      else {
        break;
      }
      marker = marker.precede();
    }
    marker.drop();
    return true;
  }

  private static void parseVariable(PsiBuilder builder) {
    PsiBuilder.Marker variable = builder.mark();
    builder.advanceLexer();
    variable.done(VARIABLE);
  }

  private static boolean parsePrimary(PsiBuilder builder) {
    IElementType type = builder.getTokenType();
    if (LITERALS.contains(type)) {
      PsiBuilder.Marker literal = builder.mark();
      builder.advanceLexer();
      literal.done(LITERAL_EXPRESSION);
      return true;
    }
    if (type == SPEL_VARIABLE_PREFIX) {
      // #name: the prefix stands before the name
      builder.advanceLexer();
      if (builder.getTokenType() != SPEL_IDENTIFIER) {
        builder.error(SpringELBundle.message("spring.el.token.expected", "name"));
        return true;
      }
      return parsePrimary(builder);
    }
    if (type == SPEL_IDENTIFIER) {
      PsiBuilder.Marker call = builder.mark();
      parseVariable(builder);
      if (builder.getTokenType() == SPEL_LPARENTH) {
        parseParameterList(builder);
        call.done(METHOD_CALL_EXPRESSION);
      }
      else {
        call.drop();
      }
      return true;
    }
    if (type == SPEL_BEAN_PREFIX) {
      PsiBuilder.Marker bean = builder.mark();
      builder.advanceLexer();
      if (builder.getTokenType() == SPEL_IDENTIFIER) parseVariable(builder);
      else builder.error(SpringELBundle.message("spring.el.token.expected", "name"));
      bean.done(BEAN_REFERENCE_EXPRESSION);
      return true;
    }
    if (type == SPEL_TYPE) {
      PsiBuilder.Marker typeExpression = builder.mark();
      builder.advanceLexer();
      expect(builder, SPEL_LPARENTH, "(");
      parseQualifiedType(builder);
      expect(builder, SPEL_RPARENTH, ")");
      typeExpression.done(TYPE_EXPRESSION);
      return true;
    }
    if (type == SPEL_NEW) {
      PsiBuilder.Marker newExpression = builder.mark();
      builder.advanceLexer();
      parseQualifiedType(builder);
      if (builder.getTokenType() == SPEL_LPARENTH) parseParameterList(builder);
      else builder.error(SpringELBundle.message("spring.el.token.expected", "("));
      newExpression.done(NEW_EXPRESSION);
      return true;
    }
    if (type == SPEL_LPARENTH) {
      builder.advanceLexer();
      if (!parseExpression(builder)) builder.error(SpringELBundle.message("spring.el.expression.expected"));
      expect(builder, SPEL_RPARENTH, ")");
      return true;
    }
    return false;
  }

  private static void parseQualifiedType(PsiBuilder builder) {
    if (builder.getTokenType() != SPEL_IDENTIFIER) {
      builder.error(SpringELBundle.message("spring.el.token.expected", "type"));
      return;
    }
    PsiBuilder.Marker qualifiedType = builder.mark();
    parseVariable(builder);
    while (builder.getTokenType() == SPEL_DOT && builder.lookAhead(1) == SPEL_IDENTIFIER) {
      builder.advanceLexer();
      parseVariable(builder);
    }
    qualifiedType.done(QUALIFIED_TYPE);
  }

  private static void parseParameterList(PsiBuilder builder) {
    PsiBuilder.Marker list = builder.mark();
    builder.advanceLexer();
    if (builder.getTokenType() != SPEL_RPARENTH) {
      do {
        if (!parseExpression(builder)) builder.error(SpringELBundle.message("spring.el.expression.expected"));
      }
      while (builder.getTokenType() == SPEL_COMMA && advance(builder));
    }
    expect(builder, SPEL_RPARENTH, ")");
    list.done(PARAMETER_LIST);
  }

  private static boolean advance(PsiBuilder builder) {
    builder.advanceLexer();
    return true;
  }
}
