package com.intellij.lang.javascript;

/** The anchor of the JSON schemas that the part ships under {@code /jsonSchemas/} (none is in this repository). */
public final class JavaScriptJsonSchemaProviderFactory {
  private JavaScriptJsonSchemaProviderFactory() {
  }
}
