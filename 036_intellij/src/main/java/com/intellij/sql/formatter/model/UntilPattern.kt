/*
 * Matches a run of nodes that starts at a given index and ends just before the first node accepted
 * by a stop matcher. The stop matcher is only checked outside parentheses. If no stop node is
 * found, the run extends to the end of the list, or fails when end of input is not accepted.
 */
package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode
import com.intellij.sql.psi.SqlCommonTokens
import kotlin.ranges.IntRange

class UntilPattern internal constructor(applicableState: Byte?,
                                          resultState: Byte?,
                                          private val untilMatcher: NodeMatcher,
                                          private val acceptEOF: Boolean = true,
                                          override val role: BlockRole = BlockRole.NOTHING,
                                          producer: () -> SqlBlock)
  : FlowPattern(applicableState, resultState, producer) {
  /**
   * For example, take [A, (, STOP, ), B, STOP] with since 0. The STOP at index 2 is skipped
   * because the depth is 1, and the result is 0..<5.
   */
  public override fun process(context: SqlFormattingContext, nodes: List<ASTNode>, since: Int): IntRange? {
    val n = nodes.size
    if (since >= n) {
      return null
    }
    // A stop node at since gives null, so every non-null result covers at least one node.
    run {
      val start = nodes[since]
      if (start.matches(untilMatcher)) {
        return null
      }
    }

    // parenthesis depth; the until matcher is only checked outside parentheses
    var par = 0
    for (k in since..<n) {
      val theNode = nodes[k]
      // A stray right parenthesis makes the depth negative, and stop checks still run at that
      // depth.
      if (par <= 0) {
        // The check runs before the depth update, so a parenthesis that is also a stop node ends
        // the run at depth zero.
        if (theNode.matches(untilMatcher)) {
          return since..<k
        }
      }

      val elementType = theNode.elementType
      if (elementType == SqlCommonTokens.SQL_LEFT_PAREN) {
        par++
      }
      else if (elementType == SqlCommonTokens.SQL_RIGHT_PAREN) {
        par--
      }
    }

    // No stop node was found, so the whole rest of the list is taken only when end of input is
    // accepted.
    return if (acceptEOF) since..<n else null
  }
}
