/*
 * Generates Snowflake ALTER TABLE statements for a changed column. Each changed aspect gets its
 * own newCoding block built from the target state `to`, and renames use the old and new names.
 * Sequence identity changes are refused, and every other property defers to the base class.
 */
package com.intellij.database.dialects.snowflake.generator.producers

import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.getSqlString
import com.intellij.database.dialects.base.generator.producers.AlterTableColumn
import com.intellij.database.dialects.snowflake.model.SFlakeTableColumn
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.meta.BasicMetaProperty

/**
 * Covers alterations of the Snowflake table column.
 */
class SFlakeAlterTableColumn(
  context: ScriptingContext,
  elements: ElementAlteration<out SFlakeTableColumn>,
) : AlterTableColumn<SFlakeTableColumn>(context, elements) {
  override fun canAlter(prop: BasicMetaProperty<*>) = when (prop) {
    // An identity change returns UNSUPPORTED instead of the base answer, so no alter statement is
    // produced for it.
    SFlakeTableColumn.SEQUENCE_IDENTITY -> UNSUPPORTED
    else -> super.canAlter(prop)
  }

  override fun produceRename() {
    newCoding {
      alterTable() + "rename column" + name(fromNameScr()) + "to" + name(toNameScr())
    }
  }

  override fun produceAlterDefault() {
    newCoding {
      alterColumn()
      // A null default expression emits "drop default"; any other value is appended after "set
      // default".
      when (to.defaultExpression) {
        null -> this + "drop default"
        else -> this + "set default" + to.defaultExpression
      }
    }
  }

  override fun produceAlterNullable() {
    newCoding {
      // A true isNotNull gives "set not null", and false gives "drop not null".
      alterColumn() + (if (to.isNotNull) "set" else "drop") + "not null"
    }
  }

  override fun produceAlterType() {
    newCoding {
      alterColumn() + "set data type" + script(to.dataType)
    }
  }

  override fun produceAlterComment() {
    newCoding {
      alterColumn() + "comment" + to.comment.orEmpty().getSqlString()
    }
  }
}
