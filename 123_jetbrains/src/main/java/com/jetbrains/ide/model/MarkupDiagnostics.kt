/*
 * Describes a remotely synchronized diagnostics extension of a markup model. It holds an optional
 * boolean debug flag, an endpoint from an Int to a HighlighterList and another from an Int to a
 * MarkupDumpInfo, all tagged with the inherited key. The companion marshaller writes and reads the
 * id, the key and the three members in one fixed order, and read rebuilds the object through the
 * primary constructor. Each member is registered under a name as a bindable child.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdEndpoint
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class MarkupDiagnostics private constructor(
    private val _isDebugMode: RdOptionalProperty<Boolean>,
    private val _dumpAllHighlighters: RdEndpoint<Int, HighlighterList>,
    private val _dumpMarkupInfo: RdEndpoint<Int, MarkupDumpInfo>,
    key: String
) : MarkupModelExtension(key) {
    init {
        // Set in an init block of the primary constructor, so it holds both for objects built from
        // a key and for those rebuilt by read.
        _isDebugMode.optimizeNested = true
    }
    //secondary constructor
    constructor(key: String) : this(
        RdOptionalProperty<Boolean>( FrameworkMarshallers.Bool ),
        RdEndpoint<Int, HighlighterList>(FrameworkMarshallers.Int, HighlighterList),
        RdEndpoint<Int, MarkupDumpInfo>(FrameworkMarshallers.Int, MarkupDumpInfo),
        key
    )
    
    //companion
    
    companion object : IMarshaller<MarkupDiagnostics> {
        override val _type: KClass<MarkupDiagnostics> = MarkupDiagnostics::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): MarkupDiagnostics  {
            // Reads must follow write's order exactly: id, key, debug flag, then the two
            // endpoints; reordering one side alone shifts every later field.
            val _id = RdId.read(buffer)
            val key = buffer.readString()
            val _isDebugMode = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _dumpAllHighlighters = RdEndpoint.read(ctx, buffer, FrameworkMarshallers.Int, HighlighterList)
            val _dumpMarkupInfo = RdEndpoint.read(ctx, buffer, FrameworkMarshallers.Int, MarkupDumpInfo)
            // withId restores the id read first, so the rebuilt object keeps the id the writer
            // sent.
            return MarkupDiagnostics(_isDebugMode, _dumpAllHighlighters, _dumpMarkupInfo, key).withId(_id) 
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: MarkupDiagnostics)  {
            value.rdid.write(buffer)
            buffer.writeString(value.key)
            RdOptionalProperty.write(ctx, buffer, value._isDebugMode)
            RdEndpoint.write(ctx, buffer, value._dumpAllHighlighters)
            RdEndpoint.write(ctx, buffer, value._dumpMarkupInfo)
        }
        
        
    }
    //fields
    val isDebugMode: IOptProperty<Boolean> get() = _isDebugMode
    /**
     * Both endpoints are exposed with their concrete type, while the debug flag is exposed only as
     * IOptProperty.
     */
    val dumpAllHighlighters: RdEndpoint<Int, HighlighterList> get() = _dumpAllHighlighters
    val dumpMarkupInfo: RdEndpoint<Int, MarkupDumpInfo> get() = _dumpMarkupInfo
    //initializer
    init {
        // Kotlin runs init blocks in declaration order, so this block runs after the first one and
        // the debug flag is already configured when it is registered.
        bindableChildren.add("isDebugMode" to _isDebugMode)
        bindableChildren.add("dumpAllHighlighters" to _dumpAllHighlighters)
        bindableChildren.add("dumpMarkupInfo" to _dumpMarkupInfo)
    }
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // The members are printed before the key, each on its own indented line.
        printer.println("MarkupDiagnostics (")
        printer.indent {
            print("isDebugMode = "); _isDebugMode.print(printer); println()
            print("dumpAllHighlighters = "); _dumpAllHighlighters.print(printer); println()
            print("dumpMarkupInfo = "); _dumpMarkupInfo.print(printer); println()
            print("key = "); key.print(printer); println()
        }
        printer.print(")")
    }
}
