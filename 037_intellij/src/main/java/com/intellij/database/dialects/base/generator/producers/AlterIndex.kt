package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.BaseAlterGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicIndex
import com.intellij.database.model.basic.BasicModConstraint.COL_NAMES
import com.intellij.database.model.basic.BasicModIndex.REVERSE_COL_NAMES
import com.intellij.database.model.basic.BasicModIndex.UNIQUE
import com.intellij.database.model.basic.BasicModNamedElement.COMMENT
import com.intellij.database.model.basic.BasicModNamedElement.NAME

/** Alters an index: an index is not changed in place, so any change but its comment (and its name, where it can be renamed) drops and creates it. */
open class AlterIndex<T : BasicIndex>(context: ScriptingContext, elements: ElementAlteration<out T>) : AlterProducer<T>(context, elements) {
  init {
    computeFlag(COL_NAMES)
    computeFlag(REVERSE_COL_NAMES)
    computeFlag(UNIQUE)
  }

  override fun register(generator: BaseAlterGenerator, root: Operation): Operation? = when {
    isEmpty() -> null
    requireRecreate() -> registerDropCreate(generator, root)
    else -> registerThis(generator, root)
  }

  protected open fun requireRecreate(): Boolean =
    hasAnythingExcept { it === COMMENT || (it === NAME || it === TMP_NAME_FLAG_ID) && hasRename() }

  /** Whether the DBMS renames an index in place. */
  protected open fun hasRename(): Boolean = false
}
