/*
 * Builds, for each range, a numeric hint reference that resolves only when the trimmed text parses
 * with Long.decode. For example, "9999999999" resolves here although it is out of int range, while
 * "1.5" fails.
 */
package com.intellij.microservices.config.hints;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

public class LongHintReferenceProvider extends HintReferenceProviderBase {
  @NotNull
  @Override
  protected PsiReference createReference(PsiElement element, TextRange range, ProcessingContext context) {
    return new NumberHintReferenceBase(element, range, Long.class) {
      @Override
      protected void doDecode(String value) throws NumberFormatException {
        Long.decode(value);
      }
    };
  }
}
