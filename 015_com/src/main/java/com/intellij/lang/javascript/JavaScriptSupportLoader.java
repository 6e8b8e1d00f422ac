package com.intellij.lang.javascript;

/**
 * The dialects of JavaScript.
 */
public final class JavaScriptSupportLoader {
  public static final JSLanguageDialect ECMA_SCRIPT_6 = new JSLanguageDialect("ECMAScript 6", DialectOptionHolder.ECMA_6);
  public static final JSLanguageDialect TYPESCRIPT = new JSLanguageDialect("TypeScript", DialectOptionHolder.TS);
  public static final JSLanguageDialect FLOW_JS = new JSLanguageDialect("Flow JS", DialectOptionHolder.FLOW);

  private JavaScriptSupportLoader() {
  }
}
