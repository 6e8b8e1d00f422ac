/*
 * Generates Snowflake ALTER TABLE statements from a table alteration by extending AlterTable. The
 * init block flags retention time and clustering key when old and new values differ. produceFlag
 * emits one statement for each of these flags and passes other properties to the base class. The
 * comment, retention and clustering statements switch between set and unset or drop, depending on
 * whether the target value is absent.
 */
package com.intellij.database.dialects.snowflake.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.getSqlString
import com.intellij.database.dialects.base.generator.producers.AlterTable
import com.intellij.database.dialects.snowflake.model.SFlakeTable
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.meta.BasicMetaProperty

class SFlakeAlterTable(
  context: ScriptingContext,
  elements: ElementAlteration<out SFlakeTable>
) : AlterTable<SFlakeTable>(context, elements) {

  init {
    flags.add(SFlakeTable.RETENTION_TIME, element.retentionTime != to.retentionTime)
    flags.add(SFlakeTable.CLUSTER_BY, element.clusterBy != to.clusterBy)
  }

  override fun produceFlag(id: BasicMetaProperty<*>, produced: MutableSet<BasicMetaProperty<*>>) {
    when (id) {
      SFlakeTable.RETENTION_TIME -> produceAlterRetentionTime()
      SFlakeTable.CLUSTER_BY -> produceAlterClusterKey()
      else -> super.produceFlag(id, produced)
    }
  }

  override fun produceRename() {
    newCoding {
      +"alter table" + ifExists() + name(fqFromName()) + "rename to" + name(toNameScr())
    }
  }

  override fun produceAlterComment() {
    newCoding {
      +"alter table" + ifExists() + name(fqToName())
      // A null comment becomes "unset comment" instead of an empty string.
      if (to.comment == null) {
        this + "unset comment"
      }
      else {
        this + "set comment = ${to.comment?.let { getSqlString(it) }}"
      }
    }
  }

  private fun produceAlterRetentionTime() {
    newCoding {
      +"alter table" + ifExists() + name(fqToName())
      // A negative retention time means unset: -1 gives "unset data_retention_time_in_days", while
      // 0 gives "set data_retention_time_in_days = 0".
      if (to.retentionTime < 0) {
        this + "unset data_retention_time_in_days"
      }
      else {
        this + "set data_retention_time_in_days = ${to.retentionTime}"
      }
    }
  }

  private fun produceAlterClusterKey() {
    newCoding {
      +"alter table" + ifExists() + name(fqToName())
      // A null clusterBy drops the clustering key. Any other value is wrapped in parentheses after
      // "cluster by".
      if (to.clusterBy == null) {
        this + "drop clustering key"
      }
      else {
        this + "cluster by (" - to.clusterBy - ")"
      }
    }
  }
}
