package com.intellij.lang.javascript.psi;

/** A named element of the code model whose name may also be computed ({@code [key]}). */
public interface JSNamedElementBase extends JSNamedElement {
}
