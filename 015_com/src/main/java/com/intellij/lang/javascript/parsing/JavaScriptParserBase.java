package com.intellij.lang.javascript.parsing;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.WhitespacesAndCommentsBinder;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.openapi.util.Key;
import com.intellij.psi.css.impl.parsing.TokenTextGetter;
import com.intellij.psi.tree.IElementType;

/**
 * What the expression, statement, function and type parsers of one dialect share: the builder, the dialect's parser and
 * small helpers.
 */
public class JavaScriptParserBase<T extends JavaScriptParser> {
  /** The dialect of the text being parsed, kept on the builder. */
  public static final Key<DialectOptionHolder> JS_DIALECT_KEY = Key.create("js.dialect");
  /** The depth of nested expressions past which the parsers stop going deeper. */
  protected static final int MAX_TREE_DEPTH = 1000;

  /** What a code fragment's text is to be parsed as, in place of a file's statements: a type (maybe empty) or a parameter. */
  public enum ForceContext {
    TypeAllowEmpty, Parameter
  }
  /** Binds a doc comment just before a declaration to it. */
  public static final WhitespacesAndCommentsBinder INCLUDE_DOC_COMMENT_AT_LEFT = new WhitespacesAndCommentsBinder() {
    @Override
    public int getEdgePosition(java.util.List<IElementType> tokens, boolean atStreamEdge, TokenTextGetter getter) {
      for (int i = tokens.size() - 1; i >= 0; i--) {
        if (tokens.get(i) == JSTokenTypes.DOC_COMMENT) return i;
      }
      return tokens.size();
    }
  };
  public static final WhitespacesAndCommentsBinder INCLUDE_DOC_COMMENT_AT_LEFT_NO_EXTRA_LINEBREAK = INCLUDE_DOC_COMMENT_AT_LEFT;

  public final T myJavaScriptParser;
  protected final PsiBuilder builder;

  protected JavaScriptParserBase(T parser) {
    myJavaScriptParser = parser;
    builder = parser.builder;
  }

  protected boolean isIdentifierToken(IElementType tokenType) {
    return myJavaScriptParser.isIdentifierToken(tokenType);
  }

  /** Takes the token if it is the one expected, else reports the message of the key. */
  public static boolean checkMatches(PsiBuilder builder, IElementType token, String messageKey) {
    if (builder.getTokenType() == token) {
      builder.advanceLexer();
      return true;
    }
    builder.error(JavaScriptBundle.message(messageKey));
    return false;
  }

  /** The dialect is ActionScript's (ECMAScript 4). */
  protected boolean isECMAL4() {
    return myJavaScriptParser.getDialect().isECMA4;
  }

  /** The dialect is JavaScript, Flow or TypeScript (not ActionScript). */
  protected boolean isJSorTS() {
    DialectOptionHolder dialect = myJavaScriptParser.getDialect();
    return dialect.isTypeScript || dialect.isFlow || dialect.isJavaScript();
  }

  protected boolean isJavaScript() {
    return myJavaScriptParser.getDialect().isJavaScript();
  }

  /** The dialect the builder's text is parsed in, else the given one. */
  protected DialectOptionHolder getOptionHolder(DialectOptionHolder defaultHolder) {
    DialectOptionHolder holder = builder.getUserData(JS_DIALECT_KEY);
    return holder != null ? holder : defaultHolder;
  }

  /** Whether a missing {@code ;} is supplied before the current token: at a line break, a closing brace or the end of input. */
  public static boolean isSemicolonInsertedBefore(PsiBuilder builder) {
    return builder.eof() || builder.getTokenType() == JSTokenTypes.RBRACE || hasSemanticLinefeedBefore(builder);
  }

  /** Whether a line break stands between the token before and the current one. */
  public static boolean hasSemanticLinefeedBefore(PsiBuilder builder) {
    for (int i = -1; ; i--) {
      if (!hasLinefeedIn(builder, i)) {
        IElementType type = builder.rawLookup(i);
        if (type != JSTokenTypes.WHITE_SPACE && !JSTokenTypes.COMMENTS.contains(type)) return false;
      }
      else {
        return true;
      }
    }
  }

  /** Whether a line break stands between the current token and the one after it. */
  public static boolean hasSemanticLinefeedAfter(PsiBuilder builder) {
    for (int i = 1; ; i++) {
      if (!hasLinefeedIn(builder, i)) {
        IElementType type = builder.rawLookup(i);
        if (type != JSTokenTypes.WHITE_SPACE && !JSTokenTypes.COMMENTS.contains(type)) return false;
      }
      else {
        return true;
      }
    }
  }

  /** Whether the raw token at the step is white space or a comment with a line break in it. */
  private static boolean hasLinefeedIn(PsiBuilder builder, int step) {
    IElementType type = builder.rawLookup(step);
    if (type != JSTokenTypes.WHITE_SPACE && !JSTokenTypes.COMMENTS.contains(type)) return false;
    CharSequence text = builder.getOriginalText();
    int start = builder.rawTokenTypeStart(step);
    int end = builder.rawTokenTypeStart(step + 1);
    for (int i = start; i < end && i < text.length(); i++) {
      if (text.charAt(i) == '\n' || text.charAt(i) == '\r') return true;
    }
    return false;
  }

  /**
   * Where the typed dialects' lexers leave '>' alone (so that type argument lists can close one at a time), '>' '>',
   * '>' '>' '>' and '>' '=' written together are the shift and comparison operators: their priority (7 for shifts, 6 for
   * '>='), else -1. With advance set, they are taken.
   */
  protected static int getUncollapsedComparisonOperatorsPriority(boolean advance, PsiBuilder builder) {
    if (builder.getTokenType() != JSTokenTypes.GT) return -1;
    int start = builder.rawTokenTypeStart(0);
    int count = 1;
    IElementType next = builder.rawLookup(1);
    if (next == JSTokenTypes.GT && builder.rawTokenTypeStart(1) == start + 1) {
      count = builder.rawLookup(2) == JSTokenTypes.GT && builder.rawTokenTypeStart(2) == start + 2 ? 3 : 2;
    }
    else if (next == JSTokenTypes.EQ && builder.rawTokenTypeStart(1) == start + 1) {
      count = 2;
    }
    if (count == 1) return -1;
    int priority = builder.rawLookup(1) == JSTokenTypes.EQ ? 6 : 7;
    if (advance) {
      PsiBuilder.Marker operator = builder.mark();
      for (int i = 0; i < count; i++) builder.advanceLexer();
      operator.collapse(priority == 6 ? JSTokenTypes.GE : count == 3 ? JSTokenTypes.GTGTGT : JSTokenTypes.GTGT);
    }
    return priority;
  }
}
