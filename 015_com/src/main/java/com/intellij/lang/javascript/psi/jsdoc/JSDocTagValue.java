package com.intellij.lang.javascript.psi.jsdoc;

import com.intellij.psi.PsiElement;

/** The value of a documentation tag: the name after {@code @param} or the type in braces. */
public interface JSDocTagValue extends PsiElement {
}
