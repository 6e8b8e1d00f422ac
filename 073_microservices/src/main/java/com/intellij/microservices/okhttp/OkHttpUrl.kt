/*
 * Describes one HTTP endpoint: its URI text, an optional method, and a smart pointer to the PSI
 * element that defines it.
 */
package com.intellij.microservices.okhttp

import com.intellij.psi.PsiElement
import com.intellij.psi.PsiInvalidElementAccessException
import com.intellij.psi.SmartPointerManager

class OkHttpUrl(psiElement: PsiElement,
                private val myUriPresentation: String,
                private val myHttpMethod: String?) {
  private val myElementPointer = SmartPointerManager
    .getInstance(psiElement.project).createSmartPsiElementPointer(psiElement)

  /**
   * Throws when the element no longer exists, so callers should check isValid first.
   */
  val psiElement: PsiElement get() = myElementPointer.element ?: throw PsiInvalidElementAccessException(null, "Pointer hasn't survive")

  val uriPresentation: String? get() = myUriPresentation

  val httpMethod: String? get() = myHttpMethod

  /**
   * False once the pointer can no longer restore its element.
   */
  val isValid: Boolean get() = myElementPointer.element != null

}
