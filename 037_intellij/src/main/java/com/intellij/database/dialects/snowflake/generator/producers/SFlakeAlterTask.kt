/*
 * Generates Snowflake ALTER TASK statements. The init block raises extra flags for warehouse and
 * schedule changes. produceFlag later sends those flags to private producers and passes every
 * other flag to the base class. Rename is unsupported. Comment and warehouse changes each emit
 * their own statement, and the schedule statement is built by SFlakeAlterTaskStart.
 */
package com.intellij.database.dialects.snowflake.generator.producers

import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.getSqlString
import com.intellij.database.dialects.base.generator.producers.AlterProducer
import com.intellij.database.dialects.base.generator.producers.isAlteredToRef
import com.intellij.database.dialects.snowflake.model.SFlakeTask
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.meta.BasicMetaProperty

/**
 * Covers alterations of the Snowflake task.
 */
class SFlakeAlterTask(
  context: ScriptingContext,
  elements: ElementAlteration<out SFlakeTask>,
) : AlterProducer<SFlakeTask>(context, elements) {
  init {
    // The warehouse flag is raised when isAlteredToRef reports false for the old and new reference
    // and resolved warehouse pairs.
    flags.add(SFlakeTask.WAREHOUSE_REF, !isAlteredToRef(
      element.warehouseRef, to.warehouseRef,
      element.warehouse, to.warehouse
    ))
    flags.add(SFlakeTask.SCHEDULE,
              (element.schedule != to.schedule) || !isAlteredToRef(
        element.predecessorRef, to.predecessorRef,
        element.predecessor, to.predecessor
      )
    )
  }

  override fun produceFlag(id: BasicMetaProperty<*>, produced: MutableSet<BasicMetaProperty<*>>) {
    when (id) {
      SFlakeTask.WAREHOUSE_REF -> produceAlterWarehouse()
      SFlakeTask.SCHEDULE -> produceAlterSchedule()
      else -> super.produceFlag(id, produced)
    }
  }

  override fun canRename() = UNSUPPORTED

  override fun produceAlterComment() {
    newCoding {
      +"alter task" + ifExists() + name(fqToName()) + "set comment =" + (to.comment ?: "").getSqlString()
    }
  }

  private fun produceAlterWarehouse() {
    newCoding {
      // fall back to the raw reference when the warehouse is not resolved
      +"alter task" + ifExists() + name(fqToName()) + "set warehouse =" +
        name(to.warehouse?.let { quote(it) } ?: quote(to.warehouseRef, false))
    }
  }

  private fun produceAlterSchedule() {
    newCoding(SFlakeAlterTaskStart(this))
  }
}
