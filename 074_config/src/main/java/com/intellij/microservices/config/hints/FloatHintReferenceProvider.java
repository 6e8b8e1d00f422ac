/*
 * Judges a configuration value by whether Float.parseFloat accepts it.
 */
package com.intellij.microservices.config.hints;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;

/** A float configuration value, as Float.parseFloat reads it. */
public class FloatHintReferenceProvider extends HintReferenceProviderBase {
  @NotNull
  @Override
  protected PsiReference createReference(PsiElement element, TextRange range, ProcessingContext context) {
    return new NumberHintReferenceBase(element, range, Float.class) {
      @Override
      protected void doDecode(String value) throws NumberFormatException {
        // The result is dropped and only a NumberFormatException counts, so "1e3", "NaN" and " 2.5
        // " (parseFloat trims spaces) pass while "1,5" fails.
        Float.parseFloat(value);
      }
    };
  }
}
