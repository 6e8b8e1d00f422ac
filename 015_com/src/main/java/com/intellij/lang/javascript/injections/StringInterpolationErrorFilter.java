package com.intellij.lang.javascript.injections;

import com.intellij.codeInsight.highlighting.HighlightErrorFilter;
import com.intellij.lang.Language;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Hides the errors of injected code that fall on the placeholders standing for a template literal's arguments. */
public class StringInterpolationErrorFilter extends HighlightErrorFilter {
  private static final Key<List<TextRange>> PLACEHOLDERS = Key.create("JS_INTERPOLATION_PLACEHOLDERS");

  /** Keeps on the injected file the ranges of its text that stand for template arguments (a place's suffix within one host). */
  public static void register(@NotNull List<JSInjectionUtil.PlaceInfo> places, @NotNull Language language) {
    List<TextRange> placeholders = new ArrayList<>();
    int offset = 0;
    for (int i = 0; i < places.size(); i++) {
      JSInjectionUtil.PlaceInfo place = places.get(i);
      offset += (place.getPrefix() == null ? 0 : place.getPrefix().length()) + place.getRange().getLength();
      int suffix = place.getSuffix() == null ? 0 : place.getSuffix().length();
      if (i + 1 < places.size() && places.get(i + 1).getHost() == place.getHost()) placeholders.add(TextRange.from(offset, suffix));
      offset += suffix;
    }
    if (!places.isEmpty()) InjectedLanguageUtil.putInjectedFileUserData(places.get(0).getHost(), language, PLACEHOLDERS, placeholders);
  }

  @Override
  public boolean shouldHighlightErrorElement(@NotNull PsiErrorElement element) {
    PsiFile file = element.getContainingFile();
    List<TextRange> placeholders = file == null ? null : file.getUserData(PLACEHOLDERS);
    int offset = element.getTextRange().getStartOffset();
    return placeholders == null || placeholders.stream().noneMatch(range -> range.containsOffset(offset));
  }
}
