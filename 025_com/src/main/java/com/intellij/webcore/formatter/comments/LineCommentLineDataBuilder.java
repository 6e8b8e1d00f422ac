/*
 * Groups consecutive `//` comments that sit in the same column into one block and turns each into
 * a line-data object, so the base builder can rewrap the block. `getLines` starts at the given
 * comment and walks forward through siblings. It stops at a formatter on/off tag, a change of
 * column, a blank line, any other element, or the end of the enabled range, and then records the
 * block's text range. `calcBlockLineIndent` measures columns and, as a side effect, stores the
 * count of leading tabs. `getIndentString` reads that count under smart tabs, so it reflects the
 * last column computed.
 */
package com.intellij.webcore.formatter.comments;

import com.intellij.formatting.FormatterTagHandler;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.text.CharArrayUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LineCommentLineDataBuilder extends CommentLineDataBuilder {
  private final PsiComment myComment;
  private final IElementType myLineCommentType;
  private static final String LINE_COMMENT_PREFIX = "//";

  /**
   * Stays null until `getLines` has run.
   */
  private TextRange myCommentBlockRange;
  private final CommonCodeStyleSettings.IndentOptions myIndentOptions;
  @Nullable private final TextRange myEnabledRange;
  private int myLeadingTabs;

  public LineCommentLineDataBuilder(@NotNull PsiComment comment, IElementType lineCommentType, @NotNull CommonCodeStyleSettings settings,
                                    @Nullable final TextRange enabledRange) {
    super(settings.getRootSettings());
    myComment = comment;
    myLineCommentType = lineCommentType;
    // Falls back to default indent options when the settings carry none, so later tab-size reads
    // need no null check.
    myIndentOptions = settings.getIndentOptions() != null ? settings.getIndentOptions() : new CommonCodeStyleSettings.IndentOptions();
    myEnabledRange = enabledRange;
  }

  public boolean canMerge(@NotNull PsiComment comment) {
    return getFormatterTag(comment) == FormatterTagHandler.FormatterTag.NONE;
  }

  /**
   * A trailing comment, one that follows code on its own line, never merges. Otherwise the comment
   * merges only when exactly one line break separates it from a preceding line comment. That
   * comment must also carry no formatter tag, must not end before the enabled range and must start
   * at the same column.
   */
  public boolean isMergedWithPrevious(@NotNull PsiComment comment) {
    if (isAfterNonEmptyLine(comment.getNode())) return false;

    final PsiElement prevElement = comment.getPrevSibling();
    if (prevElement instanceof PsiWhiteSpace) {
      final PsiElement whiteSpace = prevElement;
      final PsiElement possiblyComment = prevElement.getPrevSibling();
      if (possiblyComment != null && possiblyComment.getNode().getElementType() == myLineCommentType &&
          countLineBreaks(whiteSpace.getNode()) == 1) {
        if (myEnabledRange != null && possiblyComment.getTextRange().getEndOffset() < myEnabledRange.getStartOffset()) return false;
        if (possiblyComment instanceof PsiComment &&
            getFormatterTag((PsiComment)possiblyComment) != FormatterTagHandler.FormatterTag.NONE) {
          return false;
        }
        return calcBlockLineIndent(comment.getNode()) == calcBlockLineIndent(possiblyComment.getNode());
      }
    }

    return false;
  }

  @Override
  public List<CommentLineData> getLines() {
    List<CommentLineData> result = new ArrayList<>();

    int blockStart = myComment.getTextRange().getStartOffset();
    int blockEnd = myComment.getTextRange().getEndOffset();
    int indent = calcBlockLineIndent(myComment.getNode());
    addLineDataFromComment(result, myComment, indent, true);

    // Stops once a sibling starts past the enabled range; a null range means no limit.
    for (PsiElement elm = myComment.getNextSibling();
         elm != null && (myEnabledRange == null || elm.getTextRange().getStartOffset() <= myEnabledRange.getEndOffset());
         elm = elm.getNextSibling()) {
      if (elm.getNode().getElementType() == myLineCommentType) {
        if (elm instanceof PsiComment &&
            getFormatterTag((PsiComment)elm) != FormatterTagHandler.FormatterTag.NONE ||
            calcBlockLineIndent(elm.getNode()) != indent) {
          break;
        }
        blockEnd = elm.getTextRange().getEndOffset();
        addLineDataFromComment(result, elm, indent, false);
      }
      else if (elm instanceof PsiWhiteSpace && countLineBreaks(elm.getNode()) <= 1) {
        continue;
      }
      else {
        break;
      }
    }

    myCommentBlockRange = new TextRange(blockStart, blockEnd);

    return result;
  }

  public TextRange getCommentBlockRange() {
    return myCommentBlockRange;
  }

  private void addLineDataFromComment(List<CommentLineData> result, @NotNull PsiElement elm, int indent, boolean isFirst) {
    final LineCommentLineData data = (LineCommentLineData) parseLine(new String(CharArrayUtil.fromSequence(elm.getNode().getChars())));
    data.indent = indent;
    data.isFirst = isFirst;
    result.add(data);
  }

  private class LineCommentLineData extends CommentLineData {
    private int indent;
    private boolean isFirst;

    LineCommentLineData(@NotNull String line) {
      super(line);
    }

    /**
     * Adds the column so length is measured against the right margin as it sits in the document.
     */
    @Override
    public int getLineLength() {
      return indent + super.getLineLength();
    }

    @Override
    protected int calcWrapPos(int rightMargin) {
      final int marginWithoutIndent = rightMargin - indent;
      if (indent < rightMargin) {
        return super.calcWrapPos(marginWithoutIndent);
      } else {
        return -1;
      }
    }

    /**
     * Example with tab size 4 and no smart tabs: indent 10 gives 2 tabs and 2 spaces. With smart
     * tabs, the tab count is taken from the last `calcBlockLineIndent` call.
     */
    public String getIndentString() {
      if (!myIndentOptions.USE_TAB_CHARACTER) return StringUtil.repeatSymbol(' ', indent);

      int tabs = myIndentOptions.SMART_TABS ? myLeadingTabs : myIndentOptions.TAB_SIZE > 0 ? indent / myIndentOptions.TAB_SIZE : 0;
      int spaces = indent - tabs * myIndentOptions.TAB_SIZE;
      return StringUtil.repeatSymbol('\t', tabs) + StringUtil.repeatSymbol(' ', spaces);
    }

    @Nullable
    @Override
    public Pair<String, String> splitLine(int rightMargin) {
      final Pair<String, String> pair = super.splitLine(rightMargin);
      // Lines after the first get the indent string prepended; the first line is returned as
      // parsed.
      if (pair != null && !isFirst && indent > 0) {
        return Pair.create(getIndentString() + pair.first, pair.second);
      } else {
        return pair;
      }
    }

    @NotNull
    @Override
    public String getLinePrefix() {
      // With no computed indent, the whitespace before `//` in the parsed text is reused.
      return (indent > 0 ? getIndentString() : line.substring(0, commentOffset)) + LINE_COMMENT_PREFIX;
    }

    @Override
    protected int getTabSize() {
      return myIndentOptions.TAB_SIZE;
    }

    @NotNull
    @Override
    public String getLine() {
      return indent > 0 && !isFirst ? getIndentString() + line : line;
    }

    @Override
    public boolean canBeMergedWithPrevious() {
      return true;
    }
  }

  /**
   * Example: `"  // text"` gives a comment offset of 2 and a text start of 5. For a line that is
   * only `//`, the text start is left unset.
   */
  @NotNull @Override
  public CommentLineData parseLine(@NotNull String line) {
    CommentLineData data = new LineCommentLineData(line);

    data.commentOffset = nextNonWhitespace(line, 0);
    if (data.commentOffset >= 0) {
      int textOffset = data.commentOffset + LINE_COMMENT_PREFIX.length();
      if (textOffset < line.length()) {
        data.textStartOffset = nextNonWhitespace(line, textOffset);
      }
    }

    return data;
  }

  /**
   * Returns true only for a line comment whose previous tree sibling is something other than
   * whitespace containing a newline. A comment with no previous sibling returns false.
   */
  public boolean isAfterNonEmptyLine(@NotNull ASTNode node) {
    if (node.getElementType() == myLineCommentType) {
      ASTNode sibling = node.getTreePrev();
      if (sibling != null) {
        if (sibling.getPsi() instanceof PsiWhiteSpace && sibling.textContains('\n')) {
          return false;
        }
        else {
          return true;
        }
      }
    }

    return false;
  }

  public static int countLineBreaks(@NotNull ASTNode whiteSpace) {
    final CharSequence chars = whiteSpace.getChars();
    int breaks = 0;
    for (int i = 0; i < chars.length(); i++) {
      if (chars.charAt(i) == '\n') breaks ++;
    }
    return breaks;
  }

  /**
   * The column is the combined length of the same-line nodes before `node`, plus the width of the
   * text after the last line break in the nearest earlier node that holds one. In that width,
   * leading tabs count as the tab size and every other character counts as 1.
   */
  public int calcBlockLineIndent(@NotNull ASTNode node) {
    int indent = 0;
    ASTNode prev = node.getTreePrev();
    // traverse back to begin of line
    while (prev != null && !prev.textContains('\n')) {
      indent += prev.getTextLength();
      prev = prev.getTreePrev();
    }

    if (prev != null) {
      int startOffset = 0;
      CharSequence chars = prev.getChars();
      int braceIndex = CharArrayUtil.shiftBackwardUntil(chars, prev.getTextLength() - 1, "\r\n");
      if (braceIndex >= 0) {
        int startIndex = braceIndex + 1;
        startOffset += prev.getTextLength() - startIndex;
      }
      // Example with tab size 4: a previous node of `"\n\t\t  "` yields `"\t\t  "`, which gives
      // indent 10 and two leading tabs.
      char[] chars1 = CharArrayUtil.fromSequence(chars, prev.getTextLength() - startOffset, prev.getTextLength());
      myLeadingTabs = 0;
      boolean leadingTab = chars1.length > 0 && chars1[0] == '\t';
      for (char c : chars1) {
        // Once a non-tab character appears, later tabs count as one column each.
        if (c == '\t' && leadingTab) {
          indent += myIndentOptions.TAB_SIZE;
          myLeadingTabs++;
        }
        else {
          leadingTab = false;
          indent += 1;
        }
      }
    }

    return indent;
  }
}
