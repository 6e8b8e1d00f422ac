/*
 * Adapts a LightAstNodeHasher into a plain function that maps a node to the hash in its hash info.
 */
package com.jetbrains.clones.languagescope

import com.intellij.lang.LighterASTNode
import com.jetbrains.clones.core.LightAstNodeHasher

internal class CachedNodeHash(private val hasher: LightAstNodeHasher) : (LighterASTNode) -> Long {
  override operator fun invoke(node: LighterASTNode): Long = hasher.getHashInfo(node).hash
}
