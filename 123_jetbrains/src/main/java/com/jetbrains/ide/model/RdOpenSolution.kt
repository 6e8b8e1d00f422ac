/*
 * Describes a solution-open strategy that carries a solution description and a restorePackages
 * flag, along with a marshaller and a pretty printer. The write side sends the object's RdId
 * first, then the description, then the flag, and read consumes them in that same order. No
 * equality override appears here, so equality comes from RdSolutionOpenStrategy or Any.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class RdOpenSolution (
	description: RdSolutionDescription,
	restorePackages: Boolean
) : RdSolutionOpenStrategy(
	description, restorePackages
) {
	//companion

	companion object : IMarshaller<RdOpenSolution> {
		override val _type: KClass<RdOpenSolution> = RdOpenSolution::class

		@Suppress("UNCHECKED_CAST")
		override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdOpenSolution  {
			// The id comes first because write emits rdid first. withId attaches it to the new
			// instance, so both ends share one identity.
			val _id = RdId.read(buffer)
			// The description is decoded polymorphically, so the concrete RdSolutionDescription
			// subtype is chosen from the stream.
			val description = ctx.serializers.readPolymorphic(ctx, buffer, RdSolutionDescription)
			val restorePackages = buffer.readBoolean()
			return RdOpenSolution(description, restorePackages).withId(_id)
		}

		override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdOpenSolution)  {
			value.rdid.write(buffer)
			ctx.serializers.writePolymorphic(ctx, buffer, value.description)
			// restorePackages is the last field, matching the third read.
			buffer.writeBoolean(value.restorePackages)
		}


	}
	//pretty print
	override fun print(printer: PrettyPrinter)  {
		printer.println("RdOpenSolution (")
		printer.indent {
			print("description = "); description.print(printer); println()
			print("restorePackages = "); restorePackages.print(printer); println()
		}
		printer.print(")")
	}
}
