/*
 * Groups list items into windows that reach a minimum total weight, and computes 37-based rolling
 * hashes of long values, node hashes, tokens and element types over IntelliJ's lighter AST. It
 * also collects the outermost nodes under a given node that match a predicate.
 */
package com.jetbrains.clones.core

import com.intellij.lang.LighterAST
import com.intellij.lang.LighterASTNode
import com.intellij.lang.LighterASTTokenNode
import com.intellij.psi.impl.source.tree.RecursiveLighterASTNodeWalkingVisitor
import com.intellij.psi.tree.IElementType

fun <T> List<T>.weightedWindow(minWeight: Int, weightBy: (T) -> Int): List<List<T>> {
    fun <T: Number> List<T>.cumulativeSum(): List<Int> {
        var sum = 0
        return this.map {
            sum += it.toInt()
            sum
        }
    }

    val cumulativeWeights = this.map(weightBy).cumulativeSum()
    // Position -1 yields 0, so a range starting at 0 keeps its full weight; positions past the end
    // clamp to the total.
    fun getCumulativeWeight(position: Int) =
            if (position in cumulativeWeights.indices) {
                cumulativeWeights[position]
            } else if (position >= cumulativeWeights.size) {
                cumulativeWeights.lastOrNull() ?: 0
            } else {
                0
            }

    fun weightOf(range: IntRange): Int = getCumulativeWeight(range.last) - getCumulativeWeight(range.first - 1)

    // Drops the first item if the rest still weighs enough, else slides both ends, else only
    // extends the right end.
    fun findNext(window: IntRange): IntRange {
        return if (weightOf(IntRange(window.first+1, window.last)) >= minWeight) {
            IntRange(window.first+1, window.last)
        }
        else if (weightOf(IntRange(window.first+1, window.last + 1)) >= minWeight) {
            IntRange(window.first+1, window.last+1)
        } else {
            IntRange(window.first, window.last+1)
        }
    }

    // Example: weights [1,1,1] with minWeight 2 give firstEnd 1, then window 1..2, then 1..3,
    // which ends the sequence, so the result is [[a0,a1],[a1,a2]].
    val firstEnd = (0..this.size).find { weightOf(IntRange(0, it)) >= minWeight }
    return if (firstEnd != null) {
        generateSequence(IntRange(0, firstEnd), ::findNext).takeWhile { it.last < this.size }.map { this.slice(it) }.toList()
    } else {
        emptyList()
    }
}

fun List<Long>.longHash(): Long {
    return this.fold(0L) { acc, i -> acc * 37L + i }
}

fun List<NodeHash>.nodeListHash(): Long {
    return fold(0L) {acc, nodeHash -> acc * 37L + nodeHash.hash }
}

/**
 * When anonymized, the token's type replaces its text, so tokens of the same type hash alike.
 */
fun LighterASTTokenNode.hashOf(anonymized: Boolean): Long =
    if (anonymized) tokenType.hash() else text.hashCode().toLong()


fun LightAstNodeHasher.nodeListHash(node: List<LighterASTNode>): Long {
    return node.fold(0L) {acc, nodeHash -> acc * 37L + getHashInfo(nodeHash).hash }
}

inline fun findFirstChildren(ast: LighterAST, node: LighterASTNode, crossinline condition: (LighterASTNode) -> Boolean): List<LighterASTNode> {
    val nodes = mutableListOf<LighterASTNode>()

    object : RecursiveLighterASTNodeWalkingVisitor(ast) {
        override fun visitNode(element: LighterASTNode) {
            // Matching nodes are not descended into, so nested matches are skipped.
            if (condition(element)) {
                nodes.add(element)
            } else {
                super.visitNode(element)
            }
        }
    }.visitNode(node)
    return nodes
}

fun IElementType.hash(): Long = language.id.hashCode() + 37L * this.debugName.hashCode()
