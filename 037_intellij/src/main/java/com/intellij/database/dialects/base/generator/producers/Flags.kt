package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.DataType
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.meta.BasicMetaObject
import com.intellij.database.model.meta.BasicMetaProperty
import com.intellij.database.script.generator.DelegateScriptingOptions
import java.lang.invoke.MethodHandles

/** What an alteration changes: a flag for each property, in the order they were added. */
class Flags {
  private val flags = LinkedHashMap<BasicMetaProperty<*>, Flag>()

  /** Sets the property's flag (a flag added again takes the new value). */
  fun add(id: BasicMetaProperty<*>, v: Boolean) {
    flags[id]?.let { it.v = v } ?: flags.put(id, Flag(id, v))
  }

  fun flag(id: BasicMetaProperty<*>): Flag? = flags[id]

  operator fun get(id: BasicMetaProperty<*>): Boolean = flags[id]?.v == true

  fun all(): Collection<Flag> = flags.values
}

private val NO_VALUE = MethodHandles.dropArguments(MethodHandles.constant(Any::class.java, null), 0, Any::class.java)

/** A flag of no property of the model: what an alteration changes beyond its element's properties. */
internal fun flagId(name: String) = BasicMetaProperty<Boolean>(name, NO_VALUE, NO_VALUE)

/** The element is renamed to a temporary name on the way. */
@JvmField
val TMP_NAME_FLAG_ID: BasicMetaProperty<Boolean> = flagId("tmpName")

/** The definition (a view's query, a routine's body or signature) changes. */
@JvmField
val DEFINITION_FLAG_ID: BasicMetaProperty<Boolean> = flagId("definition")

/** A routine's signature (its arguments) changes. */
@JvmField
val SIGNATURE_FLAG_ID: BasicMetaProperty<Boolean> = flagId("signature")

/** The property's value on the element. */
@Suppress("UNCHECKED_CAST")
fun <T> BasicMetaProperty<T>.get(e: BasicElement): T? = getter.invokeWithArguments(e) as T?

/** Whether the property is one the model keeps for itself ([BasicMetaObject.internal] has a bit for each property by position). */
fun BasicMetaObject<*>.isInternal(p: BasicMetaProperty<*>): Boolean {
  val i = properties.indexOf(p)
  return i in 0..63 && (internal shr i) and 1L != 0L
}

/** Whether the source element [a] becomes [b] in the alter task. */
fun isAlteredTo(p: AlterProducer<*>, a: BasicElement?, b: BasicElement?): Boolean =
  a === b || a != null && b != null && p.context.bySource[a]?.targetElement === b

/** A rename: the names differ. */
fun checkRenameImpl(@Suppress("UNUSED_PARAMETER") p: AlterProducer<*>, o1: BasicElement, o2: BasicElement): Boolean = o1.name != o2.name

/** Whether any flag is set. */
class AnyFlagSet : (Boolean, Flag) -> Boolean {
  override fun invoke(acc: Boolean, f: Flag): Boolean = acc || f.v
}

/** Whether any flag but those ignored is set. */
class AnyUnignoredFlagSet(private val ignore: (BasicMetaProperty<*>) -> Boolean) : (Boolean, Flag) -> Boolean {
  override fun invoke(acc: Boolean, f: Flag): Boolean = acc || f.v && !ignore(f.id)
}

/** Every child of an altered element has its delta registered. */
object EveryChild : (BasicElement) -> Boolean {
  override fun invoke(e: BasicElement): Boolean = true
}

/** The options a producer changes for itself alone (036's [DelegateScriptingOptions] keeps them; it names no map of its own yet). */
val DelegateScriptingOptions.options: DelegateScriptingOptions get() = this

/** The types are the same where the DBMS writes them alike. */
fun DataType.areEqual(other: DataType, context: ScriptingContext): Boolean =
  context.helper.script(this, context) == context.helper.script(other, context)
