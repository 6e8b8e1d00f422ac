/*
 * Binds a fixed `initialContext` together with a reactive optional `context` property of the same
 * type. The companion marshaller writes and reads the id, the initial context and then the
 * property, in that order. Both directions derive a new serialization context with
 * `withInternRootHere` and store it on the instance. `serializationContext` fails until either
 * `read` or `write` has run. The init blocks mark the property for nested optimization and
 * register it as the bindable child named `context`.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.withInternRootHere
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

class ParameterInfoModel private constructor (
        val initialContext: ParameterInfoContext,
        private val _context: RdOptionalProperty<ParameterInfoContext>
) : RdBindableBase() {
    companion object : IMarshaller<ParameterInfoModel> {
        override val _type: KClass<ParameterInfoModel> = ParameterInfoModel::class

        @Suppress("UNUSED_ANONYMOUS_PARAMETER")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ParameterInfoModel  {
            // The derived context, not the incoming one, is used for the nested reads and is kept
            // on the model.
            val ctx = ctx.withInternRootHere(false)
            val _id = RdId.read(buffer)
            val initialContext = ParameterInfoContext.read(ctx, buffer)
            val _context = RdOptionalProperty.read(ctx, buffer, ParameterInfoContext)
            // The stored context is set inside `apply`, before `withId` assigns the id that was
            // read.
            return ParameterInfoModel(initialContext, _context).apply {
                mySerializationContext = ctx
            }.withId(_id)
        }


        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ParameterInfoModel)  {
            val ctx = ctx.withInternRootHere(true)
            // Storing the context here lets `serializationContext` succeed once the model has been
            // written.
            value.mySerializationContext = ctx
            value.rdid.write(buffer)
            ParameterInfoContext.write(ctx, buffer, value.initialContext)
            RdOptionalProperty.write(ctx, buffer, value._context)
        }

    }
    //primary constructor
    init {
        // Because this runs in an init block, it applies to models built by `read` and to those
        // built with the public constructor.
        _context.optimizeNested = true
    }

    /**
     * Starts with an empty property whose values are marshalled by the `ParameterInfoContext`
     * companion.
     */
    constructor(initialContext: ParameterInfoContext) : this(initialContext, RdOptionalProperty(ParameterInfoContext))

    //associated entities
    val context: IOptProperty<ParameterInfoContext>
        get() = _context

    //initializer
    init {
        // This runs after the earlier init block, so the property is already configured when it is
        // registered.
        bindableChildren.add("context" to _context)
    }

    private var mySerializationContext: SerializationCtx? = null
    /**
     * Throws `IllegalStateException` if read before `read` or `write` has stored a context.
     */
    override val serializationContext: SerializationCtx
        get() = mySerializationContext ?: throw IllegalStateException("Attempting to get serialization context too soon for $location")

    override fun print(printer: PrettyPrinter)  {
        printer.println("ParameterInfoModel (")
        printer.indent {
            print("initialContext = "); initialContext.print(printer); println()
            print("context = "); _context.print(printer); println()
        }
        printer.print(")")
    }
}
