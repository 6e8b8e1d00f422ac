/*
 * True only for nodes of JavaElementType.CLASS, so it fits as a TopmostMatchesCollector condition.
 */
package com.jetbrains.clones.languagescope

import com.intellij.lang.LighterASTNode
import com.intellij.psi.impl.source.tree.JavaElementType

internal object IsClassNode : (LighterASTNode) -> Boolean {
  override operator fun invoke(node: LighterASTNode) = node.tokenType == JavaElementType.CLASS
}
