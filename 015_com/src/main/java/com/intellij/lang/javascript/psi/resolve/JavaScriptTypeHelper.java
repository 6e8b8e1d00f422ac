package com.intellij.lang.javascript.psi.resolve;

import org.jetbrains.annotations.NotNull;

/** The type helper of plain JavaScript, the one the dialects build on. */
public class JavaScriptTypeHelper extends JSTypeHelper {
  private static final JavaScriptTypeHelper INSTANCE = new JavaScriptTypeHelper();

  protected JavaScriptTypeHelper() {
  }

  public static @NotNull JavaScriptTypeHelper getInstance() {
    return INSTANCE;
  }
}
