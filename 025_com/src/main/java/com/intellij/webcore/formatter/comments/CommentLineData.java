package com.intellij.webcore.formatter.comments;

import com.intellij.openapi.util.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One line of a comment as it is rewrapped: its text, where the comment starts in it ({@code commentOffset}) and where
 * the comment's text starts after the comment's prefix ({@code textStartOffset}); -1 where there is none.
 */
public class CommentLineData {
  protected final String line;
  public int commentOffset = -1;
  public int textStartOffset = -1;

  public CommentLineData(@NotNull String line) {
    this.line = line;
  }

  @NotNull
  public String getLine() {
    return line;
  }

  /** The columns the line takes, a tab reaching the next tab stop. */
  public int getLineLength() {
    return columnOf(line.length());
  }

  /** The tab stops' width (the usual 4 where the line's settings give none). */
  protected int getTabSize() {
    return 4;
  }

  /** The line up to the comment's text (all of it where it has no text). */
  @NotNull
  public String getLinePrefix() {
    return textStartOffset < 0 ? line : line.substring(0, textStartOffset);
  }

  public boolean canBeMergedWithPrevious() {
    return false;
  }

  /**
   * Where the line breaks to fit the margin: the last blank of the comment's text that starts at or before the margin's
   * column and has a word before it; -1 where there is none.
   */
  protected int calcWrapPos(int rightMargin) {
    if (textStartOffset < 0) return -1;
    for (int i = Math.min(line.length() - 1, rightMargin); i > textStartOffset; i--) {
      if (Character.isWhitespace(line.charAt(i)) && columnOf(i) <= rightMargin && !line.substring(textStartOffset, i).isBlank()) return i;
    }
    return -1;
  }

  /** The line cut at its wrap position into the part that stays and the text that goes on; null where it fits or cannot break. */
  @Nullable
  public Pair<String, String> splitLine(int rightMargin) {
    if (getLineLength() <= rightMargin) return null;
    int pos = calcWrapPos(rightMargin);
    if (pos < 0) return null;
    return Pair.create(line.substring(0, pos).stripTrailing(), line.substring(pos).strip());
  }

  private int columnOf(int offset) {
    int column = 0;
    int tab = Math.max(getTabSize(), 1);
    for (int i = 0; i < offset; i++) {
      column = line.charAt(i) == '\t' ? (column / tab + 1) * tab : column + 1;
    }
    return column;
  }
}
