/*
 * Jackson-bound URL entry that turns a missing raw string into a non-null value and reports no
 * HTTP operations unless a subclass overrides them.
 */
package com.intellij.swagger.model.api

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.intellij.psi.PsiElement

@JsonIgnoreProperties(ignoreUnknown = true)
open class SwUrl(@JsonProperty private val _urlString: String? = null) : SwNavigatableElement {
  open val urlString: String
    get() = _urlString ?: ""

  open val supportedOperations: List<SwHttpOperation>
    get() = emptyList()

  override val navigationElement: PsiElement?
    get() = super<SwNavigatableElement>.navigationElement
}
