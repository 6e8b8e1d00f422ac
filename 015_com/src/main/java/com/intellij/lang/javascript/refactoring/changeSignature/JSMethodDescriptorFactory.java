/*
 * Picks the descriptor class from the function's dialect: TypeScript and Flow get
 * TypeScriptMethodDescriptor, and every other case, including an undetected dialect, gets the
 * plain JSMethodDescriptor, with forceConstructor passed through unchanged.
 */
package com.intellij.lang.javascript.refactoring.changeSignature;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.psi.JSFunction;

import org.jetbrains.annotations.NotNull;

public class JSMethodDescriptorFactory {
  @NotNull
  public static JSMethodDescriptor create(@NotNull JSFunction method, boolean forceConstructor) {
    DialectOptionHolder dialect = DialectDetector.dialectOfElement(method);
    if (dialect != null && (dialect.isTypeScript || dialect.isFlow)) {
      return new TypeScriptMethodDescriptor(method, forceConstructor);
    }
    return new JSMethodDescriptor(method, forceConstructor);
  }
}
