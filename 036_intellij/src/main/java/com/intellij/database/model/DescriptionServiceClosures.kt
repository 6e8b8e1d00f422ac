package com.intellij.database.model

import com.intellij.database.model.basic.BasicTrigger
import com.intellij.openapi.util.Condition
import com.intellij.openapi.util.text.StringUtil
import com.intellij.util.Function

/** The words of a trigger's turn shown in its tree node: when it runs ("before", "instead of"), without the row or statement word. */
object TriggerTurnWordFilter : Condition<String> {
  override fun value(word: String): Boolean = word != "row" && word != "stmt"
}

/** A trigger event as its tree node shows it: "update of a,b" for an update on columns, else the event's lowercased name. */
class TriggerEventText(private val trigger: BasicTrigger) : Function<TrigEvent, String> {
  override fun `fun`(event: TrigEvent): String =
    if (event == TrigEvent.UPDATE && trigger.colNames.isNotEmpty()) "update of " + trigger.colNames.joinToString(",")
    else StringUtil.toLowerCase(event.name)
}

/** An infix operator's argument type. */
object InfixOperandTypeText : Function<DataType, String> {
  override fun `fun`(type: DataType): String = type.specification
}

/** A prefix or postfix operator's argument type. */
object UnaryOperandTypeText : Function<DataType, String> {
  override fun `fun`(type: DataType): String = type.specification
}

/** A column of a routine's result table: its name and type ("a int"). */
object ResultColumnText : Function<DasObject, String> {
  override fun `fun`(column: DasObject): String {
    val type = (column as? DasTypedObject)?.dataType?.specification
    return if (type.isNullOrEmpty()) column.name else column.name + " " + type
  }
}
