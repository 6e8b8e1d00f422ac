/*
 * Function object that hashes a node with its given children and caches the result in the
 * indexer's outer hasher.
 */
package com.jetbrains.clones.core

import com.intellij.lang.LighterASTNode

internal class ComputeAndCacheHash(private val indexer: DuplicateProcessor.Indexer) :
    (Pair<LighterASTNode, List<LighterASTNode>>) -> Unit {
    override fun invoke(nodeChildren: Pair<LighterASTNode, List<LighterASTNode>>) {
        val (node, children) = nodeChildren
        indexer.outer.hasher.computeAndCache(node, children)
    }
}
