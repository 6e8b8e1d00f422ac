/*
 * Exposes an optional backing PSI element, which is null unless overridden.
 */
package com.intellij.swagger.model.api

import com.intellij.psi.PsiElement

interface SwNavigatableElement {
  val navigationElement: PsiElement?
    get() = null
}
