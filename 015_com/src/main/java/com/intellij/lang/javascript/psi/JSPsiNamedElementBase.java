package com.intellij.lang.javascript.psi;

/** A declaration of the code model that has a name of its own. */
public interface JSPsiNamedElementBase extends JSPsiElementBase, JSNamedElementBase {
}
