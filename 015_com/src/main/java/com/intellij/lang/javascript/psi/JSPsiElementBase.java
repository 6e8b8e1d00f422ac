package com.intellij.lang.javascript.psi;

/** A declaration of the code model that is an element of the code. */
public interface JSPsiElementBase extends JSElementBase {
}
