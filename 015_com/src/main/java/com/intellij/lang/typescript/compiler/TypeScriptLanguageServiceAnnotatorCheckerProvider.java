package com.intellij.lang.typescript.compiler;

import com.intellij.lang.javascript.ecmascript6.TypeScriptAnnotatorCheckerProvider;

/** The checker where the TypeScript language service reports a file's errors: the annotator leaves them to it. */
public class TypeScriptLanguageServiceAnnotatorCheckerProvider extends TypeScriptAnnotatorCheckerProvider {
  @Override
  public boolean skipErrors() {
    return true;
  }
}
