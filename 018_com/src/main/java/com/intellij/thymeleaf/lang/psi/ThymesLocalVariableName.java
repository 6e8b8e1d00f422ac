package com.intellij.thymeleaf.lang.psi;

import com.intellij.psi.PsiIdentifier;

/** The local variable name node of a Thymeleaf expression. */
public interface ThymesLocalVariableName extends PsiIdentifier {
}
