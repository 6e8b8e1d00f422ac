/*
 * Models one quick documentation session: the element info it opened with, and the text control it
 * belongs to. It also holds an endpoint that resolves a link string to new element info, and a
 * signal that carries navigation args. The public constructor makes a fresh endpoint and signal,
 * while the private one lets the marshaller rebuild a session from parts read off a buffer. The
 * endpoint and signal are registered as named bindable children. The marshaller writes and reads
 * the id and all four parts in one fixed order.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdEndpoint
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

class QuickDocSession private constructor(
    val initialInfo: QuickDocElementInfo,
    val textControl: TextControlId,
    private val _fetchInfoByLink: RdEndpoint<String, QuickDocElementInfo>,
    private val _navigate: RdSignal<QuickDocNavigationArgs>
) : RdBindableBase() {
    //constructor
    constructor(
        initialInfo: QuickDocElementInfo,
        textControl: TextControlId
    ) : this(
        initialInfo,
        textControl,
        RdEndpoint(FrameworkMarshallers.String, QuickDocElementInfo),
        RdSignal(QuickDocNavigationArgs)
    )
    
    //companion
    
    companion object : IMarshaller<QuickDocSession> {
        override val _type: KClass<QuickDocSession> = QuickDocSession::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): QuickDocSession  {
            // The id comes first and is reattached with withId, so the rebuilt session keeps the
            // identity that was written. The remaining reads must follow the order used in write.
            val _id = RdId.read(buffer)
            val initialInfo = QuickDocElementInfo.read(ctx, buffer)
            val textControl = TextControlId.read(ctx, buffer)
            val _fetchInfoByLink = RdEndpoint.read(ctx, buffer, FrameworkMarshallers.String, QuickDocElementInfo)
            val _navigate = RdSignal.read(ctx, buffer, QuickDocNavigationArgs)
            return QuickDocSession(initialInfo, textControl, _fetchInfoByLink, _navigate).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: QuickDocSession)  {
            value.rdid.write(buffer)
            QuickDocElementInfo.write(ctx, buffer, value.initialInfo)
            TextControlId.write(ctx, buffer, value.textControl)
            RdEndpoint.write(ctx, buffer, value._fetchInfoByLink)
            RdSignal.write(ctx, buffer, value._navigate)
        }
        
        
    }
    //fields
    val fetchInfoByLink: RdEndpoint<String, QuickDocElementInfo> get() = _fetchInfoByLink
    /**
     * Exposed only as an ISource, so users of this property can subscribe to navigation args but
     * cannot fire them through it.
     */
    val navigate: ISource<QuickDocNavigationArgs> get() = _navigate
    //initializer
    init {
        // The children are registered under these names.
        bindableChildren.add("fetchInfoByLink" to _fetchInfoByLink)
        bindableChildren.add("navigate" to _navigate)
    }
    
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("QuickDocSession (")
        printer.indent {
            print("initialInfo = "); initialInfo.print(printer); println()
            print("textControl = "); textControl.print(printer); println()
            print("fetchInfoByLink = "); _fetchInfoByLink.print(printer); println()
            print("navigate = "); _navigate.print(printer); println()
        }
        printer.print(")")
    }
}
