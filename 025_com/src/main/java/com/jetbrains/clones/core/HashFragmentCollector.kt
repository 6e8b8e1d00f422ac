/*
 * Walks a lighter AST in post-order without recursion. For every non-noise node it computes a hash
 * from its children's hashes, and a weight equal to its own weight plus that of its children. Each
 * node heavy enough for the window size yields a HashFragment for its whole range. Its child list
 * is also cut into weighted windows, each giving a fragment with a combined hash and the node's
 * fresh id. The stack, fragment list, hash cache and id counter live as long as the collector, so
 * repeated traverse calls add to the same results.
 */
package com.jetbrains.clones.core

import com.intellij.lang.LighterAST
import com.intellij.lang.LighterASTNode
import com.intellij.lang.LighterASTTokenNode
import com.intellij.openapi.util.TextRange
import com.intellij.util.containers.Stack
import com.jetbrains.clones.languagescope.DuplicateScope
import com.jetbrains.clones.structures.CodeFragment
import com.jetbrains.clones.structures.HashFragment
import java.util.ArrayDeque

internal class HashFragmentCollector(val ast: LighterAST, val scope: DuplicateScope) {
    /**
     * Each entry holds a node, the NodeInfo of children already finished and a queue of children
     * still to visit; the top is the deepest open node.
     */
    private val stack = Stack<NodeState>()
    private val collector = mutableListOf<HashFragment>()
    private val cache = LighterAstNodeHashCache()
    private val windowSize = scope.indexConfiguration.windowSize

    /**
     * Starts at 1 and only increases, so no id given to child windows is 0.
     */
    private var nextNodeId = 1

    private fun nextId() = nextNodeId++

    private fun processNode(nodeInfo: NodeInfo, children: List<NodeInfo>) {
        val node = nodeInfo.node
        // Nodes lighter than windowSize produce no fragment, neither whole nor windowed.
        if (nodeInfo.weight < windowSize) {
            return
        }
        if (!scope.isIgnoredAsDuplicate(ast, node)) {
            collector.add(
                HashFragment(
                    nodeInfo.hash,
                    CodeFragment.of(TextRange(node.startOffset, node.endOffset)),
                )
            )
        }

        if (!scope.shouldAnalyzeChildSubsequences(ast, node)) {
            return
        }
        // One id per node whose children are windowed, shared by all windows taken from that node.
        val childNodeId = nextId()
        children
            .withIndex()
            .toList()
            .weightedWindow(windowSize) { it.value.weight }
            .forEach { slice: List<IndexedValue<NodeInfo>> ->
                val hash = slice.fold(0L) { acc: Long, indexedNode ->
                    acc * 37 + indexedNode.value.hash
                }
                val fragmentBefore = slice.first()
                val fragmentAfter = slice.last()

                collector.add(
                    HashFragment(
                        hash,
                        CodeFragment.of(
                            childNodeId,
                            (fragmentBefore.index..fragmentAfter.index),
                            TextRange(
                                fragmentBefore.value.node.startOffset,
                                fragmentAfter.value.node.endOffset,
                            )
                        )
                    )
                )
            }
    }

    private fun LighterASTNode.createNodeState() =
        NodeState(this, mutableListOf(), ArrayDeque(ast.getChildren(this).filter { !scope.isNoise(ast, it) }))

    private fun processStackTop() {
        val currentNode = stack.pop()

        // One child is visited per call: tokens are finished at once, and other children get their
        // own state pushed above the parent so they finish first.
        if (currentNode.unprocessedChildren.isNotEmpty()) {
            val firstChild = currentNode.unprocessedChildren.removeFirst()

            if (firstChild is LighterASTTokenNode) {
                val childHash = scope.hashOf(cache, ast, firstChild, emptyList())
                val weight = scope.weightOf(ast, firstChild)
                currentNode.processedChildren.add(NodeInfo(firstChild, childHash, weight))
                stack.push(currentNode)
            } else {
                stack.push(currentNode)
                stack.push(firstChild.createNodeState())
            }
        } else {
            // All children are done, so the hash is built from the processed children in order,
            // and the weight adds theirs to the node's own.
            val childHash = scope.hashOf(cache, ast, currentNode.node, currentNode.processedChildren)
            val weight = scope.weightOf(ast, currentNode.node) + currentNode.processedChildren.sumOf { it.weight }
            val nodeInfo = NodeInfo(currentNode.node, childHash, weight)
            processNode(nodeInfo, currentNode.processedChildren)
            // The result is handed to the parent by popping and re-pushing it; the root has no
            // parent and only produces fragments.
            if (stack.isNotEmpty()) {
                val parent = stack.pop()
                parent.processedChildren.add(nodeInfo)
                stack.push(parent)
            }
        }
    }

    fun traverse(node: LighterASTNode) {
        stack.push(node.createNodeState())
        while (stack.isNotEmpty()) {
            processStackTop()
        }
    }

    /**
     * Exposes the internal mutable list itself, which keeps growing with later traverse calls.
     */
    val collectedFragments: List<HashFragment>
        get() = collector
}
