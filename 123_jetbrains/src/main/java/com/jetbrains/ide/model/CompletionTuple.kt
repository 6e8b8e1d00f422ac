/*
 * Pairs a set of completion parameters with the session model that serves them, as one bindable
 * object that is marshalled as a unit. The marshaller writes the id, then the parameters, then the
 * session, and read rebuilds them in that order before restoring the id. Both parts are registered
 * as named bindable children. The one-argument constructor starts a new, empty
 * CompletionSessionModel for the given parameters.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

class CompletionTuple private constructor(
    val parameters: CompletionParameters,
    val session: CompletionSessionModel
) : RdBindableBase() {
    //companion

    companion object : IMarshaller<CompletionTuple> {
        override val _type: KClass<CompletionTuple> = CompletionTuple::class

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CompletionTuple  {
            val _id = RdId.read(buffer)
            val parameters = CompletionParameters.read(ctx, buffer)
            // Must follow the parameters read, since write emits the parameters before the
            // session.
            val session = CompletionSessionModel.read(ctx, buffer)
            return CompletionTuple(parameters, session).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CompletionTuple)  {
            value.rdid.write(buffer)
            CompletionParameters.write(ctx, buffer, value.parameters)
            CompletionSessionModel.write(ctx, buffer, value.session)
        }

    }
    //initializer
    init {
        // Registration happens on every construction, including the private path taken by read.
        bindableChildren.add("parameters" to parameters)
        bindableChildren.add("session" to session)
    }
    //secondary constructor
    constructor(
        parameters: CompletionParameters
    ) : this(
        parameters,
        CompletionSessionModel()
    ) 
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("CompletionTuple (")
        printer.indent {
            print("parameters = "); parameters.print(printer); println()
            print("session = "); session.print(printer); println()
        }
        printer.print(")")
    }
}
