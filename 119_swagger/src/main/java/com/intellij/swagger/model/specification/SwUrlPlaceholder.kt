/*
 * Stands for a URL with no backing element: it always reads as the root path "/", navigates
 * nowhere and offers no operations.
 */
package com.intellij.swagger.model.specification

import com.intellij.psi.PsiElement
import com.intellij.swagger.model.api.SwHttpOperation
import com.intellij.swagger.model.api.SwUrl

class SwUrlPlaceholder : SwUrl() {
  override val navigationElement: PsiElement?
    get() = null

  override val urlString: String
    get() = "/"

  override val supportedOperations: List<SwHttpOperation>
    get() = emptyList()
}
