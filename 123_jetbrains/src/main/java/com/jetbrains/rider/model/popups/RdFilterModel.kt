/*
 * Filter state with two bindable properties: a nullable search string that starts as null, and an
 * optional validity flag that starts unset. In init, both are marked optimizeNested and registered
 * as children under their names. Init runs for the public constructor and for the private one that
 * read uses. The marshaller writes the id, then the search string, then the flag, and read
 * consumes them in that order with the same serializers.
 */
package com.jetbrains.rider.model.popups

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.framework.nullable
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdFilterModel private constructor(
    private val _searchString: RdProperty<String?>,
    private val _isValid: RdOptionalProperty<Boolean>
) : RdBindableBase() {
    /**
     * Defaults are a null search string and an empty flag; the flag has no value until one is set.
     */
    constructor() : this(
        RdProperty<String?>(null, __StringNullableSerializer),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool)
    )

    /**
     * Public views expose the interfaces, keeping the concrete properties private to this class
     * and its marshaller.
     */
    val searchString: IProperty<String?> get() = _searchString
    val isValid: IOptProperty<Boolean> get() = _isValid

    init {
        // Applies to instances from either constructor, because init runs after each of them.
        _searchString.optimizeNested = true
        _isValid.optimizeNested = true
        bindableChildren.add("searchString" to _searchString)
        bindableChildren.add("isValid" to _isValid)
    }

    companion object : IMarshaller<RdFilterModel> {
        override val _type: KClass<RdFilterModel> = RdFilterModel::class
        /**
         * The nullable wrapper over the string marshaller allows a null search string to be
         * serialized; it is shared by the default constructor and read.
         */
        private val __StringNullableSerializer = FrameworkMarshallers.string.nullable()

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdFilterModel {
            val _id = RdId.read(buffer)
            // Must use the same nullable serializer as the default constructor, or null values
            // would not round-trip.
            val _searchString = RdProperty.read(ctx, buffer, __StringNullableSerializer)
            val _isValid = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            return RdFilterModel(_searchString, _isValid).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdFilterModel) {
            value.rdid.write(buffer)
            RdProperty.write(ctx, buffer, value._searchString)
            RdOptionalProperty.write(ctx, buffer, value._isValid)
        }
    }
    override fun print(printer: PrettyPrinter) {
        printer.println("RdFilterModel (")
        printer.indent {
            print("searchString = "); _searchString.print(printer); println()
            print("isValid = "); _isValid.print(printer); println()
        }
        printer.print(")")
    }
}
