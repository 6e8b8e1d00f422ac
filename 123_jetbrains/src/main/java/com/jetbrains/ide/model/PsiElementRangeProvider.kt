/*
 * Declares an rd extension model with one call endpoint, getElementRange, which takes
 * HyperlinkHighlightingArgs and answers with a HyperlinkHighlightingResult that may be null. The
 * companion registers the serializers that the endpoint's types need. The no-argument constructor
 * builds the endpoint from them, and the init block then lists it as a bindable child under its
 * name.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.nullable
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdEndpoint
import com.jetbrains.rider.util.string.PrettyPrinter

class PsiElementRangeProvider private constructor(
    val getElementRange: RdEndpoint<HyperlinkHighlightingArgs, HyperlinkHighlightingResult?>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(RiderBrowseMode.marshaller)
            serializers.register(HyperlinkHighlightingArgs)
            serializers.register(HyperlinkHighlightingResult)
        }
        
        
        /**
         * Wraps the result serializer so that the endpoint can answer with null. The secondary
         * constructor uses it, so it lives in the companion, where it exists before any instance
         * is built.
         */
        private val __HyperlinkHighlightingResultNullableSerializer = HyperlinkHighlightingResult.nullable()
    }
    override val serializersOwner: ISerializersOwner get() = PsiElementRangeProvider
    override val serializationHash: Long get() = 6007824380720179369L
    
    //initializer
    init {
        // Registers the endpoint under the key getElementRange; without this line the endpoint is
        // not among the model's bindable children.
        bindableChildren.add("getElementRange" to getElementRange)
    }
    
    //secondary constructor
    constructor(
    ) : this(
        RdEndpoint(HyperlinkHighlightingArgs, __HyperlinkHighlightingResultNullableSerializer)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("PsiElementRangeProvider (")
        printer.indent {
            print("getElementRange = "); getElementRange.print(printer); println()
        }
        printer.print(")")
    }
}
