/*
 * Immutable row for one Feign endpoint URL, compared by value on all three fields. Its companion
 * helpers supply the path text and the file name that the view provider displays.
 */
package com.intellij.spring.boot.mvc.providers

import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.PsiElement
import com.intellij.spring.web.mvc.jam.RequestMethod
import java.util.Arrays

class SpringFeignMappingItem(val presentation: String,
                             val psiElement: PsiElement?,
                             val methods: Array<RequestMethod> ){

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || javaClass != other.javaClass) return false
    other as SpringFeignMappingItem
    if (presentation != other.presentation) return false
    // Arrays are compared by content, because == on a Kotlin Array compares identity.
    if (!Arrays.equals(methods, other.methods)) return false
    return psiElement == other.psiElement
  }

  /**
   * Uses the same three fields as equals, and hashes the array by content so that equal items hash
   * alike.
   */
  override fun hashCode(): Int {
    var result = presentation.hashCode()
    result = 31 * result + (psiElement?.hashCode() ?: 0)
    result = 31 * result + Arrays.hashCode(methods)
    return result
  }

  companion object {
    /**
     * Makes sure the path has a leading slash: "users" becomes "/users", "/users" is unchanged,
     * and "" becomes "/".
     */
    fun getPathPresentation(item: SpringFeignMappingItem): String =
      item.presentation.let { if (StringUtil.startsWithChar (it, '/')) it else "/$it" }

    /**
     * Null when the item has no element, or when the element has no containing file or virtual
     * file.
     */
    fun getContainingFileName(item: SpringFeignMappingItem): String? {
      return item.psiElement?.containingFile?.virtualFile?.name
    }
  }
}
