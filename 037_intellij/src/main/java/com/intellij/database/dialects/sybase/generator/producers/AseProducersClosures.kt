package com.intellij.database.dialects.sybase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext.NewCodingAdapter
import com.intellij.database.dialects.base.generator.producers.compactDefinition
import com.intellij.database.dialects.base.generator.producers.flagId
import com.intellij.database.model.meta.BasicMetaProperty

/** A procedure group's flag: a procedure of the group is added, dropped or changed. */
val CHILDREN_FLAG_ID: BasicMetaProperty<Boolean> = flagId("children")

/** The new password's string, or an error where none is given. */
class AseNewPasswordOrError(private val adapter: NewCodingAdapter, private val password: String?) : () -> Unit {
  override fun invoke() = if (password != null) adapter.appendSimple(password) else adapter.error("no new password")
}

/** A trigger's create statement: its stored source, or one written from the model around its body. */
class AseCreateTriggerStatement(val trigger: AseCreateTrigger) : (NewCodingAdapter) -> Unit {
  override fun invoke(adapter: NewCodingAdapter) =
    AseTriggerSourceWriter(trigger, trigger.element, this).invoke(adapter)
}

/** The trigger's table, or an error where it has none. */
class AseTriggerTableOrError(private val adapter: NewCodingAdapter, private val table: String?) : () -> Unit {
  override fun invoke() = with(adapter) { name(table)() }
}

/** The trigger's events: "for insert, update" (Sybase's triggers run after the statement), or "instead of ...". */
class AseTriggerEvents(private val adapter: NewCodingAdapter, private val events: String) : () -> Unit {
  override fun invoke() {
    val e = events.removePrefix("after ").removePrefix("before ")
    adapter.appendSimple(if (e.startsWith("instead of")) e else "for $e")
  }
}

/** The trigger's body: its compact definition, or an error where it has none. */
class AseTriggerBody(
  private val adapter: NewCodingAdapter, private val closure: AseTriggerSourceWriter,
) : () -> Unit {
  override fun invoke() = adapter.source(closure.producer.compactDefinition(closure.aware))
}
