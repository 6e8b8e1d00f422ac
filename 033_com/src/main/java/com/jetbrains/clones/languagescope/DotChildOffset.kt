package com.jetbrains.clones.languagescope

import com.intellij.lang.LighterAST
import com.intellij.lang.LighterASTNode
import com.intellij.psi.JavaTokenType

/** Returns the start offset of the first DOT child of the node, if any. */
internal class DotChildOffset(private val scope: JavaDuplicateScope, private val ast: LighterAST) : (LighterASTNode?) -> Int? {

  /**
   * A null node is passed to getChildren unchanged; null is returned when no DOT child exists.
   */
  override operator fun invoke(node: LighterASTNode?): Int? {
    val child = scope.getChildren(ast, node).firstOrNull { it.tokenType == JavaTokenType.DOT }
    return child?.startOffset
  }
}
