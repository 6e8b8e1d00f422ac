/*
 * Groups four reactive members of a focused text control into one bindable node: a nullable
 * completion-session property, signals for auto-popup results and custom lookups, and a nullable
 * parameter-info property. The companion marshaller writes the node's RdId and then the four
 * members in a fixed order, and read restores that id with withId. The init block registers each
 * member under a name as a bindable child of this node. Callers reach the members only through
 * read-only views typed as IProperty and ISignal.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.nullable
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

/**
 * Instances come only from the no-argument constructor, which starts both properties at null, or
 * from read, which passes in deserialized members.
 */
class LastFocusedTextControl private constructor(
    private val _completionSession: RdProperty<CompletionTuple?>,
    private val _autoPopupResult: RdSignal<AutoPopupResult>,
    private val _customLookup: RdSignal<CustomLookup>,
    private val _parameterInfo: RdProperty<ParameterInfoModel?>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<LastFocusedTextControl> {
        override val _type: KClass<LastFocusedTextControl> = LastFocusedTextControl::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): LastFocusedTextControl  {
            // The id comes first because write emits value.rdid before any member. The member
            // reads below must follow write's order exactly, or each member would be decoded from
            // another member's bytes.
            val id = RdId.read(buffer)
            val completionSession = RdProperty.read(ctx, buffer, __CompletionTupleNullableSerializer)
            val autoPopupResult = RdSignal.read(ctx, buffer, AutoPopupResult)
            val customLookup = RdSignal.read(ctx, buffer, CustomLookup)
            val parameterInfo = RdProperty.read(ctx, buffer, __ParameterInfoModelNullableSerializer)
            val res = LastFocusedTextControl(completionSession, autoPopupResult, customLookup, parameterInfo)
            res.withId(id)
            return res
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: LastFocusedTextControl)  {
            value.rdid.write(buffer)
            RdProperty.write(ctx, buffer, value._completionSession)
            RdSignal.write(ctx, buffer, value._autoPopupResult)
            RdSignal.write(ctx, buffer, value._customLookup)
            RdProperty.write(ctx, buffer, value._parameterInfo)
        }
        
        /**
         * These nullable serializers are shared by read and the secondary constructor, so both
         * build the two properties with the same serializer for a value-or-null payload.
         */
        private val __CompletionTupleNullableSerializer: ISerializer<CompletionTuple?> = CompletionTuple.nullable()
        private val __ParameterInfoModelNullableSerializer: ISerializer<ParameterInfoModel?> = ParameterInfoModel.nullable()
    }
    //fields
    val completionSession: IProperty<CompletionTuple?>  get() = _completionSession
    val autoPopupResult: ISignal<AutoPopupResult>  get() = _autoPopupResult
    val customLookup: ISignal<CustomLookup>  get() = _customLookup
    val parameterInfo: IProperty<ParameterInfoModel?>  get() = _parameterInfo
    //initializer
    init {
        // Setting this in init applies it to every instance, whether it was made by read or by the
        // secondary constructor.
        _completionSession.async = true
        bindableChildren.add("completionSession" to _completionSession)
        bindableChildren.add("autoPopupResult" to _autoPopupResult)
        bindableChildren.add("customLookup" to _customLookup)
        bindableChildren.add("parameterInfo" to _parameterInfo)
    }
    
    //secondary constructor
    constructor() : this(
        RdProperty<CompletionTuple?>(null, __CompletionTupleNullableSerializer),
        RdSignal<AutoPopupResult>(AutoPopupResult),
        RdSignal<CustomLookup>(CustomLookup),
        RdProperty<ParameterInfoModel?>(null, __ParameterInfoModelNullableSerializer)
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("LastFocusedTextControl (")
        printer.indent {
            print("completionSession = "); _completionSession.print(printer); println()
            print("autoPopupResult = "); _autoPopupResult.print(printer); println()
            print("customLookup = "); _customLookup.print(printer); println()
            print("parameterInfo = "); _parameterInfo.print(printer); println()
        }
        printer.print(")")
    }
}
