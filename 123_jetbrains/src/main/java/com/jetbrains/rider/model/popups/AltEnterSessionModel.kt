/*
 * Holds a list of data constants and a bindable, nullable popup-menu property, and converts the
 * whole model to and from a buffer. The public constructor starts the property at null with a
 * nullable polymorphic serializer. The companion's read rebuilds the model through the private
 * constructor, so the property taken from the buffer is kept as is. write and read must use the
 * same order: the id, then the count and each constant, then the property.
 */
package com.jetbrains.rider.model.popups

import com.jetbrains.ide.model.RdDataConstant
import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.AbstractPolymorphic
import com.jetbrains.rider.framework.IAbstractDeclaration
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.nullable
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

@Suppress("EXPERIMENTAL_API_USAGE","EXPERIMENTAL_UNSIGNED_LITERALS","PackageDirectoryMismatch","UnusedImport","unused","LocalVariableName","CanBeVal","PropertyName","EnumEntryName","ClassName","ObjectPropertyName","UnnecessaryVariable","SpellCheckingInspection")
class AltEnterSessionModel private constructor(
    val dataContext: List<RdDataConstant>,
    private val _items: RdProperty<IRdPopupMenuModel?>
) : RdBindableBase() {
    constructor(
        dataContext: List<RdDataConstant>
    ) : this(
        dataContext,
        RdProperty<IRdPopupMenuModel?>(null, __IRdPopupMenuModelNullableSerializer)
    )
    
    //initializer
    init {
        // This runs for both constructors, so a property read from a buffer is registered under
        // "items" the same way as a freshly created one.
        bindableChildren.add("items" to _items)
    }
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("AltEnterSessionModel (")
        printer.indent {
            print("dataContext = "); dataContext.print(printer); println()
            print("items = "); _items.print(printer); println()
        }
        printer.print(")")
    }
    
    //companion
    
    companion object : IMarshaller<AltEnterSessionModel> {
        override val _type: KClass<AltEnterSessionModel> = AltEnterSessionModel::class
        
        /**
         * The cast lets the companion of IRdPopupMenuModel act as its abstract declaration, and
         * nullable wraps the polymorphic serializer so that a null menu can be written and read.
         */
        @Suppress("UNCHECKED_CAST")
        private val __IRdPopupMenuModelNullableSerializer = nullable(AbstractPolymorphic(IRdPopupMenuModel as IAbstractDeclaration<IRdPopupMenuModel>))
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): AltEnterSessionModel  {
            val _id = RdId.read(buffer)
            val dataContext = buffer.let {
                val arrayLength = it.readInt()
                // A negative count stops the read before any allocation, and a count of 0 gives an
                // empty list.
                if (arrayLength < 0) throw NullPointerException("Length of array is negative: $arrayLength")
                val array = ArrayList<RdDataConstant>(arrayLength)
                @Suppress("LocalVariableName")
                for (__i in 0 until arrayLength) {
                    // Each constant is read polymorphically, so its concrete type is taken from
                    // the buffer rather than fixed to RdDataConstant.
                    val _key = ctx.serializers.readPolymorphic(ctx, buffer, RdDataConstant as IAbstractDeclaration<RdDataConstant>)
                    array += _key
                }
                array
            }
            val items = RdProperty.read(ctx, buffer, __IRdPopupMenuModelNullableSerializer)
            // withId attaches the id that was read first, so the rebuilt model keeps the identity
            // it was written with.
            val res = AltEnterSessionModel(
                dataContext,
                items
            ).withId(_id)
            return res
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: AltEnterSessionModel)  {
            value.rdid.write(buffer)
            buffer.writeInt(value.dataContext.size)
            for (v in value.dataContext) {
                ctx.serializers.writePolymorphic(ctx, buffer, v)
            }
            // The private _items property is written here, matching the RdProperty.read call in
            // read.
            RdProperty.write(ctx, buffer, value._items)
        }
        
        
    }
    //fields
    val items: IProperty<IRdPopupMenuModel?> get() = _items
}
