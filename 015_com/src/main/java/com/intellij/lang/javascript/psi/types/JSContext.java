package com.intellij.lang.javascript.psi.types;

/** Whether a name is reached on instances, on the class itself, or either. */
public enum JSContext {
  INSTANCE, STATIC, UNKNOWN
}
