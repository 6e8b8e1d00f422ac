package com.intellij.lang.typescript.compiler.languageService;

import com.intellij.openapi.util.Key;

/** The project errors of the TypeScript service: whether the tool window that shows them is open in the project. */
public final class TypeScriptServiceProjectErrors {
  public static final Key<Boolean> TOOL_WINDOW_IS_SHOWN = Key.create("typescript.service.project.errors.shown");

  private TypeScriptServiceProjectErrors() {
  }
}
