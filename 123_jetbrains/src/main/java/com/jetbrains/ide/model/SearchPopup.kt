/*
 * A bindable reactive model of a search popup pairs a fixed GotoKind with four reactive children:
 * a signal of executed SearchItemData, an optional GotoInput property, a signal of GotoResultList
 * and an endpoint taking Unit and returning Int. The public constructor builds fresh children. The
 * companion's read instead rebuilds them from a buffer, passes them to the private constructor and
 * restores the RdId with withId. Both paths run the init block, which sets the async flags and
 * registers the children in bindableChildren. The public getters expose narrower reactive
 * interfaces over the private fields.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.readEnum
import com.jetbrains.rider.framework.writeEnum
import com.jetbrains.rider.framework.impl.RdEndpoint
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IAsyncSignal
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class SearchPopup private constructor(
  private val _currentPopupKind: GotoKind,
  private val _itemExecutedSignal: RdSignal<SearchItemData>,
  private val _input: RdOptionalProperty<GotoInput>,
  private val _getItemsTask: RdSignal<GotoResultList>,
  private val _createUsagesSession: RdEndpoint<Unit, Int>
) : RdBindableBase() {
	
	companion object : IMarshaller<SearchPopup> {
		override val _type: KClass<SearchPopup> = SearchPopup::class
		
		@Suppress("UNCHECKED_CAST")
		override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SearchPopup  {
			val _id = RdId.read(buffer)
			// fails with IllegalArgumentException when the ordinal is out of range
			val currentPopupKind = buffer.readEnum<GotoKind>()
			val _itemExecutedSignal = RdSignal.read(ctx, buffer, SearchItemData)
			val _input = RdOptionalProperty.read(ctx, buffer, GotoInput)
			val _getItemsTask = RdSignal.read(ctx, buffer, GotoResultList)
			// FrameworkMarshallers.Void serializes the Unit request and FrameworkMarshallers.Int
			// the response, matching the public constructor.
			val _createUsagesSession = RdEndpoint.read(ctx, buffer, FrameworkMarshallers.Void, FrameworkMarshallers.Int)
			// withId gives the rebuilt popup the RdId that write took from value.rdid.
			return SearchPopup(currentPopupKind, _itemExecutedSignal, _input, _getItemsTask, _createUsagesSession).withId(_id)
		}
		
		override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SearchPopup)  {
			value.rdid.write(buffer)
			// currentPopupKind is written as a plain enum value rather than a reactive child.
			// Because of this it is not in bindableChildren and cannot change after construction.
			buffer.writeEnum(value.currentPopupKind)
			RdSignal.write(ctx, buffer, value._itemExecutedSignal)
			RdOptionalProperty.write(ctx, buffer, value._input)
			RdSignal.write(ctx, buffer, value._getItemsTask)
			RdEndpoint.write(ctx, buffer, value._createUsagesSession)
		}
		
		
	}
	/**
	 * Callers see ISource, IOptProperty and IAsyncSignal views rather than the concrete Rd types,
	 * except createUsagesSession, which stays an RdEndpoint.
	 */
	val currentPopupKind: GotoKind get() = _currentPopupKind
	val itemExecutedSignal: ISource<SearchItemData> get() = _itemExecutedSignal
	val input: IOptProperty<GotoInput> get() = _input
	val getItemsTask: IAsyncSignal<GotoResultList> get() = _getItemsTask
	val createUsagesSession: RdEndpoint<Unit, Int> get() = _createUsagesSession
	/**
	 * The init block runs after either constructor, so popups produced by read get the same flags
	 * and child registration as new ones.
	 */
	init {
		_input.optimizeNested = true
		_input.async = true
		_getItemsTask.async = true
		
		// Each reactive child is added under its property name. The same names label the fields in
		// print.
		bindableChildren.add("itemExecutedSignal" to _itemExecutedSignal)
		bindableChildren.add("input" to _input)
		bindableChildren.add("getItemsTask" to _getItemsTask)
		bindableChildren.add("createUsagesSession" to _createUsagesSession)
	}
	
	/**
	 * This constructor creates a new popup in which only the kind is chosen. Each child starts
	 * empty with the same marshallers that read passes in.
	 */
	constructor(currentPopupKind: GotoKind) : this(
		currentPopupKind,
		RdSignal(SearchItemData),
		RdOptionalProperty(GotoInput),
		RdSignal(GotoResultList),
		RdEndpoint(FrameworkMarshallers.Void, FrameworkMarshallers.Int)
	)
	/**
	 * Output is "SearchPopup (", then one indented line per member, then ")". The private fields
	 * are printed rather than the public getters.
	 */
	override fun print(printer: PrettyPrinter) {
		printer.println("SearchPopup (")
		printer.indent { 
			print("currentPopupKind = "); _currentPopupKind.print(printer); println()
			print("itemExecutedSignal = "); _itemExecutedSignal.print(printer); println()
			print("input = "); _input.print(printer); println()
			print("getItemsTask = "); _getItemsTask.print(printer); println()
			print("createUsagesSession = "); _createUsagesSession.print(printer); println()
		}
		printer.print(")")
	}
}
