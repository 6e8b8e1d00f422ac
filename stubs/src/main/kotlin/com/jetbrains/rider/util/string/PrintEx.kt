// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.util.string

/** Prints a value: a printable one prints itself, a string in quotes, a list item by item. */
fun Any?.print(printer: PrettyPrinter) {
    when (this) {
        is IPrintable -> print(printer)
        is String -> printer.print("\"" + this + "\"")
        is List<*> -> {
            printer.print("[")
            forEachIndexed { i, v -> if (i > 0) printer.print(", "); v.print(printer) }
            printer.print("]")
        }
        else -> printer.print(toString())
    }
}
