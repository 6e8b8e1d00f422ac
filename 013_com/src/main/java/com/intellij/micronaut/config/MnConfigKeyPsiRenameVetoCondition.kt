/*
 * Returns true only for MnConfigKeyDeclarationPsiElement instances and false for every other PSI
 * element.
 */
package com.intellij.micronaut.config

import com.intellij.openapi.util.Condition
import com.intellij.psi.PsiElement

internal class MnConfigKeyPsiRenameVetoCondition : Condition<PsiElement> {
  override fun value(psiElement: PsiElement): Boolean =
    psiElement is MnConfigKeyDeclarationPsiElement
}
