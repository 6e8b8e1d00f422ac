// Stand-in for the host platform: only what the parts call.
package com.intellij.uast;

import com.intellij.lang.Language;

/** The languages that UAST covers (Java, Kotlin and others). */
public class UastMetaLanguage extends Language {
  protected UastMetaLanguage() {
    super("UAST");
  }

  public boolean matchesLanguage(Language language) {
    return false;
  }
}
