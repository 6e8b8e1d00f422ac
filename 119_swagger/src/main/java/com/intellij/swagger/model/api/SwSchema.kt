/*
 * Holds a schema string that Jackson can set, ignoring unknown JSON properties.
 */
package com.intellij.swagger.model.api

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class SwSchema(@JsonProperty private var _schemaString: String? = null) : SwNavigatableElement {
  /**
   * Set once at construction, with null mapped to an empty string; later writes to _schemaString
   * don't change it.
   */
  open val schemaString: String = _schemaString ?: ""
}
