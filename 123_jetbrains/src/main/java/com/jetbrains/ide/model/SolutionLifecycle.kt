/*
 * Holds four optional reactive properties for solution startup: a LoadResult for full startup and
 * three Boolean readiness flags. The companion object acts as the marshaller. It writes the RdId
 * and then each property in a fixed order, and reads them back in that order to rebuild an
 * instance through the private constructor. Instances built locally use the public no-argument
 * constructor, which creates empty properties with matching value marshallers. Both init blocks
 * run on either path, so the flags and child registration are set whether the object was read or
 * built fresh.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

/**
 * The primary constructor is private; it is reached from read, with properties already decoded,
 * and from the no-argument constructor below.
 */
class SolutionLifecycle private constructor(
    private val _fullStartupFinished: RdOptionalProperty<LoadResult>,
    private val _isReadyForTyping: RdOptionalProperty<Boolean>,
    private val _isProjectModelReady: RdOptionalProperty<Boolean>,
    private val _solutionBuilderReady: RdOptionalProperty<Boolean>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<SolutionLifecycle> {
        override val _type: KClass<SolutionLifecycle> = SolutionLifecycle::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SolutionLifecycle  {
            // The id comes first because write emits value.rdid before any property; the four
            // reads below must follow the write order exactly, or each property would decode bytes
            // meant for its neighbour.
            val _id = RdId.read(buffer)
            val _fullStartupFinished = RdOptionalProperty.read(ctx, buffer, LoadResult)
            val _isReadyForTyping = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.bool)
            val _isProjectModelReady = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.bool)
            val _solutionBuilderReady = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.bool)
            val res = SolutionLifecycle(_fullStartupFinished, _isReadyForTyping, _isProjectModelReady, _solutionBuilderReady)
            // withId attaches the id decoded above to the rebuilt object before it is returned.
            res.withId(_id)
            return res
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SolutionLifecycle)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._fullStartupFinished)
            RdOptionalProperty.write(ctx, buffer, value._isReadyForTyping)
            RdOptionalProperty.write(ctx, buffer, value._isProjectModelReady)
            RdOptionalProperty.write(ctx, buffer, value._solutionBuilderReady)
        }
        
        
    }
    //fields
    val fullStartupFinished: IOptProperty<LoadResult> get() = _fullStartupFinished
    val isReadyForTyping: IOptProperty<Boolean> get() = _isReadyForTyping
    val isProjectModelReady: IOptProperty<Boolean> get() = _isProjectModelReady
    val solutionBuilderReady: IOptProperty<Boolean> get() = _solutionBuilderReady
    //initializer
    init {
        // Only the three Boolean properties get optimizeNested; fullStartupFinished, which holds a
        // LoadResult, is left at its default.
        _isReadyForTyping.optimizeNested = true
        _isProjectModelReady.optimizeNested = true
        _solutionBuilderReady.optimizeNested = true
    }
    
    init {
        // All four properties, including fullStartupFinished, are added under their public names,
        // in the same order as the constructor parameters and the serialization calls.
        bindableChildren.add("fullStartupFinished" to _fullStartupFinished)
        bindableChildren.add("isReadyForTyping" to _isReadyForTyping)
        bindableChildren.add("isProjectModelReady" to _isProjectModelReady)
        bindableChildren.add("solutionBuilderReady" to _solutionBuilderReady)
    }
    
    //secondary constructor
    constructor(
    ) : this(
        RdOptionalProperty<LoadResult>(LoadResult),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.bool)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("SolutionLifecycle (")
        printer.indent {
            // Each line prints a label, delegates to the property's own print, then ends the line;
            // the closing parenthesis after the block uses print, not println, so the caller's
            // next output continues on that line.
            print("fullStartupFinished = "); _fullStartupFinished.print(printer); println()
            print("isReadyForTyping = "); _isReadyForTyping.print(printer); println()
            print("isProjectModelReady = "); _isProjectModelReady.print(printer); println()
            print("solutionBuilderReady = "); _solutionBuilderReady.print(printer); println()
        }
        printer.print(")")
    }
}
