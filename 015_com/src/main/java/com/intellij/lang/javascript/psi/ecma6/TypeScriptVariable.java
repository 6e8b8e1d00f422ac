package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSFieldVariable;

/** A variable in TypeScript. */
public interface TypeScriptVariable extends JSFieldVariable {
  /** Declared by `let` or `const`, so only its block sees it. */
  boolean hasBlockScope();
}
