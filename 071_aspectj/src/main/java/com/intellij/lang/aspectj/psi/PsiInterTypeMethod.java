package com.intellij.lang.aspectj.psi;

import com.intellij.psi.PsiMethod;

/**
 * An inter-type method declaration.
 */
public interface PsiInterTypeMethod extends PsiMethod, PsiInterTypeDeclaration {
}
