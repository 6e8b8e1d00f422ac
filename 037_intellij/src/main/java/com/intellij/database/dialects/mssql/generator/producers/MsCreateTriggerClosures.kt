package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext.NewCodingAdapter
import com.intellij.database.dialects.base.generator.producers.compactDefinition
import com.intellij.database.dialects.base.generator.producers.extractContent
import com.intellij.database.model.TrigTurn
import com.intellij.database.model.TrigEvent
import com.intellij.database.model.basic.BasicLikeTable
import com.intellij.database.model.basic.BasicTrigger

/** The table or view the trigger is on. */
internal val BasicTrigger.likeTable: BasicLikeTable? get() = parent as? BasicLikeTable

/** A trigger's create statement: its stored source, or one written from the model around its body. */
internal class MsCreateTriggerStatement(val producer: MsCreateTrigger) : (NewCodingAdapter) -> Unit {
  override fun invoke(adapter: NewCodingAdapter) {
    val trigger = producer.element
    producer.extractContent(trigger)?.let {
      adapter.appendSimple(it)
      return
    }
    val turn = if (trigger.turn == TrigTurn.INSTEAD_OF) "instead of" else "after"
    val events = TrigEvent.values().filter { it in trigger.events }.joinToString(", ") { it.name.lowercase() }
    with(adapter) {
      +"create trigger" + producer.fqName() + "on" + name(trigger.likeTable?.let { producer.currentScopeName(it) })
      +turn + events
      if (trigger.isNotForReplication) +"not for replication"
      +"as"
      source(producer.compactDefinition(trigger))
    }
  }
}

/** The statement that disables a trigger on its table or view. */
internal class MsDisableTriggerStatement(private val name: String, private val tableName: String) : (NewCodingAdapter) -> Unit {
  override fun invoke(adapter: NewCodingAdapter) {
    with(adapter) { +"disable trigger" + name + "on" + tableName }
  }
}
