/*
 * Provides references whose text must be one of a fixed, sorted set of strings, unless other
 * values are allowed, in which case every text resolves. The allowed values also serve as
 * completion variants. Highlighting uses the key given to the constructor. The unresolved message
 * lists the allowed values when there are at most five.
 */
package com.intellij.microservices.config.hints;

import com.intellij.microservices.config.MicroservicesConfigBundle;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.util.ProcessingContext;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reference provider with a static set of allowed values.
 */
public class StaticValuesHintReferenceProvider extends HintReferenceProviderBase {
  private final boolean myAllowOtherValues;
  private final boolean myCaseInsensitive;
  private final TextAttributesKey myTextAttributesKey;
  private final String[] values;

  public StaticValuesHintReferenceProvider(boolean allowOtherValues,
                                           boolean caseInsensitive,
                                           TextAttributesKey textAttributesKey,
                                           String... values) {
    myAllowOtherValues = allowOtherValues;
    myCaseInsensitive = caseInsensitive;
    myTextAttributesKey = textAttributesKey;

    // Binary search in doResolve needs the array sorted. The varargs array is sorted in place, so
    // an array passed directly by the caller is reordered.
    Arrays.sort(values);
    this.values = values;
  }

  @NotNull
  @Override
  protected PsiReference createReference(PsiElement element, TextRange range, ProcessingContext context) {
    return new HintReferenceBase(element, range) {
      @Override
      public TextAttributesKey getTextAttributesKey() {
        return myTextAttributesKey;
      }

      @Override
      @Nullable
      protected PsiElement doResolve() {
        // With other values allowed, every text resolves to the host element, including text not
        // in the list.
        if (myAllowOtherValues) return myElement;

        // In case-insensitive mode the input is upper-cased before lookup, so it matches only
        // entries stored in upper case. The text is trimmed after this conversion.
        String value = myCaseInsensitive ? StringUtil.toUpperCase(getValue()) : getValue();
        // binarySearch returns a non-negative index only on an exact match; a miss returns a
        // negative insertion point.
        return Arrays.binarySearch(values, value.trim()) > -1 ? myElement : null;
      }

      @Override
      public Object @NotNull [] getVariants() {
        return values;
      }

      @NotNull
      @Override
      public String getUnresolvedMessagePattern() {
        // More than five values falls back to the generic message. For values {"A", "B"}, the
        // message receives "A|B".
        if (values.length > 5) return super.getUnresolvedMessagePattern();

        return MicroservicesConfigBundle.message("config.unresolved.static.value", StringUtil.join(values, "|"));
      }
    };
  }
}
