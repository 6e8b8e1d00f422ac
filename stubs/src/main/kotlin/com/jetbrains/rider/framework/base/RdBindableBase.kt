// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.framework.base

import com.jetbrains.rider.framework.IIdentities
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.IRdDynamic
import com.jetbrains.rider.framework.Protocol
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter

/**
 * An entity of a model: it gets an id, binds to a parent under a name, and identifies and binds its children
 * (each under its own name) with it.
 */
abstract class RdBindableBase : IRdDynamic, IPrintable {
    var rdid: RdId = RdId.Null
        internal set
    private var parent: IRdDynamic? = null
    private var bindName: String = "<<not bound>>"
    var bindLifetime: Lifetime? = null
        private set

    val bindableChildren: MutableList<Pair<String, Any?>> = ArrayList()

    val isBound: Boolean get() = parent != null
    val location: String get() = (parent as? RdBindableBase)?.location?.let { "$it.$bindName" } ?: bindName

    override val protocol: IProtocol get() = parent?.protocol ?: throw IllegalStateException("$location is not bound")
    override val serializationContext: SerializationCtx get() = parent?.serializationContext ?: throw IllegalStateException("$location is not bound")

    open fun identify(identities: IIdentities, id: RdId) {
        rdid = id
        bindableChildren.forEach { (name, child) -> identifyChild(child, identities, id.mix(".$name")) }
    }

    /**
     * This stub rebinds an already bound entity without complaint, replacing its parent and name.
     * The platform's version refuses to bind an entity that is already bound.
     */
    open fun bind(lifetime: Lifetime, parent: IRdDynamic, name: String) {
        this.parent = parent
        this.bindName = name
        this.bindLifetime = lifetime
        if (parent is Protocol) parent.bound[name] = this
        lifetime.add { if (parent is Protocol) parent.bound.remove(name, this); this.parent = null }
        bindableChildren.forEach { (childName, child) -> bindChild(child, lifetime, childName) }
    }

    private fun identifyChild(child: Any?, identities: IIdentities, id: RdId) {
        when (child) {
            is RdBindableBase -> if (child.rdid.isNull) child.identify(identities, id)
            is Iterable<*> -> child.forEachIndexed { i, c -> identifyChild(c, identities, id.mix(i)) }
        }
    }

    private fun bindChild(child: Any?, lifetime: Lifetime, name: String) {
        when (child) {
            is RdBindableBase -> child.bind(lifetime, this, name)
            is Iterable<*> -> child.forEachIndexed { i, c -> bindChild(c, lifetime, "$name[$i]") }
        }
    }

    private val extensions = HashMap<String, Any>()

    /** The extension kept under the name, created by the factory the first time. */
    fun <T : Any> getOrCreateExtension(name: String, create: () -> T): T =
        @Suppress("UNCHECKED_CAST") synchronized(extensions) { extensions.getOrPut(name, create) as T }

    /**
     * The type argument is ignored here, so an extension stored earlier under the name with
     * another class is only caught when the caller casts it. The platform's version checks the
     * class and fails.
     */
    fun <T : Any> getOrCreateExtension(name: String, @Suppress("UNUSED_PARAMETER") type: kotlin.reflect.KClass<T>, create: () -> T): T =
        getOrCreateExtension(name, create)

    override fun print(printer: PrettyPrinter) {
        printer.print(javaClass.simpleName + " (" + rdid + ")")
    }

    override fun toString(): String = PrettyPrinter().singleLine().also { print(it) }.toString()
}
