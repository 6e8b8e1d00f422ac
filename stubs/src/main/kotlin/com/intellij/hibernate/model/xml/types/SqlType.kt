// Stand-in for the host platform: only what the parts call.
package com.intellij.hibernate.model.xml.types

import com.intellij.util.xml.DomElement
import com.intellij.util.xml.GenericAttributeValue

interface SqlType : DomElement {
  /**
   * Each getter makes a fresh attribute tied to no XML, unlike the host's DOM.
   */
  val jdbcType: GenericAttributeValue<String> get() = object : GenericAttributeValue<String> {}
  val hibernateType: GenericAttributeValue<String> get() = object : GenericAttributeValue<String> {}
  val length: GenericAttributeValue<String> get() = object : GenericAttributeValue<String> {}
  val scale: GenericAttributeValue<String> get() = object : GenericAttributeValue<String> {}
  val precision: GenericAttributeValue<String> get() = object : GenericAttributeValue<String> {}
  val isNotNull: GenericAttributeValue<Boolean> get() = object : GenericAttributeValue<Boolean> {}
}
