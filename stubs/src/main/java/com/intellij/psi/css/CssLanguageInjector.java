// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css;

import com.intellij.lang.css.CSSLanguage;
import com.intellij.lang.injection.MultiHostRegistrar;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiLanguageInjectionHost;

public class CssLanguageInjector {
  /** Injects inline CSS (declarations) into the host's value. */
  public static void addInlineInjector(PsiLanguageInjectionHost host, MultiHostRegistrar registrar) {
    registrar.startInjecting(CSSLanguage.INSTANCE).addPlace("inline.style {", "}", host, ElementManipulators.getValueTextRange(host)).doneInjecting();
  }
}
