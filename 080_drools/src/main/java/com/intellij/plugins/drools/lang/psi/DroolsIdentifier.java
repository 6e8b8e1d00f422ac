/*
 * Identifier element type; it declares nothing beyond the PsiElement contract.
 */
package com.intellij.plugins.drools.lang.psi;

import com.intellij.psi.PsiElement;

public interface DroolsIdentifier extends PsiElement {
}
