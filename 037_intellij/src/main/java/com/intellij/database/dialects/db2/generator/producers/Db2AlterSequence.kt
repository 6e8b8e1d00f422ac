/*
 * Generates DB2 ALTER SEQUENCE output. The constructor sets the DATA_TYPE and ORDERED flags by
 * comparing the old element with the target. canAlter reports DATA_TYPE as unsupported, and
 * canRename reports renames as unsupported. produceFlag sends ORDERED to its own ORDER or NOORDER
 * statement and hands every other flag to the base producer. A comment change produces only a
 * comment statement.
 */
package com.intellij.database.dialects.db2.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.commentStatement
import com.intellij.database.dialects.base.generator.producers.AlterSequence
import com.intellij.database.dialects.db2.model.Db2Sequence
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.meta.BasicMetaProperty
import com.intellij.database.script.generator.ScriptingCapabilities.VersionedCapability

internal class Db2AlterSequence(context: ScriptingContext, elements: ElementAlteration<out Db2Sequence>) : AlterSequence<Db2Sequence>(context, elements) {
  init {
    flags.add(Db2Sequence.DATA_TYPE, element!!.getDataType() != to!!.getDataType())
    flags.add(Db2Sequence.ORDERED, element!!.isOrdered() != to!!.isOrdered())
  }

  override fun canRename(): VersionedCapability<Boolean> {
    return UNSUPPORTED
  }

  override fun produceAlterComment() {
    commentStatement("sequence")
  }

  override fun canAlter(prop: BasicMetaProperty<*>): VersionedCapability<Boolean> {
    return if ((prop == Db2Sequence.DATA_TYPE)) UNSUPPORTED else super.canAlter(prop)
  }

  override fun produceFlag(id: BasicMetaProperty<*>, produced: MutableSet<BasicMetaProperty<*>>) {
    if (id == Db2Sequence.ORDERED) {
      // Only the target's ordering decides the keyword: true gives "order" and false gives
      // "noorder".
      produceAlterOrdered()
    }
    else {
      super.produceFlag(id, produced)
    }
  }

  private fun produceAlterOrdered() {
    newCoding {
      +"alter sequence" +
      fqToName() +
      (if (to!!.isOrdered()) "order" else "noorder")
    }
  }

  override fun isCacheSize(size: Long): Boolean {
    // Only sizes above 1 count as a cache size, so 0 and 1 are both rejected.
    return size > 1
  }
}
