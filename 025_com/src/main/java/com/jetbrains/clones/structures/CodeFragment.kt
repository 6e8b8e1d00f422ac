/*
 * Wraps a text range with an optional parent node id and node range, built only through the two
 * factory functions.
 */
package com.jetbrains.clones.structures

import com.intellij.openapi.util.TextRange

data class CodeFragment private constructor (val parentNodeId: Int, val nodeRange: IntRange, val textRange: TextRange) {
    companion object {
        fun of(textRange: TextRange): CodeFragment {
            // A text-only fragment gets parent id 0 and node range 0..0.
            return CodeFragment(0,0..0, textRange)
        }

        fun of(parentNodeId: Int, nodeRange: IntRange, textRange: TextRange): CodeFragment {
            return CodeFragment(parentNodeId, nodeRange, textRange)
        }
    }
}
