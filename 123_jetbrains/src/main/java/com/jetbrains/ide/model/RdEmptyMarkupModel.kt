/*
 * Encodes a markup model that carries no data fields of its own. The companion marshaller writes
 * only the object's rdid and reads it back onto a new instance. print renders an empty
 * parenthesised block.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdEmptyMarkupModel : RdMarkupModelBase() {
    companion object : IMarshaller<RdEmptyMarkupModel> {
        override val _type: KClass<RdEmptyMarkupModel> = RdEmptyMarkupModel::class
        
        @Suppress("UNUSED_VARIABLE")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEmptyMarkupModel {
          // The id is the only thing on the wire, so this read must stay matched with the single
          // rdid write below.
          val _id = RdId.read(buffer)
          // withId attaches the decoded id to the new object, so an instance passed through write
          // and then read keeps the same rdid.
          return RdEmptyMarkupModel().withId(_id)
        }
        
        @Suppress("UNUSED_VARIABLE")
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEmptyMarkupModel)  {
          value.rdid.write(buffer)
        }
    }
    
    @Suppress("UNCHECKED_CAST")
    override fun print(printer: PrettyPrinter)  {
      // Having no fields, the output is just the opening line followed by the closing parenthesis.
      printer.println("RdEmptyMarkupModel (")
      
      printer.print(")")
    }
    
}
