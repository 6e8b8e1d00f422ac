package com.intellij.lang.javascript.psi.ecmal4;

import com.intellij.lang.javascript.psi.JSElement;

/** ActionScript's conditional compilation variable written before a declaration, {@code CONFIG::debug}. */
public interface JSConditionalCompileVariableReference extends JSElement {
}
