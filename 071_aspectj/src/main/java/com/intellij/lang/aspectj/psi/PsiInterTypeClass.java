package com.intellij.lang.aspectj.psi;

import com.intellij.psi.PsiClass;

/**
 * An inter-type class declaration.
 */
public interface PsiInterTypeClass extends PsiClass, PsiInterTypeDeclaration {
}
