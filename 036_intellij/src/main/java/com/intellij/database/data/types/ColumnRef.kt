package com.intellij.database.data.types

import com.intellij.database.datagrid.DataConsumer
import com.intellij.database.model.DasColumn

/** A column that a predicate or a select names: a column of the database model, of a result, or a bare name. */
abstract class ColumnRef {
  abstract val name: String
  /** The column's type name, where it is known. */
  open val typeName: String? get() = null
}

class DasColumnRef(val col: DasColumn) : ColumnRef() {
  override val name: String get() = col.name
  override val typeName: String get() = col.dataType.typeName
}

class ConsumerColumnRef(val col: DataConsumer.Column) : ColumnRef() {
  override val name: String get() = col.name
  override val typeName: String? get() = col.typeName
}

/** A column known by its name alone. */
class NameColumnRef(override val name: String) : ColumnRef()

/** The columns of the given names, in their order; a name that none of the columns has stays a bare name. */
fun toColumnsRef(columns: List<DasColumn>, names: Array<String>): List<ColumnRef> =
  names.map { name -> columns.firstOrNull { it.name == name }?.let { DasColumnRef(it) } ?: NameColumnRef(name) }
