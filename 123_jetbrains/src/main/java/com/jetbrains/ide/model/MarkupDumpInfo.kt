/*
 * Carries one snapshot of a markup model's dump as an immutable value: the list of highlighter
 * ids, a highlighter counter and the document version the snapshot belongs to. The companion
 * marshaller writes and reads the three fields in declaration order. print renders them indented
 * between the type name and a closing parenthesis.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class MarkupDumpInfo (
    val allIds: HighlighterIdList,
    val highlighterCounter: Int,
    val documentTimestamp: DocumentVersion
) : IPrintable {
    //companion
    
    companion object : IMarshaller<MarkupDumpInfo> {
        override val _type: KClass<MarkupDumpInfo> = MarkupDumpInfo::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): MarkupDumpInfo  {
            // Must stay in the same order as write: id list, then the Int counter, then the
            // document version.
            val allIds = HighlighterIdList.read(ctx, buffer)
            val highlighterCounter = buffer.readInt()
            val documentTimestamp = DocumentVersion.read(ctx, buffer)
            return MarkupDumpInfo(allIds, highlighterCounter, documentTimestamp)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: MarkupDumpInfo)  {
            HighlighterIdList.write(ctx, buffer, value.allIds)
            buffer.writeInt(value.highlighterCounter)
            DocumentVersion.write(ctx, buffer, value.documentTimestamp)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // The type name opens the output, and the closing parenthesis is printed at the outer
        // indent level.
        printer.println("MarkupDumpInfo (")
        printer.indent {
            print("allIds = "); allIds.print(printer); println()
            print("highlighterCounter = "); highlighterCounter.print(printer); println()
            print("documentTimestamp = "); documentTimestamp.print(printer); println()
        }
        printer.print(")")
    }
}
