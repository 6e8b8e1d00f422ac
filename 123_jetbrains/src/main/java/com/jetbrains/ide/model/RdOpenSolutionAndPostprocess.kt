/*
 * Describes a request to open a solution that also lists files to open and carries a reformat
 * flag, with a companion marshaller for the protocol buffer. Unlike the changes-log variant, it
 * holds only plain immutable values, so nothing is registered for binding. Read and write share
 * one field order: id, polymorphic description, restore flag, file list, then reformat flag.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.readBool
import com.jetbrains.rider.framework.readList
import com.jetbrains.rider.framework.writeBool
import com.jetbrains.rider.framework.writeList
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class RdOpenSolutionAndPostprocess(
  val filesToOpen: List<RdFileToOpen>,
  val reformat: Boolean,
  description: RdSolutionDescription,
  restorePackages: Boolean
) : RdSolutionOpenStrategy(description, restorePackages)
{
  //companion
  
  companion object : IMarshaller<RdOpenSolutionAndPostprocess> {
    override val _type: KClass<RdOpenSolutionAndPostprocess> = RdOpenSolutionAndPostprocess::class
    
    @Suppress("UNCHECKED_CAST")
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdOpenSolutionAndPostprocess  {
      val _id = RdId.read(buffer)
      val description = ctx.serializers.readPolymorphic(ctx, buffer, RdSolutionDescription)
      val restorePackages = buffer.readBool()
      // The file list comes after the inherited fields. A reader that knows only
      // RdSolutionOpenStrategy can therefore stop after the restore flag and keep the rest as raw
      // bytes.
      val filesToOpen = buffer.readList { RdFileToOpen.read(ctx, buffer) }
      val reformat = buffer.readBool()
      val res = RdOpenSolutionAndPostprocess(filesToOpen, reformat, description, restorePackages)
      res.withId(_id)
      return res
    }
    
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdOpenSolutionAndPostprocess) {
      value.rdid.write(buffer)
      ctx.serializers.writePolymorphic(ctx, buffer, value.description)
      buffer.writeBool(value.restorePackages)
      buffer.writeList(value.filesToOpen) { v -> RdFileToOpen.write(ctx, buffer, v) }
      buffer.writeBool(value.reformat)
    }
    
    
  }
  //pretty print
  override fun print(printer: PrettyPrinter)  {
    printer.println("RdOpenSolutionAndPostprocess (")
    printer.indent {
      // The printing order puts the subclass fields first, which differs from the wire order. It
      // affects only the text output.
      print("filesToOpen = "); filesToOpen.print(printer); println()
      print("reformat = "); reformat.print(printer); println()
      print("description = "); description.print(printer); println()
      print("restorePackages = "); restorePackages.print(printer); println()
    }
    printer.print(")")
  }
}
