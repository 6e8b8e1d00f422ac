/*
 * Function object that extracts the node from a node-and-children pair, ignoring the child list.
 */
package com.jetbrains.clones.core

import com.intellij.lang.LighterASTNode

internal object NodeOfNodeChildren : (Pair<LighterASTNode, List<LighterASTNode>>) -> LighterASTNode {
    override fun invoke(nodeChildren: Pair<LighterASTNode, List<LighterASTNode>>): LighterASTNode {
        val (node, _) = nodeChildren
        return node
    }
}
