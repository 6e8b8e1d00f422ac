/*
 * Produces the drop statement for one model element. register creates the drop operation and
 * records it in the generator's prepared map. It declares that the operation requires the
 * element's children to be gone and provides the element's absence, then optionally prepares the
 * children's drops under it. At output time, produce checks canDrop for the task version; the base
 * produceDrop only emits an unknown-drop error, so subclasses supply real statements. tmpName,
 * when set, replaces the element's own name in name, nameScr and fqName.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.BaseDropGenerator
import com.intellij.database.dialects.base.generator.EffectType
import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScenarioOperations
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.SUPPORTED
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicMajorObject
import com.intellij.database.script.generator.ScriptingCapabilities
import com.intellij.database.script.generator.CODE_STYLE
import com.intellij.database.script.generator.DROP_CASCADE
import com.intellij.database.script.generator.IF_EXISTS
import com.intellij.database.util.Version
import com.intellij.openapi.util.text.StringUtil

@Suppress("UNCHECKED_CAST")
open class DropProducer<T: BasicElement>(context: ScriptingContext, element: T)
  : ElementProducer<T>(context, BaseDropGenerator.DROP, element) {

  /**
   * The second value of the pair is passed as the boolean argument of nameToScript.
   */
  var tmpName: Pair<String, Boolean>? = null
  open fun register(generator: BaseDropGenerator, root: Operation): Operation {
    val drop = Operation(this)
    drop.parent = root
    generator.prepared.put(element, drop)

    // Requiring the children's Unexistent effect puts this drop after the child drops.
    ScenarioOperations.requires(drop,
                                ScenarioOperations.children(EffectType.Unexistent, element))

    ScenarioOperations.provides(drop,
                                ScenarioOperations.invoke(EffectType.Unexistent, element))

    // Children are registered only when dropsChildren is true, which is the default.
    if (dropsChildren())
      registerDropChildren(generator, drop)

    return drop
  }

  open fun canDrop(): ScriptingCapabilities.VersionedCapability<Boolean> = SUPPORTED

  open fun canDropAlone(): ScriptingCapabilities.VersionedCapability<Boolean> = canDrop()

  open fun edgeVersions(): List<Version> = listOf()

  /**
   * Uses tmpName's first value when tmpName is set, otherwise the element's realName.
   */
  fun name(): String? {
    return if (tmpName != null && tmpName!!.first != null) tmpName!!.first else element.realName
  }

  /**
   * Falls back to quote(element) when tmpName is absent or nameToScript returns null for it.
   */
  fun nameScr(): String? {
    if (tmpName != null) {
      val s =
        if (tmpName!!.second)
          context.naming.nameToScript(tmpName!!.first, true, options.get(CODE_STYLE).quotesPriority)
        else
          context.naming.nameToScript(tmpName!!.first, false, options.get(CODE_STYLE).quotesPriority)
      if (s != null) return s
    }

    return quote(element)
  }

  /**
   * Without tmpName, null is passed, and currentScopeName works from the element alone.
   */
  fun fqName(): String {
    val nameToScript =
      if (tmpName != null)
        if (tmpName!!.second)
          context.naming.nameToScript(tmpName!!.first, true,
                                      options.get(CODE_STYLE).quotesPriority)
        else
          context.naming.nameToScript(tmpName!!.first, false,
                                      options.get(CODE_STYLE).quotesPriority)
      else
        null
    return currentScopeName(element, nameToScript)
  }

  override fun produce() =
    produceDropIfSupported()

  private fun produceDropIfSupported() {
    // The capability is looked up for the task's version.
    if (canDrop().get(task.version)) produceDrop() else unknownHowToDrop(element)
  }

  protected open fun produceDrop() {
    unknownHowToDrop(element)
  }

  protected open fun dropsChildren() = true

  /**
   * Each child operation the generator returns is flagged provided; children for which it returns
   * null are skipped.
   */
  protected fun registerDropChildren(generator: BaseDropGenerator, root: Operation) =
    element.children.forEach{
      generator.prepareElement(it, root)?.let { op ->
        op.provided = true
      }
    }

  protected fun unknownHowToDrop(element: BasicElement) =
    newCoding(UnknownDropError(element.kind.name(), quote(element)))


  /**
   * These helpers return a keyword when the option is on and null otherwise.
   */
  fun ifExists() = if (context.options.get(IF_EXISTS)) "if exists" else null

  protected fun cascade() = if (context.options.get(DROP_CASCADE)) "cascade" else null

  fun restrictCascade() = cascade()

  /**
   * Yields "cascade constraints" only when the DROP_CASCADE option is on.
   */
  protected fun cascadeConstraints() = cascade()?.let { "cascade constraints" }

  /**
   * Writes the lower-cased kind name and the scoped name. It passes null for the override, so
   * tmpName is not used here.
   */
  protected open fun generateUnspecifiedMajorObject(element: BasicMajorObject) {
    newCoding(PlainDropStatement(StringUtil.toLowerCase(element.kind.name()),
      currentScopeName(element, null)))
  }
}
