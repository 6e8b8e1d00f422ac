package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicSourceAware
import com.intellij.database.script.CompositeText

/** Alters an object defined by its source text (a view, a routine, a trigger). */
open class AlterSourceAware<T : BasicSourceAware>(context: ScriptingContext, elements: ElementAlteration<out T>) : AlterProducer<T>(context, elements)

/** The definitions in the texts are equal, or either is missing (then nothing tells of a change). */
fun CompositeText?.equalOrMissingContent(other: CompositeText?): Boolean {
  val a = this?.content ?: return true
  val b = other?.content ?: return true
  return a.text.toString() == b.text.toString()
}

/** The element's target definition written anew by "create or replace", without its comment. */
fun orReplaceScript(producer: AlterProducer<*>) = producer.produceCreateOrReplace(false)

/** The values are equal, or either is missing. */
fun <T> T?.equalOrNull(other: T?): Boolean = this == null || other == null || this == other
