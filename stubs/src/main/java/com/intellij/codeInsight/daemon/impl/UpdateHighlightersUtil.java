// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/** Puts a pass's highlights on a document, in place of that pass's highlights in the range; they are kept for the document. */
public final class UpdateHighlightersUtil {
  private static final Map<Document, List<Object[]>> ourHighlights = new WeakHashMap<>();

  private UpdateHighlightersUtil() {
  }

  public static void setHighlightersToEditor(Project project, Document document, int startOffset, int endOffset,
                                             Collection<? extends HighlightInfo> highlights,
                                             com.intellij.openapi.editor.colors.EditorColorsScheme colorsScheme, int group) {
    // Only records the infos per document and group; unlike the platform, it makes no markup
    // highlighters and ignores the project and the colour scheme.
    synchronized (ourHighlights) {
      List<Object[]> kept = ourHighlights.computeIfAbsent(document, d -> new ArrayList<>());
      kept.removeIf(h -> (int)h[0] == group && ((HighlightInfo)h[1]).startOffset >= startOffset &&
                         ((HighlightInfo)h[1]).endOffset <= endOffset);
      for (HighlightInfo info : highlights) kept.add(new Object[]{group, info});
    }
  }

  public static void setHighlightersToSingleEditor(Project project, com.intellij.openapi.editor.Editor editor, int startOffset, int endOffset,
                                                  Collection<? extends HighlightInfo> highlights,
                                                  com.intellij.openapi.editor.colors.EditorColorsScheme colorsScheme, int group) {
    setHighlightersToEditor(project, editor.getDocument(), startOffset, endOffset, highlights, colorsScheme, group);
  }

  /** The highlights on the document. */
  public static List<HighlightInfo> getHighlights(Document document) {
    synchronized (ourHighlights) {
      return ourHighlights.getOrDefault(document, List.of()).stream().map(h -> (HighlightInfo)h[1]).toList();
    }
  }
}
