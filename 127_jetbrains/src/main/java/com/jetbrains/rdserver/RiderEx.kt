/*
 * Bridges the platform Disposable tree and rd lifetimes in both directions. It also adds small
 * helpers for reentrancy guards, int-keyed map assignment and replacing a service in a component
 * container.
 */
package com.jetbrains.rdserver

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.util.Disposer
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.Property
import gnu.trove.TIntObjectHashMap
import kotlin.reflect.KMutableProperty0
import org.picocontainer.MutablePicoContainer

/**
 * The nested lifetime ends when the disposable is disposed. The isTerminated check skips a second
 * termination if the lifetime has already ended.
 */
fun Disposable.toLifetime(): Lifetime =
    Lifetime.create(Lifetime.Eternal).also { lt ->
        Disposer.register(this, Disposable { if (!lt.isTerminated) lt.terminate() })
    }.lifetime

fun Lifetime.toDisposable(): Disposable =
    Disposer.newDisposable().also { d ->
        add { Disposer.dispose(d) }
    }

// Runs body only if the flag is not already raised, keeping it raised while body runs.
inline fun Property<Boolean>.noReenter(body: () -> Unit) {
    val flag = this
    if (flag.value) return
    flag.set(true)
    try {
        body()
    } finally {
        flag.set(false)
    }
}

/**
 * Same guard as the Property version, but for a plain Kotlin mutable property reference; the flag
 * is cleared even if body throws.
 */
inline fun noReenter(flag: KMutableProperty0<Boolean>, body: () -> Unit) {
    if (flag.get()) return
    flag.set(true)
    try {
        body()
    } finally {
        flag.set(false)
    }
}

operator fun <T> TIntObjectHashMap<T>.set(i: Int, v: T) { this.put(i, v) }

fun <T> registerServiceInstance(componentManager: ComponentManager, interfaceClass: Class<T>, instance: T) {
    (componentManager.picoContainer as MutablePicoContainer).apply {
        // Any instance already registered under the interface's name is removed first, so the new
        // instance replaces it.
        val key = interfaceClass.name
        unregisterComponent(key)
        registerComponentInstance(key, instance)
    }
}
