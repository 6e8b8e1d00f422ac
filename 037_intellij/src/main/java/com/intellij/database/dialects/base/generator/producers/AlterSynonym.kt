/*
 * Chooses how a synonym alteration is registered: nothing when isEmpty holds, a drop and create
 * when requireRecreate finds a set flag, otherwise its own statements. Comment changes never force
 * recreation.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.BaseAlterGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicModNamedElement
import com.intellij.database.model.basic.BasicSynonym

internal open class AlterSynonym<T : BasicSynonym>(
  context: ScriptingContext,
  elements: ElementAlteration<out T>,
) : AlterProducer<T>(context, elements) {
  override fun register(generator: BaseAlterGenerator, root: Operation): Operation? =
    when {
      isEmpty() -> null
      requireRecreate() -> registerDropCreate(generator, root)
      else -> registerThis(generator, root)
    }

  protected open fun requireRecreate(): Boolean {
    return foldFlags(false) { v, f ->
      v || when {
        f.id === BasicModNamedElement.COMMENT -> false
        // Name changes force recreation only while hasRename is false, as the base class returns;
        // subclasses that can rename in place override hasRename.
        f.id === BasicModNamedElement.NAME || f.id === TMP_NAME_FLAG_ID -> !hasRename() && f.v
        else -> f.v
      }
    }
  }

  protected open fun hasRename() = false
}
