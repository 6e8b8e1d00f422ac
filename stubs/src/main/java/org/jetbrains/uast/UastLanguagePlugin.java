// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast;

import com.intellij.lang.Language;

public interface UastLanguagePlugin {
  Language getLanguage();

  default org.jetbrains.uast.analysis.UastAnalysisPlugin getAnalysisPlugin() {
    return null;
  }

  /** The UAST element of a PSI element of the plugin's language, or null. */
  default UElement convertElementWithParent(com.intellij.psi.PsiElement element, Class<? extends UElement> requiredType) {
    return null;
  }

  /** The lookups of plugins, as Java code reaches them. */
  Companion Companion = new Companion();

  final class Companion {
    public UastLanguagePlugin byLanguage(Language language) {
      return UastLanguagePlugin.byLanguage(language);
    }
  }

  /** The registered plugin for the language, else the host's own for Java, or null. */
  static UastLanguagePlugin byLanguage(Language language) {
    for (Object plugin : host.Registry.extensions("org.jetbrains.uast.uastLanguagePlugin")) {
      if (plugin instanceof UastLanguagePlugin uast && uast.getLanguage() == language) {
        return uast;
      }
    }
    return language == com.intellij.lang.java.JavaLanguage.INSTANCE ? org.jetbrains.uast.java.JavaUastLanguagePlugin.INSTANCE : null;
  }
}
