/*
 * Links a table meta property to a getter that reads its value from an element and to a renderer
 * that turns that value into literal text; the name defaults to the property name with a lowercase
 * first letter.
 */
package com.intellij.database.dialects.couchbase.model

import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.meta.BasicMetaProperty
import com.intellij.openapi.util.text.StringUtil

class CouchbaseElementOption<T : BasicElement, V>(
  val meta: BasicMetaProperty<V>,
  val defaultValue: Any?,
  val valueGetter: (T) -> V,
  private val toLiteral: (V) -> String = anyToLiteral,
  val name: String = StringUtil.decapitalize(meta.name)
) {
  fun getLiteral(element: T): String {
    return toLiteral(valueGetter(element))
  }
}
