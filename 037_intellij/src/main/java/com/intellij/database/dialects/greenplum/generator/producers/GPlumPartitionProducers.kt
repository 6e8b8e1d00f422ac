/*
 * Generates Greenplum partition DDL text. Rename and drop start with an alter table clause, then
 * alter partition clauses from the outermost partition down to the target's parent, then the
 * action. Definitions join a name or default marker with a range or list bound spec.
 */
package com.intellij.database.dialects.greenplum.generator.producers

import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.greenplum.model.GPlumLocalTable
import com.intellij.database.dialects.greenplum.model.GPlumPartition
import com.intellij.database.dialects.greenplum.model.properties.GPlumPartitionKind
import com.intellij.database.dialects.greenplum.model.properties.GPlumPartitionTree

// Emits "alter partition" clauses from the outermost parent partition down to the given one.
fun ScriptingContext.NewCodingAdapter.produceAlterPartitions(tree: GPlumPartitionTree, partition: GPlumPartition?) {
  // Recursing before emitting puts outer levels first: for C inside B inside A this yields alter
  // partition A, B, then C.
  if (partition != null) {
    produceAlterPartitions(tree, partition.parentPartition)
    +"alter partition" + quote(partition)
  }
}

fun ElementProducer<*>.produceRename(adapter: ScriptingContext.NewCodingAdapter, partition: GPlumPartition, fromName: String, toName: String) {
  val localTable = partition.localTable ?: return
  val partitionTree = localTable.partitionsTree
  adapter.apply {
    alterTable(this, localTable, null)
    if (partitionTree != null) {
      // The chain stops at the parent because fromName names the renamed partition itself.
      produceAlterPartitions(partitionTree, partition.parentPartition)
    }
    +"rename partition" + fromName.scr + "to" + toName.scr
  }
}

fun ElementProducer<*>.produceDrop(adapter: ScriptingContext.NewCodingAdapter, table: GPlumLocalTable, parentPartition: GPlumPartition?, subpartition: String) {
  val partitionTree = table.partitionsTree
  adapter.apply {
    alterTable(this, table, null)
    if (partitionTree != null) {
      // A null parentPartition emits no alter partition clauses.
      produceAlterPartitions(partitionTree, parentPartition)
    }
    +"drop partition" + subpartition.scr
  }
}

fun GPlumPartition.spec(): String = when (partitionKind) {
  GPlumPartitionKind.RANGE -> {
    // Greenplum's default is an inclusive start and an exclusive end, so only changes from that
    // are written: start 1 exclusive, end 10 exclusive, every 2 gives "start (1) exclusive end
    // (10) every (2)".
    var res = "start (${startValue})"
    if (!isStartInclusive) {
      res += " exclusive"
    }
    res += " end (${endValue})"
    if (isEndInclusive) {
      res += " inclusive"
    }
    everyValue?.let {
      res += " every (${it})"
    }
    res
  }
  GPlumPartitionKind.LIST -> "values (${values})"
}

/**
 * An empty name gives just the bound spec, and a default partition gets no spec.
 */
fun ElementProducer<*>.definition(partition: GPlumPartition, word: String = "partition"): String = if (partition.name == "") {
  partition.spec()
}
else {
  if (partition.isDefaultPartition) {
    "default $word ${quote(partition)}"
  }
  else {
    "$word ${quote(partition)} ${partition.spec()}"
  }
}
