package com.intellij.lang.aspectj.psi;

import com.intellij.psi.PsiField;

/**
 * An inter-type field declaration.
 */
public interface PsiInterTypeField extends PsiField, PsiInterTypeDeclaration {
}
