/*
 * Computes and caches a hash and a weight for each light AST node, keyed by text range. Composite
 * hashes come from the scope, leaf hashes from token text or type, and weights sum upward from the
 * leaves.
 */
package com.jetbrains.clones.core

import com.intellij.lang.LighterAST
import com.intellij.lang.LighterASTNode
import com.intellij.lang.LighterASTTokenNode
import com.jetbrains.clones.configuration.DuplicateSettings
import com.jetbrains.clones.languagescope.DuplicateScope

class LightAstNodeHasher(
    private val scope: DuplicateScope,
    private val ast: LighterAST,
    private val settings: DuplicateSettings
) {
    /**
     * Nodes with the same start and end offsets share one entry, so whichever is cached first
     * answers for both.
     */
    private val cache = HashMap<LightNodeKey, HashInfo>()

    fun getHashInfo(node: LighterASTNode): HashInfo {
        val key = LightNodeKey(node.startOffset, node.endOffset)
        if (!cache.containsKey(key)) {
            // On a miss, children flagged by scope.isNoise are dropped; the !! below relies on
            // computeAndCache storing under this same key.
            val children = ast.getChildren(node)
            val indexedChildren = children.filterNot { child -> scope.isNoise(ast, child) }
            computeAndCache(node, indexedChildren)
        }

        return cache[key]!!
    }

    fun getRangeInfo(nodes: List<LighterASTNode>): HashInfo {
        // Empty input throws IllegalArgumentException; a single node returns its own info without
        // going through longHash.
        require(nodes.isNotEmpty())
        if (nodes.size == 1) {
            return getHashInfo(nodes.first())
        }

        val hashNodes = nodes.map { next -> getHashInfo(next) }
        val hash = hashNodes.map { it.hash }.longHash()
        val weight = hashNodes.sumOf { it.weight }
        return HashInfo(hash, weight)
    }

    /**
     * Callers may pass their own child list; any cached entry for this range is overwritten.
     */
    fun computeAndCache(node: LighterASTNode, children: List<LighterASTNode>) {
        if (node is LighterASTTokenNode) {
            computeAndCacheLeaf(node)
        } else {
            computeAndCacheNode(node, children)
        }
    }

    private fun computeAndCacheLeaf(node: LighterASTTokenNode) {
        val hash = computeLeafHash(node)
        val weight = scope.weightOf(ast, node)
        val info = HashInfo(hash, weight)
        val key = LightNodeKey(node.startOffset, node.endOffset)
        cache[key] = info
    }

    private fun computeAndCacheNode(node: LighterASTNode, nodeChildren: List<LighterASTNode>) {
        val hash = scope.getNormalizedHash(this, ast, node, nodeChildren)
        // Child lookups compute missing entries recursively; children weighing 1 and 4 plus an own
        // weight of 2 give 7.
        var weight = nodeChildren.sumOf { child -> getHashInfo(child).weight }
        weight += scope.weightOf(ast, node)
        val info = HashInfo(hash, weight)
        val key = LightNodeKey(node.startOffset, node.endOffset)
        cache[key] = info
    }

    // Anonymized leaves hash by token type only, so differing identifiers/literals still match
    private fun computeLeafHash(node: LighterASTTokenNode): Long {
        return if (!scope.isAnonymized(ast, node)) {
            node.text.hashCode().toLong()
        } else {
            node.tokenType.index.toLong()
        }
    }
}
