// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices

import kotlin.reflect.KClass

/** The options that the endpoints view asks its providers for. */
class VisibilityScope(vararg options: VisibilityScopeOption) {
  private val myOptions: List<VisibilityScopeOption> = options.toList()

  fun contains(option: VisibilityScopeOption): Boolean = option in myOptions

  operator fun <O : VisibilityScopeOption> get(optionClass: KClass<O>): O? = myOptions.firstOrNull { optionClass.isInstance(it) }?.let { optionClass.java.cast(it) }

  fun <O : VisibilityScopeOption> get(optionClass: Class<O>): O? = myOptions.firstOrNull { optionClass.isInstance(it) }?.let { optionClass.cast(it) }

  fun <O : VisibilityScopeOption, R> apply(optionClass: KClass<O>, function: (O) -> R): R? = apply(optionClass.java, function)
  fun <O : VisibilityScopeOption, R> apply(optionClass: Class<O>, function: (O) -> R): R? =
    myOptions.firstOrNull { optionClass.isInstance(it) }?.let { function(optionClass.cast(it)) }
}
