/*
 * Flags whether a column-like element's data type differs between its old and target versions and
 * emits the type change when that flag is produced. The base step only reports that it cannot
 * alter the type, so dialect subclasses override produceAlterType. checkAlterType runs from the
 * constructor, before any subclass fields are initialized.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicLikeColumn
import com.intellij.database.model.basic.BasicModTypedElement
import com.intellij.database.model.meta.BasicMetaProperty

open class AlterLikeColumnWithType<T : BasicLikeColumn>(
  context: ScriptingContext,
  elements: ElementAlteration<out T>,
) : AlterLikeColumn<T>(context, elements) {
  init {
    flags.add(BasicModTypedElement.DATA_TYPE, checkAlterType())
  }

  protected open fun checkAlterType(): Boolean {
    // areEqual takes the scripting context, and the flag is set only when the two types are not
    // equal under it.
    return !element.dataType.areEqual(to.dataType, context)
  }

  override fun produceFlag(id: BasicMetaProperty<*>, produced: MutableSet<BasicMetaProperty<*>>) {
    @Suppress("UNCHECKED_CAST")
    when {
      id == BasicModTypedElement.DATA_TYPE -> produceAlterType()
      else -> super.produceFlag(id, produced)
    }
  }

  protected open fun produceAlterType() {
    newCoding { error("don't know how to alter type of ${fqFromName()}") }
  }
}
