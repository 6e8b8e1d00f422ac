// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.java.parser;

import com.intellij.codeInsight.daemon.JavaErrorMessages;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.WhitespacesAndCommentsBinder;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.tree.IElementType;

public final class JavaParserUtil {
  private static final Key<LanguageLevel> LANG_LEVEL_KEY = Key.create("JavaParserUtil.LanguageLevel");

  public static final WhitespacesAndCommentsBinder PRECEDING_COMMENT_BINDER = new WhitespacesAndCommentsBinder() {};
  public static final WhitespacesAndCommentsBinder TRAILING_COMMENT_BINDER = new WhitespacesAndCommentsBinder() {};

  public static void setLanguageLevel(PsiBuilder builder, LanguageLevel level) {
    builder.putUserData(LANG_LEVEL_KEY, level);
  }

  public static LanguageLevel getLanguageLevel(PsiBuilder builder) {
    LanguageLevel level = builder.getUserData(LANG_LEVEL_KEY);
    return level != null ? level : LanguageLevel.HIGHEST;
  }

  /** An empty error element at the current token. */
  public static void error(PsiBuilder builder, String message) {
    builder.error(message);
  }

  /** Takes the token if it is of the type, else marks the error of the message key there. */
  public static boolean expectOrError(PsiBuilder builder, IElementType type, String key) {
    if (builder.getTokenType() == type) {
      builder.advanceLexer();
      return true;
    }
    error(builder, JavaErrorMessages.message(key));
    return false;
  }

  /** Takes the token if it is of the type. */
  public static boolean expect(PsiBuilder builder, IElementType type) {
    if (builder.getTokenType() != type) return false;
    builder.advanceLexer();
    return true;
  }

  /**
   * The builder for the declarations of a body whose opening brace was taken: the stand-in's parsers stop at a
   * closing brace of their own level, so it is the builder itself.
   */
  public static PsiBuilder braceMatchingBuilder(PsiBuilder builder) {
    return builder;
  }

  private static final Key<Boolean> DEEP_CODE_BLOCKS_KEY = Key.create("JavaParserUtil.ParserExtender");

  /** Whether the statement parser parses the statements of the code blocks it meets (else a block is one node). */
  public static void setParseStatementCodeBlocksDeep(PsiBuilder builder, boolean deep) {
    builder.putUserData(DEEP_CODE_BLOCKS_KEY, deep);
  }

  public static boolean isParseStatementCodeBlocksDeep(PsiBuilder builder) {
    return Boolean.TRUE.equals(builder.getUserData(DEEP_CODE_BLOCKS_KEY));
  }

  /** The builder itself, which shows no more tokens from the first one (its type and text) that the condition stops at. */
  public static PsiBuilder stoppingBuilder(PsiBuilder builder, Condition<Pair<IElementType, String>> stop) {
    return new PsiBuilder() {
      @Override
      public IElementType getTokenType() {
        IElementType type = builder.getTokenType();
        return type == null || stop.value(Pair.create(type, builder.getTokenText())) ? null : type;
      }

      @Override
      public IElementType lookAhead(int steps) {
        return builder.lookAhead(steps);
      }

      @Override
      public IElementType rawLookup(int steps) {
        return builder.rawLookup(steps);
      }

      @Override
      public String getTokenText() {
        return getTokenType() == null ? null : builder.getTokenText();
      }

      @Override
      public void advanceLexer() {
        if (getTokenType() != null) builder.advanceLexer();
      }

      @Override
      public Marker mark() {
        return builder.mark();
      }

      @Override
      public void error(String message) {
        builder.error(message);
      }

      @Override
      public int getCurrentOffset() {
        return builder.getCurrentOffset();
      }

      @Override
      public CharSequence getOriginalText() {
        return builder.getOriginalText();
      }

      @Override
      public <T> T getUserData(Key<T> key) {
        return builder.getUserData(key);
      }

      @Override
      public <T> void putUserData(Key<T> key, T value) {
        builder.putUserData(key, value);
      }

      @Override
      public void remapCurrentToken(IElementType type) {
        builder.remapCurrentToken(type);
      }
    };
  }

  public static void done(PsiBuilder.Marker marker, IElementType type) {
    marker.done(type);
  }
}
