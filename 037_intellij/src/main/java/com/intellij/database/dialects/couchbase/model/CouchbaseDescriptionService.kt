/*
 * Builds the description text for Couchbase tables and indexes and hands every other element to
 * the base service. For an index, it first adds six Couchbase properties to context.described,
 * then appends their values to the base index description. For a table, it appends a
 * brace-enclosed settings block, built from the shared tableOptions list, to the base table
 * description.
 */
package com.intellij.database.dialects.couchbase.model

import com.intellij.database.model.DescriptionService
import com.intellij.database.model.basic.BasicElement

class CouchbaseDescriptionService : DescriptionService() {
  override fun content(e: BasicElement, context: Context): String {
    return when (e) {
      is CouchbaseTable -> describeTable(e, context)
      is CouchbaseIndex -> describeIndex(e, context)
      else -> super.content(e, context)
    }
  }

  private fun describeIndex(index: CouchbaseIndex, context: Context): String {
    // All six properties go into context.described before the base description is built, even when
    // the index has no value for them.
    context.described.add(CouchbaseIndex.USING)
    context.described.add(CouchbaseIndex.NUM_REPLICA)
    context.described.add(CouchbaseIndex.NODES)
    context.described.add(CouchbaseIndex.DEFER_BUILD)
    context.described.add(CouchbaseIndex.NUM_PARTITION)
    context.described.add(CouchbaseIndex.PARTITION)
    var res = super.describeIndex(index, context)
    index.partition?.let { partition ->
      res += " partition: $partition"
    }
    index.using?.let { using ->
      res += " using: $using"
    }
    if (index.isDeferBuild) {
      res += " deferBuild: true"
    }
    index.nodes?.let { nodes ->
      res += " nodes: $nodes"
    }
    // numReplica is always appended, even when it is zero.
    res += " numReplica: ${index.numReplica}"
    // numPartition is written only when partition is non-null, so an unpartitioned index never
    // shows it.
    index.partition?.let { partition ->
      res += " numPartition: ${index.numPartition}"
    }
    return res
  }

  private fun describeTable(e: CouchbaseTable, context: Context): String {
    val desc = super.describeTable(e, context)
    val tableSettingsDesc = describeTableSettings(e, context)
    // A space is inserted only when both parts are non-empty, so an empty base description yields
    // just "{ ... }" with no leading space.
    if (desc.isNotEmpty() && tableSettingsDesc.isNotEmpty()) {
      return "$desc $tableSettingsDesc"
    }
    return desc + tableSettingsDesc
  }

  private fun describeTableSettings(e: CouchbaseTable, context: Context): String {
    // System tables get no settings block, and their option properties are not added to
    // context.described.
    if (e.isSystem) return ""

    val desc = ArrayList<String>()
    tableOptions.forEach {
      context.described.add(it.meta)
      desc.add("\"${it.name}\": ${it.getLiteral(e)}")
    }
    // With two options, for example, the result is { "a": x, "b": y }.
    return desc.joinToString(", ", "{ ", " }")
  }
}
