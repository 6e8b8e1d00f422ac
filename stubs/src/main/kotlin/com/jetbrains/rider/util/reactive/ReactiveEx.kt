// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.util.reactive

import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.lifetime.LifetimeDefinition

fun ISignal<Unit>.fire() = fire(Unit)

fun <T : Any> ISource<T?>.adviseNotNull(lifetime: Lifetime, handler: (T) -> Unit) =
    advise(lifetime) { v -> if (v != null) handler(v) }

/** The handler runs for the first value only. */
fun <T> ISource<T>.adviseOnce(lifetime: Lifetime, handler: (T) -> Unit) = adviseUntil(lifetime) { handler(it); true }

/** The handler runs for each value until it returns true. */
fun <T> ISource<T>.adviseUntil(lifetime: Lifetime, handler: (T) -> Boolean) {
    if (lifetime.isTerminated) return
    val def = Lifetime.create(lifetime)
    advise(def.lifetime) { v -> if (!def.isTerminated && handler(v)) def.terminate() }
}

/** Each non-null value lives until the next value comes. */
fun <T : Any> ISource<T?>.viewNotNull(lifetime: Lifetime, handler: (Lifetime, T) -> Unit) {
    var current: LifetimeDefinition? = null
    lifetime.add { current?.terminate() }
    advise(lifetime) { v ->
        current?.terminate()
        current = null
        if (v != null) Lifetime.create(lifetime).also { current = it; handler(it.lifetime, v) }
    }
}

fun <T : Any> IOptPropertyView<T>.valueOrDefault(default: T): T = valueOrNull ?: default

/** A view that follows the source through the given function. */
fun <T, R> IPropertyView<T>.map(f: (T) -> R): IPropertyView<R> {
    val source = this
    return object : IPropertyView<R> {
        override val value: R get() = f(source.value)
        override val change: ISource<R> = object : ISource<R> {
            override fun advise(lifetime: Lifetime, handler: (R) -> Unit) = source.change.advise(lifetime) { handler(f(it)) }
        }
    }
}
