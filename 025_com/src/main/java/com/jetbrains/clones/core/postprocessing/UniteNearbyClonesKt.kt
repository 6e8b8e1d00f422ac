/*
 * Merges code clones whose main fragments overlap or sit next to each other into larger clones,
 * using range helpers on node and text ranges. uniteTextRanges sorts the clones by the first main
 * node and drains them through a deque, where mergeNext either puts a union back at the head or
 * emits the first clone. Fragments are compared only when they share a file and parent node id, so
 * their node ranges index the same parent's children. A union keeps only duplicate pairs that grow
 * by the same number of nodes as the main fragments, so each merged duplicate still matches the
 * merged main.
 */
@file:JvmName("UniteNearbyClonesKt")

package com.jetbrains.clones.core.postprocessing

import com.intellij.openapi.fileEditor.FileDocumentManager
import com.jetbrains.clones.structures.CodeFragment
import com.jetbrains.clones.structures.CodeFragmentClone
import com.jetbrains.clones.structures.FileCodeFragment
import java.util.Deque
import java.util.LinkedList
import kotlin.ranges.IntRange

fun FileCodeFragment.intersects(other: FileCodeFragment): Boolean =
    file == other.file && codeFragment.parentNodeId == other.codeFragment.parentNodeId && codeFragment.nodeRange.intersects(
        other.codeFragment.nodeRange
    )

/**
 * Both ends are inclusive, so 1..3 and 3..5 intersect, but 1..3 and 4..5 do not.
 */
fun IntRange.intersects(other: IntRange): Boolean = (first <= other.last) && (last >= other.first)
fun IntRange.contains(other: IntRange): Boolean = this.contains(other.first) && this.contains(other.last)

private fun unionRanges(range: IntRange, other: IntRange): IntRange {
    val first = minOf(range.first, other.first)
    val last = maxOf(range.last, other.last)

    return first..last
}

private fun unionCodeFragments(fragment: CodeFragment, other: CodeFragment): CodeFragment {
    val parentNodeId = fragment.parentNodeId
    val nodeRange = unionRanges(fragment.nodeRange, other.nodeRange)
    // The parent id comes from the first fragment; callers reach here only after intersectsNearby
    // has confirmed that both share it.
    val textRange = fragment.textRange.union(other.textRange)
    return CodeFragment.of(parentNodeId, nodeRange, textRange)
}

private fun unionFileFragments(fragment: FileCodeFragment, other: FileCodeFragment): FileCodeFragment =
    FileCodeFragment(fragment.file, unionCodeFragments(fragment.codeFragment, other.codeFragment))

private fun compareRanges(range: IntRange, other: IntRange): Int =
    if (range.first != other.first) range.first - other.first else range.last - other.last

val FileCodeFragment.text: String
    get() {
        // Throws if the file has no document, because the result is asserted non-null.
        val document = FileDocumentManager.getInstance().getDocument(file)!!
        return document.getText(codeFragment.textRange)
    }

fun List<CodeFragmentClone>.uniteTextRanges(): List<CodeFragmentClone> {
    // Sorting lets each merge compare only the two leading clones.
    val deque = LinkedList(sortedBy { it.main.codeFragment.nodeRange.first })
    val result = mutableListOf<CodeFragmentClone>()

    while (deque.isNotEmpty()) {
        val merged = deque.mergeNext()
        // Each call shrinks the deque by one, so the loop ends once every clone has been emitted
        // or absorbed.
        if (merged != null) result.add(merged)
    }

    return result
}

// Takes the two leading clones; a merged or overlapping one goes back to the head,
// otherwise the first is returned as finished.
private fun Deque<CodeFragmentClone>.mergeNext(): CodeFragmentClone? {
    val first = poll() ?: return null
    val second = poll() ?: return first

    val united = first.union(second)
    if (united != null) {
        push(united)
    } else {
        // If the mains overlap but cannot be united, the second clone is discarded and the first
        // stays to meet the next one.
        if (first.main.intersects(second.main)) push(first) else {
            push(second)
            return first
        }
    }
    return null
}

fun FileCodeFragment.contains(other: FileCodeFragment): Boolean =
    file == other.file && codeFragment.parentNodeId == other.codeFragment.parentNodeId && codeFragment.nodeRange.contains(
    other.codeFragment.nodeRange
)

fun CodeFragmentClone.union(other: CodeFragmentClone): CodeFragmentClone? = when {
    // The other clone is absorbed whole and this clone's duplicates are left unchanged.
    main.contains(other.main) -> this
    !this.main.intersectsNearby(other.main) -> null
    else -> uniteClones(this, other)
}

// Same file and parent, and this node range extended by one node touches the other.
private fun FileCodeFragment.intersectsNearby(other: FileCodeFragment): Boolean {
    if (file != other.file || codeFragment.parentNodeId != other.codeFragment.parentNodeId) {
        return false
    }
    // For example, nodes 2..4 become 2..5, so a fragment starting at node 5 counts as nearby.
    val extendedRange = IntRange(codeFragment.nodeRange.first, codeFragment.nodeRange.last + 1)
    return extendedRange.intersects(other.codeFragment.nodeRange)
}

private fun uniteClones(clone: CodeFragmentClone, otherClone: CodeFragmentClone): CodeFragmentClone? {
    // Number of nodes the union adds past the end of the first fragment.
    val countUnitedNodes: (FileCodeFragment, FileCodeFragment) -> Int = { fragment, other ->
        maxOf(fragment.codeFragment.nodeRange.last, other.codeFragment.nodeRange.last) - fragment.codeFragment.nodeRange.last
    }

    val main = unionFileFragments(clone.main, otherClone.main)
    // For example, mains 2..4 and 3..6 add 6 - 4 = 2 nodes, so a duplicate pair 10..12 and 11..14,
    // which also adds 2, is united into 10..14.
    val countUnitedNodesForMains = countUnitedNodes(clone.main, otherClone.main)

    // Duplicates that overlap the merged main are removed so that the clone does not list part of
    // itself.
    val cloneDupsWithoutIntersections = clone.duplicates.filter { !it.intersects(main) }
    val otherDupsWithoutIntersections = otherClone.duplicates.filter { !it.intersects(main) }

    // Each duplicate of the first clone pairs with the first nearby duplicate of the other clone
    // that grows by the same count, and unpaired duplicates are dropped.
    val duplicates = cloneDupsWithoutIntersections.mapNotNull { frag ->
        val other = otherDupsWithoutIntersections.firstOrNull { d ->
            frag.intersectsNearby(d) && countUnitedNodes(frag, d) == countUnitedNodesForMains
        } ?: return@mapNotNull null
        unionFileFragments(other, frag)
    }

    // Null here makes mergeNext treat the two clones as not united.
    return if (duplicates.isEmpty()) null else CodeFragmentClone(main, duplicates)
}
