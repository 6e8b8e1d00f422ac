// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.util.string

interface IPrintable {
    fun print(printer: PrettyPrinter) = printer.print(toString())
}
