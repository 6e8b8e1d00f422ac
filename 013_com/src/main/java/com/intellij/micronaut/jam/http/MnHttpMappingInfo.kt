/*
 * Pairs an HTTP method mapping with the class that declares it, holding the class through a
 * PsiElementRef; equality and hashing use the mapping and the class the reference currently points
 * to.
 */
package com.intellij.micronaut.jam.http

import com.intellij.micronaut.jam.http.mapping.MnHttpMethodMapping
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElementRef

import java.util.Objects

class MnHttpMappingInfo(val mapping: MnHttpMethodMapping, holder: PsiClass) {

  private val holderPointer: PsiElementRef<PsiClass> = PsiElementRef.real(holder)

  fun getHolder(): PsiClass? = holderPointer.psiElement

  /**
   * The info is usable only while both the mapping and the class reference are still valid.
   */
  fun isValid(): Boolean = mapping.isValid && holderPointer.isValid

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as MnHttpMappingInfo

    if (mapping != other.mapping) return false
    if (holderPointer.psiElement != other.holderPointer.psiElement) return false

    return true
  }

  override fun hashCode(): Int {
    var result = mapping.hashCode()
    // Objects.hashCode yields 0 for a null element, which keeps hashing consistent with equals.
    result = 31 * result + Objects.hashCode(holderPointer.psiElement)
    return result
  }
}
