package com.intellij.database.util

import com.intellij.database.datagrid.mutating.ColumnDescriptor
import java.sql.Types

/** A column known by its type's name alone. */
class TypeNameColumnDescriptor(private val typeName: String) : ColumnDescriptor {
  override fun getName(): String = ""
  override fun getTypeName(): String = typeName
  override fun getType(): Int = Types.OTHER
  override fun getJavaClassName(): String? = null
}
