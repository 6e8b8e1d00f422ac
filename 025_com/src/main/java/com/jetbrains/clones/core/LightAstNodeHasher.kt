/*
 * Computes and memoizes a hash and a weight for each lighter-AST node, keyed by node in one map.
 * getHashInfo drops children the scope marks as noise, then computeAndCache picks by node kind. A
 * token is hashed by its text, or by its token type when the scope anonymizes it. Any other node
 * takes its hash from scope.getNormalizedHash, which is handed this hasher. getRangeInfo joins
 * several nodes' hashes with longHash and sums their weights.
 */
package com.jetbrains.clones.core

import com.intellij.lang.LighterAST
import com.intellij.lang.LighterASTNode
import com.intellij.lang.LighterASTTokenNode
import com.jetbrains.clones.languagescope.DuplicateScope
import org.jetbrains.annotations.ApiStatus

@ApiStatus.ScheduledForRemoval
@Deprecated("Use LighterAstNodeHashCache instead")
class LightAstNodeHasher(private val scope: DuplicateScope,
                         private val ast: LighterAST) {
  private val cache = HashMap<LighterASTNode, HashInfo>()

  fun getHashInfo(node: LighterASTNode): HashInfo {
    if (node !in cache) {
      val nodeChildren = ast.getChildren(node)
              .filterNot { child -> scope.isNoise(ast, child) }
      computeAndCache(node, nodeChildren)
    }
    // Safe to unwrap because both branches of computeAndCache store an entry for the node.
    return cache[node]!!
  }

  fun getRangeInfo(nodes: List<LighterASTNode>): HashInfo {
    require(nodes.isNotEmpty())
    // A single node returns its own info unchanged, so its hash is not passed through longHash.
    if (nodes.size == 1) {
      return getHashInfo(nodes.first())
    }

    val nodesInfo = nodes.map { node -> getHashInfo(node) }

    val hash = longHash(nodesInfo.map { it.hash })
    // Weights add across the range; for example, nodes weighing 2 and 3 give 5.
    val weight = nodesInfo.sumBy { it.weight }

    return HashInfo(hash, weight)
  }

  fun computeAndCache(node: LighterASTNode, children: List<LighterASTNode>) {
    when (node) {
      is LighterASTTokenNode -> {
        cacheTokenInfo(node)
      }
      else -> cacheNodeInfo(node, children)
    }
  }

  private fun cacheTokenInfo(node: LighterASTTokenNode) {
    val hash = computeTokenHash(node)
    val weight = scope.weightOf(ast, node)
    cache[node] = HashInfo(hash, weight)
  }

  private fun cacheNodeInfo(node: LighterASTNode, children: List<LighterASTNode>) {
    val hash = scope.getNormalizedHash(
            hasher = this,
            ast = ast,
            node = node,
            nodeChildren = children)
    // Calling getHashInfo on each child computes and caches it first; child weights 1 and 2 plus
    // an own weight of 1 give 4.
    val weight = children.sumBy { getHashInfo(it).weight } + scope.weightOf(ast, node)

    cache[node] = HashInfo(hash, weight)
  }

  private fun computeTokenHash(node: LighterASTTokenNode): Long {
    return if (scope.isAnonymized(ast, node))
      hash(node.tokenType)
    else
      node.text.hashCode().toLong()
  }
}
