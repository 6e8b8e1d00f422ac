// Stand-in for the host platform: only what the parts call.
package com.intellij.formatting;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * The formatter: it sets the whitespace between the leaf blocks of a model as their blocks' spacing says (spaces, line
 * breaks, kept line breaks), breaks the lines where a wrap always breaks, and indents a new line by the indents of the
 * blocks around it. Wraps that break only when a line is too long, and alignments, are not applied.
 */
public class FormatterEx {
  private static final FormatterEx INSTANCE = new FormatterEx();

  public static FormatterEx getInstance() {
    return INSTANCE;
  }

  public void format(FormattingModel model,
                     CodeStyleSettings settings,
                     CommonCodeStyleSettings.IndentOptions indentOptions,
                     FormatTextRanges ranges) {
    Block root = model.getRootBlock();
    Document document = model.getDocumentModel().getDocument();
    CharSequence text = document.getCharsSequence();
    List<List<Block>> leaves = new ArrayList<>();
    collectLeaves(root, new ArrayList<>(), leaves);

    List<Object[]> edits = new ArrayList<>();
    for (int i = 1; i < leaves.size(); i++) {
      List<Block> p1 = leaves.get(i - 1);
      List<Block> p2 = leaves.get(i);
      int gapStart = p1.get(p1.size() - 1).getTextRange().getEndOffset();
      int gapEnd = p2.get(p2.size() - 1).getTextRange().getStartOffset();
      if (gapEnd < gapStart || !inRanges(ranges, gapStart, gapEnd)) continue;
      String ws = text.subSequence(gapStart, gapEnd).toString();
      if (!ws.isBlank()) continue;
      int k = 0;
      while (k < p1.size() && k < p2.size() && p1.get(k) == p2.get(k)) k++;
      if (k == 0 || k >= p1.size() || k >= p2.size()) continue;
      Spacing spacing = p1.get(k - 1).getSpacing(p1.get(k), p2.get(k));
      if (spacing == null) continue;

      int existing = (int)ws.chars().filter(c -> c == '\n').count();
      int lineFeeds = spacing.getMinLineFeeds();
      if (lineFeeds == 0 && wrapsAlways(p2, k, gapEnd)) lineFeeds = 1;
      if (spacing.shouldKeepLineFeeds() && existing > lineFeeds) lineFeeds = Math.min(existing, spacing.getKeepBlankLines() + 1);
      String replacement = lineFeeds > 0
                           ? "\n".repeat(lineFeeds) + " ".repeat(indentOf(p2, indentOptions))
                           : " ".repeat(spacing.getMinSpaces());
      if (!replacement.equals(ws)) edits.add(new Object[]{gapStart, gapEnd, replacement});
    }
    for (int i = edits.size() - 1; i >= 0; i--) {
      Object[] e = edits.get(i);
      document.replaceString((Integer)e[0], (Integer)e[1], (String)e[2]);
    }
  }

  private static void collectLeaves(Block block, List<Block> path, List<List<Block>> leaves) {
    path.add(block);
    List<Block> sub = block.getSubBlocks();
    if (sub.isEmpty()) leaves.add(new ArrayList<>(path));
    else for (Block b : sub) collectLeaves(b, path, leaves);
    path.remove(path.size() - 1);
  }

  private static boolean inRanges(FormatTextRanges ranges, int start, int end) {
    for (TextRange r : ranges.getTextRanges()) {
      if (r.getStartOffset() <= start && end <= r.getEndOffset()) return true;
    }
    return false;
  }

  /** A block that starts at the offset (below the common parent) has a wrap that always breaks. */
  private static boolean wrapsAlways(List<Block> path, int from, int offset) {
    for (int j = from; j < path.size(); j++) {
      Block b = path.get(j);
      if (b.getTextRange().getStartOffset() != offset) continue;
      if (b.getWrap() instanceof WrapImpl w && w.getType() == WrapImpl.Type.WRAP_ALWAYS) return true;
    }
    return false;
  }

  /** The columns of a new line before the leaf: the indents of the blocks that hold it. */
  private static int indentOf(List<Block> path, CommonCodeStyleSettings.IndentOptions options) {
    int columns = 0;
    for (int j = 1; j < path.size(); j++) {
      Indent indent = path.get(j).getIndent();
      if (indent != null) columns += indent.getColumns(options.INDENT_SIZE, options.CONTINUATION_INDENT_SIZE);
    }
    return columns;
  }
}
