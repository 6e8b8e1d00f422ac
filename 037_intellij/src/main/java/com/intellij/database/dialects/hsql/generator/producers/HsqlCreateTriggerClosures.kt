package com.intellij.database.dialects.hsql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext.NewCodingAdapter
import com.intellij.database.dialects.base.generator.producers.compactDefinition

/** A trigger's create statement: its stored source, or one written from the model around its body. */
internal class HsqlCreateTriggerProduceCreateClosure(val trigger: HsqlCreateTrigger) : (NewCodingAdapter) -> Unit {
  override fun invoke(adapter: NewCodingAdapter) =
    HsqlCreateTriggerProduceCreateSpecialInlinedSourceOrClosure1x1(trigger, trigger.element, this).invoke(adapter)
}

/** The trigger's turn and events. */
internal class HsqlCreateTriggerProduceCreateSpecialInlinedSourceOrLambda1x1x1(private val adapter: NewCodingAdapter, private val events: String) : () -> Unit {
  override fun invoke() = adapter.appendSimple(events)
}

/** The trigger's table, or an error where it has none. */
internal class HsqlCreateTriggerProduceCreateSpecialInlinedSourceOrLambda1x1x2(private val adapter: NewCodingAdapter, private val table: String?) : () -> Unit {
  override fun invoke() = with(adapter) { name(table)() }
}

/** The trigger's body: its compact definition, or an error where it has none. */
internal class HsqlCreateTriggerProduceCreateSpecialInlinedSourceOrLambda1x1x3(
  private val adapter: NewCodingAdapter, private val closure: HsqlCreateTriggerProduceCreateSpecialInlinedSourceOrClosure1x1,
) : () -> Unit {
  override fun invoke() = adapter.source(closure.producer.compactDefinition(closure.source))
}
