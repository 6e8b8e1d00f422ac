package com.intellij.microservices.okhttp

import com.intellij.psi.PsiElement
import com.intellij.psi.PsiInvalidElementAccessException
import com.intellij.psi.PsiNamedElement
import com.intellij.psi.SmartPointerManager

/**
 * A group of OkHttp endpoints: the class, or the file outside any class, whose code builds the URLs.
 */
class OkHttpHolder(psiElement: PsiElement) {
  private val myElementPointer = SmartPointerManager
    .getInstance(psiElement.project).createSmartPsiElementPointer<PsiElement>(psiElement)

  /**
   * Throws when the element is gone; check isValid first to avoid this.
   */
  val psiElement: PsiElement get() = myElementPointer.element ?: throw PsiInvalidElementAccessException(null, "Pointer hasn't survive")

  /**
   * The class or file name; empty once the element is gone.
   */
  val name: String get() = (myElementPointer.element as? PsiNamedElement)?.name ?: ""

  val isValid: Boolean get() = myElementPointer.element != null
}
