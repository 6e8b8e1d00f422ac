/*
 * Models a popup view holding an HTML text block that may be null and a progress fraction that may
 * be unset, both as reactive properties bound as children. The public no-arg constructor starts
 * the text at null and gives the fraction no initial value, while read builds an instance around
 * properties it has deserialized. The marshaller writes the id, then the text property, then the
 * fraction property, and read must consume them in that same order. Both properties get
 * optimizeNested before they are registered in bindableChildren, following the declaration order
 * of the init blocks.
 */
package com.jetbrains.rider.model.popups

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.framework.nullable
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdRichTextWithProgressViewModel private constructor(
    private val _htmlTextBlock: RdProperty<String?>,
    private val _fraction: RdOptionalProperty<Double>
) : ProtoViewModel() {
    //companion
    
    companion object : IMarshaller<RdRichTextWithProgressViewModel> {
        override val _type: KClass<RdRichTextWithProgressViewModel> = RdRichTextWithProgressViewModel::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdRichTextWithProgressViewModel  {
            val _id = RdId.read(buffer)
            // This uses the same nullable String serializer as the no-arg constructor, so a null
            // text value can be read.
            val htmlTextBlock = RdProperty.read(ctx, buffer, __StringNullableSerializer)
            val fraction = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Double)
            val _res = RdRichTextWithProgressViewModel(htmlTextBlock,fraction)
            _res.withId(_id)
            return _res
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdRichTextWithProgressViewModel)  {
            value.rdid.write(buffer)
            RdProperty.write(ctx, buffer, value._htmlTextBlock)
            RdOptionalProperty.write(ctx, buffer, value._fraction)
        }
        
        /**
         * Shared by read and the secondary constructor, it wraps the String marshaller so that
         * null is accepted as a value.
         */
        private val __StringNullableSerializer = FrameworkMarshallers.String.nullable() 
    }
    //fields
    val htmlTextBlock: IProperty<String?> get() = _htmlTextBlock
    /**
     * It is exposed as IOptProperty, unlike the IProperty of htmlTextBlock, because this property
     * may hold no value at all.
     */
    val fraction: IOptProperty<Double> get() = _fraction
    //initializer
    init {
        _htmlTextBlock.optimizeNested = true
    }
    
    init {
        _fraction.optimizeNested = true
    }
    
    init {
        bindableChildren.add("htmlTextBlock" to _htmlTextBlock)
        bindableChildren.add("fraction" to _fraction)
    }
    //secondary constructor
    constructor(
    ) : this(
        RdProperty<String?>(null, __StringNullableSerializer),
        RdOptionalProperty<Double>(FrameworkMarshallers.Double)
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdRichTextWithProgressViewModel (")
        printer.indent {
            print("htmlTextBlock = "); _htmlTextBlock.print(printer); println()
            print("fraction = "); _fraction.print(printer); println()
        }
        printer.print(")")
    }
}
