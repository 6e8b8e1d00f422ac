// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.findUsages;

import com.intellij.lang.LanguageExtension;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;

public final class DescriptiveNameUtil {
  private static final LanguageExtension<FindUsagesProvider> PROVIDERS = new LanguageExtension<>("com.intellij.lang.findUsagesProvider");

  /** The descriptive name that the language's find-usages provider gives, else the element's name. */
  public static String getDescriptiveName(PsiElement element) {
    FindUsagesProvider provider = PROVIDERS.forLanguage(element.getLanguage());
    String name = provider != null ? provider.getDescriptiveName(element) : null;
    if (name != null && !name.isEmpty()) return name;
    return element instanceof PsiNamedElement named && named.getName() != null ? named.getName() : "";
  }
}
