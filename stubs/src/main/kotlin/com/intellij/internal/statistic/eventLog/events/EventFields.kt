// Stand-in for the host platform: only what the parts call.
package com.intellij.internal.statistic.eventLog.events

object EventFields {
  @JvmField
  val Enabled = BooleanEventField("enabled")

  @JvmField
  val InputEvent = InputEventField("input_event")

  /**
   * Drops ruleId here; the platform's field validates by that rule.
   */
  @JvmStatic
  fun StringValidatedByCustomRule(name: String, ruleId: String): StringEventField = StringEventField(name)

  @JvmStatic
  fun String(name: String, allowedValues: List<String>): StringEventField = StringEventField(name)

  /** A value logged anonymized (the stand-in logger keeps it as it is). */
  @JvmField
  val AnonymizedId = StringEventField("anonymous_id")

  @JvmStatic
  fun <T : Enum<*>> Enum(name: String, enumClass: Class<T>, transform: (T) -> String): EnumEventField<T> = EnumEventField(name, enumClass, transform)

  inline fun <reified T : Enum<*>> Enum(name: String, noinline transform: (T) -> String = { it.toString() }): EnumEventField<T> =
    EnumEventField(name, T::class.java, transform)

  @JvmStatic
  fun Int(name: String): IntEventField = IntEventField(name)

  @JvmStatic
  fun Long(name: String): LongEventField = LongEventField(name)

  /**
   * Unrounded here; the platform rounds the value.
   */
  @JvmStatic
  fun RoundedLong(name: String): LongEventField = LongEventField(name)

  @JvmStatic
  fun Class(name: String): ClassEventField = ClassEventField(name)
}
