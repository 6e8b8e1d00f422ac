/*
 * Resolves a value to its own element when the JDK supports the trimmed text as a charset, or to
 * null otherwise, so a non-null result only marks the value valid.
 */
package com.intellij.microservices.config.hints;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;

/** A character encoding configuration value: the name of a charset this Java supports; the charsets' names are the variants. */
public class EncodingHintReferenceProvider extends HintReferenceProviderBase {
  @NotNull
  @Override
  protected PsiReference createReference(PsiElement element, TextRange range, ProcessingContext context) {
    return new HintReferenceBase(element, range) {
      @Override
      protected @Nullable PsiElement doResolve() {
        String value = getValue().trim();
        if (value.isEmpty()) return null;
        try {
          return Charset.isSupported(value) ? getElement() : null;
        }
        catch (IllegalCharsetNameException e) {
          // Inner characters a charset name may not hold, such as the space in "UTF 8", make
          // isSupported throw; that counts as unresolved.
          return null;
        }
      }

      @Override
      public Object @NotNull [] getVariants() {
        // availableCharsets is sorted by canonical name, so the variants come in that order and
        // leave out aliases.
        return Charset.availableCharsets().keySet().toArray();
      }
    };
  }
}
