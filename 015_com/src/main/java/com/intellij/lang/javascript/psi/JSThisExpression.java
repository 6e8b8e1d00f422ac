package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiReference;

/** The `this` keyword, a reference to the object the code runs on. */
public interface JSThisExpression extends JSExpression, PsiReference {
}
