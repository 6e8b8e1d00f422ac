package com.intellij.jpa.ql.psi;

import com.intellij.psi.PsiElement;

/** An element of a QL tree made by the parser (not a token). */
public interface QlCompositeElement extends PsiElement {
}
