// Stand-in for the host platform: only what the parts call.
package com.intellij.lang;

import com.intellij.lang.documentation.DocumentationProvider;

/** The documentation providers of languages; a language without one gets a provider that has nothing to say. */
public class LanguageDocumentation extends LanguageExtension<DocumentationProvider> {
  public static final LanguageDocumentation INSTANCE = new LanguageDocumentation();

  private LanguageDocumentation() {
    super("com.intellij.lang.documentationProvider");
  }

  @Override
  public DocumentationProvider forLanguage(Language language) {
    DocumentationProvider provider = super.forLanguage(language);
    return provider != null ? provider : new DocumentationProvider() {
    };
  }
}
