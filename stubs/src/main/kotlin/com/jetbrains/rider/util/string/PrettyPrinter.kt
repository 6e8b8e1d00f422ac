// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.util.string

/** Collects text, indenting each new line by the current depth; a single-line printer puts blanks for line breaks. */
open class PrettyPrinter {
    private val text = StringBuilder()
    private var depth = 0
    private var lineStart = true
    private var single = false

    fun singleLine(): PrettyPrinter = apply { single = true }

    fun print(s: String) {
        if (s.isEmpty()) return
        if (lineStart && !single) text.append("  ".repeat(depth))
        text.append(s)
        lineStart = false
    }

    fun println(s: String = "") {
        print(s)
        text.append(if (single) " " else "\n")
        lineStart = true
    }

    fun indent(body: PrettyPrinter.() -> Unit) {
        depth++
        try { body() } finally { depth-- }
    }

    override fun toString(): String = text.toString()
}
