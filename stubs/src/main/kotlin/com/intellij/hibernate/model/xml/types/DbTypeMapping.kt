// Stand-in for the host platform: only what the parts call.
package com.intellij.hibernate.model.xml.types

data class DbTypeMapping(
  val dbTypeName: String,
  val javaTypeName: String,
  val size: Int?,
  val scale: Int?,
  val precision: Int?,
  val isNotNull: Boolean?,
)
