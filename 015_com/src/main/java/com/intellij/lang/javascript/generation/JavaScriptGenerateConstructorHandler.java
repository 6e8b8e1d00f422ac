package com.intellij.lang.javascript.generation;

import org.jetbrains.annotations.NotNull;

/** Names of the parameters that a generated constructor takes for the fields it sets. */
public final class JavaScriptGenerateConstructorHandler {
  private JavaScriptGenerateConstructorHandler() {
  }

  /** The name made an identifier: each character no identifier takes becomes '_', and '_' goes before a leading digit. */
  public static @NotNull String mangleParameterName(@NotNull String name) {
    StringBuilder result = new StringBuilder();
    for (char c : name.toCharArray()) result.append(Character.isJavaIdentifierPart(c) ? c : '_');
    if (result.length() == 0 || !Character.isJavaIdentifierStart(result.charAt(0))) result.insert(0, '_');
    return result.toString();
  }
}
