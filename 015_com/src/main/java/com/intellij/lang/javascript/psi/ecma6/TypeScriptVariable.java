package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSVariable;

/** A variable in TypeScript. */
public interface TypeScriptVariable extends JSVariable {
  /** Declared by `let` or `const`, so only its block sees it. */
  boolean hasBlockScope();
}
