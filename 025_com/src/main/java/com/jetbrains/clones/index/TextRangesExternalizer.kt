/*
 * Writes and reads a file's fragment set for one hash key. Each fragment is stored as its text
 * range plus its parent node id and node range, preceded by the count. read must consume the five
 * integers per fragment in exactly the order save writes them.
 */
package com.jetbrains.clones.index

import com.intellij.openapi.util.TextRange
import com.intellij.util.io.DataExternalizer
import com.intellij.util.io.DataInputOutputUtil.readINT
import com.intellij.util.io.DataInputOutputUtil.writeINT
import com.jetbrains.clones.structures.CodeFragment
import java.io.DataInput
import java.io.DataOutput

object TextRangesExternalizer : DataExternalizer<HashSet<CodeFragment>> {

    // Start offsets are stored as deltas from the previous fragment, ends as lengths.
    override fun save(output: DataOutput, codeFragments: HashSet<CodeFragment>) {
        // Sorting by start keeps every delta non-negative and the written numbers small. For
        // ranges 10..15 and 30..42, save writes 10, 5, then 20, 12.
        val fragments = codeFragments.sortedBy { it.textRange.startOffset }
        writeINT(output, codeFragments.size)
        var lastOffset = 0
        for (fragment in fragments) {
            val start = fragment.textRange.startOffset - lastOffset
            val end = fragment.textRange.endOffset - fragment.textRange.startOffset
            lastOffset = fragment.textRange.startOffset
            writeINT(output, start)
            writeINT(output, end)
            writeINT(output, fragment.parentNodeId)
            writeINT(output, fragment.nodeRange.first)
            writeINT(output, fragment.nodeRange.last)
        }
    }

    override fun read(input: DataInput): HashSet<CodeFragment> {
        val size = readINT(input)
        val codeFragments = HashSet<CodeFragment>(size)
        var lastOffset = 0
        repeat(size) {
            // Deltas are summed back in order: 10 restores start 10 and end 15, then 20 gives
            // start 30 and 12 gives end 42.
            val start = lastOffset + readINT(input)
            val end = start + readINT(input)
            lastOffset = start
            val parentNodeId = readINT(input)
            val startNode = readINT(input)
            val endNode = readINT(input)
            // The ranges come back in sorted order, but the set they are placed in does not keep
            // that order.
            codeFragments += CodeFragment.of(parentNodeId, startNode..endNode, TextRange(start, end))
        }

        return codeFragments
    }
}
