package com.intellij.webcore.formatter.comments;

import com.intellij.formatting.FormatterTagHandler;
import com.intellij.psi.PsiComment;
import com.intellij.psi.codeStyle.CodeStyleSettings;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Reads a comment into the lines that are rewrapped to the right margin.
 */
public abstract class CommentLineDataBuilder {
  private final CodeStyleSettings mySettings;

  protected CommentLineDataBuilder(@NotNull CodeStyleSettings settings) {
    mySettings = settings;
  }

  public abstract List<CommentLineData> getLines();

  @NotNull
  public abstract CommentLineData parseLine(@NotNull String line);

  /** The formatter on/off tag that the comment is, by the settings' formatter tags. */
  protected FormatterTagHandler.FormatterTag getFormatterTag(@NotNull PsiComment comment) {
    return new FormatterTagHandler(mySettings).getFormatterTag(comment);
  }

  /** The offset of the first char that is not white space from the offset on, or -1. */
  protected static int nextNonWhitespace(@NotNull String line, int offset) {
    for (int i = offset; i < line.length(); i++) {
      if (!Character.isWhitespace(line.charAt(i))) return i;
    }
    return -1;
  }
}
