/*
 * Enables brace matching for the Thymeleaf expression language by wrapping a private
 * PairedBraceMatcher in the platform adapter for ThymeleafLanguage.EXPRESSIONS; the matcher
 * supplies the shared PAIRS table.
 */
package com.intellij.thymeleaf.lang.support;

import com.intellij.codeInsight.highlighting.PairedBraceMatcherAdapter;
import com.intellij.lang.BracePair;
import com.intellij.lang.PairedBraceMatcher;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.thymeleaf.lang.ThymeleafLanguage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.thymeleaf.lang.lexer.ThymesElementTypes.*;

@SuppressWarnings("WeakerAccess")
public class ThymeleafPairedBraceMatcher extends PairedBraceMatcherAdapter {
  /**
   * Every expression opener, including a bare left brace, closes with the same EXPR_END token, and
   * the three preprocessing openers share PREPROCESSING_END; all pairs are marked structural.
   */
  public final static BracePair[] PAIRS = {
    new BracePair(OGNL_EXPR_START, EXPR_END, true),
    new BracePair(URL_EXPR_START, EXPR_END, true),
    new BracePair(MESSAGE_EXPR_START, EXPR_END, true),
    new BracePair(SELECTIONS_EXPR_START, EXPR_END, true),
    new BracePair(FRAGMENT_EXPR_START, EXPR_END, true),
    new BracePair(LBRACE, EXPR_END, true),

    //preprocessed expressions
    new BracePair(OGNL_PREPROCESSING_START, PREPROCESSING_END, true),
    new BracePair(SELECTIONS_PREPROCESSING_START, PREPROCESSING_END, true),
    new BracePair(MESSAGE_PREPROCESSING_START, PREPROCESSING_END, true),
    new BracePair(LPARENTH, RPARENTH, true),
    new BracePair(LBRACKET, RBRACKET, true),
  };
  public ThymeleafPairedBraceMatcher() {
    super(new MyPairedBraceMatcher(), ThymeleafLanguage.EXPRESSIONS);
  }
  private static class MyPairedBraceMatcher implements PairedBraceMatcher {
    @NotNull
    public BracePair[] getPairs() {
      return PAIRS;
    }

    /**
     * Pairs are allowed before any token type, so a matching close brace may be inserted wherever
     * an opener is typed.
     */
    public boolean isPairedBracesAllowedBeforeType(@NotNull final IElementType lbraceType, @Nullable final IElementType contextType) {
      return true;
    }

    /**
     * The construct is taken to start at the opening brace itself.
     */
    public int getCodeConstructStart(final PsiFile file, final int openingBraceOffset) {
      return openingBraceOffset;
    }

  }

}
