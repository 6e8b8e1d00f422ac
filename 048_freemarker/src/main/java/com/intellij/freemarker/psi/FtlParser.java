/*
 * Builds the FreeMarker template syntax tree on IntelliJ's Pratt parser framework. The static
 * block fills the shared FtlPrattRegistry with token parsers, each keyed by token type, priority
 * and an optional path pattern over earlier results. parse then wraps everything the framework
 * builds in a ROOT_TAG node. Priorities rise from template text and directives through logic,
 * comparison, arithmetic, unary and postfix operators to atoms and string contents. Several tokens
 * are registered twice: once with a left pattern for infix or postfix use, and once with an up
 * pattern for prefix or literal use.
 */
package com.intellij.freemarker.psi;

import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.psi.directives.FtlDirectiveType;
import com.intellij.lang.pratt.AppendTokenParser;
import com.intellij.lang.pratt.MutableMarker;
import com.intellij.lang.pratt.PathPattern;
import com.intellij.lang.pratt.PrattBuilder;
import com.intellij.lang.pratt.PrattParser;
import com.intellij.lang.pratt.PrattParsingUtil;
import com.intellij.lang.pratt.PrattRegistry;
import com.intellij.lang.pratt.ReducingParser;
import com.intellij.lang.pratt.TokenParser;
import com.intellij.psi.PsiBundle;
import com.intellij.psi.tree.IElementType;

import java.util.ListIterator;

import org.jetbrains.annotations.NotNull;

import static com.intellij.freemarker.psi.FtlElementTypes.*;
import static com.intellij.patterns.StandardPatterns.instanceOf;
import static com.intellij.patterns.StandardPatterns.not;
import static com.intellij.patterns.StandardPatterns.object;

public class FtlParser extends PrattParser {

  /**
   * Priority bases; higher values bind tighter, and operators register at offsets from them, so
   * AND at EXPR_LEVEL + 3 outranks OR at EXPR_LEVEL + 2.
   */
  public static final int INITIAL_LEVEL = 0;
  public static final int EL_LEVEL = 10;            // expression inside ${...}
  public static final int EXPR_LEVEL = 20;          // default expression level; map key (:), or, and
  public static final int COMPARISON_LEVEL = 30;
  public static final int EQ_LEVEL = 40;            // ==, != and relational operators (<, <=, >, >=)
  public static final int NUMBERS_LEVEL = 50;       // range, plus, minus, multiply, divide, percent
  public static final int UNARY_LEVEL = 70;
  public static final int ATOM_LEVEL = 90;          // literals (string, number, boolean), references, parenthesized expressions
  public static final int STRING_LEVEL = 100;       // string literal content

  static {
    FtlPrattRegistry.registerParser(START_DIRECTIVE_START, 1, new StartDirectiveTokenParser());
    // A directive closer reaching this parser is reported as unmatched, and the tokens up to
    // DIRECTIVE_END are skipped so the stray tag yields a single error.
    FtlPrattRegistry.registerParser(END_DIRECTIVE_START, INITIAL_LEVEL, new TokenParser() {
      @Override
      public boolean parseToken(PrattBuilder builder) {
        builder.advance();
        builder.error(FreeMarkerBundle.message("unmatched.directive.end"));
        PrattParsingUtil.searchFor(builder, DIRECTIVE_END);
        return true;
      }
    });
    // Only this one token is consumed; nothing after it is skipped.
    FtlPrattRegistry.registerParser(EMPTY_MACRO_END, INITIAL_LEVEL, new TokenParser() {
      @Override
      public boolean parseToken(PrattBuilder builder) {
        builder.error(FreeMarkerBundle.message("unmatched.directive.end"));
        builder.advance();
        return true;
      }
    });
    FtlPrattRegistry.registerParser(START_MACRO_START, 1, new MacroStartTokenParser());

    FtlPrattRegistry.registerParser(TEMPLATE_TEXT, 1, AppendTokenParser.JUST_APPEND);

    FtlPrattRegistry.registerParser(COMMENT_TEXT, 1, AppendTokenParser.JUST_APPEND);

    // An unclosed terse comment: the expected closer is derived from the opener's first character,
    // so "<#--" asks for "-->" and an opener not starting with '<' asks for "--]".
    FtlPrattRegistry.registerParser(TERSE_COMMENT_START, 1, new TokenParser() {
      @Override
      public boolean parseToken(PrattBuilder builder) {
        String text = builder.getTokenText();

        assert text != null;

        builder.advance();

        builder.error(PsiBundle.message("0.expected", "--" + (text.startsWith("<") ? ">" : "]")));

        return true;
      }
    });
    
    // Turns a terminating white-space token into ordinary WHITE_SPACE when met at this priority.
    FtlPrattRegistry.registerParser(TERMINATING_WHITE_SPACE, UNARY_LEVEL + 1, new TokenParser() {
      @Override
      public boolean parseToken(PrattBuilder builder) {
        builder.setTokenTypeRemapper((source, start, end, text) -> {
          if (source == TERMINATING_WHITE_SPACE) {
            return WHITE_SPACE;
          }

          return source;
        });

        // Reading the token type applies the remapper to the current token; clearing it right away
        // keeps the change to this single token.
        builder.getTokenType(); // force re-mapping
        builder.setTokenTypeRemapper(null);

        // False means this parser builds no node of its own; the token now simply reads as
        // WHITE_SPACE.
        return false;
      }
    });

    // Each infix parser parses its right operand at its own registration priority, so an equal
    // operator is not absorbed on the right: "a or b or c" groups as (a or b) or c. AND at 23 does
    // bind inside OR's right operand at 22, so "a or b and c" is a or (b and c).
    FtlPrattRegistry.registerParser(COLON, EXPR_LEVEL + 1, PathPattern.path().left(), expressionParser(EXPR_LEVEL + 1, KEY_VALUE_PAIR));
    FtlPrattRegistry.registerParser(OR, EXPR_LEVEL + 2, PathPattern.path().left(), expressionParser(EXPR_LEVEL + 2, BINARY_EXPRESSION));
    FtlPrattRegistry.registerParser(AND, EXPR_LEVEL + 3, PathPattern.path().left(), expressionParser(EXPR_LEVEL + 3, BINARY_EXPRESSION));

    // The first "=" of a named-parameter list: the immediate left is a reference that is not
    // already a NAME_VALUE_PAIR, and the enclosing builder holds a reference after
    // START_MACRO_START.
    FtlPrattRegistry.registerParser(EQ, EQ_LEVEL, PathPattern.path()
                     .left(not(object(NAME_VALUE_PAIR)))
                     .up()
                     .left(REFERENCE_EXPRESSION)
                     .left(START_MACRO_START),
                   new ReducingParser() {
                     @Override
                     public IElementType parseFurther(PrattBuilder parser) {
                       parseExpression(parser);
                       // Reducing here leaves NAME_VALUE_PAIR as the parent's last result, which
                       // lets the second EQ registration below match for every following
                       // "name=value".
                       parser.reduce(NAME_VALUE_PAIR);

                       while(!MacroStartTokenParser.isParameterListEnd(parser)) {
                         MutableMarker marker = parser.mark();

                         IElementType result = parseExpression(parser);
                         // A result that is not already a pair has lost its "="; EQ is asserted,
                         // with an error if it is missing, and the span is still wrapped as a
                         // NAME_VALUE_PAIR so the list shape holds.
                         if (result != NAME_VALUE_PAIR) {
                           parser.assertToken(EQ);
                           marker.finish(NAME_VALUE_PAIR);
                         }
                         else {
                           marker.drop();
                         }

                         // A null result means no expression could be parsed, which ends the loop
                         // before it can spin without progress.
                         if (result == null) {
                           break;
                         }
                       }

                       return NAMED_PARAMETER_LIST;
                     }
                   });
    // Matches when the enclosing builder's last result is a NAME_VALUE_PAIR, so "b=2" after "a=1"
    // is parsed as another pair with its value at EXPR_LEVEL.
    FtlPrattRegistry.registerParser(EQ, EQ_LEVEL,
                   PathPattern.path().left().up().left(NAME_VALUE_PAIR),
                   expressionParser(EXPR_LEVEL, NAME_VALUE_PAIR));
    // Plain equality comparison; the relational operators below sit at EQ_LEVEL + 5 and so bind
    // inside its operands.
    FtlPrattRegistry.registerParser(EQ, EQ_LEVEL, PathPattern.path().left(), expressionParser(EQ_LEVEL, BINARY_EXPRESSION));
    FtlPrattRegistry.registerParser(NEQ, EQ_LEVEL, PathPattern.path().left(), expressionParser(EQ_LEVEL, BINARY_EXPRESSION));
    FtlPrattRegistry.registerParser(LT, EQ_LEVEL + 5, PathPattern.path().left(), expressionParser(EQ_LEVEL + 5, BINARY_EXPRESSION));
    FtlPrattRegistry.registerParser(LTE, EQ_LEVEL + 5, PathPattern.path().left(), expressionParser(EQ_LEVEL + 5, BINARY_EXPRESSION));
    FtlPrattRegistry.registerParser(GT, EQ_LEVEL + 5, PathPattern.path().left(), expressionParser(EQ_LEVEL + 5, BINARY_EXPRESSION));
    FtlPrattRegistry.registerParser(GTE, EQ_LEVEL + 5, PathPattern.path().left(), expressionParser(EQ_LEVEL + 5, BINARY_EXPRESSION));
    // Range such as "1..n", "1..*n" or "1..<n"; the upper bound is optional.
    FtlPrattRegistry.registerParser(RANGE, NUMBERS_LEVEL + 6, PathPattern.path().left(), new ReducingParser() {
      @NotNull
      @Override
      public IElementType parseFurther(@NotNull PrattBuilder parser) {
        if (parser.getTokenType() == ASTERISK || parser.getTokenType() == LT) {
          parser.advance();
        }

        // The bound is parsed at 56, so "+" at 57 is absorbed and another ".." is not: "1..n+1" is
        // 1..(n+1).
        PrattParsingUtil.parseOption(parser, NUMBERS_LEVEL + 6);

        return RANGE_EXPRESSION;
      }
    });

    // The binary and unary forms share a token and are told apart by path: left needs an operand
    // already present, up serves the prefix position.
    FtlPrattRegistry.registerParser(PLUS, NUMBERS_LEVEL + 7, PathPattern.path().left(), expressionParser(NUMBERS_LEVEL + 7, BINARY_EXPRESSION));
    // The operand is parsed at UNARY_LEVEL, so postfix operators and atoms apply inside it but
    // binary "+" at 57 does not: "-a + b" is (-a) + b.
    FtlPrattRegistry.registerParser(PLUS, UNARY_LEVEL + 1, PathPattern.path().up(), expressionParser(UNARY_LEVEL, UNARY_EXPRESSION));
    FtlPrattRegistry.registerParser(MINUS, NUMBERS_LEVEL + 7, PathPattern.path().left(), expressionParser(NUMBERS_LEVEL + 7, BINARY_EXPRESSION));
    FtlPrattRegistry.registerParser(MINUS, UNARY_LEVEL + 1, PathPattern.path().up(), expressionParser(UNARY_LEVEL, UNARY_EXPRESSION));
    FtlPrattRegistry.registerParser(ASTERISK, NUMBERS_LEVEL + 8, PathPattern.path().left(), expressionParser(NUMBERS_LEVEL + 8, BINARY_EXPRESSION));
    FtlPrattRegistry.registerParser(DIVIDE, NUMBERS_LEVEL + 8, PathPattern.path().left(), expressionParser(NUMBERS_LEVEL + 8, BINARY_EXPRESSION));
    FtlPrattRegistry.registerParser(PERCENT, NUMBERS_LEVEL + 8, PathPattern.path().left(), expressionParser(NUMBERS_LEVEL + 8, BINARY_EXPRESSION));

    FtlPrattRegistry.registerParser(EXCLAM, UNARY_LEVEL + 1, PathPattern.path().up(), expressionParser(UNARY_LEVEL, UNARY_EXPRESSION));
    // Default-value operator "x!" or "x!fallback"; the fallback is optional and parsed at
    // EXPR_LEVEL.
    FtlPrattRegistry.registerParser(EXCLAM, UNARY_LEVEL, PathPattern.path().left(), new ReducingParser() {
      @NotNull
      @Override
      public IElementType parseFurther(@NotNull PrattBuilder parser) {
        PrattParsingUtil.parseOption(parser, EXPR_LEVEL);
        return DEFAULT_VALUE_EXPRESSION;
      }
    });

    FtlPrattRegistry.registerParser(DOUBLE_QUESTION, UNARY_LEVEL + 1, PathPattern.path().left(), TokenParser.postfix(EXISTS_EXPRESSION));
    // Built-in call "x?name"; applies only when the left result is a qualifier-type element, and
    // an identifier must follow.
    FtlPrattRegistry.registerParser(QUESTION, UNARY_LEVEL + 1, PathPattern.path().left(instanceOf(FtlQualifierType.class)), new ReducingParser() {
      @NotNull
      @Override
      public IElementType parseFurther(@NotNull PrattBuilder parser) {
        parser.assertToken(IDENTIFIER);
        return BUILT_IN_EXPRESSION;
      }
    });

    // A dot with nothing on its left, followed by an identifier, forms a reference on its own.
    FtlPrattRegistry.registerParser(DOT, UNARY_LEVEL + 1, PathPattern.path().up(), new ReducingParser() {
      @NotNull
      @Override
      public IElementType parseFurther(@NotNull PrattBuilder parser) {
        parser.assertToken(IDENTIFIER);
        return REFERENCE_EXPRESSION;
      }
    });

    // After a qualifier, ".[expr]" becomes an index expression and ".name" a qualified reference.
    FtlPrattRegistry.registerParser(DOT, UNARY_LEVEL + 1, PathPattern.path().left(instanceOf(FtlQualifierType.class)), new ReducingParser() {
      @Override
      public IElementType parseFurther(@NotNull PrattBuilder parser) {
        if (parser.checkToken(LEFT_BRACKET)) {
          parseExpression(parser);
          parser.assertToken(RIGHT_BRACKET);
          return INDEX_EXPRESSION;
        }
        else {
          parser.assertToken(IDENTIFIER);
          return REFERENCE_EXPRESSION;
        }
      }
    });

    // Sequence literal; "[]" returns at once, and a comma followed by "]" ends the list, so a
    // trailing comma is accepted.
    FtlPrattRegistry.registerParser(LEFT_BRACKET, ATOM_LEVEL + 1, PathPattern.path().up(), new ReducingParser() {
      @NotNull
      @Override
      public IElementType parseFurther(@NotNull PrattBuilder parser) {
        while(true) {
          if (parser.checkToken(RIGHT_BRACKET)) {
            return SEQUENCE_LITERAL;
          }

          parser.createChildBuilder(EXPR_LEVEL).parse();

          // Anything other than a comma ends the list; "]" is asserted, so a missing one is
          // reported instead of looping again.
          if (!parser.checkToken(COMMA)) {
            parser.assertToken(RIGHT_BRACKET);
            return SEQUENCE_LITERAL;
          }
        }
      }
    });
    // Postfix indexing "x[expr]"; the closing bracket is required.
    FtlPrattRegistry.registerParser(LEFT_BRACKET, UNARY_LEVEL + 1, PathPattern.path().left(), new ReducingParser() {
      @NotNull
      @Override
      public IElementType parseFurther(@NotNull PrattBuilder parser) {
        parseExpression(parser);
        parser.assertToken(RIGHT_BRACKET);
        return INDEX_EXPRESSION;
      }
    });

    // Hash literal; COLON is registered above EXPR_LEVEL, so each "k: v" entry is reduced to
    // KEY_VALUE_PAIR inside the child builder.
    FtlPrattRegistry.registerParser(LEFT_BRACE, ATOM_LEVEL + 1, PathPattern.path().up(), new ReducingParser() {
      @NotNull
      @Override
      public IElementType parseFurther(@NotNull PrattBuilder parser) {
        while(true) {
          if (parser.checkToken(RIGHT_BRACE)) {
            return HASH_LITERAL;
          }

          PrattBuilder p = parser.createChildBuilder(EXPR_LEVEL);
          // An entry that did not become a key/value pair is missing its colon, so asserting COLON
          // reports it.
          if (p.parse() != KEY_VALUE_PAIR) {
            parser.assertToken(COLON);
          }

          if (!parser.checkToken(COMMA)) {
            parser.assertToken(RIGHT_BRACE);
            return HASH_LITERAL;
          }
        }
      }
    });

    // A parenthesis first tries a lambda head; on failure the input is rolled back and reparsed as
    // a parenthesized expression.
    FtlPrattRegistry.registerParser(LEFT_PAREN, ATOM_LEVEL + 1, PathPattern.path().up(), new ReducingParser() {
      @NotNull
      @Override
      public IElementType parseFurther(@NotNull PrattBuilder parser) {
        if (parseLambda(parser)) {
          return LOCAL_LAMBDA;
        }

        parser.createChildBuilder(EXPR_LEVEL).parse();
        parser.assertToken(RIGHT_PAREN);

        return PARENTHESIZED_EXPRESSION;
      }

      // Accepts "(a, b) -> body" only. Each name is wrapped as ATTRIBUTE_NAME inside
      // PARAMETER_DECLARATION; dropping the outer marker keeps those inner nodes.
      private boolean parseLambda(@NotNull PrattBuilder parser) {
        MutableMarker marker = parser.mark();

        if (parser.isToken(IDENTIFIER)) {
          do {
            MutableMarker processParameterMarker = parser.mark();

            MutableMarker processAttributeMarker = parser.mark();

            parser.assertToken(IDENTIFIER);

            processAttributeMarker.finish(ATTRIBUTE_NAME);

            processParameterMarker.finish(PARAMETER_DECLARATION);

          } while (parser.checkToken(COMMA));

          if (parser.checkToken(RIGHT_PAREN)) {
            if (parser.checkToken(LAMBDA_ARROW)) {
              parser.createChildBuilder(EXPR_LEVEL).parse();

              marker.drop();

              return true;
            }
          }
        }

        // Rollback restores the position and removes the markers, so "(a)" without an arrow is
        // parsed again from "a" as an ordinary expression.
        marker.rollback();

        return false;
      }
    });

    // Method call after a qualifier: the arguments are wrapped in ARGUMENT_LIST, then reduce wraps
    // the callee and that list as METHOD_CALL_EXPRESSION.
    FtlPrattRegistry.registerParser(LEFT_PAREN, UNARY_LEVEL + 1, PathPattern.path().left(instanceOf(FtlQualifierType.class)).up(), new TokenParser() {
      @Override
      public boolean parseToken(PrattBuilder parser) {
        MutableMarker marker = parser.mark();

        parser.advance();

        parseArgumentList(parser);

        marker.finish(ARGUMENT_LIST);

        parser.reduce(METHOD_CALL_EXPRESSION);

        return true;
      }
    });

    // Raw and ordinary quotes share closing tokens; the body is parsed at STRING_LEVEL, so only
    // string text, escapes and interpolations registered above it are taken.
    FtlPrattRegistry.registerParser(SINGLE_QUOTE, ATOM_LEVEL + 1, PathPattern.path().up(), new StringParser(SINGLE_QUOTE));
    FtlPrattRegistry.registerParser(R_SINGLE_QUOTE, ATOM_LEVEL + 1, PathPattern.path().up(), new StringParser(SINGLE_QUOTE));
    FtlPrattRegistry.registerParser(DOUBLE_QUOTE, ATOM_LEVEL + 1, PathPattern.path().up(), new StringParser(DOUBLE_QUOTE));
    FtlPrattRegistry.registerParser(R_DOUBLE_QUOTE, ATOM_LEVEL + 1, PathPattern.path().up(), new StringParser(DOUBLE_QUOTE));

    FtlPrattRegistry.registerParser(BOOLEAN, ATOM_LEVEL + 1, PathPattern.path().up(), TokenParser.postfix(BOOLEAN_LITERAL));
    FtlPrattRegistry.registerParser(NUMBER, ATOM_LEVEL + 1, PathPattern.path().up(), TokenParser.postfix(NUMBER_LITERAL));

    // A bare identifier followed by "->" starts a single-parameter lambda such as "x -> x + 1";
    // otherwise it is a reference.
    FtlPrattRegistry.registerParser(IDENTIFIER, ATOM_LEVEL + 1, PathPattern.path().up(), new TokenParser() {
      @Override
      public final boolean parseToken(PrattBuilder parser) {
        MutableMarker id = parser.mark();
        parser.advance();

        if (parser.isToken(LAMBDA_ARROW)) {
          // precede opens the declaration before the identifier's marker, so ATTRIBUTE_NAME nests
          // inside PARAMETER_DECLARATION.
          MutableMarker processParameterMarker = id.precede();

          id.finish(ATTRIBUTE_NAME);

          processParameterMarker.finish(PARAMETER_DECLARATION);

          parser.advance();

          parser.createChildBuilder(EXPR_LEVEL).parse();

          parser.reduce(LOCAL_LAMBDA);
        }
        else {
          id.drop();
          parser.reduce(REFERENCE_EXPRESSION);
        }

        return true;
      }
    });

    FtlPrattRegistry.registerParser(STRING_TEXT, STRING_LEVEL + 1, AppendTokenParser.JUST_APPEND);
    FtlPrattRegistry.registerParser(CHAR_ESCAPE, STRING_LEVEL + 1, AppendTokenParser.JUST_APPEND);

    // Shared by both interpolation openers; returning false when allowElStart refuses leaves the
    // token for another parser.
    TokenParser interpolationParser = new TokenParser() {
      @Override
      public boolean parseToken(PrattBuilder parser) {
        if (!allowElStart(parser)) {
          return false;
        }

        MutableMarker marker = parser.mark();
        parser.advance();

        parser.createChildBuilder(EL_LEVEL).parse();

        // Skips to the closer or to the next directive or macro boundary, and the closer alone is
        // consumed afterwards, so an unclosed interpolation does not swallow the following tag.
        PrattParsingUtil.searchFor(parser, false,
                                   EL_END, END_DIRECTIVE_START, END_MACRO_START, EMPTY_MACRO_END,
                                   START_DIRECTIVE_START, START_MACRO_START);

        parser.checkToken(EL_END);

        marker.finish(INTERPOLATION);

        return true;
      }
    };

    FtlPrattRegistry.registerParser(EL_START, STRING_LEVEL + 1, interpolationParser);
    FtlPrattRegistry.registerParser(SQUARE_EL_START, STRING_LEVEL + 1, interpolationParser);

    // Numeric interpolation with an optional "; format" identifier, wrapped as FORMAT_LITERAL.
    FtlPrattRegistry.registerParser(NUM_EL_START, STRING_LEVEL + 1, new TokenParser() {
      @Override
      public boolean parseToken(PrattBuilder parser) {
        if (!allowElStart(parser)) {
          return false;
        }

        MutableMarker marker = parser.mark();
        parser.advance();

        parser.createChildBuilder(EL_LEVEL).parse();

        if (parser.checkToken(SEMICOLON)) {
          MutableMarker formatMarker = parser.mark();
          parser.assertToken(IDENTIFIER);
          formatMarker.finish(FORMAT_LITERAL);
        }

        PrattParsingUtil.searchFor(parser, EL_END);

        marker.finish(INTERPOLATION);

        return true;
      }
    });

    // A comment body is parsed at INITIAL_LEVEL unless it is empty; COMMENT_END is then required.
    FtlPrattRegistry.registerParser(COMMENT_START, 1, new AppendTokenParser() {
      @Override
      protected IElementType parseAppend(PrattBuilder parser) {
        if (!parser.isToken(COMMENT_END)) {
          parser.createChildBuilder(INITIAL_LEVEL).parse();
        }

        parser.assertToken(COMMENT_END);
        return FtlDirectiveType.COMMENT_DIRECTIVE;
      }
    });
  }

  @Override
  protected PrattRegistry getRegistry() {
    return FtlPrattRegistry.REGISTRY;
  }

  @Override
  protected void parse(PrattBuilder parser) {
    MutableMarker rootMarker = parser.mark();

    // On empty input only the bare ROOT_TAG node is produced.
    if (!parser.isEof()) {
      super.parse(parser);
    }

    rootMarker.finish(ROOT_TAG);
  }

  /**
   * When the current builder has no results yet, the parent's last result decides. An
   * interpolation may open only after template text, a quote, a char escape, string text or a
   * directive end; if the parent is absent or has no results, it is allowed.
   */
  private static boolean allowElStart(PrattBuilder parser) {
    ListIterator<IElementType> it = parser.getBackResultIterator();

    if (!it.hasPrevious()) {
      PrattBuilder parentParser = parser.getParent();
      if (parentParser != null) {
        it = parentParser.getBackResultIterator();

        if (it.hasPrevious()) {
          IElementType type = it.previous();

          if (type != TEMPLATE_TEXT &&
              !QUOTES.contains(type) &&
              type != CHAR_ESCAPE &&
              type != STRING_TEXT &&
              type != DIRECTIVE_END &&
              type != EMPTY_DIRECTIVE_END) {
            return false;
          }
        }
      }
    }

    return true;
  }

  /**
   * The loop stops at any closing bracket, directive end or end of input. Commas are optional
   * between arguments, and ")" is asserted at the end, so "(a b)" parses both arguments without
   * error.
   */
  public static void parseArgumentList(PrattBuilder parser) {
    boolean empty = parser.isToken(RIGHT_PAREN);

    if (!empty) {
      while (!parser.isToken(RIGHT_PAREN) &&
             !parser.isToken(RIGHT_BRACE) &&
             !parser.isToken(RIGHT_BRACKET) &&
             !parser.isToken(DIRECTIVE_END) &&
             !parser.isToken(EMPTY_DIRECTIVE_END) &&
             !parser.isEof()) {
        // A null parse means no argument could be read, so the loop stops instead of repeating at
        // the same token.
        if (parser.createChildBuilder(EXPR_LEVEL).parse() == null) {
          break;
        }

        parser.checkToken(COMMA);
      }
    }

    parser.assertToken(RIGHT_PAREN);
  }

  /**
   * The right operand is parsed at the given priority, and an "expression expected" error is
   * reported when it is missing.
   */
  private static TokenParser expressionParser(int priority, final FtlCompositeElementType compositeType) {
    return TokenParser.infix(priority, compositeType, FreeMarkerBundle.message("expression.expected"));
  }

  public static IElementType parseExpression(PrattBuilder parser) {
    return parseExpression(parser, EXPR_LEVEL);
  }

  /**
   * The message makes a missing operand an error rather than an empty result.
   */
  public static IElementType parseExpression(PrattBuilder parser, int level) {
    return parser.createChildBuilder(level, FreeMarkerBundle.message("expression.expected")).parse();
  }

  private static class StringParser extends ReducingParser {

    private final FtlTokenType myEndToken;

    StringParser(FtlTokenType endToken) {
      myEndToken = endToken;
    }

    @NotNull
    @Override
    public IElementType parseFurther(@NotNull PrattBuilder parser) {
      // Skipping the child parse for an immediately closed string keeps "''" free of an empty body
      // node.
      if (!parser.isToken(myEndToken)) {
        parser.createChildBuilder(STRING_LEVEL).parse();
      }

      parser.assertToken(myEndToken);
      return STRING_LITERAL;
    }
  }
}
