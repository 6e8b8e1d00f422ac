package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElement;

/** An element that suppression comments can be written for. */
public interface JSSuppressionHolder extends PsiElement {
}
