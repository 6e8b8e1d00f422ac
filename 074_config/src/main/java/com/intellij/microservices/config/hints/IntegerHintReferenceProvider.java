/*
 * Builds, for each range, a numeric hint reference that resolves only when the trimmed text parses
 * with Integer.decode. For example, "0x1F", "-12" and "017" resolve, while "1.5" or a value beyond
 * int range does not.
 */
package com.intellij.microservices.config.hints;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

public class IntegerHintReferenceProvider extends HintReferenceProviderBase {
  @NotNull
  @Override
  protected PsiReference createReference(PsiElement element, TextRange range, ProcessingContext context) {
    return new NumberHintReferenceBase(element, range, Integer.class) {
      @Override
      protected void doDecode(String value) throws NumberFormatException {
        // The decoded value is discarded; only whether NumberFormatException is thrown matters to
        // doResolve.
        Integer.decode(value);
      }
    };
  }
}
