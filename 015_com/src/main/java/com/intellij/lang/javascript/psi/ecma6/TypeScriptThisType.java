package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.psi.PsiReference;

/** The type {@code this} in a class: a reference to the class it stands in. */
public interface TypeScriptThisType extends TypeScriptType, PsiReference {
}
