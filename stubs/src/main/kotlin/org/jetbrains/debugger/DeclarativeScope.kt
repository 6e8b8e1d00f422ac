// Stand-in for the host platform: only what the parts call.
package org.jetbrains.debugger

import org.jetbrains.debugger.values.ValueManager

/** A scope whose variables its children host loads. Kotlin, as parts override its host as a property. */
abstract class DeclarativeScope<VALUE_MANAGER : ValueManager>(private val scopeType: ScopeType, private val scopeDescription: String?) : Scope {
  protected open val childrenManager: VariablesHost<VALUE_MANAGER>?
    get() = null

  /** The scope's variables, as the debugger's frame view lists them. */
  open fun getVariables(): org.jetbrains.concurrency.Promise<List<Variable>> =
    childrenManager?.get() ?: org.jetbrains.concurrency.Promises.resolvedPromise(emptyList())

  override fun getType(): ScopeType = scopeType

  override fun getDescription(): String? = scopeDescription
}
