// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast.generate;

import com.intellij.lang.Language;

public interface UastCodeGenerationPlugin {
  Language getLanguage();

  /** The registered plugin for the language, else the host's own for Java, or null. */
  static UastCodeGenerationPlugin byLanguage(Language language) {
    for (Object plugin : host.Registry.extensions("org.jetbrains.uast.generate.uastCodeGenerationPlugin")) {
      if (plugin instanceof UastCodeGenerationPlugin generation && generation.getLanguage() == language) {
        return generation;
      }
    }
    return language == com.intellij.lang.java.JavaLanguage.INSTANCE ? org.jetbrains.uast.java.JavaUastCodeGenerationPlugin.INSTANCE : null;
  }

  default UastElementFactory getElementFactory(com.intellij.openapi.project.Project project) {
    return null;
  }

  /** Puts the new element in the old one's place; the result, or null where it cannot. */
  default <T extends org.jetbrains.uast.UElement> T replace(org.jetbrains.uast.UElement oldElement, T newElement, Class<T> elementType) {
    return null;
  }
}
