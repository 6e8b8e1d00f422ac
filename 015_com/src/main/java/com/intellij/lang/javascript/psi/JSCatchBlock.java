package com.intellij.lang.javascript.psi;

/** {@code catch (e) { ... }}. */
public interface JSCatchBlock extends JSElement {
}
