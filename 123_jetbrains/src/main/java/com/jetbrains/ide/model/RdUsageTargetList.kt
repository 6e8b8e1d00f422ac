/*
 * Holds an optional title, a list of usage targets and a signal that carries navigation requests,
 * as one model object that can be sent and bound. The companion marshaller writes four things in a
 * fixed order: id, title, items, then signal. It reads them back in that same order. The items and
 * the signal are registered as bindable children, so they are bound together with this object.
 * Code that builds a list creates a new signal through the public constructor, while read passes
 * in the signal it has just deserialized.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.readList
import com.jetbrains.rider.framework.writeList
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class RdUsageTargetList private constructor(
    private val _title: String?,
    private val _items: List<RdUsageTarget>,
    private val _navigateTo: RdSignal<RdUsageTargetNavigationData>
) : RdBindableBase() {
    //companion
    
	companion object : IMarshaller<RdUsageTargetList> {
		override val _type: KClass<RdUsageTargetList> = RdUsageTargetList::class
		
		@Suppress("UNCHECKED_CAST")
		override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUsageTargetList  {
			val _id = RdId.read(buffer)
			// A boolean flag comes before the title, and the string is read only when that flag is
			// true, so a null title takes up just the flag.
			val title = if (buffer.readBoolean()) buffer.readString() else null
			val items = buffer.readList { RdUsageTarget.read(ctx, buffer) }
			val _navigateTo = RdSignal.read(ctx, buffer, RdUsageTargetNavigationData)
			// withId gives the rebuilt object the id that was read first, so it keeps the identity
			// it was written with.
			return RdUsageTargetList(title, items, _navigateTo).withId(_id)
		}
		
		/**
		 * The fields must be written in the same order that read consumes them (id, title, items,
		 * signal), or every field after a mismatch is decoded wrongly.
		 */
		override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUsageTargetList)  {
			value.rdid.write(buffer)
			buffer.writeNullable(value.title) { buffer.writeString(it) }
			buffer.writeList(value.items) { v -> RdUsageTarget.write(ctx, buffer, v) }
			RdSignal.write(ctx, buffer, value._navigateTo)
		}
		
		
	}
	//fields
	val title: String? get() = _title
	val items: List<RdUsageTarget> get() = _items
	/**
	 * The signal is exposed only as an ISource, so callers can observe it through this property
	 * while the writable signal stays private.
	 */
	val navigateTo: ISource<RdUsageTargetNavigationData> get() = _navigateTo
	//initializer
	init {
		// The title is a plain value and is not registered; only items and navigateTo are bound
		// along with this object.
		bindableChildren.add("items" to _items)
		bindableChildren.add("navigateTo" to _navigateTo)
	}
	
	//secondary constructor
	constructor(
		title: String?,
		items: List<RdUsageTarget>
	) : this(
		title,
		items,
		RdSignal(RdUsageTargetNavigationData)
	)
	
	//pretty print
	override fun print(printer: PrettyPrinter)  {
		printer.println("RdUsageTargetList (")
		printer.indent {
			print("title = "); title.print(printer); println()
			print("items = "); items.print(printer); println()
			// The private signal is printed directly, because navigateTo is typed only as a
			// source.
			print("navigateTo = "); _navigateTo.print(printer); println()
		}
		printer.print(")")
	}
}
