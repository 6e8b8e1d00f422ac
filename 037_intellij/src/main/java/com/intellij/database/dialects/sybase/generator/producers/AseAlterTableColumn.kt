/*
 * Alters ASE table columns by emitting alter table statements: modify for type and nullability,
 * replace for the default. Renames go through spRename. Changing sequence identity or the comment
 * is refused, and an auto-increment change produces an error.
 */
package com.intellij.database.dialects.sybase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.producers.AlterTableColumn
import com.intellij.database.dialects.sybase.generator.spRename
import com.intellij.database.dialects.sybase.model.AseTableColumn
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.meta.BasicMetaProperty
import com.intellij.database.script.generator.ScriptingCapabilities.VersionedCapability

class AseAlterTableColumn(context: ScriptingContext, elements: ElementAlteration<out AseTableColumn>) : AlterTableColumn<AseTableColumn>(context, elements) {
  override fun canAlter(prop: BasicMetaProperty<*>): VersionedCapability<Boolean> =
    if (prop == AseTableColumn.SEQUENCE_IDENTITY) UNSUPPORTED else super.canAlter(prop)

  override fun produceRename() = spRename()

  override fun produceFlag(id: BasicMetaProperty<*>, produced: MutableSet<BasicMetaProperty<*>>) { when (id) {
    // Type and nullability share one modify statement. Both are marked produced so the second flag
    // does not emit a duplicate.
    AseTableColumn.DATA_TYPE, AseTableColumn.NOT_NULL -> {
      produceAlterType()
      produced.add(AseTableColumn.DATA_TYPE)
      produced.add(AseTableColumn.NOT_NULL)
    }
    else -> super.produceFlag(id, produced)
  } }

  override fun produceAlterType() {
    newCoding {
      alterTable().plus("modify").plus(name(toNameScr())).plus(script(to.dataType))
      // Nullability is appended only when the NOT_NULL flag is set. A type-only change adds
      // neither "null" nor "not null".
      if (flags[AseTableColumn.NOT_NULL]) +(if (to.isNotNull) "not null" else "null")
    }
  }

  override fun produceAlterDefault() {
    newCoding {
      // A missing default expression scripts as "replace <column> default null".
      alterTable().plus("replace").plus(name(toNameScr())).plus("default").plus(to.defaultExpression ?: "null")
    }
  }

  override fun produceAlterAutoInc() {
    newCoding {
      // No SQL is written for this change; the coding block reports an error naming the column's
      // full name.
      error("Ase doesn't support adding auto increment constraints ${fqToName()}")
    }
  }

  override fun canAlterComment(): VersionedCapability<Boolean> = UNSUPPORTED
}
