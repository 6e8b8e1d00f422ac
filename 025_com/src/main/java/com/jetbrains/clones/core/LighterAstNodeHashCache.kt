/*
 * Maps lighter-AST nodes to Int hashes; get yields null for uncached nodes, and recaching
 * overwrites.
 */
package com.jetbrains.clones.core

import com.intellij.lang.LighterASTNode

class LighterAstNodeHashCache {
  private val cache = HashMap<LighterASTNode, Int>()

  fun cache(node: LighterASTNode, hash: Int) {
    cache[node] = hash
  }

  operator fun get(node: LighterASTNode): Int? {
    return cache[node]
  }
}
