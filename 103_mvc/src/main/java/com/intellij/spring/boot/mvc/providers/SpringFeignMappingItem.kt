/*
 * Holds one Feign mapping's URL text, its request mapping declaration and its HTTP methods, with
 * value equality over all three.
 */
package com.intellij.spring.boot.mvc.providers

import com.intellij.openapi.util.text.StringUtil
import com.intellij.spring.web.mvc.jam.RequestMappingDeclaration
import com.intellij.spring.web.mvc.jam.RequestMethod

class SpringFeignMappingItem(val presentation: String,
                             val declaration: RequestMappingDeclaration<*>,
                             val methods: Array<RequestMethod>) {
  companion object {
    fun getPathPresentation(item: SpringFeignMappingItem) =
      item.presentation.let { if (StringUtil.startsWithChar(it, '/')) it else "/$it" }

    fun getContainingFileName(item: SpringFeignMappingItem): String? {
      // Null when the declaration has no PSI element, the element has no file, or the file has no
      // virtual file.
      return item.declaration.psiElement?.containingFile?.run { virtualFile?.name }
    }
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || javaClass != other.javaClass) return false

    other as SpringFeignMappingItem

    if (presentation != other.presentation) return false
    // Arrays are compared by content and order, because array equals would only compare
    // references.
    if (!methods.contentEquals(other.methods)) return false
    return declaration == other.declaration
  }

  override fun hashCode(): Int {
    var result = presentation.hashCode()
    result = 31 * result + declaration.hashCode()
    // contentHashCode matches contentEquals, so equal items hash alike.
    result = 31 * result + methods.contentHashCode()
    return result
  }
}
