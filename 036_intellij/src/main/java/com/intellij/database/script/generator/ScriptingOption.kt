package com.intellij.database.script.generator

import com.intellij.database.Dbms
import com.intellij.openapi.util.Condition
import java.util.function.Supplier
import kotlin.reflect.KClass

/** A setting of script generation: its code, the DBMSes and categories it applies to, its choices and default; sorted by [order]. */
class ScriptingOption<T : Any>(
  val order: Int,
  val valueClass: KClass<T>,
  val code: String,
  val displayName: Supplier<String>,
  val applicableDbs: Condition<Dbms>,
  val applicableCategories: Set<ScriptCategory>,
  val items: List<T>,
  val defaultValue: T,
  val description: Supplier<String>?,
) : Comparable<ScriptingOption<*>> {
  fun isApplicable(dbms: Dbms, category: ScriptCategory): Boolean = applicableDbs.value(dbms) && category in applicableCategories

  override fun compareTo(other: ScriptingOption<*>): Int =
    if (order != other.order) order.compareTo(other.order) else code.compareTo(other.code)

  override fun toString(): String = code
}
