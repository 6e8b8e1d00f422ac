/*
 * Compares the source column with the target column when built and sets flags for default,
 * nullability and auto-increment. It then turns each set flag into a statement through its own
 * overridable method. The base methods write only errors, and any other flag is passed to the
 * superclass.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicModTypedElement.DEFAULT_EXPRESSION
import com.intellij.database.model.basic.BasicModTypedElement.NOT_NULL
import com.intellij.database.model.basic.BasicModTableColumn.SEQUENCE_IDENTITY
import com.intellij.database.model.basic.BasicTableColumn
import com.intellij.database.model.meta.BasicMetaProperty

/** Alters a table's column: its type, default, nullability and auto-increment, each where it changes. */
open class AlterTableColumn<T : BasicTableColumn>(context: ScriptingContext, elements: ElementAlteration<out T>) : AlterLikeColumnWithType<T>(context, elements) {
  /**
   * A flag is set only where the two sides differ, so a null default on one side and an expression
   * on the other counts as a change.
   */
  init {
    flags.add(DEFAULT_EXPRESSION, element.defaultExpression != to.defaultExpression)
    flags.add(NOT_NULL, checkAlterNotNull())
    flags.add(SEQUENCE_IDENTITY, element.isAutoInc != to.isAutoInc)
  }

  protected open fun checkAlterNotNull(): Boolean = element.isNotNull != to.isNotNull

  override fun produceFlag(id: BasicMetaProperty<*>, produced: MutableSet<BasicMetaProperty<*>>) {
    when (id) {
      DEFAULT_EXPRESSION -> produceAlterDefault()
      NOT_NULL -> produceAlterNullable()
      SEQUENCE_IDENTITY -> produceAlterAutoInc()
      else -> super.produceFlag(id, produced)
    }
  }

  /**
   * The base versions put an error naming the column's source name into the script. A dialect
   * overrides the ones it can write.
   */
  protected open fun produceAlterDefault() {
    newCoding { error("don't know how to alter default of ${fqFromName()}") }
  }

  protected open fun produceAlterNullable() {
    newCoding { error("don't know how to alter nullability of ${fqFromName()}") }
  }

  protected open fun produceAlterAutoInc() {
    newCoding { error("don't know how to alter auto increment of ${fqFromName()}") }
  }
}
