// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.layout

import kotlin.reflect.KMutableProperty0

/** How a form field reads and writes the value it is bound to. */
class PropertyBinding<V>(val get: () -> V, val set: (V) -> Unit)

fun <T> KMutableProperty0<T>.toBinding(): PropertyBinding<T> = PropertyBinding({ get() }, { set(it) })
