/*
 * Function object that returns a node's indexed children by delegating to the indexer's outer
 * processor.
 */
package com.jetbrains.clones.core

import com.intellij.lang.LighterASTNode

internal class IndexedChildren(private val indexer: DuplicateProcessor.Indexer) : (LighterASTNode) -> List<LighterASTNode> {
    override fun invoke(node: LighterASTNode): List<LighterASTNode> = indexer.outer.getIndexedChildren(node)
}
