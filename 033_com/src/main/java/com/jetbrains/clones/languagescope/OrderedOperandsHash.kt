/*
 * Combines the left hash, the right hash and the sign hash in that order, so swapping the operands
 * changes the result; a null operand is skipped.
 */
package com.jetbrains.clones.languagescope

import com.intellij.lang.LighterASTNode
import com.jetbrains.clones.core.longHash

internal class OrderedOperandsHash(private val nodeHash: CachedNodeHash) : (LighterASTNode?, LighterASTNode?, String) -> Long {

  override operator fun invoke(left: LighterASTNode?, right: LighterASTNode?, sign: String): Long =
    listOfNotNull(left?.let(nodeHash), right?.let(nodeHash), sign.hashCode().toLong()).longHash()
}
