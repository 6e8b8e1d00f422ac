/*
 * Writes the source of an ASE CREATE TRIGGER statement into a coding adapter. Stored source text
 * is used as it is when it can be extracted. Otherwise the statement is built from the model: the
 * trigger name, its table, its events and its body.
 */
package com.intellij.database.dialects.sybase.generator.producers

import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.base.generator.ScriptingContext.NewCodingAdapter
import com.intellij.database.dialects.base.generator.producers.compactDefinition
import com.intellij.database.dialects.base.generator.producers.extractContent
import com.intellij.database.model.basic.BasicSourceAware
import com.intellij.database.script.generator.makeTriggerEventString

class AseTriggerSourceWriter(
  val producer: ElementProducer<*>,
  val aware: BasicSourceAware,
  private val closure: AseCreateTriggerStatement
) : (NewCodingAdapter) -> Unit {
  /**
   * The writer is a function object, so it can be handed straight to the coding API and run once
   * per adapter.
   */
  override fun invoke(sqlClause: NewCodingAdapter) {
    val content = producer.extractContent(aware)
    if (content != null) {
      sqlClause.appendSimple(content)
    }
    else {
      // no stored source text: build the definition from the model
      producer.compactDefinition(aware)
      val trigger = closure.trigger
      with(sqlClause) {
        +"create trigger" + trigger.fqName()
        withNewLines(true) {
          indenting {
            val onClause = +"on"
            // The table is looked up through likeTable in the current scope and may be null. That
            // null goes on to AseTriggerTableOrError.
            val quotedName = with(trigger) { element.likeTable?.currentScopeName() }
            onClause + AseTriggerTableOrError(sqlClause, quotedName)
            +AseTriggerEvents(sqlClause, makeTriggerEventString(trigger.element))
            +"as"
            +AseTriggerBody(sqlClause, this@AseTriggerSourceWriter)
          }
        }
      }
    }
  }
}
