package com.intellij.lang.typescript.compiler.languageService.codeFixes;

/** An action that the TypeScript language service offers, with its place among the service's actions. */
public interface TypeScriptServiceRelatedAction {
  int getIndex();
}
