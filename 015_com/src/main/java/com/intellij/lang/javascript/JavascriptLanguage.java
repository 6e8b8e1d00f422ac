package com.intellij.lang.javascript;

/**
 * The JavaScript language; its dialects (ECMAScript 6, TypeScript, Flow) are languages over it, and it is one itself.
 */
public class JavascriptLanguage extends JSLanguageDialect {
  public static final JavascriptLanguage INSTANCE = new JavascriptLanguage();

  private JavascriptLanguage() {
    super("JavaScript", DialectOptionHolder.ECMA_6, null);
  }
}
