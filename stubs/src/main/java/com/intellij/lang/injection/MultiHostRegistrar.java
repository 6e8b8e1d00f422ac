// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.injection;

import com.intellij.lang.Language;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiLanguageInjectionHost;

public interface MultiHostRegistrar {
  default MultiHostRegistrar startInjecting(Language language) {
    return this;
  }

  /** As {@link #startInjecting(Language)}, for a file of that extension. */
  default MultiHostRegistrar startInjecting(Language language, String extension) {
    return startInjecting(language);
  }

  default MultiHostRegistrar addPlace(String prefix, String suffix, PsiLanguageInjectionHost host, TextRange rangeInsideHost) {
    return this;
  }

  default void doneInjecting() {
  }
}
