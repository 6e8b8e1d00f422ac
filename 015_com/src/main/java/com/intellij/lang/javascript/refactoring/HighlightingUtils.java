/*
 * Marks the text range of each given PSI element in the editor with the search-result colours,
 * through the project's highlight manager. It returns the highlighters it made so that the caller
 * can remove them later.
 */
package com.intellij.lang.javascript.refactoring;

import com.intellij.codeInsight.highlighting.HighlightManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.colors.EditorColors;
import com.intellij.openapi.editor.markup.RangeHighlighter;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

public final class HighlightingUtils {
  /** Highlights the elements as search results; the highlighters made. */
  public static ArrayList<RangeHighlighter> highlightOccurrences(Project project, Editor editor, PsiElement[] elements) {
    ArrayList<RangeHighlighter> highlighters = new ArrayList<>();
    HighlightManager manager = HighlightManager.getInstance(project);
    for (PsiElement element : elements) {
      // The highlighter list is passed in last, and the manager adds each new highlighter to it,
      // so the result has one entry per element; an empty array gives an empty list.
      manager.addOccurrenceHighlight(editor, element.getTextRange().getStartOffset(), element.getTextRange().getEndOffset(),
                                     EditorColors.SEARCH_RESULT_ATTRIBUTES, 0, highlighters);
    }
    return highlighters;
  }
}
