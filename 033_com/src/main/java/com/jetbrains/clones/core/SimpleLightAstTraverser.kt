/*
 * Lazily walks a LighterAST subtree in post-order, yielding each node paired with its expanded
 * children; expand and ignore return configured copies.
 */
package com.jetbrains.clones.core

import com.intellij.lang.LighterAST
import com.intellij.lang.LighterASTNode
import java.util.Stack

data class SimpleLightAstTraverser(
    private val ast: LighterAST,
    private val root: LighterASTNode,
    private val expand: (LighterASTNode) -> List<LighterASTNode> = { ast.getChildren(it) },
    private val ignore: (LighterASTNode) -> Boolean = { false }
) {
    fun expand(expandedChildren : (LighterASTNode) -> List<LighterASTNode>) = copy(expand = expandedChildren)

    // Ignore conditions accumulate by OR, unlike expand, which replaces.
    fun ignore(condition: (LighterASTNode) -> Boolean) = copy(ignore = { ignore(it) || condition(it) })

    fun postOrderTraverse(): Sequence<Pair<LighterASTNode, List<LighterASTNode>>> {
        val stack = Stack<TraverseNode>().apply {
            push(TraverseNode(root, null))
        }
        return generateSequence {
            while (!stack.isEmpty()) {
                val head = stack.pop()
                // Skips the whole subtree, though the node stays in its parent's child list.
                if (ignore(head.node)) continue
                if (head.children != null) return@generateSequence head
                val children = expand(head.node)
                stack.push(TraverseNode(head.node, children))
                // Reversed so the first child pops first; the re-pushed parent surfaces only after
                // all children.
                children.map { TraverseNode(it, null) }.reversed().forEach { stack.push(it) }
            }
            return@generateSequence null
        }.map { (node, children) -> node to children!! }
    }
}
