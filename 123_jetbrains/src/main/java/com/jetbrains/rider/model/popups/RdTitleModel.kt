/*
 * Models a title made of a nullable caption view model and an optional collection of buttons, both
 * kept as reactive properties and registered as bindable children named caption and buttons. The
 * marshaller writes the identifier, then the caption property, then the buttons property, and read
 * takes them in that same order before rebuilding the object through the private constructor. The
 * public no-argument constructor starts with a null caption and a buttons property created without
 * an initial value.
 */
package com.jetbrains.rider.model.popups

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.AbstractPolymorphic
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.nullable
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdTitleModel private constructor(
  private val _caption: RdProperty<ProtoViewModel?>,
  private val _buttons: RdOptionalProperty<ButtonCollection>
) : RdBindableBase() {
  
  companion object : IMarshaller<RdTitleModel> {
    override val _type: KClass<RdTitleModel> = RdTitleModel::class
    
    @Suppress("UNCHECKED_CAST")
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdTitleModel  {
      val _id = RdId.read(buffer)
      // The caption is read with the same nullable polymorphic serializer that the no-argument
      // constructor uses, so values written by either path match the format expected on read.
      val _caption = RdProperty.read(ctx, buffer, __ProtoViewModelNullableSerializer)
      val _buttons = RdOptionalProperty.read(ctx, buffer, ButtonCollection)
      return RdTitleModel(_caption, _buttons).withId(_id)
    }
    
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdTitleModel)  {
      value.rdid.write(buffer)
      RdProperty.write(ctx, buffer, value._caption)
      RdOptionalProperty.write(ctx, buffer, value._buttons)
    }
    
    /**
     * The caption is wrapped to accept null, and its value may be any ProtoViewModel subtype
     * resolved polymorphically, such as an RdThemedIconViewModel.
     */
    private val __ProtoViewModelNullableSerializer  = nullable(AbstractPolymorphic(ProtoViewModel))
    
  }
  /**
   * Callers see only the reactive interfaces, while the concrete Rd properties stay private for
   * serialization and binding.
   */
  val caption : IProperty<ProtoViewModel?> get() = _caption
  val buttons : IOptProperty<ButtonCollection> get() = _buttons
  /**
   * Both constructors pass through this block, so every instance, whether built by read or by the
   * no-argument constructor, registers its two children in the same order.
   */
  init {
    bindableChildren.add("caption" to _caption)
    bindableChildren.add("buttons" to _buttons)
  }
  
  constructor(
  ) : this(
    RdProperty<ProtoViewModel?>(null, RdTitleModel.__ProtoViewModelNullableSerializer),
    RdOptionalProperty<ButtonCollection>(ButtonCollection)
  )
  
  override fun print(printer: PrettyPrinter) {
    printer.println("RdTitleModel (")
    printer.indent {
      print("caption = "); _caption.print(printer); println()
      print("buttons = "); _buttons.print(printer); println()
    }
    printer.print(")")
  }
}
