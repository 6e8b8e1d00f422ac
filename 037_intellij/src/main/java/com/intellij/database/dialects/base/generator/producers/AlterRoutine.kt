/*
 * Sets one definition flag when a routine's body source text or its argument signature changed,
 * and emits the change when that flag is produced; by default this only reports that it cannot
 * alter the definition. register also registers child elements under the operation it returns. The
 * signature check pairs ordinary arguments in order and compares return or result arguments
 * separately, so a moved return argument alone is not a change.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.BaseAlterGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicArgument
import com.intellij.database.model.basic.BasicRoutine
import com.intellij.database.model.meta.BasicMetaProperty

internal open class AlterRoutine<T : BasicRoutine>(
  context: ScriptingContext,
  elements: ElementAlteration<out T>,
) : AlterSourceAware<T>(context, elements) {
  init {
    flags.add(DEFINITION_FLAG_ID, checkAlterDefinition())
  }

  protected open fun checkAlterDefinition(): Boolean {
    return checkAlterBody() || checkAlterSignature()
  }

  protected open fun checkAlterBody(): Boolean {
    return !element.sourceText.equalOrMissingContent(to.sourceText)
  }

  protected open fun checkAlterSignature(): Boolean {
    // When arguments are not being altered, the signature never counts as changed.
    if (!isAlteringArgs()) return false

    val args1 = element.arguments
    val args2 = to.arguments
    if (args1.size() != args2.size()) return true

    val it1 = args1.iterator()
    val it2 = args2.iterator()
    var r1: BasicArgument? = null
    var r2: BasicArgument? = null
    // Each pass skips at most one return or result argument per side and remembers the last one
    // seen. For example, old (RETURN, a, b) against new (a, b, RETURN): pass 1 sets r1 and
    // compares a with a, pass 2 compares b with b, and pass 3 sets r2 and breaks. The two returns
    // are then compared below.
    while (true) {
      var a1 = it1.nextOrNull()
      var a2 = it2.nextOrNull()
      if (a1?.argumentDirection?.isReturnOrResult == true) {
        r1 = a1
        a1 = it1.nextOrNull()
      }
      if (a2?.argumentDirection?.isReturnOrResult == true) {
        r2 = a2
        a2 = it2.nextOrNull()
      }
      if (a1 == null && a2 == null)
        break
      if (a1 == null || a2 == null)
        return true
      if (checkAlterArgument(a1, a2))
        return true
    }

    // A return on only one side means a change; with none on either side, r1 !== r2 is false.
    return if (r1 == null || r2 == null) r1 !== r2 else checkAlterArgument(r1, r2)
  }

  protected open fun checkAlterArgument(a1: BasicArgument?, a2: BasicArgument?): Boolean {
    return checkAlterArgumentImpl(a1, a2, true)
  }

  override fun register(generator: BaseAlterGenerator, root: Operation): Operation? {
    return super.register(generator, root)?.also { it -> registerChildren(generator, it) }
  }

  override fun produceFlag(id: BasicMetaProperty<*>, produced: MutableSet<BasicMetaProperty<*>>) {
    @Suppress("UNCHECKED_CAST")
    when {
      id == DEFINITION_FLAG_ID -> produceAlterDefinition()
      else -> super.produceFlag(id, produced)
    }
  }

  protected open fun produceAlterDefinition() {
    newCoding { error("don't know how to alter routine definition") }
  }
}
