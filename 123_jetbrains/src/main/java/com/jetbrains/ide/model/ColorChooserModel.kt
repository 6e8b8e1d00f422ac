/*
 * Holds a reactive, mutable list of color chooser sessions as a model extension. The companion
 * registers the marshallers for ColorChooserParam and ColorChooserSession so that list elements
 * can be serialized. The init block registers the list as a bindable child, so it binds together
 * with the model. Callers reach the list only through the IMutableViewableList view.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdList
import com.jetbrains.rider.util.reactive.IMutableViewableList
import com.jetbrains.rider.util.string.PrettyPrinter

class ColorChooserModel private constructor(
    private val _colorChooserSessions: RdList<ColorChooserSession>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(ColorChooserParam)
            serializers.register(ColorChooserSession)
        }
        
        
    }
    //fields
    val colorChooserSessions: IMutableViewableList<ColorChooserSession> get() = _colorChooserSessions
    //initializer
    init {
        // This registration is what binds the list; without it, the list would not bind when the
        // model binds.
        bindableChildren.add("colorChooserSessions" to _colorChooserSessions)
    }
    //secondary constructor
    constructor(): this(
        RdList<ColorChooserSession>(ColorChooserSession)
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("ColorChooserModel (")
        printer.indent {
            print("colorChooserSessions = "); _colorChooserSessions.print(printer); println()
        }
        printer.print(")")
    }
    override val serializersOwner: ISerializersOwner get() = ColorChooserModel
    /**
     * The hash is returned as a fixed constant rather than computed from the fields here.
     */
    override val serializationHash: Long get() = 9087924517496317165L
}
