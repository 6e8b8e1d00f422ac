package com.intellij.database.dialects.hsql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext.NewCodingAdapter
import com.intellij.database.dialects.base.generator.producers.compactDefinition

/** A trigger's create statement: its stored source, or one written from the model around its body. */
internal class HsqlCreateTriggerStatement(val trigger: HsqlCreateTrigger) : (NewCodingAdapter) -> Unit {
  override fun invoke(adapter: NewCodingAdapter) =
    HsqlTriggerSourceWriter(trigger, trigger.element, this).invoke(adapter)
}

/** The trigger's turn and events. */
internal class HsqlTriggerEvents(private val adapter: NewCodingAdapter, private val events: String) : () -> Unit {
  override fun invoke() = adapter.appendSimple(events)
}

/** The trigger's table, or an error where it has none. */
internal class HsqlTriggerTableOrError(private val adapter: NewCodingAdapter, private val table: String?) : () -> Unit {
  override fun invoke() = with(adapter) { name(table)() }
}

/** The trigger's body: its compact definition, or an error where it has none. */
internal class HsqlTriggerBody(
  private val adapter: NewCodingAdapter, private val closure: HsqlTriggerSourceWriter,
) : () -> Unit {
  override fun invoke() = adapter.source(closure.producer.compactDefinition(closure.source))
}
