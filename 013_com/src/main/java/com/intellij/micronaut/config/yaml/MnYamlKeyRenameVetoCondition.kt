package com.intellij.micronaut.config.yaml

import com.intellij.openapi.util.Condition
import com.intellij.psi.PsiElement

/**
 * Prohibits renaming of key definitions and key references inside application yaml files.
 */
internal class MnYamlKeyRenameVetoCondition : Condition<PsiElement> {

  /**
   * True vetoes the rename, but only in application yaml config files.
   */
  override fun value(psiElement: PsiElement): Boolean =
    (psiElement.isKeyDefinition || psiElement.isKeyReference) && MnYamlUtils.isInsideApplicationYamlFile(psiElement)
}
