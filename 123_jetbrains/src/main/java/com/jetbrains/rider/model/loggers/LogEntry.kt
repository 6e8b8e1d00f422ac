/*
 * Holds one log message, a variant that may carry sensitive data, and a severity. Its companion
 * marshaller converts an entry to and from a buffer, writing and reading both strings and then the
 * severity's ordinal. Equality, hashing and printing cover all three fields.
 */
package com.jetbrains.rider.model.loggers

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class LogEntry (
    val logMessage: String,
    val logMessageWithSensitiveData: String,
    val severity: LogEntryType
) : IPrintable {
    //companion

    companion object : IMarshaller<LogEntry> {
        override val _type: KClass<LogEntry> = LogEntry::class

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): LogEntry  {
            val logMessage = buffer.readString()
            val logMessageWithSensitiveData = buffer.readString()
            val index = buffer.readInt()
            val enumValues = LogEntryType.values()
            // An ordinal outside LogEntryType's range throws IllegalArgumentException, so an
            // out-of-range value is reported rather than indexing past the array.
            require(index in 0..enumValues.lastIndex) {
                "\'$index\' not in range of ${LogEntryType::class.simpleName} values: [0..${enumValues.lastIndex}]"
            }
            val severity = enumValues[index]
            return LogEntry(logMessage, logMessageWithSensitiveData, severity)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: LogEntry)  {
            buffer.writeString(value.logMessage)
            buffer.writeString(value.logMessageWithSensitiveData)
            // Severity travels as its ordinal, so reordering LogEntryType constants changes which
            // severity a stored int means.
            buffer.writeInt(value.severity.ordinal)
        }


    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as LogEntry
        
        if (logMessage != other.logMessage) return false
        if (logMessageWithSensitiveData != other.logMessageWithSensitiveData) return false
        if (severity != other.severity) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Folds field hashes in declaration order with multiplier 31: r becomes h1, then h1*31+h2,
        // then that*31+h3.
        __r = __r*31 + logMessage.hashCode()
        __r = __r*31 + logMessageWithSensitiveData.hashCode()
        __r = __r*31 + severity.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("LogEntry (")
        // Each field is printed on its own indented line, and the closing parenthesis goes back at
        // the outer level.
        printer.indent {
            print("logMessage = "); logMessage.print(printer); println()
            print("logMessageWithSensitiveData = "); logMessageWithSensitiveData.print(printer); println()
            print("severity = "); severity.print(printer); println()
        }
        printer.print(")")
    }
}
