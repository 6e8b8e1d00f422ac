/*
 * Handles schema alterations. After the parent produces the name or temporary-name flag, and if
 * renaming is possible for the task's version, the context's current schema name follows the
 * rename.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicModNamedElement
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.meta.BasicMetaProperty

internal open class AlterSchema<T : BasicSchema>(
  context: ScriptingContext,
  elements: ElementAlteration<out T>,
) : AlterProducer<T>(context, elements) {
  protected fun updateContextAfterRename() {
    // Only a rename of the schema the context currently points at updates it; any other schema
    // leaves the context unchanged.
    if (context.currentSchemaName != fromName()) return
    context.currentSchemaName = toName()
  }

  override fun produceFlag(id: BasicMetaProperty<*>, produced: MutableSet<BasicMetaProperty<*>>) {
    @Suppress("UNCHECKED_CAST")
    when {
      id == BasicModNamedElement.NAME || id == TMP_NAME_FLAG_ID -> super.produceFlag(id, produced).also { if (canAlter(BasicModNamedElement.NAME)[task.version]) updateContextAfterRename() }
      else -> super.produceFlag(id, produced)
    }
  }
}
