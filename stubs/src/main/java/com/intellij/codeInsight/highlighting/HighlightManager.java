// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.highlighting;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.markup.RangeHighlighter;
import com.intellij.openapi.project.Project;

public class HighlightManager {
  private static final HighlightManager instance = new HighlightManager();

  public static HighlightManager getInstance(Project project) {
    return instance;
  }

  /** The stand-in editor shows no highlighting: none is added to outHighlighters. */
  public void addOccurrenceHighlight(Editor editor, int start, int end, TextAttributesKey attributesKey, int flags,
                                     java.util.Collection<? super RangeHighlighter> outHighlighters) {
  }

  public boolean removeSegmentHighlighter(Editor editor, RangeHighlighter highlighter) {
    return false;
  }

  /** The stand-in editor shows no highlighting: none is added to outHighlighters. */
  public void addRangeHighlight(Editor editor, int startOffset, int endOffset, TextAttributesKey attributesKey, boolean hideByTextChange,
                                boolean hideByAnyKey, java.util.Collection<? super RangeHighlighter> outHighlighters) {
  }

  /** As above, hidden by a text change where asked and not by any key. */
  public void addRangeHighlight(Editor editor, int startOffset, int endOffset, TextAttributesKey attributesKey, boolean hideByTextChange,
                                java.util.Collection<? super RangeHighlighter> outHighlighters) {
    addRangeHighlight(editor, startOffset, endOffset, attributesKey, hideByTextChange, false, outHighlighters);
  }

  /** With the attributes themselves; the stand-in editor shows no highlighting: none is added to outHighlighters. */
  public void addRangeHighlight(Editor editor, int startOffset, int endOffset, com.intellij.openapi.editor.markup.TextAttributes attributes,
                                boolean hideByTextChange, java.util.Collection<? super RangeHighlighter> outHighlighters) {
  }
}
