package com.intellij.lang.javascript.psi;

/** An expression that declares a name where it is written: a named function or class expression. */
public interface JSNamedExpression extends JSExpression, JSNamedElement {
}
