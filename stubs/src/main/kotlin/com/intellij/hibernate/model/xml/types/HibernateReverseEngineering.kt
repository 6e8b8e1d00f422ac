// Stand-in for the host platform: only what the parts call.
package com.intellij.hibernate.model.xml.types

import com.intellij.util.xml.DomElement

/** The root of a Hibernate reverse-engineering file. */
interface HibernateReverseEngineering : DomElement {
  /** The type mappings by JDBC type name. */
  val typeConversionMap: Map<String, List<DbTypeMapping>> get() = emptyMap()

  val typeMapping: TypeMapping get() = object : TypeMapping {}

  val tableFilters: List<TableFilter> get() = emptyList()
}
