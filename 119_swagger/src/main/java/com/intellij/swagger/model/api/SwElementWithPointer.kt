/*
 * Links a model element to its source PSI through a smart pointer, which also drives navigation.
 */
package com.intellij.swagger.model.api

import com.intellij.psi.PsiElement
import com.intellij.psi.SmartPsiElementPointer

interface SwElementWithPointer: SwMetaHolder {
  val psiPointer: SmartPsiElementPointer<out PsiElement>?

  fun getElementPath(): String {
    return path
  }

  override val navigationElement: PsiElement? get() {
    // Null when there is no pointer, the element is gone, or it is no longer valid.
    return psiPointer?.element?.takeIf { it.isValid }
  }
}
