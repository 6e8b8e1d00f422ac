package com.intellij.database.script.generator.dml

import com.intellij.database.datagrid.RowSortOrder

/** The order of a select's rows. */
abstract class OrderBy

/** Columns by name, each ascending or descending. */
class ColumnsOrderBy(val columns: List<Pair<String, RowSortOrder.Type>>) : OrderBy()
