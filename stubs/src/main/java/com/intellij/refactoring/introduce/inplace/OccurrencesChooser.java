// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.introduce.inplace;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.Pass;
import com.intellij.psi.PsiElement;

import java.util.List;
import java.util.Map;

/** The stand-in host shows no popup: the choice the popup selects first is passed on. */
public class OccurrencesChooser<T> {
  public enum ReplaceChoice {
    NO, NO_WRITE, ALL;

    public boolean isAll() {
      return this == ALL;
    }
  }

  public OccurrencesChooser(Editor editor) {
  }

  /** The range of an occurrence the popup highlights. */
  protected com.intellij.openapi.util.TextRange getOccurrenceRange(T occurrence) {
    return null;
  }

  public static <T extends PsiElement> OccurrencesChooser<T> simpleChooser(Editor editor) {
    return new OccurrencesChooser<>(editor);
  }

  public void showChooser(Pass<? super ReplaceChoice> callback, Map<ReplaceChoice, ? extends List<? extends T>> occurrencesMap) {
    if (!occurrencesMap.isEmpty()) callback.pass(occurrencesMap.keySet().iterator().next());
  }

  /** The choice between the main occurrence alone and all of them (where there are others). */
  public void showChooser(T selectedOccurrence, List<? extends T> allOccurrences, Pass<? super ReplaceChoice> callback) {
    Map<ReplaceChoice, List<? extends T>> map = new java.util.LinkedHashMap<>();
    map.put(ReplaceChoice.NO, List.of(selectedOccurrence));
    if (allOccurrences.size() > 1) map.put(ReplaceChoice.ALL, allOccurrences);
    showChooser(callback, map);
  }
}
