/*
 * Pairs an HTTP method mapping with the class that holds it, keeping the class through an element
 * reference so that validity and equality follow the current element.
 */
package com.intellij.ws.rest.model.jam

import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElementRef
import java.util.Objects

class RSHttpMappingInfo(val mapping: RSHttpMethod, holder: PsiClass) {
  private val myHolder = PsiElementRef.real(holder)

  fun getHolder(): PsiClass? = myHolder.psiElement

  fun isValid(): Boolean = mapping.isValid && myHolder.isValid

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as RSHttpMappingInfo

    if (mapping != other.mapping) return false
    // Equality and hashCode both use the holder's current element, which keeps the two consistent.
    if (myHolder.psiElement != other.myHolder.psiElement) return false

    return true
  }

  override fun hashCode(): Int {
    var result = mapping.hashCode()
    result = 31 * result + Objects.hashCode(myHolder.psiElement)
    return result
  }
}
