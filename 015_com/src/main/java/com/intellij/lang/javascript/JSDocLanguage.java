package com.intellij.lang.javascript;

import com.intellij.lang.Language;

/** The language of documentation comments' own syntax, parsed apart from the code around them. */
public final class JSDocLanguage extends Language {
  public static final JSDocLanguage INSTANCE = new JSDocLanguage();

  private JSDocLanguage() {
    super(JavascriptLanguage.INSTANCE, "JSDoc");
  }
}
