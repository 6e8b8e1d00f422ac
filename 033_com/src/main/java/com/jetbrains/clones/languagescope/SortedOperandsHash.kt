/*
 * The token is hashed and sorted along with both operands, so a + b and b + a give identical input
 * lists; null parts are dropped first.
 */
package com.jetbrains.clones.languagescope

import com.intellij.lang.LighterASTNode
import com.jetbrains.clones.core.longHash

/** Order-independent hash: the operand hashes are sorted before combining. */
internal class SortedOperandsHash(
  private val first: LighterASTNode?,
  private val token: LighterASTNode?,
  private val second: LighterASTNode?,
  private val nodeHash: CachedNodeHash
) : () -> Long {
  override operator fun invoke(): Long =
    listOfNotNull(first, token, second).map { nodeHash(it) }.sorted().longHash()
}
