/*
 * Bundles the reactive channels of one completion session into a single bindable model: three
 * async signals (items, focus behaviour, session state), an optional boolean property for
 * readiness to receive items, and three request/response endpoints. The companion marshaller
 * writes the model's id and then each member in a fixed order, and read consumes them in exactly
 * that order, so both methods must change together. The two init blocks run in declaration order
 * on every construction: first they set the async and nesting flags, then they register each
 * member under a name in bindableChildren. The no-argument constructor builds fresh, empty members
 * for a new session.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.nullable
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdEndpoint
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IAsyncSignal
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

class CompletionSessionModel private constructor(
    private val _completionItems: RdSignal<CompletionList>,
    private val _isSoft: RdSignal<FocusBehaviour>,
    private val _readyToReceiveItems: RdOptionalProperty<Boolean>,
    private val _sessionState: RdSignal<SessionState>,
    private val _complete: RdEndpoint<CompleteData, Boolean>,
    private val _updatePresentation: RdEndpoint<ItemsToUpdate, ToUpdate>,
    private val _getSummaryInfoById: RdEndpoint<Int, LookupSummaryInfo?>
) : RdBindableBase() {
    //companion

    companion object : IMarshaller<CompletionSessionModel> {
        override val _type: KClass<CompletionSessionModel> = CompletionSessionModel::class

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CompletionSessionModel  {
            // The id comes first, then the seven members in the order write emits them; reordering
            // or skipping any line would misread every field after it.
            val _id = RdId.read(buffer)
            val _completionItems = RdSignal.read(ctx, buffer, CompletionList)
            val _isSoft = RdSignal.read(ctx, buffer, FocusBehaviour.marshaller)
            val _readyToReceiveItems = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _sessionState = RdSignal.read(ctx, buffer, SessionState.marshaller)
            // The request side uses the nullable wrapper built once in the companion, the same
            // instance the no-argument constructor passes, so reader and creator encode requests
            // the same way.
            val _complete = RdEndpoint.read<CompleteData, Boolean>(ctx, buffer, __CompleteDataNullableSerializer, FrameworkMarshallers.Bool)
            val _updatePresentation = RdEndpoint.read(ctx, buffer, ItemsToUpdate, ToUpdate)
            val _getSummaryInfoById = RdEndpoint.read(ctx, buffer, FrameworkMarshallers.Int, __LookupSummaryInfoNullableSerializer)
            // withId gives the rebuilt model the id read from the buffer rather than a fresh one,
            // so both sides refer to it by the same id.
            return CompletionSessionModel(_completionItems, _isSoft, _readyToReceiveItems, _sessionState, _complete, _updatePresentation, _getSummaryInfoById).withId(_id)
        }

        /**
         * Mirrors read exactly: id, then signals, property and endpoints in identical order.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CompletionSessionModel)  {
            value.rdid.write(buffer)
            RdSignal.write(ctx, buffer, value._completionItems)
            RdSignal.write(ctx, buffer, value._isSoft)
            RdOptionalProperty.write(ctx, buffer, value._readyToReceiveItems)
            RdSignal.write(ctx, buffer, value._sessionState)
            RdEndpoint.write(ctx, buffer, value._complete)
            RdEndpoint.write(ctx, buffer, value._updatePresentation)
            RdEndpoint.write(ctx, buffer, value._getSummaryInfoById)
        }

        /**
         * Shared by read and the secondary constructor; both reach these fields only after the
         * companion has finished initializing.
         */
        private val __CompleteDataNullableSerializer = CompleteData.nullable()
        private val __LookupSummaryInfoNullableSerializer = LookupSummaryInfo.nullable()
    }
    //fields
    val completionItems: IAsyncSignal<CompletionList> get() = _completionItems
    fun isSoft(): IAsyncSignal<FocusBehaviour> { return _isSoft }
    val readyToReceiveItems: IOptProperty<Boolean> get() = _readyToReceiveItems
    val sessionState: IAsyncSignal<SessionState> get() = _sessionState
    val complete: RdEndpoint<CompleteData, Boolean> get() = _complete
    val updatePresentation: RdEndpoint<ItemsToUpdate, ToUpdate> get() = _updatePresentation
    val getSummaryInfoById: RdEndpoint<Int, LookupSummaryInfo?> get() = _getSummaryInfoById
    //initializer
    init {
        // These flags are set before the second init block registers the members, because Kotlin
        // runs init blocks in source order.
        _readyToReceiveItems.optimizeNested = true
        _completionItems.async = true
        _isSoft.async = true
        _sessionState.async = true
    }

    init {
        // Each member is listed with a string name; a member left out of this list is not among
        // this model's registered bindable children.
        bindableChildren.add("completionItems" to _completionItems)
        bindableChildren.add("isSoft" to _isSoft)
        bindableChildren.add("readyToReceiveItems" to _readyToReceiveItems)
        bindableChildren.add("sessionState" to _sessionState)
        bindableChildren.add("complete" to _complete)
        bindableChildren.add("updatePresentation" to _updatePresentation)
        bindableChildren.add("getSummaryInfoById" to _getSummaryInfoById)
    }
    //secondary constructor
    constructor(
    ) : this(
        RdSignal(CompletionList),
        RdSignal(FocusBehaviour.marshaller),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdSignal(SessionState.marshaller),
        RdEndpoint(__CompleteDataNullableSerializer, FrameworkMarshallers.Bool),
        RdEndpoint(ItemsToUpdate, ToUpdate),
        RdEndpoint(FrameworkMarshallers.Int, __LookupSummaryInfoNullableSerializer)
    ) 
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Opens with the class name, then prints one indented line per member, in the same order
        // as the marshaller.
        printer.println("CompletionSessionModel (")
        printer.indent {
            print("completionItems = "); _completionItems.print(printer); println()
            print("isSoft = "); _isSoft.print(printer); println()
            print("readyToReceiveItems = "); _readyToReceiveItems.print(printer); println()
            print("sessionState = "); _sessionState.print(printer); println()
            print("complete = "); _complete.print(printer); println()
            print("updatePresentation = "); _updatePresentation.print(printer); println()
            print("getSummaryInfoById = "); _getSummaryInfoById.print(printer); println()
        }
        printer.print(")")
    }
}
