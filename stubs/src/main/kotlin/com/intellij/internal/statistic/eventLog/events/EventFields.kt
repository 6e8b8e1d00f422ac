// Stand-in for the host platform: only what the parts call.
package com.intellij.internal.statistic.eventLog.events

object EventFields {
  @JvmField
  val Enabled = BooleanEventField("enabled")

  @JvmField
  val InputEvent = InputEventField("input_event")

  @JvmStatic
  fun StringValidatedByCustomRule(name: String, ruleId: String): StringEventField = StringEventField(name)

  @JvmStatic
  fun String(name: String, allowedValues: List<String>): StringEventField = StringEventField(name)

  @JvmStatic
  fun Long(name: String): LongEventField = LongEventField(name)

  @JvmStatic
  fun RoundedLong(name: String): LongEventField = LongEventField(name)

  @JvmStatic
  fun Class(name: String): ClassEventField = ClassEventField(name)
}
