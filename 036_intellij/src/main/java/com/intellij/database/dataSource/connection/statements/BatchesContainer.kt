/*
 * Builds a readable summary of the SQL in a batch. It keeps the first 30 statements, each trimmed
 * to 300 characters, and only counts the rest; clear resets both.
 */
package com.intellij.database.dataSource.connection.statements

import com.intellij.database.dbimport.ImportUtil

class BatchesContainer {
  private val batches = ArrayList<String>()
  private var count = 0L

  fun add(sql: String) {
    if (batches.size < MAX_BATCHES) {
      batches.add(trimSql(sql, MAX_CHARACTERS))
    }
    else {
      count++
    }
  }

  fun clear() {
    batches.clear()
    count = 0
  }

  val sql: String
    get() {
      val joinToString = batches.joinToString("\n")
      // For example, 32 adds give a header, 30 lines and a trailing note that 2 more statements
      // followed.
      return "-- batch\n$joinToString$overflowSuffix"
    }

  private val overflowSuffix: String
    get() = if (count == 0L) ""
    else "\n-- and $count ${ImportUtil.pluralize("statement", count)} more"

  private companion object {
    private const val MAX_BATCHES = 30
    private const val MAX_CHARACTERS = 300
  }
}
