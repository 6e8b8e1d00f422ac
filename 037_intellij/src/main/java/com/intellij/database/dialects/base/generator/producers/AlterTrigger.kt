/*
 * Marks the trigger's definition as changed where both sides hold source content and it differs,
 * and routes that flag to a method whose base version writes an error.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicTrigger
import com.intellij.database.model.meta.BasicMetaProperty

/** Alters a trigger: a changed definition sets the definition flag; the DBMS's producer writes it. */
open class AlterTrigger<T : BasicTrigger>(context: ScriptingContext, elements: ElementAlteration<out T>) : AlterSourceAware<T>(context, elements) {
  init {
    flags.add(DEFINITION_FLAG_ID, checkAlterDefinition())
  }

  /**
   * A missing source on either side counts as unchanged, so no definition flag is set.
   */
  protected open fun checkAlterDefinition(): Boolean = !element.sourceText.equalOrMissingContent(to.sourceText)

  /**
   * Any other flag goes to the superclass.
   */
  override fun produceFlag(id: BasicMetaProperty<*>, produced: MutableSet<BasicMetaProperty<*>>) {
    when (id) {
      DEFINITION_FLAG_ID -> produceAlterDefinition()
      else -> super.produceFlag(id, produced)
    }
  }

  protected open fun produceAlterDefinition() {
    newCoding { error("don't know how to alter trigger definition") }
  }
}
