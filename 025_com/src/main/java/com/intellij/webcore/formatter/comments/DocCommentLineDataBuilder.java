package com.intellij.webcore.formatter.comments;

import com.intellij.psi.PsiComment;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Reads a doc comment ({@code /** ... *}{@code /}) into its lines: a line's text follows {@code /**} or the leading
 * {@code *}; the closing line has none. Text cut off a line goes before the next line's text, but not before a tag
 * ({@code @param ...}) unless {@code mergeTagLines}, nor into an empty line.
 */
public class DocCommentLineDataBuilder extends CommentLineDataBuilder {
  private final PsiComment myComment;
  private final boolean myMergeTagLines;
  private final CommonCodeStyleSettings.IndentOptions myIndentOptions;

  public DocCommentLineDataBuilder(@NotNull PsiComment comment, boolean mergeTagLines, @NotNull CommonCodeStyleSettings settings) {
    super(settings.getRootSettings());
    myComment = comment;
    myMergeTagLines = mergeTagLines;
    myIndentOptions = settings.getIndentOptions() != null ? settings.getIndentOptions() : new CommonCodeStyleSettings.IndentOptions();
  }

  @Override
  public List<CommentLineData> getLines() {
    List<CommentLineData> result = new ArrayList<>();
    for (String line : myComment.getText().split("\n", -1)) {
      DocCommentLineData data = (DocCommentLineData)parseLine(line);
      data.isFirst = result.isEmpty();
      result.add(data);
    }
    return result;
  }

  @NotNull
  @Override
  public CommentLineData parseLine(@NotNull String line) {
    DocCommentLineData data = new DocCommentLineData(line);
    data.commentOffset = nextNonWhitespace(line, 0);
    if (data.commentOffset >= 0 && !line.startsWith("*/", data.commentOffset)) {
      int offset = data.commentOffset + (line.startsWith("/**", data.commentOffset) ? 3 : line.startsWith("*", data.commentOffset) ? 1 : 0);
      int text = nextNonWhitespace(line, offset);
      if (text >= 0 && !line.startsWith("*/", text)) data.textStartOffset = text;
    }
    return data;
  }

  /** The white space before the comment on its first line (as spaces where code stands there). */
  private String getIndentString() {
    String text = myComment.getContainingFile().getText();
    int start = myComment.getTextRange().getStartOffset();
    int lineStart = text.lastIndexOf('\n', start - 1) + 1;
    String before = text.substring(lineStart, start);
    return before.isBlank() ? before : " ".repeat(before.length());
  }

  /** The column at which the comment starts on its first line, with tabs expanded. */
  private int getIndentWidth() {
    String indent = getIndentString();
    int tabSize = Math.max(1, myIndentOptions.TAB_SIZE);
    int col = 0;
    for (int i = 0; i < indent.length(); i++) {
      col = indent.charAt(i) == '\t' ? (col / tabSize + 1) * tabSize : col + 1;
    }
    return col;
  }

  private class DocCommentLineData extends CommentLineData {
    private boolean isFirst;

    DocCommentLineData(@NotNull String line) {
      super(line);
    }

    @NotNull
    @Override
    public String getLinePrefix() {
      // the text cut off the opening line goes on a line of its own below it
      return isFirst ? getIndentString() + " * " : super.getLinePrefix();
    }

    @Override
    public int getLineLength() {
      // the opening line starts at the comment's column
      return (isFirst ? getIndentWidth() : 0) + super.getLineLength();
    }

    @Override
    protected int calcWrapPos(int rightMargin) {
      return super.calcWrapPos(isFirst ? rightMargin - getIndentWidth() : rightMargin);
    }

    @Override
    public boolean canBeMergedWithPrevious() {
      return !isFirst && textStartOffset >= 0 && (myMergeTagLines || line.charAt(textStartOffset) != '@');
    }

    @Override
    protected int getTabSize() {
      return myIndentOptions.TAB_SIZE;
    }
  }
}
