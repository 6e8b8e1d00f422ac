/*
 * Makes a configuration value a boolean reference that offers "true" and "false" for completion
 * and highlights as a keyword.
 */
package com.intellij.microservices.config.hints;

import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A boolean configuration value: "true" or "false" in any case. */
public class BooleanHintReferenceProvider extends HintReferenceProviderBase {
  @NotNull
  @Override
  protected PsiReference createReference(PsiElement element, TextRange range, ProcessingContext context) {
    return new HintReferenceBase(element, range) {
      @Override
      public TextAttributesKey getTextAttributesKey() {
        return DefaultLanguageHighlighterColors.KEYWORD;
      }

      @Override
      protected @Nullable PsiElement doResolve() {
        // Trims and compares ignoring case, so " TRUE " resolves to the value's own element while
        // "yes" or an empty value gives null.
        String value = getValue().trim();
        return "true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value) ? getElement() : null;
      }

      @Override
      public Object @NotNull [] getVariants() {
        // Only the lowercase spellings are offered, though any case resolves.
        return new Object[]{"true", "false"};
      }
    };
  }
}
