/*
 * Describes a request to open a solution that also carries an optional, reactive path for a
 * changes-log file, and converts that request to and from the protocol buffer. The companion's
 * read and write must handle fields in the same order: object id, polymorphic solution
 * description, the package-restore flag inherited from RdSolutionOpenStrategy, then the optional
 * string property. The private constructor takes an existing property so that read can install the
 * one it decoded. The public constructor starts the property empty. After reading, withId applies
 * the decoded id before the object is returned.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.readBool
import com.jetbrains.rider.framework.writeBool
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class RdOpenSolutionAndCollectProjectModelChanges private constructor(
  private val _changesLogFile: RdOptionalProperty<String>,
  description: RdSolutionDescription,
  restorePackages: Boolean
) : RdSolutionOpenStrategy(description, restorePackages)
{
  //constructor
  init {
    _changesLogFile.optimizeNested = true
    // Registers the property under the name changesLogFile as a bindable child of this object, so
    // it is bound together with its parent.
    bindableChildren.add("changesLogFile" to _changesLogFile)
  }
  
  //companion
  
  companion object : IMarshaller<RdOpenSolutionAndCollectProjectModelChanges> {
    override val _type: KClass<RdOpenSolutionAndCollectProjectModelChanges> = RdOpenSolutionAndCollectProjectModelChanges::class
    
    @Suppress("UNCHECKED_CAST")
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdOpenSolutionAndCollectProjectModelChanges  {
      val _id = RdId.read(buffer)
      val description = ctx.serializers.readPolymorphic(ctx, buffer, RdSolutionDescription)
      val restorePackages = buffer.readBool()
      // Reads the property's state with the string marshaller. This must stay matched with
      // RdOptionalProperty.write in write below.
      val _changesLogFile = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
      val res = RdOpenSolutionAndCollectProjectModelChanges(_changesLogFile, description, restorePackages)
      res.withId(_id)
      return res
    }
    
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdOpenSolutionAndCollectProjectModelChanges) {
      // Writing the id first mirrors RdId.read in read. Changing the field order on one side only
      // would misalign every field that follows.
      value.rdid.write(buffer)
      ctx.serializers.writePolymorphic(ctx, buffer, value.description)
      buffer.writeBool(value.restorePackages)
      RdOptionalProperty.write(ctx, buffer, value._changesLogFile)
    }
    
    
  }
  //secondary constructor
  constructor(description: RdSolutionDescription, restorePackages: Boolean) : this(
    RdOptionalProperty<String>(FrameworkMarshallers.String),
    description,
    restorePackages
  )
  
  //pretty print
  override fun print(printer: PrettyPrinter)  {
    printer.println("RdOpenSolutionAndCollectProjectModelChanges (")
    printer.indent {
      print("changesLogFile = "); _changesLogFile.print(printer); println()
      print("description = "); description.print(printer); println()
      print("restorePackages = "); restorePackages.print(printer); println()
    }
    printer.print(")")
  }
  
  /**
   * Exposes the property only through the IOptProperty interface and keeps the concrete
   * RdOptionalProperty private.
   */
  val changesLogFile : IOptProperty<String> get() = _changesLogFile
}
