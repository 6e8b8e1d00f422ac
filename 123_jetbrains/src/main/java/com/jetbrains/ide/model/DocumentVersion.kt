/*
 * Holds a two-part version made of master and slave counters, sent over the wire through its
 * companion marshaller and compared by value. The companion writes master and then slave as ints,
 * and reads them back in that same order, so both ends must keep the order. Equality needs the
 * exact same runtime class and both fields equal. print writes a multi-line dump with one field
 * per line.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class DocumentVersion (
    val master: Int,
    val slave: Int
) : IPrintable {
    companion object : IMarshaller<DocumentVersion> {
        override val _type: KClass<DocumentVersion> = DocumentVersion::class
        
        /**
         * Reads the fields in the order write emits them, so the first int becomes master.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DocumentVersion {
            val master = buffer.readInt()
            val slave = buffer.readInt()
            return DocumentVersion(master, slave)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DocumentVersion) {
            buffer.writeInt(value.master)
            buffer.writeInt(value.slave)
        }
        
        
    }
    //custom equals/hashCode
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // only instances of exactly the same class are equal
        if (other == null || other::class != this::class) return false
        
        other as DocumentVersion
        
        if (master != other.master) return false
        if (slave != other.slave) return false
        
        return true
    }
    override fun hashCode(): Int {
        var __r = 0
        // Folds in the fields with multiplier 31. For master=2 and slave=3 this gives
        // (0*31+2)*31+3 = 65, while master=3 and slave=2 gives 95, so the field order changes the
        // hash.
        __r = __r*31 + master.hashCode()
        __r = __r*31 + slave.hashCode()
        return __r
    }
    override fun print(printer: PrettyPrinter) {
        printer.println("DocumentVersion (")
        printer.indent {
            print("master = "); master.print(printer); println()
            print("slave = "); slave.print(printer); println()
        }
        printer.print(")")
    }
}
