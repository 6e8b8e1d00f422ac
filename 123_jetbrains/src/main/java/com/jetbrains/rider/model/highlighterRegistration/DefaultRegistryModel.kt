/*
 * Exposes three reactive signals as read-only ISignal properties: a list of highlighter
 * registration packs, a colours scheme and a colour settings page. The companion marshaller writes
 * the model's RdId and then each signal in a fixed order, and read rebuilds them in that same
 * order. Both read and write record the serialization context on the instance, and
 * serializationContext throws until one of them has run. The init block registers all three
 * signals as named bindable children. The public no-argument constructor creates fresh signals
 * with matching serializers.
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.list
import com.jetbrains.rider.framework.withInternRootHere
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter

import kotlin.reflect.KClass

class DefaultRegistryModel private constructor(
    private val _registrationPacks: RdSignal<List<HighlighterRegistrationPack>>,
    private val _colorsScheme: RdSignal<ColorsSchemeModel>,
    private val _colorSettingsPage: RdSignal<ColorSettingsPageModel>
) : AbstractRegistryModel()
{
    //companion
    
    companion object : IMarshaller<DefaultRegistryModel> {
        override val _type: KClass<DefaultRegistryModel> = DefaultRegistryModel::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DefaultRegistryModel  {
            // The context returned here is the one used to read the signals and the one stored on
            // the new model.
            val ctx = ctx.withInternRootHere(false)
            // The stream layout is id, packs, scheme, then settings page, which mirrors write;
            // reordering only one side would misread every later field.
            val _id = RdId.read(buffer)
            val _registrationPacks = RdSignal.read(ctx, buffer, __HighlighterRegistrationPackListSerializer)
            val _colorsScheme = RdSignal.read(ctx, buffer, ColorsSchemeModel)
            val _colorSettingsPage = RdSignal.read(ctx, buffer, ColorSettingsPageModel)
            val res = DefaultRegistryModel (
                _registrationPacks,
                _colorsScheme,
                _colorSettingsPage
            )
            // Storing the context makes serializationContext usable, and withId gives the model
            // the id that was read from the stream.
            res.mySerializationContext = ctx
            res.withId(_id)
            return res
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DefaultRegistryModel)  {
            val ctx = ctx.withInternRootHere(true)
            // Recording the context here lets a locally constructed model answer
            // serializationContext once it has been written.
            value.mySerializationContext = ctx
            value.rdid.write(buffer)
            // These three calls must stay in the same order as the RdSignal.read calls in read.
            RdSignal.write(ctx, buffer, value._registrationPacks)
            RdSignal.write(ctx, buffer, value._colorsScheme)
            RdSignal.write(ctx, buffer, value._colorSettingsPage)
        }
        
        /**
         * One list serializer is built here and shared by read and the secondary constructor.
         */
        private val __HighlighterRegistrationPackListSerializer = HighlighterRegistrationPack.list()
    }
    //fields
    val registrationPacks: ISignal<List<HighlighterRegistrationPack>> get() = _registrationPacks
    /**
     * The backing RdSignal stays private, so callers only see the ISignal interface.
     */
    val colorsScheme: ISignal<ColorsSchemeModel> get() = _colorsScheme
    val colorSettingsPage: ISignal<ColorSettingsPageModel> get() = _colorSettingsPage
    
    // Set when the model is read or written by the companion marshaller
    internal var mySerializationContext: SerializationCtx? = null
    /**
     * This throws IllegalStateException, naming the location, if neither the companion read nor
     * write has touched this instance. An example is a model made with the no-argument constructor
     * that has not yet been serialized.
     */
    override val serializationContext: SerializationCtx
        get() = mySerializationContext ?: throw IllegalStateException("Attempting to get serialization context too soon for $location")
    //initializer
    init {
        // Each signal is added under its property name, so it is handled together with the model's
        // other bindable children.
        bindableChildren.add("registrationPacks" to _registrationPacks)
        bindableChildren.add("colorsScheme" to _colorsScheme)
        bindableChildren.add("colorSettingsPage" to _colorSettingsPage)
    }
    //secondary constructor
    constructor(
    ) : this(
        RdSignal<List<HighlighterRegistrationPack>>(__HighlighterRegistrationPackListSerializer),
        RdSignal<ColorsSchemeModel>(ColorsSchemeModel),
        RdSignal<ColorSettingsPageModel>(ColorSettingsPageModel)
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("DefaultRegistryModel (")
        printer.indent {
            // The signal objects themselves are printed rather than any value they have carried.
            print("registrationPacks = "); _registrationPacks.print(printer); println()
            print("colorsScheme = "); _colorsScheme.print(printer); println()
            print("colorSettingsPage = "); _colorSettingsPage.print(printer); println()
        }
        printer.print(")")
    }
}
