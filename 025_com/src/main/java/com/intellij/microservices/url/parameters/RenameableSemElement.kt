package com.intellij.microservices.url.parameters

import com.intellij.psi.PsiElement

/** A named thing (a path variable, a query parameter) that several elements of code name together. */
interface RenameableSemElement {
  val name: String

  /** The elements of code that name it. */
  val psiElements: List<PsiElement>
}
