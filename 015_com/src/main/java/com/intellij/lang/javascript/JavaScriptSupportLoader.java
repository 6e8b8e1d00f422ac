package com.intellij.lang.javascript;

/**
 * The dialects of JavaScript.
 */
public final class JavaScriptSupportLoader {
  public static final JSLanguageDialect ECMA_SCRIPT_6 = new JSLanguageDialect("ECMAScript 6", DialectOptionHolder.ECMA_6);
  public static final JSLanguageDialect TYPESCRIPT = new JSLanguageDialect("TypeScript", DialectOptionHolder.TS);
  public static final JSLanguageDialect FLOW_JS = new JSLanguageDialect("Flow JS", DialectOptionHolder.FLOW);
  public static final JSLanguageDialect TYPESCRIPT_JSX = new JSLanguageDialect("TypeScript JSX", DialectOptionHolder.TSX);
  /** ActionScript 3, ECMAScript's edition 4. */
  public static final JSLanguageDialect ECMA_SCRIPT_L4 = new JSLanguageDialect("ECMA Script Level 4", DialectOptionHolder.ECMA_4);

  /** The namespaces of MXML's language tags (its Script and Style tags). */
  private static final java.util.Set<String> MXML_LANGUAGE_NAMESPACES = java.util.Set.of("http://www.adobe.com/2006/mxml", "http://ns.adobe.com/mxml/2009");

  public static boolean isLanguageNamespace(String namespace) {
    return MXML_LANGUAGE_NAMESPACES.contains(namespace);
  }
  public static final JSLanguageDialect JAVASCRIPT_1_8 = new JSLanguageDialect("JavaScript 1.8", DialectOptionHolder.JS_1_5);
  /** The JavaScript of the JDK's Nashorn engine. */
  public static final JSLanguageDialect NASHORN_JS = new JSLanguageDialect("Nashorn JS", DialectOptionHolder.JS_1_5);

  private JavaScriptSupportLoader() {
  }

  /** Whether the file is an MXML component (a {@code .mxml} file). */
  public static boolean isFlexMxmFile(@org.jetbrains.annotations.Nullable com.intellij.psi.PsiFile file) {
    return file != null && com.intellij.openapi.util.text.StringUtil.endsWithIgnoreCase(file.getName(), ".mxml");
  }
}
