package com.selradex.formatter;

import com.intellij.formatting.Alignment;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.selradex.GoParserDefinition;

import java.util.HashMap;
import java.util.Map;

/**
 * The alignments that a block hands to its children: for each child element, the alignment it takes, and the
 * alignments of the zero-width blocks before and after it.
 */
class GoChildrenAlignment {
  private static final GoChildrenAlignment NONE = new GoChildrenAlignment();

  private final Map<PsiElement, Alignment> myAlignments = new HashMap<>();
  private final Map<PsiElement, Alignment> myBefore = new HashMap<>();
  private final Map<PsiElement, Alignment> myAfter = new HashMap<>();

  Alignment getAlignment(PsiElement element) {
    return myAlignments.get(element);
  }

  Alignment getVoidBlockAlignmentBefore(PsiElement element) {
    return myBefore.get(element);
  }

  Alignment getVoidBlockAlignmentAfter(PsiElement element) {
    return myAfter.get(element);
  }

  /** The alignments each child of the parent hands on to its own children; a child not in the map hands on none. */
  static Map<PsiElement, GoChildrenAlignment> buildChildrenAlignmentMap(PsiElement parent,
                                                                       GoFormattingRules rules,
                                                                       GoChildrenAlignment parentAlignment) {
    return new HashMap<>();
  }

  /**
   * Trailing line comments on consecutive lines of the parent line up, as gofmt lines them up: each run of lines that
   * end in a comment, with no blank line between them, shares one alignment before its comments.
   */
  static GoChildrenAlignment buildCommentAlignment(GoFormattingBlock block,
                                                   PsiElement parent,
                                                   GoFormattingRules rules,
                                                   Map<PsiElement, GoChildrenAlignment> childrenAlignment) {
    GoChildrenAlignment result = null;
    Alignment run = null;
    boolean lineStart = true;
    boolean lineHasComment = false;
    for (PsiElement child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof PsiWhiteSpace) {
        long newLines = child.getText().chars().filter(c -> c == '\n').count();
        if (newLines > 0) {
          // a blank line, or a line without a trailing comment, ends the run
          if (newLines > 1 || !lineHasComment) run = null;
          lineStart = true;
          lineHasComment = false;
        }
        continue;
      }
      if (!lineStart && child instanceof PsiComment && child.getNode().getElementType() == GoParserDefinition.Lazy.LINE_COMMENT) {
        if (run == null) run = Alignment.createAlignment(true);
        if (result == null) result = new GoChildrenAlignment();
        result.myBefore.put(child, run);
        lineHasComment = true;
      }
      lineStart = false;
    }
    return result == null ? NONE : result;
  }
}
