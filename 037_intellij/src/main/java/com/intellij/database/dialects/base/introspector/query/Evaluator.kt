package com.intellij.database.dialects.base.introspector.query

/** Gives the values of a query's named parameters. */
interface Evaluator {
  /** Whether the name has a value (null is a value too). */
  fun has(name: String): Boolean

  fun value(name: String): Any?
}

/** The values of a map. */
open class MapEvaluator(protected val map: Map<String, Any?>) : Evaluator {
  override fun has(name: String): Boolean = map.containsKey(name)

  override fun value(name: String): Any? = map[name]
}

/** The values of a map, and of the parent where the map has none. */
class CascadeMapEvaluator(map: Map<String, Any?>, private val parent: Evaluator) : MapEvaluator(map) {
  override fun has(name: String): Boolean = map.containsKey(name) || parent.has(name)

  override fun value(name: String): Any? = if (map.containsKey(name)) map[name] else parent.value(name)
}
