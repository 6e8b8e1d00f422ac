/*
 * Writes a trigger's create text into a coding clause. Stored source text is copied unchanged when
 * it can be extracted. Otherwise the statement is rebuilt from the model: qualified name, events,
 * target table, and a body wrapped in begin atomic and end.
 */
package com.intellij.database.dialects.hsql.generator.producers

import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.compactDefinition
import com.intellij.database.dialects.base.generator.producers.extractContent
import com.intellij.database.model.basic.BasicSourceAware
import com.intellij.database.script.generator.makeTriggerEventString

internal class HsqlTriggerSourceWriter(
  val producer: ElementProducer<*>,
  val source: BasicSourceAware,
  private val produceCreate: HsqlCreateTriggerStatement,
) : (ScriptingContext.NewCodingAdapter) -> Unit {
  override fun invoke(sqlClause: ScriptingContext.NewCodingAdapter) {
    // The early return keeps generated text from being appended after stored source.
    producer.extractContent(source)?.let {
      sqlClause.appendSimple(it)
      return
    }
    // no source text available, so the trigger definition is generated
    producer.compactDefinition(source)

    sqlClause.run {
      +"create trigger" + produceCreate.trigger.fqName()

      // Each part below goes on its own line, indented under the create line.
      withNewLines(true) {
        indenting {
          +HsqlTriggerEvents(
            sqlClause, makeTriggerEventString(produceCreate.trigger.element))
          +"on" + HsqlTriggerTableOrError(
            sqlClause, produceCreate.trigger.element.likeTable?.let(produceCreate.trigger::currentScopeName))
          +"begin atomic"
          +HsqlTriggerBody(
            sqlClause, this@HsqlTriggerSourceWriter)
          +"end"
        }
      }
    }
  }
}
