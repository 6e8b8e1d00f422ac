package com.intellij.lang.javascript.psi.ecma6;

import org.jetbrains.annotations.Nullable;

/** An interface declaration. */
public interface TypeScriptInterface extends TypeScriptClass {
  /** Whether the body declares a call signature, so that values of it can be called. */
  boolean hasCallSignature();

  /** The braces and the members between them; null where they are missing. */
  @Nullable TypeScriptObjectType getBody();
}
