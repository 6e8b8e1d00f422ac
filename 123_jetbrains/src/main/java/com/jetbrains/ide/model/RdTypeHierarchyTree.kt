/*
 * Models a type hierarchy session as a bindable object made of reactive properties, two signals
 * and a map of views keyed by view style. The companion marshaller writes the object id and then
 * each member in a fixed order, and read rebuilds them in that identical order. Both paths store
 * the serialization context that serializationContext later returns. Init blocks configure the
 * members and register them as named bindable children.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.nullable
import com.jetbrains.rider.framework.withInternRootHere
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdMap
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IMutableViewableMap
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

/**
 * The primary constructor is private; callers use the no-argument constructor or the companion
 * read.
 */
class RdTypeHierarchyTree private constructor(
  private val _baseTypeName: RdProperty<String>,
  private val _baseTypeContainerInfo: RdProperty<String>,
  private val _viewToObserveChanges: RdProperty<TypeHierarchyViewStyle?>,
  private val _refresh: RdSignal<Unit>,
  private val _isRefreshing: RdProperty<Boolean>,
  private val _views: RdMap<TypeHierarchyViewStyle, RdTypeHierarchyTreeView>,
  private val _buildView: RdSignal<RdTypeHierarchyTreeBuildViewArgs>
) : RdBindableBase() {
  
  companion object : IMarshaller<RdTypeHierarchyTree> {
    override val _type: KClass<RdTypeHierarchyTree> = RdTypeHierarchyTree::class
    
    /**
     * A single nullable wrapper is shared by read and by the default constructor for
     * viewToObserveChanges, where null means no view style is chosen.
     */
    private val __TypeHierarchyViewStyleNullableSerializer: ISerializer<TypeHierarchyViewStyle?> = TypeHierarchyViewStyle.marshaller.nullable()
    
    @Suppress("UNCHECKED_CAST")
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdTypeHierarchyTree  {
      // Reading passes false to withInternRootHere while writing passes true; the derived context
      // is the one used for every member below.
      val ctx = ctx.withInternRootHere(false)
      val _id = RdId.read(buffer)
      // Members must be read in exactly the order write emits them, since the buffer carries no
      // field names; reordering either side corrupts every later field.
      val _baseTypeName = RdProperty.read(ctx, buffer, FrameworkMarshallers.String)
      val _baseTypeContainerInfo = RdProperty.read(ctx, buffer, FrameworkMarshallers.String)
      val _viewToObserveChanges = RdProperty.read(ctx, buffer,  __TypeHierarchyViewStyleNullableSerializer)
      val _refresh = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
      val _isRefreshing = RdProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
      val _views = RdMap.read(ctx, buffer, TypeHierarchyViewStyle.marshaller, RdTypeHierarchyTreeView)
      val _buildView = RdSignal.read(ctx, buffer, RdTypeHierarchyTreeBuildViewArgs)
      val res = RdTypeHierarchyTree(_baseTypeName, _baseTypeContainerInfo, _viewToObserveChanges, _refresh, _isRefreshing, _views, _buildView)
      // Storing the context here is what lets serializationContext succeed on an object built by
      // read.
      res.mySerializationContext = ctx
      // The id read at the start is applied to the assembled object rather than passed to the
      // constructor.
      return res.withId(_id)
    }
    
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdTypeHierarchyTree)  {
      val ctx = ctx.withInternRootHere(true)
      // The context is stored before any member is written, mirroring read.
      value.mySerializationContext = ctx
      value.rdid.write(buffer)
      RdProperty.write(ctx, buffer, value._baseTypeName)
      RdProperty.write(ctx, buffer, value._baseTypeContainerInfo)
      RdProperty.write(ctx, buffer, value._viewToObserveChanges)
      RdSignal.write(ctx, buffer, value._refresh)
      RdProperty.write(ctx, buffer, value._isRefreshing)
      RdMap.write(ctx, buffer, value._views)
      RdSignal.write(ctx, buffer, value._buildView)
    }
    
    
  }
  /**
   * Public accessors expose the members through the IProperty, ISignal and IMutableViewableMap
   * interfaces rather than the concrete Rd types.
   */
  val baseTypeName: IProperty<String> get() = _baseTypeName
  val baseTypeContainerInfo: IProperty<String> get() = _baseTypeContainerInfo
  val viewToObserveChanges: IProperty<TypeHierarchyViewStyle?> get() = _viewToObserveChanges
  val refresh: ISignal<Unit> get() = _refresh
  val isRefreshing: IProperty<Boolean> get() = _isRefreshing
  val views: IMutableViewableMap<TypeHierarchyViewStyle, RdTypeHierarchyTreeView> get() = _views
  val buildView: ISignal<RdTypeHierarchyTreeBuildViewArgs> get() = _buildView
  
  init {
    // optimizeNested is set on the four properties only; the two signals and the views map keep
    // their default.
    _baseTypeName.optimizeNested = true
    _baseTypeContainerInfo.optimizeNested = true
    _viewToObserveChanges.optimizeNested = true
    _isRefreshing.optimizeNested = true
  }
  
  init {
    // the map content is owned by the other side of the protocol
    _views.master = false
  }
  
  init {
    // Each member is registered under the same name as its public accessor.
    bindableChildren.add("baseTypeName" to _baseTypeName)
    bindableChildren.add("baseTypeContainerInfo" to _baseTypeContainerInfo)
    bindableChildren.add("viewToObserveChanges" to _viewToObserveChanges)
    bindableChildren.add("refresh" to _refresh)
    bindableChildren.add("isRefreshing" to _isRefreshing)
    bindableChildren.add("views" to _views)
    bindableChildren.add("buildView" to _buildView)
  }
  
  /**
   * Defaults are empty strings for both names, null for viewToObserveChanges, false for
   * isRefreshing, and an empty views map.
   */
  constructor(
  ) : this(
    RdProperty<String>("", FrameworkMarshallers.String),
    RdProperty<String>("", FrameworkMarshallers.String),
    RdProperty<TypeHierarchyViewStyle?>(null, __TypeHierarchyViewStyleNullableSerializer),
    RdSignal<Unit>(FrameworkMarshallers.Void),
    RdProperty<Boolean>(false, FrameworkMarshallers.Bool),
    RdMap<TypeHierarchyViewStyle, RdTypeHierarchyTreeView>(TypeHierarchyViewStyle.marshaller, RdTypeHierarchyTreeView),
    RdSignal<RdTypeHierarchyTreeBuildViewArgs>(RdTypeHierarchyTreeBuildViewArgs)
  )
  
  /**
   * Members are printed in the same order as they are serialized, each through its own print.
   */
  override fun print(printer: PrettyPrinter) {
    printer.println("RdTypeHierarchyTree (")
    printer.indent {
      print("baseTypeName = "); _baseTypeName.print(printer); println()
      print("baseTypeContainerInfo = "); _baseTypeContainerInfo.print(printer); println()
      print("viewToObserveChanges = "); _viewToObserveChanges.print(printer); println()
      print("refresh = "); _refresh.print(printer); println()
      print("isRefreshing = "); _isRefreshing.print(printer); println()
      print("views = "); _views.print(printer); println()
      print("buildView = "); _buildView.print(printer); println()
    }
    printer.print(")")
  }
  private var mySerializationContext: SerializationCtx? = null
  /**
   * Accessing this before read or write has stored a context fails with an error that includes the
   * object's location.
   */
  override val serializationContext: SerializationCtx get() = mySerializationContext ?: error("Attempting to get serialization context too soon for ${this.location}")
}
