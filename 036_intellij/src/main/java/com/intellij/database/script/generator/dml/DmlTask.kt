package com.intellij.database.script.generator.dml

import com.intellij.database.data.types.ColumnRef
import com.intellij.database.datagrid.DataConsumer
import com.intellij.database.datagrid.GridModel
import com.intellij.database.model.DasTable
import com.intellij.database.util.Version

/** What a DML generator writes, for a server version; [insertNewLines] puts each clause on a line of its own. */
abstract class DmlTask(val version: Version?, val insertNewLines: Boolean)

/** The rows of a table (or a count of a query's rows): its columns or the given ones, with a condition, order and page. */
class SelectTask(
  val table: DasTable?,
  val columns: List<ColumnRef>?,
  val count: Boolean,
  val alias: String?,
  val limit: Int,
  val offset: Int,
  val whereClause: WhereClause?,
  val orderBy: OrderBy?,
  val keysOnly: Boolean,
  val appendRowId: Boolean,
  version: Version?,
  insertNewLines: Boolean,
) : DmlTask(version, insertNewLines) {
  companion object {
    class Builder {
      private var table: DasTable? = null
      private var columns: List<ColumnRef>? = null
      private var count = false
      private var alias: String? = null
      private var limit = -1
      private var offset = 0
      private var whereClause: WhereClause? = null
      private var orderBy: OrderBy? = null
      private var keysOnly = false
      private var appendRowId = false
      private var version: Version? = null
      private var insertNewLines = false

      fun table(table: DasTable?) = apply { this.table = table }
      fun columns(columns: List<ColumnRef>?) = apply { this.columns = columns }
      fun count(count: Boolean) = apply { this.count = count }
      fun alias(alias: String?) = apply { this.alias = alias }
      /** A limit below 0 reads every row. */
      fun limit(limit: Int) = apply { this.limit = limit }
      fun offset(offset: Int) = apply { this.offset = offset }
      fun whereClause(whereClause: WhereClause?) = apply { this.whereClause = whereClause }
      fun orderBy(orderBy: OrderBy?) = apply { this.orderBy = orderBy }
      fun keysOnly(keysOnly: Boolean) = apply { this.keysOnly = keysOnly }
      fun appendRowId(appendRowId: Boolean) = apply { this.appendRowId = appendRowId }
      fun version(version: Version?) = apply { this.version = version }
      fun insertNewLines(insertNewLines: Boolean) = apply { this.insertNewLines = insertNewLines }

      fun build() = SelectTask(table, columns, count, alias, limit, offset, whereClause, orderBy, keysOnly, appendRowId,
                               version, insertNewLines)
    }
  }
}

/** The rows of a table again, found by the key values of the rows that a grid's model holds. */
class SelectUsingKeysTask(
  val table: DasTable,
  val model: GridModel<DataConsumer.Row, DataConsumer.Column>?,
  val appendRowId: Boolean,
  version: Version?,
  insertNewLines: Boolean,
) : DmlTask(version, insertNewLines) {
  companion object {
    class Builder(private val table: DasTable) {
      private var model: GridModel<DataConsumer.Row, DataConsumer.Column>? = null
      private var appendRowId = false
      private var version: Version? = null
      private var insertNewLines = false

      fun model(model: GridModel<DataConsumer.Row, DataConsumer.Column>?) = apply { this.model = model }
      fun appendRowId(appendRowId: Boolean) = apply { this.appendRowId = appendRowId }
      fun version(version: Version?) = apply { this.version = version }
      fun insertNewLines(insertNewLines: Boolean) = apply { this.insertNewLines = insertNewLines }

      fun build() = SelectUsingKeysTask(table, model, appendRowId, version, insertNewLines)
    }
  }
}

/** A count of the rows of the query that the task wraps. */
fun countAll(): SelectTask.Companion.Builder = SelectTask.Companion.Builder().count(true)

/** Every column of the table (or of what the query reads). */
@JvmOverloads
fun allColumns(table: DasTable? = null): SelectTask.Companion.Builder = SelectTask.Companion.Builder().table(table)

fun selectUsingKeys(table: DasTable): SelectUsingKeysTask.Companion.Builder = SelectUsingKeysTask.Companion.Builder(table)
