package com.intellij.webcore.formatter.comments;

import com.intellij.openapi.util.Pair;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Rewraps a comment's lines to the right margin: a line past it breaks at its wrap position, and the text cut off goes
 * before the text of the next line where that line takes it ({@link CommentLineData#canBeMergedWithPrevious()}), else
 * onto a new line with the broken line's prefix.
 */
public final class CommentWrapper {
  private CommentWrapper() {
  }

  /** The comment's text rewrapped (its lines joined by line breaks), or null where no line needs a break. */
  @Nullable
  public static String wrapCommentLines(@NotNull CommentLineDataBuilder builder, int rightMargin) {
    List<CommentLineData> lines = new ArrayList<>(builder.getLines());
    StringBuilder result = new StringBuilder();
    boolean wrapped = false;
    for (int i = 0; i < lines.size(); i++) {
      CommentLineData data = lines.get(i);
      if (i > 0) result.append('\n');
      Pair<String, String> split = data.splitLine(rightMargin);
      if (split == null) {
        result.append(data.getLine());
        continue;
      }
      wrapped = true;
      result.append(split.first);
      CommentLineData next = i + 1 < lines.size() ? lines.get(i + 1) : null;
      if (next != null && next.canBeMergedWithPrevious() && next.textStartOffset >= 0) {
        lines.set(i + 1, builder.parseLine(withText(next.getLinePrefix(), split.second + " " + next.line.substring(next.textStartOffset))));
      }
      else {
        lines.add(i + 1, builder.parseLine(withText(data.getLinePrefix(), split.second)));
      }
    }
    return wrapped ? result.toString() : null;
  }

  private static String withText(String prefix, String text) {
    return prefix.isEmpty() || Character.isWhitespace(prefix.charAt(prefix.length() - 1)) ? prefix + text : prefix + " " + text;
  }
}
