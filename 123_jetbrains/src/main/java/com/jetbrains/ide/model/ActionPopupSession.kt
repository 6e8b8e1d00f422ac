/*
 * Wraps one nullable reactive property that holds the popup action currently shown, where null
 * means there is none. The companion marshaller writes the model id and then the property, and
 * read restores them in that order under the same id. One shared nullable serializer is used by
 * both read and the default constructor, so the property is encoded the same way in both cases.
 * The no-argument constructor is internal, so code outside the module obtains instances only by
 * deserialising them.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.nullable
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.string.PrettyPrinter

import kotlin.reflect.KClass

class ActionPopupSession private constructor(
    private val _popupAction: RdProperty<PopupActionModel?>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<ActionPopupSession> {
        override val _type: KClass<ActionPopupSession> = ActionPopupSession::class
        
        /**
         * Built once and reused, so the property read from a buffer and one made locally use the
         * same serializer for null and non-null values.
         */
        private val __PopupActionModelNullableSerializer = nullable(PopupActionModel)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ActionPopupSession  {
            val _id = RdId.read(buffer)
            // Uses the same nullable serializer as the default constructor, so a null popup action
            // round-trips as null.
            val _popupAction = RdProperty.read(ctx, buffer, __PopupActionModelNullableSerializer)
            return ActionPopupSession(_popupAction).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ActionPopupSession)  {
            value.rdid.write(buffer)
            // Written after the id, matching the order that read expects.
            RdProperty.write(ctx, buffer, value._popupAction)
        }
        
        
    }
    //fields
    val popupAction: IProperty<PopupActionModel?> get() = _popupAction
    //initializer
    init {
        bindableChildren.add("popupAction" to _popupAction)
    }
    
    //secondary constructor
    internal constructor(
    ) : this(
        RdProperty<PopupActionModel?>(null, __PopupActionModelNullableSerializer)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("ActionPopupSession (")
        printer.indent {
            print("popupAction = "); _popupAction.print(printer); println()
        }
        printer.print(")")
    }
}
