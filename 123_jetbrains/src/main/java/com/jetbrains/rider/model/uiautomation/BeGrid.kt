/*
 * Defines a grid control that holds an optional reactive list of grid elements plus a fixed
 * orientation and gap, along with the marshaller that sends it over the protocol. The companion's
 * read and write handle fields in the same order: the id, the three inherited BeControl
 * properties, the items, the orientation and then the gap. A change to one side must be mirrored
 * on the other. Reading builds the grid through the private constructor and then assigns the id.
 * Callers build new grids with the secondary constructor, which creates fresh, unset properties.
 * The items property is registered as a bindable child at construction.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.list
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class BeGrid private constructor(
  private val _items: RdOptionalProperty<List<BeGridElement>>,
  val orientation: GridOrientation,
  val gap: GapSize = GapSize.Default,
  _enabled: RdOptionalProperty<Boolean>,
  _controlId: RdOptionalProperty<String>,
  _visible: RdOptionalProperty<ControlVisibility>
) : BeControl(_enabled,_controlId,_visible)
 {
  //companion
  
  companion object : IMarshaller<BeGrid> {
    override val _type: KClass<BeGrid> = BeGrid::class
    
    @Suppress("UNCHECKED_CAST")
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeGrid  {
      val _id = RdId.read(buffer)
      val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
      val _controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
      val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
      val _items = RdOptionalProperty.read(ctx, buffer, __BeGridElementListSerializer)
      // Orientation and gap are plain enums, not properties, so they are fixed once the grid is
      // built.
      val orientation = buffer.readEnum<GridOrientation>()
      val gap = buffer.readEnum<GapSize>()
      val res = BeGrid(
        _items,
        orientation,
        gap,
        _enabled,
        _controlId,
        _visible
      )
      // Assigning the id after construction gives the read instance the same id the writer sent.
      res.withId(_id)
      return res
    }
    
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeGrid)  {
      value.rdid.write(buffer)
      RdOptionalProperty.write(ctx, buffer, value._enabled)
      RdOptionalProperty.write(ctx, buffer, value._controlId)
      RdOptionalProperty.write(ctx, buffer, value._visible)
      RdOptionalProperty.write(ctx, buffer, value._items)
      buffer.writeEnum(value.orientation)
      buffer.writeEnum(value.gap)
    }
    
    /**
     * One shared list marshaller built from BeGridElement's own, used both by read and by the
     * secondary constructor's items property.
     */
    private val __BeGridElementListSerializer = BeGridElement.list()
  }
  //fields
  val items: IOptProperty<List<BeGridElement>> get() = _items
  
  //initializer
  init {
    // Registering items under the name "items" makes the property bound and unbound together with
    // this grid.
    bindableChildren.add("items" to _items)
  }
  
  //secondary constructor
  constructor(
    orientation: GridOrientation,
    gap: GapSize = GapSize.Default
  ) : this(
    RdOptionalProperty<List<BeGridElement>>(__BeGridElementListSerializer),
    orientation,
    gap,
    RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
    RdOptionalProperty<String>(FrameworkMarshallers.String),
    RdOptionalProperty<ControlVisibility>(ControlVisibility.marshaller)
  )
  
  //pretty print
  override fun print(printer: PrettyPrinter)  {
    printer.println("BeGrid (")
    printer.indent {
      print("items = "); _items.print(printer); println()
      print("orientation = "); orientation.print(printer); println()
      print("gap = "); gap.print(printer); println()
      print("enabled = "); _enabled.print(printer); println()
      print("controlId = "); _controlId.print(printer); println()
      print("visible = "); _visible.print(printer); println()
    }
    printer.print(")")
  }
}
