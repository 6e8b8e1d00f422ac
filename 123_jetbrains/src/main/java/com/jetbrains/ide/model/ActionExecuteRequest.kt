/*
 * A request to run the action named by actionId against a list of data-context constants, carrying
 * two reactive properties: a handshake and a nullable Boolean result. Both properties are
 * registered as bindable children under fixed names, so they bind along with the request and their
 * values can change after it is sent. The public constructor starts both properties at null, while
 * the private one lets the marshaller rebuild a request around properties read from the buffer.
 * Serialization writes the rd id, the context list, the action id and then both properties, and
 * read consumes them in that same order.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.nullable
import com.jetbrains.rider.framework.readList
import com.jetbrains.rider.framework.writeList
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class ActionExecuteRequest private constructor(
	val dataContext: List<RdDataConstant>,
	val actionId: String,
	private val _handshake: RdProperty<ActionExecuteSyncHandshake?>,
	private val _result: RdProperty<Boolean?>
) : RdBindableBase() {
	//fields
	val handshake: IProperty<ActionExecuteSyncHandshake?> get() = _handshake
	val result: IProperty<Boolean?> get() = _result
	//initializer
	init {
		// This is set only on the result property; the handshake property keeps its default.
		_result.optimizeNested = true
	}
	
	init {
		// The string keys name each child within this bindable.
		bindableChildren.add("handshake" to _handshake)
		bindableChildren.add("result" to _result)
	}
	
	constructor(
		dataContext: List<RdDataConstant>,
		actionId: String
	) : this(
		dataContext,
		actionId,
		RdProperty<ActionExecuteSyncHandshake?>(null, __ActionExecuteSyncHandshakeNullableSerializer),
		RdProperty<Boolean?>(null, __BoolNullableSerializer)
	)
	//pretty print
	override fun print(printer: PrettyPrinter)  {
		printer.println("ActionExecuteRequest (")
		printer.indent {
			print("dataContext = "); dataContext.print(printer); println()
			print("actionId = "); actionId.print(printer); println()
			print("handshake = "); _handshake.print(printer); println()
			print("result = "); _result.print(printer); println()
		}
		printer.print(")")
	}
	//companion
	
	companion object : IMarshaller<ActionExecuteRequest> {
		override val _type = ActionExecuteRequest::class
		
		
		/**
		 * The nullable wrappers let both properties hold null as their initial value, and the
		 * public constructor and read share these same serializer instances.
		 */
		private val __ActionExecuteSyncHandshakeNullableSerializer = ActionExecuteSyncHandshake.nullable()
		private val __BoolNullableSerializer = FrameworkMarshallers.Bool.nullable()
		
		@Suppress("UNCHECKED_CAST")
		override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ActionExecuteRequest  {
			val _id = RdId.read(buffer)
			val dataContext = buffer.readList { ctx.serializers.readPolymorphic(ctx, buffer, RdDataConstant.Companion) }
			val actionId = buffer.readString()
			val _handshake = RdProperty.read(ctx, buffer, __ActionExecuteSyncHandshakeNullableSerializer)
			val _result = RdProperty.read(ctx, buffer, __BoolNullableSerializer)
			// withId attaches the id that was read first, so the rebuilt request keeps the
			// identity it was written with.
			return ActionExecuteRequest(dataContext, actionId, _handshake, _result).withId(_id)
		}
		
		override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ActionExecuteRequest)  {
			value.rdid.write(buffer)
			buffer.writeList(value.dataContext) { v -> ctx.serializers.writePolymorphic(ctx, buffer, v) }
			buffer.writeString(value.actionId)
			RdProperty.write(ctx, buffer, value._handshake)
			RdProperty.write(ctx, buffer, value._result)
		}
		
		
	}
}
