package com.intellij.lang.javascript.psi.ecma6;

/** An interface declaration. */
public interface TypeScriptInterface extends TypeScriptClass {
  /** Whether the body declares a call signature, so that values of it can be called. */
  boolean hasCallSignature();
}
