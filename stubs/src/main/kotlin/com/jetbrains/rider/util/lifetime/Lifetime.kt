// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.util.lifetime

/** A span that ends once; what was added to it runs, last first, when it ends. The eternal one never ends. */
open class Lifetime internal constructor(private val eternal: Boolean) {
    private val actions = ArrayList<() -> Unit>()

    var isTerminated: Boolean = false
        internal set

    open fun add(action: () -> Unit) {
        if (eternal) return
        if (isTerminated) action() else synchronized(actions) { actions.add(action) }
    }

    fun createNestedDef(): LifetimeDefinition = create(this)

    /** Runs the opening now and the closing when this lifetime ends; gives the opening's result. */
    fun <T> bracket(opening: () -> T, closing: () -> Unit): T {
        val result = opening()
        add(closing)
        return result
    }

    internal fun terminateCore() {
        if (eternal || isTerminated) return
        isTerminated = true
        val toRun = synchronized(actions) { actions.toList().also { actions.clear() } }
        toRun.asReversed().forEach { it() }
    }

    companion object {
        @JvmField val Eternal: Lifetime = Lifetime(true)
        val eternal: Lifetime get() = Eternal

        fun create(vararg parents: Lifetime): LifetimeDefinition {
            val def = LifetimeDefinition()
            parents.forEach { p -> p.add { def.terminate() } }
            return def
        }
    }
}
