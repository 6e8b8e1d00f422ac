/*
 * Holds an authority string bound by Jackson as a navigatable element.
 */
package com.intellij.swagger.model.api

import com.fasterxml.jackson.annotation.JsonProperty

open class SwAuthority(@param:JsonProperty private var _authorityString: String? = null) : SwNavigatableElement {
  /**
   * Set once at construction, so a null input becomes an empty string.
   */
  open val authorityString: String = _authorityString ?: ""
}
