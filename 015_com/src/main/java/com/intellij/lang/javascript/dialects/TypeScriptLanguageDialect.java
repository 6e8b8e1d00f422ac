package com.intellij.lang.javascript.dialects;

import com.intellij.lang.javascript.DialectOptionHolder;

/** TypeScript as a dialect of JavaScript: its options (the language itself is {@code JavaScriptSupportLoader.TYPESCRIPT}). */
public final class TypeScriptLanguageDialect {
  public static final DialectOptionHolder DIALECT_OPTION_HOLDER = DialectOptionHolder.TS;

  private TypeScriptLanguageDialect() {
  }
}
