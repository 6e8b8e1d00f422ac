package com.intellij.database.dialects.base.introspector

/** What the queries of an introspection took: for each query (by its display name), its runs, time, packs and rows, and its failures. */
class QueryStats {
  private val stats = LinkedHashMap<String, Stat>()

  class Stat(val name: String) {
    var runs = 0
    var failures = 0
    var millis = 0L
    var packs = 0
    var rows = 0
  }

  /** A run of the query that has begun; its finish is told to the record. */
  inner class Record(private val stat: Stat) {
    fun registerFinish(millis: Long, packs: Int, rows: Int, failed: Boolean) {
      synchronized(stats) {
        stat.millis += millis
        stat.packs += packs
        stat.rows += rows
        if (failed) stat.failures++
      }
    }
  }

  fun registerStart(queryName: String): Record = synchronized(stats) {
    val stat = stats.getOrPut(queryName) { Stat(queryName) }
    stat.runs++
    Record(stat)
  }

  /** One line a query, the longest first: its time, runs, packs, rows and failures. */
  val sortedText: String
    get() = synchronized(stats) {
      buildString {
        append("Query statistics:")
        for (s in stats.values.sortedByDescending { it.millis }) {
          append("\n    ").append(s.millis / 1000.0).append(" s, ").append(s.runs).append(" runs, ")
            .append(s.packs).append(" packs, ").append(s.rows).append(" rows")
          if (s.failures > 0) append(", ").append(s.failures).append(" failed")
          append(": ").append(s.name)
        }
      }
    }
}

/** The named parameters of a query context: their names as the queries write them. */
fun newParametersMap(): MutableMap<String, Any?> = LinkedHashMap()
