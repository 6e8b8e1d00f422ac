// Stand-in for the host platform: only what the parts call.
package org.intellij.plugins.intelliLang.inject;

import com.intellij.lang.Language;
import com.intellij.psi.PsiLanguageInjectionHost;

/** The injection of languages into the hosts of one kind; its id names the injections it makes. */
public abstract class AbstractLanguageInjectionSupport {
  public String getId() {
    return "";
  }

  /** The classes whose static methods make the patterns that an injection's places are written in. */
  public Class<?>[] getPatternClasses() {
    return new Class<?>[0];
  }

  public boolean isApplicableTo(PsiLanguageInjectionHost host) {
    return false;
  }

  public boolean addInjectionInPlace(Language language, PsiLanguageInjectionHost host) {
    return false;
  }
}
